/*
 * Shows the first level of categories from the API in a RecyclerView that the user can switch
 * between a two-column grid and a vertical list. onCreateView starts in grid mode and loads at
 * once. Pull-to-refresh and a sticky EventBus event of type 55 reload through getFirstLevel, whose
 * callback switches between the list and the no-data view and reports failures in an alert. The
 * two toggle buttons rebuild the adapter from the last loaded model, and events are received only
 * between onStart and onStop.
 */
package com.ixrelia.cusmo3edat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixrelia.cusmo3edat.Adapter.CatOneAdapter;
import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Classes.EventBusPublic;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Model.Categories.CategoriesModel;
import com.ixrelia.cusmo3edat.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment {
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mCatRV;
    private LinearLayout mNoDataLy;
    private ImageView mVerticalImg, mGridImg;

    /**
     * Holds the last successful response, even one with no items. The layout toggles read it.
     */
    CategoriesModel model;
    /**
     * Stays null until a load returns items, which keeps the toggles inactive before then. It is
     * replaced on each such load and on each toggle.
     */
    CatOneAdapter adapter;

    public HomeFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_home, container, false);
        mNoDataLy = v.findViewById(R.id.noDataLy);
        mVerticalImg = v.findViewById(R.id.verticalImg);
        mGridImg = v.findViewById(R.id.gridImg);
        mSwipeRefresh = v.findViewById(R.id.swipeRefresh);
        mCatRV = v.findViewById(R.id.catRV);

        // getFirstLevel gives the adapter the grid flag while this 2-column grid is the manager.
        mCatRV.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mCatRV.setNestedScrollingEnabled(false);
        mCatRV.setHasFixedSize(true);

        getFirstLevel();

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is cleared here, and getFirstLevel then shows the same
                // indicator again until its callback arrives.
                mSwipeRefresh.setRefreshing(false);
                getFirstLevel();
            }
        });

        mVerticalImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // model can be newer than adapter: a later successful load with no items replaces
                // model but keeps the old adapter, so items is checked again before rebuilding.
                if (adapter != null) {
                    if (model.items != null) {
                        if (model.items.size() > 0) {
                            // The adapter is rebuilt with false, instead of only swapping the
                            // manager, so its flag matches the linear layout. getFirstLevel later
                            // reads the manager's type to keep this choice when it reloads.
                            mCatRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            adapter = new CatOneAdapter(getActivity(), model.items, false);
                            mCatRV.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        mGridImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    if (model.items != null) {
                        if (model.items.size() > 0) {
                            // Mirrors the list toggle, with a two-column grid and the flag set to
                            // true.
                            mCatRV.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                            adapter = new CatOneAdapter(getActivity(), model.items, true);
                            mCatRV.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        return v;
    }
    private void getFirstLevel() {
        // Shown for every load, including the first one from onCreateView, and hidden first thing
        // in the callback whatever the outcome.
        mSwipeRefresh.setRefreshing(true);
        ApiConfig apiConfig = new ApiConfig(getActivity(), false,
                new DCallBack() {
                    @Override
                    public void Result(final Object object, String type, boolean success) {
                        mSwipeRefresh.setRefreshing(false);

                        if (success) {
                            // A successful result is cast to CategoriesModel. model is replaced
                            // even when the new items are empty.
                            model = (CategoriesModel) object;

                            if (model.items != null && model.items.size() > 0) {
                                mNoDataLy.setVisibility(View.GONE);
                                mCatRV.setVisibility(View.VISIBLE);

                                adapter = new CatOneAdapter(getActivity(), model.items,
                                        mCatRV.getLayoutManager() instanceof GridLayoutManager);
                                mCatRV.setAdapter(adapter);

                            } else {
                                mNoDataLy.setVisibility(View.VISIBLE);
                                mCatRV.setVisibility(View.GONE);
                            }

                        } else {
                            mNoDataLy.setVisibility(View.VISIBLE);
                            mCatRV.setVisibility(View.GONE);

                            // On failure, object is a String when type is "message", and
                            // otherwise a CategoriesModel carrying a message. A null object is
                            // reported as no internet.
                            if (object != null) {
                                if (type.equals("message")) {
                                    String data = (String) object;

                                    // getActivity is null once the fragment is detached, so the
                                    // alert is skipped if the response arrives after the user has
                                    // left.
                                    if (getActivity() != null) {
                                        GlobalData.alertDialog(getActivity(), data);
                                    }

                                } else {
                                    CategoriesModel homeModel = (CategoriesModel) object;

                                    if (getActivity() != null) {
                                        GlobalData.alertDialog(getActivity(), homeModel.message);
                                    }
                                }

                            } else {
                                if (getActivity() != null) {
                                    GlobalData.alertDialog(getActivity(), getString(R.string.no_internet));
                                }
                            }
                        }
                    }
                });
        apiConfig.getFirstLevelApi();
    }

    /**
     * Because the subscription is sticky, the latest sticky EventBusPublic is delivered on every
     * register in onStart. A type 55 event posted before this fragment starts still triggers a
     * reload, and it does so again on each later start while it remains the latest sticky event of
     * its class.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventBustListener(EventBusPublic ebp) {
        if (ebp.getType() == 55) {
            getFirstLevel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so non-sticky events posted while the
        // fragment is stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
