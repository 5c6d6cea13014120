// Stand-in for Google Maps' SupportMapFragment: a fragment whose view is a plain surface showing the markers as dots; a tap on it becomes a point for the map's click listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapSurface surface = new MapSurface(inflater.getContext(), map);
        map.surface = surface;
        return surface;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliverLater();
    }

    @Override
    public void onDestroyView() {
        map.surface = null;
        super.onDestroyView();
    }

    /** Calls back on the main looper once this fragment's view exists, at once if it does. */
    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (getView() != null) {
            deliverLater();
        }
    }

    private void deliverLater() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                List<OnMapReadyCallback> ready = new ArrayList<>(pending);
                pending.clear();
                for (OnMapReadyCallback callback : ready) {
                    callback.onMapReady(map);
                }
            }
        });
    }

    /**
     * The map's surface. A touch that lifts near where it went down is a tap; performClick alone
     * taps the centre, so it gives the camera's target.
     */
    static final class MapSurface extends View {
        private final GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float downX, downY;
        private float tapX = Float.NaN, tapY = Float.NaN;

        MapSurface(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            setClickable(true);
        }

        /**
         * Only taps are handled here: a drag or pinch neither pans nor zooms the camera, whatever
         * UiSettings allow, whereas Google Maps moves the camera on such gestures.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    tapX = event.getX();
                    tapY = event.getY();
                    performClick();
                }
            }
            return true;
        }

        @Override
        public boolean performClick() {
            super.performClick();
            float density = getResources().getDisplayMetrics().density;
            float dx = Float.isNaN(tapX) ? 0 : (tapX - getWidth() / 2f) / density;
            float dy = Float.isNaN(tapY) ? 0 : (tapY - getHeight() / 2f) / density;
            tapX = tapY = Float.NaN;
            map.tap(dx, dy);
            return true;
        }

        /**
         * Draws only a flat colour chosen by map type, plus each marker as its bitmap or a
         * coloured dot. It ignores the map style and draws no map tiles, unlike Google Maps, which
         * renders the map itself.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            int type = map.getMapType();
            canvas.drawColor(type == GoogleMap.MAP_TYPE_HYBRID || type == GoogleMap.MAP_TYPE_SATELLITE
                    ? Color.rgb(52, 84, 60) : type == GoogleMap.MAP_TYPE_NONE ? Color.LTGRAY : Color.rgb(236, 232, 220));
            float density = getResources().getDisplayMetrics().density;
            double scale = map.degreesPerDp();
            LatLng target = map.getCameraPosition().target;
            double latScale = scale * Math.cos(Math.toRadians(target.latitude));
            for (Marker marker : map.getMarkers()) {
                if (marker.getPosition() == null) {
                    continue;
                }
                float x = getWidth() / 2f + (float) ((marker.getPosition().longitude - target.longitude) / scale) * density;
                float y = getHeight() / 2f - (float) ((marker.getPosition().latitude - target.latitude) / latScale) * density;
                BitmapDescriptor icon = marker.getIcon();
                if (icon != null && icon.getBitmap() != null) {
                    canvas.drawBitmap(icon.getBitmap(), x - icon.getBitmap().getWidth() / 2f, y - icon.getBitmap().getHeight(), null);
                } else {
                    paint.setColor(Color.HSVToColor(new float[]{icon != null ? icon.getHue() : 0f, 1f, 0.9f}));
                    canvas.drawCircle(x, y, 8 * density, paint);
                }
            }
        }
    }
}
