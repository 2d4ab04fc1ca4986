package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static stub.server.Store.number;
import static stub.server.Store.text;
import static stub.server.StubServer.copy;
import static stub.server.StubServer.now;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.page;
import static stub.server.StubServer.pages;

/**
 * Stand-in for the app's backend (not the real service): quizzes on matches (quiz/...), where
 * users stake points on one of two teams.
 * <p>
 * A quiz is a row of "quizzes": quizId, title, imageUrl, comment (HTML), startTime, status ("0" not
 * started, "1" open, "2" ended, "3" betting stopped), result ("-1" undecided, "0" team A won, "1"
 * team B won), teamA_Name, teamB_Name, teamA_ImageUrl, teamB_ImageUrl, quizResList [{quizResultId,
 * quizContent}] (team A's, then team B's). Stakes are rows of "quizStakes" {partyId, quizId,
 * quizResultId, stakeCount, stakePoint, modifiedTime}; a side's support is its share of the points
 * staked. Deciding a quiz is the organiser's work, not the app's: tests set status and result in
 * the store. A winning stake is worth its share of all the quiz's points.
 */
public class QuizApi implements StubServer.Area {

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        server.get("quiz/quizInfoList", q -> {
            JsonArray quizzes = new JsonArray();
            for (JsonElement row : store.list("quizzes")) {
                quizzes.add(copy(new JsonObject(), row.getAsJsonObject(), "quizId", "title", "status", "imageUrl", "startTime"));
            }
            JsonObject answer = ok();
            answer.add("quizList", quizzes);
            return answer;
        });
        server.get("quiz/quizInfoDetail", q -> {
            JsonObject user = q.session();
            JsonObject quiz = store.find("quizzes", "quizId", q.str("quizId"));
            if (quiz == null) {
                throw new StubServer.Failure(400, "竞猜不存在");
            }
            return copy(standing(quiz, user), quiz, "quizId", "title", "imageUrl", "comment", "result", "startTime",
                    "teamA_Name", "teamB_Name", "teamA_ImageUrl", "teamB_ImageUrl");
        });
        server.post("quiz/stakeOneTeam", this::stake);
        server.get("quiz/queryQuizRewardList", this::records);
    }

    private JsonObject stake(Request q) {
        JsonObject user = q.session();
        JsonObject quiz = quizOf(q.str("quizResultId"));
        if (quiz == null) {
            throw new StubServer.Failure(400, "竞猜不存在");
        }
        if (!text(quiz, "status").equals("1") || !text(quiz, "result").equals("-1")) {
            throw new StubServer.Failure(400, "竞猜已停止押注");
        }
        int points = q.num("stakePoint", 0);
        if (points <= 0) {
            throw new StubServer.Failure(400, "请选择下注积分");
        }
        if (points > number(user, "accumulatePoints")) {
            throw new StubServer.Failure(400, "积分不足");
        }
        store.addPoints(user, -points, "竞猜押注：" + text(quiz, "title"));
        JsonObject stake = new JsonObject();
        stake.addProperty("partyId", text(user, "partyId"));
        stake.addProperty("quizId", text(quiz, "quizId"));
        stake.addProperty("quizResultId", q.str("quizResultId"));
        stake.addProperty("stakeCount", q.num("stakeCount", points));
        stake.addProperty("stakePoint", points);
        stake.addProperty("modifiedTime", now().substring(0, 16));
        store.add("quizStakes", stake);
        return standing(quiz, user);
    }

    /** The user's points, what the user has staked on the quiz, and each side's bets and support. */
    private JsonObject standing(JsonObject quiz, JsonObject user) {
        int total = 0;
        int mine = 0;
        for (JsonObject stake : store.findAll("quizStakes", "quizId", text(quiz, "quizId"))) {
            total += number(stake, "stakePoint");
            if (text(stake, "partyId").equals(text(user, "partyId"))) {
                mine += number(stake, "stakePoint");
            }
        }
        JsonArray sides = new JsonArray();
        for (JsonElement row : quiz.getAsJsonArray("quizResList")) {
            JsonObject side = copy(new JsonObject(), row.getAsJsonObject(), "quizResultId", "quizContent");
            List<JsonObject> stakes = store.findAll("quizStakes", "quizResultId", text(side, "quizResultId"));
            side.addProperty("userCount", stakes.size());
            side.addProperty("quizResultPercentage", total == 0 ? "0%" : String.format(Locale.ROOT, "%.2f%%", 100.0 * sum(stakes) / total));
            sides.add(side);
        }
        JsonObject answer = ok();
        answer.addProperty("userPoint", number(user, "accumulatePoints"));
        answer.addProperty("accumulatedPoint", mine);
        answer.add("quizResList", sides);
        return answer;
    }

    /** The user's stakes, the newest first: won ("1", the points won), lost ("2", the points lost) or undecided (""). */
    private JsonObject records(Request q) {
        List<JsonObject> stakes = store.findAll("quizStakes", "partyId", text(q.session(), "partyId"));
        Collections.reverse(stakes);
        int size = Math.max(1, q.num("pageSize", 20));
        JsonArray records = new JsonArray();
        for (JsonObject stake : page(stakes, q, size)) {
            JsonObject quiz = store.find("quizzes", "quizId", text(stake, "quizId"));
            JsonArray sides = quiz.getAsJsonArray("quizResList");
            int result = number(quiz, "result");
            JsonObject record = new JsonObject();
            record.addProperty("title", text(quiz, "title"));
            record.addProperty("modifiedTime", text(stake, "modifiedTime"));
            if (result < 0 || result >= sides.size()) {
                record.addProperty("status", "");
                record.addProperty("point", 0);
            } else if (text(sides.get(result).getAsJsonObject(), "quizResultId").equals(text(stake, "quizResultId"))) {
                int winners = sum(store.findAll("quizStakes", "quizResultId", text(stake, "quizResultId")));
                record.addProperty("status", "1");
                record.addProperty("point", number(stake, "stakePoint") * sum(store.findAll("quizStakes", "quizId", text(quiz, "quizId"))) / winners);
            } else {
                record.addProperty("status", "2");
                record.addProperty("point", -number(stake, "stakePoint"));
            }
            records.add(record);
        }
        JsonObject answer = ok();
        answer.add("quizList", records);
        answer.add("pages", pages(stakes.size(), size));
        return answer;
    }

    private JsonObject quizOf(String quizResultId) {
        for (JsonElement row : store.list("quizzes")) {
            for (JsonElement side : row.getAsJsonObject().getAsJsonArray("quizResList")) {
                if (!quizResultId.isEmpty() && text(side.getAsJsonObject(), "quizResultId").equals(quizResultId)) {
                    return row.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static int sum(List<JsonObject> stakes) {
        int points = 0;
        for (JsonObject stake : stakes) {
            points += number(stake, "stakePoint");
        }
        return points;
    }
}
