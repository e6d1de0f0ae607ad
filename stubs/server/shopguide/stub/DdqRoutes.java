/*
 * Part of the API stand-in (see ApiStub): the rush-buy rounds of the day.
 */
package shopguide.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalTime;

class DdqRoutes {

    static void register(ApiStub stub) {
        stub.route("ddq/rounds", request -> rounds(stub));
    }

    /**
     * The day's rounds in the order of the data file: a round runs until the next one starts. The
     * running round is the current one; before the first round starts, the first is.
     */
    private static JsonArray rounds(ApiStub stub) {
        JsonArray rounds = stub.data.getAsJsonArray("ddq_rounds").deepCopy();
        int running = -1;
        for (int i = 0; i < rounds.size(); i++) {
            JsonObject round = rounds.get(i).getAsJsonObject();
            if (!LocalTime.now().isBefore(LocalTime.parse(round.get("round_show").getAsString()))) {
                running = i;
            }
        }
        for (int i = 0; i < rounds.size(); i++) {
            JsonObject round = rounds.get(i).getAsJsonObject();
            round.addProperty("state", i < running ? "已结束" : i == running ? "抢购中" : "即将开始");
            round.addProperty("current", i == Math.max(running, 0));
        }
        return rounds;
    }
}
