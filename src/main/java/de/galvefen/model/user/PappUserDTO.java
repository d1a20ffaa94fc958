package de.galvefen.model.user;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;

import de.galvefen.common.architecture.Auditable;
import de.galvefen.common.architecture.Identifiable;
import de.galvefen.common.architecture.Versionable;
import de.galvefen.common.hateoas.HateoasUtil;
import de.galvefen.model.common.PappAddressDTO;
import de.galvefen.model.common.PappLimits;
import de.galvefen.model.common.PappUserProperty;
import de.galvefen.model.util.PropertyUtilities;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.hateoas.core.Relation;

@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    getterVisibility = JsonAutoDetect.Visibility.NONE
) @Relation(collectionRelation = "user", value = "user")
public class PappUserDTO implements Identifiable, Versionable, Auditable, Serializable, Cloneable {

    /** Logger. */
    @NotNull private static final Logger logger = LoggerFactory.getLogger(PappUserDTO.class);

    /** identifier. */
    @NotNull private UUID identifier = UUID.randomUUID();

    /** version. */
    private Integer version = 0;

    /** the point in time at which this object was created. */
    private DateTime createdAt = DateTime.now(DateTimeZone.UTC);
    /** the point in time at which this object was last modified. */
    private DateTime updatedAt = createdAt;

    /** company. */
    @Size(min = PappLimits.PAPP_USER_COMPANY_MIN_SIZE, max = PappLimits.PAPP_USER_COMPANY_MAX_SIZE) @Nullable private String company;
    /** firstName. */
    @Size(min = PappLimits.PAPP_USER_FIRSTNAME_MIN_SIZE, max = PappLimits.PAPP_USER_FIRSTNAME_MAX_SIZE) @Nullable private String firstName;
    /** lastName. */
    @Size(min = PappLimits.PAPP_USER_LASTNAME_MIN_SIZE, max = PappLimits.PAPP_USER_LASTNAME_MAX_SIZE) @Nullable private String lastName;
    /** birthday. */
    @Nullable private LocalDate birthday;
    /** title. */
    @Size(min = PappLimits.PAPP_USER_TITLE_MIN_SIZE, max = PappLimits.PAPP_USER_TITLE_MAX_SIZE) @Nullable private String title;

    /** login. */
    @Size(min = PappLimits.PAPP_USER_LOGIN_MIN_SIZE, max = PappLimits.PAPP_USER_LOGIN_MAX_SIZE)
    private String login;

    /** address. */
    @Valid private PappAddressDTO address;

    /** Properties of this user's account.<br>
     * <strong>Note that a set never allows for duplicates.</strong> */
    private Set<PappUserProperty> pappUserProperties;

    /** Phone number. */
    @Size(min = PappLimits.PAPP_USER_PHONE_MIN_SIZE, max = PappLimits.PAPP_USER_PHONE_MAX_SIZE) @Nullable private String phoneNumber;

    /** Fax number. */
    @Size(min = PappLimits.PAPP_USER_FAX_MIN_SIZE, max = PappLimits.PAPP_USER_FAX_MAX_SIZE) @Nullable private String faxNumber;

    /** Email address. */
    @Size(min = PappLimits.PAPP_USER_MAIL_MIN_SIZE, max = PappLimits.PAPP_USER_MAIL_MAX_SIZE) @Nullable private String mail;

    /** roles. */
    private Set<Role> roles = new HashSet<>();

    /** password. */
    private String password = null;

	/** apns token. */
	private String apnsToken = null;

	/** fcm token. */
	private String fcmToken = null;

	/** app identifier. */
	private String appIdentifier = null;

    /** Standard constructor. */
	@SuppressWarnings("unused")
	public PappUserDTO() {
    }

    /** constructor for Builder.
     * @param login login
     * @param firstName firstName, nullable
     * @param lastName lastName, nullable
     * @param title title (nullable)
     * @param company company (nullable)
     * @param address address
     * @param pappUserProperties user's account properties
     * @param phoneNumber phone number. maybe null.
     * @param faxNumber fax number. maybe null.
     * @param mail mail address. maybe null.
     * @param roles roles
     * @param password password
     * @param fcmToken the user's fcm token. nullable.
     * @param apnsToken the user's apns token. nullable.
     * @param appIdentifier the user's app identifier. nullable.
     */
    private PappUserDTO(
        @Size(min = PappLimits.PAPP_USER_LOGIN_MIN_SIZE, max = PappLimits.PAPP_USER_LOGIN_MAX_SIZE) @NotNull final String login,
        @Size(min = PappLimits.PAPP_USER_FIRSTNAME_MIN_SIZE, max = PappLimits.PAPP_USER_FIRSTNAME_MAX_SIZE) @Nullable final String firstName,
        @Size(min = PappLimits.PAPP_USER_LASTNAME_MIN_SIZE, max = PappLimits.PAPP_USER_LASTNAME_MAX_SIZE) @Nullable final String lastName,
        @Size(min = PappLimits.PAPP_USER_TITLE_MIN_SIZE, max = PappLimits.PAPP_USER_TITLE_MAX_SIZE) @Nullable final String title,
        @Size(min = PappLimits.PAPP_USER_COMPANY_MIN_SIZE, max = PappLimits.PAPP_USER_COMPANY_MAX_SIZE) @Nullable final String company,
        @SuppressWarnings("hiding") @Valid @NotNull final PappAddressDTO address,
        @SuppressWarnings("hiding") @Valid @NotNull final Set<PappUserProperty> pappUserProperties,
        @Size(min = PappLimits.PAPP_USER_PHONE_MIN_SIZE, max = PappLimits.PAPP_USER_PHONE_MAX_SIZE) @Nullable final String phoneNumber,
        @Size(min = PappLimits.PAPP_USER_FAX_MIN_SIZE, max = PappLimits.PAPP_USER_FAX_MAX_SIZE) @Nullable final String faxNumber,
        @Size(min = PappLimits.PAPP_USER_MAIL_MIN_SIZE, max = PappLimits.PAPP_USER_MAIL_MAX_SIZE) @Nullable final String mail,
        @SuppressWarnings("hiding") @NotNull final Set<Role> roles,
        @Nullable final String password,
		@Nullable final String fcmToken,
        @Nullable final String apnsToken,
		@Nullable final String appIdentifier) {
        // Each builder-created user gets a fresh random identifier, version 0 and, like the field
        // defaults, an update time equal to its creation time in UTC.
        this(
            UUID.randomUUID(),
            DateTime.now(DateTimeZone.UTC),
            DateTime.now(DateTimeZone.UTC),
            0,
            login,
            firstName,
            lastName,
            title,
            company,
            address,
            pappUserProperties,
            phoneNumber,
            faxNumber,
            mail,
            roles,
            password,
			fcmToken,
            apnsToken,
            appIdentifier);
        updatedAt = createdAt;
    }

    /** constructor.
     * @param identifier identifier
     * @param createdAt createdAt
     * @param updatedAt updatedAt
     * @param version version
     * @param login login
     * @param firstName firstName, nullable
     * @param lastName lastName, nullable
     * @param title title (nullable)
     * @param company company (nullable)
     * @param address address
     * @param pappUserProperties user's account properties
     * @param phoneNumber phone number. maybe null.
     * @param faxNumber fax number. maybe null.
     * @param mail mail address. maybe null.
     * @param roles roles
     * @param password password
	 * @param fcmToken the user's fcm token. nullable.
	 * @param apnsToken the user's apns token. nullable.
     * @param appIdentifier the user's app identifier. nullable.
     */
    public PappUserDTO(
        @NotNull final UUID identifier,
        @NotNull final DateTime createdAt,
        @NotNull final DateTime updatedAt,
        @NotNull final Integer version,
        @Size(min = PappLimits.PAPP_USER_LOGIN_MIN_SIZE, max = PappLimits.PAPP_USER_LOGIN_MAX_SIZE) @NotNull final String login,
        @Size(min = PappLimits.PAPP_USER_FIRSTNAME_MIN_SIZE, max = PappLimits.PAPP_USER_FIRSTNAME_MAX_SIZE) @Nullable final String firstName,
        @Size(min = PappLimits.PAPP_USER_LASTNAME_MIN_SIZE, max = PappLimits.PAPP_USER_LASTNAME_MAX_SIZE) @Nullable final String lastName,
        @Size(min = PappLimits.PAPP_USER_TITLE_MIN_SIZE, max = PappLimits.PAPP_USER_TITLE_MAX_SIZE) @Nullable final String title,
        @Size(min = PappLimits.PAPP_USER_COMPANY_MIN_SIZE, max = PappLimits.PAPP_USER_COMPANY_MAX_SIZE) @Nullable final String company,
        @SuppressWarnings("hiding") @Valid @NotNull final PappAddressDTO address,
        @SuppressWarnings("hiding") @Valid @NotNull final Set<PappUserProperty> pappUserProperties,
        @Size(min = PappLimits.PAPP_USER_PHONE_MIN_SIZE, max = PappLimits.PAPP_USER_PHONE_MAX_SIZE) @Nullable final String phoneNumber,
        @Size(min = PappLimits.PAPP_USER_FAX_MIN_SIZE, max = PappLimits.PAPP_USER_FAX_MAX_SIZE) @Nullable final String faxNumber,
        @Size(min = PappLimits.PAPP_USER_MAIL_MIN_SIZE, max = PappLimits.PAPP_USER_MAIL_MAX_SIZE) @Nullable final String mail,
        @SuppressWarnings("hiding") @NotNull final Set<Role> roles,
        @Nullable final String password,
		@Nullable final String fcmToken,
        @Nullable final String apnsToken,
		@Nullable final String appIdentifier) {
        this.identifier = identifier;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.version = version;
        this.login = login;
        this.firstName = firstName;
        this.lastName = lastName;
        this.title = title;
        this.company = company;
        this.address = address;
        // The property set is stored by reference, so the caller and this object share the same
        // set.
        this.pappUserProperties = pappUserProperties;
        this.phoneNumber = phoneNumber;
        this.faxNumber = faxNumber;
        this.mail = mail;
        // Roles are copied into this object's own set, so later changes to the caller's set do not
        // affect the user, and a null set throws here.
        this.roles.addAll(roles);
        this.password = password;
		this.apnsToken = apnsToken;
        this.fcmToken = fcmToken;
        this.appIdentifier = appIdentifier;
    }

    /** Constructor for serialization. */
    @JsonCreator
    public PappUserDTO(@NotNull final Map<String, Object> properties) {
        // The identifier is read first so that an input without one keeps the random UUID assigned
        // at field initialisation instead of ending up null.
        initIdentifier(properties);

        // the createdAt and updatedAt fields are not allowed to be empty/null.
        setCreatedAt(DateTime.parse((String) properties.get(Property.CREATED_AT.toString())));
        // Both timestamps must be present as parseable strings; a missing key or a non-string
        // value fails here and aborts deserialisation, unlike every other field below.
        setUpdatedAt(DateTime.parse((String) properties.get(Property.UPDATED_AT.toString())));
        PropertyUtilities.readStringProperty(Property.VERSION.toString(), properties).map(Integer::valueOf).ifPresent(this::setVersion);

        /* Optionals for nullable properties */
        title = PropertyUtilities.readStringProperty(Property.TITLE.toString(), properties).orElse(null);
        company = PropertyUtilities.readStringProperty(Property.COMPANY.toString(), properties).orElse(null);
        firstName = PropertyUtilities.readStringProperty(Property.FIRSTNAME.toString(), properties).orElse(null);
        lastName = PropertyUtilities.readStringProperty(Property.LASTNAME.toString(), properties).orElse(null);
        // Login is read as optional although the rest of the class treats it as required; a map
        // without it yields a user whose login is null.
        login = PropertyUtilities.readStringProperty(Property.LOGIN.toString(), properties).orElse(null);
        phoneNumber = PropertyUtilities.readStringProperty(Property.PHONE_NUMBER.toString(), properties).orElse(null);
        faxNumber = PropertyUtilities.readStringProperty(Property.FAX_NUMBER.toString(), properties).orElse(null);
        mail = PropertyUtilities.readStringProperty(Property.EMAIL.toString(), properties).orElse(null);
        password = PropertyUtilities.readStringProperty(Property.PASSWORD.toString(), properties).orElse(null);
        fcmToken = PropertyUtilities.readStringProperty(Property.FCM_TOKEN.toString(), properties).orElse(null);
        apnsToken = PropertyUtilities.readStringProperty(Property.APNS_TOKEN.toString(), properties).orElse(null);
		appIdentifier = PropertyUtilities.readStringProperty(Property.APP_IDENTIFIER.toString(), properties).orElse(null);

        /* birthday */
        final Object birthdayProperty = properties.get(Property.BIRTHDAY.toString());
        if (birthdayProperty != null) {
            // Parsing goes through toString, so the value only has to print as an ISO local date
            // such as 1980-05-17; any other text throws and aborts deserialisation.
            birthday = LocalDate.parse(birthdayProperty.toString());
        }

        /* address */
        final Object addressProperty = properties.get(Property.ADDRESS.toString());
        // An address that is absent or not a nested map is ignored, leaving the field null so
        // getAddress returns empty.
        if (addressProperty instanceof Map) {
            //noinspection unchecked
            address = new PappAddressDTO((Map<String, Object>) addressProperty);
        }

        /* user properties */
        final Object pappUserPropertiesProperty = properties.get(Property.PAPP_USER_PROPERTIES.toString());
        // Only a collection replaces the property set; if the key is missing or holds another
        // type, the field stays null and the getter falls back to an empty set.
        if (pappUserPropertiesProperty instanceof Collection<?>) {
            final Collection<?> collection = (Collection<?>) pappUserPropertiesProperty;
            final Set<PappUserProperty> userProperties = new HashSet<>();
            for (final Object obj : collection) {
                // Entries that are not maps are skipped silently, so a list of three where one is
                // a plain string yields at most two properties.
                if (obj instanceof Map) {
                    @SuppressWarnings("unchecked")
                    final Map<String, Object> map = (Map<String, Object>) obj;
                    final PappUserProperty userProperty = new PappUserProperty(map);
                    // The set drops entries that compare equal, so duplicates in the input
                    // collapse to one.
                    userProperties.add(userProperty);
                }
            }
            pappUserProperties = userProperties;
        }

        /* roles */
        final Object rolesProperty = properties.get(Property.ROLES.toString());
        if (rolesProperty instanceof Collection<?>) {
        	// Each role is matched by its exact enum constant name, so the name must match a
        	// constant's case as well.
        	for (final Iterator<?> iterator = ((Collection<?>) rolesProperty).iterator(); iterator.hasNext();) {
				final Object roleProperty = iterator.next();
				try {
					// A null entry in the list would throw a NullPointerException here, which the
					// catch below does not handle.
					roles.add(Role.valueOf(roleProperty.toString()));
				} catch (final IllegalArgumentException e) {
					// Unknown role names are logged and skipped, so one bad entry does not reject
					// the whole user.
					logger.error("unknown role: {}", roleProperty);
				}
			}
        }
    }

    /** sets the field {@link #identifier} from the property "identifier",
     * falling back to the hateoas links.<br>
     * Does not touch the {@link UUID} otherwise, if nothing could be read<br>
     * {@link #getIdentifier()}.
     * @param properties input
     */
    public void initIdentifier(final @NotNull Map<String, Object> properties) {
        /* identifier (normal property) */
        final String identifierString = (String) properties.get(Property.IDENTIFIER.toString());
        if (identifierString != null) {
            // A present but malformed identifier string throws and aborts deserialisation; the
            // hateoas links are consulted only when the key is absent.
            setIdentifier(UUID.fromString(identifierString));
        } else {
            /* try links. */
            final Optional<String> identifierStringFromLinks = HateoasUtil.parseIdentifier(properties);
            // If neither the property nor the links yield an identifier, the current UUID is kept
            // unchanged.
            identifierStringFromLinks.ifPresent(s -> setIdentifier(UUID.fromString(s)));
        }
    }

    /* ----------------------------------------------------------------------------------------------------
     * Identifiable
     * -------------------------------------------------------------------------------------------------- */
    @Override
    @NotNull
    public UUID getIdentifier() {
        return identifier;
    }

    public void setIdentifier(@NotNull final UUID identifier) {
        this.identifier = identifier;
    }

    /* ----------------------------------------------------------------------------------------------------
     * Versionable
     * -------------------------------------------------------------------------------------------------- */
    @Override
    @NotNull
    public Integer getVersion() {
        return version;
    }

    public void setVersion(@NotNull final Integer version) {
        this.version = version;
    }

    /* ----------------------------------------------------------------------------------------------------
     * Auditable
     * -------------------------------------------------------------------------------------------------- */
    @Override
    @NotNull
    public DateTime getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(@NotNull final DateTime dateTime) {
        createdAt = dateTime;
    }

    @Override
    @NotNull
    public DateTime getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(@NotNull final DateTime dateTime) {
        updatedAt = dateTime;
    }

    @Override
    public void touch() {
        // Only the update time moves; the version is not incremented here.
        updatedAt = DateTime.now(DateTimeZone.UTC);
    }

    /* #################################################
     *
     * getters and setters
     *
     * ##############################################*/

    /** @return company. */
    @NotNull
    public Optional<String> getCompany() {
        return Optional.ofNullable(company);
    }

    /** setter.
     * @param company company
     */
    public void setCompany(@Size(
        min = PappLimits.PAPP_USER_COMPANY_MIN_SIZE,
        max = PappLimits.PAPP_USER_COMPANY_MAX_SIZE
    ) @Nullable final String company) {
        this.company = company;
    }

    /** @return firstName. */
    @NotNull
    public Optional<String> getFirstName() {
        return Optional.ofNullable(firstName);
    }

    /** setter.
     * @param firstName firstName
     */
    public void setFirstName(@Size(
        min = PappLimits.PAPP_USER_FIRSTNAME_MIN_SIZE,
        max = PappLimits.PAPP_USER_FIRSTNAME_MAX_SIZE
    ) @Nullable final String firstName) {
        this.firstName = firstName;
    }

    /** @return lastName. */
    @NotNull
    public Optional<String> getLastName() {
        return Optional.ofNullable(lastName);
    }

    /** setter.
     * @param lastName lastName
     */
    public void setLastName(@Size(
        min = PappLimits.PAPP_USER_LASTNAME_MIN_SIZE,
        max = PappLimits.PAPP_USER_LASTNAME_MAX_SIZE
    ) @Nullable final String lastName) {
        this.lastName = lastName;
    }

    /** @return birthday. */
    @NotNull
    public Optional<LocalDate> getBirthday() {
        return Optional.ofNullable(birthday);
    }

    /** setter.
     * @param birthday birthday
     */
    public void setBirthday(@Nullable final LocalDate birthday) {
        this.birthday = birthday;
    }

    /** @return title. */
    @NotNull
    public Optional<String> getTitle() {
        return Optional.ofNullable(title);
    }

    /** setter.
     * @param title title
     */
    public void setTitle(@Size(
        min = PappLimits.PAPP_USER_TITLE_MIN_SIZE,
        max = PappLimits.PAPP_USER_TITLE_MAX_SIZE
    ) @Nullable final String title) {
        this.title = title;
    }

    /** @return login. */
    @NotNull
    public String getLogin() {
        return login;
    }

    /** setter.
     * @param login login
     */
    public void setLogin(@Size(min = PappLimits.PAPP_USER_LOGIN_MIN_SIZE, max = PappLimits.PAPP_USER_LOGIN_MAX_SIZE) @NotNull final String login) {
        this.login = login;
    }

    /** @return phoneNumber. */
    @NotNull
    public Optional<String> getPhoneNumber() {
        return Optional.ofNullable(phoneNumber);
    }

    /** setter.
     * @param phoneNumber phoneNumber
     */
    public void setPhoneNumber(@Size(min = PappLimits.PAPP_USER_PHONE_MIN_SIZE, max = PappLimits.PAPP_USER_PHONE_MAX_SIZE) @Nullable final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** @return mail. */
    @NotNull
    public Optional<String> getMail() {
        return Optional.ofNullable(mail);
    }

    /** setter.
     * @param mail email.
     */
    public void setMail(@Size(min = PappLimits.PAPP_USER_MAIL_MIN_SIZE, max = PappLimits.PAPP_USER_MAIL_MAX_SIZE) @Nullable final String mail) {
        this.mail = mail;
    }

    /** @return faxNumber. */
    @NotNull
    public Optional<String> getFaxNumber() {
        return Optional.ofNullable(faxNumber);
    }

    /** setter.
     * @param faxNumber faxNumber
     */
    public void setFaxNumber(@Size(min = PappLimits.PAPP_USER_FAX_MIN_SIZE, max = PappLimits.PAPP_USER_FAX_MAX_SIZE) @Nullable final String faxNumber) {
        this.faxNumber = faxNumber;
    }

    /** @return copied roles. */
    @NotNull
    public Set<Role> getRoles() {
        // A copy is returned so callers cannot change the roles except through setRoles and
        // addRole.
        return new HashSet<>(roles);
    }

    /** setter. <br>replaces previously existing roles.
     * @param roles new roles
     */
    public void setRoles(@NotNull final Collection<Role> roles) {
        // Clearing before adding makes this a replacement; passing this object's own getRoles
        // result still works because that is a copy.
        this.roles.clear();
        this.roles.addAll(roles);
    }

    /** adder.
     * @param role new role
     */
    public void addRole(@NotNull final Role role) {
        roles.add(role);
    }

    /** setter.
     * @param address address
     */
    public void setAddress(@Valid @Nullable final PappAddressDTO address) {
        this.address = address;
    }

    /** @return address. */
    @NotNull
    public Optional<PappAddressDTO> getAddress() {
        return Optional.ofNullable(address);
    }

    /** setter.
     * @param pappUserProperties user's account properties
     */
    public void setPappUserProperties(@Valid @NotNull final Set<PappUserProperty> pappUserProperties) {
        this.pappUserProperties = pappUserProperties;
    }

    /** @return user's account properties, empty if none are set.<br>
     * <strong>Note that a set never allows for duplicates.</strong> */
    @NotNull
    public Set<PappUserProperty> getPappUserProperties() {
        // A null field is reported as an immutable empty set, so callers must not try to add to
        // the result in that case.
        return pappUserProperties != null ? pappUserProperties : Collections.emptySet();
    }

    /** @return password. */
    @NotNull
    public Optional<String> getPassword() {
        return Optional.ofNullable(password);
    }

    /** setter.
     * @param password password
     */
    public void setPassword(@NotNull final String password) {
        this.password = password;
    }

    /** @return new builder. */
    @NotNull
    public static Builder getBuilder() {
        return new Builder();
    }

    /** builder for {@link PappUserDTO}. */
    public static class Builder {

        // creator params
        private String company;
        private String firstName;
        private String lastName;
        private String title;
        private String login;
        private String password;
        private PappAddressDTO address;

        // additional params
        private Set<PappUserProperty> pappUserProperties = new HashSet<>();
        private String phoneNumber;
        private String faxNumber;
        private String mail;
		private String fcmToken;
        private String apnsToken;
        private String appIdentifier;
        private Set<Role> roles = new HashSet<>();

        /** Private constructor. */
        private Builder() {

        }

        /** firstName,
         * @param firstName firstName. nullable.
         * @return builderOne
         */
        @NotNull
        public Builder1 firstname(@Nullable final String firstName) {
            // The chain fixes the order firstname, lastname, login, address before any optional
            // setter or build becomes reachable.
            this.firstName = firstName;
            return new Builder1();
        }

        /** builderOne. */
        public class Builder1 {

            /** private constructor. */
            private Builder1() {

            }

            /** lastName.
             * @param lastName lastName. nullable.
             * @return builder2
             */
            @NotNull
            public Builder2 lastname(@Nullable final String lastName) {
                Builder.this.lastName = lastName;
                return new Builder2();
            }
        }

        /** builderTwo. */
        public class Builder2 {

            /** private constructor. */
            private Builder2() {

            }

            /** login.
             * @param login login. must not be null.
             * @return builder3
             */
            @NotNull
            public Builder3 login(@NotNull final String login) {
                Builder.this.login = login;
                return new Builder3();
            }
        }

        /** builderThree. */
        public class Builder3 {

            /** private constructor. */
            private Builder3() {

            }

            /** address.
             * @return last builder.
             */
            @NotNull
            public BuilderEnd address(@SuppressWarnings("hiding") @NotNull final PappAddressDTO address) {
                Builder.this.address = address;
                return new BuilderEnd();
            }
        }

        /** last builder.
         * <br>There are also some provided methods, which can only be called on
         * <em>the</em> last builder (and not on one of the previous ones). This
         * is to enforce that e.g. a method {@link BuilderEnd#company(String)}
         * can only be called when explicit values for {@code lastName} and
         * {@code address} are set. */
        public class BuilderEnd {

            /** private constructor. */
            private BuilderEnd() {

            }

            /** Sets the company (nullable). */
            @NotNull
            public BuilderEnd company(@Nullable final String company) {
                Builder.this.company = company;
                // Every step returns a fresh wrapper over the same outer builder, so all values
                // accumulate in that shared builder state.
                return new BuilderEnd();
            }

            /** Sets the phone number (nullable). */
            @NotNull
            public BuilderEnd phone(@Nullable final String phone) {
                Builder.this.phoneNumber = phone;
                return new BuilderEnd();
            }

            /** Sets the fax number (nullable). */
            @NotNull
            public BuilderEnd fax(@Nullable final String fax) {
                Builder.this.faxNumber = fax;
                return new BuilderEnd();
            }

            /** Sets the mail address (nullable). */
            @NotNull
            public BuilderEnd mail(@Nullable final String mail) {
                Builder.this.mail = mail;
                return new BuilderEnd();
            }

            /** Sets the title (nullable). */
            @NotNull
            public BuilderEnd title(@Nullable final String title) {
                Builder.this.title = title;
                return new BuilderEnd();
            }

			/** Sets the password (nullable). */
			@NotNull
			public BuilderEnd password(@Nullable final String password) {
                Builder.this.password = password;
                return new BuilderEnd();
            }

            /** Sets the apns token (nullable). */
            @NotNull
            public BuilderEnd apnsToken(@Nullable final String apnsToken) {
                Builder.this.apnsToken = apnsToken;
                return new BuilderEnd();
			}

			/** Sets the fcm token (nullable). */
			@NotNull
			public BuilderEnd fcmToken(@Nullable final String fcmToken) {
				Builder.this.fcmToken = fcmToken;
				return new BuilderEnd();
			}

            /** Sets the app identifier (nullable). */
            @NotNull
            public BuilderEnd appIdentifier(@Nullable final String appIdentifier) {
                Builder.this.appIdentifier = appIdentifier;
                return new BuilderEnd();
            }

            /** Adds a role. */
            @NotNull
            public BuilderEnd addRole(@Nullable final Role role) {
                // A null role is accepted into the builder's set and ends up in the built user's
                // roles.
                Builder.this.roles.add(role);
                return new BuilderEnd();
            }

            /** Replaces the roles; null clears them. */
            @NotNull
            public BuilderEnd roles(@Nullable final Collection<Role> roles) {
                Builder.this.roles.clear();
                if (roles != null) {
                    Builder.this.roles.addAll(roles);
                }
                return new BuilderEnd();
            }

            /** @return the built user. */
            @NotNull
            public PappUserDTO build() {
                // The builder's property set is always empty here because no step fills it, and it
                // is handed over by reference.
                return new PappUserDTO(
                    login,
                    firstName,
                    lastName,
                    title,
                    company,
                    address,
                    pappUserProperties,
                    phoneNumber,
                    faxNumber,
                    mail,
                    roles,
                    password,
					fcmToken,
					apnsToken,
					appIdentifier);
            }
        }
    }

    /** Property names of {@link PappUserDTO}. */
    public enum Property {
        IDENTIFIER(PappUserDTO.Property.IDENTIFIER_JSON),
        CREATED_AT(PappUserDTO.Property.CREATED_AT_JSON),
        UPDATED_AT(PappUserDTO.Property.UPDATED_AT_JSON),
        VERSION(PappUserDTO.Property.VERSION_JSON),
        COMPANY(PappUserDTO.Property.COMPANY_JSON),
        FIRSTNAME(PappUserDTO.Property.FIRSTNAME_JSON),
        LASTNAME(PappUserDTO.Property.LASTNAME_JSON),
        BIRTHDAY(PappUserDTO.Property.BIRTHDAY_JSON),
        TITLE(PappUserDTO.Property.TITLE_JSON),
        LOGIN(PappUserDTO.Property.LOGIN_JSON),
        ADDRESS(PappUserDTO.Property.ADDRESS_JSON),
        PAPP_USER_PROPERTIES(PappUserDTO.Property.PAPP_USER_PROPERTIES_JSON),
        PHONE_NUMBER(PappUserDTO.Property.PHONE_NUMBER_JSON),
        FAX_NUMBER(PappUserDTO.Property.FAX_NUMBER_JSON),
        EMAIL(PappUserDTO.Property.EMAIL_JSON),
		ROLES(PappUserDTO.Property.ROLES_JSON),
		PASSWORD(PappUserDTO.Property.PASSWORD_JSON),
		APNS_TOKEN(PappUserDTO.Property.APNS_TOKEN_JSON),
		FCM_TOKEN(PappUserDTO.Property.FCM_TOKEN_JSON),
        APP_IDENTIFIER(PappUserDTO.Property.APP_IDENTIFIER_JSON);

        /*
         * ###########################################
         * 
         * Constants
         *
         * #########################################
         */

        private static final String IDENTIFIER_JSON = "identifier"; //$NON-NLS-1$
        private static final String CREATED_AT_JSON = "createdAt"; //$NON-NLS-1$
        private static final String UPDATED_AT_JSON = "updatedAt"; //$NON-NLS-1$
        private static final String VERSION_JSON = "version"; //$NON-NLS-1$
		private static final String COMPANY_JSON = "company"; //$NON-NLS-1$
		private static final String FIRSTNAME_JSON = "firstName"; //$NON-NLS-1$
		private static final String LASTNAME_JSON = "lastName"; //$NON-NLS-1$
		private static final String BIRTHDAY_JSON = "birthday"; //$NON-NLS-1$
		private static final String TITLE_JSON = "title"; //$NON-NLS-1$
		private static final String LOGIN_JSON = "login"; //$NON-NLS-1$
        private static final String ADDRESS_JSON = "address"; //$NON-NLS-1$
		private static final String PAPP_USER_PROPERTIES_JSON = "pappUserProperties"; //$NON-NLS-1$
		private static final String PHONE_NUMBER_JSON = "phoneNumber"; //$NON-NLS-1$
		private static final String FAX_NUMBER_JSON = "faxNumber"; //$NON-NLS-1$
		private static final String EMAIL_JSON = "mail"; //$NON-NLS-1$
		private static final String ROLES_JSON = "roles"; //$NON-NLS-1$
		private static final String PASSWORD_JSON = "password"; //$NON-NLS-1$
		private static final String APNS_TOKEN_JSON = "apnsToken"; //$NON-NLS-1$
		private static final String FCM_TOKEN_JSON = "fcmToken"; //$NON-NLS-1$
        private static final String APP_IDENTIFIER_JSON = "appIdentifier"; //$NON-NLS-1$

        /** string representation. */
        @NotNull private final String property;

        /** Standard constructor.
         * @param val String that represents this enum.
         */
        Property(final @NotNull String val) {
            // This name is the key used in the map constructor, so changing a constant changes
            // what input is accepted.
            property = val;
        }

        @Override
        @NotNull
        public String toString() {
            return property;
        }
    }

	public Optional<String> getApnsToken() {
		return Optional.ofNullable(apnsToken);
	}

	public Optional<String> getFcmToken() {
		return Optional.ofNullable(fcmToken);
	}

    public Optional<String> getAppIdentifier() {
        return Optional.ofNullable(appIdentifier);
    }
}
