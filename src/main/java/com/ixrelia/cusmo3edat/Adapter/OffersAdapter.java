/*
 * Lists offers (MyOffer) with image, category, vendor and price, and opens the offer details
 * screen for a tapped row. onCreateViewHolder inflates a row, MyHolder looks up its views and sets
 * the click listener once, and onBindViewHolder fills the views from the offer at that position.
 * The list is held by reference and read both on bind and on click, so changes must be followed by
 * an adapter notification. getStatusTxt turns a status code into a label and does not use the
 * list.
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
import com.ixrelia.cusmo3edat.Activity.OfferDetailsActivity;
import com.ixrelia.cusmo3edat.Classes.Constants;
import com.ixrelia.cusmo3edat.Model.Order.MyOffer;
import com.ixrelia.cusmo3edat.R;

import java.util.List;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.MyHolder> {
    List<MyOffer> myOfferList;
    View view;

    private final Activity activity;

    public OffersAdapter(Activity activity, List<MyOffer> myOfferList) {
        this.myOfferList = myOfferList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public OffersAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with a null root, so layout parameters on the row's root are not
        // taken from the RecyclerView.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offer, null, false);
        return new OffersAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OffersAdapter.MyHolder holder, int position) {
        MyOffer myOffer = myOfferList.get(position);

        // A null or empty image is replaced by "none", which does not resolve to an image, so the
        // divider colour set as the error drawable is shown. That colour is also the placeholder
        // while a real image loads.
        Picasso.get().load((myOffer.image != null && !myOffer.image.equals("")) ? myOffer.image : "none").placeholder(R.color.colorDivider).error(R.color.colorDivider).into(holder.mEquipmentImg);
        holder.mEquipmentNameTxt.setText(myOffer.categoryName);
        holder.mTecNameTxt.setText(myOffer.vendorName);
        // Shows the price, a space, then the currency; for example, price 75 shows "75 " followed
        // by the currency text.
        holder.mPriceTxt.setText(myOffer.price+ " " + Constants.Currency);

    }

    @Override
    public int getItemCount() {
        return myOfferList.size();
    }

    /**
     * Follows the same mapping as the order list except for code 3, which gives the pending label
     * here: 1 new, 2 cancelled, 3 pending, 4 complete, and any other code an empty string.
     */
    public String getStatusTxt(int status) {
        String txt;
        switch (status) {
            case 1:
                txt = activity.getString(R.string.new_order);
                break;
            case 2:
                txt = activity.getString(R.string.cancel_order);
                break;
            case 3:
                txt = activity.getString(R.string.pending);
                break;
            case 4:
                txt = activity.getString(R.string.complete);
                break;
            default:
                txt = "";
        }
        return txt;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView mEquipmentImg;
        private TextView mEquipmentNameTxt;
        private TextView mTecNameTxt;
        private TextView mPriceTxt;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            mEquipmentImg = itemView.findViewById(R.id.equipmentImg);
            mEquipmentNameTxt = itemView.findViewById(R.id.equipmentNameTxt);
            mTecNameTxt = itemView.findViewById(R.id.tecNameTxt);
            mPriceTxt = itemView.findViewById(R.id.priceTxt);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, OfferDetailsActivity.class);
                    // The MyOffer at the current adapter position goes under "offerObj", so it
                    // must be Parcelable or Serializable. Reading the position at click time keeps
                    // it in step with notified list changes.
                    intent.putExtra("offerObj", myOfferList.get(getAdapterPosition()));
                    activity.startActivity(intent);
                }
            });
        }
    }
}
