/*
 * GET to shpi.php with the map as query parameters, parsed into GetShpiDetailInfo;
 * GetShpiSimpleInfo calls the same path.
 */
package bravidor.cn.steelhomeindex.network.api;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import bravidor.cn.steelhomeindex.bean.GetShpiDetailInfo;

import rx.Observable;

public interface GetShpiDetailInfoApi {
    @GET("shpi.php")
    Observable<GetShpiDetailInfo> getShpiDetailInfo(@QueryMap Map<String,Object> param);
}
