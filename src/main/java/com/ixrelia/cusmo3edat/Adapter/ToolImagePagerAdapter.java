/*
 * Feeds a ViewPager with card-style image pages and exposes each page's CardView through the
 * CardAdapter contract. Items are appended with addCardItem before the pager binds. mViews is a
 * slot list kept the same length as mData: a slot is filled when its page is instantiated and
 * cleared when the page is destroyed. Tapping a card opens a full-screen viewer over the whole
 * image list.
 */
package com.ixrelia.cusmo3edat.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.ixrelia.cusmo3edat.Classes.CardAdapter;
import com.ixrelia.cusmo3edat.Model.Tools.ToolsImages;
import com.ixrelia.cusmo3edat.R;

import java.util.ArrayList;
import java.util.List;

public class ToolImagePagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * Matches mData by index; a slot stays null while its page is not instantiated, so
     * getCardViewAt can return null.
     */
    private List<CardView> mViews;
    private List<ToolsImages> mData;
    /**
     * Zero until the first page is inflated, then fixed to that card's elevation from the layout.
     */
    private float mBaseElevation;

    public ToolImagePagerAdapter() {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
    }

    public void addCardItem(ToolsImages item) {
        // Reserves the view slot so the later set(position, ...) calls stay in range.
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the inflated page view itself as its key.
        return view == object;
    }



    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.row_slider, container, false);
        container.addView(view);
        CardView cardView = view.findViewById(R.id.cardView);
        ImageView image=view.findViewById(R.id.ad);
        Picasso.get().load(mData.get(position).image)
                .resize(300,300)
                .error(R.color.colorDivider)
                .into(image);
        // Only the first card sets the base. For example, a layout elevation of 2 gives every card
        // a max elevation of 16.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        cardView.setMaxCardElevation(mBaseElevation * 8);
        mViews.set(position, cardView);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The viewer receives all items and starts at this page; the formatter turns each
                // item into its image URL.
                new ImageViewer.Builder<>(view.getContext(), mData)
                        .setStartPosition(position)
                        .setFormatter(new ImageViewer.Formatter<ToolsImages>() {
                            @Override
                            public String format(ToolsImages object) {
                                return object.image;
                            }
                        })

                        .show();

            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Releases the card reference so the slot goes back to null.
        mViews.set(position, null);
    }
}
