package de.galvefen.model.content;

public enum ServerErrorType {
    /**
     * Eingaben des Nutzers haben Fehler enthalten
     */
    ValidationError,
    /**
     * Transacation context has timeout.
     */
    TransactionTimedOut,
    /**
     * User already exists and trying to create a new one.
     */
    UserExists,
    /**
     * Unbekannter Fehler. Siehe Nachricht.
     */
    UnknownError,
    /**
     * Es ist keine Verbindung zum Apo-VAC möglich
     */
    ApoVacNoConnection,
    /**
     * Das Apo-VAC ist schlecht konfiguriert worden
     */
    ApoVacBadConfiguration,
    /**
     * Authentifizierung fehlgeschlagen
     */
    ApoVacBadCredentials,
    /**
     * Ein unbekannter Fehler ist beim Apo-VAC aufgetreten.
     */
    ApoVacUnknownError,
    /**
     * Es wurde kein PubKey zurueckgeliefert
     */
    ApoVacNoPublicKey,
    /**
     * Constants are read by valueOf on their exact names, so renaming one breaks deserialisation
     * of payloads that use the old name.
     */
    EntityNotCreatedAlreadyExists,
}
