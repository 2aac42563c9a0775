/*
 * Builds one list row per Level, showing its name and description with a play button that opens
 * PreguntasActivity for that level. getView reuses a recycled row when given one, fills it from
 * the Level at that position, and attaches a fresh click listener each time it is called. The
 * listener captures that row's Level, so a tap always starts the level currently shown in the row.
 */
package app.telridor.wordsplay.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.telridor.wordsplay.Level;
import app.telridor.wordsplay.PreguntasActivity;
import app.telridor.wordsplay.R;

import java.util.List;

public class LevelListAdapter extends ArrayAdapter<Level> {

    private final Context context;
    private final List<Level> levels;

    public LevelListAdapter(Context context, List<Level> levels) {
        super(context, 0, levels);
        this.context = context;
        this.levels = levels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflating happens only when there is no row to recycle; attachToRoot is false because
        // the list adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_levels, parent, false);
        }

        Level level = levels.get(position);

        TextView levelNameView = convertView.findViewById(R.id.level_name);
        TextView levelDescView = convertView.findViewById(R.id.level_desc);

        levelNameView.setText(level.getLevelName());
        levelDescView.setText(level.getLevelDesc());

        Button goLevelBtn = convertView.findViewById(R.id.play_btn);

        final Intent intent = new Intent(context, PreguntasActivity.class);

        goLevelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the button off right away keeps a fast second tap from starting the
                // activity twice.
                goLevelBtn.setEnabled(false);
                // The level number travels under the "level" key, which is where PreguntasActivity
                // will look for it.
                intent.putExtra("level", level.getLevel());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK together with CLEAR_TASK empties the existing task, so
                // PreguntasActivity becomes its only activity and Back does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
