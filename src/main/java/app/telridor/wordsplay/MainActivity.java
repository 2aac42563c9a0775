/*
 * Runs the home screen. It hides the action bar and loads a banner ad. It reads the stored player
 * id from the "datos" preferences and builds a playerData for it, then either fills the profile
 * views or opens the login screen. The public methods that take a View each open another screen or
 * log out. Returning to this screen refreshes the profile, and pressing back asks before closing
 * the app's task.
 */
package app.telridor.wordsplay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds the same "datos" preferences file and "player_id" key that PreguntasActivity reads.
     */
    private SharedPreferences player_config;
    private CircleImageView imageView;
    private TextView player_name_tv, player_id_tv, player_level_tv, puntos_tv;
    /**
     * Starts true and is cleared in onCreate by the check against the default "0"; chekLogin reads
     * it to pick between the profile and the login screen.
     */
    private boolean is_conected = true;
    private String player_id;
    private AdView mAdView;
    /**
     * Built once in onCreate; loadUserProfile reads name, image and points from this same object
     * on every call, including from onRestart.
     */
    private playerData player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Ocultando el ACTIONBAR

        if(getSupportActionBar() != null)
            getSupportActionBar().hide();


        // Banner de Anuncio
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        // The listener is attached after loadAd and only logs whether the banner loaded; the other
        // callbacks do nothing.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("ADVIEW", "Cargado");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.i("ADVIEW", "Codigo de Error" + i);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        player_config = getSharedPreferences("datos", Context.MODE_PRIVATE);
        // "0" is the default returned when no id has been saved yet.
        player_id = player_config.getString("player_id", "0");

        if(player_id == "0") {
            is_conected = false;
        }

        // Created even when the player is not connected, before chekLogin decides which screen to
        // show.
        player = new playerData(player_id, MainActivity.this);

        imageView = findViewById(R.id.profileImage);

        player_name_tv = findViewById(R.id.player_name);
        player_id_tv = findViewById(R.id.player_id);
        puntos_tv = findViewById(R.id.puntos_tv);

        // Must come after the findViewById calls, because loadUserProfile writes into those views.
        chekLogin();
    }

    private void chekLogin() {


        if (is_conected) {
            loadUserProfile();
        } else {
            // Se va a la pantalla de logueo
            goLoginScreen();
        }
    }

    /**
     * Copies the player's id, name and points into the text views and loads the image value into
     * the circular view through Glide.
     */
    private void loadUserProfile() {

        String name = player.getPlayer_name();
        String image = player.getPlayer_image();
        String point = player.getPlayer_point();

        player_id_tv.setText(player_id);
        player_name_tv.setText(name);
        // For example, a point value of "120" shows as "Puntos: 120".
        puntos_tv.setText(String.format("Puntos: %s", point));

        Glide.with(this).load(image).into(imageView);
    }

    public void logoutFacebook(View view) {

        // Signs out of the Facebook SDK first; MainActivity is not finished, so it stays on the
        // back stack under the login screen.
        LoginManager.getInstance().logOut();
        goLoginScreen();
    }

    private void goLoginScreen() {
        Intent i = new Intent(this, LoginActivity.class);
        // Starts LoginActivity without finishing this activity.
        startActivity(i);
    }

    public void goProfilePage(View v) {
        Intent i = new Intent(this, ProfileActivity.class);
        startActivity(i);
    }

    public void goLevels(View view) {
        Intent i = new Intent(MainActivity.this, NivelesActivity.class);
        startActivity(i);
    }

    public void levelPrueba(View view) {
        // Opens Level1Activity directly, skipping the level list that goLevels opens.
        Intent i = new Intent(MainActivity.this, Level1Activity.class);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Deseas Salir?");
        builder.setMessage("Seguro que deseas salir de WordsPlay?").setPositiveButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity.
                finishAffinity();
                finish();
            }
        }).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onRestart() {
        // Refreshes from the playerData and player_id set in onCreate, so an id saved in the
        // meantime is not picked up here.
        loadUserProfile();
        super.onRestart();
    }


}
