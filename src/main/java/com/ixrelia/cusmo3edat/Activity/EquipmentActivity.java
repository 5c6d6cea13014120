/*
 * Loads the tools of one category from the API into a RecyclerView and lets the user switch that
 * list between a two-column grid and a single vertical column. getTools runs once from onCreate
 * and again on each pull-to-refresh, and its callback stores the response in model and rebuilds
 * adapter. The two toggle listeners reuse model.items, so they only act after a load has produced
 * a non-empty list.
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

import com.ixrelia.cusmo3edat.Adapter.ToolsAdapter;
import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Model.Tools.ToolsModel;
import com.ixrelia.cusmo3edat.R;

public class EquipmentActivity extends BActivity {

    private RecyclerView mCatRV;
    private LinearLayout mNoDataLy;
    private SwipeRefreshLayout mSwipeRefresh;
    private ImageView mVerticalImg;
    private ImageView mGridImg;

    ToolsAdapter adapter;
    ToolsModel model;
    /**
     * Category sent to getToolsApi. It stays 0 when the launching intent has no "catId" extra, and
     * every refresh reuses the same value.
     */
    int catId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment);
        setTitle(getString(R.string.equipment));

        catId=getIntent().getIntExtra("catId",0);

        mNoDataLy= findViewById(R.id.noDataLy);
        mVerticalImg= findViewById(R.id.verticalImg);
        mGridImg= findViewById(R.id.gridImg);
        mSwipeRefresh= findViewById(R.id.swipeRefresh);
        mCatRV= findViewById(R.id.catRV);

        // The list starts as a two-column grid, and the first getTools callback reads this to
        // build the adapter in grid mode.
        mCatRV.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mCatRV.setNestedScrollingEnabled(false);
        mCatRV.setHasFixedSize(true);

        getTools(catId);

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                getTools(catId);
            }
        });

        mVerticalImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adapter is only assigned after a non-empty load, so a non-null adapter means
                // model is set. A later empty reload leaves adapter in place, and the size check
                // then keeps the toggle from building an empty list.
                if(adapter!=null && model.items!=null && model.items.size()>0){
                    mCatRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    // The vertical list passes false as the third argument. The grid toggle
                    // passes true, and a reload keeps the layout shown.
                    adapter=new ToolsAdapter(getActivity(),model.items,false);
                    mCatRV.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mGridImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(adapter!=null && model.items!=null && model.items.size()>0){
                    mCatRV.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    adapter=new ToolsAdapter(getActivity(),model.items,true);
                    mCatRV.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getTools(int catId) {

        System.out.println("Log catId " + catId);

        // The spinner is turned on here for both the first load and each pull, and the callback
        // turns it off first, whatever the outcome.
        mSwipeRefresh.setRefreshing(true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object response, String message, boolean success) {

                mSwipeRefresh.setRefreshing(false);

                if (success) {
                    model = (ToolsModel) response;

                    // Both an empty result and a failure hide the list and show mNoDataLy, while
                    // mSwipeRefresh stays to load again. Only a non-empty result shows the list.
                    if (model.items != null && model.items.size() > 0) {
                        mNoDataLy.setVisibility(View.GONE);
                        mCatRV.setVisibility(View.VISIBLE);

                        // GridLayoutManager extends LinearLayoutManager, so only this grid test
                        // separates the two layouts, and a vertical list gives false.
                        adapter = new ToolsAdapter(getActivity(), model.items, mCatRV.getLayoutManager() instanceof GridLayoutManager);
                        mCatRV.setAdapter(adapter);

                    } else {
                        mNoDataLy.setVisibility(View.VISIBLE);
                        mCatRV.setVisibility(View.GONE);
                    }
                } else {
                    mNoDataLy.setVisibility(View.VISIBLE);
                    mCatRV.setVisibility(View.GONE);

                    // A null response is read as no connection. Otherwise message decides the
                    // type: the text "message" means response is a String shown as is, and any
                    // other value means it is a ToolsModel whose message field is shown.
                    if (response != null) {
                        if (message.equals("message")) {
                            String failedStr = (String) response;
                            GlobalData.alertDialog(getActivity(), failedStr);
                        } else {
                            ToolsModel failedModel = (ToolsModel) response;
                            GlobalData.alertDialog(getActivity(), failedModel.message);
                        }
                    } else {
                        GlobalData.alertDialog(getActivity(), getString(R.string.no_internet));
                    }
                }
            }
        }).getToolsApi(catId);
    }
}
