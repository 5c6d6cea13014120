/*
 * Collects a name, an optional email, a mobile number with a country picker and a password, and
 * checks them in order when the register button is tapped. The first failing check shows an alert
 * and stops. Otherwise one leading zero is stripped from the mobile, and `checkMobileApi` is
 * called with the country code joined to the mobile. Its callback shows a toast on success. On
 * failure it shows an alert, opens `VerificationCodeActivity` with the entered details, or reports
 * no internet, depending on what it gets back.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hbb20.CountryCodePicker;
import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Model.CheckMobileModel;
import com.ixrelia.cusmo3edat.R;

public class RegisterActivity extends BActivity {

    /**
     * Filled on each tap and read later by the API callback, so the intent carries the values from
     * the most recent tap.
     */
    String name, email,password,mobile,countryCode,countryNameCode;

    private EditText mNameEdit, mEmailEdit, mPasswordEdit, mMobileEdit;
    private CountryCodePicker mCcp;
    private Button mRegisterBtn;

    PhoneNumberUtil phoneUtil;
    Phonenumber.PhoneNumber phoneNumber = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle(getString(R.string.create_new_account));

        phoneUtil = PhoneNumberUtil.getInstance();

        mNameEdit = findViewById(R.id.nameEdit);
        mEmailEdit = findViewById(R.id.emailEdit);
        mMobileEdit = findViewById(R.id.mobileEdit);
        mCcp = findViewById(R.id.ccp);
        mPasswordEdit = findViewById(R.id.passwordEdit);
        mRegisterBtn = findViewById(R.id.registerBtn);

        mRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                name = mNameEdit.getText().toString();
                email = mEmailEdit.getText().toString();
                password = mPasswordEdit.getText().toString();
                mobile = mMobileEdit.getText().toString();
                countryCode = mCcp.getSelectedCountryCode();
                countryNameCode = mCcp.getSelectedCountryNameCode();
                // Links the mobile field to the picker, so `getFormattedFullNumber` below combines
                // the selected country code with the typed digits.
                mCcp.registerCarrierNumberEditText(mMobileEdit);

                if (name.isEmpty()) {
                    GlobalData.alertDialog(getActivity(),getString(R.string.enter_name));
                    return;
                }


                // Email is optional and is validated only when something was typed.
                if (!email.isEmpty()) {
                    if (!validEmail(email)) {
                        GlobalData.alertDialog(getActivity(),getString(R.string.invalid_email_address));
                        return;
                    }
                }

                try {
                    // Parsed with the selected country's region code, so `isValidNumber` judges
                    // the number against that country's rules.
                    phoneNumber = phoneUtil.parse(mCcp.getFormattedFullNumber(), countryNameCode);
                } catch (NumberParseException e) {
                    e.printStackTrace();
                    // an unparsable number must not keep a previous result
                    phoneNumber = null;
                }

                // This runs after parsing, so an empty field reports "required" rather than
                // "invalid".
                if (mobile.isEmpty()) {
                    GlobalData.alertDialog(getActivity(),getString(R.string.phone_number_required));
                    return;
                }

                if (phoneNumber == null || !phoneUtil.isValidNumber(phoneNumber)) {
                    GlobalData.alertDialog(getActivity(),getString(R.string.phone_number_valid));
                    return;
                }

                // `replaceFirst` removes only the first '0', which here is the leading one:
                // "07911123456" becomes "7911123456".
                if (mobile.startsWith("0")) {
                    mobile = mMobileEdit.getText().toString().replaceFirst("0", "");
                }

                if (password.isEmpty()) {
                    GlobalData.alertDialog(getActivity(),getString(R.string.enter_password));
                    return;
                }


                // Shown before the request and hidden as the first step of the callback, whatever
                // the outcome.
                GlobalData.progressDialogKH(getActivity(),true);

                new ApiConfig(getActivity(), false, new DCallBack() {
                    @Override
                    public void Result(Object mObject, String message, boolean success) {
                        GlobalData.progressDialogKH(getActivity(),false);

                        // `mObject` is treated as a `CheckMobileModel` only on success.
                        if (success) {
                            CheckMobileModel mCheckMobileModel = (CheckMobileModel) mObject;
                            GlobalData.ToastSuccess(getActivity(), mCheckMobileModel.message);

                            System.out.println("Log items " + mCheckMobileModel.items);

                        } else {
                            if (mObject != null) {
                                // The key "message" marks `mObject` as a plain error string to
                                // display.
                                if (message.equals("message")) {

                                    String msg = (String) mObject;
                                    GlobalData.alertDialog(getActivity(), msg);

                                } else {

                                    // Any other non-null failure result continues to code
                                    // verification with the collected details.
                                    Intent mIntent = new Intent(getActivity(), VerificationCodeActivity.class);
                                    mIntent.putExtra("name", name);
                                    mIntent.putExtra("email", email);
                                    mIntent.putExtra("password", password);
                                    mIntent.putExtra("isPassword", false);
                                    // The code is joined without a '+': "44" and "7911123456" give
                                    // "447911123456", the same form sent to `checkMobileApi`.
                                    mIntent.putExtra("mobile", countryCode + mobile);
                                    startActivity(mIntent);
                                }

                            } else {
                                // A failure with no result object is reported as having no
                                // connection.
                                GlobalData.alertDialog(getActivity(),getString(R.string.no_internet));
                            }

                        }
                    }
                }).checkMobileApi(countryCode + mobile, email, name);

            }
        });

    }

    boolean validEmail(String email) {
        return !email.isEmpty() && email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+");
    }

}
