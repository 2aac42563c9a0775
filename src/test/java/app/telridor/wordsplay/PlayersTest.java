/*
 * Robolectric tests of player handling across LoginActivity, UsersList, MainActivity and
 * ProfileActivity. Each test starts from Host.give with any Facebook session logged out. Results
 * are read back through Host, from the jugadores table and the stored current player id, and from
 * the next started activity. Sign-in takes its account from the ACCOUNT_SETTING system property,
 * which each test sets and which is cleared after it. Dialogs are driven through the latest
 * AlertDialog that Robolectric records.
 */
package app.telridor.wordsplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The players, from sign-in to deletion. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    @Before
    public void host() {
        Host.give();
        // Logs out first so no sign-in carries over from another test.
        LoginManager.getInstance().logOut();
    }

    @After
    public void noAccount() {
        // Clears the account so later tests start with none; with none set, a tap on the Facebook
        // button signs no one in.
        System.clearProperty(LoginManager.ACCOUNT_SETTING);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric records the last AlertDialog shown, so this returns the newest one.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Runs the main looper after the click so that work the button posts is done before the
     * asserts.
     */
    private static void press(int button) {
        dialog().getButton(button).performClick();
        Host.idle(0);
    }

    @Test
    public void facebookSignInRegistersThePlayerAndKeepsTheToken() {
        // The account is given as id;first name;last name, and the stored name is the two names
        // joined by a space.
        System.setProperty(LoginManager.ACCOUNT_SETTING, "1001;Ana;Pérez");
        LoginActivity login = Host.start(LoginActivity.class);
        Host.click(login, "Entrar con Facebook");
        Host.idle(0);
        assertEquals("Ana Pérez", Host.stored("player_name", "1001"));
        assertEquals("facebook", Host.stored("player_login_type", "1001"));
        // A new account starts with zero points.
        assertEquals("0", Host.stored("player_points", "1001"));
        assertEquals("1001", Host.current());
        assertEquals("Ana Pérez", text(Host.next(login), R.id.player_name));

        // A fresh login screen, started after this sign-in, opens MainActivity by itself without
        // any tap.
        assertTrue(Host.next(Host.start(LoginActivity.class)) instanceof MainActivity);
    }

    /** The signed-in account becomes the player over a stored one, on a login screen used before. */
    @Test
    public void facebookSignInOverAnOfflinePlayerRegistersTheAccount() {
        // An offline player is current before sign-in, and the account must take its place as
        // current.
        Host.player("5", "Luis", "0", true);
        System.setProperty(LoginManager.ACCOUNT_SETTING, "1001;Ana;Pérez");
        LoginActivity login = Host.start(LoginActivity.class);
        Host.click(login, "Entrar con Facebook");
        Host.idle(0);
        assertEquals("Ana Pérez", Host.stored("player_name", "1001"));
        assertEquals("1001", Host.current());

        // Creating an offline player on the same screen makes it current with a 14-digit id. After
        // logging out, signing in on a new screen must make the account's id current again.
        Host.click(login, "Jugar sin conexión");
        dialog().findViewById(R.id.crear_usuario).performClick();
        assertTrue(Host.current().matches("\\d{14}"));
        LoginManager.getInstance().logOut();
        Host.click(Host.start(LoginActivity.class), "Entrar con Facebook");
        assertEquals("1001", Host.current());
    }

    @Test
    public void facebookSignInWritesNothingWhenCancelledOrAFieldIsMissing() {
        LoginActivity login = Host.start(LoginActivity.class);
        // With no account set, this tap signs no one in.
        Host.click(login, "Entrar con Facebook");
        Host.idle(0);
        // An account with only an id and a first name lacks a field, so it must write nothing
        // either.
        System.setProperty(LoginManager.ACCOUNT_SETTING, "1001;Ana");
        Host.click(login, "Entrar con Facebook");
        Host.idle(0);
        // Neither attempt may add a row, set a current player or open another screen.
        assertEquals(0, Host.rows());
        assertNull(Host.current());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void offlinePlayerIsCreatedFromTheDialog() {
        LoginActivity login = Host.start(LoginActivity.class);
        // Opens the offline dialog; its name field and create button are found in that dialog.
        Host.click(login, "Jugar sin conexión");
        ((EditText) dialog().findViewById(R.id.userName)).setText("Luis");
        dialog().findViewById(R.id.crear_usuario).performClick();
        String id = Host.current();
        // An offline player's id is 14 digits.
        assertTrue(id.matches("\\d{14}"));
        assertEquals("Luis", Host.stored("player_name", id));
        assertEquals("offline", Host.stored("player_login_type", id));
        assertTrue(Host.next(login) instanceof MainActivity);
    }

    @Test
    public void cancellingTheOfflineDialogWritesNothing() {
        LoginActivity login = Host.start(LoginActivity.class);
        Host.click(login, "Jugar sin conexión");
        // The negative button cancels, so no row and no current id may result.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, Host.rows());
        assertNull(Host.current());
    }

    @Test
    public void storedPlayerIsPickedFromTheList() {
        // Neither player is made current, so nothing is chosen until the dialog is confirmed.
        Host.player("1", "Ana", "10", false);
        Host.player("2", "Bea", "20", false);
        LoginActivity login = Host.start(LoginActivity.class);
        Host.click(login, "Elegir jugador");
        Activity users = Host.next(login);
        ListView list = users.findViewById(R.id.listView);
        // populateItems lays the rows out so getChildAt can reach them; the second row shows the
        // second stored player.
        shadowOf(list).populateItems();
        View row = list.getChildAt(1);
        assertEquals("Bea", ((TextView) row.findViewById(R.id.textView_name)).getText().toString());
        // In a row, textView_release shows the player id and tv_type shows the login type.
        assertEquals("2", ((TextView) row.findViewById(R.id.textView_release)).getText().toString());
        assertEquals("offline", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        assertNotNull(row.findViewById(R.id.imageView_poster).getTag());

        list.performItemClick(row, 1, 1);
        assertEquals("Deseas elegir a: Bea?", shadowOf(dialog()).getMessage().toString());
        // Declining leaves no current player. A second tap on the same row is then confirmed,
        // which makes id 2 current, and the next screen shows that player.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(Host.current());
        list.performItemClick(row, 1, 1);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("2", Host.current());
        assertEquals("Bea", text(Host.next(users), R.id.player_name));
    }

    @Test
    public void homeShowsThePlayerAndAsksBeforeLeaving() {
        Host.player("7", "Ana", "40", true);
        MainActivity main = Host.start(MainActivity.class);
        Host.idle(0);
        assertEquals("7", text(main, R.id.player_id));
        assertEquals("Puntos: 40", text(main, R.id.puntos_tv));
        assertNotNull(main.findViewById(R.id.profileImage).getTag());
        // The first log line under tag ADVIEW must read Cargado.
        assertEquals("Cargado", ShadowLog.getLogsForTag("ADVIEW").get(0).msg);

        // Back opens a confirm dialog titled Deseas Salir? instead of leaving; its positive button
        // finishes the activity.
        main.onBackPressed();
        assertEquals("Deseas Salir?", shadowOf(dialog()).getTitle().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeWithoutPlayerAndLogoutOpenLogin() {
        // With no current player stored, the home screen opens login by itself.
        assertTrue(Host.next(Host.start(MainActivity.class)) instanceof LoginActivity);

        Host.player("7", "Ana", "40", true);
        MainActivity main = Host.start(MainActivity.class);
        Host.click(main, "Cerrar sesión");
        assertTrue(Host.next(main) instanceof LoginActivity);
    }

    @Test
    public void profileShowsThePlayerAndCountsTaps() {
        Host.player("7", "Ana", "40", true);
        MainActivity main = Host.start(MainActivity.class);
        Host.click(main, "Perfil");
        Activity profile = Host.next(main);
        assertEquals("7", text(profile, R.id.player_id));
        assertEquals("Ana", text(profile, R.id.player_name));
        assertEquals("0.0.0.9", text(profile, R.id.versionname));
        assertNotNull(profile.findViewById(R.id.profileImage).getTag());

        View content = profile.findViewById(R.id.player_content);
        // Taps on player_content are counted. The first two show no toast and the third shows
        // Clicks: 3. By the tenth tap the profile has started Level1Activity.
        content.performClick();
        content.performClick();
        assertEquals(0, ShadowToast.shownToastCount());
        content.performClick();
        assertEquals("Clicks: 3", ShadowToast.getTextOfLatestToast());
        for (int i = 4; i <= 10; i++) {
            content.performClick();
        }
        assertTrue(Host.next(profile) instanceof Level1Activity);

        Host.click(profile, "Cambiar jugador");
        assertTrue(Host.next(profile) instanceof UsersList);
    }

    @Test
    public void profileLogoutClearsTheCurrentPlayer() {
        Host.player("7", "Ana", "40", true);
        ProfileActivity profile = Host.start(ProfileActivity.class);
        Host.click(profile, "Cerrar sesión");
        // Logout clears only the current id, and the player's row stays stored.
        assertNull(Host.current());
        assertEquals("Ana", Host.stored("player_name", "7"));
        assertTrue(Host.next(profile) instanceof LoginActivity);
    }

    @Test
    public void deletingThePlayerKeepsTheOthers() {
        Host.player("1", "Ana", "10", true);
        Host.player("2", "Bea", "20", false);
        ProfileActivity profile = Host.start(ProfileActivity.class);
        // Deleting removes only the current player's row, clears the current id and returns to
        // login.
        Host.click(profile, "Eliminar jugador");
        assertNull(Host.stored("player_name", "1"));
        assertEquals("Bea", Host.stored("player_name", "2"));
        assertNull(Host.current());
        assertTrue(Host.next(profile) instanceof LoginActivity);
    }
}
