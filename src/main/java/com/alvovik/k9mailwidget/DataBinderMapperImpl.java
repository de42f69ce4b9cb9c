/*
 * Maps the app's layout resources to their data binding classes. A layout resource id is first
 * turned into a small local index through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then
 * checked against the expected "layout/<name>_0" string before the matching binding is built.
 * getLayoutId runs the other way, from tag to resource id, and convertBrIdToString turns a
 * bindable property id into its name. Unknown ids give null or 0 rather than an error, and
 * collectDependencies adds the base adapters mapper alongside this one.
 */
package com.alvovik.k9mailwidget;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alvovik.k9mailwidget.databinding.DialogDropdownBindingImpl;
import com.alvovik.k9mailwidget.databinding.DialogSwitchableInfoBindingImpl;
import com.alvovik.k9mailwidget.databinding.FragmentConfigBindingImpl;
import com.alvovik.k9mailwidget.databinding.ItemAccountDropdownBindingImpl;
import com.alvovik.k9mailwidget.databinding.ItemApplicationModelBindingImpl;
import com.alvovik.k9mailwidget.databinding.ItemListTextBindingImpl;
import com.alvovik.k9mailwidget.databinding.LayoutActionBarBindingImpl;
import com.alvovik.k9mailwidget.databinding.LayoutDefaultStringBindingImpl;
import com.alvovik.k9mailwidget.databinding.LayoutValueSettingsBindingImpl;
import com.alvovik.k9mailwidget.databinding.WidgetMailsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indices 1 to 10 pick a case in getDataBinder. They start at 1 because the lookup returns
   * 0 for a missing key, so 0 must never be a real index.
   */
  private static final int LAYOUT_DIALOGDROPDOWN = 1;

  private static final int LAYOUT_DIALOGSWITCHABLEINFO = 2;

  private static final int LAYOUT_FRAGMENTCONFIG = 3;

  private static final int LAYOUT_ITEMACCOUNTDROPDOWN = 4;

  private static final int LAYOUT_ITEMAPPLICATIONMODEL = 5;

  private static final int LAYOUT_ITEMLISTTEXT = 6;

  private static final int LAYOUT_LAYOUTACTIONBAR = 7;

  private static final int LAYOUT_LAYOUTDEFAULTSTRING = 8;

  private static final int LAYOUT_LAYOUTVALUESETTINGS = 9;

  private static final int LAYOUT_WIDGETMAILS = 10;

  /**
   * Maps each R.layout id to its local index. It is filled once in the static block below, before
   * any getDataBinder call can read it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_dropdown, LAYOUT_DIALOGDROPDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_switchable_info, LAYOUT_DIALOGSWITCHABLEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_config, LAYOUT_FRAGMENTCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_account_dropdown, LAYOUT_ITEMACCOUNTDROPDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_application_model, LAYOUT_ITEMAPPLICATIONMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_text, LAYOUT_ITEMLISTTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_action_bar, LAYOUT_LAYOUTACTIONBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_default_string, LAYOUT_LAYOUTDEFAULTSTRING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_value_settings, LAYOUT_LAYOUTVALUESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_mails, LAYOUT_WIDGETMAILS);
  }

  /**
   * Builds the binding for a layout with a single root. For example, R.layout.widget_mails looks
   * up to 10, and if the root tag equals "layout/widget_mails_0" a WidgetMailsBindingImpl is
   * returned. Any other tag throws IllegalArgumentException naming the layout and the tag
   * received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // SparseIntArray.get gives 0 for a layout not in the table, so such a layout skips every check
    // and falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag holds the layout name and variant, and the switch below compares against it. A
      // known layout whose root has no tag therefore fails fast instead of being bound blindly.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGDROPDOWN: {
          if("layout/dialog_dropdown_0".equals(tag)) {
            return new DialogDropdownBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_dropdown is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSWITCHABLEINFO: {
          if("layout/dialog_switchable_info_0".equals(tag)) {
            return new DialogSwitchableInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_switchable_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONFIG: {
          if("layout/fragment_config_0".equals(tag)) {
            return new FragmentConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_config is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACCOUNTDROPDOWN: {
          if("layout/item_account_dropdown_0".equals(tag)) {
            return new ItemAccountDropdownBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_account_dropdown is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPPLICATIONMODEL: {
          if("layout/item_application_model_0".equals(tag)) {
            return new ItemApplicationModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_application_model is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTTEXT: {
          if("layout/item_list_text_0".equals(tag)) {
            return new ItemListTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_text is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTACTIONBAR: {
          if("layout/layout_action_bar_0".equals(tag)) {
            return new LayoutActionBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_action_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDEFAULTSTRING: {
          if("layout/layout_default_string_0".equals(tag)) {
            return new LayoutDefaultStringBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_default_string is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVALUESETTINGS: {
          if("layout/layout_value_settings_0".equals(tag)) {
            return new LayoutValueSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_value_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETMAILS: {
          if("layout/widget_mails_0".equals(tag)) {
            return new WidgetMailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_mails is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Variant for several root views. A null or empty array gives null, and a known layout whose
   * first view has no tag throws; every other path returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag to its R.layout id. A null tag or one not in
   * InnerLayoutIdLookup gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a bindable property id into its name. An id not in InnerBrLookup gives null from
   * SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a one-element list holding the base adapters mapper, so the bindings that mapper knows
   * are resolved alongside this one's.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Pairs property ids 0 to 37 with their names for convertBrIdToString. As a nested class, its
   * static block runs only on first access.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(39);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "showUnreadCount");
      sKeys.put(2, "selectedAccountPosition");
      sKeys.put(3, "color");
      sKeys.put(4, "showSettingsButton");
      sKeys.put(5, "activity");
      sKeys.put(6, "showSender");
      sKeys.put(7, "unread");
      sKeys.put(8, "unreadCount");
      sKeys.put(9, "timeItems");
      sKeys.put(10, "inboxColor");
      sKeys.put(11, "error");
      sKeys.put(12, "showDate");
      sKeys.put(13, "dialog");
      sKeys.put(14, "showInboxName");
      sKeys.put(15, "themes");
      sKeys.put(16, "accountView");
      sKeys.put(17, "showRefreshButton");
      sKeys.put(18, "dateFormats");
      sKeys.put(19, "text");
      sKeys.put(20, "value");
      sKeys.put(21, "selectedTimeItem");
      sKeys.put(22, "selected");
      sKeys.put(23, "applicationName");
      sKeys.put(24, "showPreview");
      sKeys.put(25, "themePosition");
      sKeys.put(26, "itemView");
      sKeys.put(27, "stringView");
      sKeys.put(28, "loading");
      sKeys.put(29, "name");
      sKeys.put(30, "dateFormatPosition");
      sKeys.put(31, "progress");
      sKeys.put(32, "accounts");
      sKeys.put(33, "showOnlyUnread");
      sKeys.put(34, "items");
      sKeys.put(35, "config");
      sKeys.put(36, "account");
      sKeys.put(37, "showYearInDate");
    }
  }

  /**
   * Tag-to-layout table used by getLayoutId. Its keys are the same strings getDataBinder compares
   * against, so adding a layout means updating this table, INTERNAL_LAYOUT_ID_LOOKUP and the
   * switch together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/dialog_dropdown_0", R.layout.dialog_dropdown);
      sKeys.put("layout/dialog_switchable_info_0", R.layout.dialog_switchable_info);
      sKeys.put("layout/fragment_config_0", R.layout.fragment_config);
      sKeys.put("layout/item_account_dropdown_0", R.layout.item_account_dropdown);
      sKeys.put("layout/item_application_model_0", R.layout.item_application_model);
      sKeys.put("layout/item_list_text_0", R.layout.item_list_text);
      sKeys.put("layout/layout_action_bar_0", R.layout.layout_action_bar);
      sKeys.put("layout/layout_default_string_0", R.layout.layout_default_string);
      sKeys.put("layout/layout_value_settings_0", R.layout.layout_value_settings);
      sKeys.put("layout/widget_mails_0", R.layout.widget_mails);
    }
  }
}
