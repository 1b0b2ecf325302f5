/*
 * Connects the inflated radar layout to RadarView's fields and sends clicks on its two buttons to
 * the view's handlers. The constructor looks up each view by id and requires it to exist with the
 * expected type. The two button views are kept so their listeners can be removed later. unbind
 * sets every bound field on the target to null and detaches both listeners. It works once only: a
 * second call throws IllegalStateException.
 */
package com.studio.weather.ui.main.radar;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.studio.weather.ui.custom.TextViewLight;

import perfect.weather.live.R;

public class RadarView_ViewBinding implements Unbinder {
  private RadarView target;

  private View viewBtnRadarLayers;

  private View viewBtnRefreshRadar;

  public RadarView_ViewBinding(final RadarView target, View source) {
    this.target = target;

    View view;
    target.webRadar = Utils.findRequiredViewAsType(source, R.id.web_view_radar, "field 'webRadar'", WebView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress_status, "field 'tvProgress'", TextViewLight.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", LinearLayout.class);
    // Buttons are found first and cast afterwards, because the same view serves as a field and as
    // a click source. The description string names both, for the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.btn_radar_layers, "field 'btnRadarLayers' and method 'onBtnRadarLayersClicked'");
    target.btnRadarLayers = Utils.castView(view, R.id.btn_radar_layers, "field 'btnRadarLayers'", ImageView.class);
    viewBtnRadarLayers = view;
    // Clicks go through ButterKnife's debouncing listener, which collapses rapid repeat taps
    // before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnRadarLayersClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refresh_radar, "field 'btnRefreshRadar' and method 'onBtnRefreshRadarClicked'");
    target.btnRefreshRadar = Utils.castView(view, R.id.btn_refresh_radar, "field 'btnRefreshRadar'", AppCompatImageView.class);
    viewBtnRefreshRadar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnRefreshRadarClicked();
      }
    });
    target.frRadarLayers = Utils.findRequiredViewAsType(source, R.id.fr_radar_layers, "field 'frRadarLayers'", FrameLayout.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.tvCurrentLayer = Utils.findRequiredViewAsType(source, R.id.tv_current_layer, "field 'tvCurrentLayer'", TextView.class);
  }

  @Override
  public void unbind() {
    RadarView target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any repeat call fails at the check above.
    this.target = null;

    target.webRadar = null;
    target.tvProgress = null;
    target.progressBar = null;
    target.btnRadarLayers = null;
    target.btnRefreshRadar = null;
    target.frRadarLayers = null;
    target.tvAddressName = null;
    target.tvCurrentLayer = null;

    // Removing the listeners breaks the link from the button views back to the target through the
    // anonymous click handlers.
    viewBtnRadarLayers.setOnClickListener(null);
    viewBtnRadarLayers = null;
    viewBtnRefreshRadar.setOnClickListener(null);
    viewBtnRefreshRadar = null;
  }
}
