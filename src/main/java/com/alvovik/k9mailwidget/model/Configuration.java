/*
 * Holds the settings of one mail widget, converts them to and from a Bundle, and stores them in
 * the app's shared preferences under a key built from the widget id. Settings come in through
 * fromBundle, which load uses, or through the nested Builder, and both feed the single private
 * constructor. That constructor also asks the repository for the account list and stays in a
 * loading state until onLoadingComplete fills it in. The bindable getters and setters back
 * data-bound views, and several selection setters ignore their first call. Date formats are chosen
 * by position in a displayed list that drops duplicate short patterns when the year is hidden, so
 * positions are mapped between that list and AppConfig.DATE_FORMATS on load and in toBundle.
 */
package com.alvovik.k9mailwidget.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.alvovik.k9mailwidget.AppConfig;
import com.alvovik.k9mailwidget.AppController;
import com.alvovik.k9mailwidget.BR;
import com.alvovik.k9mailwidget.R;
import com.alvovik.k9mailwidget.repository.Repository;
import com.alvovik.k9mailwidget.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Configuration extends BaseObservable implements Repository.OnLoadingCompletedListener {

    /**
     * Theme ids stored in the bundle; getThemePosition and setThemePosition map them to list
     * positions 0 and 1 of getThemes.
     */
    public static final int THEME_LIGHT = 465;
    public static final int THEME_DARK = 418;
    /**
     * These three values are also the positions of the entries in getTimeItems, which adds them in
     * the order automatic, minutes, hours. A selected position can therefore be compared directly
     * with MINUTES.
     */
    public static final int AUTOMATIC = 0;
    public static final int MINUTES = 1;
    public static final int HOURS = 2;
    private static final String KEY_SELECTED_ACCOUNT_ID = "SELECTED_ACCOUNT_ID";
    private static final String KEY_SELECTED_TIME_ITEM = "SELECTED_TIME_ITEM";
    private static final String KEY_REFRESH_TIME = "REFRESH_TIME";
    private static final String KEY_HEADER_SIZE = "HEADER_SIZE";
    private static final String KEY_PREVIEW_SIZE = "PREVIEW_SIZE";
    private static final String KEY_SUBJECT_SIZE = "SUBJECT_SIZE";
    private static final String KEY_SENDER_SIZE = "SENDER_SIZE";
    private static final String KEY_DATE_SIZE = "DATE_SIZE";
    private static final String KEY_SHOW_INBOX_NAME = "SHOW_INBOX_NAME";
    private static final String KEY_SHOW_REFRESH_BUTTON = "SHOW_REFRESH_BUTTON";
    private static final String KEY_SHOW_UNREAD_COUNT = "SHOW_UNREAD_COUNT";
    private static final String KEY_SHOW_WRITE_MAIL_BUTTON = "SHOW_WRITE_MAIL_BUTTON";
    private static final String KEY_SHOW_PREVIEW = "SHOW_PREVIEW";
    private static final String KEY_SHOW_DATE = "SHOW_DATE";
    private static final String KEY_SHOW_SENDER = "SHOW_SENDER";
    private static final String KEY_SHOW_SETTINGS_BUTTON = "SHOW_SETTINGS_BUTTON";
    private static final String KEY_SHOW_YEAR_IN_DATE = "SHOW_YEAR_IN_DATE";
    private static final String KEY_HIDE_CURRENT_YEAR_IN_DATE = "HIDE_CURRENT_YEAR_IN_DATE";
    private static final String KEY_DATE_FORMAT_POSITION = "DATE_FORMAT_POSITION";
    private static final String KEY_FORMAT_24_HOURS = "FORMAT_24_HOURS";
    private static final String KEY_APP_TYPE = "APP_TYPE";
    /**
     * Account id that means every account. setAccounts and setSelectedAccountPosition tie it to
     * position 0 of mAccounts, which holds null in that slot.
     */
    public static final int ALL_ACCOUNTS = -1;
    /**
     * Prefix of the preferences key. The widget id is appended, so widget 42 is stored under
     * "WIDGET_ID_42".
     */
    private static final String KEY_WIDGET_ID_ = "WIDGET_ID_";
    private static final String KEY_SHOW_UNREAD_MESSAGES = "SHOW_UNREAD_MESSAGES";
    private static final String KEY_WIDGET_THEME = "WIDGET_THEME";
    /**
     * Time this instance was created or last saved. isValid compares it with sUpdateTime.
     */
    public long mUpdateTime;
    private long mSelectedAccountId;
    private int mSelectedTimeItem;
    private DefaultValueSettings mRefreshTimeSettings;
    private boolean mShowInboxName;
    private boolean mShowSender;
    private boolean mShowRefreshButton;
    private boolean mShowUnreadCount;
    private boolean mShowSettingsButton;
    private boolean mShowWriteMailButton;
    private boolean mShowPreview;
    private boolean mShowDate;
    private DefaultValueSettings mHeaderSizeSettings;
    private DefaultValueSettings mPreviewSizeSettings;
    private DefaultValueSettings mSubjectSizeSettings;
    private DefaultValueSettings mSenderSizeSettings;
    private DefaultValueSettings mDateSizeSettings;
    private List<String> mTimeItems;
    private int mWidgetTheme;
    private List<String> mThemes;
    private Repository mRepository;
    private boolean mLoading;
    private List<Account> mAccounts;
    /**
     * One-shot flags for setThemePosition, setSelectedAccountPosition, setSelectedTimeItem and
     * setDateFormatPosition. Each starts false in the constructor, and while it is false the
     * matching setter drops the incoming value.
     */
    private boolean mThemeSkipped;
    private boolean mAccountPositionSkipped;
    private boolean mTimeItemPositionSkipped;
    /**
     * Index into mAccounts, where index 0 is the all-accounts entry, so a real account sits one
     * place after its index in the repository list.
     */
    private int mSelectedAccountPosition;
    private boolean mShowYearInDate;
    private boolean mHideCurrentYearInDate;
    private boolean mFormat24Hours;
    private boolean mDateFormatSkipped;
    private List<String> mDateFormats;
    /**
     * Index into the displayed list from getDateFormats. When the year is hidden, this list can be
     * shorter than AppConfig.DATE_FORMATS.
     */
    private int mDateFormatPosition;
    /**
     * Index into AppConfig.DATE_FORMATS as loaded. Later selections change only
     * mDateFormatPosition, and toBundle derives the stored index again from that.
     */
    private int mRealDateFormatPosition;
    private boolean mShowOnlyUnread;
    /**
     * Time of the most recent save in this process, shared by all instances. It stays 0 until the
     * first save.
     */
    public static long sUpdateTime;

    /**
     * Receives all values already resolved, either from bundle defaults or from Builder defaults.
     * Field order matters in two places: the account id must be set before setAccounts runs, and
     * the date format lists need mShowYearInDate and mDateFormatPosition set before the mapping at
     * the end.
     */
    private Configuration(long selectedAccountId, int selectedTimeItem, int refreshTime, int headerSize, int previewSize, int subjectSize,
                          int senderSize, int dateSize, boolean showInboxName, boolean showRefreshButton, boolean showUnreadCount,
                          boolean showWriteMailButton, boolean showSettingsButton, boolean showPreview, boolean showDate, boolean showSender,
                          boolean showYearInDate, boolean hideCurrentYearInDate, int realDateFormatPosition,
                          boolean format24Hours, boolean showOnlyUnread, int widgetTheme) {
        mUpdateTime = System.currentTimeMillis();
        mShowOnlyUnread = showOnlyUnread;
        mWidgetTheme = widgetTheme;
        Context context = AppController.getInstance();
        // Assigned before the repository call because setAccounts compares each account id with
        // this field to find the selected position.
        mSelectedAccountId = selectedAccountId;
        // When this check fails, no repository is used, so mAccounts stays null, mLoading stays
        // false, and getSelectedAccountPosition reports 0.
        if (Utils.isAppInstalled(context)) {
            mRepository = Repository.getInstance();
            // This object is passed as the load listener. A null result is treated as still
            // loading, and onLoadingComplete asks again later.
            List<Account> accounts = mRepository.getAccounts(this);
            if (accounts == null) {
                mLoading = true;
                notifyPropertyChanged(BR.loading);
            } else setAccounts(accounts);
        }
        mSelectedTimeItem = selectedTimeItem;
        mHeaderSizeSettings = new DefaultValueSettings(context.getString(R.string.header_size), AppConfig.MIN_TITLE_FONT_SIZE, AppConfig.MAX_TITLE_FONT_SIZE, headerSize);
        // The upper limit depends on the unit. MINUTES uses the minute maximum, while HOURS and
        // AUTOMATIC both use the hour maximum, the same rule that setSelectedTimeItem applies when
        // the unit changes.
        mRefreshTimeSettings = new DefaultValueSettings(context.getString(R.string.refresh_time), AppConfig.MIN_REFRESH_TIME,
                selectedTimeItem == MINUTES ? AppConfig.MAX_REFRESH_MINUTES : AppConfig.MAX_REFRESH_HOURS, refreshTime);
        mPreviewSizeSettings = new DefaultValueSettings(context.getString(R.string.preview_size), AppConfig.MIN_FONT_SIZE, AppConfig.MAX_FONT_SIZE, previewSize);
        mSubjectSizeSettings = new DefaultValueSettings(context.getString(R.string.subject_size), AppConfig.MIN_FONT_SIZE, AppConfig.MAX_FONT_SIZE, subjectSize);
        mSenderSizeSettings = new DefaultValueSettings(context.getString(R.string.sender_size), AppConfig.MIN_FONT_SIZE, AppConfig.MAX_FONT_SIZE, senderSize);
        mDateSizeSettings = new DefaultValueSettings(context.getString(R.string.date_size), AppConfig.MIN_FONT_SIZE, AppConfig.MAX_FONT_SIZE, dateSize);
        mShowInboxName = showInboxName;
        mShowRefreshButton = showRefreshButton;
        mShowUnreadCount = showUnreadCount;
        mShowWriteMailButton = showWriteMailButton;
        mShowSettingsButton = showSettingsButton;
        mShowPreview = showPreview;
        mShowDate = showDate;
        mShowSender = showSender;
        mThemeSkipped = false;
        mDateFormatSkipped = false;
        mTimeItemPositionSkipped = false;
        mAccountPositionSkipped = false;
        mShowYearInDate = showYearInDate;
        mHideCurrentYearInDate = hideCurrentYearInDate;
        mRealDateFormatPosition = realDateFormatPosition;
        // Both start equal. When the year is shown, the displayed list has one entry per
        // AppConfig.DATE_FORMATS entry, so no mapping is needed.
        mDateFormatPosition = realDateFormatPosition;
        mFormat24Hours = format24Hours;
        createThemes(context);
        if (!showYearInDate) {
            // Short formats are deduplicated, so map the stored index to its position in the visible list
            getDateFormats();
            // Example: if entries 0 and 1 share a short pattern and the stored index is 2, the
            // displayed list holds that shared item at 0 and entry 2 at 1, so the loop finds
            // position 1.
            DateFormat dateFormat = AppConfig.DATE_FORMATS[mDateFormatPosition];
            Calendar calendar = Calendar.getInstance();
            // Stops at the first equal item. If nothing matches, the stored index is left
            // unchanged as the displayed position.
            for (int i = 0; i < mDateFormats.size(); i++) {
                if (mDateFormats.get(i).equals(createFormatItem(dateFormat.getShort(), calendar))) {
                    mDateFormatPosition = i;
                    break;
                }
            }
        }
    }

    public DefaultValueSettings getRefreshTimeSettings() {
        return mRefreshTimeSettings;
    }

    public DefaultValueSettings getHeaderSizeSettings() {
        return mHeaderSizeSettings;
    }

    public DefaultValueSettings getPreviewSizeSettings() {
        return mPreviewSizeSettings;
    }

    public DefaultValueSettings getSubjectSizeSettings() {
        return mSubjectSizeSettings;
    }

    public DefaultValueSettings getSenderSizeSettings() {
        return mSenderSizeSettings;
    }

    public DefaultValueSettings getDateSizeSettings() {
        return mDateSizeSettings;
    }

    @Bindable
    public boolean isShowInboxName() {
        return mShowInboxName;
    }

    public void setShowInboxName(boolean showInboxName) {
        mShowInboxName = showInboxName;
        notifyPropertyChanged(BR.showInboxName);
    }

    @Bindable
    public boolean isShowRefreshButton() {
        return mShowRefreshButton;
    }

    public void setShowRefreshButton(boolean showRefreshButton) {
        mShowRefreshButton = showRefreshButton;
        notifyPropertyChanged(BR.showRefreshButton);
    }

    @Bindable
    public boolean isShowUnreadCount() {
        return mShowUnreadCount;
    }

    public void setShowUnreadCount(boolean showUnreadCount) {
        mShowUnreadCount = showUnreadCount;
        notifyPropertyChanged(BR.showUnreadCount);
    }

    @Bindable
    public boolean isShowSettingsButton() {
        return mShowSettingsButton;
    }

    public void setShowSettingsButton(boolean showSettingsButton) {
        mShowSettingsButton = showSettingsButton;
        notifyPropertyChanged(BR.showSettingsButton);
    }

    /**
     * Not bindable, and its setter sends no change notification, unlike the neighbouring display
     * switches.
     */
    public boolean isShowWriteMailButton() {
        return mShowWriteMailButton;
    }

    public void setShowWriteMailButton(boolean showWriteMailButton) {
        mShowWriteMailButton = showWriteMailButton;
    }

    @Bindable
    public boolean isShowPreview() {
        return mShowPreview;
    }

    public void setShowPreview(boolean showPreview) {
        mShowPreview = showPreview;
        notifyPropertyChanged(BR.showPreview);
    }

    @Bindable
    public boolean isShowDate() {
        return mShowDate;
    }

    public void setShowDate(boolean showDate) {
        mShowDate = showDate;
        notifyPropertyChanged(BR.showDate);
    }

    @Bindable
    public boolean isShowSender() {
        return mShowSender;
    }

    public void setShowSender(boolean showSender) {
        mShowSender = showSender;
        notifyPropertyChanged(BR.showSender);
    }

    public int getPreviewTextSize() {
        return mPreviewSizeSettings.getIntegerValue();
    }

    @Bindable
    public int getSelectedTimeItem() {
        return mSelectedTimeItem;
    }

    public void setSelectedTimeItem(int selectedTimeItem) {
        // The first call comes from the binding's initial selection and is ignored
        if (!mTimeItemPositionSkipped) {
            mTimeItemPositionSkipped = true;
            notifyPropertyChanged(BR.selectedTimeItem);
            return;
        }
        // Reselecting the same unit leaves the refresh limit and listeners untouched.
        if (mSelectedTimeItem == selectedTimeItem) return;
        // Only the limit changes, and the current refresh value is not clamped. A value that is
        // now out of range shows up through validateRefreshTime.
        mRefreshTimeSettings.setMax(selectedTimeItem == MINUTES ? AppConfig.MAX_REFRESH_MINUTES : AppConfig.MAX_REFRESH_HOURS);
        mSelectedTimeItem = selectedTimeItem;
        notifyPropertyChanged(BR.selectedTimeItem);
    }

    public int getWidgetTheme() {
        return mWidgetTheme;
    }

    public int getRealDateFormatPosition() {
        return mRealDateFormatPosition;
    }

    @Bindable
    public List<String> getTimeItems() {
        // Built once, lazily, from string resources. The order must match AUTOMATIC, MINUTES and
        // HOURS.
        if (mTimeItems == null) {
            mTimeItems = new ArrayList<>(3);
            Resources resources = AppController.getInstance().getResources();
            mTimeItems.add(resources.getString(R.string.automatic));
            mTimeItems.add(resources.getString(R.string.minutes));
            mTimeItems.add(resources.getString(R.string.hours));
        }
        return mTimeItems;
    }

    @Bindable
    public int getThemePosition() {
        // Any theme other than THEME_LIGHT reports position 1.
        return mWidgetTheme == THEME_LIGHT ? 0 : 1;
    }

    @Bindable
    public void setThemePosition(int position) {
        // Ignores the binding's first call and notifies listeners so the view shows the stored
        // theme.
        if (!mThemeSkipped) {
            mThemeSkipped = true;
            notifyPropertyChanged(BR.themePosition);
            return;
        }
        // Only positions 0 and 1 exist, matching the two entries built in createThemes. Any other
        // value throws IndexOutOfBoundsException and leaves the theme unchanged.
        switch (position) {
            case 0:
                mWidgetTheme = THEME_LIGHT;
                break;
            case 1:
                mWidgetTheme = THEME_DARK;
                break;
            default:
                throw new IndexOutOfBoundsException();
        }
    }

    @Bindable
    public boolean isLoading() {
        return mLoading;
    }

    @Bindable
    public List<Account> getAccounts() {
        return mAccounts;
    }

    @Bindable
    public int getSelectedAccountPosition() {
        // Reports the all-accounts position while accounts are not loaded, so a bound selection
        // does not point past an empty list.
        if (mAccounts == null) return 0;
        return mSelectedAccountPosition;
    }

    public void setSelectedAccountPosition(int position) {
        // The first call from the binding is dropped, and the notification pushes the position
        // found in setAccounts back to the view.
        if (!mAccountPositionSkipped) {
            mAccountPositionSkipped = true;
            notifyPropertyChanged(BR.selectedAccountPosition);
            return;
        }
        mSelectedAccountPosition = position;
        // Position 0 is the null placeholder added in setAccounts, so it maps to ALL_ACCOUNTS
        // rather than to an account.
        if (position == 0) {
            mSelectedAccountId = ALL_ACCOUNTS;
        } else {
            // Requires mAccounts to be loaded. The position counts the placeholder, so position 2
            // is the second account from the repository.
            mSelectedAccountId = mAccounts.get(position).getId();
        }
    }

    @Bindable
    public boolean isShowYearInDate() {
        return mShowYearInDate;
    }

    public void setShowYearInDate(boolean showYearInDate) {
        // Returning early keeps the current list and selection when the value does not change.
        if (showYearInDate == mShowYearInDate) return;
        mShowYearInDate = showYearInDate;
        // The list is dropped so the next getDateFormats rebuilds it in the other mode. The
        // position resets to 0 because indices of the full list and the deduplicated list do not
        // line up.
        mDateFormats = null;
        mDateFormatPosition = 0;
        // Position is notified before the list, and the flag last, so listeners see the reset
        // index together with the rebuilt list.
        notifyPropertyChanged(BR.dateFormatPosition);
        notifyPropertyChanged(BR.dateFormats);
        notifyPropertyChanged(BR.showYearInDate);
    }

    public boolean isHideCurrentYearInDate() {
        return mHideCurrentYearInDate;
    }

    public void setHideCurrentYearInDate(boolean hideCurrentYearInDate) {
        mHideCurrentYearInDate = hideCurrentYearInDate;
    }

    public boolean isFormat24Hours() {
        return mFormat24Hours;
    }

    public void setFormat24Hours(boolean format24Hours) {
        mFormat24Hours = format24Hours;
    }

    @Bindable
    public int getDateFormatPosition() {
        return mDateFormatPosition;
    }

    public void setDateFormatPosition(int dateFormatPosition) {
        // Drops the binding's first call and notifies listeners so the view shows the position
        // mapped in the constructor.
        if (!mDateFormatSkipped) {
            mDateFormatSkipped = true;
            notifyPropertyChanged(BR.dateFormatPosition);
            return;
        }
        // Only the displayed index is stored here. toBundle converts it to an
        // AppConfig.DATE_FORMATS index when saving.
        mDateFormatPosition = dateFormatPosition;
    }

    @Bindable
    public List<String> getDateFormats() {
        // Built lazily and cached. setShowYearInDate clears the cache when the mode changes.
        if (mDateFormats == null) {
            // One shared Calendar means every item shows the same sample moment.
            mDateFormats = new ArrayList<>(AppConfig.DATE_FORMATS.length);
            Calendar calendar = Calendar.getInstance();
            for (DateFormat dateFormat : AppConfig.DATE_FORMATS) {
                // With the year shown, each format adds its normal pattern, so the displayed index
                // equals the stored index.
                if (mShowYearInDate) {
                    mDateFormats.add(createFormatItem(dateFormat.getNormal(), calendar));
                } else {
                    String value = createFormatItem(dateFormat.getShort(), calendar);
                    // With the year hidden, formats whose short item is already present are
                    // skipped, keeping the first occurrence. This is why stored and displayed
                    // positions can differ.
                    if (!mDateFormats.contains(value)) mDateFormats.add(value);
                }
            }
        }
        return mDateFormats;
    }

    @Bindable
    public List<String> getThemes() {
        return mThemes;
    }

    public void createThemes(Context context) {
        mThemes = new ArrayList<>();
        mThemes.add(context.getString(R.string.light));
        mThemes.add(context.getString(R.string.dark));
    }

    public String createFormatItem(String pattern, Calendar calendar) {
        // Produces the current date formatted with the pattern, then the pattern in parentheses.
        // Items are compared by this whole string, sample included, when positions are mapped.
        return Utils.formatDate(calendar, pattern) + " (" + pattern + ")";
    }

    @Bindable
    public boolean isShowOnlyUnread() {
        return mShowOnlyUnread;
    }

    public void setShowOnlyUnread(boolean showOnlyUnread) {
        mShowOnlyUnread = showOnlyUnread;
    }

    public int[] validateRefreshTime() {
        return validateValueSettings(mRefreshTimeSettings);
    }

    public int[] validateHeaderSize() {
        return validateValueSettings(mHeaderSizeSettings);
    }

    public int[] validatePreviewSize() {
        return validateValueSettings(mPreviewSizeSettings);
    }

    public int[] validateSubjectSize() {
        return validateValueSettings(mSubjectSizeSettings);
    }

    public int[] validateSenderSize() {
        return validateValueSettings(mSenderSizeSettings);
    }

    public int[] validateDateSize() {
        return validateValueSettings(mDateSizeSettings);
    }

    /**
     * Returns null when validate() accepts the value, and otherwise returns the allowed range as
     * {min, max} so the caller can report it.
     */
    private int[] validateValueSettings(DefaultValueSettings defaultValueSettings) {
        if (defaultValueSettings.validate()) return null;
        return new int[]{defaultValueSettings.getMin(), defaultValueSettings.getMax()};
    }

    private void setAccounts(List<Account> accounts) {
        // Sized one larger than the repository list to hold the null all-accounts placeholder at
        // index 0.
        mAccounts = new ArrayList<>(accounts.size() + 1);
        // Position 0 stands for all accounts
        mAccounts.add(null);
        for (int i = 0; i < accounts.size(); i++) {
            Account account = accounts.get(i);
            mAccounts.add(account);
            // Stores i + 1 because of the placeholder. With accounts of ids 5 and 9 and selected
            // id 9, the position becomes 2. If no id matches, the previous position is kept.
            if (account.getId() == mSelectedAccountId) mSelectedAccountPosition = i + 1;
        }
        // Forces position 0 for the all-accounts id regardless of what the loop found.
        if (mSelectedAccountId == ALL_ACCOUNTS) mSelectedAccountPosition = 0;
    }

    public long getRefreshTimeInMillis() {
        // MINUTES multiplies by 60,000 ms, while HOURS and AUTOMATIC both use 3,600,000 ms. A
        // value of 15 in minutes gives 900,000 ms, and 2 in hours gives 7,200,000 ms.
        int multiply = mSelectedTimeItem == MINUTES ? 60 * 1000 : 60 * 60 * 1000;
        // The product is computed in int before it is widened to the long return type.
        return mRefreshTimeSettings.getIntegerValue() * multiply;
    }

    public static Configuration fromBundle(Bundle bundle) {
        // Each missing key falls back to the same default that Builder uses, so fromBundle on an
        // empty bundle and a fresh Builder give equal settings.
        long selectedAccountId = bundle.getLong(KEY_SELECTED_ACCOUNT_ID, ALL_ACCOUNTS);
        int selectedTimeItem = bundle.getInt(KEY_SELECTED_TIME_ITEM, AUTOMATIC);
        int refreshTime = bundle.getInt(KEY_REFRESH_TIME, AppConfig.DEFAULT_REFRESH_TIME);
        int headerSize = bundle.getInt(KEY_HEADER_SIZE, AppConfig.DEFAULT_HEADER_SIZE);
        int previewSize = bundle.getInt(KEY_PREVIEW_SIZE, AppConfig.DEFAULT_PREVIEW_SIZE);
        int subjectSize = bundle.getInt(KEY_SUBJECT_SIZE, AppConfig.DEFAULT_SUBJECT_SIZE);
        int senderSize = bundle.getInt(KEY_SENDER_SIZE, AppConfig.DEFAULT_SENDER_SIZE);
        int dateSize = bundle.getInt(KEY_DATE_SIZE, AppConfig.DEFAULT_DATE_SIZE);
        boolean showInboxName = bundle.getBoolean(KEY_SHOW_INBOX_NAME, true);
        boolean showRefreshButton = bundle.getBoolean(KEY_SHOW_REFRESH_BUTTON, true);
        boolean showUnreadCount = bundle.getBoolean(KEY_SHOW_UNREAD_COUNT, true);
        boolean showWriteMailButton = bundle.getBoolean(KEY_SHOW_WRITE_MAIL_BUTTON, true);
        boolean showPreview = bundle.getBoolean(KEY_SHOW_PREVIEW, true);
        boolean showDate = bundle.getBoolean(KEY_SHOW_DATE, true);
        boolean showSender = bundle.getBoolean(KEY_SHOW_SENDER, true);
        boolean showSettingsButton = bundle.getBoolean(KEY_SHOW_SETTINGS_BUTTON, true);
        boolean showYearInDate = bundle.getBoolean(KEY_SHOW_YEAR_IN_DATE, true);
        boolean hideCurrentYearInDate = bundle.getBoolean(KEY_HIDE_CURRENT_YEAR_IN_DATE, true);
        // This is an index into AppConfig.DATE_FORMATS, not into the displayed list. The
        // constructor maps it.
        int dateFormatPosition = bundle.getInt(KEY_DATE_FORMAT_POSITION, 0);
        boolean format24Hours = bundle.getBoolean(KEY_FORMAT_24_HOURS, true);
        boolean showOnlyUnread = bundle.getBoolean(KEY_SHOW_UNREAD_MESSAGES, false);
        int widgetTheme = bundle.getInt(KEY_WIDGET_THEME, Configuration.THEME_LIGHT);
        return new Configuration(selectedAccountId, selectedTimeItem, refreshTime, headerSize, previewSize, subjectSize, senderSize, dateSize, showInboxName,
                showRefreshButton, showUnreadCount, showWriteMailButton, showSettingsButton, showPreview, showDate, showSender, showYearInDate,
                hideCurrentYearInDate, dateFormatPosition, format24Hours, showOnlyUnread, widgetTheme);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Converts the displayed index back to an index into AppConfig.DATE_FORMATS, so the stored
        // value keeps the same meaning in both modes.
        int dateFormatPosition = 0;
        // With the year hidden, mDateFormats must already be built, which the constructor and
        // getDateFormats do. The first DATE_FORMATS entry with an equal short item is taken, so
        // when entries 0 and 1 share a short pattern, a stored 1 is saved back as 0.
        if (!mShowYearInDate) {
            Calendar calendar = Calendar.getInstance();
            for (int i = 0; i < AppConfig.DATE_FORMATS.length; i++) {
                if (createFormatItem(AppConfig.DATE_FORMATS[i].getShort(), calendar).equals(mDateFormats.get(mDateFormatPosition))) {
                    dateFormatPosition = i;
                    break;
                }
            }
        } else {
            // With the year shown, the displayed and stored indices are the same.
            dateFormatPosition = mDateFormatPosition;
        }
        bundle.putLong(KEY_SELECTED_ACCOUNT_ID, mSelectedAccountId);
        bundle.putInt(KEY_SELECTED_TIME_ITEM, mSelectedTimeItem);
        bundle.putInt(KEY_REFRESH_TIME, mRefreshTimeSettings.getIntegerValue());
        bundle.putInt(KEY_HEADER_SIZE, mHeaderSizeSettings.getIntegerValue());
        bundle.putInt(KEY_PREVIEW_SIZE, mPreviewSizeSettings.getIntegerValue());
        bundle.putInt(KEY_SUBJECT_SIZE, mSubjectSizeSettings.getIntegerValue());
        bundle.putInt(KEY_SENDER_SIZE, mSenderSizeSettings.getIntegerValue());
        bundle.putInt(KEY_DATE_SIZE, mDateSizeSettings.getIntegerValue());
        bundle.putBoolean(KEY_SHOW_INBOX_NAME, mShowInboxName);
        bundle.putBoolean(KEY_SHOW_REFRESH_BUTTON, mShowRefreshButton);
        bundle.putBoolean(KEY_SHOW_UNREAD_COUNT, mShowUnreadCount);
        bundle.putBoolean(KEY_SHOW_WRITE_MAIL_BUTTON, mShowWriteMailButton);
        bundle.putBoolean(KEY_SHOW_SETTINGS_BUTTON, mShowSettingsButton);
        bundle.putBoolean(KEY_SHOW_PREVIEW, mShowPreview);
        bundle.putBoolean(KEY_SHOW_DATE, mShowDate);
        bundle.putBoolean(KEY_SHOW_SENDER, mShowSender);
        bundle.putBoolean(KEY_SHOW_YEAR_IN_DATE, mShowYearInDate);
        bundle.putBoolean(KEY_HIDE_CURRENT_YEAR_IN_DATE, mHideCurrentYearInDate);
        bundle.putInt(KEY_DATE_FORMAT_POSITION, dateFormatPosition);
        bundle.putBoolean(KEY_FORMAT_24_HOURS, mFormat24Hours);
        bundle.putBoolean(KEY_SHOW_UNREAD_MESSAGES, mShowOnlyUnread);
        bundle.putInt(KEY_WIDGET_THEME, mWidgetTheme);
        return bundle;
    }

    public int getAppType() {
        return AppConfig.APP_TYPE_NORMAL;
    }

    public void setAppType(int position) {

    }

    public long getSelectedAccountId() {
        return mSelectedAccountId;
    }

    public int getSubjectTextSize() {
        return mSubjectSizeSettings.getIntegerValue();
    }

    public int getDateTextSize() {
        return mDateSizeSettings.getIntegerValue();
    }

    public int getSenderTextSize() {
        return mSenderSizeSettings.getIntegerValue();
    }

    public int getTitleTextSize() {
        return mHeaderSizeSettings.getIntegerValue();
    }

    @Override
    public void onLoadingComplete() {
        List<Account> accounts = mRepository.getAccounts(this);
        if (accounts == null) return;
        setAccounts(accounts);
        mLoading = false;
        // Notifies all properties at once because the accounts, the selected position and the
        // loading flag all change together.
        notifyPropertyChanged(BR._all);
    }

    public static int getSelectedAppTypePosition(int pos, Context context) {
        return 0;
    }

    public boolean isValid() {
        // True only after some save in this process has set sUpdateTime, and only when this
        // instance's time is later. A save at 1000 sets both times to 1000, giving false, while an
        // instance created at 1500 gives true.
        return sUpdateTime != 0 && sUpdateTime < mUpdateTime;
    }

    /**
     * Starts from the same defaults that fromBundle uses for missing keys, and build passes the
     * values to the private constructor in its argument order.
     */
    public static class Builder {
        private long mSelectedAccountId;
        private int mRefreshTime;
        private int mTimeItem;
        private int mHeaderSize;
        private int mPreviewSize;
        private int mSubjectSize;
        private int mSenderSize;
        private int mDateSize;
        private int mWidgetTheme;
        private boolean mFormat24Hours;
        private boolean mHideCurrentYearInDate;
        private boolean mShowYearInDate;
        private boolean mShowSettingsButton;
        private boolean mShowSender;
        private boolean mShowDate;
        private boolean mShowPreview;
        private boolean mShowWriteMailButton;
        private boolean mShowUnreadCount;
        private boolean mShowRefreshButton;
        private boolean mShowInboxName;
        private int mDateFormatPosition;
        private boolean mShowOnlyUnread;

        public Builder() {
            mSelectedAccountId = ALL_ACCOUNTS;
            mRefreshTime = AppConfig.DEFAULT_REFRESH_TIME;
            mTimeItem = AUTOMATIC;
            mHeaderSize = AppConfig.DEFAULT_HEADER_SIZE;
            mPreviewSize = AppConfig.DEFAULT_PREVIEW_SIZE;
            mSubjectSize = AppConfig.DEFAULT_SUBJECT_SIZE;
            mSenderSize = AppConfig.DEFAULT_SENDER_SIZE;
            mDateSize = AppConfig.DEFAULT_DATE_SIZE;
            mWidgetTheme = THEME_LIGHT;
            mFormat24Hours = true;
            mHideCurrentYearInDate = true;
            mShowYearInDate = true;
            mShowSettingsButton = true;
            mShowSender = true;
            mShowDate = true;
            mShowPreview = true;
            mShowWriteMailButton = true;
            mShowUnreadCount = true;
            mShowRefreshButton = true;
            mShowInboxName = true;
            mDateFormatPosition = 0;
            mShowOnlyUnread = false;
        }

        public void setSelectedAccountId(long selectedAccountId) {
            mSelectedAccountId = selectedAccountId;
        }

        public void setRefreshTime(int refreshTime) {
            mRefreshTime = refreshTime;
        }

        public void setTimeItem(int timeItem) {
            mTimeItem = timeItem;
        }

        public void setHeaderSize(int headerSize) {
            mHeaderSize = headerSize;
        }

        public void setPreviewSize(int previewSize) {
            mPreviewSize = previewSize;
        }

        public void setSubjectSize(int subjectSize) {
            mSubjectSize = subjectSize;
        }

        public void setSenderSize(int senderSize) {
            mSenderSize = senderSize;
        }

        public void setDateSize(int dateSize) {
            mDateSize = dateSize;
        }

        public void setShowInboxName(boolean showInboxName) {
            mShowInboxName = showInboxName;
        }

        public void setShowRefreshButton(boolean showRefreshButton) {
            mShowRefreshButton = showRefreshButton;
        }

        public void setShowUnreadCount(boolean showUnreadCount) {
            mShowUnreadCount = showUnreadCount;
        }

        public void setShowWriteMailButton(boolean showWriteMailButton) {
            mShowWriteMailButton = showWriteMailButton;
        }

        public void setShowPreview(boolean showPreview) {
            mShowPreview = showPreview;
        }

        public void setShowDate(boolean showDate) {
            mShowDate = showDate;
        }

        public void setShowSender(boolean showSender) {
            mShowSender = showSender;
        }

        public void setShowSettingsButton(boolean showSettingsButton) {
            mShowSettingsButton = showSettingsButton;
        }

        public void setShowYearInDate(boolean showYearInDate) {
            mShowYearInDate = showYearInDate;
        }

        public void setHideCurrentYearInDate(boolean hideCurrentYearInDate) {
            mHideCurrentYearInDate = hideCurrentYearInDate;
        }

        public void setFormat24Hours(boolean format24Hours) {
            mFormat24Hours = format24Hours;
        }

        public void setDateFormatPosition(int dateFormatPosition) {
            mDateFormatPosition = dateFormatPosition;
        }

        public void setShowOnlyUnread(boolean showOnlyUnread) {
            mShowOnlyUnread = showOnlyUnread;
        }

        public Builder setAppType(int appType) {
            return this;
        }
        public Configuration build() {
            return new Configuration(mSelectedAccountId, mTimeItem, mRefreshTime, mHeaderSize, mPreviewSize, mSubjectSize, mSenderSize, mDateSize,
                    mShowInboxName, mShowRefreshButton, mShowUnreadCount, mShowWriteMailButton, mShowSettingsButton,
                    mShowPreview, mShowDate, mShowSender, mShowYearInDate, mHideCurrentYearInDate, mDateFormatPosition,
                    mFormat24Hours, mShowOnlyUnread, mWidgetTheme);
        }
    }

     public void save(Context context, int appWidgetId) {
         // Updates the instance and shared timestamps first, so isValid returns false for this
         // instance right after it saves.
         mUpdateTime = System.currentTimeMillis();
         sUpdateTime = mUpdateTime;
         // The bundle is flattened into one string so it fits in a single preferences entry.
         String value = Utils.primitiveBundleToString(toBundle());
         SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
         SharedPreferences.Editor editor = preferences.edit();
         editor.putString(KEY_WIDGET_ID_ + appWidgetId, value);
         // apply() writes to disk asynchronously, so a load right afterwards still reads the new
         // value from the in-memory preferences.
         editor.apply();
     }

     public static Configuration load(Context context, int appWidgetId, boolean buildDefaultIfNeeded) {
         SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
         String value = preferences.getString(KEY_WIDGET_ID_ + appWidgetId, null);
         // With no saved entry, the caller chooses between Builder defaults and null.
         if (value == null) {
             if (buildDefaultIfNeeded) return new Configuration.Builder()
                     .build();
             return null;
         }
         // Each load creates a new instance, which also starts its own account query through the
         // constructor.
         return Configuration.fromBundle(Utils.stringToPrimitiveBundle(value));
     }
}
