/*
 * Verifies a phone number by SMS code through Firebase phone auth, then either moves on to setting
 * a new password or registers the account with the app's API. onCreate reads the user's details
 * from the launching Intent, builds the verification callbacks, asks Firebase to send a code to a
 * plus sign followed by mobile, and starts a one-minute countdown that gates the resend button.
 * The verification id from onCodeSent is shared state that both pin widgets and the check button
 * need before they submit a code, and each of these paths ends in signInWithPhoneAuthCredential.
 * Meanwhile getDeviceToken fills the token field that signUpApi sends to the server.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.goodiebag.pinview.Pinview;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Classes.SharePManger;
import com.ixrelia.cusmo3edat.Classes.UserAuth;
import com.ixrelia.cusmo3edat.MainActivity;
import com.ixrelia.cusmo3edat.Model.Login.LoginModel;
import com.ixrelia.cusmo3edat.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class VerificationCodeActivity extends BActivity {

    private TextView counterTxt;
    private Button mCheckBtn;
    private Button resendCodeBtn;
    private PinEntryEditText mPinEntry;
    private Pinview mPinview;
    //FireBase
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;
    private FirebaseAuth firebaseAuth;
    /**
     * Set only by onCodeSent; until then every code-entry path skips verification, so a code typed
     * before the SMS is sent does nothing.
     */
    String verificationIdString;
    String smsCode;
    /**
     * Stored by onCodeSent and passed on by the one-argument resendVerificationCode; it stays null
     * until a code has been sent.
     */
    PhoneAuthProvider.ForceResendingToken forceResendingToken;
    int userId;
    String name;
    String email;
    String password;
    String mobile;
    String mobileP;
    /**
     * Device token sent by signUpApi; getDeviceToken sets it from SharePManger or
     * FirebaseInstanceId, and it is null until one of these yields a value.
     */
    String token;
    String connfirmPass;
    String type;
    /**
     * Taken from the launching Intent: true sends a verified user to NewPasswordActivity, and
     * false registers the account through signUpApi.
     */
    boolean isPassword;
    /**
     * One-minute countdown that is restarted on every resend and cancelled once sign-in succeeds
     * or the user goes back.
     */
    CountDownTimer timer;
    /**
     * Polls for the device token; what it still has queued is dropped when the screen is destroyed.
     */
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        setTitle(getString(R.string.activate_the_account));

        firebaseAuth = FirebaseAuth.getInstance();
        // Called first, so the token lookup and any 100 ms retries run while the user waits for
        // the SMS.
        getDeviceToken();
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent; it is only passed on to NewPasswordActivity.
        userId = intent.getIntExtra("userId", 0);
        name = intent.getStringExtra("name");
        email = intent.getStringExtra("email");
        type = intent.getStringExtra("type");
        password = intent.getStringExtra("password");
        mobile = intent.getStringExtra("mobile");
        mobileP = intent.getStringExtra("mobileP");
        isPassword = intent.getBooleanExtra("isPassword", false);
        mPinview = findViewById(R.id.pinview);
        mPinEntry = findViewById(R.id.pin_entry);
        mCheckBtn = findViewById(R.id.checkBtn);
        counterTxt = findViewById(R.id.counterTxt);
        resendCodeBtn = findViewById(R.id.resendCodeBtn);

        // Must run before verifyPhoneNumber, which hands callbacks to Firebase; reversing the two
        // would pass a null callbacks object.
        createCallback();
        verifyPhoneNumber("+" + mobile);
        timer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Hiding the button on every tick keeps it out of reach while any countdown runs,
                // including one restarted by a resend.
                resendCodeBtn.setVisibility(View.GONE);
                counterTxt.setVisibility(View.VISIBLE);
                // Minutes and seconds from the remaining time: at 59000 ms, 59000 / 60000 is 0 and
                // 59000 / 1000 % 60 is 59, shown as 00:59.
                counterTxt.setText(String.format(Locale.US, "%02d:%02d", millisUntilFinished / 60000, millisUntilFinished / 1000 % 60));
            }

            public void onFinish() {
                resendCodeBtn.setVisibility(View.VISIBLE);
                // counterTxt stays visible here; it is reset to 00:00 rather than hidden.
                counterTxt.setText("00:00");
            }
        };
        timer.start();

        mPinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
            @Override
            public void onPinEntered(CharSequence str) {
                // Only a full six-character code is submitted; shorter input reported by the
                // widget is ignored.
                if (str.length() == 6) {
                    if (verificationIdString != null && !verificationIdString.equals("")) {
                        verifyPhoneNumberWithCode(verificationIdString, String.valueOf(str));
                    }
                }
            }
        });

        mPinview.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean b) {
                // Unlike the PinEntryEditText path, length is not checked here; whatever value the
                // Pinview holds is submitted once a verification id exists.
                if (verificationIdString != null && !verificationIdString.equals("")) {
                    verifyPhoneNumberWithCode(verificationIdString, pinview.getValue());
                }
            }
        });
        resendCodeBtn.setOnClickListener(v -> {
            // Restarts the 60-second count from the top, so the button is hidden again on the next
            // tick.
            timer.start();
            resendVerificationCode("+" + mobile);
        });
        mCheckBtn.setOnClickListener(v -> {
            // Only mPinEntry is read here, not mPinview; an empty or non-six-character entry shows
            // the error dialog, while a valid code with no verification id yet does nothing.
            if (!(mPinEntry.getEditableText().toString()).isEmpty() && mPinEntry.getEditableText().toString().length() == 6) {
                if (verificationIdString != null && !verificationIdString.equals("")) {
                    verifyPhoneNumberWithCode(verificationIdString, String.valueOf(mPinEntry.getEditableText().toString()));
                }
            } else {
                GlobalData.alertDialog(getActivity(), getString(R.string.enter_code_error));
            }
        });


    }

    private void verifyPhoneNumberWithCode(String verificationIdString, String smsCode) {
        // The progress dialog shown here is hidden by onComplete in signInWithPhoneAuthCredential
        // on both success and failure.
        GlobalData.progressDialogKH(getActivity(), true);
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationIdString, smsCode);
        signInWithPhoneAuthCredential(credential);
    }

    private void createCallback() {
        callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                Log.d("Log", "verification completed" + phoneAuthCredential);
                Log.d("Log", "verification getSmsCode");
                // Fires when Firebase verifies the number without manual entry; the credential is
                // signed in directly, bypassing the pin widgets and the verification id.
                smsCode = phoneAuthCredential.getSmsCode();
                signInWithPhoneAuthCredential(phoneAuthCredential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                Log.w("Log", "verification failed", e);
                // Only these two failure kinds get user feedback; any other FirebaseException is
                // just logged.
                if (e instanceof FirebaseAuthInvalidCredentialsException)
                    GlobalData.alertDialog(getActivity(), "Invalid phone number.");
                else if (e instanceof FirebaseTooManyRequestsException) {
                    Toast.makeText(VerificationCodeActivity.this, "Trying too many timeS", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken resendingToken) {
                Log.d("Log", "code sent " + verificationId);
                // Hides the progress dialog and keeps the id and resend token that later code
                // entry and resends depend on.
                GlobalData.progressDialogKH(getActivity(), false);
                verificationIdString = verificationId;
                forceResendingToken = resendingToken;
            }
        };
    }

    private void verifyPhoneNumber(String phoneNumber) {
        // The 60-second timeout matches the countdown started in onCreate; passing this Activity
        // ties the callbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, this, callbacks);
    }

    private void resendVerificationCode(String phoneNumber, PhoneAuthProvider.ForceResendingToken token) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, this, callbacks, token);
    }

    private void resendVerificationCode(String phoneNumber) {
        // Reuses forceResendingToken from the last onCodeSent, so Firebase handles the request as
        // a resend to the same number.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, this, callbacks, forceResendingToken);
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential phoneAuthCredential) {
        firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    GlobalData.progressDialogKH(getActivity(), false);
                    // Stops the countdown so onFinish cannot show the resend button after success.
                    timer.cancel();
                    // The Firebase session is closed at once; from here the flow continues through
                    // NewPasswordActivity or the app API, not Firebase.
                    signOut();
                    if (isPassword) {
                        Intent intent = new Intent(getActivity(), NewPasswordActivity.class);
                        intent.putExtra("userId", userId);
                        startActivity(intent);
                    } else {
                        signUpApi();
                    }
                    Log.d("Log", "code verified signIn successful");
                } else {
                    Log.w("Log", "code verification failed", task.getException());
                    GlobalData.progressDialogKH(getActivity(), false);
                    // A wrong code gives FirebaseAuthInvalidCredentialsException, and the user can
                    // enter another code without asking for a resend.
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        GlobalData.alertDialog(getActivity(), "Invalid code");
                        System.out.println("Log Invalid code.");
                    } else {
                        // another failure, such as no connection or an expired session
                        GlobalData.alertDialog(getActivity(), task.getException() != null
                                ? task.getException().getMessage() : getString(R.string.no_internet));
                    }
                }
            }
        });
    }

    private void signOut() {
        if (firebaseAuth != null)
            firebaseAuth.signOut();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling the timer and signing out on Back stops the countdown and leaves no Firebase
        // session behind.
        timer.cancel();
        signOut();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public void signUpApi() {
        // Registration sends the name, email, password and mobile taken from the Intent, plus
        // whatever token holds at the moment of the call.
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object response, String type, boolean isSuccess) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (isSuccess) {
                    LoginModel loginModel = (LoginModel) response;
                    GlobalData.ToastSuccess(getActivity(), loginModel.message);
                    UserAuth.getInstance().setUser(loginModel.items);
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    // finishAffinity closes this screen and the activities below it in the task,
                    // so Back from MainActivity does not return here.
                    finishAffinity();
                } else {
                    if (response != null) {
                        // A type of "message" means response holds a plain String. Any other
                        // failure carries a LoginModel.
                        if (type.equals("message")) {
                            String message = (String) response;
                            GlobalData.alertDialog(getActivity(), message);
                        } else {
                            LoginModel loginModel = (LoginModel) response;
                            GlobalData.alertDialog(getActivity(), loginModel.message);
                        }
                    } else {
                        // A failure with no response at all is reported as no connection.
                        GlobalData.alertDialog(getActivity(), getString(R.string.no_internet));
                    }
                }
            }
        }).registerApi(name, email, password, mobile, token);

    }

    private void getDeviceToken() {
        // A saved token wins; FirebaseInstanceId is only asked when SharePManger has none stored.
        String savedToken = SharePManger.getDataString("token");
        if (savedToken == null) {
            token = FirebaseInstanceId.getInstance().getToken();
            if (token == null) {
                // No token yet, so the lookup is retried after 100 ms; each retry that still gets
                // null re-enters getDeviceToken, which schedules another, so polling repeats until
                // a value appears or onDestroy clears the handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        token = FirebaseInstanceId.getInstance().getToken();
                        if (token == null) {
                            getDeviceToken();
                        } else {
                            // A value equal to BLACKLISTED is cleared back to null and the lookup
                            // starts over.
                            if (token.equals("BLACKLISTED")) {
                                token = null;
                                getDeviceToken();
                            }
                        }
                    }
                }, 100);
            } else {
                // Only this branch writes the token to SharePManger, where later lookups find it
                // first.
                if (token.equals("BLACKLISTED")) {
                    token = null;
                    getDeviceToken();
                } else {
                    SharePManger.SetData("token", token);
                }
            }
        } else {
            token = savedToken;
        }
    }
}
