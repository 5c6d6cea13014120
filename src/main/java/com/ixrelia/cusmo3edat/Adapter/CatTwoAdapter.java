/*
 * Lists second-level categories in grid or vertical rows. A tap calls DBHelper.deleteAllFromTable,
 * then starts CatThreeActivity with the category id as "catId" and "isFixed" set to true.
 */
package com.ixrelia.cusmo3edat.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixrelia.cusmo3edat.Activity.CatThreeActivity;
import com.ixrelia.cusmo3edat.DataBase.DBHelper;
import com.ixrelia.cusmo3edat.Model.Categories.Categories;
import com.ixrelia.cusmo3edat.R;

import java.util.List;

public class CatTwoAdapter extends RecyclerView.Adapter<CatTwoAdapter.MyHolder> {

    private final Activity activity;
    List<Categories> categoriesList;
    View view;
    boolean isGrid;

    public CatTwoAdapter(Activity activity, List<Categories> categoriesList, boolean isGrid) {
        this.activity = activity;
        this.categoriesList = categoriesList;
        this.isGrid = isGrid;
    }

    @NonNull
    @Override
    public CatTwoAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout is picked by isGrid, which is fixed for the adapter's lifetime.
        view = LayoutInflater.from(parent.getContext()).inflate(isGrid?R.layout.row_cat_two:R.layout.row_cat_two_vertical, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CatTwoAdapter.MyHolder holder, int position) {
        Categories category = categoriesList.get(position);


        //image
        String image = "none";
        // Null or empty images become "none" because Picasso refuses an empty path. The divider
        // color shows instead.
        if(category.image!=null && !category.image.equals("")){
            image = category.image;
        }
        Picasso.get()
                .load(image)
                .placeholder(R.color.colorDivider)
                .error(R.color.colorDivider)
                .into(holder.mImg);

        holder.mNameTxt.setText(category.name);

    }

    @Override
    public int getItemCount() {
        return categoriesList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView mImg;
        private TextView mNameTxt;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            mImg = itemView.findViewById(R.id.catImg);
            mNameTxt = itemView.findViewById(R.id.nameTxt);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This call runs before startActivity, so the table is cleared by the time
                    // CatThreeActivity is launched.
                    DBHelper.deleteAllFromTable();
                    Intent intent = new Intent(activity, CatThreeActivity.class);
                    intent.putExtra("catId", categoriesList.get(getAdapterPosition()).id);
                    intent.putExtra("isFixed", true);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
