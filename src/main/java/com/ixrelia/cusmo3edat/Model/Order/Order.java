/*
 * Holds a full order as Gson reads it, for example as the items of OrderDetails. It has scalar
 * fields for location, pricing, timing and status, plus nested images, a ToolOrder, the Customer,
 * the Can flags and a list of MyOffer entries. Nested objects and lists are null whenever their
 * keys are missing, so readers must null-check them before use.
 */
package com.ixrelia.cusmo3edat.Model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {
    /**
     * Gson runs the implicit no-argument constructor here, so this initializer applies; a missing
     * "images" key then leaves null rather than an empty list.
     */
    @Expose
    @SerializedName("images")
    public List<OrderImage> images = null;
    @Expose
    @SerializedName("tool")
    public ToolOrder tool;
    @Expose
    @SerializedName("user")
    public Customer user;
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("request_no")
    public String requestNo;
    /**
     * categoryId, conditionId and cityId are ints, while categoryName, conditionName and cityName
     * below carry the display text; a JSON null leaves an id at 0.
     */
    @Expose
    @SerializedName("category_id")
    public int categoryId;
    @Expose
    @SerializedName("condition_id")
    public int conditionId;
    @Expose
    @SerializedName("city_id")
    public int cityId;
    /**
     * offerId and toolId are Strings, unlike the int ids on this class, so they can be null, while
     * the int ids fall back to 0.
     */
    @Expose
    @SerializedName("offer_id")
    public String offerId;
    @Expose
    @SerializedName("type")
    public int type;
    @Expose
    @SerializedName("tool_id")
    public String toolId;
    @Expose
    @SerializedName("with_fuel")
    public String withFuel;
    @Expose
    @SerializedName("hours")
    public int hours;
    @Expose
    @SerializedName("days")
    public int days;
    @Expose
    @SerializedName("quantity")
    public String quantity;
    /**
     * Price, total, delivery cost, rate and quantity are all text; they must be parsed, for
     * example Double.parseDouble("150.5"), and null handled, before any arithmetic.
     */
    @Expose
    @SerializedName("price")
    public String price;
    @Expose
    @SerializedName("total_price")
    public String totalPrice;
    @Expose
    @SerializedName("delivery_cost")
    public String delivery_cost;
    @Expose
    @SerializedName("rate")
    public String rate;
    @Expose
    @SerializedName("lng")
    public String lng;
    @Expose
    @SerializedName("lat")
    public String lat;
    @Expose
    @SerializedName("from_address")
    public String fromAddress;
    @Expose
    @SerializedName("to_address")
    public String toAddress;
    @Expose
    @SerializedName("address")
    public String address;
    @Expose
    @SerializedName("time_deliver")
    public String timeDeliver;
    @Expose
    @SerializedName("date")
    public String date;
    /**
     * Coordinates are Strings in three pairs: lat/lng, from_lat/from_lng and to_lat/to_lng; each
     * must be parsed to a number before use.
     */
    @Expose
    @SerializedName("from_lat")
    public String fromLat;
    @Expose
    @SerializedName("to_lat")
    public String toLat;
    @Expose
    @SerializedName("from_lng")
    public String fromLng;
    @Expose
    @SerializedName("to_lng")
    public String toLng;
    @Expose
    @SerializedName("is_winch")
    public String isWinch;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("status")
    public int status;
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
     * This field is read from the "customer_can" key, not "can", so the Java name may change
     * freely but the annotation must keep that key.
     */
    @Expose
    @SerializedName("customer_can")
    public Can can;
    @Expose
    @SerializedName("offers")
    public List<MyOffer> offers = null;
    @Expose
    @SerializedName("category_name")
    public String categoryName;
    @Expose
    @SerializedName("condition_name")
    public String conditionName;
    @Expose
    @SerializedName("city_name")
    public String cityName;
    @Expose
    @SerializedName("vendor_name")
    public String vendorName;
    @Expose
    @SerializedName("vendor_image")
    public String vendorImage;
    @Expose
    @SerializedName("user_name")
    public String userName;
    @Expose
    @SerializedName("user_id")
    public int userId;
    @Expose
    @SerializedName("user_mobile")
    public String userMobile;
    @Expose
    @SerializedName("vendor_id")
    public int vendorId;
    @Expose
    @SerializedName("status_text")
    public String statusText;
    @Expose
    @SerializedName("unit_name")
    public String unitName;
    @Expose
    @SerializedName("is_fixed")
    public int isFixed;
}
