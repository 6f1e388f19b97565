package com.ixtetec.mobile.dionysos.xms.restApi;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * File store: one multipart upload. The reply is {"payload":[{"id":"<file id>"}]}; the file is
 * then served at MainActivity.OCI_FILE_DOWNLOAD_URL + id.
 */
public interface RestApiOCI {

    @Multipart
    @POST("cloud/drive/upload")
    Call<ResponseBody> postOCIFile(@Header("Accept") String accept,
                                   @Header("Authorization") String auth,
                                   @Header("X-File-Type") String fileType,
                                   @Header("X-App-Id") String appId,
                                   @Header("X-User-Id") String userId,
                                   @Part MultipartBody.Part file);

}
