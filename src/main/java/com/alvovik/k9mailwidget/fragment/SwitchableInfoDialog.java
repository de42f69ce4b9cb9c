/*
 * Shows a message with an on/off flag that the bound layout can change, and returns both the flag
 * and a message code to a target fragment. newInstance stores the message and code and sets the
 * target. On OK the dialog calls the target's onActivityResult directly with the request code,
 * RESULT_OK and an Intent from getData. The static helpers read that Intent on the receiving side,
 * and the flag survives recreation through the saved instance state.
 */
package com.alvovik.k9mailwidget.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alvovik.k9mailwidget.databinding.DialogSwitchableInfoBinding;

public class SwitchableInfoDialog extends DialogFragment {
    private static final String KEY_MESSAGE = "MESSAGE";
    private static final String KEY_MESSAGE_CODE = "MESSAGE_CODE";
    private static final String KEY_NEWER_SHOW_AGAIN = "NEWER_SHOW_AGAIN";

    private boolean mNewerShowAgain;

    /**
     * Only a positive button exists, so this is the only path that delivers a result; closing by
     * back press tells the target nothing.
     */
    private DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case Dialog.BUTTON_POSITIVE:
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                            getData());
                    break;
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        // A fresh dialog starts with the flag false; after recreation the value saved in
        // onSaveInstanceState is restored.
        mNewerShowAgain = savedInstance != null
                && savedInstance.getBoolean(KEY_NEWER_SHOW_AGAIN);
        DialogSwitchableInfoBinding binding =
                DialogSwitchableInfoBinding.inflate(getActivity().getLayoutInflater());
        // Gives the layout access to the public getMessage, isNewerShowAgain and
        // setNewerShowAgain.
        binding.setDialog(this);
        return new AlertDialog.Builder(getActivity())
                .setView(binding.getRoot())
                .setPositiveButton(android.R.string.ok, mOnClickListener)
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_NEWER_SHOW_AGAIN, mNewerShowAgain);
    }

    private Intent getData() {
        Intent resultValue = new Intent();
        resultValue.putExtra(KEY_NEWER_SHOW_AGAIN, mNewerShowAgain);
        // The code given to newInstance comes back unchanged, so the target can tell which message
        // was answered.
        resultValue.putExtra(KEY_MESSAGE_CODE, getArguments().getInt(KEY_MESSAGE_CODE));
        return resultValue;
    }

    /**
     * The default applies when the Intent lacks the extra; likewise getMessageCode(intent, 0)
     * returns 0 for an Intent built without a code.
     */
    public static boolean getNewerShowValue(Intent intent, boolean def) {
        return intent.getBooleanExtra(KEY_NEWER_SHOW_AGAIN, def);
    }

    public static int getMessageCode(Intent intent, int def) {
        return intent.getIntExtra(KEY_MESSAGE_CODE, def);
    }

    public static SwitchableInfoDialog newInstance(Fragment target, int requestCode, String message,
                                                   int messageCode) {
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        args.putInt(KEY_MESSAGE_CODE, messageCode);
        SwitchableInfoDialog infoDialog = new SwitchableInfoDialog();
        infoDialog.setArguments(args);
        infoDialog.setTargetFragment(target, requestCode);
        return infoDialog;
    }

    public boolean isNewerShowAgain() {
        return mNewerShowAgain;
    }

    public void setNewerShowAgain(boolean newerShowAgain) {
        mNewerShowAgain = newerShowAgain;
    }

    public String getMessage() {
        return getArguments().getString(KEY_MESSAGE);
    }
}
