/*
 * Backs a Spinner with one TextView per Conditions entry, built in code each time and sized at
 * 14sp. getView produces the collapsed spinner face with a down-arrow drawable, while
 * getDropDownView produces each row of the opened list without it. Both look up the entry's name
 * in the shared list by position. A Constants.LANGUAGE of "ar" gives right-aligned text with the
 * arrow on the left; any other value gives left-aligned text with the arrow on the right.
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
import com.ixrelia.cusmo3edat.Model.Conditions.Conditions;
import com.ixrelia.cusmo3edat.R;

import java.util.List;

public class ConditionAdapter extends BaseAdapter implements SpinnerAdapter {

    private final Activity activity;
    /**
     * Stored by reference from the constructor, so the adapter always reflects the caller's
     * current list contents. Passing null makes getCount throw.
     */
    private List<Conditions> list;

    public ConditionAdapter(Activity activity, List<Conditions> list) {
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
        // Returning the position as the id means ids are not tied to the Conditions entries and
        // move when the list changes.
        return i;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A fresh TextView is built on every call, since convertView is never reused.
        TextView tv = new TextView(activity);

        // Padding values are in pixels because setPadding takes pixels, whereas text size below is
        // in sp.
        tv.setPadding(16, 16, 16, 16);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // LANGUAGE is dereferenced by equals, so it must hold a non-null value here.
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
        // Overwritten by the gravity set in either branch below.
        tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        tv.setPadding(16, 16, 16, 16);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        if (Constants.LANGUAGE.equals("ar")) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_down_24dp, 0, 0, 0);
            tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            // Slots are left, top, right, bottom, and 0 leaves a slot empty, so non-"ar" languages
            // show the arrow on the right only.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down_24dp, 0);
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        tv.setText(list.get(pos).name);

        tv.setTextColor(activity.getResources().getColor(R.color.colorText1));
        return tv;
    }

}
