/*
 * Feeds a Spinner with one code-built TextView per Cities entry, at 14sp text. getView renders the
 * closed spinner with a down-arrow drawable, and getDropDownView renders each list row without it.
 * Both take the city's name from the shared list at the given position. When Constants.LANGUAGE is
 * "ar", text aligns right and the arrow goes left; otherwise text aligns left and the arrow goes
 * right.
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
import com.ixrelia.cusmo3edat.Model.Cities.Cities;
import com.ixrelia.cusmo3edat.R;

import java.util.List;

public class CityAdapter extends BaseAdapter implements SpinnerAdapter {

    private final Activity activity;
    /**
     * The constructor keeps this exact list reference, so changes the caller makes to it flow into
     * getCount and the rendered names. A null list fails on the first getCount.
     */
    private List<Cities> list;

    public CityAdapter(Activity activity, List<Cities> list) {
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
        // Position doubles as the id, so an item's id changes if anything before it is added or
        // removed.
        return i;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new TextView is created for every drop-down row the spinner
        // requests.
        TextView tv = new TextView(activity);

        // These 16s are pixels, not dp, so padding looks thinner on dense screens while the sp
        // text size scales.
        tv.setPadding(16, 16, 16, 16);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // LANGUAGE is the receiver of equals, so a null LANGUAGE throws here.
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
        // This START gravity is overwritten by both branches that follow.
        tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        tv.setPadding(16, 16, 16, 16);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        if (Constants.LANGUAGE.equals("ar")) {
            // Arguments run left, top, right, bottom, with 0 meaning none, so "ar" places the
            // arrow on the left edge.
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
