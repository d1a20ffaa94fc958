/*
 * Holds an attachment's header as a map of string metadata, bound to XML through JAXB field
 * access. Typed entries go through Metadata descriptors: a descriptor's string adapter writes a
 * value as text, and its adapter parses that text on read. The Builder has a single stage with no
 * required sender, and build hands over its own map.
 */
package de.galvefen.model.messages.attachment;

import de.galvefen.model.messages.metadata.Metadata;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "MessageHeader")
public class AttachmentHeader {

    @XmlElement(name = "metadata", required = false)
    private Map<String, String> metadata = new HashMap<>();

    /**
     * JAXB needs this constructor and then fills the map from XML.
     */
    @SuppressWarnings("unused")
    public AttachmentHeader() {
    }

    public AttachmentHeader(@NotNull Map<String, String> metadata) {
        this.metadata = metadata;
    }

    @SuppressWarnings("unused")
    @NotNull
    public Map<String, String> getMetaData() {
        return metadata;
    }

    @SuppressWarnings("unused")
    @NotNull
    public Optional<String> getMetadata(@NotNull String key) {
        return Optional.ofNullable(metadata.get(key));
    }

    @NotNull
    public <T> Optional<T> getMetadata(@NotNull Metadata<T> metadata) {
        // For example, addMetadata(KnownAttachmentMetadata.FILE_NAME, "report.pdf") stores
        // "filename" -> "report.pdf", and this returns Optional.of("report.pdf"); an absent key or
        // a null entry gives empty.
        final String value = this.metadata.get(metadata.getKey());
        if (value == null) return Optional.empty();
        else return Optional.of(metadata.getAdapter().resolve(value));
    }

    @SuppressWarnings("unused")
    @NotNull
    public Set<String> getMetadataKeys() {
        return new HashSet<>(metadata.keySet());
    }

    @NotNull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Map<String, String> metadata = new HashMap<>();
        private byte[] content;

        @SuppressWarnings({"unused", "SameParameterValue"})
        @NotNull
        public Builder addMetadata(@NotNull String key, @Nullable String value) {
            metadata.put(key, value);
            return this;
        }

        @SuppressWarnings({"unused", "UnusedReturnValue"})
        @NotNull
        public <T> Builder addMetadata(@NotNull Metadata<T> metadata, @Nullable T value) {
            // Null skips the string adapter and is stored as a null entry, so getMetadataKeys
            // still lists the key while getMetadata returns empty.
            if (value == null)
                this.metadata.put(metadata.getKey(), null);
            else this.metadata.put(
                    metadata.getKey(),
                    metadata.getStringAdapter().resolve(value));
            return this;
        }


        @SuppressWarnings("unused")
        @NotNull
        public AttachmentHeader build() {
            // The map is passed without copying, so later addMetadata calls on this builder also
            // show in headers already built.
            return new AttachmentHeader(metadata);
        }

    }
}
