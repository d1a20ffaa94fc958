/*
 * Round-trips two ServerError classes with the shared test mapper: one in common.exceptions and
 * one in model.content, each with its own ServerErrorType enum. The test also checks that reading
 * fails when the type names no enum constant or is missing altogether.
 */
package de.galvefen.common.exceptions;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.ValueInstantiationException;

import de.galvefen.JsonMapper;
import de.galvefen.model.content.ServerErrorType;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ServerErrorTest {

	/**
	 * This mapper ignores unknown properties, so only the type and message decide whether reading
	 * succeeds.
	 */
	private final ObjectMapper mapper = JsonMapper.create();

	@Test
	void bothServerErrorsTravelAsJson() throws Exception {
		// The common enum is written fully qualified because the import brings in the content
		// package's ServerErrorType.
		final ServerError common = ServerError.getBuilder()
				.type(de.galvefen.common.exceptions.ServerErrorType.UserExists).message("taken").build();
		final String commonJson = mapper.writeValueAsString(common);
		// Exactly two fields, type then message, with the enum written by its name.
		assertEquals("{\"type\":\"UserExists\",\"message\":\"taken\"}", commonJson);
		final ServerError commonRead = mapper.readValue(commonJson, ServerError.class);
		assertEquals(de.galvefen.common.exceptions.ServerErrorType.UserExists, commonRead.getType());
		assertEquals("taken", commonRead.getMessage());

		final de.galvefen.model.content.ServerError content = de.galvefen.model.content.ServerError.getBuilder()
				.type(ServerErrorType.ValidationError).message("bad input").build();
		final de.galvefen.model.content.ServerError contentRead = mapper.readValue(
				mapper.writeValueAsString(content), de.galvefen.model.content.ServerError.class);
		assertEquals(ServerErrorType.ValidationError, contentRead.getType());
		assertEquals("bad input", contentRead.getMessage());

		// The factory sets type UnknownError; its message, whatever it is, must survive the round
		// trip.
		final de.galvefen.model.content.ServerError unknown = de.galvefen.model.content.ServerError.unknownServerError();
		assertEquals(ServerErrorType.UnknownError, unknown.getType());
		assertEquals(unknown.getMessage(), mapper.readValue(mapper.writeValueAsString(unknown),
				de.galvefen.model.content.ServerError.class).getMessage());
	}

	@Test
	void anUnknownErrorTypeIsRefused() {
		// The creator rejects an unknown type name, and Jackson reports that as
		// ValueInstantiationException.
		assertThrows(ValueInstantiationException.class, () -> mapper.readValue(
				"{\"type\":\"NoSuchType\",\"message\":\"x\"}", de.galvefen.model.content.ServerError.class));
		// A missing type is refused the same way for the common ServerError.
		assertThrows(ValueInstantiationException.class, () -> mapper.readValue(
				"{\"message\":\"x\"}", ServerError.class));
	}
}
