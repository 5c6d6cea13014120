/*
 * Four boolean flags that Gson reads from the "customer_can" object of an Order; any key missing
 * from the JSON leaves its flag false.
 */
package com.ixrelia.cusmo3edat.Model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Can implements Serializable {
    @Expose
    @SerializedName("make_complete")
    public boolean makeComplete;
    @Expose
    @SerializedName("cancel")
    public boolean cancel;
    @Expose
    @SerializedName("rate")
    public boolean rate;
    @Expose
    @SerializedName("complaint")
    public boolean complaint;
}
