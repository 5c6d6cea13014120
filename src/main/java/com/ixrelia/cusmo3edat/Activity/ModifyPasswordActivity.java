/*
 * Lets a signed-in user change their password. A button click checks that the old, new and
 * repeated password fields are filled, then sends all three to the change-password request of
 * ApiConfig. A progress dialog covers the request and is closed when its DCallBack answers.
 * Success shows the server's message as a toast and closes the screen, while failure shows an
 * alert and keeps the screen open for another try.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Model.GlobalModel;
import com.ixrelia.cusmo3edat.R;

public class ModifyPasswordActivity extends BActivity {
    private EditText mOldPssEdit;
    private EditText mNewPssEdit;
    /**
     * Holds the repeated new password, which is sent as the third argument of the request.
     */
    private EditText mRestPssEdit;
    private Button mEditBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        setTitle(getString(R.string.modify_password));
        mOldPssEdit = findViewById(R.id.oldPssEdit);
        mNewPssEdit = findViewById(R.id.newPssEdit);
        mRestPssEdit = findViewById(R.id.restPssEdit);
        mEditBtn = findViewById(R.id.editBtn);
        mEditBtn.setOnClickListener(v -> {
            String oldPss = mOldPssEdit.getText().toString();
            String newPss = mNewPssEdit.getText().toString();
            String rePss = mRestPssEdit.getText().toString();
            // The fields are checked in the order old, new, repeat, and only the first empty one
            // is reported; with all three empty the user sees only the old-password prompt and no
            // request is sent.
            if(oldPss.isEmpty())
            {
                GlobalData.alertDialog(getActivity(),getString(R.string.enter_old_password));
            }
            else if(newPss.isEmpty())
            {
                GlobalData.alertDialog(getActivity(),getString(R.string.enter_new_password));
            }
            else if(rePss.isEmpty())
            {
                GlobalData.alertDialog(getActivity(),getString(R.string.enter_rest_password));
            }
            else
            {
                // The dialog opened here is closed first thing in the callback, so it comes down
                // on success and on every failure branch alike.
                GlobalData.progressDialogKH(getActivity(),true);
                new ApiConfig(getActivity(), true, new DCallBack() {
                    @Override
                    public void Result(Object response, String type, boolean isSuccess) {
                        GlobalData.progressDialogKH(getActivity(),false);
                        if(isSuccess)
                        {
                            GlobalModel model = (GlobalModel) response;
                            GlobalData.ToastSuccess(getActivity(),model.message);
                            // Closing the activity returns the user to the screen beneath it in
                            // the back stack.
                            finish();
                        }
                        else {
                            // A null response means no reply arrived and is shown as a connection
                            // error. Otherwise type "message" marks a plain String body, and
                            // anything else is read as a GlobalModel.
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
                }).changePasswordApi(oldPss,newPss,rePss);
            }
        });
    }
}
