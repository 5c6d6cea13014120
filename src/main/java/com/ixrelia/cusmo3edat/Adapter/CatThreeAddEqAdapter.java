/*
 * Lets the user toggle third-level categories in and out of the equipment table, outlining stored
 * ones in the accent color. Binding asks DBHelper.checkEquipment about each row's id. A tap
 * deletes the entry when present or adds it with the same values CatThreeAdapter writes.
 * notifyDataSetChanged then rebinds all rows, so every outline matches the table.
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
import com.ixrelia.cusmo3edat.DataBase.DBHelper;
import com.ixrelia.cusmo3edat.Model.Categories.Categories;
import com.ixrelia.cusmo3edat.R;

import java.util.List;

public class CatThreeAddEqAdapter extends RecyclerView.Adapter<CatThreeAddEqAdapter.MyHolder> {

    private final Activity activity;
    List<Categories> categoriesList;
    View view;

    public CatThreeAddEqAdapter(Activity activity, List<Categories> categoriesList) {
        this.activity = activity;
        this.categoriesList = categoriesList;
    }

    @NonNull
    @Override
    public CatThreeAddEqAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cat_three_add_eq, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CatThreeAddEqAdapter.MyHolder holder, int position) {
        Categories category = categoriesList.get(position);

        //image
        String image = "none";
        // A null or empty image is replaced by "none", since Picasso rejects an empty path. The
        // error color then fills the image.
        if(category.image!=null && !category.image.equals("")){
            image = category.image;
        }
        Picasso.get()
                .load(image)
                .placeholder(R.color.colorDivider)
                .error(R.color.colorDivider)
                .into(holder.mCatImg);

        holder.mNameTxt.setText(category.name);

        // Both branches set a color so a recycled card never keeps the outline of the category it
        // showed before.
        if(DBHelper.checkEquipment(category.id)){
            holder.mCardView.setStrokeColor(activity.getResources().getColor(R.color.colorAccent));
        }else {
            holder.mCardView.setStrokeColor(activity.getResources().getColor(R.color.colorWhite));
        }
    }

    @Override
    public int getItemCount() {
        return categoriesList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView mCatImg;
        private TextView mNameTxt;
        private MaterialCardView mCardView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            mCardView = itemView.findViewById(R.id.cardView);
            mCatImg = itemView.findViewById(R.id.catImg);
            mNameTxt = itemView.findViewById(R.id.nameTxt);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped category is looked up by its current adapter position. It is then
                    // removed from or added to the table depending on what checkEquipment returns
                    // at that moment, so a second tap undoes the first.
                    Categories category = categoriesList.get(getAdapterPosition());
                    if(DBHelper.checkEquipment(category.id)){
                        DBHelper.deleteEquipment(category.id);
                        notifyDataSetChanged();
                    }else {
                        DBHelper.addEquipment(category.id,category.id, 0 , 1 , 1 ,category.image+"" ,category.name );
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
