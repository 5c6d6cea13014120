/*
 * Wraps a Retrofit service for the app's backend and turns each server call into a single
 * asynchronous request whose outcome goes to the DCallBack listener held by the instance. Each
 * public method builds its request data from its arguments, and in some cases from the user
 * address stored in UserAuth. That data is a field map, multipart parts, or plain arguments to the
 * matching ApiInterface method. The method enqueues the call and returns at once. The callback
 * then sorts the reply into one of a few listener calls tagged with a type string, so one listener
 * can tell the requests apart. The constructor must run first, because it creates the service
 * proxy that every method uses.
 */
package com.ixrelia.cusmo3edat.Api;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.ixrelia.cusmo3edat.Classes.Constants;
import com.ixrelia.cusmo3edat.Classes.UserAuth;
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

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("ALL")
public class ApiConfig {
    /**
     * Stored by both constructors; none of the request methods below reads it.
     */
    Activity activity;
    /**
     * Receives every outcome as Result(result, type, status). The type is the request's tag on a
     * decoded reply, "message" on an HTTP error and "fail" on a transport failure.
     */
    DCallBack callBack;
    /**
     * Proxy created once per instance from the shared client, so every request made through this
     * object uses the same HTTP client settings.
     */
    ApiInterface apiService;


    /**
     * The flag is handed to ApiClient.getClient, which picks the HTTP client the proxy is built
     * on. Results of all later calls go to the given listener.
     */
    public ApiConfig(Activity activity, boolean httpLoggingInterceptor, DCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // Must stay in the constructor; every request method dereferences apiService without a
        // null check.
        apiService = ApiClient.getClient(httpLoggingInterceptor).create(ApiInterface.class);
    }

    /**
     * Used when the caller does not care about results: requests still go out, but their outcomes
     * are dropped.
     */
    public ApiConfig(Activity activity, boolean httpLoggingInterceptor) {
        this.activity = activity;

        apiService = ApiClient.getClient(httpLoggingInterceptor).create(ApiInterface.class);
        // A do-nothing listener instead of null, so the response callbacks below can call
        // callBack.Result unguarded without a NullPointerException.
        this.callBack = new DCallBack() {
            @Override
            public void Result(Object result, String type, boolean status) {

            }
        };
    }


    /**
     * Sends the sign-up fields as one map and reports under the tag "registerApi". On success the
     * listener gets the decoded LoginModel.
     */
    public void registerApi(String name, String email, String password, String phone, String device_token) {
        Map<String, Object> map = new HashMap<>();
        // The mobile number goes under the key "mobile", not "phone", matching the key that
        // loginApi and checkMobileApi use.
        map.put("mobile", phone);
        map.put("password", password);
        map.put("name", name);
        map.put("email", email);
        map.put("fcm_token", device_token);
        // The device type is a fixed app constant, not a caller argument, so every register and
        // login request reports the same value.
        map.put("device_type", Constants.DEVICE_TYPE);
        // enqueue runs the request off the calling thread and returns at once. The listener is
        // invoked later from the Retrofit callback, never before this method returns.
        apiService.register(map).enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                // isSuccessful is true only for HTTP codes 200 to 299. A 404 or 500 falls to the
                // else branch, even if the server sent a JSON body.
                if (response.isSuccessful()) {
                    LoginModel response_body = response.body();
                    if (response_body != null) {
                        // The body's own status flag separates a rejected request from an accepted
                        // one inside an HTTP 2xx reply. The model is passed in both cases, so the
                        // listener can still read the server's fields on a false status.
                        if (response_body.status) {
                            callBack.Result(response_body, "registerApi", true);
                        } else {
                            callBack.Result(response_body, "registerApi", false);
                        }
                    } else {
                        // A 2xx reply with no content to decode, for example a 204, yields a null
                        // body. The listener then gets null with this request's tag and status
                        // false.
                        callBack.Result(null, "registerApi", false);
                    }
                } else {
                    try {
                        // errorBody().string() reads and consumes the error stream, so it can be
                        // read only once. If it throws, only the stack trace is printed and the
                        // listener is not called at all.
                        Log.v("Log", "Log registerApi " + response.errorBody().string());
                        // The listener gets the HTTP reason phrase as a String under the tag
                        // "message", not a model. Code handling Result must check the type before
                        // casting result.
                        callBack.Result(response.message(), "message", false);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                // onFailure covers cases where no HTTP reply was decoded, such as no network, a
                // timeout, or a body that failed to convert. These all arrive as null with the tag
                // "fail".
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });


    }

    /**
     * The login mode is chosen by socialType. An empty string sends mobile and password. Any other
     * value sends social_type and social_token, and phone and password are not sent. socialType
     * must not be null, because equals is called on it.
     */
    public void loginApi(String password, String phone, String socialType, String socialToken, String socialSecret, String device_token) {

        // The map is filled in one of two shapes depending on socialType, and then the shared
        // device fields are added to both.
        Map<String, Object> map = new HashMap<>();
        if (!socialType.equals("")) {
            map.put("social_type", socialType);
            map.put("social_token", socialToken);
            // Only the exact string "twitter" adds social_secret. For any other social type the
            // secret argument is ignored, even when it is non-null.
            if (socialType.equals("twitter")) {
                map.put("social_secret", socialSecret);
            }
        } else {
            map.put("mobile", phone);
            map.put("password", password);
        }
        // The push token and device type are added after the branch, so both password and social
        // logins carry them.
        map.put("fcm_token", device_token);
        map.put("device_type", Constants.DEVICE_TYPE);
        apiService.login(map).enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {

                // Same reply sorting as registerApi, reported under the tag "loginApi". A
                // LoginModel whose status is false still reaches the listener, with status false.
                if (response.isSuccessful()) {
                    LoginModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            callBack.Result(response_body, "loginApi", true);
                        } else {
                            callBack.Result(response_body, "loginApi", false);
                        }
                    } else {
                        callBack.Result(null, "loginApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log loginApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }

    /**
     * Sends the mobile number, plus email and name when given, and reports a CheckMobileModel
     * under the tag "checkMobileApi".
     */
    public void checkMobileApi(String phone, String email, String name) {
        Map<String, Object> map = new HashMap<>();
        // The mobile number is put even when phone is null, unlike email and name below.
        map.put("mobile", phone);
        // Both a null and an empty email leave the key out entirely, so "" and null produce the
        // same request, for example {mobile=...} alone.
        if (email != null) {
            if (!email.equals("")) {
                map.put("email", email);
            }
        }
        // Name follows the same rule as email: it is sent only when non-null and non-empty.
        if (name != null) {
            if (!name.equals("")) {
                map.put("name", name);
            }
        }
        apiService.checkMobile(map).enqueue(new Callback<CheckMobileModel>() {
            @Override
            public void onResponse(Call<CheckMobileModel> call, Response<CheckMobileModel> response) {

                if (response.isSuccessful()) {
                    CheckMobileModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            callBack.Result(response_body, "checkMobileApi", true);
                        } else {
                            callBack.Result(response_body, "checkMobileApi", false);
                        }
                    } else {
                        callBack.Result(null, "checkMobileApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log checkMobileApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckMobileModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }


    /**
     * All three values are sent as given. Nothing here compares password with
     * password_confirmation, so a mismatch is only caught by whatever the server returns, under
     * the tag "changePasswordApi".
     */
    public void changePasswordApi(String old_password, String password, String password_confirmation) {
        Map<String, Object> map = new HashMap<>();
        map.put("old_password", old_password);
        map.put("password", password);
        map.put("password_confirmation", password_confirmation);

        apiService.changePassword(map).enqueue(new Callback<GlobalModel>() {
            @Override
            public void onResponse(Call<GlobalModel> call, Response<GlobalModel> response) {

                if (response.isSuccessful()) {
                    GlobalModel response_body = response.body();
                    if (response_body != null) {
                        // On a false status the GlobalModel still goes to the listener, so its
                        // server message can be shown to the user.
                        if (response_body.status) {
                            callBack.Result(response_body, "changePasswordApi", true);
                        } else {
                            callBack.Result(response_body, "changePasswordApi", false);
                        }
                    } else {
                        callBack.Result(null, "changePasswordApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log changePasswordApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<GlobalModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }

    /**
     * rate, reason_id and reason_text are sent as given.
     */
    public void rateApi(String request_id, int rate, String reason_id, String reason_text) {
        Map<String, Object> map = new HashMap<>();
        map.put("request_id", request_id);
        // rate is boxed to an Integer in the map, while the ids beside it stay strings, so the two
        // kinds of value are written as different types.
        map.put("rate", rate);
        map.put("reason_id", reason_id);
        map.put("reason_text", reason_text);

        // The reply is a GlobalModel reported under the tag "rateApi", using the same four-way
        // sorting as the other methods.
        apiService.rate(map).enqueue(new Callback<GlobalModel>() {
            @Override
            public void onResponse(Call<GlobalModel> call, Response<GlobalModel> response) {

                if (response.isSuccessful()) {
                    GlobalModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            callBack.Result(response_body, "rateApi", true);
                        } else {
                            callBack.Result(response_body, "rateApi", false);
                        }
                    } else {
                        callBack.Result(null, "rateApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log rateApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<GlobalModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }

    /**
     * Holds the call most recently built by updateProfileApi. Each invocation overwrites it before
     * enqueueing, so it always refers to the latest profile update.
     */
    Call<LoginModel> updateProfileCall;

    /**
     * Chooses between two endpoints depending on img. The reply is a LoginModel reported under the
     * tag "updateProfileApi" on either path.
     */
    public void updateProfileApi(File img, String name, String email, String mobile, String paymentMethod) {

        Map<String, Object> map = new HashMap<>();
        // Each text field is added only when non-null, so passing null for a field leaves that key
        // out of the no-image request. For example, only name given yields {name=...}.
        if (name != null) {
            map.put("name", name);
        }
        if (email != null) {
            map.put("email", email);
        }
        if (mobile != null) {
            map.put("mobile", mobile);
        }
        if (paymentMethod != null) {
            map.put("payment_method", paymentMethod);
        }


        // With a file, the call built here carries only the image part. The text fields collected
        // in map are sent only on the path without an image.
        if (img != null) {
            // The file's bytes become the part body, tagged multipart/form-data.
            RequestBody photos = RequestBody.create(MediaType.parse("multipart/form-data"), img);
            // The part is named "image" and carries the file's own name, so a file at
            // /x/avatar.jpg is sent with the filename avatar.jpg.
            MultipartBody.Part body = MultipartBody.Part.createFormData("image", img.getName(), photos);

            updateProfileCall = apiService.updateProfile(body);
        } else {


            // Without an image the collected map is sent to a separate endpoint, carrying only the
            // keys set above.
            updateProfileCall = apiService.updateProfileWitoutImage(map);
        }

        updateProfileCall.enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {

                if (response.isSuccessful()) {
                    LoginModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            callBack.Result(response_body, "updateProfileApi", true);
                        } else {
                            callBack.Result(response_body, "updateProfileApi", false);
                        }
                    } else {
                        callBack.Result(null, "updateProfileApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log updateProfileApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }

    /**
     * Sends only the push token and reports a GlobalModel under the tag "logoutApi". Nothing in
     * this method clears the stored user state.
     */
    public void logoutApi(String fcm_token) {
        Map<String, Object> map = new HashMap<>();
        map.put("fcm_token", fcm_token);

        apiService.logout(map).enqueue(new Callback<GlobalModel>() {
            @Override
            public void onResponse(Call<GlobalModel> call, Response<GlobalModel> response) {

                // The listener is told of the outcome; whatever local sign-out follows is left to
                // the code handling "logoutApi".
                if (response.isSuccessful()) {
                    GlobalModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            callBack.Result(response_body, "logoutApi", true);
                        } else {
                            callBack.Result(response_body, "logoutApi", false);
                        }
                    } else {
                        callBack.Result(null, "logoutApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log logoutApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<GlobalModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }

    /**
     * The offer and request ids are strings, while payment_method is boxed as an Integer. The
     * result is reported under the tag "acceptOfferApi".
     */
    public void acceptOfferApi(String offer_id, String request_id, int payment_method) {
        Map<String, Object> map = new HashMap<>();
        map.put("offer_id", offer_id);
        map.put("request_id", request_id);
        map.put("payment_method", payment_method);

        apiService.acceptOffer(map).enqueue(new Callback<GlobalModel>() {
            @Override
            public void onResponse(Call<GlobalModel> call, Response<GlobalModel> response) {

                // A GlobalModel with status true means the server accepted the offer; status false
                // still hands over the model for its message.
                if (response.isSuccessful()) {
                    GlobalModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            callBack.Result(response_body, "acceptOfferApi", true);
                        } else {
                            callBack.Result(response_body, "acceptOfferApi", false);
                        }
                    } else {
                        callBack.Result(null, "acceptOfferApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log acceptOfferApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<GlobalModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }

    /**
     * Sends the support question with an integer reason id and reports under the tag
     * "supportSendApi".
     */
    public void supportSendApi(String question, int reason_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("question", question);
        map.put("reason_id", reason_id);

        apiService.supportSend(map).enqueue(new Callback<GlobalModel>() {
            @Override
            public void onResponse(Call<GlobalModel> call, Response<GlobalModel> response) {

                // The sorting is the same as elsewhere; only the tag "supportSendApi" in the
                // listener call tells this result apart from other GlobalModel replies.
                if (response.isSuccessful()) {
                    GlobalModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            callBack.Result(response_body, "supportSendApi", true);
                        } else {
                            callBack.Result(response_body, "supportSendApi", false);
                        }
                    } else {
                        callBack.Result(null, "supportSendApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log supportSendApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<GlobalModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }

    /**
     * Both ids are ints here, unlike rateApi, where request_id is a String. The reply is reported
     * under the tag "sendComplaintsApi".
     */
    public void sendComplaintsApi(String message, int reason_id, int request_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("message", message);
        map.put("reason_id", reason_id);
        map.put("request_id", request_id);

        apiService.sendComplaints(map).enqueue(new Callback<GlobalModel>() {
            @Override
            public void onResponse(Call<GlobalModel> call, Response<GlobalModel> response) {

                if (response.isSuccessful()) {
                    GlobalModel response_body = response.body();
                    if (response_body != null) {
                        // Because many methods return GlobalModel, the listener must switch on
                        // this tag, not on the result's class, to know which request finished.
                        if (response_body.status) {
                            callBack.Result(response_body, "sendComplaintsApi", true);
                        } else {
                            callBack.Result(response_body, "sendComplaintsApi", false);
                        }
                    } else {
                        callBack.Result(null, "sendComplaintsApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log sendComplaintsApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<GlobalModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }


    /**
     * Holds the call most recently built by addRequestApi, for either the multipart or the map
     * path, and is reassigned on every invocation.
     */
    Call<GlobalModel> addRequest;

    /**
     * Sends a new request either as multipart form data with images or as a plain field map. The
     * choice depends only on whether files holds any entries. The result is reported under the tag
     * "addRequest".
     */
    public void addRequestApi(List<Uri> files, String description, String type, String date,
                              String time_deliver, String days, String hours, String lat,
                              String lng, String address, String with_fuel, String tools
            , int payment_method, String property_id, String quantity, String optional_mobile) {


        // Every value is turned into a text/plain part by string concatenation, so a null argument
        // becomes the literal text "null", not an absent field. These parts are built on both
        // paths but used only by the multipart one.
        RequestBody _description = RequestBody.create(MediaType.parse("text/plain"), "" + description);
        RequestBody _type = RequestBody.create(MediaType.parse("text/plain"), "" + type);
        RequestBody _date = RequestBody.create(MediaType.parse("text/plain"), "" + date);
        RequestBody _time_deliver = RequestBody.create(MediaType.parse("text/plain"), "" + time_deliver);
        RequestBody _days = RequestBody.create(MediaType.parse("text/plain"), "" + days);
        RequestBody _hours = RequestBody.create(MediaType.parse("text/plain"), "" + hours);
        RequestBody _lat = RequestBody.create(MediaType.parse("text/plain"), "" + lat);
        RequestBody _lng = RequestBody.create(MediaType.parse("text/plain"), "" + lng);
        RequestBody _address = RequestBody.create(MediaType.parse("text/plain"), "" + address);
        RequestBody _with_fuel = RequestBody.create(MediaType.parse("text/plain"), "" + with_fuel);
        RequestBody _tools = RequestBody.create(MediaType.parse("text/plain"), "" + tools);
        // The int payment method becomes its decimal text, for example 2 becomes "2".
        RequestBody _payment_method = RequestBody.create(MediaType.parse("text/plain"), "" + payment_method);
        RequestBody _property_id = RequestBody.create(MediaType.parse("text/plain"), "" + property_id);
        RequestBody _quantity = RequestBody.create(MediaType.parse("text/plain"), "" + quantity);
        RequestBody _optional_mobile = RequestBody.create(MediaType.parse("text/plain"), "" + optional_mobile);


        // A null list and an empty list both take the map path below, so no multipart request is
        // ever sent with zero images.
        if (files != null && files.size() > 0) {

            // The array has exactly one slot per Uri, in list order, so the parts are sent in the
            // order the images were picked.
            MultipartBody.Part[] picturesList = new MultipartBody.Part[files.size()];

            for (int i = 0; i < files.size(); i++) {
                // Only the Uri's path component is used to make a File. Its bytes are read from
                // that path when the request body is written.
                File file = new File(files.get(i).getPath());
                RequestBody _photo = RequestBody.create(file, MediaType.parse("image/*"));

                try {
                    // Every image uses the same part name "images[]", so the server receives them
                    // as one list. The filename is URL-encoded, so "my photo.jpg" is sent as
                    // "my+photo.jpg".
                    picturesList[i] = MultipartBody.Part.createFormData("images[]", URLEncoder.encode(file.getName(), "utf-8"), _photo);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // The parts are passed positionally, and their order must match the parameter order of
            // ApiInterface.addRequest. Swapping two arguments here would send a value under the
            // wrong field name.
            addRequest = apiService.addRequest(_description, _type, _date, _time_deliver,
                    _days, _hours, _lat, _lng, _address, _with_fuel, _tools
                    , _payment_method, _property_id, _quantity, _optional_mobile, picturesList);
        } else {


            // Unlike the multipart path, these values go in raw: nulls stay null instead of
            // becoming "null", and payment_method stays an Integer.
            Map<String, Object> map = new HashMap<>();
            map.put("description", description);
            map.put("type", type);
            map.put("date", date);
            map.put("time_deliver", time_deliver);
            map.put("days", days);
            map.put("hours", hours);
            map.put("lat", lat);
            map.put("lng", lng);
            map.put("address", address);
            map.put("with_fuel", with_fuel);
            map.put("tools", tools);
            map.put("payment_method", payment_method);
            // The key here is "property_ids", plural. The multipart path passes property_id
            // positionally, so its field name is whatever ApiInterface.addRequest declares.
            map.put("property_ids", property_id);
            map.put("quantity", quantity);
            map.put("optional_mobile", optional_mobile);
            addRequest = apiService.addRequestWithoutImg(map);

        }
        // One callback serves both paths, since both calls return a GlobalModel.
        addRequest.enqueue(new Callback<GlobalModel>() {
            @Override
            public void onResponse(Call<GlobalModel> call, Response<GlobalModel> response) {

                if (response.isSuccessful()) {
                    GlobalModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            // The tag is "addRequest", without the Api suffix that most other
                            // methods use, so listeners must match this exact string.
                            callBack.Result(response_body, "addRequest", true);
                        } else {
                            callBack.Result(response_body, "addRequest", false);
                        }
                    } else {
                        callBack.Result(null, "addRequest", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log addRequest " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<GlobalModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }


    /**
     * Sends the new password with the numeric customer id and reports under the tag
     * "forgetPasswordApi". No old password or confirmation is included.
     */
    public void forgetPasswordApi(String password, int customer_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("password", password);
        // customer_id is boxed as an Integer, so it is written as a number, not as text.
        map.put("customer_id", customer_id);

        apiService.forgetPassword(map).enqueue(new Callback<GlobalModel>() {
            @Override
            public void onResponse(Call<GlobalModel> call, Response<GlobalModel> response) {

                if (response.isSuccessful()) {
                    GlobalModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            callBack.Result(response_body, "forgetPasswordApi", true);
                        } else {
                            callBack.Result(response_body, "forgetPasswordApi", false);
                        }
                    } else {
                        callBack.Result(null, "forgetPasswordApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log forgetPasswordApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<GlobalModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }

    /**
     * The two ints go straight to ApiInterface.payPackage as arguments, not in a map. How they are
     * placed in the request is set by that interface. The result is reported under the tag
     * "payPackageApi".
     */
    public void payPackageApi(int package_id, int payment_method) {

        apiService.payPackage(package_id, payment_method).enqueue(new Callback<GlobalModel>() {
            @Override
            public void onResponse(Call<GlobalModel> call, Response<GlobalModel> response) {

                // Same four outcomes as the other methods: the model with true or false, null with
                // this tag, the HTTP reason under "message", or null under "fail".
                if (response.isSuccessful()) {
                    GlobalModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            callBack.Result(response_body, "payPackageApi", true);
                        } else {
                            callBack.Result(response_body, "payPackageApi", false);
                        }
                    } else {
                        callBack.Result(null, "payPackageApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log payPackageApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<GlobalModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }

    /**
     * Loads the top category level for the user's stored location and reports a CategoriesModel
     * under the tag "getFirstLevelApi".
     */
    public void getFirstLevelApi() {

        // The literal 2 is passed as the first argument, followed by the stored address's lat and
        // lng. getMyAddress() is called twice and must not return null, or this line throws before
        // any request is made.
        apiService.getFirstLevel(2, UserAuth.getInstance().getMyAddress().lat, UserAuth.getInstance().getMyAddress().lng).enqueue(new Callback<CategoriesModel>() {
            @Override
            public void onResponse(Call<CategoriesModel> call, Response<CategoriesModel> response) {

                if (response.isSuccessful()) {
                    CategoriesModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            // A CategoriesModel with status true reaches the listener under this
                            // tag; status false still hands over the model.
                            callBack.Result(response_body, "getFirstLevelApi", true);
                        } else {
                            callBack.Result(response_body, "getFirstLevelApi", false);
                        }
                    } else {
                        callBack.Result(null, "getFirstLevelApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log getFirstLevelApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoriesModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }

    /**
     * Loads the categories under category_id for the stored location and reports under the tag
     * "getSecondLevelApi".
     */
    public void getSecondLevelApi(int category_id) {

        // The argument order is the category id, the fixed 2, then lat and lng. It must match
        // ApiInterface.getSecondLevel, since swapping two int or coordinate arguments would still
        // compile.
        apiService.getSecondLevel(category_id, 2, UserAuth.getInstance().getMyAddress().lat, UserAuth.getInstance().getMyAddress().lng).enqueue(new Callback<CategoriesModel>() {
            @Override
            public void onResponse(Call<CategoriesModel> call, Response<CategoriesModel> response) {

                if (response.isSuccessful()) {
                    CategoriesModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            callBack.Result(response_body, "getSecondLevelApi", true);
                        } else {
                            callBack.Result(response_body, "getSecondLevelApi", false);
                        }
                    } else {
                        callBack.Result(null, "getSecondLevelApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log getSecondLevelApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoriesModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }

    /**
     * The stored address must be set, as for getFirstLevelApi.
     */
    public void getThirdLevelApi(int category_id, int is_fixed) {

        // is_fixed fills the position where the first and second levels pass the literal 2. The
        // coordinates again come from the stored address read at call time.
        apiService.getThirdLevel(category_id, is_fixed, UserAuth.getInstance().getMyAddress().lat, UserAuth.getInstance().getMyAddress().lng).enqueue(new Callback<CategoriesModel>() {
            @Override
            public void onResponse(Call<CategoriesModel> call, Response<CategoriesModel> response) {

                if (response.isSuccessful()) {
                    CategoriesModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            // Reported under the tag "getThirdLevelApi", so a listener can tell it
                            // apart from the other levels even though all three return
                            // CategoriesModel.
                            callBack.Result(response_body, "getThirdLevelApi", true);
                        } else {
                            callBack.Result(response_body, "getThirdLevelApi", false);
                        }
                    } else {
                        callBack.Result(null, "getThirdLevelApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log getThirdLevelApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoriesModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }


    /**
     * status is sent as given to filter the orders. The reply is an OrderModel reported under the
     * tag "getOrderApi".
     */
    public void getOrderApi(int status) {

        apiService.getOrder(status).enqueue(new Callback<OrderModel>() {
            @Override
            public void onResponse(Call<OrderModel> call, Response<OrderModel> response) {

                if (response.isSuccessful()) {
                    OrderModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            // The listener gets the whole OrderModel; picking out the orders is
                            // left to the code handling this tag.
                            callBack.Result(response_body, "getOrderApi", true);
                        } else {
                            callBack.Result(response_body, "getOrderApi", false);
                        }
                    } else {
                        callBack.Result(null, "getOrderApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log getOrderApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }

    /**
     * Marks the given request as completed on the server and reports a GlobalModel under the tag
     * "makeCompletedApi".
     */
    public void makeCompletedApi(int request_id) {

        apiService.makeCompleted(request_id).enqueue(new Callback<GlobalModel>() {
            @Override
            public void onResponse(Call<GlobalModel> call, Response<GlobalModel> response) {

                if (response.isSuccessful()) {
                    GlobalModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            // Status true means the server accepted the change. Any screen refresh
                            // after that is left to the listener.
                            callBack.Result(response_body, "makeCompletedApi", true);
                        } else {
                            callBack.Result(response_body, "makeCompletedApi", false);
                        }
                    } else {
                        callBack.Result(null, "makeCompletedApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log makeCompletedApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<GlobalModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }


    /**
     * Cancels the order with the given id and reports under the tag "cancelOrderApi". The id is
     * passed to the interface as a plain argument.
     */
    public void cancelOrderApi(int id) {

        apiService.cancelOrder(id).enqueue(new Callback<GlobalModel>() {
            @Override
            public void onResponse(Call<GlobalModel> call, Response<GlobalModel> response) {

                if (response.isSuccessful()) {
                    GlobalModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            callBack.Result(response_body, "cancelOrderApi", true);
                        } else {
                            // A refused cancellation still delivers the GlobalModel with status
                            // false, so its server message is available.
                            callBack.Result(response_body, "cancelOrderApi", false);
                        }
                    } else {
                        callBack.Result(null, "cancelOrderApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log cancelOrderApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<GlobalModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }


    /**
     * Fetches one order by id and reports an OrderDetails under the tag "getOrderDetailsApi".
     */
    public void getOrderDetailsApi(int id) {

        apiService.getOrderDetails(id).enqueue(new Callback<OrderDetails>() {
            @Override
            public void onResponse(Call<OrderDetails> call, Response<OrderDetails> response) {

                if (response.isSuccessful()) {
                    OrderDetails response_body = response.body();
                    // A null body, for example on an HTTP 204, sends null with this tag, so
                    // listeners must null-check before reading the details.
                    if (response_body != null) {
                        if (response_body.status) {
                            callBack.Result(response_body, "getOrderDetailsApi", true);
                        } else {
                            callBack.Result(response_body, "getOrderDetailsApi", false);
                        }
                    } else {
                        callBack.Result(null, "getOrderDetailsApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log getOrderDetailsApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderDetails> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }

    /**
     * Fetches the current user's profile with no arguments. The reply is a LoginModel, the same
     * type login returns, reported under the tag "getProfileApi".
     */
    public void getProfileApi() {

        apiService.getProfile().enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {

                if (response.isSuccessful()) {
                    LoginModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            callBack.Result(response_body, "getProfileApi", true);
                        } else {
                            callBack.Result(response_body, "getProfileApi", false);
                        }
                    } else {
                        callBack.Result(null, "getProfileApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log getProfileApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }


    /**
     * Fetches the conditions content with no arguments and reports a ConditionsModel under the tag
     * "getConditionsApi".
     */
    public void getConditionsApi() {

        apiService.getConditions().enqueue(new Callback<ConditionsModel>() {
            @Override
            public void onResponse(Call<ConditionsModel> call, Response<ConditionsModel> response) {

                if (response.isSuccessful()) {
                    ConditionsModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            callBack.Result(response_body, "getConditionsApi", true);
                        } else {
                            callBack.Result(response_body, "getConditionsApi", false);
                        }
                    } else {
                        callBack.Result(null, "getConditionsApi", false);
                    }
                } else {
                    try {
                        // As in every method, the error body is only logged. The listener receives
                        // just the reason phrase from response.message().
                        Log.v("Log", "Log getConditionsApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ConditionsModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }


    /**
     * Fetches the city list with no arguments and reports a CitiesModel under the tag
     * "getCitiesApi".
     */
    public void getCitiesApi() {

        apiService.getCities().enqueue(new Callback<CitiesModel>() {
            @Override
            public void onResponse(Call<CitiesModel> call, Response<CitiesModel> response) {

                if (response.isSuccessful()) {
                    CitiesModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            callBack.Result(response_body, "getCitiesApi", true);
                        } else {
                            callBack.Result(response_body, "getCitiesApi", false);
                        }
                    } else {
                        callBack.Result(null, "getCitiesApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log getCitiesApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<CitiesModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }


    /**
     * Fetches the general reasons list and reports a ReasonsModel under the tag "getReasonsApi".
     * Three methods return ReasonsModel, so only the tag tells them apart.
     */
    public void getReasonsApi() {

        apiService.getReasons().enqueue(new Callback<ReasonsModel>() {
            @Override
            public void onResponse(Call<ReasonsModel> call, Response<ReasonsModel> response) {

                if (response.isSuccessful()) {
                    ReasonsModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            callBack.Result(response_body, "getReasonsApi", true);
                        } else {
                            callBack.Result(response_body, "getReasonsApi", false);
                        }
                    } else {
                        callBack.Result(null, "getReasonsApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log getReasonsApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ReasonsModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }

    /**
     * Fetches the complaint reasons. The tag used below is "getComplaintReasons", without the Api
     * suffix, so listeners must match that exact string.
     */
    public void getComplaintReasonsApi() {

        apiService.getComplaintReasons().enqueue(new Callback<ReasonsModel>() {
            @Override
            public void onResponse(Call<ReasonsModel> call, Response<ReasonsModel> response) {

                if (response.isSuccessful()) {
                    ReasonsModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            // The tag differs from the method name, so a listener switch written
                            // as "getComplaintReasonsApi" would never match this result.
                            callBack.Result(response_body, "getComplaintReasons", true);
                        } else {
                            callBack.Result(response_body, "getComplaintReasons", false);
                        }
                    } else {
                        callBack.Result(null, "getComplaintReasons", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log getComplaintReasons " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ReasonsModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }


    /**
     * Fetches the reasons offered when rating and reports a ReasonsModel under the tag
     * "getRateReasonsApi".
     */
    public void getRateReasonsApi() {

        apiService.getRateReasons().enqueue(new Callback<ReasonsModel>() {
            @Override
            public void onResponse(Call<ReasonsModel> call, Response<ReasonsModel> response) {

                if (response.isSuccessful()) {
                    ReasonsModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            callBack.Result(response_body, "getRateReasonsApi", true);
                        } else {
                            callBack.Result(response_body, "getRateReasonsApi", false);
                        }
                    } else {
                        callBack.Result(null, "getRateReasonsApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log getRateReasonsApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ReasonsModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }


    /**
     * Fetches the notifications with no arguments and reports a NotificationsModel under the tag
     * "getNotificationsApi".
     */
    public void getNotificationsApi() {

        apiService.getNotifications().enqueue(new Callback<NotificationsModel>() {
            @Override
            public void onResponse(Call<NotificationsModel> call, Response<NotificationsModel> response) {

                if (response.isSuccessful()) {
                    NotificationsModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            callBack.Result(response_body, "getNotificationsApi", true);
                        } else {
                            callBack.Result(response_body, "getNotificationsApi", false);
                        }
                    } else {
                        callBack.Result(null, "getNotificationsApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log getNotificationsApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationsModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }


    /**
     * Fetches the payment records with no arguments and reports a PaymentModel under the tag
     * "getPaymentsApi".
     */
    public void getPaymentsApi() {

        apiService.getPayments().enqueue(new Callback<PaymentModel>() {
            @Override
            public void onResponse(Call<PaymentModel> call, Response<PaymentModel> response) {

                if (response.isSuccessful()) {
                    PaymentModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            callBack.Result(response_body, "getPaymentsApi", true);
                        } else {
                            callBack.Result(response_body, "getPaymentsApi", false);
                        }
                    } else {
                        callBack.Result(null, "getPaymentsApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log getPaymentsApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<PaymentModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }


    /**
     * Loads the tools in category_id for the stored location, passing the same fixed 2 as the
     * category levels. The reply is a ToolsModel reported under the tag "getToolsApi".
     */
    public void getToolsApi(int category_id) {

        // The stored address must be set before this call, since its lat and lng are read here, on
        // the calling thread, before the request is queued.
        apiService.getTools(category_id, 2, UserAuth.getInstance().getMyAddress().lat, UserAuth.getInstance().getMyAddress().lng).enqueue(new Callback<ToolsModel>() {
            @Override
            public void onResponse(Call<ToolsModel> call, Response<ToolsModel> response) {
                if (response.isSuccessful()) {
                    ToolsModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            callBack.Result(response_body, "getToolsApi", true);
                        } else {
                            callBack.Result(response_body, "getToolsApi", false);
                        }
                    } else {
                        callBack.Result(null, "getToolsApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log getToolsApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ToolsModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }

    /**
     * Loads one tool's details by tool_id with the fixed 2 and the stored coordinates. The reply
     * is a ToolsDetailsModel reported under the tag "getToolDetailsApi".
     */
    public void getToolDetailsApi(int tool_id) {
        apiService.getToolDetails(tool_id, 2, UserAuth.getInstance().getMyAddress().lat,
                UserAuth.getInstance().getMyAddress().lng).enqueue(new Callback<ToolsDetailsModel>() {
            @Override
            public void onResponse(Call<ToolsDetailsModel> call, Response<ToolsDetailsModel> response) {

                if (response.isSuccessful()) {
                    ToolsDetailsModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            // The listener gets the full ToolsDetailsModel; which fields it shows
                            // is left to the code handling this tag.
                            callBack.Result(response_body, "getToolDetailsApi", true);
                        } else {
                            callBack.Result(response_body, "getToolDetailsApi", false);
                        }
                    } else {
                        callBack.Result(null, "getToolDetailsApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log getToolDetailsApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ToolsDetailsModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }

    /**
     * Fetches the available packages with no arguments and reports a PackagesModel under the tag
     * "getPackagesApi". A chosen package is then paid through payPackageApi.
     */
    public void getPackagesApi() {

        apiService.getPackages().enqueue(new Callback<PackagesModel>() {
            @Override
            public void onResponse(Call<PackagesModel> call, Response<PackagesModel> response) {

                if (response.isSuccessful()) {
                    PackagesModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            callBack.Result(response_body, "getPackagesApi", true);
                        } else {
                            callBack.Result(response_body, "getPackagesApi", false);
                        }
                    } else {
                        callBack.Result(null, "getPackagesApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log getPackagesApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<PackagesModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }

    /**
     * Fetches the app settings with no arguments and reports a SettingModel under the tag
     * "getSettingsApi".
     */
    public void getSettingsApi() {

        apiService.getSettings().enqueue(new Callback<SettingModel>() {
            @Override
            public void onResponse(Call<SettingModel> call, Response<SettingModel> response) {

                if (response.isSuccessful()) {
                    SettingModel response_body = response.body();
                    if (response_body != null) {
                        if (response_body.status) {
                            callBack.Result(response_body, "getSettingsApi", true);
                        } else {
                            callBack.Result(response_body, "getSettingsApi", false);
                        }
                    } else {
                        // A null body sends null here too, so a listener that reads settings
                        // unconditionally must first check for null or a false status.
                        callBack.Result(null, "getSettingsApi", false);
                    }
                } else {
                    try {
                        Log.v("Log", "Log getSettingsApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<SettingModel> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(null, "fail", false);
            }
        });
    }
}
