/*
 * Builds the main screen around one fragment container, which showTab replaces for each tab, and a
 * popup menu whose items start other screens or run logout. The signed-in state is read from
 * UserAuth each time and never kept in a field. Because of that, the tab guard, the menu's visible
 * items and the startup profile refresh all follow whichever user is stored at that moment. Logout
 * starts a fresh MainActivity, so the tabs and the menu are rebuilt for the signed-out state.
 */
package com.ixrelia.cusmo3edat;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.ixrelia.cusmo3edat.Activity.BActivity;
import com.ixrelia.cusmo3edat.Activity.BuyPackageActivity;
import com.ixrelia.cusmo3edat.Activity.ChatActivity;
import com.ixrelia.cusmo3edat.Activity.CustomSearchActivity;
import com.ixrelia.cusmo3edat.Activity.EditInfoProfileActivity;
import com.ixrelia.cusmo3edat.Activity.LoginActivity;
import com.ixrelia.cusmo3edat.Activity.ModifyPasswordActivity;
import com.ixrelia.cusmo3edat.Activity.MyWalletActivity;
import com.ixrelia.cusmo3edat.Activity.NotificationsActivity;
import com.ixrelia.cusmo3edat.Activity.RequestTypeActivity;
import com.ixrelia.cusmo3edat.Activity.SelectLocationActivity;
import com.ixrelia.cusmo3edat.Activity.TechnicalSupportActivity;
import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Chat.ChatFragment;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Classes.SharePManger;
import com.ixrelia.cusmo3edat.Classes.UserAuth;
import com.ixrelia.cusmo3edat.Dialog.ChangeLanguageDialog;
import com.ixrelia.cusmo3edat.Fragment.HomeFragment;
import com.ixrelia.cusmo3edat.Fragment.MyOrdersFragment;
import com.ixrelia.cusmo3edat.Model.GlobalModel;
import com.ixrelia.cusmo3edat.Model.Login.LoginModel;

/**
 * The hub: tabs for home, orders and chat, and a menu (menuImg) that reaches the other screens.
 * Orders and chat need a stored user. The extra "isOrder" true opens the orders tab.
 */
public class MainActivity extends BActivity {
    private TabLayout mTabLayout;
    private ImageView mMenuImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Called after setContentView, because BActivity finds the toolbar's title view only when
        // the layout is set.
        setTitle(getString(R.string.app_name));
        mTabLayout = findViewById(R.id.tabLayout);
        mMenuImg = findViewById(R.id.menuImg);
        // The hub has nothing to go back to.
        startImg.setVisibility(View.INVISIBLE);

        // Every selection goes through showTab, including the guard's own switch back to home.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
        mMenuImg.setOnClickListener(v -> showMenu());

        // The first tab is already selected, so the listener does not fire for it.
        if (getIntent().getBooleanExtra("isOrder", false)) {
            // Selecting tab 1 fires the listener, which runs showTab(1); without a user, that
            // opens login and falls back to home.
            mTabLayout.getTabAt(1).select();
        } else {
            showTab(0);
        }

        // Skipped when signed out, since there is no stored user to refresh.
        if (UserAuth.getInstance().getUser() != null) {
            getProfile();
        }
    }

    /**
     * Position 0 home, 1 orders, 2 chat. Without a stored user, orders and chat open the login
     * screen and the home tab is selected again.
     */
    private void showTab(int position) {
        // Example: tapping chat (position 2) while signed out starts LoginActivity and selects tab
        // 0, which re-enters showTab(0) through the listener and shows home.
        if (position > 0 && UserAuth.getInstance().getUser() == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            mTabLayout.getTabAt(0).select();
            return;
        }
        // A new fragment is made on each call, so every switch builds the tab from scratch instead
        // of restoring the previous instance.
        Fragment fragment = position == 0 ? new HomeFragment() : position == 1 ? new MyOrdersFragment() : new ChatFragment();
        // Nothing is added to the back stack, so back leaves the hub instead of stepping through
        // earlier tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private void showMenu() {
        // Built on each tap, so the items match whether a user is stored at that moment.
        PopupMenu popup = new PopupMenu(getActivity(), mMenuImg);
        popup.inflate(R.menu.menu_main);
        Menu menu = popup.getMenu();
        boolean logged = UserAuth.getInstance().getUser() != null;
        // Signed out, the userGroup items and logout are hidden and login shows; signed in, it is
        // the other way round.
        menu.setGroupVisible(R.id.userGroup, logged);
        menu.findItem(R.id.loginItem).setVisible(!logged);
        menu.findItem(R.id.logoutItem).setVisible(logged);
        popup.setOnMenuItemClickListener(this::onMenuItemClick);
        popup.show();
    }

    private boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        Intent intent = null;
        if (id == R.id.notificationsItem) {
            intent = new Intent(getActivity(), NotificationsActivity.class);
        } else if (id == R.id.walletItem) {
            intent = new Intent(getActivity(), MyWalletActivity.class);
        } else if (id == R.id.packagesItem) {
            intent = new Intent(getActivity(), BuyPackageActivity.class);
        } else if (id == R.id.editNameItem || id == R.id.editEmailItem || id == R.id.editMobileItem) {
            intent = new Intent(getActivity(), EditInfoProfileActivity.class);
            intent.putExtra("key", id == R.id.editNameItem ? "name" : id == R.id.editEmailItem ? "email" : "mobile");
        } else if (id == R.id.passwordItem) {
            intent = new Intent(getActivity(), ModifyPasswordActivity.class);
        } else if (id == R.id.supportItem) {
            intent = new Intent(getActivity(), TechnicalSupportActivity.class);
        } else if (id == R.id.languageItem) {
            // This branch and logout leave intent null, so no activity is started below.
            new ChangeLanguageDialog(getActivity());
        } else if (id == R.id.locationItem) {
            intent = new Intent(getActivity(), SelectLocationActivity.class);
            intent.putExtra("isEdit", true);
        } else if (id == R.id.requestTypeItem) {
            intent = new Intent(getActivity(), RequestTypeActivity.class);
        } else if (id == R.id.searchItem) {
            intent = new Intent(getActivity(), CustomSearchActivity.class);
        } else if (id == R.id.chatItem) {
            intent = new Intent(getActivity(), ChatActivity.class);
        } else if (id == R.id.loginItem) {
            intent = new Intent(getActivity(), LoginActivity.class);
        } else if (id == R.id.logoutItem) {
            logout();
        }
        if (intent != null) {
            startActivity(intent);
        }
        // Returns true for every click, marking it handled, including ids that match none of the
        // branches.
        return true;
    }

    /**
     * Refreshes the stored user from the server; a failed refresh keeps the stored one.
     */
    private void getProfile() {
        new ApiConfig(getActivity(), false, (result, type, success) -> {
            // A success whose items is null leaves the stored user as it is.
            if (success && ((LoginModel) result).items != null) {
                UserAuth.getInstance().setUser(((LoginModel) result).items);
            }
        }).getProfileApi();
    }

    /**
     * Unregisters the stored push token, then clears the stored user and restarts this screen.
     */
    private void logout() {
        GlobalData.progressDialogKH(getActivity(), true);
        // Sends the value stored under "token", which is null if none is stored. The user is
        // cleared only after the server reports success, so a failed call keeps the user signed in
        // and shows why.
        new ApiConfig(getActivity(), false, (result, type, success) -> {
            GlobalData.progressDialogKH(getActivity(), false);
            if (success) {
                UserAuth.getInstance().setUser(null);
                // Starting a new MainActivity and finishing this one rebuilds the tabs and the
                // menu for the signed-out state.
                startActivity(new Intent(getActivity(), MainActivity.class));
                finish();
            } else {
                // A null result gets the no_internet text, a "message" type is a String, and
                // anything else is read as a GlobalModel's message.
                GlobalData.alertDialog(getActivity(), result == null ? getString(R.string.no_internet)
                        : type.equals("message") ? (String) result : ((GlobalModel) result).message);
            }
        }).logoutApi(SharePManger.getDataString("token"));
    }
}
