package app.telridor.wordsplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.telridor.wordsplay.models.DbModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * The host's part that a device gives and Robolectric does not: known media, a signed package.
 * Also what the tests do as the system or a user would: store players as the app does, read them
 * back, tap buttons, open the activity that the current one started, and move time.
 */
class Host {

    static Application give() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
        return app;
    }

    /** Stores a player row as the app's screens do, and makes it the current player when asked. */
    static void player(String id, String name, String points, boolean current) {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues valores = new ContentValues();
        valores.put("player_id", id);
        valores.put("player_name", name);
        valores.put("player_level", "1");
        valores.put("player_points", points);
        valores.put("player_img", "http://127.0.0.1:9/" + id + ".png");
        valores.put("player_login_type", "offline");
        try (SQLiteDatabase db = db()) {
            db.insert("jugadores", null, valores);
        }
        if (current) {
            app.getSharedPreferences("datos", Context.MODE_PRIVATE).edit().putString("player_id", id).commit();
        }
    }

    private static SQLiteDatabase db() {
        DbModel dbModel = new DbModel();
        return new AdminSqliOpenHelper(RuntimeEnvironment.getApplication(), dbModel.DB_NAME, null, dbModel.DB_VERSION).getWritableDatabase();
    }

    static long rows() {
        try (SQLiteDatabase db = db()) {
            return DatabaseUtils.queryNumEntries(db, "jugadores");
        }
    }

    /** One column of a stored player, or null when no such player is stored. */
    static String stored(String column, String id) {
        try (SQLiteDatabase db = db()) {
            return DatabaseUtils.stringForQuery(db, "SELECT " + column + " FROM jugadores WHERE player_id=?", new String[] {id});
        } catch (android.database.sqlite.SQLiteDoneException e) {
            return null;
        }
    }

    static String current() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("datos", Context.MODE_PRIVATE).getString("player_id", null);
    }

    /** Taps the button of the screen that shows this text, as a user does. */
    static void click(Activity activity, String text) {
        Button button = find(activity.getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no button " + text);
        }
        button.performClick();
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Opens the activity that {@code from} started last, or returns null when it started none. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
