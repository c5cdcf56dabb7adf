/*
 * Reuses the confirm dialog with its cancel button hidden, and adapts a one-method listener so
 * that only the OK press reaches the caller.
 */
package com.brirerix.android.pressyourluck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ConfirmDialog with the OK button only
 */
public class MessageDialog extends ConfirmDialog {

    public static MessageDialog newInstance() {
        return new MessageDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The super call comes first because it builds the root view returned here; GONE, unlike
        // INVISIBLE, also frees the button's layout space.
        cancelButtonView.setVisibility(View.GONE);
        return rootView;
    }

    public void setDialogListener(final DialogListener dialogListener) {
        // Wraps the caller's listener in the parent's listener type, and cancel presses are
        // dropped.
        super.setDialogListener(new ConfirmDialog.DialogListener() {
            @Override
            public void onOkButtonPressed() {
                dialogListener.onMessageDialogOkButtonPressed();
            }

            @Override
            public void onCancelButtonPressed() {
            }
        });
    }

    public interface DialogListener {
        public void onMessageDialogOkButtonPressed();
    }

}
