package bravidor.cn.steelhomeindex.network.api;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import bravidor.cn.steelhomeindex.bean.IndexTowTabResult;

import rx.b_2;

public interface GetTabResultApi {

    @FormUrlEncoded
    @POST("index.php")
    b_2<IndexTowTabResult> getTabResult(@FieldMap  Map<String,Object> param);
}
