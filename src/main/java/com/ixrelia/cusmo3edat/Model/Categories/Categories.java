/*
 * Holds one category read from JSON by Gson, with each field filled from the key in its
 * @SerializedName.
 */
package com.ixrelia.cusmo3edat.Model.Categories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Categories implements Serializable {
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("status_text")
    public String statusText;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("category_id")
    public String categoryId;
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("created_at")
    public String createdAt;
    @Expose
    @SerializedName("updated_at")
    public String updatedAt;
    @Expose
    @SerializedName("deleted_at")
    public Object deletedAt;

    /**
     * Builds an entry in code with only id and name set, leaving every other field null; Gson
     * never calls this constructor, because it takes arguments.
     */
    public Categories(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
