/*
 * Shows the splash layout and requests app settings; 1.5 seconds later it opens MainActivity if
 * UserAuth holds an address, or SelectLocationActivity if it does not.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Classes.UserAuth;
import com.ixrelia.cusmo3edat.MainActivity;
import com.ixrelia.cusmo3edat.Model.Settings.SettingModel;
import com.ixrelia.cusmo3edat.R;

public class SplashActivity extends BActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The settings reply is stored on UserAuth only when the request succeeds and returns
        // items; a failure is ignored.
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object response, String key, boolean success) {
                if (success) {
                    SettingModel settingModel = (SettingModel) response;
                    if (settingModel.items != null) {
                        UserAuth.getInstance().setSettings(settingModel.items);
                    }
                }
            }
        }).getSettingsApi();

        // The delay does not wait for the settings request, so navigation can happen before or
        // after the settings arrive; both branches finish this screen, so back does not return to
        // it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UserAuth.getInstance().getMyAddress() != null) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(getActivity(), SelectLocationActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 1500);
    }
}
