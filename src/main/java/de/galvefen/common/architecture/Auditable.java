/*
 * Contract for objects with creation and update times and a touch operation.
 */
package de.galvefen.common.architecture;

import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;

public interface Auditable {

	@NotNull DateTime getCreatedAt();

	@NotNull DateTime getUpdatedAt();

	void touch();
}
