package bravidor.cn.steelhomeindex.network.api;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import bravidor.cn.steelhomeindex.bean.PriceInfoBean;

import rx.b_2;

public interface GetSimplePriceInfoApi {
    @GET("price.php")
    b_2<PriceInfoBean> getPriceInfoBean(@QueryMap Map<String,Object> params);
}
