package com.pelsalia.perl.activity;

import android.content.Intent;
import android.os.Bundle;

import com.github.paolorotolo.appintro.AppIntro;
import com.pelsalia.perl.R;
import com.pelsalia.perl.intro_slides.FifthSlide;
import com.pelsalia.perl.intro_slides.FirstSlide;
import com.pelsalia.perl.intro_slides.FourthSlide;
import com.pelsalia.perl.intro_slides.ThirdSlide;
import com.pelsalia.perl.utils.Util;

/**
 * Onboarding slides; leaving them requires the disclaimer flag to be set.
 */
public class IntroActivity extends AppIntro {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Setting custom Intro screens
        addSlide(new FirstSlide());
        // Slides are shown in the order they are added here, not in the order their class names
        // suggest.
        addSlide(new ThirdSlide());
        addSlide(new FifthSlide());
        addSlide(new FourthSlide());

        // Customize the appearence of the AppIntro screen
        setNextArrowColor(getResources().getColor(R.color.colorPrimary));

        // With no skip button, Done is the only way forward.
        showSkipButton(false);

        setFadeAnimation();


    }

    @Override
    public void onDonePressed() {

        // Until Util.disclaimerCheck is true, Done only shows a message and the intro stays open.
        if (Util.disclaimerCheck) {
            Intent txIntent = new Intent(this, MainActivity.class);

            // Start the MainActivity with the given intent data
            startActivity(txIntent);

            // Close the intro App now
            finish();
        } else {
            Fns fns = new Fns();
            fns.infoBox(this, "Please accept the Ads Disclaimer to continue.");
        }

    }

    // Back is disabled during the intro
    @Override
    public void onBackPressed() {
    }
}
