/*
 * Models the MessageAcknowledgement XML message, which answers a message by its id with an integer
 * code and optional details text.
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
@XmlRootElement(name = "MessageAcknowledgement")
public class MessageAcknowledgement {

    @XmlElement(name = "messageId", required = true)
    private UUID messageId;

    /**
     * A primitive int, so it is 0 when the object comes from the empty constructor or the element
     * is absent from the XML.
     */
    @XmlElement(name = "code", required = true)
    private int code;

    @XmlElement(name = "details", required = false)
    private String details;

    public MessageAcknowledgement() {}

    public MessageAcknowledgement(@NotNull UUID messageId,
                                  int code,
                                  @Nullable String details) {
        this.messageId = messageId;
        this.code = code;
        this.details = details;
    }

    @NotNull
    public UUID getMessageId() {
        return messageId;
    }

    public int getCode() {
        return code;
    }

    /**
     * details may be absent, so an unset value reads as an empty Optional.
     */
    @NotNull
    public Optional<String> getDetails() {
        return Optional.ofNullable(details);
    }

}
