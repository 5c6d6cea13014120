// Stand-in for Google Maps' UiSettings: keeps which gestures the map allows.
package com.google.android.gms.maps;

public final class UiSettings {
    /**
     * Every non-rotate gesture shares one flag, unlike Google Maps.
     */
    private boolean rotateGestures = true, otherGestures = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
        otherGestures = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGestures;
    }

    public boolean isScrollGesturesEnabled() {
        return otherGestures;
    }
}
