/*
 * Has the same envelope shape as the other responses, but items is parsed into a User object, so
 * the user fields and token arrive nested under "items".
 */
package com.ixrelia.cusmo3edat.Model.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixrelia.cusmo3edat.Model.ErrorModel;

import java.util.List;

public class LoginModel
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
    public User items;
}
