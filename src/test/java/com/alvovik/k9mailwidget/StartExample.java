/*
 * Runs one end-to-end scenario and prints what a user would see, asserting nothing. K-9 gets two
 * accounts and three mails, then one widget is placed, saved with default settings and updated.
 * The run prints the inbox header and each list row, clicks the first row, lets the started
 * service run and prints the intent that reached K-9. Each K9Device helper idles the main looper,
 * so the steps depend on this order.
 */
package com.alvovik.k9mailwidget;

import static com.alvovik.k9mailwidget.K9Device.addAccount;
import static com.alvovik.k9mailwidget.K9Device.addMail;
import static com.alvovik.k9mailwidget.K9Device.addWidget;
import static com.alvovik.k9mailwidget.K9Device.app;
import static com.alvovik.k9mailwidget.K9Device.openConfig;
import static com.alvovik.k9mailwidget.K9Device.rows;
import static com.alvovik.k9mailwidget.K9Device.runStartedService;
import static com.alvovik.k9mailwidget.K9Device.save;
import static com.alvovik.k9mailwidget.K9Device.text;
import static com.alvovik.k9mailwidget.K9Device.update;
import static com.alvovik.k9mailwidget.K9Device.widget;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The README's start command: the device and the launcher with one widget of the app, on K-9's
 * provider stand-in. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        K9Device.newProcess();
        K9Device.k9();
        long now = System.currentTimeMillis();
        addAccount(1, "Work", 0xffd32f2f);
        addAccount(2, "Home", 0xff388e3c);
        // The mails are dated now, one hour ago (3600000 ms) and 40 days ago; the first two are
        // unread and the last is read.
        addMail(1, 1, "Quarterly report", "Ann Smith", "Please find the figures attached", now, true);
        addMail(2, 2, "Dinner on Friday?", "Bob Jones", "Shall we meet at eight", now - 3600000, true);
        addMail(3, 1, "Welcome", "Carol White", "Glad to have you on the team", now - 40L * 24 * 3600000, false);

        int widgetId = addWidget();
        // openConfig confirms K-9 in the app-choice dialog, and saving at once keeps every default
        // setting.
        save(openConfig(widgetId));
        update(widgetId);

        System.out.println("Widget " + widgetId + ": " + text(widget(widgetId), R.id.tvInbox));
        List<View> rows = rows(widgetId);
        for (View row : rows) {
            System.out.println("  " + text(row, R.id.tvSubject) + " | " + text(row, R.id.tvSender)
                    + " | " + text(row, R.id.tvDate) + " | " + text(row, R.id.tvPreview));
        }

        ((ListView) widget(widgetId).findViewById(R.id.lvMails)).performItemClick(rows.get(0), 0, 1);
        // The row click starts a service rather than K-9 itself; K-9's activity appears among the
        // started activities only after that service has run.
        runStartedService();
        Intent k9 = shadowOf(app()).getNextStartedActivity();
        System.out.println("Clicked the first row; K-9 received: " + k9.getAction() + " "
                + k9.getComponent().getClassName() + " " + k9.getData());
    }
}
