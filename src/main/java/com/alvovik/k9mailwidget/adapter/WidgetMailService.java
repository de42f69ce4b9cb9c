package com.alvovik.k9mailwidget.adapter;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViewsService;

/**
 * Hands the launcher the rows of a widget's mail list.
 */
public class WidgetMailService extends RemoteViewsService {

    /**
     * Intents that differ only in extras compare equal, so without distinct data one widget could
     * be served another widget's factory.
     */
    public static Intent getServiceIntent(Context context, int widgetId) {
        Intent intent = new Intent(context, WidgetMailService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // the data makes the intent of each widget distinct
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        return intent;
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each widget gets its own factory, bound to the id from the extra. A missing id gives
        // INVALID_APPWIDGET_ID.
        return new WidgetMailsAdapter(getApplicationContext(),
                intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
    }
}
