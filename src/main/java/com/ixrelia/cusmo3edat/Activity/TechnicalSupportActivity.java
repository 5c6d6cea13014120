/*
 * Collects a reason and a message for technical support and sends them to the server. The spinner
 * starts with a placeholder reason whose id is 0, and the reasons fetched from the server are
 * appended after it. Sending is refused while the placeholder is selected or the message is empty.
 * Both requests show a progress dialog and handle a failure in one of three ways: a plain string
 * under the key "message", a model carrying its own message, or no response at all, which is shown
 * as a no-internet alert.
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

public class TechnicalSupportActivity extends BActivity {
    private LinearLayout mReasonLy;
    private Spinner mReasonSp;
    private TextView mReasonTxt;
    private EditText mMsgEdit;
    private Button mSendBtn;

    List<Reasons> reasonsList = new ArrayList<>();
    ReasonsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technical_support);
        setTitle(getString(R.string.technical_support));


        mReasonLy = findViewById(R.id.reasonLy);
        mReasonSp = findViewById(R.id.reasonSp);
        mReasonTxt = findViewById(R.id.reasonTxt);
        mMsgEdit = findViewById(R.id.msgEdit);
        mSendBtn = findViewById(R.id.sendBtn);

        // The placeholder at index 0 with id 0 stands for no choice, and the send check relies on
        // that id.
        reasonsList.clear();
        reasonsList.add(new Reasons(0, getString(R.string.reason_of_the_message)));

        adapter = new ReasonsAdapter(getActivity(), reasonsList);
        mReasonSp.setAdapter(adapter);

        getReasons();

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Reasons reasons = (Reasons) mReasonSp.getSelectedItem();
                final String msg = mMsgEdit.getText().toString();

                // getSelectedItem returns null when the spinner is empty; a null item or id 0
                // shows the reason prompt instead of sending.
                if (reasons != null && reasons.id != 0) {
                    if (msg.isEmpty()) {
                        GlobalData.alertDialog(getActivity(), getString(R.string.enter_message));
                    } else {
                        GlobalData.progressDialogKH(getActivity(), true);

                        new ApiConfig(getActivity(), true, new DCallBack() {
                            @Override
                            public void Result(Object response, String key, boolean success) {
                                GlobalData.progressDialogKH(getActivity(), false);
                                if (success) {
                                    GlobalModel model = (GlobalModel) response;
                                    GlobalData.ToastSuccess(getActivity(), model.message);
                                    // The screen closes only after a successful send; after a
                                    // failure it stays open so the user can send again.
                                    finish();
                                }else if(response!= null){
                                    // With key "message" the response is a plain string; any other
                                    // non-null response is a model that carries its own message.
                                    if (key.equals("message")){
                                        String message = (String) response;
                                        GlobalData.alertDialog(getActivity(),message);
                                    }else{
                                        GlobalModel model = (GlobalModel) response;
                                        GlobalData.alertDialog(getActivity(),model.message);
                                    }
                                }else{
                                    GlobalData.alertDialog(getActivity(),getString(R.string.no_internet));
                                }
                            }
                        }).supportSendApi(msg, reasons.id);
                    }
                } else {
                    GlobalData.alertDialog(getActivity(), getString(R.string.reason_of_the_message));
                }

            }
        });
    }

    private void getReasons() {
        GlobalData.progressDialogKH(getActivity(), true);

        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object response, String key, boolean success) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (success) {
                    ReasonsModel reasonsModel = (ReasonsModel) response;

                    // Appended after the placeholder, so the placeholder stays first and the
                    // spinner selects it by default.
                    reasonsList.addAll(reasonsModel.items);

                    // A new adapter is set over the same list so the spinner shows the appended
                    // reasons.
                    adapter = new ReasonsAdapter(getActivity(), reasonsList);
                    mReasonSp.setAdapter(adapter);
                }else if(response!= null){
                    if (key.equals("message")){
                        String message = (String) response;
                        GlobalData.alertDialog(getActivity(),message);
                    }else{
                        ReasonsModel model = (ReasonsModel) response;
                        GlobalData.alertDialog(getActivity(),model.message);
                    }
                }else{
                    GlobalData.alertDialog(getActivity(),getString(R.string.no_internet));
                }
            }
        }).getReasonsApi();
    }
}
