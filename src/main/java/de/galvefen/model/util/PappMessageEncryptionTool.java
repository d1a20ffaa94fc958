/*
 * Protects message parts with CMS. Each byte array is first signed with SHA512withRSA by the
 * sender's private key, with the certificate and content embedded. That signed structure is then
 * enveloped with AES-256-CBC, its content key wrapped for the receiver's RSA key via OAEP with
 * SHA-256. Reading reverses the layers; decrypt skips the signature check while the private
 * verifyMessage checks every signer against a given public key. Attachment headers are turned into
 * XML by the shared converter before protection and parsed back after verification.
 */
package de.galvefen.model.util;

import de.galvefen.common.exceptions.FaultException;
import de.galvefen.common.exceptions.GeneralFaultTypes;
import de.galvefen.model.content.ContentXmlConverter;
import de.galvefen.model.messages.PappMessageDTO;
import de.galvefen.model.messages.attachment.AttachmentHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.MGF1ParameterSpec;
import java.util.Base64;
import java.util.Collections;

import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSProcessableFile;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSTypedData;
import org.bouncycastle.cms.KeyTransRecipientInformation;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.OutputEncryptor;
import org.bouncycastle.operator.jcajce.JcaAlgorithmParametersConverter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.jetbrains.annotations.NotNull;

public class PappMessageEncryptionTool {

	// Every operation below names the "BC" provider, so it is registered when the tool is loaded.
	static {
		Security.addProvider(new BouncyCastleProvider());
	}

	/**
	 * One converter instance, used by both attachment-header methods to write and read
	 * AttachmentHeader XML.
	 */
	private static ContentXmlConverter contentXmlConverter = new ContentXmlConverter();

	/**
	 * Returns the input itself if it is already flagged encrypted. Otherwise it builds a new DTO
	 * whose header and body are each signed and encrypted on their own, with the encrypted flag
	 * set to true and all other fields copied. Any failure, checked or not, is wrapped in a
	 * FaultException of type UNKNOWN.
	 */
	@NotNull
	public static synchronized PappMessageDTO encryptMessage(@NotNull PappMessageDTO message, @NotNull PublicKey receiverPublicKey, @NotNull X509Certificate senderCertificate, @NotNull KeyPair senderKeyPair) {
		if(message.isEncrypted()) {
			return message;
		}
		try {
			return new PappMessageDTO(
					message.getIdentifier(),
					message.getReceiverIdentifier(),
					signAndEncryptData(message.getHeader(), receiverPublicKey, senderKeyPair, senderCertificate),
					signAndEncryptData(message.getBody(), receiverPublicKey, senderKeyPair, senderCertificate),
					message.getAttachmentIds(),
					message.getExpirationDate(),
					message.getSchemaVersion(), true,
					message.isPushable());
		} catch (Throwable t){
			throw new FaultException(GeneralFaultTypes.UNKNOWN, t);
		}
	}

	@NotNull
	public static byte[] signAndEncryptData(
			@NotNull byte[] data,
			@NotNull PublicKey receiverPublicKey,
			@NotNull KeyPair keypair,
			@NotNull X509Certificate certificate)
			throws OperatorCreationException, CertificateException, CMSException, IOException, InvalidAlgorithmParameterException {

		// An empty array comes back as the same instance, neither signed nor encrypted. decrypt
		// and the header check in the public verifyMessage both pass empty input through to match.
		if(data.length == 0) {
			return data;
		}

		return encryptData(
				signData(
						new CMSProcessableByteArray(data),
						keypair,
						certificate),
				receiverPublicKey
		);
	}

	/**
	 * Builds a CMS enveloped-data block around the DER encoding of the signed data. The recipient
	 * is identified by a key identifier made from fixed bytes rather than by a certificate. The
	 * reading side just takes the first recipient and never compares this identifier.
	 */
	@NotNull
	private static byte[] encryptData(@NotNull CMSSignedData messageToBeEncrypted, @NotNull PublicKey receiverPublicKey) throws CMSException, InvalidAlgorithmParameterException, IOException {

		CMSEnvelopedDataGenerator edGen = new CMSEnvelopedDataGenerator();

		JcaAlgorithmParametersConverter convert = new JcaAlgorithmParametersConverter();
		// OAEP uses SHA-256 for both the digest and MGF1, with the default empty label. These
		// parameters travel in the algorithm identifier, so the receiver picks them up from the
		// message.
		OAEPParameterSpec oaepSpec = new OAEPParameterSpec(
				"SHA-256", "MGF1", new MGF1ParameterSpec("SHA-256"), PSource.PSpecified.DEFAULT);

		AlgorithmIdentifier oaepAlgoId = convert.getAlgorithmIdentifier(PKCSObjectIdentifiers.id_RSAES_OAEP, oaepSpec);

		JceKeyTransRecipientInfoGenerator jceKeyTransRecipientInfoGenerator = new JceKeyTransRecipientInfoGenerator(
				"publicOSKey".getBytes(),
				oaepAlgoId,
				receiverPublicKey
		);

		jceKeyTransRecipientInfoGenerator.setProvider("BC");
		edGen.addRecipientInfoGenerator(jceKeyTransRecipientInfoGenerator);

		// The content is encrypted with AES-256 in CBC mode, and the OAEP recipient info above
		// carries that content key wrapped with the receiver's RSA key.
		OutputEncryptor aesKeyEncryptor = new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES256_CBC).setProvider("BC").build();
		CMSEnvelopedData envelopedData = edGen.generate(
				new CMSProcessableByteArray(messageToBeEncrypted.getEncoded()),
				aesKeyEncryptor
		);

		return envelopedData.getEncoded();
	}

	/**
	 * Signs with the key pair's private key. The certificate identifies the signer in the signer
	 * info and is also put into the SignedData's certificate store.
	 */
	@NotNull
	private static CMSSignedData signData(@NotNull CMSTypedData messageToBeSigned, @NotNull KeyPair keyPair, @NotNull X509Certificate certificate) throws CertificateEncodingException, OperatorCreationException, CMSException {
		ContentSigner sha512Signer = new JcaContentSignerBuilder("SHA512withRSA").setProvider("BC").build(keyPair.getPrivate());

		CMSSignedDataGenerator signedDataGenerator = new CMSSignedDataGenerator();
		signedDataGenerator.addSignerInfoGenerator(
				new JcaSignerInfoGeneratorBuilder(
						new JcaDigestCalculatorProviderBuilder()
								.setProvider("BC")
								.build()
				).build(sha512Signer, certificate));
		signedDataGenerator.addCertificates(new JcaCertStore(Collections.singletonList(certificate)));

		// Passing true encapsulates the content inside the SignedData. decrypt and verifyMessage
		// depend on this, since they read the payload back out of getSignedContent.
		return signedDataGenerator.generate(messageToBeSigned, true);
	}

	/**
	 * Reverses encryptMessage: header and body are decrypted with the private key and the
	 * encrypted flag is set to false. Signatures are not checked here; the public verifyMessage
	 * does that. Failures become a FaultException of type UNKNOWN.
	 */
	@NotNull
	public static PappMessageDTO decryptMessage(@NotNull PappMessageDTO pappMessageDTO, @NotNull PrivateKey privateKey) {
		try {
			PappMessageDTO message = new PappMessageDTO(
					pappMessageDTO.getIdentifier(),
					pappMessageDTO.getReceiverIdentifier(),
					decrypt(privateKey, pappMessageDTO.getHeader()),
					decrypt(privateKey, pappMessageDTO.getBody()),
					pappMessageDTO.getAttachmentIds(),
					pappMessageDTO.getExpirationDate(),
					pappMessageDTO.getSchemaVersion(), false,
					pappMessageDTO.isPushable());
			message.setIdentifier(pappMessageDTO.getIdentifier());
			return message;

		} catch (Throwable t){
			throw new FaultException(GeneralFaultTypes.UNKNOWN, t);
		}
	}
	/**
	 * Returns true only when every signature on the body, and on the header if it is non-empty,
	 * verifies against signersPublicKey. A failed check surfaces as IllegalStateException and
	 * turns into false. Other errors, such as a private key that cannot unwrap the content key or
	 * bytes that are not valid CMS, are wrapped in a FaultException.
	 */
	public static boolean verifyMessage(@NotNull PappMessageDTO message,
										@NotNull PrivateKey recipientsPrivateKey,
										@NotNull PublicKey signersPublicKey){
		try {
			verifyMessage(recipientsPrivateKey, signersPublicKey, message.getBody());
			// The header is signed like the body, unless it is empty and so was left as it is.
			if(message.getHeader().length > 0) {
				verifyMessage(recipientsPrivateKey, signersPublicKey, message.getHeader());
			}
			return true;
		} catch(IllegalStateException t) {
			// Verify failed
			return false;
		} catch (Throwable t){
			throw new FaultException(GeneralFaultTypes.UNKNOWN, t);
		}
	}
	/**
	 * Unwraps the envelope as decrypt does, then requires at least one signer and checks each one.
	 * It throws IllegalStateException if there are none or any check fails, and returns the
	 * embedded content only after all checks pass. Unlike decrypt, it has no shortcut for empty
	 * input.
	 */
	@NotNull
	private static byte[] verifyMessage(
			@NotNull PrivateKey recipientsPrivateKey,
			@NotNull PublicKey signersPublicKey,
			@NotNull byte[] encryptedData) throws CMSException,  OperatorCreationException {
		CMSEnvelopedData enveloped = new CMSEnvelopedData(encryptedData);
		// Only the first recipient is used; with none, a RuntimeException is thrown, and a
		// recipient of any kind other than key transport fails the cast with ClassCastException.
		KeyTransRecipientInformation recip = (KeyTransRecipientInformation) enveloped.getRecipientInfos().getRecipients().stream().findFirst().orElseThrow(
				() -> new RuntimeException("Konnte Empfänger nicht finden."));
		byte[] envelopedContent = recip.getContent(new JceKeyTransEnvelopedRecipient(recipientsPrivateKey).setProvider("BC"));
		CMSSignedData cms = new CMSSignedData(envelopedContent);
		SignerInformationStore signers = cms.getSignerInfos();
		// The cast holds because a SignedData parsed from bytes with encapsulated content exposes
		// that content as a byte array.
		byte[] decryptedAndSignedContent = (byte[]) cms.getSignedContent().getContent();

		if(signers.size() == 0) {
			throw new IllegalStateException("Cannot verify message!");
		}
		for(SignerInformation signer : signers.getSigners()) {
			try {
				// Each signature is checked against the supplied public key, not against the
				// certificate embedded in the SignedData.
				if(!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(signersPublicKey))){
					throw new IllegalStateException("Cannot verify message!");
				}
			} catch(CMSException e) {
				throw new IllegalStateException("Cannot verify message!", e);
			}
		}
		return decryptedAndSignedContent;
	}

	/**
	 * Unwraps the content key with the private key, decrypts the envelope and returns the inner
	 * SignedData's embedded content without verifying any signature.
	 */
	@NotNull
	private static byte[] decrypt(@NotNull PrivateKey privateKey, @NotNull byte[] encryptedData) throws CMSException {

		if(encryptedData.length == 0) {
			return encryptedData;
		}

		CMSEnvelopedData enveloped = new CMSEnvelopedData(encryptedData);
		KeyTransRecipientInformation recip = (KeyTransRecipientInformation) enveloped.getRecipientInfos().getRecipients().stream().findFirst().orElseThrow(
				() -> new RuntimeException("Konnte Empfänger nicht finden."));
		byte[] envelopedContent = recip.getContent(new JceKeyTransEnvelopedRecipient(privateKey).setProvider("BC"));
		CMSSignedData cms = new CMSSignedData(envelopedContent);

		return (byte[])cms.getSignedContent().getContent();
	}

	/**
	 * Same as signAndEncryptData but reads the content from a file. There is no empty-input
	 * shortcut, so an empty file is still signed and encrypted, and the whole encrypted result is
	 * returned in memory.
	 */
	@NotNull
	public static byte[] signAndEncryptFile(
			@NotNull File file,
			@NotNull PublicKey receiverPublicKey,
			@NotNull KeyPair keypair,
			@NotNull X509Certificate certificate)
			throws OperatorCreationException, CertificateException, CMSException, IOException, InvalidAlgorithmParameterException {

		return encryptData(
				signData(
						new CMSProcessableFile(file),
						keypair,
						certificate),
				receiverPublicKey
		);
	}

	/**
	 * Writes the verified content to target in one call. If verification fails, the
	 * IllegalStateException propagates before anything is written; the stream is left open for the
	 * caller.
	 */
	public static void decryptFile(@NotNull OutputStream target, @NotNull KeyPair keypair, @NotNull byte[] data, @NotNull PublicKey signersPublicKey) throws CMSException, IOException, OperatorCreationException {
		target.write(verifyMessage(keypair.getPrivate(), signersPublicKey, data));
	}

	/**
	 * Serializes the header to XML with the shared converter, signs and encrypts those bytes, then
	 * Base64-encodes the result so it can travel as text.
	 */
	@NotNull
	public static String encryptAttachmentHeaderToBase64(
			@NotNull AttachmentHeader attachmentHeader,
			@NotNull PublicKey receiverPublicKey,
			@NotNull KeyPair keypair,
			@NotNull X509Certificate certificate
	)
			throws OperatorCreationException, CertificateException, InvalidAlgorithmParameterException, CMSException, IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		contentXmlConverter.write(bos, attachmentHeader);

		byte[] result = signAndEncryptData(bos.toByteArray(), receiverPublicKey, keypair, certificate);
		return Base64.getEncoder().encodeToString(result);
	}

	/**
	 * Takes raw CMS bytes, not the Base64 text made by encryptAttachmentHeaderToBase64, so callers
	 * decode first. The signature is verified before any XML is parsed.
	 */
	@NotNull
	public static AttachmentHeader decryptAttachmentHeader(@NotNull byte[] encryptedAttachmentHeader, @NotNull KeyPair keypair, @NotNull PublicKey signersPublicKey) throws CMSException, IOException, OperatorCreationException {
		byte[] content = verifyMessage(keypair.getPrivate(), signersPublicKey, encryptedAttachmentHeader);
		try (ByteArrayInputStream bai = new ByteArrayInputStream(content);) {
			return contentXmlConverter.read(AttachmentHeader.class, bai);
		}
	}
}
