/*
 * Inflates the activity_foot_data_layout resource and gives typed, non-null access to its root
 * ConstraintLayout and 24 of its descendant views. Both inflate overloads end in bind, which looks
 * up each view by id under the root in a fixed order. bind hands all of them to the private
 * constructor at once, so an instance exists only when every lookup succeeded. If any lookup
 * returns null, bind throws a NullPointerException naming the first missing id instead of
 * returning a partly filled object.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.TitleLayout;

/**
 * Implementing ViewBinding lets code that knows only the interface still reach the layout's top
 * view through getRoot.
 */
public final class ActivityFootDataLayoutBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, as cast by bind. It is private and reached only through
   * getRoot, while the descendants below are public final fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCloud;

  @NonNull
  public final ConstraintLayout clExport;

  @NonNull
  public final ConstraintLayout consBackup;

  @NonNull
  public final ConstraintLayout consCloud;

  @NonNull
  public final ConstraintLayout consImport;

  @NonNull
  public final ConstraintLayout consImportLocation;

  @NonNull
  public final ConstraintLayout consImportPicture;

  @NonNull
  public final ConstraintLayout consSyncBtn;

  /**
   * Typed as plain View, so any view class under divider_import is accepted; bind checks only that
   * it is present.
   */
  @NonNull
  public final View dividerImport;

  @NonNull
  public final View dividerOutput;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final NestedScrollView nestScroll;

  /**
   * TitleLayout comes from the app's own view package, so bind requires the view under top_bar to
   * be that class or a subclass of it.
   */
  @NonNull
  public final TitleLayout topBar;

  @NonNull
  public final TextView tvCloudTitle;

  @NonNull
  public final TextView tvExportTitle;

  @NonNull
  public final TextView tvImportFile;

  @NonNull
  public final TextView tvImportPicture;

  @NonNull
  public final TextView tvImportTitle;

  @NonNull
  public final TextView tvOutputTitle;

  @NonNull
  public final TextView tvSyncText;

  @NonNull
  public final TextView tvTimeDescribe;

  @NonNull
  public final TextView tvTimeValue;

  @NonNull
  public final TextView txCloudDescribe;

  @NonNull
  public final TextView txExportDescribe;

  private ActivityFootDataLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCloud, @NonNull ConstraintLayout clExport,
      @NonNull ConstraintLayout consBackup, @NonNull ConstraintLayout consCloud,
      @NonNull ConstraintLayout consImport, @NonNull ConstraintLayout consImportLocation,
      @NonNull ConstraintLayout consImportPicture, @NonNull ConstraintLayout consSyncBtn,
      @NonNull View dividerImport, @NonNull View dividerOutput, @NonNull ImageView ivLoading,
      @NonNull NestedScrollView nestScroll, @NonNull TitleLayout topBar,
      @NonNull TextView tvCloudTitle, @NonNull TextView tvExportTitle,
      @NonNull TextView tvImportFile, @NonNull TextView tvImportPicture,
      @NonNull TextView tvImportTitle, @NonNull TextView tvOutputTitle,
      @NonNull TextView tvSyncText, @NonNull TextView tvTimeDescribe, @NonNull TextView tvTimeValue,
      @NonNull TextView txCloudDescribe, @NonNull TextView txExportDescribe) {
    this.rootView = rootView;
    this.clCloud = clCloud;
    this.clExport = clExport;
    this.consBackup = consBackup;
    this.consCloud = consCloud;
    this.consImport = consImport;
    this.consImportLocation = consImportLocation;
    this.consImportPicture = consImportPicture;
    this.consSyncBtn = consSyncBtn;
    this.dividerImport = dividerImport;
    this.dividerOutput = dividerOutput;
    this.ivLoading = ivLoading;
    this.nestScroll = nestScroll;
    this.topBar = topBar;
    this.tvCloudTitle = tvCloudTitle;
    this.tvExportTitle = tvExportTitle;
    this.tvImportFile = tvImportFile;
    this.tvImportPicture = tvImportPicture;
    this.tvImportTitle = tvImportTitle;
    this.tvOutputTitle = tvOutputTitle;
    this.tvSyncText = tvSyncText;
    this.tvTimeDescribe = tvTimeDescribe;
    this.tvTimeValue = tvTimeValue;
    this.txCloudDescribe = txCloudDescribe;
    this.txExportDescribe = txExportDescribe;
  }

  /**
   * Narrows ViewBinding's View return to ConstraintLayout, and returns the very view that was
   * passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the root's layout_ attributes get no parent to
   * resolve against and the view stays detached until the caller adds it.
   */
  @NonNull
  public static ActivityFootDataLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, since parent.addView is then called
   * on it.
   */
  @NonNull
  public static ActivityFootDataLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout params; attaching is done by
    // hand below, never by the inflater. It happens before bind, so if bind throws, root is
    // already in parent.
    View root = inflater.inflate(R.layout.activity_foot_data_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the freshly inflated root whether or not it was attached, so both overloads
    // share the same lookup and failure path.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all 24 ids, not only one from inflate. The root itself
   * must be a ConstraintLayout, or the cast at the constructor call throws ClassCastException
   * after every lookup has passed.
   */
  @NonNull
  public static ActivityFootDataLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id so it can be reported by name.
    int id;
    // Lookups run in alphabetical order of field name, not layout order, so with both tv_sync_text
    // and cl_cloud absent, cl_cloud is the one reported.
    missingId: {
      id = R.id.cl_cloud;
      // findChildViewById returns null when no descendant carries the id. Its generic result is
      // cast to the declared type here, so a view of another class under this id throws
      // ClassCastException rather than breaking out.
      ConstraintLayout clCloud = ViewBindings.findChildViewById(rootView, id);
      if (clCloud == null) {
        break missingId;
      }

      id = R.id.cl_export;
      ConstraintLayout clExport = ViewBindings.findChildViewById(rootView, id);
      if (clExport == null) {
        break missingId;
      }

      id = R.id.cons_backup;
      ConstraintLayout consBackup = ViewBindings.findChildViewById(rootView, id);
      if (consBackup == null) {
        break missingId;
      }

      id = R.id.cons_cloud;
      ConstraintLayout consCloud = ViewBindings.findChildViewById(rootView, id);
      if (consCloud == null) {
        break missingId;
      }

      id = R.id.cons_import;
      ConstraintLayout consImport = ViewBindings.findChildViewById(rootView, id);
      if (consImport == null) {
        break missingId;
      }

      id = R.id.cons_import_location;
      ConstraintLayout consImportLocation = ViewBindings.findChildViewById(rootView, id);
      if (consImportLocation == null) {
        break missingId;
      }

      id = R.id.cons_import_picture;
      ConstraintLayout consImportPicture = ViewBindings.findChildViewById(rootView, id);
      if (consImportPicture == null) {
        break missingId;
      }

      id = R.id.cons_sync_btn;
      ConstraintLayout consSyncBtn = ViewBindings.findChildViewById(rootView, id);
      if (consSyncBtn == null) {
        break missingId;
      }

      id = R.id.divider_import;
      // Declared as View, so this and dividerOutput pass for any view class; only a null result
      // stops the bind.
      View dividerImport = ViewBindings.findChildViewById(rootView, id);
      if (dividerImport == null) {
        break missingId;
      }

      id = R.id.divider_output;
      View dividerOutput = ViewBindings.findChildViewById(rootView, id);
      if (dividerOutput == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.nest_scroll;
      NestedScrollView nestScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestScroll == null) {
        break missingId;
      }

      id = R.id.top_bar;
      // The cast to TitleLayout happens at this assignment, so a plain view under top_bar fails
      // here, not at the constructor call.
      TitleLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_cloud_title;
      TextView tvCloudTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudTitle == null) {
        break missingId;
      }

      id = R.id.tv_export_title;
      TextView tvExportTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExportTitle == null) {
        break missingId;
      }

      id = R.id.tv_import_file;
      TextView tvImportFile = ViewBindings.findChildViewById(rootView, id);
      if (tvImportFile == null) {
        break missingId;
      }

      id = R.id.tv_import_picture;
      TextView tvImportPicture = ViewBindings.findChildViewById(rootView, id);
      if (tvImportPicture == null) {
        break missingId;
      }

      id = R.id.tv_import_title;
      TextView tvImportTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvImportTitle == null) {
        break missingId;
      }

      id = R.id.tv_output_title;
      TextView tvOutputTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOutputTitle == null) {
        break missingId;
      }

      id = R.id.tv_sync_text;
      TextView tvSyncText = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncText == null) {
        break missingId;
      }

      id = R.id.tv_time_describe;
      TextView tvTimeDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDescribe == null) {
        break missingId;
      }

      id = R.id.tv_time_value;
      TextView tvTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeValue == null) {
        break missingId;
      }

      id = R.id.tx_cloud_describe;
      TextView txCloudDescribe = ViewBindings.findChildViewById(rootView, id);
      if (txCloudDescribe == null) {
        break missingId;
      }

      id = R.id.tx_export_describe;
      TextView txExportDescribe = ViewBindings.findChildViewById(rootView, id);
      if (txExportDescribe == null) {
        break missingId;
      }

      // Every descendant has been found by this point; the root cast is the one type check left.
      return new ActivityFootDataLayoutBinding((ConstraintLayout) rootView, clCloud, clExport,
          consBackup, consCloud, consImport, consImportLocation, consImportPicture, consSyncBtn,
          dividerImport, dividerOutput, ivLoading, nestScroll, topBar, tvCloudTitle, tvExportTitle,
          tvImportFile, tvImportPicture, tvImportTitle, tvOutputTitle, tvSyncText, tvTimeDescribe,
          tvTimeValue, txCloudDescribe, txExportDescribe);
    }
    // Reached only through a break, with id holding the first id that was not found.
    // getResourceName gives its package-qualified name for the message, e.g.
    // "com.dorrerix.footprint:id/cl_cloud".
    String missingId = rootView.getResources().getResourceName(id);
    // No value is returned on this path, so a caller never receives a holder with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
