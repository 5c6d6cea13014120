// Stand-in for com.rd's PageIndicatorView: one dot per page of a ViewPager, the current page's dot in another colour.
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Draws plain dots in fixed colours, with a 4 dp radius and an 8 dp gap, and no animation when the
 * selection moves. The library's own XML attributes for size and colour are not read here.
 */
public class PageIndicatorView extends View {
    private static final int UNSELECTED = Color.rgb(0xBD, 0xBD, 0xBD), SELECTED = Color.rgb(0x42, 0x42, 0x42);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius, gap;
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private int count, selection;

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setSelection(position);
        }
    };

    private final DataSetObserver countObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            readPager();
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            readPager();
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes go only to View, so a layout cannot change the dot size or colours here,
        // unlike the library.
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        gap = 8 * density;
    }

    /** Follows the pager: its page count, its adapter's changes and the page it shows. */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            pager.addOnAdapterChangeListener(adapterListener);
        }
        readPager();
    }

    public int getCount() {
        return count;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int position) {
        selection = Math.max(0, Math.min(position, count - 1));
        invalidate();
    }

    private void readPager() {
        PagerAdapter current = viewPager != null ? viewPager.getAdapter() : null;
        if (current != adapter) {
            if (adapter != null) {
                adapter.unregisterDataSetObserver(countObserver);
            }
            adapter = current;
            if (adapter != null) {
                adapter.registerDataSetObserver(countObserver);
            }
        }
        count = adapter != null ? adapter.getCount() : 0;
        requestLayout();
        setSelection(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.round(count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float used = count * 2 * radius + Math.max(0, count - 1) * gap;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - used) / 2 + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? SELECTED : UNSELECTED);
            canvas.drawCircle(x + i * (2 * radius + gap), y, radius, paint);
        }
    }
}
