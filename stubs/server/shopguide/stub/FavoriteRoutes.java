/*
 * Part of the API stand-in (see ApiStub): each user's favourites. Every user starts from the
 * favourites of the data file (goods ids, each with a valid flag); what a user deletes is kept
 * in memory for that user.
 */
package shopguide.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class FavoriteRoutes {

    static void register(ApiStub stub) {
        Map<String, Set<String>> deleted = new ConcurrentHashMap<>();

        stub.route("user/fav/list", request ->
                favorites(stub, deleted.getOrDefault(request.requireUser(), new HashSet<>())));
        stub.route("user/fav/delete", request -> {
            Set<String> gone = deleted.computeIfAbsent(request.requireUser(), user -> ConcurrentHashMap.newKeySet());
            gone.addAll(Arrays.asList(request.param("ids", "").split(",")));
            return favorites(stub, gone);
        });
    }

    /** The favourites not deleted, each goods item with its "valid" flag, and the counts "total" and "invalid". */
    private static JsonObject favorites(ApiStub stub, Set<String> deleted) {
        JsonArray list = new JsonArray();
        int invalid = 0;
        for (JsonElement element : stub.data.getAsJsonArray("favorites")) {
            JsonObject favorite = element.getAsJsonObject();
            String id = favorite.get("id").getAsString();
            if (deleted.contains(id)) {
                continue;
            }
            for (JsonElement goods : stub.data.getAsJsonArray("goods")) {
                if (goods.getAsJsonObject().get("id").getAsString().equals(id)) {
                    JsonObject item = goods.getAsJsonObject().deepCopy();
                    item.add("valid", favorite.get("valid"));
                    invalid += favorite.get("valid").getAsInt() == 0 ? 1 : 0;
                    list.add(item);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("total", list.size());
        answer.addProperty("invalid", invalid);
        return answer;
    }
}
