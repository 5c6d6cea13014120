/*
 * Shows the order's location on a Google map held in a child SupportMapFragment. onCreate reads
 * the order from the arguments, and onCreateView finds the map fragment and waits for the map
 * asynchronously. Once the map is ready, it applies a raw style and enables gestures. It also
 * wires a button that toggles between normal and hybrid map types, and places a yellow marker at
 * the order's coordinates when they are present.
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

public class WorkSideFragment extends Fragment {

    Order orderObj;
    SupportMapFragment mapFragment;
    GoogleMap map;
    private ImageView mMapTypeImg;
    private LinearLayout mMapTypeLy;

    public WorkSideFragment() {
        // Required empty public constructor
    }


    public static WorkSideFragment newInstance(Order orderObj) {
        WorkSideFragment fragment = new WorkSideFragment();
        Bundle args = new Bundle();
        args.putSerializable("orderObj",orderObj);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderObj =  (Order) getArguments().getSerializable("orderObj");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_work_side, container, false);
        mMapTypeLy  = view.findViewById(R.id.mapTypeLy);
        mMapTypeImg = view.findViewById(R.id.mapTypeImg);
        // The map fragment is declared in the layout, so it is found through the child fragment
        // manager. If it is missing, no map setup happens and the type toggle gets no listener.
        mapFragment = (SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null){
            mapFragment.setRetainInstance(true);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    map = googleMap;
                    googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.style_json));
                    map.getUiSettings().setRotateGesturesEnabled(true);
                    map.getUiSettings().setAllGesturesEnabled(true);
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    // The listener is attached only after the map is ready, so taps before that
                    // have no effect.
                    mMapTypeLy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hybrid switches to normal, and any other type switches to hybrid.
                            // The icon is swapped to match the new state.
                            if (map.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
                                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                mMapTypeImg.setImageResource(R.drawable.ic_satellite_solid_un_selected);
                            } else {
                                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                mMapTypeImg.setImageResource(R.drawable.ic_satellite_solid_selected);

                            }
                        }
                    });
                    // Both coordinates must be non-null and non-empty. Non-numeric text would
                    // still throw in parseDouble.
                    if (orderObj.lat != null && !orderObj.lat.equals("")
                            && orderObj.lng != null && !orderObj.lng.equals("")){
                        googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(Double.parseDouble(orderObj.lat),Double.parseDouble(orderObj.lng)))
                                .title(orderObj.address != null ? orderObj.address : "")
                                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));
                        // The camera animates to the marker at zoom level 12. It stays at its
                        // default position when the coordinates are missing.
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(orderObj.lat),Double.parseDouble(orderObj.lng)), 12f));

                    }


                }
            });
        }

        return view;
    }

}
