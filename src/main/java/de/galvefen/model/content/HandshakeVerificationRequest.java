/*
 * Models the HandshakeVerificationRequest XML message: the coupling id of a handshake plus a
 * string under the element a. JAXB accesses the fields directly and uses the empty constructor.
 */
package de.galvefen.model.content;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "HandshakeVerificationRequest")
public class HandshakeVerificationRequest {

    @XmlElement(name = "couplingId", required = true)
    private UUID couplingId ;

    @XmlElement(name = "a", required = true)
    private String a;

    public HandshakeVerificationRequest() {}

    /**
     * Stores both values unchanged; only couplingId is annotated as not null.
     */
    public HandshakeVerificationRequest(@NotNull UUID couplingId,
                             String a) {
        this.couplingId = couplingId;
        this.a = a;
    }

    @NotNull
    public UUID getCouplingId() {
        return couplingId;
    }

    @NotNull
    public String getA() {
        return a;
    }


}
