/*
 * Holds the decoded JSON answer of a subscription receipt-verification call as mutable plain
 * objects. The outer class carries the status code, the main receipt, the latest receipt data and
 * the pending renewal records, and the nested Receipt and PendingRenewalInfo classes each model
 * one purchase record and one renewal record. Jackson fills these objects through the snake_case
 * names in the @JsonProperty annotations, and code can also build them by hand with the
 * all-arguments constructors. Reference fields may stay null, and their getters wrap them in
 * Optional. Dates, millisecond values and yes/no flags stay as the strings found in the JSON, so
 * parsing them is left to callers.
 */
package de.galvefen.model.apple.subscription;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@JsonAutoDetect(fieldVisibility = Visibility.ANY,getterVisibility = Visibility.NONE,isGetterVisibility = Visibility.NONE)
public class VerifyReceiptResponseDTO {
    /**
     * Starts at -1 instead of the int default 0. An object from the no-argument constructor, or
     * one read from JSON without a status key, therefore keeps -1.
     */
    private int status = -1;
    /**
     * Null until set or read from JSON, and getReceipt then reports it as an empty Optional.
     */
    private Receipt receipt;
    /**
     * Kept exactly as the string found in the JSON, with no decoding here.
     */
    @JsonProperty("latest_receipt") private String latestReceipt;
    /**
     * This key holds a list of Receipt records, while latest_expired_receipt_info below is a
     * single Receipt. A missing key leaves the field null.
     */
    @JsonProperty("latest_receipt_info") private List<Receipt> latestReceiptInfo;
    @JsonProperty("latest_expired_receipt_info") private Receipt latestExpiredReceiptInfo;
    /**
     * Null when the key is absent. toString prints [] in that case rather than null.
     */
    @JsonProperty("pending_renewal_info") private List<PendingRenewalInfo> pendingRenewalInfo;
    /**
     * A millisecond value kept as a string to match the JSON, so any numeric use needs parsing by
     * the caller.
     */
    @JsonProperty("grace_period_expires_date_ms") private String gracePeriodExpiresDateInMs;

    /**
     * Gives Jackson an empty instance to fill field by field. Until then status is -1 and every
     * reference is null.
     */
    public VerifyReceiptResponseDTO(){}

    public VerifyReceiptResponseDTO(int status, @NotNull  Receipt receipt, @Nullable  String latestReceipt, @Nullable  List<Receipt> latestReceiptInfo
                                    , @Nullable Receipt latestExpiredReceiptInfo, @Nullable List<PendingRenewalInfo> pendingRenewalInfo
                                    ,String gracePeriodExpiresDateInMs) {
        this.status = status;
        this.receipt = receipt;
        this.latestReceipt = latestReceipt;
        this.latestReceiptInfo = latestReceiptInfo;
        this.latestExpiredReceiptInfo = latestExpiredReceiptInfo;
        this.pendingRenewalInfo = pendingRenewalInfo;
        this.gracePeriodExpiresDateInMs = gracePeriodExpiresDateInMs;
    }

    /**
     * Builds the text from the Optional getters, not the raw fields, so the output shows the
     * wrappers. With receipt null the output contains receipt=Optional.empty, and a set value
     * appears as Optional[Receipt{...}]. The two list fields instead go through
     * orElse(Collections.emptyList()), so a null list prints as [] and a present list prints its
     * elements directly.
     */
    @Override
    public @NotNull String toString() {
        return "VerifyReceiptResponseDTO{" +
                "status=" + getStatus() +
                ", receipt=" + getReceipt().toString() +
                ", latestReceipt='" + getLatestReceipt().toString() + '\'' +
                ", latestReceiptInfo=" + getLatestReceiptInfo().orElse(Collections.emptyList()).toString() +
                ", latestExpiredReceiptInfo=" + getLatestExpiredReceiptInfo().toString() +
                ", pendingRenewalInfo=" + getPendingRenewalInfo().orElse(Collections.emptyList()).toString() +
                ", gracePeriodExpiresDateInMs='" + getGracePeriodExpiresDateInMs().toString() + '\'' +
                '}';
    }

    /**
     * Returned as a plain int rather than an Optional, because a primitive cannot be null. The
     * value -1 means no status was set.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Optional.ofNullable wraps the stored reference itself. The Receipt reached through it is
     * therefore the same object this DTO holds, and changes made to it show up here too.
     */
    public @NotNull Optional<Receipt> getReceipt() {
        return Optional.ofNullable(receipt);
    }

    /**
     * Passing null clears the receipt, and the getter then returns an empty Optional.
     */
    public void setReceipt(@Nullable Receipt receipt) {
        this.receipt = receipt;
    }

    /**
     * Empty when the JSON had no latest_receipt key or the setter was given null.
     */
    public @NotNull Optional<String> getLatestReceipt() {
        return Optional.ofNullable(latestReceipt);
    }

    public void setLatestReceipt(@Nullable String latestReceipt) {
        this.latestReceipt = latestReceipt;
    }

    /**
     * The wrapped list is the one held in the field, not a copy. Adding or removing entries
     * through it changes this DTO.
     */
    public @NotNull Optional<List<Receipt>> getLatestReceiptInfo() {
        return Optional.ofNullable(latestReceiptInfo);
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list are seen
     * here.
     */
    public void setLatestReceiptInfo(@Nullable List<Receipt> latestReceiptInfo) {
        this.latestReceiptInfo = latestReceiptInfo;
    }

    /**
     * Holds a single record, unlike getLatestReceiptInfo, which returns a list.
     */
    public @NotNull Optional<Receipt> getLatestExpiredReceiptInfo() {
        return Optional.ofNullable(latestExpiredReceiptInfo);
    }

    public void setLatestExpiredReceiptInfo(@Nullable Receipt latestExpiredReceiptInfo) {
        this.latestExpiredReceiptInfo = latestExpiredReceiptInfo;
    }

    /**
     * The wrapped list is the stored one, so edits through it change this object.
     */
    public @NotNull Optional<List<PendingRenewalInfo>> getPendingRenewalInfo() {
        return Optional.ofNullable(pendingRenewalInfo);
    }

    public void setPendingRenewalInfo(@Nullable List<PendingRenewalInfo> pendingRenewalInfo) {
        this.pendingRenewalInfo = pendingRenewalInfo;
    }

    /**
     * Returns the raw string. An empty Optional means the key was absent, not that the value was
     * zero.
     */
    public @NotNull Optional<String> getGracePeriodExpiresDateInMs() {
        return Optional.ofNullable(gracePeriodExpiresDateInMs);
    }

    public void setGracePeriodExpiresDateInMs(@Nullable String gracePeriodExpiresDateInMs) {
        this.gracePeriodExpiresDateInMs = gracePeriodExpiresDateInMs;
    }

    public static class Receipt{
        @JsonProperty("bundle_id") private String bundleId;
        @JsonProperty("application_version") private String applicationVersion;
        @JsonProperty("original_application_version") private String originalApplicationVersion;
        /**
         * A list of the same Receipt type, so records can nest. A nested entry can itself hold an
         * in_app list.
         */
        @JsonProperty("in_app") private List<Receipt> inApp;
        @JsonProperty("receipt_creation_date") private String receiptCreationDate;
        /**
         * A separate key from expires_date below. Each is bound to its own field, and neither is
         * derived from the other.
         */
        @JsonProperty("expiration_date") private String expirationDate;
        /**
         * A primitive field, so a missing key leaves 0. Its getter returns a plain int rather than
         * an Optional.
         */
        @JsonProperty("quantity") private int quantity;
        @JsonProperty("product_id") private String productId;
        @JsonProperty("transaction_id") private String transactionId;
        @JsonProperty("original_transaction_id") private String originalTransactionId;
        @JsonProperty("purchase_date") private String purchaseDate;
        @JsonProperty("original_purchase_date") private String originalPurchaseDate;
        @JsonProperty("expires_date") private String expiresDate;
        /**
         * Millisecond form of the expiry, kept as a string. It is stored independently of
         * expiresDate and not computed from it.
         */
        @JsonProperty("expires_date_ms") private String expiresDateInMS;
        /**
         * Flags such as this one are stored as text, so callers compare strings rather than
         * booleans.
         */
        @JsonProperty("is_trial_period") private String isTrialPeriod;
        @JsonProperty("is_in_intro_offer_period") private String isInIntroOfferPeriod;
        @JsonProperty("cancellation_date") private String cancellationDate;
        @JsonProperty("cancellation_reason") private String cancellationReason;
        @JsonProperty("app_item_id") private String appItemId;
        @JsonProperty("version_external_identifier") private String versionExternalIdentifier;
        @JsonProperty("web_order_line_item_id") private String webOrderLineItemId;

        /**
         * Used by Jackson before filling fields. Every field starts null except quantity, which
         * starts at 0.
         */
        public Receipt(){}

        /**
         * Stores each argument as given, in the order the fields are declared. Nothing checks or
         * converts the values, so the date and flag strings stay exactly as passed.
         */
        public Receipt(@Nullable String bundleId, @Nullable String applicationVersion, @Nullable String originalApplicationVersion
                , @Nullable List<Receipt> inApp
                , @Nullable String receiptCreationDate, @Nullable String expirationDate, @Nullable int quantity
                , @Nullable String productId, String transactionId, @Nullable String originalTransactionId
                , @Nullable String purchaseDate, @Nullable String originalPurchaseDate, @Nullable String expiresDate
                , @Nullable String expiresDateInMS, @Nullable String isTrialPeriod, @Nullable String isInIntroOfferPeriod
                , @Nullable String cancellationDate, @Nullable String cancellationReason, @Nullable String appItemId
                , @Nullable String versionExternalIdentifier, @Nullable String webOrderLineItemId) {
            this.bundleId = bundleId;
            this.applicationVersion = applicationVersion;
            this.originalApplicationVersion = originalApplicationVersion;
            this.inApp = inApp;
            this.receiptCreationDate = receiptCreationDate;
            this.expirationDate = expirationDate;
            this.quantity = quantity;
            this.productId = productId;
            this.transactionId = transactionId;
            this.originalTransactionId = originalTransactionId;
            this.purchaseDate = purchaseDate;
            this.originalPurchaseDate = originalPurchaseDate;
            this.expiresDate = expiresDate;
            this.expiresDateInMS = expiresDateInMS;
            this.isTrialPeriod = isTrialPeriod;
            this.isInIntroOfferPeriod = isInIntroOfferPeriod;
            this.cancellationDate = cancellationDate;
            this.cancellationReason = cancellationReason;
            this.appItemId = appItemId;
            this.versionExternalIdentifier = versionExternalIdentifier;
            this.webOrderLineItemId = webOrderLineItemId;
        }

        /**
         * Reads the raw fields, not the Optional getters, so an absent value prints as 'null'. The
         * inApp list prints through List.toString, which calls this same method on each nested
         * Receipt. Nesting therefore shows up as nested Receipt{...} blocks inside square
         * brackets.
         */
        @Override
        public @NotNull String toString() {
            return "Receipt{" +
                    "bundleId='" + bundleId + '\'' +
                    ", applicationVersion='" + applicationVersion + '\'' +
                    ", originalApplicationVersion='" + originalApplicationVersion + '\'' +
                    ", inApp=" + inApp +
                    ", receiptCreationDate='" + receiptCreationDate + '\'' +
                    ", expirationDate='" + expirationDate + '\'' +
                    ", quantity=" + quantity +
                    ", productId='" + productId + '\'' +
                    ", transactionId='" + transactionId + '\'' +
                    ", originalTransactionId='" + originalTransactionId + '\'' +
                    ", purchaseDate='" + purchaseDate + '\'' +
                    ", originalPurchaseDate='" + originalPurchaseDate + '\'' +
                    ", expiresDate='" + expiresDate + '\'' +
                    ", expiresDateInMS='" + expiresDateInMS + '\'' +
                    ", isTrialPeriod='" + isTrialPeriod + '\'' +
                    ", isInIntroOfferPeriod='" + isInIntroOfferPeriod + '\'' +
                    ", cancellationDate='" + cancellationDate + '\'' +
                    ", cancellationReason='" + cancellationReason + '\'' +
                    ", appItemId='" + appItemId + '\'' +
                    ", versionExternalIdentifier='" + versionExternalIdentifier + '\'' +
                    ", webOrderLineItemId='" + webOrderLineItemId + '\'' +
                    '}';
        }

        public @NotNull Optional<String> getBundleId() {
            return Optional.ofNullable(bundleId);
        }

        public void setBundleId(@Nullable String bundleId) {
            this.bundleId = bundleId;
        }

        public @NotNull Optional<String> getApplicationVersion() {
            return Optional.ofNullable(applicationVersion);
        }

        public void setApplicationVersion(@Nullable String applicationVersion) {
            this.applicationVersion = applicationVersion;
        }

        public @NotNull Optional<String> getOriginalApplicationVersion() {
            return Optional.ofNullable(originalApplicationVersion);
        }

        public void setOriginalApplicationVersion(@Nullable String originalApplicationVersion) {
            this.originalApplicationVersion = originalApplicationVersion;
        }

        /**
         * The list inside the Optional is the stored one, so edits through it reach this record.
         */
        public @NotNull Optional<List<Receipt>> getInApp() {
            return Optional.ofNullable(inApp);
        }

        public void setInApp(@Nullable List<Receipt> inApp) {
            this.inApp = inApp;
        }

        public @NotNull Optional<String> getReceiptCreationDate() {
            return Optional.ofNullable(receiptCreationDate);
        }

        public void setReceiptCreationDate(@Nullable String receiptCreationDate) {
            this.receiptCreationDate = receiptCreationDate;
        }

        public @NotNull Optional<String> getExpirationDate() {
            return Optional.ofNullable(expirationDate);
        }

        public void setExpirationDate(@Nullable String expirationDate) {
            this.expirationDate = expirationDate;
        }

        /**
         * Plain int access. The value 0 cannot tell a missing key apart from an explicit 0 in the
         * JSON.
         */
        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public @NotNull Optional<String> getProductId() {
            return Optional.ofNullable(productId);
        }

        public void setProductId(@Nullable String productId) {
            this.productId = productId;
        }

        /**
         * Empty when neither JSON nor a setter supplied a value, including when null was passed to
         * the constructor.
         */
        public @NotNull Optional<String> getTransactionId() {
            return Optional.ofNullable(transactionId);
        }

        public void setTransactionId(@Nullable String transactionId) {
            this.transactionId = transactionId;
        }

        public @NotNull Optional<String> getOriginalTransactionId() {
            return Optional.ofNullable(originalTransactionId);
        }

        public void setOriginalTransactionId(@Nullable String originalTransactionId) {
            this.originalTransactionId = originalTransactionId;
        }

        public @NotNull Optional<String> getPurchaseDate() {
            return Optional.ofNullable(purchaseDate);
        }

        public void setPurchaseDate(@Nullable String purchaseDate) {
            this.purchaseDate = purchaseDate;
        }

        public @NotNull Optional<String> getOriginalPurchaseDate() {
            return Optional.ofNullable(originalPurchaseDate);
        }

        public void setOriginalPurchaseDate(@Nullable String originalPurchaseDate) {
            this.originalPurchaseDate = originalPurchaseDate;
        }

        /**
         * Returns the expires_date text. getExpirationDate reads a different key.
         */
        public @NotNull Optional<String> getExpiresDate() {
            return Optional.ofNullable(expiresDate);
        }

        public void setExpiresDate(@Nullable String expiresDate) {
            this.expiresDate = expiresDate;
        }

        /**
         * Returns the flag text unchanged, for example "true" stays a string and is never turned
         * into a Boolean.
         */
        public @NotNull Optional<String> getIsTrialPeriod() {
            return Optional.ofNullable(isTrialPeriod);
        }

        public void setIsTrialPeriod(@Nullable String isTrialPeriod) {
            this.isTrialPeriod = isTrialPeriod;
        }

        public @NotNull Optional<String> getIsInIntroOfferPeriod() {
            return Optional.ofNullable(isInIntroOfferPeriod);
        }

        public void setIsInIntroOfferPeriod(@Nullable String isInIntroOfferPeriod) {
            this.isInIntroOfferPeriod = isInIntroOfferPeriod;
        }

        public @NotNull Optional<String> getCancellationDate() {
            return Optional.ofNullable(cancellationDate);
        }

        public void setCancellationDate(@Nullable String cancellationDate) {
            this.cancellationDate = cancellationDate;
        }

        public @NotNull Optional<String> getCancellationReason() {
            return Optional.ofNullable(cancellationReason);
        }

        public void setCancellationReason(@Nullable String cancellationReason) {
            this.cancellationReason = cancellationReason;
        }

        public @NotNull Optional<String> getAppItemId() {
            return Optional.ofNullable(appItemId);
        }

        public void setAppItemId(@Nullable String appItemId) {
            this.appItemId = appItemId;
        }

        public @NotNull Optional<String> getVersionExternalIdentifier() {
            return Optional.ofNullable(versionExternalIdentifier);
        }

        public void setVersionExternalIdentifier(@Nullable String versionExternalIdentifier) {
            this.versionExternalIdentifier = versionExternalIdentifier;
        }

        public @NotNull Optional<String> getWebOrderLineItemId() {
            return Optional.ofNullable(webOrderLineItemId);
        }

        public void setWebOrderLineItemId(@Nullable String webOrderLineItemId) {
            this.webOrderLineItemId = webOrderLineItemId;
        }

        /**
         * Pairs with the expires_date_ms field, even though it is placed after the other
         * accessors.
         */
        public @NotNull Optional<String> getExpiresDateInMS() {
            return Optional.ofNullable(expiresDateInMS);
        }

        public void setExpiresDateInMS(@Nullable String expiresDateInMS) {
            this.expiresDateInMS = expiresDateInMS;
        }
    }

    public static class PendingRenewalInfo{
        @JsonProperty("original_transaction_id") private String originalTransactionId;
        @JsonProperty("product_id") private String productId;
        /**
         * Kept as text like the other flags here, so callers compare string values.
         */
        @JsonProperty("auto_renew_status") private String autoRenewStatus;
        @JsonProperty("auto_renew_product_id") private String autoRenewProductId;
        @JsonProperty("price_consent_status") private String priceConsentStatus;
        /**
         * A yes/no indicator stored as a string, exactly as it appears in the JSON.
         */
        @JsonProperty("is_in_billing_retry_period") private String isInBillingRetryPeriod;
        @JsonProperty("expiration_intent") private String expirationIntent;

        /**
         * Gives Jackson an instance to fill field by field, with all fields null until then.
         */
        public PendingRenewalInfo(){}

        /**
         * The parameters carry no null annotations, but any of them may be null. The getters then
         * report null as an empty Optional.
         */
        public PendingRenewalInfo(String originalTransactionId, String productId,String autoRenewStatus, String autoRenewProductId
                                  , String priceConsentStatus, String isInBillingRetryPeriod, String expirationIntent) {
            this.originalTransactionId = originalTransactionId;
            this.productId = productId;
            this.autoRenewStatus = autoRenewStatus;
            this.autoRenewProductId = autoRenewProductId;
            this.priceConsentStatus = priceConsentStatus;
            this.isInBillingRetryPeriod = isInBillingRetryPeriod;
            this.expirationIntent = expirationIntent;
        }


        /**
         * Prints the raw fields, so an absent value shows as 'null'. It does not print
         * Optional.empty.
         */
        @Override
        public @NotNull String toString() {
            return "PendingRenewalInfo{" +
                    "originalTransactionId='" + originalTransactionId + '\'' +
                    ", productId='" + productId + '\'' +
                    ", autoRenewStatus='" + autoRenewStatus + '\'' +
                    ", autoRenewProductId='" + autoRenewProductId + '\'' +
                    ", priceConsentStatus='" + priceConsentStatus + '\'' +
                    ", isInBillingRetryPeriod='" + isInBillingRetryPeriod + '\'' +
                    ", expirationIntent='" + expirationIntent + '\'' +
                    '}';
        }

        /**
         * Wraps the stored string, or returns empty when the field is null.
         */
        public @NotNull Optional<String> getOriginalTransactionId() {
            return Optional.ofNullable(originalTransactionId);
        }

        public void setOriginalTransactionId(@Nullable String originalTransactionId) {
            this.originalTransactionId = originalTransactionId;
        }

        public @NotNull Optional<String> getProductId() {
            return Optional.ofNullable(productId);
        }

        public void setProductId(@Nullable String productId) {
            this.productId = productId;
        }

        /**
         * The accessors below follow a different order from the field declarations. The
         * field-to-key mapping comes only from the annotations, so this order has no effect on it.
         */
        public @NotNull Optional<String> getExpirationIntent() {
            return Optional.ofNullable(expirationIntent);
        }

        public void setExpirationIntent(@Nullable String expirationIntent) {
            this.expirationIntent = expirationIntent;
        }

        public @NotNull Optional<String> getIsInBillingRetryPeriod() {
            return Optional.ofNullable(isInBillingRetryPeriod);
        }

        public void setIsInBillingRetryPeriod(@Nullable String isInBillingRetryPeriod) {
            this.isInBillingRetryPeriod = isInBillingRetryPeriod;
        }

        /**
         * Returns the renewal flag as the raw string from the JSON.
         */
        public @NotNull Optional<String> getAutoRenewStatus() {
            return Optional.ofNullable(autoRenewStatus);
        }

        public void setAutoRenewStatus(@Nullable String autoRenewStatus) {
            this.autoRenewStatus = autoRenewStatus;
        }

        public @NotNull Optional<String> getAutoRenewProductId() {
            return Optional.ofNullable(autoRenewProductId);
        }

        public void setAutoRenewProductId(@Nullable String autoRenewProductId) {
            this.autoRenewProductId = autoRenewProductId;
        }

        /**
         * Empty when the price_consent_status key was missing or null was set.
         */
        public @NotNull Optional<String> getPriceConsentStatus() {
            return Optional.ofNullable(priceConsentStatus);
        }

        public void setPriceConsentStatus(@Nullable String priceConsentStatus) {
            this.priceConsentStatus = priceConsentStatus;
        }
    }
}
