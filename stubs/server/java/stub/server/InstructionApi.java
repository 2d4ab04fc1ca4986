package stub.server;

import com.google.gson.JsonObject;

import static stub.server.StubServer.copy;
import static stub.server.StubServer.ok;

/**
 * Stand-in for the app's backend (not the real service): the rule and agreement texts
 * (bars/queryInstruction), one row of "instructions" {type, docId, title, content (HTML; plain
 * text for 13, shown as it is), publichTime} per type: 6 user agreement, 7 props, 9 lottery,
 * 11 points, 13 invitation reward, 14 quiz, 15 CDK codes.
 */
public class InstructionApi implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        final Store store = server.store();
        server.get("bars/queryInstruction", q -> {
            JsonObject row = store.find("instructions", "type", q.str("type"));
            if (row == null) {
                throw new StubServer.Failure(400, "暂无说明");
            }
            return copy(ok(), row, "docId", "title", "content", "publichTime");
        });
    }
}
