/*
 * Holds the object under an Order's "tool" key, parsed by Gson; it has the same fields as MyOffer
 * except the nested "can" object.
 */
package com.ixrelia.cusmo3edat.Model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ToolOrder implements Serializable {
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("request_id")
    public int requestId;
    @Expose
    @SerializedName("tool_id")
    public int toolId;
    /**
     * rate and price are Strings and need parsing, with null handled, before numeric use.
     */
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
    /**
     * status is an int, so an absent or null value reads as 0, which cannot be told apart from a 0
     * that was actually sent.
     */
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
