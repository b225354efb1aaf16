/*
 * Retrofit GET to index.php: each map entry becomes a query parameter, and the JSON reply is
 * parsed into PayBean.
 */
package bravidor.cn.steelhomeindex.network.api;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import bravidor.cn.steelhomeindex.bean.PayBean;

import rx.Observable;

public interface BasePayApi {
    @GET("index.php")
    Observable<PayBean> GetChannelOrderNo(@QueryMap Map<String,Object> param);
}
