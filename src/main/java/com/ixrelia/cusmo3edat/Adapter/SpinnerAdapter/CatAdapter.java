/*
 * Supplies a Spinner with one TextView per Categories entry, built in code for every call instead
 * of inflated from a layout. getView draws the closed spinner, with a down-arrow drawable.
 * getDropDownView draws each row of the open list without the arrow and with the same 16sp text
 * size. Both read the entry's name from the shared list by position. Constants.LANGUAGE equal to
 * "ar" right-aligns the text and puts the arrow on the left; any other value left-aligns the text
 * and puts the arrow on the right.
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
import com.ixrelia.cusmo3edat.Model.Categories.Categories;
import com.ixrelia.cusmo3edat.R;

import java.util.List;

public class CatAdapter extends BaseAdapter implements SpinnerAdapter {

    private final Activity activity;
    /**
     * The caller's list is stored as given, not copied, so later edits to it change what getCount
     * and both views report. A null list makes getCount throw.
     */
    private List<Categories> list;

    public CatAdapter(Activity activity, List<Categories> list) {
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
        // The id is the position itself, so ids shift whenever entries are inserted or removed
        // ahead of a given item.
        return i;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each row the spinner asks for gets a fresh TextView.
        TextView tv = new TextView(activity);

        // setPadding takes raw pixels, so 16 here is not scaled by screen density, unlike the sp
        // text size.
        tv.setPadding(16, 16, 16, 16);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // equals is called on LANGUAGE itself, so LANGUAGE must be non-null before any row is
        // drawn.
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
        // Both branches below replace this gravity, so the value set here never reaches the
        // screen.
        tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        tv.setPadding(16, 16, 16, 16);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (Constants.LANGUAGE.equals("ar")) {
            // The four drawable arguments are left, top, right and bottom, and 0 means no
            // drawable, so the arrow sits on the left only here.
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
