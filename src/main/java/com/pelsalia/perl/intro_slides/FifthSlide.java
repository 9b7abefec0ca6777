/*
 * Intro slide that only inflates its slide_fifth layout, unattached to the container so the pager
 * can add it; it holds no state or listeners.
 */
package com.pelsalia.perl.intro_slides;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelsalia.perl.R;

public class FifthSlide extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.slide_fifth, container, false);
    }
}
