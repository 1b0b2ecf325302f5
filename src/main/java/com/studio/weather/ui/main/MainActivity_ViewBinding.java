/*
 * Looks up the main screen's views in the given root and assigns them to MainActivity's fields.
 * The splash and loading overlays share one debounced click listener that calls fakeClickProgress,
 * so taps on them don't reach the views beneath. unbind nulls the fields and clears both
 * listeners.
 */
package com.studio.weather.ui.main;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.studio.weather.ui.custom.CirclePageIndicator;
import com.studio.weather.ui.custom.CustomViewPager;

import perfect.weather.live.R;

/** Binds the main screen's views and the click that the splash and loading overlays swallow. */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewProgressLoading;

  private View viewSplash;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // One listener serves both overlays, and DebouncingOnClickListener ignores rapid repeat clicks
    // across all views using it.
    DebouncingOnClickListener fakeClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClickProgress();
      }
    };
    // Each findRequired call throws IllegalStateException naming the field when a view is missing
    // from the layout, so every id here must exist; the AsType forms also check the class.
    target.viewMain = Utils.findRequiredView(source, R.id.view_main, "field 'viewMain'");
    view = Utils.findRequiredView(source, R.id.fr_splash, "field 'frSplash' and method 'fakeClickProgress'");
    target.frSplash = Utils.castView(view, R.id.fr_splash, "field 'frSplash'", FrameLayout.class);
    // The overlay views are also kept here so unbind can clear their listeners after the target's
    // fields are nulled.
    viewSplash = view;
    view.setOnClickListener(fakeClick);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.frNavigationMenu = Utils.findRequiredViewAsType(source, R.id.fr_navigation_menu, "field 'frNavigationMenu'", FrameLayout.class);
    target.frRadar = Utils.findRequiredViewAsType(source, R.id.fr_radar, "field 'frRadar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.progress_loading, "field 'mProgressLoading' and method 'fakeClickProgress'");
    target.mProgressLoading = Utils.castView(view, R.id.progress_loading, "field 'mProgressLoading'", FrameLayout.class);
    viewProgressLoading = view;
    view.setOnClickListener(fakeClick);
    target.viewPagerAddresses = Utils.findRequiredViewAsType(source, R.id.view_pager_addresses, "field 'viewPagerAddresses'", CustomViewPager.class);
    target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.circle_page_indicator, "field 'circlePageIndicator'", CirclePageIndicator.class);
    target.llAdsBanner = Utils.findRequiredViewAsType(source, R.id.ll_adview_banner, "field 'llAdsBanner'", LinearLayout.class);
    target.mBottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomNavigation'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is read into a local and cleared first, then that local's fields are nulled.
    this.target = null;

    target.viewMain = null;
    target.frSplash = null;
    target.drawerLayout = null;
    target.frNavigationMenu = null;
    target.frRadar = null;
    target.mProgressLoading = null;
    target.viewPagerAddresses = null;
    target.circlePageIndicator = null;
    target.llAdsBanner = null;
    target.mBottomNavigation = null;

    // Removing the listeners ends the views' hold on the listener, which holds the activity.
    viewProgressLoading.setOnClickListener(null);
    viewProgressLoading = null;
    viewSplash.setOnClickListener(null);
    viewSplash = null;
  }
}
