package com.ixtetec.mobile.dionysos.xms.restApi.credit;

import com.ixtetec.mobile.dionysos.xms.entity.credit_pg.Entity_RequestMID;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * PG REST: merchant ids (MID) of a business number, one page per call. Reply keys dresult_code
 * ("EC0000" ok), dresult_msg, total_page_count, biz_key, list[{mid, mid_name, addr, tel_no,
 * rep_name, rep_tel, api_key}].
 */
public interface RestApiCreditCert {

    @POST("v1/mid")
    Call<ResponseBody> postRequestMid(@Body Entity_RequestMID entityRequestMID);

}
