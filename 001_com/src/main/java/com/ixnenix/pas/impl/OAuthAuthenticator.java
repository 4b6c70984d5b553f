/*
 * Authenticates a client from a Base64 credential of the form clientId:token and returns the
 * client's record. The public authorize decodes and splits the credential, then the private
 * authorize runs a fixed sequence of checks. First, buildAuthInfo loads table and field names from
 * the options into instance fields. Then ensureToken requires exactly one unexpired token row,
 * ensureOwner requires that row's user-key field to equal the client id, and readClient requires
 * exactly one matching user row. Every failed check throws a 401 exception, so a returned record
 * means all checks passed.
 */
package com.ixnenix.pas.impl;

import com.almeto.anno.Ficelle;
import com.almeto.elle.Record;
import com.almeto.est.Options;
import com.almeto.hors.AbstractException;
import com.almeto.hors.web._401ClientIdInvalidException;
import com.almeto.hors.web._401CredentialInvalidException;
import com.almeto.hors.web._401TokenDuplicatedException;
import com.almeto.hors.web._401TokenExpiredException;
import com.almeto.hors.web._401TokenInvalidException;
import com.almeto.hors.web._401TokenLengthException;
import com.almeto.kit.Codec;
import com.almeto.kit.impl.Base64Codec;
import com.almeto.shared.Value;
import com.almeto.sol.impl.CommonQuerier;
import com.almeto.une.Instance;
import com.almeto.util.StringKit;
import com.ixnenix.pas.Authenticator;
import com.ixnenix.pas.fixed.Keys;

import io.vertx.core.json.JsonObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.sf.oval.constraint.NotNull;
import net.sf.oval.guard.Guarded;

/**
 * OAuth认证员：解析Base64编码的“用户ID:令牌”凭证，
 * 在令牌表中校验令牌（存在性、唯一性、过期时间），再读取用户记录。
 */
@Guarded
@SuppressWarnings ({"unused", "WeakerAccess"})
public class OAuthAuthenticator implements Authenticator {

    /**
     * 配置信息与通用查询器
     */
    @NotNull
    private transient Options options;
    @NotNull
    private transient CommonQuerier querier;

    /**
     * 用户表的标识符
     */
    private transient String uIdentifier;

    /**
     * 令牌表的标识符、用户主键字段、令牌过期时间字段、令牌值字段
     */
    private transient String oIdentifier;
    // These are filled by buildAuthInfo on each authorize call and read by the query methods, so
    // they must not be used before it runs.
    private transient String uId;
    private transient String oExpiredTime;
    private transient String oToken;

    /**
     * 构造权限验证器
     *
     * @param options 配置信息（内部值）
     */
    public OAuthAuthenticator(@NotNull final Options options) {

        /*{{ 查询器与配置信息 */
        this.querier = Instance.singleton(CommonQuerier.class);
        this.options = options;
        /*}}*/
    }

    /**
     * 执行Token认证
     *
     * @param token 令牌
     * @return Record 表记录
     * @throws AbstractException 异常信息
     */
    @Override
    public Record authorize(@Ficelle final String token) throws AbstractException {
        /* 解析基本授权信息 */
        final JsonObject userJson = this.extractToken(token);
        /* 调用完整版授权 */
        final String clientId = userJson.getString(Keys.USERID);
        final String clientToken = userJson.getString(Keys.TOKEN);
        // Both values are read by name from the JSON built in extractToken, so the keys must match
        // those put there.
        return this.authorize(clientId, clientToken);
    }

    /*~ 内部核心方法 ********************************************************/
    /**
     * 内部验证过程核心方法
     * <pre><code>
     * 	   ①读取配置中的表和字段信息
     * 	   ②验证令牌是否合法（数量异常、令牌时效）
     * 	   ③读取当前客户端记录
     * </code></pre>
     *
     * @param clientId 客户端ID
     * @param token    客户端的令牌
     * @return Record  最终返回数据
     */
    private Record authorize(@Ficelle final String clientId, @Ficelle final String token)
            throws AbstractException {
        /* 建基础内部数据 */
        this.buildAuthInfo();
        /* 确保token有效，无效则报错 */
        this.ensureToken(token);
        /* 确保token属于当前客户端 */
        this.ensureOwner(clientId, token);
        /* 读取当前客户端的详细配置信息 */
        final Record record = this.readClient(clientId);
        // readClient already throws unless exactly one row is found, so this only guards a null
        // row returned by the querier.
        if (null == record) {
            throw new _401ClientIdInvalidException(this.getClass(), clientId);
        }
        return record;
    }

    /**
     * 读取客户端信息
     * 1.查询客户端的注册信息
     * 2.记录数不为1时，提示客户端ID无效
     *
     * @param clientId 客户端ID标识
     * @return Record 数据库中读取记录生成的记录信息
     */
    private Record readClient(final String clientId) throws AbstractException {
        /* 查询匹配的数据 */
        final List<Record> records = this.querier.queryMuster(this.uIdentifier, this.uId, clientId);
        /* 记录双判断 */
        final int size = records.size();
        // Zero rows and duplicate rows are both reported as an invalid client id, so two users
        // sharing id 42 fail just like an unknown id.
        if (1 != size) {
            throw new _401ClientIdInvalidException(this.getClass(), clientId);
        }
        return records.get(0);
    }

    /**
     * 令牌归属检查：令牌记录中的用户主键必须与客户端ID一致
     *
     * @param clientId 客户端ID
     * @param token    客户端的令牌
     * @throws AbstractException 异常信息：401
     */
    private void ensureOwner(final String clientId, final String token) throws AbstractException {
        // Looks the token up again by its value; ensureToken has already required exactly one row,
        // so this size check repeats that rule.
        final List<Record> records = this.querier.queryMuster(this.oIdentifier, this.oToken, token);
        if (1 != records.size()) {
            throw new _401TokenInvalidException(this.getClass(), token);
        }
        final Value owner = records.get(0).get(this.uId);
        // The stored owner is compared by its string form, so a numeric 42 in the user-key field
        // matches the client id "42"; a missing field or a null value counts as not owned.
        if (null == owner || null == owner.getValue()
                || !owner.getValue().toString().equals(clientId)) {
            throw new _401TokenInvalidException(this.getClass(), token);
        }
    }

    // Validates the token by looking it up in the token table by its token field. It must match
    // exactly one row whose expiry field holds a millisecond timestamp that is not in the past.
    private void ensureToken(final String token) throws AbstractException {
        /* SQL过程 */
        final List<Record> records = this.querier.queryMuster(this.oIdentifier, this.oToken, token);
        /*
         * 比较数据
         *
         * 等于 0           <code>401 Exception</code>
         * 大于 1           <code>401 Exception</code>
         * 等于 1           <code>continue</code>
         *
         * 检查是否过期
         */
        final int size = records.size();
        if (0 == size) {
            /* 令牌不存在 */
            throw new _401TokenInvalidException(this.getClass(), token);
        } else if (1 < size) {
            // Duplicates get their own exception, distinct from the not-found case above.
            throw new _401TokenDuplicatedException(this.getClass(), token);
        } else {
            /* 获取记录 */
            final Record record = records.get(0);
            /* 过期检查 */
            final Value expiredValue = record.get(this.oExpiredTime);            // time stored
            /* 转型提取 */
            final Long expiredTime = Long.parseLong(expiredValue.getValue().toString());
            if (this.isExpired(expiredTime)) {
                /* 格式化日期信息 */
                final DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final Date expiredDate = new Date();
                // The stored value is treated as epoch milliseconds and is formatted in the
                // default time zone only for the exception message.
                expiredDate.setTime(expiredTime);
                throw new _401TokenExpiredException(this.getClass(), token, format.format(expiredDate));
            }
        }
    }

    /**
     * 过期时间检查
     *
     * @param storedTime 存储时间（毫秒）
     * @return boolean 是否已过期
     */
    private boolean isExpired(final Long storedTime) {
        // The stored time is compared against the current epoch milliseconds, and only a strictly
        // earlier time counts as expired. With now at 2000, a stored 1999 expires while 2000 still
        // passes.
        final Long nowTime = (new Date()).getTime();
        boolean isExpired = false;
        /* 时间戳比较值，如果现在时间大于该实际时间则过期 */
        if (storedTime < nowTime) {
            isExpired = true;
        }
        return isExpired;
    }

    /* ~ 内部工具的方法 ******************************************************/
    /**
     * 从token中解析客户端信息
     *
     * @param token 待解析的token字符串
     * @return JsonObject 解析结果集合
     * @throws AbstractException 异常信息：401
     */
    private JsonObject extractToken(final String token) throws AbstractException {
        /* 获取节点 */
        final Codec coder = Instance.singleton(Base64Codec.class);
        /* 以 “:” 做拆分 */
        final String[] credential = coder.decode(token).split(":");
        // String.split drops trailing empty parts, so "u1:" yields one element and fails here. Any
        // credential with a second colon fails too, since "u1:a:b" yields three elements.
        if (2 == credential.length) {
            if (StringKit.isNil(credential[0]) || StringKit.isNil(credential[1])) {
                throw new _401CredentialInvalidException(this.getClass(), token);
            } else if (64 != credential[1].length()) {
                // The token part must be exactly 64 characters; the client id has no length rule.
                throw new _401TokenLengthException(this.getClass(), credential[1]);
            } else {
                final JsonObject data = new JsonObject();
                data.put(Keys.USERID, credential[0]);
                data.put(Keys.TOKEN, credential[1]);
                return data;
            }
        } else {
            // This branch is also reached when the decoded text has no colon at all.
            throw new _401CredentialInvalidException(this.getClass(), token);
        }
    }

    /**
     * 构造内部配置信息：从Options中读取用户表和令牌表相关的键值
     */
    private void buildAuthInfo() {
        /* 读取基本配置的Key值 */
        final JsonObject optionJson = this.options.readOpts();
        /* 配置字段值：用户唯一标识符和用户主键 */
        this.uIdentifier = optionJson.getString(Keys.Config.IDENTIFIER);
        // uId names the user-key field used both in readClient's user-table lookup and in the
        // token row read by ensureOwner.
        this.uId = optionJson.getString(Keys.Config.USERID);
        /* 令牌表的标识符、过期时间、令牌值 */
        this.oIdentifier = optionJson.getString(Keys.Config.O_IDENTIFIER);
        this.oExpiredTime = optionJson.getString(Keys.Config.O_EXPIRED);
        this.oToken = optionJson.getString(Keys.Config.O_TOKEN);
    }
}
