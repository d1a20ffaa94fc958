/*
 * Error payload holding a ServerErrorType and a message, shaped for Jackson. Serialization reads
 * the two fields directly with getters hidden. Deserialization goes through the map-taking
 * @JsonCreator constructor, which reads the keys named by Property. A fluent builder offers
 * another way to create one.
 */
package de.galvefen.common.exceptions;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Field access with getters hidden means the JSON keys are exactly the field names type and
 * message, matching the Property strings.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
		isGetterVisibility = JsonAutoDetect.Visibility.NONE,
		getterVisibility = JsonAutoDetect.Visibility.NONE)
public class ServerError {

	private ServerErrorType type;
	private String message;

	public ServerError(@NotNull final ServerErrorType type, @NotNull final String message) {
		this.type = type;
		this.message = message;
	}

	@JsonCreator
	public ServerError (@NotNull final Map<String, Object> properties) {
		// The type value must equal a constant name exactly, such as "UserExists". Otherwise
		// valueOf throws IllegalArgumentException, or NullPointerException when the key is absent.
		// A non-string value fails the cast.
		setMessage((String) properties.get(Property.MESSAGE.toString()));
		setType(ServerErrorType.valueOf((String) properties.get(Property.TYPE.toString())));
	}

	@NotNull
	public ServerErrorType getType() {
		return type;
	}

	public void setType(@NotNull final ServerErrorType type) {
		this.type = type;
	}

	@NotNull
	public String getMessage() {
		return message;
	}

	public void setMessage(@NotNull final String message) {
		this.message = message;
	}

	public enum Property {
		TYPE("type"),
		MESSAGE("message");

		private final String property;

		Property(@NotNull final String value) {
			property = value;
		}

		@Override
		public String toString() {
			return property;
		}
	}

	public static class BadRequestErrorBuilder {
		private String message;
		private ServerErrorType type;

		@NotNull
		public BadRequestErrorBuilder message(@NotNull final String message) {
			this.message = message;
			return this;
		}

		@NotNull
		public BadRequestErrorBuilder type(@NotNull final ServerErrorType type) {
			this.type = type;
			return this;
		}

		@NotNull
		public ServerError build() {
			// Fields never set on the builder are passed on as null.
			return new ServerError(this.type, this.message);
		}
	}

	@NotNull
	public static BadRequestErrorBuilder getBuilder() {
		return new BadRequestErrorBuilder();
	}
}
