package com.studio.weather.ui.base;

import android.support.v4.app.Fragment;

/**
 * Fragment hosted by a BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
