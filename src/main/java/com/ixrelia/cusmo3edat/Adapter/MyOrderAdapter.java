/*
 * Shows a list of Order objects as RecyclerView rows and opens a details screen when a row is
 * tapped. onCreateViewHolder inflates a row, MyHolder looks up its views and sets the click
 * listener once, and onBindViewHolder fills those views from the order at the given position. Both
 * binding and the click listener read the same list that the adapter was given, so the caller must
 * notify the adapter after changing that list. The status shown comes from order.statusText.
 * getStatusTxt maps status codes 1 to 4 to labels without touching the list.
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
import com.ixrelia.cusmo3edat.Activity.OrderDetailsActivity;
import com.ixrelia.cusmo3edat.Activity.OrderDetailsWaitingActivity;
import com.ixrelia.cusmo3edat.Classes.Constants;
import com.ixrelia.cusmo3edat.Model.Order.Order;
import com.ixrelia.cusmo3edat.R;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.MyHolder> {
    /**
     * This is the caller's list, kept by reference. Rows read it on bind and on click.
     */
    List<Order> orderList;
    /**
     * Holds the row most recently inflated; each call to onCreateViewHolder overwrites it.
     */
    View view;

    private final Activity activity;

    public MyOrderAdapter(Activity activity, List<Order> orderList) {
        this.orderList = orderList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public MyOrderAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with a null root, so layout parameters on the row's root are not
        // taken from the RecyclerView.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_order_details, null, false);
        return new MyOrderAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyOrderAdapter.MyHolder holder, int position) {
        Order order = orderList.get(position);

        // A null or empty image is replaced by the string "none", which does not resolve to an
        // image, so the divider colour set as the error drawable fills the view. The same colour
        // also shows while a real image loads.
        Picasso.get().load((order.image != null && !order.image.equals("")) ? order.image : "none").placeholder(R.color.colorDivider).error(R.color.colorDivider).into(holder.mEquipmentImgTxt);
        // For example, id 15 shows the localized order_id label followed by " : 15".
        holder.mOrderNumTxt.setText(activity.getString(R.string.order_id) + " : " + order.id);
        holder.mEquipmentNameTxt.setText(order.categoryName);
        holder.mDateTxt.setText(order.date);
        holder.mStatusTxt.setText(
                order.statusText
        );

        // isFixed == 1 labels the order fixed-price and shows its price when one is set. Any other
        // value labels it a tender and hides the price. Every branch sets the price visibility
        // because a recycled holder keeps the visibility from the row it showed before.
        if (order.isFixed == 1) {
            holder.mOrderTypeTxt.setText(activity.getString(R.string.fixed_price));
            // The order's own price with the currency and unit. For example, a price of 50 gives
            // "50 <currency> / <unitName>".
            if (order.price != null && !order.price.equals("")) {
                holder.mPriceTxt.setText( order.price + " " + Constants.Currency + " / " + order.unitName);
                holder.mPriceTxt.setVisibility(View.VISIBLE);
            } else {
                holder.mPriceTxt.setVisibility(View.GONE);
            }
        } else {
            holder.mOrderTypeTxt.setText(activity.getString(R.string.tenders));
            holder.mPriceTxt.setVisibility(View.GONE);
        }

        // type 1 shows the hours label; any other value, including 0, shows the days label.
        if (order.type == 1) {
            holder.mWorkTypeTxt.setText(activity.getString(R.string.hours_o));
        } else {
            holder.mWorkTypeTxt.setText(activity.getString(R.string.days_o));
        }

    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * Maps a status code to a localized label: 1 new, 2 cancelled, 3 underway, 4 complete. Any
     * other code gives an empty string.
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
                txt = activity.getString(R.string.underway);
                break;
            case 4:
                txt = activity.getString(R.string.complete);
                break;
            default:
                txt = "";
        }
        return txt;
    }

    /**
     * Looks up the row's views once per holder, so binding only sets values. The click listener is
     * attached here once, not on each bind.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView mEquipmentImgTxt;
        private TextView mOrderNumTxt;
        private TextView mEquipmentNameTxt;
        private TextView mDateTxt;
        private TextView mStatusTxt;
        private TextView mOrderTypeTxt;
        private TextView mPriceTxt;
        private TextView mWorkTypeTxt;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            mEquipmentImgTxt = itemView.findViewById(R.id.equipmentImgTxt);
            mEquipmentNameTxt = itemView.findViewById(R.id.equipmentNameTxt);
            mOrderTypeTxt = itemView.findViewById(R.id.orderTypeTxt);
            mPriceTxt = itemView.findViewById(R.id.priceTxt);
            mWorkTypeTxt = itemView.findViewById(R.id.workTypeTxt);
            mDateTxt = itemView.findViewById(R.id.dateTxt);
            mStatusTxt = itemView.findViewById(R.id.statusTxt);
            mOrderNumTxt = itemView.findViewById(R.id.orderNumTxt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it follows list changes the adapter
                    // was told about. It is NO_POSITION if the holder is not bound to an item at
                    // that moment.
                    Order order = orderList.get(getAdapterPosition());
                    // Only a new order (status 1) that is not fixed-price goes to the waiting
                    // screen. Every other order, such as status 1 with isFixed 1 or a status 3
                    // tender, opens the regular details screen. Both screens get the Order under
                    // the "orderObj" extra, which requires Order to be Parcelable or Serializable.
                    if (order.status == 1 && order.isFixed != 1) {
                        Intent intent = new Intent(activity, OrderDetailsWaitingActivity.class);
                        intent.putExtra("orderObj", orderList.get(getAdapterPosition()));
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, OrderDetailsActivity.class);
                        intent.putExtra("orderObj", orderList.get(getAdapterPosition()));
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }
}
