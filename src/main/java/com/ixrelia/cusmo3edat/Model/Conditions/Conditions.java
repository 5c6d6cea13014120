/*
 * Holds one condition entry read from JSON by Gson, with id, name, status and timestamps each
 * mapped from its snake_case key.
 */
package com.ixrelia.cusmo3edat.Model.Conditions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Conditions implements Serializable
{
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("status_text")
    @Expose
    public String statusText;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    @SerializedName("deleted_at")
    @Expose
    public String deletedAt;

    /**
     * Sets only id and name for entries built in code; Gson does not call it, since it takes
     * arguments, so the other fields stay null only in hand-built instances.
     */
    public Conditions(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
