package com.ixtetec.mobile.dionysos.xms.restApi;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one RestApiOCI service on the file store (same host as MainActivity.OCI_FILE_DOWNLOAD_URL).
 */
public class RestApiClientOCI
{
    private static final String BASE_URL_OCI = "http://www.erp-portal.example/";

    private static RestApiClientOCI instance;
    private static RestApiOCI apiOCI;

    private RestApiClientOCI(String key)
    {
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptorOCI())
                .build();

        apiOCI = new Retrofit.Builder().baseUrl(BASE_URL_OCI).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThreadExecutor())
                .build().create(RestApiOCI.class);
    }

    /**
     * Only the first call builds the service; the key names the caller's API and does not change
     * the base URL.
     */
    public static RestApiClientOCI getInstance(String key) {
        if (instance == null) {
            instance = new RestApiClientOCI(key);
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

    private HttpLoggingInterceptor httpLoggingInterceptorOCI() {
        return (new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Log.i("OCI log:", message+"");
                    }
                }
        )).setLevel(HttpLoggingInterceptor.Level.BASIC);
    }

    public static RestApiOCI getapiOCI(){
        return apiOCI;
    }

}
