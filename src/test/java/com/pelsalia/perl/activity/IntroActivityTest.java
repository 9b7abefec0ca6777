/*
 * Robolectric tests for IntroActivity's slide order and its Done gate. start clears
 * Util.disclaimerCheck before each build because the flag is static and would otherwise carry a
 * tick over from an earlier test. The Done test expects the disclaimer dialog and no finish while
 * the box is unticked. After the box is ticked, which writes the flag through FourthSlide's
 * listener, the test expects MainActivity to start and the intro to finish.
 */
package com.pelsalia.perl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelsalia.perl.R;
import com.pelsalia.perl.intro_slides.FifthSlide;
import com.pelsalia.perl.intro_slides.FirstSlide;
import com.pelsalia.perl.intro_slides.FourthSlide;
import com.pelsalia.perl.intro_slides.ThirdSlide;
import com.pelsalia.perl.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    IntroActivity intro;

    @Before
    public void start() {
        Util.disclaimerCheck = false;
        intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
    }

    @Test
    public void slidesComeInOrder() {
        List<Fragment> slides = intro.getSlides();
        // The disclaimer slide is last, at index 3, which is why the Done test moves the pager
        // there.
        assertEquals(4, slides.size());
        assertTrue(slides.get(0) instanceof FirstSlide);
        assertTrue(slides.get(1) instanceof ThirdSlide);
        assertTrue(slides.get(2) instanceof FifthSlide);
        assertTrue(slides.get(3) instanceof FourthSlide);
    }

    @Test
    public void doneNeedsTheDisclaimerAccepted() {
        intro.getPager().setCurrentItem(3);
        // Idling lets the pager settle on the disclaimer slide, so its check box is in the view
        // tree for the later lookup.
        ShadowLooper.idleMainLooper();

        intro.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Please accept the Ads Disclaimer to continue.", message.getText().toString());
        assertFalse(intro.isFinishing());
        // null shows that no activity was started while the box was unticked.
        assertEquals(null, shadowOf(intro).getNextStartedActivity());

        ((CheckBox) intro.findViewById(R.id.disclaimer_check)).performClick();
        intro.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
