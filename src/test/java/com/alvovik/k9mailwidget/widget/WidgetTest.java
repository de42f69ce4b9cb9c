/*
 * Runs whole widget scenarios through the K9Device helpers. Accounts and mails are added, a widget
 * is added, configured and updated, and then its rendered views, started intents, alarms and
 * toasts are checked. ConfigActivity settings are changed by the position of their row (spinner
 * item or text input), so these tests depend on the order of the settings rows. Delayed refreshes
 * and double clicks are checked with idleFor waits of set lengths.
 */
package com.alvovik.k9mailwidget.widget;

import static com.alvovik.k9mailwidget.K9Device.addAccount;
import static com.alvovik.k9mailwidget.K9Device.addMail;
import static com.alvovik.k9mailwidget.K9Device.addWidget;
import static com.alvovik.k9mailwidget.K9Device.app;
import static com.alvovik.k9mailwidget.K9Device.configure;
import static com.alvovik.k9mailwidget.K9Device.idleFor;
import static com.alvovik.k9mailwidget.K9Device.rows;
import static com.alvovik.k9mailwidget.K9Device.runStartedService;
import static com.alvovik.k9mailwidget.K9Device.settingsRow;
import static com.alvovik.k9mailwidget.K9Device.text;
import static com.alvovik.k9mailwidget.K9Device.update;
import static com.alvovik.k9mailwidget.K9Device.widget;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.alvovik.k9mailwidget.AppConfig;
import com.alvovik.k9mailwidget.K9Device;
import com.alvovik.k9mailwidget.R;
import com.alvovik.k9mailwidget.activity.ConfigActivity;
import com.alvovik.k9mailwidget.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * Taken once so that each mail time and each expected date string uses the same instant.
     */
    private static final long NOW = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        K9Device.newProcess();
    }

    /**
     * Mails 1 and 2 belong to account 1 and mail 3 to account 2; the last addMail argument marks a
     * mail unread, so two of the three are unread.
     */
    private static void k9WithMails() {
        K9Device.k9();
        addAccount(1, "Work", 0xffff0000);
        addAccount(2, "Home", 0xff00ff00);
        addMail(1, 1, "Hello", "Ann", "first", NOW, true);
        addMail(2, 1, "Report", "Bob", "second", NOW - 1000, false);
        addMail(3, 2, "Dinner", "Eve", "third", NOW - 2000, true);
    }

    /**
     * Clicks a view of the rendered widget and waits 50 ms so that the click's work runs before
     * the caller goes on; two calls in a row are therefore 50 ms apart.
     */
    private static void click(View widget, int viewId) throws InterruptedException {
        widget.findViewById(viewId).performClick();
        idleFor(50);
    }

    @Test
    public void theWidgetShowsItsInboxAndRows() throws Exception {
        k9WithMails();
        int widgetId = addWidget();
        configure(widgetId);
        update(widgetId);

        // Mails 1 and 3 are unread, hence 2 unread across all accounts.
        assertEquals("All accounts, 2 unread", text(widget(widgetId), R.id.tvInbox));
        List<View> rows = rows(widgetId);
        // Rows come newest first: the mail at NOW, then NOW - 1000, then NOW - 2000.
        assertEquals(3, rows.size());
        assertEquals("Hello", text(rows.get(0), R.id.tvSubject));
        assertEquals("Ann", text(rows.get(0), R.id.tvSender));
        assertEquals("first", text(rows.get(0), R.id.tvPreview));
        // A mail from today shows its time in the 24-hour format.
        assertEquals(Utils.formatDate(NOW, AppConfig.TIME_FORMAT_24), text(rows.get(0), R.id.tvDate));
    }

    @Test
    public void datesShowTheTimeTodayAndTheYearOnlyForOtherYears() throws Exception {
        Calendar thisYear = Calendar.getInstance();
        // Day 1 of this year, or day 2 when today is day 1, so the date is in this year but never
        // today.
        thisYear.set(Calendar.DAY_OF_YEAR, thisYear.get(Calendar.DAY_OF_YEAR) == 1 ? 2 : 1);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        K9Device.k9();
        addAccount(1, "Work", 0xffff0000);
        addMail(1, 1, "Today", "Ann", "", NOW, false);
        addMail(2, 1, "This year", "Ann", "", thisYear.getTimeInMillis(), false);
        addMail(3, 1, "Last year", "Ann", "", lastYear.getTimeInMillis(), false);
        int widgetId = addWidget();
        configure(widgetId);
        update(widgetId);

        List<View> rows = rows(widgetId);
        assertEquals(Utils.formatDate(NOW, AppConfig.TIME_FORMAT_24), text(rows.get(0), R.id.tvDate));
        // Other days of this year use the short form of the first date format, and other years use
        // its normal form.
        assertEquals(Utils.formatDate(thisYear, AppConfig.DATE_FORMATS[0].getShort()), text(rows.get(1), R.id.tvDate));
        assertEquals(Utils.formatDate(lastYear, AppConfig.DATE_FORMATS[0].getNormal()), text(rows.get(2), R.id.tvDate));
    }

    @Test
    public void anEmptyInboxSaysSo() throws Exception {
        K9Device.k9();
        addAccount(1, "Work", 0xffff0000);
        int widgetId = addWidget();
        configure(widgetId);
        update(widgetId);
        // An account with no mails gives the empty-inbox message instead of rows.
        assertEquals(app().getString(R.string.no_emails_at_this_time), text(widget(widgetId), R.id.tvDisplayError));
    }

    @Test
    public void onlyUnreadMailsOfTheChosenAccount() throws Exception {
        k9WithMails();
        int widgetId = addWidget();
        ConfigActivity activity = K9Device.openConfig(widgetId);
        ((Spinner) settingsRow(activity, 0)).setSelection(1);
        // Lets the spinner's selection callback run before the setting is clicked and saved.
        idleFor(100);
        K9Device.click(activity, "Show only unread mails");
        K9Device.save(activity);
        update(widgetId);

        // Only account 1's unread mail is counted and listed: 1 unread and one row.
        assertEquals("Work, 1 unread", text(widget(widgetId), R.id.tvInbox));
        List<View> rows = rows(widgetId);
        assertEquals(1, rows.size());
        assertEquals("Hello", text(rows.get(0), R.id.tvSubject));
    }

    @Test
    public void whenK9sProviderAnswersNothingTheWidgetHasNoMails() throws Exception {
        // The package is installed and the permission granted, but K9Device.k9() is not called, so
        // the widget's queries get no data.
        K9Device.installK9();
        K9Device.grantPermission();
        int widgetId = addWidget();
        configure(widgetId);
        update(widgetId);

        assertEquals(app().getString(R.string.no_emails_at_this_time), text(widget(widgetId), R.id.tvDisplayError));
        // An empty answer must end in the empty message, with no activity started.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    private static int refreshIcon(int widgetId) {
        ImageView refresh = widget(widgetId).findViewById(R.id.btRefresh);
        // getCreatedFromResId tells which drawable resource was set on the refresh button.
        return shadowOf(refresh.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theHeaderIconsFollowTheTitleSizeAndTheme() throws Exception {
        k9WithMails();
        int small = addWidget();
        ConfigActivity activity = K9Device.openConfig(small);
        ((EditText) settingsRow(activity, 18).findViewById(R.id.etInput)).setText("8");
        K9Device.save(activity);
        int large = addWidget();
        activity = K9Device.openConfig(large);
        ((EditText) settingsRow(activity, 18).findViewById(R.id.etInput)).setText("24");
        ((Spinner) settingsRow(activity, 16)).setSelection(1);
        idleFor(100);
        K9Device.save(activity);
        update(small, large);

        // Size 8 with the default choice gives the 19 icon, and size 24 with item 1 gives the
        // white 43 icon.
        assertEquals(R.drawable.ic_refresh_19, refreshIcon(small));
        assertEquals(R.drawable.ic_refresh_43_white, refreshIcon(large));
    }

    @Test
    public void withoutK9OrItsPermissionTheWidgetSaysWhy() throws Exception {
        int widgetId = addWidget();
        update(widgetId);
        // Without the package, the install error is shown and the refresh button is hidden.
        assertEquals(app().getString(R.string.install_k9_error), text(widget(widgetId), R.id.tvDisplayError));
        assertEquals(View.GONE, widget(widgetId).findViewById(R.id.btRefresh).getVisibility());

        // Installing without grantPermission leaves the permission missing, so the permission
        // explanation is shown and refresh becomes visible.
        K9Device.installK9();
        update(widgetId);
        assertEquals(app().getString(R.string.permission_explanation), text(widget(widgetId), R.id.tvDisplayError));
        assertEquals(View.VISIBLE, widget(widgetId).findViewById(R.id.btRefresh).getVisibility());
    }

    @Test
    public void oneRefreshClickRefreshesTwoOpenTheSettings() throws Exception {
        k9WithMails();
        int widgetId = addWidget();
        configure(widgetId);
        update(widgetId);
        // This unread mail is added after the first update, so it only counts once the widget
        // refreshes: 2 unread become 3.
        addMail(4, 2, "News", "Tom", "fourth", NOW, true);

        click(widget(widgetId), R.id.btRefresh);
        // After a single click and 1500 ms, the widget has refreshed and no settings screen has
        // opened.
        idleFor(1500);
        assertEquals("All accounts, 3 unread", text(widget(widgetId), R.id.tvInbox));
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Two clicks 50 ms apart act as a double click: ConfigActivity opens for this widget's id,
        // carried in EXTRA_APPWIDGET_ID.
        click(widget(widgetId), R.id.btRefresh);
        click(widget(widgetId), R.id.btRefresh);
        idleFor(700);
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(ConfigActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(widgetId, settings.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        // The settings button opens ConfigActivity directly with one click.
        click(widget(widgetId), R.id.btSettings);
        assertEquals(ConfigActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachWidgetHasAnAlarmUntilItIsDeleted() throws Exception {
        k9WithMails();
        int widgetId = addWidget();
        configure(widgetId);
        update(widgetId);
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // One configured widget has exactly one scheduled alarm.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setClass(app(), MailWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        idleFor(100);
        // Sending ACTION_APPWIDGET_DELETED for the widget to MailWidgetProvider cancels its alarm.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    /** A widget whose refresh time is in minutes. */
    private static int minutesWidget() throws InterruptedException {
        int widgetId = addWidget();
        ConfigActivity activity = K9Device.openConfig(widgetId);
        ((Spinner) settingsRow(activity, 2)).setSelection(1);
        idleFor(100);
        K9Device.save(activity);
        return widgetId;
    }

    @Test
    public void k9EventsRefreshAutomaticWidgetsAndInstallingK9RefreshesAll() throws Exception {
        k9WithMails();
        int automatic = addWidget();
        // configure leaves this widget on the refresh setting the test calls automatic, unlike the
        // one from minutesWidget.
        configure(automatic);
        int minutes = minutesWidget();
        update(automatic, minutes);
        addMail(4, 2, "News", "Tom", "fourth", NOW, true);

        // The mail app's broadcast does not refresh at once: after 4000 ms the automatic widget
        // still shows 2 unread, by 6500 ms it shows 3, and the widget on minutes is left alone.
        app().sendBroadcast(new Intent("com.fsck.k9.intent.action.EMAIL_RECEIVED"));
        idleFor(4000);
        assertEquals("All accounts, 2 unread", text(widget(automatic), R.id.tvInbox));
        idleFor(2500);
        assertEquals("All accounts, 3 unread", text(widget(automatic), R.id.tvInbox));
        assertEquals("All accounts, 2 unread", text(widget(minutes), R.id.tvInbox));

        // Android hands it to the manifest's receiver, whose filter has the package scheme
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.fsck.k9"))
                .setClass(app(), MailWidgetProvider.class));
        // Adding the com.fsck.k9 package refreshes every widget, including the one on minutes.
        idleFor(1500);
        assertEquals("All accounts, 3 unread", text(widget(minutes), R.id.tvInbox));
    }

    @Test
    public void clickingARowOpensTheMailInK9() throws Exception {
        k9WithMails();
        int widgetId = addWidget();
        configure(widgetId);
        update(widgetId);
        List<View> rows = rows(widgetId);

        ((ListView) widget(widgetId).findViewById(R.id.lvMails)).performItemClick(rows.get(0), 0, 1);
        // The row click goes through a started service, which must be run before the message
        // activity is started.
        runStartedService();
        Intent k9 = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.fsck.k9.activity.MessageList", k9.getComponent().getClassName());
        // The data URI identifies the first mail, whose account number and id are both 1.
        assertEquals(Uri.parse("email://messages/1/INBOX/1"), k9.getData());
    }

    @Test
    public void aWidgetOnMinutesIsRefreshedTwoSecondsAfterAMailIsOpened() throws Exception {
        k9WithMails();
        int widgetId = minutesWidget();
        update(widgetId);
        List<View> rows = rows(widgetId);
        addMail(4, 2, "News", "Tom", "fourth", NOW, true);

        ((ListView) widget(widgetId).findViewById(R.id.lvMails)).performItemClick(rows.get(0), 0, 1);
        runStartedService();
        // Opening a mail schedules a refresh: at 1500 ms the header still shows 2 unread, and by
        // 3000 ms it also counts the mail added before the click.
        idleFor(1500);
        assertEquals("All accounts, 2 unread", text(widget(widgetId), R.id.tvInbox));
        idleFor(1500);
        assertEquals("All accounts, 3 unread", text(widget(widgetId), R.id.tvInbox));
    }

    @Test
    public void writeStartsK9sComposerOrSaysItCannot() throws Exception {
        k9WithMails();
        int widgetId = addWidget();
        configure(widgetId);
        update(widgetId);

        click(widget(widgetId), R.id.btWriteMessage);
        runStartedService();
        Intent k9 = shadowOf(app()).getNextStartedActivity();
        // The write button also goes through the started service and opens the composer activity
        // of com.fsck.k9.
        assertEquals("com.fsck.k9.activity.MessageCompose", k9.getComponent().getClassName());

        // With checkActivities(true), Robolectric throws for intents that no activity resolves, so
        // the composer cannot start and a toast is expected instead.
        shadowOf(app()).checkActivities(true);
        click(widget(widgetId), R.id.btWriteMessage);
        runStartedService();
        assertEquals(app().getString(R.string.could_not_start_application_K9), ShadowToast.getTextOfLatestToast());
    }
}
