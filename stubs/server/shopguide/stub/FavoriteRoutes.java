/*
 * Part of the API stand-in (see ApiStub): each user's favourites, those of the data file less
 * what that user has deleted.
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

    /** The favourites not deleted, each goods item with its "valid" flag. */
    private static JsonObject favorites(ApiStub stub, Set<String> deleted) {
        JsonArray list = new JsonArray();
        for (JsonElement favorite : stub.data.getAsJsonArray("favorites")) {
            String id = favorite.getAsJsonObject().get("id").getAsString();
            for (JsonElement goods : stub.data.getAsJsonArray("goods")) {
                if (!deleted.contains(id) && goods.getAsJsonObject().get("id").getAsString().equals(id)) {
                    JsonObject item = goods.getAsJsonObject().deepCopy();
                    item.add("valid", favorite.getAsJsonObject().get("valid"));
                    list.add(item);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }
}
