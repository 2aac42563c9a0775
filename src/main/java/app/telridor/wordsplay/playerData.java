/*
 * Holds one player's record, loaded from the local jugadores table by player_id when the object is
 * built. The constructor opens its own writable database connection and copies columns 1 to 4 into
 * name, level, points and image; addPoint writes a points value back through that connection and
 * then closes it. The remaining methods only get and set the in-memory fields.
 */
package app.telridor.wordsplay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.telridor.wordsplay.models.DbModel;

public class playerData {

    private String player_id;
    private String player_name;
    private String player_image;
    private String player_level;
    private String player_point;
    private DbModel dbModel = new DbModel();
    private AdminSqliOpenHelper admin;
    private SQLiteDatabase db;

    /**
     * Uses a parameterised query on player_id; if no row matches, name, level, points and image
     * all stay null.
     */
    public playerData(String id, Context ctx) {
        this.player_id = id;
        admin = new AdminSqliOpenHelper(ctx,dbModel.DB_NAME,null,dbModel.DB_VERSION);
        db = admin.getWritableDatabase();
        Cursor fila = db.rawQuery("SELECT * FROM jugadores WHERE player_id=?",new String[]{id});
        if (fila.moveToFirst()) {
                 this.setPlayer_name(fila.getString(1));
                 this.setPlayer_level(fila.getString(2));
                 this.setPlayer_point(fila.getString(3));
                 this.setPlayer_image(fila.getString(4));
        }
        fila.close();
    }


    /**
     * Replaces the stored player_points with point rather than adding to it, and leaves the
     * in-memory player_point unchanged. Example: addPoint(15) stores "15" whatever the previous
     * value was.
     */
    public void addPoint(int point){

        String playerPoint = String.valueOf(point);
        ContentValues registro = new ContentValues();
        registro.put("player_points",playerPoint);
        db.update("jugadores",registro,"player_id=?",new String[]{this.player_id});

        // Closes this object's connection, so addPoint can run only once per instance.
        db.close();
    }

    public String getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    public String getPlayer_image() {
        return player_image;
    }

    public void setPlayer_image(String player_image) {
        this.player_image = player_image;
    }

    public String getPlayer_level() {
        return player_level;
    }

    public void setPlayer_level(String player_level) {
        this.player_level = player_level;
    }

    public String getPlayer_point() {
        return player_point;
    }

    public void setPlayer_point(String player_point) {
        this.player_point = player_point;
    }
}
