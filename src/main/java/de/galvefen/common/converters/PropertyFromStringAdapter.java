/*
 * Converts a non-null string into a non-null value of type T.
 */
package de.galvefen.common.converters;

import org.jetbrains.annotations.NotNull;

public interface PropertyFromStringAdapter<T> {

	@NotNull T resolve(final @NotNull String source);
}
