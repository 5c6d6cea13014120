/*
 * Gson target for the payments reply; unlike the list replies, "items" is one object that holds a
 * total and the list of Transactions.
 */
package com.ixrelia.cusmo3edat.Model.Payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixrelia.cusmo3edat.Model.ErrorModel;

import java.util.List;

public class PaymentModel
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
    public Items items;

    /**
     * Static, so Gson can build it without an enclosing PaymentModel instance.
     */
    public static class Items
    {
        /**
         * The total stays text, exactly as sent.
         */
        @SerializedName("total")
        @Expose
        public String total;
        @SerializedName("transactions")
        @Expose
        public List<Transactions> transactions = null;
    }
}
