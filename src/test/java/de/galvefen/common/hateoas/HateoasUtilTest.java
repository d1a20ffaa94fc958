/*
 * Tests how an identifier is taken from HATEOAS data: from the last part of the self link's href
 * in a property map, or from an href string directly.
 */
package de.galvefen.common.hateoas;

import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class HateoasUtilTest {

	@Test
	void identifierIsTheLastPartOfTheSelfLink() {
		// The value is read from _links, then self, then href, and only the text after the last
		// slash is kept.
		assertEquals(Optional.of("42"), HateoasUtil.parseIdentifier(
				Map.of("_links", Map.of("self", Map.of("href", "https://server.example/messages/42")))));
		// A plain identifier property is not used, and no _links gives an empty result.
		assertEquals(Optional.empty(), HateoasUtil.parseIdentifier(Map.of("identifier", "42")));
	}

	@Test
	void hrefsWithoutAPathBeforeTheIdentifierGiveNone() {
		// At least one path part must come before the identifier. "/42" and "42" give null, null
		// gives null, and a trailing slash gives an empty string.
		assertEquals("42", HateoasUtil.parseIdentifierFromHref("items/42"));
		assertNull(HateoasUtil.parseIdentifierFromHref("/42"));
		assertNull(HateoasUtil.parseIdentifierFromHref("42"));
		assertNull(HateoasUtil.parseIdentifierFromHref(null));
		assertEquals("", HateoasUtil.parseIdentifierFromHref("items/"));
	}
}
