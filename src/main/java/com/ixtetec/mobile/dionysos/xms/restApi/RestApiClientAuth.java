/*
 * Builds the RestApiAuth service on the first getInstance call and keeps it in a static field that
 * getapiAuth reads. The constructor wires an OkHttp client with a logging interceptor into
 * Retrofit, with a Gson converter and a callback executor that posts to the main looper.
 */
package com.ixtetec.mobile.dionysos.xms.restApi;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixtetec.mobile.dionysos.xms.MainActivity;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one RestApiAuth service on MainActivity.BASE_URL_AUTH (the value at the first call).
 */
public class RestApiClientAuth
{
    private static RestApiClientAuth instance;
    private static RestApiAuth apiAuth;

    private RestApiClientAuth()
    {
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptorAuth())
                .build();

        // Retrofit throws IllegalArgumentException here if the base URL does not end in "/". It
        // resolves the relative "token" path against that base URL.
        apiAuth = new Retrofit.Builder().baseUrl(MainActivity.BASE_URL_AUTH).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThreadExecutor())
                .build().create(RestApiAuth.class);
    }

    public static RestApiClientAuth getInstance() {
        // The first call finds null and builds the client; later calls return the stored object.
        if (instance == null) {
            instance = new RestApiClientAuth();
        }
        return instance;
    }

    // Callbacks run on the main thread, as Retrofit does on a device: the callers show alerts there.
    private static Executor mainThreadExecutor() {
        return new Executor() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable r) {
                handler.post(r);
            }
        };
    }

    private HttpLoggingInterceptor httpLoggingInterceptorAuth() {
        // BASIC level logs only the request line and the response status line with size and
        // timing, without headers or bodies. The credentials sent in the token request body
        // therefore stay out of the log.
        return (new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        // Appending "" turns a null message into the text "null" rather than
                        // passing null to Log.i.
                        Log.i("AUTH log:", message+"");
                    }
                }
        )).setLevel(HttpLoggingInterceptor.Level.BASIC);
    }

    /**
     * Returns null until getInstance has run once.
     */
    public static RestApiAuth getapiAuth(){
        return apiAuth;
    }

}
