package com.ixrelia.cusmo3edat.Classes;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

/**
 * Raises the card in the middle of the pager: while paging, the card leaving the centre goes from
 * eight times the base elevation down to the base, and the card coming in goes up. With scaling
 * enabled the centred card is also drawn 10% larger.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    private static final float SCALE_EXTRA = 0.1f;
    private static final float ELEVATION_FACTOR = 8;

    private final ViewPager mViewPager;
    private final CardAdapter mAdapter;
    private boolean mScalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    public void enableScaling(boolean enable) {
        mScalingEnabled = enable;
        int current = mViewPager.getCurrentItem();
        if (current < mAdapter.getCount()) {
            CardView card = mAdapter.getCardViewAt(current);
            if (card != null) {
                float scale = enable ? 1 + SCALE_EXTRA : 1;
                card.setScaleX(scale);
                card.setScaleY(scale);
            }
        }
    }

    /**
     * The cards are set in onPageScrolled, which knows both cards of a swipe.
     */
    @Override
    public void transformPage(View page, float position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        applyTo(position, 1 - positionOffset);
        applyTo(position + 1, positionOffset);
    }

    /**
     * weight 1 is the centred card, 0 a card beside it.
     */
    private void applyTo(int position, float weight) {
        if (position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        CardView card = mAdapter.getCardViewAt(position);
        if (card == null) {
            return;
        }
        float base = mAdapter.getBaseElevation();
        card.setCardElevation(base + base * (ELEVATION_FACTOR - 1) * weight);
        if (mScalingEnabled) {
            card.setScaleX(1 + SCALE_EXTRA * weight);
            card.setScaleY(1 + SCALE_EXTRA * weight);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
