/*
 * Builds the layer panel from RadarLayerProvider, with each row tagged by its RadarLayer. Picking
 * a row or pressing close hides the panel and hands the controls back through RadarLayerListener;
 * a pick also passes on the layer id. onLayerChanged re-reads the stored layer and restyles every
 * row, so it must run after each change to the stored layer.
 */
package com.studio.weather.ui.main.radar.layers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.studio.weather.data.local.prefs.SettingsStore;
import com.studio.weather.data.models.RadarLayer;
import com.studio.weather.radar.RadarLayerProvider;
import com.studio.weather.ui.base.view.BaseView;

import perfect.weather.live.R;

/** The layer panel: one entry per layer, the stored one marked. It starts hidden. */
public class RadarLayersView extends BaseView {

    private final RadarLayerListener listener;
    private LinearLayout llLayers;

    public RadarLayersView(Context context, RadarLayerListener listener) {
        super(context);
        this.listener = listener;
        // Runs after the listener is assigned, because setupViews ends in onLayerChanged, which
        // may call the listener.
        initView();
    }

    @Override
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_radar_layers, this, true);
        llLayers = findViewById(R.id.ll_radar_layers);
        findViewById(R.id.tv_close_radar_layers).setOnClickListener(v -> {
            setVisibility(GONE);
            listener.showControls();
        });
        setupViews();
        setVisibility(GONE);
    }

    @Override
    protected void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (RadarLayer layer : RadarLayerProvider.getLayers(getContext())) {
            View item = inflater.inflate(R.layout.item_radar_layer, llLayers, false);
            ((TextView) item.findViewById(R.id.tv_radar_layer_name)).setText(layer.getName());
            // The tag lets onLayerChanged read each row's layer back from the LinearLayout's
            // children.
            item.setTag(layer);
            item.setOnClickListener(v -> onLayerPicked(layer.getId()));
            llLayers.addView(item);
        }
        onLayerChanged();
    }

    private void onLayerPicked(String layerId) {
        setVisibility(GONE);
        // The controls come back before the new layer is applied.
        listener.showControls();
        listener.setLayer(layerId);
    }

    public void onShown() {
        onLayerChanged();
    }

    /** Marks the stored layer's entry: selected, with the second icon. While closed, gives the radar its controls back. */
    public void onLayerChanged() {
        if (getVisibility() != VISIBLE) listener.showControls();
        String stored = SettingsStore.getRadarLayer(getContext());
        for (int i = 0; i < llLayers.getChildCount(); i++) {
            View item = llLayers.getChildAt(i);
            RadarLayer layer = (RadarLayer) item.getTag();
            // The comparison ignores case, so a stored "Radar" matches the id "radar".
            boolean selected = layer.getId().equalsIgnoreCase(stored);
            item.setSelected(selected);
            // The alpha byte 0x66 gives a translucent highlight; 0 is fully transparent, which
            // clears the highlight on rows that are not selected.
            item.setBackgroundColor(selected ? 0x664FA8E8 : 0);
            ((ImageView) item.findViewById(R.id.iv_radar_layer_icon))
                    .setImageResource(selected ? layer.getIconRes2() : layer.getIconRes());
        }
    }
}
