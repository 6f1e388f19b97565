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
 * Holds one RestApiKakao service on the notification message server.
 */
public class RestApiClientKakao
{
    private static final String BASE_URL_KAKAO = "http://msg.service-a.example/api/";

    private static RestApiClientKakao instance;
    private static RestApiKakao apiKakao;

    private RestApiClientKakao(String key)
    {
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptorKakao())
                .build();

        apiKakao = new Retrofit.Builder().baseUrl(BASE_URL_KAKAO).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThreadExecutor())
                .build().create(RestApiKakao.class);
    }

    /**
     * Only the first call builds the service; the key names the caller's API and does not change
     * the base URL.
     */
    public static RestApiClientKakao getInstance(String key) {
        if (instance == null) {
            instance = new RestApiClientKakao(key);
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

    private HttpLoggingInterceptor httpLoggingInterceptorKakao() {
        return (new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Log.i("KAKAO log:", message+"");
                    }
                }
        )).setLevel(HttpLoggingInterceptor.Level.BASIC);
    }

    public static RestApiKakao getapiKakao(){
        return apiKakao;
    }

}
