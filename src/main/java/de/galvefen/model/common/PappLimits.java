/*
 * Collects fixed minimum and maximum sizes for user profile fields and address fields as public
 * int constants, paired per field as MIN and MAX.
 */
package de.galvefen.model.common;

public class PappLimits {

    public static final int PAPP_USER_FIRSTNAME_MIN_SIZE = 2;
    public static final int PAPP_USER_FIRSTNAME_MAX_SIZE = 40;

    public static final int PAPP_USER_LASTNAME_MIN_SIZE = 2;
    public static final int PAPP_USER_LASTNAME_MAX_SIZE = 40;

    public static final int PAPP_USER_TITLE_MIN_SIZE = 1;
    public static final int PAPP_USER_TITLE_MAX_SIZE = 40;

    public static final int PAPP_USER_LOGIN_MIN_SIZE = 3;
    public static final int PAPP_USER_LOGIN_MAX_SIZE = 40;

    /**
     * A minimum of 0, as for company, fax, mail and all four address parts, lets the value be
     * empty, while first and last name need at least 2 and login at least 3.
     */
    public static final int PAPP_USER_COMPANY_MIN_SIZE = 0;
    public static final int PAPP_USER_COMPANY_MAX_SIZE = 1024;

    public static final int PAPP_USER_PHONE_MIN_SIZE = 3;
    public static final int PAPP_USER_PHONE_MAX_SIZE = 40;

    public static final int PAPP_USER_FAX_MIN_SIZE = 0;
    public static final int PAPP_USER_FAX_MAX_SIZE = 40;

    public static final int PAPP_USER_MAIL_MIN_SIZE = 0;
    public static final int PAPP_USER_MAIL_MAX_SIZE = 80;

    public static final int PAPP_ADDRESS_LINE1_MIN_SIZE = 0;
    /**
     * All four address limits share the same range, 0 to 255.
     */
    public static final int PAPP_ADDRESS_LINE1_MAX_SIZE = 255;

    public static final int PAPP_ADDRESS_LINE2_MIN_SIZE = 0;
    public static final int PAPP_ADDRESS_LINE2_MAX_SIZE = 255;

    public static final int PAPP_ADDRESS_CITY_MIN_SIZE = 0;
    public static final int PAPP_ADDRESS_CITY_MAX_SIZE = 255;

    public static final int PAPP_ADDRESS_PLZ_MIN_SIZE = 0;
    public static final int PAPP_ADDRESS_PLZ_MAX_SIZE = 255;
}
