/*
 * A screen that shows one offer for a tool and lets the user accept it with a chosen payment
 * method. onCreate reads the offer from the launching Intent, fills the price and description,
 * aligns text by language and calls getToolDetailsApi, which loads the tool's category name, image
 * pager and vendor details. The radio group keeps paymentMethod current, and the approve button
 * checks that value before acceptOfferAlert asks for confirmation and acceptOffer sends it. The
 * offer must be in the Intent before onCreate reads it, because its fields are used straight away.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.squareup.picasso.Picasso;
import com.ixrelia.cusmo3edat.Adapter.ToolImagePagerAdapter;
import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Classes.Constants;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Classes.ShadowTransformer;
import com.ixrelia.cusmo3edat.MainActivity;
import com.ixrelia.cusmo3edat.Model.GlobalModel;
import com.ixrelia.cusmo3edat.Model.Order.MyOffer;
import com.ixrelia.cusmo3edat.Model.ToolsDetails.ToolsDetailsModel;
import com.ixrelia.cusmo3edat.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OfferDetailsActivity extends BActivity {
    MyOffer offerObj;

    private TextView mEquipmentNameTxt;

    private ViewPager mViewPager;

    private PageIndicatorView mPageIndicatorView;

    private CircleImageView mOwnerImg;

    private TextView mOwnerNameTxt;

    private TextView mobileTxt;


    private LinearLayout mPriceLy;

    private TextView mPriceTxt;

    private TextView mOfferDecTxt;

    private Button mApproveBtn;

    private LinearLayout mPaymentLy;

    private RadioGroup mPaymentRB;

    private ToolImagePagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;

    /**
     * Set by the tool details callback on success and left null until then.
     */
    ToolsDetailsModel model;

    private Handler handler;
    private final int delay = 3000;
    private int page = 0;

    /**
     * Moves the image pager on one page each run and posts itself again after delay milliseconds
     * (3000 ms). It resets page to 0 only once page equals the adapter count, so with 3 images it
     * runs 1, 2, 3 and then 0.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mCardAdapter.getCount() == page) {
                page = 0;
            } else {
                page++;
            }
            mViewPager.setCurrentItem(page, true);
            handler.postDelayed(this, delay);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_details);
        setTitle(getString(R.string.offer_details));

        // The offer passed under the "offerObj" key; it is dereferenced a few lines below, so it
        // must be present.
        offerObj = (MyOffer) getIntent().getSerializableExtra("offerObj");

        mCardAdapter = new ToolImagePagerAdapter();
        handler = new Handler();

        mEquipmentNameTxt = findViewById(R.id.equipmentNameTxt);

        mViewPager = findViewById(R.id.viewPager);
        mPageIndicatorView = findViewById(R.id.pageIndicatorView);

        mOwnerImg = findViewById(R.id.ownerImg);
        mOwnerNameTxt = findViewById(R.id.ownerNameTxt);
        mobileTxt = findViewById(R.id.mobileTxt);

        mPriceLy = findViewById(R.id.priceLy);
        mPriceTxt = findViewById(R.id.priceTxt);

        mOfferDecTxt = findViewById(R.id.offerDecTxt);

        mApproveBtn = findViewById(R.id.approveBtn);

        mPaymentLy = findViewById(R.id.paymentLy);

        mPaymentRB = findViewById(R.id.paymentRB);

        /*
         * Wallet	1
         * Visa	    2
         * Cash	    3
         * */

        mPriceTxt.setText(offerObj.price + Constants.Currency);
        mOfferDecTxt.setText(offerObj.description != null ? offerObj.description : "");

        // Arabic text is right-aligned and every other language is left-aligned, always centred
        // vertically.
        if (Constants.LANGUAGE.equals("ar")) {
            mEquipmentNameTxt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            mOwnerNameTxt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            mobileTxt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            mOfferDecTxt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            mEquipmentNameTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            mOwnerNameTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            mobileTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            mOfferDecTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        // The request starts before the listeners are attached, but its result can only arrive in
        // a later callback.
        getToolDetailsApi();

        mPaymentRB.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio button to the code the accept request sends: wallet 1, visa 2,
                // cash 3, and 0 when nothing matches.
                if (checkedId == R.id.cashRB) {
                    paymentMethod = 3;
                } else if (checkedId == R.id.walletRB) {
                    paymentMethod = 1;
                } else if (checkedId == R.id.visaRB) {
                    paymentMethod = 2;
                } else {
                    paymentMethod = 0;
                }
            }

        });

        mApproveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Code 0 asks the user to pick a method, code 2 shows a fixed message and stops,
                // and only codes 1 and 3 reach the confirmation dialog.
                if (paymentMethod == 0) {
                    GlobalData.alertDialog(getActivity(), getString(R.string.select_payment_method));
                } else if (paymentMethod == 2) {
                    GlobalData.alertDialog(getActivity(), "قيد التجهيز طريقة الدفع المختارة اختر طريقة اخرى");
                } else {
                    acceptOfferAlert();
                }
            }
        });
    }

    private void getToolDetailsApi() {
        GlobalData.progressDialogKH(getActivity(), true);

        // The callback hides the progress dialog on every outcome before it looks at the result.
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object responseObj, String message, boolean status) {
                GlobalData.progressDialogKH(getActivity(), false);

                if (status) {
                    model = (ToolsDetailsModel) responseObj;

                    mEquipmentNameTxt.setText(model.items.categoryName);
                    // All images are added to the adapter before it is attached, so the pager and
                    // the page indicator see the full count at once. With no images the pager is
                    // left without an adapter.
                    if (model.items.images != null && model.items.images.size() > 0) {
                        for (int i = 0; i < model.items.images.size(); i++) {
                            mCardAdapter.addCardItem(model.items.images.get(i));
                        }

                        mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
                        mCardShadowTransformer.enableScaling(true);
                        mViewPager.setAdapter(mCardAdapter);
                        mViewPager.setPageTransformer(false, mCardShadowTransformer);
                        mViewPager.setOffscreenPageLimit(3);

                        // The indicator is bound after setAdapter so that it reads the final page
                        // count.
                        mPageIndicatorView.setViewPager(mViewPager);
                    }

                    // An empty or null vendor image is replaced with a non-empty value, because
                    // Picasso rejects an empty path; that load then fails and the divider colour
                    // is shown instead.
                    Picasso.get()
                            .load((model.items.vendor.image != null && !model.items.vendor.image.equals("")) ? model.items.vendor.image : "none")
                            .placeholder(R.color.colorDivider)
                            .error(R.color.colorDivider)
                            .resize(150, 150)
                            .into(mOwnerImg);

                    mOwnerNameTxt.setText(model.items.vendor.name);
                    mobileTxt.setText(model.items.vendor.mobile);


                } else if (responseObj != null) {
                    // A "message" tag means responseObj is a plain String; any other tag means it
                    // is the parsed model carrying its own message. A null responseObj is taken to
                    // mean no connection.
                    if (message.equals("message")) {
                        String messageTxt = (String) responseObj;
                        GlobalData.alertDialog(getActivity(), messageTxt);
                    } else {
                        ToolsDetailsModel failedModel = (ToolsDetailsModel) responseObj;
                        GlobalData.alertDialog(getActivity(), failedModel.message);
                    }
                } else {
                    GlobalData.alertDialog(getActivity(), getString(R.string.no_internet));
                }
            }
        }).getToolDetailsApi(offerObj.toolId);
    }

    /*
     * Wallet	1
     * Visa	    2
     * Cash	    3
     * */
    int paymentMethod = 0;

    private void acceptOffer() {
        GlobalData.progressDialogKH(getActivity(), true);

        // Sends the offer id and request id as strings, together with the current paymentMethod
        // code.
        new ApiConfig(getActivity(), true, new DCallBack() {
            @Override
            public void Result(Object responseObj, String message, boolean status) {
                GlobalData.progressDialogKH(getActivity(), false);

                if (status) {
                    GlobalModel globalModel = (GlobalModel) responseObj;
                    GlobalData.ToastSuccess(getActivity(), globalModel.message);

                    // On success it opens MainActivity with isOrder set, and finishAffinity closes
                    // this task's activities, so Back cannot come back to an offer that was
                    // already accepted.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("isOrder", true);
                    startActivity(intent);
                    finishAffinity();

                } else if (responseObj != null) {
                    if (message.equals("message")) {
                        String messageTxt = (String) responseObj;
                        GlobalData.alertDialog(getActivity(), messageTxt);
                    } else {
                        GlobalModel failedModel = (GlobalModel) responseObj;
                        GlobalData.alertDialog(getActivity(), failedModel.message);
                    }
                } else {
                    GlobalData.alertDialog(getActivity(), getString(R.string.no_internet));
                }
            }
        }).acceptOfferApi("" + offerObj.id, "" + offerObj.requestId, paymentMethod);
    }

    /**
     * The dialog cannot be dismissed by tapping outside it; only Yes starts acceptOffer, and
     * Cancel just closes it.
     */
    private void acceptOfferAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder
                .setMessage(getResources().getString(R.string.accept_offer_msg))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                acceptOffer();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        alertDialogBuilder.show();
    }
}
