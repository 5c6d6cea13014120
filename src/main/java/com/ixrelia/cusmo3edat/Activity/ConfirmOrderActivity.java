/*
 * Shows a summary of an equipment request that arrives as intent extras, lets the user choose a
 * payment method and submits the request through addRequestApi. The work type read from DBHelper
 * sets the displayed label and decides whether payment applies. For type 1 the payment section is
 * hidden and 0 is sent as the payment code. On confirm, each stored Equipment row becomes an
 * EqOrder, the list is serialized to JSON with Gson and sent along with the other extras and any
 * work images. On success the local equipment data is deleted, and MainActivity starts with
 * "isOrder" set while finishAffinity closes the earlier screens.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixrelia.cusmo3edat.Adapter.ConfirmOrderImagesAdapter;
import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Classes.EqOrder;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.DataBase.DBHelper;
import com.ixrelia.cusmo3edat.DataBase.Equipment;
import com.ixrelia.cusmo3edat.MainActivity;
import com.ixrelia.cusmo3edat.Model.GlobalModel;
import com.ixrelia.cusmo3edat.R;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderActivity extends BActivity {

    Intent intent;
    private TextView mWorkTypeTxt;
    private TextView mWorkDurationTxt;
    private TextView mDateWorkTxt;
    private TextView mTimeWorkTxt;
    private TextView mWithFuelTxt;
    private TextView mWorkLocationTxt;
    private TextView mDetailsTxt;
    private RecyclerView mEquipmentRV;
    private Button mConfirmBtn;
    private RecyclerView mWorkImgRV;
    private LinearLayout mWorkImgLy;

    /**
     * Read from DBHelper.workType(). The values 1, 2 and 3 pick the label, and only 1 changes the
     * payment and submit behaviour.
     */
    int workType;
    /**
     * Comes from the "type" extra. A value of 1 means the duration is counted in hours, and any
     * other value means days.
     */
    int requestType;
    String hour;
    String day;
    String time_deliver;
    String address;
    String isFuel;
    String details;
    double latitude;
    double longitude;
    String dateSt;
    ArrayList<Uri> workImg;
    String cityId="";
    String conditionId="";
    EqOrder eqOrder;
    /**
     * Rebuilt from the database on every confirm tap, so repeated taps do not add duplicate
     * entries.
     */
    List<EqOrder> eqOrderList=new ArrayList<>();

    private RadioGroup mPaymentRB;
    private LinearLayout mPaymentLy;

    /**
     * Holds the payment code that is sent: 3 for cash, 1 for wallet, 2 for visa and 0 for an
     * unrecognised checked id. It starts at 3, so cash is assumed until the radio group reports a
     * change.
     */
    int paymentMethod=3;

    private TextView mQuantityTxt;
    private TextView mOpMobileTxt;

    String property_ids;
    String quantity;
    String optional_mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_confirm_order);

        setTitle(getString(R.string.order_details));


        intent = getIntent();
        requestType = intent.getIntExtra("type", 0);
        hour = intent.getStringExtra("hour");
        day = intent.getStringExtra("day");
        dateSt = intent.getStringExtra("dateSt");
        time_deliver = intent.getStringExtra("time_deliver");
        address = intent.getStringExtra("address");
        isFuel = intent.getStringExtra("isFuel");
        details = intent.getStringExtra("details");
        property_ids = intent.getStringExtra("property_ids");
        quantity = intent.getStringExtra("quantity");
        optional_mobile = intent.getStringExtra("optional_mobile");
        latitude = intent.getDoubleExtra("latitude",0);
        longitude = intent.getDoubleExtra("longitude",0);

        // This can be null when no images were attached, and the visibility check below covers
        // that case.
        workImg = intent.getParcelableArrayListExtra("workImg");


        mWorkTypeTxt = findViewById(R.id.workTypeTxt);
        mWorkDurationTxt = findViewById(R.id.workDurationTxt);
        mDateWorkTxt = findViewById(R.id.dateWorkTxt);
        mTimeWorkTxt = findViewById(R.id.timeWorkTxt);
        mWithFuelTxt = findViewById(R.id.withFuelTxt);
        mWorkLocationTxt = findViewById(R.id.workLocationTxt);
        mDetailsTxt = findViewById(R.id.detailsTxt);
        mEquipmentRV = findViewById(R.id.equipmentRV);
        mConfirmBtn = findViewById(R.id.confirmBtn);
        mWorkImgLy=findViewById(R.id.workImgLy);
        mQuantityTxt = findViewById(R.id.quantityTxt);
        mOpMobileTxt = findViewById(R.id.opMobileTxt);

        mPaymentLy = findViewById(R.id.paymentLy);
        mPaymentRB = findViewById(R.id.paymentRB);


        // The value is read once here and used for the label, the payment section and the submit
        // logic.
        workType=DBHelper.workType();

        if (workType==1){
            mWorkTypeTxt.setText(getString(R.string.tenders));
        }else if (workType==2){
            mWorkTypeTxt.setText(getString(R.string.fixed_price));
        }else if (workType==3){
            mWorkTypeTxt.setText(getString(R.string.fixed_price_and_tenders));
        }

        // For example, type 1 with hour "4" shows "4" followed by the hours string, while any
        // other type shows day followed by the days string.
        mWorkDurationTxt.setText(requestType == 1 ? (hour + " " + getString(R.string.hours)) : (day + " " + getString(R.string.days)));

        mDateWorkTxt.setText(dateSt);
        mTimeWorkTxt.setText(time_deliver);
        mDetailsTxt.setText(details);
        mWorkLocationTxt.setText(address);

        // Only the exact value "1" shows yes; any other value shows no.
        mWithFuelTxt.setText(isFuel.equals("1") ? getString(R.string.yes) : getString(R.string.no));

        mQuantityTxt.setText(""+quantity);
        mOpMobileTxt.setText(""+optional_mobile);


        mWorkImgRV = findViewById(R.id.workImgRV);
        LinearLayoutManager workImgManager = new LinearLayoutManager(getActivity());
        workImgManager.setOrientation(RecyclerView.HORIZONTAL);
        mWorkImgRV.setLayoutManager(workImgManager);
        mWorkImgRV.setNestedScrollingEnabled(false);
        mWorkImgRV.setHasFixedSize(true);

        // The images section is hidden when the extra is missing or the list is empty.
        if (workImg!=null && workImg.size()>0) {
            mWorkImgLy.setVisibility(View.VISIBLE);

            ConfirmOrderImagesAdapter imagesAdapter = new ConfirmOrderImagesAdapter(getActivity(), workImg);
            mWorkImgRV.setAdapter(imagesAdapter);
        }else {
            mWorkImgLy.setVisibility(View.GONE);
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mEquipmentRV.setLayoutManager(layoutManager);
        mEquipmentRV.setNestedScrollingEnabled(false);
        mEquipmentRV.setHasFixedSize(true);




        // Tender-only orders (work type 1) take no payment, so the selector is hidden here and its
        // value is ignored at submit.
        if (workType==1){
            mPaymentLy.setVisibility(View.GONE);
        }else {
            mPaymentLy.setVisibility(View.VISIBLE);
        }






        // Converts the checked radio id into the server payment code that the confirm handler
        // checks.
        mPaymentRB.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.cashRB) {
                    paymentMethod = 3;
                } else if (checkedId == R.id.walletRB) {
                    paymentMethod = 1;
                } else if (checkedId == R.id.visaRB) {
                    paymentMethod = 2;
                }else {
                    paymentMethod = 0;
                }
            }
        });



        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



            // Submits when the work type is 1, or when the payment is cash (3) or wallet (1). A
            // code of 0 asks the user to choose a method, and 2 shows a fixed alert instead. For
            // example, work type 2 with visa selected gives paymentMethod 2, so no request is
            // sent.
            if (workType==1 || (paymentMethod!=0 && paymentMethod!=2)){


                    eqOrderList.clear();

                    List<Equipment> equipmentList=DBHelper.getAllEquipment();


                    // Tender orders send only category_id with is_fixed set to 0. Other work types
                    // send is_fixed set to 1 together with the chosen tool_id.
                    if (workType==1){
                        for (int i=0;i<equipmentList.size();i++){
                            eqOrder=new EqOrder();
                            eqOrder.is_fixed=0;
                            eqOrder.category_id=equipmentList.get(i).getCategoryId();
                            eqOrderList.add(eqOrder);
                        }
                    }else {
                        for (int i=0;i<equipmentList.size();i++){
                            eqOrder=new EqOrder();
                            eqOrder.is_fixed=1;
                            eqOrder.category_id=equipmentList.get(i).getCategoryId();
                            eqOrder.tool_id=equipmentList.get(i).getToolId();
                            eqOrderList.add(eqOrder);
                        }
                    }



                    GlobalData.progressDialogKH(getActivity(), true);


                    // Numbers are sent as strings built by concatenation. The payment argument is
                    // forced to 0 for work type 1, whatever paymentMethod holds.
                    new ApiConfig(getActivity(), true, new DCallBack() {
                        @Override
                        public void Result(Object result, String message, boolean status) {
                            GlobalData.progressDialogKH(getActivity(), false);
                            if (status) {
                                GlobalModel globalModel = (GlobalModel) result;
                                GlobalData.ToastSuccess(getActivity(), globalModel.message);
                                // Local data is deleted only after success, so a failed request
                                // keeps the selected equipment for a retry.
                                DBHelper.deleteAllFromTable();
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                intent.putExtra("isOrder", true);
                                startActivity(intent);
                                // finishAffinity closes this activity and the earlier ones in the
                                // task, so Back does not return into the finished order flow.
                                finishAffinity();
                            } else {
                                if (result != null) {
                                    if (message.equals("message")) {
                                        message = (String) result;
                                        GlobalData.alertDialog(getActivity(), message);
                                    } else {
                                        GlobalModel globalModel = (GlobalModel) result;
                                        GlobalData.alertDialog(getActivity(), globalModel.message);
                                    }
                                } else {
                                    GlobalData.alertDialog(getActivity(), getString(R.string.no_internet));
                                }
                            }
                        }
                    }).addRequestApi(workImg, details, "" + requestType, dateSt, time_deliver, day, hour, "" + latitude, "" + longitude, address, isFuel, new Gson().toJson(eqOrderList),workType == 1 ? 0 : paymentMethod,property_ids,quantity,optional_mobile);
                }else if (paymentMethod==0) {
                    GlobalData.alertDialog(getActivity(),getString(R.string.select_payment_method));
                }
                else if (paymentMethod==2) {
                    // Visa (code 2) is rejected with a hard-coded message rather than a string
                    // resource.
                    GlobalData.alertDialog(getActivity(),"قيد التجهيز طريقة الدفع المختارة اختر طريقة اخرى" );
                }



            }
        });


    }



}
