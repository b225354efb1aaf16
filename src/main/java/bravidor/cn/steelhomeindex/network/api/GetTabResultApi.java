/*
 * Sends its map as a form-encoded POST body to index.php rather than as a query string, and parses
 * the reply into IndexTowTabResult.
 */
package bravidor.cn.steelhomeindex.network.api;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import bravidor.cn.steelhomeindex.bean.IndexTowTabResult;

import rx.Observable;

public interface GetTabResultApi {

    @FormUrlEncoded
    @POST("index.php")
    Observable<IndexTowTabResult> getTabResult(@FieldMap  Map<String,Object> param);
}
