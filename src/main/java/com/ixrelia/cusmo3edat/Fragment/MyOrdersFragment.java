/*
 * Fetches orders for one status at a time and shows them in a vertical list, or shows the empty
 * layout when there are none or the request fails. The selected tab position indexes statuses to
 * pick the code sent to getOrderApi, so the tab order and the array order must match. Each load
 * raises the swipe spinner and its callback lowers it, so the first load, a swipe and a tab change
 * all go through getOrders.
 */
package com.ixrelia.cusmo3edat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.ixrelia.cusmo3edat.Adapter.MyOrderAdapter;
import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Model.Order.OrderModel;
import com.ixrelia.cusmo3edat.R;

/**
 * The user's orders of the status chosen in the tabs. They reload on a tab change and on swipe.
 */
public class MyOrdersFragment extends Fragment {
    private TabLayout mStatusTabs;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mOrderRV;
    private LinearLayout mNoDataLy;

    /**
     * Status codes in tab order: new, underway, complete, cancelled.
     */
    final int[] statuses = {1, 3, 4, 2};

    /**
     * Public and empty, as the framework needs to recreate the fragment.
     */
    public MyOrdersFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_orders, container, false);
        mStatusTabs = v.findViewById(R.id.statusTabs);
        mSwipeRefresh = v.findViewById(R.id.swipeRefresh);
        mOrderRV = v.findViewById(R.id.orderRV);
        mNoDataLy = v.findViewById(R.id.noDataLy);
        mOrderRV.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefresh.setOnRefreshListener(this::getOrders);
        mStatusTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                getOrders();
            }

            // Nothing to do here, because the newly selected tab triggers the load.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            // Reselecting the current tab does not reload; a swipe does.
            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
        // Loads the tab selected at creation, because the listener only covers later selections.
        getOrders();
        return v;
    }

    private void getOrders() {
        mSwipeRefresh.setRefreshing(true);
        // Example: with the third tab selected, position 2 maps to statuses[2] = 4, the complete
        // orders.
        new ApiConfig(getActivity(), false, (object, type, success) -> {
            mSwipeRefresh.setRefreshing(false);
            // Any failure is treated as having no model, so the list is hidden; the object may
            // then be a String or an OrderModel that carries the message.
            OrderModel model = success ? (OrderModel) object : null;
            // An empty list and a failure both end in the empty layout.
            if (model != null && model.items != null && model.items.size() > 0) {
                mNoDataLy.setVisibility(View.GONE);
                mOrderRV.setVisibility(View.VISIBLE);
                mOrderRV.setAdapter(new MyOrderAdapter(getActivity(), model.items));
            } else {
                mNoDataLy.setVisibility(View.VISIBLE);
                mOrderRV.setVisibility(View.GONE);
                // getActivity() is null when the reply arrives after the fragment has detached.
                if (!success && getActivity() != null) {
                    // type "message" marks a plain String result; any other result is read as an
                    // OrderModel carrying the server's message.
                    GlobalData.alertDialog(getActivity(), object == null ? getString(R.string.no_internet)
                            : type.equals("message") ? (String) object : ((OrderModel) object).message);
                }
            }
        }).getOrderApi(statuses[mStatusTabs.getSelectedTabPosition()]);
    }
}
