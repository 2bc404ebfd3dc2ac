package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server's answers for chat and groups: messages kept per conversation and
 * handed to each member they are sent to, groups with their members, admins, notices and mail
 * settings, archived groups, the @-me history, the helper chat and its join applications.
 */
class Chats {
    /** The helper account's id: its messages (join applications) come from it. */
    static final String HELPER = "xmhelper";

    static class Group {
        String id;
        String account;
        String title;
        String creator;
        String created;
        /** 1 for a project group (the console's), else 0. */
        int type;
        final List<String> members = new ArrayList<>();
        final List<String> admins = new ArrayList<>();
        boolean archived;
        final List<Map<String, Object>> notices = new ArrayList<>();
    }

    private final StandInServer server;
    /** Every conversation's messages by session id, oldest first. */
    final Map<String, List<Map<String, Object>>> conversations = new HashMap<>();
    /** The messages waiting for each member (by user id), oldest first: the message poll hands them out. */
    final Map<String, List<Map<String, Object>>> inbox = new HashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    /** The mail settings (smtp, http: 1 on) of each group or department, by its id. */
    final Map<String, int[]> mailSettings = new HashMap<>();
    /** The chats each member turned do-not-disturb on for, by user id. */
    final Map<String, List<String>> noBother = new HashMap<>();
    /** The notices of the all-staff and department chats, kept as groups by the chat's id. */
    private final Map<String, Group> chatNotices = new HashMap<>();
    /** The applicant each join-application message (by its id) asks about. */
    private final Map<String, StandInServer.User> applications = new HashMap<>();

    Chats(StandInServer server) {
        this.server = server;
        server.on("Message", this::send);
        server.on("GetChatMessageHistory", this::history);
        server.on("Message.QueryHistory", this::queryHistory);
        server.on("GetAtmeHistory", this::atMe);
        server.on("ReadNotify", (request, reply) -> reply.put("Succeed", server.findUserById(request.getOrDefault("User", "")) != null));
        server.on("GroupAdd", this::createGroup);
        server.on("ModifyGroupName", this::renameGroup);
        server.on("GroupAddMember", this::addMembers);
        server.on("GroupRemoveMember", this::removeMembers);
        server.on("RoleManagement.AddGroupAdmin", (request, reply) -> admins(request, reply, true));
        server.on("RoleManagement.RemoveGroupAdmin", (request, reply) -> admins(request, reply, false));
        server.on("TransferGroupOwner", this::transfer);
        server.on("SetNoBother", (request, reply) -> noBother(request.get("User"), request.get("Group"), request.get("State"), reply));
        server.on("SetNoBother2", (request, reply) -> noBother(request.get("User"), request.get("ID"), request.get("State"), reply));
        server.on("GetHistoryGroups", this::archivedGroups);
        server.on("GroupRemove", this::removeGroup);
        server.on("RestoreHistoryGroup", this::restoreGroup);
        server.on("QueryExternalMsgConfig", this::mailSetting);
        server.on("SetExternalMsgConfig", this::setMailSetting);
        server.on("GroupNotice.SaveGroupNotice", this::saveNotice);
        server.on("GroupNotice.QueryGroupNotice", this::notice);
        server.on("GroupNotice.QueryMoreGroupNotice", this::moreNotices);
        server.on("RoleManagement.PassJoinApply", this::passJoinApply);
    }

    // ---- messages ----

    /** Stores a message the member sent and hands a copy to each other member of its chat. */
    private void send(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("User", ""));
        String session = request.getOrDefault("SessionID", "");
        List<String> to = user == null ? List.of() : recipients(user.company, request.getOrDefault("Type", ""), session);
        if (user == null || !user.sessionId.equals(request.get("MepSessionID")) || !to.contains(user.id)) {
            reply.put("Succeed", false);
            reply.put("Message", user == null ? "unknown user" : "not in this chat");
            return;
        }
        Map<String, Object> message = message(user, request.getOrDefault("MessageID", server.newId()),
                request.getOrDefault("Type", ""), request.getOrDefault("MessageType", "sms"), session, 1);
        String text = URLDecoder.decode(request.getOrDefault("Message", ""), StandardCharsets.UTF_8);
        if ("img".equals(message.get("messagetype")) && text.startsWith("[") && text.endsWith("]")) {
            message.put("serviceUrl", text.substring(1, text.length() - 1));
            text = "图片";
        }
        message.put("message", text);
        message.put("ossId", request.getOrDefault("OssID", ""));
        message.put("fileId", request.getOrDefault("FileID", ""));
        message.put("toFind", ids(request.get("ToFind")));
        message.put("platform", request.getOrDefault("Platform", ""));
        deliver(message, to, user.id);
        reply.put("Succeed", true);
    }

    /** A message from the user into the session, as the members' apps store it. */
    private Map<String, Object> message(StandInServer.User from, String id, String type, String messageType, String session, int fromType) {
        Date now = new Date();
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("_id", id);
        message.put("account", from.company.account);
        message.put("type", type);
        message.put("messagetype", messageType);
        message.put("messageFromType", fromType);
        message.put("from", from.id);
        message.put("chatTo", "User".equals(type) ? from.id : session);
        message.put("sessionid", session);
        message.put("message", "");
        message.put("when", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        message.put("notify_date_long", now.getTime());
        message.put("senderName", from.displayName);
        message.put("isSend", 1);
        message.put("isRead", 0);
        return message;
    }

    /**
     * Keeps the message in its conversation and puts a copy in each member's inbox but the
     * sender's. Both are as the members it reaches see it: received (messageFromType 1, or 2 for
     * a system line), unread, and in a one-to-one chat named by its sender (chatTo).
     */
    private void deliver(Map<String, Object> message, List<String> to, String sender) {
        String session = (String) message.get("sessionid");
        conversations.computeIfAbsent(session, k -> new ArrayList<>()).add(message);
        for (String member : to) {
            if (!member.equals(sender)) {
                inbox.computeIfAbsent(member, k -> new ArrayList<>()).add(new LinkedHashMap<>(message));
            }
        }
    }

    /**
     * Posts a message the stand-in makes, with the fields given (message, fileName, fileId, ossId),
     * from the user into the chat of the type for all its members: the user's own copy as its own
     * (messageFromType 0), the others' as received.
     */
    Map<String, Object> post(StandInServer.User from, String type, String session, String messageType, Map<String, Object> fields) {
        Map<String, Object> message = message(from, server.newId(), type, messageType, session, 1);
        message.putAll(fields);
        List<String> to = recipients(from.company, type, session);
        deliver(message, to, from.id);
        if (to.contains(from.id)) {
            Map<String, Object> own = new LinkedHashMap<>(message);
            own.put("messageFromType", 0);
            inbox.computeIfAbsent(from.id, k -> new ArrayList<>()).add(own);
        }
        return message;
    }

    /** The members a chat of the type reaches: the two users, the group's, the department's and those under it (with its leader, the founder) or the company's. */
    private List<String> recipients(StandInServer.Company company, String type, String session) {
        List<String> to = new ArrayList<>();
        Group group = groups.get(session);
        if ("Group".equals(type)) {
            if (group != null && !group.archived) {
                to.addAll(group.members);
            }
            return to;
        }
        for (StandInServer.User member : company.users) {
            boolean in = "User".equals(type) ? session.contains(member.id)
                    : "Department".equals(type) ? server.within(company, member.department, session) || member == company.users.get(0) : "Staff".equals(type);
            if (in) {
                to.add(member.id);
            }
        }
        return to;
    }

    /** A page of the conversation's messages before MessageID (the newest ones without it), oldest first. */
    private void history(Map<String, String> request, Map<String, Object> reply) {
        List<Map<String, Object>> messages = conversations.getOrDefault(request.getOrDefault("SessionID", ""), List.of());
        reply.put("Succeed", true);
        reply.put("Value", page(messages, request.get("MessageID"), (int) StandInServer.parseLong(request.get("PageSize"))));
    }

    /** The helper chat's (or any chat's) messages filtered by type, text and time, paged like history. */
    private void queryHistory(Map<String, String> request, Map<String, Object> reply) {
        String type = request.getOrDefault("MessageType", "");
        String text = request.getOrDefault("Message", "");
        String begin = request.getOrDefault("BeginTime", "");
        String end = request.getOrDefault("EndTime", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> message : conversations.getOrDefault(request.getOrDefault("sessionID", ""), List.of())) {
            String when = (String) message.get("when");
            if ((type.isEmpty() || type.equals(message.get("messagetype"))) && ((String) message.get("message")).contains(text)
                    && (begin.isEmpty() || when.compareTo(begin) >= 0) && (end.isEmpty() || when.compareTo(end + "~") <= 0)) {
                found.add(message);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", page(found, request.get("MessageId"), (int) StandInServer.parseLong(request.get("PageSize"))));
        reply.put("Succeed", true);
        reply.put("Result", result);
    }

    /** The messages in the user's chats that @-mention the user, paged like history. */
    private void atMe(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("User", ""));
        String type = request.getOrDefault("MessageType", "");
        List<Map<String, Object>> found = new ArrayList<>();
        if (user != null) {
            for (Map<String, Object> message : inbox.getOrDefault(user.id, List.of())) {
                if (((List<?>) message.getOrDefault("toFind", List.of())).contains(user.id)
                        && (type.isEmpty() || type.equals(message.get("messagetype")))) {
                    found.add(message);
                }
            }
        }
        reply.put("Succeed", user != null);
        reply.put("Result", page(found, request.get("MessageID"), (int) StandInServer.parseLong(request.get("PageSize"))));
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> messages, String before, int size) {
        int end = messages.size();
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).get("_id").equals(before)) {
                end = i;
            }
        }
        return new ArrayList<>(messages.subList(Math.max(0, end - (size <= 0 ? 20 : size)), end));
    }

    /** The strings of a JSON array of strings, as the app sends lists of ids. */
    private static List<String> ids(String json) {
        List<String> ids = new ArrayList<>();
        Matcher matcher = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json == null ? "" : json);
        while (matcher.find()) {
            ids.add(matcher.group(1));
        }
        return ids;
    }

    // ---- groups ----

    /**
     * The user's groups as the base data lists them (archived ones left out). A project group of
     * the data file is made once a member it names (by mobile) takes the base data: in that
     * member's company, with the members it names there, the first its creator.
     */
    List<Object> groups(StandInServer.User user) {
        for (String[] row : server.colleagues.table("projectGroup")) {
            List<String> named = Arrays.asList(row[3].split(","));
            if (!groups.containsKey(row[0]) && named.contains(user.mobile)) {
                Group group = new Group();
                group.id = row[0];
                group.account = user.company.account;
                group.title = row[1];
                group.created = row[2];
                group.type = 1;
                for (String mobile : named) {
                    for (StandInServer.User each : user.company.users) {
                        if (each.mobile.equals(mobile)) {
                            group.members.add(each.id);
                        }
                    }
                }
                group.creator = group.members.get(0);
                groups.put(group.id, group);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Group group : groups.values()) {
            if (!group.archived && group.members.contains(user.id)) {
                list.add(group(group));
            }
        }
        return list;
    }

    private static Map<String, Object> group(Group group) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("_id", group.id);
        map.put("admin", group.admins);
        map.put("create_date", group.created);
        map.put("creator", group.creator);
        map.put("member", group.members);
        map.put("title", group.title);
        map.put("type", group.type);
        map.put("enable", "true");
        return map;
    }

    /** Posts a system line (messageFromType 2) into the group's chat for all its members. */
    private void system(StandInServer.User by, Group group, String text) {
        Map<String, Object> message = message(by, server.newId(), "Group", "sms", group.id, 2);
        message.put("message", text);
        deliver(message, group.members, "");
        by.company.lastUpdate = System.currentTimeMillis();
    }

    private String names(StandInServer.Company company, List<String> ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            StandInServer.User user = server.findUserById(id);
            if (user != null && user.company == company) {
                names.add(user.displayName);
            }
        }
        return String.join("、", names);
    }

    /** The group the request names, if the requesting user (id or User) belongs to it. */
    private Group memberGroup(StandInServer.User user, Map<String, String> request) {
        Group group = groups.get(request.getOrDefault("Group", ""));
        return user != null && group != null && group.members.contains(user.id) ? group : null;
    }

    private StandInServer.User requester(Map<String, String> request) {
        StandInServer.User user = server.findUserById(request.getOrDefault("id", ""));
        return user != null ? user : server.findUserById(request.getOrDefault("User", ""));
    }

    private void createGroup(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = requester(request);
        String title = request.getOrDefault("Title", "");
        String id = request.getOrDefault("Group", "");
        if (user == null || title.isEmpty() || id.isEmpty() || groups.containsKey(id)) {
            reply.put("Succeed", false);
            return;
        }
        Group group = new Group();
        group.id = id;
        group.account = user.company.account;
        group.title = title;
        group.creator = user.id;
        group.created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        group.members.add(user.id);
        for (String member : ids(request.get("Members"))) {
            StandInServer.User each = server.findUserById(member);
            if (each != null && each.company == user.company && !group.members.contains(member)) {
                group.members.add(member);
            }
        }
        groups.put(id, group);
        system(user, group, user.displayName + "创建了群组" + title + "，成员：" + names(user.company, group.members));
        reply.put("Succeed", true);
    }

    private void renameGroup(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = requester(request);
        Group group = memberGroup(user, request);
        String title = request.getOrDefault("GroupName", "");
        reply.put("Succeed", group != null && !title.isEmpty());
        if (group != null && !title.isEmpty()) {
            group.title = title;
            system(user, group, user.displayName + "将群名称修改为" + title);
        }
    }

    private void addMembers(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = requester(request);
        Group group = memberGroup(user, request);
        reply.put("Succeed", group != null);
        if (group == null) {
            return;
        }
        List<String> added = new ArrayList<>();
        for (String member : ids(request.get("Members"))) {
            StandInServer.User each = server.findUserById(member);
            if (each != null && each.company == user.company && !group.members.contains(member)) {
                group.members.add(member);
                added.add(member);
            }
        }
        system(user, group, user.displayName + "邀请" + names(user.company, added) + "加入了群组");
    }

    /** Removes members (a creator's or admin's call), or lets the member leave when it names only itself. */
    private void removeMembers(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = requester(request);
        Group group = memberGroup(user, request);
        List<String> removed = ids(request.get("Members"));
        boolean leaving = removed.size() == 1 && removed.contains(user == null ? "" : user.id);
        boolean allowed = group != null && (leaving ? !group.creator.equals(user.id)
                : group.creator.equals(user.id) || group.admins.contains(user.id)) && !removed.contains(group.creator);
        reply.put("Succeed", allowed);
        if (!allowed) {
            return;
        }
        String text = leaving ? user.displayName + "退出了群组" : user.displayName + "将" + names(user.company, removed) + "移出了群组";
        system(user, group, text);
        group.members.removeAll(removed);
        group.admins.removeAll(removed);
    }

    private void admins(Map<String, String> request, Map<String, Object> reply, boolean add) {
        StandInServer.User user = server.findUserById(request.getOrDefault("User", ""));
        Group group = memberGroup(user, request);
        boolean allowed = group != null && group.creator.equals(user.id);
        reply.put("Succeed", allowed);
        if (!allowed) {
            return;
        }
        List<String> admins = ids(request.get("Admin"));
        admins.retainAll(group.members);
        group.admins.removeAll(admins);
        if (add) {
            group.admins.addAll(admins);
        }
        system(user, group, user.displayName + (add ? "将" + names(user.company, admins) + "设为管理员" : "取消了" + names(user.company, admins) + "的管理员"));
    }

    private void transfer(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("User", ""));
        Group group = memberGroup(user, request);
        String to = request.getOrDefault("ReceiveUser", "");
        boolean allowed = group != null && group.creator.equals(user.id) && group.members.contains(to);
        reply.put("Succeed", allowed);
        if (allowed) {
            group.creator = to;
            group.admins.remove(to);
            system(user, group, user.displayName + "将群主转让给" + names(user.company, List.of(to)));
        }
    }

    private void noBother(String userId, String chat, String state, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(userId == null ? "" : userId);
        reply.put("Succeed", user != null && chat != null);
        if (user != null && chat != null) {
            List<String> chats = noBother.computeIfAbsent(user.id, k -> new ArrayList<>());
            chats.remove(chat);
            if ("1".equals(state)) {
                chats.add(chat);
            }
        }
    }

    private void archivedGroups(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("User", ""));
        List<Object> list = new ArrayList<>();
        for (Group group : groups.values()) {
            if (user != null && group.archived && group.members.contains(user.id)) {
                list.add(group(group));
            }
        }
        reply.put("Succeed", user != null);
        reply.put("HistoryGroups", list);
    }

    /** Type 0 archives the group, 1 deletes it, 2 deletes an archived one: the creator's call. */
    private void removeGroup(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = requester(request);
        Group group = memberGroup(user, request);
        String type = request.getOrDefault("Type", "");
        boolean allowed = group != null && group.creator.equals(user.id) && ("2".equals(type) == group.archived)
                && (type.equals("0") || type.equals("1") || type.equals("2"));
        reply.put("Succeed", allowed);
        if (!allowed) {
            return;
        }
        if ("0".equals(type)) {
            system(user, group, user.displayName + "归档了群组");
            group.archived = true;
        } else {
            groups.remove(group.id);
            user.company.lastUpdate = System.currentTimeMillis();
        }
    }

    private void restoreGroup(Map<String, String> request, Map<String, Object> reply) {
        Group group = groups.get(request.getOrDefault("Group", ""));
        boolean allowed = group != null && group.archived && group.account.equals(request.get("Account"));
        reply.put("Succeed", allowed);
        if (allowed) {
            group.archived = false;
            StandInServer.User creator = server.findUserById(group.creator);
            system(creator, group, "群组已还原");
        }
    }

    // ---- group mail settings ----

    /**
     * The creator of the group or department the mail setting is for (the department's is the one
     * the base data names), or null where the user is no member of it.
     */
    private String mailOwner(StandInServer.User user, Map<String, String> request) {
        String id = request.getOrDefault("ID", "");
        if ("Department".equals(request.get("Type"))) {
            for (StandInServer.Department department : user == null ? List.<StandInServer.Department>of() : user.company.departments) {
                if (department.id.equals(id)) {
                    return user.company.users.get(0).id;
                }
            }
            return null;
        }
        Group group = memberGroup(user, Map.of("Group", id));
        return group == null ? null : group.creator;
    }

    private void mailSetting(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("User", ""));
        boolean member = mailOwner(user, request) != null;
        reply.put("Succeed", member);
        if (member) {
            String id = request.get("ID");
            int[] states = mailSettings.getOrDefault(id, new int[2]);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("generalId", id);
            result.put("generalEmail", id + "@" + user.company.account.toLowerCase() + ".mail.localhost");
            result.put("localdomain", "http://" + request.get(":host") + "/interface?Command=Action&Action=ExternalMessage&Account=" + user.company.account);
            result.put("smtpState", states[0]);
            result.put("httpState", states[1]);
            reply.put("Result", result);
        }
    }

    /** Only the creator of the group or department turns its mail interfaces on or off. */
    private void setMailSetting(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("User", ""));
        boolean allowed = user != null && user.id.equals(mailOwner(user, request));
        reply.put("Succeed", allowed);
        if (allowed) {
            mailSettings.put(request.get("ID"), new int[] {"1".equals(request.get("SmtpState")) ? 1 : 0, "1".equals(request.get("HttpState")) ? 1 : 0});
        }
    }

    // ---- group notices ----

    /**
     * The created group the user belongs to or, for the all-staff chat (the company's account) or a
     * department's chat of his company, the chat's notices: its creator is the company's founder,
     * its admins the company's managers (the department's admins, its leader among them).
     */
    private Group noticeGroup(StandInServer.User user, String id) {
        Group group = memberGroup(user, Map.of("Group", id));
        if (group != null || user == null) {
            return group;
        }
        List<String> admins = new ArrayList<>();
        for (StandInServer.User each : id.equals(user.company.account) ? user.company.users : List.<StandInServer.User>of()) {
            if (each.manager) {
                admins.add(each.id);
            }
        }
        for (StandInServer.Department department : user.company.departments) {
            if (department.id.equals(id)) {
                admins.addAll(server.colleagues.admins(user.company, department));
            }
        }
        if (admins.isEmpty()) {
            return null;
        }
        Group chat = chatNotices.computeIfAbsent(id, k -> new Group());
        chat.id = id;
        chat.account = user.company.account;
        chat.creator = user.company.users.get(0).id;
        chat.admins.clear();
        chat.admins.addAll(admins);
        chat.members.clear();
        chat.members.addAll(recipients(user.company, id.equals(user.company.account) ? "Staff" : "Department", id));
        return chat.members.contains(user.id) ? chat : null;
    }

    /** Saves the chat's notice and posts it into the chat. */
    private void saveNotice(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("User", ""));
        Group group = noticeGroup(user, request.getOrDefault("ID", ""));
        String text = URLDecoder.decode(request.getOrDefault("Notice", ""), StandardCharsets.UTF_8);
        boolean allowed = group != null && !text.isEmpty() && (group.creator.equals(user.id) || group.admins.contains(user.id));
        reply.put("Succeed", allowed);
        if (!allowed) {
            reply.put("Message", "no right to post a notice here");
            return;
        }
        long now = System.currentTimeMillis();
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("_id", server.newId());
        notice.put("accountId", group.account);
        notice.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        notice.put("createUser", user.id);
        notice.put("lastUpdateTime", now);
        notice.put("notice", text);
        notice.put("sessionId", group.id);
        notice.put("type", request.getOrDefault("Type", "Group"));
        notice.put("updateUser", user.id);
        group.notices.add(notice);
        Map<String, Object> message = message(user, server.newId(), (String) notice.get("type"), "notice", group.id, 1);
        message.put("message", text);
        message.put("fileId", notice.get("_id"));
        deliver(message, group.members, user.id);
    }

    /** The chat's latest notice (an empty one where there is none). */
    private void notice(Map<String, String> request, Map<String, Object> reply) {
        Group group = noticeGroup(server.findUserById(request.getOrDefault("User", "")), request.getOrDefault("ID", ""));
        reply.put("Succeed", group != null);
        Map<String, Object> result = new LinkedHashMap<>();
        if (group != null && !group.notices.isEmpty()) {
            result.put("Notice", group.notices.get(group.notices.size() - 1));
        }
        reply.put("Result", result);
    }

    /** The chat's notices before PageFrom (the newest without it), PageSize of them. */
    private void moreNotices(Map<String, String> request, Map<String, Object> reply) {
        String id = request.getOrDefault("GroupId", "");
        Group group = groups.containsKey(id) ? groups.get(id) : chatNotices.get(id);
        reply.put("Succeed", group != null);
        reply.put("list", group == null ? List.of() : page(group.notices, request.get("PageFrom"), (int) StandInServer.parseLong(request.get("PageSize"))));
    }

    // ---- the helper chat: its messages and join applications ----

    /** The helper as a member of the company: the base data lists it, so that the chat shows its messages. */
    static StandInServer.User helper(StandInServer.Company company) {
        StandInServer.User helper = new StandInServer.User();
        helper.id = HELPER;
        helper.displayName = "醒目助手";
        helper.company = company;
        return helper;
    }

    /** Posts the helper's message to the member, in the member's helper chat. */
    Map<String, Object> fromHelper(StandInServer.User member, String messageType, Map<String, Object> fields) {
        return post(helper(member.company), "User", member.id + HELPER, messageType, fields);
    }

    /** Tells the company's managers, in their helper chat, of one who asked to join by the invite link. */
    void applied(StandInServer.Company company, StandInServer.User applicant) {
        for (StandInServer.User manager : company.users) {
            if (manager.manager) {
                Map<String, Object> message = fromHelper(manager, "approval", Map.of("message", "加入申请",
                        "fileName", applicant.displayName + "（" + applicant.mobile + "）申请加入" + company.name + "\nstate：1"));
                applications.put((String) message.get("_id"), applicant);
            }
        }
    }

    /** A manager lets the applicant of the application message in: 403 for others, 404 once it is settled. */
    private void passJoinApply(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("User", ""));
        StandInServer.User applicant = applications.get(request.getOrDefault("Message", ""));
        if (user == null || !user.manager) {
            reply.put("Succeed", false);
            reply.put("Reason", "403");
            return;
        }
        if (applicant == null || applicant.company != user.company || !user.company.applicants.contains(applicant)) {
            reply.put("Succeed", false);
            reply.put("Reason", "404");
            return;
        }
        user.company.applicants.remove(applicant);
        user.company.users.add(applicant);
        user.company.lastUpdate = System.currentTimeMillis();
        for (List<Map<String, Object>> messages : conversations.values()) {
            for (Map<String, Object> message : messages) {
                if (applicant == applications.get(message.get("_id"))) {
                    message.put("fileName", ((String) message.get("fileName")).replace("state：1", "state：2"));
                }
            }
        }
        reply.put("Succeed", true);
    }
}
