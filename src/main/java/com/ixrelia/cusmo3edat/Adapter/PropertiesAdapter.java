/*
 * Shows a checklist of properties, each with a name, a price and a check box, and stores the
 * user's choices in the Property objects themselves. Tapping a row flips both the check box and
 * that Property's isSelected flag, then rebinds every row. Because binding sets the box from
 * isSelected, the flag, not the widget, holds the state. getPropertyStrSelected walks the list in
 * order and returns the ids of the selected properties as one comma-separated string.
 */
package com.ixrelia.cusmo3edat.Adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelia.cusmo3edat.Classes.Constants;
import com.ixrelia.cusmo3edat.Model.ToolsDetails.Property;
import com.ixrelia.cusmo3edat.R;

import java.util.List;

public class PropertiesAdapter extends RecyclerView.Adapter<PropertiesAdapter.MyHolder> {
    View view;
    List<Property> propertyList;
    private final Activity activity;

    public PropertiesAdapter(Activity activity, List<Property> propertyList) {
        this.activity = activity;
        this.propertyList = propertyList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with a null root, so layout parameters on the row's root are not
        // taken from the RecyclerView.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_add_property, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        Property property = propertyList.get(position);
        holder.mNameTxt.setText(property.benefitName);
        holder.mPriceTxt.setText(property.benefitPrice + " " + Constants.Currency);
        // The box is set from the model on every bind; otherwise a recycled holder would keep the
        // tick of the row it showed before.
        holder.mChB.setChecked(property.isSelected);

        // Name alignment follows Constants.LANGUAGE: right for "ar" and left for any other value.
        // Both branches set it, so recycled rows do not keep an old gravity.
        if (Constants.LANGUAGE.equals("ar")){
            holder.mNameTxt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }else {
            holder.mNameTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }


    @Override
    public int getItemCount() {
        return propertyList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private LinearLayout mRowCheckLy;
        private TextView mNameTxt;
        private TextView mPriceTxt;
        private CheckBox mChB;
        private View mDividerV;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            mRowCheckLy = itemView.findViewById(R.id.rowCheckLy);
            mNameTxt = itemView.findViewById(R.id.nameTxt);
            mPriceTxt = itemView.findViewById(R.id.priceTxt);
            mChB = itemView.findViewById(R.id.chB);
            mDividerV = itemView.findViewById(R.id.dividerV);

            // The listener sits on the row layout, so a tap anywhere on the row toggles it. The
            // flag is written to the list before notifyDataSetChanged, so the rebind shows the new
            // state.
            mRowCheckLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mChB.isChecked()){
                        mChB.setChecked(false);
                        propertyList.get(getAdapterPosition()).isSelected = false;
                        notifyDataSetChanged();
                    }else {
                        mChB.setChecked(true);
                        propertyList.get(getAdapterPosition()).isSelected = true;
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Returns "" when nothing is selected. For example, selected ids 3 and 8 give "3,8", and a
     * single selected id 5 gives "5". The ids follow list order, not the order of taps.
     */
    public String getPropertyStrSelected(){
        StringBuilder propertiesStr = new StringBuilder();
        for (int i =0; i<propertyList.size(); i++){
            if (propertyList.get(i).isSelected){
                // comma-separated ids, no trailing separator
                if (propertiesStr.length() > 0){
                    propertiesStr.append(",");
                }
                propertiesStr.append(propertyList.get(i).id);
            }
        }
        return propertiesStr.toString();
    }

}
