/*
 * Binds the disclaimer check box to the static Util.disclaimerCheck in both directions. The box
 * starts from the flag, so a recreated slide shows the earlier choice, and each change is written
 * back to the flag.
 */
package com.pelsalia.perl.intro_slides;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelsalia.perl.R;
import com.pelsalia.perl.utils.Util;

/**
 * The Ads Disclaimer slide: its check box sets Util.disclaimerCheck, which the intro's Done needs.
 */
public class FourthSlide extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slide_fourth, container, false);
        CheckBox disclaimerCheck = (CheckBox) view.findViewById(R.id.disclaimer_check);
        // This is set before the listener is attached, so restoring the state does not trigger a
        // write.
        disclaimerCheck.setChecked(Util.disclaimerCheck);
        disclaimerCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Util.disclaimerCheck = isChecked;
            }
        });
        return view;
    }
}
