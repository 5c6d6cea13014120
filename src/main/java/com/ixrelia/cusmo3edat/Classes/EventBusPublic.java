package com.ixrelia.cusmo3edat.Classes;

/**
 * EventBus message: an optional object and a type code telling subscribers what happened
 * (55: the address changed).
 */
public class EventBusPublic {
    private final Object object;
    private final int type;

    public EventBusPublic(Object object, int type) {
        this.object = object;
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
