package com.alvovik.k9mailwidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alvovik.k9mailwidget.activity.ConfigActivity;
import com.alvovik.k9mailwidget.adapter.WidgetMailService;
import com.alvovik.k9mailwidget.fragment.DropdownDialog;
import com.alvovik.k9mailwidget.widget.MailWidgetProvider;
import com.fsck.k9.provider.K9MessageProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's and the launcher's part in the tests and the start example: K-9's package, its
 * permission and provider, the widgets placed, and a fresh process for each test.
 */
public final class K9Device {

    /**
     * Ids start at 1 and only grow, so widgets added in one run never share an id.
     */
    private static int sNextWidgetId = 1;

    private K9Device() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new test runs in a new process: the app's static state starts empty. */
    public static void newProcess() throws ReflectiveOperationException {
        // The statics are found by name, so renaming one makes getDeclaredField throw. Each field
        // must be static and of a reference type, because it is set to null.
        clear("com.alvovik.k9mailwidget.repository.Repository", "sInstance");
        clear("com.alvovik.k9mailwidget.model.Account", "sAccounts");
        clear("com.alvovik.k9mailwidget.widget.MailWidgetProvider", "sUpdatedIds", "sLastUpdateMillis", "sTimedOutThread");
        // Cleared before init, so this test gets its own default Realm rather than an earlier
        // test's.
        clear("io.realm.Realm", "sDefaultInstance");
        io.realm.Realm.init(app());
        // Must run after Realm.init and after the app has registered its receivers; otherwise
        // there is nothing to relay.
        relayRuntimeReceivers();
    }

    /**
     * The widget's receivers were made before AppController.onCreate of this test, so they read
     * an earlier test's application: they get this one, as in a process of their own.
     * Android hands a broadcast aimed at a component only to that component of the manifest;
     * Robolectric also hands it to receivers of the same class registered at run time, such as
     * the one AppController registers for K-9's events. Those are reached through a relay here,
     * so that only their filter picks their broadcasts, as on a device.
     */
    private static void relayRuntimeReceivers() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app()).getRegisteredReceivers()) {
            final BroadcastReceiver receiver = wrapper.broadcastReceiver;
            if (receiver instanceof MailWidgetProvider) {
                // Every provider instance is pointed at this test's application, including the one
                // relayed below.
                ReflectionHelpers.setField(receiver, "mContext", app());
            }
            // Only the receiver whose filter includes EMAIL_RECEIVED is wrapped; other provider
            // receivers keep direct delivery.
            if (receiver instanceof MailWidgetProvider && wrapper.intentFilter.hasAction("com.fsck.k9.intent.action.EMAIL_RECEIVED")) {
                app().unregisterReceiver(receiver);
                app().registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // A broadcast with a component set is meant for the manifest receiver;
                        // dropping it here keeps the run-time receiver from handling it a second
                        // time.
                        if (intent.getComponent() == null) {
                            receiver.onReceive(context, intent);
                        }
                    }
                }, wrapper.intentFilter);
            }
        }
    }

    private static void clear(String className, String... fields) throws ReflectiveOperationException {
        for (String name : fields) {
            Field field = Class.forName(className).getDeclaredField(name);
            field.setAccessible(true);
            // The null target works only for static fields.
            field.set(null, null);
        }
    }

    public static void installK9() {
        PackageInfo info = new PackageInfo();
        info.packageName = AppConfig.PACKAGE_K9_NORMAL;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = AppConfig.PACKAGE_K9_NORMAL;
        // The label is what the mail app choice in the configure activity lists.
        info.applicationInfo.nonLocalizedLabel = "K-9 Mail";
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    public static void grantPermission() {
        shadowOf(app()).grantPermissions(AppConfig.getPermissionName());
    }

    /** K-9 installed, its permission granted and its provider registered. */
    public static void k9() {
        installK9();
        grantPermission();
        // Registered under K9MessageProvider.AUTHORITY, so the content URIs built below resolve to
        // it.
        Robolectric.buildContentProvider(K9MessageProvider.class).create(K9MessageProvider.AUTHORITY);
    }

    public static void addAccount(int number, String name, int color) {
        ContentValues values = new ContentValues();
        values.put("accountNumber", number);
        values.put("accountName", name);
        values.put("accountColor", color);
        // The uuid is derived from the number: account 1 gets "uuid-1".
        values.put("accountUuid", "uuid-" + number);
        app().getContentResolver().insert(Uri.parse("content://" + K9MessageProvider.AUTHORITY + "/accounts/"), values);
    }

    public static void addMail(int id, int account, String subject, String sender, String preview, long date, boolean unread) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("accountNumber", account);
        values.put("subject", subject);
        values.put("sender", sender);
        values.put("preview", preview);
        values.put("date", date);
        values.put("unread", unread);
        values.put("hasAttachments", false);
        values.put("uri", "email://messages/" + account + "/INBOX/" + id);
        app().getContentResolver().insert(Uri.parse("content://" + K9MessageProvider.AUTHORITY + "/inbox_messages/"), values);
    }

    /** The launcher places a widget of this app and returns its id. */
    public static int addWidget() {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app(), MailWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(app());
        // The provider info is added once; later widgets are bound to the same provider.
        if (manager.getInstalledProviders().isEmpty()) {
            shadowOf(manager).addInstalledProvider(info);
        }
        int widgetId = sNextWidgetId++;
        shadowOf(manager).bindAppWidgetId(widgetId, info.provider);
        return widgetId;
    }

    /** Runs what is due on the main thread, waiting up to the given time for the app's own threads. */
    public static void idleFor(long millis) throws InterruptedException {
        // Always sleeps and idles at least once, even for zero or negative millis. The sleeps give
        // background threads time, and each idle runs what they posted. For example, 100 ms gives
        // about five rounds of 20 ms.
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    /** The launcher starts the widget's configure activity; the user picks K-9 when it asks. */
    public static ConfigActivity openConfig(int widgetId) throws InterruptedException {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app(), ConfigActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class, intent).setup().get();
        idleFor(100);
        // The dialog appears only while the mail app choice is pending; OK accepts the preselected
        // entry.
        if (activity.getSupportFragmentManager().findFragmentByTag("DIALOG") instanceof DropdownDialog) {
            dialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idleFor(300);
        }
        return activity;
    }

    public static AlertDialog dialog(ConfigActivity activity) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DIALOG");
        Dialog dialog = fragment == null ? null : fragment.getDialog();
        // Null when there is no dialog fragment or its dialog is not showing.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** The view showing the given text, in the activity or its dialog. */
    public static View viewWithText(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is returned. A missing text gives null, so click then throws.
        return views.isEmpty() ? null : views.get(0);
    }

    public static void click(ConfigActivity activity, String text) throws InterruptedException {
        viewWithText(activity.getWindow().getDecorView(), text).performClick();
        idleFor(100);
    }

    /** A row of the settings screen, counted from the top. */
    public static View settingsRow(ConfigActivity activity, int index) {
        ViewGroup scroll = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("CONFIG").getView();
        // Assumes the CONFIG fragment's view holds a single container whose children are the rows,
        // top to bottom.
        return ((ViewGroup) scroll.getChildAt(0)).getChildAt(index);
    }

    /** The save button of the configure activity's action bar. */
    public static void save(ConfigActivity activity) throws InterruptedException {
        ((ViewGroup) activity.getSupportActionBar().getCustomView()).getChildAt(0).performClick();
        idleFor(300);
    }

    /** The user configures the widget: picks K-9, clicks the given settings and saves. */
    public static void configure(int widgetId, String... clicks) throws InterruptedException {
        ConfigActivity activity = openConfig(widgetId);
        for (String text : clicks) {
            click(activity, text);
        }
        save(activity);
    }

    /** The launcher asks the widgets to update. */
    public static void update(int... widgetIds) throws InterruptedException {
        app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setClass(app(), MailWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds));
        idleFor(300);
    }

    /** What the launcher shows of the widget. */
    public static View widget(int widgetId) {
        return shadowOf(AppWidgetManager.getInstance(app())).getViewFor(widgetId);
    }

    public static String text(View root, int viewId) {
        return ((TextView) root.findViewById(viewId)).getText().toString();
    }

    /** The launcher's host binds the list's service, as the widget asks, and shows its rows. */
    public static List<View> rows(int widgetId) {
        ListView list = widget(widgetId).findViewById(R.id.lvMails);
        // This is the intent the host would use to bind the list's service.
        Intent intent = ((RemoteViewsAdapter) list.getAdapter()).getRemoteViewsServiceIntent();
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.buildService(WidgetMailService.class, intent).create().get().onGetViewFactory(intent);
        factory.onCreate();
        // onDataSetChanged loads the data; before it, getCount reports no rows.
        factory.onDataSetChanged();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            RemoteViews row = factory.getViewAt(i);
            // Marks the row as a list child, so its fill-in click intents combine with the list's
            // template.
            row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
            View view = row.apply(app(), list);
            // shown in the widget's list, as the host's adapter places it
            ReflectionHelpers.callInstanceMethod(view, "assignParent",
                    ReflectionHelpers.ClassParameter.from(android.view.ViewParent.class, list));
            rows.add(view);
        }
        return rows;
    }

    /** Android runs the service that a PendingIntent of the widget started. */
    public static void runStartedService() throws InterruptedException {
        Intent intent = shadowOf(app()).getNextStartedService();
        // Flags 0 and start id 1, as for a first start.
        Robolectric.buildService(LaunchingService.class, intent).create().startCommand(0, 1);
        idleFor(50);
    }
}
