/*
 * A single edit flag read from an offer's "can" object; it is false when the key is absent.
 */
package com.ixrelia.cusmo3edat.Model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CanOffer implements Serializable {
    @Expose
    @SerializedName("edit")
    public boolean edit;
}
