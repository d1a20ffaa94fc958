/*
 * Wraps a single text value for JSON exchange, serialized from its field under the key "value"
 * because getters are not auto-detected; the nested Property enum names that key and can match it
 * or look it up.
 */
package de.galvefen.model.common;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.ANY;
import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

@JsonAutoDetect(
		fieldVisibility = ANY,
		isGetterVisibility = NONE,
		getterVisibility = NONE
)
public class MessageDTO {

	public static enum Property {

		VALUE("value");

		private static final Map<String, MessageDTO.Property> LOOKUP;
		static {
			LOOKUP = new HashMap<>();
			for (MessageDTO.Property p : EnumSet.allOf(Property.class)) {
				LOOKUP.put(p.toString(), p);
			}
		}

		private final String property;

		Property(@NotNull String value) {
			this.property = value;
		}

        /**
         * Compares against the wire name, so a null argument returns false instead of throwing.
         */
        public boolean matches(@Nullable String property) {
            return this.property.equals(property);
        }

		/**
		 * HashMap accepts a null key, so null or an unknown key simply returns null.
		 */
		public static MessageDTO.Property fromString(@Nullable String key) {
			return LOOKUP.get(key);
		}

		@Override
		public String toString() {
			return property;
		}

	}

	private String value;

	public MessageDTO(@NotNull String value) {
		this.value = value;
	}

    @JsonCreator
    public MessageDTO(@NotNull Map<String,Object> properties)
    {
		// Goes through setValue; a missing key gives null and a non-string value throws
		// ClassCastException.
		setValue((String) properties.get(Property.VALUE.toString()));
    }

	@NotNull
	public String getValue() {
		return value;
	}

	public void setValue(@NotNull String value) {
		this.value = value;
	}

}
