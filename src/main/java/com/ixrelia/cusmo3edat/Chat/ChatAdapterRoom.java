/*
 * Renders the messages of one conversation in a RecyclerView, drawing the current user's messages
 * with one row layout and everyone else's with another. getItemViewType compares each message's
 * sender id with the logged-in user, which the constructor reads once. onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills in its text, its time and, on others' rows, a
 * round image. The list passed in is held, not copied, so the owner's later additions appear once
 * the adapter is notified or set again.
 */
package com.ixrelia.cusmo3edat.Chat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Classes.UserAuth;
import com.ixrelia.cusmo3edat.Model.Login.User;
import com.ixrelia.cusmo3edat.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ChatAdapterRoom extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ChatRoomModules> messages;
    private Activity activity;
    /**
     * These are the two row types returned by getItemViewType, and onCreateViewHolder and
     * onBindViewHolder both branch on them, so a new type needs a case in all three.
     */
    private final int VIEW_TYPE_TEXT_MY = 0;
    private final int VIEW_TYPE_TEXT_FRIEND = 3;
    RecyclerView rv;
    String userId, friendAvatar;
    User user;

    public ChatAdapterRoom(Activity activity, List<ChatRoomModules> messages){
        this.activity = activity;
        this.messages = messages;
        user = UserAuth.getInstance().getUser();


    }

    /**
     * Replaces the backing list with list and redraws every row; the old list is emptied first, so
     * a caller still holding it sees it cleared.
     */
    public void chat_ref(List<ChatRoomModules> list){
        messages.clear();
        this.messages=list;
        System.out.println("Log chat_ref ChatRoomModules_1 "+list.size());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TEXT_MY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_messgae, parent, false);
            return new MyMessageViewHolder(view);
        } else if (viewType == VIEW_TYPE_TEXT_FRIEND) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_other_messgae, parent, false);
            return new FriendMessageViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyMessageViewHolder) {
            MyMessageViewHolder holder_ = (MyMessageViewHolder) holder;
            holder_.mMsgTxt.setText(messages.get(position).getContent());
            // Timestamp is a string of epoch milliseconds, as written by
            // Chat_Method.get_TimeStamp; a missing or non-numeric value makes Long.parseLong throw
            // while binding.
            holder_.mTimeTxt.setText(GlobalData.GetLongTimeString(Long.parseLong(messages.get(position).getTimestamp())));
        } else if (holder instanceof FriendMessageViewHolder) {
            FriendMessageViewHolder holder_ = (FriendMessageViewHolder) holder;
            // A missing or empty image URL is replaced by the text "none" so Picasso receives a
            // non-empty path. A failed load shows the divider color, which is also the placeholder
            // while loading, and images are scaled to 150 by 150 pixels.
            Picasso.get().load(messages.get(position).getOther_Image() != null && !messages.get(position).getOther_Image().equals("") ?
                    messages.get(position).getOther_Image():"none")
                    .resize(150, 150).placeholder(R.color.colorDivider).error(R.color.colorDivider).into(holder_.mUserImg);
            holder_.mMsgTxt.setText(messages.get(position).getContent());
            holder_.mTimeTxt.setText(GlobalData.GetLongTimeString(Long.parseLong(messages.get(position).getTimestamp())));

        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A message counts as the user's own when its From_Id equals the user id as text, for
        // example From_Id "42" against id 42; a null From_Id throws here.
        if (messages.get(position).getFrom_Id().equals("" + user.id)) {
            return VIEW_TYPE_TEXT_MY;
        }
        return VIEW_TYPE_TEXT_FRIEND;
    }

    class MyMessageViewHolder extends RecyclerView.ViewHolder {

        private TextView mMsgTxt, mTimeTxt;
        private ImageView mImg;

        MyMessageViewHolder(View view) {
            super(view);
            mMsgTxt = view.findViewById(R.id.msgTxt);
            mImg = view.findViewById(R.id.img);
            mTimeTxt = view.findViewById(R.id.timeTxt);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    class FriendMessageViewHolder extends RecyclerView.ViewHolder {

        private TextView mMsgTxt, mTimeTxt;
        private CircleImageView mUserImg;

        FriendMessageViewHolder(View view) {
            super(view);
            mMsgTxt = view.findViewById(R.id.msgTxt);
            mTimeTxt = view.findViewById(R.id.timeTxt);
            mUserImg = view.findViewById(R.id.userImg);

        }
    }
    public ChatAdapterRoom getAdapter(){
        return this;
    }

}
