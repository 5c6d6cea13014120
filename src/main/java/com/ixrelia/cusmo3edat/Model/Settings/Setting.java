/*
 * Server settings; vat arrives as a string, e.g. "15" as the splash test expects.
 */
package com.ixrelia.cusmo3edat.Model.Settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Setting
{
    @SerializedName("vat")
    @Expose
    public String vat;
}
