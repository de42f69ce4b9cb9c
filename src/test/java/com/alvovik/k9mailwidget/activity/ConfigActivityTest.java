/*
 * Drives the widget configuration activity the way a user and launcher would, through K9Device.
 * The cases cover K-9 missing, declining the app choice, the read-permission request, the settings
 * rows and their links, saving valid and out-of-range values, and the warning for hiding the
 * settings button. Each test starts from a fresh process and a newly placed widget. K-9's accounts
 * and mails are added only where a case needs them. The main looper is idled after each action so
 * dialogs and fragments settle before the checks.
 */
package com.alvovik.k9mailwidget.activity;

import static com.alvovik.k9mailwidget.K9Device.addAccount;
import static com.alvovik.k9mailwidget.K9Device.addMail;
import static com.alvovik.k9mailwidget.K9Device.addWidget;
import static com.alvovik.k9mailwidget.K9Device.app;
import static com.alvovik.k9mailwidget.K9Device.click;
import static com.alvovik.k9mailwidget.K9Device.dialog;
import static com.alvovik.k9mailwidget.K9Device.idleFor;
import static com.alvovik.k9mailwidget.K9Device.openConfig;
import static com.alvovik.k9mailwidget.K9Device.save;
import static com.alvovik.k9mailwidget.K9Device.settingsRow;
import static com.alvovik.k9mailwidget.K9Device.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvovik.k9mailwidget.AppConfig;
import com.alvovik.k9mailwidget.K9Device;
import com.alvovik.k9mailwidget.R;
import com.alvovik.k9mailwidget.model.Account;
import com.alvovik.k9mailwidget.model.Configuration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    // rows of the settings screen
    private static final int ACCOUNTS = 0, PROGRESS = 1, TIME_ITEMS = 2, REFRESH_TIME = 17, HEADER_SIZE = 18;

    /**
     * The widget placed in setUp; every test configures this one.
     */
    private int mWidgetId;

    @Before
    public void setUp() throws Exception {
        K9Device.newProcess();
        mWidgetId = addWidget();
    }

    /**
     * Sets up two accounts and one unread mail in the Work account; that single unread mail gives
     * the count of 1 checked in the save test.
     */
    private static void k9WithAccounts() {
        K9Device.k9();
        addAccount(1, "Work", 0xffff0000);
        addAccount(2, "Home", 0xff00ff00);
        addMail(1, 1, "Hello", "Ann", "first", System.currentTimeMillis(), true);
    }

    /**
     * Finds the input field inside the given row of the settings screen.
     */
    private static EditText field(ConfigActivity activity, int row) {
        return (EditText) settingsRow(activity, row).findViewById(R.id.etInput);
    }

    private static void type(EditText field, String text) throws InterruptedException {
        // Setting the text fires the row's inverse text listener, which writes the value into the
        // model; the idle lets the linked seek bar follow.
        field.setText(text);
        idleFor(50);
    }

    @Test
    public void withoutK9TheInstallErrorIsShownAndClosingFinishes() throws Exception {
        // K-9 is not installed, so the dialog carries the install error instead of the app choice.
        ConfigActivity activity = openConfig(mWidgetId);
        assertEquals(app().getString(R.string.install_k9_error),
                ((TextView) dialog(activity).findViewById(android.R.id.message)).getText().toString());
        dialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(50);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingTheMailAppChoiceFinishes() throws Exception {
        K9Device.k9();
        // Built directly instead of through openConfig, so the app-choice dialog stays open for
        // the check instead of being confirmed.
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class,
                ConfigActivity.getIntent(app(), mWidgetId)).setup().get();
        idleFor(50);
        assertTrue(viewWithText(dialog(activity).getWindow().getDecorView(), "K-9 Mail") != null);
        dialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(50);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theReadPermissionIsAskedBeforeTheSettings() throws Exception {
        K9Device.installK9();
        ConfigActivity activity = openConfig(mWidgetId);
        // K-9 is installed but the permission is not granted, so the activity requests it and no
        // CONFIG fragment is added yet.
        assertEquals(AppConfig.getPermissionName(), shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CONFIG"));

        K9Device.grantPermission();
        // Granting alone does not reach the activity; the permission result must be delivered by
        // hand, as the system would deliver it.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{AppConfig.getPermissionName()}, new int[]{PackageManager.PERMISSION_GRANTED});
        idleFor(200);
        assertNotNull(settingsRow(activity, ACCOUNTS));
    }

    @Test
    public void settingsShowK9AccountsTimeItemsAndSizes() throws Exception {
        k9WithAccounts();
        ConfigActivity activity = openConfig(mWidgetId);

        Spinner accounts = (Spinner) settingsRow(activity, ACCOUNTS);
        // Three entries: a null entry first, then the two K-9 accounts, Work and Home.
        assertEquals(3, accounts.getAdapter().getCount());
        assertNull(accounts.getAdapter().getItem(0));
        assertEquals("Work", ((Account) accounts.getAdapter().getItem(1)).getName());
        assertEquals(View.GONE, settingsRow(activity, PROGRESS).getVisibility());

        // Automatic hides the refresh time; Minutes shows it with a maximum of 60
        assertEquals(View.GONE, settingsRow(activity, REFRESH_TIME).getVisibility());
        ((Spinner) settingsRow(activity, TIME_ITEMS)).setSelection(1);
        idleFor(100);
        assertEquals(View.VISIBLE, settingsRow(activity, REFRESH_TIME).getVisibility());
        ((SeekBar) ((ViewGroup) settingsRow(activity, REFRESH_TIME)).getChildAt(1)).setProgress(100);
        idleFor(50);
        // Progress 100 is the top of the bar and maps to 60, the maximum for minutes; the field
        // follows the bar through the model.
        assertEquals("60", field(activity, REFRESH_TIME).getText().toString());

        // the seek bar and the field of a size move together
        type(field(activity, HEADER_SIZE), "24");
        // 24 is the top of the header size range of 8 to 24, so the bar goes to its maximum of
        // 100.
        assertEquals(100, ((SeekBar) ((ViewGroup) settingsRow(activity, HEADER_SIZE)).getChildAt(1)).getProgress());
    }

    @Test
    public void savingStoresTheSettingsDrawsTheWidgetAndReturnsOk() throws Exception {
        k9WithAccounts();
        ConfigActivity activity = openConfig(mWidgetId);
        // 20 lies inside the 8 to 24 range, so saving passes validation.
        type(field(activity, HEADER_SIZE), "20");
        save(activity);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(mWidgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // A stored configuration now exists for the widget, unlike in the out-of-range case below.
        assertNotNull(Configuration.load(app(), mWidgetId, false));
        View widget = shadowOf(AppWidgetManager.getInstance(app())).getViewFor(mWidgetId);
        // With no account chosen, the header shows the all-accounts label followed by the unread
        // count, 1 here.
        assertEquals(app().getString(R.string.all_accounts) + ", 1 unread",
                ((TextView) widget.findViewById(R.id.tvInbox)).getText().toString());

        // the settings button opens the saved settings again
        assertEquals("20", field(openConfig(mWidgetId), HEADER_SIZE).getText().toString());
    }

    @Test
    public void anOutOfRangeValueShowsTheRangeAndSavesNothing() throws Exception {
        k9WithAccounts();
        ConfigActivity activity = openConfig(mWidgetId);
        // 99 is above the header size maximum of 24.
        type(field(activity, HEADER_SIZE), "99");
        save(activity);

        assertEquals(String.format(app().getString(R.string.given_value_must_be_between_x_and_x), 8, 24),
                String.valueOf(field(activity, HEADER_SIZE).getError()));
        // A failed validation keeps the activity open and stores no configuration.
        assertFalse(activity.isFinishing());
        assertNull(Configuration.load(app(), mWidgetId, false));
    }

    @Test
    public void hidingTheSettingsButtonWarnsUntilNeverShowAgain() throws Exception {
        k9WithAccounts();
        ConfigActivity activity = openConfig(mWidgetId);
        // Turning the button off raises a warning built from two messages placed into the warning
        // format.
        click(activity, "Show settings button");
        String message = String.format(app().getString(R.string.warning_dialog_format),
                app().getString(R.string.settings_button_wont_be_displayed),
                app().getString(R.string.please_click_on_header));
        assertNotNull(viewWithText(dialog(activity).getWindow().getDecorView(), message));

        viewWithText(dialog(activity).getWindow().getDecorView(), "Never show again").performClick();
        dialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        // After never show again was ticked and confirmed, turning the button on and off again
        // opens no dialog.
        click(activity, "Show settings button");
        click(activity, "Show settings button");
        assertNull(dialog(activity));
    }
}
