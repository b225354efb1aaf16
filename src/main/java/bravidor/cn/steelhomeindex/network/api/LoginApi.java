package bravidor.cn.steelhomeindex.network.api;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import bravidor.cn.steelhomeindex.bean.BaseResults;
import bravidor.cn.steelhomeindex.bean.UserResult;

import rx.b_2;

public interface LoginApi {

    @GET("index.php")
    b_2<UserResult> doRegister(@QueryMap Map<String, Object> param);

    @GET("index.php")
    b_2<BaseResults> existMobile(@QueryMap Map<String, Object> param);

    @GET("index.php")
    b_2<BaseResults> deRegist(@QueryMap Map<String,Object> param);

    @GET("index.php")
    b_2<UserResult> doLogin(@QueryMap Map<String, Object> param);

    @GET("index.php")
    b_2<BaseResults> doSystemVersionUpdate(@QueryMap Map<String, Object> param);

    @GET("index.php")
    b_2<BaseResults> GetConstToken(@QueryMap Map<String,Object> param);

}
