/*
 * Tests how a FaultException carries a fault type, a context map and a message, and how it is
 * printed and compared. It also checks that every general fault type has a user text, and how wrap
 * picks or keeps the type when it wraps a cause.
 */
package de.galvefen.common.exceptions;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FaultExceptionTest {

	@Test
	void faultCarriesTypeContextAndUserText() {
		// set adds one context entry and returns the same fault, so calls can be chained.
		final FaultException fault = new FaultException(GeneralFaultTypes.USER_EXISTS).set("login", "anna");
		// With no message given, getMessage falls back to the fault type's own text.
		assertEquals("Ein Nutzer mit dieser Kennung existiert bereits.", fault.getMessage());
		// toString is built in a fixed order: code, type name, context map, then message.
		assertEquals("FAULT Code: 10033; Type: USER_EXISTS; Context: {login=anna}; Message: "
				+ "Ein Nutzer mit dieser Kennung existiert bereits.", fault.toString());
		// Equality ignores the message: a different message with the same type and context still
		// counts as equal.
		assertEquals(new FaultException(GeneralFaultTypes.USER_EXISTS, "other").set("login", "anna"), fault);
		// Without the context entry the faults differ, so the context takes part in equality.
		assertNotEquals(new FaultException(GeneralFaultTypes.USER_EXISTS), fault);

		final String text = fault.getUserText(Locale.GERMAN);
		// The user text is the same for German, English and a null locale.
		assertEquals(text, fault.getUserText(Locale.ENGLISH));
		assertEquals(text, fault.getUserText(null));
		assertFalse(text.isEmpty());
	}

	@Test
	void everyGeneralFaultTypeHasAUserText() {
		for (GeneralFaultTypes type : GeneralFaultTypes.values()) {
			// The type name labels a failure, so a missing text shows which type lacks it.
			assertFalse(new FaultException(type).getUserText(Locale.FRENCH).isBlank(), type.name());
		}
	}

	@Test
	void typeIsTakenFromTheCauseClassOrFallsBackToUnknown() {
		// The type is chosen from the cause's class, IOException gives IO, and the message is
		// copied from the cause.
		final FaultException mapped = FaultException.wrap(new IOException("disk"));
		assertEquals(GeneralFaultTypes.IO, mapped.getFaultType());
		assertEquals("disk", mapped.getMessage());
		// Only the exact class is mapped, not a subclass of a mapped one.
		assertEquals(GeneralFaultTypes.UNKNOWN, FaultException.wrap(new UncheckedIOException(new IOException())).getFaultType());
		// A null type falls back to UNKNOWN, and the message stays null.
		assertEquals(GeneralFaultTypes.UNKNOWN, new FaultException((FaultType) null).getFaultType());
		assertNull(new FaultException((FaultType) null).getMessage());
	}

	@Test
	void wrappingAFaultKeepsItUnlessAnotherTypeIsAsked() {
		final FaultException fault = new FaultException(GeneralFaultTypes.CONFLICT, "changed");
		// Wrapping a fault hands back that same object, not a new one.
		assertSame(fault, FaultException.wrap(fault));
		// Asking for the type the fault already has also returns it unchanged, and the new message
		// "again" is dropped.
		assertSame(fault, FaultException.wrap(GeneralFaultTypes.CONFLICT, "again", fault));

		// A different type makes a new fault of that type. With a null message it takes the
		// wrapped fault's message, and it keeps the old fault as its cause.
		final FaultException rewrapped = FaultException.wrap(GeneralFaultTypes.PROCESSING_ERROR, null, fault);
		assertEquals(GeneralFaultTypes.PROCESSING_ERROR, rewrapped.getFaultType());
		assertEquals("changed", rewrapped.getMessage());
		assertSame(fault, rewrapped.getCause());
		// Even with no message and no cause, wrap returns a fault with an empty context.
		assertNotNull(FaultException.wrap(GeneralFaultTypes.FORBIDDEN, null, null));
		assertTrue(FaultException.wrap(GeneralFaultTypes.FORBIDDEN, null, null).getContext().isEmpty());
	}
}
