/*
 * Shows one notification in full. The Notifications object passed as the serializable
 * "notifications" extra supplies the message text and its creation date, which
 * GlobalData.convertDate formats before display. Nothing is fetched here; the screen only shows
 * what the launching Intent carried.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Model.Notifications.Notifications;
import com.ixrelia.cusmo3edat.R;

public class NotificationDetailsActivity extends BActivity {
    private TextView mMsgTxt;
    private TextView mDateTxt;
    Notifications notifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);
        setTitle(getString(R.string.notification_details));
        notifications = (Notifications) getIntent().getSerializableExtra("notifications");
        mMsgTxt = findViewById(R.id.msgTxt);
        mDateTxt = findViewById(R.id.dateTxt);
        mMsgTxt.setText(notifications.message);
        mDateTxt.setText(GlobalData.convertDate(notifications.createdAt));
    }
}
