/*
 * Robolectric tests cover notifications, the wallet, package purchase, chat and screens opened
 * from the main menu. Most tests log in, create data through backend calls such as addOrder or
 * call, then start a screen and read its rows, its alert dialogs or the Intent it asks to start.
 * The chat tests also read the Firebase Realtime Database paths Conversation/... and
 * RecentMessage/... through children, to check what sending a message wrote. The helpers at the
 * end lay out a RecyclerView at a fixed size, so a row at any adapter position can be read,
 * including one that is not yet attached.
 */
package com.ixrelia.cusmo3edat;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.ixrelia.cusmo3edat.Activity.BuyPackageActivity;
import com.ixrelia.cusmo3edat.Activity.BuyPackageDetailsActivity;
import com.ixrelia.cusmo3edat.Activity.ChatActivity;
import com.ixrelia.cusmo3edat.Activity.CustomSearchActivity;
import com.ixrelia.cusmo3edat.Activity.MyWalletActivity;
import com.ixrelia.cusmo3edat.Activity.NotificationDetailsActivity;
import com.ixrelia.cusmo3edat.Activity.NotificationsActivity;
import com.ixrelia.cusmo3edat.Activity.OrderDetailsActivity;
import com.ixrelia.cusmo3edat.Activity.RequestEquipmentActivity;
import com.ixrelia.cusmo3edat.Api.ApiClient;
import com.ixrelia.cusmo3edat.Chat.ChatModules;
import com.ixrelia.cusmo3edat.Chat.ChatRoomActivity;
import com.ixrelia.cusmo3edat.Chat.Chat_Method;
import com.ixrelia.cusmo3edat.Model.Notifications.Notifications;
import com.ixrelia.cusmo3edat.Model.Order.Order;
import com.ixrelia.cusmo3edat.Model.Order.OrderModel;
import com.ixrelia.cusmo3edat.Model.Packages.Packages;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 21 notifications, 22 wallet, 23 packages, 27 chat, 29 plain screens. */
public class JobsMiscTest extends AppTest {
    /**
     * Location fields shared by the order bodies; each body puts them after the tools array inside
     * the closing brace.
     */
    private static final String PLACE = "\"date\":\"2030-01-05\",\"lat\":\"24.7\",\"lng\":\"46.6\"";

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void notificationsListTheUsersNotificationsRefreshAndOpenDetails() throws Exception {
        // The token authorises the backend calls this test makes directly.
        String token = logIn().items.token;
        NotificationsActivity screen = start(NotificationsActivity.class);
        RecyclerView list = screen.findViewById(R.id.notificationRV);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipeRefreshLayout);
        // The user has no notifications yet, so the no-data layout shows.
        waitFor(() -> screen.findViewById(R.id.noDataLy).isShown());
        assertTrue(refresh.isShown()); // none yet: a swipe can load again
        // Placing an order makes the backend add a notification "Your order #id was received".
        int first = addOrder("{\"tools\":[{\"category_id\":122}]," + PLACE + "}", token);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly; this is the callback a pull gesture ends in, without simulating the
        // drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> list.getChildCount() == 1);
        assertRowWhole(list.getChildAt(0));
        assertEquals("Your order #" + first + " was received", text(row(list, 0), R.id.msgTxt));

        int second = addOrder("{\"tools\":[{\"category_id\":211}]," + PLACE + "}", token);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // count reads the adapter, so the second item counts even if its row is not attached.
        waitFor(() -> count(list) == 2);
        // Position 0 holds the newest notification, the second order's.
        assertTrue(row(list, 0).performClick());
        Intent intent = nextScreen(screen);
        // The tapped notification travels to the details screen as a Serializable extra.
        assertEquals("Your order #" + second + " was received",
                ((Notifications) intent.getSerializableExtra("notifications")).message);
        NotificationDetailsActivity details = start(NotificationDetailsActivity.class, intent);
        assertEquals("Your order #" + second + " was received", text(details, R.id.msgTxt));
    }

    /** Notifications, and the request screen's cities and statuses: a refusal shows the server's message. */
    @Test
    public void refusedListsShowTheServersMessage() throws Exception {
        logIn();
        try (MockWebServer server = new MockWebServer()) {
            // The dispatcher answers every request with status false, code 422 and a message, so
            // each screen's refusal path runs.
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return new MockResponse().setBody("{\"status\":false,\"code\":422,\"message\":\"Try again later\"}");
                }
            });
            ApiClient.BASE_URL = server.url("/api/").toString();
            start(NotificationsActivity.class);
            assertEquals("Try again later", alert());
            // Clears the recorded dialogs so the second screen's alerts are counted on their own.
            ShadowDialog.reset();
            start(RequestEquipmentActivity.class);
            // Waits until the request screen has shown two alert dialogs, one for each of its two
            // refused lists.
            waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count() == 2);
            assertEquals("Try again later", alert());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void walletShowsBalanceAndTransactions() throws Exception {
        String token = logIn().items.token;
        // Buys package 1 with payment_method 1, which creates the one wallet transaction listed
        // below.
        assertTrue(call("packages", "{\"package_id\":1,\"payment_method\":1}", token).contains("\"status\":true"));
        MyWalletActivity wallet = start(MyWalletActivity.class);
        RecyclerView list = wallet.findViewById(R.id.walletRV);
        waitFor(() -> list.getChildCount() == 1);
        assertRowWhole(list.getChildAt(0));
        assertEquals("900 SAR", text(wallet, R.id.balanceTxt));
        assertEquals("Basic package (wallet)", text(row(list, 0), R.id.typeTxt));
        assertEquals("100 SAR", text(row(list, 0), R.id.priceTxt));
    }

    @Test
    public void packageIsPaidWithCash() throws Exception {
        String token = logIn().items.token;
        BuyPackageDetailsActivity details = openPackage(1);
        // Position 1 opens package id 2.
        assertEquals("#2", text(details, R.id.numTxt));
        // The price label and its value are sibling TextViews in the same parent; joined, they
        // read "Price: 250 SAR".
        ViewGroup price = (ViewGroup) details.findViewById(R.id.priceTxt).getParent();
        assertEquals("Price: 250 SAR", ((TextView) price.getChildAt(0)).getText() + "" + ((TextView) price.getChildAt(1)).getText());
        details.findViewById(R.id.cashRB).performClick();
        click(details, R.id.payBtn);
        // The screen finishes once the cash payment succeeds.
        waitFor(details::isFinishing);
        String payments = call("transactions/payments", null, token);
        assertTrue(payments, payments.contains("Silver package (cash)"));
        assertTrue(payments, payments.contains("\"total\":\"1000\""));
    }

    @Test
    public void packagePaymentRefusesNoMethodAndVisa() throws Exception {
        String token = logIn().items.token;
        BuyPackageDetailsActivity details = openPackage(0);
        // Paying with no method chosen shows the select_payment_method alert.
        click(details, R.id.payBtn);
        assertEquals(details.getString(R.string.select_payment_method), alert());
        // Choosing the visa option brings up the fixed alert text below instead of a payment.
        details.findViewById(R.id.visaRB).performClick();
        click(details, R.id.payBtn);
        assertEquals("قيد التجهيز طريقة الدفع المختارة اختر طريقة اخرى", alert());
        // After idling, the screen is still open and the payments list is still empty, so neither
        // refusal recorded a transaction.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(details.isFinishing());
        assertTrue(call("transactions/payments", null, token).contains("\"transactions\":[]"));
    }

    @Test
    public void chatFromOrderIsStoredAndListedAndReopensFromConversation() throws Exception {
        String token = logIn().items.token;
        // A fixed-price order for tool 1 with payment_method 3.
        int id = addOrder("{\"tools\":[{\"is_fixed\":1,\"tool_id\":1}],\"payment_method\":3," + PLACE + "}", token);
        // Sent without a token; it moves the request to the state the status=3 query below
        // returns.
        call("vendor/underway", "{\"request_id\":" + id + "}", null);
        // Read back as the app's own Order model, so the details screen gets the object it would
        // get from the app's lists.
        Order order = new Gson().fromJson(call("requests?status=3", null, token), OrderModel.class).items.get(0);
        Intent toDetails = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class);
        OrderDetailsActivity details = start(OrderDetailsActivity.class, toDetails.putExtra("orderObj", order));
        click(details, R.id.chatBtn);
        Intent toRoom = nextScreen(details);
        // The room intent carries the order, whose vendor id is 101.
        assertEquals(101, ((Order) toRoom.getSerializableExtra("orderObj")).vendorId);
        ChatRoomActivity room = start(ChatRoomActivity.class, toRoom);
        assertEquals("Riyadh Rentals", room.title.getText().toString());

        // nanoTime makes the text unique, so a message left in the same database by an earlier run
        // cannot satisfy the checks.
        String message = "Is the excavator ready? " + System.nanoTime();
        type(room, R.id.edit_text_message, message);
        click(room, R.id.image_view_send);
        RecyclerView messages = room.findViewById(R.id.recyclerView_message);
        // Waits until the newest row in the room shows the sent text.
        waitFor(() -> count(messages) > 0 && message.equals(text(row(messages, count(messages) - 1), R.id.msgTxt)));
        // The conversation key puts the smaller id first: customer 1 and vendor 101 give "1_101".
        List<Object> stored = children("Conversation/1_101");
        Map<?, ?> last = (Map<?, ?>) stored.get(stored.size() - 1);
        assertEquals(message, last.get("Content"));
        assertEquals("1", last.get("From_Id"));
        assertEquals("101", last.get("Other_Id"));
        // The vendor's recent-message list also records the text as its last message.
        assertTrue(children("RecentMessage/101").stream().anyMatch(c -> message.equals(((Map<?, ?>) c).get("Last_Msg"))));

        MainActivity main = startMain();
        // Tab 2 holds the conversation list.
        main.<com.google.android.material.tabs.TabLayout>findViewById(R.id.tabLayout).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView conversations = main.findViewById(R.id.userChatRV);
        // Polls until the adapter exists and a row named after the vendor is laid out.
        waitFor(() -> conversations.getAdapter() != null && rowOf(conversations, "Riyadh Rentals") != null);
        View row = rowOf(conversations, "Riyadh Rentals");
        assertEquals(message, text(row, R.id.msgTxt));
        assertTrue(row.performClick());
        Intent fromList = nextScreen(main);
        // The conversation row opens the room with a ChatModules extra whose other id is 101.
        assertEquals("101", ((ChatModules) fromList.getSerializableExtra("userObj")).getId_other());
        ChatRoomActivity again = start(ChatRoomActivity.class, fromList);
        RecyclerView shown = again.findViewById(R.id.recyclerView_message);
        waitFor(() -> count(shown) > 0 && message.equals(text(row(shown, count(shown) - 1), R.id.msgTxt)));

        // a room that was left follows the conversation no more; an order whose vendor has no image sends
        ActivityController<ChatRoomActivity> left = Robolectric.buildActivity(ChatRoomActivity.class, toRoom).setup();
        RecyclerView leftList = left.get().findViewById(R.id.recyclerView_message);
        waitFor(() -> count(leftList) == count(shown));
        left.pause().stop().destroy();
        // A blank vendor image is the case the room must still send with.
        order.vendorImage = "";
        ChatRoomActivity noImage = start(ChatRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class).putExtra("orderObj", order));
        type(noImage, R.id.edit_text_message, "And the operator?");
        click(noImage, R.id.image_view_send);
        // The room opened from the list, still live, receives the new message.
        waitFor(() -> count(shown) == count(leftList) + 1);
        // After idling, the destroyed room's list is still one message behind, so it stopped
        // following the conversation.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count(shown) - 1, count(leftList));
    }

    /** ChatFragment: a rebuilt list shows each conversation once; only the list shown follows new ones. */
    @Test
    public void conversationsShowOnceAfterTheListIsRebuilt() throws Exception {
        logIn();
        // A message from user 1 to 101 ensures the list has at least one conversation.
        Chat_Method.send_message("1", "101", "Hello", "Test Customer", "Riyadh Rentals", "", "", "user", "tec", "1");
        MainActivity main = startMain();
        main.<com.google.android.material.tabs.TabLayout>findViewById(R.id.tabLayout).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The number of conversations stored for user 1 is what the rebuilt list must show.
        int conversations = children("RecentMessage/1").size();
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment chat = fragments.findFragmentById(R.id.container);
        // Detaching and attaching the fragment destroys and recreates its view, so its listeners
        // are set up again.
        fragments.beginTransaction().detach(chat).commitNow();
        fragments.beginTransaction().attach(chat).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.userChatRV);
        // Equal counts show the rebuilt list shows each conversation once.
        assertEquals(conversations, count(list));
        // A partner id from 1000 to 1000 + 1048575, taken from the low 20 bits of nanoTime, so
        // each run is likely to start a new conversation.
        String partner = "" + (1000 + (System.nanoTime() & 0xFFFFF));
        Chat_Method.send_message("1", partner, "Hi", "Test Customer", "New Vendor", "", "", "user", "tec", "1");
        shadowOf(Looper.getMainLooper()).idle();
        // The new conversation appears exactly once in the rebuilt list.
        assertEquals(conversations + 1, count(list));
    }

    @Test
    public void chatAndSearchOpenFromMainMenuWithLayoutAndTitle() {
        MainActivity main = startMain();
        // Each menu item opens its screen, whose toolbar title is set from its string resource.
        ChatActivity chat = start(ChatActivity.class, fromMenu(main, R.id.chatItem, ChatActivity.class));
        assertEquals(chat.getString(R.string.chat), chat.title.getText().toString());
        assertNotNull(chat.findViewById(R.id.recyclerView_message));
        CustomSearchActivity search = start(CustomSearchActivity.class, fromMenu(main, R.id.searchItem, CustomSearchActivity.class));
        assertEquals(search.getString(R.string.search), search.title.getText().toString());
        assertNotNull(search.toolbar);
    }

    @Test
    public void conversationKeyPutsTheSmallerIdFirst() {
        // Argument order does not matter: 7 and 3 or 3 and 7 both give "3_7".
        assertEquals("3_7", Chat_Method.get_name_chat_by_id(7, 3));
        assertEquals("3_7", Chat_Method.get_name_chat_by_id(3, 7));
    }

    /** MainActivity as SplashActivity opens it, with a saved address. */
    private static MainActivity startMain() {
        // The address is saved before MainActivity starts, so it opens with a location set.
        saveAddress();
        return start(MainActivity.class);
    }

    private int addOrder(String json, String token) throws Exception {
        String answer = call("requests/add_request", json, token);
        // The first element of the answer's items array is the new request's id.
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonArray("items").get(0).getAsInt();
    }

    private static BuyPackageDetailsActivity openPackage(int position) {
        BuyPackageActivity packages = start(BuyPackageActivity.class);
        RecyclerView list = packages.findViewById(R.id.packageRV);
        // The package list holds three packages.
        waitFor(() -> count(list) == 3);
        assertTrue(row(list, position).performClick());
        Intent intent = nextScreen(packages);
        // Positions start at 0 and package ids at 1, so position 0 opens package 1.
        assertEquals(position + 1, ((Packages) intent.getSerializableExtra("packageObj")).id);
        return start(BuyPackageDetailsActivity.class, intent);
    }

    private static Intent fromMenu(MainActivity main, int item, Class<? extends Activity> screen) {
        menu(main, item);
        Intent intent = nextScreen(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The values of the children at path in the database stand-in, in their order. */
    private static List<Object> children(String path) {
        List<Object> out = new ArrayList<>();
        // onChildAdded fires once for each existing child in order, and idling the main looper
        // delivers those calls before the list is returned.
        FirebaseDatabase.getInstance().getReference().child(path).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previous) {
                // An object child comes back as a Map of its fields, which the chat test reads by
                // key.
                out.add(snapshot.getValue());
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previous) { }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) { }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previous) { }

            @Override
            public void onCancelled(DatabaseError error) { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    private static int count(RecyclerView list) {
        // Zero while no adapter is set, so waits can poll before the screen has filled the list.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The laid-out row at position, scrolling to it first. */
    private static View row(RecyclerView list, int position) {
        // Scrolling and then measuring and laying out at 1080 x 1920 makes the layout manager
        // attach the view for that position; findViewByPosition gives null if it is still not
        // attached.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static View rowOf(RecyclerView list, String name) {
        // Lays out each adapter position in turn; null means no row has that name yet, which
        // waitFor keeps polling on.
        for (int i = 0; i < count(list); i++) {
            View row = row(list, i);
            if (row != null && name.equals(text(row, R.id.nameTxt))) {
                return row;
            }
        }
        return null;
    }
}
