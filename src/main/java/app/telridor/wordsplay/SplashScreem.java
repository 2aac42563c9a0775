/*
 * Shows a splash layout for two seconds, then routes to MainActivity when a player_id is saved in
 * the "datos" preferences, or to LoginActivity otherwise. Both routes start the next screen with
 * flags that clear the current task, so the splash cannot be returned to.
 */
package app.telridor.wordsplay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreem extends AppCompatActivity {
    private SharedPreferences player_config;
    private String  player_id;
    private boolean is_conected = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screem);

        if (getSupportActionBar() != null) {
           getSupportActionBar().hide();
        }


        player_config = getSharedPreferences("datos", Context.MODE_PRIVATE);

        //leer
        player_id = player_config.getString("player_id","0");




        // A missing player_id makes getString return the "0" default, which marks the user as not
        // logged in.
        if(player_id == "0"){
          this.is_conected = false;
        }


        // The handler posts to the main looper, so chekLogin runs on the UI thread after 2000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chekLogin();
            }
        },2000);


    }

    private void chekLogin() {
        if(this.is_conected){
            goMainScreem();

        }else{
            goLoginScreen();
        }
    }

    private void goMainScreem() {
        Intent main = new Intent(this,MainActivity.class);
        // NEW_TASK with CLEAR_TASK replaces the whole task, removing the splash from the back
        // stack.
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(main);



    }

    private void goLoginScreen(){

        Intent login = new Intent(this, LoginActivity.class);
        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(login);
    }
}
