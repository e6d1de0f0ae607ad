/*
 * Part of the API stand-in (see ApiStub): the rush-buy rounds of the day.
 */
package shopguide.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

class DdqRoutes {

    static void register(ApiStub stub) {
        stub.route("ddq/rounds", request -> rounds(stub));
    }

    /**
     * The day's rounds in the order of the data file: a round runs from its start until the next
     * one starts (the last until midnight). The running round is the current one; before the
     * first round starts, the first is.
     */
    private static List<JsonObject> rounds(ApiStub stub) {
        LocalTime now = LocalTime.now();
        List<JsonObject> rounds = new ArrayList<>();
        for (JsonElement element : stub.data.getAsJsonArray("ddq_rounds")) {
            rounds.add(element.getAsJsonObject().deepCopy());
        }
        int running = -1;
        for (int i = 0; i < rounds.size(); i++) {
            if (!now.isBefore(LocalTime.parse(rounds.get(i).get("round_show").getAsString()))) {
                running = i;
            }
        }
        for (int i = 0; i < rounds.size(); i++) {
            JsonObject round = rounds.get(i);
            round.addProperty("state", i < running ? "已结束" : i == running ? "抢购中" : "即将开始");
            round.addProperty("current", i == Math.max(running, 0));
        }
        return rounds;
    }
}
