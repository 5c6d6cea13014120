/*
 * Runs one chat screen between the logged-in user and a partner, who comes from either an order's
 * vendor or a recent-conversation entry passed in the intent. onCreate derives the shared
 * conversation key, listens to Conversation/<key> and appends each arriving message to messages,
 * which ChatAdapterRoom draws. The send button hands the typed text to Chat_Method.send_message,
 * and sent messages reach the list only through that listener. onDestroy detaches the listener
 * that onCreate set up.
 */
package com.ixrelia.cusmo3edat.Chat;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixrelia.cusmo3edat.Activity.BActivity;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Classes.UserAuth;
import com.ixrelia.cusmo3edat.Model.Login.User;
import com.ixrelia.cusmo3edat.Model.Order.Order;
import com.ixrelia.cusmo3edat.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChatRoomActivity  extends BActivity {


    /**
     * Built once when the class loads and shared by every instance.
     */
    static DatabaseReference conversations = FirebaseDatabase.getInstance().getReference().child("Conversation");
User user;
    ChatModules userObj;
    /**
     * When orderObj is present it is used ahead of userObj for the title and for the partner's id,
     * name and image.
     */
    Order orderObj;
    ImageView image_view_send;
    EditText edit_text_message;
    RecyclerView recyclerView_message;
    List<ChatRoomModules> messages = new ArrayList<>();
    ChatAdapterRoom chatAdapterRoom;
    /**
     * The conversation listened to, and its listener, removed when the screen is destroyed.
     */
    DatabaseReference conversation;
    ChildEventListener messageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        user = UserAuth.getInstance().getUser();
        recyclerView_message = findViewById(R.id.recyclerView_message);
        image_view_send = findViewById(R.id.image_view_send);
        edit_text_message = findViewById(R.id.edit_text_message);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView_message.setLayoutManager(layoutManager);
        // Stacks rows from the bottom so the latest message sits just above the input.
        layoutManager.setStackFromEnd(true);


        // Attached with the empty list straight away, so the screen has an adapter before any
        // message arrives.
        chatAdapterRoom = new ChatAdapterRoom(this, messages);
        recyclerView_message.setAdapter(chatAdapterRoom);

        // If the extras are missing or of another type, the cast or the title lookup throws and
        // the catch leaves the title unset.
        try{
        orderObj = (Order)  getIntent().getSerializableExtra("orderObj");
        userObj = (ChatModules)  getIntent().getSerializableExtra("userObj");

        setTitle(orderObj != null ? orderObj.vendorName : userObj.getName_other());
        }catch (Exception e){

        }


        // The key puts the smaller id first, so both sides name the same node: user 42 opening a
        // chat with vendor 7 gives "7_42", and so does vendor 7 opening it with user 42.
        conversation = conversations.child(Chat_Method.get_name_chat_by_id(user.id, orderObj != null ? orderObj.vendorId : Integer.parseInt(userObj.getId_other())));
        messageListener = conversation.addChildEventListener(new ChildEventListener() {
            // Called once for each stored message and then for each new one; push keys sort by
            // creation time, so messages arrive in the order they were sent.
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {


                try{



                    // Maps the stored message onto ChatRoomModules through a JSON round trip; a
                    // child that is not an object throws and the catch drops it.
                    Gson gson = new Gson();
                    String value = gson.toJson(dataSnapshot.getValue());
                    JSONObject jsonObject = new JSONObject(value);
                    System.out.println("Log object "+jsonObject.toString());

                    JsonParser parser = new JsonParser();
                    JsonElement mJson = parser.parse(jsonObject.toString());
                    ChatRoomModules message = gson.fromJson(mJson, ChatRoomModules.class);
                    System.out.println("Log getContent "+message.getContent());

                    messages.add(message);

                    // A fresh adapter over the same list is set for each message, so every row is
                    // bound again from the bottom.
                    chatAdapterRoom = new ChatAdapterRoom(ChatRoomActivity.this, messages);
                    recyclerView_message.setAdapter(chatAdapterRoom);


                }catch (Exception e){

                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {


            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        image_view_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty field is rejected; text made only of spaces is sent as it
                // is.
                if (edit_text_message.getText().toString().equals("")){
                    GlobalData.ToastError(getActivity(), getString(R.string.enter_message));
                    return;
                }


                // The current user is always the "user" side and the partner the "tec" side, and
                // the unread count is always "1". A null partner image from userObj becomes the
                // text "null" through concatenation; an order without a vendor image gives "".
                Chat_Method.send_message(""+ user.id, (orderObj != null ? ""+orderObj.vendorId : userObj.getId_other())+"", edit_text_message.getText().toString(),
                        user.name,  orderObj != null ? orderObj.vendorName :  userObj.getName_other(),  user.image ,
                        orderObj != null ? (orderObj.vendorImage != null ? orderObj.vendorImage : "")
                                :  ""+userObj.getImage_other()
                        ,  "user",  "tec",

                        "1");

                // Cleared as soon as the writes are started, without waiting for them to finish.
                edit_text_message.setText("");


            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener from onCreate so it stops appending to messages after the screen
        // is gone.
        conversation.removeEventListener(messageListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and every item, home or not, is reported as handled by returning
        // true.
        if (item.getItemId()==android.R.id.home) {
            finish();
        }
        return true;
    }
}
