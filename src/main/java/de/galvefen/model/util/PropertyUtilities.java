package de.galvefen.model.util;

import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

/**
 * Reads values out of the property maps that the JSON creators receive.
 */
public final class PropertyUtilities {

	/**
	 * No instances; only static helpers.
	 */
	private PropertyUtilities() {
	}

	/**
	 * A non-null value becomes its toString form, so a number 42 becomes "42"; a missing or null
	 * value gives an empty Optional.
	 */
	@NotNull
	public static Optional<String> readStringProperty(@NotNull final String key,
	                                                  @NotNull final Map<String, Object> properties) {
		return Optional.ofNullable(properties.get(key)).map(Object::toString);
	}
}
