/*
 * Tests the message encryption tool end to end with RSA keys made once per run: a sender pair with
 * a self-signed certificate, and a receiver pair. Messages are signed by the sender and encrypted
 * for the receiver, then checked against a sender's public key and decrypted with the receiver's
 * private key. Attachment files and headers take the same path through their own methods. Negative
 * cases use the wrong key, a header signed by the receiver, or a body signed by nobody, and expect
 * false or an exception.
 */
package de.galvefen.model.util;

import de.galvefen.common.exceptions.FaultException;
import de.galvefen.model.messages.PappMessageDTO;
import de.galvefen.model.messages.PappMessageHeader;
import de.galvefen.model.messages.attachment.AttachmentHeader;
import de.galvefen.model.messages.attachment.KnownAttachmentMetadata;
import de.galvefen.model.messages.metadata.KnownMetadata;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.joda.time.DateTime;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PappMessageEncryptionToolTest {

	/**
	 * These are static because makeKeys fills them once and every test shares them without
	 * changing them.
	 */
	private static KeyPair sender;
	private static KeyPair receiver;
	private static X509Certificate certificate;

	@BeforeAll
	static void makeKeys() throws Exception {
		// The caller registers no provider: the tool must do so itself.
		assertNull(Security.getProvider("BC"));
		final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		sender = generator.generateKeyPair();
		receiver = generator.generateKeyPair();
		final X500Name name = new X500Name("CN=sender");
		// The certificate is self-signed: issuer and subject are both CN=sender and the serial is
		// 1. It is signed with SHA256withRSA by the sender's own private key and is valid from now
		// for 86_400_000 ms, which is 24 hours.
		certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
				name, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86_400_000L), name, sender.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(sender.getPrivate())));
	}

	@Test
	void messageIsEncryptedVerifiedAndDecrypted() {
		final UUID senderId = UUID.randomUUID();
		final UUID transaction = UUID.randomUUID();
		final PappMessageDTO message = PappMessageDTO.builder()
				.receive(UUID.randomUUID())
				.header(PappMessageHeader.builder().sender(senderId)
						.addMetadata(KnownMetadata.TRANSACTION_CODE, transaction).build())
				.body("Your prescription is ready.".getBytes(StandardCharsets.UTF_8))
				.build();

		// The message is encrypted for the receiver's public key and signed with the sender's key
		// pair, with the sender's certificate attached.
		final PappMessageDTO encrypted = PappMessageEncryptionTool.encryptMessage(
				message, receiver.getPublic(), certificate, sender);
		assertTrue(encrypted.isEncrypted());
		// ISO-8859-1 maps each byte to one character, so any plaintext word left in the encrypted
		// body would show up in this search.
		assertFalse(new String(encrypted.getBody(), StandardCharsets.ISO_8859_1).contains("prescription"));
		// A message already marked encrypted comes back as the very same instance and is not
		// encrypted a second time.
		assertSame(encrypted, PappMessageEncryptionTool.encryptMessage(encrypted, receiver.getPublic(), certificate, sender));

		assertTrue(PappMessageEncryptionTool.verifyMessage(encrypted, receiver.getPrivate(), sender.getPublic()));
		// Checking against the receiver's public key fails, because the receiver's key did not
		// sign this message.
		assertFalse(PappMessageEncryptionTool.verifyMessage(encrypted, receiver.getPrivate(), receiver.getPublic()));

		final PappMessageDTO decrypted = PappMessageEncryptionTool.decryptMessage(encrypted, receiver.getPrivate());
		assertEquals(message.getIdentifier(), decrypted.getIdentifier());
		assertEquals("Your prescription is ready.", new String(decrypted.getBody(), StandardCharsets.UTF_8));
		// The header is restored as well, with the sender id and the transaction metadata equal to
		// the originals.
		assertEquals(senderId, decrypted.getMessageHeader().getSenderId());
		assertEquals(Optional.of(transaction), decrypted.getMessageHeader().getMetadata(KnownMetadata.TRANSACTION_CODE));
	}

	@Test
	void verificationCoversTheHeaderAndNeedsASigner() throws Exception {
		final PappMessageDTO message = PappMessageDTO.builder().receive(UUID.randomUUID())
				.header(PappMessageHeader.builder().sender(UUID.randomUUID()).build()).body(new byte[] {1}).build();
		final PappMessageDTO encrypted = PappMessageEncryptionTool.encryptMessage(message, receiver.getPublic(), certificate, sender);

		// A header signed with another key than the sender's, beside the sender's body.
		final byte[] otherHeader = PappMessageEncryptionTool.signAndEncryptData(message.getHeader(), receiver.getPublic(), receiver, certificate);
		assertFalse(PappMessageEncryptionTool.verifyMessage(
				withContent(encrypted, otherHeader, encrypted.getBody()), receiver.getPrivate(), sender.getPublic()));

		// A body encrypted for the receiver but signed by nobody.
		final CMSEnvelopedDataGenerator envelope = new CMSEnvelopedDataGenerator();
		envelope.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(new byte[] {1}, receiver.getPublic()));
		// A CMSSignedDataGenerator with no signer added yields signed data that has no signature.
		// Its encoding is wrapped in an AES-256-CBC envelope, so the body decrypts but carries
		// nothing to verify.
		final byte[] unsignedBody = envelope.generate(
				new CMSProcessableByteArray(new CMSSignedDataGenerator().generate(new CMSProcessableByteArray(new byte[] {1}), true).getEncoded()),
				new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES256_CBC).build()).getEncoded();
		assertFalse(PappMessageEncryptionTool.verifyMessage(
				withContent(encrypted, encrypted.getHeader(), unsignedBody), receiver.getPrivate(), sender.getPublic()));
	}

	/**
	 * Copies the identifier and receiver of the given message and puts in the given header and
	 * body bytes, so each case replaces one part and keeps the other.
	 */
	private static PappMessageDTO withContent(PappMessageDTO message, byte[] header, byte[] body) {
		return new PappMessageDTO(message.getIdentifier(), message.getReceiverIdentifier(), header, body,
				Set.of(), DateTime.now().plusDays(1), 1, true, false);
	}

	@Test
	void onlyTheReceiversKeyDecrypts() {
		final PappMessageDTO encrypted = PappMessageEncryptionTool.encryptMessage(PappMessageDTO.builder()
				.receive(UUID.randomUUID()).header(PappMessageHeader.builder().sender(UUID.randomUUID()).build())
				.body(new byte[] {1}).build(), receiver.getPublic(), certificate, sender);
		// Decrypting with the sender's private key, which the envelope was not made for, ends in a
		// FaultException.
		assertThrows(FaultException.class, () -> PappMessageEncryptionTool.decryptMessage(encrypted, sender.getPrivate()));
	}

	@Test
	void attachmentFileAndHeaderAreEncryptedAndDecrypted(@TempDir Path dir) throws Exception {
		// The 70,000 random bytes come from a fixed seed, so the file content is the same on every
		// run.
		final byte[] content = new byte[70_000];
		new java.util.Random(7).nextBytes(content);
		final Path file = Files.write(dir.resolve("scan.pdf"), content);

		// decryptFile writes the plaintext into the given stream; it needs the receiver's key pair
		// and the sender's public key.
		final byte[] encrypted = PappMessageEncryptionTool.signAndEncryptFile(file.toFile(), receiver.getPublic(), sender, certificate);
		final ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
		PappMessageEncryptionTool.decryptFile(decrypted, receiver, encrypted, sender.getPublic());
		assertArrayEquals(content, decrypted.toByteArray());
		// The same bytes checked against a key that did not sign them throw IllegalStateException.
		assertThrows(IllegalStateException.class, () -> PappMessageEncryptionTool.decryptFile(
				new ByteArrayOutputStream(), receiver, encrypted, receiver.getPublic()));

		// The encrypted header comes back as a Base64 string, so it is decoded to bytes before
		// decryption.
		final String header = PappMessageEncryptionTool.encryptAttachmentHeaderToBase64(
				AttachmentHeader.builder().addMetadata(KnownAttachmentMetadata.FILE_NAME, "scan.pdf").build(),
				receiver.getPublic(), sender, certificate);
		assertEquals(Optional.of("scan.pdf"), PappMessageEncryptionTool.decryptAttachmentHeader(
				Base64.getDecoder().decode(header), receiver, sender.getPublic()).getMetadata(KnownAttachmentMetadata.FILE_NAME));
		// A file or header that the expected sender did not sign is refused.
		assertThrows(IllegalStateException.class, () -> PappMessageEncryptionTool.decryptAttachmentHeader(
				Base64.getDecoder().decode(header), receiver, receiver.getPublic()));
	}
}
