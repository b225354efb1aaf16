package bravidor.cn.steelhomeindex.network.api;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import bravidor.cn.steelhomeindex.bean.ZhiShuPriceInfo;

import rx.b_2;

public interface GetShpiSimpleInfo {
    @GET("shpi.php")
    b_2<ZhiShuPriceInfo> getCityBean(@QueryMap Map<String,Object> param);
}
