/*
 * Holds one recent-conversation entry as read from RecentMessage/<user id>/<conversation key>. Its
 * serialized names are the keys that Chat_Method.send_message writes, and Gson fills the fields in
 * ChatFragment. It is Serializable so an entry can travel as the "userObj" intent extra that
 * ChatRoomActivity reads, and keys missing from the stored entry leave their fields null.
 */
package com.ixrelia.cusmo3edat.Chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatModules implements Serializable {
    @Expose
    @SerializedName("Conv_Id")
    private String Conv_Id;
    @Expose
    @SerializedName("Conv_type")
    private String Conv_type;
    @Expose
    @SerializedName("Id_other")
    private String Id_other;
    /**
     * The partner's id as text; ChatRoomActivity parses it with Integer.parseInt to build the
     * conversation key, so it must hold a decimal int.
     */
    @Expose
    @SerializedName("Image_other")
    private String Image_other;
    /**
     * send_message always writes an empty string here.
     */
    @Expose
    @SerializedName("IsOnline_other")
    private String IsOnline_other;
    @Expose
    @SerializedName("IsRead")
    private String IsRead;
    @Expose
    @SerializedName("Last_Msg")
    private String Last_Msg;
    @Expose
    @SerializedName("Msg_Type")
    private String Msg_Type;
    @Expose
    @SerializedName("Name_other")
    private String Name_other;
    @Expose
    @SerializedName("NumberMessage_UnRead")
    private String NumberMessage_UnRead;
    @Expose
    @SerializedName("Reciver")
    private String Reciver;
    @Expose
    @SerializedName("Sender")
    private String Sender;
    /**
     * Stored as a number of epoch milliseconds; Gson reads that JSON number into this String as
     * its digits.
     */
    @Expose
    @SerializedName("Timestamp")
    private String Timestamp;
    @Expose
    @SerializedName("Type_other")
    private String Type_other;

    public String getConv_Id() {
        return Conv_Id;
    }

    public String getConv_type() {
        return Conv_type;
    }

    public String getId_other() {
        return Id_other;
    }

    public String getImage_other() {
        return Image_other;
    }

    public String getIsOnline_other() {
        return IsOnline_other;
    }

    public String getIsRead() {
        return IsRead;
    }

    public String getLast_Msg() {
        return Last_Msg;
    }

    public String getMsg_Type() {
        return Msg_Type;
    }

    public String getName_other() {
        return Name_other;
    }

    public String getNumberMessage_UnRead() {
        return NumberMessage_UnRead;
    }

    public String getReciver() {
        return Reciver;
    }

    public String getSender() {
        return Sender;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public String getType_other() {
        return Type_other;
    }
}
