package com.ixnenix.pas.fixed;

/**
 * 权限通用配置
 */
public interface Keys {

    /**
     * 0.用户数据本事关键字
     */
    String USERID = "user.id";
    String ID = "id";
    /**
     * USERID and TOKEN key the user id and token split from the decoded credential; the Config
     * values are option keys.
     */
    String TOKEN = "token";
    String DATA = "data";

    /**
     * 1.常量Key值
     */
    interface Config {
        /**
         * 用户标识符
         */
        String IDENTIFIER = "secure.identifier";

        /**
         * 用户主键
         */
        String USERID = "secure.user.id";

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
