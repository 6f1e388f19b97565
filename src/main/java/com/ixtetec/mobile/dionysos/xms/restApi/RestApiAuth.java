package com.ixtetec.mobile.dionysos.xms.restApi;

import com.ixtetec.mobile.dionysos.xms.entity.smartorder.Token.ReqToken;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Auth server: trades the client credentials for a token. The reply is JSON whose "payload"
 * object holds "token"; the token is sent unchanged as the Authorization value of the SO, file
 * store and message APIs.
 */
public interface RestApiAuth {

    @POST("token")
    Call<ResponseBody> postToken(@Body ReqToken reqToken);

}
