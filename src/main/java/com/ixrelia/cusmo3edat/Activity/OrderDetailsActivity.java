/*
 * A screen for an existing order that shows its category name and two tabs, work photos and work
 * site, each built from the Order passed in the launching Intent. The complaint layout inherited
 * from BActivity is shown only when the order allows a complaint, and tapping it opens
 * ComplaintActivity for this order.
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
import com.ixrelia.cusmo3edat.Fragment.WorkPhotosFragment;
import com.ixrelia.cusmo3edat.Fragment.WorkSideFragment;
import com.ixrelia.cusmo3edat.Model.Order.Order;
import com.ixrelia.cusmo3edat.R;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsActivity extends BActivity {
    Order orderObj;

    private TextView mCatNameTxt;

    private TabLayout mTabs;

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        setTitle(getString(R.string.order_details));

        mCatNameTxt = findViewById(R.id.catNameTxt);

        orderObj = (Order) getIntent().getSerializableExtra("orderObj");

        // INVISIBLE hides the layout but keeps its space, so the rest of the layout does not
        // shift.
        if (orderObj.can.complaint) {
            complaintLy.setVisibility(View.VISIBLE);
        } else {
            complaintLy.setVisibility(View.INVISIBLE);
        }

        mCatNameTxt.setText(orderObj.categoryName);

        complaintLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ComplaintActivity.class);
                // Passes the order id so the complaint screen knows which order it is about.
                intent.putExtra("orderId", orderObj.id);
                startActivity(intent);
            }
        });

        mTabs = findViewById(R.id.tabs);

        mViewPager = findViewById(R.id.viewPager);
        setupViewPager(mViewPager);

        // Runs after setupViewPager, so the tabs take their titles from an adapter that already
        // holds both fragments.
        mTabs.setupWithViewPager(mViewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(WorkPhotosFragment.newInstance(orderObj), getString(R.string.work_photos));
        adapter.addFragment(WorkSideFragment.newInstance(orderObj), getString(R.string.work_site));

        viewPager.setAdapter(adapter);
    }

    /**
     * Holds two parallel lists, so fragment i and title i belong together. addFragment must be
     * called before the adapter is attached for the pages to show.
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
}
