/*
 * Runs setup for one widget. It first reports cancellation, then offers a dropdown of supported
 * mail apps, then secures the read permission, and only after that swaps in the settings fragment
 * with a Save button in the action bar. Each dialog callback and the permission result leads
 * either to requestConfiguration and showConfiguration or to finish. save works only after
 * showConfiguration, because it finds the fragment by tag.
 */
package com.alvovik.k9mailwidget.activity;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.alvovik.k9mailwidget.AppConfig;
import com.alvovik.k9mailwidget.R;
import com.alvovik.k9mailwidget.databinding.LayoutActionBarBinding;
import com.alvovik.k9mailwidget.fragment.ConfigFragment;
import com.alvovik.k9mailwidget.fragment.DropdownDialog;
import com.alvovik.k9mailwidget.fragment.InfoDialog;
import com.alvovik.k9mailwidget.fragment.PermissionExplainDialog;
import com.alvovik.k9mailwidget.model.Configuration;
import com.alvovik.k9mailwidget.utils.Utils;

import java.util.ArrayList;

/**
 * Configure activity of the widget: chooses the mail application, asks for the permission to
 * read its messages and shows the settings of the widget.
 */
public class ConfigActivity extends AppCompatActivity
        implements DropdownDialog.DropdownDialogListener, PermissionExplainDialog.OnPermissionExplainListener {
    private static final String TAG_DIALOG = "DIALOG";
    /**
     * getConfigFragment finds the settings fragment by this tag, also after the activity is
     * recreated.
     */
    private static final String TAG_CONFIG = "CONFIG";
    private static final int REQ_PERMISSION = 318;

    private int mWidgetId;

    public static Intent getIntent(Context context, int widgetId) {
        Intent intent = new Intent(context, ConfigActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // the data makes the intent of each widget distinct
        intent.setData(Uri.parse(String.valueOf(widgetId)));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // A missing extra leaves INVALID_APPWIDGET_ID, which is still passed into the result and
        // to the fragment.
        mWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);

        // until the settings are saved the widget is not placed
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mWidgetId);
        setResult(RESULT_CANCELED, resultValue);

        // On recreation the fragment manager restores the dialogs and the settings fragment, but
        // not the custom action bar. Returning here also avoids showing a second chooser.
        if (savedInstance != null) {
            if (getConfigFragment() != null) {
                showActionBar();
            }
            return;
        }

        ArrayList<String> appNames = AppConfig.getSupportedAppNames(this);
        // Without any supported mail app, only an error dialog is shown.
        if (appNames.isEmpty()) {
            showDialog(InfoDialog.newInstance(getString(R.string.app_name),
                    getString(R.string.install_k9_error), true));
            return;
        }

        showDialog(DropdownDialog.newInstance(
                Configuration.getSelectedAppTypePosition(AppConfig.APP_TYPE_NORMAL, this),
                appNames, getString(R.string.select_mail_app)));
    }

    public void showDialog(DialogFragment dialog) {
        dialog.show(getSupportFragmentManager(), TAG_DIALOG);
    }

    @Override
    public void onItemSelected(int selected) {
        // onExplained repeats this check with skipRationale true once the explanation has been
        // accepted.
        requestConfiguration(false);
    }

    @Override
    public void onDialogCanceled() {
        finish();
    }

    @Override
    public void onExplained(String permission) {
        requestConfiguration(true);
    }

    @Override
    public void onCancel(String permission) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQ_PERMISSION) {
            return;
        }

        // An interrupted request delivers an empty grantResults, which counts as denial. Only one
        // permission is requested, so only the first entry matters.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showConfiguration();
        } else {
            finish();
        }
    }

    /**
     * When the permission is missing, nothing happens here, and the flow continues in onExplained,
     * onCancel or onRequestPermissionsResult.
     */
    private void requestConfiguration(boolean skipRationale) {
        if (Utils.hasPermission(this, AppConfig.getPermissionName(), skipRationale,
                getString(R.string.permission_explanation), REQ_PERMISSION)) {
            showConfiguration();
        }
    }

    private void showConfiguration() {
        // replace keeps a single settings fragment in the content area, and commit runs
        // asynchronously.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, ConfigFragment.newInstance(mWidgetId), TAG_CONFIG)
                .commit();
        showActionBar();
    }

    private void showActionBar() {
        // Binding this activity lets the action bar button call save.
        LayoutActionBarBinding binding = LayoutActionBarBinding.inflate(getLayoutInflater());
        binding.setActivity(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(binding.getRoot());
    }

    private ConfigFragment getConfigFragment() {
        return (ConfigFragment) getSupportFragmentManager().findFragmentByTag(TAG_CONFIG);
    }

    /**
     * Reached from the action bar button. The screen stays open when the fragment's save returns
     * false.
     */
    public void save() {
        if (getConfigFragment().save(this, mWidgetId)) {
            finish();
        }
    }
}
