/*
 * Data-binding adapters that let layouts bind colors, typefaces, errors, account labels and
 * progress text onto views, plus two-way binding of a Spinner's selection. In the two-way case,
 * setSelection pushes the model value in, getSelection reads the position back, and setListeners
 * hooks item selection so the binding knows when to call getSelection.
 */
package com.alvovik.k9mailwidget;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;

import com.alvovik.k9mailwidget.model.Account;
import com.alvovik.k9mailwidget.utils.Utils;

import java.util.Locale;

    public class BindingAdapters
    {
    @BindingAdapter("android:background")
    public static void setBackgroundColor(View view, int color)
    {
        // Both branches set a solid color background; the split exists because setBackground is
        // only available from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            view.setBackground(new ColorDrawable(color));
        } else
        {
            view.setBackgroundColor(color);
        }
    }

    @BindingAdapter("android:typeface")
    public static void setTypeFace(TextView textView, Typeface typeFace)
    {
        textView.setTypeface(typeFace);
    }

    @BindingAdapter("accountDropdown")
    public static void setAccountDropdown(TextView spinner, Account account)
    {
        // A null account means all accounts: the label comes from R.string.all_accounts and the
        // left drawable is cleared. Otherwise the label is the account name, and the left drawable
        // is a dot from Utils.getAccountDot sized by R.dimen.accountDotSize.
        spinner.setText(account == null ? spinner.getContext().getText(R.string.all_accounts) : account.getName());
        spinner.setCompoundDrawablesWithIntrinsicBounds(account == null ? null : Utils.getAccountDot(account, spinner.getResources().getDimensionPixelSize(R.dimen.accountDotSize)), null, null, null);
    }

    @BindingAdapter("progressName")
    public static void setProgressName(TextView textView, String progressValue)
    {
        // The resource string is a format pattern that takes progressValue as its argument.
        String value = textView.getResources().getString(R.string.progressName_x);
        textView.setText(String.format(Locale.getDefault(), value, progressValue));
    }

    @BindingAdapter("android:selection")
    public static void setSelection(Spinner spinner, int selection)
    {
        spinner.setSelection(selection);
    }

    @BindingAdapter("android:error")
    public static void setError(TextView textView, CharSequence error)
    {
        textView.setError(error);
    }

    @InverseBindingAdapter(attribute = "android:selection", event = "android:selectionAttrChanged")
    public static int getSelection(Spinner spinner)
    {
        return spinner.getSelectedItemPosition();
    }

    @BindingAdapter("android:selectionAttrChanged")
    public static void setListeners(Spinner spinner, OnItemSelectedListener selection, final InverseBindingListener selectListener)
    {
        // Captured before selection is reassigned, so the wrapper can still forward to the
        // layout's own listener.
        final OnItemSelectedListener currentListener = selection;
        if (selectListener != null)
        {
            selection = new OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    if (currentListener != null)
                    {
                        currentListener.onItemSelected(parent, view, position, id);
                    }
                    // Tells the binding that the selection changed; the binding then reads the new
                    // position through getSelection.
                    selectListener.onChange();
                }

                // A cleared selection is neither forwarded nor reported to the binding.
                @Override
                public void onNothingSelected(AdapterView<?> arg0)
                {
                }
            };
        }
        // If both listeners are null, the spinner keeps whatever listener it already had.
        if (selection != null)
        {
            spinner.setOnItemSelectedListener(selection);
        }
    }
}
