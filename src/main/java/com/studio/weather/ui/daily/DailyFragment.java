/*
 * Shows one address's daily forecast. The fragment reads the address id from its arguments, loads
 * the address and its stored forecast from the repository, sets up the toolbar and background, and
 * fills a list through DayAdapter. It reuses the hourly screen's layout and row layout, relabels
 * the title and hides the row parts only hours have. The background is a fixed dark image when
 * that preference is on; otherwise it is picked from the current icon and the address's hour.
 */
package com.studio.weather.ui.daily;

import android.support.v4.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.DataDay;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.ui.base.BaseFragment;
import com.studio.weather.utils.BuildFlavor;
import com.studio.weather.utils.IconUtils;
import com.studio.weather.utils.widget.WidgetHelper;
import com.utility.PreferenceUtils;

import java.util.List;

import perfect.weather.live.R;

/** Daily forecast for one address, one row per day of its stored current forecast. */
public class DailyFragment extends BaseFragment {

    /**
     * Create the fragment through this method: onCreateView reads the id back from the "addressId"
     * argument, and without it getArguments is null and onCreateView fails.
     */
    public static Fragment newInstance(long addressId) {
        Bundle args = new Bundle();
        args.putLong("addressId", addressId);
        DailyFragment fragment = new DailyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hourly_daily, container, false);
        // The host must be a BaseActivity; its action bar becomes this layout's toolbar, so
        // getSupportActionBar is non-null on the next line.
        getBaseActivity().setSupportActionBar(view.findViewById(R.id.toolbar));
        getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) view.findViewById(R.id.tv_hourly_by_time)).setText(R.string.lbl_daily_forecast);

        Context context = getContext();
        Address address = AppLifecycleTracker.getInstance().getAddressRepository()
                .getAddress(getArguments().getLong("addressId"));
        // An unknown id and an address without a stored forecast both leave weather null.
        WeatherEntity weather = address == null ? null : address.getWeatherEntity();
        ImageView background = view.findViewById(R.id.iv_background_hourly);
        boolean dark = PreferenceUtils.getBoolean(context, ".DARK_BACKGROUND_ENABLE", false);
        // The overlay view shows only when the dark background is off.
        view.findViewById(R.id.tv_alpha_overlay).setVisibility(dark ? View.GONE : View.VISIBLE);
        if (dark) {
            BuildFlavor.loadImage(context, R.drawable.bg_dark, background);
        }
        // Without a stored forecast the progress bar stays, as on the hourly screen
        if (weather != null) {
            String zone = address.getTimezone();
            if (!dark) {
                // This runs only without the dark preference: the image comes from the current
                // icon and the address's local hour.
                BuildFlavor.loadImage(context, IconUtils.getBackgroundResource(weather.getCurrently().getIcon(),
                        WidgetHelper.hourAt(address)), background);
            }
            RecyclerView list = view.findViewById(R.id.rv_hourly_daily);
            list.setLayoutManager(new LinearLayoutManager(context));
            // Times are formatted in the address's timezone, so dates match the place, not the
            // device.
            list.setAdapter(new DayAdapter(weather.getDaily().getData(), zone));
            view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        }
        return view;
    }

    /** Rows on the hourly row layout: date, icon, high / low with summary, rain chance. */
    static class DayAdapter extends RecyclerView.Adapter {
        private final List<DataDay> days;
        private final String timeZone;

        DayAdapter(List<DataDay> days, String timeZone) {
            this.days = days;
            this.timeZone = timeZone;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // Reuses the hourly row; the wind text and the hour-details block are hidden, since
            // DataDay carries no such values.
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_data_hour, parent, false);
            row.findViewById(R.id.tv_wind).setVisibility(View.GONE);
            row.findViewById(R.id.ll_hour_details).setVisibility(View.GONE);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the row, and binding
            // looks views up by id each time.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View row = holder.itemView;
            Context context = row.getContext();
            // Each row shows the date, for example "Monday, January 05"; the icon for a fixed hour
            // 12 rather than the current hour; "high / low - summary"; and the rain chance rounded
            // to a whole percent, so 0.37 gives 37.
            DataDay day = days.get(position);
            ((TextView) row.findViewById(R.id.tv_time)).setText(BuildFlavor.formatTime(day.getTime(), timeZone, "EEEE, MMMM dd"));
            ((ImageView) row.findViewById(R.id.iv_thumbnail_item)).setImageResource(IconUtils.getIconResource(day.getIcon(), 12));
            ((TextView) row.findViewById(R.id.tv_temp_and_summary)).setText(
                    WidgetHelper.formatTemperature(context, day.getTemperatureMax()) + " / "
                    + WidgetHelper.formatTemperature(context, day.getTemperatureMin()) + " - "
                    + IconUtils.getSummaryText(day.getSummary(), context, true));
            ((TextView) row.findViewById(R.id.tv_rain_probability)).setText(
                    context.getString(R.string.lbl_chance_of_rain, Math.round(day.getPrecipProbability() * 100)));
        }

        @Override
        public int getItemCount() {
            return days.size();
        }
    }
}
