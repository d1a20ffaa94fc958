/*
 * Built-in fault types, each pairing an error code with an optional default message. Codes 10001
 * to 10025 are the ones FaultException assigns when it maps a standard Java exception cause. The
 * constant name is what getName returns, so it serves as the resource-bundle key in getUserText
 * and as the type shown by toString. Most constants carry no default text.
 */
package de.galvefen.common.exceptions;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * General fault types, mostly matching standard {@link java.lang.Throwable} subclasses
 */
public enum GeneralFaultTypes implements FaultType {

	/**
	 * The fallback when neither a type nor a mapped cause class is available.
	 */
	UNKNOWN(10000, null),
	ASSERTION_ERROR(10001, null),
	ARRAY_INDEX_OUT_OF_BOUNDS(10002, null),
	ARRAY_STORE(10003, null),
	CLASS_CAST(10004, null),
	CLASS_NOT_FOUND(10005, null),
	CLONE_NOT_SUPPORTED(10006, null),
	ENUM_CONSTANT_NOT_PRESENT(10007, null),
	ILLEGAL_ACCESS(10008, null),
	ILLEGAL_ARGUMENT(10009, null),
	ILLEGAL_MONITOR_STATE(10010, null),
	ILLEGAL_STATE(10011, null),
	ILLEGAL_THRED_STATE(10012, null),
	INDEX_OUT_OF_BOUNDS(10013, null),
	INSTANTIANTION(10014, null),
	INTERRUPTED(10015, null),
	NEGATIVE_ARRAY_SIZE(10016, null),
	NO_SUCH_FIELD(10017, null),
	NO_SUCH_METHOD(10018, null),
	NULL_POINTER(10019, null),
	NUMBER_FORMAT(10020, null),
	SECURITY(10021, null),
	STRING_INDEX_OUT_OF_BOUNDS(10022, null),
	TYPE_NOT_PRESENT(10023, null),
	UNSUPPORTED_OPERATION(10024, null),
	IO(10025, null), //IOException
	CONFLICT(10026, null),
	PROCESSING_ERROR(10027, null),
	USER_CANCELED(10028, null),
	/**
	 * The one-argument FaultException constructor uses this text as the exception message.
	 */
	USER_EXISTS(10033, "Ein Nutzer mit dieser Kennung existiert bereits."),
	FORBIDDEN(10034, null),
	USER_DOES_NOT_EXIST(10035, null),
	PASSWORT_MISSING(10036, "Für den Nutzer wurde kein Passwort angeben")
	;

	private final int errorCode;

	private final String defaultText;

	GeneralFaultTypes(int errorCode,
	                  @Nullable String defaultText) {
		this.errorCode = errorCode;
		this.defaultText = defaultText;
	}

	@Override
	@NotNull
	public String getName() {
		// Returns the enum constant name, which is the key for the localized user text.
		return name();
	}

	@Override
	public int getErrorCode() {
		return errorCode;
	}

	@Override
	@NotNull
	public Optional<String> getDefaultText() {
		// A null default text is turned into an empty Optional.
		return Optional.ofNullable(defaultText);
	}
}
