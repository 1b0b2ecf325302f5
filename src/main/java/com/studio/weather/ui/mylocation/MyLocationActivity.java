/*
 * Screen for managing saved locations. It lists them in a RecyclerView, switches use of the
 * device's current location on or off, and lets the user open, delete or add places. The presenter
 * calls back through the MyLocationView methods, which refill the shared addresses list, sync the
 * checkbox and show or hide the edit controls. AddressAdapter calls arrive through the listener
 * methods. onCreate binds views, attaches the presenter and builds the adapter before
 * loadAddresses runs, because loading calls into the view and the adapter at once. Actions that
 * need the network check connectivity first and otherwise show a dialog that opens Wi-Fi settings.
 */
package com.studio.weather.ui.mylocation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.studio.weather.appwidgets.base.WidgetUpdateHelper;
import com.studio.weather.data.models.Address;
import com.studio.weather.ui.base.BaseActivity;
import com.studio.weather.ui.mylocation.adapter.AddressAdapter;
import com.studio.weather.ui.search.SearchLocationActivity;
import com.studio.weather.utils.BuildFlavor;
import com.studio.weather.utils.helpers.AdConfig;
import com.studio.weather.utils.helpers.AdHelper;
import com.utility.DateUtils;
import com.utility.Logger;
import com.utility.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import perfect.weather.live.R;

public class MyLocationActivity extends BaseActivity implements MyLocationView, AddressAdapter.AddressAdapterListener {

    @BindView(R.id.ll_ads_container) LinearLayout llAdsContainer;
    @BindView(R.id.iv_bg_toolbar) ImageView ivBgToolbar;
    @BindView(R.id.iv_bg_my_location) ImageView ivBgLocation;
    @BindView(R.id.cb_current_location) AppCompatCheckBox cbCurrentLocation;
    @BindView(R.id.iv_select_all_location) ImageView ivSelectAllLocation;
    @BindView(R.id.iv_delete_location_selected) ImageView ivDeleteLocationSelected;
    @BindView(R.id.iv_edit_my_location) ImageView ivEditMyLocation;
    @BindView(R.id.rv_my_location) RecyclerView rvMyLocation;
    @BindView(R.id.iv_add_location) AppCompatImageView ivAddLocation;
    @BindView(R.id.tv_add_location) TextView tvAddLocation;
    @BindView(R.id.iv_current_location) ImageView ivCurrentLocation;
    @BindView(R.id.tv_current_location) TextView tvCurrentLocation;
    @BindView(R.id.iv_dark_background) ImageView ivDarkBackground;

    private MyLocationPresenter presenter;
    private Context context;
    /**
     * Single list instance handed to the adapter in initViews. showAddresses clears and refills it
     * in place rather than reassigning it, so the adapter keeps pointing at the current items.
     */
    private List<Address> addresses = new ArrayList<>();
    private AddressAdapter adapter;
    /**
     * Whether the list is in multi-select delete mode. Only toggleEditMode and
     * setEditModeAvailable change it, and each also pushes the value to the adapter and calls
     * updateEditUi.
     */
    private boolean editMode = false;
    /**
     * Mirror of the checkbox state last accepted from the presenter. onCurrentLocation compares
     * against it to ignore callbacks caused by this class's own setChecked calls, and
     * onBackPressed uses it to refuse leaving with no location at all.
     */
    private boolean currentLocationEnabled = true;
    /**
     * Both dialogs are kept in fields so a second request while one is still showing returns early
     * instead of stacking another copy.
     */
    private MaterialDialog notConnectedDialog;
    private MaterialDialog deleteDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_location);
        ButterKnife.bind(this);
        context = this;
        // The presenter is attached before loadAddresses because loading calls getView() straight
        // away. initViews runs in between so the adapter exists when showAddresses and
        // setEditModeAvailable arrive.
        presenter = new MyLocationPresenter(context);
        presenter.attachView(this);
        initViews();
        presenter.loadAddresses();
    }

    private void initViews() {
        // Starts the edit icons in the non-edit state that matches editMode's initial false.
        updateEditUi();

        adapter = new AddressAdapter(context, addresses, false, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvMyLocation.setLayoutManager(layoutManager);
        rvMyLocation.setItemAnimator(new DefaultItemAnimator());
        rvMyLocation.setAdapter(adapter);
        // The dark theme flag is read only here, once, and defaults to off, so a change made while
        // this screen is open shows only after it is recreated.
        if (PreferenceUtils.getBoolean(context, ".DARK_BACKGROUND_ENABLE", Boolean.FALSE)) {
            ivDarkBackground.setVisibility(View.VISIBLE);
            ivAddLocation.setImageResource(R.drawable.ic_add_white_24dp);
            ivCurrentLocation.setImageResource(R.drawable.ic_location_white);
            tvAddLocation.setTextColor(Color.WHITE);
            tvCurrentLocation.setTextColor(Color.WHITE);
            ivBgToolbar.setBackgroundColor(Color.parseColor("#0891d2"));
            ivBgLocation.setBackgroundColor(Color.parseColor("#0891d2"));
            BuildFlavor.loadImage(context, R.drawable.bg_dark, ivDarkBackground);
        } else {
            ivDarkBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Called from onResume, so the ad container is refilled each time the screen returns to the
     * foreground.
     */
    private void loadAds() {
        AdHelper.showAds(llAdsContainer, AdConfig.AD_UNIT);
    }

    /**
     * Reads editMode, so callers set the flag first. In edit mode the edit icon becomes a close
     * icon and the select-all and delete buttons appear; otherwise both buttons are hidden.
     */
    public void updateEditUi() {
        if (editMode) {
            ivEditMyLocation.setImageResource(R.drawable.ic_close);
            ivSelectAllLocation.setVisibility(View.VISIBLE);
            ivDeleteLocationSelected.setVisibility(View.VISIBLE);
        } else {
            ivEditMyLocation.setImageResource(R.drawable.ic_playlist_add_check_white);
            ivSelectAllLocation.setVisibility(View.GONE);
            ivDeleteLocationSelected.setVisibility(View.GONE);
        }
    }

    public void showDeleteConfirmDialog() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            return;
        }

        int content;
        // Exactly one selected address gets the singular message; two or more get the plural one.
        if (adapter.getSelectedAddresses().size() == 1) {
            content = R.string.dialog_msg_delete_address;
        } else {
            content = R.string.lbl_confirm_delete_multiple_location;
        }

        deleteDialog = new MaterialDialog.Builder(context)
                .content(content)
                .negativeText(R.string.lbl_cancel)
                .positiveText(R.string.dialog_button_delete)
                .onPositive(this::deleteSelectedAddresses)
                .build();

        try {
            deleteDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Runs on the dialog's positive button. The selection is copied into a local list before the
     * list returned by getSelectedAddresses is cleared, so the items to delete survive the clear.
     * Each is then handed to the presenter one at a time from the front of the copy.
     */
    private void deleteSelectedAddresses(MaterialDialog materialDialog, DialogAction dialogAction) {
        List<Address> list = new ArrayList<>();
        list.addAll(adapter.getSelectedAddresses());
        adapter.getSelectedAddresses().clear();
        while (!list.isEmpty()) {
            Address address = list.get(0);
            list.remove(0);
            presenter.deleteAddress(address);
        }
    }

    /**
     * Shared by every action that needs the network; its positive button opens the Wi-Fi settings
     * screen.
     */
    public void showNotConnectedDialog() {
        if (notConnectedDialog != null && notConnectedDialog.isShowing()) {
            return;
        }

        String message = context.getString(R.string.lbl_alert_not_connect);
        notConnectedDialog = new MaterialDialog.Builder(context)
                .content(message)
                .negativeText(context.getString(R.string.lbl_cancel))
                .positiveText(context.getString(R.string.lbl_turn_on))
                .onPositive(this::openWifiSettings)
                .build();
        try {
            notConnectedDialog.show();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void openWifiSettings(MaterialDialog materialDialog, DialogAction dialogAction) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivityForResult(intent, 800);
    }

    @Override public void onBackPressed() {
        // Leaving is refused when there are no saved addresses and current location is off, for
        // example after deleting the last address with the checkbox unticked.
        if (addresses.isEmpty() && !currentLocationEnabled) {
            showMessage(context.getString(R.string.lbl_alert_add_least_one_location));
        } else {
            finish();
        }
    }

    // -----------------------------------------------------------------------------------
    // [REGION] Lifecycle
    // -----------------------------------------------------------------------------------

    @Override protected void onResume() {
        super.onResume();
        loadAds();
    }

    @Override protected void onDestroy() {
        // Detaching first unregisters the presenter from the event bus, so list-change events stop
        // calling into this destroyed view.
        presenter.detachView();
        super.onDestroy();
    }

    // -----------------------------------------------------------------------------------
    // [REGION] Event handlers
    // -----------------------------------------------------------------------------------

    @OnCheckedChanged(R.id.cb_current_location)
    void onCurrentLocation(CompoundButton buttonView, boolean isChecked) {
        // The checkbox listener also fires for setChecked calls made by this class. Example:
        // current location is on and the user unticks it with no network. The dialog shows and
        // setChecked(true) fires this again with true, which equals currentLocationEnabled, so it
        // returns here.
        if (isChecked == currentLocationEnabled) {
            return;
        }

        if (!DateUtils.isNetworkConnected(context)) {
            showNotConnectedDialog();
            // Undo the user's tick, since the change was not applied.
            cbCurrentLocation.setChecked(!isChecked);
            return;
        }

        // The presenter saves the choice and calls back setCurrentLocationChecked, which updates
        // currentLocationEnabled.
        presenter.setCurrentLocationEnabled(isChecked);
    }

    @OnClick(R.id.ll_add_my_location) void addLocation() {
        // Searching for a new place needs a connection; without one the Wi-Fi dialog is shown
        // instead.
        if (DateUtils.isNetworkConnected(context)) {
            context.startActivity(new Intent(this, SearchLocationActivity.class));
        } else {
            showNotConnectedDialog();
        }

    }

    @OnClick(R.id.btn_back_my_location) void onBack() {
        // Goes through onBackPressed so the toolbar back button follows the same
        // at-least-one-location rule.
        onBackPressed();
    }

    @OnClick(R.id.iv_edit_my_location) void onEditLocation() {
        toggleEditMode();
    }

    @OnClick(R.id.iv_select_all_location) void onSelectAllLocation() {
        adapter.selectAll();
    }

    @OnClick(R.id.iv_delete_location_selected) void onDeleteLocationsSelected() {
        // With nothing selected, a toast is shown instead of a confirm dialog with nothing to
        // delete.
        if (!adapter.getSelectedAddresses().isEmpty()) {
            showDeleteConfirmDialog();
        } else {
            DateUtils.showToast(context, context.getString(R.string.lbl_alert_item_selected_empty));
        }
    }

    // -----------------------------------------------------------------------------------
    // [REGION] MyLocationView implementations
    // -----------------------------------------------------------------------------------

    @Override public void setCurrentLocationChecked(boolean isChecked) {
        // The flag is set before the checkbox, so the onCurrentLocation callback this triggers
        // sees equal values and does nothing.
        currentLocationEnabled = isChecked;
        cbCurrentLocation.setChecked(isChecked);
    }

    @Override public void setEditModeAvailable(boolean isAvailable) {
        if (isAvailable) {
            ivEditMyLocation.setVisibility(View.VISIBLE);
        } else {
            // When no addresses remain, edit mode is also forced off and the adapter and buttons
            // are reset, so the screen does not stay in select mode with no rows.
            ivEditMyLocation.setVisibility(View.GONE);
            editMode = false;
            adapter.setEditMode(editMode);
            updateEditUi();
        }
    }

    private void toggleEditMode() {
        // Flips the flag, then updates the adapter and the icons. The hint toast appears only when
        // entering edit mode.
        editMode = !editMode;
        adapter.setEditMode(editMode);
        updateEditUi();
        if (editMode) {
            DateUtils.showToast(context, context.getString(R.string.lbl_select_items_to_delete));
        }
    }

    @Override public void showAddresses(ArrayList<Address> addrs) {
        // The presenter passes a fresh copy. Its contents replace this list in place, and the
        // whole adapter is redrawn.
        addresses.clear();
        addresses.addAll(addrs);
        adapter.notifyDataSetChanged();
    }

    // -----------------------------------------------------------------------------------
    // [REGION] AddressAdapter.AddressAdapterListener implementation
    // -----------------------------------------------------------------------------------

    @Override public void onAddressSelected(Address address) {
        // Adapter callback: the given address is deleted at once and all widgets are refreshed.
        presenter.deleteAddress(address);
        WidgetUpdateHelper.updateAllWidgets(getContext());
    }

    @Override public void navigateToAddress(String addressName) {
        if (!DateUtils.isNetworkConnected(context)) {
            showNotConnectedDialog();
            return;
        }
        // Sends a broadcast carrying a navigate action and the address name, then closes this
        // screen; the action and extra keys must match what the receiving side reads.
        Intent intent = new Intent("perfect.weather.live.RECEIVER_APPLICATION");
        intent.putExtra("action", "perfect.weather.live.NAVIGATE_PAGE");
        intent.putExtra("address_name", addressName);
        sendBroadcast(intent);
        finish();
    }
}
