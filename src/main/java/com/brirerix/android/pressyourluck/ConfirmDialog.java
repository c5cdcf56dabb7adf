/*
 * A modal dialog fragment with OK and Cancel buttons. The caller sets the title, message and
 * listener through setters, and onStart copies the text into the views that onCreateView inflated
 * and wired. Each button dismisses the dialog, then tells the listener which one was pressed. Back
 * and outside touches are turned off, so the two buttons are the only way to close it.
 */
package com.brirerix.android.pressyourluck;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brirerix.android.pressyourluck.tools.ViewTypefaceDecorator;

public class ConfirmDialog extends DialogFragment {
    TextView titleView;
    TextView messageView;
    Button okButtonView;
    String title;
    String message;
    Button cancelButtonView;
    private DialogListener dialogListener;

    /**
     * No arguments bundle is used. Title, message and listener are held only in fields set after
     * creation.
     */
    public static ConfirmDialog newInstance() {
        ConfirmDialog frag = new ConfirmDialog();

        return frag;
    }

    public void buttonOk() {
        // Dismisses first, then notifies. With no listener set, the button only closes the dialog.
        dismiss();
        if (dialogListener != null) {
            dialogListener.onOkButtonPressed();
        }
    }

    public void buttonCancel() {
        dismiss();
        if (dialogListener != null) {
            dialogListener.onCancelButtonPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here because the views exist only after onCreateView. Text changed after this point
        // shows at the next onStart.
        titleView.setText(title);
        messageView.setText(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
        // setCancelable on the fragment and on the Dialog both block back-press and outside-touch
        // dismissal.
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
        // The window feature is requested before the layout is inflated and the content set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        final View rootView = inflater.inflate(R.layout.confirm_dialog, container, false);
        titleView = (TextView) rootView.findViewById(R.id.title);
        messageView = (TextView) rootView.findViewById(R.id.message);

        okButtonView = (Button) rootView.findViewById(R.id.okButton);
        okButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonOk();
            }
        });

        cancelButtonView = (Button) rootView.findViewById(R.id.cancelButton);
        cancelButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonCancel();
            }
        });
        // Applies the app typeface to every view in the inflated layout.
        ViewTypefaceDecorator.decorate(rootView);
        return rootView;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public interface DialogListener {
        public void onOkButtonPressed();

        public void onCancelButtonPressed();
    }

}
