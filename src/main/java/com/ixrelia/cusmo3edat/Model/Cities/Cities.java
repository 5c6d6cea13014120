/*
 * Holds one city read from JSON by Gson; the two-argument constructor sets only id and name for
 * entries built in code.
 */
package com.ixrelia.cusmo3edat.Model.Cities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Cities implements Serializable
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
    /**
     * lat and lng are Strings, so a caller must parse them, e.g. Double.parseDouble("24.7"), and
     * handle null or malformed text before using them as numbers.
     */
    @SerializedName("lat")
    @Expose
    public String lat;
    @SerializedName("lng")
    @Expose
    public String lng;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    @SerializedName("deleted_at")
    @Expose
    public String deletedAt;

    public Cities(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
