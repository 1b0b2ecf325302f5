/*
 * Joins the base view contract with the radar layer-selection callbacks.
 */
package com.studio.weather.ui.main.radar;

import com.studio.weather.ui.base.BaseView;
import com.studio.weather.ui.main.radar.layers.RadarLayerListener;

public interface RadarContract extends BaseView, RadarLayerListener {

}
