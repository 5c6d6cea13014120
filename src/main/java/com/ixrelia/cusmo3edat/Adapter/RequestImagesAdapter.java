/*
 * Shows a list of image Uris as thumbnails, with no click handling. Each bind asks Glide, tied to
 * the activity, to load the Uri at that position into the holder's single ImageView. The list is
 * held by reference, so added or removed images show only after the adapter is notified.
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

public class RequestImagesAdapter extends RecyclerView.Adapter<RequestImagesAdapter.MyHolder> {
    List<Uri> uriList;
    View view;

    private final Activity activity;

    public RequestImagesAdapter(Activity activity, List<Uri> uriList) {
        this.uriList = uriList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RequestImagesAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with a null root, so the row's root layout parameters are not taken
        // from the RecyclerView.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_request_image, null, false);
        return new RequestImagesAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RequestImagesAdapter.MyHolder holder, int position) {
        // Loading into the same ImageView again lets Glide replace any request still running for
        // the holder's previous row.
        Glide.with(activity).load(uriList.get(position)).into(holder.mImg);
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
