/*
 * Fills a list with one row per forecast hour: time and date, icon, temperature with summary,
 * precipitation type and chance, humidity, cloud cover and wind. Binding is passed from the
 * adapter to the row holder, which formats each value in the address's time zone and in the units
 * chosen in the settings. The time zone and the hour list are both shared state: the owner swaps
 * the zone with setTimeZone and must then ask for a rebind to redraw the rows.
 */
package com.studio.weather.ui.hourly;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.studio.weather.utils.BuildFlavor;
import com.studio.weather.utils.IconUtils;
import com.studio.weather.data.local.prefs.SettingsStore;
import com.studio.weather.data.models.weather.DataHour;
import com.studio.weather.ui.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import perfect.weather.live.R;

public class HourlyAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DataHour> hours;
    private String timeZone;

    public HourlyAdapter(Context context, List<DataHour> hours, String timeZone) {
        this.context = context;
        this.hours = hours;
        this.timeZone = timeZone;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Every holder comes from inflateHolder, which creates only ViewHolder instances, so this
        // cast holds.
        bindHolder((BaseViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return hours.size();
    }

    public BaseViewHolder inflateHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_data_hour, parent, false);
        return new ViewHolder(view);
    }

    public void bindHolder(final BaseViewHolder holder, final int position) {
        holder.bind(position);
    }

    /**
     * Changes only the stored zone; rows already drawn keep the old times until
     * notifyDataSetChanged is called.
     */
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_thumbnail_item)
        ImageView ivThumbnailItem;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_temp_and_summary)
        TextView tvTempAndSummary;
        @BindView(R.id.tv_rain_probability)
        TextView tvRainProbability;
        @BindView(R.id.tv_humidity)
        TextView tvHumidity;
        @BindView(R.id.tv_cloud_cover)
        TextView tvCloudCover;
        @BindView(R.id.tv_wind)
        TextView tvWind;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Settings are read on each bind, so a change of units or clock format shows as soon as
         * the rows are bound again.
         */
        @Override
        public void bind(int position) {
            super.bind(position);
            DataHour hour = hours.get(position);
            // Two-digit hour 00–23 in the address's zone, parsed to an int and passed with the
            // icon name to choose the image.
            int hour_day = Integer.parseInt(BuildFlavor.formatTime(hour.getTime(), timeZone, "HH"));
            ivThumbnailItem.setImageResource(IconUtils.getIconResource(hour.getIcon(), hour_day));

            StringBuilder time = new StringBuilder();
            if (!SettingsStore.is12HourFormat(context)) {
                time.append(BuildFlavor.formatTime(hour.getTime(), timeZone, "HH:mm"));
            } else {
                time.append(BuildFlavor.formatTime(hour.getTime(), timeZone, "hh:mm a"));
            }
            // The date follows the time in parentheses, giving a shape such as "14:00 (March, 05
            // 2021)" or "02:00 PM (March, 05 2021)".
            time.append(" (").append(BuildFlavor.formatTime(hour.getTime(), timeZone, "MMMM, dd yyyy")).append(")");

            tvTime.setText(time.toString().trim());

            StringBuilder tempAndSummary = new StringBuilder();
            if (!SettingsStore.isFahrenheit(context)) {
                // The raw temperature is taken to be Fahrenheit, since the Fahrenheit branch shows
                // it unconverted; either way it is rounded to a whole degree.
                tempAndSummary.append(BuildFlavor.formatTemperature(Math.round(BuildFlavor.toCelsius(hour.getTemperature()))));
                tempAndSummary.append("°C - ");
            } else {
                tempAndSummary.append(BuildFlavor.formatTemperature(Math.round(hour.getTemperature())));
                tempAndSummary.append("°F - ");
            }
            tempAndSummary.append(IconUtils.getSummaryText(hour.getSummary(), context, true));
            tvTempAndSummary.setText(tempAndSummary.toString());

            StringBuilder rainProbability = new StringBuilder();
            rainProbability.append("(");
            rainProbability.append(BuildFlavor.getPrecipTypeName(context, hour.getPrecipType()));
            rainProbability.append(")");
            try {
                // The probability is a 0–1 fraction, shown as a rounded percent.
                rainProbability.append(" ").append(Math.round(hour.getPrecipProbability() * 100));
            } catch (NumberFormatException nfe) {
                // On that failure the row shows a zero chance, giving "(type) 0%".
                rainProbability.append(" 0");
            }
            rainProbability.append("%");
            tvRainProbability.setText(rainProbability.toString());

            StringBuilder wind = new StringBuilder();
            // One decimal with at least one integer digit: 3.456 becomes "3.5" and 0.04 becomes
            // "0.0".
            NumberFormat decimalFormat0_0 = new DecimalFormat("#0.0");
            // The unit string is matched exactly; any value other than "Kmh" or "Ms" falls to the
            // last branch, which shows the raw speed as mph.
            if (SettingsStore.getWindUnit(context).equals("Kmh")) {
                wind.append(decimalFormat0_0.format(BuildFlavor.toKmh(hour.getWindSpeed())));
                wind.append(" ");
                wind.append(context.getString(R.string.lbl_kmh));
            } else if (SettingsStore.getWindUnit(context).equals("Ms")) {
                wind.append(decimalFormat0_0.format(BuildFlavor.toMs(hour.getWindSpeed())));
                wind.append(" ");
                wind.append(context.getString(R.string.lbl_ms));
            } else {
                wind.append(decimalFormat0_0.format(hour.getWindSpeed()));
                wind.append(" ");
                wind.append(context.getString(R.string.lbl_mph));
            }
            wind.append(" - ").append(BuildFlavor.getWindDirection(hour.getWindBearing(), context));

            tvWind.setText(wind.toString());

            // Humidity and cloud cover are also 0–1 fractions: 0.655 × 100 = 65.5, rounded to 66,
            // shown as "66%".
            tvHumidity.setText((Math.round(hour.getHumidity() * 100)) + "%");

            tvCloudCover.setText (Math.round(hour.getCloudCover() * 100)  + "%");
        }

        /**
         * The holder keeps nothing that needs releasing.
         */
        @Override
        protected void release() {

        }
    }
}
