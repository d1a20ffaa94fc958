/*
 * Converts JAXB XML strings to and from Joda LocalDate values. Reading tries the ISO form first
 * and falls back to dd.MM.yyyy; writing always emits LocalDate's ISO toString form, and null maps
 * to null both ways.
 */
package de.galvefen.model.util;

import java.util.Locale;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import org.jetbrains.annotations.Nullable;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class JodaLocalDateAdapter extends XmlAdapter<String, LocalDate> {
	
	public static final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd.MM.yyyy").withLocale(Locale.getDefault());
	
	@Nullable
	@Override
	public LocalDate unmarshal(@Nullable String value) {
		// The literal "00:00:00" is read as no date, the same as null.
		if((value != null) && !value.equals("00:00:00")) {
			try {
				return LocalDate.parse(value);
			} catch (Throwable t) {
				// Fall back to the dd.MM.yyyy format
				return dateFormatter.parseLocalDate(value);
			}
		}
		return null;
	}
	
	@Nullable
	@Override
	public String marshal(@Nullable LocalDate localDate) {
		if(localDate != null) {
			return localDate.toString();
		}
		return null;
	}
}
