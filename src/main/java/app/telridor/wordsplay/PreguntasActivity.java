/*
 * Runs one quiz round for a level. onCreate prepares the rewarded video ad and the sounds, reads
 * the player's stored points, and loads the level's question strings chosen by the "level" extra.
 * It then starts a 16-second countdown and shows a random question. A correct answer is recorded
 * in preguntas_respondidas, and the next question follows after one second. A wrong answer or a
 * timeout opens a results dialog. From there the player can exit and save points, restart the
 * round, or watch a video to retry the same question. The answer-tracking fields are shared by
 * showQuestions, the answer handlers and shouResults.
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Arrays;
import java.util.Random;

public class PreguntasActivity extends AppCompatActivity {
    private TextView contador_tv, level_name_tv;
    private TextView pregunta_tv;

    private MiCountDownTimer countDownTimer;
    /**
     * Each question's countdown in milliseconds (16 s); onFinish also shows this value.
     */
    private final long startTime = 16 * 1000;
    private String[] preguntas;
    private playerData player;
    /**
     * curretCuestion indexes the shown question in preguntas; indice is the button position of the
     * last answer clicked.
     */
    private int curretCuestion, indice;
    /**
     * points holds the player's stored total at the start. level_points is the reward per correct
     * answer: base 5, multiplied by the level number in cargarNivel (level 3 gives 15).
     */
    private int points = 0, level_points = 5;

    /**
     * respuesta_correcta is the button position (0 to 2) of the current correct answer, or -1
     * before any question. total_respondidas counts correct answers this round.
     */
    private int respuesta_correcta, total_respondidas;
    /**
     * For each question index, this stores the correct button position once that question was
     * answered correctly, or -1 otherwise; showQuestions compares against it to skip questions
     * already answered.
     */
    private int[] preguntas_respondidas;

    private MediaPlayer negative_sound, positive_sound, aplausos, sonido_fondo, fail;


    /**
     * The order of these ids sets which answer field (1 to 3) of a question string goes on which
     * button.
     */
    private int check_btn[] = {R.id.respuesta_1_btn, R.id.respuesta_2_btn, R.id.respuesta_3_btn, };
    private Button respuesta_btn[] = new Button[check_btn.length];

    // Ads
    private RewardedVideoAd mRewarderVideo;
    /**
     * Carries the earned reward from onRewarded to onRewardedVideoAdClosed.
     */
    private boolean vio_video = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preguntas);

        // Ocultando el ACTIONBAR

        if(getSupportActionBar() != null)
            getSupportActionBar().hide();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });


        // This instance's listener drives the retry flow: a finished video leads to
        // reintentarConRecompensa, and a skipped one leads back to the results.
        mRewarderVideo = MobileAds.getRewardedVideoAdInstance(this);
        mRewarderVideo.setRewardedVideoAdListener( new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // vio_video is set only by onRewarded and cleared here. Closing the video without
                // it shows the results again.
                if(vio_video) {
                    vio_video = false;
                    loadRewardedVideoAd();
                    reintentarConRecompensa();
                } else {
                    loadRewardedVideoAd();
                    shouResults("No terminaste el video");
                }

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Only a reward amount of 1 counts as a watched video; any other amount is just
                // logged.
                if(rewardItem.getAmount() == 1) {
                    vio_video = true;
                } else {
                    Log.i("PUBLICIDAD DICE:", "Puntos: " + rewardItem.getAmount());
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoCompleted() {
                // Requests the next video so one can be ready for a later retry.
                loadRewardedVideoAd();
            }
        });

        negative_sound = MediaPlayer.create(this, R.raw.beep_negative);
        positive_sound = MediaPlayer.create(this, R.raw.beep_positive);
        aplausos = MediaPlayer.create(this, R.raw.aplausos);
        sonido_fondo = MediaPlayer.create(this, R.raw.fretless);
        fail = MediaPlayer.create(this, R.raw.awww);
        aplausos.setVolume(10,10);
        sonido_fondo.setVolume(10,10);
        // The background track loops for the whole round; it is paused in onPause, resumed in
        // onRestart and released in onDestroy.
        sonido_fondo.start();
        sonido_fondo.setLooping(true);

        SharedPreferences player_config = getSharedPreferences("datos", Context.MODE_PRIVATE);
        String player_id = player_config.getString("player_id", "0");
        player = new playerData(player_id, PreguntasActivity.this);
        // Integer.parseInt throws NumberFormatException if the stored point value is not a whole
        // number.
        points = Integer.parseInt(player.getPlayer_point());

        pregunta_tv = findViewById(R.id.pregunta_tv);
        contador_tv = findViewById(R.id.contador);
        level_name_tv = findViewById(R.id.level_name);


        Bundle extra = getIntent().getExtras();
        if(extra != null) {
            // The level id arrives as a string extra under "level" and is parsed in cargarNivel.
            cargarNivel(String.valueOf(extra.getString("level")));
        }


        // Created after cargarNivel and before showQuestions, which starts it.
        countDownTimer = new MiCountDownTimer(startTime, 1000);
        showQuestions();
        // The first video is requested at start so it may already be loaded when the results
        // dialog offers a retry.
        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mRewarderVideo.loadAd("ca-app-pub-0000000000000000/0000000000", adRequest);
    }

    private void showRewardedVideoAd() {
        // Does nothing if no video has finished loading.
        if(mRewarderVideo.isLoaded()) {
            mRewarderVideo.show();
        }
    }

    private void cargarNivel(String level_id) {
        // Ids 1 to 11 each pick their own question array and title and multiply level_points by
        // the id (id 7 gives 35 per answer). Any other id falls back to level 1 with the base 5.
        int id = Integer.parseInt(level_id);

        if(id == 1) {
            preguntas = getResources().getStringArray(R.array.preguntas_level_1);
            level_name_tv.setText(getResources().getString(R.string.level_1_type));
        } else if(id == 2) {
            preguntas = getResources().getStringArray(R.array.preguntas_level_2);
            level_name_tv.setText(getResources().getString(R.string.level_2_type));
            level_points *= 2;
        } else if( id == 3) {
            preguntas = getResources().getStringArray(R.array.preguntas_level_3);
            level_name_tv.setText(getResources().getString(R.string.level_3_type));
            level_points *= 3;
        } else if(id == 4) {
            preguntas = getResources().getStringArray(R.array.preguntas_level_4);
            level_name_tv.setText(getResources().getString(R.string.level_4_type));
            level_points *= 4;
        } else if(id == 5) {
            preguntas = getResources().getStringArray(R.array.preguntas_level_5);
            level_name_tv.setText(getResources().getString(R.string.level_5_type));
            level_points *= 5;
        } else if(id == 6) {
            preguntas = getResources().getStringArray(R.array.preguntas_level_6);
            level_name_tv.setText(getResources().getString(R.string.level_6_type));
            level_points *= 6;
        } else if(id == 7) {
            preguntas = getResources().getStringArray(R.array.preguntas_level_7);
            level_name_tv.setText(getResources().getString(R.string.level_7_type));
            level_points *= 7;
        } else if(id == 8) {
            preguntas = getResources().getStringArray(R.array.preguntas_level_8);
            level_name_tv.setText(getResources().getString(R.string.level_8_type));
            level_points *= 8;
        } else if(id == 9) {
            preguntas = getResources().getStringArray(R.array.preguntas_level_9);
            level_name_tv.setText(getResources().getString(R.string.level_9_type));
            level_points *= 9;
        } else if(id == 10) {
            preguntas = getResources().getStringArray(R.array.preguntas_level_10);
            level_name_tv.setText(getResources().getString(R.string.level_10_type));
            level_points *= 10;
        } else if(id == 11) {
            preguntas = getResources().getStringArray(R.array.preguntas_level_11);
            level_name_tv.setText(getResources().getString(R.string.level_11_type));
            level_points *= 11;
        } else {
            preguntas = getResources().getStringArray(R.array.preguntas_level_1);
            level_name_tv.setText(getResources().getString(R.string.level_1_type));
        }
        // Starts the round with no answers and a tracking array sized to this level's question
        // count.
        total_respondidas = 0;
        respuesta_correcta = -1;
        preguntas_respondidas = new int[preguntas.length];
        // -1 marks "not answered"; it can never equal a button position.
        Arrays.fill(preguntas_respondidas, -1);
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
        // Cancelling the timer keeps onFinish from firing and opening the results dialog after the
        // activity is gone.
        resetCount();
        negative_sound.release();
        positive_sound.release();
        aplausos.release();
        sonido_fondo.release();
        fail.release();
    }

    @Override
    public void onBackPressed() {
        // Anular Boton Atras
        return;
    }

    /**
     * An inner class, so its callbacks can reach contador_tv and shouResults; it ticks once per
     * second.
     */
    public class MiCountDownTimer extends CountDownTimer
    {
        public MiCountDownTimer(long startTime, long interval)
        {
            super(startTime, interval);
        }

        @Override
        public void onFinish()
        {
            // Shows the starting seconds, e.g. "Tiempo: 00:16", then opens the results with the
            // time-out title.
            contador_tv.setText("Tiempo: 00:"+String.valueOf(startTime/1000));
            shouResults("¡Se acabo el tiempo!");

        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // Integer division drops the fraction with no zero padding, so 9500 ms left shows
            // "Tiempo: 00:9s.".
            contador_tv.setText("Tiempo: 00:"+millisUntilFinished / 1000 +"s.");

        }
    }


    private void showQuestions() {
        // Restarts the countdown for each question drawn, including redraws below.
        countDownTimer.start();

        Random random =  new Random();
        // Draws with replacement, so already answered questions can come up again; the check at
        // the end handles that.
        curretCuestion = random.nextInt(preguntas.length);
        // Each entry reads "question;answer;answer;answer", and the correct answer starts with
        // '*'.
        String questions_data[] = preguntas[ curretCuestion ].split(";");

        pregunta_tv.setText(questions_data[0]);

        for(int i = 0, index = 1; i < check_btn.length; i++, index++) {
            respuesta_btn[i] = findViewById(check_btn[i]);
            respuesta_btn[i].setBackground(getResources().getDrawable(R.drawable.bg_preguntas_btn));
            respuesta_btn[i].setEnabled(true);

            String respuesta = questions_data[index];
            // Records the marked answer's button position and strips the '*' before the text is
            // shown.
            if(respuesta.charAt(0) == '*') {
                respuesta_correcta = i;
                respuesta = respuesta.substring(1);
            }


            respuesta_btn[i].setText(respuesta);
        }

        // A question counts as already answered when its stored position equals the one just set.
        // For example, with 10 questions and 4 answered, drawing one of those 4 redraws, and once
        // all 10 are answered any draw ends the level.
        if(preguntas_respondidas[curretCuestion] == respuesta_correcta) {
            if (total_respondidas < preguntas.length) {
                Log.i("Preguntas", String.format("Pregunta %d ya respondida", respuesta_correcta));
                // Cancels the current timer before the recursive call starts it again.
                resetCount();
                showQuestions();
            } else {
                disableBtns();
                shouResults("¡Nivel Completo!");
            }
        }
    }

    private void disableBtns() {
        for(int i = 0; i < check_btn.length; i++) {
            // Looks each button up again by id, so it does not depend on showQuestions having
            // filled the array.
            respuesta_btn[i] = findViewById(check_btn[i]);
            respuesta_btn[i].setEnabled(false);
        }

    }

    private void goLevels() {
        // Stops the countdown so it cannot open a results dialog after leaving.
        resetCount();

        // Passes the stored total plus this round's earnings: 100 stored and 4 correct at level 2
        // (10 each) gives 140.
        player.addPoint(showPoints());

        Intent i =  new Intent(this, NivelesActivity.class);
        startActivity(i);
        // Finishing takes this round off the back stack, so back from the level list does not
        // return to it.
        finish();
    }

    private void resetCount() {
        countDownTimer.cancel();
    }

    private void resolver() {
        respuestaCorrecta();
    }

    private void respuestaCorrecta() {
        // poner color al boton
        disableBtns();
        // Marks the correct button green while every button is disabled for the one-second pause.
        respuesta_btn[respuesta_correcta].setBackgroundColor(getResources().getColor(R.color.color_success));
        // poner sonido
        positive_sound.start();

        Handler handler = new Handler();
        // The next question is posted for one second later; the state updates below run first, so
        // that showQuestions sees this question as answered.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showQuestions();
            }
        }, 1000);

        preguntas_respondidas[curretCuestion] = respuesta_correcta;
        total_respondidas += 1;
        // Stops the timeout during the pause; showQuestions starts it again.
        resetCount();
    }

    private void respuestaIncorrecta() {
        // poner sonido
        negative_sound.start();
        // poner color al boton
        respuesta_btn[indice].setBackgroundColor(getResources().getColor(R.color.color_danger));
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The results appear one second later, after the red and green buttons have been
                // shown.
                shouResults("Incorrecto");
            }
        }, 1000);
    }

    public void check_pregunta(View view) {
        int id =  view.getId();
        // Disables every button first so that a second tap cannot be counted during the one-second
        // pause.
        disableBtns();

        // Shows the correct answer in green before judging, so a wrong pick shows both red and
        // green.
        respuesta_btn[respuesta_correcta].setBackgroundColor(getResources().getColor(R.color.color_success));


        for(int i = 0; i < check_btn.length; i++ ) {
            // Finds which of the three buttons was tapped by matching its view id.
            if(id == check_btn[i]) {

                indice = i;
            }

        }

        if(indice == respuesta_correcta) {
            respuestaCorrecta();
        } else {
            respuestaIncorrecta();
        }

    }

    private void enableButtons() {
        // Restores the same look and enabled state as showQuestions but keeps the current texts,
        // so the same question is retried.
        for(int i = 0; i < check_btn.length; i++) {
            respuesta_btn[i] = findViewById(check_btn[i]);
            respuesta_btn[i].setBackground(getResources().getDrawable(R.drawable.bg_preguntas_btn));
            respuesta_btn[i].setEnabled(true);
        }
    }

    /**
     * Re-enables the buttons on the current question without drawing a new one, and restarts its
     * countdown.
     */
    private void reintentarConRecompensa() {
        // shouResults left the music paused, so this normally resumes it; if it is already
        // playing, it is paused instead.
        if(sonido_fondo.isPlaying()) {
            sonido_fondo.pause();
        } else {
            sonido_fondo.start();
        }

        // Answer tracking is untouched, so the correct-answer count and recorded questions carry
        // over to the retry.
        enableButtons();
        countDownTimer.start();
    }

    private void resetPreguntas() {
        // Repeats the reset done at the end of cargarNivel but keeps the level and level_points,
        // then draws a fresh question.
        resetCount();
        // shouResults paused and rewound the track, so it starts again from the beginning.
        sonido_fondo.start();
        total_respondidas = 0;
        respuesta_correcta = -1;
        preguntas_respondidas = new int[preguntas.length];
        for(int i = 0; i < preguntas_respondidas.length; i++) {
            preguntas_respondidas[i] = -1;
        }

        showQuestions();
    }


    // Muestra los resultados
    public void shouResults(String text) {
        // Apaga los sonidos

        if(sonido_fondo.isPlaying()) {
            sonido_fondo.pause();
            // Rewinds so the next start plays the track from the beginning.
            sonido_fondo.seekTo(0);
        }
        // The fail sound plays unless every question was answered correctly, so 8 of 10 plays the
        // fail sound and 10 of 10 plays applause.
        if(total_respondidas < preguntas.length) {
            fail.start();
        } else {
            aplausos.start();
        }

        // Stops the countdown so onFinish cannot open a second dialog while this one is shown.
        resetCount();
        AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(PreguntasActivity.this);
        View promptView = getLayoutInflater().inflate(R.layout.alert_dialog_custom_1, null);

        alertdialogbuilder.setView(promptView);

        //  Desabilita al usuario hacer clic en cualquier parte del alert
        alertdialogbuilder.setCancelable(false);

        TextView tv_title = promptView.findViewById(R.id.alertDialogo_title);
        TextView tv_result = promptView.findViewById(R.id.alert_dialog_result);
        Button exit_bnt = promptView.findViewById(R.id.alert_dialog_exit_btn);
        Button repeat_bnt = promptView.findViewById(R.id.alert_dialog_again_btn);
        Button repeat_recompensa_btn = promptView.findViewById(R.id.alert_dialog_again_btn_recompensa);

        tv_title.setText(text);
        // Shows only this round's earnings, not the stored total: 4 of 10 answered at level 3
        // shows "Respondidas: 4/10" and "Puntos: 60".
        tv_result.setText("Respondidas: "+ total_respondidas+"/"+preguntas.length+"\nPuntos: "+ (total_respondidas * level_points));

        // Created before the listeners are attached so that each handler can dismiss it.
        AlertDialog alertDialog = alertdialogbuilder.create();

        exit_bnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Dismisses before goLevels, which saves the points and finishes the activity.
                goLevels();
            }
        });

        repeat_bnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPreguntas();
                alertDialog.dismiss();
            }
        });

        repeat_recompensa_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no video loaded yet the results stay, so the player can still choose.
                if(mRewarderVideo.isLoaded()) {
                    // After this, onRewardedVideoAdClosed either retries the question or shows the
                    // results again, depending on whether a reward arrived.
                    showRewardedVideoAd();
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.show();
    }

    private int showPoints() {
        // With no correct answers, the stored total is returned unchanged.
        if(total_respondidas > 0) {
            return points + (total_respondidas * level_points);
        }

        return points;
    }
}
