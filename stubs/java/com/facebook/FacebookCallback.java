package com.facebook;

/** Stand-in for the Facebook SDK, which is a sign-in service: see LoginManager. */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
