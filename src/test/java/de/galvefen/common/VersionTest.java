/*
 * Checks the library version and the version value type. The version comes from a system property
 * and fills the default of the server-version header key. The test also covers parsing, ordering,
 * equality and searching inside text for versions with any number of dot-separated parts, and it
 * covers which strings are refused.
 */
package de.galvefen.common;

import de.galvefen.model.ServerSharedHeaderData;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VersionTest {

	@Test
	void versionComesFromThePropertyAndFillsTheHeaderDefaults() {
		// Surefire sets program.version to the project version, as there is no manifest here.
		assertEquals("1.0.0", Version.getValue().toString());
		// An unknown build time gives an empty Optional, not a placeholder value.
		assertEquals(Optional.empty(), Version.getBuildTime());
		assertEquals("de.galvefen.serverVersion", ServerSharedHeaderData.SERVER_VERSION_KEY.toString());
		// The server-version key's default is the running version itself, so it changes with the
		// property.
		assertEquals("1.0.0", ServerSharedHeaderData.SERVER_VERSION_KEY.getDefaultValue());
		assertEquals("de.galvefen.LOCALE", ServerSharedHeaderData.PREFERRED_LOCALE_KEY.toString());
		assertEquals("", ServerSharedHeaderData.PREFERRED_LOCALE_KEY.getDefaultValue());
	}

	@Test
	void versionValuesParseCompareAndSearch() {
		final VersionValue version = VersionValue.fromString("1.8.33.12345");
		// The fourth part, 12345, is dropped, which leaves "1.8.33".
		assertEquals("1.8.33", version.firstThreeOnly());
		// The third parts, 32 and 33, decide the result before the extra fourth part of the other
		// version matters.
		assertTrue(VersionValue.fromNumbers(1, 8, 32).isLessThan(version));
		assertTrue(version.isLessThan("2.0"));
		// Only a three-part number is found; "v" before it and "(build 7)" after it are ignored.
		assertEquals(Optional.of(VersionValue.fromNumbers(4, 2, 10)), VersionValue.findInString("app v4.2.10 (build 7)"));
		// A two-part number in text is not picked up.
		assertEquals(Optional.empty(), VersionValue.findInString("version 4.2"));
		assertTrue(VersionValue.empty().isEmpty());
		assertFalse(version.isEmpty());
	}

	@Test
	void comparisonStopsAtTheShorterVersion() {
		// The comparison ends after the two parts that both versions have, so 1.2 and 1.2.5
		// compare as 0.
		assertEquals(0, VersionValue.fromString("1.2").compareTo(VersionValue.fromString("1.2.5")));
		assertEquals(VersionValue.fromString("1.2"), VersionValue.fromString("1.2.0"));
		// equals and hashCode agree with that, so the set keeps one of the two values.
		assertEquals(1, new HashSet<>(List.of(VersionValue.fromString("1.2"), VersionValue.fromString("1.2.0"))).size());
		// The first parts, 2 and 1, decide; the result is exactly 1, not any positive number.
		assertEquals(1, VersionValue.fromString("2.2.1").compareTo(VersionValue.fromString("1.3")));
		// Parts compare as numbers, 9 < 10; compared as text, "1.9.9" would sort after "1.10".
		assertTrue(VersionValue.fromString("1.9.9").isLessThan("1.10"));
	}

	@Test
	void badVersionStringsAreRefused() {
		// The bad cases are a space inside a part, hyphens as separators, a letter part, a letter
		// suffix, an empty part and the empty string. Each one must fail both isValid and
		// fromString, and the string itself labels the failure.
		for (String bad : new String[] {"2.3.234. 5", "2-7-2", "1.2.a.1", "1.2.3a", "1..2", ""}) {
			assertFalse(VersionValue.isValid(bad), bad);
			assertThrows(VersionFormatError.class, () -> VersionValue.fromString(bad), bad);
		}
		assertTrue(VersionValue.isValid("1"));
		// A version shorter than three parts is handed back as it is.
		assertEquals("1.2", VersionValue.fromString("1.2").firstThreeOnly());
	}
}
