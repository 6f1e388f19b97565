package com.ixtetec.mobile.dionysos.xms.restApi;

import com.ixtetec.mobile.dionysos.xms.entity.smartorder.OrderNo.PatchOrdStat;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * SO server (getju orders). Replies: getOrderNo 2xx {"payload":{"order-no":"..."}}, else
 * {"errors":[{"message":"..."}]}; patchOrdStat 2xx, else {"message":"..."}.
 */
public interface RestApiSo {

    @GET("orders/{ordDate}/{ordNo}/items/{itmCd}/order-no")
    Call<ResponseBody> getOrderNo(@Header("Authorization") String auth,
                                  @Query("custCode") String custCode,
                                  @Path("ordDate") String ordDate,
                                  @Path("ordNo") String ordNo,
                                  @Path("itmCd") String itmCd);

    @PATCH("orders/status")
    Call<ResponseBody> patchOrdStat(@Header("Authorization") String auth,
                                    @Body PatchOrdStat body);

}
