/*
 * Maps UUIDs to and from their canonical string form for JAXB, passing null through both ways; a
 * malformed string makes UUID.fromString throw IllegalArgumentException.
 */
package de.galvefen.model.util;

import java.util.UUID;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import org.jetbrains.annotations.Nullable;

public class UuidXmlAdapter extends XmlAdapter<String, UUID> {

	@Nullable
	@Override
	public UUID unmarshal(@Nullable String value) {
		if(value != null) {
			return UUID.fromString(value);
		}
		return null;
	}

	@Nullable
	@Override
	public String marshal(@Nullable UUID uuid) {
		if(uuid != null) {
			return uuid.toString();
		}
		return null;
	}
}
