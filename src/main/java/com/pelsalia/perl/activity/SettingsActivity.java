/*
 * Edits three display preferences that the WebView activities read in their onCreate: text zoom,
 * fullscreen, and hiding the action bar on scroll. onCreate loads the stored values into a spinner
 * and two switches. The save button writes them back as ints, applies the fullscreen flags to this
 * window and closes. Leaving through the home button keeps the stored values unchanged.
 */
package com.pelsalia.perl.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import com.pelsalia.perl.R;
import com.pelsalia.perl.utils.Util;

public class SettingsActivity extends AppCompatActivity {

    Button saveButton;
    Spinner textSizeSpinner;
    Switch fullscreenSwitch, actionbarScrollSwitch;
    String TAG = "SettingsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(Util.changeFontOf("Settings"));
        saveButton = (Button) findViewById(R.id.save_button);
        fullscreenSwitch = (Switch) findViewById(R.id.fullscreen_switch);
        textSizeSpinner = (Spinner) findViewById(R.id.textsize_spinner);
        actionbarScrollSwitch = (Switch) findViewById(R.id.actionbar_scroll_switch);

        // Enabling fullscreen mode
        if (Util.retrieveIntFromSharedPrefrence(this, "Fullscreen") == 1) {
            // Applied here too, so the settings screen itself matches the stored fullscreen
            // choice.
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // Populate textsize spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.textSizeTexts));
        // The textSizeTexts labels and the textSize int array must have the same order and length,
        // because one spinner index is used to index both.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        textSizeSpinner.setAdapter(adapter);
        // Select the stored text size
        int size = Util.retrieveIntFromSharedPrefrence(this, "TextSize");
        // Finds the spinner position of the stored zoom. If the stored value matches no entry, the
        // loop ends without a selection and the spinner keeps its first item.
        int[] sizeArray = getResources().getIntArray(R.array.textSize);
        for (int i = 0; i < sizeArray.length; i++) {
            if (size == sizeArray[i]) {
                textSizeSpinner.setSelection(i);
                break;
            }
        }
        // Set the status of fullscreen switch
        if (Util.retrieveIntFromSharedPrefrence(this, "Fullscreen") == 1) {
            fullscreenSwitch.setChecked(true);
        } else {
            fullscreenSwitch.setChecked(false);
        }
        // Set The status of actionbar scrolling switch
        if (Util.retrieveIntFromSharedPrefrence(this, "Scroll") == 1) {
            actionbarScrollSwitch.setChecked(true);
        } else {
            actionbarScrollSwitch.setChecked(false);
        }
        // Nothing is written to preferences until this button is pressed.
        saveButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Store textsize in shared preferecne
                Util.storeIntoSharedPrefrence(SettingsActivity.this,
                        "TextSize",
                        getResources().getIntArray(R.array.textSize)[textSizeSpinner.getSelectedItemPosition()]);

                // Store full screen selection in shared preference
                if (fullscreenSwitch.isChecked()) {
                    // The window flags change this screen immediately. The other activities use
                    // the stored value the next time their onCreate runs.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    Util.storeIntoSharedPrefrence(
                            SettingsActivity.this,
                            "Fullscreen",
                            1);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    Util.storeIntoSharedPrefrence(
                            SettingsActivity.this,
                            "Fullscreen",
                            0);
                }
                // Store actionbar selection in shared preference
                if (actionbarScrollSwitch.isChecked()) {
                    // Scroll is stored as 1 or 0, and the WebView activities register their scroll
                    // callbacks only for 1.
                    Util.storeIntoSharedPrefrence(
                            SettingsActivity.this,
                            "Scroll",
                            1);
                } else {
                    Util.storeIntoSharedPrefrence(
                            SettingsActivity.this,
                            "Scroll",
                            0);
                }

                Toast.makeText(getApplicationContext(), "Settings saved", Toast.LENGTH_SHORT).show();
                // Activities already created keep the values they read in their own onCreate.
                finish();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Home closes without saving anything.
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }
}
