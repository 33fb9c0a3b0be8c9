/*
 * Binds the views of the activity_main layout to typed, final fields, so callers reach each view
 * through a field instead of repeated id lookups. A caller either inflates the layout through one
 * of the two inflate methods, which both end in bind, or passes an already inflated root straight
 * to bind. bind looks up each view by id below that root in a fixed order and stops at the first
 * one it cannot find, throwing an exception that carries that view's resource name. When every
 * lookup succeeds it hands the root and all found views to the private constructor, which only
 * stores them. After that the binding just hands out the stored references, with getRoot returning
 * the top ConstraintLayout.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calraro.map.MapView;
import com.dorrerix.footprint.R;
import com.dorrerix.footprint.ui.home.sport.HomeCurSportView;
import com.dorrerix.footprint.view.FogView;
import com.dorrerix.footprint.view.GPSAccuracyView;
import com.dorrerix.footprint.view.HomeBottomLayout;
import com.dorrerix.footprint.view.HomeDayChartView;
import com.dorrerix.footprint.view.HomeMenuView;
import com.dorrerix.footprint.view.NumberText;
import com.dorrerix.footprint.view.PointInfoWindowAdapter;
import com.dorrerix.footprint.view.RemindOpenPermissionView;
import com.dorrerix.footprint.view.TimeLayout;
import com.dorrerix.footprint.view.TrackInformationView;
import com.dorrerix.lglocation.view.segment.SegmentListView;
import com.dorrerix.footprint.ui.home.view.AccomplishInfoView;

/**
 * Holds one final reference per looked-up view plus the root. The constructor is private and only
 * bind calls it, so a binding exists only after every lookup in bind returned a non-null view.
 * That makes each public field non-null for the whole life of the instance, and no field can be
 * reassigned to point at a different view later.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object that was passed to bind, cast
   * there to ConstraintLayout, so the top element of the layout has to be a ConstraintLayout for
   * bind to succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First of the RemindOpenPermissionView fields and the first view bind looks up. When several
   * ids are absent at once, the exception names this one, because bind stops at the first lookup
   * that returns null.
   */
  @NonNull
  public final RemindOpenPermissionView autoStartError;

  @NonNull
  public final RemindOpenPermissionView backgroundErrorView;

  @NonNull
  public final LinearLayout backgroundGuide;

  @NonNull
  public final RemindOpenPermissionView backgroundLocationError;

  /**
   * Typed as plain View, so bind accepts whatever widget carries bg_trip_name. Code that needs a
   * subclass method on it has to cast the field itself.
   */
  @NonNull
  public final View bgTripName;

  @NonNull
  public final RemindOpenPermissionView bindWX;

  @NonNull
  public final ConstraintLayout bottomView;

  /**
   * chart1 and chart2 share the type HomeDayChartView but come from two different ids, chart1 and
   * chart2, so each field refers to its own instance.
   */
  @NonNull
  public final HomeDayChartView chart1;

  @NonNull
  public final HomeDayChartView chart2;

  @NonNull
  public final HomeCurSportView clCurSportInfo;

  @NonNull
  public final ConstraintLayout clSportInfo;

  @NonNull
  public final ConstraintLayout clTrip;

  @NonNull
  public final ConstraintLayout consHead;

  @NonNull
  public final ConstraintLayout consHead1;

  @NonNull
  public final ConstraintLayout consMask;

  @NonNull
  public final ConstraintLayout consSegment;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final LinearLayout errorGroup;

  @NonNull
  public final RemindOpenPermissionView existFutureTime;

  @NonNull
  public final HomeMenuView floatingMenu;

  @NonNull
  public final FogView fogView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final GPSAccuracyView gpsAccuracy;

  @NonNull
  public final RemindOpenPermissionView gpsErrorView;

  @NonNull
  public final RemindOpenPermissionView hmsLocationError;

  @NonNull
  public final HomeBottomLayout homeBottom;

  @NonNull
  public final View homeBottomGradient;

  /**
   * bind finds this DrawerLayout below the root rather than at the root, so in the layout it sits
   * inside the top ConstraintLayout and is not the layout's top element.
   */
  @NonNull
  public final DrawerLayout homeDrawerLayout;

  /**
   * The MotionLayout is found by id like any other view. The binding only keeps the reference and
   * does not start, stop or inspect any transition.
   */
  @NonNull
  public final MotionLayout homeLayout;

  @NonNull
  public final ImageView homeLogo;

  @NonNull
  public final ImageView homeMenu;

  @NonNull
  public final View homeSelectedTabBot;

  @NonNull
  public final RecyclerView homeTabLayout;

  @NonNull
  public final ImageView ivAbout;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivMaskBackground;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivVipLogo;

  @NonNull
  public final LinearLayout jumpXiaohongshu;

  @NonNull
  public final LinearLayout llHead;

  @NonNull
  public final LinearLayout llVip;

  @NonNull
  public final LinearLayout lnAddress;

  @NonNull
  public final LinearLayout lnClearAll;

  @NonNull
  public final LinearLayout lnClearSport;

  @NonNull
  public final LinearLayout lnData;

  @NonNull
  public final LinearLayout lnMore;

  @NonNull
  public final LinearLayoutCompat loading;

  @NonNull
  public final ImageView locationState;

  @NonNull
  public final LinearLayout locationWithFriend;

  @NonNull
  public final View mapEventLayer;

  /**
   * Comes from a separate map package. The binding does nothing with it beyond storing the
   * reference, so any lifecycle calls the map view needs have to come from the code that owns this
   * binding.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final NestedScrollView nestScroll;

  @NonNull
  public final RemindOpenPermissionView notificationErrorView;

  /**
   * bind stores this PointInfoWindowAdapter in a View-typed lookup, so in this layout the adapter
   * class has to be a View subclass placed under the point_window id.
   */
  @NonNull
  public final PointInfoWindowAdapter pointWindow;

  @NonNull
  public final TextView pointsCount;

  @NonNull
  public final ConstraintLayout pointsCountCons;

  @NonNull
  public final RemindOpenPermissionView preciseError;

  @NonNull
  public final TextView queryDate;

  @NonNull
  public final ConstraintLayout queryDateCons;

  @NonNull
  public final RemindOpenPermissionView redBar;

  @NonNull
  public final SegmentListView segmentList;

  @NonNull
  public final LinearLayout settingWidget;

  @NonNull
  public final LinearLayout sideLayout;

  @NonNull
  public final ImageView sportsIcon;

  @NonNull
  public final ImageView sportsStatistics;

  @NonNull
  public final RecyclerView sportsTypeList;

  @NonNull
  public final ConstraintLayout startSportBtn;

  @NonNull
  public final ImageView textHomeLogo;

  @NonNull
  public final TimeLayout timeLayout;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final View topShadow;

  @NonNull
  public final TrackInformationView trackInformation;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDismiss;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDistanceRight;

  @NonNull
  public final TextView tvGps;

  @NonNull
  public final TextView tvMaskDes;

  /**
   * The only field typed as NumberText. bind casts whatever carries tv_mileage to that type, so a
   * plain TextView under that id would fail with a ClassCastException instead of the missing-view
   * exception.
   */
  @NonNull
  public final NumberText tvMileage;

  @NonNull
  public final TextView tvMileageTips;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvQueryTrack;

  @NonNull
  public final TextView tvSeeBackground;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTripName;

  @NonNull
  public final TextView tvVipDescribe;

  @NonNull
  public final TextView tvWidgetName;

  @NonNull
  public final TextView tvWxLogin;

  @NonNull
  public final RecyclerView typeList;

  @NonNull
  public final ConstraintLayout typeListLayout;

  /**
   * Declared last and looked up last in bind. A missing accomplish view is therefore reported only
   * when every earlier view was present.
   */
  @NonNull
  public final AccomplishInfoView accomplish;

  /**
   * Parameter order here must match the argument order of the single call in bind. Several
   * neighbouring parameters share a type, for example the ConstraintLayout and TextView runs, so
   * swapping two of them still compiles but leaves fields pointing at the wrong views.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull RemindOpenPermissionView autoStartError,
      @NonNull RemindOpenPermissionView backgroundErrorView,
      @NonNull LinearLayout backgroundGuide,
      @NonNull RemindOpenPermissionView backgroundLocationError, @NonNull View bgTripName,
      @NonNull RemindOpenPermissionView bindWX, @NonNull ConstraintLayout bottomView,
      @NonNull HomeDayChartView chart1, @NonNull HomeDayChartView chart2,
      @NonNull HomeCurSportView clCurSportInfo, @NonNull ConstraintLayout clSportInfo,
      @NonNull ConstraintLayout clTrip, @NonNull ConstraintLayout consHead,
      @NonNull ConstraintLayout consHead1, @NonNull ConstraintLayout consMask,
      @NonNull ConstraintLayout consSegment, @NonNull ImageView dismiss,
      @NonNull LinearLayout errorGroup, @NonNull RemindOpenPermissionView existFutureTime,
      @NonNull HomeMenuView floatingMenu, @NonNull FogView fogView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull GPSAccuracyView gpsAccuracy,
      @NonNull RemindOpenPermissionView gpsErrorView,
      @NonNull RemindOpenPermissionView hmsLocationError, @NonNull HomeBottomLayout homeBottom,
      @NonNull View homeBottomGradient, @NonNull DrawerLayout homeDrawerLayout,
      @NonNull MotionLayout homeLayout, @NonNull ImageView homeLogo, @NonNull ImageView homeMenu,
      @NonNull View homeSelectedTabBot, @NonNull RecyclerView homeTabLayout,
      @NonNull ImageView ivAbout, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivMaskBackground, @NonNull ImageView ivSetting,
      @NonNull ImageView ivVipLogo, @NonNull LinearLayout jumpXiaohongshu,
      @NonNull LinearLayout llHead, @NonNull LinearLayout llVip, @NonNull LinearLayout lnAddress,
      @NonNull LinearLayout lnClearAll, @NonNull LinearLayout lnClearSport,
      @NonNull LinearLayout lnData, @NonNull LinearLayout lnMore,
      @NonNull LinearLayoutCompat loading, @NonNull ImageView locationState,
      @NonNull LinearLayout locationWithFriend, @NonNull View mapEventLayer,
      @NonNull MapView mapView, @NonNull NestedScrollView nestScroll,
      @NonNull RemindOpenPermissionView notificationErrorView,
      @NonNull PointInfoWindowAdapter pointWindow, @NonNull TextView pointsCount,
      @NonNull ConstraintLayout pointsCountCons,
      @NonNull RemindOpenPermissionView preciseError, @NonNull TextView queryDate,
      @NonNull ConstraintLayout queryDateCons, @NonNull RemindOpenPermissionView redBar,
      @NonNull SegmentListView segmentList, @NonNull LinearLayout settingWidget,
      @NonNull LinearLayout sideLayout, @NonNull ImageView sportsIcon,
      @NonNull ImageView sportsStatistics, @NonNull RecyclerView sportsTypeList,
      @NonNull ConstraintLayout startSportBtn, @NonNull ImageView textHomeLogo,
      @NonNull TimeLayout timeLayout, @NonNull ConstraintLayout topBar, @NonNull View topShadow,
      @NonNull TrackInformationView trackInformation, @NonNull TextView tvAbout,
      @NonNull TextView tvConfirm, @NonNull TextView tvDismiss, @NonNull TextView tvDistance,
      @NonNull TextView tvDistanceRight, @NonNull TextView tvGps, @NonNull TextView tvMaskDes,
      @NonNull NumberText tvMileage, @NonNull TextView tvMileageTips, @NonNull TextView tvName,
      @NonNull TextView tvQueryTrack, @NonNull TextView tvSeeBackground,
      @NonNull TextView tvStart, @NonNull TextView tvTripName, @NonNull TextView tvVipDescribe,
      @NonNull TextView tvWidgetName, @NonNull TextView tvWxLogin, @NonNull RecyclerView typeList,
      @NonNull ConstraintLayout typeListLayout,
      @NonNull AccomplishInfoView accomplish) {
    // Plain field stores with no checks or copies. Non-null is guaranteed by bind, not by this
    // constructor.
    this.rootView = rootView;
    this.autoStartError = autoStartError;
    this.backgroundErrorView = backgroundErrorView;
    this.backgroundGuide = backgroundGuide;
    this.backgroundLocationError = backgroundLocationError;
    this.bgTripName = bgTripName;
    this.bindWX = bindWX;
    this.bottomView = bottomView;
    this.chart1 = chart1;
    this.chart2 = chart2;
    this.clCurSportInfo = clCurSportInfo;
    this.clSportInfo = clSportInfo;
    this.clTrip = clTrip;
    this.consHead = consHead;
    this.consHead1 = consHead1;
    this.consMask = consMask;
    this.consSegment = consSegment;
    this.dismiss = dismiss;
    this.errorGroup = errorGroup;
    this.existFutureTime = existFutureTime;
    this.floatingMenu = floatingMenu;
    this.fogView = fogView;
    this.fragmentContainer = fragmentContainer;
    this.gpsAccuracy = gpsAccuracy;
    this.gpsErrorView = gpsErrorView;
    this.hmsLocationError = hmsLocationError;
    this.homeBottom = homeBottom;
    this.homeBottomGradient = homeBottomGradient;
    this.homeDrawerLayout = homeDrawerLayout;
    this.homeLayout = homeLayout;
    this.homeLogo = homeLogo;
    this.homeMenu = homeMenu;
    this.homeSelectedTabBot = homeSelectedTabBot;
    this.homeTabLayout = homeTabLayout;
    this.ivAbout = ivAbout;
    this.ivAvatar = ivAvatar;
    this.ivMaskBackground = ivMaskBackground;
    this.ivSetting = ivSetting;
    this.ivVipLogo = ivVipLogo;
    this.jumpXiaohongshu = jumpXiaohongshu;
    this.llHead = llHead;
    this.llVip = llVip;
    this.lnAddress = lnAddress;
    this.lnClearAll = lnClearAll;
    this.lnClearSport = lnClearSport;
    this.lnData = lnData;
    this.lnMore = lnMore;
    this.loading = loading;
    this.locationState = locationState;
    this.locationWithFriend = locationWithFriend;
    this.mapEventLayer = mapEventLayer;
    this.mapView = mapView;
    this.nestScroll = nestScroll;
    this.notificationErrorView = notificationErrorView;
    this.pointWindow = pointWindow;
    this.pointsCount = pointsCount;
    this.pointsCountCons = pointsCountCons;
    this.preciseError = preciseError;
    this.queryDate = queryDate;
    this.queryDateCons = queryDateCons;
    this.redBar = redBar;
    this.segmentList = segmentList;
    this.settingWidget = settingWidget;
    this.sideLayout = sideLayout;
    this.sportsIcon = sportsIcon;
    this.sportsStatistics = sportsStatistics;
    this.sportsTypeList = sportsTypeList;
    this.startSportBtn = startSportBtn;
    this.textHomeLogo = textHomeLogo;
    this.timeLayout = timeLayout;
    this.topBar = topBar;
    this.topShadow = topShadow;
    this.trackInformation = trackInformation;
    this.tvAbout = tvAbout;
    this.tvConfirm = tvConfirm;
    this.tvDismiss = tvDismiss;
    this.tvDistance = tvDistance;
    this.tvDistanceRight = tvDistanceRight;
    this.tvGps = tvGps;
    this.tvMaskDes = tvMaskDes;
    this.tvMileage = tvMileage;
    this.tvMileageTips = tvMileageTips;
    this.tvName = tvName;
    this.tvQueryTrack = tvQueryTrack;
    this.tvSeeBackground = tvSeeBackground;
    this.tvStart = tvStart;
    this.tvTripName = tvTripName;
    this.tvVipDescribe = tvVipDescribe;
    this.tvWidgetName = tvWidgetName;
    this.tvWxLogin = tvWxLogin;
    this.typeList = typeList;
    this.typeListLayout = typeListLayout;
    this.accomplish = accomplish;
  }

  /**
   * Satisfies the ViewBinding contract and narrows the return type to ConstraintLayout, which Java
   * allows as a covariant return. Callers get the layout type without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object bind received, so it is the view to hand to setContentView or to
    // attach to a parent.
    return rootView;
  }

  /**
   * Convenience form for callers with no parent, such as an activity that sets the returned root
   * as its content view.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build LayoutParams from. The top
    // element's layout_* attributes are then not turned into LayoutParams until the root is
    // attached somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_main and binds it. parent supplies LayoutParams for the new root, and
   * attachToParent decides whether the root is also added to parent here.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment, so inflate returns the layout's own root rather than
    // parent. bind needs that root because it casts it to ConstraintLayout and searches below it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attachment is done by hand after inflation. This keeps the returned root the inflated view
    // itself, whatever the caller asked for.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends here, so the same missing-view checks apply whether the layout was
    // inflated here or elsewhere.
    return bind(root);
  }

  /**
   * Walks a fixed list of ids, fetching each view below rootView and checking it for null. The
   * first null ends the walk and turns into an exception. If all are present, it builds the
   * binding in one constructor call.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so it still holds the last id tried when a break leaves
    // the block. The error message after the block is built from it.
    int id;
    // A labelled block rather than a loop or early throws. Each failed check does break missingId,
    // which skips the constructor call and lands on the code after the block. The only way out of
    // the block without breaking is the return, so reaching the code below always means some
    // lookup returned null.
    missingId: {
      // Sets id before the lookup so that if this view is missing, the message after the block
      // names this id and not the previous one.
      id = R.ViewIds.auto_start_error;
      // ViewBindings.findChildViewById returns null when no view below rootView has this id, and
      // also when rootView is not a ViewGroup. The result is cast to the declared type at this
      // assignment, so a view of the wrong class throws a ClassCastException here rather than
      // reaching the null check.
      RemindOpenPermissionView autoStartError = ViewBindings.findChildViewById(rootView, id);
      // A null here means the layout lacks this id. Breaking out sends control straight to the
      // exception, and none of the later views are looked up.
      if (autoStartError == null) {
        break missingId;
      }

      id = R.ViewIds.background_error_view;
      RemindOpenPermissionView backgroundErrorView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundErrorView == null) {
        break missingId;
      }

      id = R.ViewIds.background_guide;
      LinearLayout backgroundGuide = ViewBindings.findChildViewById(rootView, id);
      if (backgroundGuide == null) {
        break missingId;
      }

      id = R.ViewIds.background_location_error;
      RemindOpenPermissionView backgroundLocationError = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLocationError == null) {
        break missingId;
      }

      // A plain View variable, so any widget with this id passes. The only failure for this entry
      // is a missing id.
      id = R.ViewIds.bg_trip_name;
      View bgTripName = ViewBindings.findChildViewById(rootView, id);
      if (bgTripName == null) {
        break missingId;
      }

      id = R.ViewIds.bindWX;
      RemindOpenPermissionView bindWX = ViewBindings.findChildViewById(rootView, id);
      if (bindWX == null) {
        break missingId;
      }

      id = R.ViewIds.bottom_view;
      ConstraintLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      // chart1 and chart2 are fetched with their own ids. If only chart2 were missing, chart1
      // would be found first and the message would name chart2.
      id = R.ViewIds.chart1;
      HomeDayChartView chart1 = ViewBindings.findChildViewById(rootView, id);
      if (chart1 == null) {
        break missingId;
      }

      id = R.ViewIds.chart2;
      HomeDayChartView chart2 = ViewBindings.findChildViewById(rootView, id);
      if (chart2 == null) {
        break missingId;
      }

      id = R.ViewIds.cl_cur_sport_info;
      HomeCurSportView clCurSportInfo = ViewBindings.findChildViewById(rootView, id);
      if (clCurSportInfo == null) {
        break missingId;
      }

      id = R.ViewIds.cl_sport_info;
      ConstraintLayout clSportInfo = ViewBindings.findChildViewById(rootView, id);
      if (clSportInfo == null) {
        break missingId;
      }

      id = R.ViewIds.cl_trip;
      ConstraintLayout clTrip = ViewBindings.findChildViewById(rootView, id);
      if (clTrip == null) {
        break missingId;
      }

      id = R.ViewIds.cons_head;
      ConstraintLayout consHead = ViewBindings.findChildViewById(rootView, id);
      if (consHead == null) {
        break missingId;
      }

      // consHead1 is looked up with the same id as consHead
      ConstraintLayout consHead1 = ViewBindings.findChildViewById(rootView, id);
      if (consHead1 == null) {
        break missingId;
      }

      id = R.ViewIds.cons_mask;
      ConstraintLayout consMask = ViewBindings.findChildViewById(rootView, id);
      if (consMask == null) {
        break missingId;
      }

      id = R.ViewIds.cons_segment;
      ConstraintLayout consSegment = ViewBindings.findChildViewById(rootView, id);
      if (consSegment == null) {
        break missingId;
      }

      // From here on the pattern is unchanged. For example, if both dismiss and tv_gps were
      // absent, the walk stops at dismiss and the exception names dismiss, since tv_gps comes
      // later in this order.
      id = R.ViewIds.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.ViewIds.error_group;
      LinearLayout errorGroup = ViewBindings.findChildViewById(rootView, id);
      if (errorGroup == null) {
        break missingId;
      }

      id = R.ViewIds.existFutureTime;
      RemindOpenPermissionView existFutureTime = ViewBindings.findChildViewById(rootView, id);
      if (existFutureTime == null) {
        break missingId;
      }

      id = R.ViewIds.floating_menu;
      HomeMenuView floatingMenu = ViewBindings.findChildViewById(rootView, id);
      if (floatingMenu == null) {
        break missingId;
      }

      id = R.ViewIds.fogView;
      FogView fogView = ViewBindings.findChildViewById(rootView, id);
      if (fogView == null) {
        break missingId;
      }

      // The FragmentContainerView is only located here. Adding fragments to it is left to the
      // caller, and the binding holds no fragment state.
      id = R.ViewIds.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.ViewIds.gpsAccuracy;
      GPSAccuracyView gpsAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (gpsAccuracy == null) {
        break missingId;
      }

      id = R.ViewIds.gps_error_view;
      RemindOpenPermissionView gpsErrorView = ViewBindings.findChildViewById(rootView, id);
      if (gpsErrorView == null) {
        break missingId;
      }

      id = R.ViewIds.hms_location_error;
      RemindOpenPermissionView hmsLocationError = ViewBindings.findChildViewById(rootView, id);
      if (hmsLocationError == null) {
        break missingId;
      }

      id = R.ViewIds.home_bottom;
      HomeBottomLayout homeBottom = ViewBindings.findChildViewById(rootView, id);
      if (homeBottom == null) {
        break missingId;
      }

      id = R.ViewIds.home_bottom_gradient;
      View homeBottomGradient = ViewBindings.findChildViewById(rootView, id);
      if (homeBottomGradient == null) {
        break missingId;
      }

      // Found by searching below the root, so this lookup succeeds only because the drawer is a
      // descendant of the top ConstraintLayout.
      id = R.ViewIds.home_drawer_layout;
      DrawerLayout homeDrawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeDrawerLayout == null) {
        break missingId;
      }

      id = R.ViewIds.home_layout;
      MotionLayout homeLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeLayout == null) {
        break missingId;
      }

      id = R.ViewIds.home_logo;
      ImageView homeLogo = ViewBindings.findChildViewById(rootView, id);
      if (homeLogo == null) {
        break missingId;
      }

      id = R.ViewIds.home_menu;
      ImageView homeMenu = ViewBindings.findChildViewById(rootView, id);
      if (homeMenu == null) {
        break missingId;
      }

      id = R.ViewIds.home_selected_tab_bot;
      View homeSelectedTabBot = ViewBindings.findChildViewById(rootView, id);
      if (homeSelectedTabBot == null) {
        break missingId;
      }

      id = R.ViewIds.home_tab_layout;
      RecyclerView homeTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeTabLayout == null) {
        break missingId;
      }

      id = R.ViewIds.ivAbout;
      ImageView ivAbout = ViewBindings.findChildViewById(rootView, id);
      if (ivAbout == null) {
        break missingId;
      }

      id = R.ViewIds.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.ViewIds.iv_mask_background;
      ImageView ivMaskBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivMaskBackground == null) {
        break missingId;
      }

      id = R.ViewIds.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.ViewIds.iv_vip_logo;
      ImageView ivVipLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivVipLogo == null) {
        break missingId;
      }

      id = R.ViewIds.jump_xiaohongshu;
      LinearLayout jumpXiaohongshu = ViewBindings.findChildViewById(rootView, id);
      if (jumpXiaohongshu == null) {
        break missingId;
      }

      id = R.ViewIds.ll_head;
      LinearLayout llHead = ViewBindings.findChildViewById(rootView, id);
      if (llHead == null) {
        break missingId;
      }

      id = R.ViewIds.ll_vip;
      LinearLayout llVip = ViewBindings.findChildViewById(rootView, id);
      if (llVip == null) {
        break missingId;
      }

      id = R.ViewIds.ln_address;
      LinearLayout lnAddress = ViewBindings.findChildViewById(rootView, id);
      if (lnAddress == null) {
        break missingId;
      }

      id = R.ViewIds.lnClearAll;
      LinearLayout lnClearAll = ViewBindings.findChildViewById(rootView, id);
      if (lnClearAll == null) {
        break missingId;
      }

      id = R.ViewIds.lnClearSport;
      LinearLayout lnClearSport = ViewBindings.findChildViewById(rootView, id);
      if (lnClearSport == null) {
        break missingId;
      }

      id = R.ViewIds.ln_data;
      LinearLayout lnData = ViewBindings.findChildViewById(rootView, id);
      if (lnData == null) {
        break missingId;
      }

      id = R.ViewIds.ln_more;
      LinearLayout lnMore = ViewBindings.findChildViewById(rootView, id);
      if (lnMore == null) {
        break missingId;
      }

      id = R.ViewIds.loading;
      LinearLayoutCompat loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.ViewIds.location_state;
      ImageView locationState = ViewBindings.findChildViewById(rootView, id);
      if (locationState == null) {
        break missingId;
      }

      id = R.ViewIds.location_with_friend;
      LinearLayout locationWithFriend = ViewBindings.findChildViewById(rootView, id);
      if (locationWithFriend == null) {
        break missingId;
      }

      id = R.ViewIds.mapEventLayer;
      View mapEventLayer = ViewBindings.findChildViewById(rootView, id);
      if (mapEventLayer == null) {
        break missingId;
      }

      // Looked up and null-checked like every other view. A layout built without mapView fails
      // here with the missing-view exception before any map code can run.
      id = R.ViewIds.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.ViewIds.nest_scroll;
      NestedScrollView nestScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestScroll == null) {
        break missingId;
      }

      id = R.ViewIds.notification_error_view;
      RemindOpenPermissionView notificationErrorView = ViewBindings.findChildViewById(rootView, id);
      if (notificationErrorView == null) {
        break missingId;
      }

      // The assignment casts the found view to PointInfoWindowAdapter. A different view class
      // under point_window throws a ClassCastException rather than the NullPointerException built
      // below.
      id = R.ViewIds.point_window;
      PointInfoWindowAdapter pointWindow = ViewBindings.findChildViewById(rootView, id);
      if (pointWindow == null) {
        break missingId;
      }

      id = R.ViewIds.points_count;
      TextView pointsCount = ViewBindings.findChildViewById(rootView, id);
      if (pointsCount == null) {
        break missingId;
      }

      id = R.ViewIds.points_count_cons;
      ConstraintLayout pointsCountCons = ViewBindings.findChildViewById(rootView, id);
      if (pointsCountCons == null) {
        break missingId;
      }

      id = R.ViewIds.precise_error;
      RemindOpenPermissionView preciseError = ViewBindings.findChildViewById(rootView, id);
      if (preciseError == null) {
        break missingId;
      }

      id = R.ViewIds.query_date;
      TextView queryDate = ViewBindings.findChildViewById(rootView, id);
      if (queryDate == null) {
        break missingId;
      }

      id = R.ViewIds.query_date_cons;
      ConstraintLayout queryDateCons = ViewBindings.findChildViewById(rootView, id);
      if (queryDateCons == null) {
        break missingId;
      }

      id = R.ViewIds.redBar;
      RemindOpenPermissionView redBar = ViewBindings.findChildViewById(rootView, id);
      if (redBar == null) {
        break missingId;
      }

      id = R.ViewIds.segment_list;
      SegmentListView segmentList = ViewBindings.findChildViewById(rootView, id);
      if (segmentList == null) {
        break missingId;
      }

      id = R.ViewIds.setting_widget;
      LinearLayout settingWidget = ViewBindings.findChildViewById(rootView, id);
      if (settingWidget == null) {
        break missingId;
      }

      id = R.ViewIds.side_layout;
      LinearLayout sideLayout = ViewBindings.findChildViewById(rootView, id);
      if (sideLayout == null) {
        break missingId;
      }

      id = R.ViewIds.sports_icon;
      ImageView sportsIcon = ViewBindings.findChildViewById(rootView, id);
      if (sportsIcon == null) {
        break missingId;
      }

      id = R.ViewIds.sports_statistics;
      ImageView sportsStatistics = ViewBindings.findChildViewById(rootView, id);
      if (sportsStatistics == null) {
        break missingId;
      }

      id = R.ViewIds.sports_type_list;
      RecyclerView sportsTypeList = ViewBindings.findChildViewById(rootView, id);
      if (sportsTypeList == null) {
        break missingId;
      }

      id = R.ViewIds.start_sport_btn;
      ConstraintLayout startSportBtn = ViewBindings.findChildViewById(rootView, id);
      if (startSportBtn == null) {
        break missingId;
      }

      id = R.ViewIds.text_home_logo;
      ImageView textHomeLogo = ViewBindings.findChildViewById(rootView, id);
      if (textHomeLogo == null) {
        break missingId;
      }

      // TimeLayout is another custom type. The same cast rule applies: the id must be present and
      // its view must be a TimeLayout or a subclass of it.
      id = R.ViewIds.time_layout;
      TimeLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.ViewIds.top_bar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.ViewIds.top_shadow;
      View topShadow = ViewBindings.findChildViewById(rootView, id);
      if (topShadow == null) {
        break missingId;
      }

      id = R.ViewIds.track_information;
      TrackInformationView trackInformation = ViewBindings.findChildViewById(rootView, id);
      if (trackInformation == null) {
        break missingId;
      }

      id = R.ViewIds.tvAbout;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.ViewIds.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.ViewIds.tv_dismiss;
      TextView tvDismiss = ViewBindings.findChildViewById(rootView, id);
      if (tvDismiss == null) {
        break missingId;
      }

      id = R.ViewIds.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.ViewIds.tv_distance_right;
      TextView tvDistanceRight = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceRight == null) {
        break missingId;
      }

      id = R.ViewIds.tv_gps;
      TextView tvGps = ViewBindings.findChildViewById(rootView, id);
      if (tvGps == null) {
        break missingId;
      }

      id = R.ViewIds.tv_mask_des;
      TextView tvMaskDes = ViewBindings.findChildViewById(rootView, id);
      if (tvMaskDes == null) {
        break missingId;
      }

      // tv_mileage must be a NumberText. Being a TextView alone is not enough for the cast at this
      // assignment.
      id = R.ViewIds.tv_mileage;
      NumberText tvMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvMileage == null) {
        break missingId;
      }

      id = R.ViewIds.tv_mileage_tips;
      TextView tvMileageTips = ViewBindings.findChildViewById(rootView, id);
      if (tvMileageTips == null) {
        break missingId;
      }

      id = R.ViewIds.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.ViewIds.tv_query_track;
      TextView tvQueryTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvQueryTrack == null) {
        break missingId;
      }

      id = R.ViewIds.tv_see_background;
      TextView tvSeeBackground = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeBackground == null) {
        break missingId;
      }

      id = R.ViewIds.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.ViewIds.tv_trip_name;
      TextView tvTripName = ViewBindings.findChildViewById(rootView, id);
      if (tvTripName == null) {
        break missingId;
      }

      id = R.ViewIds.tv_vip_describe;
      TextView tvVipDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvVipDescribe == null) {
        break missingId;
      }

      id = R.ViewIds.tv_widget_name;
      TextView tvWidgetName = ViewBindings.findChildViewById(rootView, id);
      if (tvWidgetName == null) {
        break missingId;
      }

      id = R.ViewIds.tv_wx_login;
      TextView tvWxLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvWxLogin == null) {
        break missingId;
      }

      id = R.ViewIds.type_list;
      RecyclerView typeList = ViewBindings.findChildViewById(rootView, id);
      if (typeList == null) {
        break missingId;
      }

      id = R.ViewIds.type_list_layout;
      ConstraintLayout typeListLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeListLayout == null) {
        break missingId;
      }

      // Last lookup. Reaching the null check below means all earlier ids were found, so a failure
      // here names accomplish.
      id = R.ViewIds.accomplish;
      AccomplishInfoView accomplish = ViewBindings.findChildViewById(rootView, id);
      if (accomplish == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast of rootView to ConstraintLayout
      // happens here, after all lookups, so a wrong root type shows up as a ClassCastException
      // even when every child view exists. Arguments follow the constructor's parameter order
      // exactly.
      return new ActivityMainBinding((ConstraintLayout) rootView, autoStartError,
          backgroundErrorView, backgroundGuide, backgroundLocationError, bgTripName, bindWX,
          bottomView, chart1, chart2, clCurSportInfo, clSportInfo, clTrip, consHead, consHead1,
          consMask, consSegment, dismiss, errorGroup, existFutureTime, floatingMenu, fogView,
          fragmentContainer, gpsAccuracy, gpsErrorView, hmsLocationError, homeBottom,
          homeBottomGradient, homeDrawerLayout, homeLayout, homeLogo, homeMenu, homeSelectedTabBot,
          homeTabLayout, ivAbout, ivAvatar, ivMaskBackground, ivSetting, ivVipLogo,
          jumpXiaohongshu, llHead, llVip, lnAddress, lnClearAll, lnClearSport, lnData, lnMore,
          loading, locationState, locationWithFriend, mapEventLayer, mapView, nestScroll,
          notificationErrorView, pointWindow, pointsCount, pointsCountCons, preciseError, queryDate,
          queryDateCons, redBar, segmentList, settingWidget, sideLayout, sportsIcon, sportsStatistics,
          sportsTypeList, startSportBtn, textHomeLogo, timeLayout, topBar, topShadow, trackInformation,
          tvAbout, tvConfirm, tvDismiss, tvDistance, tvDistanceRight, tvGps, tvMaskDes, tvMileage,
          tvMileageTips, tvName, tvQueryTrack, tvSeeBackground, tvStart, tvTripName, tvVipDescribe,
          tvWidgetName, tvWxLogin, typeList, typeListLayout,
          accomplish);
    }
    // Only reached through a break, so id holds the id that failed. getResourceName turns it into
    // a full resource name of the form package:type/entry, which makes the message readable. It
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException rather than returning null, so callers of bind and inflate
    // either get a fully populated binding or an exception naming the first missing id in lookup
    // order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
