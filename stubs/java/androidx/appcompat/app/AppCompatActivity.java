package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Replacement for androidx.appcompat's AppCompatActivity, which no registry here serves: the
 * framework Activity with the one member the app calls.
 */
public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
