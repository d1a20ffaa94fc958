/*
 * Contract for objects exposing a non-null Integer version number.
 */
package de.galvefen.common.architecture;

import org.jetbrains.annotations.NotNull;

public interface Versionable {

	@NotNull Integer getVersion();
}
