package com.cyralia.connected.data.remote;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Added to the first Retrofit client only. Every credential the server checks (apptoken,
 * Timestamp) travels in the request body, so the request goes on unchanged.
 */
public class AuthenticationInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
