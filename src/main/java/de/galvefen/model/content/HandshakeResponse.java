/*
 * Models the HandshakeResponse XML message, pairing a coupling id with a string under the element
 * b; the empty constructor lets JAXB instantiate it before filling fields.
 */
package de.galvefen.model.content;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "HandshakeResponse")
public class HandshakeResponse
{
    @XmlElement(name = "couplingId", required = true)
    private UUID couplingId ;

    @XmlElement(name = "b", required = true)
    private String b;

    /**
     * Both fields stay null until JAXB fills them from XML.
     */
    public HandshakeResponse() {}

    public HandshakeResponse(@NotNull UUID couplingId,
                             String b) {
        this.couplingId = couplingId;
        this.b = b;
    }

    @NotNull
    public UUID getCouplingId() {
        return couplingId;
    }

    @NotNull
    public String getB() {
        return b;
    }
}
