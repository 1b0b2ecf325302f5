/*
 * Adapts a caller-owned list of addresses for a RecyclerView. Selection lives in a separate list
 * matched by id. In edit mode every row except the current location shows a checkbox and a delete
 * icon. A row tap either navigates by the formatted name or toggles the selection and rebinds
 * everything. The delete icon drops the address from the selection and hands it to the listener.
 * selectAll picks every address that is not the current location, and leaving edit mode clears the
 * selection.
 */
package com.studio.weather.ui.mylocation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.studio.weather.data.models.Address;

import java.util.ArrayList;
import java.util.List;

import perfect.weather.live.R;

/**
 * One row per address. In edit mode a tap toggles its selection and the close icon deletes it at
 * once, else a tap navigates to it. The current-location row is never selected.
 */
public class AddressAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<Address> addresses;
    private final List<Address> selectedAddresses = new ArrayList<>();
    private boolean editMode;
    private final AddressAdapterListener listener;

    public AddressAdapter(Context context, List<Address> addresses, boolean editMode, AddressAdapterListener listener) {
        this.context = context;
        // The list is stored as given, so the caller's later changes show up after a notify.
        this.addresses = addresses;
        this.editMode = editMode;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_address, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        Address address = addresses.get(position);
        boolean current = address.isCurrentLocation();
        // One visibility serves both the checkbox and the delete icon.
        int editable = editMode && !current ? View.VISIBLE : View.GONE;
        ((TextView) row.findViewById(R.id.tv_address_name)).setText(address.getFormattedAddress());
        row.findViewById(R.id.iv_address_current).setVisibility(current ? View.VISIBLE : View.GONE);
        CompoundButton selected = row.findViewById(R.id.cb_address_selected);
        selected.setVisibility(editable);
        // Recomputed on every bind, because holders are recycled between rows.
        selected.setChecked(find(address) != null);
        View delete = row.findViewById(R.id.iv_delete_address);
        delete.setVisibility(editable);
        delete.setOnClickListener(v -> {
            // When the address is not selected, find returns null and nothing is removed.
            selectedAddresses.remove(find(address));
            listener.onAddressSelected(address);
        });
        row.setOnClickListener(v -> {
            if (!editMode) {
                listener.navigateToAddress(address.getFormattedAddress());
            } else if (!current) {
                // remove returns true when the address was selected; otherwise it is added, so two
                // taps restore the original state.
                if (!selectedAddresses.remove(find(address))) {
                    selectedAddresses.add(address);
                }
                // Rebinds all rows so the checkbox shows the new state.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public List<Address> getSelectedAddresses() {
        // Returns the live list, not a copy.
        return selectedAddresses;
    }

    public void selectAll() {
        selectedAddresses.clear();
        for (Address address : addresses) {
            if (!address.isCurrentLocation()) {
                selectedAddresses.add(address);
            }
        }
        notifyDataSetChanged();
    }

    /** Leaving edit mode drops the selection. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            selectedAddresses.clear();
        }
        notifyDataSetChanged();
    }

    // Reloaded lists hold new objects, so a selection is matched by id.
    private Address find(Address address) {
        for (Address selected : selectedAddresses) {
            // Ids are compared with equals, so every address here needs a non-null id.
            if (selected.getId().equals(address.getId())) {
                return selected;
            }
        }
        return null;
    }

    public interface AddressAdapterListener {
        void onAddressSelected(Address address);

        void navigateToAddress(String addressName);
    }
}
