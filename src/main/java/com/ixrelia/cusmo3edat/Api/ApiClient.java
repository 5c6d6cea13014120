package com.ixrelia.cusmo3edat.Api;

import android.os.Handler;
import android.os.Looper;

import com.ixrelia.cusmo3edat.Classes.UserAuth;
import com.ixrelia.cusmo3edat.Model.Login.User;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit that ApiConfig uses. Requests carry the stored user's token as a bearer
 * Authorization header.
 */
public class ApiClient {
    /**
     * The backend; by default the stand-in on this machine. Tests and the start command set it.
     */
    public static String BASE_URL = "http://localhost:8085/api/";

    /**
     * Shared so all clients use one connection pool and dispatcher.
     */
    private static final OkHttpClient baseClient = new OkHttpClient();

    public static Retrofit getClient(boolean httpLoggingInterceptor) {
        OkHttpClient.Builder builder = baseClient.newBuilder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder request = chain.request().newBuilder();
                // read per request, so a login or logout applies to clients already built
                User user = UserAuth.getInstance().getUser();
                if (user != null && user.token != null) {
                    request.header("Authorization", "Bearer " + user.token);
                }
                return chain.proceed(request.build());
            }
        });
        if (httpLoggingInterceptor) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                // answers reach the screens on the main thread, whichever VM runs the app
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }
}
