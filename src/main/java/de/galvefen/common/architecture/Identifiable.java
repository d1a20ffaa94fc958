/*
 * Contract for objects exposing a non-null UUID as their identifier.
 */
package de.galvefen.common.architecture;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public interface Identifiable {

	@NotNull UUID getIdentifier();
}
