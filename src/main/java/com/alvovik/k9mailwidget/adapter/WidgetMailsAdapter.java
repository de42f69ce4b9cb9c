/*
 * Serves the rows of one widget's mail list. onDataSetChanged reloads the widget's configuration
 * and inbox into mMails, and getCount, getViewAt and getItemId then read that snapshot. Each row
 * gets theme-dependent colors, fields shown or hidden per setting, and an account dot bitmap. It
 * also gets a fill-in intent that completes the list-wide template built by getItemFillInIntent
 * with a null mail.
 */
package com.alvovik.k9mailwidget.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.content.ContextCompat;

import com.alvovik.k9mailwidget.AppConfig;
import com.alvovik.k9mailwidget.AppController;
import com.alvovik.k9mailwidget.LaunchingService;
import com.alvovik.k9mailwidget.R;
import com.alvovik.k9mailwidget.model.Configuration;
import com.alvovik.k9mailwidget.model.DateFormat;
import com.alvovik.k9mailwidget.model.Mail;
import com.alvovik.k9mailwidget.repository.Repository;
import com.alvovik.k9mailwidget.utils.Utils;
import com.alvovik.k9mailwidget.widget.MailWidgetProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Rows of a widget's mail list, one for each mail of its inbox.
 */
public class WidgetMailsAdapter implements RemoteViewsService.RemoteViewsFactory {

    private final Context mContext;
    private final int mWidgetId;
    /**
     * Set only by onDataSetChanged. getViewAt dereferences it, which holds because mMails is
     * non-empty only after a load that returned a configuration.
     */
    private Configuration mConfiguration;
    private List<Mail> mMails = new ArrayList<>();

    WidgetMailsAdapter(Context context, int widgetId) {
        mContext = context;
        mWidgetId = widgetId;
    }

    public static Intent getItemFillInIntent(Mail mail, int widgetId) {
        // A null mail gives the template intent for the whole list, aimed at LaunchingService with
        // the widget id as data. A real mail gives a bare intent whose contents are merged into
        // that template when the row is tapped.
        if (mail == null) {
            // the template of the list: the rows fill in the mail
            Intent intent = new Intent(AppController.getInstance(), LaunchingService.class);
            intent.setData(Uri.parse(String.valueOf(widgetId)));
            return intent;
        }

        Intent intent = new Intent();
        LaunchingService.fillIntentForMail(intent, mail, widgetId);
        return intent;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        mConfiguration = Configuration.load(mContext, mWidgetId, false);
        // A null configuration empties the list, so the widget shows no rows rather than the
        // previous mail.
        if (mConfiguration == null) {
            mMails = new ArrayList<>();
            return;
        }

        mMails = Repository.getInstance().getInbox(mConfiguration.getSelectedAccountId(),
                mConfiguration.isShowOnlyUnread(), true, null).getMails();
    }

    @Override
    public void onDestroy() {
        mMails = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mMails.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        Mail mail = mMails.get(position);
        boolean lightTheme = mConfiguration.getWidgetTheme() == Configuration.THEME_LIGHT;
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.widget_mail_item);

        int background;
        if (mail.isUnread()) {
            background = lightTheme ? R.color.unreadBackground : R.color.unreadBackground_dark;
        } else {
            background = lightTheme ? R.color.readBackground : R.color.readBackground_dark;
        }
        // Read and unread rows differ only in background color, which is applied through the
        // view's setBackgroundResource method by name.
        remoteViews.setInt(R.id.layoutItem, "setBackgroundResource", background);

        int textColor = ContextCompat.getColor(mContext, lightTheme ? R.color.headerTextColor :
                R.color.headerTextColor_dark);
        // The subject is always visible, while sender, date and preview follow their show
        // settings.
        setText(remoteViews, R.id.tvSubject, mail.getSubject(), true,
                mConfiguration.getSubjectTextSize(), textColor);
        setText(remoteViews, R.id.tvSender, mail.getSender(), mConfiguration.isShowSender(),
                mConfiguration.getSenderTextSize(), textColor);
        setText(remoteViews, R.id.tvDate, formatDate(mail.getReceiveTime(), mConfiguration),
                mConfiguration.isShowDate(), mConfiguration.getDateTextSize(), textColor);
        setText(remoteViews, R.id.tvPreview, mail.getPreview(), mConfiguration.isShowPreview(),
                mConfiguration.getPreviewTextSize(), textColor);

        // The account dot drawable is rendered to a bitmap at the accountDotSize dimension for the
        // RemoteViews.
        int imageSize = mContext.getResources().getDimensionPixelSize(R.dimen.accountDotSize);
        remoteViews.setImageViewBitmap(R.id.ivItemAccount, Utils.drawableToBitmap(
                Utils.getAccountDot(mail.getAccount(), imageSize)));

        remoteViews.setOnClickFillInIntent(R.id.layoutItem, getItemFillInIntent(mail, mWidgetId));
        return remoteViews;
    }

    private static void setText(RemoteViews remoteViews, int viewId, String text, boolean show,
                                int textSize, int textColor) {
        // A hidden field still gets its text and color, so toggling visibility alone is enough to
        // show it later.
        remoteViews.setViewVisibility(viewId, show ? View.VISIBLE : View.GONE);
        remoteViews.setTextViewText(viewId, text);
        remoteViews.setTextColor(viewId, textColor);
        // Text size is applied in sp units, and only when canSetFontSize allows it; otherwise the
        // layout's size stays.
        if (MailWidgetProvider.canSetFontSize()) {
            remoteViews.setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    // the time for today's mails, else the date in the chosen format
    private static String formatDate(long receiveTime, Configuration configuration) {
        // Both calendars use the default time zone, so "today" means the device's local day.
        Calendar today = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(receiveTime);

        boolean currentYear = today.get(Calendar.YEAR) == date.get(Calendar.YEAR);
        // Today means the same year and the same day-of-year. A mail from the same day last year
        // fails the year test and gets a date.
        if (currentYear && today.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
            return Utils.formatDate(date, configuration.isFormat24Hours() ? AppConfig.TIME_FORMAT_24 :
                    AppConfig.TIME_FORMAT_12);
        }

        DateFormat dateFormat = AppConfig.DATE_FORMATS[configuration.getRealDateFormatPosition()];
        // Example: with the year shown and hiding of the current year on, a mail from earlier this
        // year gets the short form and one from last year gets the normal form. With year display
        // off, every mail not from today is short.
        boolean shortFormat = !configuration.isShowYearInDate() ||
                (currentYear && configuration.isHideCurrentYearInDate());
        return Utils.formatDate(date, shortFormat ? dateFormat.getShort() : dateFormat.getNormal());
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the mails, and hasStableIds tells the host that an id keeps naming the
        // same row across reloads.
        return mMails.get(position).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
