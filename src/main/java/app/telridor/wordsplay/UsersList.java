/*
 * Lists every player saved in the local jugadores table and lets the user switch to one. onCreate
 * opens the database and the "datos" preferences, then llenarLista reads all rows into Usuarios
 * objects and binds them to the ListView. Choosing a row and confirming replaces the saved
 * preferences with that player's id and opens MainActivity. The database handle is closed in
 * onDestroy.
 */
package app.telridor.wordsplay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.telridor.wordsplay.adapters.ListUserAdapter;
import app.telridor.wordsplay.models.DbModel;

import java.util.ArrayList;

public class UsersList extends AppCompatActivity {

    private ListView listView;

    /**
     * Backs the adapter and is indexed by the clicked position, so its order must match the rows
     * shown; each llenarLista call appends without clearing.
     */
    private ArrayList<Usuarios> usuarios = new ArrayList<Usuarios>();

    private AdminSqliOpenHelper admin;
    private SQLiteDatabase db;
    private DbModel dbModel = new DbModel();

    private SharedPreferences player_config;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_list);

        admin = new AdminSqliOpenHelper(this,dbModel.DB_NAME,null,dbModel.DB_VERSION);
        db = admin.getWritableDatabase();

        player_config = getSharedPreferences("datos", Context.MODE_PRIVATE);

        listView = findViewById(R.id.listView);
        llenarLista();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    public void llenarLista(){

        // WHERE 1 matches every row; with an empty table moveToFirst is false and the list stays
        // empty.
        Cursor fila = db.rawQuery("SELECT * FROM jugadores WHERE 1",null);
        if (fila.moveToFirst()){
            do {
                // Takes columns 0, 1, 2, 4 and 5 and skips column 3, which playerData reads as the
                // points value.
                usuarios.add(new Usuarios(fila.getString(0),fila.getString(1),fila.getString(2),fila.getString(4),fila.getString(5)));

            }while (fila.moveToNext());
        }
        // The cursor is closed before the adapter is built; the list keeps only the copied
        // strings.
        fila.close();

        final ListUserAdapter adapter = new ListUserAdapter(UsersList.this, usuarios);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int pos, long l) {

                final AlertDialog.Builder builder  = new AlertDialog.Builder(UsersList.this);
                builder.setTitle("Elegir Usuario");
                builder.setMessage("Deseas elegir a: " + usuarios.get(pos).getNombre()+"?");
                builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SharedPreferences.Editor editor = player_config.edit();
                        // The clear is committed first, so every other saved setting is dropped
                        // and the next commit leaves only the chosen player_id.
                        editor.clear().commit();
                        editor.putString("player_id", usuarios.get(pos).getIdUsuario());
                        editor.commit();

                        // MainActivity then reads the new player_id from the same "datos"
                        // preferences.
                        Intent verperfil = new Intent(UsersList.this,MainActivity.class);
                          startActivity(verperfil);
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
        });
    }
}
