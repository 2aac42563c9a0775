/*
 * Handles player sign-in before the main screen, either through a Facebook login or through an
 * offline player created from a typed name. A Facebook user id is matched against, or added to,
 * the local jugadores table. The current player is whatever id is saved under "player_id" in the
 * "datos" preferences, and an existing access token skips straight to the main page. Login results
 * flow from doLogin through onActivityResult into the callback set in loginCallBack, which calls
 * checkUser and, for new users, registrar_player with its asynchronous profile request.
 */
package app.telridor.wordsplay;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.telridor.wordsplay.models.DbModel;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * Receives login results forwarded from onActivityResult.
     */
    private CallbackManager callbackManager;
    private LoginManager loginManager = null;
    /**
     * Supplies the database name and version.
     */
    private DbModel dbModel = new DbModel();
    private AdminSqliOpenHelper admin;
    private SQLiteDatabase db;
    private SharedPreferences player_config;
    /**
     * Saved current player id, or "0" when none was saved; read once in onCreate.
     */
    private String player_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The database is opened with DbModel's name and version; the jugadores table is created on
        // first open.
        admin = new AdminSqliOpenHelper(this,dbModel.DB_NAME,null,dbModel.DB_VERSION);
        db = admin.getWritableDatabase();

        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        callbackManager = CallbackManager.Factory.create();
        player_config = getSharedPreferences("datos", Context.MODE_PRIVATE);
        player_id = player_config.getString("player_id","0");
        // goMainPage does not finish this activity, so onCreate carries on and registers the login
        // callback even when a session already exists.
        chekLoginStatus();
        loginCallBack();

        // Logs a Base64-encoded SHA digest of each signing certificate of this package; lookup
        // errors are ignored and the screen works as usual.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "app.telridor.wordsplay",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    /**
     * Forwarding lets the SDK deliver the login result to the callback registered in
     * loginCallBack.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs after a successful login. With a saved id, a local row for the token's user id becomes
     * the current player and goes straight to the main page; otherwise the player is registered.
     */
    private void checkUser(){
        // Reopens the database if a registration on this screen closed it.
        db = admin.getWritableDatabase();
        if(player_id == "0"){
            registrar_player();
        }else{
            // The user id comes from the token that the successful login just set.
            String player_id_fb = AccessToken.getCurrentAccessToken().getUserId();
           Cursor datos_player =  db.rawQuery("SELECT * FROM jugadores WHERE player_id=?",new String[]{player_id_fb});
            if(datos_player.moveToFirst()){
                // commit writes synchronously, so the next screen reads the new id.
                player_config.edit().putString("player_id",player_id_fb).commit();
                goMainPage();
                Toast.makeText(this,"Login Correcto",Toast.LENGTH_SHORT).show();
            }else{
                registrar_player();
            }
            datos_player.close();
        }
    }

   /**
    * Looks up the token's user id first; a stored row becomes the current player. Only when no
    * row exists are the profile fields fetched asynchronously and inserted.
    */
   private void registrar_player(){
       String player_id_fb = AccessToken.getCurrentAccessToken().getUserId();
       Cursor datos_player =  db.rawQuery("SELECT * FROM jugadores WHERE player_id=?",new String[]{player_id_fb});
       if(datos_player.moveToFirst()){
           player_config.edit().putString("player_id",player_id_fb).commit();
           goMainPage();
       }else{
           Toast.makeText(this,"Registrando Jugador",Toast.LENGTH_SHORT).show();
           // Asks the Graph API for the current user's profile; the callback runs later, after
           // this method has returned and closed the cursor.
           GraphRequest request = GraphRequest.newMeRequest(
                   AccessToken.getCurrentAccessToken(),
                   new GraphRequest.GraphJSONObjectCallback() {
                       @Override
                       public void onCompleted(JSONObject object, GraphResponse response) {
                           try {
                               String firstName = object.getString("first_name");
                               String lastName = object.getString("last_name");
                               String id = object.getString("id");
                               // The picture address is built from the user id rather than taken
                               // from the response.
                               String image_url = "https://graph.facebook.com/"+id+"/picture?type=normal";
                               ContentValues valores = new ContentValues();
                               valores.put("player_id",id);
                               valores.put("player_name",String.format("%s %s",firstName,lastName));
                               // New players start at level 1 with 0 points, stored as text like
                               // every column.
                               valores.put("player_level","1");
                               valores.put("player_points","0");
                               valores.put("player_img",image_url);
                               valores.put("player_login_type","facebook");
                               Log.i("prueba","Player ID:"+id);
                               // insert returns -1 instead of throwing when the row can't be
                               // written, for example on a player_id already present; the id is
                               // saved and navigation happens either way.
                               db.insert("jugadores",null,valores);
                               db.close();
                               SharedPreferences.Editor editor = player_config.edit();
                               editor.putString("player_id",id);
                               editor.commit();
                               goMainPage();
                           } catch (JSONException e) {
                               e.printStackTrace();
                           }
                       }
                   });
           Bundle parameters = new Bundle();
           // Limits the response to these fields; email is requested but not written to the row.
           parameters.putString("fields", "first_name,last_name,email,id");
           request.setParameters(parameters);
           request.executeAsync();
       }
       datos_player.close();






    }

    /**
     * Any access token the SDK already holds counts as logged in; the local table is not consulted
     * here.
     */
    public void chekLoginStatus(){
        if(AccessToken.getCurrentAccessToken()!=null){
            Toast.makeText(this,"Login correcto",Toast.LENGTH_SHORT).show();
            goMainPage();
        }
    }

    private void goMainPage(){
        Intent mainPage = new Intent(LoginActivity.this, MainActivity.class);
        mainPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainPage);
    }

    public void doLogin(View v){
        // Starts the login flow with only the public profile permission; the result comes back
        // through onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    /**
     * Cancelled or failed logins do nothing and leave the user on this screen.
     */
    protected void loginCallBack() {

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        checkUser();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
    }

    /**
     * Creates an offline player from a typed name. The id is a 14-digit local timestamp to the
     * second, taken when the dialog opens rather than when the button is pressed.
     */
    public void customUser(View v){
        String register_id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        AlertDialog.Builder register_dialog = new AlertDialog.Builder(this);
        View register_custom = getLayoutInflater().inflate(R.layout.register_layout_custom,null);
        register_dialog.setView(register_custom);
        final EditText userName_te = register_custom.findViewById(R.id.userName);
        Button crear_player = register_custom.findViewById(R.id.crear_usuario);
        crear_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is stored as typed, an empty string included.
                String userName = userName_te.getText().toString();
                db = admin.getWritableDatabase();
                ContentValues valores = new ContentValues();
                valores.put("player_id",register_id);
                valores.put("player_name",userName);
                valores.put("player_level","1");
                valores.put("player_points","0");
                valores.put("player_img","https://i.imgur.com/mI97Cbf.png");
                valores.put("player_login_type","offline");
                db.insert("jugadores",null,valores);
                db.close();
                SharedPreferences.Editor editor = player_config.edit();
                editor.putString("player_id",register_id);
                editor.commit();
                goMainPage();
            }
        });

        // The cancel button only closes the dialog.
        register_dialog.setNegativeButton("Calcelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });


       AlertDialog dialog = register_dialog.create();
       dialog.show();
    }


    /**
     * Opens UsersList with clear-top and new-task flags, leaving this activity in place.
     */
    public void usersActivity(View v){
        Intent usersList = new Intent(this,UsersList.class);
        usersList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(usersList);
    }


}
