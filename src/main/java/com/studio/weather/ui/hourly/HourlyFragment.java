/*
 * Screen that lists the hourly forecast for one address, either from the weather cached with the
 * address or for a chosen day. The fragment reads the address id and optional time from its
 * arguments, sets up the list over its own hour list and asks the presenter for data. The
 * presenter answers through showWeather, which sets the time zone and background, and showHours,
 * which refills the shared list; showError only reports failure. Bound views are cleared when the
 * view is destroyed, so the callbacks check them for null before use.
 */
package com.studio.weather.ui.hourly;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.utility.DateUtils;
import com.utility.PreferenceUtils;
import com.studio.weather.utils.BuildFlavor;
import com.studio.weather.utils.IconUtils;
import com.studio.weather.data.models.weather.DataHour;
import com.studio.weather.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import perfect.weather.live.R;

/**
 * Which load path is used is decided by selectedTime: zero means the cached forecast, any positive
 * value means the forecast for that time.
 */
public class HourlyFragment extends BaseFragment implements HourlyView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_background_hourly)
    ImageView ivBackground;
    @BindView(R.id.rv_hourly_daily)
    RecyclerView rvHourlyDaily;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_hourly_by_time)
    TextView tvHourlyByTime;
    @BindView(R.id.tv_alpha_overlay)
    TextView tvAlphaOverlay;
    private Unbinder unbinder;
    private Context context;
    private long addressId;
    private HourlyAdapter adapter;
    private HourlyPresenter presenter;
    private long selectedTime = 0;
    /**
     * Device zone until the presenter supplies the address's zone through showWeather.
     */
    private String timeZone = TimeZone.getDefault().getID();
    /**
     * The adapter holds this same list, so it is refilled in place and never replaced.
     */
    private List<DataHour> hours = new ArrayList<>();

    public static HourlyFragment newInstance(long addressId) {
        Bundle args = new Bundle();
        args.putLong("addressId", addressId);
        HourlyFragment fragment = new HourlyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The time is in seconds, as shown by the conversion to milliseconds where it is formatted.
     */
    public static HourlyFragment newInstanceAtTime(long addressId, long time) {
        Bundle args = new Bundle();
        args.putLong("addressId", addressId);
        args.putLong("time", time);
        HourlyFragment fragment = new HourlyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Reads the address and the optional time from the arguments and sets up the presenter
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        this.addressId = getArguments().getLong("addressId");

        // With no "time" argument selectedTime stays 0, which selects the cached path.
        if (getArguments().containsKey("time")) {
            this.selectedTime = getArguments().getLong("time");
        }
        presenter = new HourlyPresenter(context);
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_hourly_daily, container, false);
        unbinder = ButterKnife.bind(this, view);
        getBaseActivity().setSupportActionBar(toolbar);
        getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        StringBuilder timeBar = new StringBuilder();
        timeBar.append(context.getString(R.string.lbl_hourly_forecast));
        if (selectedTime > 0) {
            timeBar.append("\n");
            // First drawn in the device's zone; showWeather redraws it in the address's zone once
            // that is known.
            timeBar.append(DateUtils.formatDate(selectedTime * 1000, TimeZone.getDefault().getID(), "EEEE, MMMM dd yyyy"));
        }
        tvHourlyByTime.setText(timeBar.toString());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created after the views are bound, so presenter results arriving from
        // here on find it ready.
        adapter = new HourlyAdapter(context, hours, timeZone);
        rvHourlyDaily.setLayoutManager(new LinearLayoutManager(context));
        rvHourlyDaily.setAdapter(adapter);
        progressBar.setVisibility(View.VISIBLE);
        // The progress bar stays visible until showHours or showError hides it.
        if (selectedTime > 0) {
            presenter.loadWeather(addressId, selectedTime);
        } else {
            presenter.loadCached(addressId);
        }

        // With the dark background chosen, a fixed image is shown and showWeather leaves it alone;
        // otherwise the overlay is shown and the image follows the weather icon.
        if (PreferenceUtils.getBoolean(context, ".DARK_BACKGROUND_ENABLE", false)) {
            tvAlphaOverlay.setVisibility(View.GONE);
            BuildFlavor.loadImage(context, R.drawable.bg_dark, ivBackground);
        } else {
            tvAlphaOverlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showWeather(String timeZone, String iconName) {
        this.timeZone = timeZone;
        if (adapter != null) {
            adapter.setTimeZone(timeZone);
            adapter.notifyDataSetChanged();
        }
        if (!PreferenceUtils.getBoolean(context, ".DARK_BACKGROUND_ENABLE", false) && ivBackground != null) {
            // Current hour 00–23 in the address's zone, used with the icon name to pick the
            // background.
            int hour_day = Integer.parseInt(DateUtils.formatDate(System.currentTimeMillis(), timeZone, "HH"));
            int id = IconUtils.getBackgroundResource(iconName, hour_day);
            BuildFlavor.loadImage(context, id, ivBackground);
        }
        // The bound views are null once the bindings are cleared, and a result can still arrive
        // after that.
        if (selectedTime > 0 && tvHourlyByTime != null) {
            String strTime = context.getString(R.string.lbl_hourly_forecast);
            String forecastTime = DateUtils.formatDate(selectedTime * 1000, timeZone, "EEEE, MMMM dd yyyy");
            tvHourlyByTime.setText(strTime + "\n" + forecastTime);
        }
    }

    @Override
    public void showHours(List<DataHour> hours) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Clearing and refilling keeps the adapter's reference valid; assigning a new list would
        // leave the adapter showing the old one.
        this.hours.clear();
        this.hours.addAll(hours);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        DateUtils.showToast(context, getString(R.string.lbl_get_weather_data_failure));
    }

    // Releases the view bindings
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views and removes the container's click handler; the presenter stays
        // attached until onDestroy.
        unbinder.unbind();
    }

    // Detaches the presenter before the fragment goes away
    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Having a click handler makes the container clickable, so taps on it are consumed there
     * rather than passing to views beneath; the handler does nothing else.
     */
    @OnClick(R.id.fragment_container)
    void fakeCLick() {

    }
}
