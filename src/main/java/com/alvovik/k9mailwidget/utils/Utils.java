/*
 * Static helpers for the widget: reading typed columns from SQLite cursors, building round colored
 * account dots, turning a Bundle of primitives and strings into a ";"-separated string and back,
 * drawing drawables into bitmaps, asking for runtime permissions through ConfigActivity, and small
 * color, size and date helpers. The two bundle methods are a pair: primitiveBundleToString writes
 * type;key;value triples and stringToPrimitiveBundle reads them back three at a time, using the
 * type tags declared here. A triple comes back intact only when neither its key nor its value
 * contains ";". No mutable state is shared; only constants.
 */
package com.alvovik.k9mailwidget.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alvovik.k9mailwidget.activity.ConfigActivity;
import com.alvovik.k9mailwidget.fragment.PermissionExplainDialog;
import com.alvovik.k9mailwidget.model.Account;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils
{
    // Used for SQL cursors
    public static String getStringFromCursor(Cursor c, String column)
    {
        // The column position is looked up by name on every call, so callers need not know the
        // column order of the query.
        return c.getString(c.getColumnIndex(column));
    }

    public static int getIntFromCursor(Cursor c, String column)
    {
        return c.getInt(c.getColumnIndex(column));
    }

    public static long getLongFromCursor(Cursor c, String column)
    {
        return c.getLong(c.getColumnIndex(column));
    }

    /**
     * Only a stored value beginning with lowercase "t" reads as true: "true" and "t" give true,
     * while "True", "false" and "f" give false.
     */
    public static boolean getBooleanFromCursor(Cursor c, String column)
    {
        // SQlite doesn't store booleans, so I store them as strings and compare the first char, so f or F
        // are interpreted as false
        return c.getString(c.getColumnIndex(column)).startsWith("t");
    }

    // Get a colored dot (circle) with a given diameter
    public static Drawable getAccountDot(Account acc, int size)
    {
        // A corner radius of half the size turns the rectangle into a circle, e.g. size 20 gives
        // radius 10.
        GradientDrawable dot = new GradientDrawable();
        dot.setCornerRadius(size/2f);
        // A null account still gets a dot of the same size, but transparent, so layouts keep their
        // spacing; otherwise adding 0xFF000000 sets full alpha on a color stored without alpha
        // bits, e.g. 0x3366CC becomes 0xFF3366CC.
        if (acc == null) dot.setColor(Color.TRANSPARENT);
        else dot.setColor(acc.getColor() + 0xFF000000);
        dot.setSize(size,size);
        dot.setStroke(size/2,Color.TRANSPARENT); // Circular dot makes color larger, so i make
                                                 // the transparent border to adjust the size
        return dot;
    }

    // Convert a bundle to a string for widget control
    private static final String BUNDLE_DIVIDER = ";";
    /**
     * Each tag is the first field of a triple and is matched by whole-string equals in
     * putTypedObject, so "b" and "by" never collide; the tags must stay distinct.
     */
    private static final String TYPE_INT = "i", TYPE_LONG = "l", TYPE_BOOLEAN = "b",
                                TYPE_SHORT = "s", TYPE_BYTE = "by", TYPE_FLOAT = "f", TYPE_DOUBLE = "d",
                                TYPE_CHAR = "c", TYPE_STRING = "str";
    /**
     * A bundle {count=3 as int, name="a"} becomes "i;count;3;str;name;a", in keySet order. Any
     * value that isn't a boxed primitive or String, including null, makes objectToType throw
     * IllegalArgumentException.
     */
    public static String primitiveBundleToString(Bundle b)
    {
        String result = "";
        for (String key : b.keySet())
        {
            Object object = b.get(key);
            result += objectToType(object) + BUNDLE_DIVIDER + key
                    + BUNDLE_DIVIDER + object + BUNDLE_DIVIDER;
        }
        // The empty check avoids substring(0, -1) when the bundle has no keys, so an empty bundle
        // yields "".
        return result.isEmpty() ? result : result.substring(0, result.length() - 1); // Remove last divider
    }

    // Convert the string constructed above, to a saved bundle
    public static Bundle stringToPrimitiveBundle(String str)
    {
        // With limit -1, "str;k;" splits to ["str","k",""], so an empty String value in the last
        // triple is not lost.
        String[] arr = str.split(";", -1); // keep empty values at the end
        Bundle b = new Bundle();
        // Three fields are consumed per pass; a trailing incomplete triple is ignored, and ""
        // (which splits to [""]) gives an empty bundle.
        for (int i = 0; i + 2 < arr.length;)
        {
            String type = arr[i++];
            String key = arr[i++];
            String obj = arr[i++];
            putTypedObject(b, key, obj, type);
        }
        return b;
    }

    //  These are private, used by the 2 methods above
    private static String objectToType(Object o)
    {
        String type = null;
        if (o instanceof Integer) type = TYPE_INT;
        else if (o instanceof Long) type = TYPE_LONG;
        else if (o instanceof Boolean) type = TYPE_BOOLEAN;
        else if (o instanceof Short) type = TYPE_SHORT;
        else if (o instanceof Byte) type = TYPE_BYTE;
        else if (o instanceof Float) type = TYPE_FLOAT;
        else if (o instanceof Double) type = TYPE_DOUBLE;
        else if (o instanceof Character) type = TYPE_CHAR;
        else if (o instanceof String) type = TYPE_STRING;
        else throw new IllegalArgumentException("Object must be primitive type or String");
        return type;
    }

    /**
     * An unknown tag is skipped without error; a "c" entry with an empty value throws
     * StringIndexOutOfBoundsException from charAt.
     */
    private static void putTypedObject(Bundle b, String key, String object, String type)
    {
        if (type.equals(TYPE_INT)) b.putInt(key, Integer.parseInt(object));
        else if (type.equals(TYPE_LONG)) b.putLong(key, Long.parseLong(object));
        else if (type.equals(TYPE_BOOLEAN)) b.putBoolean(key, Boolean.parseBoolean(object));
        else if (type.equals(TYPE_SHORT)) b.putShort(key, Short.parseShort(object));
        else if (type.equals(TYPE_BYTE)) b.putByte(key, Byte.parseByte(object));
        else if (type.equals(TYPE_FLOAT)) b.putFloat(key, Float.parseFloat(object));
        else if (type.equals(TYPE_DOUBLE)) b.putDouble(key, Double.parseDouble(object));
        else if (type.equals(TYPE_CHAR)) b.putChar(key, object.charAt(0));
        else if (type.equals(TYPE_STRING)) b.putString(key, object);
    }

    // Converts drawables to a bitmap
    public static Bitmap drawableToBitmap(Drawable drawable)
    {
        // A BitmapDrawable that already holds a bitmap returns that same bitmap object rather than
        // a new one.
        if (drawable instanceof BitmapDrawable)
        {
            BitmapDrawable bD = (BitmapDrawable) drawable;
            if (bD.getBitmap() != null) return bD.getBitmap();
        }

        Bitmap bitmap;

        // Handle drawables like vector drawables that may have 0 intrinsic dims
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0)
        {
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888
            );
        }
        else
        {
            // With no intrinsic size the drawable is rendered into a single pixel.
            bitmap = Bitmap.createBitmap(1,1,Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // The bounds are set to the bitmap size so the drawable fills it exactly.
        drawable.setBounds(0,0,canvas.getWidth(),canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns true only when the permission is already granted; otherwise it returns false, and
     * only when the context is a ConfigActivity does it show the rationale dialog or start the
     * asynchronous system request, whose result arrives later through the activity with
     * requestCode.
     */
    public static boolean hasPermission(Context c, String perm, boolean skipRationale, String rationale, int requestCode)
    {
        if (ContextCompat.checkSelfPermission(c,perm) == PackageManager.PERMISSION_GRANTED) return true;
        else
        {
            ConfigActivity activity = null;
            if (c instanceof ConfigActivity) activity = (ConfigActivity)c;
            if (activity == null) return false;
            if (!skipRationale && ActivityCompat.shouldShowRequestPermissionRationale(activity,perm))
            {
                activity.showDialog(PermissionExplainDialog.newInstance(perm,rationale));
            }
            else ActivityCompat.requestPermissions(activity,new String[] { perm },requestCode);
            return false;
        }
    }

    public static int getColor(Context c, int resId)
    {
        // Context.getColor exists from API 23 (M); older devices fall back to Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return c.getColor(resId);
        else return c.getResources().getColor(resId);
    }

    public static boolean equals(Object a, Object b)
    {
        // Null-safe equality: two nulls are equal, and a null never equals a non-null.
        if (a == null) return b == null;
        else return b != null && a.equals(b);
    }

    public static int spToPixels(float sp, Context c)
    {
        // The cast truncates, e.g. 7sp at a scaled density of 1.5 gives 10.5, returned as 10.
        return (int)(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, c.getResources().getDisplayMetrics())
        );
    }

    public static String formatDate(Calendar cal, String dateString)
    {
        // A new formatter is built on each call with the device's default locale, so month and day
        // names follow it.
        return new SimpleDateFormat(dateString, Locale.getDefault()).format(cal.getTime());
    }

    public static String formatDate(long timeInMillis, String dateString)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);
        return formatDate(cal,dateString);
    }

    /**
     * The list holds at most one entry, the "com.fsck.k9" package when installed, and is empty
     * otherwise.
     */
    public static java.util.List<PackageInfo> getSupportedApps(Context c)
    {
        java.util.List<PackageInfo> enabledPackages = new java.util.ArrayList<>();
        PackageManager pm = c.getPackageManager();
        PackageInfo packageInfo;
        try
        {
            packageInfo = pm.getPackageInfo("com.fsck.k9",0);
            enabledPackages.add(packageInfo);
        }
        catch (PackageManager.NameNotFoundException e) // Not the ideal solution as exceptions are heavy
        {
            // The corresponding app isn't installed, so we do nothing since we can't get the PackageInfo
        }
        return enabledPackages;
    }

    public static boolean isAppInstalled(Context c)
    {
        // True exactly when getSupportedApps found the "com.fsck.k9" package.
        java.util.List<PackageInfo> supportedApps = getSupportedApps(c);
        for (PackageInfo pi : supportedApps)
        {
            String name = pi.packageName;
            if (name.equals("com.fsck.k9")) return true;
        }
        return false;
    }
}
