/*
 * GET to price.php with the given map as query parameters, parsed by Gson into PriceInfoBean.
 */
package bravidor.cn.steelhomeindex.network.api;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import bravidor.cn.steelhomeindex.bean.PriceInfoBean;

import rx.Observable;

public interface GetSimplePriceInfoApi {
    @GET("price.php")
    Observable<PriceInfoBean> getPriceInfoBean(@QueryMap Map<String,Object> params);
}
