/*
 * Robolectric tests of how the app starts. Each test prepares the host through Host.give. The
 * splash tests move the main looper's clock by hand: they check that nothing starts before 2000 ms
 * pass, and that the screen which follows depends on whether a current player is stored. The last
 * test checks that Menu's first content view shows its title.
 */
package app.telridor.wordsplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start from the splash screen, and the menu screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void host() {
        Host.give();
    }

    @Test
    public void splashOpensLoginWithNoPlayerStored() {
        Activity splash = Host.start(SplashScreem.class);
        // Nothing may start before time is moved, which shows the next screen waits on the delay.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        Host.idle(2000);
        assertTrue(Host.next(splash) instanceof LoginActivity);
    }

    @Test
    public void splashOpensMainWithStoredPlayer() {
        // A stored current player makes the splash go to MainActivity instead of LoginActivity,
        // and that screen shows the stored name.
        Host.player("7", "Ana", "40", true);
        Activity splash = Host.start(SplashScreem.class);
        Host.idle(2000);
        Activity main = Host.next(splash);
        assertTrue(main instanceof MainActivity);
        assertEquals("Ana", ((TextView) main.findViewById(R.id.player_name)).getText().toString());
    }

    @Test
    public void menuShowsItsLayout() {
        Menu menu = Host.start(Menu.class);
        ViewGroup content = menu.findViewById(android.R.id.content);
        // The content view's first child must be the text view with the screen's title.
        assertEquals("Menú", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
