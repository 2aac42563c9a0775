/*
 * Robolectric tests of changing the profile picture on ProfileActivity. pickImage walks the UI
 * from the tap on the avatar, through the confirm dialog, to the chooser's result, and supplies an
 * 8x8 PNG through the content resolver. The wordsplay.upload_url system property sets where the
 * upload goes. One test points it at a local UploadServer that writes into a temporary folder, and
 * the other at an address that refuses the connection. Uploading and image loading finish on other
 * threads, so waitFor polls while it idles the main looper.
 */
package app.telridor.wordsplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import uploadserver.UploadServer;

/** A new profile picture, from the tap on the avatar to the uploaded image shown. */
@RunWith(RobolectricTestRunner.class)
public class ProfileImageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void host() {
        Host.give();
        // Stores a current player for ProfileActivity to show.
        Host.player("7", "Ana", "40", true);
    }

    @After
    public void noServer() {
        // Clears the upload address so it does not carry over to other tests.
        System.clearProperty("wordsplay.upload_url");
    }

    /** Taps the avatar, says SI to "Cambiar Imagen" and picks an image in the system's picker. */
    private static Activity pickImage() {
        Activity profile = Host.start(ProfileActivity.class);
        profile.findViewById(R.id.profileImage).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cambiar Imagen", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a blank 8x8 bitmap as PNG bytes to stand as the picked file.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/1");
        // Registers those bytes under the picked uri so the activity can open it through its
        // content resolver.
        shadowOf(profile.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // The activity must have started a chooser for a result; the reply of RESULT_OK with the
        // uri is what a picker returns.
        Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        return profile;
    }

    /** Lets Volley and Glide answer from their threads until the condition holds. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about 5 s in all; the assert after the loop makes a timeout
        // fail the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            Host.idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void pickedImageIsUploadedAndShown() throws Exception {
        // Port 0 lets the server take any free port, and uploadUrl is where the activity sends the
        // file.
        UploadServer server = new UploadServer(0, folder.getRoot().toPath());
        System.setProperty("wordsplay.upload_url", server.uploadUrl());
        try {
            Activity profile = pickImage();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            File[] stored = folder.getRoot().listFiles();
            // Exactly one file must be stored, with the nuevo- prefix.
            assertEquals(1, stored.length);
            assertTrue(stored[0].getName().startsWith("nuevo-"));
            byte[] jpeg = Files.readAllBytes(stored[0].toPath());
            // Its first two bytes must be the JPEG start marker, so the picture is sent as JPEG
            // although a PNG was picked.
            assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
            // The toast shows the image's url: the upload url with upload.php replaced by
            // imagenes/ plus the stored file name.
            assertEquals(server.uploadUrl().replace("upload.php", "imagenes/" + stored[0].getName()), ShadowToast.getTextOfLatestToast());

            ImageView avatar = profile.findViewById(R.id.profileImage);
            // The avatar gets a drawable once the uploaded image has been loaded.
            waitFor(() -> avatar.getDrawable() != null);
        } finally {
            // Stops the server even when an assert fails.
            server.stop();
        }
    }

    @Test
    public void uploadErrorIsShownAndTheDialogCloses() throws Exception {
        System.setProperty("wordsplay.upload_url", "http://127.0.0.1:9/WordsPlay/upload.php");
        pickImage();
        // A Cargando dialog shows during the upload. When it fails, the toast carries the error
        // text and the dialog must be closed.
        AlertDialog cargando = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cargando", shadowOf(cargando).getTitle().toString());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));
        assertFalse(cargando.isShowing());
    }
}
