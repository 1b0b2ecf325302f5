package com.studio.weather.ui.base;

/** Marker for the views that presenters drive. */
public interface BaseView {
}
