/*
 * Lists notifications with their message and converted date, and opens a details screen for a
 * tapped row. Binding aligns the message right for Arabic and left otherwise, reading
 * Constants.LANGUAGE each time. The click listener is set once per holder. It passes the
 * Notifications object at the holder's current position under the "notifications" extra, so that
 * object must be Parcelable or Serializable.
 */
package com.ixrelia.cusmo3edat.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelia.cusmo3edat.Activity.NotificationDetailsActivity;
import com.ixrelia.cusmo3edat.Classes.Constants;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Model.Notifications.Notifications;
import com.ixrelia.cusmo3edat.R;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyHolder> {
    View view;

    private final Activity activity;
    List<Notifications> notificationList;

    public NotificationAdapter(Activity activity, List<Notifications> notificationList) {
        this.activity = activity;
        this.notificationList = notificationList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        Notifications notifications = notificationList.get(position);

        holder.mMsgTxt.setText(notifications.message);
        holder.mDateTxt.setText(GlobalData.convertDate(notifications.createdAt));


        // Gravity is set in both branches because a recycled holder keeps the alignment from its
        // last bind. Since the language is read on every bind, a change shows once rows are
        // rebound. Constants.LANGUAGE must be non-null here, as equals is called on it.
        if (Constants.LANGUAGE.equals("ar")){
            holder.mMsgTxt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }else {
                holder.mMsgTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }


    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView mMsgTxt;
        private TextView mDateTxt;


        public MyHolder(@NonNull View itemView) {
            super(itemView);
            mMsgTxt = itemView.findViewById(R.id.msgTxt);
            mDateTxt = itemView.findViewById(R.id.dateTxt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, NotificationDetailsActivity.class);
                    // The position is read at click time rather than captured at bind, so it
                    // matches the tapped row after list changes the adapter was notified of.
                    intent.putExtra("notifications", notificationList.get(getAdapterPosition()));
                    activity.startActivity(intent);
                }
            });
        }
    }
}
