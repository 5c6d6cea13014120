/*
 * One image entry, the element type of ToolsDetails.images, holding the "image" value.
 */
package com.ixrelia.cusmo3edat.Model.Tools;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ToolsImages
{
    @SerializedName("image")
    @Expose
    public String image;
}
