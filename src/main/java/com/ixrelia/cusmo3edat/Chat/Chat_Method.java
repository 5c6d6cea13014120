/*
 * Writes a sent text message to the Realtime Database and names conversations. send_message makes
 * three writes in turn: the sender's recent-conversation entry, the receiver's mirrored entry, and
 * the message itself, pushed under Conversation/<key> where ChatRoomActivity listens. The key from
 * get_name_chat_by_id is the same for both participants, and each record carries a timestamp from
 * get_TimeStamp.
 */
package com.ixrelia.cusmo3edat.Chat;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Chat_Method {




    static DatabaseReference Recent_message = FirebaseDatabase.getInstance().getReference().child("RecentMessage");
    static DatabaseReference conversations = FirebaseDatabase.getInstance().getReference().child("Conversation");

    /**
     * Sender and Reciver must be decimal int strings: Integer.parseInt runs on both before the
     * first write, so a bad id throws NumberFormatException and nothing is written.
     */
    public static void send_message( String Sender, String Reciver, String Text, String sender_name,
                                   String Reciver_name, String sender_image, String Reciver_image, String sender_type, String Reciver_type
            ,  String numMessages) {
// for sender
        DatabaseReference add_Recent_message = Recent_message.
                child("" + Sender).
                child(get_name_chat_by_id(Integer.parseInt(Sender), Integer.parseInt(Reciver)));

        // updateChildren replaces only these keys, so any other keys already under the entry are
        // kept.
        Map<String, Object> map = new HashMap<>();
        map.put("Conv_Id", get_name_chat_by_id(Integer.parseInt(Sender), Integer.parseInt(Reciver)));
        map.put("Conv_type", "Single");
        map.put("Last_Msg", Text);
        map.put("Msg_Type", "text");
        map.put("Timestamp", get_TimeStamp());
        map.put("Reciver", "" + Reciver);
        map.put("Sender", "" + Sender);
        // Concatenating with "" turns a null image into the text "null".
        map.put("Image_other", "" + Reciver_image);
        map.put("Id_other", "" + Reciver);
        map.put("Name_other", Reciver_name);
        map.put("Type_other", Reciver_type);
        map.put("IsOnline_other", "");
        map.put("IsRead", "0");
        // Both entries get the unread count passed by the caller; the value is set as given, not
        // added to the stored one.
        map.put("NumberMessage_UnRead", numMessages);
        add_Recent_message.updateChildren(map);



// for Reciver
        DatabaseReference add_Recent_message_reciver = Recent_message.
                child("" + Reciver).
                child(get_name_chat_by_id(Integer.parseInt(Sender), Integer.parseInt(Reciver)));

        Map<String, Object> map_reciver = new HashMap<>();
        map_reciver.put("Conv_Id", get_name_chat_by_id(Integer.parseInt(Sender), Integer.parseInt(Reciver)));
        map_reciver.put("Conv_type", "Single");
        map_reciver.put("Last_Msg", Text);
        map_reciver.put("Msg_Type", "text");
        map_reciver.put("Timestamp", get_TimeStamp());
        // Sender and Reciver are swapped here so that, in each user's entry, Sender is that user
        // and the "_other" fields describe the partner.
        map_reciver.put("Reciver", "" + Sender);
        map_reciver.put("Sender", "" + Reciver);
        map_reciver.put("Image_other", "" + sender_image);
        map_reciver.put("Id_other", "" + Sender);
        map_reciver.put("Name_other", sender_name);
        map_reciver.put("Type_other", sender_type);
        map_reciver.put("IsOnline_other", "");
        map_reciver.put("IsRead", "0");
        map_reciver.put("NumberMessage_UnRead", numMessages);
        add_Recent_message_reciver.updateChildren(map_reciver);


// for Message
        DatabaseReference send_message_content = conversations
                .child(get_name_chat_by_id(Integer.parseInt(Sender), Integer.parseInt(Reciver))).push();

        // push() creates a new child with a time-ordered key, so every message is kept in send
        // order, while the two recent entries above are overwritten each time.
        Map<String, Object> Allmessage = new HashMap<>();
        Allmessage.put("Conv_Id", get_name_chat_by_id(Integer.parseInt(Sender), Integer.parseInt(Reciver)));
        Allmessage.put("Conv_type", "Single");
        Allmessage.put("From_Id", "" + Sender);
        Allmessage.put("From_Name", "" + sender_name);
        Allmessage.put("From_Image", "" + sender_image);
        Allmessage.put("From_Type","" + sender_type);
        Allmessage.put("Other_Id", "" + Reciver);
        Allmessage.put("Other_Name", "" + Reciver_name);
        Allmessage.put("Other_Image", "" +Reciver_image);
        Allmessage.put("Other_Type", "" +Reciver_type);
        Allmessage.put("Content", Text);
        // Each of the three records takes its own timestamp, so the values can differ by one
        // second if the calls fall on either side of a second boundary.
        Allmessage.put("Timestamp", get_TimeStamp());
        Allmessage.put("IsRead", "0");
        send_message_content.updateChildren(Allmessage);




    }
    /**
     * Puts the smaller id first so the order of the arguments does not matter: (42, 7) and (7, 42)
     * both give "7_42", and equal ids 5 and 5 give "5_5".
     */
    public static String get_name_chat_by_id(int x , int y){
        return x > y ? ""+y+"_"+x :  ""+x+"_"+y;

    }


    /**
     * Formats the current time to the second and parses it back in the same default time zone,
     * which drops the milliseconds: a time of 12:00:05.789 comes back as epoch milliseconds ending
     * in 000.
     */
    public static long get_TimeStamp() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aa", Locale.US);
        String formattedDate = sdf.format(c.getTime());
        System.out.println(formattedDate);
        Date d = null;
        try {
            d = sdf.parse(formattedDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return d.getTime();
    }

}
