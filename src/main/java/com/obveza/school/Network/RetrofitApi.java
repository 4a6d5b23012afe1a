/*
 * Declares the HTTP endpoints as Retrofit methods, each returning a Call that sends nothing until
 * it is executed or enqueued; the Call<Object> ones fit RetroCall.serviceCall.
 */
package com.obveza.school.Network;

import android.os.ResultReceiver;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Tag;
import retrofit2.http.Url;

public interface RetrofitApi {

    @Multipart
    @POST("user/updateprofile")
    Call<ResponseBody> updateProfile(@Part("full_name") RequestBody fullName, @Part MultipartBody.Part file);

    /**
     * The leading slash makes this path, and the one below, resolve from the host root, dropping
     * any path part of the base URL.
     */
    @POST("/event/store")
    Call<ResponseBody> uploadMultipleFiles(@Body RequestBody parameter);

    @GET("/api/users?")
    Call<Object> getUserList(@Query("page") String page);

    /**
     * The url argument overrides the base path for this call. The receiver goes with the request
     * as its tag.
     */
    @POST
    Call<Object> getDataFromServer(@Url String url, @Body HashMap<String, Object> parameters,
                                   @Tag ResultReceiver receiver);

    /**
     * Like getDataFromServer, but the body map holds only strings and no tag is attached.
     */
    @POST
    Call<Object> getData(@Url String url, @Body HashMap<String, String> parameters);

}
