/*
 * Creates Retrofit services for the video API, whose base URL comes from the "ehome.video_api_url"
 * system property with a fixed fallback; each createService call builds a new RestAdapter from one
 * shared builder.
 */
package com.garnotra.ehome.data.server;

import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class ServerSzClient {

    public static final String API_BASE_URL = System.getProperty("ehome.video_api_url", "http://video-api.example/api");
    private static RestAdapter.Builder builder = new RestAdapter.Builder()
            .setEndpoint(API_BASE_URL)
            .setLogLevel(RestAdapter.LogLevel.FULL)
            .setClient(new OkClient(new OkHttpClient()));

    public static <S> S createService(Class<S> serviceClass) {
        return builder.build().create(serviceClass);
    }
}
