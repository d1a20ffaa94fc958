/*
 * Carries the data for a patient handshake as an XML root element: a required coupling id plus
 * optional first name, last name and birthday. JAXB reads and writes the fields directly, so the
 * Optional-returning getters serve only Java callers and play no part in binding.
 */
package de.galvefen.model.content;

import java.util.Optional;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Weitergeben von Patientendaten
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "PatientHandshakeRequest")
public class PatientHandshakeRequest {

    /**
     * Identifiziert die Paarbildung von Apo und Patient.
     */
    @XmlElement(name = "couplingId", required = true)
    private UUID couplingId;

    /**
     * Optional element: when it is absent from the XML, the field stays null and the getter yields
     * an empty Optional.
     */
    @XmlElement(name = "firstname", required = false)
    private String firstname;

    @XmlElement(name = "lastname", required = false)
    private String lastname;

    /**
     * Kept as free text; no date format is checked or parsed here.
     */
    @XmlElement(name = "birthday", required = false)
    private String birthday;

    /**
     * Default-Konstruktor fuer JAXB
     */
    public PatientHandshakeRequest() { }


    /**
     * Only the coupling id is expected non-null; the three person fields may be null and then
     * count as unset.
     */
    public PatientHandshakeRequest( @NotNull UUID couplingId,
                                    @Nullable String firstname,
                                    @Nullable String lastname,
                                    @Nullable String birthday) {
        this.couplingId = couplingId;
        this.firstname = firstname;
        this.lastname = lastname;
        this.birthday = birthday;
    }

    /**
     *
     * @return FirstName, if set
     */
    @NotNull
    public Optional<String> getFirstname() {
        return Optional.ofNullable(this.firstname);
    }

    /**
     *
     * @return Lastname, if set
     */
    @NotNull
    public Optional<String> getLastname() {
        return Optional.ofNullable(this.lastname);
    }

    /**
     *
     * @return Birthday as String, if set
     */
    @NotNull
    public Optional<String> getBirthday() {
        return Optional.ofNullable(this.birthday);
    }

    /**
     * Identifiziert die Paarbildung von Apo und Patient.
     */
    @NotNull
    public UUID getCouplingId() {
        return this.couplingId;
    }

}
