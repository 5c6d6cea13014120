package com.ixrelia.cusmo3edat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrelia.cusmo3edat.Api.ApiClient;
import com.ixrelia.cusmo3edat.Classes.MyAddress;
import com.ixrelia.cusmo3edat.Classes.UserAuth;
import com.ixrelia.cusmo3edat.DataBase.DBHelper;
import com.ixrelia.cusmo3edat.Model.Login.LoginModel;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.function.BooleanSupplier;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each test runs the app against a fresh backend stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start(0);
        ApiClient.BASE_URL = backend.baseUrl();
        try {
            // the manifest's PicassoProvider is not run by Robolectric
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
            // kept from an earlier test of this run
        }
        DBHelper.deleteAllFromTable();
    }

    @After
    public void stopBackend() {
        backend.shutdown();
    }

    /** Runs the main looper, where the backend's answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Waits for the activity to start another screen, and returns that intent. */
    protected static Intent nextScreen(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the screen that the activity started, with the intent it sent. */
    protected static <T extends Activity> T follow(Activity activity, Class<T> screen) {
        Intent intent = nextScreen(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** The message of the dialog shown last (GlobalData.alertDialog), waiting for it. */
    protected static String alert() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Saves an address, as SelectLocationActivity does before MainActivity can open. */
    protected static void saveAddress() {
        MyAddress address = new MyAddress();
        address.lat = "24.7";
        address.lng = "46.6";
        UserAuth.getInstance().setMyAddress(address);
    }

    /** Picks an item of MainActivity's menu (menuImg). */
    protected static void menu(Activity main, int item) {
        click(main, R.id.menuImg);
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Under native graphics: the row spans its list, and each text in it reads whole on one line. */
    protected static void assertRowWhole(View row) {
        assertEquals(((View) row.getParent()).getWidth(), row.getWidth());
        assertOneLine(row);
    }

    /** Under native graphics: each text shown in the view reads whole on one line. */
    protected static void assertOneLine(View view) {
        if (view instanceof TextView && view.isShown()) {
            assertEquals(((TextView) view).getText() + " wraps", 1, ((TextView) view).getLineCount());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertOneLine(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("not clickable: " + activity.getResources().getResourceEntryName(id), view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the TextView with this id in the view, e.g. a row of a list. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Calls the backend stand-in directly, as a vendor or as the seeded user. */
    protected String call(String path, String json, String token) throws Exception {
        Request.Builder request = new Request.Builder().url(backend.baseUrl() + path);
        if (json != null) {
            request.post(RequestBody.create(json, MediaType.get("application/json")));
        }
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /** Logs the seeded customer in and stores the user, as LoginActivity does on success. */
    protected LoginModel logIn() throws Exception {
        LoginModel login = new Gson().fromJson(
                call("login", "{\"mobile\":\"966500000001\",\"password\":\"123456\"}", null), LoginModel.class);
        UserAuth.getInstance().setUser(login.items);
        return login;
    }
}
