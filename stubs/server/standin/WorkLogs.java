/*
 * Registers handlers with the server for log template, log, project, cost and task requests; each
 * handler reads the string parameters in q and fills the reply map r, and Succeed in r tells
 * whether the request worked. Templates, logs, task fields and task lists live only in in-memory
 * maps keyed by company account, with task fields keyed by account, "/" and group id, so all of
 * them are lost when the process stops. Projects, costs and tasks are rebuilt on each request from
 * the data read once in the constructor. A new log takes its template's admins and delete settings
 * when it is written. List parameters arrive as JSON text, which the nested Parser reads.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's answers for work logs, projects and tasks. Log templates, logs
 * and their comments, the chat's task lists and the task custom fields are kept as the app sends
 * them, per company account. Projects, their types and processes and their cost records are made
 * in the company's web console, and tasks on the web task page: they come from the data file
 * stubs/server/worklogs-data.json (or the file the system property standin.worklogs names), read
 * at start and shared by every company.
 */
class WorkLogs {
    private final StandInServer server;
    /** Templates by company account; a template is the LogModel the app reads plus "state" (0 in use, 1 deleted, 2 archived). */
    private final Map<String, List<Map<String, Object>>> templates = new HashMap<>();
    /** Logs by company account, in the order they were written. */
    private final Map<String, List<Map<String, Object>>> logs = new HashMap<>();
    /** Task custom fields by company account and group (session) id. */
    private final Map<String, List<Map<String, Object>>> taskFields = new HashMap<>();
    /** The chats' task lists (sections) by company account. */
    private final Map<String, List<Map<String, Object>>> sections = new HashMap<>();
    /** What the data file holds: "types", "processes", "projects", "tasks". */
    private final Map<String, Object> projectData;

    WorkLogs(StandInServer server) {
        this.server = server;
        projectData = readProjects();
        server.on("AppLogAction.CreateLogModel", (q, r) -> saveTemplate(q, r, null));
        server.on("AppLogAction.UpdateLogModel", (q, r) -> saveTemplate(q, r, q.get("LogModelId")));
        server.on("AppLogAction.ViewUseModel", this::settingTemplate);
        server.on("AppLogAction.QueryModelById", this::template);
        server.on("AppLogAction.UpdateLogModelState", this::templateState);
        server.on("AppLogAction.QueryLogModelList", this::templateList);
        server.on("AppLogAction.ScreenLogModel", this::templateList);
        server.on("AppLogAction.QueryModelName", this::templateNames);
        server.on("AppLogAction.QueryUseAndViewModel", this::useAndViewTemplates);
        server.on("AppLogAction.SubmitLogsInfo", (q, r) -> saveLog(q, r, null));
        server.on("AppLogAction.UpdateLogInfo", (q, r) -> saveLog(q, r, q.get("LogId")));
        server.on("AppLogAction.QueryLogsList", this::logList);
        server.on("AppLogAction.QueryLogsInfoDetail", this::logDetail);
        server.on("AppLogAction.LogsComments", this::comment);
        server.on("AppLogAction.DeleteLog", this::deleteLog);
        server.on("AppLogAction.ExportAppLog", this::exportLogs);
        server.on("AppLogAction.QueryFormProject", this::formProjects);
        server.on("ProjectManager.queryProject", this::projects);
        server.on("ProjectManager.queryTypeAndProcess", this::typesAndProcesses);
        server.on("ProjectManager.QueryProjectCost", this::projectCost);
        server.on("TaskManager.queryTaskInfoList", this::taskFieldList);
        server.on("TaskManager.addTaskInfoList", this::addTaskField);
        server.on("TaskManager.delTaskCustomInfo", this::deleteTaskField);
        server.on("TaskManager.createSection", this::createSection);
        server.on("TaskManager.updateSection", this::renameSection);
        server.on("TaskManager.queryTask", this::taskLists);
    }

    // ---- log templates ----

    private static final String[] TEMPLATE_FLAGS = {"OpenForm", "OpenContract", "OpenProject", "OpenLocal", "OpenImg", "OpenFile", "OpenSender", "DelState"};

    private void saveTemplate(Map<String, String> q, Map<String, Object> r, String id) {
        String account = q.getOrDefault("Account", "");
        Map<String, Object> template = id == null ? null : find(templates.get(account), id);
        if (id != null && template == null) {
            r.put("Succeed", false);
            return;
        }
        if (template == null) {
            template = new LinkedHashMap<>();
            template.put("_id", server.newId());
            template.put("accountId", account);
            template.put("createUser", q.getOrDefault("User", ""));
            template.put("createTime", System.currentTimeMillis());
            template.put("admins", new ArrayList<>(List.of(q.getOrDefault("User", ""))));
            template.put("view", new ArrayList<>());
            template.put("useDep", new ArrayList<>(List.of("All")));
            template.put("useMember", new ArrayList<>());
            template.put("state", 0);
            templates.computeIfAbsent(account, k -> new ArrayList<>()).add(template);
        }
        template.put("logName", q.getOrDefault("LogName", ""));
        for (String flag : TEMPLATE_FLAGS) {
            template.put(Character.toLowerCase(flag.charAt(0)) + flag.substring(1), (int) StandInServer.parseLong(q.get(flag)));
        }
        template.put("delTime", StandInServer.parseLong(q.get("DelTime")));
        template.put("timeLimit", StandInServer.parseLong(q.get("TimeLimit")));
        template.put("desc", q.getOrDefault("Desc", ""));
        List<Object> fields = new ArrayList<>();
        for (Object item : list(q.get("InfoList"))) {
            @SuppressWarnings("unchecked")
            Map<String, Object> field = (Map<String, Object>) item;
            if (field.get("_id") == null || "".equals(field.get("_id"))) {
                field.put("_id", server.newId());
            }
            field.put("logModelId", template.get("_id"));
            fields.add(field);
        }
        template.put("fields", fields);
        r.put("Succeed", true);
    }

    private void settingTemplate(Map<String, String> q, Map<String, Object> r) {
        Map<String, Object> template = find(templates.get(q.getOrDefault("Account", "")), q.get("LogModelId"));
        if (template == null) {
            r.put("Succeed", false);
            return;
        }
        template.put("admins", list(q.get("Admins")));
        template.put("view", list(q.get("View")));
        template.put("useMember", list(q.get("UseMember")));
        template.put("useDep", list(q.get("UseDep")));
        r.put("Succeed", true);
    }

    /** The template as the app's LogModel reads it; its fields go beside it (withFields false) or inside it. */
    private static Map<String, Object> model(Map<String, Object> template, boolean withFields) {
        Map<String, Object> model = new LinkedHashMap<>(template);
        model.remove("fields");
        model.remove("state");
        model.put("infoList", withFields ? template.get("fields") : new ArrayList<>());
        return model;
    }

    private void template(Map<String, String> q, Map<String, Object> r) {
        Map<String, Object> template = find(templates.get(q.getOrDefault("Account", "")), q.get("ModelId"));
        r.put("Succeed", true);
        if (template != null && !Integer.valueOf(1).equals(template.get("state"))) {
            r.put("logModel", model(template, false));
            r.put("infoList", template.get("fields"));
        }
    }

    private void templateState(Map<String, String> q, Map<String, Object> r) {
        String account = q.getOrDefault("Account", "");
        Map<String, Object> template = find(templates.get(account), q.get("LogModelId"));
        int state = (int) StandInServer.parseLong(q.get("State"));
        if (template == null) {
            r.put("Succeed", false);
            return;
        }
        if (state == 1) {
            for (Map<String, Object> log : all(logs, account)) {
                if (template.get("_id").equals(log.get("LogModelId")) && Integer.valueOf(0).equals(log.get("delState"))) {
                    // A template whose logs can't be deleted stays, with the reason shown.
                    r.put("Succeed", false);
                    r.put("Reason", "508");
                    r.put("Message", "该模板下有不可删除的表单,不能删除");
                    return;
                }
            }
        }
        template.put("state", state);
        r.put("Succeed", true);
    }

    /** The templates in the given state (in use when none is given) that the user manages. */
    private void templateList(Map<String, String> q, Map<String, Object> r) {
        int state = q.containsKey("State") ? (int) StandInServer.parseLong(q.get("State")) : 0;
        String user = q.getOrDefault("UserId", "");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> template : all(templates, q.getOrDefault("Account", ""))) {
            if (Integer.valueOf(state).equals(template.get("state")) && (manager(user) || ((List<?>) template.get("admins")).contains(user))) {
                list.add(model(template, true));
            }
        }
        r.put("Succeed", true);
        r.put("modelList", list);
    }

    /** The names of the templates in use that the user may use or view (for the sent list's filter). */
    private void templateNames(Map<String, String> q, Map<String, Object> r) {
        List<Object> list = new ArrayList<>();
        List<Object> departments = list(q.get("DeptId"));
        for (Map<String, Object> template : all(templates, q.getOrDefault("Account", ""))) {
            if (Integer.valueOf(0).equals(template.get("state"))
                    && (uses(template, q.getOrDefault("UserId", ""), departments) || views(template, q.getOrDefault("UserId", "")))) {
                Map<String, Object> name = new LinkedHashMap<>();
                name.put("_id", template.get("_id"));
                name.put("logName", template.get("logName"));
                name.put("infoList", new ArrayList<>());
                list.add(name);
            }
        }
        r.put("Succeed", true);
        r.put("modelList", list);
    }

    /** The templates in use the member may fill (useList) and those whose logs they may read (viewList). */
    private void useAndViewTemplates(Map<String, String> q, Map<String, Object> r) {
        String member = q.getOrDefault("Member", "");
        List<Object> departments = list(q.get("DeptId"));
        List<Object> useList = new ArrayList<>();
        List<Object> viewList = new ArrayList<>();
        for (Map<String, Object> template : all(templates, q.getOrDefault("Account", ""))) {
            if (!Integer.valueOf(0).equals(template.get("state"))) {
                continue;
            }
            if (uses(template, member, departments)) {
                useList.add(model(template, true));
            }
            if (views(template, member)) {
                viewList.add(model(template, true));
            }
        }
        r.put("Succeed", true);
        r.put("useList", useList);
        r.put("viewList", viewList);
    }

    private static boolean uses(Map<String, Object> template, String user, List<Object> departments) {
        List<?> useDep = (List<?>) template.get("useDep");
        if (((List<?>) template.get("useMember")).contains(user) || useDep.contains("All")) {
            return true;
        }
        for (Object department : departments) {
            if (useDep.contains(department)) {
                return true;
            }
        }
        return false;
    }

    private boolean views(Map<String, Object> template, String user) {
        return manager(user) || ((List<?>) template.get("admins")).contains(user) || ((List<?>) template.get("view")).contains(user);
    }

    private boolean manager(String userId) {
        StandInServer.User user = server.findUserById(userId);
        return user != null && user.manager;
    }

    // ---- logs ----

    private void saveLog(Map<String, String> q, Map<String, Object> r, String id) {
        String account = q.getOrDefault("Account", "");
        String user = q.getOrDefault("User", "");
        Map<String, Object> log;
        if (id != null) {
            log = find(logs.get(account), id);
            if (log == null || !user.equals(log.get("creator"))) {
                r.put("Succeed", false);
                return;
            }
        } else {
            Map<String, Object> template = find(templates.get(account), q.get("LogModelId"));
            if (template == null || !Integer.valueOf(0).equals(template.get("state"))) {
                r.put("Succeed", false);
                return;
            }
            log = new LinkedHashMap<>();
            log.put("_id", server.newId());
            log.put("LogModelId", template.get("_id"));
            log.put("accountId", account);
            log.put("creator", user);
            log.put("createTime", System.currentTimeMillis());
            log.put("admins", template.get("admins"));
            for (String key : new String[]{"delState", "delTime", "openLocal", "openImg", "openFile", "openSender"}) {
                log.put(key, template.get(key));
            }
            log.put("comment", new ArrayList<>());
            log.put("reader", new ArrayList<>(List.of(user)));
            logs.computeIfAbsent(account, k -> new ArrayList<>()).add(log);
        }
        log.put("logModel", q.getOrDefault("ModelName", ""));
        log.put("sessionId", q.getOrDefault("SessionId", ""));
        log.put("sessionType", q.getOrDefault("SessionType", ""));
        log.put("sendWhos", list(q.get("SendWhos")));
        // The app reads a log's place as an object, empty when the log has none.
        log.put("location", q.get("Location") == null || q.get("Location").isEmpty() ? new LinkedHashMap<>() : Parser.parse(q.get("Location")));
        log.put("projectId", q.getOrDefault("ProjectId", ""));
        log.put("projectName", projectName(q.get("ProjectId")));
        log.put("contractId", q.getOrDefault("ContractId", ""));
        log.put("attachImg", list(q.get("AttachImg")));
        log.put("attachFile", list(q.get("AttachFile")));
        // The app URL-encodes each field's content for the trip; it is kept, and read, as written.
        List<Object> fields = list(q.get("InfoList"));
        for (Object field : fields) {
            @SuppressWarnings("unchecked")
            Map<String, Object> content = (Map<String, Object>) field;
            content.put("infoContent", java.net.URLDecoder.decode(String.valueOf(content.getOrDefault("infoContent", "")), StandardCharsets.UTF_8));
        }
        log.put("infoList", fields);
        log.put("remark", q.getOrDefault("Remark", ""));
        r.put("Succeed", true);
    }

    /**
     * Mark 1: the logs the user wrote; 2: those sent to the user; 0: all logs of the template (the
     * report), for those who may read its logs. Newest first, after the log PageFrom names, PageSize
     * at a time (0: all).
     */
    private void logList(Map<String, String> q, Map<String, Object> r) {
        String account = q.getOrDefault("Account", "");
        String user = q.getOrDefault("UserId", "");
        int mark = (int) StandInServer.parseLong(q.get("Mark"));
        String modelId = q.getOrDefault("LogModelId", "");
        List<Object> senders = list(q.get("Sender"));
        long start = StandInServer.parseLong(q.get("StartDate"));
        long end = StandInServer.parseLong(q.get("EndDate"));
        int pageSize = (int) StandInServer.parseLong(q.get("PageSize"));
        String pageFrom = q.getOrDefault("PageFrom", "");
        List<Map<String, Object>> all = all(logs, account);
        List<Object> page = new ArrayList<>();
        boolean started = pageFrom.isEmpty();
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> log = all.get(i);
            if (!started) {
                started = pageFrom.equals(log.get("_id"));
                continue;
            }
            long created = (Long) log.get("createTime");
            if ((mark == 1 && !user.equals(log.get("creator")))
                    || (mark == 2 && !((List<?>) log.get("sendWhos")).contains(user))
                    || (mark == 0 && !canRead(account, log, user))
                    || (!modelId.isEmpty() && !modelId.equals(log.get("LogModelId")))
                    || (!senders.isEmpty() && !senders.contains(log.get("creator")))
                    || (start != 0 && created < start) || (end != 0 && created > end)) {
                continue;
            }
            page.add(log);
            if (pageSize > 0 && page.size() == pageSize) {
                break;
            }
        }
        r.put("Succeed", true);
        r.put("logList", page);
    }

    private boolean canRead(String account, Map<String, Object> log, String user) {
        Map<String, Object> template = find(templates.get(account), (String) log.get("LogModelId"));
        return user.equals(log.get("creator")) || ((List<?>) log.get("sendWhos")).contains(user)
                || (template != null && views(template, user));
    }

    @SuppressWarnings("unchecked")
    private void logDetail(Map<String, String> q, Map<String, Object> r) {
        String account = q.getOrDefault("Account", "");
        Map<String, Object> log = find(logs.get(account), q.get("LogId"));
        r.put("Succeed", true);
        if (log != null) {
            List<Object> readers = (List<Object>) log.get("reader");
            if (!readers.contains(q.getOrDefault("Reader", ""))) {
                readers.add(q.getOrDefault("Reader", ""));
            }
            r.put("Logs", log);
        }
    }

    @SuppressWarnings("unchecked")
    private void comment(Map<String, String> q, Map<String, Object> r) {
        Map<String, Object> log = find(logs.get(q.getOrDefault("Account", "")), q.get("LogId"));
        String text = q.getOrDefault("Comment", "");
        if (log == null || text.trim().isEmpty()) {
            r.put("Succeed", false);
            return;
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("_id", server.newId());
        comment.put("logId", log.get("_id"));
        comment.put("creator", q.getOrDefault("User", ""));
        comment.put("comment", text);
        comment.put("createTime", System.currentTimeMillis());
        ((List<Object>) log.get("comment")).add(comment);
        r.put("Succeed", true);
    }

    /** A manager (SystemAdm), one of the log's admins, or its writer while the template's delete rule allows. */
    private void deleteLog(Map<String, String> q, Map<String, Object> r) {
        String account = q.getOrDefault("Account", "");
        String user = q.getOrDefault("User", "");
        Map<String, Object> log = find(logs.get(account), q.get("LogId"));
        if (log == null) {
            r.put("Succeed", false);
            return;
        }
        boolean writer = user.equals(log.get("creator"));
        int delState = ((Number) log.get("delState")).intValue();
        boolean inTime = System.currentTimeMillis() - (Long) log.get("createTime") < ((Number) log.get("delTime")).longValue();
        if ("true".equals(q.get("SystemAdm")) || ((List<?>) log.get("admins")).contains(user)
                || (writer && delState == -1) || (writer && delState == 1 && inTime)) {
            logs.get(account).remove(log);
            r.put("Succeed", true);
        } else {
            r.put("Succeed", false);
            r.put("Message", writer && delState == 1 ? "404" : "403");
        }
    }

    /**
     * A CSV sheet of the template's logs in the time span, one row each with the template's fields
     * as columns, sent to the exporting User as a file in the helper chat, stored where the chat's
     * download gets it.
     */
    @SuppressWarnings("unchecked")
    private void exportLogs(Map<String, String> q, Map<String, Object> r) {
        String account = q.getOrDefault("Account", "");
        Map<String, Object> template = find(templates.get(account), q.get("ModelId"));
        StandInServer.User exporter = server.findUserById(q.getOrDefault("User", ""));
        if (template == null || exporter == null) {
            r.put("Succeed", false);
            return;
        }
        long start = StandInServer.parseLong(q.get("BeginTime"));
        long end = StandInServer.parseLong(q.get("EndTime"));
        StringBuilder csv = new StringBuilder("writer,time");
        List<Map<String, Object>> fields = (List<Map<String, Object>>) (List<?>) template.get("fields");
        for (Map<String, Object> field : fields) {
            csv.append(',').append(cell(field.get("infoName")));
        }
        csv.append('\n');
        for (Map<String, Object> log : all(logs, account)) {
            long created = (Long) log.get("createTime");
            if (!template.get("_id").equals(log.get("LogModelId")) || (start != 0 && created < start) || (end != 0 && created > end)) {
                continue;
            }
            StandInServer.User writer = server.findUserById((String) log.get("creator"));
            csv.append(cell(writer == null ? log.get("creator") : writer.displayName)).append(',')
                    .append(Instant.ofEpochMilli(created).atZone(ZoneId.systemDefault()).toLocalDateTime().withNano(0));
            for (Map<String, Object> field : fields) {
                Object content = "";
                for (Object item : (List<Object>) log.get("infoList")) {
                    Map<String, Object> logField = (Map<String, Object>) item;
                    if (field.get("_id").equals(logField.get("_id"))) {
                        content = logField.get("infoContent");
                    }
                }
                csv.append(',').append(cell(content));
            }
            csv.append('\n');
        }
        String ossId = "files/" + server.newId() + ".csv";
        server.colleagues.store(account + "/" + ossId, csv.toString().getBytes(StandardCharsets.UTF_8));
        server.chats.fromHelper(exporter, "file", Map.of("message", "表单报表" + Attendance.day(start) + "至" + Attendance.day(end) + ".csv", "ossId", ossId));
        r.put("Succeed", true);
    }

    private static String cell(Object value) {
        return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
    }

    // ---- projects (from the data file) ----

    @SuppressWarnings("unchecked")
    private static Map<String, Object> readProjects() {
        Path file = Paths.get(System.getProperty("standin.worklogs", "stubs/server/worklogs-data.json"));
        try {
            return (Map<String, Object>) Parser.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            System.out.println("Stand-in: no project data at " + file.toAbsolutePath());
            return new HashMap<>();
        }
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> projectRecords() {
        return (List<Map<String, Object>>) projectData.getOrDefault("projects", new ArrayList<>());
    }

    private String projectName(String id) {
        for (Map<String, Object> project : projectRecords()) {
            if (project.get("_id").equals(id)) {
                return (String) project.get("projectName");
            }
        }
        return "";
    }

    /** The project as the app's Project reads it, its people and department named in the file by name and sent as this company's ids. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> project(Map<String, Object> record, String account) {
        Map<String, Object> project = new LinkedHashMap<>(record);
        project.remove("costs");
        project.put("account", account);
        project.put("ProjectManager", userId(account, record.get("ProjectManager")));
        project.put("ProjectDept", departmentId(account, record.get("ProjectDept")));
        List<Object> members = new ArrayList<>();
        for (Object name : (List<Object>) record.getOrDefault("member", new ArrayList<>())) {
            members.add(userId(account, name));
        }
        project.put("member", members);
        return project;
    }

    private String userId(String account, Object displayName) {
        for (StandInServer.Company company : server.companies) {
            if (company.account.equals(account)) {
                for (StandInServer.User user : company.users) {
                    if (user.displayName.equals(displayName)) {
                        return user.id;
                    }
                }
            }
        }
        return displayName == null ? "" : displayName.toString();
    }

    /** The id of this company's department of the name, or the name when it has none. */
    private String departmentId(String account, Object name) {
        for (StandInServer.Company company : server.companies) {
            if (company.account.equals(account)) {
                for (StandInServer.Department department : company.departments) {
                    if (department.name.equals(name)) {
                        return department.id;
                    }
                }
            }
        }
        return name == null ? "" : name.toString();
    }

    /** The projects a log may be tied to: those not closed (status 4 结项, 5 作废, 6 正常归档) that the user manages or works on; managers see all. */
    @SuppressWarnings("unchecked")
    private void formProjects(Map<String, String> q, Map<String, Object> r) {
        String account = q.getOrDefault("Account", "");
        String user = q.getOrDefault("User", "");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> record : projectRecords()) {
            Map<String, Object> project = project(record, account);
            if (((Number) project.getOrDefault("status", 0)).intValue() < 4
                    && (manager(user) || user.equals(project.get("ProjectManager")) || ((List<Object>) project.get("member")).contains(user))) {
                list.add(project);
            }
        }
        r.put("Succeed", true);
        r.put("list", list);
    }

    /**
     * The project list with the filter screen's choices: name or number (InputVal), departments,
     * created between StartDate and EndDate, manager, reimbursement, status (PmType), types,
     * current process, work-time share between GongShiJinDu and GongShiJinDu2 (the hours of its
     * work-time records, workTime, in percent of the budgeted time, totalTime; -1: open), paged
     * after the project PageFrom names; bxMap holds what each project spent.
     */
    @SuppressWarnings("unchecked")
    private void projects(Map<String, String> q, Map<String, Object> r) {
        String account = q.getOrDefault("Account", "");
        String input = q.getOrDefault("InputVal", "");
        List<Object> departments = list(q.get("ProDept"));
        String startDate = q.getOrDefault("StartDate", "");
        String endDate = q.getOrDefault("EndDate", "");
        String manager = q.getOrDefault("DepManage", "");
        String reimbursement = q.getOrDefault("IsReimbursement", "");
        List<Object> states = list(q.get("PmType"));
        List<Object> types = list(q.get("TypeId"));
        String process = q.getOrDefault("ProcessName", "");
        long from = StandInServer.parseLong(q.getOrDefault("GongShiJinDu", "-1"));
        long to = StandInServer.parseLong(q.getOrDefault("GongShiJinDu2", "-1"));
        int pageSize = (int) StandInServer.parseLong(q.get("PageSize"));
        String pageFrom = q.getOrDefault("PageFrom", "");
        List<Map<String, Object>> matching = new ArrayList<>();
        Map<String, Object> bxMap = new LinkedHashMap<>();
        for (Map<String, Object> record : projectRecords()) {
            Map<String, Object> p = project(record, account);
            String created = String.valueOf(p.getOrDefault("create_date", ""));
            double hours = ((Number) p.getOrDefault("totalTime", 0)).doubleValue();
            double reported = 0;
            for (Map<String, Object> w : workTimes(record, account)) {
                reported += number(w.get("hours"));
            }
            p.put("workTime", reported);
            double share = hours == 0 ? 0 : reported * 100 / hours;
            if ((!input.isEmpty() && !String.valueOf(p.get("projectName")).contains(input) && !String.valueOf(p.get("projectID")).contains(input))
                    || (!departments.isEmpty() && !departments.contains(p.get("ProjectDept")))
                    || (!startDate.isEmpty() && created.compareTo(startDate) < 0)
                    || (!endDate.isEmpty() && created.substring(0, Math.min(created.length(), endDate.length())).compareTo(endDate) > 0)
                    || (!manager.isEmpty() && !manager.equals(p.get("ProjectManager")))
                    || (!reimbursement.isEmpty() && !reimbursement.equals(String.valueOf(p.get("isReimbursement"))))
                    || (!states.isEmpty() && !states.contains(String.valueOf(p.get("status"))))
                    || (!types.isEmpty() && !types.contains(p.get("typeId")))
                    || (!process.isEmpty() && !process.equals(p.get("currentProcessName")))
                    || (from >= 0 && share < from) || (to >= 0 && share > to)) {
                continue;
            }
            matching.add(p);
            // What the project spent: the sum of its costs (reimbursements).
            double spent = 0;
            for (Object c : (List<Object>) ((Map<String, Object>) record.getOrDefault("costs", new HashMap<>())).getOrDefault("cost", new ArrayList<>())) {
                spent += number(((Map<String, Object>) c).get("amount"));
            }
            bxMap.put((String) p.get("_id"), spent);
        }
        List<Object> page = new ArrayList<>();
        Map<String, Object> contractMap = new LinkedHashMap<>();
        boolean started = pageFrom.isEmpty();
        for (Map<String, Object> p : matching) {
            if (!started) {
                started = pageFrom.equals(p.get("_id"));
                continue;
            }
            if (pageSize > 0 && page.size() == pageSize) {
                break;
            }
            page.add(p);
            contractMap.put((String) p.get("_id"), Json.write(contractTotals(p)));
        }
        r.put("Succeed", true);
        r.put("TotalNum", matching.size());
        r.put("list", page);
        r.put("contractMap", contractMap);
        r.put("bxMap", bxMap);
    }

    /** The project's payment (fk) and receipt (sk) totals from its contracts in the data file. */
    private Map<String, Object> contractTotals(Map<String, Object> project) {
        Map<String, Object> totals = new LinkedHashMap<>();
        for (String kind : new String[]{"fk", "sk"}) {
            double plan = 0;
            double contract = 0;
            double checkin = 0;
            for (Map<String, Object> c : contracts(project.get("_id"), kind)) {
                plan += number(c.get("totalPlanMoney"));
                contract += number(c.get("totalContractMoney"));
                checkin += number(c.get("totalCheckinMoney"));
            }
            totals.put(kind + "TotalPlanMoney", money(plan));
            totals.put(kind + "TotalContractMoney", money(contract));
            totals.put(kind + "TotalCheckinMoney", money(checkin));
            totals.put(kind + "Rate", contract == 0 ? "0%" : Math.round(checkin * 100 / contract) + "%");
        }
        return totals;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> contracts(Object projectId, String kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> record : projectRecords()) {
            if (record.get("_id").equals(projectId)) {
                Map<String, Object> costs = (Map<String, Object>) record.getOrDefault("costs", new HashMap<>());
                for (Object c : (List<Object>) costs.getOrDefault("contracts", new ArrayList<>())) {
                    if (kind.equals(((Map<String, Object>) c).get("kind"))) {
                        list.add((Map<String, Object>) c);
                    }
                }
            }
        }
        return list;
    }

    private static double number(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : value == null || value.toString().isEmpty() ? 0 : Double.parseDouble(value.toString());
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }

    @SuppressWarnings("unchecked")
    private void typesAndProcesses(Map<String, String> q, Map<String, Object> r) {
        Map<String, Object> processes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) projectData.getOrDefault("processes", new HashMap<>())).entrySet()) {
            // The app reads each type's process list as the JSON text of a list.
            processes.put(entry.getKey(), Json.write(entry.getValue()));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("typeList", projectData.getOrDefault("types", new ArrayList<>()));
        result.put("processMap", processes);
        r.put("Succeed", true);
        r.put("Result", result);
    }

    /**
     * The project's costs as the Flag asks: fuKuan / shouKuan the payment or receipt contracts
     * with their totals, workTime the hours by department, member and work type, cost the
     * reimbursements by process. Records dated outside StartDate..EndDate (yyyy-MM-dd) are left out.
     */
    @SuppressWarnings("unchecked")
    private void projectCost(Map<String, String> q, Map<String, Object> r) {
        String account = q.getOrDefault("Account", "");
        String flag = q.getOrDefault("Flag", "");
        Map<String, Object> record = null;
        for (Map<String, Object> p : projectRecords()) {
            if (p.get("_id").equals(q.get("ProjectID"))) {
                record = p;
            }
        }
        if (record == null) {
            r.put("Succeed", false);
            return;
        }
        Map<String, Object> costs = (Map<String, Object>) record.getOrDefault("costs", new HashMap<>());
        String start = q.getOrDefault("StartDate", "");
        String end = q.getOrDefault("EndDate", "");
        Map<String, Object> result = new LinkedHashMap<>();
        if ("fuKuan".equals(flag) || "shouKuan".equals(flag)) {
            String kind = "fuKuan".equals(flag) ? "fk" : "sk";
            List<Object> list = new ArrayList<>();
            double contract = 0;
            double checkin = 0;
            for (Map<String, Object> c : contracts(record.get("_id"), kind)) {
                if (inSpan(c.get("date"), start, end)) {
                    Map<String, Object> item = new LinkedHashMap<>(c);
                    List<Object> sales = new ArrayList<>();
                    for (Object name : (List<Object>) c.getOrDefault("salesList", new ArrayList<>())) {
                        sales.add(userId(account, name));
                    }
                    item.put("salesList", sales);
                    list.add(item);
                    contract += number(c.get("totalContractMoney"));
                    checkin += number(c.get("totalCheckinMoney"));
                }
            }
            Map<String, Object> contractMap = new LinkedHashMap<>();
            contractMap.put(kind + "List", list);
            contractMap.put(kind + "TotalContractMoney", money(contract));
            contractMap.put(kind + "TotalCheckinMoney", money(checkin));
            result.put("contractMap", contractMap);
        } else if ("workTime".equals(flag)) {
            List<Object> workTypes = new ArrayList<>();
            Map<String, List<Object>> deptMap = new LinkedHashMap<>();
            Map<String, Double> timeMap = new LinkedHashMap<>();
            double total = 0;
            for (Map<String, Object> w : workTimes(record, account)) {
                if (!inSpan(w.get("date"), start, end)) {
                    continue;
                }
                String member = userId(account, w.get("member"));
                String dept = department(account, member);
                String type = String.valueOf(w.get("workType"));
                double hours = number(w.get("hours"));
                if (!workTypes.contains(type)) {
                    workTypes.add(type);
                }
                List<Object> members = deptMap.computeIfAbsent(dept, k -> new ArrayList<>());
                if (!members.contains(member)) {
                    members.add(member);
                }
                timeMap.merge(dept + member + type, hours, Double::sum);
                timeMap.merge(dept + member, hours, Double::sum);
                timeMap.merge(type, hours, Double::sum);
                total += hours;
            }
            result.put("workTypes", workTypes);
            result.put("deptMap", deptMap);
            result.put("timeMap", timeMap);
            result.put("workTime", String.valueOf(total));
        } else if ("cost".equals(flag)) {
            List<Object> templateIDs2 = new ArrayList<>();
            Map<String, String> amounts = new LinkedHashMap<>();
            double total = 0;
            for (Object item : (List<Object>) costs.getOrDefault("cost", new ArrayList<>())) {
                Map<String, Object> c = (Map<String, Object>) item;
                if (!inSpan(c.get("date"), start, end)) {
                    continue;
                }
                String id = String.valueOf(c.get("id"));
                if (!amounts.containsKey(id)) {
                    Map<String, Object> template = new LinkedHashMap<>();
                    template.put("id", id);
                    template.put("tempName", c.get("tempName"));
                    templateIDs2.add(template);
                    amounts.put(id, money(0));
                }
                amounts.put(id, money(Double.parseDouble(amounts.get(id)) + number(c.get("amount"))));
                total += number(c.get("amount"));
            }
            result.put("liuChengBXMap", amounts);
            result.put("templateIDs2", templateIDs2);
            result.put("baoXiao", money(total));
        }
        r.put("Succeed", true);
        r.put("Result", result);
    }

    /**
     * The project's work-time records: the data file's and the reports made in its chat (GroupID,
     * the project's id), whose member is the reporter's id.
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> workTimes(Map<String, Object> record, String account) {
        Map<String, Object> costs = (Map<String, Object>) record.getOrDefault("costs", new HashMap<>());
        List<Map<String, Object>> list = new ArrayList<>((List<Map<String, Object>>) costs.getOrDefault("workTime", new ArrayList<>()));
        for (Map<String, Object> report : server.workPage.workTimes(account)) {
            if (record.get("_id").equals(report.get("GroupID"))) {
                list.add(Map.of("member", report.get("Creater"), "workType", report.get("WorkType"), "hours", report.get("Time"), "date", report.get("Day")));
            }
        }
        return list;
    }

    private static boolean inSpan(Object date, String start, String end) {
        String day = date == null ? "" : date.toString();
        return (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
    }

    private String department(String account, String userId) {
        StandInServer.User user = server.findUserById(userId);
        return user == null || !user.company.account.equals(account) ? "" : user.department;
    }

    // ---- tasks ----

    private void taskFieldList(Map<String, String> q, Map<String, Object> r) {
        r.put("Succeed", true);
        r.put("taskInfoList", all(taskFields, q.getOrDefault("Account", "") + "/" + q.getOrDefault("GroupId", "")));
    }

    /** Adds a custom field, or changes the one CustomId names. */
    private void addTaskField(Map<String, String> q, Map<String, Object> r) {
        String key = q.getOrDefault("Account", "") + "/" + q.getOrDefault("GroupId", "");
        String name = q.getOrDefault("FieldName", "").trim();
        List<Map<String, Object>> fields = taskFields.computeIfAbsent(key, k -> new ArrayList<>());
        Map<String, Object> field = find(fields, q.get("CustomId"));
        if (name.isEmpty()) {
            r.put("Succeed", false);
            return;
        }
        if (field == null) {
            field = new LinkedHashMap<>();
            field.put("_id", server.newId());
            field.put("accountId", q.getOrDefault("Account", ""));
            field.put("groupId", q.getOrDefault("GroupId", ""));
            field.put("creator", q.getOrDefault("UserId", ""));
            field.put("createTime", String.valueOf(System.currentTimeMillis()));
            fields.add(field);
        }
        field.put("fieldname", name);
        field.put("prompt", q.getOrDefault("Prompt", ""));
        field.put("fillType", (int) StandInServer.parseLong(q.get("FillType")));
        field.put("selectoption", (int) StandInServer.parseLong(q.get("SelectOption")));
        List<Object> options = new ArrayList<>();
        for (String option : q.getOrDefault("Options", "").split(",")) {
            if (!option.isEmpty()) {
                options.add(option);
            }
        }
        field.put("options", options);
        r.put("Succeed", true);
    }

    private void deleteTaskField(Map<String, String> q, Map<String, Object> r) {
        String prefix = q.getOrDefault("Account", "") + "/";
        for (Map.Entry<String, List<Map<String, Object>>> entry : taskFields.entrySet()) {
            Map<String, Object> field = entry.getKey().startsWith(prefix) ? find(entry.getValue(), q.get("CustomId")) : null;
            if (field != null) {
                entry.getValue().remove(field);
                r.put("Succeed", true);
                return;
            }
        }
        r.put("Succeed", false);
    }

    private void createSection(Map<String, String> q, Map<String, Object> r) {
        String title = q.getOrDefault("Title", "").trim();
        if (title.isEmpty()) {
            r.put("Succeed", false);
            return;
        }
        String account = q.getOrDefault("Account", "");
        Map<String, Object> section = new LinkedHashMap<>();
        section.put("_id", server.newId());
        section.put("accountID", account);
        section.put("creationTime", System.currentTimeMillis());
        section.put("creator", q.getOrDefault("Creator", ""));
        section.put("lastupdate", System.currentTimeMillis());
        section.put("sessionID", q.getOrDefault("SessionID", ""));
        section.put("sort", all(sections, account).size());
        section.put("state", "0");
        section.put("taskList", new ArrayList<>());
        section.put("tilte", title);
        section.put("updater", q.getOrDefault("Creator", ""));
        sections.computeIfAbsent(account, k -> new ArrayList<>()).add(section);
        r.put("Succeed", true);
        r.put("sectionID", section.get("_id"));
    }

    private void renameSection(Map<String, String> q, Map<String, Object> r) {
        Map<String, Object> section = find(sections.get(q.getOrDefault("Account", "")), q.get("sectionID"));
        String title = q.getOrDefault("sectionTilte", "").trim();
        if (section == null || title.isEmpty()) {
            r.put("Succeed", false);
            return;
        }
        section.put("tilte", title);
        section.put("updater", q.getOrDefault("updater", ""));
        section.put("lastupdate", System.currentTimeMillis());
        r.put("Succeed", true);
    }

    /**
     * The chat's task lists (all chats' when SessionID is empty), each with the tasks that belong
     * to it. Tasks are made on the web task page: they come from the data file's "tasks", each
     * naming the list it belongs to by title. State 1: tasks in progress, 2: done. Type 1: all;
     * 2: the member's; 3: made by the member; 4: for the member to check; 5: with no one
     * responsible; 6: with no planned dates; 7: past their planned end.
     */
    @SuppressWarnings("unchecked")
    private void taskLists(Map<String, String> q, Map<String, Object> r) {
        String account = q.getOrDefault("Account", "");
        String session = q.getOrDefault("SessionID", "");
        String member = q.getOrDefault("Member", "");
        long state = StandInServer.parseLong(q.get("State"));
        long type = StandInServer.parseLong(q.get("Type"));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        List<Object> list = new ArrayList<>();
        Map<String, Object> taskMap = new LinkedHashMap<>();
        for (Map<String, Object> section : all(sections, account)) {
            if (!session.isEmpty() && !session.equals(section.get("sessionID"))) {
                continue;
            }
            List<Object> ids = new ArrayList<>();
            for (Object item : (List<Object>) projectData.getOrDefault("tasks", new ArrayList<>())) {
                Map<String, Object> task = task((Map<String, Object>) item, account, section);
                List<Object> assignee = (List<Object>) task.get("assignee");
                String end = String.valueOf(task.getOrDefault("planEndDay", ""));
                if (!section.get("tilte").equals(((Map<String, Object>) item).get("list"))
                        || ((Number) task.get("state")).longValue() != state
                        || (type == 2 && !assignee.contains(member))
                        || (type == 3 && !member.equals(task.get("creator")))
                        || (type == 4 && !((List<Object>) task.get("checker")).contains(member))
                        || (type == 5 && !assignee.isEmpty())
                        || (type == 6 && !end.isEmpty())
                        || (type == 7 && (end.isEmpty() || end.compareTo(today) >= 0))) {
                    continue;
                }
                ids.add(task.get("_id"));
                taskMap.put((String) task.get("_id"), task);
            }
            Map<String, Object> shown = new LinkedHashMap<>(section);
            shown.put("taskList", ids);
            list.add(shown);
        }
        r.put("Succeed", true);
        r.put("sections", list);
        r.put("taskMap", taskMap);
    }

    /** A task of the data file as the app's TaskInfo reads it, in the list and chat given, its people as this company's user ids. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> task(Map<String, Object> record, String account, Map<String, Object> section) {
        Map<String, Object> task = new LinkedHashMap<>(record);
        task.remove("list");
        task.put("_id", section.get("_id") + "-" + record.get("_id"));
        task.put("accountID", account);
        task.put("sectionID", section.get("_id"));
        task.put("sessionID", section.get("sessionID"));
        task.put("creator", userId(account, record.get("creator")));
        for (String key : new String[]{"assignee", "checker"}) {
            List<Object> ids = new ArrayList<>();
            for (Object name : (List<Object>) record.getOrDefault(key, new ArrayList<>())) {
                ids.add(userId(account, name));
            }
            task.put(key, ids);
        }
        task.put("state", ((Number) record.getOrDefault("state", 1)).intValue());
        return task;
    }

    // ---- helpers ----

    private static List<Map<String, Object>> all(Map<String, List<Map<String, Object>>> store, String key) {
        return store.getOrDefault(key, new ArrayList<>());
    }

    private static Map<String, Object> find(Collection<Map<String, Object>> records, String id) {
        if (records == null || id == null) {
            return null;
        }
        for (Map<String, Object> record : records) {
            if (id.equals(record.get("_id"))) {
                return record;
            }
        }
        return null;
    }

    /** A list parameter: the JSON text of a list, or nothing. */
    @SuppressWarnings("unchecked")
    private static List<Object> list(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        Object value = Parser.parse(json);
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    /** Reads JSON text into maps, lists, strings, numbers (Long or Double), booleans and null. */
    static final class Parser {
        private final String s;
        private int i;

        private Parser(String s) {
            this.s = s;
        }

        static Object parse(String json) {
            Parser parser = new Parser(json);
            Object value = parser.value();
            parser.space();
            if (parser.i != json.length()) {
                throw new IllegalArgumentException("JSON: text after the value at " + parser.i);
            }
            return value;
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            space();
            if (i >= s.length()) {
                throw new IllegalArgumentException("JSON: unexpected end");
            }
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                space();
                if (s.charAt(i) == '}') {
                    i++;
                    return map;
                }
                while (true) {
                    space();
                    String key = string();
                    space();
                    expect(':');
                    map.put(key, value());
                    space();
                    if (s.charAt(i++) == '}') {
                        return map;
                    }
                }
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == ']') {
                    i++;
                    return list;
                }
                while (true) {
                    list.add(value());
                    space();
                    if (s.charAt(i++) == ']') {
                        return list;
                    }
                }
            }
            if (c == '"') {
                return string();
            }
            if (s.startsWith("true", i)) {
                i += 4;
                return true;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return false;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String number = s.substring(start, i);
            if (number.isEmpty()) {
                throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + start);
            }
            return number.matches("-?\\d+") ? (Object) Long.parseLong(number) : (Object) Double.parseDouble(number);
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) {
                throw new IllegalArgumentException("JSON: expected '" + c + "' at " + (i - 1));
            }
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') {
                    return out.toString();
                }
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': out.append('\n'); break;
                        case 't': out.append('\t'); break;
                        case 'r': out.append('\r'); break;
                        case 'b': out.append('\b'); break;
                        case 'f': out.append('\f'); break;
                        case 'u':
                            out.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                            i += 4;
                            break;
                        default: out.append(e);
                    }
                } else {
                    out.append(c);
                }
            }
        }
    }
}
