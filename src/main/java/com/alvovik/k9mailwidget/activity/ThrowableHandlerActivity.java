/*
 * Logs an unexpected throwable and shows its text in an info dialog, inside a fresh activity
 * started from the application context.
 */
package com.alvovik.k9mailwidget.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.alvovik.k9mailwidget.AppController;
import com.alvovik.k9mailwidget.R;
import com.alvovik.k9mailwidget.fragment.InfoDialog;

/**
 * Shows an unexpected error to the user and closes itself with the dialog.
 */
public class ThrowableHandlerActivity extends AppCompatActivity {
    private static final String TAG = "ThrowableHandler";
    private static final String KEY_MESSAGE = "MESSAGE";

    public static void throwThrowable(Throwable throwable) {
        Log.e(TAG, "Unexpected error", throwable);
        Context context = AppController.getInstance();
        Intent intent = new Intent(context, ThrowableHandlerActivity.class);
        // Needed because the start comes from the application context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // String.valueOf gives the throwable's toString, or the text null for a null argument.
        intent.putExtra(KEY_MESSAGE, String.valueOf(throwable));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // On recreation the fragment manager restores the dialog itself, so it is shown only once.
        if (savedInstance == null) {
            InfoDialog.newInstance(getString(R.string.app_name),
                    getIntent().getStringExtra(KEY_MESSAGE), true)
                    .show(getSupportFragmentManager(), TAG);
        }
    }
}
