package bravidor.cn.steelhomeindex.network.api;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import bravidor.cn.steelhomeindex.bean.BaseResults;

import rx.b_2;

public interface UpdatePassword {
    @GET("index.php")
    b_2<BaseResults> upDatePassword(@QueryMap Map<String,Object> param);
}
