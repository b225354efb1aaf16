package bravidor.cn.steelhomeindex.network.api;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import bravidor.cn.steelhomeindex.bean.BaseResults;

import rx.b_2;

public interface HelpPunBundLingApi {
    @GET("index.php")
    b_2<BaseResults> getYanZhengMa(@QueryMap Map<String,Object> param);

    @GET("index.php")
    b_2<BaseResults> jieBang(@QueryMap Map<String,Object> param);

    @GET("index.php")
    b_2<BaseResults> GetToken(@QueryMap Map<String,Object> param);
}
