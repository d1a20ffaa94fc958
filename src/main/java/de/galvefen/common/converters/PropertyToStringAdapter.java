/*
 * Converts a non-null value of type T into a non-null string.
 */
package de.galvefen.common.converters;

import org.jetbrains.annotations.NotNull;

public interface PropertyToStringAdapter<T> {

	@NotNull String resolve(final @NotNull T source);
}
