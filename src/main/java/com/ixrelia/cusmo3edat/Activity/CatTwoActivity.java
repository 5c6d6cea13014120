/*
 * Loads the children of one category and shows them in a grid or list the user can switch,
 * refreshed by pulling down. The parent id comes from the intent. The first request goes out from
 * onCreate, and each pull sends it again. The callback stores the result in model and builds an
 * adapter in the mode of the current layout manager. The two toggle buttons reuse the stored model
 * to swap the layout manager and adapter without a new request.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixrelia.cusmo3edat.Adapter.CatTwoAdapter;
import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Model.Categories.CategoriesModel;
import com.ixrelia.cusmo3edat.R;

public class CatTwoActivity extends BActivity {
    private RecyclerView mCatRV;
    private LinearLayout mNoDataLy;
    private SwipeRefreshLayout mSwipeRefresh;
    private ImageView mVerticalImg, mGridImg;
    CategoriesModel model;
    CatTwoAdapter adapter;
    int catId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_two);
        setTitle(getString(R.string.sub_categories));
        // A missing extra gives 0, which is still sent as the parent id.
        catId = getIntent().getIntExtra("catId", 0);

        mNoDataLy = findViewById(R.id.noDataLy);
        mVerticalImg = findViewById(R.id.verticalImg);
        mGridImg = findViewById(R.id.gridImg);
        mSwipeRefresh = findViewById(R.id.swipeRefresh);
        mCatRV = findViewById(R.id.catRV);
        // A two-column grid is the starting mode, and the load callback reads this manager to
        // decide the adapter's mode.
        mCatRV.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mCatRV.setNestedScrollingEnabled(false);
        mCatRV.setHasFixedSize(true);

        getSecondLevel(catId);

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSecondLevel(catId);
            }
        });

        mVerticalImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts once a successful load with items has created an adapter. Because
                // model is assigned before adapter, model is non-null whenever adapter is.
                if (adapter != null && model.items != null && model.items.size() > 0) {
                    mCatRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false));
                    // The mode is passed only through the constructor here, so switching builds a
                    // new adapter over the same items.
                    adapter = new CatTwoAdapter(getActivity(), model.items, false);
                    mCatRV.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        mGridImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && model.items != null && model.items.size() > 0) {
                    mCatRV.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    adapter = new CatTwoAdapter(getActivity(), model.items, true);
                    mCatRV.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getSecondLevel(int parentId) {
        // The spinner shows for the first load as well as for pulls, and the top of the callback
        // clears it whatever the outcome.
        mSwipeRefresh.setRefreshing(true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object obj, String from, boolean isSuccess) {
                mSwipeRefresh.setRefreshing(false);
                if (isSuccess) {
                    model = (CategoriesModel) obj;
                    // An empty or null result hides the list, not the refresh container, so a
                    // pull can load again, and shows the no-data panel.
                    if (model.items != null && model.items.size() > 0) {
                        mNoDataLy.setVisibility(View.GONE);
                        mCatRV.setVisibility(View.VISIBLE);
                        // Passing whether the manager is a grid keeps the layout chosen with the
                        // toggles across refreshes.
                        adapter = new CatTwoAdapter(getActivity(), model.items, mCatRV.getLayoutManager() instanceof GridLayoutManager);
                        mCatRV.setAdapter(adapter);
                    } else {
                        mNoDataLy.setVisibility(View.VISIBLE);
                        mCatRV.setVisibility(View.GONE);
                    }
                } else {
                    mNoDataLy.setVisibility(View.VISIBLE);
                    mCatRV.setVisibility(View.GONE);
                    // A null obj means no connection and a "message" source carries a String.
                    // Otherwise the CategoriesModel message is shown. model is not replaced here,
                    // so the toggles keep the last successful result.
                    if (obj != null) {
                        if (from.equals("message")) {
                            String errorMsg = (String) obj;
                            GlobalData.alertDialog(getActivity(), errorMsg);
                        } else {
                            CategoriesModel gModel = (CategoriesModel) obj;
                            GlobalData.alertDialog(getActivity(), gModel.message);
                        }
                    } else {
                        GlobalData.alertDialog(getActivity(), getString(R.string.no_internet));
                    }
                }
            }
        }).getSecondLevelApi(parentId);
    }
}
