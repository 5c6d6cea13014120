package com.ixrelia.cusmo3edat.Classes;

import androidx.cardview.widget.CardView;

/**
 * A pager adapter whose pages are cards, for ShadowTransformer.
 */
public interface CardAdapter {
    float getBaseElevation();

    /**
     * May return null for a page that is not instantiated.
     */
    CardView getCardViewAt(int position);

    int getCount();
}
