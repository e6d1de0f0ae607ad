/*
 * Part of the API stand-in (see ApiStub): the goods lists and the index configuration.
 */
package shopguide.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class GoodsRoutes {

    static void register(ApiStub stub) {
        stub.route("index/config", request -> stub.data.get("index_config"));
        stub.route("list/goods", request -> listGoods(stub.data.getAsJsonArray("goods"), request));
    }

    /**
     * The goods that match every filter given: "pick" (1: the picked goods), "cid" (a category),
     * "round" (a rush-buy round), "tag" (a list tag), "keyword" (in the title); in the order
     * "sort" names: default, sales (most first), price (lowest first) or price_desc.
     */
    static List<JsonObject> listGoods(JsonArray goods, ApiStub.Request request) throws ApiStub.ApiError {
        String keyword = request.params.get("keyword");
        if (keyword != null && keyword.trim().isEmpty()) {
            throw new ApiStub.ApiError(ApiStub.BAD_REQUEST, "empty keyword");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : goods) {
            JsonObject item = element.getAsJsonObject();
            if (matches(item, "pick", request.params.get("pick")) && matches(item, "cid", request.params.get("cid"))
                    && matches(item, "round", request.params.get("round")) && hasTag(item, request.params.get("tag"))
                    && (keyword == null || item.get("title").getAsString().toLowerCase(Locale.ROOT)
                    .contains(keyword.trim().toLowerCase(Locale.ROOT)))) {
                found.add(item);
            }
        }
        String sort = request.param("sort", "default");
        switch (sort) {
            case "default":
                break;
            case "sales":
                found.sort(Comparator.comparingInt((JsonObject item) -> item.get("sales").getAsInt()).reversed());
                break;
            case "price":
                found.sort(Comparator.comparingDouble(item -> item.get("price").getAsDouble()));
                break;
            case "price_desc":
                found.sort(Comparator.comparingDouble((JsonObject item) -> item.get("price").getAsDouble()).reversed());
                break;
            default:
                throw new ApiStub.ApiError(ApiStub.BAD_REQUEST, "unknown sort " + sort);
        }
        return found;
    }

    private static boolean matches(JsonObject item, String field, String wanted) {
        return wanted == null || (item.has(field) && item.get(field).getAsString().equals(wanted));
    }

    private static boolean hasTag(JsonObject item, String tag) {
        return tag == null || (item.has("tags") && item.getAsJsonArray("tags").contains(new JsonPrimitive(tag)));
    }
}
