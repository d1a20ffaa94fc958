/*
 * Reads a receipt-verification answer, written with snake_case JSON names, into
 * VerifyReceiptResponseDTO, whose nested parts come back as Optionals. It also checks
 * SubscriptionStatusDTO: the error text made from a status code, the exact JSON of an invalid
 * status, and a JSON round trip of an active one.
 */
package de.galvefen.model.apple.subscription;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.galvefen.JsonMapper;

import java.util.Optional;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SubscriptionTest {

    private final ObjectMapper mapper = JsonMapper.create();

    @Test
    void verifyReceiptAnswerIsRead() throws Exception {
        // expires_date_ms and is_trial_period arrive as JSON strings, and the assertions below
        // show they stay strings. pending_renewal_info is read into its own entry type.
        final VerifyReceiptResponseDTO response = mapper.readValue("{\"status\":0,\"environment\":\"Sandbox\","
                + "\"receipt\":{\"bundle_id\":\"de.example.app\",\"in_app\":[{\"product_id\":\"monthly\",\"quantity\":1}]},"
                + "\"latest_receipt\":\"MIIT\",\"latest_receipt_info\":[{\"product_id\":\"monthly\","
                + "\"original_transaction_id\":\"1000\",\"expires_date_ms\":\"1767225600000\",\"is_trial_period\":\"false\"}],"
                + "\"pending_renewal_info\":[{\"auto_renew_status\":\"1\",\"expiration_intent\":\"2\"}]}",
                VerifyReceiptResponseDTO.class);
        assertEquals(0, response.getStatus());
        // Both the receipt and its bundle id are Optional, so flatMap is used to avoid a nested
        // Optional.
        assertEquals(Optional.of("de.example.app"), response.getReceipt().flatMap(VerifyReceiptResponseDTO.Receipt::getBundleId));
        // in_app sits inside the Optional receipt as an Optional list; quantity is read as a
        // number.
        assertEquals(1, response.getReceipt().get().getInApp().get().get(0).getQuantity());
        assertEquals(Optional.of("MIIT"), response.getLatestReceipt());
        // Entries of latest_receipt_info use the same Receipt type as the main receipt.
        final VerifyReceiptResponseDTO.Receipt latest = response.getLatestReceiptInfo().get().get(0);
        assertEquals(Optional.of("1000"), latest.getOriginalTransactionId());
        // The millisecond value is returned as the string it arrived as, without parsing.
        assertEquals(Optional.of("1767225600000"), latest.getExpiresDateInMS());
        assertEquals(Optional.of("false"), latest.getIsTrialPeriod());
        assertEquals(Optional.of("2"), response.getPendingRenewalInfo().get().get(0).getExpirationIntent());
        // A key absent from the JSON gives an empty Optional, not null.
        assertEquals(Optional.empty(), response.getLatestExpiredReceiptInfo());
    }

    @Test
    void invalidStatusGivesAnErrorMessageAndOnlyThatInJson() throws Exception {
        // invalidWith takes only a status code and builds the error message from it.
        final SubscriptionStatusDTO invalid = SubscriptionStatusDTO.invalidWith(21007);
        assertTrue(invalid.getErrorMessage().get().startsWith("21007 - This receipt is a sandbox receipt"));
        assertFalse(invalid.isHasActiveSubscription());
        // The format is the code, " - ", the text and a trailing space.
        assertEquals("21003 - The receipt could not be authenticated. ", SubscriptionStatusDTO.errorMessageFrom(21003));
        assertEquals("-1 - Internal data access error ", SubscriptionStatusDTO.errorMessageFrom(-1));

        // The JSON of an invalid status holds the error message and the seven flags, all false, in
        // this order; the other fields, left null by invalidWith, are omitted.
        assertEquals("{\"errorMessage\":\"" + SubscriptionStatusDTO.errorMessageFrom(21007) + "\","
                + "\"hasPurchasedLifeTimeProduct\":false,\"hasActiveSubscription\":false,\"trialPeriodCompleted\":false,"
                + "\"isInTrialPeriod\":false,\"isInBillingRetryPeriod\":false,\"isInGracePeriod\":false,\"isAutoRenewing\":false}",
                mapper.writeValueAsString(invalid));

        // Positional arguments: a null error message, the transaction and product ids, the expiry
        // in milliseconds, the flags and a final null. The assertions below show which flags are
        // set.
        final SubscriptionStatusDTO active = new SubscriptionStatusDTO(null, "1000", "monthly", 1767225600000L,
                true, false, true, false, false, false, true, null);
        final SubscriptionStatusDTO read = mapper.readValue(mapper.writeValueAsString(active), SubscriptionStatusDTO.class);
        assertTrue(read.isHasActiveSubscription());
        assertTrue(read.isInTrialPeriod());
        assertTrue(read.isAutoRenewing());
        assertFalse(read.isHasPurchasedLifeTimeProduct());
        // The expiry comes back as an Optional<Long> holding the same number.
        assertEquals(Optional.of(1767225600000L), read.getLatestExpiresDate());
        // A null error message stays out of the JSON and reads back as an empty Optional.
        assertEquals(Optional.empty(), read.getErrorMessage());
    }
}
