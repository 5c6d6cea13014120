/*
 * One listed tool as Gson reads it; every field but id is a string, price, rate and is_fixed
 * included, so numeric or flag checks must parse or compare text.
 */
package com.ixrelia.cusmo3edat.Model.Tools;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tools
{
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("category_id")
    @Expose
    public String categoryId;
    @SerializedName("category_name")
    @Expose
    public String categoryName;
    @SerializedName("vendor_name")
    @Expose
    public String vendorName;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("is_fixed")
    @Expose
    public String isFixed;
    @SerializedName("price")
    @Expose
    public String price;
    @SerializedName("unit_name")
    @Expose
    public String unitName;
    /**
     * A string here, while the vendor rate in ToolsDetails is a float.
     */
    @SerializedName("rate")
    @Expose
    public String rate;
}
