/*
 * Final step of password recovery: the user types a new password, and a click sends it, with the
 * user id from the launching Intent, to the forget-password request of ApiConfig. On success the
 * whole task is cleared and the login screen opened; on failure an alert is shown and the screen
 * stays for another try.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Model.GlobalModel;
import com.ixrelia.cusmo3edat.R;

public class NewPasswordActivity extends BActivity {
    private EditText mNewPasswordEdit;
    private Button mSendBtn;
    /**
     * Read from the "userId" extra; when the extra is missing it falls back to 0, and that value
     * is still sent.
     */
    int userId;
    String pass;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        setTitle("");
        userId = getIntent().getIntExtra("userId",0);
        mNewPasswordEdit = findViewById(R.id.newPasswordEdit);
        mSendBtn = findViewById(R.id.sendBtn);
        mSendBtn.setOnClickListener(v -> {
            // Filled from the edit text on each click, so a retry sends whatever is typed at that
            // moment.
            pass = mNewPasswordEdit.getText().toString();
            // Only emptiness is checked here; any non-empty text, including spaces, is sent as it
            // is.
            if(pass.isEmpty())
            {
                GlobalData.alertDialog(getActivity(),getString(R.string.enter_new_password));
            }
            else {
                GlobalData.progressDialogKH(getActivity(),true);
                new ApiConfig(getActivity(), false, new DCallBack() {
                    @Override
                    public void Result(Object response, String type, boolean isSuccess) {
                        GlobalData.progressDialogKH(getActivity(),false);
                        if(isSuccess)
                        {
                            GlobalModel model = (GlobalModel) response;
                            GlobalData.ToastSuccess(getActivity(),model.message);
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            // finishAffinity ends this activity and the ones below it in its task,
                            // so Back from the login screen does not return to the recovery
                            // screens.
                            finishAffinity();
                        }
                        else {
                            // A null response means no reply arrived. Otherwise type "message"
                            // marks a String body, and anything else is read as a GlobalModel.
                            if(response != null)
                            {
                                if(type.equals("message"))
                                {
                                    String message = (String)response;
                                    GlobalData.alertDialog(getActivity(),message);
                                }else {
                                    GlobalModel globalModel = (GlobalModel)response;
                                    GlobalData.alertDialog(getActivity(),globalModel.message);
                                }
                            }else {
                                GlobalData.alertDialog(getActivity(),getString(R.string.no_internet));
                            }
                        }
                    }
                }).forgetPasswordApi(pass,userId);
            }
        });
    }
}
