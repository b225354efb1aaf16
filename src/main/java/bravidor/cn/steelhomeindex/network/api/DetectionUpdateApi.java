package bravidor.cn.steelhomeindex.network.api;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import bravidor.cn.steelhomeindex.bean.DetectionUpdates;

import rx.b_2;

public interface DetectionUpdateApi {
    @GET("apple.php")
    b_2<DetectionUpdates> getdetectionUpdates(@QueryMap Map<String,Object> param);
}
