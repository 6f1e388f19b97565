/*
 * Keeps one Retrofit proxy for RestApiCreditCert on the base URL given to the first getInstance
 * call, with BASIC-level traffic logging. getapiCreditCert stays null until getInstance has been
 * called. release clears the singleton but not the proxy, so a later getInstance with another URL
 * rebuilds the proxy and overwrites the static field.
 */
package com.ixtetec.mobile.dionysos.xms.restApi.credit;

import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestApiClientCreditCert {
    private static RestApiClientCreditCert instance;
    /**
     * Assigned only in the constructor, so it holds the proxy from the most recent construction.
     */
    private static RestApiCreditCert apiCreditCert;

    private RestApiClientCreditCert(String getCertUrl) {
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptorCreditCert())
                .build();

        apiCreditCert = new Retrofit.Builder().baseUrl(getCertUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RestApiCreditCert.class);
    }
    /**
     * Repeated calls with a different URL return the existing instance unchanged unless release
     * ran in between.
     */
    public static RestApiClientCreditCert getInstance(String getCertUrl)
    {
        if (instance == null)
        {
            instance = new RestApiClientCreditCert(getCertUrl);
        }
        return instance;
    }
    private HttpLoggingInterceptor httpLoggingInterceptorCreditCert() {
        return (new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Log.i("CreditCert log:", message+"");
                    }
                }
        )).setLevel(HttpLoggingInterceptor.Level.BASIC);
    }
    public static RestApiCreditCert getapiCreditCert(){
        return apiCreditCert;
    }
    /**
     * The proxy field is kept, so existing callers of getapiCreditCert still reach the old base
     * URL.
     */
    public static void release() {
        if(instance != null){
            instance = null;
        }
    }

}
