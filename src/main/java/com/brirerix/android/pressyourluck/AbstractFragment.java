/*
 * Base class for the game's screens: it applies the app typeface to its view, keeps the host
 * activity as ActivityActions and stops all sounds on pause. Each subclass decides how it answers
 * a back press.
 */
package com.brirerix.android.pressyourluck;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brirerix.android.pressyourluck.tools.ViewTypefaceDecorator;

public abstract class AbstractFragment extends Fragment {
    public ActivityActions activityActions;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        ViewTypefaceDecorator.decorate(getView());
        // The cast requires the host activity to implement ActivityActions, or a
        // ClassCastException is thrown.
        activityActions = (ActivityActions) getActivity();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        SoundFx.getInstance().stopAllSounds();
        super.onPause();
    }

    public abstract boolean onBackPressed();


}
