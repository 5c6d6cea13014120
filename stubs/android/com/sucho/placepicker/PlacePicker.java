// Stand-in for com.sucho.placepicker's PlacePicker: builds the intent that opens the plain PlacePickerActivity.
package com.sucho.placepicker;

import android.app.Activity;
import android.content.Intent;

public class PlacePicker {

    public static class IntentBuilder {
        private final Intent intent = new Intent();

        /** The point the picker starts from: its latitude and longitude fields are filled with it. */
        public IntentBuilder setLatLong(double latitude, double longitude) {
            intent.putExtra(PlacePickerActivity.EXTRA_LATITUDE, latitude);
            intent.putExtra(PlacePickerActivity.EXTRA_LONGITUDE, longitude);
            return this;
        }

        public IntentBuilder setMapType(MapType mapType) {
            intent.putExtra(PlacePickerActivity.EXTRA_MAP_TYPE, mapType);
            return this;
        }

        /** When true the picker will not confirm without an address. */
        public IntentBuilder setAddressRequired(boolean required) {
            intent.putExtra(PlacePickerActivity.EXTRA_ADDRESS_REQUIRED, required);
            return this;
        }

        public IntentBuilder setMapZoom(float zoom) {
            intent.putExtra(PlacePickerActivity.EXTRA_MAP_ZOOM, zoom);
            return this;
        }

        /** A colour resource for the picker's confirm button. */
        public IntentBuilder setFabColor(int colorRes) {
            intent.putExtra(PlacePickerActivity.EXTRA_FAB_COLOR, colorRes);
            return this;
        }

        public Intent build(Activity activity) {
            return new Intent(intent).setClass(activity, PlacePickerActivity.class);
        }
    }
}
