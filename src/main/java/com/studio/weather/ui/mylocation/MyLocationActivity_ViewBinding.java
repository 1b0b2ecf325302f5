/*
 * Connects MyLocationActivity's annotated view fields and handler methods to the inflated layout,
 * and removes that link again on unbind. The constructor looks up each view by id, casts it to the
 * field's type and stores it on the activity. For views with handlers it installs a listener that
 * calls the matching activity method and keeps the view in a field, so unbind can later detach the
 * listener. unbind clears the activity's view fields and the listeners and can succeed only once.
 */
package com.studio.weather.ui.mylocation;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import perfect.weather.live.R;

public class MyLocationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null here means the bindings were already cleared.
   */
  private MyLocationActivity target;

  /**
   * These view fields are kept only so unbind can detach the listeners installed on them.
   */
  private View viewCurrentLocation;

  private View viewSelectAllLocation;

  private View viewDeleteLocationSelected;

  private View viewEditMyLocation;

  private View viewAddMyLocation;

  private View viewBackMyLocation;

  public MyLocationActivity_ViewBinding(final MyLocationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the given field and method when the id is absent
    // from the layout, so the layout and the activity fields must stay in step.
    view = Utils.findRequiredView(source, R.id.cb_current_location, "field 'cbCurrentLocation' and method 'onCurrentLocation'");
    target.cbCurrentLocation = Utils.castView(view, R.id.cb_current_location, "field 'cbCurrentLocation'", AppCompatCheckBox.class);
    viewCurrentLocation = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCurrentLocation(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_all_location, "field 'ivSelectAllLocation' and method 'onSelectAllLocation'");
    target.ivSelectAllLocation = Utils.castView(view, R.id.iv_select_all_location, "field 'ivSelectAllLocation'", ImageView.class);
    viewSelectAllLocation = view;
    // Click handlers are wrapped in the library's debouncing listener, so rapid repeated taps are
    // not all delivered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectAllLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_location_selected, "field 'ivDeleteLocationSelected' and method 'onDeleteLocationsSelected'");
    target.ivDeleteLocationSelected = Utils.castView(view, R.id.iv_delete_location_selected, "field 'ivDeleteLocationSelected'", ImageView.class);
    viewDeleteLocationSelected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteLocationsSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit_my_location, "field 'ivEditMyLocation' and method 'onEditLocation'");
    target.ivEditMyLocation = Utils.castView(view, R.id.iv_edit_my_location, "field 'ivEditMyLocation'", ImageView.class);
    viewEditMyLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditLocation();
      }
    });
    // These views have no handlers, so they are only looked up, cast and stored.
    target.rvMyLocation = Utils.findRequiredViewAsType(source, R.id.rv_my_location, "field 'rvMyLocation'", RecyclerView.class);
    target.llAdsContainer = Utils.findRequiredViewAsType(source, R.id.ll_ads_container, "field 'llAdsContainer'", LinearLayout.class);
    target.ivDarkBackground = Utils.findRequiredViewAsType(source, R.id.iv_dark_background, "field 'ivDarkBackground'", ImageView.class);
    target.ivAddLocation = Utils.findRequiredViewAsType(source, R.id.iv_add_location, "field 'ivAddLocation'", AppCompatImageView.class);
    target.tvAddLocation = Utils.findRequiredViewAsType(source, R.id.tv_add_location, "field 'tvAddLocation'", TextView.class);
    target.ivCurrentLocation = Utils.findRequiredViewAsType(source, R.id.iv_current_location, "field 'ivCurrentLocation'", ImageView.class);
    target.tvCurrentLocation = Utils.findRequiredViewAsType(source, R.id.tv_current_location, "field 'tvCurrentLocation'", TextView.class);
    target.ivBgToolbar = Utils.findRequiredViewAsType(source, R.id.iv_bg_toolbar, "field 'ivBgToolbar'", ImageView.class);
    target.ivBgLocation = Utils.findRequiredViewAsType(source, R.id.iv_bg_my_location, "field 'ivBgLocation'", ImageView.class);
    // The add row and the back button have handlers but no activity field, so only their listeners
    // are wired.
    view = Utils.findRequiredView(source, R.id.ll_add_my_location, "method 'addLocation'");
    viewAddMyLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back_my_location, "method 'onBack'");
    viewBackMyLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    MyLocationActivity target = this.target;
    // A second unbind fails fast instead of working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's view references lets the views be released.
    target.cbCurrentLocation = null;
    target.ivSelectAllLocation = null;
    target.ivDeleteLocationSelected = null;
    target.ivEditMyLocation = null;
    target.rvMyLocation = null;
    target.llAdsContainer = null;
    target.ivDarkBackground = null;
    target.ivAddLocation = null;
    target.tvAddLocation = null;
    target.ivCurrentLocation = null;
    target.tvCurrentLocation = null;
    target.ivBgToolbar = null;
    target.ivBgLocation = null;

    ((CompoundButton) viewCurrentLocation).setOnCheckedChangeListener(null);
    viewCurrentLocation = null;
    // Each listener is removed before its reference is dropped, so these views no longer call back
    // into the activity.
    viewSelectAllLocation.setOnClickListener(null);
    viewSelectAllLocation = null;
    viewDeleteLocationSelected.setOnClickListener(null);
    viewDeleteLocationSelected = null;
    viewEditMyLocation.setOnClickListener(null);
    viewEditMyLocation = null;
    viewAddMyLocation.setOnClickListener(null);
    viewAddMyLocation = null;
    viewBackMyLocation.setOnClickListener(null);
    viewBackMyLocation = null;
  }
}
