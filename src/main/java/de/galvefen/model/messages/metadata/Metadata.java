/*
 * A typed metadata entry: its key in a header's string map, plus adapters that convert a value
 * from and to text.
 */
package de.galvefen.model.messages.metadata;

import de.galvefen.common.converters.PropertyFromStringAdapter;
import de.galvefen.common.converters.PropertyToStringAdapter;

import org.jetbrains.annotations.NotNull;

public interface Metadata<T> {
    @NotNull
    String getKey();

    @NotNull
    PropertyFromStringAdapter<T> getAdapter();

    @NotNull
    PropertyToStringAdapter<T> getStringAdapter();
}
