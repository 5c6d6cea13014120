/*
 * Drives the order screens under Robolectric. Orders are created over HTTP as the logged-in user
 * and moved along by vendor calls sent without a token, then opened with the same extras the app
 * passes. Tests read what each screen shows and the intent it starts, and confirm the outcome by
 * fetching the order again through order(). Screens that finish an order action reopen
 * MainActivity with isOrder, which assertOrdersReopened checks. The last tests build adapters
 * directly and go through the reason and message checks of the complaint and support screens.
 */
package com.ixrelia.cusmo3edat;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrelia.cusmo3edat.Activity.ComplaintActivity;
import com.ixrelia.cusmo3edat.Activity.OfferDetailsActivity;
import com.ixrelia.cusmo3edat.Activity.OrderDetailsActivity;
import com.ixrelia.cusmo3edat.Activity.OrderDetailsWaitingActivity;
import com.ixrelia.cusmo3edat.Activity.TechnicalSupportActivity;
import com.ixrelia.cusmo3edat.Adapter.AddEqOrderAdapter;
import com.ixrelia.cusmo3edat.Adapter.MyOrderAdapter;
import com.ixrelia.cusmo3edat.Adapter.PropertiesAdapter;
import com.ixrelia.cusmo3edat.Adapter.ToolsAdapter;
import com.ixrelia.cusmo3edat.Adapter.WorkDaysAdapter;
import com.ixrelia.cusmo3edat.Chat.ChatRoomActivity;
import com.ixrelia.cusmo3edat.Classes.Constants;
import com.ixrelia.cusmo3edat.Classes.UserAuth;
import com.ixrelia.cusmo3edat.Model.Order.MyOffer;
import com.ixrelia.cusmo3edat.Model.Order.Order;
import com.ixrelia.cusmo3edat.Model.Order.OrderDetails;
import com.ixrelia.cusmo3edat.Model.Settings.SettingModel;
import com.ixrelia.cusmo3edat.Model.Tools.Tools;
import com.ixrelia.cusmo3edat.Model.ToolsDetails.Property;
import com.ixrelia.cusmo3edat.Model.ToolsDetails.VendorWorkDay;
import com.kennyc.bottomsheet.BottomSheet;
import com.willy.ratingbar.ScaleRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15-20: my orders, order details, waiting order, accept offer, complaint, technical support. */
public class JobsOrdersTest extends AppTest {
    /**
     * Set before each test and sent with every request made as the user.
     */
    private String token;

    @Before
    public void logInUser() throws Exception {
        token = logIn().items.token;
        saveAddress();
    }

    /** Job 15: each status tab lists its orders; a tap opens the details with the order. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void myOrdersListEachStatusAndOpenDetails() throws Exception {
        // The fixed order is made underway by the vendor call while the tender stays new, so the
        // two land in different tabs.
        int fixed = addOrder(true, false), tender = addOrder(false, false);
        call("vendor/underway", "{\"request_id\":" + fixed + "}", null);
        MainActivity main = orders();
        assertOneLine(main.findViewById(R.id.statusTabs));
        RecyclerView list = main.findViewById(R.id.orderRV);
        // The first tab lists only the new tender; tab 1 then lists only the underway order.
        waitFor(() -> ids(list).equals(Arrays.asList(tender)));
        ((TabLayout) main.findViewById(R.id.statusTabs)).getTabAt(1).select();
        waitFor(() -> ids(list).equals(Arrays.asList(fixed)));
        Intent details = open(main, list, fixed);
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen gets the whole Order in orderObj.
        assertEquals(fixed, ((Order) details.getSerializableExtra("orderObj")).id);
    }

    /** Job 16: an underway order's photos, prices, VAT, map, chat, complaint icon, then complete. */
    @Test
    public void orderDetailsShowTheOrderAndComplete() throws Exception {
        // Settings are fetched and put into UserAuth before the screen opens; the VAT then shows
        // 15.
        UserAuth.getInstance().setSettings(new Gson().fromJson(call("settings", null, null), SettingModel.class).items);
        // Passing true, true adds a fixed order with one photo, sent as a multipart form.
        int id = addOrder(true, true);
        call("vendor/underway", "{\"request_id\":" + id + "}", null);
        OrderDetailsActivity details = details(id);
        assertEquals("15", text(details, R.id.vatTv));
        assertEquals("250 " + Constants.Currency + " / day", text(details, R.id.priceTxt));
        assertEquals("550 " + Constants.Currency, text(details, R.id.totalPriceTv));
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.imagesRV)).getAdapter().getItemCount());

        GoogleMap map = map(details);
        // The marker's longitude is the lng that addOrder sends.
        assertEquals(46.6753, map.getMarkers().get(0).getPosition().longitude, 1e-6);
        // Each tap on the map-type control switches between hybrid and normal.
        click(details, R.id.mapTypeLy);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        click(details, R.id.mapTypeLy);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        click(details, R.id.chatBtn);
        Intent chat = nextScreen(details);
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(id, ((Order) chat.getSerializableExtra("orderObj")).id);
        click(details, R.id.complaintLy);
        Intent complaint = nextScreen(details);
        assertEquals(ComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals(id, complaint.getIntExtra("orderId", 0));

        click(details, R.id.completBtn);
        assertOrdersReopened(details);
        // Completing an underway order leaves it at status 4.
        assertEquals(4, order(id).status);
    }

    /** Job 16: a completed order is rated with a reason from the bottom sheet; a new one is cancelled. */
    @Test
    public void orderDetailsRateWithReasonAndCancel() throws Exception {
        // done is made underway and then completed by the user so it can be rated; fresh stays new
        // so it can be cancelled.
        int done = addOrder(true, false), fresh = addOrder(true, false);
        call("vendor/underway", "{\"request_id\":" + done + "}", null);
        call("requests/make_completed?request_id=" + done, null, token);
        OrderDetailsActivity details = details(done);
        BottomSheet left = ratingSheet(details);
        ((ScaleRatingBar) left.findViewById(R.id.rate)).setRating(4);
        // The rating set on the dismissed sheet must not carry over.
        left.dismiss();
        BottomSheet sheet = ratingSheet(details); // a new sheet starts unrated
        sheet.findViewById(R.id.sendBtn).performClick();
        // Sending with no rating shows an alert and sends nothing.
        assertEquals(details.getString(R.string.please_rate), alert());
        ShadowDialog.getLatestDialog().dismiss();
        ((ScaleRatingBar) sheet.findViewById(R.id.rate)).setRating(2);
        RecyclerView reasons = sheet.findViewById(R.id.ratingRV);
        // Four reason rows are waited for once a rating below the top is set.
        waitFor(() -> reasons.getChildCount() == 4);
        reasons.getChildAt(0).findViewById(R.id.checkbox).performClick();
        reasons.getChildAt(1).findViewById(R.id.checkbox).performClick();
        // After row 0 and then row 1 are checked, a second of posted updates leaves row 0
        // unchecked, so one reason is held at a time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(((CheckBox) reasons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox)).isChecked());
        // the checked row's holder, taken for other rows while the list scrolls, keeps the choice
        reasons.setItemViewCacheSize(0);
        // The height is held to one row, so each scroll lays out a single row. With no view cache,
        // each holder that scrolls off is rebound to another position, and the choice must follow
        // the reason, not the holder.
        int row = reasons.getChildAt(0).getHeight();
        for (int position : new int[]{1, 2, 3}) {
            reasons.scrollToPosition(position);
            reasons.measure(View.MeasureSpec.makeMeasureSpec(reasons.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(row, View.MeasureSpec.EXACTLY));
            reasons.layout(0, 0, reasons.getWidth(), row);
        }
        sheet.findViewById(R.id.sendBtn).performClick();
        assertOrdersReopened(details);
        JsonObject rated = JsonParser.parseString(call("requests/" + done, null, token))
                .getAsJsonObject().getAsJsonObject("items");
        // The sent rate is 2, and the reason stored is the one checked last.
        assertEquals("2", rated.get("rate").getAsString());
        assertEquals("2", rated.get("rate_reason_id").getAsString());

        OrderDetailsActivity other = details(fresh);
        click(other, R.id.cancelBtn);
        assertOrdersReopened(other);
        // Cancelling a new order leaves it at status 2.
        assertEquals(2, order(fresh).status);
    }

    /** WorkPhotosFragment: the answer to complete arrives after the screen was left. */
    @Test
    public void completeAnsweredAfterLeavingTheScreen() throws Exception {
        int id = addOrder(true, false);
        call("vendor/underway", "{\"request_id\":" + id + "}", null);
        // A controller is used instead of start so the screen can be paused, stopped and destroyed
        // by hand.
        ActivityController<OrderDetailsActivity> details = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderObj", order(id)))
                .setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress;
        synchronized (backend) { // the stand-in answers once the screen is gone
            // The tap sends the complete call and shows a progress dialog that is still up when
            // the screen is destroyed.
            assertTrue(details.get().findViewById(R.id.completBtn).performClick());
            progress = ShadowDialog.getLatestDialog();
            details.pause().stop().destroy();
            assertTrue(progress.isShowing());
        }
        // The late answer must still close the dialog, and the server records status 4.
        waitFor(() -> !progress.isShowing());
        assertEquals(4, order(id).status);
    }

    /** Job 17: a new tender lists the vendor's offer and its site; a tap opens the offer; cancel. */
    @Test
    public void waitingOrderListsOffersAndCancels() throws Exception {
        // A new tender with one vendor offer of 900.
        int id = tenderWithOffer();
        OrderDetailsWaitingActivity waiting = start(OrderDetailsWaitingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailsWaitingActivity.class)
                        .putExtra("orderObj", order(id)));
        waitFor(() -> waiting.findViewById(R.id.offersRV) != null   // tabs built on the details' arrival
                && ((RecyclerView) waiting.findViewById(R.id.offersRV)).getChildCount() == 1);
        RecyclerView offers = waiting.findViewById(R.id.offersRV);
        // The offer row shows the offered price and the vendor's name.
        assertEquals("900 " + Constants.Currency, text(offers.getChildAt(0), R.id.priceTxt));
        assertEquals("Riyadh Rentals", text(offers.getChildAt(0), R.id.tecNameTxt));
        // The site marker sits at the lat that addOrder sends.
        assertEquals(24.7136, map(waiting).getMarkers().get(0).getPosition().latitude, 1e-6);

        offers.getChildAt(0).performClick();
        Intent offer = nextScreen(waiting);
        assertEquals(OfferDetailsActivity.class.getName(), offer.getComponent().getClassName());
        // The offer screen gets a MyOffer whose requestId links back to the order.
        assertEquals(id, ((MyOffer) offer.getSerializableExtra("offerObj")).requestId);

        click(waiting, R.id.cancelBtn);
        assertOrdersReopened(waiting);
        assertEquals(2, order(id).status);
    }

    /** Job 18: the offer is accepted with cash after the confirm dialog; the order is underway. */
    @Test
    public void acceptOfferMakesTheOrderUnderway() throws Exception {
        int id = tenderWithOffer();
        // The offer is taken from the order as the server returns it.
        OfferDetailsActivity offer = start(OfferDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OfferDetailsActivity.class)
                        .putExtra("offerObj", order(id).offers.get(0)));
        waitFor(() -> text(offer, R.id.ownerNameTxt).equals("Riyadh Rentals"));
        assertEquals("Backhoe Loader", text(offer, R.id.equipmentNameTxt));
        ((RadioGroup) offer.findViewById(R.id.paymentRB)).check(R.id.cashRB);
        click(offer, R.id.approveBtn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertOrdersReopened(offer);
        // An accepted offer makes the order underway, status 3.
        assertEquals(3, order(id).status);
        assertTrue(call("profile", null, token).contains("\"balance\":\"1000\"")); // cash: wallet untouched
        assertEquals("900 " + Constants.Currency + " / day", text(details(id), R.id.priceTxt)); // the request's unit
    }

    /** Job 19: a complaint on an underway order, with a reason and a message. */
    @Test
    public void complaintIsSent() throws Exception {
        int id = addOrder(true, false);
        call("vendor/underway", "{\"request_id\":" + id + "}", null);
        ComplaintActivity complaint = start(ComplaintActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ComplaintActivity.class).putExtra("orderId", id));
        // Picks reason 2 of the four-entry spinner, then types the message.
        send(complaint, 2, "The vendor did not come");
        waitFor(complaint::isFinishing);
        assertEquals("Your complaint was sent", ShadowToast.getTextOfLatestToast());
    }

    /** Job 20: a support message with a reason. */
    @Test
    public void supportMessageIsSent() {
        // Support needs no order id.
        TechnicalSupportActivity support = start(TechnicalSupportActivity.class);
        send(support, 1, "I was charged twice");
        waitFor(support::isFinishing);
        assertEquals("Your message was sent", ShadowToast.getTextOfLatestToast());
    }

    /** MyOrderAdapter: only a new tender opens the waiting screen; a new fixed order or a cancelled tender the details. */
    @Test
    public void orderTapChoosesTheDetailsScreen() throws Exception {
        // One tender is cancelled by the user before the list opens, so the first tab lists only
        // the other two.
        int fixedNew = addOrder(true, false), tenderNew = addOrder(false, false), tenderCancelled = addOrder(false, false);
        call("requests/cancel/" + tenderCancelled, "{}", token);
        MainActivity main = orders();
        RecyclerView list = main.findViewById(R.id.orderRV);
        waitFor(() -> ids(list).size() == 2);
        // A new tender opens the waiting screen; a new fixed order opens the details.
        assertEquals(OrderDetailsWaitingActivity.class.getName(), open(main, list, tenderNew).getComponent().getClassName());
        assertEquals(OrderDetailsActivity.class.getName(), open(main, list, fixedNew).getComponent().getClassName());
        ((TabLayout) main.findViewById(R.id.statusTabs)).getTabAt(3).select();
        waitFor(() -> ids(list).equals(Arrays.asList(tenderCancelled)));
        // Tab 3 lists the cancelled tender, and a cancelled tender opens the details, not the
        // waiting screen.
        assertEquals(OrderDetailsActivity.class.getName(), open(main, list, tenderCancelled).getComponent().getClassName());
    }

    /** Adapters built one after another keep their own lists; an order row shows the order's own price. */
    @Test
    public void adaptersKeepTheirListsAndOrderRowShowsItsPrice() {
        Activity screen = start(TechnicalSupportActivity.class);
        List<Tools> oneTool = Arrays.asList(new Tools());
        List<VendorWorkDay> oneDay = Arrays.asList(new VendorWorkDay());
        Order order = new Order();
        order.isFixed = 1;
        order.price = "300";
        order.unitName = "day";
        // Each adapter gets a one-item list before four more are built with empty lists; each of
        // the first four must still count 1.
        List<RecyclerView.Adapter<?>> first = Arrays.asList(new ToolsAdapter(screen, oneTool, true),
                new AddEqOrderAdapter(screen, oneTool), new WorkDaysAdapter(screen, oneDay),
                new MyOrderAdapter(screen, Arrays.asList(order)));
        new ToolsAdapter(screen, new ArrayList<>(), true);
        new AddEqOrderAdapter(screen, new ArrayList<>());
        new WorkDaysAdapter(screen, new ArrayList<>());
        new MyOrderAdapter(screen, new ArrayList<>());
        for (RecyclerView.Adapter<?> adapter : first) {
            assertEquals(adapter.getClass().getSimpleName(), 1, adapter.getItemCount());
        }
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(first.get(3)); // the order has no tool
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // The row's price comes from the order's own price and unit, 300 and day.
        assertEquals("300 " + Constants.Currency + " / day", text(list.getChildAt(0), R.id.priceTxt));
    }

    /** PropertiesAdapter.getPropertyStrSelected: selected ids in list order, joined by commas. */
    @Test
    public void selectedPropertiesAreJoinedInOrder() {
        List<Property> properties = new ArrayList<>();
        for (int id = 1; id <= 3; id++) {
            Property property = new Property();
            property.id = id;
            properties.add(property);
        }
        PropertiesAdapter adapter = new PropertiesAdapter(null, properties);
        // With nothing selected, the result has no ids.
        assertEquals("", adapter.getPropertyStrSelected());
        properties.get(2).isSelected = true;
        assertEquals("3", adapter.getPropertyStrSelected());
        properties.get(0).isSelected = true;
        // Selecting id 1 after id 3 still gives 1,3: list order, not the order of selection.
        assertEquals("1,3", adapter.getPropertyStrSelected());
    }

    /** Complaint and support: the reason is checked before the message. */
    @Test
    public void complaintAndSupportAlertWithoutReasonOrMessage() throws Exception {
        Activity complaint = start(ComplaintActivity.class), support = start(TechnicalSupportActivity.class);
        for (Activity screen : Arrays.asList(complaint, support)) {
            Spinner reasons = screen.findViewById(R.id.reasonSp);
            // Both spinners load four reasons; position 0 counts as no reason.
            waitFor(() -> reasons.getCount() == 4);
            click(screen, R.id.sendBtn);
            assertEquals(screen.getString(screen == complaint ? R.string.reason_complaint_msg
                    : R.string.reason_of_the_message), alert());
            // Position 1 passes the reason check, leaving the empty message to raise the next
            // alert.
            reasons.setSelection(1);
            click(screen, R.id.sendBtn);
            assertEquals(screen.getString(R.string.enter_message), alert());
            // Neither refused send finishes the screen.
            assertFalse(screen.isFinishing());
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Adds a request as the logged-in user with the fields ConfirmOrderActivity sends; returns its id. */
    private int addOrder(boolean fixed, boolean photo) throws Exception {
        // Each key and value pair in kv goes into both the JSON body and the multipart form, so
        // one list serves both ways of sending.
        JsonObject map = new JsonObject();
        // Fixed orders name tool 1 in category 111 and pay with method 3; tenders name only
        // category 122 with tool 0 and method 0.
        String[] kv = {"description", "Dig a trench", "type", "2", "date", "2030-01-10", "time_deliver", "08:00 AM",
                "days", "2", "lat", "24.7136", "lng", "46.6753", "address", "Olaya, Riyadh", "with_fuel", "0",
                "tools", fixed ? "[{\"is_fixed\":1,\"category_id\":111,\"tool_id\":1}]"
                : "[{\"is_fixed\":0,\"category_id\":122,\"tool_id\":0}]",
                "payment_method", fixed ? "3" : "0", "property_ids", "", "quantity", "1", "optional_mobile", ""};
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < kv.length; i += 2) {
            map.addProperty(kv[i], kv[i + 1]);
            form.addFormDataPart(kv[i], kv[i + 1]);
        }
        String answer;
        if (!photo) {
            answer = call("requests/add_request", map.toString(), token);
        } else {
            // The photo path adds one image part and posts the form with its own OkHttpClient and
            // the bearer token, since call sends a string body.
            form.addFormDataPart("images[]", "site.png", RequestBody.create(new byte[]{1}, MediaType.get("image/png")));
            Request request = new Request.Builder().url(backend.baseUrl() + "requests/add_request")
                    .header("Authorization", "Bearer " + token).post(form.build()).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                answer = response.body().string();
            }
        }
        // The answer's items array holds the new request's id first.
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonArray("items").get(0).getAsInt();
    }

    private int tenderWithOffer() throws Exception {
        int id = addOrder(false, false);
        // The vendor offer is sent without a user token, like the other vendor calls.
        call("vendor/offer", "{\"request_id\":" + id + ",\"tool_id\":5,\"price\":\"900\",\"description\":\"With operator\"}", null);
        return id;
    }

    /** The order as the stand-in gives it to the app (the Order that MyOrderAdapter sends). */
    private Order order(int id) throws Exception {
        // OrderDetails wraps the Order in items.
        return new Gson().fromJson(call("requests/" + id, null, token), OrderDetails.class).items;
    }

    private OrderDetailsActivity details(int id) throws Exception {
        return start(OrderDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderDetailsActivity.class).putExtra("orderObj", order(id)));
    }

    /** MainActivity as the order screens reopen it. */
    private static MainActivity orders() {
        return start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("isOrder", true));
    }

    private static void assertOrdersReopened(Activity screen) {
        Intent main = nextScreen(screen);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isOrder", false));
    }

    /** The order ids of the rows shown, top first. */
    private static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = text(list.getChildAt(i), R.id.orderNumTxt);
            // The order number is the text after the last space, so a row text ending in " 12"
            // gives 12.
            ids.add(Integer.parseInt(text.substring(text.lastIndexOf(' ') + 1)));
        }
        return ids;
    }

    /** Taps the row of the order; returns the screen it starts. */
    private static Intent open(Activity main, RecyclerView list, int id) {
        // Rows are found by order id, not by position.
        list.getChildAt(ids(list).indexOf(id)).performClick();
        return nextScreen(main);
    }

    /** The map of the order screen's site tab, once its marker is placed. */
    private static GoogleMap map(Activity screen) {
        GoogleMap[] map = new GoogleMap[1];
        waitFor(() -> {
            // The map fragment sits inside a tab fragment, so each tab's child fragment manager is
            // searched.
            for (Fragment tab : ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                Fragment child = tab.getChildFragmentManager().findFragmentById(R.id.map);
                // getMapAsync is only asked while no map is held; the wait ends once that map has
                // a marker.
                if (child != null && map[0] == null) {
                    ((SupportMapFragment) child).getMapAsync(m -> map[0] = m);
                }
            }
            return map[0] != null && !map[0].getMarkers().isEmpty();
        });
        return map[0];
    }

    private static void send(Activity screen, int reason, String message) {
        Spinner reasons = screen.findViewById(R.id.reasonSp);
        // The reasons are waited for before selecting, so setSelection has an entry to pick.
        waitFor(() -> reasons.getCount() == 4);
        reasons.setSelection(reason);
        type(screen, R.id.msgEdit, message);
        click(screen, R.id.sendBtn);
    }

    /** Opens the rating sheet of the order screen; a new one each time. */
    private static BottomSheet ratingSheet(Activity details) {
        // The dialog shown before the tap is kept, so the wait ends only on a new BottomSheet.
        Dialog before = ShadowDialog.getLatestDialog();
        click(details, R.id.ratingBtn);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheet && ShadowDialog.getLatestDialog() != before);
        return (BottomSheet) ShadowDialog.getLatestDialog();
    }
}
