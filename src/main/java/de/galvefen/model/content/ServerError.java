/*
 * Represents an error reply from the server as a ServerErrorType plus a message text, serialized
 * by Jackson from its two fields with getters ignored. Reading goes through the map-based creator,
 * which looks up values by the keys in the nested Property enum. The builder and
 * unknownServerError are the two ways to make instances in code.
 */
package de.galvefen.model.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stellt fehlerhafte Server-Antworten dar.
 */
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE
)
public class ServerError {

    private ServerErrorType type;

    private String message;

    public ServerError( @NotNull ServerErrorType type, @NotNull String message ) {
        this.type = type;
        this.message = message;
    }

    /**
     * Jackson hands in the whole JSON object as a map. The type must be the exact name of a
     * ServerErrorType constant, e.g. "UserExists"; an unknown name or a missing type makes valueOf
     * throw and fails deserialization. A missing message leaves the field null.
     */
    @JsonCreator
    public ServerError( @NotNull Map<String, Object> properties) {
        this.setMessage( (String) properties.get( Property.MESSAGE.toString() ) );
        this.setType( ServerErrorType.valueOf( (String) properties.get( Property.TYPE.toString() ) ) );
    }

    @NotNull
    public ServerErrorType getType() {
        return this.type;
    }

    public void setType( @NotNull ServerErrorType type ) {
        this.type = type;
    }

    @NotNull
    public String getMessage() {
        return this.message;
    }

    public void setMessage( @NotNull String message ) {
        this.message = message;
    }


    /**
     * Neither setter has to be called before build; an unset value is passed on as null.
     */
    public static class BadRequestErrorBuilder {

        private String message;
        private ServerErrorType type;

        @NotNull
        public BadRequestErrorBuilder message( @NotNull String message ) {
            this.message = message;
            return this;
        }

        @NotNull
        public BadRequestErrorBuilder type( @NotNull ServerErrorType type ) {
            this.type = type;
            return this;
        }

        @NotNull
        public ServerError build() {
            return new ServerError( this.type, this.message );
        }
    }

    @NotNull
    public static BadRequestErrorBuilder getBuilder() {
        return new BadRequestErrorBuilder();
    }

public enum Property {
    TYPE("type"),
    MESSAGE("message"),
    ;
    private static final Map<String, Property> LOOKUP;

    static {
        LOOKUP = new HashMap<>();
        // Fills the reverse map from each constant's JSON key, so fromString("type") returns TYPE,
        // and an unknown or null key returns null.
        for (Property property : EnumSet.allOf(Property.class)) {
            LOOKUP.put(property.toString(), property);
        }
    }

    private final String property;

    Property(@NotNull String value) {
        property = value;
    }

    public boolean matches(@Nullable String value) {
        return property.equals(value);
    }
    
    public static Property fromString(@Nullable String key){
        return LOOKUP.get( key );
    }

    @Override
    public String toString() {
        return this.property;
    }
}

public static @NotNull ServerError unknownServerError() {
    return new ServerError( ServerErrorType.UnknownError, "Es ist ein unbekannter Fehler aufgetreten. Bitte lassen Sie uns einen Fehlerbericht zukommen." );
}
}
