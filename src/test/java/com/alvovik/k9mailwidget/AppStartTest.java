/*
 * Checks that starting the app under Robolectric opens a default Realm and registers a
 * MailWidgetProvider at run time for three K-9 broadcast actions. It scans the application's
 * run-time receivers and keeps the filter of the last MailWidgetProvider found. The assertions
 * fail if no such receiver is registered or any of the actions is missing.
 */
package com.alvovik.k9mailwidget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;

import com.alvovik.k9mailwidget.widget.MailWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startRegistersTheWidgetForK9Events() {
        // The cast requires the test application to be AppController, whose start-up registers the
        // receiver checked below.
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        assertNotNull(Realm.getDefaultInstance());

        IntentFilter filter = null;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof MailWidgetProvider) {
                filter = wrapper.intentFilter;
            }
        }
        assertNotNull(filter);
        assertTrue(filter.hasAction("com.fsck.k9.intent.action.EMAIL_RECEIVED"));
        assertTrue(filter.hasAction("com.fsck.k9.intent.action.EMAIL_DELETED"));
        assertTrue(filter.hasAction("com.fsck.k9.intent.action.REFRESH_OBSERVER"));
    }
}
