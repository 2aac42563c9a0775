package com.facebook.login;

/** Stand-in for the Facebook SDK, which is a sign-in service: see LoginManager. */
public class LoginResult {
}
