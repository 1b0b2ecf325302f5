package com.studio.weather.data.events;

/** Kinds of data change posted on EventBus. */
public enum EventType {
    ADDRESS_LIST_CHANGED
}
