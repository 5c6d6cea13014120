/*
 * Shows a list of image Uris, one per row, each loaded by Glide into the row's ImageView. Rows
 * have no click handling.
 */
package com.ixrelia.cusmo3edat.Adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrelia.cusmo3edat.R;

import java.util.List;

public class ConfirmOrderImagesAdapter extends RecyclerView.Adapter<ConfirmOrderImagesAdapter.MyHolder> {

    private final Activity activity;
    List<Uri> uriList;
    View view;

    public ConfirmOrderImagesAdapter(Activity activity, List<Uri> uriList) {
        this.activity = activity;
        this.uriList = uriList;
    }

    @NonNull
    @Override
    public ConfirmOrderImagesAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_confirm_order_image, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConfirmOrderImagesAdapter.MyHolder holder, int position) {

        // Glide.with(activity) ties the request to the activity's lifecycle. into() on a recycled
        // ImageView replaces that view's earlier request with the new Uri.
        Glide.with(activity)
                .load(uriList.get(position))
                .into(holder.mImg);

    }

    @Override
    public int getItemCount() {
        return uriList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView mImg;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            mImg = itemView.findViewById(R.id.img);

        }
    }
}
