/*
 * Checks JSON round-trips of the user model through the project's mapper. One test builds a full
 * user, writes it and edits the JSON tree to inject an unknown role name before reading it back.
 * Another reads hand-written JSON whose values have the wrong shape. The third round-trips the
 * smaller types: login-failure info, credentials, a message, an address and a user property.
 * Optional fields are read through Optional getters, so an unset value shows as Optional.empty().
 */
package de.galvefen.model.user;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import de.galvefen.JsonMapper;
import de.galvefen.model.common.Credentials;
import de.galvefen.model.common.MessageDTO;
import de.galvefen.model.common.PappAddressDTO;
import de.galvefen.model.common.PappUserProperty;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.joda.time.LocalDate;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class PappUserDTOTest {

    private final ObjectMapper mapper = JsonMapper.create();

    @Test
    void builtUserTravelsAsJson() throws Exception {
        final PappUserDTO user = PappUserDTO.getBuilder()
                .firstname("Anna").lastname("Berg").login("aberg")
                .address(new PappAddressDTO("Hauptstr. 1", null, "Bonn", "53111"))
                .title("Dr.").company("Praxis Berg").phone("0228 1").mail("anna@example.org")
                .password("secret").fcmToken("fcm").appIdentifier("app")
                .addRole(Role.DOCTOR)
                .build();
        // Birthday, version and properties are set on the built object rather than through the
        // builder, before it is written.
        user.setBirthday(new LocalDate(1980, 5, 17));
        user.setVersion(2);
        user.setPappUserProperties(Set.of(new PappUserProperty("ot", "account-1")));

        // The JSON is parsed to a tree so the roles array can be swapped before reading; putArray
        // replaces whatever roles field the writer produced.
        final ObjectNode json = (ObjectNode) mapper.readTree(mapper.writeValueAsString(user));
        json.putArray("roles").add("DOCTOR").add("NO_SUCH_ROLE").add("PHARMACY");
        final PappUserDTO read = mapper.readValue(json.toString(), PappUserDTO.class);

        assertEquals(user.getIdentifier(), read.getIdentifier());
        assertEquals("aberg", read.getLogin());
        assertEquals(2, read.getVersion());
        assertEquals(Optional.of("Anna"), read.getFirstName());
        assertEquals(Optional.of("Berg"), read.getLastName());
        assertEquals(Optional.of("Dr."), read.getTitle());
        assertEquals(Optional.of("Praxis Berg"), read.getCompany());
        assertEquals(Optional.of("0228 1"), read.getPhoneNumber());
        // Fax number and APNs token were never given, so both read back as Optional.empty().
        assertEquals(Optional.empty(), read.getFaxNumber());
        assertEquals(Optional.of("anna@example.org"), read.getMail());
        assertEquals(Optional.of("secret"), read.getPassword());
        assertEquals(Optional.of("fcm"), read.getFcmToken());
        assertEquals(Optional.empty(), read.getApnsToken());
        assertEquals(Optional.of("app"), read.getAppIdentifier());
        assertEquals(Optional.of(new LocalDate(1980, 5, 17)), read.getBirthday());
        assertEquals(Optional.of("Bonn"), read.getAddress().flatMap(PappAddressDTO::getCity));
        assertEquals(Optional.of("53111"), read.getAddress().flatMap(PappAddressDTO::getPlz));
        assertEquals("account-1", read.getPappUserProperties().iterator().next().getValue());
        // Of the three injected role names, "NO_SUCH_ROLE" matches no Role and is dropped without
        // failing the read, which leaves DOCTOR and PHARMACY.
        assertEquals(Set.of(Role.DOCTOR, Role.PHARMACY), read.getRoles());
    }

    @Test
    void nonTextValuesAreReadAsTheirTextAndMissingOnesStayEmpty() throws Exception {
        // In this JSON phoneNumber is a number, address is a string instead of an object, and
        // pappUserProperties mixes a bare string with one key/value object; mail and roles are
        // missing entirely.
        final PappUserDTO read = mapper.readValue("{\"createdAt\":\"2026-01-01T10:00:00.000Z\","
                + "\"updatedAt\":\"2026-01-01T10:00:00.000Z\",\"login\":\"nurse\",\"phoneNumber\":22812345,"
                + "\"address\":\"not an object\",\"pappUserProperties\":[\"x\",{\"key\":\"k\",\"value\":\"v\"}]}",
                PappUserDTO.class);
        assertEquals(Optional.of("22812345"), read.getPhoneNumber());
        assertEquals(Optional.empty(), read.getMail());
        // An address that is not a JSON object yields no address rather than a failed read.
        assertFalse(read.getAddress().isPresent());
        // Only one of the two property entries is kept, and the bare string does not make the read
        // fail.
        assertEquals(1, read.getPappUserProperties().size());
        // A missing roles field reads as an empty set, not null.
        assertEquals(Set.of(), read.getRoles());
    }

    @Test
    void userInfoCredentialsAndMessagesTravelAsJson() throws Exception {
        final UUID userId = UUID.randomUUID();
        // The failed-login value 1_700_000_000_000 is beyond the int range, so it travels and
        // reads back as a long; the inline JSON below checks the opposite case.
        final PappUserInfo info = mapper.readValue(
                mapper.writeValueAsString(new PappUserInfo(userId, 1_700_000_000_000L, 3, "127.0.0.1")), PappUserInfo.class);
        assertEquals(Optional.of(1_700_000_000_000L), info.getLastFailedLogin());
        assertEquals(3, info.getLastFailedLogins());
        assertEquals(Optional.of("127.0.0.1"), info.getLastIp());
        // A small timestamp arrives as an int and is still read.
        assertEquals(Optional.of(5L), mapper.readValue(
                "{\"userId\":\"" + userId + "\",\"lastFailedLogin\":5,\"lastFailedLogins\":0}", PappUserInfo.class).getLastFailedLogin());

        final Credentials credentials = mapper.readValue(
                mapper.writeValueAsString(new Credentials("aberg", "secret")), Credentials.class);
        assertEquals("aberg", credentials.getUserName());
        assertEquals("secret", credentials.getPassword());

        assertEquals("hello", mapper.readValue(mapper.writeValueAsString(new MessageDTO("hello")), MessageDTO.class).getValue());

        // All four address lines are set, so line2 comes back present here.
        final PappAddressDTO address = mapper.readValue(
                mapper.writeValueAsString(new PappAddressDTO("a", "b", "c", "d")), PappAddressDTO.class);
        assertEquals(Optional.of("b"), address.getLine2());
        assertEquals(Optional.of("d"), address.getPlz());

        final PappUserProperty property = mapper.readValue(
                mapper.writeValueAsString(new PappUserProperty("k", "v")), PappUserProperty.class);
        assertEquals("k", property.getKey());
        assertEquals("v", property.getValue());
    }
}
