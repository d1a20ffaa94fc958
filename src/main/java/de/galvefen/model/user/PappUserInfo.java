/*
 * Holds a user's failed-login record: a user id, the time and count of failed logins, and the last
 * IP address. It is built either from a UUID and values, or from a deserialized map whose keys are
 * the Property enum's strings. Nullable fields are exposed as Optional.
 */
package de.galvefen.model.user;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Jackson reads and writes the fields directly and ignores getters, so the JSON keys are the field
 * names, which match the Property strings.
 */
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    getterVisibility = JsonAutoDetect.Visibility.NONE
)
public class PappUserInfo {

    /** userId. */
    @NotNull private String userId;

    /** Timestamp of the last failed login. */
    @Nullable private Long lastFailedLogin;

    /** Number of failed logins. */
    private int lastFailedLogins;

    /** The IP address of the last failed login. */
    @Nullable private String lastIp;

    /** Creates a new user info.
     * @param userId user
     * @param lastFailedLogin failed login
     * @param lastFailedLogins failed logins
     * @param lastIp IP address
     */
    public PappUserInfo(
        @NotNull UUID userId,
        @Nullable Long lastFailedLogin,
        int lastFailedLogins,
        @Nullable String lastIp) {
        this.lastFailedLogin = lastFailedLogin;
        this.lastFailedLogins = lastFailedLogins;
        this.lastIp = lastIp;
        // The UUID is kept in string form, the same form the map constructor reads back from the
        // "userId" key.
        this.userId = userId.toString();
    }

    /**
	 * Constructor for deserialization.
     * @param properties properties
     */
    @JsonCreator
    public PappUserInfo(@NotNull Map<String, Object> properties) {

        this.userId = (String) properties.get(Property.USER_ID.toString());
        // The key must be present with an Integer value, because the cast unboxes it: a missing
        // key throws NullPointerException, and another number type throws ClassCastException.
        this.lastFailedLogins = (int) properties.get(Property.LAST_FAILED_LOGINS.toString());

        // A JSON number may arrive as Integer or Long depending on its size, so both are accepted.
        // For example, 42 comes as Integer and 1500000000000 comes as Long. Any other type, or a
        // missing key, leaves the field null.
        final Object lastFailedLoginObject = properties.get(Property.LAST_FAILED_LOGIN.toString());
        if (lastFailedLoginObject instanceof Long) {
            this.lastFailedLogin = (Long)lastFailedLoginObject;
        }
        if (lastFailedLoginObject instanceof Integer) {
            this.lastFailedLogin = ((Integer) lastFailedLoginObject).longValue();
        }

        // Any non-null value is kept through its toString form.
        final Object lastIpObject = properties.get(Property.LAST_IP.toString());
        if (lastIpObject != null) {
            this.lastIp = lastIpObject.toString();
        }
    }

    /** @return lastFailedLogin. */
    @NotNull
    public Optional<Long> getLastFailedLogin() {
        return Optional.ofNullable(lastFailedLogin);
    }

    /** @return lastFailedLogins. */
    public int getLastFailedLogins() {
        return lastFailedLogins;
    }

    /** @return lastIp. */
    @NotNull
    public Optional<String> getLastIp() {
        return Optional.ofNullable(lastIp);
    }

    /** Enum for properties. */
    public enum Property {
        /**
         * Each constant's toString returns its JSON key, which is what the map constructor uses
         * for its lookups.
         */
        USER_ID(PappUserInfo.Property.USER_ID_JSON),
        LAST_FAILED_LOGIN(PappUserInfo.Property.LAST_FAILED_LOGIN_JSON),
        LAST_FAILED_LOGINS(PappUserInfo.Property.LAST_FAILED_LOGINS_JSON),
        LAST_IP(PappUserInfo.Property.LAST_IP_JSON);

        /*
         * ###########################################
         * 
         * Constants
         *
         * #########################################
         */

        private static final String USER_ID_JSON = "userId";
        private static final String LAST_FAILED_LOGIN_JSON = "lastFailedLogin";
        private static final String LAST_IP_JSON = "lastIp";
        private static final String LAST_FAILED_LOGINS_JSON = "lastFailedLogins";

        /** string representation. */
        @NotNull private final String property;

        /** Standard constructor.
         * @param val String that represents this enum.
         */
        Property(final @NotNull String val) {
            property = val;
        }

        @Override
        @NotNull
        public String toString() {
            return property;
        }
    }
}
