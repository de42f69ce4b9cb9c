package com.alvovik.k9mailwidget.activity;

import static com.alvovik.k9mailwidget.K9Device.addAccount;
import static com.alvovik.k9mailwidget.K9Device.addMail;
import static com.alvovik.k9mailwidget.K9Device.addWidget;
import static com.alvovik.k9mailwidget.K9Device.app;
import static com.alvovik.k9mailwidget.K9Device.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alvovik.k9mailwidget.K9Device;
import com.alvovik.k9mailwidget.R;
import com.alvovik.k9mailwidget.model.Configuration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    private int mWidgetId;

    @Before
    public void setUp() throws Exception {
        K9Device.newProcess();
        mWidgetId = addWidget();
    }

    private ActivityController<ConfigActivity> start() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app(), ConfigActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mWidgetId);
        ActivityController<ConfigActivity> controller = Robolectric.buildActivity(ConfigActivity.class, intent).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller;
    }

    private static AlertDialog dialog(Activity activity) {
        DialogFragment fragment = (DialogFragment) ((ConfigActivity) activity).getSupportFragmentManager().findFragmentByTag("DIALOG");
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    @Test
    public void withoutK9TheInstallErrorIsShownAndClosingFinishes() {
        ConfigActivity activity = start().get();
        AlertDialog dialog = dialog(activity);
        assertEquals(app().getString(R.string.install_k9_error),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void configureAndSave() throws Exception {
        K9Device.k9();
        addAccount(1, "Work", 0xff0000);
        addAccount(2, "Home", 0x00ff00);
        addMail(1, 1, "Hello", "Ann", "first", System.currentTimeMillis(), true);
        ConfigActivity activity = start().get();
        dialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(500);
        View root = activity.findViewById(android.R.id.content);
        System.out.println(root);
        View save = ((ViewGroup) activity.getSupportActionBar().getCustomView()).getChildAt(0);
        save.performClick();
        idleFor(100);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(Configuration.load(app(), mWidgetId, false));
    }
}
