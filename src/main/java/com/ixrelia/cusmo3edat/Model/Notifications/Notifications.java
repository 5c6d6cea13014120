/*
 * Holds one notification read from JSON by Gson; apart from the int id, every field, including
 * user_id and notify_id, is kept as a String, so numeric ids must be parsed before being used as
 * numbers.
 */
package com.ixrelia.cusmo3edat.Model.Notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Notifications implements Serializable
{
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("notify_id")
    @Expose
    public String notifyId;
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    @SerializedName("deleted_at")
    @Expose
    public String deletedAt;

}
