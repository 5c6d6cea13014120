// Stand-in for Google Places' Autocomplete widget: reads the Status that a failed place search put in its result.
package com.google.android.libraries.places.widget;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public final class Autocomplete {
    /** Key of the Status in a failed search's result. */
    public static final String EXTRA_STATUS = "status";

    private Autocomplete() {
    }

    /** The result's Status; a result without one is a plain error. */
    public static Status getStatusFromIntent(Intent intent) {
        Status status = intent != null ? intent.<Status>getParcelableExtra(EXTRA_STATUS) : null;
        return status != null ? status : new Status(CommonStatusCodes.ERROR, "The place search gave no place");
    }
}
