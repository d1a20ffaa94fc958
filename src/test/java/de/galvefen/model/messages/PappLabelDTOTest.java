/*
 * Round-trips a PappLabelDTO, which wraps a message with a label text and a version, through the
 * shared test mapper. The test also reads a label whose message field is only an id string.
 */
package de.galvefen.model.messages;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.galvefen.JsonMapper;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class PappLabelDTOTest {

    private final ObjectMapper mapper = JsonMapper.create();

    @Test
    void labelTravelsAsJsonWithItsMessage() throws Exception {
        final PappMessageDTO message = PappMessageDTO.builder()
                .receive(UUID.randomUUID())
                .header(PappMessageHeader.builder().sender(UUID.randomUUID()).build())
                .body(new byte[] {7, 8, 9})
                .build();
        // The label holds the whole message, not just its id.
        final PappLabelDTO label = new PappLabelDTO(message, "important");
        // The version is set after construction and must survive the round trip.
        label.setVersion(3);

        final PappLabelDTO read = mapper.readValue(mapper.writeValueAsString(label), PappLabelDTO.class);
        assertEquals(label.getIdentifier(), read.getIdentifier());
        assertEquals("important", read.getLabel());
        assertEquals(3, read.getVersion());
        // Times are compared as milliseconds, so the read DateTime's zone or chronology doesn't
        // matter.
        assertEquals(label.getCreatedAt().getMillis(), read.getCreatedAt().getMillis());
        assertEquals(message.getIdentifier(), read.getMessage().getIdentifier());
        // The nested message keeps its own identifier and body bytes.
        assertArrayEquals(message.getBody(), read.getMessage().getBody());
    }

    @Test
    void labelWithoutTextOrNestedMessageKeepsThemEmpty() throws Exception {
        final UUID identifier = UUID.randomUUID();
        // The identifier comes from the self link "labels/<id>". The message is given only as a
        // UUID string, not an object, and the label text is missing.
        final PappLabelDTO read = mapper.readValue("{\"_links\":{\"self\":{\"href\":\"labels/" + identifier + "\"}},"
                + "\"createdAt\":\"2026-01-01T10:00:00.000Z\",\"updatedAt\":\"2026-01-01T10:00:00.000Z\","
                + "\"message\":\"" + UUID.randomUUID() + "\"}", PappLabelDTO.class);
        assertEquals(identifier, read.getIdentifier());
        // Neither the missing label nor the bare message id is filled in; both stay null.
        assertNull(read.getLabel());
        assertNull(read.getMessage());
    }
}
