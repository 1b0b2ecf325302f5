package com.studio.weather.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Row holder whose bind first releases what the previous binding left. */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(int position) {
        release();
    }

    protected abstract void release();
}
