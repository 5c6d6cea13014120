/*
 * Holds one user account as Gson reads it from the "items" of a LoginModel: profile fields, linked
 * social ids, balance and type strings, and a token.
 */
package com.ixrelia.cusmo3edat.Model.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {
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
    @SerializedName("google_id")
    public String googleId;
    @Expose
    @SerializedName("facebook_id")
    public String facebookId;
    @Expose
    @SerializedName("twitter_id")
    public String twitterId;
    /**
     * balance is kept as text; any arithmetic needs it parsed first, and the caller must handle a
     * null or non-numeric value.
     */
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
     * deletedAt and commission are Object, so Gson gives null, a String, a Double or a map
     * depending on the JSON, and callers must check the type before casting.
     */
    @Expose
    @SerializedName("deleted_at")
    public Object deletedAt;
    @Expose
    @SerializedName("commission")
    public Object commission;
    @Expose
    @SerializedName("token")
    public String token;
}
