/*
 * Reads a resource identifier out of a HAL-style property map. parseIdentifier follows _links,
 * then self, then href, and passes that href to parseIdentifierFromHref, which keeps only the text
 * after the last slash.
 */
package de.galvefen.common.hateoas;

import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HateoasUtil {
  public static final String PROPERTY_LINKS = "_links";
  public static final String PROPERTY_SELF = "self";
  public static final String PROPERTY_HREF = "href";

  @NotNull
  public static Optional<String> parseIdentifier(@NotNull final Map<String, Object> properties) {
    String identifier = null;
    final Object linksProperty = properties.get(PROPERTY_LINKS);
    if (linksProperty != null) {
      // Only a missing _links gives an empty result; once it is present it must be a map with a
      // self map inside it.
      final Map linksMap = (Map) linksProperty;
      final Map self = (Map) linksMap.get(PROPERTY_SELF);
      identifier = parseIdentifierFromHref((String) self.get(PROPERTY_HREF));
    }
    return Optional.ofNullable(identifier);
  }

  @Nullable
  public static String parseIdentifierFromHref(@Nullable final String href) {
    String identifier = null;
    if (href != null) {
      final int index = href.lastIndexOf('/');
      // Keeps the text after the last slash, so "/items/42" gives "42". A slash at index 0, as in
      // "/42", gives null, and a trailing slash, as in "items/", gives an empty string.
      if (index > 0 && index < href.length()) {
        identifier = href.substring(index + 1);
      }
    }
    return identifier;
  }

}
