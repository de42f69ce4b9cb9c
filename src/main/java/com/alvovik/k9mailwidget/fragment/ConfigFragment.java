/*
 * Drives the settings screen for one home-screen widget: it loads or restores a Configuration,
 * binds it and the account list to the layout, and pushes the saved result to the widget. The
 * fragment is itself a data-binding Observable. getAccounts asks the Repository for accounts, and
 * when they arrive later the Repository calls onLoadingComplete, which re-notifies every bound
 * property. Toggling any of the four display switches runs showWarningDialog, whose answer comes
 * back through onActivityResult and is kept in default shared preferences. The hosting
 * ConfigActivity calls save, which validates inputs, persists them, redraws the widget and sets
 * the activity result.
 */
package com.alvovik.k9mailwidget.fragment;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RemoteViews;

import androidx.databinding.Bindable;
import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;
import androidx.fragment.app.Fragment;

import com.alvovik.k9mailwidget.BR;
import com.alvovik.k9mailwidget.R;
import com.alvovik.k9mailwidget.activity.ConfigActivity;
import com.alvovik.k9mailwidget.databinding.FragmentConfigBinding;
import com.alvovik.k9mailwidget.model.Account;
import com.alvovik.k9mailwidget.model.Configuration;
import com.alvovik.k9mailwidget.model.Inbox;
import com.alvovik.k9mailwidget.repository.Repository;
import com.alvovik.k9mailwidget.widget.MailWidgetProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class ConfigFragment extends Fragment
        implements Observable, Repository.OnLoadingCompletedListener {
    /**
     * Key under which onSaveInstanceState stores the configuration bundle that getConfiguration
     * reads back after recreation.
     */
    private static final String KEY_CONFIGURATION = "CONFIGURATION";
    private static final String KEY_CONFIG_WIDGET_ID = "CONFIG_WIDGET_ID";
    /**
     * Prefix for preference keys that record a suppressed warning; the suffix is the string
     * resource id of the return hint, so the key for please_click_on_header is "WARNING_" followed
     * by that id.
     */
    private static final String KEY_WARNING_ = "WARNING_";
    private static final String KEY_APP_TYPE = "APP_TYPE";
    /**
     * Request code given to SwitchableInfoDialog and checked in onActivityResult to recognise its
     * answer.
     */
    private static final int REQ_WARNING_DIALOG = 463;

    private FragmentConfigBinding mBinding;
    private Configuration mConfiguration;
    private PropertyChangeRegistry mPropertyChangeRegistry;
    private Repository mRepository;
    /**
     * Raw account list from the Repository, without the leading null entry; it is null while the
     * accounts are still loading, which is what isLoading reports.
     */
    private List<Account> mAccounts;
    private ItemBinding<Account> mAccountView;
    private ItemBinding<String> mStringView;
    /**
     * Reacts only to the four visibility switches; other configuration changes never start the
     * warning check.
     */
    private OnPropertyChangedCallback mOnConfigurationChangedCallback =
            new OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    if (propertyId == BR.showInboxName || propertyId == BR.showRefreshButton
                            || propertyId == BR.showSettingsButton || propertyId == BR.showUnreadCount) {
                        showWarningDialog(propertyId);
                    }
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        mBinding = FragmentConfigBinding.inflate(inflater, container, false);
        // A fresh start loads the stored settings for the widget id passed to newInstance; after
        // recreation the bundle saved in onSaveInstanceState is used instead, so unsaved edits
        // survive.
        mConfiguration = getConfiguration(inflater.getContext(), savedInstance);
        mBinding.setConfig(mConfiguration);
        mBinding.setAccountView(getAccountView());
        mBinding.setStringView(getStringView());
        // Registered here and removed in onDestroy, so the Configuration stops calling into the
        // fragment once it is destroyed.
        mConfiguration.addOnPropertyChangedCallback(mOnConfigurationChangedCallback);
        mRepository = Repository.getInstance();
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private Configuration getConfiguration(Context context, Bundle savedInstance) {
        if (savedInstance == null) {
            // Relies on the fragment having been built through newInstance, which is what puts the
            // widget id into the arguments.
            return Configuration.load(context, getArguments().getInt(KEY_CONFIG_WIDGET_ID), true);
        } else {
            return Configuration.fromBundle(savedInstance.getBundle(KEY_CONFIGURATION));
        }
    }

    public static ConfigFragment newInstance(int widgetId) {
        ConfigFragment fragment = new ConfigFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CONFIG_WIDGET_ID, widgetId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Built on first call and cached, so every binding pass receives the same ItemBinding
     * instance.
     */
    public ItemBinding<Account> getAccountView() {
        if (mAccountView == null) {
            mAccountView = ItemBinding.of(BR.account, R.layout.item_account_dropdown);
        }
        return mAccountView;
    }

    public ItemBinding<String> getStringView() {
        if (mStringView == null) {
            mStringView = ItemBinding.of(BR.text, R.layout.layout_default_string);
        }
        return mStringView;
    }

    @Bindable
    public List<Account> getAccounts() {
        // Passing this registers the fragment as the listener; a null result means the accounts
        // are not ready and onLoadingComplete will fire later.
        mAccounts = mRepository.getAccounts(this);
        if (mAccounts == null) {
            return null;
        }

        // Position 0 holds a null placeholder ahead of the real accounts, so two accounts a and b
        // yield [null, a, b] and each account sits one index higher in the dropdown than in
        // mAccounts.
        List<Account> accounts = new ArrayList<>(mAccounts.size() + 1);
        accounts.add(null);
        for (Account account : mAccounts) {
            accounts.add(account);
        }
        return accounts;
    }

    @Bindable
    public boolean isLoading() {
        // Depends on getAccounts having run, since that is the only place mAccounts is assigned.
        return mAccounts == null;
    }

    @Override
    public void onDestroy() {
        mConfiguration.removeOnPropertyChangedCallback(mOnConfigurationChangedCallback);
        super.onDestroy();
    }

    private void showWarningDialog(int property) {
        // While the settings button is visible the user can always reopen settings, so no warning
        // is needed.
        if (mConfiguration.isShowSettingsButton()) {
            return;
        }

        boolean showRefreshButton = mConfiguration.isShowRefreshButton();
        // Either the inbox name or the unread count being on counts as a visible header.
        boolean showHeader = mConfiguration.isShowInboxName() || mConfiguration.isShowUnreadCount();
        // While a header is still shown, only switching off the settings button warns; changes to
        // the other switches stay silent.
        if (showHeader && property != BR.showSettingsButton) {
            return;
        }

        // The refresh switch reading true after its own change means it was just turned on, which
        // removes nothing.
        if (showRefreshButton && property == BR.showRefreshButton) {
            return;
        }


        // Chooses the way back to settings in priority order header, refresh button, none.
        // Example: settings and header off, refresh on, unread count just switched off gives
        // please_press_refresh_2_times paired with header_wont_be_displayed.
        int howToReturnToSettings;
        if (showHeader) {
            howToReturnToSettings = R.string.please_click_on_header;
        } else if (showRefreshButton) {
            howToReturnToSettings = R.string.please_press_refresh_2_times;
        } else {
            howToReturnToSettings = R.string.you_will_not_be_able_to_open_settings;
        }

        // Suppression is remembered per hint rather than per switch, so silencing one hint
        // silences every warning that would show that same hint.
        if (isNewerShowDialog(howToReturnToSettings)) {
            return;
        }

        // Names the element that just disappeared; any property other than the settings or refresh
        // button is one of the two header switches.
        int errorPart;
        if (property == BR.showSettingsButton) {
            errorPart = R.string.settings_button_wont_be_displayed;
        } else if (property == BR.showRefreshButton) {
            errorPart = R.string.refresh_button_wont_be_displayed;
        } else {
            errorPart = R.string.header_wont_be_displayed;
        }

        String format = getString(R.string.warning_dialog_format);
        // The hint's resource id doubles as the message code that the dialog returns and that
        // becomes the preference key suffix.
        SwitchableInfoDialog infoDialog = SwitchableInfoDialog.newInstance(this,
                REQ_WARNING_DIALOG, String.format(Locale.getDefault(), format,
                        getString(errorPart), getString(howToReturnToSettings)),
                howToReturnToSettings);
        ((ConfigActivity) getActivity()).showDialog(infoDialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Anything that is not an OK from the warning dialog goes to the default handling.
        if (requestCode != REQ_WARNING_DIALOG || resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }

        handleWarningDialogResponse(intent);
    }

    private void handleWarningDialogResponse(Intent intent) {
        // Only a true flag is written; leaving it false stores nothing, so the same warning can
        // appear again next time.
        boolean newerShowAgain = SwitchableInfoDialog.getNewerShowValue(intent, false);
        if (newerShowAgain) {
            int messageCode = SwitchableInfoDialog.getMessageCode(intent, 0);
            // 0 is the default passed above, so it means the result carried no message code.
            if (messageCode == 0) {
                throw new IllegalArgumentException("Message code cannot be 0");
            }

            SharedPreferences.Editor preferences =
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
            preferences.putBoolean(KEY_WARNING_ + messageCode, true);
            preferences.apply();
        }
    }

    private boolean isNewerShowDialog(int howToReturnToSettings) {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Only the presence of the key matters, not the boolean stored under it.
        return preferences.contains(KEY_WARNING_ + howToReturnToSettings);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(KEY_CONFIGURATION, mConfiguration.toBundle());
    }

    /**
     * Does nothing until a binding has registered a callback through addOnPropertyChangedCallback.
     */
    private void notifyPropertyChanged(int property) {
        if (mPropertyChangeRegistry == null) {
            return;
        }
        mPropertyChangeRegistry.notifyChange(this, property);
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback onPropertyChangedCallback) {
        if (mPropertyChangeRegistry == null) {
            mPropertyChangeRegistry = new PropertyChangeRegistry();
        }
        mPropertyChangeRegistry.add(onPropertyChangedCallback);
    }

    @Override
    public void removeOnPropertyChangedCallback(
            OnPropertyChangedCallback onPropertyChangedCallback) {
        if (mPropertyChangeRegistry == null) {
            return;
        }
        mPropertyChangeRegistry.remove(onPropertyChangedCallback);
    }

    private boolean validate() {
        // Each validator returns null when its value is acceptable, or a two-element array holding
        // the allowed minimum and maximum; index i here must match the EditText at index i below.
        int[][] values = new int[6][];
        values[0] = mConfiguration.validateRefreshTime();
        values[1] = mConfiguration.validateHeaderSize();
        values[2] = mConfiguration.validateSubjectSize();
        values[3] = mConfiguration.validatePreviewSize();
        values[4] = mConfiguration.validateSenderSize();
        values[5] = mConfiguration.validateDateSize();


        EditText[] editTexts = new EditText[6];
        editTexts[0] = mBinding.settingsRefreshTime.etInput;
        editTexts[1] = mBinding.settingsHeaderSize.etInput;
        editTexts[2] = mBinding.settingsSubjectSize.etInput;
        editTexts[3] = mBinding.settingsPreviewSize.etInput;
        editTexts[4] = mBinding.settingsSenderSize.etInput;
        editTexts[5] = mBinding.settingsDateSize.etInput;

        boolean valid = true;
        // Checks all six fields without stopping at the first failure, so every invalid field
        // shows its own error; a returned range such as {1, 60} fills the two placeholders of the
        // between-x-and-x message.
        for (int i = 0; i < editTexts.length; i++) {
            int[] error = values[i];
            if (error == null) {
                continue;
            }

            valid = false;
            String pattern = getString(R.string.given_value_must_be_between_x_and_x);
            String errorMessage = String.format(Locale.getDefault(), pattern,
                    error[0], error[1]);
            editTexts[i].setError(errorMessage);
        }

        return valid;
    }

    /**
     * Returns false and stores nothing when validation fails; on success it returns true after the
     * activity result has been set.
     */
    public boolean save(Context context, int widgetId) {
        if (!validate()) {
            return false;
        }

        mConfiguration.save(context, widgetId);
        long accountId = mConfiguration.getSelectedAccountId();

        // No listener is passed, so this draws with whatever the Repository returns at once rather
        // than waiting for loading to finish.
        Inbox inbox = mRepository.getInbox(accountId, mConfiguration.isShowOnlyUnread(),
                false, null);

        RemoteViews views = new RemoteViews("com.alvovik.k9mailwidget", R.layout.widget_mails);
        MailWidgetProvider.setViews(context, mConfiguration, views, inbox, widgetId, 0);

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getActivity());
        widgetManager.updateAppWidget(widgetId, views);
        // The list inside the widget is told separately that its data changed so that it reloads
        // along with the rest of the layout.
        widgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.lvMails);

        // An app-widget configuration activity must return RESULT_OK with EXTRA_APPWIDGET_ID for
        // the host to keep the new widget.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        getActivity().setResult(Activity.RESULT_OK, resultValue);
        return true;
    }

    /**
     * Draws the widget once inbox data is available: if getInbox returns null, the listener calls
     * this method again with the same arguments after loading completes. Unlike save, it writes
     * the configuration only after the activity result is set.
     */
    private void displayWidget(final Context context, final RemoteViews views,
                               final long accountId,
                               final int widgetId) {
        Repository.OnLoadingCompletedListener loadingCompletedListener =
                new Repository.OnLoadingCompletedListener() {
                    @Override
                    public void onLoadingComplete() {
                        displayWidget(context, views, accountId, widgetId);
                    }
                };

        Inbox inbox = mRepository.getInbox(accountId, mConfiguration.isShowOnlyUnread(),
                false, loadingCompletedListener);
        // Still loading; the retry arrives through the listener built above.
        if (inbox == null) {
            return;
        }

        MailWidgetProvider.setViews(context, mConfiguration, views, inbox, widgetId, 0);

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getActivity());
        widgetManager.updateAppWidget(widgetId, views);
        widgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.lvMails);

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        getActivity().setResult(Activity.RESULT_OK, resultValue);
        mConfiguration.save(context, widgetId);
    }

    @Override
    public void onLoadingComplete() {
        // BR._all makes the binding re-read every bindable getter, so getAccounts queries the
        // Repository again and isLoading reflects the new result.
        notifyPropertyChanged(BR._all);
    }
}
