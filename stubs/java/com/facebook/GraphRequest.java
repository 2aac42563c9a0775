/*
 * executeAsync makes no network call: it fills a JSONObject with those of id, first_name and
 * last_name that "fields" asks for (only id when unset) and the account holds non-empty, then
 * posts the callback to the main thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's Graph request: a "me" request answers, on the main thread, the
 * fields asked for in "fields" that the token's stand-in account holds.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static final String[] ACCOUNT_FIELDS = {"id", "first_name", "last_name"};

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        List<String> asked = Arrays.asList(parameters.getString("fields", "id").split(","));
        Map<String, String> me = new HashMap<>();
        for (int i = 0; i < ACCOUNT_FIELDS.length && i < token.account.length; i++) {
            if (asked.contains(ACCOUNT_FIELDS[i]) && !token.account[i].isEmpty()) {
                me.put(ACCOUNT_FIELDS[i], token.account[i]);
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(new JSONObject(me), new GraphResponse()));
    }
}
