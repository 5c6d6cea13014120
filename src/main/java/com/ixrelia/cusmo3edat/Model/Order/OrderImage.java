/*
 * One image entry from an Order's "images" list, carrying the request_no string; deletedAt is
 * Object, so Gson stores null, a String, a Double or a map, whichever the JSON holds.
 */
package com.ixrelia.cusmo3edat.Model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderImage implements Serializable {
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("request_no")
    public String requestNo;
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("created_at")
    public String createdAt;
    @Expose
    @SerializedName("updated_at")
    public String updatedAt;
    @Expose
    @SerializedName("deleted_at")
    public Object deletedAt;
}
