/*
 * Lets the user pick a point on a Google map and saves it as the app's address. A point can come
 * from a map tap, from the device's current fix, or from a place search result. Each of these
 * clears the map, drops one marker, zooms the camera to level 12, writes the coordinates into the
 * lat and lng strings and shows the select button. Pressing that button copies the strings into a
 * new MyAddress on the UserAuth singleton. The isEdit extra picks the toolbar icons and the way
 * out: edit mode closes the screen and posts a sticky event, and the first-time flow opens
 * MainActivity and closes the rest of the task.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.widget.Autocomplete;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.ixrelia.cusmo3edat.Classes.EventBusPublic;
import com.ixrelia.cusmo3edat.Classes.MyAddress;
import com.ixrelia.cusmo3edat.Classes.UserAuth;
import com.ixrelia.cusmo3edat.MainActivity;
import com.ixrelia.cusmo3edat.R;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectLocationActivity extends BActivity {
    private ImageView mStartImg, mEndImg, mMyLocationImg;
    private Button mSelectBtn;
    TextView aTitle;

    SupportMapFragment mapFragment;
    GoogleMap map;

    /**
     * Read from the "isEdit" intent extra, and false when the extra is absent, which selects the
     * first-time flow: search on the start icon, and a restart into MainActivity after selecting.
     */
    boolean isEdit;
    /**
     * Request code that links a place search started from either toolbar icon to its result in
     * onActivityResult.
     */
    int AUTOCOMPLETE_REQUEST_CODE = 1;

    /**
     * Coordinates of the last chosen point as decimal strings; while either is empty, pressing the
     * select button does nothing.
     */
    String lat = "", lng = "";

    MyAddress myAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        toolbar = findViewById(R.id.toolbar);
        mStartImg = toolbar.findViewById(R.id.startImg);
        mEndImg = toolbar.findViewById(R.id.endImg);
        aTitle = toolbar.findViewById(R.id.title);

        isEdit = getIntent().getBooleanExtra("isEdit", false);

        // In edit mode the start icon becomes a back arrow and search moves to the end icon;
        // otherwise search sits on the start icon and the end icon keeps the visibility the layout
        // gives it.
        if (isEdit) {
            mStartImg.setImageResource(R.drawable.ic_arrow);
            mEndImg.setImageResource(R.drawable.ic_search_black_24dp);
            mEndImg.setVisibility(View.VISIBLE);
        } else {
            mStartImg.setImageResource(R.drawable.ic_search_black_24dp);
            mStartImg.setVisibility(View.VISIBLE);
        }

        mStartImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEdit) {
                    finish();
                } else {
                    try {
                        // Opens place search as an overlay; the chosen place comes back through
                        // onActivityResult under AUTOCOMPLETE_REQUEST_CODE.
                        Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).build(getActivity());
                        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
                    } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                    }
                }
            }
        });

        mEndImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end icon is made visible only in edit mode, and only then does tapping it
                // start a search.
                if (isEdit) {
                    try {
                        Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).build(getActivity());
                        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
                    } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                    }
                }
            }
        });

        mSelectBtn = findViewById(R.id.selectBtn);
        mMyLocationImg = findViewById(R.id.myLocationImg);

        // map stays null until onMapReady runs, so code that may run earlier has to check it.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    map = googleMap;


                    // Customise the styling of the base map using a JSON object defined
                    // in a raw resource file.
                    map.setMapStyle(
                            MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.style_json));


                    map.getUiSettings().setRotateGesturesEnabled(true);
                    map.getUiSettings().setAllGesturesEnabled(true);

                    // Called here as well as from the location button, because getMyLocation only
                    // marks a fix once map is set.
                    getMyLocation();

                    // A tap replaces any earlier marker with one at the tapped point; for example,
                    // a tap at 30.05, 31.23 stores lat "30.05" and lng "31.23".
                    map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng latLng) {
                            // Clearing first leaves at most one marker, so the marker on the map
                            // matches the stored lat and lng.
                            map.clear();

                            map.addMarker(new MarkerOptions().position(latLng).title(getString(R.string.my_location)));

                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(latLng)
                                    .zoom(12)                   // Sets the zoom
                                    .build();                   // Creates a CameraPosition from the builder
                            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                            lat = "" + latLng.latitude;
                            lng = "" + latLng.longitude;

                            // Shown now that lat and lng hold a point that can be selected.
                            mSelectBtn.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        }

        mMyLocationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMyLocation();
            }
        });

        mSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until a point has been chosen by a tap, a location fix or a
                // search.
                if (lat.equals("") || lng.equals("")) {

                } else {
                    myAddress = new MyAddress();

                    // The strings are copied as they stand, so the saved address keeps the same
                    // decimal text that was written when the point was chosen.
                    myAddress.lat = ""+lat;
                    myAddress.lng = ""+lng;

                    // Stored on the UserAuth singleton, which SplashActivity reads to decide
                    // whether to open this screen or MainActivity.
                    UserAuth.getInstance().setMyAddress(myAddress);

                    if (isEdit) {
                        // finish only schedules the close, so the sticky event below is still
                        // posted; because it is sticky, subscribers that register after the post
                        // also receive it.
                        finish();
                        EventBus.getDefault().postSticky(new EventBusPublic(null, 55));
                    } else {
                        // finishAffinity closes this activity and those below it in the task, so
                        // pressing back in MainActivity does not return here or to the splash.
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        finishAffinity();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a fix still awaited when the screen is left is no longer wanted
        SmartLocation.with(this).location().stop();
    }

    /**
     * Asks for fine and coarse location permission. Once it is granted, takes a single fix and
     * marks it the way a tapped point is marked, but with the custom marker icon. If map is still
     * null when permission is granted, nothing is marked.
     */
    private void getMyLocation() {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (map != null) {
                    // Starts continuous updates; the stop call at the end of the callback turns
                    // this into a one-shot fix.
                    SmartLocation.with(getActivity()).location().start(new OnLocationUpdatedListener() {
                        @Override
                        public void onLocationUpdated(Location location) {
                            // A null location still reaches the stop call below, so updates end
                            // without anything being marked.
                            if (location != null) {

                                map.clear();

                                LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                                map.addMarker(new MarkerOptions().position(point)
                                        .icon(bitmapDescriptorFromVector(getActivity(), R.drawable.ic_my_marker))
                                        .title(getString(R.string.my_location)));

                                lat = "" + point.latitude;
                                lng = "" + point.longitude;

                                CameraPosition cameraPosition = new CameraPosition.Builder()
                                        .target(point)
                                        .zoom(12)                   // Sets the zoom
                                        .build();                   // Creates a CameraPosition from the builder
                                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                                mSelectBtn.setVisibility(View.VISIBLE);
                            }

                            SmartLocation.with(getActivity()).location().stop();
                        }
                    });
                }
            }

            // Denial leaves the map and the stored point unchanged.
            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {

            }
        };

        TedPermission.with(getActivity())
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                .check();
    }

    /**
     * Rasterises a vector drawable at its intrinsic size into an ARGB_8888 bitmap, because marker
     * icons take a bitmap descriptor.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);
        // Bounds must be set before drawing; a drawable's default bounds are empty, which would
        // leave the bitmap blank.
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the place search result; a cancelled search returns neither code below and
        // is ignored.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);

                // A place without coordinates leaves the map and the stored point as they were.
                if (place.getLatLng() != null) {

                    System.out.println("Log " + place.getName());

                    map.clear();

                    LatLng point = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                    map.addMarker(new MarkerOptions().position(point).title(getString(R.string.my_location)));

                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(point)
                            .zoom(12)                   // Sets the zoom
                            .build();                   // Creates a CameraPosition from the builder
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                    lat = "" + place.getLatLng().latitude;
                    lng = "" + place.getLatLng().longitude;

                    mSelectBtn.setVisibility(View.VISIBLE);
                }

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                // On error only the status message is logged, and nothing is shown to the user.
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Place", status.getStatusMessage());
            }
        }
    }
}
