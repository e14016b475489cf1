// Part of the stand-in for the app's server (see Backend.java).
package backend;

import static backend.Backend.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Messages and reminders, feedback, file uploads. */
final class Misc {

    private final State st;

    Misc(State st, Map<String, Api> r) {
        this.st = st;
        r.put("messageCenter.do:getMessageTaskType", this::taskTypes);
        r.put("messageCenter.do:updateUnreadMessage", q -> {
            for (Rec m : mine(q.s("userId"))) if (m.s("taskType").equals(q.s("taskType"))) m.put("isRead", "1");
            return null;
        });
        r.put("messageCenter.do:getMessage", q -> {
            List<Rec> l = new ArrayList<Rec>();
            for (Rec m : mine(q.s("userId"))) if (m.s("taskType").equals(q.s("taskType"))) l.add(m);
            l = page(l, q);
            if (l.isEmpty()) throw new Fail("暂无消息");
            return l;
        });
        r.put("messageCenter.do:updateMessage", q -> {
            must(State.find(st.messages, "messageId", q.s("messageId")), "消息不存在").put("isRead", "1");
            return null;
        });
        r.put("messageCenter.do:delMessage", q -> {
            List<String> ids = Arrays.asList(q.s("messageIds").split(","));
            for (Iterator<Rec> it = st.messages.iterator(); it.hasNext(); ) if (ids.contains(it.next().s("messageId"))) it.remove();
            return null;
        });
        r.put("messageCenter.do:getMsgType", q -> {
            Rec types = (Rec) st.seed.get("msgTypes");
            if (!types.containsKey(q.s("msgTypeId"))) throw new Fail("消息类型不存在");
            return Rec.of("description", types.s(q.s("msgTypeId")));
        });
        r.put("baseFunctionAction.do:queryFeedBack", q -> st.cat("feedbackTypes"));
        r.put("baseFunctionAction.do:saveFeedBack", q -> {
            if (q.s("feedbackContent").trim().isEmpty()) throw new Fail("请输入反馈内容");
            st.feedback.add(Rec.of("id", st.next(), "phoneFeedbackTypeId", q.s("phoneFeedbackTypeId"), "feedbackContent", q.s("feedbackContent"),
                    "createUserId", q.s("createUserId"), "createUserName", q.s("createUserName"), "createDate", now()));
            return null;
        });
        r.put("baseFunctionAction.do:uploadFiles", this::upload);
    }

    /** Adds a message (taskType, taskName, msgTypeId, messageTitle, messageSubTitle, messageContent) for the user, unread. */
    static void message(State st, String userId, Rec m) {
        st.messages.add(m.pick("taskType", "taskName", "msgTypeId", "messageTitle", "messageSubTitle", "messageContent")
                .set("messageId", st.next()).set("userId", userId).set("messageResult", "").set("createDate", now()).set("isRead", "2"));
    }

    /** The user's messages, newest first. */
    private List<Rec> mine(String userId) {
        List<Rec> l = new ArrayList<Rec>();
        for (Rec m : st.messages) if (m.s("userId").equals(userId)) l.add(0, m);
        return l;
    }

    private Object taskTypes(Req q) throws Fail {
        Map<String, Rec> types = new LinkedHashMap<String, Rec>();
        for (Rec m : mine(q.s("userId"))) {
            Rec t = types.get(m.s("taskType"));
            if (t == null) {
                types.put(m.s("taskType"), t = Rec.of("taskType", m.s("taskType"), "taskName", m.s("taskName"),
                        "lastContent", m.s("messageTitle") + "：" + m.s("messageSubTitle"),
                        "lastCreateTime", String.valueOf(parseDate(m.s("createDate"))), "unReadNum", 0));
            }
            if ("2".equals(m.s("isRead"))) t.put("unReadNum", (Integer) t.get("unReadNum") + 1);
        }
        if (types.isEmpty()) throw new Fail("暂无消息");
        return new ArrayList<Rec>(types.values());
    }

    /** Stores each file part under its field name (the client's target path) and answers where it is. */
    private Object upload(Req q) throws Fail {
        if (q.files.isEmpty()) throw new Fail("上传文件为空");
        List<Rec> l = new ArrayList<Rec>();
        for (Part p : q.files) {
            String rel = p.name.replaceAll("^/+", "");
            st.files.put("files/" + rel, p.data);
            l.add(Rec.of("fieldName", p.name, "fileUrl", "files/" + rel, "thumbnailUlr", "files/" + rel));
        }
        return l;
    }
}
