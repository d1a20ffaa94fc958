package de.galvefen.model.user;

/**
 * Rolle.
 *
 */
public enum Role {

    /** normaler arzt. */
    DOCTOR,

	/** apotheke. */
	PHARMACY,

    /** admin. */
    ADMIN,

    /** PATIENT */
    PATIENT,

    /** pAPP app */
    PAPP_APP
}
