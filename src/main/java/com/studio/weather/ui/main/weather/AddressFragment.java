/*
 * Serves each pager page from a per-address WeatherDetailsView cache held by MainActivity. The
 * view is created and bound on first use, or otherwise detached from its previous page, and is
 * then wrapped in a fresh FrameLayout. onDestroyView empties that frame so the cached view can
 * join the next page.
 */
package com.studio.weather.ui.main.weather;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.studio.weather.ui.main.MainActivity;

/** A pager page showing the address's WeatherDetailsView, which the host keeps across pages. */
public class AddressFragment extends Fragment {

    /**
     * The fragment must be made here, since onCreateView reads both arguments.
     */
    public static Fragment newInstance(long addressId, int position) {
        Bundle args = new Bundle();
        args.putLong("addressId", addressId);
        args.putInt("position", position);
        AddressFragment fragment = new AddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long addressId = getArguments().getLong("addressId");
        // The host must be MainActivity, because the cache and the listener both live there.
        MainActivity host = (MainActivity) getActivity();
        WeatherDetailsView detailsView = host.getDetailsViews().get(addressId);
        if (detailsView == null) {
            // The host is passed twice: as the Context and as the WeatherDetailsListener.
            detailsView = new WeatherDetailsView(host, host);
            detailsView.bind(getArguments().getInt("position"), addressId);
            host.putDetailsView(addressId, detailsView);
        } else if (detailsView.getParent() != null) {
            ((ViewGroup) detailsView.getParent()).removeView(detailsView);
        }
        FrameLayout page = new FrameLayout(host);
        page.addView(detailsView);
        return page;
    }

    /** Frees the kept view for the page's next fragment. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) getView()).removeAllViews();
    }
}
