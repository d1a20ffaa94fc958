/*
 * Holds a user name and password pair that Jackson serializes straight from its two fields, since
 * getter detection is switched off. On input the map constructor is the Jackson creator. It looks
 * up each field by the wire name from the nested Property enum and keeps the text form of whatever
 * value it finds. The Property enum also offers a reverse lookup from wire name to constant.
 */
package de.galvefen.model.common;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.ANY;
import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

@JsonAutoDetect(
        fieldVisibility = ANY,
        isGetterVisibility = NONE,
        getterVisibility = NONE
)
public class Credentials
{
    private String userName;
    private String password;

    public Credentials(@NotNull String userName, @NotNull String password)
    {
        this.userName = userName;
        this.password = password;
    }

    @JsonCreator
    public Credentials(@NotNull Map<String,Object> properties)
    {
        // A missing or null entry leaves the field null, and a non-string value such as the number
        // 42 is stored as "42".
        userName = readStringProperty(Property.USER_NAME,properties).orElse(null);
        password = readStringProperty(Property.PASSWORD,properties).orElse(null);
    }

    @NotNull
    public String getUserName()
    {
        return userName;
    }

    public void setUserName(@NotNull String userName)
    {
        this.userName = userName;
    }

    @NotNull
    public String getPassword()
    {
        return password;
    }

    public void setPassword(@NotNull String password)
    {
        this.password = password;
    }

    @NotNull
    private Optional<String> readStringProperty(@NotNull Property property,
                                                @NotNull Map<String,Object> properties)
    {
        Object value = properties.get(property.toString());
        if (null != value)
            return Optional.of(value.toString());
        else
            return Optional.empty();
    }

    public enum Property
    {
        USER_NAME ("userName"),
        PASSWORD  ("password");

        private final String property;
        private static final Map<String,Property> LOOKUP ;
        /**
         * Runs after all constants exist, so values() is complete; fromString returns null for any
         * name not in the table, such as "user".
         */
        static
        {
            LOOKUP = new HashMap<>();
            for (Property property : Property.values())
                LOOKUP.put(property.toString(), property);
        }

        Property(@NotNull String value)
        {
            this.property = value;
        }

        @NotNull @Override public String toString()
        { return property; }

        public static Property fromString(@NotNull String value)
        { return LOOKUP.get(value); }
    }

}
