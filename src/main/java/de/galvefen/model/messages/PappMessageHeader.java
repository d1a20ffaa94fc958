/*
 * Holds a message header: the sender's UUID, an optional nounce and a map of string metadata,
 * bound to XML through JAXB field access. Typed metadata goes through Metadata descriptors. On
 * write, the descriptor's string adapter turns a value into text. On read, its adapter parses that
 * text back, so the map holds only strings or null. Headers are built in two stages: builder()
 * gives a Builder, whose sender call returns a BuilderEnd, and only BuilderEnd offers metadata,
 * nounce and build.
 */
package de.galvefen.model.messages;

import de.galvefen.model.messages.metadata.Metadata;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "MessageHeader")
public class PappMessageHeader {
    @XmlElement(name = "senderId", required = true)
    private UUID senderId;

    @XmlElement(name = "nounce", required = false)
    private String nounce;

    @XmlElement(name = "metadata", required = false)
    private Map<String, String> metadata = new HashMap<>();

    /**
     * JAXB needs this constructor and then fills the fields directly; metadata starts as an empty
     * map, so a header without metadata elements still has a usable map.
     */
    @SuppressWarnings("unused")
    public PappMessageHeader() {
    }

    public PappMessageHeader(
            @NotNull UUID senderId,
            @Nullable String nounce,
            @NotNull Map<String, String> metadata) {
        this.senderId = senderId;
        this.nounce = nounce;
        // The map is stored as given, not copied, so the builder and the header share one
        // instance.
        this.metadata = metadata;
    }

    @SuppressWarnings("unused")
    @NotNull
    public Optional<String> getNounce() {
        return Optional.ofNullable(nounce);
    }

    @NotNull
    public UUID getSenderId() {
        return senderId;
    }

    @SuppressWarnings("unused")
    @NotNull
    public Map<String, String> getMetaData() {
        return metadata;
    }

    @SuppressWarnings("unused")
    @NotNull
    public Optional<String> getMetadata(@NotNull String key) {
        // An absent key and a key stored with a null value both give an empty Optional.
        return Optional.ofNullable(metadata.get(key));
    }

    @NotNull
    public <T> Optional<T> getMetadata(@NotNull Metadata<T> metadata) {
        final String value = this.metadata.get(metadata.getKey());
        if (value == null) return Optional.empty();
        else return Optional.of(metadata.getAdapter().resolve(value));
    }

    @SuppressWarnings("unused")
    @NotNull
    public Set<String> getMetadataKeys() {
        // Returns a copy, so changing the set leaves the header untouched; keys mapped to null are
        // included.
        return new HashSet<>(metadata.keySet());
    }

    @NotNull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private UUID sender;
        private String nounce;
        private Map<String, String> metadata = new HashMap<>();
        private byte[] content;

        @SuppressWarnings("UnusedReturnValue")
        @NotNull
        public BuilderEnd sender(@NotNull UUID sender) {
            this.sender = sender;
            return new BuilderEnd();
        }

        /**
         * An inner class rather than a static one, so every staged call writes through
         * Builder.this into the enclosing Builder.
         */
        public class BuilderEnd {
            private BuilderEnd() {
            }

            @SuppressWarnings({"unused", "SameParameterValue"})
            @NotNull
            public BuilderEnd addMetadata(@NotNull String key, @Nullable String value) {
                Builder.this.metadata.put(key, value);
                return this;
            }

            @SuppressWarnings({"UnusedReturnValue", "unused"})
            @NotNull
            public BuilderEnd nounce(@NotNull String nounce) {
                Builder.this.nounce = nounce;
                return this;
            }

            @SuppressWarnings({"unused", "UnusedReturnValue"})
            @NotNull
            public <T> BuilderEnd addMetadata(@NotNull Metadata<T> metadata, @Nullable T value) {
                // Null skips the string adapter and is stored as a null entry, which the readers
                // then treat as absent.
                if (value == null)
                    Builder.this.metadata.put(metadata.getKey(), null);
                else Builder.this.metadata.put(
                        metadata.getKey(),
                        metadata.getStringAdapter().resolve(value));
                return this;
            }

            @SuppressWarnings("unused")
            @NotNull
            public PappMessageHeader build() {
                // Calling build twice on one BuilderEnd gives headers that share the Builder's
                // single map.
                return new PappMessageHeader(
                        Builder.this.sender,
                        Builder.this.nounce,
                        Builder.this.metadata);
            }

        }


    }
}
