/*
 * Exposes the attachment file-name metadata key, the same constant as StringMetadata.FILE_NAME.
 */
package de.galvefen.model.messages.attachment;

import de.galvefen.model.messages.metadata.Metadata;
import de.galvefen.model.messages.metadata.StringMetadata;

public class KnownAttachmentMetadata {

    public static final Metadata<String> FILE_NAME = StringMetadata.FILE_NAME;
}
