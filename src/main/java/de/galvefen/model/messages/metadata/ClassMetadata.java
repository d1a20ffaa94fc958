/*
 * Stores a Class in metadata under the key "type" as its fully qualified name and loads it back by
 * that name. The enum is package-private and is reached through KnownMetadata.TYPE.
 */
package de.galvefen.model.messages.metadata;

import de.galvefen.common.converters.PropertyFromStringAdapter;
import de.galvefen.common.converters.PropertyToStringAdapter;
import de.galvefen.common.exceptions.FaultException;
import de.galvefen.common.exceptions.GeneralFaultTypes;

import org.jetbrains.annotations.NotNull;

enum ClassMetadata implements Metadata<Class> {
    TYPE("type");

    private final String key;

    /**
     * @param key {@link Metadata#getKey()}
     */
    ClassMetadata(@NotNull String key) {
        this.key = key;
    }

    @Override
    @NotNull
    public String getKey() {
        return key;
    }

    @Override
    @NotNull
    public PropertyFromStringAdapter<Class> getAdapter() {
        return new PropertyFromStringAdapter<Class>() {

            @NotNull
            @Override
            public Class resolve(@NotNull String value) {
                try {
                    // Loads the class by name; an unknown name becomes a FaultException with
                    // CLASS_NOT_FOUND, so callers face no checked exception.
                    return Class.forName(value);
                } catch (ClassNotFoundException cnfe) {
                    throw new FaultException(GeneralFaultTypes.CLASS_NOT_FOUND);
                }
            }
        };
    }

    @Override
    @NotNull
    public PropertyToStringAdapter<Class> getStringAdapter() {
        // getName gives names such as "java.lang.String" or "Outer$Inner", which Class.forName
        // accepts, so values round-trip.
        return Class::getName;
    }
}
