/*
 * Runs one message from sender to receiver in a single process, with both sides using freshly made
 * RSA key pairs. The sender builds a plain text message, encrypts it for the receiver's public
 * key, and passes its own certificate and key pair. It then writes the message to JSON. The
 * receiver reads that JSON back into a new object, verifies it, decrypts it and prints the body,
 * header fields and library version. Each step uses only the output of the step before it, so the
 * calls must run in this order.
 */
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.joda.JodaModule;

import de.galvefen.common.Version;
import de.galvefen.model.ServerSharedHeaderData;
import de.galvefen.model.content.TextMessage;
import de.galvefen.model.messages.PappMessageDTO;
import de.galvefen.model.messages.PappMessageHeader;
import de.galvefen.model.messages.metadata.KnownMetadata;
import de.galvefen.model.util.PappMessageEncryptionTool;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.UUID;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * What a sending app and a receiving app do with the library: build, encrypt, send as JSON,
 * receive, verify and decrypt a message.
 */
public class MessageExample {

    public static void main(String[] args) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 2048-bit keys; both pairs come from the same generator, so they share this size.
        generator.initialize(2048);
        KeyPair sender = generator.generateKeyPair();
        KeyPair receiver = generator.generateKeyPair();
        X500Name name = new X500Name("CN=Praxis Berg");
        // The certificate is self-signed: subject and issuer are the same name, the serial is 1,
        // and it is signed with the sender's own private key. It is valid from now until now plus
        // 86,400,000 ms, which is 24 × 60 × 60 × 1000, so one day.
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                name, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86_400_000L), name, sender.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(sender.getPrivate())));

        // The receiver and sender ids and the transaction code are random UUIDs. TYPE holds a
        // Class and TRANSACTION_CODE a UUID, which is how the metadata is read back below.
        PappMessageDTO message = PappMessageDTO.builder()
                .receive(UUID.randomUUID())
                .header(PappMessageHeader.builder().sender(UUID.randomUUID())
                        .addMetadata(KnownMetadata.TYPE, TextMessage.class)
                        .addMetadata(KnownMetadata.TRANSACTION_CODE, UUID.randomUUID())
                        .build())
                .body("Your prescription is ready for pick-up.".getBytes(StandardCharsets.UTF_8))
                .build();
        // The receiver's public key and the sender's certificate and key pair go in; the result is
        // a separate DTO, and the plain message is not used after this.
        PappMessageDTO encrypted = PappMessageEncryptionTool.encryptMessage(message, receiver.getPublic(), certificate, sender);

        // Same Joda and text-date setup as the tests' mapper, but unknown JSON properties still
        // make reading fail, because that Jackson default is left on.
        ObjectMapper mapper = new ObjectMapper().registerModule(new JodaModule())
                .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
        String json = mapper.writeValueAsString(encrypted);
        // Reading the JSON into a new object stands for the receiving side; everything after this
        // uses only the read copy.
        PappMessageDTO received = mapper.readValue(json, PappMessageDTO.class);

        System.out.println("JSON sent: " + json.length() + " characters, encrypted: " + received.isEncrypted());
        // Verification needs the receiver's private key and the sender's public key, so it runs
        // before decryption, on the message as received.
        System.out.println("verified: " + PappMessageEncryptionTool.verifyMessage(received, receiver.getPrivate(), sender.getPublic()));
        PappMessageDTO decrypted = PappMessageEncryptionTool.decryptMessage(received, receiver.getPrivate());
        // The header is taken from the decrypted message, because getMessageHeader throws
        // IllegalStateException on a message still marked as encrypted.
        PappMessageHeader header = decrypted.getMessageHeader();
        System.out.println("body: " + new String(decrypted.getBody(), StandardCharsets.UTF_8));
        System.out.println("sender: " + header.getSenderId());
        // The TYPE entry is a Class, printed by its simple name; "-" stands in when the entry is
        // missing.
        System.out.println("type: " + header.getMetadata(KnownMetadata.TYPE).map(Class::getSimpleName).orElse("-"));
        System.out.println("transaction: " + header.getMetadata(KnownMetadata.TRANSACTION_CODE).orElse(null));
        // When the build time is unknown, for example when no manifest is present, getBuildTime is
        // empty and "-" is printed instead.
        System.out.println(Version.getTitle() + " " + Version.getValue() + ", built "
                + Version.getBuildTime().map(Object::toString).orElse("-"));
        System.out.println(ServerSharedHeaderData.SERVER_VERSION_KEY + ": " + ServerSharedHeaderData.SERVER_VERSION_KEY.getDefaultValue());
    }
}
