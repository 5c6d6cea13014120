/*
 * Shows where an order's work is located on a Google map. The order arrives serialized in the
 * argument bundle under "orderObj" and is read in onCreate. onCreateView finds the nested
 * SupportMapFragment and asks for the map asynchronously. Once the map is ready, the callback
 * styles it, wires the normal/hybrid toggle, and drops a yellow marker only when the order has
 * usable coordinates. Everything that touches the map is done inside that callback, because the
 * map field is empty until then.
 */
package com.ixrelia.cusmo3edat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixrelia.cusmo3edat.Model.Order.Order;
import com.ixrelia.cusmo3edat.R;

public class WorkLocationMapWaitFragment extends Fragment {

    private ImageView mMapTypeImg;
    private LinearLayout mMapTypeLy;
    /**
     * Set only in onMapReady; before that it is null, and the toggle listener that reads it is not
     * yet attached.
     */
    GoogleMap map;
    SupportMapFragment mapFragment;

    Order orderObj;


    public WorkLocationMapWaitFragment() {
        // Required empty public constructor
    }

    /**
     * The order goes into the arguments rather than a field so that it is still there when the
     * system recreates the fragment through the empty constructor.
     */
    public static WorkLocationMapWaitFragment newInstance(Order orderObj) {
        WorkLocationMapWaitFragment fragment = new WorkLocationMapWaitFragment();
        Bundle args = new Bundle();
        args.putSerializable("orderObj",orderObj);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when there are no arguments, and onMapReady reads orderObj.lat without a
            // check, so creating the fragment through newInstance is a precondition.
            orderObj= (Order) getArguments().getSerializable("orderObj");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_work_location_map_wait, container, false);

        mMapTypeLy=view.findViewById(R.id.mapTypeLy);
        mMapTypeImg=view.findViewById(R.id.mapTypeImg);

        // The child fragment manager is used because the map fragment is declared inside this
        // fragment's own layout; if the layout lacks it, no map is set up.
        mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        if (mapFragment != null) {
            // Keeps the map fragment instance across configuration changes.
            mapFragment.setRetainInstance(true);

            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    map = googleMap;

                    // Loads the custom style from a raw resource, with the activity as context.
                    map.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.style_json));
                    map.getUiSettings().setRotateGesturesEnabled(true);
                    map.getUiSettings().setAllGesturesEnabled(true);
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                    // toggles between normal and hybrid (satellite) map
                    mMapTypeLy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Decides from the map's current type rather than a stored flag, so
                            // any type other than hybrid switches to hybrid, and the icon is
                            // updated to match each time.
                            if(map.getMapType()==GoogleMap.MAP_TYPE_HYBRID){
                                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                mMapTypeImg.setImageResource(R.drawable.ic_satellite_solid_un_selected);
                            }else {
                                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                mMapTypeImg.setImageResource(R.drawable.ic_satellite_solid_selected);
                            }
                        }
                    });

                    // A marker is added only when both lat and lng are non-null and non-empty;
                    // both are parsed with Double.parseDouble, so they must be numeric text.
                    if (orderObj.lat!=null) {
                        if (!orderObj.lat.equals("")) {
                            if (orderObj.lng!=null) {
                                if (!orderObj.lng.equals("")) {
                                    // A null address becomes an empty title.
                                    map.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(orderObj.lat), Double.parseDouble(orderObj.lng))).title((orderObj.address!=null) ? orderObj.address : "").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));
                                    // Centers on the same point at zoom level 6.
                                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(orderObj.lat), Double.parseDouble(orderObj.lng)), 6));
                                }
                            }
                        }
                    }
                }
            });
        }

        return view;
    }
}
