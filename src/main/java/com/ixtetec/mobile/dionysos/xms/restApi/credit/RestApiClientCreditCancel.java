/*
 * Keeps one Retrofit proxy for RestApiCreditCancel, built against the base URL given to the first
 * getInstance call and logging request and response lines at BASIC level. getapiCreditCancel
 * returns null until getInstance has run. release drops only the singleton, so the old proxy is
 * still returned until the next getInstance call builds a new one, possibly with a different URL.
 */
package com.ixtetec.mobile.dionysos.xms.restApi.credit;

import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestApiClientCreditCancel {
    private static RestApiClientCreditCancel instance;
    /**
     * Static, and written by each constructor run, so a rebuild after release replaces it for
     * every caller.
     */
    private static RestApiCreditCancel apiCreditCancel;

    private RestApiClientCreditCancel(String getCancelUrl) {
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptorCreditCancel())
                .build();

        apiCreditCancel = new Retrofit.Builder().baseUrl(getCancelUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RestApiCreditCancel.class);
    }
    /**
     * Once an instance exists, the URL argument is ignored; pass a new URL only after release.
     */
    public static RestApiClientCreditCancel getInstance(String getCancelUrl)
    {
        if (instance == null)
        {
            instance = new RestApiClientCreditCancel(getCancelUrl);
        }
        return instance;
    }
    private HttpLoggingInterceptor httpLoggingInterceptorCreditCancel() {
        return (new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Log.i("CreditCancel log:", message+"");
                    }
                }
        )).setLevel(HttpLoggingInterceptor.Level.BASIC);
    }
    public static RestApiCreditCancel getapiCreditCancel(){
        return apiCreditCancel;
    }
    /**
     * Leaves apiCreditCancel untouched, so getapiCreditCancel keeps answering with the previous
     * proxy until getInstance runs again.
     */
    public static void release() {
        if(instance != null){
            instance = null;
        }
    }

}
