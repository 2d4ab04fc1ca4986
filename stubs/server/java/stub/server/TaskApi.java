package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stub.server.Store.number;
import static stub.server.Store.text;
import static stub.server.StubServer.copy;
import static stub.server.StubServer.now;
import static stub.server.StubServer.ok;

/**
 * Stand-in for the app's backend (not the real service): a user's tasks (bars/acceptTask,
 * finishTask, deleteMyTask, queryTaskDetail, queryMyTasks); the task list itself is BarsApi's.
 * <p>
 * Tasks are the rows of "tasks" (see BarsApi): taskType "1" download and use an app (packgeName,
 * url of its package, relative to this server, timeLength seconds of use; isAsk 1 adds a
 * question: question, answerA-D, answer "A".."D", answerType 1 text / 0 pictures), "2" follow
 * (needs WeChat bound, which the app checks), "3" share an article; onlineDay > 0 makes it a task
 * of that many days, one a day (childTaskId, childTimeLength), flowComent its steps split by "。",
 * couponInfo its reward, given when the task is finished. A user's state of a task is a row of
 * "userTasks" {partyId, taskId, status "UNDONE" accepted / "ONGOING" days under way / "FINISHED" /
 * "GIVEUP", online (days done), childDate (the last day done)}. Rewards go to the user's
 * couponList and accumulatePoints, and are written down in "couponRecords" and "pointRecords".
 */
public class TaskApi implements StubServer.Area {

    private static final String[] TEXTS = {"taskId", "taskType", "title", "content", "imageUrl", "url", "packgeName",
            "size", "flowComent", "question", "answer", "answerA", "answerB", "answerC", "answerD", "childTaskId"};
    private static final String[] NUMBERS = {"timeLength", "onlineDay", "isAsk", "answerType", "childTimeLength"};

    private Store store;
    private StubServer server;

    @Override
    public void register(StubServer server) {
        store = server.store();
        this.server = server;
        server.post("bars/acceptTask", this::accept);
        server.post("bars/finishTask", this::finish);
        server.post("bars/deleteMyTask", this::giveUp);
        server.get("bars/queryTaskDetail", q -> {
            return copy(item(task(q), store, text(q.session(), "partyId"), server.url()), ok(), "code", "message");
        });
        server.get("bars/queryMyTasks", q -> {
            String partyId = text(q.session(), "partyId");
            JsonArray tasks = new JsonArray();
            for (JsonObject state : store.findAll("userTasks", "partyId", partyId)) {
                JsonObject task = store.find("tasks", "taskId", text(state, "taskId"));
                if (task != null && !text(state, "status").equals("GIVEUP")) {
                    tasks.add(item(task, store, partyId, server.url()));
                }
            }
            JsonObject answer = ok();
            answer.add("tasks", tasks);
            return answer;
        });
    }

    /**
     * A task as the app reads it, with the user's state of it: status ("" not accepted), online,
     * childStatus (today's day of a task of several days), and the package's full address.
     */
    static JsonObject item(JsonObject task, Store store, String partyId, String root) {
        JsonObject item = task.deepCopy();
        for (String field : TEXTS) {
            item.addProperty(field, text(task, field));
        }
        for (String field : NUMBERS) {
            item.addProperty(field, number(task, field));
        }
        if (!text(task, "url").isEmpty() && !text(task, "url").contains("://")) {
            item.addProperty("url", root + text(task, "url"));
        }
        JsonObject state = state(store, partyId, text(task, "taskId"));
        item.addProperty("status", text(state, "status"));
        item.addProperty("online", number(state, "online"));
        item.addProperty("childStatus", state != null && text(state, "childDate").equals(today()) ? "FINISHED" : "UNDONE");
        return item;
    }

    private JsonObject accept(Request q) {
        String partyId = text(q.session(), "partyId");
        JsonObject task = task(q);
        JsonObject state = state(store, partyId, text(task, "taskId"));
        if (state == null) {
            state = new JsonObject();
            state.addProperty("partyId", partyId);
            state.addProperty("taskId", text(task, "taskId"));
            state.addProperty("online", 0);
            store.add("userTasks", state);
        } else if (text(state, "status").equals("FINISHED")) {
            throw new StubServer.Failure(400, "你已经完成过任务");
        } else if (!text(state, "status").equals("GIVEUP")) {
            throw new StubServer.Failure(400, "你已接受该任务");
        }
        state.addProperty("status", number(state, "online") > 0 ? "ONGOING" : "UNDONE");
        return ok();
    }

    /** A day of a task of several days, or the whole task; the last one gives the reward. */
    private JsonObject finish(Request q) {
        JsonObject user = q.session();
        JsonObject task = task(q);
        JsonObject state = state(store, text(user, "partyId"), text(task, "taskId"));
        String status = text(state, "status");
        if (status.equals("FINISHED")) {
            throw new StubServer.Failure(400, "你已经完成过任务");
        }
        if (!status.equals("UNDONE") && !status.equals("ONGOING")) {
            throw new StubServer.Failure(400, "请先接受任务");
        }
        if (number(task, "isAsk") == 1 && !q.str("userAnswer").equals(text(task, "answer"))) {
            throw new StubServer.Failure(400, "回答错误");
        }
        if (text(state, "childDate").equals(today())) {
            throw new StubServer.Failure(400, "今日任务已完成");
        }
        int online = number(state, "online") + 1;
        state.addProperty("online", online);
        state.addProperty("childDate", today());
        if (online < number(task, "onlineDay")) {
            state.addProperty("status", "ONGOING");
            return ok();
        }
        state.addProperty("status", "FINISHED");
        JsonObject reward = task.has("couponInfo") ? task.getAsJsonObject("couponInfo") : new JsonObject();
        String comment = "完成任务：" + text(task, "title");
        store.addCoupons(user, BarsApi.BOOK_COUPON, text(reward, "bookCouponName"), number(reward, "bookNumber"), comment);
        store.addCoupons(user, BarsApi.DELAY_COUPON, text(reward, "delayCouponName"), number(reward, "delayNumber"), comment);
        store.addPoints(user, number(reward, "point"), comment);
        return ok();
    }

    private JsonObject giveUp(Request q) {
        JsonObject task = task(q);
        JsonObject state = state(store, text(q.session(), "partyId"), text(task, "taskId"));
        if (!text(state, "status").equals("UNDONE") && !text(state, "status").equals("ONGOING")) {
            throw new StubServer.Failure(400, "你还没有接受该任务");
        }
        state.addProperty("status", "GIVEUP");
        return ok();
    }

    private JsonObject task(Request q) {
        JsonObject task = store.find("tasks", "taskId", q.str("taskId"));
        if (task == null) {
            throw new StubServer.Failure(400, "任务不存在");
        }
        return task;
    }

    private static JsonObject state(Store store, String partyId, String taskId) {
        return store.find("userTasks", "partyId", partyId, "taskId", taskId);
    }

    private static String today() {
        return now().substring(0, 10);
    }

}
