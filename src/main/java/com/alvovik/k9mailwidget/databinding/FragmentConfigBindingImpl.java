/*
 * Keeps a configuration screen in two-way sync with a Configuration model. Checkboxes and spinners
 * show the model's flags, lists and positions, and user edits flow back through inverse listeners
 * that call the model's setters. Six included value-settings layouts each receive one
 * DefaultValueSettings object from the model, and are shown or hidden by rules built from the
 * model's flags and MailWidgetProvider.canSetFontSize(). Setters and onFieldChange only set bits
 * in mDirtyFlags and request a rebind. executeBindings later snapshots and clears those bits,
 * reads only the properties whose bits are set, pushes the results to the views, and then binds
 * the included layouts. mConfig and mDirtyFlags are shared by all of these paths, and mDirtyFlags
 * is always touched while synchronized on the instance.
 */
package com.alvovik.k9mailwidget.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.alvovik.k9mailwidget.BR;
import com.alvovik.k9mailwidget.BindingAdapters;
import com.alvovik.k9mailwidget.R;
import com.alvovik.k9mailwidget.model.Configuration;
import com.alvovik.k9mailwidget.model.DefaultValueSettings;
import com.alvovik.k9mailwidget.widget.MailWidgetProvider;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter2.BindingListViewAdapter;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * Concrete binding for the config layout. mConfig, mAccountView, mStringView and the six settings*
 * child bindings are inherited, and the child bindings are handed to the superclass constructor.
 */
public class FragmentConfigBindingImpl extends FragmentConfigBinding  {

    /**
     * Tells mapBindings that slot 1 hosts six included layouts, so that child bindings rather than
     * plain views are placed in slots 19 to 24.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Left null because every view this class touches is reached through a numbered slot rather
     * than looked up by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 25 is the total slot count: 19 plain views in slots 0 to 18, plus six included layouts
        // in slots 19 to 24.
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        // The three arrays run in parallel by position. For example, the third entry puts a
        // layout_value_settings include into slot 21.
        sIncludes.setIncludes(1, 
            new String[] {"layout_value_settings", "layout_value_settings", "layout_value_settings", "layout_value_settings", "layout_value_settings", "layout_value_settings"},
            new int[] {19, 20, 21, 22, 23, 24},
            new int[] {R.layout.layout_value_settings, R.layout.layout_value_settings, R.layout.layout_value_settings, R.layout.layout_value_settings, R.layout.layout_value_settings, R.layout.layout_value_settings});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * Parent container of the six included value-settings layouts, as slot 1 in sIncludes.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Checkbox two-way bound to config.showOnlyUnread.
     */
    @NonNull
    private final android.widget.CheckBox mboundView10;
    /**
     * Checkbox two-way bound to config.showPreview. Its value also decides whether
     * settingsPreviewSize is shown.
     */
    @NonNull
    private final android.widget.CheckBox mboundView11;
    /**
     * Checkbox two-way bound to config.showDate. Its value also decides whether settingsDateSize
     * is shown.
     */
    @NonNull
    private final android.widget.CheckBox mboundView12;
    /**
     * Checkbox two-way bound to config.showSender. Its value also decides whether
     * settingsSenderSize is shown.
     */
    @NonNull
    private final android.widget.CheckBox mboundView13;
    /**
     * Checkbox two-way bound to config.showYearInDate. Its value also controls the visibility of
     * mboundView15.
     */
    @NonNull
    private final android.widget.CheckBox mboundView14;
    /**
     * Checkbox two-way bound to config.hideCurrentYearInDate. It is visible only while
     * config.showYearInDate is true.
     */
    @NonNull
    private final android.widget.CheckBox mboundView15;
    /**
     * Date-format spinner. Its items come from config.dateFormats rendered through stringView, and
     * its selection is two-way bound to config.dateFormatPosition.
     */
    @NonNull
    private final android.widget.Spinner mboundView16;
    /**
     * Checkbox two-way bound to config.format24Hours.
     */
    @NonNull
    private final android.widget.CheckBox mboundView17;
    /**
     * Theme spinner. Its items come from config.themes through stringView, and its selection is
     * two-way bound to config.themePosition.
     */
    @NonNull
    private final android.widget.Spinner mboundView18;
    /**
     * Account spinner. Its items come from config.accounts through accountView, its selection is
     * bound to config.selectedAccountPosition, and it is hidden while config.loading is true.
     */
    @NonNull
    private final android.widget.Spinner mboundView2;
    /**
     * Progress indicator, visible only while config.loading is true, in place of the account
     * spinner.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView3;
    /**
     * Time-item spinner. Its items come from config.timeItems through stringView, and its
     * selection is bound to config.selectedTimeItem, which also decides whether
     * settingsRefreshTime is shown.
     */
    @NonNull
    private final android.widget.Spinner mboundView4;
    /**
     * Checkbox two-way bound to config.showInboxName. Together with mboundView6, it feeds the
     * header-size visibility rule.
     */
    @NonNull
    private final android.widget.CheckBox mboundView5;
    /**
     * Checkbox two-way bound to config.showUnreadCount. It is the second input of the header-size
     * visibility rule.
     */
    @NonNull
    private final android.widget.CheckBox mboundView6;
    /**
     * Checkbox two-way bound to config.showSettingsButton.
     */
    @NonNull
    private final android.widget.CheckBox mboundView7;
    /**
     * Checkbox two-way bound to config.showRefreshButton.
     */
    @NonNull
    private final android.widget.CheckBox mboundView8;
    /**
     * Checkbox two-way bound to config.showWriteMailButton.
     */
    @NonNull
    private final android.widget.CheckBox mboundView9;
    // listeners
    private InverseBindingListener dateFormatSelectionListener = new InverseBindingListener() {
        // Runs after the date-format spinner reports a new selection. The listener is attached in
        // executeBindings on the first full pass. It reads the position through
        // BindingAdapters.getSelection and writes it into the model.
        @Override
        public void onChange() {
            // Inverse of config.dateFormatPosition
            //         is config.setDateFormatPosition((int) value)
            int callbackArg_0 = com.alvovik.k9mailwidget.BindingAdapters.getSelection(mboundView16);
            // localize variables for thread safety
            com.alvovik.k9mailwidget.model.Configuration config = mConfig;
            // Reading mConfig once means the null check and the setter call act on the same object
            // even if setConfig runs meanwhile. With no model bound, the user's choice is simply
            // not stored.
            if (config != null) {
                config.setDateFormatPosition(callbackArg_0);
            }
        }
    };
    /**
     * Copies the 24-hour checkbox (mboundView17) into config.format24Hours. onChangeConfig has no
     * branch for that property, so the view is refreshed from the model only on a full rebind.
     */
    private InverseBindingListener format24HoursListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.format24Hours
            //         is config.setFormat24Hours((boolean) value)
            boolean callbackArg_0 = mboundView17.isChecked();
            // localize variables for thread safety
            com.alvovik.k9mailwidget.model.Configuration config = mConfig;
            // With no model, the toggle stays on screen but is not recorded.
            if (config != null) {
                config.setFormat24Hours(callbackArg_0);
            }
        }
    };
    /**
     * Copies the account spinner's selection into config.selectedAccountPosition. If the model
     * then notifies that property, bit 0x20000 makes the next pass set the same position back on
     * mboundView2.
     */
    private InverseBindingListener accountSelectionListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.selectedAccountPosition
            //         is config.setSelectedAccountPosition((int) value)
            int callbackArg_0 = com.alvovik.k9mailwidget.BindingAdapters.getSelection(mboundView2);
            // localize variables for thread safety
            com.alvovik.k9mailwidget.model.Configuration config = mConfig;
            // The null guard keeps user edits from failing before setConfig has supplied a model.
            if (config != null) {
                config.setSelectedAccountPosition(callbackArg_0);
            }
        }
    };
    /**
     * Copies the time-item spinner's selection into config.selectedTimeItem. This is the value
     * that later decides whether the refresh-time settings block is visible.
     */
    private InverseBindingListener timeItemSelectionListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.selectedTimeItem
            //         is config.setSelectedTimeItem((int) value)
            int callbackArg_0 = com.alvovik.k9mailwidget.BindingAdapters.getSelection(mboundView4);
            // localize variables for thread safety
            com.alvovik.k9mailwidget.model.Configuration config = mConfig;
            // Nothing is written when no model is bound.
            if (config != null) {
                config.setSelectedTimeItem(callbackArg_0);
            }
        }
    };
    /**
     * Copies the theme spinner's selection into config.themePosition, which the model may report
     * back under bit 0x100000000.
     */
    private InverseBindingListener themeSelectionListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.themePosition
            //         is config.setThemePosition((int) value)
            int callbackArg_0 = com.alvovik.k9mailwidget.BindingAdapters.getSelection(mboundView18);
            // localize variables for thread safety
            com.alvovik.k9mailwidget.model.Configuration config = mConfig;
            // Nothing is written when no model is bound.
            if (config != null) {
                config.setThemePosition(callbackArg_0);
            }
        }
    };
    /**
     * Copies the show-date checkbox into config.showDate. A resulting model notification sets bit
     * 0x4000000, which also recomputes the date-size block's visibility.
     */
    private InverseBindingListener showDateListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.showDate
            //         is config.setShowDate((boolean) value)
            boolean callbackArg_0 = mboundView12.isChecked();
            // localize variables for thread safety
            com.alvovik.k9mailwidget.model.Configuration config = mConfig;
            // Nothing is written when no model is bound.
            if (config != null) {
                config.setShowDate(callbackArg_0);
            }
        }
    };
    /**
     * Copies mboundView15 into config.hideCurrentYearInDate. Like format24Hours, this property has
     * no dirty bit of its own, so the model's value reaches the view only when bit 5 or 33 is set.
     */
    private InverseBindingListener hideCurrentYearInDateListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.hideCurrentYearInDate
            //         is config.setHideCurrentYearInDate((boolean) value)
            boolean callbackArg_0 = mboundView15.isChecked();
            // localize variables for thread safety
            com.alvovik.k9mailwidget.model.Configuration config = mConfig;
            // Nothing is written when no model is bound.
            if (config != null) {
                config.setHideCurrentYearInDate(callbackArg_0);
            }
        }
    };
    /**
     * Copies the inbox-name checkbox into config.showInboxName, which is one of the two inputs of
     * the header-size visibility rule.
     */
    private InverseBindingListener showInboxNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.showInboxName
            //         is config.setShowInboxName((boolean) value)
            boolean callbackArg_0 = mboundView5.isChecked();
            // localize variables for thread safety
            com.alvovik.k9mailwidget.model.Configuration config = mConfig;
            // Nothing is written when no model is bound.
            if (config != null) {
                config.setShowInboxName(callbackArg_0);
            }
        }
    };
    /**
     * Copies mboundView10 into config.showOnlyUnread. CompoundButtonBindingAdapter.setChecked
     * writes only when the checked state differs, so the round trip through the model does not
     * loop.
     */
    private InverseBindingListener showOnlyUnreadListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.showOnlyUnread
            //         is config.setShowOnlyUnread((boolean) value)
            boolean callbackArg_0 = mboundView10.isChecked();
            // localize variables for thread safety
            com.alvovik.k9mailwidget.model.Configuration config = mConfig;
            // Nothing is written when no model is bound.
            if (config != null) {
                config.setShowOnlyUnread(callbackArg_0);
            }
        }
    };
    /**
     * Copies the preview checkbox into config.showPreview, which also decides whether the
     * preview-size block is shown.
     */
    private InverseBindingListener showPreviewListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.showPreview
            //         is config.setShowPreview((boolean) value)
            boolean callbackArg_0 = mboundView11.isChecked();
            // localize variables for thread safety
            com.alvovik.k9mailwidget.model.Configuration config = mConfig;
            // Nothing is written when no model is bound.
            if (config != null) {
                config.setShowPreview(callbackArg_0);
            }
        }
    };
    /**
     * Copies mboundView8 into config.showRefreshButton.
     */
    private InverseBindingListener showRefreshButtonListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.showRefreshButton
            //         is config.setShowRefreshButton((boolean) value)
            boolean callbackArg_0 = mboundView8.isChecked();
            // localize variables for thread safety
            com.alvovik.k9mailwidget.model.Configuration config = mConfig;
            // Nothing is written when no model is bound.
            if (config != null) {
                config.setShowRefreshButton(callbackArg_0);
            }
        }
    };
    /**
     * Copies the sender checkbox into config.showSender, which also decides whether the
     * sender-size block is shown.
     */
    private InverseBindingListener showSenderListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.showSender
            //         is config.setShowSender((boolean) value)
            boolean callbackArg_0 = mboundView13.isChecked();
            // localize variables for thread safety
            com.alvovik.k9mailwidget.model.Configuration config = mConfig;
            // Nothing is written when no model is bound.
            if (config != null) {
                config.setShowSender(callbackArg_0);
            }
        }
    };
    /**
     * Copies mboundView7 into config.showSettingsButton.
     */
    private InverseBindingListener showSettingsButtonListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.showSettingsButton
            //         is config.setShowSettingsButton((boolean) value)
            boolean callbackArg_0 = mboundView7.isChecked();
            // localize variables for thread safety
            com.alvovik.k9mailwidget.model.Configuration config = mConfig;
            // Nothing is written when no model is bound.
            if (config != null) {
                config.setShowSettingsButton(callbackArg_0);
            }
        }
    };
    /**
     * Copies mboundView6 into config.showUnreadCount, which is the second input of the header-size
     * rule.
     */
    private InverseBindingListener showUnreadCountListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.showUnreadCount
            //         is config.setShowUnreadCount((boolean) value)
            boolean callbackArg_0 = mboundView6.isChecked();
            // localize variables for thread safety
            com.alvovik.k9mailwidget.model.Configuration config = mConfig;
            // Nothing is written when no model is bound.
            if (config != null) {
                config.setShowUnreadCount(callbackArg_0);
            }
        }
    };
    /**
     * Copies mboundView9 into config.showWriteMailButton. That property also has no dirty bit of
     * its own, so it is re-read only on a full rebind.
     */
    private InverseBindingListener showWriteMailButtonListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.showWriteMailButton
            //         is config.setShowWriteMailButton((boolean) value)
            boolean callbackArg_0 = mboundView9.isChecked();
            // localize variables for thread safety
            com.alvovik.k9mailwidget.model.Configuration config = mConfig;
            // Nothing is written when no model is bound.
            if (config != null) {
                config.setShowWriteMailButton(callbackArg_0);
            }
        }
    };
    /**
     * Copies mboundView14 into config.showYearInDate. A resulting notification sets bit
     * 0x10000000, which also toggles mboundView15's visibility.
     */
    private InverseBindingListener showYearInDateListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.showYearInDate
            //         is config.setShowYearInDate((boolean) value)
            boolean callbackArg_0 = mboundView14.isChecked();
            // localize variables for thread safety
            com.alvovik.k9mailwidget.model.Configuration config = mConfig;
            // Nothing is written when no model is bound.
            if (config != null) {
                config.setShowYearInDate(callbackArg_0);
            }
        }
    };

    /**
     * mapBindings walks the inflated root and fills a 25-entry array, using sIncludes to create
     * the six child bindings, before the private constructor casts each slot.
     */
    public FragmentConfigBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    /**
     * The 13 passed to super is the number of observable local fields, matching cases 0 to 12 of
     * onFieldChange. The six child bindings follow in the parameter order the superclass
     * constructor declares.
     */
    private FragmentConfigBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 13
            , (com.alvovik.k9mailwidget.databinding.LayoutValueSettingsBinding) bindings[23]
            , (com.alvovik.k9mailwidget.databinding.LayoutValueSettingsBinding) bindings[20]
            , (com.alvovik.k9mailwidget.databinding.LayoutValueSettingsBinding) bindings[22]
            , (com.alvovik.k9mailwidget.databinding.LayoutValueSettingsBinding) bindings[19]
            , (com.alvovik.k9mailwidget.databinding.LayoutValueSettingsBinding) bindings[24]
            , (com.alvovik.k9mailwidget.databinding.LayoutValueSettingsBinding) bindings[21]
            );
        // Each view is cast from its fixed slot and has its tag cleared, because the tag served
        // only to let mapBindings locate it.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.CheckBox) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.CheckBox) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.CheckBox) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.CheckBox) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.CheckBox) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.CheckBox) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.Spinner) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.CheckBox) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.Spinner) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView2 = (android.widget.Spinner) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Spinner) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.CheckBox) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.CheckBox) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.CheckBox) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.CheckBox) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.CheckBox) bindings[9];
        this.mboundView9.setTag(null);
        // Attaches this binding to the root view so that it can later be found from that view.
        setRootTag(root);
        // Sets only the invalidate-all bit, replacing the field initializer's -1, and schedules
        // the first full pass. That pass also installs every inverse listener.
        invalidateAll();
    }

    /**
     * Forces a full rebind of this binding and of all six included layouts.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR is enough here: bit 33 appears in every mask that
                // executeBindings tests against model-driven bits, so every read and every view
                // update runs.
                mDirtyFlags = 0x200000000L;
        }
        // The children are invalidated too, so their own views are redrawn even when the settings
        // object they hold is unchanged.
        settingsRefreshTime.invalidateAll();
        settingsHeaderSize.invalidateAll();
        settingsSubjectSize.invalidateAll();
        settingsPreviewSize.invalidateAll();
        settingsDateSize.invalidateAll();
        settingsSenderSize.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has any dirty bit, or if any of the six included
     * layouts still has pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The check on mDirtyFlags is synchronized because setters and model callbacks may set
            // bits from other threads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (settingsRefreshTime.hasPendingBindings()) {
            return true;
        }
        if (settingsHeaderSize.hasPendingBindings()) {
            return true;
        }
        if (settingsSubjectSize.hasPendingBindings()) {
            return true;
        }
        if (settingsPreviewSize.hasPendingBindings()) {
            return true;
        }
        if (settingsDateSize.hasPendingBindings()) {
            return true;
        }
        if (settingsSenderSize.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Routes a BR id to its typed setter. A value of the wrong type fails with a
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.config == variableId) {
            setConfig((com.alvovik.k9mailwidget.model.Configuration) variable);
        }
        else if (BR.accountView == variableId) {
            setAccountView((me.tatarka.bindingcollectionadapter2.ItemBinding) variable);
        }
        else if (BR.stringView == variableId) {
            setStringView((me.tatarka.bindingcollectionadapter2.ItemBinding) variable);
        }
        else {
            // An id that this layout does not declare is reported as unhandled rather than ignored
            // silently.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Binds a new model and requests a rebind that re-reads every property.
     */
    @Override
    public void setConfig(@Nullable com.alvovik.k9mailwidget.model.Configuration Config) {
        // Moves the property-change observer to the new model under local field 5, so its later
        // notifications arrive in onFieldChange case 5.
        updateRegistration(5, Config);
        this.mConfig = Config;
        synchronized(this) {
            // Bit 5 is part of every model-property mask in executeBindings, so replacing the
            // model refreshes every view that depends on it.
            mDirtyFlags |= 0x20L;
        }
        // Lets observers of this binding's own properties learn that config changed.
        notifyPropertyChanged(BR.config);
        // Only schedules the pass. The views change when executeBindings runs, not here.
        super.requestRebind();
    }
    /**
     * Stores the item layout used to render each account. It is not observed, so a later change
     * inside the same ItemBinding object is not picked up.
     */
    @Override
    public void setAccountView(@Nullable me.tatarka.bindingcollectionadapter2.ItemBinding AccountView) {
        this.mAccountView = AccountView;
        synchronized(this) {
            // Bit 13 appears only in mask 0x200012020, so setting it rebuilds just the account
            // spinner's adapter.
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(BR.accountView);
        super.requestRebind();
    }
    /**
     * Stores the item layout shared by the date-format, theme and time-item spinners.
     */
    @Override
    public void setStringView(@Nullable me.tatarka.bindingcollectionadapter2.ItemBinding StringView) {
        this.mStringView = StringView;
        synchronized(this) {
            // Bit 14 appears in masks 0x220004020, 0x280004020 and 0x200044020, so a new item view
            // rebuilds all three string adapters.
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(BR.stringView);
        super.requestRebind();
    }

    /**
     * Passes the owner on to each included layout, so that any lifecycle-aware observation inside
     * them follows the same owner as this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        settingsRefreshTime.setLifecycleOwner(lifecycleOwner);
        settingsHeaderSize.setLifecycleOwner(lifecycleOwner);
        settingsSubjectSize.setLifecycleOwner(lifecycleOwner);
        settingsPreviewSize.setLifecycleOwner(lifecycleOwner);
        settingsDateSize.setLifecycleOwner(lifecycleOwner);
        settingsSenderSize.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches an observable change by the local field slot it was registered under. Slot 5 is
     * the model; slots 2, 3, 4, 7, 9 and 11 are the nested DefaultValueSettings objects registered
     * in executeBindings; slots 0, 1, 6, 8, 10 and 12 are the included child bindings.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSettingsRefreshTime((com.alvovik.k9mailwidget.databinding.LayoutValueSettingsBinding) object, fieldId);
            case 1 :
                return onChangeSettingsPreviewSize((com.alvovik.k9mailwidget.databinding.LayoutValueSettingsBinding) object, fieldId);
            case 2 :
                return onChangeConfigPreviewSizeSettings((com.alvovik.k9mailwidget.model.DefaultValueSettings) object, fieldId);
            case 3 :
                return onChangeConfigSenderSizeSettings((com.alvovik.k9mailwidget.model.DefaultValueSettings) object, fieldId);
            case 4 :
                return onChangeConfigRefreshTimeSettings((com.alvovik.k9mailwidget.model.DefaultValueSettings) object, fieldId);
            case 5 :
                return onChangeConfig((com.alvovik.k9mailwidget.model.Configuration) object, fieldId);
            case 6 :
                return onChangeSettingsDateSize((com.alvovik.k9mailwidget.databinding.LayoutValueSettingsBinding) object, fieldId);
            case 7 :
                return onChangeConfigSubjectSizeSettings((com.alvovik.k9mailwidget.model.DefaultValueSettings) object, fieldId);
            case 8 :
                return onChangeSettingsSenderSize((com.alvovik.k9mailwidget.databinding.LayoutValueSettingsBinding) object, fieldId);
            case 9 :
                return onChangeConfigHeaderSizeSettings((com.alvovik.k9mailwidget.model.DefaultValueSettings) object, fieldId);
            case 10 :
                return onChangeSettingsHeaderSize((com.alvovik.k9mailwidget.databinding.LayoutValueSettingsBinding) object, fieldId);
            case 11 :
                return onChangeConfigDateSizeSettings((com.alvovik.k9mailwidget.model.DefaultValueSettings) object, fieldId);
            case 12 :
                return onChangeSettingsSubjectSize((com.alvovik.k9mailwidget.databinding.LayoutValueSettingsBinding) object, fieldId);
        }
        // An unknown slot returns false, which tells the framework that nothing needs rebinding.
        return false;
    }
    /**
     * Marks the refresh-time child binding as changed. Bit 0x1 appears in no mask of
     * executeBindings, so the resulting pass only reaches that child through executeBindingsOn.
     */
    private boolean onChangeSettingsRefreshTime(com.alvovik.k9mailwidget.databinding.LayoutValueSettingsBinding SettingsRefreshTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks the preview-size child binding as changed. Like every child-binding bit, 0x2 triggers
     * no parent reads and only leads to the final executeBindingsOn calls.
     */
    private boolean onChangeSettingsPreviewSize(com.alvovik.k9mailwidget.databinding.LayoutValueSettingsBinding SettingsPreviewSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Reacts only to whole-object changes of the preview settings. Bit 0x4 matches mask
     * 0x200000024, so the next pass re-reads config.previewSizeSettings and hands it to
     * settingsPreviewSize.
     */
    private boolean onChangeConfigPreviewSizeSettings(com.alvovik.k9mailwidget.model.DefaultValueSettings ConfigPreviewSizeSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Any single-field notification is ignored here and no bit is set.
        return false;
    }
    /**
     * A whole-object change of the sender settings sets bit 0x8, which leads to a fresh
     * settingsSenderSize.setValue through mask 0x200000028.
     */
    private boolean onChangeConfigSenderSizeSettings(com.alvovik.k9mailwidget.model.DefaultValueSettings ConfigSenderSizeSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-object change of the refresh-time settings sets bit 0x10, which is re-read and
     * passed to settingsRefreshTime through mask 0x200000030.
     */
    private boolean onChangeConfigRefreshTimeSettings(com.alvovik.k9mailwidget.model.DefaultValueSettings ConfigRefreshTimeSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Gives each model property its own bit, so that one notification refreshes only the views
     * that depend on it. For example, BR.showDate sets 0x4000000, which matches masks 0x204000020
     * and 0x20e300020, updating mboundView12 and the date-size block while every other view is
     * left untouched.
     */
    private boolean onChangeConfig(com.alvovik.k9mailwidget.model.Configuration Config, int fieldId) {
        // A BR._all notification sets bit 5, the same bit setConfig sets, and so re-reads
        // everything.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.loading) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.accounts) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.selectedAccountPosition) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == BR.timeItems) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == BR.selectedTimeItem) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == BR.showInboxName) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == BR.showUnreadCount) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == BR.showSettingsButton) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == BR.showRefreshButton) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == BR.showOnlyUnread) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == BR.showPreview) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        else if (fieldId == BR.showDate) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        else if (fieldId == BR.showSender) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        else if (fieldId == BR.showYearInDate) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        else if (fieldId == BR.dateFormats) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        else if (fieldId == BR.dateFormatPosition) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        else if (fieldId == BR.themes) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        else if (fieldId == BR.themePosition) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        // Properties not listed above, such as format24Hours, showWriteMailButton and
        // hideCurrentYearInDate, return false, so a notification for them alone causes no rebind.
        return false;
    }
    /**
     * Marks the date-size child binding as changed. This bit only leads to executeBindingsOn for
     * the children.
     */
    private boolean onChangeSettingsDateSize(com.alvovik.k9mailwidget.databinding.LayoutValueSettingsBinding SettingsDateSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-object change of the subject settings sets bit 0x80, which matches mask 0x2000000a0
     * and re-feeds settingsSubjectSize.
     */
    private boolean onChangeConfigSubjectSizeSettings(com.alvovik.k9mailwidget.model.DefaultValueSettings ConfigSubjectSizeSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks the sender-size child binding as changed. This bit only leads to executeBindingsOn for
     * the children.
     */
    private boolean onChangeSettingsSenderSize(com.alvovik.k9mailwidget.databinding.LayoutValueSettingsBinding SettingsSenderSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-object change of the header settings sets bit 0x200, which matches mask 0x200000220
     * and re-feeds settingsHeaderSize.
     */
    private boolean onChangeConfigHeaderSizeSettings(com.alvovik.k9mailwidget.model.DefaultValueSettings ConfigHeaderSizeSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks the header-size child binding as changed. This bit only leads to executeBindingsOn for
     * the children.
     */
    private boolean onChangeSettingsHeaderSize(com.alvovik.k9mailwidget.databinding.LayoutValueSettingsBinding SettingsHeaderSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-object change of the date settings sets bit 0x800, which matches mask 0x200000820
     * and re-feeds settingsDateSize.
     */
    private boolean onChangeConfigDateSizeSettings(com.alvovik.k9mailwidget.model.DefaultValueSettings ConfigDateSizeSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks the subject-size child binding as changed. This bit only leads to executeBindingsOn
     * for the children.
     */
    private boolean onChangeSettingsSubjectSize(com.alvovik.k9mailwidget.databinding.LayoutValueSettingsBinding SettingsSubjectSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in three phases: read the model values whose bits are dirty, derive the visibilities
     * (using extra bits above bit 33 to remember which branch was taken), then write to the views
     * and bind the six children. Each mask is an OR of the bits a value depends on. For example,
     * 0x200020020 is invalidate-all 0x200000000, plus selectedAccountPosition 0x20000, plus config
     * 0x20.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are taken and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are read once into locals so that a concurrent setter cannot swap them
        // partway through the pass.
        Configuration config = mConfig;
        ItemBinding accountView = mAccountView;
        ItemBinding stringView = mStringView;
        // These defaults apply when config is null: positions become 0, flags false, and lists and
        // settings null. With no model, every checkbox is therefore unchecked, the progress bar is
        // gone and the account spinner is visible.
        int configSelectedAccountPosition = 0;
        List configAccounts = null;
        DefaultValueSettings configPreviewSizeSettings = null;
        int configDateFormatPosition = 0;
        DefaultValueSettings configSenderSizeSettings = null;
        boolean configShowPreview = false;
        DefaultValueSettings configRefreshTimeSettings = null;
        boolean configShowUnreadCount = false;
        boolean configShowYearInDate = false;
        int hideCurrentYearVisibility = 0;
        List configDateFormats = null;
        boolean configShowInboxName = false;
        List configTimeItems = null;
        int progressBarVisibility = 0;
        int accountSpinnerVisibility = 0;
        DefaultValueSettings configSubjectSizeSettings = null;
        boolean configShowSender = false;
        boolean configHideCurrentYearInDate = false;
        boolean configFormat24Hours = false;
        boolean configShowWriteMailButton = false;
        List configThemes = null;
        boolean configShowSettingsButton = false;
        boolean configShowRefreshButton = false;
        boolean configShowOnlyUnread = false;
        DefaultValueSettings configHeaderSizeSettings = null;
        boolean configShowDate = false;
        int configThemePosition = 0;
        int selectedTimeItem = 0;
        int refreshTimeVisibility = 0;
        DefaultValueSettings configDateSizeSettings = null;

        // 0x3ffffeabc covers bits 2 to 5, 7, 9, 11 and 13 to 33. A pass caused only by a child
        // binding (bits 0, 1, 6, 8, 10, 12) skips reading the model entirely.
        if ((dirtyFlags & 0x3ffffeabcL) != 0) {
            if ((dirtyFlags & 0x200020020L) != 0) {
                    if (config != null) {
                        // read config.selectedAccountPosition
                        configSelectedAccountPosition = config.getSelectedAccountPosition();
                    }
            }
            // The accountView bit 0x2000 is in this mask because the spinner's adapter needs both
            // the list and the item view.
            if ((dirtyFlags & 0x200012020L) != 0) {
                    if (config != null) {
                        // read config.accounts
                        configAccounts = config.getAccounts();
                    }
            }
            if ((dirtyFlags & 0x200000024L) != 0) {
                    if (config != null) {
                        // read config.previewSizeSettings
                        configPreviewSizeSettings = config.getPreviewSizeSettings();
                    }
                    // Re-registers slot 2 to whatever preview settings object is current, so that
                    // a replaced object is the one observed from now on.
                    updateRegistration(2, configPreviewSizeSettings);
            }
            if ((dirtyFlags & 0x240000020L) != 0) {
                    if (config != null) {
                        // read config.dateFormatPosition
                        configDateFormatPosition = config.getDateFormatPosition();
                    }
            }
            if ((dirtyFlags & 0x200000028L) != 0) {
                    if (config != null) {
                        // read config.senderSizeSettings
                        configSenderSizeSettings = config.getSenderSizeSettings();
                    }
                    // Keeps slot 3 observing the sender settings object that was just read.
                    updateRegistration(3, configSenderSizeSettings);
            }
            if ((dirtyFlags & 0x202000020L) != 0) {
                    if (config != null) {
                        // read config.showPreview
                        configShowPreview = config.isShowPreview();
                    }
            }
            if ((dirtyFlags & 0x200000030L) != 0) {
                    if (config != null) {
                        // read config.refreshTimeSettings
                        configRefreshTimeSettings = config.getRefreshTimeSettings();
                    }
                    // Keeps slot 4 observing the refresh-time settings object that was just read.
                    updateRegistration(4, configRefreshTimeSettings);
            }
            if ((dirtyFlags & 0x200200020L) != 0) {
                    if (config != null) {
                        // read config.showUnreadCount
                        configShowUnreadCount = config.isShowUnreadCount();
                    }
            }
            if ((dirtyFlags & 0x210000020L) != 0) {
                    if (config != null) {
                        // read config.showYearInDate
                        configShowYearInDate = config.isShowYearInDate();
                    }
                if((dirtyFlags & 0x210000020L) != 0) {
                    if(configShowYearInDate) {
                            dirtyFlags |= 0x20000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000000000L;
                    }
                }
                // the "hide current year" option is only shown while the year is shown
                hideCurrentYearVisibility = configShowYearInDate ? View.VISIBLE : View.GONE;
            }
            // The dateFormats bit 0x20000000 and the stringView bit 0x4000 both lead here, since
            // the date-format adapter depends on each.
            if ((dirtyFlags & 0x220004020L) != 0) {
                    if (config != null) {
                        // read config.dateFormats
                        configDateFormats = config.getDateFormats();
                    }
            }
            if ((dirtyFlags & 0x200100020L) != 0) {
                    if (config != null) {
                        // read config.showInboxName
                        configShowInboxName = config.isShowInboxName();
                    }
                // Bit 0x800000000 is set later in this method, in the canSetFontSize branch of the
                // header-size rule.
                if((dirtyFlags & 0x800000000L) != 0) {
                    if(configShowInboxName) {
                            dirtyFlags |= 0x2000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x200044020L) != 0) {
                    if (config != null) {
                        // read config.timeItems
                        configTimeItems = config.getTimeItems();
                    }
            }
            // Decided by the loading bit 0x8000. This value drives both mboundView2 and
            // mboundView3 at once.
            if ((dirtyFlags & 0x200008020L) != 0) {
                boolean configIsLoading = false;
                    if (config != null) {
                        // read config.loading
                        configIsLoading = config.isLoading();
                    }
                if((dirtyFlags & 0x200008020L) != 0) {
                    if(configIsLoading) {
                            dirtyFlags |= 0x2000000000L | 0x20000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000L | 0x10000000000L;
                    }
                }
                // while loading, the progress bar replaces the account spinner
                progressBarVisibility = configIsLoading ? View.VISIBLE : View.GONE;
                accountSpinnerVisibility = configIsLoading ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x2000000a0L) != 0) {
                    if (config != null) {
                        // read config.subjectSizeSettings
                        configSubjectSizeSettings = config.getSubjectSizeSettings();
                    }
                    // Keeps slot 7 observing the subject settings object that was just read.
                    updateRegistration(7, configSubjectSizeSettings);
            }
            if ((dirtyFlags & 0x208000020L) != 0) {
                    if (config != null) {
                        // read config.showSender
                        configShowSender = config.isShowSender();
                    }
            }
            // These three flags share the plain config mask 0x200000020 because they have no bit
            // of their own. They are refreshed only when the model is set, notifies BR._all, or
            // everything is invalidated.
            if ((dirtyFlags & 0x200000020L) != 0) {
                    if (config != null) {
                        // read config.hideCurrentYearInDate
                        configHideCurrentYearInDate = config.isHideCurrentYearInDate();
                        // read config.format24Hours
                        configFormat24Hours = config.isFormat24Hours();
                        // read config.showWriteMailButton
                        configShowWriteMailButton = config.isShowWriteMailButton();
                    }
            }
            // The themes bit 0x80000000 and the stringView bit 0x4000 both lead to rebuilding the
            // theme adapter.
            if ((dirtyFlags & 0x280004020L) != 0) {
                    if (config != null) {
                        // read config.themes
                        configThemes = config.getThemes();
                    }
            }
            if ((dirtyFlags & 0x200400020L) != 0) {
                    if (config != null) {
                        // read config.showSettingsButton
                        configShowSettingsButton = config.isShowSettingsButton();
                    }
            }
            if ((dirtyFlags & 0x200800020L) != 0) {
                    if (config != null) {
                        // read config.showRefreshButton
                        configShowRefreshButton = config.isShowRefreshButton();
                    }
            }
            if ((dirtyFlags & 0x201000020L) != 0) {
                    if (config != null) {
                        // read config.showOnlyUnread
                        configShowOnlyUnread = config.isShowOnlyUnread();
                    }
            }
            if ((dirtyFlags & 0x200000220L) != 0) {
                    if (config != null) {
                        // read config.headerSizeSettings
                        configHeaderSizeSettings = config.getHeaderSizeSettings();
                    }
                    // Keeps slot 9 observing the header settings object that was just read.
                    updateRegistration(9, configHeaderSizeSettings);
            }
            if ((dirtyFlags & 0x204000020L) != 0) {
                    if (config != null) {
                        // read config.showDate
                        configShowDate = config.isShowDate();
                    }
            }
            // Mask 0x300000020 adds bit 32, which tracks themePosition.
            if ((dirtyFlags & 0x300000020L) != 0) {
                    if (config != null) {
                        // read config.themePosition
                        configThemePosition = config.getThemePosition();
                    }
            }
            // Example: if selectedTimeItem is 2, refreshTimeVisibility becomes VISIBLE; if it is
            // 0, the refresh-time block is hidden.
            if ((dirtyFlags & 0x200080020L) != 0) {
                    if (config != null) {
                        // read config.selectedTimeItem
                        selectedTimeItem = config.getSelectedTimeItem();
                    }
                if((dirtyFlags & 0x200080020L) != 0) {
                    if(selectedTimeItem == 0) {
                            dirtyFlags |= 0x200000000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000000L;
                    }
                }
                // the refresh time settings are hidden for the first time item
                refreshTimeVisibility = selectedTimeItem == 0 ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x200000820L) != 0) {
                    if (config != null) {
                        // read config.dateSizeSettings
                        configDateSizeSettings = config.getDateSizeSettings();
                    }
                    // Keeps slot 11 observing the date settings object that was just read.
                    updateRegistration(11, configDateSizeSettings);
            }
        }
        // 0x20e300020 collects showInboxName, showUnreadCount, showPreview, showDate and
        // showSender, the five flags whose size blocks also depend on canSetFontSize.
        if ((dirtyFlags & 0x20e300020L) != 0) {
            // For the header rule, bit 0x800000000 records that canSetFontSize() returned true.
            // Only then do the later steps read showInboxName and decide the header's visibility
            // from the flags.
            if ((dirtyFlags & 0x200300020L) != 0) {
                if (MailWidgetProvider.canSetFontSize()) {
                        dirtyFlags |= 0x800000000L;
                }
                else {
                        dirtyFlags |= 0x400000000L;
                }
            }
            if ((dirtyFlags & 0x204000020L) != 0) {
                if (MailWidgetProvider.canSetFontSize()) {
                        dirtyFlags |= 0x800000000000L;
                }
                else {
                        dirtyFlags |= 0x400000000000L;
                }
            }
            if ((dirtyFlags & 0x202000020L) != 0) {
                if (MailWidgetProvider.canSetFontSize()) {
                        dirtyFlags |= 0x8000000000000L;
                }
                else {
                        dirtyFlags |= 0x4000000000000L;
                }
            }
            // The subject-size block has no model flag, so its rule is evaluated only on a full
            // invalidate.
            if ((dirtyFlags & 0x200000000L) != 0) {
                if (MailWidgetProvider.canSetFontSize()) {
                        dirtyFlags |= 0x80000000000000L;
                }
                else {
                        dirtyFlags |= 0x40000000000000L;
                }
            }
            if ((dirtyFlags & 0x208000020L) != 0) {
                if (MailWidgetProvider.canSetFontSize()) {
                        dirtyFlags |= 0x2000000000000000L;
                }
                else {
                        dirtyFlags |= 0x1000000000000000L;
                }
            }
        }
        // This is the second stage of the header rule: with font sizes allowed, showInboxName is
        // read again here.
        if ((dirtyFlags & 0x800000000L) != 0) {
                if (config != null) {
                    // read config.showInboxName
                    configShowInboxName = config.isShowInboxName();
                }
            if((dirtyFlags & 0x800000000L) != 0) {
                if(configShowInboxName) {
                        dirtyFlags |= 0x2000000000000L;
                }
                else {
                        // Bit 0x1000000000000 records that showInboxName is false. Only in that
                        // case is showUnreadCount consulted at the next step.
                        dirtyFlags |= 0x1000000000000L;
                }
            }
        }
        int dateSizeVisibility = 0;
        if ((dirtyFlags & 0x204000020L) != 0) {
            // The date-size block is shown only if font sizes can be set and config.showDate is
            // true. For example, canSetFontSize true with showDate false gives GONE.
            boolean dateSizeShown = MailWidgetProvider.canSetFontSize() ? configShowDate : false;
            if((dirtyFlags & 0x204000020L) != 0) {
                if(dateSizeShown) {
                        dirtyFlags |= 0x200000000000000L;
                }
                else {
                        dirtyFlags |= 0x100000000000000L;
                }
            }
            dateSizeVisibility = dateSizeShown ? View.VISIBLE : View.GONE;
        }
        int previewSizeVisibility = 0;
        if ((dirtyFlags & 0x202000020L) != 0) {
            // The preview-size block is visible only when canSetFontSize() and config.showPreview
            // are both true.
            boolean previewSizeShown = MailWidgetProvider.canSetFontSize() ? configShowPreview : false;
            if((dirtyFlags & 0x202000020L) != 0) {
                if(previewSizeShown) {
                        dirtyFlags |= 0x800000000000000L;
                }
                else {
                        dirtyFlags |= 0x400000000000000L;
                }
            }
            previewSizeVisibility = previewSizeShown ? View.VISIBLE : View.GONE;
        }
        int senderSizeVisibility = 0;
        if ((dirtyFlags & 0x208000020L) != 0) {
            // The sender-size block follows the same rule with config.showSender. If
            // canSetFontSize() is false, it is gone whatever the flag says.
            boolean senderSizeShown = MailWidgetProvider.canSetFontSize() ? configShowSender : false;
            if((dirtyFlags & 0x208000020L) != 0) {
                if(senderSizeShown) {
                        dirtyFlags |= 0x8000000000L;
                }
                else {
                        dirtyFlags |= 0x4000000000L;
                }
            }
            senderSizeVisibility = senderSizeShown ? View.VISIBLE : View.GONE;
        }
        // Reached only when showInboxName was false. The unread-count flag then becomes the
        // deciding input.
        if ((dirtyFlags & 0x1000000000000L) != 0) {
                if (config != null) {
                    // read config.showUnreadCount
                    configShowUnreadCount = config.isShowUnreadCount();
                }
        }
        boolean headerSizeShown = false;
        // Example: canSetFontSize true, showInboxName false and showUnreadCount true sets bits
        // 0x800000000 and 0x1000000000000, so headerSizeShown becomes true.
        if ((dirtyFlags & 0x800000000L) != 0) {
            // read (config.showInboxName) || (config.showUnreadCount)
            headerSizeShown = configShowInboxName || configShowUnreadCount;
        }
        int headerSizeVisibility = 0;
        if ((dirtyFlags & 0x200300020L) != 0) {
            // Without font-size support, the header block stays hidden regardless of the two
            // flags.
            if (!MailWidgetProvider.canSetFontSize()) {
                headerSizeShown = false;
            }
            if((dirtyFlags & 0x200300020L) != 0) {
                if(headerSizeShown) {
                        dirtyFlags |= 0x80000000000L;
                }
                else {
                        dirtyFlags |= 0x40000000000L;
                }
            }
            headerSizeVisibility = headerSizeShown ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x201000020L) != 0) {
            // In the apply phase, each view is touched only when its own mask matched, so
            // unrelated views keep their state.
            CompoundButtonBindingAdapter.setChecked(this.mboundView10, configShowOnlyUnread);
        }
        // Runs only on a full invalidate, normally the first pass, so each inverse listener is
        // attached once rather than on every model change.
        if ((dirtyFlags & 0x200000000L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.mboundView10, (CompoundButton.OnCheckedChangeListener) null, this.showOnlyUnreadListener);
            CompoundButtonBindingAdapter.setListeners(this.mboundView11, (CompoundButton.OnCheckedChangeListener) null, this.showPreviewListener);
            CompoundButtonBindingAdapter.setListeners(this.mboundView12, (CompoundButton.OnCheckedChangeListener) null, this.showDateListener);
            CompoundButtonBindingAdapter.setListeners(this.mboundView13, (CompoundButton.OnCheckedChangeListener) null, this.showSenderListener);
            CompoundButtonBindingAdapter.setListeners(this.mboundView14, (CompoundButton.OnCheckedChangeListener) null, this.showYearInDateListener);
            CompoundButtonBindingAdapter.setListeners(this.mboundView15, (CompoundButton.OnCheckedChangeListener) null, this.hideCurrentYearInDateListener);
            BindingAdapters.setListeners(this.mboundView16, (AdapterView.OnItemSelectedListener) null, this.dateFormatSelectionListener);
            CompoundButtonBindingAdapter.setListeners(this.mboundView17, (CompoundButton.OnCheckedChangeListener) null, this.format24HoursListener);
            BindingAdapters.setListeners(this.mboundView18, (AdapterView.OnItemSelectedListener) null, this.themeSelectionListener);
            BindingAdapters.setListeners(this.mboundView2, (AdapterView.OnItemSelectedListener) null, this.accountSelectionListener);
            BindingAdapters.setListeners(this.mboundView4, (AdapterView.OnItemSelectedListener) null, this.timeItemSelectionListener);
            CompoundButtonBindingAdapter.setListeners(this.mboundView5, (CompoundButton.OnCheckedChangeListener) null, this.showInboxNameListener);
            CompoundButtonBindingAdapter.setListeners(this.mboundView6, (CompoundButton.OnCheckedChangeListener) null, this.showUnreadCountListener);
            CompoundButtonBindingAdapter.setListeners(this.mboundView7, (CompoundButton.OnCheckedChangeListener) null, this.showSettingsButtonListener);
            CompoundButtonBindingAdapter.setListeners(this.mboundView8, (CompoundButton.OnCheckedChangeListener) null, this.showRefreshButtonListener);
            CompoundButtonBindingAdapter.setListeners(this.mboundView9, (CompoundButton.OnCheckedChangeListener) null, this.showWriteMailButtonListener);
            // The subject-size block depends only on canSetFontSize(), so it is set here alongside
            // the listeners.
            this.settingsSubjectSize.getRoot().setVisibility(MailWidgetProvider.canSetFontSize() ? View.VISIBLE : View.GONE);
        }
        // The preview checkbox and the preview-size block share one mask because both follow
        // config.showPreview.
        if ((dirtyFlags & 0x202000020L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView11, configShowPreview);
            this.settingsPreviewSize.getRoot().setVisibility(previewSizeVisibility);
        }
        // The date checkbox and the date-size block change together under mask 0x204000020.
        if ((dirtyFlags & 0x204000020L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView12, configShowDate);
            this.settingsDateSize.getRoot().setVisibility(dateSizeVisibility);
        }
        // The sender checkbox and the sender-size block change together under mask 0x208000020.
        if ((dirtyFlags & 0x208000020L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView13, configShowSender);
            this.settingsSenderSize.getRoot().setVisibility(senderSizeVisibility);
        }
        // mboundView15's visibility is updated together with mboundView14's checked state, so the
        // hide-year option appears and disappears as the year option changes.
        if ((dirtyFlags & 0x210000020L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView14, configShowYearInDate);
            this.mboundView15.setVisibility(hideCurrentYearVisibility);
        }
        // The three properties without their own bits are written here only under the plain config
        // mask.
        if ((dirtyFlags & 0x200000020L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView15, configHideCurrentYearInDate);
            CompoundButtonBindingAdapter.setChecked(this.mboundView17, configFormat24Hours);
            CompoundButtonBindingAdapter.setChecked(this.mboundView9, configShowWriteMailButton);
        }
        // The date-format selection is pushed through the project's BindingAdapters.setSelection
        // helper.
        if ((dirtyFlags & 0x240000020L) != 0) {
            BindingAdapters.setSelection(this.mboundView16, configDateFormatPosition);
        }
        if ((dirtyFlags & 0x220004020L) != 0) {
            // The adapter renders config.dateFormats with the shared stringView item binding.
            BindingCollectionAdapters.setAdapter(this.mboundView16, stringView, (Integer) null, configDateFormats, (BindingListViewAdapter) null, 0, (BindingListViewAdapter.ItemIds) null, (BindingListViewAdapter.ItemIsEnabled) null);
        }
        if ((dirtyFlags & 0x300000020L) != 0) {
            BindingAdapters.setSelection(this.mboundView18, configThemePosition);
        }
        if ((dirtyFlags & 0x280004020L) != 0) {
            BindingCollectionAdapters.setAdapter(this.mboundView18, stringView, (Integer) null, configThemes, (BindingListViewAdapter) null, 0, (BindingListViewAdapter.ItemIds) null, (BindingListViewAdapter.ItemIsEnabled) null);
        }
        // The loading state swaps the account spinner and the progress bar in one step.
        if ((dirtyFlags & 0x200008020L) != 0) {
            this.mboundView2.setVisibility(accountSpinnerVisibility);
            this.mboundView3.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0x200020020L) != 0) {
            BindingAdapters.setSelection(this.mboundView2, configSelectedAccountPosition);
        }
        if ((dirtyFlags & 0x200012020L) != 0) {
            // The account adapter is the only one that uses accountView instead of stringView.
            BindingCollectionAdapters.setAdapter(this.mboundView2, accountView, (Integer) null, configAccounts, (BindingListViewAdapter) null, 0, (BindingListViewAdapter.ItemIds) null, (BindingListViewAdapter.ItemIsEnabled) null);
        }
        if ((dirtyFlags & 0x200080020L) != 0) {
            // The time-item selection and the refresh-time block's visibility both follow
            // config.selectedTimeItem.
            BindingAdapters.setSelection(this.mboundView4, selectedTimeItem);
            this.settingsRefreshTime.getRoot().setVisibility(refreshTimeVisibility);
        }
        if ((dirtyFlags & 0x200044020L) != 0) {
            // The time-item adapter is rebuilt when the list, the item view or the model changes,
            // as in mask 0x200044020.
            BindingCollectionAdapters.setAdapter(this.mboundView4, stringView, (Integer) null, configTimeItems, (BindingListViewAdapter) null, 0, (BindingListViewAdapter.ItemIds) null, (BindingListViewAdapter.ItemIsEnabled) null);
        }
        if ((dirtyFlags & 0x200100020L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView5, configShowInboxName);
        }
        if ((dirtyFlags & 0x200200020L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView6, configShowUnreadCount);
        }
        if ((dirtyFlags & 0x200400020L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView7, configShowSettingsButton);
        }
        if ((dirtyFlags & 0x200800020L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView8, configShowRefreshButton);
        }
        if ((dirtyFlags & 0x200000820L) != 0) {
            // Each child receives the settings object that was read above. Null is passed when no
            // model is bound.
            this.settingsDateSize.setValue(configDateSizeSettings);
        }
        // headerSizeVisibility is applied only when one of its inputs (showInboxName,
        // showUnreadCount or the model) changed.
        if ((dirtyFlags & 0x200300020L) != 0) {
            this.settingsHeaderSize.getRoot().setVisibility(headerSizeVisibility);
        }
        if ((dirtyFlags & 0x200000220L) != 0) {
            this.settingsHeaderSize.setValue(configHeaderSizeSettings);
        }
        if ((dirtyFlags & 0x200000024L) != 0) {
            this.settingsPreviewSize.setValue(configPreviewSizeSettings);
        }
        if ((dirtyFlags & 0x200000030L) != 0) {
            this.settingsRefreshTime.setValue(configRefreshTimeSettings);
        }
        if ((dirtyFlags & 0x200000028L) != 0) {
            this.settingsSenderSize.setValue(configSenderSizeSettings);
        }
        if ((dirtyFlags & 0x2000000a0L) != 0) {
            this.settingsSubjectSize.setValue(configSubjectSizeSettings);
        }
        // The children are bound synchronously after their values were set, so one pass finishes
        // both this layout and the six nested ones. A child-only dirty bit leads only to these
        // calls.
        executeBindingsOn(settingsRefreshTime);
        executeBindingsOn(settingsHeaderSize);
        executeBindingsOn(settingsSubjectSize);
        executeBindingsOn(settingsPreviewSize);
        executeBindingsOn(settingsDateSize);
        executeBindingsOn(settingsSenderSize);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): settingsRefreshTime
        flag 1 (0x2L): settingsPreviewSize
        flag 2 (0x4L): config.previewSizeSettings
        flag 3 (0x8L): config.senderSizeSettings
        flag 4 (0x10L): config.refreshTimeSettings
        flag 5 (0x20L): config
        flag 6 (0x40L): settingsDateSize
        flag 7 (0x80L): config.subjectSizeSettings
        flag 8 (0x100L): settingsSenderSize
        flag 9 (0x200L): config.headerSizeSettings
        flag 10 (0x400L): settingsHeaderSize
        flag 11 (0x800L): config.dateSizeSettings
        flag 12 (0x1000L): settingsSubjectSize
        flag 13 (0x2000L): accountView
        flag 14 (0x4000L): stringView
        flag 15 (0x8000L): config.loading
        flag 16 (0x10000L): config.accounts
        flag 17 (0x20000L): config.selectedAccountPosition
        flag 18 (0x40000L): config.timeItems
        flag 19 (0x80000L): config.selectedTimeItem
        flag 20 (0x100000L): config.showInboxName
        flag 21 (0x200000L): config.showUnreadCount
        flag 22 (0x400000L): config.showSettingsButton
        flag 23 (0x800000L): config.showRefreshButton
        flag 24 (0x1000000L): config.showOnlyUnread
        flag 25 (0x2000000L): config.showPreview
        flag 26 (0x4000000L): config.showDate
        flag 27 (0x8000000L): config.showSender
        flag 28 (0x10000000L): config.showYearInDate
        flag 29 (0x20000000L): config.dateFormats
        flag 30 (0x40000000L): config.dateFormatPosition
        flag 31 (0x80000000L): config.themes
        flag 32 (0x100000000L): config.themePosition
        flag 33 (0x200000000L): invalidate all
    flag mapping end*/
}
