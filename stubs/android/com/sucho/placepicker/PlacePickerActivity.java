// Stand-in for com.sucho.placepicker's PlacePickerActivity: a plain form where the user types a place's name, address, latitude and longitude and confirms; no map or place service.
package com.sucho.placepicker;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Address;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Started by every place picker builder. On "OK" it returns RESULT_OK with "ADDRESS_INTENT" (an
 * AddressData) and the plain extras "name", "address", "latitude" and "longitude", from which the
 * Places stand-ins build a Place. Map type and zoom are kept in the intent; no map is shown.
 */
public class PlacePickerActivity extends Activity {
    public static final String EXTRA_ADDRESS_DATA = "ADDRESS_INTENT";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";
    static final String EXTRA_MAP_TYPE = "map_type";
    static final String EXTRA_ADDRESS_REQUIRED = "address_required";
    static final String EXTRA_MAP_ZOOM = "map_zoom";
    static final String EXTRA_FAB_COLOR = "fab_color";

    /** Ids of the form's views, for finding them with findViewById. */
    public static final int NAME_ID = 1, ADDRESS_ID = 2, LATITUDE_ID = 3, LONGITUDE_ID = 4, OK_ID = 5;

    private EditText nameEdit, addressEdit, latitudeEdit, longitudeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);

        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(pad, pad, pad, pad);
        nameEdit = field(form, NAME_ID, "Name", InputType.TYPE_CLASS_TEXT);
        addressEdit = field(form, ADDRESS_ID, "Address", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        int number = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        latitudeEdit = field(form, LATITUDE_ID, "Latitude", number);
        longitudeEdit = field(form, LONGITUDE_ID, "Longitude", number);
        if (intent.hasExtra(EXTRA_LATITUDE) && intent.hasExtra(EXTRA_LONGITUDE)) {
            latitudeEdit.setText(String.valueOf(intent.getDoubleExtra(EXTRA_LATITUDE, 0)));
            longitudeEdit.setText(String.valueOf(intent.getDoubleExtra(EXTRA_LONGITUDE, 0)));
        }

        Button ok = new Button(this);
        ok.setId(OK_ID);
        ok.setText("OK");
        int fabColor = intent.getIntExtra(EXTRA_FAB_COLOR, 0);
        if (fabColor != 0) {
            try {
                ok.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(fabColor, getTheme())));
                ok.setTextColor(Color.WHITE);
            } catch (Resources.NotFoundException ignored) {
                // Not a colour of this app: the button keeps the theme's colours.
            }
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        form.addView(ok);

        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        setContentView(scroll);
    }

    private EditText field(LinearLayout form, int id, String hint, int inputType) {
        EditText edit = new EditText(this);
        edit.setId(id);
        edit.setHint(hint);
        edit.setInputType(inputType);
        form.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return edit;
    }

    /** Returns the typed place, or marks the fields that are wrong and stays. */
    private void confirm() {
        String name = nameEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        Double latitude = number(latitudeEdit, 90);
        Double longitude = number(longitudeEdit, 180);
        boolean addressMissing = address.isEmpty() && getIntent().getBooleanExtra(EXTRA_ADDRESS_REQUIRED, false);
        if (addressMissing) {
            addressEdit.setError("Enter an address");
        }
        if (latitude == null || longitude == null || addressMissing) {
            return;
        }

        Address found = new Address(Locale.getDefault());
        found.setFeatureName(name);
        found.setAddressLine(0, address);
        found.setLatitude(latitude);
        found.setLongitude(longitude);
        Intent result = new Intent()
                .putExtra(EXTRA_ADDRESS_DATA, new AddressData(latitude, longitude,
                        new ArrayList<>(Collections.singletonList(found))))
                .putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_ADDRESS, address)
                .putExtra(EXTRA_LATITUDE, (double) latitude)
                .putExtra(EXTRA_LONGITUDE, (double) longitude);
        setResult(RESULT_OK, result);
        finish();
    }

    /** The field's number if it lies within -limit..limit; otherwise marks the field and gives null. */
    private static Double number(EditText edit, double limit) {
        try {
            double value = Double.parseDouble(edit.getText().toString().trim());
            if (value >= -limit && value <= limit) {
                return value;
            }
        } catch (NumberFormatException ignored) {
            // Marked below.
        }
        edit.setError("Enter a number from " + (int) -limit + " to " + (int) limit);
        return null;
    }
}
