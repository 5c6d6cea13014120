/*
 * Gson target for a categories reply: the common status, code, message and errors fields, plus an
 * items list that stays null when the reply has no items key.
 */
package com.ixrelia.cusmo3edat.Model.Categories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixrelia.cusmo3edat.Model.ErrorModel;

import java.util.List;

public class CategoriesModel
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
    public List<Categories> items = null;
}
