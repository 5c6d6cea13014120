/*
 * One error entry: the field name and its list of messages, both left null when their keys are
 * absent from the JSON.
 */
package com.ixrelia.cusmo3edat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ErrorModel
{
    @SerializedName("field_name")
    @Expose
    public String fieldName;
    @SerializedName("messages")
    @Expose
    public List<String> messages = null;
}
