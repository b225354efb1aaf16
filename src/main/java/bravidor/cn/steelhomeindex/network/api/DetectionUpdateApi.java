/*
 * Retrofit GET to apple.php, with map entries as query parameters; the reply is parsed into
 * DetectionUpdates.
 */
package bravidor.cn.steelhomeindex.network.api;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import bravidor.cn.steelhomeindex.bean.DetectionUpdates;

import rx.Observable;

public interface DetectionUpdateApi {
    @GET("apple.php")
    Observable<DetectionUpdates> getdetectionUpdates(@QueryMap Map<String,Object> param);
}
