/*
 * Application subclass that sets up Realm, registers the widget provider at runtime for mail and
 * package broadcasts, and keeps a static handle to itself for main-thread dispatch and string
 * lookup.
 */
package com.alvovik.k9mailwidget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.alvovik.k9mailwidget.widget.MailWidgetProvider;

import io.realm.Realm;

public class AppController extends Application
{
    private static AppController mInstance;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Realm must be initialized before any instance is opened, so this runs first.
        Realm.init(this);
        MailWidgetProvider mailWidgetProvider = new MailWidgetProvider();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);


        intentFilter.addAction("com.fsck.k9.intent.action.EMAIL_RECEIVED");
        intentFilter.addAction("com.fsck.k9.intent.action.EMAIL_DELETED");
        intentFilter.addAction("com.fsck.k9.intent.action.REFRESH_OBSERVER");
        intentFilter.addAction("com.fsck.k9.debug.intent.action.EMAIL_DELETED");
        intentFilter.addAction("com.fsck.k9.debug.intent.action.EMAIL_RECEIVED");
        intentFilter.addAction("com.fsck.k9.debug.intent.action.REFRESH_OBSERVER");
        intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);

        // Registered on the application context so the receiver lives for the whole process, not
        // just for one activity.
        getApplicationContext().registerReceiver(mailWidgetProvider, intentFilter);
        // Set last, so getInstance returns null and getStringStatic throws until onCreate reaches
        // this line.
        mInstance = this;
    }

    public static AppController getInstance()
    {
        return mInstance;
    }

    /**
     * Runs the task at once on the main thread and otherwise posts it for later, so callers can't
     * assume it has finished on return.
     */
    public static void runOnUiThread(Runnable runnable)
    {
        if(Looper.getMainLooper().equals(Looper.myLooper()))
        {
            runnable.run();
        }
        else
        {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(runnable);
        }
    }

    public static String getStringStatic(int id)
    {
        return mInstance.getString(id);
    }
}
