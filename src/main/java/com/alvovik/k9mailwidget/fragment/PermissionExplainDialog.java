/*
 * Explains why a permission is needed and tells the host activity whether to go ahead with it. The
 * permission name and the message travel in the arguments. OK reports onExplained, while the
 * Cancel button or a cancel by back press or outside touch reports onCancel. Each callback carries
 * the permission string, so the host knows which request the answer belongs to.
 */
package com.alvovik.k9mailwidget.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alvovik.k9mailwidget.R;

public class PermissionExplainDialog extends DialogFragment {
    private static final String KEY_PERMISSION = "PERMISSION";
    private static final String KEY_APP_TYPE = "APP_TYPE";
    private static final String KEY_MESSAGE = "MESSAGE";

    private String mPermission;
    private String mMessage;
    /**
     * Set in onAttach, which runs before onCreate and before any button can be pressed.
     */
    private OnPermissionExplainListener mCallback;
    private DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case Dialog.BUTTON_POSITIVE:
                    mCallback.onExplained(mPermission);
                    break;
                case Dialog.BUTTON_NEGATIVE:
                    mCallback.onCancel(mPermission);
                    break;
            }
        }
    };

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        Bundle args = getArguments();
        // Both values come from newInstance and are kept in fields for onCreateDialog and the
        // click listener.
        mPermission = args.getString(KEY_PERMISSION);
        mMessage = args.getString(KEY_MESSAGE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host has to implement the listener, or the dialog fails as soon as it is attached.
        if (!(context instanceof OnPermissionExplainListener)) {
            throw new IllegalStateException("Parent must be instance of "
                    + OnPermissionExplainListener.class.getName());
        }

        mCallback = ((OnPermissionExplainListener) context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(mMessage)
                .setPositiveButton(android.R.string.ok, mOnClickListener)
                .setNegativeButton(R.string.cancel, mOnClickListener)
                .create();
    }

    public static PermissionExplainDialog newInstance(String permission, String message) {
        Bundle bundle = new Bundle();
        PermissionExplainDialog dialog = new PermissionExplainDialog();
        bundle.putString(KEY_PERMISSION, permission);
        bundle.putString(KEY_MESSAGE, message);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or outside touch is reported the same way as the Cancel button.
        mCallback.onCancel(mPermission);
    }

    public interface OnPermissionExplainListener {
        void onExplained(String permission);

        void onCancel(String permission);
    }
}
