/*
 * Tests PappMessageDTO as a server sees it: built with its builder, written to JSON and read back,
 * sometimes after fields are edited in the JSON tree. It covers the typed header and its metadata,
 * and how an encrypted message refuses to give its header. It also covers the defaults for missing
 * fields, the one-month cap on expiry, the forms from which attachment ids are read, and how the
 * attachment setters treat the id set.
 */
package de.galvefen.model.messages;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import de.galvefen.JsonMapper;
import de.galvefen.model.content.TextMessage;
import de.galvefen.model.messages.attachment.AttachmentDTO;
import de.galvefen.model.messages.metadata.KnownMetadata;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.joda.time.DateTime;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PappMessageDTOTest {

    private final ObjectMapper mapper = JsonMapper.create();

    /**
     * This one UUID serves as the sender, as EMPLOYEE metadata, and later as a transaction code.
     */
    private final UUID sender = UUID.randomUUID();

    /**
     * The attachment ids come in as varargs, so a call without arguments gives a message with no
     * attachments. The nounce is set both as metadata and through nounce().
     */
    private PappMessageDTO builtMessage(UUID... attachments) {
        return PappMessageDTO.builder()
                .receive(UUID.randomUUID())
                .header(PappMessageHeader.builder().sender(sender)
                        .addMetadata(KnownMetadata.TYPE, TextMessage.class)
                        .addMetadata(KnownMetadata.EMPLOYEE, sender)
                        .addMetadata(KnownMetadata.NOUNCE, "n-1")
                        .nounce("n-1")
                        .build())
                .body("Hello".getBytes(StandardCharsets.UTF_8))
                .attachments(List.of(attachments))
                .isPushable(true)
                .build();
    }

    // Read back from text, as a server receives it: a tree made in memory would hold binary nodes.
    private ObjectNode jsonOf(Object value) throws Exception {
        return (ObjectNode) mapper.readTree(mapper.writeValueAsString(value));
    }

    /**
     * Reads from the tree's JSON text, the same path a request body would take.
     */
    private PappMessageDTO read(ObjectNode tree) throws Exception {
        return mapper.readValue(tree.toString(), PappMessageDTO.class);
    }

    @Test
    void messageTravelsAsJson() throws Exception {
        final UUID attachment = UUID.randomUUID();
        final PappMessageDTO message = builtMessage(attachment);

        final String json = mapper.writeValueAsString(message);
        // Jackson writes the byte[] body as Base64 text.
        assertEquals("SGVsbG8=", mapper.readTree(json).get("body").asText());

        final PappMessageDTO read = mapper.readValue(json, PappMessageDTO.class);
        assertEquals(message.getIdentifier(), read.getIdentifier());
        assertEquals(message.getReceiverIdentifier(), read.getReceiverIdentifier());
        // Instants are compared as milliseconds, so a different zone on the read DateTime doesn't
        // matter.
        assertEquals(message.getCreatedAt().getMillis(), read.getCreatedAt().getMillis());
        assertEquals(message.getExpirationDate().getMillis(), read.getExpirationDate().getMillis());
        // The header travels as a byte array, so the arrays are compared by content.
        assertArrayEquals(message.getHeader(), read.getHeader());
        assertArrayEquals(message.getBody(), read.getBody());
        // The attachment ids come back as a set of the one UUID.
        assertEquals(Set.of(attachment), read.getAttachmentIds());
        assertFalse(read.isEncrypted());
        assertTrue(read.isPushable());
        // A built message is not encrypted, is pushable as set, and has schema version 1.
        assertEquals(1, read.getSchemaVersion());
        // The typed header is parsed back from the header bytes.
        assertEquals(sender, read.getMessageHeader().getSenderId());
    }

    @Test
    void builtMessageCarriesItsTypedHeader() {
        final PappMessageHeader header = builtMessage().getMessageHeader();
        assertEquals(sender, header.getSenderId());
        assertEquals(Optional.of("n-1"), header.getNounce());
        // TYPE is read back as a Class and EMPLOYEE as a UUID, each with the type it was stored
        // with.
        assertEquals(Optional.of(TextMessage.class), header.getMetadata(KnownMetadata.TYPE));
        assertEquals(Optional.of(sender), header.getMetadata(KnownMetadata.EMPLOYEE));
        assertEquals(Optional.of("n-1"), header.getMetadata(KnownMetadata.NOUNCE));
        // A key that was never added gives an empty Optional.
        assertEquals(Optional.empty(), header.getMetadata(KnownMetadata.TRANSACTION_CODE));
        // The three stored keys appear by their lowercase names; TRANSACTION_CODE is absent.
        assertEquals(Set.of("type", "employee", "nounce"), header.getMetadataKeys());

        final UUID otherSender = UUID.randomUUID();
        final PappMessageDTO message = builtMessage();
        // setMessageHeader replaces the whole header, so the old metadata is gone.
        message.setMessageHeader(PappMessageHeader.builder().sender(otherSender)
                .addMetadata(KnownMetadata.TRANSACTION_CODE, sender).build());
        assertEquals(otherSender, message.getMessageHeader().getSenderId());
        assertEquals(Optional.of(sender), message.getMessageHeader().getMetadata(KnownMetadata.TRANSACTION_CODE));
    }

    @Test
    void encryptedMessageRefusesItsHeader() throws Exception {
        final ObjectNode tree = jsonOf(builtMessage());
        tree.remove("isEncrypted");
        // Without the flag a message counts as encrypted.
        final PappMessageDTO read = read(tree);
        assertTrue(read.isEncrypted());
        // Because the message counts as encrypted, asking for its header throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, read::getMessageHeader);
    }

    @Test
    void missingValuesTakeTheirDefaultsAndTheIdentifierComesFromTheSelfLink() throws Exception {
        final UUID identifier = UUID.randomUUID();
        // The JSON has only a self link, timestamps, an invalid receiver id, an empty header and a
        // body. Every other field must take its default.
        final PappMessageDTO read = mapper.readValue("{"
                + "\"_links\":{\"self\":{\"href\":\"https://server.example/messages/" + identifier + "\"}},"
                + "\"createdAt\":\"2026-01-01T10:00:00.000Z\",\"updatedAt\":\"2026-01-02T10:00:00.000Z\","
                + "\"receiverIdentifier\":\"not-a-uuid\",\"header\":\"\",\"body\":\"SGVsbG8=\"}", PappMessageDTO.class);
        assertEquals(identifier, read.getIdentifier());
        assertEquals(1, read.getSchemaVersion());
        assertTrue(read.isEncrypted());
        assertFalse(read.isPushable());
        // A receiver id that isn't a UUID gives null instead of an error.
        assertNull(read.getReceiverIdentifier());
        assertTrue(read.getAttachmentIds().isEmpty());
        // With no expiry given, it defaults to about seven days from now; 60,000 ms allows one
        // minute of drift.
        final long sevenDays = DateTime.now().plusDays(7).getMillis();
        assertTrue(Math.abs(read.getExpirationDate().getMillis() - sevenDays) < 60_000);
    }

    @Test
    void expirationIsCappedAtOneMonth() throws Exception {
        final ObjectNode tree = jsonOf(builtMessage());
        // An expiry three months ahead is cut to one month, both when read from JSON and when set
        // through the builder.
        tree.put("expirationTime", DateTime.now().plusMonths(3).toString());
        final long oneMonth = DateTime.now().plusMonths(1).getMillis();
        assertTrue(Math.abs(read(tree).getExpirationDate().getMillis() - oneMonth) < 60_000);

        final PappMessageDTO built = PappMessageDTO.builder().receive(UUID.randomUUID())
                .header(PappMessageHeader.builder().sender(sender).build())
                .body(new byte[0]).expirationDateTime(DateTime.now().plusYears(1)).build();
        assertTrue(Math.abs(built.getExpirationDate().getMillis() - oneMonth) < 60_000);
    }

    @Test
    void attachmentIdsAreReadFromObjectsAndStrings() throws Exception {
        final UUID fromObject = UUID.randomUUID();
        final UUID fromString = UUID.randomUUID();
        final ObjectNode tree = jsonOf(builtMessage());
        // The list mixes an attachment object, whose id is used, a UUID string, a blank string and
        // text that isn't a UUID.
        tree.set("attachmentIds", mapper.valueToTree(List.of(
                jsonOf(new AttachmentDTO(fromObject, new byte[] {1, 2})),
                fromString.toString(), "  ", "not-a-uuid")));
        // The blank and invalid entries are skipped without an error, so two ids remain.
        assertEquals(Set.of(fromObject, fromString), read(tree).getAttachmentIds());
    }

    @Test
    void attachmentSettersReplaceTheIds() {
        final UUID first = UUID.randomUUID();
        final UUID second = UUID.randomUUID();
        final PappMessageDTO message = builtMessage(UUID.randomUUID());
        // Keeps the set the getter returned, to see which setter changes it.
        final Set<UUID> held = message.getAttachmentIds();
        message.setAttachmentIds(Set.of(first));
        // setAttachmentIds changed that same set in place.
        assertEquals(Set.of(first), held);
        message.setAttachments(List.of(new AttachmentDTO(second, new byte[0]), new AttachmentDTO(first, new byte[0])));
        // setAttachments takes the id of each attachment, in any order.
        assertEquals(Set.of(first, second), message.getAttachmentIds());
        // The earlier set keeps only the first id, so the message now holds a different set.
        assertEquals(Set.of(first), held);
        // The message's own set handed back keeps its ids.
        message.setAttachmentIds(message.getAttachmentIds());
        // Both ids remain, so passing the message's own set doesn't empty it.
        assertEquals(Set.of(first, second), message.getAttachmentIds());
    }
}
