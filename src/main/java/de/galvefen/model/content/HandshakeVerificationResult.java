/*
 * Models the HandshakeVerificationResult XML message, reporting whether the handshake for a
 * coupling id was ACCEPTED or DECLINED.
 */
package de.galvefen.model.content;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "HandshakeVerificationResult")
public class HandshakeVerificationResult
{
    @XmlElement(name = "type", required = true)
    private HandshakeResult type;
    @XmlElement(name = "couplingId", required = true)
    private UUID couplingId;

    public HandshakeVerificationResult() { }

    /**
     * Arguments come as coupling id, then result, opposite to the field order, but their distinct
     * types stop them from being swapped.
     */
    public HandshakeVerificationResult(@NotNull UUID couplingId,@NotNull HandshakeResult type)
    {
        this.type = type;
        this.couplingId = couplingId;
    }

    @NotNull public HandshakeResult getType() {
        return type;
    }

    @NotNull
    public UUID getCouplingId() {
        return couplingId;
    }
}
