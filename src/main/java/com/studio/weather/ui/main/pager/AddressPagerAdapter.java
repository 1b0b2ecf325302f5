/*
 * Supplies one AddressFragment per Address to a ViewPager and makes sure only the shown page's
 * weather view is active. Each page is built from the address list by index. refreshPage pauses
 * every WeatherDetailsView in the map keyed by address id, then gives the view for the chosen
 * position its index and resumes it. The map comes from the caller and can be swapped with
 * setDetailsViews; this class only reads it.
 */
package com.studio.weather.ui.main.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.utility.Logger;
import com.studio.weather.data.models.Address;
import com.studio.weather.ui.main.weather.AddressFragment;
import com.studio.weather.ui.main.weather.WeatherDetailsListener;
import com.studio.weather.ui.main.weather.WeatherDetailsView;

import java.util.ArrayList;
import java.util.Map;

public class AddressPagerAdapter extends FragmentStatePagerAdapter {

	private Context context;
	private ArrayList<Address> addresses;
	private Map<Long, WeatherDetailsView> detailsViews;
	private WeatherDetailsListener callback;

	public AddressPagerAdapter(FragmentManager fm, Context context, ArrayList<Address> addresses,
			Map<Long, WeatherDetailsView> detailsViews, WeatherDetailsListener callback) {
		super(fm);
		this.context = context;
		this.detailsViews = detailsViews;
		this.addresses = addresses;
		this.callback = callback;
		// A null list becomes an empty one, so getCount returns 0 and no pages are shown.
		if (this.addresses == null) this.addresses = new ArrayList<>();
	}

	public void setDetailsViews(Map<Long, WeatherDetailsView> detailsViews) {
		this.detailsViews = detailsViews;
	}
	@Override
	public Fragment getItem(int i) {
		return AddressFragment.newInstance(addresses.get(i).getId(), i);
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	public void refreshPage(int position) {
		if (position < 0) return;
		pauseAllViews();

		// If the position is past the end (with 3 addresses, position 3 fails 3 <= 2) or has no
		// registered view, every view stays paused.
		if (position <= addresses.size()-1 && detailsViews.containsKey(addresses.get(position).getId())) {
			detailsViews.get( addresses.get(position).getId()).setPosition(position);
			detailsViews.get( addresses.get(position).getId()).resume();
		}
	}

	private void pauseAllViews() {
		// Null map values are skipped. An exception stops the remaining pauses and is only logged.
		try {
			for (Map.Entry<Long, WeatherDetailsView> entry : detailsViews.entrySet()) {
				if (detailsViews.get(entry.getKey()) != null) {
					detailsViews.get(entry.getKey()).pause();
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

}
