/*
 * Lays out a chat list of ten rows. Even positions use the user's own message layout and odd
 * positions the other party's layout. Only the view type decides which holder is built; binding
 * sets no data, so rows show their layouts as inflated.
 */
package com.ixrelia.cusmo3edat.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelia.cusmo3edat.R;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    RecyclerView rv;
    private Activity activity;
    /**
     * The two type codes, 0 and 3, only need to differ. getItemViewType returns one or the other.
     */
    private  final int VIEW_TYPE_TEXT_MY = 0;
    private  final int VIEW_TYPE_TEXT_FRIEND = 3;
    String userId;
    String friendAvatar;



    public ChatAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType ==  VIEW_TYPE_TEXT_MY) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_messgae, parent, false);
            return new MyMessageTextViewHolder(rootView);
        } else if (viewType ==  VIEW_TYPE_TEXT_FRIEND) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_other_messgae, parent, false);
            return new FriendMessageTextViewHolder(rootView);
        }
        // getItemViewType yields only the two codes above, so this line is reached only if some
        // other type code is passed in.
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 4 gives 0 (my message) and position 5 gives 3 (friend message).
        return (position % 2 == 0 ? VIEW_TYPE_TEXT_MY : VIEW_TYPE_TEXT_FRIEND);
    }

    /**
     * Returns this same instance.
     */
    public ChatAdapter getAdapter() {
        return this;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at ten, whatever the fields hold.
        return 10;
    }


    class MyMessageTextViewHolder extends RecyclerView.ViewHolder {
        public MyMessageTextViewHolder(@NonNull View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }


    class FriendMessageTextViewHolder extends RecyclerView.ViewHolder {
        public FriendMessageTextViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

}
