/*
 * Shows a frame animation in a dialog the user can't dismiss, then closes it automatically after
 * three seconds and notifies the listener through onMessageDialogOkButtonPressed. The
 * AnimationDrawable is taken from an ImageView background in onCreateView, which runs before
 * onStart. It is started in onStart and stopped in onStop, so it only runs while the dialog is
 * visible.
 */
package com.brirerix.android.pressyourluck;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirerix.android.pressyourluck.tools.ViewTypefaceDecorator;

public class WhammyAnimationDialog extends DialogFragment {
    String title;
    String message;

    TextView titleView;
    TextView messageView;
    Button buttonView;
    /**
     * Carries the delayed auto-close; onStop clears it.
     */
    Handler handler = new Handler();
    /**
     * May be null, in which case buttonOk only dismisses the dialog.
     */
    DialogListener dialogListener;

    private AnimationDrawable animation;

    public interface DialogListener {
        void onMessageDialogOkButtonPressed();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static WhammyAnimationDialog newInstance() {
        return new WhammyAnimationDialog();
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onStart() {
        super.onStart();

        animation.start();

        // Close the dialog automatically once the animation has played
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // dismiss is called here and again inside buttonOk. The listener is notified only
                // after the dialog has been asked to close.
                dismiss();
                buttonOk();
            }
        }, 3000L);
    }

    @Override
    public void onStop() {
        animation.stop();
        // A null token removes every pending callback. If the dialog stops before three seconds
        // have passed, neither the auto-close nor the listener call happens.
        handler.removeCallbacksAndMessages(null);

        super.onStop();
    }

    public void buttonOk() {
        dismiss();

        if (dialogListener != null) {
            dialogListener.onMessageDialogOkButtonPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
        // Together with the settings in onCreateDialog, this means neither the back key nor an
        // outside tap closes the dialog, so the timer is the only way out.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.whammy_animation_dialog,
                container, false);
        ImageView animationView = (ImageView) rootView
                .findViewById(R.id.animation);
        animation = (AnimationDrawable) animationView.getBackground();
        // One-shot makes the animation halt on its last frame instead of looping for the rest of
        // the three seconds.
        animation.setOneShot(true);
        ViewTypefaceDecorator.decorate(rootView);

        return rootView;
    }

}
