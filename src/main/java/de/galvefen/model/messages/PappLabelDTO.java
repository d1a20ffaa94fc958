/*
 * Models a text label attached to one message, with its own identifier, version counter and
 * creation and update timestamps. Jackson writes the fields directly; reading goes through the
 * map-based creator, which restores identity and timestamps, parses the version and rebuilds the
 * nested message with the PappMessageDTO map constructor. Keys on both sides come from the
 * Property enum, whose strings match the field names.
 */
package de.galvefen.model.messages;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;

import de.galvefen.common.architecture.Auditable;
import de.galvefen.common.architecture.Identifiable;
import de.galvefen.common.architecture.Versionable;
import de.galvefen.common.hateoas.HateoasUtil;
import de.galvefen.model.util.PropertyUtilities;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.springframework.hateoas.core.Relation;

/**
 * This class defines a label attached to a message of the pApp-Network.
 */
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE
)
@Relation( value = "label", collectionRelation = "labels" )
public class PappLabelDTO implements Identifiable, Auditable, Versionable {

    /**
     * Each new instance gets a random id, which the deserializing constructors overwrite when the
     * input supplies one.
     */
    @NotNull
    private UUID identifier = UUID.randomUUID();
    private Integer version = 0;
    /**
     * Must stay declared before updatedAt, whose initializer copies it, so a new label starts with
     * both timestamps equal.
     */
    private DateTime createdAt = DateTime.now( DateTimeZone.UTC );
    private DateTime updatedAt = createdAt;

    private PappMessageDTO message;
    private String label;


    public PappLabelDTO() {
    }

    public PappLabelDTO( @NotNull PappMessageDTO message, @NotNull String label ) {
        this.message = message;
        this.label = label;
    }

    /**
     * use only for de-serialization
     */
    public PappLabelDTO( @NotNull UUID identifier,
                         @NotNull PappMessageDTO message,
                         @NotNull String label,
                         @NotNull DateTime createdAt,
                         @NotNull DateTime updatedAt,
                         @NotNull Integer version) {
        this.identifier = identifier;
        this.message = message;
        this.label = label;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.version = version;
    }

    /**
     * Field initializers run first, so anything the map lacks keeps its default, such as the
     * random id or version 0. The version is read as a string, e.g. "3" becomes 3, and a
     * non-numeric value makes Integer.valueOf throw. A missing label stays null, and the message
     * is rebuilt only when it is a nested JSON object; any other value leaves it null.
     */
    @JsonCreator
    public PappLabelDTO( @NotNull Map<String, Object> properties ) {
        this.initIdentifier( properties );
        this.setCreatedAt( DateTime.parse( (String) properties.get( Property.CREATED_AT.toString() ) ) );
        this.setUpdatedAt( DateTime.parse( (String) properties.get( Property.UPDATED_AT.toString() ) ) );
        PropertyUtilities.readStringProperty( Property.VERSION.toString(), properties ).map( Integer::valueOf ).ifPresent( this::setVersion );

        this.label = PropertyUtilities.readStringProperty( Property.LABEL.toString(), properties ).orElse( null );

        Object messageProperty = properties.get( Property.MESSAGE.toString() );
        if( messageProperty instanceof Map){
            this.message = new PappMessageDTO( (Map<String, Object>) messageProperty );
        }
    }

    /**
     * An explicit identifier key wins; otherwise HateoasUtil.parseIdentifier is asked to find one
     * in the map, and if that yields nothing the current id is kept. A malformed UUID string makes
     * UUID.fromString throw IllegalArgumentException.
     */
    public void initIdentifier( @NotNull Map<String, Object> properties ) {
        String identifierString = (String) properties.get( Property.IDENTIFIER.toString() );
        if ( identifierString != null ) {
            this.setIdentifier( UUID.fromString( identifierString ) );
        } else {
            Optional<String> identifierStringFromLinks = HateoasUtil.parseIdentifier( properties );
            identifierStringFromLinks.ifPresent( ( s ) -> this.setIdentifier( UUID.fromString( s ) ) );
        }
    }

    @Override
    @NotNull
    public UUID getIdentifier() {
        return this.identifier;
    }


    public void setIdentifier( @NotNull UUID identifier ) {
        this.identifier = identifier;
    }

    @Override
    @NotNull
    public Integer getVersion() {
        return this.version;
    }

    public void setVersion( @NotNull Integer version ) {
        this.version = version;
    }

    @Override
    @NotNull
    public DateTime getCreatedAt() {
        return this.createdAt;
    }


    public void setCreatedAt( @NotNull DateTime dateTime ) {
        this.createdAt = dateTime;
    }

    @Override
    @NotNull
    public DateTime getUpdatedAt() {
        return this.updatedAt;
    }

    public void setUpdatedAt( @NotNull DateTime dateTime ) {
        this.updatedAt = dateTime;
    }

    /**
     * Moves only updatedAt to the current UTC time; version and createdAt are untouched.
     */
    @Override
    public void touch() {
        this.updatedAt = DateTime.now( DateTimeZone.UTC );
    }

    @NotNull
    public PappMessageDTO getMessage() {
        return this.message;
    }

    public void setMessage( @NotNull PappMessageDTO message ) {
        this.message = message;
    }

    @NotNull
    public String getLabel() {
        return this.label;
    }

    public void setLabel( @NotNull String label ) {
        this.label = label;
    }

    //****************** everything below this comment: Enums ************************

    public enum Link {
        /**
         * the associated Links
         */
        Message ("messageTopLevel"),
        ;
        /**
         * Holds the link relation name that toString returns for each constant.
         */
        private final String link;

        Link(@NotNull String value) {
            this.link = value;
        }

        @Override
        public String toString() {
            return this.link;
        }
    }

    /**
     * This enum defines all properties that a label document can / must possess.
     */
    public enum Property {
        /**
         * Each string is both a JSON key read by the map constructor and the name of the matching
         * field, so written and read documents use the same keys.
         */
        IDENTIFIER("identifier"),
        CREATED_AT ("createdAt"),
        UPDATED_AT ("updatedAt"),
        VERSION ("version"),
        MESSAGE ("message"),
        LABEL ("label"),

        ;
        private final String property;

        Property(@NotNull String value ) {
            this.property = value;
        }

        @Override
        @NotNull
        public String toString() {
            return this.property;
        }
    }

}
