/*
 * Checks that an attachment DTO survives a JSON write and read through the project's mapper with
 * its identifier, update time and header bytes intact. It also checks that an attachment header
 * built with a known key and a free-text key returns each value by key.
 */
package de.galvefen.model.messages.attachment;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.galvefen.JsonMapper;

import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class AttachmentDTOTest {

    private final ObjectMapper mapper = JsonMapper.create();

    @Test
    void attachmentTravelsAsJsonAndItsHeaderNamesTheFile() throws Exception {
        final AttachmentDTO attachment = new AttachmentDTO(UUID.randomUUID(), new byte[] {1, 2, 3});
        final AttachmentDTO read = mapper.readValue(mapper.writeValueAsString(attachment), AttachmentDTO.class);
        assertEquals(attachment.getIdentifier(), read.getIdentifier());
        // Only the instant in milliseconds is compared, so the check does not depend on how the
        // timestamp object is rebuilt when read.
        assertEquals(attachment.getUpdatedAt().getMillis(), read.getUpdatedAt().getMillis());
        assertArrayEquals(new byte[] {1, 2, 3}, read.getHeader());

        final AttachmentHeader header = AttachmentHeader.builder()
                .addMetadata(KnownAttachmentMetadata.FILE_NAME, "scan.pdf")
                .addMetadata("pages", "2")
                .build();
        assertEquals(Optional.of("scan.pdf"), header.getMetadata(KnownAttachmentMetadata.FILE_NAME));
        // The known file-name entry is also found under the plain text key "filename".
        assertEquals(Optional.of("scan.pdf"), header.getMetadata("filename"));
        assertEquals(Optional.of("2"), header.getMetadata("pages"));
    }
}
