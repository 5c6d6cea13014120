/*
 * Shows tools as image-and-name rows. The tapped tool's id goes back to the caller through
 * dCallBack; the adapter itself writes no stored state.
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

import com.squareup.picasso.Picasso;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Model.Tools.Tools;
import com.ixrelia.cusmo3edat.R;

import java.util.List;

public class MoreEquipmentAdapter extends RecyclerView.Adapter<MoreEquipmentAdapter.MyHolder> {

    private final Activity activity;
    View view;
    List<Tools> toolsList ;
    DCallBack dCallBack;

    public MoreEquipmentAdapter(Activity activity, List<Tools> toolsList,DCallBack dCallBack) {
        this.dCallBack = dCallBack;
        this.activity = activity;
        this.toolsList = toolsList;
    }

    @NonNull
    @Override
    public MoreEquipmentAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_more_equipment, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreEquipmentAdapter.MyHolder holder, int position) {
        Tools tools = toolsList.get(position);

        //image
        String image = "none";
        // A null or empty image is replaced by "none", since Picasso rejects an empty path. A
        // failed load then shows the divider color.
        if(tools.image!=null && !tools.image.equals("")){
            image = tools.image;
        }
        // resize(200, 200) decodes the image at 200 by 200 pixels. Without centerCrop or
        // centerInside, the image's aspect ratio is not kept.
        Picasso.get()
                .load(image)
                .placeholder(R.color.colorDivider)
                .error(R.color.colorDivider)
                .resize(200,200)
                .into(holder.mImg);

        holder.mNameTxt.setText(tools.categoryName);
    }

    @Override
    public int getItemCount() {
        return toolsList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView mImg;
        private TextView mNameTxt;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            mImg = itemView.findViewById(R.id.img);
            mNameTxt = itemView.findViewById(R.id.nameTxt);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback receives the tool id, an empty string and true. The tool is
                    // picked by its adapter position at tap time.
                    dCallBack.Result(toolsList.get(getAdapterPosition()).id,"",true);
                }
            });
        }
    }
}
