/*
 * Picks the data-binding class for each of this app's 25 layouts from a layout resource id and the
 * root view's tag. INTERNAL_LAYOUT_ID_LOOKUP turns a resource id into a small local constant, and
 * getDataBinder switches on that constant and checks the tag before it builds the binding.
 * InnerLayoutIdLookup maps the other way, from tag string to resource id, for getLayoutId.
 * InnerBrLookup gives names to binding variable ids. collectDependencies returns two more mappers
 * from other packages. All tables are static and filled once in static initializers, so an
 * instance holds no state of its own.
 */
package com.by.by_light;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.by.by_light.databinding.ActAboutUsBindingImpl;
import com.by.by_light.databinding.ActAppInfoBindingImpl;
import com.by.by_light.databinding.ActDeviceBindingImpl;
import com.by.by_light.databinding.ActFaqBindingImpl;
import com.by.by_light.databinding.ActFeedBackBindingImpl;
import com.by.by_light.databinding.ActFirmwareUpdateBindingImpl;
import com.by.by_light.databinding.ActGroupBindingImpl;
import com.by.by_light.databinding.ActLanguageBindingImpl;
import com.by.by_light.databinding.ActMainBindingImpl;
import com.by.by_light.databinding.ActPolicyBindingImpl;
import com.by.by_light.databinding.ActScanBleBindingImpl;
import com.by.by_light.databinding.ActSettingBindingImpl;
import com.by.by_light.databinding.ActSplashBindingImpl;
import com.by.by_light.databinding.FragCameraBindingImpl;
import com.by.by_light.databinding.FragCctBindingImpl;
import com.by.by_light.databinding.FragDeviceBindingImpl;
import com.by.by_light.databinding.FragDimmingBindingImpl;
import com.by.by_light.databinding.FragEffectsBindingImpl;
import com.by.by_light.databinding.FragFavorBindingImpl;
import com.by.by_light.databinding.FragGelBindingImpl;
import com.by.by_light.databinding.FragHsiBindingImpl;
import com.by.by_light.databinding.FragRgbwBindingImpl;
import com.by.by_light.databinding.LayoutToastBindingImpl;
import com.by.by_light.databinding.TabItemBindingImpl;
import com.by.by_light.databinding.WebActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Overrides the lookup methods of androidx DataBinderMapper. Its only data is the static tables
 * below, so any number of instances behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local ids run from 1 to 25 with no gaps. They start at 1 because SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder reads 0 as a layout this class does not handle.
   */
  private static final int LAYOUT_ACTABOUTUS = 1;

  private static final int LAYOUT_ACTAPPINFO = 2;

  private static final int LAYOUT_ACTDEVICE = 3;

  private static final int LAYOUT_ACTFAQ = 4;

  private static final int LAYOUT_ACTFEEDBACK = 5;

  private static final int LAYOUT_ACTFIRMWAREUPDATE = 6;

  private static final int LAYOUT_ACTGROUP = 7;

  private static final int LAYOUT_ACTLANGUAGE = 8;

  private static final int LAYOUT_ACTMAIN = 9;

  private static final int LAYOUT_ACTPOLICY = 10;

  private static final int LAYOUT_ACTSCANBLE = 11;

  private static final int LAYOUT_ACTSETTING = 12;

  private static final int LAYOUT_ACTSPLASH = 13;

  private static final int LAYOUT_FRAGCAMERA = 14;

  private static final int LAYOUT_FRAGCCT = 15;

  private static final int LAYOUT_FRAGDEVICE = 16;

  private static final int LAYOUT_FRAGDIMMING = 17;

  private static final int LAYOUT_FRAGEFFECTS = 18;

  private static final int LAYOUT_FRAGFAVOR = 19;

  private static final int LAYOUT_FRAGGEL = 20;

  private static final int LAYOUT_FRAGHSI = 21;

  private static final int LAYOUT_FRAGRGBW = 22;

  private static final int LAYOUT_LAYOUTTOAST = 23;

  private static final int LAYOUT_TABITEM = 24;

  private static final int LAYOUT_WEBACTIVITY = 25;

  /**
   * Keys are R.layout resource ids and values are the LAYOUT_ constants above. The capacity of 25
   * matches the number of put calls below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(25);

  static {
    // Each entry here must agree with a case in getDataBinder and with a tag in
    // InnerLayoutIdLookup. Adding a layout means a new constant, a new entry here, a new case and
    // a new tag entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_about_us, LAYOUT_ACTABOUTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_app_info, LAYOUT_ACTAPPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_device, LAYOUT_ACTDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_faq, LAYOUT_ACTFAQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_feed_back, LAYOUT_ACTFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_firmware_update, LAYOUT_ACTFIRMWAREUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_group, LAYOUT_ACTGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_language, LAYOUT_ACTLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_main, LAYOUT_ACTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_policy, LAYOUT_ACTPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_scan_ble, LAYOUT_ACTSCANBLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_setting, LAYOUT_ACTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_splash, LAYOUT_ACTSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_camera, LAYOUT_FRAGCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_cct, LAYOUT_FRAGCCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_device, LAYOUT_FRAGDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_dimming, LAYOUT_FRAGDIMMING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_effects, LAYOUT_FRAGEFFECTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_favor, LAYOUT_FRAGFAVOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_gel, LAYOUT_FRAGGEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_hsi, LAYOUT_FRAGHSI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_rgbw, LAYOUT_FRAGRGBW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_toast, LAYOUT_LAYOUTTOAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tab_item, LAYOUT_TABITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.web_activity, LAYOUT_WEBACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id that is not in the table yields 0. In that case the check below skips
    // everything, and the tag is never read. For example, R.layout.frag_gel yields 20, which is
    // LAYOUT_FRAGGEL.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for a known layout. A known layout whose root view has no tag throws
      // instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a binding or throws, so no case falls through to the next. The
      // table only holds values 1 to 25, and each has a case, so the switch never ends without a
      // match.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTABOUTUS: {
          // The tag must match exactly, including the _0 suffix. equals is called on the literal,
          // so a tag that is not a String also fails the test and reaches the
          // IllegalArgumentException, whose message includes the tag received.
          if ("layout/act_about_us_0".equals(tag)) {
            return new ActAboutUsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_about_us is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTAPPINFO: {
          if ("layout/act_app_info_0".equals(tag)) {
            return new ActAppInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_app_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTDEVICE: {
          if ("layout/act_device_0".equals(tag)) {
            return new ActDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTFAQ: {
          if ("layout/act_faq_0".equals(tag)) {
            return new ActFaqBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_faq is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTFEEDBACK: {
          if ("layout/act_feed_back_0".equals(tag)) {
            return new ActFeedBackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_feed_back is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTFIRMWAREUPDATE: {
          if ("layout/act_firmware_update_0".equals(tag)) {
            return new ActFirmwareUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_firmware_update is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTGROUP: {
          if ("layout/act_group_0".equals(tag)) {
            return new ActGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTLANGUAGE: {
          if ("layout/act_language_0".equals(tag)) {
            return new ActLanguageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_language is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTMAIN: {
          if ("layout/act_main_0".equals(tag)) {
            return new ActMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTPOLICY: {
          if ("layout/act_policy_0".equals(tag)) {
            return new ActPolicyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSCANBLE: {
          if ("layout/act_scan_ble_0".equals(tag)) {
            return new ActScanBleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_scan_ble is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSETTING: {
          if ("layout/act_setting_0".equals(tag)) {
            return new ActSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSPLASH: {
          if ("layout/act_splash_0".equals(tag)) {
            return new ActSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGCAMERA: {
          if ("layout/frag_camera_0".equals(tag)) {
            return new FragCameraBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGCCT: {
          if ("layout/frag_cct_0".equals(tag)) {
            return new FragCctBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_cct is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGDEVICE: {
          if ("layout/frag_device_0".equals(tag)) {
            return new FragDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_device is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGDIMMING: {
          if ("layout/frag_dimming_0".equals(tag)) {
            return new FragDimmingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_dimming is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGEFFECTS: {
          if ("layout/frag_effects_0".equals(tag)) {
            return new FragEffectsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_effects is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGFAVOR: {
          if ("layout/frag_favor_0".equals(tag)) {
            return new FragFavorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_favor is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGGEL: {
          // Worked case: layoutId R.layout.frag_gel with tag layout/frag_gel_0 returns a new
          // FragGelBindingImpl. With tag layout/frag_gel_1, it throws "The tag for frag_gel is
          // invalid".
          if ("layout/frag_gel_0".equals(tag)) {
            return new FragGelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_gel is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGHSI: {
          if ("layout/frag_hsi_0".equals(tag)) {
            return new FragHsiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_hsi is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGRGBW: {
          if ("layout/frag_rgbw_0".equals(tag)) {
            return new FragRgbwBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_rgbw is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOAST: {
          if ("layout/layout_toast_0".equals(tag)) {
            return new LayoutToastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_toast is invalid. Received: " + tag);
        }
        case  LAYOUT_TABITEM: {
          if ("layout/tab_item_0".equals(tag)) {
            return new TabItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tab_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBACTIVITY: {
          if ("layout/web_activity_0".equals(tag)) {
            return new WebActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for web_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is absent from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Version for several root views. It returns null for a null or empty array. For a known layout
   * it also requires views[0] to carry a tag and throws when that tag is null. Whatever the tag,
   * the value returned is null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This guard runs before views[0] is read below, so an empty array cannot cause an
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // As in the single-view version, an unknown layoutId yields 0 and skips the tag check.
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
   * Works in the opposite direction to getDataBinder's tag check: it turns a root tag into its
   * R.layout id, so layout/act_main_0 gives R.layout.act_main. It returns 0 for a null tag and for
   * any tag not in the table. That includes a known name with another suffix, such as
   * layout/act_main_1.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first call here triggers InnerLayoutIdLookup's static initializer, so the tag table is
    // built lazily and not when the outer class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw a NullPointerException, so a missing key is turned into
    // 0 first.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns "_all" for id 0 and null for any other id, because SparseArray.get returns null for
   * absent keys. The first call also fills InnerBrLookup's table.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list holding two new mapper instances on every call. The base-adapters mapper
   * comes first and the com.chad.library mapper second. Callers get their own list and can change
   * it without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two add calls below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class. Its table is filled the first time sKeys is read, which in this class happens
   * only in convertBrIdToString. The outer class's own static block does not touch it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // This is the only entry, so every other id has no name.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-layout table used by getLayoutId. Like InnerBrLookup, it is filled on
   * first use.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 25 matches the entries below. Its keys are the same tag strings that
     * getDataBinder compares against, so the two lists must stay in step.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

    static {
      // The fully qualified R.layout fields here are the same ones the outer static block uses as
      // keys. So getLayoutId on a valid tag gives an id that getDataBinder accepts for that same
      // tag.
      sKeys.put("layout/act_about_us_0", com.by.by_light.R.layout.act_about_us);
      sKeys.put("layout/act_app_info_0", com.by.by_light.R.layout.act_app_info);
      sKeys.put("layout/act_device_0", com.by.by_light.R.layout.act_device);
      sKeys.put("layout/act_faq_0", com.by.by_light.R.layout.act_faq);
      sKeys.put("layout/act_feed_back_0", com.by.by_light.R.layout.act_feed_back);
      sKeys.put("layout/act_firmware_update_0", com.by.by_light.R.layout.act_firmware_update);
      sKeys.put("layout/act_group_0", com.by.by_light.R.layout.act_group);
      sKeys.put("layout/act_language_0", com.by.by_light.R.layout.act_language);
      sKeys.put("layout/act_main_0", com.by.by_light.R.layout.act_main);
      sKeys.put("layout/act_policy_0", com.by.by_light.R.layout.act_policy);
      sKeys.put("layout/act_scan_ble_0", com.by.by_light.R.layout.act_scan_ble);
      sKeys.put("layout/act_setting_0", com.by.by_light.R.layout.act_setting);
      sKeys.put("layout/act_splash_0", com.by.by_light.R.layout.act_splash);
      sKeys.put("layout/frag_camera_0", com.by.by_light.R.layout.frag_camera);
      sKeys.put("layout/frag_cct_0", com.by.by_light.R.layout.frag_cct);
      sKeys.put("layout/frag_device_0", com.by.by_light.R.layout.frag_device);
      sKeys.put("layout/frag_dimming_0", com.by.by_light.R.layout.frag_dimming);
      sKeys.put("layout/frag_effects_0", com.by.by_light.R.layout.frag_effects);
      sKeys.put("layout/frag_favor_0", com.by.by_light.R.layout.frag_favor);
      sKeys.put("layout/frag_gel_0", com.by.by_light.R.layout.frag_gel);
      sKeys.put("layout/frag_hsi_0", com.by.by_light.R.layout.frag_hsi);
      sKeys.put("layout/frag_rgbw_0", com.by.by_light.R.layout.frag_rgbw);
      sKeys.put("layout/layout_toast_0", com.by.by_light.R.layout.layout_toast);
      sKeys.put("layout/tab_item_0", com.by.by_light.R.layout.tab_item);
      sKeys.put("layout/web_activity_0", com.by.by_light.R.layout.web_activity);
    }
  }
}
