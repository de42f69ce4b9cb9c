/*
 * Shows a title and a message with an OK button and, when asked, finishes the hosting activity
 * once the dialog closes by either route. Both dismiss and cancel lead to close, which clears its
 * flag on first use. That way the activity is finished only once, even when both callbacks run for
 * a single close.
 */
package com.alvovik.k9mailwidget.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class InfoDialog extends DialogFragment {
    private static final String KEY_TITLE = "TITLE";
    private static final String KEY_MESSAGE = "MESSAGE";
    private static final String KEY_FINISH = "FINISH";

    private boolean mFinishOnClose;

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        Bundle args = getArguments();
        // Read here, so close only acts after onCreateDialog has run.
        mFinishOnClose = args.getBoolean(KEY_FINISH);
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(KEY_TITLE))
                .setMessage(args.getString(KEY_MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        close();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        close();
    }

    private void close() {
        if (!mFinishOnClose) {
            return;
        }

        mFinishOnClose = false;
        getActivity().finish();
    }

    public static InfoDialog newInstance(String title, String message, boolean finishOnClose) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        args.putBoolean(KEY_FINISH, finishOnClose);
        InfoDialog infoDialog = new InfoDialog();
        infoDialog.setArguments(args);
        return infoDialog;
    }
}
