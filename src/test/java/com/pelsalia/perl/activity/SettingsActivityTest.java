/*
 * Checks that the settings screen writes its text-size spinner and its two switches into shared
 * preferences when Save is clicked, and then closes itself. A second, freshly built settings
 * screen must then read those stored values back into the same controls.
 */
package com.pelsalia.perl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.Switch;

import com.pelsalia.perl.R;
import com.pelsalia.perl.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void saveStoresTheSettingsAndReopeningShowsThem() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Spinner textSize = (Spinner) settings.findViewById(R.id.textsize_spinner);
        // With nothing stored yet, the spinner opens on "Normal".
        assertEquals("Normal", textSize.getSelectedItem());

        // Position 3 is shown as "Large" on reopening but is stored as 125, so the saved value is
        // the size taken from the list rather than the spinner index.
        textSize.setSelection(3);
        ((Switch) settings.findViewById(R.id.fullscreen_switch)).setChecked(true);
        ((Switch) settings.findViewById(R.id.actionbar_scroll_switch)).setChecked(true);
        // A single click both saves the preferences and finishes the activity, as the next
        // assertions check.
        settings.findViewById(R.id.save_button).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(125, Util.retrieveIntFromSharedPrefrence(settings, "TextSize"));
        // A checked switch is stored as the integer 1.
        assertEquals(1, Util.retrieveIntFromSharedPrefrence(settings, "Fullscreen"));
        assertEquals(1, Util.retrieveIntFromSharedPrefrence(settings, "Scroll"));

        // Within one test the application's shared preferences persist, so this second instance
        // sees the values written by the first.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Large", ((Spinner) reopened.findViewById(R.id.textsize_spinner)).getSelectedItem());
        assertTrue(((Switch) reopened.findViewById(R.id.fullscreen_switch)).isChecked());
        assertTrue(((Switch) reopened.findViewById(R.id.actionbar_scroll_switch)).isChecked());
    }
}
