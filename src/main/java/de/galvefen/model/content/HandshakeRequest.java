/*
 * Models the HandshakeRequest XML message that JAXB reads and writes field by field. It holds a
 * coupling id, optional first name, last name and birthday, a Base64 certificate string and a
 * value under the element name aHash. ContentXmlConverter registers this class, and the optional
 * parts are handed out as Optional.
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "HandshakeRequest")
public class HandshakeRequest
{
    /**
     * required only marks the element as mandatory in the generated schema; ContentXmlConverter's
     * unmarshaller sets no schema, so a missing element just leaves the field null.
     */
    @XmlElement(name = "couplingId", required = true)
    private UUID couplingId ;

    @XmlElement(name = "firstname", required = false)
    private String firstname;

    @XmlElement(name = "lastname", required = false)
    private String lastname;

    @XmlElement(name = "birthday", required = false)
    private String birthday;

    @XmlElement(name = "base64EncodedX509Certificate",required = true)
    private String base64EncodedX509Certificate ;

    @XmlElement(name = "aHash",required = true)
    private String aHash ;

    /**
     * Needed by JAXB to create the object before filling its fields.
     */
    public HandshakeRequest() { }

    /**
     * patientsPublicKeyBase64Enc is stored as base64EncodedX509Certificate; it comes before aHash
     * positionally, and both are strings, so swapping them still compiles.
     */
    public HandshakeRequest(@NotNull UUID couplingId, @Nullable String firstname,
                            @Nullable String lastname, @Nullable String birthday,
                            @NotNull String patientsPublicKeyBase64Enc,
                            String aHash) {
        this.couplingId = couplingId;
        this.firstname = firstname;
        this.lastname = lastname;
        this.birthday = birthday;
        this.aHash = aHash;
        this.base64EncodedX509Certificate = patientsPublicKeyBase64Enc ;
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
    public Optional<String> getBirthday() {
        return Optional.ofNullable(birthday);
    }

    @NotNull
    public UUID getCouplingId() {
        return couplingId;
    }

    @NotNull
    public String getBase64EncodedX509Certificate()
    { return base64EncodedX509Certificate ; }

    public void setBase64EncodedX509Certificate(@NotNull String base64EncodedX509Certificate)
    { this.base64EncodedX509Certificate = base64EncodedX509Certificate  ; }


    public String getaHash() {
        return aHash;
    }
}
