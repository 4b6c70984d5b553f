package com.ixnenix.pas;

import com.almeto.elle.Record;
import com.almeto.hors.AbstractException;

/**
 * It defines each Authentication authority and the process is divided into two
 * steps: getting authentication from user repository and verifying whether this
 * is correct.<br>
 * It'll be used as Advanced Interface to plays Authorization role.
 * 
 * 
 */
public interface Authenticator {

    /**
     * Logic to login to assigned User Repository and compare its response with
     * the parameters.
     * 
     * @param authorization
     *            Base64 credential, it'll be
     *            "Authorization: Basic xxxxxxxxxxxxxxxx==" in http header.
     * @throws AbstractException
     *             the exceptions that may be thrown.
     * @return {@link Record} which is loaded in case the authorization is
     *         passed.
     */
    Record authorize(String authorization)
            throws AbstractException;

}
