/*
 * Shows third-level categories and routes a tap one of three ways. With isFixed set, the tap opens
 * EquipmentActivity for that category's id. Otherwise a signed-in user has the category written to
 * the equipment table before RequestEquipmentActivity opens, and with no user the tap opens
 * LoginActivity instead. The user is read from the UserAuth singleton once, in the constructor, so
 * the branch follows the sign-in state from when the adapter was built.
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
import com.ixrelia.cusmo3edat.Activity.EquipmentActivity;
import com.ixrelia.cusmo3edat.Activity.LoginActivity;
import com.ixrelia.cusmo3edat.Activity.RequestEquipmentActivity;
import com.ixrelia.cusmo3edat.Classes.UserAuth;
import com.ixrelia.cusmo3edat.DataBase.DBHelper;
import com.ixrelia.cusmo3edat.Model.Categories.Categories;
import com.ixrelia.cusmo3edat.Model.Login.User;
import com.ixrelia.cusmo3edat.R;

import java.util.List;

public class CatThreeAdapter extends RecyclerView.Adapter<CatThreeAdapter.MyHolder> {

    private final Activity activity;
    List<Categories> categoriesList;
    View view;
    User user;
    boolean isFixed ;
    boolean isGrid ;

    public CatThreeAdapter(Activity activity, List<Categories> categoriesList,boolean isGrid, boolean isFixed) {
        this.activity = activity;
        this.categoriesList = categoriesList;
        this.isFixed = isFixed;
        this.isGrid = isGrid;
        this.user = UserAuth.getInstance().getUser();
    }

    @NonNull
    @Override
    public CatThreeAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // isGrid selects the grid or the vertical row layout; one choice applies to every row.
        view = LayoutInflater.from(parent.getContext()).inflate(isGrid?R.layout.row_cat_three : R.layout.row_cat_three_vertical, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CatThreeAdapter.MyHolder holder, int position) {
        Categories category = categoriesList.get(position);

        //image
        String image = "none";
        if(category.image!=null && !category.image.equals("")){
            image = category.image;
        }
        Picasso.get()
                .load(image)
                .placeholder(R.color.colorDivider)
                .error(R.color.colorDivider)
                .into(holder.mCatImg);

        holder.mNameTxt.setText(category.name);

    }

    @Override
    public int getItemCount() {
        return categoriesList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView mCatImg;
        private TextView mNameTxt;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            mCatImg = itemView.findViewById(R.id.catImg);
            mNameTxt = itemView.findViewById(R.id.nameTxt);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isFixed is checked before the user, so the EquipmentActivity path opens even
                    // with no one signed in.
                    if(isFixed){
                        Intent intent = new Intent(activity, EquipmentActivity.class);
                        intent.putExtra("catId", categoriesList.get(getAdapterPosition()).id);
                        activity.startActivity(intent);
                    }
                    else {
                        if(user!=null){
                            Categories category = categoriesList.get(getAdapterPosition());
                            // One entry for the category is written whether or not it already
                            // exists: updateEquipment when checkEquipment finds the id,
                            // addEquipment otherwise. Both calls use the same arguments:
                            // category.id in the first two slots, and a null image turned into the
                            // text "null".
                            if(DBHelper.checkEquipment(category.id)){
                                DBHelper.updateEquipment(category.id,category.id, 0 , 1 , 1 ,category.image+"" ,category.name );
                            }else {
                                DBHelper.addEquipment(category.id,category.id, 0 , 1 , 1 ,category.image+"" ,category.name );
                            }
                            // The intent carries no extras, so the category reaches the next
                            // screen only through the table write above.
                            Intent intent = new Intent(activity, RequestEquipmentActivity.class);
                            activity.startActivity(intent);

                        }
                        else {
                            Intent intent = new Intent(activity , LoginActivity.class);
                            activity.startActivity(intent);
                        }
                    }

                }
            });
        }
    }
}
