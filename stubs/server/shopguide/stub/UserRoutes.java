/*
 * Part of the API stand-in (see ApiStub): the sign-in service, a plain stand-in that gives a
 * token to any non-empty name, and each user's messages and sign-in days, kept in memory.
 */
package shopguide.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class UserRoutes {

    static void register(ApiStub stub) {
        Map<String, Set<String>> readMessages = new ConcurrentHashMap<>();
        Map<String, Set<LocalDate>> signDays = new ConcurrentHashMap<>();

        stub.route("user/login", request -> {
            String name = request.param("name", "").trim();
            if (name.isEmpty()) {
                throw new ApiStub.ApiError(ApiStub.BAD_REQUEST, "empty name");
            }
            String token = UUID.randomUUID().toString();
            stub.tokens.put(token, name);
            JsonObject login = new JsonObject();
            login.addProperty("name", name);
            login.addProperty("token", token);
            return login;
        });
        // Every user gets the messages of the data file; what a user has read is kept per user.
        stub.route("user/msg/list", request -> {
            Set<String> read = readMessages.getOrDefault(request.requireUser(), new HashSet<>());
            List<JsonObject> messages = new ArrayList<>();
            for (JsonElement element : stub.data.getAsJsonArray("messages")) {
                JsonObject message = element.getAsJsonObject().deepCopy();
                message.addProperty("read", read.contains(message.get("id").getAsString()));
                messages.add(message);
            }
            messages.sort(Comparator.comparing((JsonObject m) -> m.get("time").getAsString()).reversed());
            return messages;
        });
        stub.route("user/msg/read", request -> {
            Set<String> read = readMessages.computeIfAbsent(request.requireUser(), user -> ConcurrentHashMap.newKeySet());
            for (JsonElement element : stub.data.getAsJsonArray("messages")) {
                read.add(element.getAsJsonObject().get("id").getAsString());
            }
            return unread(stub, read);
        });
        stub.route("user/msg/unread", request ->
                unread(stub, readMessages.getOrDefault(request.requireUser(), new HashSet<>())));
        stub.route("user/sign/info", request ->
                signInfo(signDays.getOrDefault(request.requireUser(), new HashSet<>())));
        // Signing records today once: a second sign-in on the same day changes nothing.
        stub.route("user/sign/do", request -> {
            Set<LocalDate> days = signDays.computeIfAbsent(request.requireUser(), user -> ConcurrentHashMap.newKeySet());
            days.add(LocalDate.now());
            return signInfo(days);
        });
    }

    private static JsonObject unread(ApiStub stub, Set<String> read) {
        int unread = 0;
        for (JsonElement element : stub.data.getAsJsonArray("messages")) {
            if (!read.contains(element.getAsJsonObject().get("id").getAsString())) {
                unread++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("unread", unread);
        return answer;
    }

    private static JsonObject signInfo(Set<LocalDate> days) {
        JsonObject answer = new JsonObject();
        answer.addProperty("signed_today", days.contains(LocalDate.now()));
        answer.addProperty("days", days.size());
        return answer;
    }
}
