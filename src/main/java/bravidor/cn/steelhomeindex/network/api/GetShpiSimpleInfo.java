/*
 * GET to shpi.php parsed into ZhiShuPriceInfo; only the query map distinguishes it from the detail
 * request.
 */
package bravidor.cn.steelhomeindex.network.api;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import bravidor.cn.steelhomeindex.bean.ZhiShuPriceInfo;

import rx.Observable;

public interface GetShpiSimpleInfo {
    @GET("shpi.php")
    Observable<ZhiShuPriceInfo> getCityBean(@QueryMap Map<String,Object> param);
}
