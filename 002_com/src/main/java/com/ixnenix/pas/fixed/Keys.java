package com.ixnenix.pas.fixed;

/**
 * Keys
 * 
 * 
 */
public interface Keys {

    /** field to identify the record. */
    String USERID = "user.id";

    /** Id field. */
    String ID = "id";

    /** Password field. */
    String PASSWORD = "password";

    /** Data field. */
    String DATA = "data";

    /**
     * Config keys.
     * 
     * 
     */
    interface Config {
        /** Identifier that is used to locate the user repository. */
        String IDENTIFIER = "secure.identifier";

        /** Name of field which is used as User-Id. */
        String USERID = "secure.user.id";

        /** Name of field which is used as Email. */
        String EMAIL = "secure.email";

        /** Name of field which is used as Mobile. */
        String MOBILE = "secure.mobile";

        /** Name of field which is used as Password. */
        String PASSWORD = "secure.password";
    }
}
