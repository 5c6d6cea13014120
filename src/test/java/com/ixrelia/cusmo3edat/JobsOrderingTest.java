/*
 * Drives the ordering screens under Robolectric, from an equipment's details through the request
 * and add-equipment lists to the order confirmation, and checks the DBHelper table those screens
 * share. Each test logs in or stays a guest, then opens a screen with the extras the app itself
 * sends. It fills the screen through the real date, time, place and photo pickers and then reads
 * the next started intent or the orders the server stored. The pick helpers run in the order the
 * screens validate their fields. pickPlace and backTo hand a started screen's result back to the
 * screen that started it.
 */
package com.ixrelia.cusmo3edat;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrelia.cusmo3edat.Activity.AddNewEquipmentActivity;
import com.ixrelia.cusmo3edat.Activity.ConfirmOrderActivity;
import com.ixrelia.cusmo3edat.Activity.EquipmentDetailsActivity;
import com.ixrelia.cusmo3edat.Activity.LoginActivity;
import com.ixrelia.cusmo3edat.Activity.RequestEquipmentActivity;
import com.ixrelia.cusmo3edat.Api.ApiClient;
import com.ixrelia.cusmo3edat.Classes.Constants;
import com.ixrelia.cusmo3edat.DataBase.DBHelper;
import com.sucho.placepicker.PlacePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8-11 (equipment details, request and add equipment, confirm order), their checks, DBHelper. */
public class JobsOrderingTest extends AppTest {
    /**
     * One year ahead of the current one, so the picked day lies after today and after any minimum
     * a picker takes from the current time. DATE is the text the screens are expected to send for
     * that pick: the year followed by -03-05, matching pickDate's MARCH and 5.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;
    private static final String DATE = YEAR + "-03-05";

    @Before
    public void pickAddress() {
        saveAddress(); // picked at the app's start
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void equipmentDetailsOpensConfirmOrderAndRequestScreen() throws Exception {
        // Requesting needs a logged-in user; without it the same taps lead to the login screen, as
        // the guest test shows.
        logIn();
        EquipmentDetailsActivity details = openDetails();
        RecyclerView days = details.findViewById(R.id.workDaysRV);
        // Work days arrive with the details answer, so the first row exists only after that
        // answer; assertRowWhole then looks at it at the narrow size the qualifiers set.
        waitFor(() -> days.getChildCount() > 0);
        assertRowWhole(days.getChildAt(0));
        // Fields are filled in the order the screen checks them: quantity, date, time, then place.
        // pickPlace must follow the location tap because it reads the intent that tap started.
        type(details, R.id.quantityEdit, "2");
        pickDate(details);
        pickTime(details);
        click(details, R.id.fromLocationLy);
        pickPlace(details);
        click(details, R.id.requestNowBtn);
        // The extras mirror the picks: 14 and 5 from pickTime arrive as 14:5 with no zero padding,
        // and quantity stays the typed text while type is an int.
        Intent confirm = nextScreen(details);
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(2, confirm.getIntExtra("type", 0));
        assertEquals(DATE, confirm.getStringExtra("dateSt"));
        assertEquals("14:5", confirm.getStringExtra("time_deliver"));
        assertEquals("King Fahd Road", confirm.getStringExtra("address"));
        assertEquals(24.7, confirm.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals("2", confirm.getStringExtra("quantity"));
        // After the request tap, workType reads 2, the same as the row fixedOrder stores for tool
        // 1.
        assertEquals(2, DBHelper.workType());

        // The table is emptied first so the next check proves that the request-equipment tap
        // stores tool 1 itself, rather than finding the row left by the request tap.
        DBHelper.deleteAllFromTable();
        click(details, R.id.equipmentReqTxt);
        assertEquals(RequestEquipmentActivity.class.getName(), nextScreen(details).getComponent().getClassName());
        assertTrue(DBHelper.checkEquipment(1));
    }

    @Test
    public void equipmentDetailsSendsGuestToLogin() {
        // No logIn here, so the screen runs as a guest.
        EquipmentDetailsActivity details = openDetails();
        click(details, R.id.requestNowBtn);
        assertEquals(LoginActivity.class.getName(), nextScreen(details).getComponent().getClassName());
        click(details, R.id.equipmentReqTxt);
        assertEquals(LoginActivity.class.getName(), nextScreen(details).getComponent().getClassName());
        // A guest's taps store nothing in the local table.
        assertTrue(DBHelper.getAllEquipment().isEmpty());
    }

    @Test
    public void equipmentDetailsShowToolWithoutVendor() throws Exception {
        // A MockWebServer answers the details call with one queued body whose item has a price and
        // unit but no vendor fields.
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"status\":true,\"code\":200,\"message\":\"\",\"items\":"
                    + "{\"id\":1,\"category_name\":\"Mini Excavator\",\"price\":\"250\",\"unit_name\":\"day\"}}"));
            // Pointing BASE_URL at the server before openDetails makes the screen's details
            // request reach the queued answer.
            ApiClient.BASE_URL = server.url("/api/").toString();
            EquipmentDetailsActivity details = openDetails();
            assertEquals("250 " + Constants.Currency + " / day", text(details, R.id.priceTxt));
            // With no vendor in the answer, the work-days block is hidden rather than shown empty.
            assertEquals(View.GONE, details.findViewById(R.id.workDaysLy).getVisibility());
        }
    }

    @Test
    public void equipmentDetailsChecksQuantityDateTimePlaceInOrder() throws Exception {
        logIn();
        EquipmentDetailsActivity details = openDetails();
        // Each tap with a field still missing shows that field's alert. Filling one field at a
        // time proves the checks run quantity, date, time, place in that order.
        click(details, R.id.requestNowBtn);
        assertEquals(details.getString(R.string.enter_quantity), alert());
        type(details, R.id.quantityEdit, "1");
        click(details, R.id.requestNowBtn);
        assertEquals(details.getString(R.string.enter_the_working_date), alert());
        pickDate(details);
        click(details, R.id.requestNowBtn);
        assertEquals(details.getString(R.string.select_time), alert());
        pickTime(details);
        click(details, R.id.requestNowBtn);
        assertEquals(details.getString(R.string.select_from_location), alert());
        // None of the refused taps starts a screen.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void requestEquipmentOpensConfirmOrder() throws Exception {
        logIn();
        // openTenderRequest stores a category first, so the request screen's list is not empty and
        // its equipment check passes.
        RequestEquipmentActivity request = openTenderRequest();
        pickDate(request);
        click(request, R.id.fromLocationLy);
        pickPlace(request);
        pickPhoto(request);
        click(request, R.id.requestBtn);
        Intent confirm = nextScreen(request);
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(DATE, confirm.getStringExtra("dateSt"));
        assertEquals("King Fahd Road", confirm.getStringExtra("address"));
        assertEquals(46.6, confirm.getDoubleExtra("longitude", 0), 1e-9);
        // The one picked photo arrives as one Uri in workImg.
        assertEquals(1, confirm.getParcelableArrayListExtra("workImg").size());
    }

    @Test
    public void requestEquipmentChecksDatePlacePhotosEquipmentInOrder() throws Exception {
        logIn();
        RequestEquipmentActivity request = openTenderRequest();
        click(request, R.id.requestBtn);
        assertEquals(request.getString(R.string.enter_the_working_date), alert());
        pickDate(request);
        click(request, R.id.dateWorkLy); // an earlier day than the one picked can still be chosen
        DatePickerDialog again = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The reopened picker's minimum stays at or before now instead of moving up to the day
        // already picked.
        assertTrue(again.getDatePicker().getMinDate() <= System.currentTimeMillis());
        // Dismissed without confirming, so the earlier pick stays in place; the next tap moves on
        // to the place alert.
        again.dismiss();
        click(request, R.id.requestBtn);
        assertEquals(request.getString(R.string.select_from_location), alert());
        click(request, R.id.fromLocationLy);
        pickPlace(request);
        click(request, R.id.requestBtn);
        // Photos are checked after the place and before the equipment list.
        assertEquals(request.getString(R.string.choose_work_location_images), alert());
        pickPhoto(request);
        // the only stored category is taken off with the list's cancel icon, tapped twice
        View cancel = row(request, "Backhoe Loader", 0).findViewById(R.id.cancelImg);
        cancel.performClick();
        cancel.performClick();
        click(request, R.id.requestBtn);
        // With the list emptied, the last check fires, so the equipment list is checked after
        // date, place and photos.
        assertEquals(request.getString(R.string.add_new_equipment), alert());
        assertNull(shadowOf(request).getNextStartedActivity());
    }

    @Test
    public void addEquipmentTogglesRowAndRequestScreenReloads() throws Exception {
        logIn();
        DBHelper.addEquipment(1, 111, 1, 0, 2, "none", "Mini Excavator"); // as the details screen stores tool 1
        // start with no extras opens the request screen over the one stored row.
        RequestEquipmentActivity request = start(RequestEquipmentActivity.class);
        AddNewEquipmentActivity add = openAddEquipment(request);
        row(add, "Mini Excavator", 1).performClick(); // tool 2 of the same category
        // The first tap stores tool 2, the second deletes it and the third stores it again, so the
        // request screen later reloads tool 1 and tool 2.
        assertTrue(DBHelper.checkEquipment(2));
        row(add, "Mini Excavator", 1).performClick();
        assertFalse(DBHelper.checkEquipment(2));
        row(add, "Mini Excavator", 1).performClick();
        // Only the result handed back through backTo makes the request screen reload; its list
        // then counts both stored rows.
        backTo(request, add);
        RecyclerView list = request.findViewById(R.id.equipmentRV);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void confirmOrderSendsPhotosAndOpensOrders() throws Exception {
        // The token is kept to read this user's orders and wallet from the server afterwards.
        String token = logIn().items.token;
        ArrayList<Uri> photos = new ArrayList<>();
        photos.add(Uri.fromFile(photo()));
        // fixedOrder also stores tool 1 in the local table, as the details screen does before
        // opening this one.
        ConfirmOrderActivity confirm = start(ConfirmOrderActivity.class, fixedOrder("1", photos));
        assertEquals(DATE, text(confirm, R.id.dateWorkTxt));
        assertTrue(((RadioButton) confirm.findViewById(R.id.cashRB)).isChecked()); // cash by default
        click(confirm, R.id.confirmBtn);
        Intent main = nextScreen(confirm);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isOrder", false));
        // A sent order clears the local table.
        assertTrue(DBHelper.getAllEquipment().isEmpty());
        JsonObject order = orders(token).get(0).getAsJsonObject();
        // Cash is stored on the server as payment method 3, and the one photo as one image.
        assertEquals("3", order.get("payment_method").getAsString());
        assertEquals(1, order.getAsJsonArray("images").size());
    }

    @Test
    public void confirmOrderRefusesVisaAndTakesWalletWithinBalance() throws Exception {
        String token = logIn().items.token;
        ConfirmOrderActivity tooMuch = start(ConfirmOrderActivity.class, fixedOrder("4", null)); // 4 x 250 + 50
        choose(tooMuch, R.id.walletRB);
        // The dialog shown before the tap is kept, so newAlert waits for the refusal and not for
        // an earlier or progress dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        click(tooMuch, R.id.confirmBtn);
        assertEquals("Your wallet balance is not enough", newAlert(before));
        // A refused payment keeps the stored tool row.
        assertEquals(1, DBHelper.getAllEquipment().size());

        // The table is emptied so that fixedOrder can store tool 1 again as the only row.
        DBHelper.deleteAllFromTable();
        ConfirmOrderActivity confirm = start(ConfirmOrderActivity.class, fixedOrder("1", null));
        choose(confirm, R.id.visaRB);
        click(confirm, R.id.confirmBtn);
        // Visa shows the app's Arabic message and starts nothing, so wallet can still be chosen on
        // the same screen.
        assertEquals("قيد التجهيز طريقة الدفع المختارة اختر طريقة اخرى", alert());
        choose(confirm, R.id.walletRB);
        click(confirm, R.id.confirmBtn);
        assertEquals(MainActivity.class.getName(), nextScreen(confirm).getComponent().getClassName());
        // Wallet is stored as payment method 1.
        assertEquals("1", orders(token).get(0).getAsJsonObject().get("payment_method").getAsString());
        JsonObject wallet = JsonParser.parseString(call("transactions/payments", null, token))
                .getAsJsonObject().getAsJsonObject("items");
        assertEquals(700, wallet.get("total").getAsDouble(), 1e-9);
    }

    @Test
    public void dbHelperStoresUpdatesDeletesAndGivesWorkType() {
        // An empty table gives workType 0.
        assertEquals(0, DBHelper.workType());
        DBHelper.addEquipment(122, 122, 0, 1, 1, "none", "Backhoe Loader");
        DBHelper.addEquipment(1, 111, 1, 0, 2, "none", "Mini Excavator");
        assertTrue(DBHelper.checkEquipment(1));
        assertEquals(2, DBHelper.getAllEquipment().size());
        assertEquals(1, DBHelper.workType()); // the first row's isFixed
        // The row keyed 122 is rewritten with the fifth value 2 and a new name, so workType, read
        // from the first row, becomes 2.
        DBHelper.updateEquipment(122, 122, 0, 1, 2, "none", "Renamed");
        // An update for an id with no row adds nothing, so the count stays 2.
        DBHelper.updateEquipment(9, 9, 0, 1, 1, "none", "Missing");
        assertEquals(2, DBHelper.getAllEquipment().size());
        assertEquals("Renamed", DBHelper.getAllEquipment().get(0).getName());
        assertEquals(2, DBHelper.workType());
        // Deleting 122 leaves only tool 1's row.
        DBHelper.deleteEquipment(122);
        assertFalse(DBHelper.checkEquipment(122));
        assertEquals(1, DBHelper.getAllEquipment().size());
        DBHelper.deleteAllFromTable();
        assertTrue(DBHelper.getAllEquipment().isEmpty());
        // Once the table is empty, workType is back to 0.
        assertEquals(0, DBHelper.workType());
    }

    /** Opens tool 1's details as ToolsAdapter does, waiting for them to load. */
    private static EquipmentDetailsActivity openDetails() {
        // toolId is the extra the details screen loads its tool by.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EquipmentDetailsActivity.class).putExtra("toolId", 1);
        EquipmentDetailsActivity details = start(EquipmentDetailsActivity.class, intent);
        TextView name = details.findViewById(R.id.equipmentNameTxt);
        // The name appears only after the details call answers, so callers get a screen with its
        // data loaded.
        waitFor(() -> "Mini Excavator".equals(name.getText().toString()));
        return details;
    }

    /** Stores a tender category and opens the request screen, as CatThreeAdapter does. */
    private static RequestEquipmentActivity openTenderRequest() {
        // Unlike tool 1's row, this one has 0 as its third value and 1 as its fourth and fifth, so
        // workType reads 1 while it is the first row.
        DBHelper.addEquipment(122, 122, 0, 1, 1, "none", "Backhoe Loader");
        return start(RequestEquipmentActivity.class);
    }

    /** The extras EquipmentDetailsActivity sends for tool 1, with the row it stores. */
    private static Intent fixedOrder(String quantity, ArrayList<Uri> photos) {
        // The row is stored before the intent is built, so the confirm screen starts with tool 1
        // in the table it clears on success.
        DBHelper.addEquipment(1, 111, 1, 0, 2, "none", "Mini Excavator");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("type", 2).putExtra("hour", "").putExtra("day", "1").putExtra("details", "")
                .putExtra("dateSt", DATE).putExtra("address", "King Fahd Road").putExtra("latitude", 24.7)
                .putExtra("longitude", 46.6).putExtra("property_ids", "").putExtra("quantity", quantity)
                .putExtra("optional_mobile", "").putExtra("time_deliver", "14:5").putExtra("isFuel", "1");
        // With null photos, workImg is left out; the cash and wallet tests confirm orders without
        // it.
        return photos == null ? intent : intent.putParcelableArrayListExtra("workImg", photos);
    }

    private JsonArray orders(String token) throws Exception {
        // Reads the requests with status 1 for the token's user and returns the items array.
        return JsonParser.parseString(call("requests?status=1", null, token)).getAsJsonObject().getAsJsonArray("items");
    }

    private static void pickDate(Activity activity) {
        click(activity, R.id.dateWorkLy);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate and then the positive button deliver the pick through the screen's own
        // listener, as a user's tap would; idling the main looper runs what that listener posts.
        dialog.updateDate(YEAR, Calendar.MARCH, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(Activity activity) {
        click(activity, R.id.timeWorkLy);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 14 and 5 become the 14:5 that the confirm intent carries.
        dialog.updateTime(14, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the place picker the caller opened and hands its result back. */
    private static void pickPlace(Activity caller) {
        Intent opened = nextScreen(caller); // started for a result
        // The picker is built from the very intent the caller started, so its result can be
        // matched back to that request.
        PlacePickerActivity picker = Robolectric.buildActivity(PlacePickerActivity.class, opened).setup().get();
        type(picker, PlacePickerActivity.NAME_ID, "Site");
        type(picker, PlacePickerActivity.ADDRESS_ID, "King Fahd Road");
        type(picker, PlacePickerActivity.LATITUDE_ID, "24.7");
        type(picker, PlacePickerActivity.LONGITUDE_ID, "46.6");
        picker.findViewById(PlacePickerActivity.OK_ID).performClick();
        // receiveResult is given the intent the caller started and delivers the picker's result
        // code and data to the caller.
        shadowOf(caller).receiveResult(opened, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the one picture in the Pictures folder through the photo picker. */
    private static void pickPhoto(Activity activity) throws Exception {
        // The picture is written before the sheet opens, so the sheet's list has an entry at
        // position 0.
        photo();
        // Granted up front so that no permission request stands between the tap and the sheet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(activity, R.id.imgWorkLy);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // find walks the sheet's view tree depth first; checking position 0 chooses the picture,
        // and the first Button found confirms it.
        find(sheet, ListView.class).setItemChecked(0, true);
        find(sheet, Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File photo() throws Exception {
        // mkdirs creates the public Pictures folder if it is absent and is ignored otherwise. The
        // same file name is rewritten on each call, so the folder keeps one picture.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File png = new File(dir, "site.png");
        Files.write(png.toPath(), Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk"
                + "+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT));
        return png;
    }

    /**
     * Depth-first search in child order: returns the view itself if it has the type, otherwise the
     * first match among its descendants, otherwise null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static AddNewEquipmentActivity openAddEquipment(RequestEquipmentActivity request) {
        click(request, R.id.addNewEquipmentLy);
        // peek leaves the started intent queued, so follow and later backTo can still take it; 33
        // is the request code the screen starts with.
        assertEquals(33, shadowOf(request).peekNextStartedActivityForResult().requestCode);
        AddNewEquipmentActivity add = follow(request, AddNewEquipmentActivity.class);
        RecyclerView list = add.findViewById(R.id.equipmentRV);
        // Both a missing adapter and an empty one are waited out before the list is used.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return add;
    }

    /** Presses back on the add-equipment screen and hands its result to the request screen. */
    private static void backTo(RequestEquipmentActivity request, AddNewEquipmentActivity add) {
        // Taken before back is pressed, because receiveResult must be given the intent the request
        // screen started.
        ShadowActivity.IntentForResult opened = shadowOf(request).getNextStartedActivityForResult();
        add.onBackPressed();
        assertTrue(add.isFinishing());
        // Back finishes the add screen with RESULT_OK, the result the request screen receives
        // next.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(request).receiveResult(opened.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The n-th laid-out row of the screen's list that shows this name. */
    private static View row(Activity activity, String name, int n) {
        RecyclerView list = activity.findViewById(R.id.equipmentRV);
        // Measuring with an unspecified height lets the list lay out every row, so rows beyond a
        // screen's height are found too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.nameTxt);
            // n counts down over matching rows: for n 1, the first match turns it to 0 and the
            // second match is returned.
            if (name.equals(text.getText().toString()) && n-- == 0) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private static void choose(Activity activity, int radioButton) {
        activity.findViewById(radioButton).performClick();
    }

    /** Waits for a message dialog other than the given one, and gives its text. */
    private static String newAlert(Dialog before) {
        // A ProgressDialog shown while a request runs is skipped, so the text read is the message
        // that follows it.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return alert();
    }
}
