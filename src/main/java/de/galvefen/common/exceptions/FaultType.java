package de.galvefen.common.exceptions;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;

/**
 * General fault type for exceptions
 */
public interface FaultType {

	/**
	 * Name of the fault type
	 *
	 * @return name
	 */
	@NotNull
	String getName();

	/**
	 * 5 digits error code, for example <code>23456</code>.
	 *
	 * @return error code
	 */
	int getErrorCode();

	/**
	 * Default error message
	 */
	@NotNull
	Optional<String> getDefaultText();
}
