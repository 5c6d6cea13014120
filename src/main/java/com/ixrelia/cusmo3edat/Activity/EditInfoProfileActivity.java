/*
 * Edits one profile field, chosen by the "key" extra: "name", "email" or "mobile". onCreate sets
 * the title, hint, current value and keyboard type for that key, using the cached user from
 * UserAuth. The save handler validates the entered text and calls updateProfileApi with only that
 * field's argument filled in. On success the returned user replaces the cached one in UserAuth and
 * the screen closes.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Classes.UserAuth;
import com.ixrelia.cusmo3edat.Model.Login.LoginModel;
import com.ixrelia.cusmo3edat.Model.Login.User;
import com.ixrelia.cusmo3edat.R;

public class EditInfoProfileActivity extends BActivity {


    private EditText mFieldEdit;
    private Button mSaveBtn;

    String key;
    User user;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_info_profile);

        setTitle(getString(R.string.edit));


        key = getIntent().getStringExtra("key");

        user = UserAuth.getInstance().getUser();

        mFieldEdit = findViewById(R.id.fieldEdit);
        mSaveBtn = findViewById(R.id.saveBtn);


        // A key other than these three leaves the field with its default hint and input type. Save
        // then skips every check and sends all fields as null.
        switch (key) {
            case "name":
                setTitle(getString(R.string.edit_name));
                mFieldEdit.setHint(getString(R.string.name));
                mFieldEdit.setText(user.name);
                mFieldEdit.setInputType(InputType.TYPE_CLASS_TEXT);

                break;

            case "email":

                setTitle(getString(R.string.edit_email));
                mFieldEdit.setHint(getString(R.string.email));
                mFieldEdit.setText(user.email);
                mFieldEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                break;

            case "mobile":

                setTitle(getString(R.string.edit_mobile_number));
                mFieldEdit.setHint(getString(R.string.mobile_number));
                // The mobile number may be null in the cached user, so empty text is shown in that
                // case.
                mFieldEdit.setText(user.mobile != null ? user.mobile : "");
                mFieldEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

                break;

        }


        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String field = mFieldEdit.getText().toString();

                // Only the field that matches the key is validated. String.matches must match the
                // whole text, so trailing text after a valid address fails the email check.
                if (key.equals("name") && field.isEmpty()) {
                    GlobalData.alertDialog(getActivity(), getString(R.string.enter_name));
                } else if (key.equals("mobile") && field.isEmpty()) {

                    GlobalData.alertDialog(getActivity(), getString(R.string.phone_number_required));
                } else if (key.equals("email") && (field.isEmpty() || !field.matches(emailPattern))) {
                    GlobalData.alertDialog(getActivity(), getString(R.string.invalid_email_address));

                } else {


                    GlobalData.progressDialogKH(getActivity(), true);

                    // Each of name, email and mobile is passed only when it matches the key. The
                    // first and last arguments are always null.
                    new ApiConfig(getActivity(), true, new DCallBack() {
                        @Override
                        public void Result(Object result, String message, boolean status) {
                            GlobalData.progressDialogKH(getActivity(), false);
                            if (status) {
                                LoginModel loginModel = (LoginModel) result;
                                GlobalData.ToastSuccess(getActivity(), loginModel.message);
                                // Stores the user returned by the server, so other screens that
                                // read UserAuth see the updated value.
                                UserAuth.getInstance().setUser(loginModel.items);
                                finish();
                            } else {
                                if (result != null) {
                                    if (message.equals("message")) {
                                        message = (String) result;
                                        GlobalData.alertDialog(getActivity(), message);
                                    } else {
                                        LoginModel loginModel = (LoginModel) result;
                                        GlobalData.alertDialog(getActivity(), loginModel.message);
                                    }
                                } else {
                                    GlobalData.alertDialog(getActivity(), getString(R.string.no_internet));
                                }
                            }
                        }
                    }).updateProfileApi(null, key.equals("name") ? field : null, key.equals("email") ? field : null, key.equals("mobile") ? field : null, null);

                }
            }
        });
    }
}
