/*
 * Rebuilds each outgoing OkHttp request with the header FROM: android, replacing any FROM value
 * already set, and passes it on down the chain.
 */
package com.fenrimex.team.breathe.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Marks every request as coming from the Android client.
 */
public class MyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("FROM", "android")
                .build();
        return chain.proceed(request);
    }
}
