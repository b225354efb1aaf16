/*
 * Account GET calls that all hit index.php with a query map, so the parameters in each map select
 * the server action. doRegister and doLogin parse into UserResult, and the rest into BaseResults.
 */
package bravidor.cn.steelhomeindex.network.api;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import bravidor.cn.steelhomeindex.bean.BaseResults;
import bravidor.cn.steelhomeindex.bean.UserResult;

import rx.Observable;

public interface LoginApi {

    @GET("index.php")
    Observable<UserResult> doRegister(@QueryMap Map<String, Object> param);

    @GET("index.php")
    Observable<BaseResults> existMobile(@QueryMap Map<String, Object> param);

    @GET("index.php")
    Observable<BaseResults> deRegist(@QueryMap Map<String,Object> param);

    @GET("index.php")
    Observable<UserResult> doLogin(@QueryMap Map<String, Object> param);

    @GET("index.php")
    Observable<BaseResults> doSystemVersionUpdate(@QueryMap Map<String, Object> param);

    @GET("index.php")
    Observable<BaseResults> GetConstToken(@QueryMap Map<String,Object> param);

}
