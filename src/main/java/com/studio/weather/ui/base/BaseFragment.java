/*
 * Fragment base; getBaseActivity casts the host, so hosts must extend BaseActivity.
 */
package com.studio.weather.ui.base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment implements BaseView {

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
