/*
 * GET to price.php with the map as query parameters, parsed into CityNameBean;
 * GetSimplePriceInfoApi calls the same path.
 */
package bravidor.cn.steelhomeindex.network.api;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import bravidor.cn.steelhomeindex.bean.CityNameBean;

import rx.Observable;

public interface GetIndexTowCityName {
    @GET("price.php")
    Observable<CityNameBean> getCityBean(@QueryMap Map<String,Object> param);
}
