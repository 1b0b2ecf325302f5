/*
 * ButterKnife binding for the hourly row holder: the constructor looks up each row view by id and
 * stores it in the holder's fields, and unbind nulls them again.
 */
package com.studio.weather.ui.hourly;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import perfect.weather.live.R;

public class HourlyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HourlyAdapter.ViewHolder target;

  /**
   * Each lookup throws if the view is missing or has another type, naming the field in the
   * message, so a layout lacking any id fails as soon as the row is created.
   */
  public HourlyAdapter$ViewHolder_ViewBinding(HourlyAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivThumbnailItem = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail_item, "field 'ivThumbnailItem'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTempAndSummary = Utils.findRequiredViewAsType(source, R.id.tv_temp_and_summary, "field 'tvTempAndSummary'", TextView.class);
    target.tvRainProbability = Utils.findRequiredViewAsType(source, R.id.tv_rain_probability, "field 'tvRainProbability'", TextView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity, "field 'tvHumidity'", TextView.class);
    target.tvCloudCover = Utils.findRequiredViewAsType(source, R.id.tv_cloud_cover, "field 'tvCloudCover'", TextView.class);
    target.tvWind = Utils.findRequiredViewAsType(source, R.id.tv_wind, "field 'tvWind'", TextView.class);
  }

  @Override
  public void unbind() {
    HourlyAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of silently clearing fields again, because target is set
    // to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumbnailItem = null;
    target.tvTime = null;
    target.tvTempAndSummary = null;
    target.tvRainProbability = null;
    target.tvHumidity = null;
    target.tvCloudCover = null;
    target.tvWind = null;
  }
}
