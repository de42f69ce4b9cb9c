/*
 * Foreground service that turns widget taps into launches of the external mail app's activities.
 * Callers build the intent with fillIntentForMail or fillIntentForWrite, which pack an action id
 * and its arguments into a nested Bundle. onStartCommand reads that Bundle, opens either the
 * message list for a mail URI or the compose screen for an account, and then stops the service.
 * Opening a mail records the click time in default shared preferences, which getLastClickTimestamp
 * reads back. Unless the widget uses automatic refresh, a refresh broadcast for that widget
 * follows two seconds later.
 */
package com.alvovik.k9mailwidget;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.alvovik.k9mailwidget.model.Configuration;
import com.alvovik.k9mailwidget.model.Mail;
import com.alvovik.k9mailwidget.widget.MailWidgetProvider;

/**
 * Class that starts the K9 mail activity and closes itself afterwards.
 */
public class LaunchingService extends Service {

  /**
   * Every argument travels in one Bundle stored under this extra key. If it is absent,
   * onStartCommand stops without acting.
   */
  private static final String KEY_BUNDLE_KEY = "bundleKey";
  private static final String KEY_ACTION_ID = "ACTION_ID";
  /**
   * Action ids that select the branch in onStartCommand. Any other value, including 0 from a
   * missing key, only stops the service.
   */
  private static final int ACTION_READ_MAIL = 501;
  private static final int ACTION_WRITE_MESSAGE = 247;
  private static final String KEY_URI = "URI";
  private static final String KEY_APP_TYPE = "APP_TYPE";
  private static final String KEY_WIDGET_ID = "KEY_WIDGET_ID";
  private static final String KEY_ACCOUNT = "account";
  /**
   * Milliseconds between opening a mail and sending the widget refresh broadcast.
   */
  private static final long REFRESH_DELAY = 2000;
  /**
   * Static, so it is shared by every instance in the process. Together with TOAST_DURATION it
   * limits the failure toast to one per 5000 ms.
   */
  private static long sLastToastDisplayed = 0;
  private static final long TOAST_DURATION = 5000;
  private static final String KEY_LAST_TIMESTAMP = "LAST_TIMESTAMP";

  /**
   * Moves into the foreground at once. From Android O onward this goes through a notification
   * channel in startMyOwnForeground; older versions get a bare Notification.
   */
  @Override
  public void onCreate() {
    super.onCreate();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      startMyOwnForeground();
    }
    else {
      startForeground(1, new Notification());
    }
  }

  /**
   * Registers a channel with IMPORTANCE_NONE, then starts the foreground with an ongoing service
   * notification using id 2.
   */
  @TargetApi(Build.VERSION_CODES.O)
  private void startMyOwnForeground() {
    String NOTIFICATION_CHANNEL_ID = "com.alvovik.k9mailwidget";
    String channelName = "My Background Service";
    NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
    chan.setLightColor(Color.BLUE);
    chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    manager.createNotificationChannel(chan);

    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
    Notification notification = notificationBuilder.setOngoing(true)
            .setSmallIcon(R.drawable.ic_refresh)
            .setContentTitle("App is running in background")
            .setPriority(NotificationManager.IMPORTANCE_MIN)
            .setCategory(Notification.CATEGORY_SERVICE)
            .build();
    startForeground(2, notification);
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * Every path calls stopSelf and returns START_STICKY. A null intent or a missing Bundle ends the
   * service without launching anything.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if(intent == null) {
      stopSelf();
      return START_STICKY;
    }
    Bundle bundle = intent.getBundleExtra(KEY_BUNDLE_KEY);
    if(bundle == null) {
      stopSelf();
      return START_STICKY;
    }

    switch(bundle.getInt(KEY_ACTION_ID)) {
      case ACTION_READ_MAIL:
        Uri uri = Uri.parse(bundle.getString(KEY_URI));
        // A missing value defaults to -1. startK9 schedules a refresh only for a widget id above
        // 0.
        int widgetId = bundle.getInt(KEY_WIDGET_ID, -1);
        int applicationType = bundle.getInt(KEY_APP_TYPE, -1);
        startK9(uri, widgetId, applicationType);
        break;
      case ACTION_WRITE_MESSAGE:
        String account = bundle.getString(KEY_ACCOUNT, null);
        writeMessage(account, bundle.getInt(KEY_APP_TYPE, -1));
        break;
    }
    stopSelf();
    return START_STICKY;
  }

  /**
   * Opens the mail URI in the external MessageList activity as a new task, since a service has no
   * task of its own. The click time is saved before the launch. A delayed refresh follows only for
   * a positive widget id whose configuration loads and is not set to automatic refresh.
   */
  private void startK9(Uri uri, int widgetId, int applicationType) {
    Intent launching = new Intent();

    launching.setComponent(new ComponentName("com.fsck.k9", "com.fsck.k9.activity.MessageList"));
    launching.setAction(Intent.ACTION_VIEW);
    launching.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    launching.setData(uri);
    saveLastClickTimestamp();
    startActivity(launching);
    if (widgetId > 0) {
      Configuration config = Configuration.load(getApplication(), widgetId, false);
      if (config == null) {
        return;
      }
      if (config.getSelectedTimeItem() == Configuration.AUTOMATIC) {
        // automatic refresh selected: no delayed refresh
        return;
      }
      refreshDelayed(REFRESH_DELAY, widgetId);
    }
  }

  /**
   * Opens the external compose activity with the account passed as an extra. If no activity
   * handles the intent, a toast appears unless one was shown in the last 5000 ms. For example,
   * failures at t and t+3000 give one toast, and a third at t+6000 gives another.
   */
  private void writeMessage(String account, int applicationType) {
    Intent writing = new Intent();
    writing.setComponent(new ComponentName("com.fsck.k9", "com.fsck.k9.activity.MessageCompose"));
    writing.setAction(Intent.ACTION_SEND);
    writing.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    writing.putExtra(KEY_ACCOUNT, account);
    writing.setType("*/*");
    try {
      startActivity(writing);
    }
    catch (ActivityNotFoundException ex) {
      long time = System.currentTimeMillis();
      if (time > sLastToastDisplayed + TOAST_DURATION) {
        sLastToastDisplayed = time;
        Toast.makeText(this, R.string.could_not_start_application_K9, Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Packs a read-mail request: the mail's URI and the widget id go into the Bundle that
   * onStartCommand reads.
   */
  public static void fillIntentForMail(Intent intent, Mail mail, int widgetId) {
    Bundle bundle = new Bundle();
    bundle.putInt(KEY_ACTION_ID, ACTION_READ_MAIL);
    bundle.putString(KEY_URI, mail.getUri());
    bundle.putInt(KEY_WIDGET_ID, widgetId);
    intent.putExtra(KEY_BUNDLE_KEY, bundle);
  }

  public static void fillIntentForWrite(Intent intent, String account) {
    Bundle bundle = new Bundle();
    bundle.putInt(KEY_ACTION_ID, ACTION_WRITE_MESSAGE);
    bundle.putString(KEY_ACCOUNT, account);
    intent.putExtra(KEY_BUNDLE_KEY, bundle);
  }

  /**
   * Written with apply, so the preference is saved asynchronously while the launch goes ahead.
   */
  private void saveLastClickTimestamp() {
    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
            .putLong(KEY_LAST_TIMESTAMP, System.currentTimeMillis())
            .apply();
  }

  /**
   * Returns 0 when no mail has been opened yet. It reads the same default preferences through the
   * AppController instance, so no service instance is needed.
   */
  public static long getLastClickTimestamp() {
    return PreferenceManager.getDefaultSharedPreferences(AppController.getInstance()).getLong(KEY_LAST_TIMESTAMP, 0);
  }

  /**
   * The Handler is created here, on the thread that calls onStartCommand, so the broadcast runs on
   * that thread's looper. A plain thread sleeps for the delay and then posts an empty message to
   * it.
   */
  private void refreshDelayed(final long delay, final int widgetId) {
    final Handler handler = new Handler(new Handler.Callback() {
      @Override
      public boolean handleMessage(@NonNull Message msg) {
        Context context = AppController.getInstance();
        context.sendBroadcast(MailWidgetProvider.getRefreshIntent(context, widgetId, false, false, false));
        return true;
      }
    });
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          Thread.sleep(delay);
          handler.sendMessage(handler.obtainMessage());
        }
        catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }).start();
  }
}
