/*
 * Lists the packages the user can buy, fetched once when the screen opens. onCreate binds the
 * views and sets up a vertical list, then getPackages sends the request behind a progress dialog.
 * The callback either fills the list with a new adapter or shows the no-data panel. On failure it
 * also raises an alert chosen by what the callback returned.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelia.cusmo3edat.Adapter.PackagesAdapter;
import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Model.Packages.PackagesModel;
import com.ixrelia.cusmo3edat.R;

public class BuyPackageActivity extends BActivity {
    private LinearLayout mNoDataLy;
    private RecyclerView mPackageRV;
    PackagesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_package);
        setTitle(getString(R.string.packages));


        mNoDataLy = findViewById(R.id.noDataLy);
        mPackageRV = findViewById(R.id.packageRV);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPackageRV.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off so the list does not join nested scrolling with a parent.
        // Fixed size lets the RecyclerView skip re-measuring itself when its items change.
        mPackageRV.setNestedScrollingEnabled(false);
        mPackageRV.setHasFixedSize(true);

        getPackages();
    }


    private void getPackages() {
        // The callback closes this dialog as its first step on success and failure alike, so every
        // outcome dismisses it.
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), true, new DCallBack() {
            @Override
            public void Result(Object obj, String from, boolean isSuccess) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (isSuccess) {
                    PackagesModel gModel = (PackagesModel) obj;
                    // A null list and an empty list are handled the same way: both show the
                    // no-data panel instead of an empty list.
                    if (gModel.items != null && gModel.items.size() > 0) {
                        mNoDataLy.setVisibility(View.GONE);
                        mPackageRV.setVisibility(View.VISIBLE);
                        adapter = new PackagesAdapter(getActivity(), gModel.items);
                        mPackageRV.setAdapter(adapter);
                    } else {
                        mNoDataLy.setVisibility(View.VISIBLE);
                        mPackageRV.setVisibility(View.GONE);
                    }
                } else {
                    mNoDataLy.setVisibility(View.VISIBLE);
                    mPackageRV.setVisibility(View.GONE);
                    // Failures are told apart by obj. Null is reported as no connection. A
                    // "message" source carries a plain String. Anything else is a PackagesModel
                    // whose message field is shown.
                    if (obj != null) {
                        if (from.equals("message")) {
                            String errorMsg = (String) obj;
                            GlobalData.alertDialog(getActivity(), errorMsg);
                        } else {
                            PackagesModel gModel = (PackagesModel) obj;
                            GlobalData.alertDialog(getActivity(), gModel.message);
                        }
                    } else {
                        GlobalData.alertDialog(getActivity(), getString(R.string.no_internet));
                    }
                }
            }
        }).getPackagesApi();
    }

}
