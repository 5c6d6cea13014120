/*
 * Lets the user pick a complaint reason from a spinner, type a message and send both with the
 * order id from the intent. onCreate first puts a placeholder reason with id 0 into the list,
 * binds it to the spinner and then calls getComplaintReasonsApi. That request's callback appends
 * the server's reasons to the same list and rebinds the adapter. The send button rejects the
 * placeholder or an empty message before calling sendComplaintsApi, and it closes the screen when
 * the server reports success. Both callbacks dismiss the progress dialog first and handle failure
 * in the same three-way manner.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrelia.cusmo3edat.Adapter.SpinnerAdapter.ReasonsAdapter;
import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Model.GlobalModel;
import com.ixrelia.cusmo3edat.Model.Reasons.Reasons;
import com.ixrelia.cusmo3edat.Model.Reasons.ReasonsModel;
import com.ixrelia.cusmo3edat.R;

import java.util.ArrayList;
import java.util.List;

public class ComplaintActivity extends BActivity {

    private LinearLayout mReasonLy;
    private Spinner mReasonSp;
    private TextView mReasonTxt;
    private EditText mMsgEdit;
    private Button mSendBtn;

    /**
     * Index 0 always holds the placeholder with id 0, and later items come from the reasons
     * request. The send check relies on id 0 meaning that no reason was picked.
     */
    List<Reasons> reasonsList=new ArrayList<>();
    ReasonsAdapter adapter;

    /**
     * The order this complaint refers to; it is 0 when the intent has no "orderId" extra.
     */
    int orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the technical support layout, so that layout must provide every view id looked up
        // below.
        setContentView(R.layout.activity_technical_support);

        setTitle(getString(R.string.complaint));

        orderId=getIntent().getIntExtra("orderId",0);

        mReasonLy=findViewById(R.id.reasonLy);
        mReasonSp=findViewById(R.id.reasonSp);
        mReasonTxt=findViewById(R.id.reasonTxt);
        mMsgEdit=findViewById(R.id.msgEdit);
        mSendBtn=findViewById(R.id.sendBtn);

        reasonsList.clear();

        // This placeholder shows until a real reason is chosen, and its id 0 is what the send
        // handler treats as no selection.
        Reasons reasons=new Reasons(0,getString(R.string.reason_for_complaint));
        reasonsList.add(reasons);
         adapter = new ReasonsAdapter(getActivity(),reasonsList);

        mReasonSp.setAdapter(adapter);

        // Runs after the adapter is set, so the spinner already shows the placeholder while the
        // reasons load.
        getComplaintReasonsApi();


        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Reasons reasons=(Reasons)mReasonSp.getSelectedItem();
                String msg=mMsgEdit.getText().toString();

                // Checks run in order. For example, leaving the spinner on the placeholder gives
                // id 0 and shows the reason prompt, and an empty message is checked only once a
                // real reason is selected.
                if (reasons==null||reasons.id==0){
                    GlobalData.alertDialog(getActivity(),getString(R.string.reason_complaint_msg));

                }else if (msg.isEmpty()){
                    GlobalData.alertDialog(getActivity(),getString(R.string.enter_message));
                }else {

                    GlobalData.progressDialogKH(getActivity(), true);

                    new ApiConfig(getActivity(), true, new DCallBack() {
                        @Override
                        public void Result(Object result, String message, boolean status) {
                            GlobalData.progressDialogKH(getActivity(), false);
                            if (status) {
                                GlobalModel globalModel = (GlobalModel) result;
                                GlobalData.ToastSuccess(getActivity(), globalModel.message);
                                finish();
                            } else {
                                // On failure, a message of "message" means the result is a plain
                                // String. Otherwise the result is a GlobalModel carrying the
                                // server's text, and a null result is reported as no internet.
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
                    }).sendComplaintsApi(msg,reasons.id,orderId);
                }
            }
        });

    }



    /**
     * Fetches the complaint reasons and appends them after the placeholder, so the placeholder
     * stays first. Building a new adapter over the same list makes the spinner show the added
     * items. The list is not cleared here, so a second call would append the reasons again.
     */
    private void getComplaintReasonsApi() {

        GlobalData.progressDialogKH(getActivity(), true);

        new ApiConfig(getActivity(), false,new DCallBack() {
            @Override
            public void Result(Object result, String message, boolean status) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (status) {
                    ReasonsModel reasonsModel = (ReasonsModel) result;
                    reasonsList.addAll(reasonsModel.items);
                    adapter = new ReasonsAdapter(getActivity(),reasonsList);
                    mReasonSp.setAdapter(adapter);

                } else {
                    if (result != null) {
                        if (message.equals("message")) {
                            message = (String) result;
                            GlobalData.alertDialog(getActivity(), message);
                        } else {
                            // In this request a failure payload is cast to ReasonsModel rather
                            // than GlobalModel.
                            ReasonsModel reasonsModel = (ReasonsModel) result;
                            GlobalData.alertDialog(getActivity(),reasonsModel.message);
                        }
                    } else {
                        GlobalData.alertDialog(getActivity(), getString(R.string.no_internet));
                    }
                }
            }
        }).getComplaintReasonsApi();
    }



}
