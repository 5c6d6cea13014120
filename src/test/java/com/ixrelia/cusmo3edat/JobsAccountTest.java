/*
 * Drives the account screens end to end against the local test backend through AppTest's helpers:
 * login, skip, social login, registering with a code read back from a posted notification,
 * password reset, profile edits, password change, the switch to Arabic and logout. The rule tests
 * then check the order in which each screen refuses bad input, showing either its own string
 * resource or the server's message in an alert. The last test calls ApiConfig directly and records
 * what its callback gets for a refused reply, an HTTP error and a failed connection.
 */
package com.ixrelia.cusmo3edat;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.ixrelia.cusmo3edat.Activity.EditInfoProfileActivity;
import com.ixrelia.cusmo3edat.Activity.ForgetPasswordActivity;
import com.ixrelia.cusmo3edat.Activity.LoginActivity;
import com.ixrelia.cusmo3edat.Activity.ModifyPasswordActivity;
import com.ixrelia.cusmo3edat.Activity.NewPasswordActivity;
import com.ixrelia.cusmo3edat.Activity.RegisterActivity;
import com.ixrelia.cusmo3edat.Activity.SplashActivity;
import com.ixrelia.cusmo3edat.Activity.VerificationCodeActivity;
import com.ixrelia.cusmo3edat.Api.ApiClient;
import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Classes.LocaleUtils;
import com.ixrelia.cusmo3edat.Classes.UserAuth;
import com.ixrelia.cusmo3edat.Model.Login.LoginModel;
import com.ixrelia.cusmo3edat.Model.Login.User;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12-14, 24-26 and 28: the account; then the checks of its screens and ApiConfig's outcomes. */
public class JobsAccountTest extends AppTest {
    /**
     * JUnit builds a new instance for each test, so this holds the default locale as it stood when
     * the test began; restoring it keeps the Arabic switch from leaking into later tests.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Types the mobile; the screen's country picker starts at Saudi Arabia. */
    private static void mobile(Activity screen, String number) {
        // With that picker, typing 500000002 reaches the screens as 966500000002, as the register
        // test checks.
        type(screen, R.id.mobileEdit, number);
    }

    /** Clicks, then returns the message of the alert that the click leads to, and closes it. */
    private static String refusal(Activity screen, int button) {
        click(screen, button);
        // Only a showing androidx AlertDialog counts, so other dialogs, or one already dismissed
        // by an earlier call, are not taken for the new alert.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Dismissing makes isShowing false, which stops the next call from reading this same
        // message before its own alert appears.
        dialog.dismiss();
        return message;
    }

    /** The code that the phone-auth stand-in sent to the number, read from its notification. */
    private static String sentCode(String phone) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is found by tag and by the phone's hashCode as its id, so the phone
        // string must match exactly, plus sign and country code included.
        waitFor(() -> shadowOf(manager).getNotification("phone_verification", phone.hashCode()) != null);
        String text = shadowOf(manager).getNotification("phone_verification", phone.hashCode())
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The code is taken as the last six characters of the text.
        return text.substring(text.length() - 6);
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Logs the seeded customer in through the screen with the given password, then expects
     * MainActivity and a stored user named Test Customer; used both with the original password and
     * with the reset one.
     */
    private static void logInThrough(LoginActivity login, String password) {
        mobile(login, "500000001");
        type(login, R.id.passwordEdit, password);
        click(login, R.id.loginBtn);
        assertEquals(MainActivity.class.getName(), screen(nextScreen(login)));
        assertEquals("Test Customer", UserAuth.getInstance().getUser().name);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void logInWithMobileAndPasswordStoresUserAndOpensMain() {
        LoginActivity login = start(LoginActivity.class);
        logInThrough(login, "123456");
        assertTrue(login.isFinishing());
    }

    @Test
    public void skipOpensMainWithoutUserAndTwitterLogsInSocialUser() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.skipBtn);
        assertEquals(MainActivity.class.getName(), screen(nextScreen(login)));
        assertNull(UserAuth.getInstance().getUser());
        // nextScreen already popped the skip intent, so this waits for the one the Twitter click
        // starts, and this time a user is stored.
        click(login, R.id.twitterImg);
        assertEquals(MainActivity.class.getName(), screen(nextScreen(login)));
        assertEquals("twitter user", UserAuth.getInstance().getUser().name);
    }

    @Test
    public void registerVerifiesTheCodeAndStoresTheNewUser() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.nameEdit, "New Customer");
        type(register, R.id.emailEdit, "new@example.com");
        mobile(register, "500000002");
        type(register, R.id.passwordEdit, "secret1");
        click(register, R.id.registerBtn);
        VerificationCodeActivity verify = follow(register, VerificationCodeActivity.class);
        assertEquals("966500000002", verify.getIntent().getStringExtra("mobile"));
        // No button is clicked: typing the full code is enough for the screen to go on to
        // MainActivity.
        type(verify, R.id.pin_entry, sentCode("+966500000002"));
        assertEquals(MainActivity.class.getName(), screen(nextScreen(verify)));
        User user = UserAuth.getInstance().getUser();
        assertEquals("New Customer", user.name);
        assertEquals("966500000002", user.mobile);
        // A backend login with the new password proves the account was created with it, not only
        // stored locally.
        assertTrue(call("login", "{\"mobile\":\"966500000002\",\"password\":\"secret1\"}", null)
                .contains("\"status\":true"));
    }

    @Test
    public void forgottenPasswordIsResetAfterTheCodeAndTheNewOneLogsIn() {
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        // An empty mobile gets the local required-number alert.
        assertEquals(str(R.string.phone_number_required), refusal(forget, R.id.sendBtn));
        mobile(forget, "500000001"); // the country picker formats it as "50 000 0001"
        click(forget, R.id.sendBtn);
        VerificationCodeActivity verify = follow(forget, VerificationCodeActivity.class);
        // isPassword marks the reset path, and userId carries the seeded customer's id, 1.
        assertTrue(verify.getIntent().getBooleanExtra("isPassword", false));
        assertEquals(1, verify.getIntent().getIntExtra("userId", 0));
        type(verify, R.id.pin_entry, sentCode("+966500000001"));
        // On the reset path, a correct code leads to NewPasswordActivity instead of MainActivity.
        NewPasswordActivity newPassword = follow(verify, NewPasswordActivity.class);
        type(newPassword, R.id.newPasswordEdit, "654321");
        click(newPassword, R.id.sendBtn);
        // Saving opens LoginActivity, where the new password must then log in.
        logInThrough(follow(newPassword, LoginActivity.class), "654321");
    }

    @Test
    public void editProfileUpdatesEachFieldAndTheStoredUser() throws Exception {
        // The token is kept so the profile can be read straight from the backend after each edit.
        String token = logIn().items.token;
        // Each row gives the field key, the value the screen shows first, and the new value. The
        // mobile shows without its 966 prefix but is stored exactly as typed. The email mixes
        // case, digits and a hyphen and is compared exactly, so it must be stored unchanged.
        String[][] edits = {{"name", "Test Customer", "Renamed Customer"},
                {"email", "customer@example.com", "Renamed@Mail.example-2.com"}, {"mobile", "500000001", "966500000009"}};
        for (String[] edit : edits) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditInfoProfileActivity.class);
            EditInfoProfileActivity screen = start(EditInfoProfileActivity.class, intent.putExtra("key", edit[0]));
            TextView field = screen.findViewById(R.id.fieldEdit);
            assertEquals(edit[1], field.getText().toString());
            // Masking with TYPE_MASK_CLASS keeps only the class bits, so mobile must be a number
            // field and the others text fields, whatever variation flags they carry.
            assertEquals(edit[0].equals("mobile") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT,
                    field.getInputType() & InputType.TYPE_MASK_CLASS);
            type(screen, R.id.fieldEdit, edit[2]);
            click(screen, R.id.saveBtn);
            // The screen finishes once the save is done; after that, both the stored user and the
            // backend profile must show the new value.
            waitFor(screen::isFinishing);
            User user = UserAuth.getInstance().getUser();
            assertEquals(edit[2], edit[0].equals("name") ? user.name : edit[0].equals("email") ? user.email : user.mobile);
            assertTrue(call("profile", null, token).contains(edit[2]));
        }
    }

    @Test
    public void changePasswordSendsTheNewPassword() throws Exception {
        logIn();
        ModifyPasswordActivity screen = start(ModifyPasswordActivity.class);
        type(screen, R.id.oldPssEdit, "123456");
        type(screen, R.id.newPssEdit, "654321");
        type(screen, R.id.restPssEdit, "654321");
        click(screen, R.id.editBtn);
        waitFor(screen::isFinishing);
        // Success is proven by the backend accepting the new password at login.
        assertTrue(call("login", "{\"mobile\":\"966500000001\",\"password\":\"654321\"}", null)
                .contains("\"status\":true"));
    }

    @Test
    public void arabicIsStoredAppliedAndTheAppRestartsInArabic() {
        saveAddress();
        MainActivity main = start(MainActivity.class);
        menu(main, R.id.languageItem);
        ShadowDialog.getLatestDialog().findViewById(R.id.arabicRa).performClick();
        // Choosing Arabic restarts the app through SplashActivity and finishes MainActivity, with
        // ar stored by LocaleUtils and set on the resources.
        Intent restart = nextScreen(main);
        assertEquals(SplashActivity.class.getName(), screen(restart));
        assertTrue(main.isFinishing());
        assertEquals("ar", LocaleUtils.getLanguage(main));
        assertEquals("ar", main.getResources().getConfiguration().locale.getLanguage());
        // Starting the splash from the restart intent checks that the choice survives a fresh
        // start, down to the first tab's Arabic title.
        SplashActivity splash = start(SplashActivity.class, restart);
        // Moves the fake clock past the splash's delay, since idle alone runs only tasks that are
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MainActivity arabic = follow(splash, MainActivity.class);
        TabLayout tabs = arabic.findViewById(R.id.tabLayout);
        assertEquals("الرئيسية", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void mainRefreshesTheUserLogsOutAndOffersLogin() throws Exception {
        // The stored user gets a stale name so that the refresh on MainActivity's start can be
        // seen.
        LoginModel login = logIn();
        User stale = login.items;
        stale.name = "Stale Name";
        UserAuth.getInstance().setUser(stale);
        saveAddress();
        MainActivity main = start(MainActivity.class);
        // MainActivity reloads the profile and stores it, replacing the stale name.
        waitFor(() -> "Test Customer".equals(UserAuth.getInstance().getUser().name));
        menu(main, R.id.logoutItem);
        waitFor(() -> UserAuth.getInstance().getUser() == null);
        // Logout also ends the token on the backend, which now answers Unauthenticated for it.
        assertTrue(call("profile", null, login.items.token).contains("Unauthenticated"));
        // After logout MainActivity starts itself again, and in that fresh screen the menu offers
        // login.
        MainActivity again = follow(main, MainActivity.class);
        menu(again, R.id.loginItem);
        assertEquals(LoginActivity.class.getName(), screen(nextScreen(again)));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void loginChecksMobileThenPasswordThenAsksTheServer() {
        LoginActivity login = start(LoginActivity.class);
        // The checks stop at the first failure, in this order: mobile present, mobile valid for
        // the picker's country, password present, then the backend.
        assertEquals(str(R.string.phone_number_required), refusal(login, R.id.loginBtn));
        mobile(login, "12345");
        assertEquals(str(R.string.phone_number_valid), refusal(login, R.id.loginBtn));
        mobile(login, "500000001");
        assertEquals(str(R.string.enter_password), refusal(login, R.id.loginBtn));
        type(login, R.id.passwordEdit, "wrong");
        // The backend's refusal text is shown in the alert as it arrives, and no user is stored.
        assertEquals("Wrong mobile or password", refusal(login, R.id.loginBtn));
        assertNull(UserAuth.getInstance().getUser());
    }

    @Test
    public void registerChecksNameEmailMobileThenPassword() {
        RegisterActivity register = start(RegisterActivity.class);
        assertEquals(str(R.string.enter_name), refusal(register, R.id.registerBtn));
        type(register, R.id.nameEdit, "New Customer");
        type(register, R.id.emailEdit, "new@example");
        // new@example has no dot in its domain, which validEmail refuses.
        assertEquals(str(R.string.invalid_email_address), refusal(register, R.id.registerBtn));
        // An empty email passes, so the email is optional and the next check is the mobile.
        type(register, R.id.emailEdit, "");
        assertEquals(str(R.string.phone_number_required), refusal(register, R.id.registerBtn));
        mobile(register, "12345");
        assertEquals(str(R.string.phone_number_valid), refusal(register, R.id.registerBtn));
        mobile(register, "500000002");
        assertEquals(str(R.string.enter_password), refusal(register, R.id.registerBtn));
        type(register, R.id.passwordEdit, "secret1");
        click(register, R.id.registerBtn); // the field is formatted since the first tap
        follow(register, VerificationCodeActivity.class);
        sentCode("+966500000002");
    }

    @Test
    public void registerRefusesTakenMobileAndWrongCode() {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.nameEdit, "New Customer");
        mobile(register, "500000001");
        type(register, R.id.passwordEdit, "secret1");
        click(register, R.id.registerBtn);
        // A mobile already held by the seeded customer is refused with a toast, not an alert, and
        // no screen is started.
        waitFor(() -> "The mobile or email is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(register).getNextStartedActivity());

        // The verify screen is then started directly, with the extras RegisterActivity would send,
        // for a number not yet registered.
        Intent intent = new Intent(register, VerificationCodeActivity.class).putExtra("name", "New Customer")
                .putExtra("email", "").putExtra("password", "secret1").putExtra("isPassword", false)
                .putExtra("mobile", "966500000002");
        VerificationCodeActivity verify = start(VerificationCodeActivity.class, intent);
        type(verify, R.id.pin_entry, "123");
        assertEquals(str(R.string.enter_code_error), refusal(verify, R.id.checkBtn));
        // The refused registration never reached this number, so the code awaited here is the one
        // sent after the verify screen started.
        char[] wrong = sentCode("+966500000002").toCharArray();
        // Raises the first digit by one modulo 10, e.g. 4 becomes 5 and 9 becomes 0, so the entry
        // differs from the sent code in exactly one place.
        wrong[0] = (char) ('0' + (wrong[0] - '0' + 1) % 10);
        type(verify, R.id.pin_entry, new String(wrong));
        assertEquals("Invalid code", refusal(verify, R.id.checkBtn));
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertNull(UserAuth.getInstance().getUser());
    }

    @Test
    public void validEmailWantsDomainWithDot() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        // validEmail is private, so it is reached through reflection on a started screen.
        Method valid = RegisterActivity.class.getDeclaredMethod("validEmail", String.class);
        valid.setAccessible(true);
        // Accepted: dots, underscores, digits and hyphens in the local part, capitals in the
        // domain, and hyphenated subdomains.
        for (String good : new String[]{"First.Last_1-x@mail.com", "user@Mail.com", "user@mail.sub-domain2.com"}) {
            assertTrue(good, (boolean) valid.invoke(register, good));
        }
        // Refused: empty, no dot after the @, nothing after the last dot, a space, and no @ at
        // all.
        for (String bad : new String[]{"", "user@mail", "user@mail.", "user name@mail.com", "mail.com"}) {
            assertFalse(bad, (boolean) valid.invoke(register, bad));
        }
    }

    @Test
    public void editProfileChecksTheEditedField() throws Exception {
        logIn();
        // Each case gives the field key, the typed value and the expected alert: an empty name, an
        // empty mobile, and an email whose domain has no dot.
        String[][] cases = {{"name", "", str(R.string.enter_name)}, {"mobile", "", str(R.string.phone_number_required)},
                {"email", "customer@mail", str(R.string.invalid_email_address)}};
        for (String[] c : cases) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditInfoProfileActivity.class);
            EditInfoProfileActivity screen = start(EditInfoProfileActivity.class, intent.putExtra("key", c[0]));
            type(screen, R.id.fieldEdit, c[1]);
            assertEquals(c[2], refusal(screen, R.id.saveBtn));
            assertFalse(screen.isFinishing());
        }
        assertEquals("Test Customer", UserAuth.getInstance().getUser().name);
    }

    @Test
    public void changePasswordChecksFieldsInOrderAndTheServerRefuses() throws Exception {
        logIn();
        ModifyPasswordActivity screen = start(ModifyPasswordActivity.class);
        // The local checks come in field order: old, new, then the repeated password.
        assertEquals(str(R.string.enter_old_password), refusal(screen, R.id.editBtn));
        type(screen, R.id.oldPssEdit, "000000");
        assertEquals(str(R.string.enter_new_password), refusal(screen, R.id.editBtn));
        type(screen, R.id.newPssEdit, "654321");
        assertEquals(str(R.string.enter_rest_password), refusal(screen, R.id.editBtn));
        type(screen, R.id.restPssEdit, "654321");
        // With all three fields filled, the request is sent, and a wrong old password is refused
        // in the backend's words.
        assertEquals("The old password is incorrect", refusal(screen, R.id.editBtn));
        type(screen, R.id.oldPssEdit, "123456");
        type(screen, R.id.restPssEdit, "654320");
        // A correct old password with a confirmation that differs gets the mismatch text, and the
        // screen stays open.
        assertEquals("The password confirmation does not match", refusal(screen, R.id.editBtn));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void apiConfigPassesBodyOnStatusFalseMessageOnHttpErrorAndNullWithoutConnection() throws Exception {
        List<Object[]> got = new ArrayList<>();
        // The callback gets the result, a tag and a success flag. A login the backend refuses with
        // status false arrives as the parsed LoginModel under the loginApi tag, flagged
        // unsuccessful.
        new ApiConfig(null, false, (result, tag, success) -> got.add(new Object[]{result, tag, success}))
                .loginApi("wrong", "966500000001", "", "", "", null);
        waitFor(() -> got.size() == 1);
        assertEquals("Wrong mobile or password", ((LoginModel) got.get(0)[0]).message);
        assertEquals("loginApi", got.get(0)[1]);
        assertEquals(false, got.get(0)[2]);

        // no stored user: the stand-in answers HTTP 401
        new ApiConfig(null, false, (result, tag, success) -> got.add(new Object[]{result, tag, success})).getProfileApi();
        waitFor(() -> got.size() == 2);
        // On an HTTP error, the result is the error's message string and the tag is "message"
        // rather than the call's name.
        assertEquals("Unauthorized", got.get(1)[0]);
        assertEquals("message", got.get(1)[1]);
        assertEquals(false, got.get(1)[2]);

        // each call reports under its own tag
        new ApiConfig(null, false, (result, tag, success) -> got.add(new Object[]{result, tag, success})).getSettingsApi();
        waitFor(() -> got.size() == 3);
        // Removing this entry keeps index 2 free for the connection failure below.
        assertEquals("getSettingsApi", got.remove(2)[1]);

        int closedPort;
        // Port 0 asks the system for a free port; closing the socket leaves nothing listening
        // there, so the next call cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // AppTest's @Before sets BASE_URL again for each test, so this change does not carry over.
        ApiClient.BASE_URL = "http://localhost:" + closedPort + "/api/";
        new ApiConfig(null, false, (result, tag, success) -> got.add(new Object[]{result, tag, success})).getProfileApi();
        waitFor(() -> got.size() == 3);
        // A failed connection gives a null result under the tag "fail".
        assertNull(got.get(2)[0]);
        assertEquals("fail", got.get(2)[1]);
        assertEquals(false, got.get(2)[2]);
    }
}
