/*
 * Defines the UUID metadata keys "transactionCode" and "employee", stored as UUID text and parsed
 * back on read.
 */
package de.galvefen.model.messages.metadata;

import de.galvefen.common.converters.PropertyFromStringAdapter;
import de.galvefen.common.converters.PropertyToStringAdapter;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

import static java.util.UUID.fromString;

public enum UUIDMetadata implements Metadata<UUID> {

    TRANSACTION_CODE("transactionCode"),
    EMPLOYEE("employee");

    private final String key;

    UUIDMetadata(@NotNull String key) {
        this.key = key;
    }

    @Override
    @NotNull
    public String getKey() {
        return key;
    }

    @Override
    @NotNull
    public PropertyFromStringAdapter<UUID> getAdapter() {
        return new PropertyFromStringAdapter<UUID>() {
            @NotNull
            @Override
            public UUID resolve(@NotNull String value) {
                // Malformed text makes fromString throw IllegalArgumentException, which
                // getMetadata passes on unchanged.
                return fromString(value);
            }
        };
    }

    @Override
    @NotNull
    public PropertyToStringAdapter<UUID> getStringAdapter() {
        // toString gives the 36-character hyphenated form, which fromString reads back to an equal
        // UUID.
        return UUID::toString;
    }
}
