/*
 * Full detail of one tool as Gson reads it: a numeric id with string fields beside it, a list of
 * ToolsImages, a list of Property entries and a nested Vendor with its own list of VendorWorkDay
 * rows. The lists start as null, so a missing key stays distinct from an empty array.
 */
package com.ixrelia.cusmo3edat.Model.ToolsDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixrelia.cusmo3edat.Model.Tools.ToolsImages;

import java.util.List;

public class ToolsDetails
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
    @SerializedName("condition_name")
    @Expose
    public String conditionName;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("price")
    @Expose
    public String price;
    @SerializedName("unit_name")
    @Expose
    public String unitName;
    @SerializedName("delivery_cost")
    @Expose
    public String deliveryCost;
    @SerializedName("images")
    @Expose
    public List<ToolsImages> images = null;
    @SerializedName("property")
    @Expose
    public List<Property> property = null;
    @SerializedName("vendor")
    @Expose
    public Vendor vendor;

    /**
     * Static and nested, so Gson can create it on its own; its rate is a float, unlike the string
     * rate of Tools.
     */
    public static class Vendor
    {
        @SerializedName("image")
        @Expose
        public String image;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("mobile")
        @Expose
        public String mobile;
        @SerializedName("rate")
        @Expose
        public float rate;
        @SerializedName("vendor_work_day")
        @Expose
        public List<VendorWorkDay> vendorWorkDay = null;
    }
}
