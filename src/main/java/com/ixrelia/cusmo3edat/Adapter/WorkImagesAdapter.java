/*
 * Shows order work photos as thumbnails in a RecyclerView. Tapping a thumbnail opens a full-screen
 * viewer over the whole list, starting at that photo. The same list object serves binding and
 * every click, so it and the adapter have to stay in step through notify calls.
 */
package com.ixrelia.cusmo3edat.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.ixrelia.cusmo3edat.Model.Order.OrderImage;
import com.ixrelia.cusmo3edat.R;

import java.util.List;

public class WorkImagesAdapter extends RecyclerView.Adapter<WorkImagesAdapter.MyHolder> {
    View view;
    private final Activity activity;
    List<OrderImage> orderImageList;

    public WorkImagesAdapter(Activity activity,List<OrderImage> orderImageList) {
        this.activity=activity;
        this.orderImageList = orderImageList;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_work_image, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final OrderImage orderImage = orderImageList.get(position);
       // A null or empty URL is swapped for a path that cannot load, so the divider color from
       // error() shows. resize scales each image to 300x300 before display.
       Picasso.get().load((orderImage.image != null && ! orderImage.image.equals("")) ? orderImage.image : "none")
                .resize(300,300)
                .placeholder(R.color.colorDivider).error(R.color.colorDivider).into(holder.mImg);

    }

    @Override
    public int getItemCount() {
        return orderImageList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView mImg;


        public MyHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.img);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Built fresh on each tap from the current list. The formatter maps each
                    // OrderImage to its image URL, and the start index is the holder's position at
                    // click time.
                    new ImageViewer.Builder<>(activity, orderImageList)
                            .setStartPosition(getAdapterPosition())
                            .setFormatter(new ImageViewer.Formatter<OrderImage>() {
                                @Override
                                public String format(OrderImage customImage) {
                                    return customImage.image;
                                }
                            } )
                            .show();
                }
            });

        }
    }
}
