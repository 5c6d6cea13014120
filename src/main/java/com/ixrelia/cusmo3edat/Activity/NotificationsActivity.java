/*
 * Lists the user's notifications, loaded through the notifications request of ApiConfig when the
 * activity is created and again on each swipe-to-refresh. The SwipeRefreshLayout spinner serves as
 * the loading indicator: it is switched on before each request and off when the DCallBack answers.
 * The answer sets the RecyclerView, filled by a new NotificationAdapter, and the no-data layout
 * together, and failures also raise an alert.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixrelia.cusmo3edat.Adapter.NotificationAdapter;
import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Model.Notifications.NotificationsModel;
import com.ixrelia.cusmo3edat.R;

public class NotificationsActivity extends BActivity {
    private LinearLayout mNoDataLy;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mNotificationRV;
    /**
     * A fresh adapter replaces this one on every successful, non-empty load, so a refresh rebuilds
     * the list instead of updating it.
     */
    NotificationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        setTitle(getString(R.string.notifications));
        mNoDataLy = findViewById(R.id.noDataLy);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mNotificationRV = findViewById(R.id.notificationRV);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation( LinearLayoutManager.VERTICAL);
        mNotificationRV.setLayoutManager(linearLayoutManager);
        mNotificationRV.setNestedScrollingEnabled(false);
        mNotificationRV.setHasFixedSize(true);
        // The first load runs before the refresh listener is attached and turns the spinner on
        // itself through setRefreshing(true), because no swipe gesture has started it.
        getNotifications();
        // Each swipe reruns the whole load, including the error alert if it fails again.
        mSwipeRefreshLayout.setOnRefreshListener(this::getNotifications);
    }

    private void getNotifications() {
        // Cleared first thing in the callback, so the spinner stops whether the load succeeds or
        // fails.
        mSwipeRefreshLayout.setRefreshing(true);
        new ApiConfig(getActivity(), true, new DCallBack() {
            @Override
            public void Result(Object response, String type, boolean isSuccess) {
                mSwipeRefreshLayout.setRefreshing(false);
                if(isSuccess)
                {
                    NotificationsModel notificationsModel = (NotificationsModel) response;
                    // A null or empty list hides the list, not the refresh layout, so a swipe can
                    // load again, and shows the no-data layout.
                    if(notificationsModel.items != null && notificationsModel.items.size() > 0)
                    {
                        mNoDataLy.setVisibility(View.GONE);
                        mNotificationRV.setVisibility(View.VISIBLE);
                        adapter = new NotificationAdapter(getActivity(),notificationsModel.items);
                        mNotificationRV.setAdapter(adapter);
                    }else {
                        mNoDataLy.setVisibility(View.VISIBLE);
                        mNotificationRV.setVisibility(View.GONE);
                    }
                }else {
                    // On failure the list is hidden even if an earlier load had filled it.
                    mNoDataLy.setVisibility(View.VISIBLE);
                    mNotificationRV.setVisibility(View.GONE);
                    // A null response means no reply arrived. Otherwise type "message" marks a
                    // String body, and anything else is read as a NotificationsModel.
                    if(response != null)
                    {
                        if(type.equals("message"))
                        {
                            String message = (String)response;
                            GlobalData.alertDialog(getActivity(),message);
                        }else {
                            NotificationsModel errorModel = (NotificationsModel)response;
                            GlobalData.alertDialog(getActivity(),errorModel.message);
                        }
                    }else {
                        GlobalData.alertDialog(getActivity(),getString(R.string.no_internet));
                    }
                }
            }
        }).getNotificationsApi();
    }
}
