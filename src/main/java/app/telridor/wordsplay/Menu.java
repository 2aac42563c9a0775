/*
 * Shows the activity_menu layout and adds no behaviour of its own.
 */
package app.telridor.wordsplay;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Menu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu);

    }
}
