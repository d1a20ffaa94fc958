/*
 * Carries the reply to a patient handshake as an XML root element: the coupling id paired with a
 * TAN string, both marked as required elements. JAXB binds the two fields directly and uses the
 * no-argument constructor when reading.
 */
package de.galvefen.model.content;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

/**
 * Uebertragung des zur Kopplung benoetigten TANs
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "PatientHandshakeResponse")
public class PatientHandshakeResponse {

    /**
     * Identifiziert die Kopplung.
     */
    @XmlElement(name = "couplingId", required = true)
    private UUID couplingId;

    /**
     * Identifiziert das Challenge.
     */
    @XmlElement(name = "tan", required = true)
    private String tan;

    /**
     * Default-Konstruktor fuer JAXB
     */
    public PatientHandshakeResponse() { }


    /**
     * Both values are stored as given; the TAN's format is not checked here.
     */
    public PatientHandshakeResponse( @NotNull UUID couplingId, @NotNull String tan ){
        this.couplingId = couplingId;
        this.tan = tan;
    }

    /**
     * Identifiziert die Kopplung.
     */
    @NotNull
    public UUID getCouplingId() {
        return this.couplingId;
    }

    /**
     * Identifiziert das Challenge.
     */
    @NotNull
    public String getTan() {
        return this.tan;
    }



}
