/*
 * Holds one package from the server, with amount and date kept as the text sent; every field is an
 * int or a String, so Java serialization needs no extra handling.
 */
package com.ixrelia.cusmo3edat.Model.Packages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Serializable: BuyPackageDetailsActivity receives it as an Intent extra.
 */
public class Packages implements Serializable
{
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("amount")
    @Expose
    public String amount;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
}
