/*
 * Robolectric tests of the quiz. They cover NivelesActivity's list, PreguntasActivity rounds for
 * the level id given in the level extra, and Level1Activity, which the home screen opens as the
 * test level. Each test stores a current player with 40 points. The correct helper tells answers
 * apart by reading the level's question string array and finding which of the three buttons shows
 * a starred entry. The results dialog is the latest AlertDialog, whose title and result text show
 * how a round ended. Host.idle moves the clock so that delays and round timers run on demand.
 */
package app.telridor.wordsplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/** The levels list, a level's round, its results and points, and the test level. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Answer button ids in the order the helpers index them, 0 to 2.
     */
    private static final int[] ANSWERS = {R.id.respuesta_1_btn, R.id.respuesta_2_btn, R.id.respuesta_3_btn};

    @Before
    public void host() {
        Host.give();
        Host.player("7", "Ana", "40", true);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Button answer(Activity quiz, int index) {
        return quiz.findViewById(ANSWERS[index]);
    }

    /** The button that shows the starred answer of the level's questions. */
    private static int correct(Activity quiz, int preguntas) {
        // Joins all entries with ; and adds one more at the end, so each field is bounded by ; on
        // both sides and a button's text matches only as a whole starred field. For entries x;*y
        // and z the result is x;*y;z;, and a button showing y matches ;*y;.
        String all = String.join(";", quiz.getResources().getStringArray(preguntas)) + ";";
        for (int i = 0; i < ANSWERS.length; i++) {
            if (all.contains(";*" + answer(quiz, i).getText() + ";")) {
                return i;
            }
        }
        throw new AssertionError("no right answer shown");
    }

    private static int colour(Button button) {
        // Only answered buttons have a plain colour background; on others this cast fails.
        return ((ColorDrawable) button.getBackground()).getColor();
    }

    private static Dialog results() {
        // Null while no dialog has been shown, which the timer checks rely on.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(int button) {
        results().findViewById(button).performClick();
        Host.idle(0);
    }

    private static PreguntasActivity level(String id) {
        // Host.give also returns the application, which serves as the intent's context; the level
        // is passed as a string.
        Intent intent = new Intent(Host.give(), PreguntasActivity.class).putExtra("level", id);
        return Robolectric.buildActivity(PreguntasActivity.class, intent).setup().get();
    }

    @Test
    public void levelsListOpensTheChosenLevel() {
        MainActivity main = Host.start(MainActivity.class);
        Host.click(main, "Niveles");
        Activity niveles = Host.next(main);
        ListView list = niveles.findViewById(R.id.niveles_list);
        ListAdapter adapter = list.getAdapter();
        // Eleven rows, where index 1 is level 2.
        assertEquals(11, adapter.getCount());
        View row = adapter.getView(1, null, list);
        assertEquals("Nivel 2", text(row, R.id.level_name));
        assertEquals("Antónimos", text(row, R.id.level_desc));

        row.findViewById(R.id.play_btn).performClick();
        // The play button is disabled once tapped.
        assertFalse(row.findViewById(R.id.play_btn).isEnabled());
        Activity quiz = Host.next(niveles);
        assertEquals("2", quiz.getIntent().getStringExtra("level"));
        assertEquals("Antónimos", text(quiz.getWindow().getDecorView(), R.id.level_name));
    }

    @Test
    public void rightThenWrongAnswerEndsTheRoundAndExitStoresThePoints() {
        PreguntasActivity quiz = level("2");
        String first = text(quiz.getWindow().getDecorView(), R.id.pregunta_tv);
        int right = correct(quiz, R.array.preguntas_level_2);
        // A right answer turns its button the success colour, and 1000 ms later a different
        // question is shown.
        answer(quiz, right).performClick();
        assertEquals(quiz.getColor(R.color.color_success), colour(answer(quiz, right)));
        Host.idle(1000);
        assertNotEquals(first, text(quiz.getWindow().getDecorView(), R.id.pregunta_tv));

        // Any index other than the right one is wrong; adding 1 modulo 3 takes the next button, so
        // a right answer at 2 gives 0.
        int wrong = (correct(quiz, R.array.preguntas_level_2) + 1) % 3;
        answer(quiz, wrong).performClick();
        assertEquals(quiz.getColor(R.color.color_danger), colour(answer(quiz, wrong)));
        Host.idle(1000);
        assertEquals("Incorrecto", text(results().getWindow().getDecorView(), R.id.alertDialogo_title));
        // One of four answered on level 2 gives 10 points here, while level 1 gives 5 for one and
        // 20 for four in the other tests.
        assertEquals("Respondidas: 1/4\nPuntos: 10", text(results().getWindow().getDecorView(), R.id.alert_dialog_result));

        press(R.id.alert_dialog_exit_btn);
        // Exit adds the round's 10 to the stored 40, giving 50, then returns to the levels list.
        assertEquals("50", Host.stored("player_points", "7"));
        assertTrue(Host.next(quiz) instanceof NivelesActivity);
        assertEquals("Puntos: 50", text(Host.start(MainActivity.class).getWindow().getDecorView(), R.id.puntos_tv));
    }

    @Test
    public void everyQuestionAnsweredOnceCompletesTheLevel() {
        PreguntasActivity quiz = level("1");
        Set<String> asked = new HashSet<>();
        // Four right answers, each to a question not seen before, finish level 1.
        for (int i = 0; i < 4; i++) {
            assertTrue(asked.add(text(quiz.getWindow().getDecorView(), R.id.pregunta_tv)));
            answer(quiz, correct(quiz, R.array.preguntas_level_1)).performClick();
            Host.idle(1000);
        }
        assertEquals("¡Nivel Completo!", text(results().getWindow().getDecorView(), R.id.alertDialogo_title));
        assertEquals("Respondidas: 4/4\nPuntos: 20", text(results().getWindow().getDecorView(), R.id.alert_dialog_result));
    }

    @Test
    public void unknownLevelFallsBackToLevelOneAndTimesOutThenRetries() {
        // Level 12 is not among the eleven, so level 1's content is shown.
        PreguntasActivity quiz = level("12");
        View screen = quiz.getWindow().getDecorView();
        assertEquals("Sinónimos", text(screen, R.id.level_name));
        answer(quiz, correct(quiz, R.array.preguntas_level_1)).performClick();
        Host.idle(1000);
        // After the answer and its 1000 ms, 15900 more ms bring no dialog, and 100 more end the
        // round by time.
        Host.idle(15900);
        assertNull(results());
        Host.idle(100);
        assertEquals("¡Se acabo el tiempo!", text(results().getWindow().getDecorView(), R.id.alertDialogo_title));
        assertEquals("Respondidas: 1/4\nPuntos: 5", text(results().getWindow().getDecorView(), R.id.alert_dialog_result));

        // Again restarts the round, and a wrong first answer ends it at 0/4 with 0 points.
        press(R.id.alert_dialog_again_btn);
        int wrong = (correct(quiz, R.array.preguntas_level_1) + 1) % 3;
        answer(quiz, wrong).performClick();
        Host.idle(1000);
        assertEquals("Respondidas: 0/4\nPuntos: 0", text(results().getWindow().getDecorView(), R.id.alert_dialog_result));

        String question = text(screen, R.id.pregunta_tv);
        // The reward retry keeps the current question and resets the wrong button: it is enabled
        // again and has no plain colour background.
        press(R.id.alert_dialog_again_btn_recompensa);
        assertEquals(question, text(screen, R.id.pregunta_tv));
        assertTrue(answer(quiz, wrong).isEnabled());
        assertFalse(answer(quiz, wrong).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void testLevelSolvesQuestionsAndStoresItsPoints() {
        MainActivity main = Host.start(MainActivity.class);
        // Nivel de prueba opens the test level, where 149000 ms pass without a time-up.
        Host.click(main, "Nivel de prueba");
        Activity prueba = Host.next(main);
        View screen = prueba.getWindow().getDecorView();
        Host.idle(149000);
        assertNull(results());

        String first = text(screen, R.id.pregunta_tv);
        int right = correct(prueba, R.array.preguntas_level_1);
        // After two taps on resuelve_btn the right answer has the success colour and a Correcto
        // toast shows; 2000 ms later the question has changed.
        prueba.findViewById(R.id.resuelve_btn).performClick();
        prueba.findViewById(R.id.resuelve_btn).performClick();
        assertEquals(prueba.getColor(R.color.color_success), colour(answer(prueba, right)));
        assertEquals("Correcto", ShadowToast.getTextOfLatestToast());
        Host.idle(2000);
        assertNotEquals(first, text(screen, R.id.pregunta_tv));

        // A wrong answer followed by a resolve tap ends the round at 1/4 with 205 points.
        answer(prueba, (correct(prueba, R.array.preguntas_level_1) + 1) % 3).performClick();
        prueba.findViewById(R.id.resuelve_btn).performClick();
        Host.idle(2000);
        assertEquals("Respondidas: 1/4\nPuntos: 205", text(results().getWindow().getDecorView(), R.id.alert_dialog_result));
        press(R.id.alert_dialog_again_btn);
        assertTrue(answer(prueba, 0).isEnabled());
        prueba.findViewById(R.id.resuelve_btn).performClick();
        Host.idle(2000);
        // After a retry and one solved question, 150000 more ms end the round by time; exit then
        // makes the stored total 245.
        Host.idle(150000);
        assertEquals("¡Se acabo el tiempo!", text(results().getWindow().getDecorView(), R.id.alertDialogo_title));
        press(R.id.alert_dialog_exit_btn);
        assertEquals("245", Host.stored("player_points", "7"));
        assertTrue(Host.next(prueba) instanceof NivelesActivity);
        assertTrue(prueba.isFinishing());
    }

    /** Leaving a round releases its five sounds, and a destroyed round's timer shows nothing. */
    @Test
    public void leftRoundsReleaseTheirSoundsAndStopTheirTimers() throws IllegalAccessException {
        // A level 3 round is ended with a wrong answer and exited; once it is destroyed, every
        // MediaPlayer field must be in the END state.
        ActivityController<PreguntasActivity> quiz = Robolectric.buildActivity(PreguntasActivity.class,
                new Intent(Host.give(), PreguntasActivity.class).putExtra("level", "3")).setup();
        answer(quiz.get(), (correct(quiz.get(), R.array.preguntas_level_3) + 1) % 3).performClick();
        Host.idle(1000);
        press(R.id.alert_dialog_exit_btn);
        released(quiz.destroy().get());

        ActivityController<Level1Activity> prueba = Robolectric.buildActivity(Level1Activity.class).setup();
        released(prueba.destroy().get());
        // Forgets earlier dialogs, so a dialog shown by a destroyed round's timer within 150000 ms
        // would make results non-null.
        ShadowAlertDialog.reset();
        Host.idle(150000);
        assertNull(results());
    }

    private static void released(Activity round) throws IllegalAccessException {
        // Reflects over the fields declared by the round's own class, and a failure is labelled
        // with the field's name.
        for (Field field : round.getClass().getDeclaredFields()) {
            if (field.getType() == MediaPlayer.class) {
                field.setAccessible(true);
                assertEquals(field.getName(), ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) field.get(round)).getState());
            }
        }
    }
}
