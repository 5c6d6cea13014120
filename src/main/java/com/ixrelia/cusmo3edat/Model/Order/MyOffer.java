/*
 * Holds one offer from an Order's "offers" list, as Gson parses it; its fields match ToolOrder,
 * plus a nested CanOffer under "can".
 */
package com.ixrelia.cusmo3edat.Model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyOffer implements Serializable {
    @Expose
    @SerializedName("id")
    public int id;
    /**
     * requestId, toolId and status are ints, so a JSON null leaves 0 and a numeric string such as
     * "12" is converted, while non-numeric text makes Gson throw.
     */
    @Expose
    @SerializedName("request_id")
    public int requestId;
    @Expose
    @SerializedName("tool_id")
    public int toolId;
    @Expose
    @SerializedName("rate")
    public String rate;
    @Expose
    @SerializedName("price")
    public String price;
    @Expose
    @SerializedName("reason_id")
    public String reasonId;
    @Expose
    @SerializedName("reason_text")
    public String reasonText;
    @Expose
    @SerializedName("status")
    public int status;
    @Expose
    @SerializedName("description")
    public String description;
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
    public String deletedAt;
    /**
     * This is null when the JSON has no "can" key, so check it before reading edit.
     */
    @Expose
    @SerializedName("can")
    public CanOffer can;
    @Expose
    @SerializedName("vendor_name")
    public String vendorName;
    @Expose
    @SerializedName("category_name")
    public String categoryName;
    @Expose
    @SerializedName("user_id")
    public int userId;
}
