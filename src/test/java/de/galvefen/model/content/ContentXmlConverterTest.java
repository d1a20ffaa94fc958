/*
 * Uses ContentXmlConverter to write content objects to XML bytes and read them back. Each class
 * the converter handles is round-tripped once through one shared converter instance. The test also
 * checks that a document with a DOCTYPE is refused, and it runs the converter class as a program
 * in a separate JVM to check that one schema file per handled class is written into the working
 * directory.
 */
package de.galvefen.model.content;

import de.galvefen.common.exceptions.FaultException;
import de.galvefen.model.messages.PappMessageHeader;
import de.galvefen.model.messages.attachment.AttachmentHeader;
import de.galvefen.model.messages.attachment.KnownAttachmentMetadata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ContentXmlConverterTest {

    private final ContentXmlConverter converter = new ContentXmlConverter();

    /**
     * Writes to memory and reads the bytes back as the value's runtime class; getClass gives
     * Class<? extends T>, so the cast is needed to ask read for a T.
     */
    private <T> T roundTrip(T content) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        converter.write(out, content);
        @SuppressWarnings("unchecked")
        final Class<T> type = (Class<T>) content.getClass();
        return converter.read(type, new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    void everyRegisteredClassIsWrittenAndRead() {
        final UUID id = UUID.randomUUID();

        // The last name is null and the birthday is passed as ISO date text.
        final HandshakeRequest request = roundTrip(new HandshakeRequest(id, "Anna", null, "1980-05-17", "MIIC", "hash"));
        assertEquals(id, request.getCouplingId());
        assertEquals(Optional.of("Anna"), request.getFirstname());
        // A null field comes back as an empty Optional, not null.
        assertEquals(Optional.empty(), request.getLastname());
        assertEquals("MIIC", request.getBase64EncodedX509Certificate());
        // The getter name is used exactly as the class declares it.
        assertEquals("hash", request.getaHash());

        assertEquals("b", roundTrip(new HandshakeResponse(id, "b")).getB());
        assertEquals("a", roundTrip(new HandshakeVerificationRequest(id, "a")).getA());
        // The enum value and the coupling UUID both survive the XML form.
        final HandshakeVerificationResult result = roundTrip(new HandshakeVerificationResult(id, HandshakeResult.DECLINED));
        assertEquals(HandshakeResult.DECLINED, result.getType());
        assertEquals(id, result.getCouplingId());

        final ImpfCertificate certificate = roundTrip(new ImpfCertificate(CertificateType.IBM, "HC1:abc"));
        assertEquals(CertificateType.IBM, certificate.getType());
        assertEquals("HC1:abc", certificate.getCode());

        // The header here is built with a plain string metadata map, not the typed builder.
        final PappMessageHeader header = roundTrip(new PappMessageHeader(id, "n", Map.of("type", "text")));
        assertEquals(id, header.getSenderId());
        assertEquals(Optional.of("n"), header.getNounce());
        assertEquals(Map.of("type", "text"), header.getMetaData());

        // A null detail reads back as an empty Optional.
        final MessageAcknowledgement ack = roundTrip(new MessageAcknowledgement(id, 200, null));
        assertEquals(id, ack.getMessageId());
        assertEquals(200, ack.getCode());
        assertEquals(Optional.empty(), ack.getDetails());

        // Typed metadata added through the builder must be readable by the same key after the
        // round trip.
        final AttachmentHeader attachmentHeader = roundTrip(
                AttachmentHeader.builder().addMetadata(KnownAttachmentMetadata.FILE_NAME, "scan.pdf").build());
        assertEquals(Optional.of("scan.pdf"), attachmentHeader.getMetadata(KnownAttachmentMetadata.FILE_NAME));
    }

    @Test
    void documentWithADoctypeIsRefused() {
        // The DOCTYPE declares an external entity that the code element refers to.
        final String xml = "<?xml version=\"1.0\"?><!DOCTYPE x [<!ENTITY e SYSTEM \"file:///etc/hostname\">]>"
                + "<ImpfCertificate><type>IBM</type><code>&e;</code></ImpfCertificate>";
        // read throws a FaultException for the document instead of returning a certificate, so the
        // entity's content never reaches a field.
        assertThrows(FaultException.class, () -> converter.read(ImpfCertificate.class,
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    void schemaCommandWritesOneSchemaPerClassIntoItsWorkingDirectory(@TempDir Path dir) throws Exception {
        // Starts a separate JVM from the same java.home with the same class path and runs the
        // converter class's main method in the temporary directory. Its error output is merged
        // with its standard output.
        final Process process = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), ContentXmlConverter.class.getName())
                .directory(dir.toFile()).redirectErrorStream(true).start();
        // waitFor returns false if the process is still running after 60 s, which fails the test
        // instead of hanging it.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue());
        // The directory listing is a stream that holds the directory open, so try-with-resources
        // closes it.
        try (Stream<Path> files = Files.list(dir)) {
            // Exactly eight files, named by simple class name plus .xsd, one for each class in the
            // first test, and nothing else.
            assertEquals(Set.of("HandshakeRequest.xsd", "HandshakeResponse.xsd", "HandshakeVerificationRequest.xsd",
                    "ImpfCertificate.xsd", "HandshakeVerificationResult.xsd", "PappMessageHeader.xsd",
                    "MessageAcknowledgement.xsd", "AttachmentHeader.xsd"),
                    files.map(p -> p.getFileName().toString()).collect(Collectors.toSet()));
        }
        // The schema declares an element named after the class.
        assertTrue(Files.readString(dir.resolve("ImpfCertificate.xsd")).contains("name=\"ImpfCertificate\""));
    }
}
