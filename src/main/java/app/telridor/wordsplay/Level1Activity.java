/*
 * Runs one timed quiz level: questions come from a string-array resource, and a random one is
 * shown on three answer buttons while a 150-second countdown runs. A correct tap, or the solve
 * button, records the question and loads another after two seconds; a wrong tap or the timer
 * running out ends the run in a results dialog. Progress lives in preguntas_respondidas and
 * total_respondidas, and the score is the answered count times level_points. From the dialog the
 * player either replays, which clears progress, or exits, which hands the total to the player
 * record and returns to the levels screen.
 */
package app.telridor.wordsplay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

public class Level1Activity extends AppCompatActivity {

    /**
     * Each entry is "question;answer;answer;answer" with the correct answer prefixed by '*'; only
     * the three fields after the question are read.
     */
    private String[] preguntas;
    private final long startTime = 150 * 1000; //2min30s
    private final long interval = 1 * 1000; // 1seg
    private MiCountDownTimer countDownTimer;
    /**
     * Index into preguntas of the question on screen.
     */
    private int curretCuestion;
    /**
     * Button index (0 to 2) of the correct answer for the current question; -1 until the first
     * question is parsed.
     */
    private int respuesta_correcta;
    private MediaPlayer positive_sound,negative_sound,sonido_fondo,fail,aplausos;
    private playerData player;
    private SharedPreferences player_config;
    private String player_id;
    /**
     * points starts as the player's saved total; level_points is what each answered question is
     * worth, so 3 answers earn 615.
     */
    int points = 0,level_points = 205,total_respondidas;
    /**
     * Per question index, the correct button index once that question was answered, or -1 while
     * unanswered.
     */
    int[] preguntas_respondidas;
    float maxVolume = 10;

    /**
     * Layout ids of the three answer buttons; their order defines the button index used
     * throughout.
     */
    private int[] check_btn = {
        R.id.respuesta_1_btn, R.id.respuesta_2_btn, R.id.respuesta_3_btn,
    };


    Button resuelve;

    /**
     * Filled by showQuestions and disableBtns from check_btn.
     */
    Button[] respuesta_btn = new Button[check_btn.length];
    /**
     * Button index of the last tapped answer, set by check_pregunta.
     */
    int indice;
    TextView pregunta_tv, contador_tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_1);
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        negative_sound = MediaPlayer.create(this, R.raw.beep_negative);
        positive_sound = MediaPlayer.create(this, R.raw.beep_positive);
        aplausos = MediaPlayer.create(this, R.raw.aplausos);
        sonido_fondo = MediaPlayer.create(this, R.raw.fretless);
        fail = MediaPlayer.create(this, R.raw.awww);
        aplausos.setVolume(maxVolume,maxVolume);
        sonido_fondo.setVolume(maxVolume,maxVolume);
        // Background music loops for the whole level; onPause and the results dialog pause it.
        sonido_fondo.start();
        sonido_fondo.setLooping(true);

        //Usuario
        player_config = getSharedPreferences("datos", Context.MODE_PRIVATE);
        // "0" is the fallback when no player has been saved.
        player_id = player_config.getString("player_id","0");
        player = new playerData(player_id,this);
        // Stored points are text in the database, so they are parsed here; a non-numeric value
        // throws NumberFormatException.
        points = Integer.parseInt(player.getPlayer_point());


        pregunta_tv = findViewById(R.id.pregunta_tv);
        contador_tv = findViewById(R.id.contador);
        preguntas = getResources().getStringArray(R.array.preguntas_level_1);
        total_respondidas = 0;
        respuesta_correcta = -1;
        preguntas_respondidas = new int[preguntas.length];
        for(int i = 0;i<preguntas_respondidas.length;i++){
            preguntas_respondidas[i] = -1;
        }
        // The timer must exist before showQuestions, which starts it.
        countDownTimer = new MiCountDownTimer(startTime, interval);
        showQuestions();

        resuelve = findViewById(R.id.resuelve_btn);
        resuelve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resolver();
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        sonido_fondo.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sonido_fondo.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onFinish from firing after the activity is destroyed.
        resetCount();
        negative_sound.release();
        positive_sound.release();
        aplausos.release();
        sonido_fondo.release();
        fail.release();
    }

    /**
     * The back key is ignored on this screen.
     */
    @Override
    public void onBackPressed() {

    }




    /**
     * Restarts the countdown, draws a random question and fills the buttons; a draw may repeat an
     * earlier question, which is filtered after the buttons are filled.
     */
    private void showQuestions(){
        countDownTimer.start();
        curretCuestion = new Random().nextInt(preguntas.length);
        String[] array_pregunta = preguntas[curretCuestion].split(";");
        this.pregunta_tv.setText(array_pregunta[0]);
        for (int i = 0, j = 1; i < check_btn.length; i++, j++) {
            respuesta_btn[i] = findViewById(check_btn[i]);
            // Each new question resets the colour and re-enables buttons locked after the previous
            // answer.
            respuesta_btn[i].setBackground(getResources().getDrawable(R.drawable.bg_preguntas_btn));
            respuesta_btn[i].setEnabled(true);
            String respuesta = array_pregunta[j];
            // The correct answer is marked with a leading '*'
            if (respuesta.charAt(0) == '*') {
                respuesta_correcta = i;
                respuesta = respuesta.substring(1);
            }
            respuesta_btn[i].setText(respuesta);
        }
        // An answered question is recognised because its stored index equals the correct index
        // just parsed: if question 2 was answered with button 1, drawing 2 again gives
        // respuesta_correcta 1, which matches, so the timer is cancelled and another draw made.
        // Unanswered entries hold -1 and never match.
        if(preguntas_respondidas[curretCuestion] == respuesta_correcta){
            if(total_respondidas<preguntas.length){
                Log.i("Preguntas",String.format("Pregunta %d ya respondida",respuesta_correcta));
                resetCount();
                showQuestions();
            }else{
                disableBtns();
                shouResults("¡Nivel Completo!");
            }
        }
    }

    /**
     * Locking all three buttons also blocks resolver, which checks the correct button's enabled
     * state.
     */
    private void disableBtns(){
        for(int i = 0;i < check_btn.length;i++){
            respuesta_btn[i] = findViewById(check_btn[i]);
            respuesta_btn[i].setEnabled(false);
        }
    }

    /**
     * Passes saved points plus this run's points to the player record, then opens the levels
     * screen with clear-top and new-task flags and closes this activity.
     */
    private void goLevels(){
        resetCount();
        player.addPoint(showPoints());
        Intent go_levels = new Intent(Level1Activity.this,NivelesActivity.class);
        go_levels.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(go_levels);
        finish();
    }

    public class MiCountDownTimer extends CountDownTimer {

        public MiCountDownTimer(long startTime, long interval){
            super(startTime,interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds; for example, 149500 ms shows "149s".
            contador_tv.setText("Tiempo: 00:"+millisUntilFinished/1000+"s.");
        }

        @Override
        public void onFinish() {
            // When time runs out, the label shows the full starting seconds, 150, and the run ends
            // as a timeout.
            contador_tv.setText("Tiempo: 00:"+String.valueOf(startTime/1000));
            shouResults("¡Se acabo el tiempo!");
        }
    }

    private void resetCount(){
        countDownTimer.cancel();
    }

    /**
     * The solve button counts the current question as answered correctly.
     */
    private void resolver(){
        // Disabled answers mean this question is already settled.
        if(!respuesta_btn[respuesta_correcta].isEnabled()) return;
        respuestaCorrecta();
    }



    /**
     * Shared path for a correct tap and the solve button. The question is recorded and counted
     * now, before the delayed showQuestions runs, so that call already treats it as done.
     * Cancelling the timer stops the clock during the two-second pause, and showQuestions restarts
     * it.
     */
    private void respuestaCorrecta(){
        disableBtns();
        respuesta_btn[respuesta_correcta].setBackgroundColor(getResources().getColor(R.color.color_success));
        positive_sound.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showQuestions();
            }
        }, 2000);
        Toast.makeText(this,"Correcto",Toast.LENGTH_SHORT).show();
        preguntas_respondidas[curretCuestion] = respuesta_correcta;
        total_respondidas++;
        resetCount();
    }

    /**
     * Marks the tapped button red and ends the run two seconds later; the countdown keeps running
     * until shouResults cancels it.
     */
    private void respuestaIncorrecta(){
        negative_sound.start();
        respuesta_btn[indice].setBackgroundColor(getResources().getColor(R.color.color_danger));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shouResults("Incorecto");
            }
        }, 2000);

    }

    /**
     * Click handler for the answer buttons: locks all three, reveals the correct one in green,
     * then finds the tapped button by matching its id against check_btn.
     */
    public void check_pregunta(View v){
        disableBtns();
        int id = v.getId();
        respuesta_btn[respuesta_correcta].setBackgroundColor(getResources().getColor(R.color.color_success));
        for(int i = 0;i<check_btn.length;i++){
            if(id==check_btn[i]){
                indice = i;
            }
        }
        if(indice==respuesta_correcta){
            respuestaCorrecta();
        }else{
            respuestaIncorrecta();
        }
    }



    /**
     * Replays the level by clearing answered progress and restarting the music and first question;
     * points keeps the saved total, so the new run's score counts from zero.
     */
    private void resetPreguntas(){
        resetCount();
        sonido_fondo.start();
        total_respondidas = 0;
        respuesta_correcta = -1;
        preguntas_respondidas = new int[preguntas.length];
        for(int i = 0;i<preguntas_respondidas.length;i++){
            preguntas_respondidas[i] = -1;
        }
        showQuestions();
    }


    /**
     * Ends a run: the fail sound plays unless every question was answered. For example, 4 of 10
     * answered shows "Respondidas: 4/10" and 820 points. The dialog can't be cancelled, so one of
     * its two buttons must be used.
     */
    public void shouResults(String titulo){
        if(sonido_fondo.isPlaying()){
            sonido_fondo.pause();
            sonido_fondo.seekTo(0);
        }
        if(total_respondidas<preguntas.length){
            fail.start();
        }else{
            aplausos.start();
        }
        resetCount();
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View alert_custom = getLayoutInflater().inflate(R.layout.alert_dialog_custom_1,null);
        alert.setView(alert_custom);
        alert.setCancelable(false);
        final TextView title_tv = alert_custom.findViewById(R.id.alertDialogo_title);
        final TextView resultados_tv = alert_custom.findViewById(R.id.alert_dialog_result);
        Button exit = alert_custom.findViewById(R.id.alert_dialog_exit_btn);
        Button jugar_again = alert_custom.findViewById(R.id.alert_dialog_again_btn);
        title_tv.setText(titulo);
        resultados_tv.setText("Respondidas: "+total_respondidas+"/"+preguntas.length+"\nPuntos: "+total_respondidas*level_points);
        final AlertDialog dialog = alert.create();
        dialog.show();
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goLevels();
            }
        });
        jugar_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress is reset before the dialog closes, so the new question and timer are
                // already running underneath.
                resetPreguntas();
                dialog.dismiss();
            }
        });
    }

    /**
     * Total to store: for example, 1000 saved points and 3 answers give 1000 + 3*205 = 1615; with
     * no answers the saved total is returned unchanged.
     */
    private int showPoints(){
        if(total_respondidas>0){
            return points + (total_respondidas*level_points);
        }else{
            return points;
        }
    }

}
