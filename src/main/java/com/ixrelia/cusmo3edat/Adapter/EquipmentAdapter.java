/*
 * Each row shows an entry's name; the cancel icon is shown or hidden for the whole list by
 * isShowCancel. On a cancel tap, the entry is first deleted in DBHelper by its eqId, then removed
 * from the shared list with removeAt. Finally the new list size goes to dCallBack, so the caller
 * sees the count after removal.
 */
package com.ixrelia.cusmo3edat.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.DataBase.DBHelper;
import com.ixrelia.cusmo3edat.DataBase.Equipment;
import com.ixrelia.cusmo3edat.R;

import java.util.List;

/**
 * Lists stored equipment entries by name; the cancel icon deletes an entry from the table and from
 * this list, then reports the entries left through dCallBack.
 */
public class EquipmentAdapter extends RecyclerView.Adapter<EquipmentAdapter.MyHolder> {

    private final Activity activity;
    List<Equipment> equipmentList;
    View view;
    boolean isShowCancel;
    DCallBack dCallBack;

    public EquipmentAdapter(Activity activity, List<Equipment> equipmentList, boolean isShowCancel, DCallBack dCallBack) {
        this.activity = activity;
        this.equipmentList = equipmentList;
        this.isShowCancel = isShowCancel;
        this.dCallBack = dCallBack;
    }

    @NonNull
    @Override
    public EquipmentAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_equipment, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EquipmentAdapter.MyHolder holder, int position) {
        Equipment equipment = equipmentList.get(position);
        holder.mNameTxt.setText(equipment.getName());
        // One flag set at construction hides or shows the cancel icon on every row. GONE also
        // frees the icon's space.
        holder.mCancelImg.setVisibility(isShowCancel ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return equipmentList.size();
    }

    /**
     * Removes from the list first, so the notify calls describe the new contents.
     * notifyItemRemoved animates the gap. notifyItemRangeChanged then rebinds the rows from that
     * position on, so their positions are current.
     */
    void removeAt(int position) {
        equipmentList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, equipmentList.size());
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private TextView mNameTxt;
        private ImageView mCancelImg;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            mNameTxt = itemView.findViewById(R.id.nameTxt);
            mCancelImg = itemView.findViewById(R.id.cancelImg);

            mCancelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap while the row is being removed finds no position.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The eqId is read before removeAt. After removal, the same position would
                    // point at the next entry.
                    DBHelper.deleteEquipment(equipmentList.get(getAdapterPosition()).getEqId());
                    removeAt(getAdapterPosition());
                    // With three entries, cancelling the middle one removes position 1 and leaves
                    // two, so Result receives 2. Removing the last entry reports 0.
                    dCallBack.Result(equipmentList.size(), "", true);
                }
            });
        }
    }
}
