/*
 * Three GET calls to index.php with the same shape, each parsed into BaseResults. Because the path
 * and signature match, only the map's contents tell the server which action to run.
 */
package bravidor.cn.steelhomeindex.network.api;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import bravidor.cn.steelhomeindex.bean.BaseResults;

import rx.Observable;

public interface HelpPunBundLingApi {
    @GET("index.php")
    Observable<BaseResults> getYanZhengMa(@QueryMap Map<String,Object> param);

    @GET("index.php")
    Observable<BaseResults> jieBang(@QueryMap Map<String,Object> param);

    @GET("index.php")
    Observable<BaseResults> GetToken(@QueryMap Map<String,Object> param);
}
