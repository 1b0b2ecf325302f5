/*
 * ButterKnife binding for the hourly fragment: the constructor stores each required view in the
 * fragment's fields and wires a click handler on the container, and unbind clears the fields and
 * the handler.
 */
package com.studio.weather.ui.hourly;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import perfect.weather.live.R;

public class HourlyFragment_ViewBinding implements Unbinder {
  private HourlyFragment target;

  /**
   * Kept so unbind can remove the click listener, since the fragment has no field for this view.
   */
  private View containerView;

  public HourlyFragment_ViewBinding(final HourlyFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background_hourly, "field 'ivBackground'", ImageView.class);
    target.rvHourlyDaily = Utils.findRequiredViewAsType(source, R.id.rv_hourly_daily, "field 'rvHourlyDaily'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvHourlyByTime = Utils.findRequiredViewAsType(source, R.id.tv_hourly_by_time, "field 'tvHourlyByTime'", TextView.class);
    target.tvAlphaOverlay = Utils.findRequiredViewAsType(source, R.id.tv_alpha_overlay, "field 'tvAlphaOverlay'", TextView.class);
    // The description names the handler method, so a missing container view reports which method
    // needed it.
    View view = Utils.findRequiredView(source, R.id.fragment_container, "method 'fakeCLick'");
    containerView = view;
    // The debouncing listener drops clicks that follow another too quickly, then forwards the rest
    // to the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.fakeCLick();
      }
    });
  }

  @Override
  public void unbind() {
    HourlyFragment target = this.target;
    // Unbinding twice throws, because target is nulled just after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivBackground = null;
    target.rvHourlyDaily = null;
    target.progressBar = null;
    target.tvHourlyByTime = null;
    target.tvAlphaOverlay = null;

    // Removing the listener drops its reference to the fragment.
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
