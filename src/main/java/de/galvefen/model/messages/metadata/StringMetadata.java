/*
 * Defines the string metadata keys "filename" and "nounce", whose values need no conversion, so
 * both adapters return their input unchanged.
 */
package de.galvefen.model.messages.metadata;

import de.galvefen.common.converters.PropertyFromStringAdapter;
import de.galvefen.common.converters.PropertyToStringAdapter;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public enum StringMetadata implements Metadata<String> {
    FILE_NAME("filename"),
    /**
     * Writes to the header's metadata map under "nounce", separate from the nounce field that
     * BuilderEnd.nounce sets.
     */
    NOUNCE("nounce");

    private final String key;

    StringMetadata(@NotNull String key) {
        this.key = key;
    }

    @Override
    @NotNull
    public String getKey() {
        return key;
    }

    @Override
    @NotNull
    public PropertyFromStringAdapter<String> getAdapter() {
        return new PropertyFromStringAdapter<String>() {
            @NotNull
            @Override
            public String resolve(@NotNull String value) {
                return value;
            }
        };
    }

    @Override
    @NotNull
    public PropertyToStringAdapter<String> getStringAdapter() {
        return s -> s;
    }
}
