/*
 * Round-trips coupling and patient handshake classes through a JAXBContext built directly from
 * those classes. The test also checks that a coupling birthday is read both in ISO form and in
 * day.month.year form, and how JodaLocalDateAdapter handles text it can't parse and null.
 */
package de.galvefen.model.content;

import de.galvefen.model.common.PappType;
import de.galvefen.model.util.JodaLocalDateAdapter;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Optional;
import java.util.UUID;

import javax.xml.bind.JAXBContext;

import org.joda.time.LocalDate;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class PatientContentTest {

    /**
     * Marshals to a string and unmarshals with the same context; unmarshal returns Object, so the
     * result is cast.
     */
    private <T> T roundTrip(JAXBContext context, T content) throws Exception {
        final StringWriter out = new StringWriter();
        context.createMarshaller().marshal(content, out);
        @SuppressWarnings("unchecked")
        final T read = (T) context.createUnmarshaller().unmarshal(new StringReader(out.toString()));
        return read;
    }

    @Test
    void couplingAndPatientHandshakeTravelThroughACallersContext() throws Exception {
        // The context knows only the classes listed here, so each class round-tripped below must
        // be named.
        final JAXBContext context = JAXBContext.newInstance(PappCouplingV2Request.class, PatientHandshakeRequest.class,
                PatientHandshakeResponse.class, PatientHandshakeResult.class);
        final UUID userId = UUID.randomUUID();
        // The last name is null, the birthday is a Joda LocalDate, and the type is an enum
        // constant.
        final PappCouplingV2Request coupling = roundTrip(context, new PappCouplingV2Request(
                "c-1", userId, "Anna", null, new LocalDate(1980, 5, 17), PappType.IMPFPAPP, "123456"));
        assertEquals("c-1", coupling.getCouplingId());
        assertEquals(userId, coupling.getUserId());
        // The LocalDate comes back unchanged, wrapped in an Optional.
        assertEquals(Optional.of(new LocalDate(1980, 5, 17)), coupling.getBirthday());
        assertEquals(Optional.empty(), coupling.getLastname());
        assertEquals(PappType.IMPFPAPP, coupling.getPappType());
        assertEquals("123456", coupling.getCode());

        // Here the birthday is null, so it reads back as an empty Optional.
        final PatientHandshakeRequest request = roundTrip(context, new PatientHandshakeRequest(userId, "Anna", "Berg", null));
        assertEquals(userId, request.getCouplingId());
        assertEquals(Optional.of("Berg"), request.getLastname());
        assertEquals(Optional.empty(), request.getBirthday());
        assertEquals("4711", roundTrip(context, new PatientHandshakeResponse(userId, "4711")).getTan());
        assertEquals(HandshakeResult.ACCEPTED, roundTrip(context, new PatientHandshakeResult(HandshakeResult.ACCEPTED)).getType());
    }

    @Test
    void couplingBirthdayIsReadInBothDateForms() throws Exception {
        final JAXBContext context = JAXBContext.newInstance(PappCouplingV2Request.class);
        // The root element is named PappCouplingRequest, not after the class. The birthday is
        // given as 17.05.1980 and read as 1980-05-17.
        final PappCouplingV2Request read = (PappCouplingV2Request) context.createUnmarshaller().unmarshal(new StringReader(
                "<PappCouplingRequest><couplingId>c</couplingId><userId>" + UUID.randomUUID() + "</userId>"
                        + "<birthday>17.05.1980</birthday><pappType>GESUNDAKTE</pappType><code>1</code></PappCouplingRequest>"));
        assertEquals(Optional.of(new LocalDate(1980, 5, 17)), read.getBirthday());

        final JodaLocalDateAdapter adapter = new JodaLocalDateAdapter();
        // Writing always uses the ISO form, so 17 May 1980 becomes "1980-05-17".
        assertEquals("1980-05-17", adapter.marshal(new LocalDate(1980, 5, 17)));
        // Text that isn't a date gives null instead of an exception.
        assertNull(adapter.unmarshal("00:00:00"));
        // A null date is written as null.
        assertNull(adapter.marshal(null));
    }
}
