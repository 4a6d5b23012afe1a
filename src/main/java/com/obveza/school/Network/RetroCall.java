/*
 * Runs a Retrofit call in the background and reports its outcome through the ServiceCallBack
 * interface. serviceCall sends a 2xx response to successful, wraps any other status in an
 * HttpException for fail, and passes transport errors straight to fail. getInstance hands out one
 * shared instance.
 */
package com.obveza.school.Network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class RetroCall {
    ServiceCallBack serviceCallBack;
    public static RetroCall retroCall;

    public static RetroCall getInstance() {
        if (retroCall == null) {
            retroCall = new RetroCall();
        }
        return retroCall;
    }

    public interface ServiceCallBack {
        void successful(retrofit2.Response value);

        void fail(Throwable t);

        void noNetwork();
    }

    public void serviceCall(Call<Object> initialCall, final ServiceCallBack serviceCallBack) {

        this.serviceCallBack = serviceCallBack;
        // A Retrofit Call can run only once, so the clone is the one enqueued and the caller's
        // call stays reusable.
        Call<Object> newCall = initialCall.clone();

        newCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {
                    serviceCallBack.successful(response);
                } else {
                    serviceCallBack.fail(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                serviceCallBack.fail(t);
            }
        });
    }
}
