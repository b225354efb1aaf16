package bravidor.cn.steelhomeindex.network.api;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import bravidor.cn.steelhomeindex.bean.PayBean;

import rx.b_2;

public interface BasePayApi {
    @GET("index.php")
    b_2<PayBean> GetChannelOrderNo(@QueryMap Map<String,Object> param);
}
