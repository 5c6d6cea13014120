/*
 * Shows the logged-in user's recent conversations and keeps the list live from the database.
 * onCreateView attaches a child listener to RecentMessage/<user id> ordered by Timestamp. Each
 * added child is converted to a ChatModules and appended to allChat, and the list is shown through
 * a fresh UserChatAdapter. A progress dialog is raised before attaching and dismissed by every
 * callback and by the check after attaching. onDestroyView detaches the listener, so lastQuery and
 * chatListener must first have been set by onCreateView.
 */
package com.ixrelia.cusmo3edat.Chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixrelia.cusmo3edat.Adapter.UserChatAdapter;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Classes.UserAuth;
import com.ixrelia.cusmo3edat.Model.Login.User;
import com.ixrelia.cusmo3edat.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChatFragment extends Fragment {

    RecyclerView recycler;
    List<ChatModules> allChat = new ArrayList<>();
    private LinearLayout mNoDataLy;
    User user;
    /**
     * The recent conversations listened to while the view exists, and their listener.
     */
    Query lastQuery;
    ChildEventListener chatListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_chat, container, false);

        mNoDataLy = view.findViewById(R.id.noDataLy);
        recycler = view.findViewById(R.id.userChatRV);
        user = UserAuth.getInstance().getUser();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);

        // The children are the conversation entries that Chat_Method.send_message writes under
        // this user's id. Ordering by Timestamp delivers them oldest first and new ones
        // afterwards, so allChat grows in that order.
        lastQuery = FirebaseDatabase.getInstance().getReference().child("RecentMessage").
                child("" +user.id).orderByChild("Timestamp");

        GlobalData.progressDialogKH(getActivity(), true);


        // Fires once for each existing child, then once for each new conversation. An empty node
        // produces no call. A new view's listener gets every child again, so the list starts empty.
        allChat.clear();
        chatListener = lastQuery.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                GlobalData. progressDialogKH(getActivity(), false);

                try{
                    if(dataSnapshot.exists()) {

                        // Converts the map from getValue into a ChatModules by passing it through
                        // JSON text, so the stored keys must match the @SerializedName names. A
                        // value that is not an object makes the JSONObject constructor throw, and
                        // the catch skips that child.
                        Gson gson = new Gson();
                        String value = gson.toJson(dataSnapshot.getValue());
                        JSONObject jsonObject = new JSONObject(value);
                        JsonParser parser = new JsonParser();
                        JsonElement mJson = parser.parse(jsonObject.toString());
                        ChatModules chat = gson.fromJson(mJson, ChatModules.class);

                        allChat.add(chat);
                        // Right after an add the list holds at least one entry, so this branch
                        // shows the list and hides the empty layout.
                        if (allChat != null && allChat.size() > 0) {
                            recycler.setVisibility(View.VISIBLE);
                            mNoDataLy.setVisibility(View.GONE);
                        } else {
                            recycler.setVisibility(View.GONE);
                            mNoDataLy.setVisibility(View.VISIBLE);
                        }

                        // A new adapter is set for every added child, so the whole list is bound
                        // again each time.
                        recycler.setAdapter(new UserChatAdapter(getActivity(), allChat));
                    }else{
                        recycler.setVisibility(View.GONE);
                        mNoDataLy.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                GlobalData.progressDialogKH(getActivity(), false);
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                GlobalData. progressDialogKH(getActivity(), false);

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                GlobalData. progressDialogKH(getActivity(), false);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                GlobalData. progressDialogKH(getActivity(), false);

            }
        });




                    // Runs right after the listener is attached and just after allChat was
                    // cleared. It sets the first visibility and dismisses the progress dialog from
                    // whatever the listener has added so far; later adds set visibility
                    // themselves.
                    if (allChat != null && allChat.size() > 0) {
                        GlobalData. progressDialogKH(getActivity(), false);

                        recycler.setVisibility(View.VISIBLE);
                        mNoDataLy.setVisibility(View.GONE);
                    } else {
                        GlobalData. progressDialogKH(getActivity(), false);
                        recycler.setVisibility(View.GONE);
                        mNoDataLy.setVisibility(View.VISIBLE);
                    }



        return view;
    }

    /**
     * Stores msg under the key "msg" in the arguments bundle, which the system keeps when it
     * re-creates the fragment.
     */
    public static ChatFragment newInstance(String msg) {
        ChatFragment f = new ChatFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the listener would outlive the view and keep touching recycler and
        // mNoDataLy of the destroyed layout, and each new view would add another listener.
        lastQuery.removeEventListener(chatListener);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
