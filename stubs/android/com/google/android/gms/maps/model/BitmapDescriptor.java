// Stand-in for Google Maps' BitmapDescriptor: a marker's look, either a bitmap or the default pin in a hue.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    /** The image to draw, or null for the default pin. */
    final Bitmap bitmap;
    /** Hue of the default pin, 0 to 360. */
    final float hue;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        this.bitmap = bitmap;
        this.hue = hue;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getHue() {
        return hue;
    }
}
