/*
 * Single GET to index.php; the query map carries every field the server needs, and the reply is
 * parsed into BaseResults.
 */
package bravidor.cn.steelhomeindex.network.api;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import bravidor.cn.steelhomeindex.bean.BaseResults;

import rx.Observable;

public interface UpdatePassword {
    @GET("index.php")
    Observable<BaseResults> upDatePassword(@QueryMap Map<String,Object> param);
}
