/*
 * Checks that a typed phone number is valid for the chosen country, then asks the server through
 * checkMobileApi whether an account has that number. When the server returns a user id,
 * VerificationCodeActivity opens in password mode with the full number and that id; otherwise an
 * alert explains why. Input is read fresh on each tap of the send button, and the fields carry it
 * into the async callback.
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

public class ForgetPasswordActivity extends BActivity {

    private CountryCodePicker mCcp;
    private EditText mMobileEdit;
    private Button mSendBtn;

    String countryCode;
    String countryNameCode;
    PhoneNumberUtil phoneUtil;
    Phonenumber.PhoneNumber phoneNumber=null;
    String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setTitle("");

        phoneUtil = PhoneNumberUtil.getInstance();

        mMobileEdit= findViewById(R.id.mobileEdit);
        mCcp= findViewById(R.id.ccp);
        mSendBtn= findViewById(R.id.sendBtn);

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile= mMobileEdit.getText().toString();
                countryCode = mCcp.getSelectedCountryCode();
                countryNameCode = mCcp.getSelectedCountryNameCode();
                // Linking the picker to the field on each tap lets getFormattedFullNumber below
                // join the selected country code with the digits just typed.
                mCcp.registerCarrierNumberEditText(mMobileEdit);

                if (mobile.isEmpty()) {
                    GlobalData.alertDialog(getActivity(), getString(R.string.phone_number_required));
                    return;
                } else {
                    try {
                        // A parse error and a number that parses but fails isValidNumber end the
                        // same way, with the phone_number_valid alert and no request.
                        phoneNumber = phoneUtil.parse(mCcp.getFormattedFullNumber(), countryNameCode);
                    } catch (NumberParseException e) {
                        phoneNumber = null;
                        e.printStackTrace();
                    }
                    boolean isValid = phoneNumber != null && phoneUtil.isValidNumber(phoneNumber);

                    if (!isValid) {
                        GlobalData.alertDialog(getActivity(), getString(R.string.phone_number_valid));
                        return;
                    }
                }

                // Only the first zero is dropped, and only when the number starts with one:
                // "0501234567" becomes "501234567", so with code "966" the server gets
                // "966501234567".
                if (mobile.startsWith("0")) {
                    mobile = mMobileEdit.getText().toString().replaceFirst("0", "");
                }
                // The progress dialog stays up until the callback, which hides it before any
                // branch runs.
                GlobalData.progressDialogKH(getActivity(), true);

                new ApiConfig(getActivity(), false, new DCallBack() {
                    @Override
                    public void Result(Object response, String message, boolean success) {

                        GlobalData.progressDialogKH(getActivity(), false);

                        if (success) {
                            CheckMobileModel model = (CheckMobileModel) response;
                            // items carries the user id as text. A null or empty value counts as
                            // no account, and a non-empty one must be a decimal integer, since
                            // Integer.parseInt turns it into the userId extra.
                            if (model.items != null && !model.items.equals("")) {

                                Intent intent = new Intent(getActivity(), VerificationCodeActivity.class);
                                intent.putExtra("isPassword", true);
                                intent.putExtra("mobile", countryCode + mobile);
                                intent.putExtra("userId", Integer.parseInt(model.items));
                                startActivity(intent);
                            } else {
                                GlobalData.alertDialog(getActivity(), model.message);
                            }
                        } else {
                            // A null response means no connection. The text "message" means
                            // response is a String shown as is, and any other failure shows the
                            // fixed mobile_number_does_not_already_exists string.
                            if (response != null) {
                                if (message.equals("message")) {
                                    String failedStr = (String) response;

                                    GlobalData.alertDialog(getActivity(), failedStr);
                                } else {
                                    CheckMobileModel failedModel = (CheckMobileModel) response;
                                    GlobalData.alertDialog(getActivity(), getString(R.string.mobile_number_does_not_already_exists));
                                }
                            } else {
                                GlobalData.alertDialog(getActivity(), getString(R.string.no_internet));
                            }
                        }
                    }
                }).checkMobileApi(countryCode + mobile,null,null);
            }
        });

    }
}
