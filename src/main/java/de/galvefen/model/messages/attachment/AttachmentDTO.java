/*
 * Carries a stored attachment's identifier, its creation and update timestamps, and its header
 * bytes. Jackson serializes it from fields alone, because getter detection is off. Field
 * initializers give a new object a random UUID and matching UTC timestamps. The Jackson creator
 * overwrites these from JSON properties and takes the identifier from an "identifier" property or,
 * failing that, from hypermedia links through HateoasUtil.
 */
package de.galvefen.model.messages.attachment;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;

import de.galvefen.common.architecture.Auditable;
import de.galvefen.common.architecture.Identifiable;
import de.galvefen.common.hateoas.HateoasUtil;

import java.util.Base64;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.ANY;
import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static java.util.UUID.fromString;
import static java.util.UUID.randomUUID;
import static org.joda.time.DateTimeZone.UTC;

@JsonAutoDetect(fieldVisibility = ANY, getterVisibility = NONE, isGetterVisibility = NONE)
public class AttachmentDTO implements Identifiable, Auditable {

    @NotNull
    private UUID identifier = randomUUID();

    @NotNull
    private DateTime createdAt = DateTime.now(UTC);

    /**
     * Starts as the same immutable instant as createdAt, so a fresh object shows no update until
     * touch or a setter changes it.
     */
    @NotNull
    private DateTime updatedAt = createdAt;

    private byte[] header;

    @SuppressWarnings("unused")
    @Deprecated
    private String name = "";

    public AttachmentDTO() {
    }

    /**
     * The timestamps keep their initializer values, both the moment of construction.
     */
    public AttachmentDTO(@NotNull UUID id, @NotNull byte[] header) {
        setIdentifier(id);
        this.header = header;
    }

    public AttachmentDTO(@NotNull UUID id, @NotNull DateTime createdAt, @NotNull DateTime updatedAt, @NotNull byte[] header) {
        setIdentifier(id);
        this.header = header;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    @SuppressWarnings("unused")
    @JsonCreator
    public AttachmentDTO(@NotNull Map<String, Object> properties) {
        // Field initializers run before this body, so if neither an identifier nor a link is
        // found, the random UUID stays.
        initIdentifier(properties);
        // Each timestamp property must be a string that DateTime.parse accepts; a value of another
        // type fails the cast with ClassCastException.
        setCreatedAt(DateTime.parse((String) properties.get("createdAt")));
        setUpdatedAt(DateTime.parse((String) properties.get("updatedAt")));
        // The header arrives as Base64 text, the form in which Jackson writes byte arrays; a
        // missing header entry throws NullPointerException at toString.
        header = Base64.getDecoder().decode(properties.get("header").toString());
    }

    @SuppressWarnings("WeakerAccess")
    public void initIdentifier(@NotNull Map<String, Object> properties) {
        String identifierString = (String) properties.get("identifier");
        // An explicit identifier wins over links; text that is not a valid UUID makes fromString
        // throw IllegalArgumentException.
        if (identifierString != null)
            setIdentifier(fromString(identifierString));
        else {
            Optional<String> identifierStringFromLinks = HateoasUtil.parseIdentifier(properties);
            identifierStringFromLinks.ifPresent(s -> setIdentifier(fromString(s)));
        }
    }

    @SuppressWarnings("unused")
    @Override
    @NotNull
    public UUID getIdentifier() {
        return identifier;
    }

    public void setIdentifier(@NotNull UUID identifier) {
        this.identifier = identifier;
    }

    @SuppressWarnings("unused")
    @Override
    @NotNull
    public DateTime getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(@NotNull DateTime dateTime) {
        createdAt = dateTime;
    }

    @Override
    public @NotNull
    DateTime getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(@NotNull DateTime dateTime) {
        updatedAt = dateTime;
    }

    @Override
    public void touch() {
        // Only updatedAt moves; createdAt stays fixed.
        updatedAt = DateTime.now(UTC);
    }

    @NotNull
    public byte[] getHeader() {
        return header;
    }
}
