/*
 * Lists wallet transactions in a RecyclerView, one row per Transactions object, with no click
 * handling. onCreateViewHolder inflates a row, MyHolder looks up its four text views, and
 * onBindViewHolder fills them from the transaction at that position. The list is kept by
 * reference, so the caller must notify the adapter after changing it.
 */
package com.ixrelia.cusmo3edat.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelia.cusmo3edat.Classes.Constants;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Model.Payments.Transactions;
import com.ixrelia.cusmo3edat.R;

import java.util.List;

public class MyWalletAdapter extends RecyclerView.Adapter<MyWalletAdapter.MyHolder> {
    List<Transactions> transactionsList;
    View view;

    private final Activity activity;

    public MyWalletAdapter(Activity activity, List<Transactions> transactionsList) {
        this.transactionsList = transactionsList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public MyWalletAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, so it gets the
        // RecyclerView's layout parameters while RecyclerView itself adds the row.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_wallet, parent, false);
        return new MyWalletAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyWalletAdapter.MyHolder holder, int position) {
        Transactions transactions = transactionsList.get(position);

        holder.mNumTxt.setText("#" + transactions.id);
        // createdAt goes through GlobalData.convertDate, so the shown format depends on that
        // helper.
        holder.mDateTxt.setText(GlobalData.convertDate(transactions.createdAt));
        // Amount and currency are joined with no space; for example, amount 20 shows "20" followed
        // directly by the currency text.
        holder.mPriceTxt.setText(transactions.amount + Constants.Currency);
        holder.mTypeTxt.setText(transactions.typeText);

    }

    @Override
    public int getItemCount() {
        return transactionsList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private TextView mNumTxt;
        private TextView mDateTxt;
        private TextView mPriceTxt;
        private TextView mTypeTxt;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            mNumTxt = itemView.findViewById(R.id.numTxt);
            mDateTxt = itemView.findViewById(R.id.dateTxt);
            mPriceTxt = itemView.findViewById(R.id.priceTxt);
            mTypeTxt = itemView.findViewById(R.id.typeTxt);
        }
    }
}
