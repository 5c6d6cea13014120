/*
 * Binds a list of tool listings into RecyclerView rows, using a grid row layout or a vertical row
 * layout chosen once at construction. Each row shows an image, the category name, the vendor name,
 * a read-only rating and, for some pricing types, a price line. Tapping a row opens
 * EquipmentDetailsActivity with that tool's id. The list is kept by reference, not copied, so
 * later changes made by the caller show up after a notify call.
 */
package com.ixrelia.cusmo3edat.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixrelia.cusmo3edat.Activity.EquipmentDetailsActivity;
import com.ixrelia.cusmo3edat.Classes.Constants;
import com.ixrelia.cusmo3edat.Model.Tools.Tools;
import com.ixrelia.cusmo3edat.R;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.List;

public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.MyHolder> {
    View view;
    List<Tools> toolsList;
    private final Activity activity;
  /**
   * Fixed per adapter: true uses row_tools, false uses row_tools_vertical.
   */
  boolean isGrid;


    public ToolsAdapter(Activity activity, List<Tools> toolsList,boolean isGrid) {
        this.toolsList = toolsList;
        this.activity = activity;
        this.isGrid=isGrid;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext())
                .inflate((isGrid)?R.layout.row_tools:R.layout.row_tools_vertical, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final Tools model = toolsList.get(position);

        // A null or empty URL is replaced by a path that cannot load, so the divider color from
        // error() shows instead.
        Picasso.get().load((model.image != null && !model.image.equals("")) ? model.image : "none")
                .placeholder(R.color.colorDivider).error(R.color.colorDivider).into(holder.mImg);
        holder.mNameTxt.setText(model.categoryName);
        holder.mOwnerNameTxt.setText(model.vendorName);
        // The price shows only when isFixed is "2" or "3"; any other value, or null, hides it.
        // Both branches set visibility because holders are reused across rows. For example, price
        // 150 with unit name "day" gives "150 <currency> / day".
        if (model.isFixed != null && (model.isFixed.equals("2") || model.isFixed.equals("3"))) {
            holder.mPriceTxt.setVisibility(View.VISIBLE);
            holder.mPriceTxt.setText(model.price + " " + Constants.Currency +" / "+ model.unitName);
        } else {
            holder.mPriceTxt.setVisibility(View.GONE);
        }
        // The bar is display-only; these calls stop the user from changing the rating.
        holder.mRate.setClickable(false);
        holder.mRate.setScrollable(false);
        holder.mRate.setEnabled(false);

        // rate must be a numeric string: null throws NullPointerException and non-numeric text
        // throws NumberFormatException during binding.
        holder.mRate.setRating(Float.parseFloat(model.rate));

    }

    @Override
    public int getItemCount() {
        return toolsList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView mImg;
        private TextView mNameTxt;
        private TextView mPriceTxt;
        private TextView mOwnerNameTxt;
        private ScaleRatingBar mRate;


        public MyHolder(View itemView) {
            super(itemView);
          mImg=itemView.findViewById(R.id.img);
            mNameTxt=itemView.findViewById(R.id.nameTxt);
            mPriceTxt=itemView.findViewById(R.id.priceTxt);
            mOwnerNameTxt=itemView.findViewById(R.id.ownerNameTxt);
            mRate=itemView.findViewById(R.id.rate);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(activity,EquipmentDetailsActivity.class);
                    // Reads the item at the holder's adapter position at click time, not at a
                    // position captured during bind.
                    intent.putExtra("toolId",toolsList.get(getAdapterPosition()).id);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
