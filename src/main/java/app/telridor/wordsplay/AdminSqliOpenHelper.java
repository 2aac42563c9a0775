/*
 * Opens the app's SQLite database and, when it is first created, builds the jugadores table. The
 * table holds one row per player keyed by player_id, and every other column, level and points
 * included, is stored as text.
 */
package app.telridor.wordsplay;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdminSqliOpenHelper extends SQLiteOpenHelper {

    public AdminSqliOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE jugadores (player_id text primary key,player_name text,player_level text,player_points text,player_img text,player_login_type text)");
    }

    /**
     * A higher version number leaves the existing table and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
