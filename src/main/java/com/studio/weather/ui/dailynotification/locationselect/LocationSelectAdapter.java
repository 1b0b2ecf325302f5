/*
 * Shows a list of notification locations as rows, each with a name and a checkbox, and lets the
 * user toggle which are enabled. The adapter works directly on the list it was given: each toggle
 * writes into that list's items, so the caller reads the user's choices from that same list.
 */
package com.studio.weather.ui.dailynotification.locationselect;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

import perfect.weather.live.R;

import com.studio.weather.ui.dailynotification.location.NotificationLocation;

/**
 * Only one row type exists, so the view type passed to inflateHolder is ignored.
 */
public class LocationSelectAdapter extends RecyclerView.Adapter{
    private Context context;
    private ArrayList<NotificationLocation> locations;

    public LocationSelectAdapter(Context context, ArrayList<NotificationLocation> locations) {
        this.context = context;
        this.locations = locations;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        bindHolder((LocationViewHolder) vh,i);
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    public LocationViewHolder inflateHolder(ViewGroup parent, int type) {
        return new LocationViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_location_select,parent,false));
    }

    /**
     * Runs again for each reused row, so both listeners are replaced every time to point at the
     * current position.
     */
    public void bindHolder(LocationViewHolder holder, final int position) {
        NotificationLocation locationItem = locations.get(position);
        holder.nameView.setText(locationItem.name);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the name flips the item to the opposite of the checkbox's current state,
                // then rebinds all rows so the checkbox shows the new value.
                locations.get(position).enabled = !holder.checkBox.isChecked();
                notifyDataSetChanged();
            }
        });
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                locations.get(position).enabled = isChecked;
            }
        });
        // The new listener is already installed here, so setChecked writes this item's own value
        // back to itself; had it come first, a recycled row's old listener would copy this value
        // into the item previously shown in that row.
        if (locationItem.enabled) holder.checkBox.setChecked(true);
        else holder.checkBox.setChecked(false);
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder{
        public TextView nameView;
        public AppCompatCheckBox checkBox;

        public LocationViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_location_name);
            checkBox = itemView.findViewById(R.id.cb_select);
        }


    }
}
