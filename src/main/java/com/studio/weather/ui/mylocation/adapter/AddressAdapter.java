package com.studio.weather.ui.mylocation.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.weather.data.models.Address;

import java.util.ArrayList;
import java.util.List;

import perfect.weather.live.R;

/**
 * One row per address. In edit mode a tap toggles the row's selection and its close icon asks to
 * delete it; otherwise a tap navigates to the address. The current-location row, which its switch
 * controls, is never selected.
 */
public class AddressAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<Address> addresses;
    private final List<Address> selectedAddresses = new ArrayList<>();
    private boolean editMode;
    private final AddressAdapterListener listener;

    public AddressAdapter(Context context, List<Address> addresses, boolean editMode, AddressAdapterListener listener) {
        this.context = context;
        this.addresses = addresses;
        this.editMode = editMode;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new AddressHolder(LayoutInflater.from(context).inflate(R.layout.adapter_address, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AddressHolder holder = (AddressHolder) viewHolder;
        Address address = addresses.get(position);
        boolean current = address.isCurrentLocation();
        holder.name.setText(address.getFormattedAddress());
        holder.currentIcon.setVisibility(current ? View.VISIBLE : View.GONE);
        holder.selected.setVisibility(editMode && !current ? View.VISIBLE : View.GONE);
        holder.selected.setChecked(isSelected(address));
        holder.delete.setVisibility(editMode && !current ? View.VISIBLE : View.GONE);
        holder.delete.setOnClickListener(v -> {
            selectedAddresses.remove(find(address));
            listener.onAddressSelected(address);
        });
        holder.itemView.setOnClickListener(v -> {
            if (!editMode) {
                listener.navigateToAddress(address.getFormattedAddress());
            } else if (!current) {
                if (!selectedAddresses.remove(find(address))) {
                    selectedAddresses.add(address);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    /** The live selection; the caller may read and clear it. */
    public List<Address> getSelectedAddresses() {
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

    private boolean isSelected(Address address) {
        return find(address) != null;
    }

    // The list is reloaded as new objects, so a selection is matched by id.
    private Address find(Address address) {
        for (Address selected : selectedAddresses) {
            if (selected.getId().equals(address.getId())) {
                return selected;
            }
        }
        return null;
    }

    static class AddressHolder extends RecyclerView.ViewHolder {
        final AppCompatCheckBox selected;
        final ImageView currentIcon;
        final TextView name;
        final ImageView delete;

        AddressHolder(View itemView) {
            super(itemView);
            selected = itemView.findViewById(R.id.cb_address_selected);
            currentIcon = itemView.findViewById(R.id.iv_address_current);
            name = itemView.findViewById(R.id.tv_address_name);
            delete = itemView.findViewById(R.id.iv_delete_address);
        }
    }

    public interface AddressAdapterListener {
        void onAddressSelected(Address address);

        void navigateToAddress(String addressName);
    }
}
