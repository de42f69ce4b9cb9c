/*
 * Checks the error path: throwing a throwable through ThrowableHandlerActivity.throwThrowable
 * requests an activity start, building that activity shows a dialog with the throwable's text, and
 * pressing the dialog's positive button finishes the activity.
 */
package com.alvovik.k9mailwidget.activity;

import static com.alvovik.k9mailwidget.K9Device.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThrowableHandlerActivityTest {

    @Test
    public void anErrorIsShownAndClosingFinishes() {
        ThrowableHandlerActivity.throwThrowable(new IllegalStateException("K-9 gave no accounts"));
        // Under Robolectric the start request is only recorded on the application's shadow, so the
        // intent is taken from there and the activity is built from it by hand.
        Intent started = shadowOf(app()).getNextStartedActivity();
        ThrowableHandlerActivity activity = Robolectric.buildActivity(ThrowableHandlerActivity.class, started).setup().get();
        // Runs pending main-thread work, such as the commit of the dialog fragment, so that the
        // fragment list is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().getFragments().get(0)).getDialog();
        // The expected text is Throwable.toString(): the class name, a colon and the message.
        assertEquals("java.lang.IllegalStateException: K-9 gave no accounts",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click is handled through posted work, so the looper must run before finishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
