/*
 * Represents one key and value string pair, serialized by Jackson from its fields and rebuilt
 * through the map constructor that reads the "key" and "value" entries.
 */
package de.galvefen.model.common;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.ANY;
import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

@JsonAutoDetect(
        fieldVisibility = ANY,
        isGetterVisibility = NONE,
        getterVisibility = NONE
)
public class PappUserProperty {

    public final static String PROPERTY_KEY = "key";
    public final static String PROPERTY_VALUE = "value";

    @NotNull
    private String key;
    @NotNull
    private String value;

    /**
     * Leaves both fields null until the setters run, so getKey and getValue can return null here.
     */
    public PappUserProperty() {
    }

    public PappUserProperty(@NotNull String key, @NotNull String value) {
        this.key = key;
        this.value = value;
    }

    @JsonCreator
    public PappUserProperty(@NotNull Map<String,Object> properties) {
        // A missing entry stays null and a non-string entry throws ClassCastException.
        this.key = (String)properties.get(PROPERTY_KEY);
        this.value = (String)properties.get(PROPERTY_VALUE);
    }

    @NotNull
    public String getKey() {
        return key;
    }

    public void setKey(@NotNull String key) {
        this.key = key;
    }

    @NotNull
    public String getValue() {
        return value;
    }

    public void setValue(@NotNull String value) {
        this.value = value;
    }
}
