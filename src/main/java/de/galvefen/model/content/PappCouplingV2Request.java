/*
 * Models a coupling request whose XML root element is named PappCouplingRequest rather than after
 * the class. It carries a coupling id kept as plain text, a user id converted by UuidXmlAdapter,
 * and an optional first name, last name and Joda LocalDate birthday converted by
 * JodaLocalDateAdapter. It also carries the PappType and a code. JAXB reads and writes the fields
 * directly, and the optional ones come back as Optional.
 */
package de.galvefen.model.content;

import de.galvefen.model.common.PappType;
import de.galvefen.model.util.JodaLocalDateAdapter;
import de.galvefen.model.util.UuidXmlAdapter;

import java.util.Optional;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joda.time.LocalDate;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "PappCouplingRequest")
public class PappCouplingV2Request {

    /**
     * Unlike the UUID user id, the coupling id is a String with no adapter, so its text passes
     * through unchanged.
     */
    @XmlElement(name = "couplingId", required = true)
    private String couplingId;

    @XmlElement(name = "userId", required = true)
    @XmlJavaTypeAdapter(UuidXmlAdapter.class)
    private UUID userId;

    @XmlElement(name = "firstname", required = false)
    private String firstname;

    @XmlElement(name = "lastname", required = false)
    private String lastname;

    /**
     * The date's XML text format is whatever JodaLocalDateAdapter produces and accepts.
     */
    @XmlElement(name = "birthday", required = false)
    @XmlJavaTypeAdapter(JodaLocalDateAdapter.class)
    private LocalDate birthday;

    @XmlElement(name = "pappType", required = true)
    private PappType pappType;

    @XmlElement(name = "code", required = true)
    private String code;


    public PappCouplingV2Request() { }

    /**
     * firstname and lastname are adjacent strings, so a swap between them compiles without
     * complaint.
     */
    public PappCouplingV2Request(@NotNull String couplingId,
                               @NotNull UUID userId,
                               @Nullable String firstname,
                               @Nullable String lastname,
                               @Nullable LocalDate birthday,
                               @NotNull PappType pappType,
                               @NotNull String code) {
        this.couplingId = couplingId;
        this.userId = userId;
        this.firstname = firstname;
        this.lastname = lastname;
        this.birthday = birthday;
        this.pappType = pappType;
        this.code = code;
    }

    @NotNull
    public String getCouplingId() {
        return couplingId;
    }

    @NotNull
    public UUID getUserId() {
        return userId;
    }

    @NotNull
    public Optional<String> getFirstname() {
        return Optional.ofNullable(firstname);
    }

    @NotNull
    public Optional<String> getLastname() {
        return Optional.ofNullable(lastname);
    }

    @NotNull
    public Optional<LocalDate> getBirthday() {
        return Optional.ofNullable(birthday);
    }

    @NotNull
    public PappType getPappType() {
        return pappType;
    }

    @NotNull
    public String getCode() {
        return code;
    }
}
