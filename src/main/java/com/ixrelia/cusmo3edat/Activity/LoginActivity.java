/*
 * Signs a user in by phone number and password, or by a Twitter token, and on success stores the
 * returned user and opens MainActivity as the only screen left. The phone path checks the number
 * against the country picker with libphonenumber before calling login, while the Twitter path
 * passes the session token and secret instead. Both paths share login, which reads the mobile,
 * password, countryCode and token fields that onCreate and the click handlers fill. getDeviceToken
 * runs in onCreate so that token is usually set before the first request. Google sign-in results
 * are routed through onActivityResult and only logged.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hbb20.CountryCodePicker;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Classes.SharePManger;
import com.ixrelia.cusmo3edat.Classes.UserAuth;
import com.ixrelia.cusmo3edat.MainActivity;
import com.ixrelia.cusmo3edat.Model.Login.LoginModel;
import com.ixrelia.cusmo3edat.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LoginActivity extends BActivity {

    private Button mSkipBtn;
    private EditText mMobileEdit;
    private CountryCodePicker mCcp;
    private EditText mPasswordEdit;
    private Button mLoginBtn;
    private ImageView mFaceImg;
    private ImageView mTwitterImg;
    private ImageView mGoogleImg;
    private Button mRegisterBtn;
    private Button mForgetPasswordBtn;
    private TwitterLoginButton mLoginButtonTwitter;

    /**
     * These fields carry state from the click handlers and getDeviceToken into login. On the
     * Twitter path they hold whatever the last phone attempt left there, or null if there was
     * none.
     */
    String mobile, password, countryCode, countryNameCode,token;
    PhoneNumberUtil phoneUtil;
    Phonenumber.PhoneNumber phoneNumber=null;
    GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .requestProfile()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        phoneUtil = PhoneNumberUtil.getInstance();

        getDeviceToken();

        generateKey(getActivity());

        mSkipBtn = findViewById(R.id.skipBtn);
        mMobileEdit = findViewById(R.id.mobileEdit);
        mCcp = findViewById(R.id.ccp);
        mPasswordEdit = findViewById(R.id.passwordEdit);
        mLoginBtn = findViewById(R.id.loginBtn);
        mFaceImg = findViewById(R.id.faceImg);
        mTwitterImg = findViewById(R.id.twitterImg);
        mGoogleImg = findViewById(R.id.googleImg);
        mRegisterBtn = findViewById(R.id.registerBtn);
        mForgetPasswordBtn = findViewById(R.id.forgetPasswordBtn);
        mLoginButtonTwitter = findViewById(R.id.login_button_twitter);

        mLoginButtonTwitter.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // The session is read back from TwitterCore rather than from result, and its token
                // and secret become the social credentials sent with type "twitter".
                TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                TwitterAuthToken authToken = session.getAuthToken();
                login("twitter", authToken.token, authToken.secret);
            }

            @Override
            public void failure(TwitterException exception) {
            }
        });

        mTwitterImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the image triggers the TwitterLoginButton's own click, so the callback
                // set above receives the outcome.
                mLoginButtonTwitter.performClick();
            }
        });
        mSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                finishAffinity();
            }
        });

        mRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), RegisterActivity.class);
                startActivity(intent);
            }
        });

        mForgetPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });

        mSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            }
        });

        mGoogleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile= mMobileEdit.getText().toString();
                password= mPasswordEdit.getText().toString();
                countryCode = mCcp.getSelectedCountryCode();
                countryNameCode = mCcp.getSelectedCountryNameCode();
                // Registering the field lets the picker's getFormattedFullNumber include the
                // digits just typed, which the parse below needs.
                mCcp.registerCarrierNumberEditText(mMobileEdit);

                if (mobile.isEmpty()) {
                    GlobalData.alertDialog(getActivity(), getString(R.string.phone_number_required));
                    return;
                } else {
                    try {
                        phoneNumber = phoneUtil.parse(mCcp.getFormattedFullNumber(), countryNameCode);
                    } catch (NumberParseException e) {
                        phoneNumber = null;
                        e.printStackTrace();
                    }
                    // A parse failure leaves phoneNumber null, so it fails the same check as a
                    // number libphonenumber rejects.
                    boolean isValid = phoneNumber != null && phoneUtil.isValidNumber(phoneNumber);

                    if (!isValid) {
                        GlobalData.alertDialog(getActivity(), getString(R.string.phone_number_valid));
                        return;
                    }
                }
                // Removes one leading zero so countryCode + mobile in login gives the
                // international form, e.g. "966" with "0501234567" is sent as "966501234567".
                if (mobile.startsWith("0")) {
                    mobile = mMobileEdit.getText().toString().replaceFirst("0", "");
                }

                // The password is checked only after the number, so a bad number is reported
                // first.
                if(password.isEmpty()){
                    GlobalData.alertDialog(getActivity(), getString(R.string.enter_password));
                    return;
                }
                // Empty strings mark a phone login with no social credentials.
                login("","","");
            }
        });

    }

    //    ------------------------------------Token Device---------------------------------------------

    private void getDeviceToken() {
        // A token saved in SharePManger is reused, and a new one is fetched only when none is
        // stored.
        token = SharePManger.getDataString("token");
        if (token == null) {
            token = FirebaseInstanceId.getInstance().getToken();

            if (token == null) {
                // While Firebase has no token yet, the lookup is posted again to a Handler after
                // 100 ms, and this continues for as long as the lookup returns null.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        token = FirebaseInstanceId.getInstance().getToken();

                        if (token == null) {
                            getDeviceToken();
                        } else if (token.equals("BLACKLISTED")) {
                            token = null;
                            getDeviceToken();
                        }
                    }
                }, 100);
            } else if (token.equals("BLACKLISTED")) {
                token = null;
                getDeviceToken();
            } else {
                // Only a token found on the first lookup is stored here. One found by a delayed
                // retry stays in the field.
                SharePManger.SetData("token", token);
            }
        }
    }

    /**
     * Logs the Base64 of each signing certificate's SHA-1 digest and returns the last one, or null
     * if the lookup fails. Base64.DEFAULT ends the text with a newline. The call in onCreate
     * ignores the return value.
     */
    public static String generateKey(Activity activity) {
        String keyHash = null;
        try {
            String packageName = activity.getApplicationContext().getPackageName();
            PackageInfo info = activity.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);
            Log.i("Package Name= ", activity.getApplicationContext().getPackageName());

            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));

                Log.i("Key Hash= ", keyHash);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("Name not found", e1.toString());

        } catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());

        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

        return keyHash;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Twitter button must receive every result so its login flow can finish and call the
        // callback set in onCreate.
        mLoginButtonTwitter.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == 222) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // 222 is the request code signIn uses, so only results of the Google sign-in intent
            // reach handleSignInResult.
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed. On success only the account id is
            // printed to stdout.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            System.out.println("Log getId " + account.getId());
        } catch (ApiException e) {
// The ApiException status code indicates the detailed failure reason.
// Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w("Log ", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // Starts the Google sign-in screen under request code 222, which onActivityResult checks.
        startActivityForResult(signInIntent, 222);
    }

    /**
     * The device token goes as the last API argument. It can still be null if the retries have not
     * finished.
     */
    private void login(String socialType, String socialToken, String socialSecret) {
        // The dialog is shown before the request and hidden first thing in the callback, on
        // success and failure alike.
        GlobalData.progressDialogKH(getActivity(), true);

        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object response, String message, boolean success) {

                GlobalData.progressDialogKH(getActivity(), false);

                if (success) {
                    LoginModel model = (LoginModel) response;

                    GlobalData.ToastSuccess(getActivity(), model.message);
                    // The user from items is stored in the UserAuth singleton before MainActivity
                    // starts.
                    UserAuth.getInstance().setUser(model.items);

                    Intent intent=new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    // finishAffinity closes this activity and the ones below it in the task, so
                    // Back from MainActivity cannot return to the login screen.
                    finishAffinity();
                } else {
                    // A null response means no connection. The text "message" means response is a
                    // String, and otherwise it is a LoginModel whose message is shown.
                    if (response != null) {
                        if (message.equals("message")) {
                            String failedStr = (String) response;

                            GlobalData.alertDialog(getActivity(), failedStr);
                        } else {
                            LoginModel failedModel = (LoginModel) response;
                            GlobalData.alertDialog(getActivity(), failedModel.message);
                        }
                    } else {
                        GlobalData.alertDialog(getActivity(), getString(R.string.no_internet));
                    }
                }
            }
        }).loginApi(password,countryCode + mobile,socialType,socialToken,socialSecret,token);
    }
}
