// Stand-in for the plant's server: the details that push notifications open (daily report,
// meeting, plan, task, schedule, work-with) and what those screens send back.
package plantserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Each detail answers its kept row after "result":"success", or {"result":"fail","message":..}
 * when there is none:
 * <ul>
 * <li>getDailyReportInfo (reportno): table "dailyreport", key reportno {username, deptname,
 * reportdate, workcontent, nextplan, remark};</li>
 * <li>getMeetingInfo (meetingno): table "meeting", key meetingno {meetingname, meetingtype,
 * starttime, endtime, place, hostname, content, qrcode (not sent), participants:[{userid, username}]};
 * signstatus is "1" when table "meetingsign" holds {meetingno, userid, qrcode, signtime} for the
 * caller. meetingSignIn (meetingno, qrcode) keeps that row when qrcode is the meeting's qrcode
 * (its meetingno when it has none);</li>
 * <li>getPlanInfo (planno): table "plan", key planno {planname, plantype, planstatus, deptname,
 * chargename, starttime, endtime, content, participants:[{userid, username}]};</li>
 * <li>getTaskInfo (taskno, type): table "task", key taskno {taskname, taskcontent, taskstatus, ...,
 * participants:[..], attachments:[{fileno, filename, fileext, filesize, uploadtime, ownername}]};
 * participants and attachments go out as JSON text ("" when there are none);</li>
 * <li>scheGetScheduleInfo (scheduleno): {"schedule":{row of table "schedule", key no; comment is
 * the count of comments, following "1" when the caller follows it},"participants":[the row's
 * participants],"comments":[rows of table "schedulecomment" for it]}. scheAddComment (scheduleno,
 * content, commenttype "0"/"1", becommenterid) keeps {scheduleno, commenter, commenterId,
 * be_commenter, commentType, content, time}; scheUpdateFollowingSchedule (scheduleno, handletype
 * "follow"/"unfollow") keeps or drops {scheduleno, userid} in table "schedulefollow";</li>
 * <li>getWorkWithDetail (pkValue, userId): table "workwith", key pkValue {title, username, creatdate,
 * content}. getWorkWithOperationList (pgmId, tblNam, pkValue, userId, toDoListNo) answers the
 * caller's open to-do of table "workwithtodo" {todoNo, pkValue, userid, instNo, isaviso, cpteNo,
 * operations:[{operIdx, operName, operTyp}], done} as {todoNo, instNo, isaviso, cpteNo,
 * rows:operations} (rows empty when there is none: the screen is read-only). submitWorkWith
 * (commandId, operBz, excType, text, cpteUser, userId, toDoListNo, instNo, pkValue, cpteNo) keeps
 * what it sends plus time in table "workwithrecord" and marks the to-do done ("1").</li>
 * </ul>
 */
final class DetailEndpoints {

    private DetailEndpoints() {
    }

    static void register(PlantServer server) {
        server.register("getDailyReportInfo", r -> detail(r, "dailyreport", "reportno", "日报不存在"));
        server.register("getMeetingInfo", DetailEndpoints::meetingInfo);
        server.register("meetingSignIn", DetailEndpoints::meetingSignIn);
        server.register("getPlanInfo", r -> detail(r, "plan", "planno", "计划不存在"));
        server.register("getTaskInfo", DetailEndpoints::taskInfo);
        server.register("scheGetScheduleInfo", DetailEndpoints::scheduleInfo);
        server.register("scheAddComment", DetailEndpoints::addComment);
        server.register("scheUpdateFollowingSchedule", DetailEndpoints::follow);
        server.register("getWorkWithDetail", r -> detail(r, "workwith", "pkValue", "协同不存在"));
        server.register("getWorkWithOperationList", DetailEndpoints::workWithOperations);
        server.register("submitWorkWith", DetailEndpoints::submitWorkWith);
    }

    /** The row of table whose key is the parameter of the same name. */
    static String detail(Request request, String table, String key, String missing) {
        JSONObject row = request.store().find(table, key, request.param(key));
        return row == null ? Answers.fail(missing) : Answers.detail(row).toJSONString();
    }

    static String meetingInfo(Request request) {
        JSONObject meeting = request.store().find("meeting", "meetingno", request.param("meetingno"));
        if (meeting == null) {
            return Answers.fail("会议不存在");
        }
        JSONObject answer = Answers.detail(meeting);
        answer.remove("qrcode");
        return answer.fluentPut("signstatus", signIn(request) != null ? "1" : "0").toJSONString();
    }

    static String meetingSignIn(Request request) {
        JSONObject meeting = request.store().find("meeting", "meetingno", request.param("meetingno"));
        if (meeting == null) {
            return Answers.fail("会议不存在");
        }
        String qrcode = meeting.getString("qrcode") == null ? meeting.getString("meetingno") : meeting.getString("qrcode");
        if (!qrcode.equals(request.param("qrcode"))) {
            return Answers.fail("二维码不属于该会议");
        }
        if (signIn(request) != null) {
            return Answers.fail("已签到");
        }
        JSONObject row = new JSONObject(true).fluentPut("meetingno", request.param("meetingno"))
                .fluentPut("userid", request.param("userid")).fluentPut("qrcode", request.param("qrcode"))
                .fluentPut("signtime", Answers.now());
        request.store().insert("meetingsign", row);
        return Answers.success().toJSONString();
    }

    /** The caller's sign-in to the meeting asked for, or null. */
    private static JSONObject signIn(Request request) {
        final String meetingno = request.param("meetingno");
        final String userid = request.param("userid");
        List<JSONObject> rows = request.store().select("meetingsign",
                row -> meetingno.equals(row.getString("meetingno")) && userid != null && userid.equals(row.getString("userid")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    static String taskInfo(Request request) {
        JSONObject task = request.store().find("task", "taskno", request.param("taskno"));
        if (task == null) {
            return Answers.fail("任务不存在");
        }
        JSONObject answer = Answers.detail(task);
        for (String key : new String[]{"participants", "attachments"}) {
            JSONArray list = Answers.array(task.get(key));
            answer.put(key, list.isEmpty() ? "" : list.toJSONString());
        }
        return answer.toJSONString();
    }

    static String scheduleInfo(Request request) {
        Store store = request.store();
        String no = request.param("scheduleno");
        JSONObject schedule = store.find("schedule", "no", no);
        if (schedule == null) {
            return Answers.fail("日程不存在");
        }
        List<JSONObject> comments = store.findAll("schedulecomment", "scheduleno", no);
        JSONObject info = new JSONObject(true);
        info.putAll(schedule);
        info.remove("participants");
        info.put("comment", String.valueOf(comments.size()));
        info.put("following", following(request) == null ? "0" : "1");
        return Answers.success().fluentPut("schedule", info)
                .fluentPut("participants", Answers.array(schedule.get("participants")))
                .fluentPut("comments", comments).toJSONString();
    }

    static String addComment(Request request) {
        Store store = request.store();
        String no = request.param("scheduleno");
        if (store.find("schedule", "no", no) == null) {
            return Answers.fail("日程不存在");
        }
        if (request.param("content", "").trim().isEmpty()) {
            return Answers.fail("评论内容为空");
        }
        boolean reply = "1".equals(request.param("commenttype"));
        JSONObject row = new JSONObject(true).fluentPut("scheduleno", no)
                .fluentPut("commenter", Answers.userName(store, request.param("userid")))
                .fluentPut("commenterId", request.param("userid"))
                .fluentPut("be_commenter", reply ? Answers.userName(store, request.param("becommenterid")) : "")
                .fluentPut("commentType", reply ? "1" : "0")
                .fluentPut("content", request.param("content")).fluentPut("time", Answers.now());
        store.insert("schedulecomment", row);
        return Answers.success().toJSONString();
    }

    static String follow(Request request) {
        Store store = request.store();
        if (store.find("schedule", "no", request.param("scheduleno")) == null) {
            return Answers.fail("日程不存在");
        }
        JSONObject row = following(request);
        if ("follow".equals(request.param("handletype"))) {
            if (row == null) {
                store.insert("schedulefollow", new JSONObject(true).fluentPut("scheduleno", request.param("scheduleno"))
                        .fluentPut("userid", request.param("userid")));
            }
        } else if ("unfollow".equals(request.param("handletype"))) {
            store.delete("schedulefollow", r -> r == row);
        } else {
            return Answers.fail("未知操作");
        }
        return Answers.success().toJSONString();
    }

    private static JSONObject following(Request request) {
        final String no = request.param("scheduleno");
        final String userid = request.param("userid");
        List<JSONObject> rows = request.store().select("schedulefollow",
                row -> no.equals(row.getString("scheduleno")) && userid != null && userid.equals(row.getString("userid")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    static String workWithOperations(Request request) {
        JSONObject todo = openTodo(request);
        JSONObject answer = Answers.success();
        if (todo != null) {
            for (String key : new String[]{"todoNo", "instNo", "isaviso", "cpteNo"}) {
                answer.put(key, todo.getString(key));
            }
        }
        return answer.fluentPut("rows", todo == null ? new JSONArray() : Answers.array(todo.get("operations")))
                .toJSONString();
    }

    static String submitWorkWith(Request request) {
        JSONObject todo = openTodo(request);
        if (todo == null) {
            return Answers.fail("待办不存在或已处理");
        }
        boolean known = false;
        for (Object operation : Answers.array(todo.get("operations"))) {
            known |= request.param("commandId", "").equals(((JSONObject) operation).getString("operIdx"));
        }
        if (!known) {
            return Answers.fail("操作不存在");
        }
        if ("1".equals(todo.getString("isaviso")) && request.param("cpteUser", "").isEmpty()) {
            return Answers.fail("请选择知会人");
        }
        request.store().insert("workwithrecord", request.form().fluentPut("time", Answers.now()));
        request.store().update("workwithtodo", "todoNo", todo.getString("todoNo"),
                new JSONObject().fluentPut("done", "1"));
        return Answers.success().toJSONString();
    }

    /** The caller's to-do for pkValue not yet done (the one numbered toDoListNo when it is sent). */
    private static JSONObject openTodo(Request request) {
        final String pkValue = request.param("pkValue");
        final String userId = request.param("userId");
        final String todoNo = "-1".equals(request.param("toDoListNo")) ? "" : request.param("toDoListNo", "");
        List<JSONObject> rows = request.store().select("workwithtodo", row -> pkValue != null
                && pkValue.equals(row.getString("pkValue")) && userId != null && userId.equalsIgnoreCase(row.getString("userid"))
                && !"1".equals(row.getString("done")) && (todoNo.isEmpty() || todoNo.equals(row.getString("todoNo"))));
        return rows.isEmpty() ? null : rows.get(0);
    }
}
