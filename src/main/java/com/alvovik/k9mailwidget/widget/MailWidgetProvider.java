/*
 * Drives a home-screen mail widget: it draws each widget's header, buttons and mail list from a
 * per-widget Configuration and the Inbox returned by Repository, or an error screen when the mail
 * app is missing or the permission is not granted. Refreshes arrive as UPDATE_ONE broadcasts built
 * by getRefreshIntent, from header buttons, one-shot alarms or the mail app's own events, and
 * onReceive routes them to onUpdate. onUpdate queues widget ids in the static sUpdatedIds list and
 * asks the Repository to reload; onLoadingComplete then drains that list and redraws those widgets
 * through updateWidgets and setViews. A refresh-button press waits DOUBLE_CLICK_MILLIS so that a
 * second press can open ConfigActivity instead. Bursts of mail-app events are collapsed by
 * timedOutRefresh into one refresh of automatic widgets after five quiet seconds.
 */
package com.alvovik.k9mailwidget.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.alvovik.k9mailwidget.AppConfig;
import com.alvovik.k9mailwidget.AppController;
import com.alvovik.k9mailwidget.LaunchingService;
import com.alvovik.k9mailwidget.R;
import com.alvovik.k9mailwidget.activity.ConfigActivity;
import com.alvovik.k9mailwidget.activity.ThrowableHandlerActivity;
import com.alvovik.k9mailwidget.adapter.WidgetMailService;
import com.alvovik.k9mailwidget.adapter.WidgetMailsAdapter;
import com.alvovik.k9mailwidget.model.Account;
import com.alvovik.k9mailwidget.model.Configuration;
import com.alvovik.k9mailwidget.model.Inbox;
import com.alvovik.k9mailwidget.model.ListVersionRecord;
import com.alvovik.k9mailwidget.repository.Repository;
import com.alvovik.k9mailwidget.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Broadcast receivers are normally created anew for each broadcast, so state that must outlive one
 * broadcast (pending ids, double-click timing, the debounce thread) lives in static fields, while
 * mRepository and mContext belong to a single instance.
 */
public class MailWidgetProvider extends AppWidgetProvider implements Repository.OnLoadingCompletedListener {

    //region Definitions
    private static ArrayList<Integer> sUpdatedIds = null;
    /**
     * Set true when a second button press inside DOUBLE_CLICK_MILLIS opened the settings screen,
     * so the handler from startDelayedUpdate skips its refresh; reset to false on each first
     * press.
     */
    private static boolean sDoubleClickInterrupted;
    /**
     * Time of the first, still unresolved refresh-button press; null means no press is pending.
     * onUpdate also clears it, so any update ends the current double-click window.
     */
    private static Long sLastUpdateMillis = null;

    /**
     * Quiet period for timedOutRefresh: the refresh fires only once this many milliseconds pass
     * with no further mail-app event.
     */
    private static final long REFRESH_TIMEOUT = 5 * 1000; // 5 seconds
    /**
     * Non-null while a debounce thread is waiting; later events only push sTimedOutTime forward
     * instead of starting another thread.
     */
    private static Thread sTimedOutThread;
    /**
     * Time of the latest mail-app event; atomic because the main thread writes it while the
     * debounce thread reads it in its sleep loop.
     */
    private static AtomicLong sTimedOutTime;

    /**
     * Actions broadcast by the mail app whose package onReceive checks on install; checkK9Event
     * treats all three alike, as a trigger for the debounced refresh.
     */
    private static final String KEY_ACTION_RECEIVED_NORMAL = "com.fsck.k9.intent.action.EMAIL_RECEIVED";
    private static final String KEY_ACTION_DELETED_NORMAL = "com.fsck.k9.intent.action.EMAIL_DELETED";
    private static final String KEY_ACTION_REFRESH_OBSERVER_NORMAL = "com.fsck.k9.intent.action.REFRESH_OBSERVER";

    private static final String KEY_CONFIGURATION = "CONFIGURATION";
    private static final String KEY_ACCOUNT_PREFIX_ = "ACCOUNT_PREFIX_";
    /**
     * Default shared-preferences key holding the time of the last debounced all-widget refresh,
     * read by loadLastUpdate and written by saveLastUpdate.
     */
    private static final String KEY_LAST_UPDATE = "LAST_UPDATE";

    /**
     * UPDATE_ONE is the action onReceive dispatches on; the other three name boolean extras that
     * getRefreshIntent sets on every refresh intent.
     */
    public static final String UPDATE_BY_BUTTON = "com.alvovik.k9mailwidget.UPDATE_BY_BUTTON";
    public static final String UPDATE_ONE = "com.alvovik.k9mailwidget.UPDATE_ONE_WIDGET";
    public static final String UPDATE_ONLY_AUTO = "com.alvovik.k9mailwidget.UPDATE_ONLY_AUTO";
    public static final String SCROLL_TO_TOP = "com.alvovik.k9mailwidget.SCROLL_TO_TOP";
    /**
     * Sentinel passed as EXTRA_APPWIDGET_ID so onReceive expands it through getAllWidgetIds
     * instead of updating a single widget.
     */
    private static final int REFRESH_ALL_WIDGETS = -2;
    /**
     * Key passed to ListVersionRecord.getVersion in the debounced refresh, to compare against the
     * repository's mail version.
     */
    private static final int VERSION_ALL_WIDGETS = -2;

    /**
     * Indexes into every ICON_PACK array, each of which lists the write-message, refresh and
     * settings drawables in this order.
     */
    private static final int IC_WRITE_MESSAGE = 0;
    private static final int IC_REFRESH = 1;
    private static final int IC_SETTINGS = 2;

    /**
     * Cached result of canSetFontSize; null until the first call.
     */
    private static Boolean sCanSetFontSize;

    /**
     * Created lazily by onUpdate or getRepository and dropped in onDisabled.
     */
    private Repository mRepository;
    /**
     * Context used by onLoadingComplete; onEnabled replaces this initial application context,
     * onDisabled clears it, and onLoadingComplete falls back to the application instance when it
     * is null.
     */
    private Context mContext = AppController.getInstance();
    //endregion

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Keeps the system-supplied context so a later onLoadingComplete on this instance has one
        // to draw with.
        mContext = context;
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last widget is removed; releases the instance references so nothing is
        // held once no widget remains.
        mRepository = null;
        mContext = null;
        super.onDisabled(context);
    }

    //region Widget
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The missing-app and missing-permission screens return before alarms are armed or a
        // reload starts, so such widgets get no new alarm from this call.
        try {
            if (!Utils.isAppInstalled(context)) {
                setWidgetsNotInstalled(context, appWidgetManager, appWidgetIds);
                return;
            }

            // Clearing the pending first press here means any update, including the one the
            // delayed handler sends, ends the current double-click window.
            sLastUpdateMillis = null;
            if (!Utils.hasPermission(context, AppConfig.getPermissionName(), false, null, 0)) {
                setWidgetsHasNoPermission(context, appWidgetManager, appWidgetIds);
                return;
            }

            // Re-arms each widget's one-shot alarm on every update, so the alarm chain continues
            // only as long as updates keep arriving.
            setAlarmManager(context, appWidgetIds);

            // نگه داشتن id ها در یک لیست موقت
            addIdsToUpdate(appWidgetIds);

            if (mRepository == null)
                mRepository = Repository.getInstance();

            // لود لیست میل ها. پس از اتمام لود کال بک
            // onLoadingComplete فراخوانی میشود
            mRepository.reload(this);

            // برای زمانهایی که اطلاعات میل ها از قبل لود شده باشد
            // نوتفای لست برای نمایش سریع میل ها
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.lvMails);

        } catch (Throwable e) {
            // Any failure, from Repository, AppWidgetManager or the configuration load, is handed
            // to ThrowableHandlerActivity instead of escaping the receiver.
            ThrowableHandlerActivity.throwThrowable(e);
        }
    }

    /**
     * Accumulates ids in the static queue that onLoadingComplete drains; duplicates are skipped,
     * so a widget updated twice before loading finishes is redrawn once.
     */
    private void addIdsToUpdate(int[] appWidgetIds) {
        if (sUpdatedIds == null)
            sUpdatedIds = new ArrayList<>();

        // برای جلوگیری از آپدیت تکراری id ها در صورتی که از قبل موجود نباشند به لیست اضافه شوند
        for (int id : appWidgetIds)
            if (!sUpdatedIds.contains(id))
                sUpdatedIds.add(id);
    }

    /**
     * Copies the queue into an array and empties it, so each queued id reaches updateWidgets once;
     * e.g. queue [7, 9] yields {7, 9} and leaves []. Returns an empty array if nothing was ever
     * queued.
     */
    private int[] popIdsToUpdate() {
        if (sUpdatedIds == null)
            return new int[0];

        // تبدیل لیست id ها به آرایه و خالی کردن لیست موقت
        int[] value = new int[sUpdatedIds.size()];
        for (int cnt = 0; cnt < value.length; cnt++)
            value[cnt] = sUpdatedIds.get(cnt);

        sUpdatedIds.clear();

        return value;
    }

    /**
     * Error screen with the refresh button shown, so the user can retry after granting the
     * permission.
     */
    private void setWidgetsHasNoPermission(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        setWidgetsCannotBeDisplayed(context, appWidgetManager, appWidgetIds, R.string.permission_explanation, true);
    }

    /**
     * Error screen with the refresh button hidden, since a refresh cannot succeed until the mail
     * app is installed.
     */
    private void setWidgetsNotInstalled(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        setWidgetsCannotBeDisplayed(context, appWidgetManager, appWidgetIds, R.string.install_k9_error, false);
    }

    /**
     * Rebuilds the whole layout for each widget to show only the app name and an error message;
     * colors follow the widget's saved theme.
     */
    private void setWidgetsCannotBeDisplayed(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, int resId, boolean showRefreshButton) {
        for (int widgetId : appWidgetIds) {
            Configuration configuration = Configuration.load(context, widgetId, false);
            // A missing configuration counts as THEME_LIGHT, so a widget that was never configured
            // gets black icons on the light colors.
            final boolean isLightTheme = (configuration == null ? Configuration.THEME_LIGHT :
                    configuration.getWidgetTheme()) == Configuration.THEME_LIGHT;

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_mails);

            // تغییر و یا پنهان/نمایان نمودن المانهای مختلف ویجت
            remoteViews.setTextViewText(R.id.tvInbox, context.getText(R.string.app_name));
            remoteViews.setViewVisibility(R.id.lvMails, View.GONE);
            remoteViews.setViewVisibility(R.id.ivAccount, View.GONE);
            // The refresh icon here always comes from the 35 pack, whatever title size is
            // configured.
            remoteViews.setImageViewResource(R.id.btRefresh, (isLightTheme ? BlackIcons.ICON_PACK_35[IC_REFRESH] :
                    WhiteIcons.ICON_PACK_35[IC_REFRESH]));
            remoteViews.setViewVisibility(R.id.btRefresh, showRefreshButton ? View.VISIBLE : View.GONE);
            remoteViews.setViewVisibility(R.id.btWriteMessage, View.GONE);
            remoteViews.setViewVisibility(R.id.btSettings, View.GONE);
            remoteViews.setViewVisibility(R.id.layoutSecondary, View.GONE);
            remoteViews.setViewVisibility(R.id.tvDisplayError, View.VISIBLE);
            remoteViews.setTextColor(R.id.tvDisplayError, ContextCompat.getColor(context, isLightTheme ?
                    R.color.headerTextColor : R.color.headerTextColor_dark));

            // بدنه ی ویجت
            remoteViews.setInt(R.id.layoutContent, "setBackgroundResource",
                    isLightTheme ? R.color.dividerColor : R.color.dividerColor_dark);
            remoteViews.setInt(R.id.tvInbox, "setBackgroundResource",
                    isLightTheme ? R.color.dividerColor : R.color.dividerColor_dark);
            if (showRefreshButton) {
                remoteViews.setInt(R.id.btRefresh, "setBackgroundResource",
                        isLightTheme ? R.color.dividerColor : R.color.dividerColor_dark);
            }
            remoteViews.setInt(R.id.btWriteMessage, "setBackgroundResource",
                    isLightTheme ? R.color.dividerColor : R.color.dividerColor_dark);
            remoteViews.setInt(R.id.btSettings, "setBackgroundResource",
                    isLightTheme ? R.color.dividerColor : R.color.dividerColor_dark);
            remoteViews.setInt(R.id.ivAccount, "setBackgroundResource",
                    isLightTheme ? R.color.dividerColor : R.color.dividerColor_dark);
            remoteViews.setTextColor(R.id.tvInbox, ContextCompat.getColor(context, isLightTheme ?
                    R.color.headerTextColor : R.color.headerTextColor_dark));

            remoteViews.setTextViewText(R.id.tvDisplayError, context.getString(resId));

            // کلیک روی دکمه ردفرش
            remoteViews.setOnClickPendingIntent(R.id.btRefresh,
                    getRefreshPendingIntent(context, widgetId, false, false, false));

            // The refresh click set above sends UPDATE_ONE with updateByButton false, so on this
            // screen a press refreshes at once and never opens the settings.
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }

    /**
     * Schedules a one-shot wake-up alarm per widget that fires its UPDATE_ONE broadcast after the
     * configured refresh time; because onUpdate calls this each time, the alarm repeats. The
     * PendingIntent equals the one cancelAlarmManager builds for the same id, so a new alarm
     * replaces the old one.
     */
    private void setAlarmManager(Context context, int[] appWidgetIds) {
        AlarmManager alarmManger = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        for (int id : appWidgetIds) {
            Configuration configuration = Configuration.load(context, id, false);
            long refreshInMillis = 5;
            if (configuration != null)
                refreshInMillis = configuration.getRefreshTimeInMillis();

            // setAndAllowWhileIdle exists from API 23, so on older platforms this method sets no
            // alarm at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManger.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() +
                        refreshInMillis, getRefreshPendingIntent(context, id, false, true, false));
            }
        }
    }

    // به روز رسانی ویجت
    private void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Redraws each widget that has a saved configuration from the repository's inbox for its
        // account and unread-only setting; widgets without a configuration are left untouched.
        try {
            Repository repository = getRepository();

            for (int widgetId : appWidgetIds) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_mails);
                Configuration configuration = Configuration.load(context, widgetId, false);

                if (configuration != null) {
                    // به روز رسانی محتویات ویجت
                    remoteViews.setInt(R.id.layoutContent, "setBackgroundResource",
                            configuration.getWidgetTheme() == Configuration.THEME_LIGHT ? R.color.dividerColor :
                                    R.color.dividerColor_dark);
                    Inbox inbox = repository.getInbox(
                            configuration.getSelectedAccountId(), configuration.isShowOnlyUnread(), false, this);

                    // This return also skips the remaining widgets and the final list
                    // notification; since every id of the call is re-queued, the next
                    // onLoadingComplete redraws them all.
                    if (inbox == null) {
                        // در صورت در دسترس نبودن صندوق ورودی
                        // id ها برای به روز رسانی بعدی نگه داشته میشوند
                        addIdsToUpdate(appWidgetIds);
                        return;
                    }

                    setViews(context, configuration, remoteViews, inbox, widgetId, 0);
                    appWidgetManager.updateAppWidget(widgetId, remoteViews);
                }
            }

            // Makes each widget's list service reload its rows after the frames have been redrawn.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.lvMails);
        } catch (Throwable e) {
            ThrowableHandlerActivity.throwThrowable(e);
        }
    }

    /**
     * Cancels each removed widget's alarm so it stops scheduling refresh broadcasts.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        // حذف ویجت
        for (int id : appWidgetIds)
            cancelAlarmManager(context, id);
    }

    /**
     * The cancel works because the rebuilt PendingIntent matches setAlarmManager's: same request
     * code, action, component and data URI for this id, with extras ignored in matching.
     */
    private void cancelAlarmManager(Context context, int id) {
        AlarmManager alarmManger = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManger.cancel(getRefreshPendingIntent(context, id, false, true, false));
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Checked in order: installation of the mail app, then mail-app events, then UPDATE_ONE,
        // and finally the base class for the standard widget broadcasts.
        try {
            // پس از نصب k9 همه ی ویجت ها به روز رسانی میشوند
            if (Utils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED) &&
                    intent.getData() != null && Utils.equals(intent.getData().toString(), "package:com.fsck.k9")) {
                // Broadcasts an all-widgets UPDATE_ONE instead of drawing here, so the install
                // path goes through the same onUpdate checks.
                updateAllWidgets(true, false);
                return;
            }

            // بررسی اکشن دریافت شده از k9
            if (checkK9Event(intent.getAction()))
                return;

            // به روز رسانی ویجت
            if (intent.getAction().equals(UPDATE_ONE)) {
                // A missing id defaults to 0, and such an intent is handed to the base class
                // unchanged.
                int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                boolean updateByButton = intent.getBooleanExtra(UPDATE_BY_BUTTON, false);

                if (widgetId == 0) {
                    super.onReceive(context, intent);
                    return;
                }

                // دابل کلیک صفحه ی تنظیمات را باز میکند
                if (updateByButton) {
                    // First press: record its time and start the delayed refresh. With a window of
                    // DOUBLE_CLICK_MILLIS, a second press inside it opens the settings, otherwise
                    // the handler sends a non-button refresh when the window ends.
                    if (sLastUpdateMillis == null) {
                        sLastUpdateMillis = System.currentTimeMillis();
                        sDoubleClickInterrupted = false;
                        startDelayedUpdate(widgetId);
                        return;
                    } else if (System.currentTimeMillis() - sLastUpdateMillis < AppConfig.DOUBLE_CLICK_MILLIS) {
                        context.startActivity(ConfigActivity.getIntent(context, widgetId).setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK));
                        sLastUpdateMillis = null;
                        sDoubleClickInterrupted = true;
                        return;
                    }
                }

                // Reached by non-button refreshes, and by a button press arriving after the window
                // while sLastUpdateMillis is still set; both refresh immediately.
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // updateOnlyAuto matters only for REFRESH_ALL_WIDGETS, where it limits the ids to
                // widgets whose time item is AUTOMATIC.
                boolean updateOnlyAuto = intent.getBooleanExtra(UPDATE_ONLY_AUTO, false);

                if (widgetId == REFRESH_ALL_WIDGETS)
                    onUpdate(context, appWidgetManager, getAllWidgetIds(appWidgetManager, updateOnlyAuto));
                else
                    onUpdate(context, appWidgetManager, new int[]{widgetId});

                // Scrolling defaults to true when the extra is absent; for the sentinel the same
                // scroll views go to every id that getAllWidgetIds returns.
                if (intent.getBooleanExtra(SCROLL_TO_TOP, true)) {
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_mails);
                    remoteViews.setScrollPosition(R.id.lvMails, 0);

                    if (widgetId != REFRESH_ALL_WIDGETS)
                        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);
                    else
                        for (int id : getAllWidgetIds(appWidgetManager, updateOnlyAuto))
                            AppWidgetManager.getInstance(context).updateAppWidget(id, remoteViews);
                }

                return;
            }

            // Other actions, such as the standard widget update and deletion broadcasts, go to
            // AppWidgetProvider, which dispatches them to onUpdate, onDeleted and the other
            // callbacks.
            super.onReceive(context, intent);

        } catch (Throwable e) {
            ThrowableHandlerActivity.throwThrowable(e);
        }
    }

    /**
     * Returns true for the three mail-app actions after scheduling the debounced refresh, which
     * makes onReceive stop there; any other action returns false.
     */
    private boolean checkK9Event(String action) {
        if (Utils.equals(action, KEY_ACTION_DELETED_NORMAL) ||
                Utils.equals(action, KEY_ACTION_RECEIVED_NORMAL) ||
                Utils.equals(action, KEY_ACTION_REFRESH_OBSERVER_NORMAL)) {

            // آپدیت شدن صندوق ورودی ها توسط سیستم
            timedOutRefresh();
            return true;
        }

        return false;
    }

    /**
     * Sends UPDATE_ONE for REFRESH_ALL_WIDGETS with updateByButton false, so the double-click
     * logic is bypassed and onReceive expands the sentinel through getAllWidgetIds.
     */
    private void updateAllWidgets(boolean scrollToTop, boolean updateOnlyAuto) {
        Context context = AppController.getInstance();
        context.sendBroadcast(getRefreshIntent(context,
                REFRESH_ALL_WIDGETS, false, scrollToTop, updateOnlyAuto));
    }

    /**
     * Collects ids from every installed provider in this app's package, not only this class. With
     * updateOnlyAuto, widgets lacking a configuration or not set to AUTOMATIC are skipped; e.g.
     * ids 4 (AUTOMATIC) and 5 (manual) give {4, 5}, or {4} when updateOnlyAuto is true.
     */
    private int[] getAllWidgetIds(AppWidgetManager appWidgetManager, boolean updateOnlyAuto) {
        Context context = AppController.getInstance();
        if (appWidgetManager == null)
            appWidgetManager = AppWidgetManager.getInstance(context);

        // تمام شناسه های ویجت را استخراج و نگهداشت در یک لیست
        List<Integer> idList = new ArrayList<>();
        for (AppWidgetProviderInfo info : appWidgetManager.getInstalledProviders()) {
            if (info.provider.getPackageName().equals(context.getPackageName())) {
                for (int id : appWidgetManager.getAppWidgetIds(info.provider)) {
                    if (updateOnlyAuto) {
                        // فیلتر نمودن به روز رسانی های دستی
                        Configuration configuration = Configuration.load(context, id, false);
                        if (configuration == null || configuration.getSelectedTimeItem() != Configuration.AUTOMATIC)
                            continue;
                    }
                    idList.add(id);
                }
            }
        }

        // تبدیل لیست به آرایه
        int[] value = new int[idList.size()];
        for (int cnt = 0; cnt < value.length; cnt++)
            value[cnt] = idList.get(cnt);

        return value;
    }

    /**
     * Static and driven only by its arguments, so it can run without a provider instance: draws
     * the header, then either binds the mail list to WidgetMailService or shows the empty-list
     * message.
     */
    public static void setViews(Context context, Configuration configuration, RemoteViews remoteViews, Inbox model, int widgetId,
                                int itemPosition) {

        // set header view
        setHeaderView(context, configuration, remoteViews, model.getAccount(),
                model.getUnreadCount(), widgetId);

        // A non-empty inbox shows the list and hides the message view; an empty one does the
        // reverse, with wording that depends on the unread-only setting.
        if (model.getMails().size() > 0) {
            // اگر لیست میل ها دارای محتوا باشد
            Intent intent = WidgetMailService.getServiceIntent(context, widgetId);
            remoteViews.setViewVisibility(R.id.tvDisplayError, View.GONE);
            remoteViews.setViewVisibility(R.id.lvMails, View.VISIBLE);

            // تغیر زمینه ی لیست میل ها
            remoteViews.setInt(R.id.lvMails, "setBackgroundColor",
                    ContextCompat.getColor(context, configuration.getWidgetTheme() ==
                            Configuration.THEME_LIGHT ? R.color.unreadBackground : R.color.unreadBackground_dark));

            // متصل نمودن لیست میل ها
            remoteViews.setRemoteAdapter(R.id.lvMails, intent);

            // From API 26 the row template starts a foreground service, since background service
            // starts are restricted there; collection widgets take one PendingIntent template per
            // list, which each row's fill-in intent completes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                remoteViews.setPendingIntentTemplate(R.id.lvMails, PendingIntent.getForegroundService(context,
                        0, WidgetMailsAdapter.getItemFillInIntent(null, widgetId),
                        PendingIntent.FLAG_UPDATE_CURRENT));
            } else {
                remoteViews.setPendingIntentTemplate(R.id.lvMails, PendingIntent.getService(context,
                        0, WidgetMailsAdapter.getItemFillInIntent(null, widgetId),
                        PendingIntent.FLAG_UPDATE_CURRENT));
            }

        } else {
            // اگر لیست میل ها خالی باشد

            remoteViews.setViewVisibility(R.id.tvDisplayError, View.VISIBLE);
            remoteViews.setTextColor(R.id.tvDisplayError, ContextCompat.getColor(context, configuration.getWidgetTheme() ==
                    Configuration.THEME_LIGHT ? R.color.headerTextColor : R.color.headerTextColor_dark));
            remoteViews.setTextViewText(R.id.tvDisplayError, context.getText(
                    configuration.isShowOnlyUnread() ? R.string.no_unread_emails_at_this_time :
                            R.string.no_emails_at_this_time));
            remoteViews.setViewVisibility(R.id.lvMails, View.GONE);
        }
    }

    /**
     * Picks one of two header layouts: with a title (inbox name, unread count or both) the main
     * row is used; with neither, the title row is hidden and the buttons move to layoutSecondary
     * with the _s view ids. Visibility and click targets are then set on whichever ids were
     * chosen.
     */
    public static void setHeaderView(Context context, Configuration configuration, RemoteViews remoteViews, Account account,
                                     int unreadCount, int widgetId) {

        // Pixel size of the account dot bitmap drawn into ivAccount.
        int imageSize = context.getResources().getDimensionPixelSize(R.dimen.accountDotSize);
        String text = "";

        boolean showInboxName = configuration.isShowInboxName();
        boolean showUnreadCount = configuration.isShowUnreadCount();
        boolean showTitle = showInboxName || showUnreadCount;
        boolean showSettingsButton = configuration.isShowSettingsButton();
        boolean showRefreshButton = configuration.isShowRefreshButton();
        boolean showWriteMailButton = configuration.isShowWriteMailButton();

        int settingsContainer = R.id.btSettings;
        int refreshContainer = R.id.btRefresh;
        int writeMessageContainer = R.id.btWriteMessage;

        if (!showTitle) {
            // نمایش وضعیت خالی
            remoteViews.setViewVisibility(R.id.ivAccount, View.GONE);
            remoteViews.setViewVisibility(R.id.tvInbox, View.GONE);
            remoteViews.setViewVisibility(R.id.layoutLine, View.GONE);
            remoteViews.setViewVisibility(R.id.layoutSecondary, View.VISIBLE);
            settingsContainer = R.id.btSettings_s;
            refreshContainer = R.id.btRefresh_s;
            writeMessageContainer = R.id.btWriteMessage_s;

        } else {
            // نمایش وضعیت معمولی
            remoteViews.setViewVisibility(R.id.ivAccount, (account == null ? View.GONE : View.VISIBLE));
            remoteViews.setViewVisibility(R.id.tvInbox, View.VISIBLE);
            remoteViews.setTextColor(R.id.tvInbox, ContextCompat.getColor(context, configuration.getWidgetTheme() ==
                    Configuration.THEME_LIGHT ? R.color.headerTextColor : R.color.headerTextColor_dark));
            remoteViews.setViewVisibility(R.id.layoutLine, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.layoutSecondary, View.GONE);

            // شناسایی شناسه ی آیکون های هدر ویجت
            int[] iconPack = getIconPack(configuration.getTitleTextSize(), configuration.getWidgetTheme());

            // به روز رسانی آیکن های هدر
            // و کلیک روی نام حساب یا صندوقی ورودی
            remoteViews.setOnClickPendingIntent(R.id.tvInbox, getConfigIntent(widgetId));
            // The icon pack follows the title text size, so e.g. size 14 in the light theme gives
            // the black 27 icons; the _s buttons receive no image from this method.
            remoteViews.setImageViewResource(writeMessageContainer, iconPack[IC_WRITE_MESSAGE]);
            remoteViews.setImageViewResource(settingsContainer, iconPack[IC_SETTINGS]);
            remoteViews.setImageViewResource(refreshContainer, iconPack[IC_REFRESH]);
        }

        // فعال / غیر فعال نمودن دکمه ی تنظیمات
        // فعال / غیر فعال نمودن دکمه ی به روز رسانی
        // فعال / غیر فعال نمودن دکمه ی ارسال ایمیل
        remoteViews.setViewVisibility(settingsContainer, (showSettingsButton ? View.VISIBLE : View.GONE));
        // Hidden buttons keep no new click target, since the intents below are set only for
        // visible ones.
        remoteViews.setViewVisibility(refreshContainer, (showRefreshButton ? View.VISIBLE : View.GONE));
        remoteViews.setViewVisibility(writeMessageContainer, (showWriteMailButton ? View.VISIBLE : View.GONE));

        // به روز یا حذف دکمه ی تنظیمات
        // به روز یا حذف دکمه ی به روز رسانی
        // به روز یا حذف دکمه ی ارسال ایمیل
        if (showSettingsButton)
            remoteViews.setOnClickPendingIntent(settingsContainer, getConfigIntent(widgetId));

        // Within this class, only this header refresh passes updateByButton true, the flag that
        // enables double-click-to-settings in onReceive.
        if (showRefreshButton)
            remoteViews.setOnClickPendingIntent(refreshContainer, getRefreshPendingIntent(context, widgetId, true, true, false));

        if (showWriteMailButton)
            remoteViews.setOnClickPendingIntent(writeMessageContainer, getWriteMessageIntent(context, account));

        // تنظیم متن هدر
        if (showTitle) {
            // محاسبه و تنظیم متن عنوان ویجت
            if (showInboxName)
                text += (account == null ?
                        context.getString(R.string.all_accounts) : account.getName());

            // The header background signals unread mail: the unread color when unreadCount is
            // above 0, the read color otherwise, in the theme's variant.
            if (configuration.getWidgetTheme() == Configuration.THEME_LIGHT)
                remoteViews.setInt(R.id.layoutHeader, "setBackgroundResource", unreadCount > 0 ?
                        R.color.unreadBackground : R.color.readBackground);
            else
                remoteViews.setInt(R.id.layoutHeader, "setBackgroundResource", unreadCount > 0 ?
                        R.color.unreadBackground_dark : R.color.readBackground_dark);

            // With both name and count on, the count is appended only when nonzero; with only the
            // count on, it always shows. E.g. account Work with 3 unread gives Work, a comma and
            // the formatted x_unread text; with 0 unread just Work.
            if (showUnreadCount && (!showInboxName || unreadCount > 0)) {
                String format = context.getString(R.string.x_unread);
                text += (showInboxName ? ", " : "") +
                        String.format(format, unreadCount);
            }

            Log.d("UnreadCount", String.valueOf(unreadCount));
            remoteViews.setImageViewBitmap(R.id.ivAccount, Utils.drawableToBitmap(
                    Utils.getAccountDot(account, imageSize)));
            remoteViews.setTextViewText(R.id.tvInbox, text);
            // The text size is applied in sp from the configuration only where canSetFontSize
            // reports support.
            if (canSetFontSize())
                remoteViews.setTextViewTextSize(R.id.tvInbox, TypedValue.COMPLEX_UNIT_SP,
                        configuration.getTitleTextSize());
        }
    }
    //endregion

    //region Background Update
    @Override
    public void onLoadingComplete() {
        // Listener passed to Repository.reload in onUpdate; it redraws every id queued since the
        // last drain, not only those of the onUpdate that started the reload.
        if (mContext == null)
            mContext = AppController.getInstance();

        // view ها در صورتی که هنگام رسم ویجت لود کننده ی میل ها
        // assign نشده باشند
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
        int[] idList = popIdsToUpdate();

        // Notifying before updateWidgets covers widgets whose list was already bound;
        // updateWidgets notifies again after rebinding.
        appWidgetManager.notifyAppWidgetViewDataChanged(idList, R.id.lvMails);

        // به روز رسانی ویجت ها
        updateWidgets(mContext, appWidgetManager, idList);
    }
    //endregion

    //region Calculation (Click Listeners/Intents/Icons)

    //region Icon
    private static class WhiteIcons {
        /**
         * White icons serve every theme other than THEME_LIGHT; each pack follows the
         * IC_WRITE_MESSAGE, IC_REFRESH, IC_SETTINGS index order, and getIconPack selects a pack by
         * title size.
         */
        private static final int[] ICON_PACK_19 = {
                R.drawable.ic_write_message_19_white,
                R.drawable.ic_refresh_19_white,
                R.drawable.ic_settings_19_white
        };

        private static final int[] ICON_PACK_27 = {
                R.drawable.ic_write_message_27_white,
                R.drawable.ic_refresh_27_white,
                R.drawable.ic_settings_27_white
        };

        private static final int[] ICON_PACK_35 = {
                R.drawable.ic_write_message_35_white,
                R.drawable.ic_refresh_35_white,
                R.drawable.ic_settings_35_white
        };

        private static final int[] ICON_PACK_43 = {
                R.drawable.ic_write_message_43_white,
                R.drawable.ic_refresh_43_white,
                R.drawable.ic_settings_43_white
        };
    }

    /**
     * Black icons for THEME_LIGHT, in the same order and size steps as WhiteIcons.
     */
    private static class BlackIcons {
        private static final int[] ICON_PACK_19 = {
                R.drawable.ic_write_message_19,
                R.drawable.ic_refresh_19,
                R.drawable.ic_settings_19
        };

        private static final int[] ICON_PACK_27 = {
                R.drawable.ic_write_message_27,
                R.drawable.ic_refresh_27,
                R.drawable.ic_settings_27
        };

        private static final int[] ICON_PACK_35 = {
                R.drawable.ic_write_message_35,
                R.drawable.ic_refresh_35,
                R.drawable.ic_settings_35
        };

        private static final int[] ICON_PACK_43 = {
                R.drawable.ic_write_message_43,
                R.drawable.ic_refresh_43,
                R.drawable.ic_settings_43
        };
    }
    //endregion

    //region Intent
    private static PendingIntent getConfigIntent(int widgetId) {
        // Request code 1 differs from the codes used for the write intent (2) and the refresh
        // intents (3).
        Context context = AppController.getInstance();
        return PendingIntent.getActivity(context, 1,
                ConfigActivity.getIntent(context, widgetId), 0);
    }

    /**
     * The account id goes into the data URI, -1 for all accounts, because extras are ignored when
     * PendingIntents are matched; different accounts thus get distinct PendingIntents under
     * request code 2, and FLAG_UPDATE_CURRENT refreshes the extras set by
     * LaunchingService.fillIntentForWrite.
     */
    private static PendingIntent getWriteMessageIntent(Context context, Account account) {

        String accountUuid = account == null ? null : account.getUuid();
        String accountId = account == null ? "-1" : String.valueOf(account.getId());

        Intent writeMessageIntent =
                new Intent(AppController.getInstance(), LaunchingService.class);
        writeMessageIntent.setData(Uri.parse(String.valueOf(accountId)));
        writeMessageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        LaunchingService.fillIntentForWrite(writeMessageIntent, accountUuid);

        return PendingIntent.getService(context, 2, writeMessageIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // برای آپدیت یک ویجت با کلیک روی آن
    public static Intent getRefreshIntent(Context context, int widgetId,
                                          boolean updateByButton, boolean scrollToTop, boolean updateOnlyAuto) {

        // برای تغییر مقدار intent
        // و آپدیت پندینگ اینتنت تنظیم شده
        // در ریموت ویو
        Uri.Builder uriBuilder = new Uri.Builder();
        // The path joins the id and two flags, e.g. id 12, button true, scroll false gives
        // 12truefalse, so each combination is its own PendingIntent under request code 3.
        // updateOnlyAuto is left out, so intents differing only in it share one PendingIntent
        // whose extras FLAG_UPDATE_CURRENT overwrites.
        uriBuilder.appendPath(String.valueOf(widgetId) + updateByButton + scrollToTop);
        Uri uri = uriBuilder.build();

        // An explicit component, so the broadcast reaches only this provider's onReceive.
        Intent returnIntent = new Intent(context, MailWidgetProvider.class);
        returnIntent.setAction(UPDATE_ONE);
        returnIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        returnIntent.putExtra(UPDATE_BY_BUTTON, updateByButton);
        returnIntent.putExtra(SCROLL_TO_TOP, scrollToTop);
        returnIntent.putExtra(UPDATE_ONLY_AUTO, updateOnlyAuto);
        returnIntent.setData(uri);

        return returnIntent;
    }

    // آپدیت یک ویجت با کلیک روی آن
    public static PendingIntent getRefreshPendingIntent(Context context, int widgetId,
                                                        boolean updateByButton, boolean scrollToTop, boolean updateOnlyAuto) {

        // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent, such as one an armed alarm
        // holds, and replaces its extras.
        return PendingIntent.getBroadcast(context, 3,
                getRefreshIntent(context, widgetId, updateByButton, scrollToTop, updateOnlyAuto), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // پندینگ اینتنت موجود را برمیگرداند و پندینگ اینتنت جدید نمیسازد
    public static PendingIntent getRefreshPendingIntentBackground(Context context, int widgetId,
                                                                  boolean updateByButton, boolean scrollToTop, boolean updateOnlyAuto) {

        // FLAG_NO_CREATE returns the existing matching PendingIntent or null when there is none,
        // so callers can check for a refresh intent without creating one.
        return PendingIntent.getBroadcast(context, 3,
                getRefreshIntent(context, widgetId, updateByButton, scrollToTop,
                        updateOnlyAuto), PendingIntent.FLAG_NO_CREATE);
    }
    //endregion

    //region Delayed Update
    private void startDelayedUpdate(final int widgetId) {
        // Handler on the main looper, run once the window has passed: unless a second press set
        // sDoubleClickInterrupted, it clears the pending press and broadcasts a scroll-to-top
        // refresh with updateByButton false, so that broadcast refreshes instead of re-entering
        // the double-click branch.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                if (sDoubleClickInterrupted)
                    return;

                sLastUpdateMillis = null;
                Context context = AppController.getInstance();
                context.sendBroadcast(getRefreshIntent(context, widgetId, false, true, false));
            }
        };

        // A plain thread sleeps through the window so the receiver returns at once; an interrupt
        // clears the pending press and sends no refresh.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(AppConfig.DOUBLE_CLICK_MILLIS);
                    Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    sLastUpdateMillis = null;
                }
            }
        }).start();
    }
    //endregion

    private static int[] getIconPack(int textSize, int theme) {
        // Size bands: below 12 picks 19, below 16 picks 27, below 21 picks 35, otherwise 43; e.g.
        // 20 gives the 35 pack and 21 the 43 pack. The light theme takes the black set, any other
        // theme the white set.
        if (theme == Configuration.THEME_LIGHT) {
            if (textSize < 12)
                return BlackIcons.ICON_PACK_19;

            if (textSize < 16)
                return BlackIcons.ICON_PACK_27;

            if (textSize < 21)
                return BlackIcons.ICON_PACK_35;

            return BlackIcons.ICON_PACK_43;

        } else {
            if (textSize < 12)
                return WhiteIcons.ICON_PACK_19;

            if (textSize < 16)
                return WhiteIcons.ICON_PACK_27;

            if (textSize < 21)
                return WhiteIcons.ICON_PACK_35;

            return WhiteIcons.ICON_PACK_43;
        }
    }

    /**
     * setTextViewTextSize exists from API 16, so the result depends only on the platform version
     * and is computed once.
     */
    public static boolean canSetFontSize() {
        if (sCanSetFontSize == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                sCanSetFontSize = true;
            } else {
                sCanSetFontSize = false;
            }
        }

        return sCanSetFontSize;
    }
    //endregion

    //region Delay Smart Widget Update
    private void timedOutRefresh() {

        // While a thread is waiting, each new event only moves the deadline to now plus
        // REFRESH_TIMEOUT. E.g. events at 0 s and 3 s: the thread wakes at 5 s, sees the 8 s
        // deadline, sleeps 3 s more and fires once.
        if (sTimedOutThread != null) {
            sTimedOutTime.set(System.currentTimeMillis());
            return;
        }

        // Handler(Callback) binds to the calling thread's looper, here the receiver's main thread,
        // so the refresh runs there; clearing sTimedOutThread first lets the next event start a
        // fresh wait.
        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                sTimedOutThread = null;
                Calendar today = Calendar.getInstance();
                Calendar lastUpdate = Calendar.getInstance();
                lastUpdate.setTimeInMillis(loadLastUpdate());

                // True when the all-widgets record's version is below the repository's mail
                // version.
                boolean hasNotification = ListVersionRecord.getVersion(VERSION_ALL_WIDGETS) <
                        getRepository().getMailsVersion();

                // Refreshes when the saved last update lies on another calendar day, or when
                // hasNotification is false; otherwise the event is dropped and the saved time
                // stays. loadLastUpdate defaults to now, so with nothing saved the day test counts
                // as same day.
                if (today.get(Calendar.YEAR) != lastUpdate.get(Calendar.YEAR) ||
                        today.get(Calendar.DAY_OF_YEAR) != lastUpdate.get(Calendar.DAY_OF_YEAR) ||
                        !hasNotification) {

                    saveLastUpdate();
                    // Scrolls to top only if the last LaunchingService click is older than
                    // CAN_SCROLL_AFTER_CLICK_MILLS, and refreshes only widgets set to automatic.
                    updateAllWidgets(LaunchingService.getLastClickTimestamp() + AppConfig.CAN_SCROLL_AFTER_CLICK_MILLS < System.currentTimeMillis(),
                            true);
                }

                return true;
            }
        });

        sTimedOutTime = new AtomicLong(System.currentTimeMillis());
        sTimedOutThread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Loops because the deadline can move during a sleep; each pass sleeps the
                    // time still left, never a negative amount.
                    while (System.currentTimeMillis() < sTimedOutTime.get() +
                            REFRESH_TIMEOUT)
                        Thread.sleep(Math.max((sTimedOutTime.get() + REFRESH_TIMEOUT) -
                                System.currentTimeMillis(), 0));

                    handler.sendMessage(handler.obtainMessage());

                } catch (InterruptedException e) {
                    // An interrupt still sends the refresh message, just earlier.
                    handler.sendMessage(handler.obtainMessage());
                }
            }
        });

        sTimedOutThread.start();
    }

    private long loadLastUpdate() {
        // Defaults to the current time when no value has been saved.
        return PreferenceManager.getDefaultSharedPreferences(AppController.getInstance())
                .getLong(KEY_LAST_UPDATE, System.currentTimeMillis());
    }

    private void saveLastUpdate() {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next loadLastUpdate already sees the new time.
        PreferenceManager.getDefaultSharedPreferences(AppController.getInstance()).edit()
                .putLong(KEY_LAST_UPDATE, System.currentTimeMillis()).apply();
    }
    //endregion

    private Repository getRepository() {
        // Lazy accessor used by updateWidgets and the debounce handler; being per instance, each
        // new receiver instance fetches Repository.getInstance again.
        if (mRepository == null)
            mRepository = Repository.getInstance();

        return mRepository;
    }
}
