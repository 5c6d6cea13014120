/*
 * Shows tools as selectable cards, each with an image, a name and, for some tools, a price. A card
 * gets the accent outline when DBHelper.checkEquipment reports the tool's id as stored. Tapping a
 * row flips that stored state: the entry is deleted when present and added otherwise.
 * notifyDataSetChanged then rebinds every row, so each outline reads the table again. The adapter
 * keeps a reference to the caller's list and does not copy it.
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

import com.google.android.material.card.MaterialCardView;
import com.squareup.picasso.Picasso;
import com.ixrelia.cusmo3edat.Classes.Constants;
import com.ixrelia.cusmo3edat.DataBase.DBHelper;
import com.ixrelia.cusmo3edat.Model.Tools.Tools;
import com.ixrelia.cusmo3edat.R;

import java.util.List;

public class AddEqOrderAdapter extends RecyclerView.Adapter<AddEqOrderAdapter.MyHolder> {

    private final Activity activity;
    List<Tools> toolsList;
    View view;

    public AddEqOrderAdapter(Activity activity, List<Tools> toolsList) {
        this.activity = activity;
        this.toolsList = toolsList;
    }

    @NonNull
    @Override
    public AddEqOrderAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_add_eq_order, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddEqOrderAdapter.MyHolder holder, int position) {
        Tools tool = toolsList.get(position);

        //image
        String image = "none";
        // A null or empty image becomes "none", because Picasso rejects an empty path. A path that
        // cannot load shows the divider color set in error().
        if(tool.image!=null && !tool.image.equals("")){
            image = tool.image;
        }
        Picasso.get()
                .load(image)
                .placeholder(R.color.colorDivider)
                .error(R.color.colorDivider)
                .into(holder.mImg);

        holder.mNameTxt.setText(tool.categoryName);

        // The price shows only when isFixed is the string "2" or "3". Null or any other value
        // hides it with GONE, so it takes no space. With price "150" the text reads "150 "
        // followed by Constants.Currency.
        if(tool.isFixed!=null && (tool.isFixed.equals("2") || tool.isFixed.equals("3")) ){
            holder.mPriceTxt.setVisibility(View.VISIBLE);
            holder.mPriceTxt.setText(tool.price + " " +Constants.Currency);
        }else {
            holder.mPriceTxt.setVisibility(View.GONE);
        }

        // The stroke is set in both branches because holders are recycled. Setting only the
        // selected color would leave a reused card outlined from its previous tool.
        if(DBHelper.checkEquipment(tool.id)){
            holder.mCardView.setStrokeColor(activity.getResources().getColor(R.color.colorAccent));
        }else {
            holder.mCardView.setStrokeColor(activity.getResources().getColor(R.color.colorWhite));
        }
    }

    @Override
    public int getItemCount() {
        // Gives the list size, so an empty list yields 0 rows.
        return toolsList.size() > 0 ? toolsList.size() : 0;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView mImg;
        private TextView mNameTxt;
        private TextView mPriceTxt;
        private MaterialCardView mCardView;


        public MyHolder(@NonNull View itemView) {
            super(itemView);

            mCardView = itemView.findViewById(R.id.cardView);
            mImg = itemView.findViewById(R.id.img);
            mNameTxt = itemView.findViewById(R.id.nameTxt);
            mPriceTxt = itemView.findViewById(R.id.priceTxt);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Tools tool = toolsList.get(getAdapterPosition());
                    if (DBHelper.checkEquipment(tool.id)) {
                        DBHelper.deleteEquipment(tool.id);
                        notifyDataSetChanged();
                    } else {
                        // tool.id fills both the first and the third argument. categoryId must be
                        // numeric text, or Integer.parseInt throws NumberFormatException.
                        // tool.image + "" turns a null image into the text "null".
                        DBHelper.addEquipment(tool.id, Integer.parseInt(tool.categoryId), tool.id, 1, 2, tool.image + "", tool.categoryName);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
