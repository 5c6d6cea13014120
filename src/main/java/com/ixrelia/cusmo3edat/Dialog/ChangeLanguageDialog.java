/*
 * Shows a two-choice language picker. When the user picks a language, it stores that choice,
 * applies it to the default locale and to the activity's resources, and restarts the app from
 * SplashActivity. The constructor builds and shows the dialog itself, so creating an instance is
 * enough. The language read from LocaleUtils decides which button starts checked.
 */
package com.ixrelia.cusmo3edat.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixrelia.cusmo3edat.Activity.SplashActivity;
import com.ixrelia.cusmo3edat.Classes.LocaleUtils;
import com.ixrelia.cusmo3edat.Classes.UserAuth;
import com.ixrelia.cusmo3edat.R;

import java.util.Locale;

public class ChangeLanguageDialog extends Dialog {

    Activity activity;
    RadioGroup langGro;
    RadioButton arabicRa, englishRa;

    String lang;

    public ChangeLanguageDialog(Activity activity) {
        super(activity);

        this.activity = activity;

        // A transparent window background leaves only the layout's own drawing visible, without
        // the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_change_language);
        setCancelable(true);

        langGro = findViewById(R.id.langGro);
        arabicRa = langGro.findViewById(R.id.arabicRa);
        englishRa = langGro.findViewById(R.id.englishRa);

        // Any stored language other than "ar" checks English. This runs before the listener is
        // attached below, so the initial check does not trigger a restart.
        lang = LocaleUtils.getLanguage(this.activity);
        if (lang.equals("ar")) {
            arabicRa.setChecked(true);
        } else {
            englishRa.setChecked(true);
        }

        langGro.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tapping the button that is already checked fires no change, so only a switch to
                // the other language reaches these branches.
                if (checkedId == R.id.arabicRa) {

                    // The dialog is closed before its activity is finished below, in both branches.
                    cancel();

                    LocaleUtils.setLocale(getContext().getApplicationContext(), "ar");
                    Locale locale = new Locale("ar");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    // Both the global default Locale and the activity's resource configuration are
                    // updated, so strings loaded before the restart already use the new language.
                    // config.locale and updateConfiguration are deprecated, which is why the
                    // warning is suppressed above.
                    ChangeLanguageDialog.this.activity.getResources().updateConfiguration(config, ChangeLanguageDialog.this.activity.getResources().getDisplayMetrics());
                    UserAuth.getInstance().setLang(true);
                    UserAuth.getInstance().setLang("ar");

                    // CLEAR_TOP together with finishAffinity closes this activity and those below
                    // it in the task, so SplashActivity starts afresh and the screens are rebuilt
                    // under the new locale.
                    Intent intent = new Intent(getContext(), SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ChangeLanguageDialog.this.activity.startActivity(intent);
                    ChangeLanguageDialog.this.activity.finishAffinity();

                } else if (checkedId == R.id.englishRa) {

                    cancel();

                    // This is the same sequence as the Arabic branch, with "en" in place of "ar".
                    LocaleUtils.setLocale(getContext().getApplicationContext(), "en");
                    Locale locale = new Locale("en");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    ChangeLanguageDialog.this.activity.getResources().updateConfiguration(config, ChangeLanguageDialog.this.activity.getResources().getDisplayMetrics());
                    UserAuth.getInstance().setLang(true);
                    UserAuth.getInstance().setLang("en");
                    Intent intent = new Intent(getContext(), SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ChangeLanguageDialog.this.activity.startActivity(intent);
                    ChangeLanguageDialog.this.activity.finishAffinity();
                }
            }
        });
        show();
    }

}
