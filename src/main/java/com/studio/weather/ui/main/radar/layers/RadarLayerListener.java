package com.studio.weather.ui.main.radar.layers;

/** Told by the layer panel when a layer is picked or the panel is closed. */
public interface RadarLayerListener {

    void setLayer(String layer);

    void showControls();
}
