/*
 * Lists the user's chat conversations. Each row shows the other party's avatar and name, the last
 * message and its formatted time, with text aligned for the current language. Tapping a row opens
 * ChatRoomActivity and passes the whole conversation object to it. The list belongs to the caller
 * and is read on every bind and click.
 */
package com.ixrelia.cusmo3edat.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixrelia.cusmo3edat.Chat.ChatModules;
import com.ixrelia.cusmo3edat.Chat.ChatRoomActivity;
import com.ixrelia.cusmo3edat.Classes.Constants;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserChatAdapter extends RecyclerView.Adapter<UserChatAdapter.MyHolder> {
    View view;
    List<ChatModules> chatModulesList;
    private final Activity activity;

    public UserChatAdapter(Activity activity, List<ChatModules> chatModulesList) {
        this.activity = activity;
        this.chatModulesList = chatModulesList;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_chat_user, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final ChatModules chatModules = chatModulesList.get(position);

        // A null or empty avatar URL becomes a path that cannot load, so the divider color from
        // error() fills the circle.
        Picasso.get().load((chatModules.getImage_other() != null && !chatModules.getImage_other().equals("")) ? chatModules.getImage_other() : "none")
                .placeholder(R.color.colorDivider).error(R.color.colorDivider).into(holder.mUserImg);
        holder.mNameTxt.setText(chatModules.getName_other());
        holder.mMsgTxt.setText(chatModules.getLast_Msg());
        // The timestamp is stored as a string and must parse as a long; a null or non-numeric
        // value throws here during binding.
        holder.mTimeTxt.setText(GlobalData.GetLongTimeString(Long.parseLong(chatModules.getTimestamp())));

        // Alignment is set again on every bind, in both branches, because holders are reused. "ar"
        // aligns the name and message right; any other language aligns them left.
        if (Constants.LANGUAGE.equals("ar")) {

            holder.mNameTxt.setGravity(Gravity.RIGHT | Gravity.CENTER);
            holder.mMsgTxt.setGravity(Gravity.RIGHT | Gravity.CENTER);

        } else {
            holder.mNameTxt.setGravity(Gravity.LEFT | Gravity.CENTER);
            holder.mMsgTxt.setGravity(Gravity.LEFT | Gravity.CENTER);
        }

    }

    @Override
    public int getItemCount() {
        return chatModulesList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private CircleImageView mUserImg;
        private TextView mNameTxt;
        private TextView mTimeTxt;
        private TextView mMsgTxt;


        public MyHolder(View itemView) {
            super(itemView);
            mUserImg = itemView.findViewById(R.id.userImg);
            mNameTxt = itemView.findViewById(R.id.nameTxt);
            mTimeTxt = itemView.findViewById(R.id.timeTxt);
            mMsgTxt = itemView.findViewById(R.id.msgTxt);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ChatRoomActivity.class);
                    // Passes the conversation row itself under "userObj" rather than just an id,
                    // taken at the holder's position when the row is clicked.
                    intent.putExtra("userObj", chatModulesList.get(getAdapterPosition()));
                    activity.startActivity(intent);
                }
            });
        }
    }
}
