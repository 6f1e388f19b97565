/*
 * Keeps one Retrofit proxy for RestApiCreditPay, created with the URL from the first getInstance
 * call and logging at BASIC level under its own tag. getapiCreditPay returns null before that
 * first call. After release, the next getInstance constructs again and replaces the shared proxy,
 * while the previous proxy is returned until that happens.
 */
package com.ixtetec.mobile.dionysos.xms.restApi.credit;

import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestApiClientCreditPay {
    private static RestApiClientCreditPay instance;
    /**
     * Shared static proxy, reassigned on every construction of this class.
     */
    private static RestApiCreditPay apiCreditPay;

    private RestApiClientCreditPay(String getPayUrl) {
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptorCreditPay())
                .build();

        apiCreditPay = new Retrofit.Builder().baseUrl(getPayUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RestApiCreditPay.class);
    }
    /**
     * The URL is read only when no instance exists yet.
     */
    public static RestApiClientCreditPay getInstance(String getPayUrl)
    {
        if (instance == null)
        {
            instance = new RestApiClientCreditPay(getPayUrl);
        }
        return instance;
    }

    private HttpLoggingInterceptor httpLoggingInterceptorCreditPay() {
        return (new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Log.i("CreditPay log:", message+"");
                    }
                }
        )).setLevel(HttpLoggingInterceptor.Level.BASIC);
    }
    public static RestApiCreditPay getapiCreditPay(){
        return apiCreditPay;
    }
    /**
     * Clearing just the instance is what lets the next getInstance call rebuild with a new URL.
     */
    public static void release() {
        if(instance != null){
            instance = null;
        }
    }

}
