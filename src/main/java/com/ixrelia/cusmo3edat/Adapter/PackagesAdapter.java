/*
 * Lists packages with number, date, description and price, and opens the package purchase details
 * screen for a tapped row. onCreateViewHolder inflates each row, MyHolder looks up its views, and
 * onBindViewHolder fills them from the Packages object at that position. The click listener is set
 * once per holder and reads the same list at the holder's current position, so the caller must
 * notify the adapter after changing the list.
 */
package com.ixrelia.cusmo3edat.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelia.cusmo3edat.Activity.BuyPackageDetailsActivity;
import com.ixrelia.cusmo3edat.Classes.Constants;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Model.Packages.Packages;
import com.ixrelia.cusmo3edat.R;

import java.util.List;

public class PackagesAdapter extends RecyclerView.Adapter<PackagesAdapter.MyHolder> {
    List<Packages> packagesList;
    View view;

    private final Activity activity;

    public PackagesAdapter(Activity activity, List<Packages> packagesList) {
        this.packagesList = packagesList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public PackagesAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with a null root, so the row's root layout parameters are not taken
        // from the RecyclerView.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_package, null, false);
        return new PackagesAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PackagesAdapter.MyHolder holder, int position) {
        Packages packages = packagesList.get(position);
        // For example, id 7 with amount 100 shows "#7" and ": 100" followed directly by the
        // currency text.
        holder.mNumTxt.setText("#" + packages.id);
        // createdAt is formatted by GlobalData.convertDate, the same helper the wallet and
        // notification rows use.
        holder.mDateTxt.setText(GlobalData.convertDate(packages.createdAt));
        holder.mDesTxt.setText(packages.description);
        holder.mPriceTxt.setText(": " + packages.amount + Constants.Currency);
    }

    @Override
    public int getItemCount() {
        return packagesList.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {
        private TextView mNumTxt;
        private TextView mPriceTxt;
        private TextView mDateTxt;
        private TextView mDesTxt;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            mNumTxt = itemView.findViewById(R.id.numTxt);
            mPriceTxt = itemView.findViewById(R.id.priceTxt);
            mDateTxt = itemView.findViewById(R.id.dateTxt);
            mDesTxt = itemView.findViewById(R.id.desTxt);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, BuyPackageDetailsActivity.class);
                    // The Packages object goes under "packageObj", so it must be Parcelable or
                    // Serializable. The position is read at click time, not captured at bind.
                    intent.putExtra("packageObj", packagesList.get(getAdapterPosition()));
                    activity.startActivity(intent);
                }
            });
        }
    }

}
