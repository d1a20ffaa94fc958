/*
 * Lists shared header keys, each with a default value. toString returns the key, so a constant can
 * stand in for the header name string, and getDefaultValue gives the value paired with it.
 */
package de.galvefen.model;

import de.galvefen.common.Version;

import org.jetbrains.annotations.NotNull;

public enum ServerSharedHeaderData {
  PREFERRED_LOCALE_KEY("de.galvefen.LOCALE"),
  OLD_SERVER_VERSION_KEY("de.galvefen.serverVersion", Version.getValue().toString()),
  /**
   * These two constants use the same key and the same default, so only their enum identity tells
   * them apart.
   */
  SERVER_VERSION_KEY("de.galvefen.serverVersion", Version.getValue().toString());

  @NotNull
  private final String key;
  @NotNull
  private final String value;

  /**
   * Constants built without a value get an empty-string default.
   */
  ServerSharedHeaderData(@NotNull final String key) {
    this.key = key;
    this.value = "";
  }

  ServerSharedHeaderData(@NotNull final String key, @NotNull final String value) {
    this.key = key;
    this.value = value;
  }

  @Override
  @NotNull
  public String toString() {
    return key;
  }

  @NotNull
  public String getDefaultValue() {
    return value;
  }
}
