/*
 * Envelope for a reply carrying one order: the status flag, code, message and errors follow the
 * other responses, and items is parsed into a single Order rather than a list.
 */
package com.ixrelia.cusmo3edat.Model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixrelia.cusmo3edat.Model.ErrorModel;

import java.io.Serializable;
import java.util.List;

public class OrderDetails implements Serializable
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
    public Order items ;
}
