/*
 * Holds the widget's fixed limits, defaults and date/time patterns, and checks whether the
 * supported mail app is installed and which permission name it declares. Both static lookups build
 * on the single package constant, so the install check and the permission string always refer to
 * the same package.
 */
package com.alvovik.k9mailwidget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alvovik.k9mailwidget.model.DateFormat;

import java.util.ArrayList;

public class AppConfig
{
    /**
     * Format pattern whose %1$s is replaced by a package name in getPermissionName(String).
     */
    private static final String PERMISSION_READ_MESSAGES = "%1$s.permission.READ_MESSAGES";

    public static final String PACKAGE_K9_NORMAL   = "com.fsck.k9";

    public static final int APP_TYPE_NORMAL = 612;

    public static final int MIN_TITLE_FONT_SIZE = 8;

    public static final int MAX_TITLE_FONT_SIZE = 24;

    public static final int MIN_FONT_SIZE = 8;

    public static final int MAX_FONT_SIZE = 16;

    public static final int MIN_NEW_MESSAGES = 10;

    public static final int MAX_NEW_MESSAGES = 100;

    /**
     * 180000 ms is three minutes.
     */
    public static final int CAN_SCROLL_AFTER_CLICK_MILLS = 180000;

    public static final int MIN_REFRESH_TIME = 1;

    public static final int MAX_REFRESH_HOURS = 12;

    public static final int MAX_REFRESH_MINUTES = 60;

    public static final int DEFAULT_REFRESH_TIME = 5;

    public static final int DEFAULT_SUBJECT_SIZE = 15;

    public static final int DEFAULT_HEADER_SIZE = 18;

    public static final int DEFAULT_SENDER_SIZE = 12;

    public static final int DEFAULT_DATE_SIZE = 12;

    public static final int DEFAULT_PREVIEW_SIZE = 12;

    public static final int DEFAULT_SELECTED_ITEM = 0;

    public static final int DOUBLE_CLICK_MILLIS = 500;

    /**
     * 12-hour pattern with an am/pm marker, so 14:05 renders as 02:05 PM in an English locale,
     * while TIME_FORMAT_24 gives 14:05.
     */
    public static final String TIME_FORMAT_12 = "hh:mm a";
    public static final String TIME_FORMAT_24 = "HH:mm";

    /**
     * Each entry pairs a full pattern with a shorter one, and every shorter pattern drops the
     * year.
     */
    public static final DateFormat[] DATE_FORMATS = {new DateFormat("MM/dd/yyyy", "MM/dd"),
                                                     new DateFormat("dd/MM/yyyy", "dd/MM"),
                                                     new DateFormat("yyyy/MM/dd", "MM/dd"),
                                                     new DateFormat("yyyy-MM-dd", "MM-dd"),
                                                     new DateFormat("MM-dd-yyyy", "MM-dd"),
                                                     new DateFormat("dd-MM-yyyy", "dd-MM"),
                                                     new DateFormat("dd.MM.yyy", "dd.MM."),
                                                     new DateFormat("dd-MMMM yyyy", "dd-MMMM"),
                                                     new DateFormat("MMMM-dd yyyy", "MMMM-dd"),
                                                     new DateFormat("MMM dd yyyy", "MMM dd"),
                                                     new DateFormat("dd MMM yyyy", "dd MMM")
    };

    /**
     * Returns the display labels of the installed supported apps: at most one entry, or an empty
     * list when the package is not installed.
     */
    public static ArrayList<String> getSupportedAppNames(Context context)
    {
        ArrayList<String> supportedAppList = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();

        ApplicationInfo k9PackageApp = null;
        // A missing package throws instead of returning null, so the exception is swallowed and
        // k9PackageApp stays null, which means not installed.
        try
        {
            k9PackageApp = packageManager.getApplicationInfo(PACKAGE_K9_NORMAL, 0);
        }
        catch(PackageManager.NameNotFoundException e)
        {
        }

        if(k9PackageApp != null)
        {
            supportedAppList.add(packageManager.getApplicationLabel(k9PackageApp).toString());
        }

        return supportedAppList;
    }

    public static String getPermissionName()
    {
        return getPermissionName(PACKAGE_K9_NORMAL);
    }

    /**
     * For example, package "com.fsck.k9" gives "com.fsck.k9.permission.READ_MESSAGES".
     */
    public static String getPermissionName(String packageName)
    {
        return String.format(PERMISSION_READ_MESSAGES, packageName);
    }
}
