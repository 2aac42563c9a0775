/*
 * Shows the signed-in player's profile and lets the user change its picture, log out or switch
 * player. onCreate opens the local SQLite database, reads player_id from the "datos" preferences,
 * and then either fills the screen from the matching playerData row or sends the user to
 * LoginActivity. Tapping the picture asks for confirmation and opens an image picker.
 * onActivityResult then decodes the chosen image into the bitmap field, and uploadImages sends it
 * as Base64 and shows whatever image address the server returns. The database handle opened in
 * onCreate is closed in onDestroy, and both logout actions clear the preferences and restart at
 * the login screen.
 */
package app.telridor.wordsplay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.telridor.wordsplay.models.DbModel;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

public class ProfileActivity extends AppCompatActivity{

private TextView player_name_tv, player_id_tv,versionname;
private CircleImageView imageView;
private RelativeLayout player_content;
private SharedPreferences player_config;
private String  player_id;
/**
 * Starts true and is turned off in onCreate when no player id is stored; chekLoginStatus uses it
 * to pick between showing the profile and the login screen.
 */
private boolean is_conected = true;
    /**
     * The helper and db handle are opened in onCreate and closed in onDestroy; the delete in
     * logoutFacebookEliminar runs on this handle.
     */
    private AdminSqliOpenHelper admin;
    /**
     * Built from player_id in onCreate; its fields stay null when no row matches, so the name and
     * picture are shown empty.
     */
    private playerData player;
    private DbModel dbModel = new DbModel();
    private SQLiteDatabase db;

    /**
     * Taps on player_content, never reset while the screen lives.
     */
    private int contador = 0;
    /**
     * Request code that onActivityResult checks so it handles only the picker started by
     * cargarImagen.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    /**
     * Set by onActivityResult and read later by getParams when Volley builds the request body, so
     * it must be assigned before uploadImages runs.
     */
    Bitmap bitmap;
    /**
     * Form field names the upload server reads: KEY_IMAGE carries the Base64 photo and
     * KEY_IMAGE_NAME a fixed name.
     */
    private String KEY_IMAGE_NAME = "nombre";
    // The upload server's address is the setting wordsplay.upload_url, read when the screen opens.
    private final String UPLOAD_URL = System.getProperty("wordsplay.upload_url", "http://203.0.113.10/WordsPlay/upload.php");
    private static final String KEY_IMAGE = "foto";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        admin = new AdminSqliOpenHelper(this,dbModel.DB_NAME,null,dbModel.DB_VERSION);
        db = admin.getWritableDatabase();

        //leer shareprefences
        player_config = getSharedPreferences("datos", Context.MODE_PRIVATE);
        // leer
        player_id = player_config.getString("player_id","0");

        // When no player_id is stored, getString returns the "0" default, and the player is
        // treated as logged out.
        if(player_id == "0"){
            this.is_conected = false;
        }

        // Loads the stored name and image for this id from the jugadores table.
        this.player = new playerData(player_id,this); // inicializa los datos del player.

        imageView = findViewById(R.id.profileImage);
        player_name_tv =  findViewById(R.id.player_name);
        player_id_tv =  findViewById(R.id.player_id);
        player_content = findViewById(R.id.player_content);
        versionname = findViewById(R.id.versionname);

        //verificar estado de login y cargar hecho de lugar.
        chekLoginStatus();


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cargarImagen();
            }
        });


        // varios toques seguidos abren el nivel oculto
        player_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Example: taps 1 and 2 show nothing, taps 3 to 9 show a count toast, and tap 10
               // and every later tap also open the hidden level.
               contador++;
               if (contador>2){
                   Toast.makeText(ProfileActivity.this,"Clicks: "+contador, Toast.LENGTH_SHORT).show();
                   if(contador>=10){
                       goLevelHide();
                   }

               }


            }
        });

        versionname.setText(BuildConfig.VERSION_NAME);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    private void goLevelHide() {
        Intent level = new Intent(this, Level1Activity.class);
        startActivity(level);



    }


    /**
     * Compresses at JPEG quality 100 and Base64-encodes the bytes; Base64.DEFAULT inserts line
     * breaks, which the form encoding carries along.
     */
    public String imageString(Bitmap bitmap){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream);
        byte[] imagenByte = byteArrayOutputStream.toByteArray();
        String encodedImage = Base64.encodeToString(imagenByte,Base64.DEFAULT);
        return encodedImage;
    }

    public void uploadImages(){
        // The "Cargando" dialog stays up until either the success or the error listener dismisses
        // it.
        final AlertDialog.Builder builder  = new AlertDialog.Builder(ProfileActivity.this);
        builder.setTitle("Cargando");
        final AlertDialog dialog = builder.create();
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UPLOAD_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                dialog.dismiss();
                Toast.makeText(ProfileActivity.this,response, Toast.LENGTH_LONG).show();


                // The response body is used directly as the image source for Glide, so the server
                // is expected to answer with the new picture's address.
                Glide.with(ProfileActivity.this).load(response).into(imageView);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Toast.makeText(ProfileActivity.this, volleyError.getMessage(), Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // getParams is called by Volley when it builds the POST body, so the image is
                // encoded on that thread from whatever bitmap holds at that moment.
                String imagen = imageString(bitmap);
                Map<String,String> map = new Hashtable<String,String>();
                map.put(KEY_IMAGE,imagen);
                map.put(KEY_IMAGE_NAME,"nuevo");

                return map;

            }
        };

        // A new request queue is created on each upload.
        RequestQueue rQueue = Volley.newRequestQueue(ProfileActivity.this);
        rQueue.add(stringRequest);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or a null result leaves the current picture unchanged and starts no
        // upload.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null){
            Uri filePath = data.getData();
            try {
                // Decodes the full-size image from the content URI; on IOException the error is
                // only printed and nothing is uploaded.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),filePath);
                uploadImages();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void cargarImagen (){
        Log.i("ERROR","cargando imagen");

        // A confirmation dialog comes first; only "SI" opens the picker, and "NO" simply closes
        // the dialog.
        final AlertDialog.Builder builder  = new AlertDialog.Builder(this);
        builder.setTitle("Cambiar Imagen");
        builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

               Intent intent = new Intent();
               intent.setType("image/*");
               intent.setAction(Intent.ACTION_GET_CONTENT);
               startActivityForResult(Intent.createChooser(intent, "Seleccionar Imagen"), RESULT_LOAD_IMAGE);
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void chekLoginStatus(){
        if(this.is_conected){
            loadUserProfile();
        }else{
            goLoginScreen();
        }

    }

    private void loadUserProfile() {
         String playerName = this.player.getPlayer_name();
         String playerImage = this.player.getPlayer_image();
         player_id_tv.setText(this.player_id);
         player_name_tv.setText(playerName);
         // Glide loads playerImage as stored, which can be a remote address or null when the
         // player row was not found.
         Glide.with(this).load(playerImage).into(imageView);
    }



    public void logoutFacebook(View v){

        // apply() clears every saved setting asynchronously, including player_id, so the next
        // launch sees no logged-in player.
        player_config.edit().clear().apply(); // para eliminar toda la configuracion.

        LoginManager.getInstance().logOut();
        goLoginScreen();
    }

    private void goLoginScreen() {
        Intent login = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the existing task, so Back from the login
        // screen cannot return to this profile.
        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(login);
    }

    public void logoutFacebookEliminar(View v){
        // Deletes the local player row only when a real id is stored, skipping the empty and "0"
        // cases.
        if(!this.player_id.isEmpty() && this.player_id!="0"){
            db.delete("jugadores","player_id=?",new String[]{this.player_id});
        }
        db.close();
        // commit() writes the cleared preferences synchronously before the login screen starts.
        player_config.edit().clear().commit(); // para eliminar toda la configuracion.
        LoginManager.getInstance().logOut();
        goLoginScreen();
    }

    public void listaUsuarios(View v){
        Intent usersList = new Intent(this, UsersList.class);

        startActivity(usersList);
    }




}
