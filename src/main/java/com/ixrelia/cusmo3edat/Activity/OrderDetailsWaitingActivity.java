/*
 * A screen for an order that is still waiting. onCreate shows the category name from the Order in
 * the Intent and then calls getOrderDetails, which fetches the full order by id. Only when that
 * request succeeds and returns items are the info and map fragments built and the tabs attached to
 * the pager. The complaint layout stays hidden on this screen.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Fragment.WorkLocationMapWaitFragment;
import com.ixrelia.cusmo3edat.Fragment.WorkOrderInfoWaitFragment;
import com.ixrelia.cusmo3edat.Model.Order.Order;
import com.ixrelia.cusmo3edat.Model.Order.OrderDetails;
import com.ixrelia.cusmo3edat.Model.Order.OrderModel;
import com.ixrelia.cusmo3edat.R;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsWaitingActivity extends BActivity {
    Order orderObj;

    private TextView mCatNameTxt;

    private TabLayout mTabs;

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details_waiting);
        setTitle(getString(R.string.order_details));

        mCatNameTxt = findViewById(R.id.catNameTxt);

        orderObj = (Order) getIntent().getSerializableExtra("orderObj");

        mCatNameTxt.setText(orderObj.categoryName);

        // Hidden here whatever the order says; the click listener below opens ComplaintActivity
        // without an order id.
        complaintLy.setVisibility(View.INVISIBLE);

        complaintLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ComplaintActivity.class);
                startActivity(intent);
            }
        });

        mTabs = findViewById(R.id.tabs);

        mViewPager = findViewById(R.id.viewPager);
        // The pager gets no adapter until the details request succeeds, so the tabs stay empty
        // while it loads and after a failure.
        getOrderDetails();
    }

    /**
     * Builds the two fragments from the fetched order details, not from the Intent's order. The
     * tab titles reuse the work photos and work site strings.
     */
    private void setupViewPager(ViewPager viewPager, Order orderDetail) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(WorkOrderInfoWaitFragment.newInstance(orderDetail), getString(R.string.work_photos));
        adapter.addFragment(WorkLocationMapWaitFragment.newInstance(orderDetail), getString(R.string.work_site));

        viewPager.setAdapter(adapter);
    }

    /**
     * Holds two parallel lists, so fragment i and title i belong together. Both lists must be
     * filled before setAdapter.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Fetches the order by the id from the Intent and hides the progress dialog on every result.
     */
    public void getOrderDetails() {
        GlobalData.progressDialogKH(getActivity(), true);

        new ApiConfig(getActivity(), true, new DCallBack() {
            @Override
            public void Result(Object responseObj, String message, boolean status) {
                GlobalData.progressDialogKH(getActivity(), false);

                if (status) {
                    OrderDetails orderDetails = (OrderDetails) responseObj;
                    if (orderDetails.items != null) {
                        // Builds the pager first and links the tabs after, so the tabs can read
                        // the page titles.
                        setupViewPager(mViewPager, orderDetails.items);
                        mTabs.setupWithViewPager(mViewPager);
                    }
                } else {
                    // The "message" tag is checked before null: with that tag responseObj is cast
                    // to String. Otherwise a non-null object is read as an OrderModel for its
                    // message, and null means no connection.
                    if (message.equals("message")) {
                        String messageTxt = (String) responseObj;
                        GlobalData.alertDialog(getActivity(), messageTxt);
                    } else {
                        if (responseObj != null) {
                            OrderModel model = (OrderModel) responseObj;
                            GlobalData.alertDialog(getActivity(), model.message);
                        } else {
                            GlobalData.alertDialog(getActivity(), getString(R.string.no_internet));
                        }
                    }
                }
            }
        }).getOrderDetailsApi(orderObj.id);
    }
}
