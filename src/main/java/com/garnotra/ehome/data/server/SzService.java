/*
 * Retrofit service that fetches video info for a request passed as the "json" query parameter.
 */
package com.garnotra.ehome.data.server;

import com.garnotra.ehome.data.AbsT;
import com.garnotra.ehome.data.VideoInfo;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface SzService {
    @GET("/home/video.html")
    Observable<AbsT<VideoInfo>> getVideoUrls(@Query("json") String json);
}
