/*
 * Shows a vendor's working days, one row per day with the day name and a from/to time range. The
 * app language is read once in the constructor, so a language change affects only adapters created
 * after it.
 */
package com.ixrelia.cusmo3edat.Adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrelia.cusmo3edat.Classes.LocaleUtils;
import com.ixrelia.cusmo3edat.Model.ToolsDetails.VendorWorkDay;
import com.ixrelia.cusmo3edat.R;

import java.util.List;

public class WorkDaysAdapter extends RecyclerView.Adapter<WorkDaysAdapter.MyHolder> {
    View view;
    List<VendorWorkDay> workDayList;
    String lang;
    private final Activity activity;

    public WorkDaysAdapter(Activity activity, List<VendorWorkDay> workDays) {
        this.workDayList = workDays;
        this.activity = activity;
        // Cached here and compared on every row in onBindViewHolder.
        lang = LocaleUtils.getLanguage(activity);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_work_day, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final VendorWorkDay workDay = workDayList.get(position);
        holder.mNameTxt.setText(workDay.dayName);
        // The time text goes to the left for "ar" and to the right otherwise. Both branches set
        // gravity because holders are reused.
        if (lang.equals("ar")) {
            holder.mFromToTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            holder.mFromToTxt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        // Joins the two times with " / ", so "08:00" and "17:00" give "08:00 / 17:00".
        holder.mFromToTxt.setText(workDay.formTime + " / " + workDay.toTime);

    }

    @Override
    public int getItemCount() {
        return workDayList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout mRowLy;
        private TextView mNameTxt;
        private TextView mFromToTxt;


        public MyHolder(View itemView) {
            super(itemView);
            mRowLy = itemView.findViewById(R.id.rowLy);
            mNameTxt = itemView.findViewById(R.id.nameTxt);
            mFromToTxt = itemView.findViewById(R.id.fromToTxt);



        }
    }
}
