/*
 * Fills a Spinner with one TextView per Reasons entry, constructed in code on each call at 14sp.
 * getView gives the collapsed spinner its face with a down-arrow drawable; getDropDownView gives
 * each row in the opened list, arrow-free. Both pull the entry's name from the shared list by
 * position. If Constants.LANGUAGE is "ar", the text aligns right with the arrow on the left; for
 * anything else, the text aligns left with the arrow on the right.
 */
package com.ixrelia.cusmo3edat.Adapter.SpinnerAdapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.ixrelia.cusmo3edat.Classes.Constants;
import com.ixrelia.cusmo3edat.Model.Reasons.Reasons;
import com.ixrelia.cusmo3edat.R;

import java.util.List;

public class ReasonsAdapter extends BaseAdapter implements SpinnerAdapter {

    private final Activity activity;
    /**
     * Held exactly as passed in, so edits the caller makes to this list show up in the spinner's
     * count and labels. A null list throws on getCount.
     */
    private List<Reasons> list;

    public ReasonsAdapter(Activity activity, List<Reasons> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id equals the position, so it does not follow a given Reasons entry if the list is
        // reordered.
        return i;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // No view recycling happens here: convertView is ignored and a new TextView is made per
        // row.
        TextView tv = new TextView(activity);

        // Pixel padding, because setPadding is not density-scaled, while the text size uses sp.
        tv.setPadding(16, 16, 16, 16);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Calling equals on LANGUAGE means a null value throws before any text is set.
        if (Constants.LANGUAGE.equals("ar")) {
            tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        tv.setText(list.get(position).name);

        tv.setTextColor(activity.getResources().getColor(R.color.colorText1));
        return tv;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        TextView tv = new TextView(activity);
        // Either branch below replaces this gravity, so it has no visible effect.
        tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        tv.setPadding(16, 16, 16, 16);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        if (Constants.LANGUAGE.equals("ar")) {
            // With argument order left, top, right, bottom and 0 meaning none, the arrow lands on
            // the left for "ar".
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_down_24dp, 0, 0, 0);
            tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down_24dp, 0);
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        tv.setText(list.get(pos).name);

        tv.setTextColor(activity.getResources().getColor(R.color.colorText1));
        return tv;
    }

}
