package de.galvefen.common.exceptions;

/**
 * Error types carried by a {@link ServerError}
 */
public enum ServerErrorType {
	ValidationError,
	TransactionTimedOut,
	SqliteBusy,
	UnknownSqliteError,
	UserExists,
	KvConnectBadCredentials,
	EImpfpassPatientMemberNumberNotProvided,
	KvConnectDecryptionError,
	KvConnectAdapterException,
	Forbidden,
}
