/*
 * Lazily builds one Retrofit proxy for RestApiSo, whose base URL comes from
 * MainActivity.ArrayUrlApi under the given key, and logs full request and response bodies to the
 * Android log. Call getInstance before getapiSo, because the proxy is only created inside the
 * constructor and stays null until then.
 */
package com.ixtetec.mobile.dionysos.xms.restApi;

import android.util.Log;

import com.ixtetec.mobile.dionysos.xms.MainActivity;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestApiClientSo
{
    private static RestApiClientSo instance;
    /**
     * Static, so the proxy is shared by every caller and outlives any one request.
     */
    private static RestApiSo apiSo;

    private RestApiClientSo(String key)
    {
        String getUrl = MainActivity.ArrayUrlApi.get(key).toString();

        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptorSo())
                .build();

        apiSo = new Retrofit.Builder().baseUrl(getUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RestApiSo.class);

    }
    /**
     * Only the first call's key matters, since later calls return the existing instance and never
     * look up another URL.
     */
    public static RestApiClientSo getInstance(String key) {
        if (instance == null) {
            instance = new RestApiClientSo(key);
        }
        return instance;
    }

    private HttpLoggingInterceptor httpLoggingInterceptorSo() {
        return (new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        // Appending an empty string turns a null message into the text "null"
                        // instead of passing null to Log.i.
                        Log.i("SO log:", message+"");
                    }
                }
        )).setLevel(HttpLoggingInterceptor.Level.BODY);
    }
    public static RestApiSo getapiSo(){
        return apiSo;
    }



}
