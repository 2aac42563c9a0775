/*
 * Builds the levels screen. onCreate hides the action bar when there is one. It then turns each
 * string id in level_types into a Level named by its 1-based position, with that string as
 * description and the position as text, and gives the list to LevelListAdapter on the niveles_list
 * ListView.
 */
package app.telridor.wordsplay;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.telridor.wordsplay.adapters.LevelListAdapter;

import java.util.ArrayList;

/**
 * Levels screen. It lists the 11 levels that PreguntasActivity.cargarNivel knows, each with a
 * button that plays it.
 */
public class NivelesActivity extends AppCompatActivity {

    /**
     * An entry's index is its level number minus one, so an added id becomes one more row.
     */
    private int[] level_types = {
        R.string.level_1_type, R.string.level_2_type, R.string.level_3_type, R.string.level_4_type,
        R.string.level_5_type, R.string.level_6_type, R.string.level_7_type, R.string.level_8_type,
        R.string.level_9_type, R.string.level_10_type, R.string.level_11_type,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_niveles);
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        ArrayList<Level> levels = new ArrayList<Level>();
        for(int i = 0; i < level_types.length; i++){
            // Entry i gives the name "Nivel " plus i + 1 and the text i + 1, so the second entry
            // gives "Nivel 2" and "2".
            levels.add(new Level("Nivel " + (i + 1), getString(level_types[i]), String.valueOf(i + 1)));
        }

        ListView listView = findViewById(R.id.niveles_list);
        listView.setAdapter(new LevelListAdapter(this, levels));
    }
}
