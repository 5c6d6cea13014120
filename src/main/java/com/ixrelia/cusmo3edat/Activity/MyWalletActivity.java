/*
 * Shows the wallet screen: the balance and a list of transactions, fetched once when the activity
 * is created through the payments request of ApiConfig. The DCallBack answer decides which of two
 * views is visible, the RecyclerView filled by a new MyWalletAdapter or the no-data layout, and
 * every branch sets both views together. Any failure also shows an alert, and nothing reloads the
 * data after the first call.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelia.cusmo3edat.Adapter.MyWalletAdapter;
import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Classes.Constants;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Model.Payments.PaymentModel;
import com.ixrelia.cusmo3edat.R;

public class MyWalletActivity extends BActivity {
    private LinearLayout mNoDataLy;
    private TextView mBalanceTxt;
    private RecyclerView mWalletRV;
    /**
     * Replaced by a new adapter on each successful load that has transactions; it stays null when
     * the list is empty or the call fails.
     */
    MyWalletAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        setTitle(getString(R.string.my_wallet));
        mNoDataLy = findViewById(R.id.noDataLy);
        mBalanceTxt = findViewById(R.id.balanceTxt);
        mWalletRV = findViewById(R.id.walletRV);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation( LinearLayoutManager.VERTICAL);
        mWalletRV.setLayoutManager(linearLayoutManager);
        // The list is laid out top to bottom, with nested scrolling off and a fixed size, so
        // adapter changes are not expected to resize the RecyclerView itself.
        mWalletRV.setNestedScrollingEnabled(false);
        mWalletRV.setHasFixedSize(true);
        getPayments();
    }

    private void getPayments() {
        GlobalData.progressDialogKH(getActivity(),true);
        new ApiConfig(getActivity(), true, new DCallBack() {
            @Override
            public void Result(Object response, String type, boolean isSuccess) {
                GlobalData.progressDialogKH(getActivity(),false);
                if(isSuccess)
                {
                    PaymentModel paymentModel = (PaymentModel) response;
                    // The balance is the total followed directly by the currency string, with no
                    // separator added here; a total of 150 becomes "150" plus whatever
                    // Constants.Currency holds. This line runs even when there are no
                    // transactions.
                    mBalanceTxt.setText(paymentModel.items.total + Constants.Currency);
                    if(paymentModel.items.transactions != null && paymentModel.items.transactions.size() > 0)
                    {
                        mNoDataLy.setVisibility(View.GONE);
                        mWalletRV.setVisibility(View.VISIBLE);
                        adapter = new MyWalletAdapter(getActivity(),paymentModel.items.transactions);
                        mWalletRV.setAdapter(adapter);
                    }else {
                        mNoDataLy.setVisibility(View.VISIBLE);
                        mWalletRV.setVisibility(View.GONE);
                    }
                }else {
                    // On failure the balance text is left as the layout set it, since only the
                    // success branch writes it.
                    mNoDataLy.setVisibility(View.VISIBLE);
                    mWalletRV.setVisibility(View.GONE);
                    // A null response means no reply arrived. Otherwise type "message" marks a
                    // String body, and anything else is read as a PaymentModel.
                    if(response != null)
                    {
                        if(type.equals("message"))
                        {
                            String message = (String)response;
                            GlobalData.alertDialog(getActivity(),message);
                        }else {
                            PaymentModel errorModel = (PaymentModel)response;
                            GlobalData.alertDialog(getActivity(),errorModel.message);
                        }
                    }else {
                        GlobalData.alertDialog(getActivity(),getString(R.string.no_internet));
                    }
                }
            }
        }).getPaymentsApi();
    }
}
