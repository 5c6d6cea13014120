/*
 * Holds one chat message as stored under Conversation/<conversation key>/<push key>. Its
 * serialized names match the map that Chat_Method.send_message pushes, and ChatRoomActivity fills
 * it through Gson.
 */
package com.ixrelia.cusmo3edat.Chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatRoomModules{
    @Expose
    @SerializedName("Content")
    private String Content;
    @Expose
    @SerializedName("Conv_Id")
    private String Conv_Id;
    @Expose
    @SerializedName("Conv_type")
    private String Conv_type;
    /**
     * The sender's id as text; ChatAdapterRoom compares it with the logged-in user's id to choose
     * between the own row and the other row.
     */
    @Expose
    @SerializedName("From_Id")
    private String From_Id;
    @Expose
    @SerializedName("From_Image")
    private String From_Image;
    @Expose
    @SerializedName("From_Name")
    private String From_Name;
    @Expose
    @SerializedName("From_Type")
    private String From_Type;
    @Expose
    @SerializedName("IsRead")
    private String IsRead;
    @Expose
    @SerializedName("Other_Id")
    private String Other_Id;
    /**
     * ChatAdapterRoom loads this field into the round image on rows not sent by the current user.
     */
    @Expose
    @SerializedName("Other_Image")
    private String Other_Image;
    @Expose
    @SerializedName("Other_Name")
    private String Other_Name;
    @Expose
    @SerializedName("Other_Type")
    private String Other_Type;
    /**
     * Epoch milliseconds cut to whole seconds, read in as a decimal string; ChatAdapterRoom parses
     * it with Long.parseLong.
     */
    @Expose
    @SerializedName("Timestamp")
    private String Timestamp;

    public String getContent() {
        return Content;
    }

    public String getConv_Id() {
        return Conv_Id;
    }

    public String getConv_type() {
        return Conv_type;
    }

    public String getFrom_Id() {
        return From_Id;
    }

    public String getFrom_Image() {
        return From_Image;
    }

    public String getFrom_Name() {
        return From_Name;
    }

    public String getFrom_Type() {
        return From_Type;
    }

    public String getIsRead() {
        return IsRead;
    }

    public String getOther_Id() {
        return Other_Id;
    }

    public String getOther_Image() {
        return Other_Image;
    }

    public String getOther_Name() {
        return Other_Name;
    }

    public String getOther_Type() {
        return Other_Type;
    }

    public String getTimestamp() {
        return Timestamp;
    }
}
