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

    /**
     * USERID and TOKEN key the user id and token split from the decoded credential; the Config
     * values are option keys.
     */
    String TOKEN = "token";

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

        /**
         * 令牌表：令牌标识符
         */
        String O_IDENTIFIER = "secure.ot.identifier";

        /**
         * 令牌表：过期时间
         */
        String O_EXPIRED = "secure.ot.expired";

        /**
         * 令牌表：令牌值
         */
        String O_TOKEN = "secure.ot.token";
    }
}
