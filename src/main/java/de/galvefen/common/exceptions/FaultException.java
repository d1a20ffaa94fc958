/*
 * Unchecked exception carrying a FaultType plus a mutable key-value context. When no type is
 * given, the constructor looks up the cause's exact class in a fixed table of standard exceptions
 * and falls back to UNKNOWN, so faultType is never null. The static wrap methods turn any
 * Throwable into a FaultException, reusing one that already is unless a different type is asked
 * for. getUserText fetches a localized text from a resource bundle named after the fault type's
 * class. equals, hashCode and toString are built from the type and context, not from the cause.
 */
package de.galvefen.common.exceptions;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FaultException extends RuntimeException {

	private static final String CODE = "FAULT Code: ";

	private static final String TYPE = "; Type: ";

	private static final String CONTEXT = "; Context: ";

	private static final String MESSAGE = "; Message: ";

	/**
	 * Keys are exact classes, and lookup uses cause.getClass(), so a subclass is not matched
	 * through its parent: a FileNotFoundException cause gets UNKNOWN, not IO. That is why
	 * StringIndexOutOfBoundsException has its own entry.
	 */
	@NotNull
	private static final Map<Class, FaultType> FAULT_TYPE_MAPPING = new HashMap<>();

	static {
		FAULT_TYPE_MAPPING.put(AssertionError.class, GeneralFaultTypes.ASSERTION_ERROR);
		FAULT_TYPE_MAPPING.put(ArrayIndexOutOfBoundsException.class, GeneralFaultTypes.ARRAY_INDEX_OUT_OF_BOUNDS);
		FAULT_TYPE_MAPPING.put(ArrayStoreException.class, GeneralFaultTypes.ARRAY_STORE);
		FAULT_TYPE_MAPPING.put(ClassCastException.class, GeneralFaultTypes.CLASS_CAST);
		FAULT_TYPE_MAPPING.put(ClassNotFoundException.class, GeneralFaultTypes.CLASS_NOT_FOUND);
		FAULT_TYPE_MAPPING.put(CloneNotSupportedException.class, GeneralFaultTypes.CLONE_NOT_SUPPORTED);
		FAULT_TYPE_MAPPING.put(EnumConstantNotPresentException.class, GeneralFaultTypes.ENUM_CONSTANT_NOT_PRESENT);
		FAULT_TYPE_MAPPING.put(IllegalAccessException.class, GeneralFaultTypes.ILLEGAL_ACCESS);
		FAULT_TYPE_MAPPING.put(IllegalArgumentException.class, GeneralFaultTypes.ILLEGAL_ARGUMENT);
		FAULT_TYPE_MAPPING.put(IllegalMonitorStateException.class, GeneralFaultTypes.ILLEGAL_MONITOR_STATE);
		FAULT_TYPE_MAPPING.put(IllegalStateException.class, GeneralFaultTypes.ILLEGAL_STATE);
		FAULT_TYPE_MAPPING.put(IllegalThreadStateException.class, GeneralFaultTypes.ILLEGAL_THRED_STATE);
		FAULT_TYPE_MAPPING.put(IndexOutOfBoundsException.class, GeneralFaultTypes.INDEX_OUT_OF_BOUNDS);
		FAULT_TYPE_MAPPING.put(InstantiationException.class, GeneralFaultTypes.INSTANTIANTION);
		FAULT_TYPE_MAPPING.put(InterruptedException.class, GeneralFaultTypes.INTERRUPTED);
		FAULT_TYPE_MAPPING.put(NegativeArraySizeException.class, GeneralFaultTypes.NEGATIVE_ARRAY_SIZE);
		FAULT_TYPE_MAPPING.put(NoSuchFieldException.class, GeneralFaultTypes.NO_SUCH_FIELD);
		FAULT_TYPE_MAPPING.put(NoSuchMethodException.class, GeneralFaultTypes.NO_SUCH_METHOD);
		FAULT_TYPE_MAPPING.put(NullPointerException.class, GeneralFaultTypes.NULL_POINTER);
		FAULT_TYPE_MAPPING.put(NumberFormatException.class, GeneralFaultTypes.NUMBER_FORMAT);
		FAULT_TYPE_MAPPING.put(SecurityException.class, GeneralFaultTypes.SECURITY);
		FAULT_TYPE_MAPPING.put(StringIndexOutOfBoundsException.class, GeneralFaultTypes.STRING_INDEX_OUT_OF_BOUNDS);
		FAULT_TYPE_MAPPING.put(TypeNotPresentException.class, GeneralFaultTypes.TYPE_NOT_PRESENT);
		FAULT_TYPE_MAPPING.put(UnsupportedOperationException.class, GeneralFaultTypes.UNSUPPORTED_OPERATION);
		FAULT_TYPE_MAPPING.put(IOException.class, GeneralFaultTypes.IO);
	}

	@NotNull
	private final FaultType faultType;

	/**
	 * A HashMap, so null keys and values are accepted. Callers fill it through set and read it
	 * through getContext.
	 */
	@NotNull
	private final Map<String, Object> context = new HashMap<>();

	/**
	 * The type's default text becomes the message. A null type, or one without default text, gives
	 * a null message, and a null type becomes UNKNOWN.
	 */
	public FaultException(@Nullable final FaultType faultType) {
		this(faultType, (faultType != null ? faultType.getDefaultText().orElse(null) : null), null);
	}

	public FaultException(@Nullable final FaultType faultType,
	                      @Nullable final String message) {
		this(faultType, message, null);
	}

	public FaultException(@Nullable final FaultType faultType,
	                      @Nullable final Throwable cause) {
		this(faultType, null, cause);
	}

	public FaultException(@Nullable final FaultType faultType,
	                      @Nullable final String message,
	                      @Nullable final Throwable cause) {
		super(message, cause);
		// An explicit type wins over the cause mapping, and UNKNOWN is the last resort.
		if (null != faultType) {
			this.faultType = faultType;
		} else if (null != cause) {
			final FaultType mappedFaultType = FAULT_TYPE_MAPPING.get(cause.getClass());
			if (null != mappedFaultType) {
				this.faultType = mappedFaultType;
			} else {
				this.faultType = GeneralFaultTypes.UNKNOWN;
			}
		} else {
			this.faultType = GeneralFaultTypes.UNKNOWN;
		}
	}

	@NotNull
	public FaultType getFaultType() {
		return faultType;
	}

	@NotNull
	public Map<String, Object> getContext() {
		// A read-only view, so later set calls still show through it.
		return Collections.unmodifiableMap(context);
	}

	/**
	 * Returns this for chaining. Setting an existing key replaces its earlier value.
	 */
	@NotNull
	public FaultException set(@Nullable final String key,
	                          @Nullable final Object value) {
		context.put(key, value);
		return this;
	}

	@NotNull
	public String getUserText(@Nullable final Locale locale) {

		// A null locale falls back to English.
		final Locale myLocale;
		if (null == locale)
			myLocale = Locale.ENGLISH;
		else
			myLocale = locale;

		// The bundle base name is the fault type's fully qualified class name, and the key is its
		// name. For example, ILLEGAL_STATE is looked up as key ILLEGAL_STATE in bundle
		// de.galvefen.common.exceptions.GeneralFaultTypes. A missing bundle or key throws
		// MissingResourceException.
		final ResourceBundle bundle = ResourceBundle.getBundle(faultType.getClass().getName(), myLocale);
		return bundle.getString(faultType.getName());
	}

	@NotNull
	public static FaultException wrap(@Nullable final Throwable throwable) {
		return wrap(null, throwable);
	}

	@NotNull
	public static FaultException wrap(@Nullable final String message,
	                                  @Nullable final Throwable throwable) {
		return wrap(null, message, throwable);
	}

	@NotNull
	public static FaultException wrap(@Nullable final FaultType exceptionType,
	                                  @Nullable final String message,
	                                  @Nullable final Throwable throwable) {
		// An existing FaultException is returned as is when no type is given or the type is the
		// same, and the given message is then dropped. Only a different type causes a new
		// exception that wraps it as its cause.
		if (throwable instanceof FaultException) {
			final FaultException exception = (FaultException) throwable;
			if (null != exceptionType && !exceptionType.equals(exception.faultType)) {
				if (null == message) {
					return new FaultException(exceptionType, throwable.getMessage(), throwable);
				} else {
					return new FaultException(exceptionType, message, throwable);
				}
			}
			return exception;
		}
		// With no throwable there is no message to inherit, and a null type ends as UNKNOWN.
		if (null == throwable) {
			return new FaultException(exceptionType, message, throwable);
		}
		// A null message inherits the cause's message, while the type is still mapped from the
		// cause's class.
		if (null == message) {
			return new FaultException(exceptionType, throwable.getMessage(), throwable);
		} else {
			return new FaultException(exceptionType, message, throwable);
		}
	}

	@Override
	public boolean equals(@Nullable final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof FaultException)) {
			return false;
		}

		final FaultException that = (FaultException) obj;

		// Message and cause are ignored, so two exceptions with the same type and context are
		// equal.
		if (!context.equals(that.context)) {
			return false;
		}
		return faultType.equals(that.faultType);

	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, keeping the two consistent.
		int result = faultType.hashCode();
		result = 31 * result + context.hashCode();
		return result;
	}

	@Override
	@NotNull
	public String toString() {
		// For example, type ILLEGAL_ARGUMENT with context {id=7} and message "bad" gives "FAULT
		// Code: 10009; Type: ILLEGAL_ARGUMENT; Context: {id=7}; Message: bad".
		return CODE + faultType.getErrorCode() +
				TYPE + faultType.getName() +
				CONTEXT + context +
				MESSAGE + getMessage();
	}
}
