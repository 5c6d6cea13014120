/*
 * Declares the app's server endpoints as a Retrofit service interface. Each method only builds a
 * Call; nothing is sent until the caller executes or enqueues it, and the reply is converted into
 * the model type named in the Call. Paths are relative and resolve against the base URL of
 * whatever Retrofit instance creates the service. Calls taking a Map send it as the request body
 * through the configured converter. Two endpoints come in pairs: profile/update and
 * requests/add_request each have a plain-body method and a multipart method, chosen by whether
 * images are attached.
 */
package com.ixrelia.cusmo3edat.Api;

import com.ixrelia.cusmo3edat.Model.Categories.CategoriesModel;
import com.ixrelia.cusmo3edat.Model.CheckMobileModel;
import com.ixrelia.cusmo3edat.Model.Cities.CitiesModel;
import com.ixrelia.cusmo3edat.Model.Conditions.ConditionsModel;
import com.ixrelia.cusmo3edat.Model.GlobalModel;
import com.ixrelia.cusmo3edat.Model.Login.LoginModel;
import com.ixrelia.cusmo3edat.Model.Notifications.NotificationsModel;
import com.ixrelia.cusmo3edat.Model.Order.OrderDetails;
import com.ixrelia.cusmo3edat.Model.Order.OrderModel;
import com.ixrelia.cusmo3edat.Model.Packages.PackagesModel;
import com.ixrelia.cusmo3edat.Model.Payments.PaymentModel;
import com.ixrelia.cusmo3edat.Model.Reasons.ReasonsModel;
import com.ixrelia.cusmo3edat.Model.Settings.SettingModel;
import com.ixrelia.cusmo3edat.Model.Tools.ToolsModel;
import com.ixrelia.cusmo3edat.Model.ToolsDetails.ToolsDetailsModel;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Query parameters are appended to the URL, so payPackage sends package_id and payment_method as
 * POST query values rather than a body, and makeCompleted changes state through a GET. Only
 * checkMobile sets an explicit Accept header. The category, tools and tool-details lookups all
 * take the same is_fixed flag and a lat and lng as strings. In the multipart addRequest, each text
 * field is its own named RequestBody part. The images are an array of MultipartBody.Part values,
 * each carrying its own form-data header, so that parameter has no name in its annotation.
 */
public interface ApiInterface {

    /* register*/
    @POST("register")
    Call<LoginModel> register(@Body Map<String, Object> params);

    /* login*/
    @POST("login")
    Call<LoginModel> login(@Body Map<String, Object> params);

    /* check mobile*/
    @Headers("Accept: application/json")
    @POST("check_mobile")
    Call<CheckMobileModel> checkMobile(@Body Map<String, Object> params);

    /* forget_password*/
    @POST("forget_password")
    Call<GlobalModel> forgetPassword(@Body Map<String, Object> params);

    /* Logout */
    @POST("logout")
    Call<GlobalModel> logout(@Body Map<String, Object> params);

    /* Profile */
    @GET("profile")
    Call<LoginModel> getProfile();

    /* Update Profile */
    @POST("profile/update")
    Call<LoginModel> updateProfileWitoutImage(@Body Map<String, Object> params);

    /* Update Profile */
    @Multipart
    @POST("profile/update")
    Call<LoginModel> updateProfile(@Part MultipartBody.Part image);

    /* change Password */
    @POST("profile/change_password")
    Call<GlobalModel> changePassword(@Body Map<String, Object> params);

    /* Cities */
    @GET("cities")
    Call<CitiesModel> getCities();

    /* Notifications */
    @GET("notifications")
    Call<NotificationsModel> getNotifications();

    /* Payments */
    @GET("transactions/payments")
    Call<PaymentModel> getPayments();

    /* Categories first */
    @GET("categories/first_level")
    Call<CategoriesModel> getFirstLevel(
            @Query("is_fixed") int is_fixed,
            @Query("lat") String lat,
            @Query("lng") String lng);

    /* Categories second */
    @GET("categories/second_level?")
    Call<CategoriesModel> getSecondLevel(@Query("category_id") int category_id,
                                         @Query("is_fixed") int is_fixed,
                                         @Query("lat") String lat,
                                         @Query("lng") String lng);

    /* Categories third */
    @GET("categories/third_level?")
    Call<CategoriesModel> getThirdLevel(@Query("category_id") int category_id,
                                        @Query("is_fixed") int is_fixed,
                                        @Query("lat") String lat,
                                        @Query("lng") String lng);
    /* Tools */
    @GET("tools?")
    Call<ToolsModel> getTools(@Query("category_id") int category_id,
                              @Query("is_fixed") int is_fixed,
                              @Query("lat") String lat,
                              @Query("lng") String lng);

    /* Tool details */
    @GET("tools/{toolId}")
    Call<ToolsDetailsModel> getToolDetails(@Path("toolId") int toolId,
                @Query("is_fixed") int is_fixed,
                @Query("lat") String lat,
                @Query("lng") String lng);

    /* add_request without image*/
    @POST("requests/add_request")
    Call<GlobalModel> addRequestWithoutImg(@Body Map<String, Object> params);

    /* add_request*/
    @Multipart
    @POST("requests/add_request")
    Call<GlobalModel> addRequest(
            @Part("description") RequestBody description,
            @Part("type") RequestBody type,
            @Part("date") RequestBody date,
            @Part("time_deliver") RequestBody timeDeliver,
            @Part("days") RequestBody days,
            @Part("hours") RequestBody hours,
            @Part("lat") RequestBody lat,
            @Part("lng") RequestBody lng,
            @Part("address") RequestBody address,
            @Part("with_fuel") RequestBody withFuel,
            @Part("tools") RequestBody tools,
            @Part("payment_method") RequestBody paymentMethod,
            @Part("property_ids") RequestBody property_ids,
            @Part("quantity") RequestBody quantity,
            @Part("optional_mobile") RequestBody optional_mobile,
            @Part MultipartBody.Part[] images
    );

    /* view_requests */
    @GET("requests?")
    Call<OrderModel> getOrder(@Query("status") int status);

    /* Orders Details */
    @GET("requests/{orderId}")
    Call<OrderDetails> getOrderDetails(@Path("orderId") int orderId);

    /* cancel */
    @POST("requests/cancel/{orderId}")
    Call<GlobalModel> cancelOrder(@Path("orderId") int orderId);

    /* accept_offer */
    @POST("requests/accept_offer")
    Call<GlobalModel> acceptOffer(@Body Map<String, Object> params);

    /* make_completed*/
    @GET("requests/make_completed?")
    Call<GlobalModel> makeCompleted(@Query("request_id") int request_id);

    /* rate reasons*/
    @GET("rate_reasons")
    Call<ReasonsModel> getRateReasons();

    /* rate*/
    @POST("requests/rate")
    Call<GlobalModel> rate(@Body Map<String, Object> params);

    /* Packages */
    @GET("packages")
    Call<PackagesModel> getPackages();

    /* Pay package */
    @POST("packages")
    Call<GlobalModel> payPackage(
            @Query("package_id") int package_id,
            @Query("payment_method") int payment_method
    );

    /* Complaint reasons*/
    @GET("complaint_reasons")
    Call<ReasonsModel> getComplaintReasons();

    /* send message to complaint */
    @POST("complaints")
    Call<GlobalModel> sendComplaints(@Body Map<String, Object> params);

    /* Reasons*/
    @GET("support_reasons")
    Call<ReasonsModel> getReasons();

    /* Support send*/
    @POST("supports")
    Call<GlobalModel> supportSend(@Body Map<String, Object> params);

    /* Settings */
    @GET("settings")
    Call<SettingModel> getSettings();

    /* Conditions */
    @GET("conditions")
    Call<ConditionsModel> getConditions();
}
