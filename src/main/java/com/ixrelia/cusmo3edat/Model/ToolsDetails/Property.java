/*
 * One "property" entry of a tool detail: the benefit name and price as strings, and the
 * is_selected flag as a boolean.
 */
package com.ixrelia.cusmo3edat.Model.ToolsDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Property
{
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("benefit_name")
    @Expose
    public String benefitName;
    @SerializedName("benefit_price")
    @Expose
    public String benefitPrice;
    @SerializedName("is_selected")
    @Expose
    public boolean isSelected;
}
