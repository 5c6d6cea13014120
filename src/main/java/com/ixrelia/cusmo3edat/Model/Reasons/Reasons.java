package com.ixrelia.cusmo3edat.Model.Reasons;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reasons
{
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("name")
    @Expose
    public String name;

    /**
     * Builds an entry locally, e.g. the hint row of a spinner. Gson does not run it.
     */
    public Reasons(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
