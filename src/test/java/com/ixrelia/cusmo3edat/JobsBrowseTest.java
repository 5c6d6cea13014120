/*
 * Robolectric tests walk the browse flow: choosing a location by a map tap or a simulated GPS fix,
 * then moving down from home categories through sub-categories and third-level categories to the
 * equipment of one category. Each test starts a screen, waits until catRV holds the expected rows,
 * taps one and checks the Intent the screen asked to start, by class and extras, without running
 * that next screen. DBHelper's equipment store is read after taps to show which paths clear it and
 * which fill it. Only the location-edit test keeps the home screen's controller, so it can drive
 * that screen's lifecycle and the @After method can tear it down.
 */
package com.ixrelia.cusmo3edat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.ixrelia.cusmo3edat.Activity.CatThreeActivity;
import com.ixrelia.cusmo3edat.Activity.CatTwoActivity;
import com.ixrelia.cusmo3edat.Activity.EquipmentActivity;
import com.ixrelia.cusmo3edat.Activity.EquipmentDetailsActivity;
import com.ixrelia.cusmo3edat.Activity.LoginActivity;
import com.ixrelia.cusmo3edat.Activity.RequestEquipmentActivity;
import com.ixrelia.cusmo3edat.Activity.RequestTypeActivity;
import com.ixrelia.cusmo3edat.Activity.SelectLocationActivity;
import com.ixrelia.cusmo3edat.Api.ApiClient;
import com.ixrelia.cusmo3edat.Classes.MyAddress;
import com.ixrelia.cusmo3edat.Classes.UserAuth;
import com.ixrelia.cusmo3edat.DataBase.DBHelper;
import com.ixrelia.cusmo3edat.DataBase.Equipment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 to 7: pick my location, then browse categories down to the equipment of one. */
public class JobsBrowseTest extends AppTest {
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy(); // HomeFragment leaves the EventBus
        }
        // Sticky events outlive the activities, so one left by a test would otherwise be delivered
        // to subscribers in the next test.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The catRV list once it shows the given number of rows. */
    private static RecyclerView rows(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.catRV);
        // The adapter check keeps a list with no adapter yet from passing; getChildCount counts
        // attached row views, not adapter items.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == count);
        return list;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads the given TextView id from each attached row in child order.
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    /** Taps row i and returns the screen it opens. */
    private static Intent tap(Activity activity, RecyclerView list, int i) {
        // performClick runs the row's click listener at once, so the start request is already
        // recorded when nextScreen reads it.
        list.getChildAt(i).performClick();
        return nextScreen(activity);
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        // The intent's component holds the fully qualified class name, so it is compared with
        // getName rather than the simple name.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static GoogleMap map(FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    @Test
    public void mapTapThenSelectSavesAddressAndOpensMain() {
        SelectLocationActivity select = start(SelectLocationActivity.class);
        // The select button stays hidden until a marker exists, so it shows whether a point has
        // been picked.
        assertFalse(select.findViewById(R.id.selectBtn).isShown()); // nothing picked yet
        View surface = select.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // A point 40 px right of and 30 px above the centre of the map view; the test only relies
        // on the resulting marker having positive latitude and longitude.
        float x = surface.getWidth() / 2f + 40, y = surface.getHeight() / 2f - 30;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a single tap, which the map reports
        // as a click and marks.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The first marker's position is the point the screen offers to save.
        LatLng marked = map(select).getMarkers().get(0).getPosition();
        assertTrue(marked.latitude > 0 && marked.longitude > 0);
        assertTrue(select.findViewById(R.id.selectBtn).isShown());
        click(select, R.id.selectBtn);
        MyAddress saved = UserAuth.getInstance().getMyAddress();
        // The saved coordinates are strings, so the expected values are built by the same
        // double-to-string concatenation.
        assertEquals("" + marked.latitude, saved.lat);
        assertEquals("" + marked.longitude, saved.lng);
        // With no isEdit extra, selecting opens the home screen and finishes the location screen.
        assertScreen(MainActivity.class, nextScreen(select));
        assertTrue(select.isFinishing());
    }

    /** Edit from the menu with my location: back to home, which reloads on the event (type 55). */
    @Test
    public void editLocationGoesBackAndHomeReloads() throws Exception {
        saveAddress();
        // Binding port 0 takes a free port, and closing the socket at the end of the try leaves
        // nothing listening there, so home's first load fails and shows the no_internet alert.
        try (ServerSocket closed = new ServerSocket(0)) {
            ApiClient.BASE_URL = "http://localhost:" + closed.getLocalPort() + "/api/";
        }
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = main.get();
        assertEquals(home.getString(R.string.no_internet), alert());
        assertEquals(View.VISIBLE, home.findViewById(R.id.noDataLy).getVisibility());
        // Pointed back at the backend so the reload after the edit can succeed.
        ApiClient.BASE_URL = backend.baseUrl();

        menu(home, R.id.locationItem);
        Intent intent = nextScreen(home);
        // The location menu item opens the location screen in edit mode.
        assertTrue(intent.getBooleanExtra("isEdit", false));
        // Home is paused and stopped as it would be under the new screen, so restart and resume
        // below replay its return.
        main.pause().stop();
        // Granted before the screen starts so the my-location button can ask for updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        SelectLocationActivity select = start(SelectLocationActivity.class, intent);
        click(select, R.id.myLocationImg);
        // A fix with the current time; idling the main looper delivers it to the screen's location
        // listener.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.5);
        fix.setLongitude(39.2);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) select.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        click(select, R.id.selectBtn);
        // 21.5 is stored as the string "21.5", as in the map test.
        assertEquals("21.5", UserAuth.getInstance().getMyAddress().lat);
        assertEquals("39.2", UserAuth.getInstance().getMyAddress().lng);
        // In edit mode the screen finishes without starting a new home, so the user returns to the
        // existing one.
        assertTrue(select.isFinishing());
        assertNull(shadowOf(select).peekNextStartedActivity());

        main.restart().resume();
        // After resuming, home has reloaded and now lists both categories, with the no-data layout
        // hidden.
        assertEquals(Arrays.asList("Heavy Equipment", "Lifting Equipment"), texts(rows(home, 2), R.id.nameTxt));
        assertEquals(View.GONE, home.findViewById(R.id.noDataLy).getVisibility());
    }

    @Test
    public void homeListsFirstLevelAsGridOrListAndOpensSubCategories() {
        saveAddress();
        MainActivity home = start(MainActivity.class);
        RecyclerView list = rows(home, 2);
        // The home list starts as a grid.
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(Arrays.asList("Heavy Equipment", "Lifting Equipment"), texts(list, R.id.nameTxt));
        // The vertical toggle swaps in a non-grid layout manager; the rows are read again from the
        // same view id.
        click(home, R.id.verticalImg);
        list = rows(home, 2);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        // Row 1, "Lifting Equipment", opens the sub-category screen with catId 2.
        Intent intent = tap(home, list, 1);
        assertScreen(CatTwoActivity.class, intent);
        assertEquals(2, intent.getIntExtra("catId", 0));
    }

    @Test
    public void subCategoriesOpenThirdLevelFixed() {
        saveAddress();
        // A leftover row in the equipment store; the final assertion shows that this path clears
        // it, either when the screen opens or when a row is tapped.
        DBHelper.addEquipment(5, 5, 0, 1, 1, "", "left over");
        CatTwoActivity two = start(CatTwoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CatTwoActivity.class).putExtra("catId", 1));
        RecyclerView list = rows(two, 2);
        assertEquals(Arrays.asList("Excavators", "Loaders"), texts(list, R.id.nameTxt));
        Intent intent = tap(two, list, 0);
        assertScreen(CatThreeActivity.class, intent);
        // Row 0, "Excavators", carries catId 11, and the third level opens with isFixed true.
        assertEquals(11, intent.getIntExtra("catId", 0));
        assertTrue(intent.getBooleanExtra("isFixed", false));
        assertTrue(DBHelper.getAllEquipment().isEmpty());
    }

    private static CatThreeActivity third(int catId, boolean isFixed) {
        // Starts the third level for one category in fixed-price or tender mode.
        return start(CatThreeActivity.class, new Intent(RuntimeEnvironment.getApplication(), CatThreeActivity.class)
                .putExtra("catId", catId).putExtra("isFixed", isFixed));
    }

    @Test
    public void thirdLevelFixedOpensEquipment() {
        saveAddress();
        CatThreeActivity three = third(11, true);
        RecyclerView list = rows(three, 2);
        assertEquals(Arrays.asList("Mini Excavator", "Crawler Excavator"), texts(list, R.id.nameTxt));
        Intent intent = tap(three, list, 0);
        assertScreen(EquipmentActivity.class, intent);
        // Row 0, "Mini Excavator", opens the equipment list with catId 111, and fixed-price mode
        // stores nothing.
        assertEquals(111, intent.getIntExtra("catId", 0));
        assertTrue(DBHelper.getAllEquipment().isEmpty());
    }

    /** Tender mode: without a user the login screen opens; with one the category is stored first. */
    @Test
    public void thirdLevelTenderNeedsLoginAndStoresCategory() throws Exception {
        saveAddress();
        // No user is logged in yet, so this screen acts for a guest.
        CatThreeActivity guest = third(12, false);
        RecyclerView list = rows(guest, 1);
        assertEquals(Arrays.asList("Backhoe Loader"), texts(list, R.id.nameTxt));
        // A guest's tap opens login and stores nothing.
        assertScreen(LoginActivity.class, tap(guest, list, 0));
        assertTrue(DBHelper.getAllEquipment().isEmpty());

        logIn();
        // A fresh screen is started after logIn so it sees the logged-in user.
        CatThreeActivity user = third(12, false);
        assertScreen(RequestEquipmentActivity.class, tap(user, rows(user, 1), 0));
        // The tap stored exactly one row whose equipment id and category id are both 122, named
        // after the tapped category.
        List<Equipment> stored = DBHelper.getAllEquipment();
        assertEquals(1, stored.size());
        assertEquals(122, stored.get(0).getEqId());
        assertEquals(122, stored.get(0).getCategoryId());
        assertEquals("Backhoe Loader", stored.get(0).getName());
    }

    @Test
    public void requestTypeClearsStoreAndOpensThirdLevelInThatMode() {
        RequestTypeActivity type = start(RequestTypeActivity.class);
        // Added after the screen starts, so only the click below can have removed it.
        DBHelper.addEquipment(5, 5, 0, 1, 1, "", "left over");
        click(type, R.id.tendersLy);
        assertTrue(DBHelper.getAllEquipment().isEmpty());
        Intent intent = nextScreen(type);
        assertScreen(CatThreeActivity.class, intent);
        // The default is true, so reading false proves the extra was set explicitly to false.
        assertFalse(intent.getBooleanExtra("isFixed", true));
        click(type, R.id.fixedPriceLy);
        // The fixed-price option opens the same screen with isFixed true.
        assertTrue(nextScreen(type).getBooleanExtra("isFixed", false));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void equipmentListsToolsOfCategoryAndOpensDetails() {
        saveAddress();
        EquipmentActivity none = start(EquipmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EquipmentActivity.class).putExtra("catId", 122)); // tenders only
        // Category 122 has no fixed-price equipment, so the no-data layout appears.
        waitFor(() -> none.findViewById(R.id.noDataLy).isShown());
        assertTrue(none.findViewById(R.id.swipeRefresh).isShown()); // a pull can load again
        EquipmentActivity equipment = start(EquipmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EquipmentActivity.class).putExtra("catId", 111));
        RecyclerView list = rows(equipment, 2);
        View stars = list.getChildAt(0).findViewById(R.id.rate);
        // If the row's laid-out width equals the rating bar's unconstrained width, the row leaves
        // room for all five stars.
        int shown = stars.getWidth();
        stars.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals("all five stars", stars.getMeasuredWidth(), shown);
        // Both rows are the same tool offered by two owners.
        assertEquals(Arrays.asList("Mini Excavator", "Mini Excavator"), texts(list, R.id.nameTxt));
        assertEquals(Arrays.asList("Riyadh Rentals", "Gulf Equipment"), texts(list, R.id.ownerNameTxt));
        Intent intent = tap(equipment, list, 1);
        assertScreen(EquipmentDetailsActivity.class, intent);
        // Row 1, the Gulf Equipment offer, opens details with toolId 2.
        assertEquals(2, intent.getIntExtra("toolId", 0));
    }
}
