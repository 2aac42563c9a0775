package com.facebook;

import android.content.Intent;

/** Stand-in for the Facebook SDK, which is a sign-in service: see LoginManager. */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // The stand-in answers the registered callback at once, so it has no activity result to handle.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
