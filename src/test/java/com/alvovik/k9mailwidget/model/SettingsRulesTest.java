/*
 * Exercises the settings model. A bounded integer setting is tied to a 0..100 progress scale. A
 * widget's Configuration is saved and loaded by widget id. Default sizes are kept when the
 * com.fsck.k9 package is absent. The date-format list is built for when the year is hidden.
 */
package com.alvovik.k9mailwidget.model;

import static com.alvovik.k9mailwidget.K9Device.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.alvovik.k9mailwidget.AppConfig;
import com.alvovik.k9mailwidget.K9Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    @Before
    public void setUp() throws Exception {
        K9Device.newProcess();
        K9Device.k9();
    }

    @Test
    public void aValueSettingKeepsItsBoundsAndProgress() {
        // The assertions below show that progress 0..100 spans the values 8..24.
        DefaultValueSettings size = new DefaultValueSettings("Size", 8, 24, 18);
        assertTrue(size.validate());

        size.setProgress(0);
        assertEquals(8, size.getIntegerValue());
        size.setProgress(100);
        assertEquals(24, size.getIntegerValue());
        size.setProgress(50);
        // Progress 50 gives 8 + (24 - 8) * 50 / 100 = 16, and reading the progress back gives 50
        // again.
        assertEquals(16, size.getIntegerValue());
        assertEquals(50, size.getProgress());

        size.setValue("30");
        // 30 is above the maximum 24 and fails validation, yet the integer value stays at the last
        // valid 16; a non-number fails as well.
        assertFalse(size.validate());
        assertEquals(16, size.getIntegerValue());
        size.setValue("ten");
        assertFalse(size.validate());
        size.setValue("10");
        assertTrue(size.validate());
        assertEquals(10, size.getIntegerValue());

        // Lowering the maximum below the current 10 brings the value down to the new maximum, 9.
        size.setMax(9);
        assertEquals(9, size.getIntegerValue());
    }

    @Test
    public void savedSettingsComeBackForTheirWidgetOnly() {
        Bundle settings = new Bundle();
        // These keys are plain strings, so they must match the keys Configuration.fromBundle
        // reads.
        settings.putLong("SELECTED_ACCOUNT_ID", 2);
        settings.putInt("SELECTED_TIME_ITEM", Configuration.MINUTES);
        settings.putInt("REFRESH_TIME", 30);
        settings.putInt("HEADER_SIZE", 20);
        settings.putBoolean("SHOW_SENDER", false);
        settings.putBoolean("FORMAT_24_HOURS", false);
        settings.putBoolean("SHOW_UNREAD_MESSAGES", true);
        settings.putInt("WIDGET_THEME", Configuration.THEME_DARK);
        Configuration.fromBundle(settings).save(app(), 7);

        Configuration loaded = Configuration.load(app(), 7, false);
        // Bundle has no value equality, so the string forms are compared to check every key and
        // value.
        assertEquals(Configuration.fromBundle(settings).toBundle().toString(), loaded.toBundle().toString());
        // 30 minutes give 30 * 60 * 1000 = 1,800,000 ms.
        assertEquals(30 * 60 * 1000, loaded.getRefreshTimeInMillis());
        // Nothing was saved for widget 8, so loading it yields null.
        assertNull(Configuration.load(app(), 8, false));
    }

    @Test
    public void settingsReadWithoutK9KeepTheirSizes() {
        // Removing the package makes the device look as if the mail app were not installed.
        shadowOf(app().getPackageManager()).removePackage(AppConfig.PACKAGE_K9_NORMAL);
        // With the last argument true, load returns a Configuration for widget 9 although nothing
        // was saved for it; that result is then saved.
        Configuration.load(app(), 9, true).save(app(), 9);

        Configuration loaded = Configuration.load(app(), 9, false);
        assertEquals(18, loaded.getTitleTextSize());
        // The expected refresh time is 5 hours: 5 * 60 * 60 * 1000 = 18,000,000 ms.
        assertEquals(5 * 60 * 60 * 1000, loaded.getRefreshTimeInMillis());
    }

    @Test
    public void withoutTheYearDuplicateDateFormatsAreShownOnceAndTheRealOneIsKept() {
        Bundle settings = new Bundle();
        settings.putBoolean("SHOW_YEAR_IN_DATE", false);
        settings.putInt("DATE_FORMAT_POSITION", 3); // yyyy-MM-dd, shown as MM-dd
        Configuration configuration = Configuration.fromBundle(settings);

        // Nine formats are offered with the year hidden. Saved position 3 still selects an entry
        // ending in (MM-dd), and toBundle writes back 3.
        assertEquals(9, configuration.getDateFormats().size());
        assertTrue(configuration.getDateFormats().get(configuration.getDateFormatPosition()).endsWith("(MM-dd)"));
        assertEquals(3, configuration.toBundle().getInt("DATE_FORMAT_POSITION"));
    }
}
