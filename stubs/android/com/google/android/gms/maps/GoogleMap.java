// Stand-in for Google Maps' GoogleMap: keeps markers, camera, map type and style, and turns taps on its surface into points; draws no tiles.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private int mapType = MAP_TYPE_NORMAL;
    private MapStyleOptions style;
    private OnMapClickListener clickListener;
    /** The surface showing this map, redrawn after each change; null while no view exists. */
    View surface;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Keeps the style if its text is a JSON array, as map styles are; returns whether it was kept. */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style != null) {
            try {
                new JSONArray(style.getJson());
            } catch (JSONException | NullPointerException e) {
                return false;
            }
        }
        this.style = style;
        changed();
        return true;
    }

    public MapStyleOptions getMapStyle() {
        return style;
    }

    public void setMapType(int type) {
        mapType = type;
        changed();
    }

    public int getMapType() {
        return mapType;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        changed();
        return marker;
    }

    /** The markers added since the last clear, oldest first. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    public void clear() {
        markers.clear();
        changed();
    }

    /** Moves at once: there is no animation to wait for. */
    public void animateCamera(CameraUpdate update) {
        camera = update.position;
        changed();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * Degrees of longitude per dp at the camera's zoom: the whole world is 256 dp wide at zoom 0
     * and doubles with each zoom level.
     */
    double degreesPerDp() {
        return 360.0 / (256.0 * Math.pow(2, camera.zoom));
    }

    /**
     * The point under a spot dx, dy dp from the surface's centre (y grows downwards). Latitude
     * degrees shrink by cos(latitude), as on a Mercator map.
     */
    LatLng pointAt(float dxDp, float dyDp) {
        double scale = degreesPerDp();
        LatLng target = camera.target;
        return new LatLng(target.latitude - dyDp * scale * Math.cos(Math.toRadians(target.latitude)),
                target.longitude + dxDp * scale);
    }

    /** A tap on the surface: tells the click listener the point under it. */
    void tap(float dxDp, float dyDp) {
        if (clickListener != null) {
            clickListener.onMapClick(pointAt(dxDp, dyDp));
        }
    }

    private void changed() {
        if (surface != null) {
            surface.invalidate();
        }
    }
}
