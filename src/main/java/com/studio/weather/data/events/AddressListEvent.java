package com.studio.weather.data.events;

/** Posted on EventBus when the address list changed. */
public class AddressListEvent {
    public final EventType type;

    public AddressListEvent(EventType type) {
        this.type = type;
    }
}
