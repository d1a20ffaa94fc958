/*
 * Carries the result of an App Store subscription check as a JSON-mapped object. On a successful
 * check the full constructor or the setters fill the status fields. For a failed check,
 * invalidWith builds an instance holding only an error message, and errorMessageFrom turns an App
 * Store status code into that message. Getters for the nullable fields return Optional values so
 * callers must handle absence, while the boolean flags are plain primitives that default to false.
 */
package de.galvefen.model.apple.subscription;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Jackson reads and writes the private fields directly and ignores the getters. On output, JSON
 * names therefore come from the field names, for example isInTrialPeriod, and the Optional return
 * types of the getters have no effect on the JSON.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SubscriptionStatusDTO {
  private String errorMessage;
  private String originalTransactionId;
  private String productId;
  /**
   * Nullable wrapper, so a missing expiry can be left out of the JSON instead of appearing as
   * zero.
   */
  private Long latestExpiresDate;
  private boolean hasPurchasedLifeTimeProduct;
  private boolean hasActiveSubscription;
  private boolean trialPeriodCompleted;
  private boolean isInTrialPeriod;
  private boolean isInBillingRetryPeriod;
  private boolean isInGracePeriod;
  private boolean isAutoRenewing;
  private String expirationIntent;

  /**
   * Lets Jackson create an empty instance before it fills the fields. invalidWith also starts from
   * this constructor.
   */
  public SubscriptionStatusDTO() {
  }

  /**
   * The parameter order is not the field order. hasActiveSubscription comes before
   * hasPurchasedLifeTimeProduct, and isInTrialPeriod before trialPeriodCompleted. Callers passing
   * booleans by position must follow this order.
   */
  public SubscriptionStatusDTO(
      @Nullable final String errorMessage, @Nullable final String originalTransactionId, @Nullable final String productId,
      @Nullable final Long latestExpiresDate, final boolean hasActiveSubscription, final boolean hasPurchasedLifeTimeProduct,
      final boolean isInTrialPeriod, final boolean trialPeriodCompleted, final boolean isInBillingRetryPeriod, final boolean isInGracePeriod,
      final boolean isAutoRenewing, @Nullable final String expirationIntent) {
    this.errorMessage = errorMessage;
    this.originalTransactionId = originalTransactionId;
    this.productId = productId;
    this.latestExpiresDate = latestExpiresDate;
    this.hasPurchasedLifeTimeProduct = hasPurchasedLifeTimeProduct;
    this.hasActiveSubscription = hasActiveSubscription;
    this.isInTrialPeriod = isInTrialPeriod;
    this.trialPeriodCompleted = trialPeriodCompleted;
    this.isInBillingRetryPeriod = isInBillingRetryPeriod;
    this.isInGracePeriod = isInGracePeriod;
    this.isAutoRenewing = isAutoRenewing;
    this.expirationIntent = expirationIntent;
  }

  @NotNull
  public static SubscriptionStatusDTO invalidWith(@NotNull final String errorMessage) {
    final SubscriptionStatusDTO dto = new SubscriptionStatusDTO();
    dto.errorMessage = errorMessage;
    return dto;
  }

  @NotNull
  public static SubscriptionStatusDTO invalidWith(@NotNull final int status) {
    // Converts the code to text first. For example, 21003 becomes a message starting "21003 - The
    // receipt could not be authenticated."
    return invalidWith(errorMessageFrom(status));
  }

  @NotNull
  public static String errorMessageFrom(final int status) {
    return switch (status) {
      case 0 -> status + " - valid ....Active subscription. ";
      case 21000 -> status + " - The App Store could not read the JSON object you provided. ";
      case 21002 -> status + " - The data in the receipt-data property was malformed..   ";
      case 21003 -> status + " - The receipt could not be authenticated. ";
      case 21004 -> status + " - The shared secret you provided does not match the shared secret on file for your account. ";
      case 21005 -> status + " - The receipt server is not currently available. ";
      case 21006 -> status + " - This receipt is valid but the subscription has expired. " +
          "When this status code is returned to your server, the receipt data is also decoded and returned as part of the response. ";
      case 21007 -> status + " - This receipt is a sandbox receipt, but it was sent to the production service for verification. ";
      case 21008 -> status + " - This receipt is a production receipt, but it was sent to the sandbox service for verification. ";
      case 21010 -> status + " - This receipt could not be authorized. Treat this the same as if a purchase was never made.";
      // Any code not listed, for example 21001 or a negative value, gets the generic text, such as
      // "21001 - Internal data access error ".
      default -> status + " - Internal data access error ";
    };
  }


  @Override
  @NotNull
  public String toString() {
    // Quotes the string fields and shows nulls as the word null, which makes an unset value easy
    // to tell apart from an empty string.
    return "SubscriptionStatusDTO{" +
        "errorMessage='" + errorMessage + '\'' +
        ", originalTransactionId='" + originalTransactionId + '\'' +
        ", productId='" + productId + '\'' +
        ", latestExpiresDate=" + latestExpiresDate +
        ", hasPurchasedLifeTimeProduct=" + hasPurchasedLifeTimeProduct +
        ", hasActiveSubscription=" + hasActiveSubscription +
        ", trialPeriodCompleted=" + trialPeriodCompleted +
        ", isInTrialPeriod=" + isInTrialPeriod +
        ", isInBillingRetryPeriod=" + isInBillingRetryPeriod +
        ", isInGracePeriod=" + isInGracePeriod +
        ", isAutoRenewing=" + isAutoRenewing +
        ", expirationIntent='" + expirationIntent + '\'' +
        '}';
  }

  @NotNull
  public Optional<String> getErrorMessage() {
    return Optional.ofNullable(errorMessage);
  }

  public void setErrorMessage(@Nullable final String errorMessage) {
    this.errorMessage = errorMessage;
  }

  @NotNull
  public Optional<String> getOriginalTransactionId() {
    return Optional.ofNullable(originalTransactionId);
  }

  public void setOriginalTransactionId(@Nullable final String originalTransactionId) {
    this.originalTransactionId = originalTransactionId;
  }

  @NotNull
  public Optional<String> getProductId() {
    return Optional.ofNullable(productId);
  }

  public void setProductId(@Nullable final String productId) {
    this.productId = productId;
  }

  @NotNull
  public Optional<Long> getLatestExpiresDate() {
    return Optional.ofNullable(latestExpiresDate);
  }

  public void setLatestExpiresDate(@Nullable final Long latestExpiresDate) {
    this.latestExpiresDate = latestExpiresDate;
  }

  /**
   * The doubled prefix comes from the field name hasActiveSubscription plus the bean-style is
   * prefix for booleans.
   */
  public boolean isHasActiveSubscription() {
    return hasActiveSubscription;
  }

  public void setHasActiveSubscription(boolean hasActiveSubscription) {
    this.hasActiveSubscription = hasActiveSubscription;
  }

  public boolean isInTrialPeriod() {
    return isInTrialPeriod;
  }

  public void setInTrialPeriod(boolean inTrialPeriod) {
    isInTrialPeriod = inTrialPeriod;
  }

  public boolean isTrialPeriodCompleted() {
    return trialPeriodCompleted;
  }

  public void setTrialPeriodCompleted(boolean trialPeriodCompleted) {
    this.trialPeriodCompleted = trialPeriodCompleted;
  }

  public boolean isInBillingRetryPeriod() {
    return isInBillingRetryPeriod;
  }

  public void setInBillingRetryPeriod(boolean inBillingRetryPeriod) {
    isInBillingRetryPeriod = inBillingRetryPeriod;
  }

  public boolean isAutoRenewing() {
    return isAutoRenewing;
  }

  public void setAutoRenewing(boolean autoRenewing) {
    isAutoRenewing = autoRenewing;
  }

  public boolean isInGracePeriod() {
    return isInGracePeriod;
  }

  public void setInGracePeriod(boolean inGracePeriod) {
    isInGracePeriod = inGracePeriod;
  }

  @NotNull
  public Optional<String> getExpirationIntent() {
    return Optional.ofNullable(expirationIntent);
  }

  public void setExpirationIntent(@Nullable String expirationIntent) {
    this.expirationIntent = expirationIntent;
  }

  /**
   * Named the same way as isHasActiveSubscription, from the field hasPurchasedLifeTimeProduct.
   */
  public boolean isHasPurchasedLifeTimeProduct() {
    return hasPurchasedLifeTimeProduct;
  }

  public void setHasPurchasedLifeTimeProduct(final boolean hasPurchasedLifeTimeProduct) {
    this.hasPurchasedLifeTimeProduct = hasPurchasedLifeTimeProduct;
  }
}
