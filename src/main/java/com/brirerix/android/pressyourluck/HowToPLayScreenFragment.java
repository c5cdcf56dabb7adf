/*
 * Shows the static how-to-play screen from its layout and reports back presses as not handled
 * here.
 */
package com.brirerix.android.pressyourluck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HowToPLayScreenFragment extends AbstractFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.how_to_play_screen, container, false);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
