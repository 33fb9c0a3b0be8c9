/*
 * Binds the views of the dialog_home_setting layout to final, typed fields so callers reach each
 * control without their own lookups. A caller either inflates the layout through one of the
 * inflate methods, which then call bind, or passes an already inflated copy of the layout to bind
 * directly. bind looks up all 46 child ids in a fixed order and wraps the included template row in
 * its own ItemTemplateSettingBinding. Only then does it build the object, so a returned instance
 * has every field filled. The first id that finds no view stops the lookups and raises a
 * NullPointerException naming that id.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.SelectColorView;
import com.dorrerix.footprint.view.ShareTabItemView;

/**
 * Instances can only be made through bind, since the constructor is private, so each instance
 * reflects one completed round of lookups against a single root view.
 */
public final class DialogHomeSettingBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and handed out through getRoot; bind casts the view it
   * receives to ConstraintLayout, so a root of any other class fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout backgroundGroup;

  @NonNull
  public final TextView backgroundTitle;

  @NonNull
  public final ConstraintLayout clResetSetting;

  @NonNull
  public final ConstraintLayout consConfig;

  @NonNull
  public final ConstraintLayout consConfigItem;

  @NonNull
  public final ConstraintLayout consFog;

  @NonNull
  public final ConstraintLayout consTemplate;

  @NonNull
  public final TextView fogModeOver;

  /**
   * Unlike the other fields this is a nested binding rather than a view: the included layout's
   * root is found by id and then bound by ItemTemplateSettingBinding, so the included children are
   * reached through this field's members.
   */
  @NonNull
  public final ItemTemplateSettingBinding includeNullTemplate;

  @NonNull
  public final ImageView ivEnsure;

  @NonNull
  public final ImageView ivResetSetting;

  @NonNull
  public final ImageView ivReturn;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final ConstraintLayout lineGroup;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final RecyclerView mapSettingList;

  @NonNull
  public final ConstraintLayout mapStyle;

  @NonNull
  public final RecyclerView mapStyleList;

  /**
   * mapTips, modeTips and pointTips are typed as plain View, so any view class in the layout is
   * accepted for them and callers get only View methods without a cast.
   */
  @NonNull
  public final View mapTips;

  @NonNull
  public final TextView mapTitle;

  @NonNull
  public final View modeTips;

  @NonNull
  public final TextView modeTitle;

  @NonNull
  public final ConstraintLayout pointGroup;

  @NonNull
  public final TextView pointMode;

  @NonNull
  public final TextView pointModeOver;

  @NonNull
  public final ConstraintLayout pointSwitchMode;

  @NonNull
  public final ConstraintLayout pointSwitchModeOver;

  @NonNull
  public final View pointTips;

  @NonNull
  public final TextView pointTitle;

  @NonNull
  public final RecyclerView recycleTemplate;

  @NonNull
  public final RecyclerView recycleTemplateConfig;

  @NonNull
  public final RecyclerView recycleTemplateConfigItem;

  @NonNull
  public final SelectColorView scvBackgroundColor;

  @NonNull
  public final ShadowLayout shadowCustom;

  @NonNull
  public final ShadowLayout shadowSaveTem;

  @NonNull
  public final ShareTabItemView shareTabData;

  @NonNull
  public final ShareTabItemView shareTabMap;

  @NonNull
  public final TextView trackMode;

  @NonNull
  public final TextView tvConfig;

  @NonNull
  public final TextView tvCustomSetting;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvLineOver;

  @NonNull
  public final TextView tvLongClick;

  @NonNull
  public final TextView tvResetSetting;

  @NonNull
  public final TextView tvSaveTem;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only stores the arguments; it does no checks of its own and relies on bind having passed a
   * non-null view for every parameter, in the same order as the fields.
   */
  private DialogHomeSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backgroundGroup, @NonNull TextView backgroundTitle,
      @NonNull ConstraintLayout clResetSetting, @NonNull ConstraintLayout consConfig,
      @NonNull ConstraintLayout consConfigItem, @NonNull ConstraintLayout consFog,
      @NonNull ConstraintLayout consTemplate, @NonNull TextView fogModeOver,
      @NonNull ItemTemplateSettingBinding includeNullTemplate, @NonNull ImageView ivEnsure,
      @NonNull ImageView ivResetSetting, @NonNull ImageView ivReturn,
      @NonNull LinearLayout layoutBottom, @NonNull ConstraintLayout lineGroup,
      @NonNull LinearLayout llItem, @NonNull RecyclerView mapSettingList,
      @NonNull ConstraintLayout mapStyle, @NonNull RecyclerView mapStyleList,
      @NonNull View mapTips, @NonNull TextView mapTitle, @NonNull View modeTips,
      @NonNull TextView modeTitle, @NonNull ConstraintLayout pointGroup,
      @NonNull TextView pointMode, @NonNull TextView pointModeOver,
      @NonNull ConstraintLayout pointSwitchMode, @NonNull ConstraintLayout pointSwitchModeOver,
      @NonNull View pointTips, @NonNull TextView pointTitle, @NonNull RecyclerView recycleTemplate,
      @NonNull RecyclerView recycleTemplateConfig,
      @NonNull RecyclerView recycleTemplateConfigItem, @NonNull SelectColorView scvBackgroundColor,
      @NonNull ShadowLayout shadowCustom, @NonNull ShadowLayout shadowSaveTem,
      @NonNull ShareTabItemView shareTabData, @NonNull ShareTabItemView shareTabMap,
      @NonNull TextView trackMode, @NonNull TextView tvConfig, @NonNull TextView tvCustomSetting,
      @NonNull TextView tvLine, @NonNull TextView tvLineOver, @NonNull TextView tvLongClick,
      @NonNull TextView tvResetSetting, @NonNull TextView tvSaveTem, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.backgroundGroup = backgroundGroup;
    this.backgroundTitle = backgroundTitle;
    this.clResetSetting = clResetSetting;
    this.consConfig = consConfig;
    this.consConfigItem = consConfigItem;
    this.consFog = consFog;
    this.consTemplate = consTemplate;
    this.fogModeOver = fogModeOver;
    this.includeNullTemplate = includeNullTemplate;
    this.ivEnsure = ivEnsure;
    this.ivResetSetting = ivResetSetting;
    this.ivReturn = ivReturn;
    this.layoutBottom = layoutBottom;
    this.lineGroup = lineGroup;
    this.llItem = llItem;
    this.mapSettingList = mapSettingList;
    this.mapStyle = mapStyle;
    this.mapStyleList = mapStyleList;
    this.mapTips = mapTips;
    this.mapTitle = mapTitle;
    this.modeTips = modeTips;
    this.modeTitle = modeTitle;
    this.pointGroup = pointGroup;
    this.pointMode = pointMode;
    this.pointModeOver = pointModeOver;
    this.pointSwitchMode = pointSwitchMode;
    this.pointSwitchModeOver = pointSwitchModeOver;
    this.pointTips = pointTips;
    this.pointTitle = pointTitle;
    this.recycleTemplate = recycleTemplate;
    this.recycleTemplateConfig = recycleTemplateConfig;
    this.recycleTemplateConfigItem = recycleTemplateConfigItem;
    this.scvBackgroundColor = scvBackgroundColor;
    this.shadowCustom = shadowCustom;
    this.shadowSaveTem = shadowSaveTem;
    this.shareTabData = shareTabData;
    this.shareTabMap = shareTabMap;
    this.trackMode = trackMode;
    this.tvConfig = tvConfig;
    this.tvCustomSetting = tvCustomSetting;
    this.tvLine = tvLine;
    this.tvLineOver = tvLineOver;
    this.tvLongClick = tvLongClick;
    this.tvResetSetting = tvResetSetting;
    this.tvSaveTem = tvSaveTem;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the view that was passed to bind, which on the inflate paths is the freshly inflated
   * layout root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached; the caller must add getRoot() to a window or view itself.
   */
  @NonNull
  public static DialogHomeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from the parent's type without adding it, so attaching is left to the next step and the root
    // is not added twice.
    View root = inflater.inflate(R.layout.dialog_home_setting, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it directly;
    // with false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if it throws here the root has already been added to
    // parent and stays there.
    return bind(root);
  }

  /**
   * Works on any already inflated copy of this layout, not only on roots from inflate; rootView
   * must be a ConstraintLayout containing all 46 ids.
   */
  @NonNull
  public static DialogHomeSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block gives failures a single exit: each null check breaks out to the code after
    // the block, while the success path returns from inside it. Reaching the lines after the block
    // therefore means a lookup failed, and id holds that lookup's resource id.
    missingId: {
      id = R.id.background_group;
      // findChildViewById searches the views beneath rootView, not rootView itself. The result is
      // cast to the declared type, so a view with this id but of another class throws
      // ClassCastException here instead of breaking out.
      ConstraintLayout backgroundGroup = ViewBindings.findChildViewById(rootView, id);
      if (backgroundGroup == null) {
        break missingId;
      }

      id = R.id.background_title;
      TextView backgroundTitle = ViewBindings.findChildViewById(rootView, id);
      if (backgroundTitle == null) {
        break missingId;
      }

      id = R.id.cl_reset_setting;
      ConstraintLayout clResetSetting = ViewBindings.findChildViewById(rootView, id);
      if (clResetSetting == null) {
        break missingId;
      }

      id = R.id.cons_config;
      ConstraintLayout consConfig = ViewBindings.findChildViewById(rootView, id);
      if (consConfig == null) {
        break missingId;
      }

      id = R.id.consConfigItem;
      ConstraintLayout consConfigItem = ViewBindings.findChildViewById(rootView, id);
      if (consConfigItem == null) {
        break missingId;
      }

      id = R.id.cons_fog;
      ConstraintLayout consFog = ViewBindings.findChildViewById(rootView, id);
      if (consFog == null) {
        break missingId;
      }

      id = R.id.cons_template;
      ConstraintLayout consTemplate = ViewBindings.findChildViewById(rootView, id);
      if (consTemplate == null) {
        break missingId;
      }

      id = R.id.fog_mode_over;
      TextView fogModeOver = ViewBindings.findChildViewById(rootView, id);
      if (fogModeOver == null) {
        break missingId;
      }

      id = R.id.include_nullTemplate;
      // The include's id is looked up as a plain View because the nested binding decides the type
      // of its own root.
      View includeNullTemplate = ViewBindings.findChildViewById(rootView, id);
      if (includeNullTemplate == null) {
        break missingId;
      }
      // Any exception from ItemTemplateSettingBinding.bind propagates from here, before the
      // remaining ids, from iv_ensure onwards, are looked up.
      ItemTemplateSettingBinding binding_includeNullTemplate = ItemTemplateSettingBinding.bind(includeNullTemplate);

      id = R.id.iv_ensure;
      ImageView ivEnsure = ViewBindings.findChildViewById(rootView, id);
      if (ivEnsure == null) {
        break missingId;
      }

      id = R.id.iv_reset_setting;
      ImageView ivResetSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivResetSetting == null) {
        break missingId;
      }

      id = R.id.ivReturn;
      ImageView ivReturn = ViewBindings.findChildViewById(rootView, id);
      if (ivReturn == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.line_group;
      ConstraintLayout lineGroup = ViewBindings.findChildViewById(rootView, id);
      if (lineGroup == null) {
        break missingId;
      }

      id = R.id.llItem;
      LinearLayout llItem = ViewBindings.findChildViewById(rootView, id);
      if (llItem == null) {
        break missingId;
      }

      id = R.id.map_setting_list;
      RecyclerView mapSettingList = ViewBindings.findChildViewById(rootView, id);
      if (mapSettingList == null) {
        break missingId;
      }

      id = R.id.map_style;
      ConstraintLayout mapStyle = ViewBindings.findChildViewById(rootView, id);
      if (mapStyle == null) {
        break missingId;
      }

      id = R.id.map_style_list;
      RecyclerView mapStyleList = ViewBindings.findChildViewById(rootView, id);
      if (mapStyleList == null) {
        break missingId;
      }

      // Worked case: if the layout has no map_tips, the eighteen lookups before this one succeed,
      // id is set to R.id.map_tips and the null check breaks. The exception message then ends with
      // the resource name for map_tips, in the form package:id/map_tips, and the ids after it are
      // never checked.
      id = R.id.map_tips;
      View mapTips = ViewBindings.findChildViewById(rootView, id);
      if (mapTips == null) {
        break missingId;
      }

      id = R.id.map_title;
      TextView mapTitle = ViewBindings.findChildViewById(rootView, id);
      if (mapTitle == null) {
        break missingId;
      }

      id = R.id.mode_tips;
      View modeTips = ViewBindings.findChildViewById(rootView, id);
      if (modeTips == null) {
        break missingId;
      }

      id = R.id.mode_title;
      TextView modeTitle = ViewBindings.findChildViewById(rootView, id);
      if (modeTitle == null) {
        break missingId;
      }

      id = R.id.point_group;
      ConstraintLayout pointGroup = ViewBindings.findChildViewById(rootView, id);
      if (pointGroup == null) {
        break missingId;
      }

      id = R.id.point_mode;
      TextView pointMode = ViewBindings.findChildViewById(rootView, id);
      if (pointMode == null) {
        break missingId;
      }

      id = R.id.point_mode_over;
      TextView pointModeOver = ViewBindings.findChildViewById(rootView, id);
      if (pointModeOver == null) {
        break missingId;
      }

      id = R.id.point_switch_mode;
      ConstraintLayout pointSwitchMode = ViewBindings.findChildViewById(rootView, id);
      if (pointSwitchMode == null) {
        break missingId;
      }

      id = R.id.point_switch_mode_over;
      ConstraintLayout pointSwitchModeOver = ViewBindings.findChildViewById(rootView, id);
      if (pointSwitchModeOver == null) {
        break missingId;
      }

      id = R.id.point_tips;
      View pointTips = ViewBindings.findChildViewById(rootView, id);
      if (pointTips == null) {
        break missingId;
      }

      id = R.id.point_title;
      TextView pointTitle = ViewBindings.findChildViewById(rootView, id);
      if (pointTitle == null) {
        break missingId;
      }

      id = R.id.recycle_template;
      RecyclerView recycleTemplate = ViewBindings.findChildViewById(rootView, id);
      if (recycleTemplate == null) {
        break missingId;
      }

      id = R.id.recycle_template_config;
      RecyclerView recycleTemplateConfig = ViewBindings.findChildViewById(rootView, id);
      if (recycleTemplateConfig == null) {
        break missingId;
      }

      id = R.id.recycle_template_config_item;
      RecyclerView recycleTemplateConfigItem = ViewBindings.findChildViewById(rootView, id);
      if (recycleTemplateConfigItem == null) {
        break missingId;
      }

      id = R.id.scv_background_color;
      SelectColorView scvBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (scvBackgroundColor == null) {
        break missingId;
      }

      id = R.id.shadow_custom;
      ShadowLayout shadowCustom = ViewBindings.findChildViewById(rootView, id);
      if (shadowCustom == null) {
        break missingId;
      }

      id = R.id.shadowSaveTem;
      ShadowLayout shadowSaveTem = ViewBindings.findChildViewById(rootView, id);
      if (shadowSaveTem == null) {
        break missingId;
      }

      id = R.id.shareTabData;
      ShareTabItemView shareTabData = ViewBindings.findChildViewById(rootView, id);
      if (shareTabData == null) {
        break missingId;
      }

      id = R.id.shareTabMap;
      ShareTabItemView shareTabMap = ViewBindings.findChildViewById(rootView, id);
      if (shareTabMap == null) {
        break missingId;
      }

      id = R.id.track_mode;
      TextView trackMode = ViewBindings.findChildViewById(rootView, id);
      if (trackMode == null) {
        break missingId;
      }

      id = R.id.tv_config;
      TextView tvConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvConfig == null) {
        break missingId;
      }

      id = R.id.tvCustomSetting;
      TextView tvCustomSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomSetting == null) {
        break missingId;
      }

      id = R.id.tv_line;
      TextView tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      id = R.id.tv_line_over;
      TextView tvLineOver = ViewBindings.findChildViewById(rootView, id);
      if (tvLineOver == null) {
        break missingId;
      }

      id = R.id.tv_longClick;
      TextView tvLongClick = ViewBindings.findChildViewById(rootView, id);
      if (tvLongClick == null) {
        break missingId;
      }

      id = R.id.tv_reset_setting;
      TextView tvResetSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvResetSetting == null) {
        break missingId;
      }

      id = R.id.tvSaveTem;
      TextView tvSaveTem = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveTem == null) {
        break missingId;
      }

      // Last lookup; the instance is built only after it succeeds. A new field needs its own
      // lookup before the return and its argument placed in the constructor's order.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Many share a type, such
      // as the TextViews, so swapping two would still compile and bind the wrong views to those
      // fields.
      return new DialogHomeSettingBinding((ConstraintLayout) rootView, backgroundGroup,
          backgroundTitle, clResetSetting, consConfig, consConfigItem, consFog, consTemplate,
          fogModeOver, binding_includeNullTemplate, ivEnsure, ivResetSetting, ivReturn,
          layoutBottom, lineGroup, llItem, mapSettingList, mapStyle, mapStyleList, mapTips,
          mapTitle, modeTips, modeTitle, pointGroup, pointMode, pointModeOver, pointSwitchMode,
          pointSwitchModeOver, pointTips, pointTitle, recycleTemplate, recycleTemplateConfig,
          recycleTemplateConfigItem, scvBackgroundColor, shadowCustom, shadowSaveTem, shareTabData,
          shareTabMap, trackMode, tvConfig, tvCustomSetting, tvLine, tvLineOver, tvLongClick,
          tvResetSetting, tvSaveTem, tvTitle);
    }
    // getResourceName turns the stored int into a readable name of the form package:type/entry, so
    // the report shows which id was missing rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message reads "Missing required view with ID: " followed by that name; for example, a
    // failure on the last lookup ends in id/tvTitle.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
