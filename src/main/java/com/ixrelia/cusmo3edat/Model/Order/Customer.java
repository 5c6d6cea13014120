/*
 * Holds the user nested under an Order's "user" key, parsed by Gson; it repeats most User fields
 * but has no social ids, commission or token.
 */
package com.ixrelia.cusmo3edat.Model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Customer implements Serializable {
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("status_text")
    public String statusText;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("mobile")
    public String mobile;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("balance")
    public String balance;
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("user_type")
    public String userType;
    @Expose
    @SerializedName("payment_method")
    public String paymentMethod;
    @Expose
    @SerializedName("vendor_type")
    public String vendorType;
    @Expose
    @SerializedName("created_at")
    public String createdAt;
    @Expose
    @SerializedName("updated_at")
    public String updatedAt;
    /**
     * deletedAt is a String here, unlike the Object in User; Gson turns numbers or booleans into
     * text, but a JSON object or array under this key makes the whole parse throw.
     */
    @Expose
    @SerializedName("deleted_at")
    public String deletedAt;
}
