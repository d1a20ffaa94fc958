/*
 * Gathers the predefined message metadata descriptors, including TYPE, whose enum is
 * package-private.
 */
package de.galvefen.model.messages.metadata;

import java.util.UUID;

public class KnownMetadata {

    public static final Metadata<Class> TYPE = ClassMetadata.TYPE;

    public static final Metadata<UUID> EMPLOYEE = UUIDMetadata.EMPLOYEE;

    public static final Metadata<UUID> TRANSACTION_CODE = UUIDMetadata.TRANSACTION_CODE;

    public static final Metadata<String> NOUNCE = StringMetadata.NOUNCE;
}
