package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static stub.server.Store.number;
import static stub.server.Store.text;
import static stub.server.StubServer.copy;
import static stub.server.StubServer.now;
import static stub.server.StubServer.ok;

/**
 * Stand-in for the app's backend (not the real service): matches, teams and the recruitment wall
 * (match/...).
 * <p>
 * Its lists in the store: "games" {typeId, name, icon, teamMemberNums [{teamMemberNum}], positions
 * [{positionId, content}] (a team of n members plays the first n)}; "matches" {matchId, typeId,
 * title, imageUrl, url, matchContent, startTime, endTime, status "0" sign-up open / "1" playing /
 * "2" over, cityId ("" everywhere), liveUrl, places [{placeId, place}]}; "teams" {teamId, typeId,
 * name, imageUrl, comment, cityId, leader, contact, isShow, memberNum}; "teamMembers" {teamId,
 * partyId, positionId}; "teamRequests" {requestId, teamId, partyId (the player who would join),
 * positionId, message, joinWay "apply" (the player asked) / "invite" (the leader asked), status 0
 * open / 1 agreed / 2 refused}; "signUps" {matchId, teamId, placeId}; "matchRanks" {teamId, title,
 * rank}; "recruits" {matchId, partyId, powerDesc}; "matchConcerns" {partyId, matchId};
 * "matchComments" {commentId, matchId, authorId, content, createTime}. A player is in at most one
 * team of each game. Reads take the viewer from the partyId parameter; changes need the session.
 */
public class MatchesApi implements StubServer.Area {

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        server.get("match/queryGameType", q -> {
            JsonArray games = new JsonArray();
            for (JsonElement row : store.list("games")) {
                games.add(copy(new JsonObject(), row.getAsJsonObject(), "typeId", "name", "teamMemberNums"));
            }
            JsonObject answer = ok();
            answer.add("games", games);
            return answer;
        });
        server.get("match/queryMatches2", this::queryMatches);
        server.get("match/queryMatchDetail2", this::matchDetail);
        server.get("match/queryMatchPlace", q -> {
            JsonObject answer = ok();
            answer.add("places", match(q.str("matchId")).get("places"));
            return answer;
        });
        server.get("match/queryUserMatch", q -> {
            List<JsonObject> matches = joinedMatches(q.str("personId").isEmpty() ? q.str("partyId") : q.str("personId"));
            if (matches.isEmpty()) {
                throw new StubServer.Failure(400, "暂无参加赛事");
            }
            return matches(matches, q.str("partyId"));
        });
        server.get("match/queryMatchForMessage", q -> matches(joinedMatches(q.str("partyId")), q.str("partyId")));
        server.get("match/queryMatchConcerned", q -> {
            List<JsonObject> matches = new ArrayList<>();
            for (JsonObject row : store.findAll("matchConcerns", "partyId", q.str("partyId"))) {
                matches.add(match(text(row, "matchId")));
            }
            return matches(matches, q.str("partyId"));
        });
        server.post("match/concern", q -> {
            String partyId = text(q.session(), "partyId");
            if (concern(partyId, match(q.str("matchId"))) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("partyId", partyId);
                row.addProperty("matchId", q.str("matchId"));
                store.add("matchConcerns", row);
            }
            return ok();
        });
        server.post("match/cancelConcern", q -> {
            JsonObject row = concern(text(q.session(), "partyId"), match(q.str("matchId")));
            if (row == null) {
                throw new StubServer.Failure(400, "未关注该赛事");
            }
            store.remove("matchConcerns", row);
            return ok();
        });
        server.post("match/addMatchComment", this::addComment);
        server.post("match/deleteMatchComment", q -> {
            JsonObject comment = store.find("matchComments", "commentId", q.str("commentId"));
            if (comment == null || !text(comment, "authorId").equals(text(q.session(), "partyId"))) {
                throw new StubServer.Failure(400, "只能删除自己的评论");
            }
            store.remove("matchComments", comment);
            return ok();
        });
        server.post("match/registerMatch", this::registerMatch);
        server.get("match/queryTeamList", this::teamList);
        server.get("match/queryUserTeam", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject member : store.findAll("teamMembers", "partyId", q.str("personId"))) {
                JsonObject team = team(text(member, "teamId"));
                list.add(teamItem(team, q.str("personId")));
            }
            JsonObject answer = ok();
            answer.add("teamList", list);
            return answer;
        });
        server.get("match/checkTeamName", q -> {
            String typeId = q.str("typeId").isEmpty() ? text(match(q.str("matchId")), "typeId") : q.str("typeId");
            checkName(q.str("name"), typeId, null);
            return ok();
        });
        server.get("match/queryGamePosition", this::positions);
        server.post("match/createTeam", this::createTeam);
        server.post("match/modifyTeamInfo", this::modifyTeam);
        server.get("match/queryTeamDetail", this::teamDetail);
        server.post("match/outOfTeam", this::outOfTeam);
        server.post("match/expelMember", q -> {
            JsonObject team = led(q.session(), q.str("teamId"));
            JsonObject member = member(team, q.str("playerId"));
            if (member == null || q.str("playerId").equals(text(team, "leader"))) {
                throw new StubServer.Failure(400, "该玩家不是队员");
            }
            store.remove("teamMembers", member);
            return ok();
        });
        server.post("match/requestToJoin", this::requestToJoin);
        server.post("match/invite", q -> {
            JsonObject team = led(q.session(), q.str("teamId"));
            if (store.user(q.str("playerId")) == null) {
                throw new StubServer.Failure(400, "用户不存在");
            }
            return request(team, q.str("playerId"), q.str("positionId"), q.str("content"), "invite");
        });
        server.get("match/queryPartnerList", q -> partners(q, null));
        server.get("match/queryPartnerList2", q -> partners(q, q.str("matchId")));
        server.post("match/joinTeam", q -> answerRequest(q, "apply"));
        server.post("match/agreeInvited", q -> answerRequest(q, "invite"));
        server.post("match/sendRecruit", q -> {
            String partyId = text(q.session(), "partyId");
            match(q.str("matchId"));
            if (recruit(partyId, q.str("matchId")) != null) {
                throw new StubServer.Failure(400, "您已上墙");
            }
            if (q.str("powerDesc").isEmpty()) {
                throw new StubServer.Failure(400, "写些什么吧");
            }
            JsonObject row = new JsonObject();
            row.addProperty("matchId", q.str("matchId"));
            row.addProperty("partyId", partyId);
            row.addProperty("powerDesc", q.str("powerDesc"));
            store.add("recruits", row);
            return ok();
        });
        server.get("match/queryRecruitList", q -> {
            List<JsonObject> rows = store.findAll("recruits", "matchId", q.str("matchId"));
            JsonArray recruits = new JsonArray();
            for (JsonObject row : page(rows, q)) {
                JsonObject user = store.user(text(row, "partyId"));
                JsonObject item = copy(new JsonObject(), user, "partyId", "nickname", "headPhotoUrl", "gender");
                recruits.add(copy(item, row, "powerDesc"));
            }
            JsonObject answer = pages(ok(), rows.size(), q);
            answer.add("recruits", recruits);
            return answer;
        });
    }

    // ---- matches ----

    private JsonObject match(String matchId) {
        JsonObject match = store.find("matches", "matchId", matchId);
        if (match == null) {
            throw new StubServer.Failure(400, "赛事不存在");
        }
        return match;
    }

    private JsonObject queryMatches(Request q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : store.list("matches")) {
            JsonObject match = row.getAsJsonObject();
            String city = text(match, "cityId");
            if ((q.str("typeId").isEmpty() || q.str("typeId").equals(text(match, "typeId")))
                    && (city.isEmpty() || q.str("cityId").isEmpty() || city.equals(q.str("cityId")))) {
                rows.add(match);
            }
        }
        JsonObject answer = matches(page(rows, q), q.str("partyId"));
        return pages(answer, rows.size(), q);
    }

    /** A list answer of matches with what the viewer has in each (team, wall post). */
    private JsonObject matches(List<JsonObject> matches, String viewer) {
        JsonArray list = new JsonArray();
        for (JsonObject match : matches) {
            JsonObject item = copy(new JsonObject(), match, "matchId", "title", "imageUrl", "url", "startTime", "endTime",
                    "status", "liveUrl");
            JsonObject team = teamOf(viewer, text(match, "typeId"));
            item.addProperty("teamId", team == null ? "" : text(team, "teamId"));
            item.addProperty("haveTeam", team != null && signUp(match, team) != null ? 1 : 0);
            int persons = 0;
            for (JsonObject signUp : store.findAll("signUps", "matchId", text(match, "matchId"))) {
                persons += store.findAll("teamMembers", "teamId", text(signUp, "teamId")).size();
            }
            item.addProperty("personNum", persons);
            item.addProperty("recruitNum", store.findAll("recruits", "matchId", text(match, "matchId")).size());
            item.addProperty("haveRecruitWall", recruit(viewer, text(match, "matchId")) == null ? 0 : 1);
            list.add(item);
        }
        JsonObject answer = ok();
        answer.add("matches", list);
        return answer;
    }

    /** The matches that teams of the player are signed up for. */
    private List<JsonObject> joinedMatches(String partyId) {
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject member : store.findAll("teamMembers", "partyId", partyId)) {
            for (JsonObject signUp : store.findAll("signUps", "teamId", text(member, "teamId"))) {
                matches.add(match(text(signUp, "matchId")));
            }
        }
        return matches;
    }

    private JsonObject matchDetail(Request q) {
        JsonObject match = match(q.str("matchId"));
        String viewer = q.str("partyId");
        JsonObject item = matches(Collections.singletonList(match), viewer).getAsJsonArray("matches").get(0).getAsJsonObject();
        copy(item, match, "matchContent", "typeId");
        JsonObject team = teamOf(viewer, text(match, "typeId"));
        item.addProperty("isLeader", team != null && text(team, "leader").equals(viewer) ? 1 : 0);
        item.addProperty("concernStatus", concern(viewer, match) == null ? "CONCERN_CANCELLED" : "CONCERN_ENABLED");
        item.addProperty("teamNum", store.findAll("signUps", "matchId", text(match, "matchId")).size());
        item.add("teamMemberNums", game(text(match, "typeId")).get("teamMemberNums"));
        List<JsonObject> comments = store.findAll("matchComments", "matchId", text(match, "matchId"));
        Collections.reverse(comments);
        JsonArray list = new JsonArray();
        for (JsonObject comment : page(comments, q)) {
            list.add(comment(new JsonObject(), comment));
        }
        JsonObject answer = pages(ok(), comments.size(), q);
        answer.add("match", item);
        answer.add("commentList", list);
        return answer;
    }

    private JsonObject comment(JsonObject item, JsonObject comment) {
        JsonObject author = store.user(text(comment, "authorId"));
        copy(item, comment, "commentId", "authorId", "content", "createTime");
        item.addProperty("authorNickName", text(author, "nickname"));
        item.addProperty("authorHeadPhotoUrl", text(author, "headPhotoUrl"));
        item.addProperty("gender", text(author, "gender"));
        return item;
    }

    private JsonObject addComment(Request q) {
        JsonObject user = q.session();
        match(q.str("matchId"));
        if (q.str("content").isEmpty()) {
            throw new StubServer.Failure(400, "说点什么吧");
        }
        JsonObject row = new JsonObject();
        row.addProperty("commentId", store.nextId("matchComments", "commentId"));
        row.addProperty("matchId", q.str("matchId"));
        row.addProperty("authorId", text(user, "partyId"));
        row.addProperty("content", q.str("content"));
        row.addProperty("createTime", now().substring(0, 16));
        store.add("matchComments", row);
        return comment(ok(), row);
    }

    private JsonObject concern(String partyId, JsonObject match) {
        return store.find("matchConcerns", "partyId", partyId, "matchId", text(match, "matchId"));
    }

    private JsonObject recruit(String partyId, String matchId) {
        return store.find("recruits", "matchId", matchId, "partyId", partyId);
    }

    private JsonObject signUp(JsonObject match, JsonObject team) {
        return store.find("signUps", "teamId", text(team, "teamId"), "matchId", text(match, "matchId"));
    }

    private JsonObject place(JsonObject match, String placeId) {
        for (JsonElement place : match.getAsJsonArray("places")) {
            if (text(place.getAsJsonObject(), "placeId").equals(placeId)) {
                return place.getAsJsonObject();
            }
        }
        throw new StubServer.Failure(400, "请选择游戏区域");
    }

    /** The leader signs the team up for the match on one of its servers, while sign-up is open. */
    private JsonObject registerMatch(Request q) {
        JsonObject team = led(q.session(), q.str("teamId"));
        JsonObject match = match(q.str("matchId"));
        if (!text(match, "status").equals("0")) {
            throw new StubServer.Failure(400, "报名已结束");
        }
        if (!text(match, "typeId").equals(text(team, "typeId"))) {
            throw new StubServer.Failure(400, "战队的游戏与赛事不符");
        }
        if (signUp(match, team) != null) {
            throw new StubServer.Failure(400, "战队已报名");
        }
        signUp(match, team, place(match, q.str("placeId")));
        return ok();
    }

    private void signUp(JsonObject match, JsonObject team, JsonObject place) {
        JsonObject row = new JsonObject();
        row.addProperty("matchId", text(match, "matchId"));
        row.addProperty("teamId", text(team, "teamId"));
        row.addProperty("placeId", text(place, "placeId"));
        store.add("signUps", row);
    }

    // ---- teams ----

    private JsonObject game(String typeId) {
        JsonObject game = store.find("games", "typeId", typeId);
        if (game == null) {
            throw new StubServer.Failure(400, "游戏不存在");
        }
        return game;
    }

    private JsonObject team(String teamId) {
        JsonObject team = store.find("teams", "teamId", teamId);
        if (team == null) {
            throw new StubServer.Failure(400, "战队不存在");
        }
        return team;
    }

    /** The player's team of the game, or null. */
    private JsonObject teamOf(String partyId, String typeId) {
        for (JsonObject member : store.findAll("teamMembers", "partyId", partyId)) {
            JsonObject team = team(text(member, "teamId"));
            if (text(team, "typeId").equals(typeId)) {
                return team;
            }
        }
        return null;
    }

    private JsonObject member(JsonObject team, String partyId) {
        return store.find("teamMembers", "teamId", text(team, "teamId"), "partyId", partyId);
    }

    /** The team, when the session's user leads it. */
    private JsonObject led(JsonObject user, String teamId) {
        JsonObject team = team(teamId);
        if (!text(team, "leader").equals(text(user, "partyId"))) {
            throw new StubServer.Failure(400, "只有队长可以操作");
        }
        return team;
    }

    private JsonObject teamItem(JsonObject team, String viewer) {
        JsonObject item = copy(new JsonObject(), team, "teamId", "name", "imageUrl", "comment");
        item.addProperty("gameIcon", text(game(text(team, "typeId")), "icon"));
        item.addProperty("haveMemberNum", store.findAll("teamMembers", "teamId", text(team, "teamId")).size());
        item.addProperty("memberNum", number(team, "memberNum"));
        item.addProperty("isLeader", text(team, "leader").equals(viewer) ? 1 : 0);
        return item;
    }

    /** Teams of a game (in a city) or teams signed up for a match, whose name holds teamName. */
    private JsonObject teamList(Request q) {
        String typeId = q.str("typeId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : store.list("teams")) {
            JsonObject team = row.getAsJsonObject();
            boolean shown = q.str("matchId").isEmpty()
                    ? text(team, "typeId").equals(typeId) && (q.str("cityId").isEmpty() || q.str("cityId").equals(text(team, "cityId")))
                    : signUp(match(q.str("matchId")), team) != null;
            if (shown && text(team, "name").contains(q.str("teamName"))) {
                rows.add(team);
            }
        }
        if (!q.str("matchId").isEmpty()) {
            typeId = text(match(q.str("matchId")), "typeId");
        }
        JsonArray list = new JsonArray();
        for (JsonObject team : page(rows, q)) {
            list.add(teamItem(team, q.str("partyId")));
        }
        JsonObject answer = pages(ok(), rows.size(), q);
        answer.addProperty("haveTeam", teamOf(q.str("partyId"), typeId) == null ? 0 : 1);
        answer.add("teamList", list);
        return answer;
    }

    private void checkName(String name, String typeId, JsonObject self) {
        if (name.isEmpty()) {
            throw new StubServer.Failure(400, "请输入队伍名字");
        }
        for (JsonObject team : store.findAll("teams", "name", name)) {
            if (team != self && text(team, "typeId").equals(typeId)) {
                throw new StubServer.Failure(400, "队名已存在");
            }
        }
    }

    /** The positions a team of teamMemberNum plays, taken (1) when a member of teamId holds one. */
    private JsonObject positions(Request q) {
        JsonObject team = q.str("teamId").isEmpty() ? null : team(q.str("teamId"));
        String typeId = q.str("typeId").isEmpty() ? text(match(q.str("matchId")), "typeId") : q.str("typeId");
        int count = q.num("teamMemberNum", team == null ? 0 : number(team, "memberNum"));
        JsonArray all = game(typeId).getAsJsonArray("positions");
        JsonArray positions = new JsonArray();
        for (int i = 0; i < all.size() && (count <= 0 || i < count); i++) {
            JsonObject item = all.get(i).getAsJsonObject().deepCopy();
            item.addProperty("status", team != null && taken(team, text(item, "positionId")) ? 1 : 0);
            positions.add(item);
        }
        JsonObject answer = ok();
        answer.add("positions", positions);
        return answer;
    }

    private boolean taken(JsonObject team, String positionId) {
        return store.find("teamMembers", "teamId", text(team, "teamId"), "positionId", positionId) != null;
    }

    private String positionName(JsonObject team, String positionId) {
        for (JsonElement position : game(text(team, "typeId")).getAsJsonArray("positions")) {
            if (text(position.getAsJsonObject(), "positionId").equals(positionId)) {
                return text(position.getAsJsonObject(), "content");
            }
        }
        return "";
    }

    private JsonObject createTeam(Request q) {
        String partyId = text(q.session(), "partyId");
        JsonObject match = q.str("matchId").isEmpty() ? null : match(q.str("matchId"));
        String typeId = match == null ? q.str("typeId") : text(match, "typeId");
        game(typeId);
        checkName(q.str("name"), typeId, null);
        if (teamOf(partyId, typeId) != null) {
            throw new StubServer.Failure(400, "您已有队伍");
        }
        if (q.str("positionId").isEmpty()) {
            throw new StubServer.Failure(400, "请选择位置");
        }
        JsonObject place = match == null ? null : place(match, q.str("placeId"));
        JsonObject team = new JsonObject();
        team.addProperty("teamId", store.nextId("teams", "teamId"));
        team.addProperty("typeId", typeId);
        team.addProperty("leader", partyId);
        team.addProperty("memberNum", q.num("memberNum", 5));
        store.add("teams", team);
        edit(team, q);
        JsonObject member = new JsonObject();
        member.addProperty("teamId", text(team, "teamId"));
        member.addProperty("partyId", partyId);
        member.addProperty("positionId", q.str("positionId"));
        store.add("teamMembers", member);
        if (match != null) {
            signUp(match, team, place);
        }
        JsonObject answer = ok();
        answer.addProperty("id", text(team, "teamId"));
        return answer;
    }

    /** The team's profile from a create or modify call (description, or comment in the older screens). */
    private void edit(JsonObject team, Request q) {
        team.addProperty("name", q.str("name"));
        team.addProperty("imageUrl", q.str("imageUrl"));
        team.addProperty("comment", q.params.has("description") ? q.str("description") : q.str("comment"));
        team.addProperty("contact", q.str("contact"));
        team.addProperty("isShow", q.num("isShow", 0));
        if (q.params.has("cityId")) {
            team.addProperty("cityId", q.str("cityId"));
        }
    }

    private JsonObject modifyTeam(Request q) {
        JsonObject team = led(q.session(), q.str("teamId"));
        checkName(q.str("name"), text(team, "typeId"), team);
        edit(team, q);
        int memberNum = q.num("memberNum", number(team, "memberNum"));
        if (memberNum < store.findAll("teamMembers", "teamId", text(team, "teamId")).size()) {
            throw new StubServer.Failure(400, "队伍人数少于现有成员");
        }
        team.addProperty("memberNum", memberNum);
        if (!q.str("placeId").isEmpty()) {
            for (JsonObject signUp : store.findAll("signUps", "teamId", text(team, "teamId"))) {
                signUp.addProperty("placeId", text(place(match(text(signUp, "matchId")), q.str("placeId")), "placeId"));
            }
        }
        return ok();
    }

    private JsonObject teamDetail(Request q) {
        JsonObject team = team(q.str("teamId"));
        String viewer = q.str("partyId");
        JsonObject answer = copy(ok(), team, "teamId", "name", "typeId", "comment", "imageUrl", "contact", "cityId");
        answer.addProperty("teamLeader", text(team, "leader"));
        JsonObject city = store.find("cities", "id", text(team, "cityId"));
        answer.addProperty("city", text(city, "city"));
        answer.addProperty("isShow", number(team, "isShow"));
        JsonObject member = member(team, viewer);
        answer.addProperty("isLeader", member == null ? 2 : text(team, "leader").equals(viewer) ? 1 : 0);
        List<JsonObject> members = store.findAll("teamMembers", "teamId", text(team, "teamId"));
        answer.addProperty("haveMemberNum", members.size());
        answer.addProperty("memberNum", number(team, "memberNum"));
        answer.addProperty("haveTeam", teamOf(viewer, text(team, "typeId")) == null ? 0 : 1);
        String requestStatus = member == null ? "" : "ENABLED";
        for (JsonObject request : store.findAll("teamRequests", "teamId", text(team, "teamId"))) {
            if (member == null && text(request, "partyId").equals(viewer) && number(request, "status") == 0) {
                requestStatus = "AUDITING";
            }
        }
        answer.addProperty("requestStatus", requestStatus);
        String placeId = "";
        String place = "";
        if (!q.str("matchId").isEmpty()) {
            JsonObject match = match(q.str("matchId"));
            JsonObject signUp = signUp(match, team);
            if (signUp != null) {
                placeId = text(signUp, "placeId");
                place = text(place(match, placeId), "place");
            }
        }
        answer.addProperty("placeId", placeId);
        answer.addProperty("place", place);
        JsonArray list = new JsonArray();
        for (JsonObject row : members) {
            JsonObject user = store.user(text(row, "partyId"));
            JsonObject item = copy(new JsonObject(), user, "partyId");
            item.addProperty("nickName", text(user, "nickname"));
            item.addProperty("headPhoto", text(user, "headPhotoUrl"));
            item.addProperty("positionId", text(row, "positionId"));
            item.addProperty("content", positionName(team, text(row, "positionId")));
            item.addProperty("status", store.related("concerns", viewer, text(row, "partyId")) ? "Y" : "N");
            // the leader first
            if (text(row, "partyId").equals(text(team, "leader"))) {
                JsonArray first = new JsonArray();
                first.add(item);
                first.addAll(list);
                list = first;
            } else {
                list.add(item);
            }
        }
        answer.add("memberList", list);
        JsonArray ranks = new JsonArray();
        for (JsonObject rank : store.findAll("matchRanks", "teamId", text(team, "teamId"))) {
            ranks.add(copy(new JsonObject(), rank, "title", "rank"));
        }
        answer.add("matchRankList", ranks);
        return answer;
    }

    /** A member leaves (isLeader 0); the leader dissolves the team (isLeader 1). */
    private JsonObject outOfTeam(Request q) {
        String partyId = text(q.session(), "partyId");
        JsonObject team = team(q.str("teamId"));
        boolean leader = text(team, "leader").equals(partyId);
        if (q.num("isLeader", 0) == 1) {
            led(store.user(partyId), text(team, "teamId"));
            for (String list : new String[]{"teamMembers", "teamRequests", "signUps", "matchRanks"}) {
                for (JsonObject row : store.findAll(list, "teamId", text(team, "teamId"))) {
                    store.remove(list, row);
                }
            }
            store.remove("teams", team);
            return ok();
        }
        JsonObject member = member(team, partyId);
        if (member == null || leader) {
            throw new StubServer.Failure(400, leader ? "队长只能解散战队" : "您不在该战队");
        }
        store.remove("teamMembers", member);
        return ok();
    }

    // ---- requests and invitations ----

    /** Whether the player may take the position in the team now; else a 400. */
    private void checkJoin(JsonObject team, String partyId, String positionId) {
        if (teamOf(partyId, text(team, "typeId")) != null) {
            throw new StubServer.Failure(400, "您已有队伍");
        }
        if (store.findAll("teamMembers", "teamId", text(team, "teamId")).size() >= number(team, "memberNum")) {
            throw new StubServer.Failure(400, "人数已满");
        }
        if (positionId.isEmpty() || taken(team, positionId)) {
            throw new StubServer.Failure(400, "该位置已有队员");
        }
    }

    private JsonObject requestToJoin(Request q) {
        String partyId = text(q.session(), "partyId");
        JsonObject team = team(q.str("teamId"));
        if (q.str("message").isEmpty()) {
            throw new StubServer.Failure(400, "请输入能力描述");
        }
        return request(team, partyId, q.str("positionId"), q.str("message"), "apply");
    }

    private JsonObject request(JsonObject team, String partyId, String positionId, String message, String joinWay) {
        checkJoin(team, partyId, positionId);
        for (JsonObject row : store.findAll("teamRequests", "teamId", text(team, "teamId"))) {
            if (text(row, "partyId").equals(partyId) && text(row, "joinWay").equals(joinWay) && number(row, "status") == 0) {
                throw new StubServer.Failure(400, joinWay.equals("apply") ? "您已申请，请等待队长同意" : "已邀请该玩家");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("requestId", store.nextId("teamRequests", "requestId"));
        row.addProperty("teamId", text(team, "teamId"));
        row.addProperty("partyId", partyId);
        row.addProperty("positionId", positionId);
        row.addProperty("message", message);
        row.addProperty("joinWay", joinWay);
        row.addProperty("status", 0);
        store.add("teamRequests", row);
        return ok();
    }

    /**
     * The viewer's team messages: requests to join the teams the viewer leads (the partner is the
     * player), and invitations to the viewer (the partner is the team's leader); newest first.
     */
    private JsonObject partners(Request q, String matchId) {
        String viewer = q.str("partyId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store.list("teamRequests")) {
            JsonObject row = element.getAsJsonObject();
            JsonObject team = team(text(row, "teamId"));
            boolean mine = text(row, "joinWay").equals("invite") ? text(row, "partyId").equals(viewer) : text(team, "leader").equals(viewer);
            boolean inMatch = matchId == null || signUp(match(matchId), team) != null;
            if (mine && inMatch && (q.str("status").isEmpty() || q.str("status").equals(text(row, "status")))) {
                rows.add(0, row);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : page(rows, q)) {
            JsonObject team = team(text(row, "teamId"));
            boolean invite = text(row, "joinWay").equals("invite");
            JsonObject partner = store.user(invite ? text(team, "leader") : text(row, "partyId"));
            JsonObject item = copy(new JsonObject(), partner, "partyId", "nickname", "headPhotoUrl");
            copy(item, row, "teamId", "positionId", "joinWay", "status");
            item.addProperty("teamName", text(team, "name"));
            item.addProperty("position", positionName(team, text(row, "positionId")));
            item.addProperty("messageBody", text(row, "message"));
            list.add(item);
        }
        JsonObject answer = pages(ok(), rows.size(), q);
        answer.add("partnerList", list);
        return answer;
    }

    /**
     * The answer to an open request: the leader answers a player's request (joinTeam, playerId is
     * the player), the invited player answers an invitation (agreeInvited). Status 1 or ENABLED
     * agrees and the player joins; any other refuses.
     */
    private JsonObject answerRequest(Request q, String joinWay) {
        String partyId = text(q.session(), "partyId");
        JsonObject team = team(q.str("teamId"));
        String player = joinWay.equals("apply") ? q.str("playerId") : partyId;
        if (joinWay.equals("apply")) {
            led(store.user(partyId), text(team, "teamId"));
        }
        JsonObject request = null;
        for (JsonObject row : store.findAll("teamRequests", "teamId", text(team, "teamId"))) {
            if (text(row, "partyId").equals(player) && text(row, "joinWay").equals(joinWay) && number(row, "status") == 0) {
                request = row;
            }
        }
        if (request == null) {
            throw new StubServer.Failure(400, "该消息已处理");
        }
        boolean agree = q.str("status").equals("1") || q.str("status").equalsIgnoreCase("ENABLED");
        if (agree) {
            checkJoin(team, player, text(request, "positionId"));
            JsonObject member = new JsonObject();
            member.addProperty("teamId", text(team, "teamId"));
            member.addProperty("partyId", player);
            member.addProperty("positionId", text(request, "positionId"));
            store.add("teamMembers", member);
        }
        request.addProperty("status", agree ? 1 : 2);
        return ok();
    }

    // ---- paging ----

    /** The rows of the requested page (pageNumber from 1, pageSize 20 when absent). */
    private List<JsonObject> page(List<JsonObject> rows, Request q) {
        return StubServer.page(rows, q, Math.max(1, q.num("pageSize", 20)));
    }

    private JsonObject pages(JsonObject answer, int total, Request q) {
        answer.add("pages", StubServer.pages(total, Math.max(1, q.num("pageSize", 20))));
        return answer;
    }
}
