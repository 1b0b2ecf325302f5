/*
 * Shows a weather radar map for one Address in a WebView, with a layer picker and a refresh
 * button. RadarLayerProvider.useWeatherLayers picks one of two paths. The web-map path loads one
 * page and then drives it with injected JavaScript to recenter, switch overlay and set units. The
 * other path rebuilds a RadarHelper URL and reloads it on every change. pageLoaded tracks the
 * first finished load, after which a delayed step reapplies the center and the layer. The chosen
 * layer is stored in SettingsStore.
 */
package com.studio.weather.ui.main.radar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.utility.Logger;
import com.studio.weather.data.local.prefs.SettingsStore;
import com.studio.weather.data.models.Address;
import com.studio.weather.ui.base.view.BaseView;
import com.studio.weather.ui.custom.TextViewLight;
import com.studio.weather.ui.main.radar.layers.RadarLayersView;
import com.studio.weather.utils.constants.AppDefaults;
import com.studio.weather.radar.RadarHelper;
import com.studio.weather.radar.RadarLayerProvider;
import com.studio.weather.radar.WeatherLayers;

import perfect.weather.live.R;

/**
 * View radar for a location
 */

public class RadarView extends BaseView implements RadarContract {

	@BindView(R.id.web_view_radar)
	WebView webRadar;
	@BindView(R.id.tv_progress_status)
	TextViewLight tvProgress;
	@BindView(R.id.progress_bar)
	LinearLayout progressBar;
	@BindView(R.id.btn_radar_layers)
	ImageView btnRadarLayers;
	@BindView(R.id.btn_refresh_radar)
	AppCompatImageView btnRefreshRadar;
	@BindView(R.id.fr_radar_layers)
	FrameLayout frRadarLayers;
	@BindView(R.id.tv_address_name)
	TextView tvAddressName;
	@BindView(R.id.tv_current_layer)
	TextView tvCurrentLayer;

	private Address address;
	private Context context;
	private RadarLayersView layerView;
	private Unbinder unbinder;
	/**
	 * Holds the default only until setupViews reads the stored layer.
	 */
	private String currentLayer = AppDefaults.DEFAULT_RADAR_LAYER;
	/**
	 * Stays false until the first onPageFinished. Refresh resets it so that a full page load
	 * follows.
	 */
	private boolean pageLoaded = false;


	public RadarView(Context context) {
		super(context);
		initView();
	}

	@Override
	public void initView() {
		context = getContext();
		View view = LayoutInflater.from(context).inflate(R.layout.view_radar, this, false);
		addView(view);
		// Binding must come before setupViews, which uses the bound fields.
		unbinder = ButterKnife.bind(this, view);
		setupViews();
	}

	@Override
	protected void setupViews() {
		currentLayer = SettingsStore.getRadarLayer(context);
		tvCurrentLayer.setText(WeatherLayers.getLayerLabel(getContext(), currentLayer));
		createLayerView();
		btnRadarLayers.setVisibility(VISIBLE);
		btnRefreshRadar.setVisibility(VISIBLE);
		tvCurrentLayer.setVisibility(VISIBLE);

	}

	/**
	 * Builds a new RadarLayersView on every call, with this view as its listener, and adds it to
	 * the frame.
	 */
	public void createLayerView() {
		frRadarLayers.setVisibility(View.VISIBLE);
		layerView = new RadarLayersView(context, this);
		frRadarLayers.addView(layerView);
	}

	public void setAddress(Address address) {
		// A null address, or one with the same id as the current one, is ignored, so re-setting an
		// address never reloads.
		if (address == null || (this.address != null && this.address.getId().equals(address.getId()))) return;
		this.address = address;
		tvAddressName.setText(this.address.getFormattedAddress());
		tvAddressName.setVisibility(VISIBLE);

		if (RadarLayerProvider.useWeatherLayers) {
			// On the web-map path the full URL is loaded only once. After that, a new address just
			// recenters the loaded map.
			if (!pageLoaded) {
				loadRadarUrl(getWindyRadarUrl());
			} else {
				loadMapCenter();
			}
		} else {
			// This path always reloads the page with a URL for the new coordinates.
			String layerKey = RadarHelper.toLayerKey(currentLayer);
			String unitSuffix = RadarHelper.getUnitSuffix(context, currentLayer);
			String url = RadarHelper.buildRadarUrl(layerKey, address.getLatitude(), address.getLongitude(), unitSuffix);
			loadRadarUrl(url);
		}
	}

	private String getWindyRadarUrl() {
		// With no address yet, the base page is returned with no query.
		if (address == null) return "http://radar.app.example/en/radar-mobile";
		String layerKey = WeatherLayers.toWeatherKey(currentLayer);
		String params = WeatherLayers.buildQueryParams(getContext(), currentLayer);
		// For lat 10.5 and lng 20.25 the query starts "?lat=10.5&lng=20.25&overlay=" plus the
		// layer key. The extra parameters from buildQueryParams are appended directly.
		return "http://radar.app.example/en/radar-mobile"
				+ "?lat=" + address.getLatitude()
				+ "&lng=" + address.getLongitude()
				+ "&overlay=" + layerKey
				+ params;
	}

	/**
	 * Sends a javascript: URL that calls W.maps.setView with [lat,lng]. A null address or WebView
	 * throws inside the try and is only printed.
	 */
	public void loadMapCenter(){
		try {
			double lat = address.getLatitude();
			double lng = address.getLongitude();
			String js = "javascript:" + "W.maps.setView([" + lat + "," + lng + "])";
			webRadar.loadUrl(js);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	void changeMetric(String layer) {
		String symbol = WeatherLayers.getUnitSymbol(context, layer);
		// Nothing happens when the layer has no unit symbol or the WebView has been unbound.
		if (symbol.isEmpty() || webRadar == null) return;

		String layerWeatherKey = WeatherLayers.toWeatherKey(layer);
		StringBuilder js = new StringBuilder();
		// For overlay key k and symbol s the call is W.overlays.k.setMetric('s').
		js.append("W.overlays."+layerWeatherKey+".setMetric('");
		js.append(symbol);
		js.append("')");

		webRadar.loadUrl("javascript:" + js.toString());
		Logger.debug("changeMetric:\n" + js.toString());

	}

	void reloadOverlay(String layer) {

		if (RadarLayerProvider.useWeatherLayers) {
			// The overlay key comes from currentLayer and the metric from layer. setLayer assigns
			// currentLayer first, and refresh passes currentLayer, so both name the same layer.
			String layerWeatherKey = WeatherLayers.toWeatherKey(currentLayer);
			StringBuilder js = new StringBuilder();
			js.append("W.store.set('overlay', '"+layerWeatherKey+"')");
			webRadar.loadUrl("javascript:" + js.toString());

			// The unit is set after the overlay switch is sent, so it targets the new overlay.
			changeMetric(layer);
		} else {
			String layerKey = RadarHelper.toLayerKey(currentLayer);
			String unitSuffix = RadarHelper.getUnitSuffix(context, currentLayer);
			String url = RadarHelper.buildRadarUrl(layerKey, address.getLatitude(), address.getLongitude(), unitSuffix);
			loadRadarUrl(url);
		}
	}


	@Override
	public void showControls() {
		// Bound fields are null after unbind, so this returns instead of throwing.
		if (btnRadarLayers == null || btnRefreshRadar == null) return;
		btnRadarLayers.setVisibility(VISIBLE);
		btnRefreshRadar.setVisibility(VISIBLE);
		tvCurrentLayer.setVisibility(VISIBLE);
	}

	@Override
	public void setLayer(String layer) {
		// Before an address is set, or after unbind, a layer choice is dropped and not persisted.
		if (webRadar == null || address == null) return;
		currentLayer = layer;
		tvCurrentLayer.setText(WeatherLayers.getLayerLabel(getContext(), currentLayer));
		// Persisting the layer lets setupViews restore it the next time a radar view is built.
		SettingsStore.setRadarLayer(context, layer);
		if (layerView != null) layerView.onLayerChanged();
		reloadOverlay(layer);
	}



	@SuppressLint("SetJavaScriptEnabled")
	public void loadRadarUrl(String url) {
		// JavaScript must be on for the injected javascript: calls to run.
		webRadar.getSettings().setJavaScriptEnabled(true);
		webRadar.setBackgroundColor(Color.TRANSPARENT);
		webRadar.loadUrl(url);
		webRadar.getSettings().setBuiltInZoomControls(true);
		webRadar.getSettings().setSupportZoom(true);
		// hide controls
		btnRadarLayers.setVisibility(GONE);
		btnRefreshRadar.setVisibility(GONE);
		tvCurrentLayer.setVisibility(GONE);
		tvProgress.setVisibility(GONE);

		// Each call installs new clients that replace the previous ones.
		webRadar.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsTimeout() {
				// A JavaScript timeout sends the WebView to a fixed fallback site.
				if (webRadar != null) webRadar.loadUrl("https://windy.com");
				return super.onJsTimeout();
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
		webRadar.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (progressBar != null) progressBar.setVisibility(VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Only the first finished load schedules, 2500 ms later, a recenter and
				// re-application of the current layer. Later loads skip this step.
				if (!pageLoaded) {
					pageLoaded = true;
					new Handler().postDelayed(() -> reload(), 2500);
				}
				// The try covers views that were cleared by unbind before the page finished.
				try {
					webRadar.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					btnRefreshRadar.setVisibility(VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			private void reload() {
				loadMapCenter();
				// pageLoaded is already true here, so a URL reload caused by setLayer on the
				// non-web path does not schedule another reload.
				setLayer(currentLayer);
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
				// Only failures of the main page trigger the fallback. Errors on sub-resources are
				// ignored.
				if (webRadar != null && request.isForMainFrame()) webRadar.loadUrl("https://windy.com");
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				if (webRadar != null && request.isForMainFrame()) webRadar.loadUrl("https://windy.com");
			}
		});


	}


	@OnClick(R.id.btn_radar_layers)
	public void onBtnRadarLayersClicked() {
		// The picker is created if missing. The map controls stay hidden while it is shown.
		if (layerView == null) createLayerView();
		btnRadarLayers.setVisibility(GONE);
		btnRefreshRadar.setVisibility(GONE);
		tvCurrentLayer.setVisibility(GONE);

		layerView.setVisibility(VISIBLE);
		frRadarLayers.setVisibility(View.VISIBLE);
		layerView.onShown();
	}

	@OnClick(R.id.btn_refresh_radar)
	public void onBtnRefreshRadarClicked() {
		if (address == null) return;
		// After the reset, the web-map path does a full load, and its first finish reapplies the
		// center and the layer.
		pageLoaded = false;
		if (RadarLayerProvider.useWeatherLayers) {
			loadRadarUrl(getWindyRadarUrl());
		} else {
			reloadOverlay(currentLayer);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinding sets the bound fields to null, which is why other methods check them for null.
		if (unbinder != null) unbinder.unbind();
	}



}
