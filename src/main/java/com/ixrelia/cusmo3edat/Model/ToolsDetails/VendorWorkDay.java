/*
 * One working-day row of a vendor: the day name and the from and to times, all kept as strings.
 */
package com.ixrelia.cusmo3edat.Model.ToolsDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VendorWorkDay
{
    @SerializedName("day_name")
    @Expose
    public String dayName;
    @SerializedName("form_time")
    @Expose
    public String formTime;
    @SerializedName("to_time")
    @Expose
    public String toTime;
}
