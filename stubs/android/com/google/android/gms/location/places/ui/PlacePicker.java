// Stand-in for Google Places' PlacePicker: opens the plain PlacePickerActivity and reads the Place from its result.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.sucho.placepicker.PlacePickerActivity;

public class PlacePicker {

    public static class IntentBuilder {
        /** Throws neither exception here: the picker needs no Play services. */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(activity, PlacePickerActivity.class);
        }
    }

    /** The place in a picker result, or null when the result holds none. */
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(PlacePickerActivity.EXTRA_LATITUDE)
                || !intent.hasExtra(PlacePickerActivity.EXTRA_LONGITUDE)) {
            return null;
        }
        return new Place(intent.getStringExtra(PlacePickerActivity.EXTRA_NAME),
                intent.getStringExtra(PlacePickerActivity.EXTRA_ADDRESS),
                new LatLng(intent.getDoubleExtra(PlacePickerActivity.EXTRA_LATITUDE, 0),
                        intent.getDoubleExtra(PlacePickerActivity.EXTRA_LONGITUDE, 0)));
    }
}
