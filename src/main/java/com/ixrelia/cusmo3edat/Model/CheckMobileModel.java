/*
 * Gson maps a response envelope into this class: a success flag, a numeric code, a message, a
 * per-field error list and a payload kept as a plain string.
 */
package com.ixrelia.cusmo3edat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckMobileModel
{
    @SerializedName("status")
    @Expose
    public boolean status;
    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("errors")
    @Expose
    public List<ErrorModel> errors = null;
    @SerializedName("items")
    @Expose
    public String items;
}
