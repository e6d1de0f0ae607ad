package com.belmelix.shoppingguide.network;

import com.belmelix.shoppingguide.model.GoodsBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** The API's routes: every request goes to "api" with its signed parameters (RequestSigner). */
public interface ApiService {

    /** "index/config": the index configuration, its bottom bar's titles under "tabs". */
    @GET("api")
    Observable<BaseResponse<Map<String, List<String>>>> getIndexConfig(@QueryMap Map<String, Object> params);

    /** Goods lists: "list/goods" with a filter parameter ("pick", "cid", "round", "tag", "keyword") and "sort". */
    @GET("api")
    Observable<BaseResponse<List<GoodsBean>>> getGoodsList(@QueryMap Map<String, Object> params);
}
