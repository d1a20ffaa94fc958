/*
 * Unchecked exception for a version string that is not dot-separated whole numbers.
 */
package de.galvefen.common;

public class VersionFormatError extends RuntimeException {
	private static final long serialVersionUID = 8493450285606908805L;
	public VersionFormatError(final String msg) {
		super(msg);
	}
}
