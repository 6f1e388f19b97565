package com.ixtetec.mobile.dionysos.xms.restApi;

import com.ixtetec.mobile.dionysos.xms.entity.kakao.Entity_InfoKakao;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Notification message server: sends one message (the body) with its link; 2xx when accepted.
 */
public interface RestApiKakao {

    @POST("messages")
    Call<ResponseBody> postSendInvoiceKakao(@Header("Authorization") String auth,
                                            @Header("X-Client-Id") String clientId,
                                            @Body Entity_InfoKakao infoKakao);

}
