/*
 * Shows one package handed over by the launching screen and lets the user pay for it. onCreate
 * fills the labels from the package. A radio listener keeps paymentMethod in step with the checked
 * option. The pay button reads that value to decide whether to warn the user or send the payment
 * request with the package id. A successful payment shows a toast and closes the screen, while a
 * failure leaves it open with an alert.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Classes.Constants;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Model.GlobalModel;
import com.ixrelia.cusmo3edat.Model.Packages.Packages;
import com.ixrelia.cusmo3edat.R;

public class BuyPackageDetailsActivity extends BActivity {
    private TextView mNumTxt, mPriceTxt, mDateTxt, mDesTxt;
    private LinearLayout mPaymentLy;
    private RadioGroup mPaymentRB;
    private Button mPayBtn;
    /**
     * Must arrive as a Serializable extra under "packageObj", because onCreate reads its fields
     * straight away to fill the labels.
     */
    Packages packageObj;
    /**
     * Holds the payment code passed to payPackageApi. 0 means nothing usable is chosen, and the
     * pay button refuses to send it.
     */
    int paymentMethod = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_package_details);
        setTitle(getString(R.string.purchase_package));

        packageObj = (Packages) getIntent().getSerializableExtra("packageObj");

        mNumTxt = findViewById(R.id.numTxt);
        mPriceTxt = findViewById(R.id.priceTxt);
        mDateTxt = findViewById(R.id.dateTxt);
        mDesTxt = findViewById(R.id.desTxt);
        mPaymentLy = findViewById(R.id.paymentLy);
        mPaymentRB = findViewById(R.id.paymentRB);
        mPayBtn = findViewById(R.id.payBtn);

        mNumTxt.setText("#" + packageObj.id);
        mDateTxt.setText(GlobalData.convertDate(packageObj.createdAt));
        mDesTxt.setText(packageObj.description);
        // The price reads ": " followed by the amount and then the currency constant. An amount of
        // 50 prints ": 50" followed by Constants.Currency.
        mPriceTxt.setText(": " + packageObj.amount + Constants.Currency);

        mPaymentRB.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The cash option maps to 3 and the card option to 2. Any other checked id resets
                // the code to 0, including -1, which RadioGroup reports when the selection is
                // cleared.
                if (checkedId == R.id.cashRB) {
                    paymentMethod = 3;
                } else
                    if (checkedId == R.id.visaRB) {
                    paymentMethod = 2;
                    } else {
                        paymentMethod = 0;
                    }
            }
        });

        mPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paymentMethod == 0) {
                    GlobalData.alertDialog(getActivity(), getString(R.string.select_payment_method));
                    return;
                } else if (paymentMethod == 2) {
                    GlobalData.alertDialog(getActivity(), "قيد التجهيز طريقة الدفع المختارة اختر طريقة اخرى");
                    return;
                } else {
                    GlobalData.progressDialogKH(getActivity(), true);
                    new ApiConfig(getActivity(), true, new DCallBack() {
                        @Override
                        public void Result(Object obj, String from, boolean isSuccess) {
                            GlobalData.progressDialogKH(getActivity(), false);
                            if (isSuccess) {
                                GlobalModel gModel = (GlobalModel) obj;
                                GlobalData.ToastSuccess(getActivity(), gModel.message);
                                // finish closes the details screen after the success toast and
                                // returns to the screen that started it.
                                finish();
                            } else {
                                // As on the package list, a null obj means no connection and a
                                // "message" source carries a String. Otherwise a GlobalModel
                                // supplies the text. The screen stays open so the user can try
                                // again.
                                if (obj != null) {
                                    if (from.equals("message")) {
                                        String errorMsg = (String) obj;
                                        GlobalData.alertDialog(getActivity(), errorMsg);
                                    } else {
                                        GlobalModel gModel = (GlobalModel) obj;
                                        GlobalData.alertDialog(getActivity(), gModel.message);
                                    }
                                } else {
                                    GlobalData.alertDialog(getActivity(), getString(R.string.no_internet));
                                }
                            }
                        }
                    }).payPackageApi(packageObj.id, paymentMethod);
                }
            }
        });

    }

}
