/*
 * Models a message for transport: a receiver id, a header and a body held as byte arrays, a set of
 * attachment ids, an expiration time, a schema version, and encrypted and pushable flags. Objects
 * come from the full constructor, from the Builder, or from Jackson through the map-based creator,
 * which applies defaults for absent keys. Every constructor path caps the expiration at one month
 * ahead. When the encrypted flag is false, the header bytes can be turned into a PappMessageHeader
 * and back through a ContentXmlConverter; encrypted headers are refused.
 */
package de.galvefen.model.messages;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;

import de.galvefen.common.hateoas.HateoasUtil;
import de.galvefen.model.content.ContentXmlConverter;
import de.galvefen.model.messages.attachment.AttachmentDTO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;
import org.slf4j.LoggerFactory;
import org.springframework.hateoas.core.Relation;

/**
 * This class defines a message that can be transported through the pApp-Network.
 */
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE
)
@Relation( value = "message", collectionRelation = "messages" )
public class PappMessageDTO {
    // Transient so the converter is not serialized
    private final transient ContentXmlConverter contentXmlConverter = new ContentXmlConverter();

    private UUID identifier;

    @NotNull
    private DateTime createdAt = DateTime.now();

    @NotNull
    private DateTime updatedAt = createdAt;

    /**
     * Final, so each constructor must assign it exactly once; the map constructor does so in both
     * branches of its null check.
     */
    private final int schemaVersion;

    private UUID receiverIdentifier;
    /**
     * Jackson writes byte arrays as Base64 text by default, which is why the map constructor
     * Base64-decodes header and body.
     */
    private byte[] header;             //envelope, may be encrypted
    private byte[] body;
    private DateTime expirationTime;

    private Set<UUID> attachmentIds;

    private boolean isEncrypted;
    private boolean isPushable;

    /**
     * Shorthand for the full constructor with createdAt and updatedAt both set to the current
     * time.
     */
    public PappMessageDTO( @NotNull UUID identifier,
                           @NotNull UUID receiverIdentifier,
                           @NotNull byte[] header,
                           @NotNull byte[] body,
                           @NotNull Collection<UUID> attachments,
                           @NotNull DateTime expirationTime,
                           int schemaVersion,
                           boolean isEncrypted,
                           boolean isPushable ) {
        this( identifier, DateTime.now(), DateTime.now(), receiverIdentifier, header, body, attachments, expirationTime,
                schemaVersion, isEncrypted, isPushable );
    }
    /**
     * Full constructor; the expiration time is capped at one month from now.
     */
    public PappMessageDTO( @NotNull UUID identifier,
                           @NotNull DateTime createdAt,
                           @NotNull DateTime updatedAt,
                           @NotNull UUID receiverIdentifier,
                           @NotNull byte[] header,
                           @NotNull byte[] body,
                           @NotNull Collection<UUID> attachments,
                           @NotNull DateTime expirationTime,
                           int schemaVersion,
                           boolean isEncrypted,
                           boolean isPushable) {

        this.identifier = identifier;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.receiverIdentifier = receiverIdentifier; //ID of receiver
        // Example: an expiration 45 days ahead is replaced by now plus one month, while 10 days
        // ahead is kept; past times are not raised.
        if (expirationTime.isAfter(DateTime.now().plusMonths(1))) {
            expirationTime = DateTime.now().plusMonths(1);
        }
        this.expirationTime = expirationTime;
        this.header = header;
        this.body = body;
        // Copies into a new set, so duplicates collapse and later changes to the caller's
        // collection do not reach this message; the header and body arrays, by contrast, are
        // stored as the same references.
        this.attachmentIds =new HashSet<>(attachments);
        this.isEncrypted = isEncrypted;
        this.schemaVersion = schemaVersion;
        this.isPushable = isPushable;
    }

    /**
     * Each key is read through Property. Header and body are required, since a missing key makes
     * the toString call throw NullPointerException; the other keys fall back to defaults.
     */
    @JsonCreator
    public PappMessageDTO( @NotNull Map<String, Object> properties) {
        this.initIdentifier( properties );

        this.setCreatedAt( DateTime.parse( (String) properties.get( Property.CREATED_AT.toString() ) ) );
        this.setUpdatedAt( DateTime.parse( (String) properties.get( Property.UPDATED_AT.toString() ) ) );
        Object receiverIdProperty = properties.get( Property.RECEIVER.toString() );
        // An unparsable receiver id is only logged, leaving receiverIdentifier null.
        if ( receiverIdProperty != null) {
            try {
                this.receiverIdentifier = UUID.fromString( receiverIdProperty.toString());
            }catch(IllegalArgumentException iae){
                LoggerFactory.getLogger( getClass() ).warn( "invalid receiver-id:"+ receiverIdProperty);
            }
        }
        Object schemaVersionProperty = properties.get( Property.SCHEMA_VERSION.toString() );
        if( schemaVersionProperty != null){
            // The value must already be an Integer in the map; another numeric type makes the cast
            // throw ClassCastException.
            this.schemaVersion = (Integer) schemaVersionProperty;
        }
        else{
            // default value
            this.schemaVersion=1;
        }
        Object expirationDateProperty = properties.get( Property.EXPIRATION_TIME.toString());
        // Same one-month cap as the full constructor; when the key is missing, the message lives
        // seven days from now, shorter than the Builder's two-week default.
        if (expirationDateProperty != null){
            this.expirationTime = DateTime.parse( expirationDateProperty.toString() );
            if (this.expirationTime.isAfter(DateTime.now().plusMonths(1))){
                this.expirationTime = DateTime.now().plusMonths(1);
            }
        } else {
            this.expirationTime = DateTime.now().plusDays(7);
        }
        this.header = Base64.getDecoder().decode( properties.get( Property.HEADER.toString() ).toString() );
        this.body = Base64.getDecoder().decode( properties.get( Property.BODY.toString() ).toString() );

        this.attachmentIds = new HashSet<>();
        Object attachmentsProperty = properties.get( Property.ATTACHMENTS.toString() );
        // Anything other than a list, including a missing key, leaves the set empty.
        if( attachmentsProperty instanceof List){
            List<Object> attachments = (List<Object>) attachmentsProperty;
            for ( Object attachmentProperties : attachments ){
                // entries may be whole attachment objects or plain ids
                if (attachmentProperties instanceof Map) {
                    // A nested object is parsed by AttachmentDTO, and only its identifier is kept.
                    AttachmentDTO attachmentDTO = new AttachmentDTO( (Map<String, Object>) attachmentProperties );
                    this.attachmentIds.add( attachmentDTO.getIdentifier() );
                } else if (attachmentProperties instanceof String) {
                    // Blank strings are skipped quietly, malformed ones are logged and skipped,
                    // and entries of any other type are ignored; e.g. a list holding an empty
                    // string, "x" and one valid UUID string yields a set of one id.
                    if( !((String) attachmentProperties).trim().isEmpty() ){
                        try{
                            this.attachmentIds.add( UUID.fromString( attachmentProperties.toString() ) );
                        }catch(IllegalArgumentException iae){
                            LoggerFactory.getLogger( getClass() ).warn( "Invalid attachmentIds {}. -> Ignore", attachmentProperties);
                        }
                    }
                }
            }
        }
        // A missing flag counts as encrypted, so getMessageHeader throws for such a message; a
        // non-Boolean value for either flag makes the cast throw ClassCastException.
        Boolean encryptedProperty = (Boolean) properties.get(Property.IS_ENCRYPTED.toString());
        if ( encryptedProperty != null){
            this.isEncrypted = encryptedProperty;
        }else{
            // default true
            this.isEncrypted = true;
        }
        Boolean isPushableProperty = (Boolean) properties.get(Property.IS_PUSHABLE.toString());
        if ( isPushableProperty != null){
            this.isPushable = isPushableProperty;
        }else{
            // default false
            this.isPushable = false;
        }
    }

    public void setIdentifier( @NotNull UUID identifier ) {
        this.identifier = identifier;
    }


    /**
     * An explicit identifier key is tried first, then HateoasUtil.parseIdentifier; if neither
     * yields one, identifier stays null, because this class has no random default.
     */
    private void initIdentifier( @NotNull Map<String, Object> properties ) {
        String identifierString = (String) properties.get( Property.IDENTIFIER.toString() );
        if ( identifierString != null ) {
            this.identifier = UUID.fromString( identifierString );
        } else {
            HateoasUtil.parseIdentifier( properties ).ifPresent( ( s ) -> {
                this.identifier = UUID.fromString( s );
            } );
        }
    }

    public void setCreatedAt( @NotNull DateTime dateTime ) {
        this.createdAt = dateTime;
    }

    @NotNull
    public DateTime getCreatedAt() {
        return this.createdAt;
    }

    @NotNull
    public DateTime getUpdatedAt() {
        return this.updatedAt;
    }

    public void setUpdatedAt( @NotNull DateTime dateTime ) {
        this.updatedAt = dateTime;
    }

    @NotNull
    public UUID getIdentifier() {
        return this.identifier;
    }

    /**
     * Returns the capped value; the getter name differs from the expirationTime key.
     */
    @NotNull
    public DateTime getExpirationDate() {
        return this.expirationTime;
    }

    @NotNull
    public UUID getReceiverIdentifier() {
        return this.receiverIdentifier;
    }

    @NotNull
    public byte[] getHeader() {
        return this.header;
    }

    @NotNull
    public byte[] getBody() {
        return this.body;
    }


    public void setBody(@NotNull byte[] body){
        this.body = body;
    }

    @NotNull
    public Set<UUID> getAttachmentIds() {
        // Returns the held set itself, so changes by the caller alter this message.
        return this.attachmentIds;
    }

    public void setAttachmentIds( @NotNull Set<UUID> ids) {
        // retainAll instead of clear, so that handing back the held set itself keeps its ids.
        this.attachmentIds.retainAll( ids );
        // With held {a, b} and ids {b, c}, retainAll leaves {b} and addAll gives {b, c}, so the
        // held set ends up equal to ids.
        this.attachmentIds.addAll( ids );
    }

    public void setAttachments( @NotNull Collection<AttachmentDTO> attachmentDTOS ) {
        // Replaces the set with a new one built from the attachments' identifiers; an empty
        // collection gives an empty set.
        this.attachmentIds = attachmentDTOS
                .stream()
                .map( AttachmentDTO::getIdentifier )
                .collect( Collectors.toSet() );
    }

    @NotNull
    public PappMessageHeader getMessageHeader() {
        // An encrypted header cannot be parsed
        if( isEncrypted() ) {
            throw new IllegalStateException( "Cannot access enveloped content of encrypted message. Decrypt message first" );
        }
        // The header bytes are read back by the converter as a PappMessageHeader.
        return contentXmlConverter.read( PappMessageHeader.class, new ByteArrayInputStream( this.header ) );
    }

    /**
     * Replaces the header bytes with the converter's output for the given header; the encrypted
     * flag is not changed, so the bytes are stored as plain output.
     */
    public void setMessageHeader( @NotNull PappMessageHeader pappMessageHeader ) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        contentXmlConverter.write( bos, pappMessageHeader );
        this.header = bos.toByteArray();
    }

    /**
     * Fixed at construction, since no setter exists; Builder messages always start unencrypted.
     */
    public boolean isEncrypted() {
        return isEncrypted;
    }

    /**
     * true if pappMessage can be transfered over a push-connection
     */
    public boolean isPushable() {
        return isPushable;
    }

    @NotNull
    public static Builder builder() {
        return new Builder();
    }

    public int getSchemaVersion(){
        return this.schemaVersion;
    }

    /**
     * Collects the values for a new outgoing message; receiver, header and body have no defaults
     * and stay null if never set.
     */
    public static class Builder{
        private UUID receiver;
        private PappMessageHeader header;
        private byte[] content;
        /**
         * Defaults are no attachments and an expiration two weeks after the builder was created,
         * not after build runs; that stays under the one-month cap unless replaced.
         */
        private Collection<UUID> attachments = Collections.emptyList();
        //default lifetime of a pAppMessage
        private DateTime expirationDate = DateTime.now().plusWeeks(2);
        private boolean isPushable = false;


        private Builder(){
        }

        @NotNull
        public Builder receive(@NotNull UUID receiver){
            this.receiver=receiver;
            return this;
        }

        @NotNull
        public Builder header(@NotNull PappMessageHeader header){
            this.header=header;
            return this;
        }

        @NotNull
        public Builder body(@NotNull byte[] content){
            this.content = content;
            return this;
        }

        @NotNull
        public Builder expirationDateTime(@NotNull DateTime expirationDate){
            this.expirationDate=expirationDate;
            return this;
        }

        @NotNull
        public Builder attachments(@NotNull Collection<UUID> attachments){
            this.attachments = attachments;
            return this;
        }

        @NotNull
        public Builder isPushable(boolean isPushable){
            this.isPushable = isPushable;
            return this;
        }

        @NotNull
        public PappMessageDTO build(){
            // Builder messages are always unencrypted, at schema version 1, and start with an
            // empty header that is filled in straight away. The result is an anonymous subclass,
            // so getClass() does not return PappMessageDTO.class.
            return new PappMessageDTO(
                    UUID.randomUUID(),
                    receiver,
                    new byte[0],
                    content,
                    attachments,
                    expirationDate,
                    1,
                    false,
                    isPushable
            ) {
                {
                    // Runs in the anonymous subclass's instance initializer, after the full
                    // constructor and the converter field are set, so the header written by
                    // setMessageHeader replaces the empty array passed in.
                    setMessageHeader( Builder.this.header );
                }
            };
        }

    }

    /**
     * This enum defines all properties that a message document can / must posses.
     */
    public enum Property {
        /**
         * Each string matches the name of the field it belongs to, so the keys Jackson writes from
         * the fields are the keys the map constructor reads.
         */
        IDENTIFIER ("identifier"),
        CREATED_AT ("createdAt"),
        UPDATED_AT ("updatedAt"),
        EXPIRATION_TIME ("expirationTime"),
        RECEIVER ("receiverIdentifier"),
        SCHEMA_VERSION ("schemaVersion"),
        HEADER ("header"),
        BODY ("body"),
        ATTACHMENTS ("attachmentIds"),
        IS_ENCRYPTED ("isEncrypted"),
        IS_PUSHABLE ("isPushable"),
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
