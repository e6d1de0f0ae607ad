package com.belmelix.shoppingguide.network;

import com.belmelix.shoppingguide.model.FavoriteListBean;
import com.belmelix.shoppingguide.model.GoodsBean;
import com.belmelix.shoppingguide.model.HomeTabBean;
import com.belmelix.shoppingguide.model.MessageBean;
import com.belmelix.shoppingguide.model.RushBuyRoundBean;
import com.belmelix.shoppingguide.model.SignInfoBean;
import com.belmelix.shoppingguide.model.db.Goods_Search_Hot_New;
import com.belmelix.shoppingguide.page.index.category.bean.ResponseCategoryProNew;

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

    /** "nine/page": the 9.9 page's "navigation" items (title; type "gather" with a tag, or "ddq") and goods "tabs" (title, tag). */
    @GET("api")
    Observable<BaseResponse<Map<String, List<Map<String, String>>>>> getNinePage(@QueryMap Map<String, Object> params);

    /** "user/login" with "name": the user's "name" and "token". */
    @GET("api")
    Observable<BaseResponse<Map<String, String>>> login(@QueryMap Map<String, Object> params);

    /** "user/msg/list": the user's messages, newest first. */
    @GET("api")
    Observable<BaseResponse<List<MessageBean>>> getMessageList(@QueryMap Map<String, Object> params);

    /** "user/msg/read" marks all the user's messages read; "user/msg/unread": both answer "unread", the count left. */
    @GET("api")
    Observable<BaseResponse<Map<String, Integer>>> getUnreadCount(@QueryMap Map<String, Object> params);

    /** "user/sign/info": the user's sign-ins; "user/sign/do" signs today (once a day) and answers the same. */
    @GET("api")
    Observable<BaseResponse<SignInfoBean>> getSignInfo(@QueryMap Map<String, Object> params);

    /** "list/cates": the level-1 categories, each with its level-2 categories. */
    @GET("api")
    Observable<ResponseCategoryProNew> getCategoryPro(@QueryMap Map<String, Object> params);

    /** "user/fav/list": the user's favourites; "user/fav/delete" with "ids" (comma-separated) deletes some and answers the same. */
    @GET("api")
    Observable<BaseResponse<FavoriteListBean>> getFavoriteList(@QueryMap Map<String, Object> params);

    /** "ddq/rounds": the day's rush-buy rounds, each with its state and whether it is the current one. */
    @GET("api")
    Observable<BaseResponse<List<RushBuyRoundBean>>> getRounds(@QueryMap Map<String, Object> params);

    /** "home/tabs": the home page's category tabs (id: the goods' cid, name). */
    @GET("api")
    Observable<BaseResponse<List<HomeTabBean>>> getHomeTabs(@QueryMap Map<String, Object> params);

    /** "home/hot_search": the hot search keywords; assign 1 marks the one the search bars show. */
    @GET("api")
    Observable<BaseResponse<List<Goods_Search_Hot_New>>> getHotSearch(@QueryMap Map<String, Object> params);

    /** "home/config": whether the home page shows its "strategy" button and its "float" picture, and the links they open. */
    @GET("api")
    Observable<BaseResponse<Map<String, String>>> getHomeConfig(@QueryMap Map<String, Object> params);
}
