/*
 * Carries an address of two lines, a city and a postal code, each of which may be absent. Jackson
 * writes the four fields directly, because getters are hidden from detection. It reads them back
 * through the map constructor, using the PROPERTY_ constants as keys, and these match the field
 * names. Callers get Optional values, so an unset part reads as empty rather than null.
 */
package de.galvefen.model.common;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.ANY;
import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

@JsonAutoDetect(
        fieldVisibility = ANY,
        isGetterVisibility = NONE,
        getterVisibility = NONE
)
public class PappAddressDTO {

    public final static String PROPERTY_LINE1 = "line1";
    public final static String PROPERTY_LINE2 = "line2";
    /**
     * The wire name equals the field name plz, so serialized and deserialized keys agree.
     */
    public final static String PROPERTY_POSTAL_CODE = "plz";
    public final static String PROPERTY_CITY = "city";

    @Nullable
    private String line1;
    @Nullable
    private String line2;
    @Nullable
    private String city;
    @Nullable
    private String plz;

    public PappAddressDTO() {
    }

    /**
     * Positional order is line1, line2, city, plz; all four are strings, so swapped arguments
     * compile and land in the wrong fields.
     */
    public PappAddressDTO(@Nullable String line1, @Nullable String line2, @Nullable String city, @Nullable String plz) {
        this.line1 = line1;
        this.line2 = line2;
        this.city = city;
        this.plz = plz;
    }

    @JsonCreator
    public PappAddressDTO(@NotNull Map<String,Object> properties) {
        // Absent keys stay null; any non-string value throws ClassCastException.
        this.line1 = (String)properties.get(PROPERTY_LINE1);
        this.line2 = (String)properties.get(PROPERTY_LINE2);
        this.plz = (String)properties.get(PROPERTY_POSTAL_CODE);
        this.city = (String)properties.get(PROPERTY_CITY);
    }

    public static PappAddressDTO newEmptyPappAddress() {
        return new PappAddressDTO();
    }

    @NotNull
    public Optional<String> getLine1() {
        return Optional.ofNullable(line1);
    }

    public void setLine1(@Nullable String line1) {
        this.line1 = line1;
    }

    @NotNull
    public Optional<String> getLine2() {
        return Optional.ofNullable(line2);
    }

    public void setLine2(@Nullable String line2) {
        this.line2 = line2;
    }

    @NotNull
    public Optional<String> getCity() {
        return Optional.ofNullable(city);
    }

    public void setCity(@Nullable String city) {
        this.city = city;
    }

    @NotNull
    public Optional<String> getPlz() {
        return Optional.ofNullable(plz);
    }

    public void setPlz(@Nullable String plz) {
        this.plz = plz;
    }

}
