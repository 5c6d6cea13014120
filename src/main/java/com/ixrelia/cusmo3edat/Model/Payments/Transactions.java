/*
 * One payment transaction read by Gson; amount, type_text and created_at all stay strings exactly
 * as the server sends them.
 */
package com.ixrelia.cusmo3edat.Model.Payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transactions
{
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("amount")
    @Expose
    public String amount;
    @SerializedName("type_text")
    @Expose
    public String typeText;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
}
