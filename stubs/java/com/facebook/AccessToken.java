package com.facebook;

/**
 * Stand-in for the Facebook SDK's access token: the signed-in stand-in account (id, first name,
 * last name), kept for the life of the process.
 */
public class AccessToken {

    private static AccessToken current;

    final String[] account;

    public AccessToken(String[] account) {
        this.account = account;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getUserId() {
        return account[0];
    }
}
