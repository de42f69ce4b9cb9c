/*
 * Asks the user to pick one string from a spinner inside an alert dialog that cannot be cancelled,
 * and reports the choice to the hosting activity. newInstance checks the index and packs the
 * items, the initial selection and the title into the arguments. onCreateDialog binds them to the
 * layout. OK sends the spinner position through onItemSelected, and Cancel calls onDialogCanceled.
 */
package com.alvovik.k9mailwidget.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alvovik.k9mailwidget.BR;
import com.alvovik.k9mailwidget.R;
import com.alvovik.k9mailwidget.databinding.DialogDropdownBinding;

import java.util.ArrayList;
import java.util.Locale;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class DropdownDialog extends DialogFragment {
    private static final String KEY_ITEMS = "ITEMS";
    private static final String KEY_SELECTED = "SELECTED";
    private static final String KEY_TITLE = "TITLE";

    private DialogDropdownBinding mBinding;
    /**
     * Button codes other than positive and negative fall through and report nothing.
     */
    private DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case Dialog.BUTTON_POSITIVE:
                    getListener().onItemSelected(mBinding.spinnerItems.getSelectedItemPosition());
                    break;
                case Dialog.BUTTON_NEGATIVE:
                    getListener().onDialogCanceled();
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Back presses and outside touches cannot close the dialog, so the user leaves it through
        // one of the two buttons.
        setCancelable(false);

        // Fails at attach time if the host cannot take the result that getListener later casts it
        // to.
        if (!(context instanceof DropdownDialogListener)) {
            throw new IllegalStateException(context.getClass().getName()
                    + " must be instanc of " + DropdownDialogListener.class);
        }
    }

    private DropdownDialogListener getListener() {
        return (DropdownDialogListener) getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        final Bundle args = getArguments();

        mBinding = DialogDropdownBinding.inflate(LayoutInflater.from(getActivity()));
        mBinding.setItemView(getItemView());
        mBinding.setItems(args.getStringArrayList(KEY_ITEMS));
        // Deferred with post so it runs after the current setup pass, once the items set above are
        // in place.
        mBinding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                mBinding.setSelected(args.getInt(KEY_SELECTED));
            }
        });


        return new AlertDialog.Builder(getActivity())
                .setView(mBinding.getRoot())
                .setTitle(args.getString(KEY_TITLE))
                .setPositiveButton(R.string.ok, mOnClickListener)
                .setNegativeButton(R.string.cancel, mOnClickListener)
                .create();
    }

    public ItemBinding<String> getItemView() {
        return ItemBinding.of(BR.text, R.layout.item_list_text);
    }

    /**
     * Rejects a null list and any index outside 0 to size minus 1; with three items, selected 3
     * throws with the message "Selected 3 out of bounds 0 - 3".
     */
    public static DropdownDialog newInstance(int selected, ArrayList<String> items, String title) {
        if (items == null) {
            throw new NullPointerException("Array of items is null");
        } else if (selected < 0 || selected >= items.size()) {
            String error = String.format(Locale.US, "Selected %1$d out of bounds 0 - %2$d",
                    selected, items.size());
            throw new IndexOutOfBoundsException(error);
        }

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SELECTED, selected);
        bundle.putStringArrayList(KEY_ITEMS, items);
        bundle.putString(KEY_TITLE, title);
        DropdownDialog dropdownDialog = new DropdownDialog();
        dropdownDialog.setArguments(bundle);
        return dropdownDialog;
    }

    public interface DropdownDialogListener {
        void onDialogCanceled();

        void onItemSelected(int selected);
    }
}
