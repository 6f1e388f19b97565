package com.ixtetec.mobile.dionysos.xms.restApi;

import com.ixtetec.mobile.dionysos.xms.entity.smartorder.OrderNo.PatchOrdStat;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.Path;

/**
 * SO server (getju orders); the customer code of getOrderNo goes as a header, since Retrofit takes no
 * query parameter before path parameters. Replies: getOrderNo 2xx {"payload":{"order-no":"..."}}, else
 * {"errors":[{"message":"..."}]}; patchOrdStat 2xx, else {"message":"..."}.
 */
public interface RestApiSo {

    @GET("orders/{ordDate}/{ordNo}/items/{itmCd}/order-no")
    Call<ResponseBody> getOrderNo(@Header("Authorization") String auth,
                                  @Header("X-Cust-Code") String custCode,
                                  @Path("ordDate") String ordDate,
                                  @Path("ordNo") String ordNo,
                                  @Path("itmCd") String itmCd);

    @PATCH("orders/status")
    Call<ResponseBody> patchOrdStat(@Header("Authorization") String auth,
                                    @Body PatchOrdStat body);

}
