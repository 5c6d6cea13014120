/*
 * Shows a list of reasons, each with a check box, and lets at most one be ticked;
 * getReasonsSelected returns the chosen Reasons. The selected index is kept in lastPos, which the
 * bind step and every holder's check listener share. Binding ticks only the row at lastPos.
 * Checking a box moves lastPos to that row and asks the adapter to rebind the row that was ticked
 * before, which unticks it.
 */
package com.ixrelia.cusmo3edat.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelia.cusmo3edat.Model.Reasons.Reasons;
import com.ixrelia.cusmo3edat.R;

import java.util.List;

public class RatingProblemAdapter extends RecyclerView.Adapter<RatingProblemAdapter.MyHolder> {
    View view;

    private final Activity activity;
    List<Reasons> reasonsList;

    public RatingProblemAdapter(Activity activity, List<Reasons> reasonsList) {
        this.activity = activity;
        this.reasonsList = reasonsList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with a null root, so the row's root layout parameters are not taken
        // from the RecyclerView.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rating_problem, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        Reasons reasons = reasonsList.get(position);
        holder.mNameTxt.setText(reasons.name);

        // Only the row whose position equals lastPos is ticked, so when lastPos is NO_POSITION
        // every row shows unticked. The setChecked call here also runs the holder's check
        // listener.
        if (lastPos == position) {
            holder.mCheckbox.setChecked(true);
        } else {
            holder.mCheckbox.setChecked(false);
        }

    }

    /**
     * NO_POSITION means no reason is selected.
     */
    int lastPos = RecyclerView.NO_POSITION;

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView mNameTxt;
        private CheckBox mCheckbox;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            mNameTxt = itemView.findViewById(R.id.nameTxt);
            mCheckbox = itemView.findViewById(R.id.checkbox);
            // Checking a box records its position and unchecks the row checked before. Unchecking
            // the checked row resets the selection to NO_POSITION. A holder being bound for another
            // row, which has no position yet, leaves the selection as it is.
            mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    int position = getAdapterPosition();
                    if (b && position != RecyclerView.NO_POSITION) {
                        int previous = lastPos;
                        lastPos = position;
                        // Only the previously ticked row is rebound, and onBindViewHolder unticks
                        // it. Checking the same row again skips the refresh.
                        if (previous != RecyclerView.NO_POSITION && previous != lastPos) {
                            notifyItemChanged(previous);
                        }
                    } else if (!b && lastPos == position) {
                        lastPos = RecyclerView.NO_POSITION;
                    }
                }
            });
        }
    }

    /**
     * Returns the reason at lastPos, or null when nothing is selected. lastPos indexes
     * reasonsList, so the list must not shrink below it unless the selection is reset.
     */
    public Reasons getReasonsSelected() {
        if (lastPos != RecyclerView.NO_POSITION) {
            return reasonsList.get(lastPos);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return reasonsList.size();
    }
}
