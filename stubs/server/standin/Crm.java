package standin;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * The stand-in server's answers for CRM and contracts. Clients, contacts and follow-ups
 * with their comments, files and sign-ins are kept per company as the app sends them (the signs
 * themselves where the field sign-ins are kept). The CRM models with their fields, the contracts
 * with their plans, receipts and invoices, their types, signing units and projects, and the tasks
 * are made in the company's web console: they come from the data file stubs/server/crm-data.txt
 * (or the file -Dstandin.crm names), read at start, the same for every company; the answers
 * filter and page them as each query asks.
 */
class Crm {
    /** A record of the data file: its kind and its fields. */
    static class Record {
        final String kind;
        final Map<String, String> fields = new LinkedHashMap<>();

        Record(String kind) {
            this.kind = kind;
        }

        String get(String key) {
            return fields.getOrDefault(key, "");
        }

        List<String> list(String key) {
            List<String> list = new ArrayList<>();
            for (String each : get(key).split(",")) {
                if (!each.trim().isEmpty()) {
                    list.add(each.trim());
                }
            }
            return list;
        }

        double number(String key) {
            try {
                return Double.parseDouble(get(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** What a company's members made in the CRM. */
    static class Book {
        final List<Map<String, Object>> clients = new ArrayList<>();
        final List<Map<String, Object>> contacts = new ArrayList<>();
        final List<Map<String, Object>> follows = new ArrayList<>();
    }

    private final StandInServer server;
    private final List<Record> records = new ArrayList<>();
    private final Map<String, Book> books = new HashMap<>();

    Crm(StandInServer server) {
        this.server = server;
        read(Paths.get(System.getProperty("standin.crm", "stubs/server/crm-data.txt")));
        server.on("TagManager.QueryType", inCompany(this::models));
        server.on("TagManager.QueryTagTypeConfig", inCompany(this::modelConfig));
        server.on("TagManager.QueryTags", inCompany(this::modelsWithClients));
        server.on("TagManager.QueryTypeInfo", inCompany(this::clients));
        server.on("TagManager.AddTag", inCompany(this::addClient));
        server.on("TagManager.UpdateTag", inCompany(this::updateClient));
        server.on("TagManager.RemoveTag", inCompany(this::removeClient));
        server.on("TagManager.QueryTagInfo", inCompany(this::clientInfo));
        server.on("TagManager.QuerySeniorTagContact", inCompany(this::contacts));
        server.on("TagManager.AddTagContact", inCompany(this::addContact));
        server.on("TagManager.UpdateTagContact", inCompany(this::updateContact));
        server.on("TagManager.RemoveTagContact", inCompany(this::removeContact));
        server.on("TagManager.QuerySeniorTagFollow", inCompany(this::follows));
        server.on("TagManager.AddTagFlow", inCompany(this::addFollow));
        server.on("TagManager.DisscussTagFlow", inCompany(this::addComment));
        server.on("TagManager.AddTagFile", inCompany(this::addFile));
        server.on("TagManager.QuerySeniorTagTask", inCompany(this::clientTasks));
        server.on("TaskManager.QueryAppTask", inCompany(this::tasks));
        server.on("SignAction.NewCreateSign", inCompany(this::sign));
        server.on("AppLogAction.QueryFormContract", inCompany(this::formContracts));
        server.on("Contract.QueryTypeAndProject", inCompany(this::typesAndProjects));
        server.on("Contract.queryContract", inCompany(this::contracts));
        server.on("Contract.querySeniorContractPlan", inCompany(this::plans));
        server.on("Contract.QuerySeniorContractCheckin", inCompany(this::checkins));
        server.on("Contract.QueryContractForecast", inCompany(this::forecast));
        server.on("Contract.QuerySeniorContractBill", inCompany(this::bills));
    }

    /** Reads the data file: one record a line, "kind key=value | key=value ..."; # starts a comment. */
    private void read(Path file) {
        List<String> lines;
        try {
            lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.out.println("Stand-in: no CRM data file " + file.toAbsolutePath());
            return;
        }
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            Record record = new Record(space < 0 ? line : line.substring(0, space));
            if (space > 0) {
                for (String pair : line.substring(space + 1).split("\\|")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        record.fields.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
            records.add(record);
        }
    }

    private List<Record> records(String kind) {
        List<Record> list = new ArrayList<>();
        for (Record record : records) {
            if (record.kind.equals(kind)) {
                list.add(record);
            }
        }
        return list;
    }

    private Record record(String kind, String id) {
        for (Record record : records(kind)) {
            if (record.get("id").equals(id)) {
                return record;
            }
        }
        return null;
    }

    /** An answer for a company's member: the company the request's Account names. */
    interface CompanyHandler {
        void handle(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply);
    }

    /** Answers by the handler for the company the request names, or refuses when there is none. */
    private StandInServer.Handler inCompany(CompanyHandler handler) {
        return (request, reply) -> {
            for (StandInServer.Company company : server.companies) {
                if (company.account.equals(request.get("Account"))) {
                    handler.handle(company, request, reply);
                    return;
                }
            }
            refuse(reply, "no such company");
        };
    }

    private Book book(StandInServer.Company company) {
        return books.computeIfAbsent(company.account, account -> new Book());
    }

    /**
     * The members the data file names by their place in the company (1: the first, who registered
     * it; a place past the last member names the first), or all.
     */
    private static List<String> members(StandInServer.Company company, Record record, String key) {
        List<String> ids = new ArrayList<>();
        for (String place : record.list(key)) {
            if (place.equals("all")) {
                ids.clear();
                for (StandInServer.User user : company.users) {
                    ids.add(user.id);
                }
                return ids;
            }
            int index = (int) StandInServer.parseLong(place) - 1;
            String id = company.users.get(index >= 0 && index < company.users.size() ? index : 0).id;
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    private static List<Integer> numbers(Record record, String key) {
        List<Integer> list = new ArrayList<>();
        for (String each : record.list(key)) {
            list.add((int) StandInServer.parseLong(each));
        }
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static void refuse(Map<String, Object> reply, String message) {
        reply.put("Succeed", false);
        reply.put("Message", message);
    }

    /** Succeeds with a Result holding the one value. */
    private static void answer(Map<String, Object> reply, String key, Object value) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put(key, value);
        reply.put("Succeed", true);
        reply.put("Result", result);
    }

    private static Map<String, Object> result(Map<String, Object> reply, List<?> list) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", list);
        result.put("total", list.size());
        reply.put("Succeed", true);
        reply.put("Result", result);
        return result;
    }

    /** The page after the row whose id is the cursor (the first page for an empty one). */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, String cursor, String size) {
        int from = 0;
        if (cursor != null && !cursor.isEmpty()) {
            for (int i = 0; i < rows.size(); i++) {
                if (cursor.equals(rows.get(i).get("_id"))) {
                    from = i + 1;
                }
            }
        }
        int count = (int) StandInServer.parseLong(size);
        int to = count > 0 ? Math.min(rows.size(), from + count) : rows.size();
        return new ArrayList<>(rows.subList(Math.min(from, to), to));
    }

    private static boolean contains(Object text, String part) {
        return part == null || part.isEmpty() || String.valueOf(text).contains(part);
    }

    // ---- models ----

    private Map<String, Object> model(StandInServer.Company company, Record record) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("_id", record.get("id"));
        model.put("accountId", company.account);
        model.put("typeName", record.get("name"));
        model.put("classType", (int) StandInServer.parseLong(record.get("classType")));
        model.put("statusList", record.list("status"));
        model.put("modelList", numbers(record, "modules"));
        model.put("updateAllList", members(company, record, "editAll"));
        model.put("updateSelfList", members(company, record, "editSelf"));
        model.put("visibleList", members(company, record, "visible"));
        model.put("deletePermission", (int) StandInServer.parseLong(record.get("delete")));
        model.put("state", 1);
        return model;
    }

    private List<Map<String, Object>> fields(Record model) {
        List<Map<String, Object>> fields = new ArrayList<>();
        for (Record record : records("field")) {
            if (record.get("model").equals(model.get("id"))) {
                Map<String, Object> field = new LinkedHashMap<>();
                field.put("_id", record.get("id"));
                field.put("typeId", record.get("model"));
                field.put("fieldName", record.get("name"));
                field.put("fieldType", (int) StandInServer.parseLong(record.get("type")));
                field.put("isNeed", "true".equals(record.get("need")));
                field.put("fieldTip", record.get("tip"));
                field.put("fieldSource", record.list("source"));
                field.put("state", 1);
                fields.add(field);
            }
        }
        return fields;
    }

    private void models(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        List<Object> models = new ArrayList<>();
        for (Record record : records("model")) {
            models.add(model(company, record));
        }
        StandInServer.User user = server.findUserById(request.getOrDefault("User", ""));
        reply.put("Succeed", true);
        reply.put("Result", models);
        reply.put("isAdmin", user != null && user.manager);
    }

    private void modelConfig(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        Record model = record("model", request.get("TypeID"));
        if (model == null) {
            refuse(reply, "no such model");
            return;
        }
        reply.put("Succeed", true);
        reply.put("list", fields(model));
        reply.put("statusList", model.list("status"));
    }

    /** The models, each with the company's clients of it, for picking clients. */
    private void modelsWithClients(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        List<Object> models = new ArrayList<>();
        for (Record record : records("model")) {
            Map<String, Object> model = model(company, record);
            List<Object> clients = new ArrayList<>();
            for (Map<String, Object> client : book(company).clients) {
                if (record.get("id").equals(client.get("typeId"))) {
                    clients.add(client);
                }
            }
            model.put("infoList", clients);
            models.add(model);
        }
        result(reply, models);
    }

    // ---- clients ----

    /** The row with the id, or null. */
    private static Map<String, Object> byId(List<Map<String, Object>> rows, String id) {
        for (Map<String, Object> row : rows) {
            if (row.get("_id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    private Map<String, Object> client(StandInServer.Company company, String id) {
        return byId(book(company).clients, id);
    }

    private void clients(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> client : book(company).clients) {
            if (client.get("typeId").equals(request.get("ID")) && contains(client.get("tagName"), request.get("TagName"))) {
                rows.add(client);
            }
        }
        result(reply, page(rows, request.get("PageFrom"), request.get("PageSize")));
    }

    /** A required custom field left empty, or null. */
    private String missingField(String modelId, Map<String, Object> values) {
        Record model = record("model", modelId);
        if (model == null) {
            return "no such model";
        }
        for (Map<String, Object> field : fields(model)) {
            Object value = values.get(field.get("_id"));
            if (Boolean.TRUE.equals(field.get("isNeed")) && (value == null || String.valueOf(value).isEmpty())) {
                return "请填写" + field.get("fieldName") + "信息";
            }
        }
        return null;
    }

    /** The JSON text the app sends in a field, or null when it is none. */
    private static Object read(String json) {
        try {
            return Json.read(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(String json) {
        Object value = read(json);
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(String json) {
        Object value = read(json);
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    private void addClient(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        String name = request.getOrDefault("Name", "").trim();
        if (name.isEmpty()) {
            refuse(reply, "请填写客户名称");
            return;
        }
        Map<String, Object> configMap = map(request.get("ConfigMap"));
        String missing = missingField(request.get("TypeID"), configMap);
        if (missing != null) {
            refuse(reply, missing);
            return;
        }
        Map<String, Object> client = new LinkedHashMap<>();
        client.put("_id", server.newId());
        client.put("accountId", company.account);
        client.put("typeId", request.get("TypeID"));
        client.put("tagName", name);
        client.put("status", request.getOrDefault("Status", ""));
        client.put("assignee", list(request.get("Assignee")));
        client.put("address", request.getOrDefault("Address", ""));
        client.put("postCode", request.getOrDefault("PostCode", ""));
        client.put("mobile", request.getOrDefault("Mobile", ""));
        client.put("email", request.getOrDefault("Email", ""));
        client.put("fax", request.getOrDefault("Fax", ""));
        client.put("industry", request.getOrDefault("Industry", ""));
        client.put("city", request.getOrDefault("City", ""));
        client.put("netAddress", request.getOrDefault("NetAddress", ""));
        client.put("remark", request.getOrDefault("Remark", ""));
        client.put("configMap", configMap);
        client.put("createUser", request.getOrDefault("User", ""));
        client.put("createTime", now());
        client.put("updateUser", request.getOrDefault("User", ""));
        client.put("updateTime", now());
        client.put("state", 1);
        book(company).clients.add(0, client);
        reply.put("Succeed", true);
        reply.put("ID", client.get("_id"));
    }

    private void updateClient(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        Map<String, Object> client = client(company, request.get("ID"));
        if (client == null) {
            refuse(reply, "客户不存在");
            return;
        }
        String name = request.getOrDefault("Name", "").trim();
        if (name.isEmpty()) {
            refuse(reply, "请填写客户名称");
            return;
        }
        Map<String, Object> configMap = map(request.get("ConfigMap"));
        String missing = missingField(String.valueOf(client.get("typeId")), configMap);
        if (missing != null) {
            refuse(reply, missing);
            return;
        }
        client.put("tagName", name);
        client.put("status", request.getOrDefault("Status", ""));
        client.put("assignee", list(request.get("Assignee")));
        client.put("mobile", request.getOrDefault("Mobile", ""));
        client.put("configMap", configMap);
        client.put("updateUser", request.getOrDefault("User", ""));
        client.put("updateTime", now());
        for (Map<String, Object> contact : book(company).contacts) {
            if (client.get("_id").equals(contact.get("tagId"))) {
                contact.put("tagName", name);
                contact.put("status", client.get("status"));
            }
        }
        reply.put("Succeed", true);
    }

    private void removeClient(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        Map<String, Object> client = client(company, request.get("ID"));
        if (client == null) {
            refuse(reply, "客户不存在");
            return;
        }
        Book book = book(company);
        book.clients.remove(client);
        book.contacts.removeIf(contact -> client.get("_id").equals(contact.get("tagId")));
        book.follows.removeIf(follow -> client.get("_id").equals(follow.get("tagId")));
        reply.put("Succeed", true);
    }

    /** Whether the user may remove the client: its maker, a manager or one the model lets delete. */
    private boolean mayRemove(StandInServer.Company company, Map<String, Object> client, String userId) {
        StandInServer.User user = server.findUserById(userId);
        Record model = record("model", String.valueOf(client.get("typeId")));
        return client.get("createUser").equals(userId) || (user != null && user.manager)
                || (model != null && "1".equals(model.get("delete")) && members(company, model, "editAll").contains(userId));
    }

    private void clientInfo(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        Map<String, Object> client = client(company, request.get("ID"));
        if (client == null) {
            refuse(reply, "客户不存在");
            return;
        }
        Record model = record("model", String.valueOf(client.get("typeId")));
        Book book = book(company);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("typeName", model == null ? "" : model.get("name"));
        result.put("tag", client);
        result.put("classType", model == null ? 1 : (int) StandInServer.parseLong(model.get("classType")));
        result.put("configList", model == null ? List.of() : fields(model));
        result.put("statusList", model == null ? List.of() : model.list("status"));
        result.put("modelList", model == null ? List.of() : numbers(model, "modules"));
        List<Object> contacts = new ArrayList<>();
        for (Map<String, Object> contact : book.contacts) {
            if (client.get("_id").equals(contact.get("tagId"))) {
                contacts.add(contact);
            }
        }
        result.put("contactList", contacts);
        List<Object> follows = new ArrayList<>();
        for (Map<String, Object> follow : book.follows) {
            if (client.get("_id").equals(follow.get("tagId"))) {
                follows.add(follow);
            }
        }
        result.put("followList", follows);
        long tab = StandInServer.parseLong(request.get("TabNo"));
        if (tab == 1) {
            List<Object> tasks = new ArrayList<>();
            for (Record task : records("task")) {
                if (task.list("clients").contains(String.valueOf(client.get("tagName")))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("_id", task.get("id"));
                    row.put("title", task.get("title"));
                    row.put("creator", first(members(company, task, "creator")));
                    row.put("planEndDay", task.get("end"));
                    row.put("state", (int) StandInServer.parseLong(task.get("state")));
                    row.put("member", server.member(server.findUserById((String) row.get("creator"))));
                    for (Map<String, Object> follow : book.follows) {
                        if (task.get("id").equals(follow.get("taskId"))) {
                            // The task's latest follow-up (the list is newest first) is its last comment.
                            Map<String, Object> pl = new LinkedHashMap<>();
                            pl.put("creator", follow.get("createUser"));
                            pl.put("pingLun", follow.get("content"));
                            pl.put("creationTime", follow.get("createTimeLong"));
                            row.put("pl", pl);
                            row.put("plMember", server.member(server.findUserById((String) follow.get("createUser"))));
                            row.put("lastPlTime", follow.get("createTimeLong"));
                            break;
                        }
                    }
                    tasks.add(row);
                }
            }
            result.put("taskList", tasks);
        } else if (tab == 5 || tab == 6) {
            List<Object> contracts = new ArrayList<>();
            for (Record contract : records("contract")) {
                if (contract.get("kind").equals(tab == 5 ? "1" : "2") && contract.list("clients").contains(String.valueOf(client.get("tagName")))) {
                    contracts.add(contract(company, contract));
                }
            }
            result.put("contractList" + (tab == 5 ? 1 : 2), contracts);
        }
        reply.put("Succeed", true);
        reply.put("isRemove", mayRemove(company, client, request.getOrDefault("User", "")));
        reply.put("Result", result);
    }

    private static String first(List<String> list) {
        return list.isEmpty() ? "" : list.get(0);
    }

    // ---- contacts ----

    private Map<String, Object> contactFrom(Map<String, String> request, Map<String, Object> contact, Map<String, Object> client) {
        contact.put("typeId", client.get("typeId"));
        contact.put("tagId", client.get("_id"));
        contact.put("tagName", client.get("tagName"));
        contact.put("status", client.get("status"));
        contact.put("name", request.getOrDefault("Name", "").trim());
        contact.put("sex", (int) StandInServer.parseLong(request.get("Sex")));
        contact.put("mobileData", list(request.get("Mobile")));
        contact.put("emailData", list(request.get("Email")));
        contact.put("age", request.getOrDefault("Age", ""));
        contact.put("job", request.getOrDefault("Job", ""));
        contact.put("weixin", request.getOrDefault("Weixin", ""));
        contact.put("qq", request.getOrDefault("QQ", ""));
        contact.put("personalHobby", request.getOrDefault("PersonalHobby", ""));
        contact.put("lunarBirthday", request.getOrDefault("LunarBirthday", ""));
        contact.put("englishBirthday", request.getOrDefault("EnglishBirthday", ""));
        contact.put("workAddress", request.getOrDefault("WorkAddress", ""));
        contact.put("houseAddress", request.getOrDefault("HouseAddress", ""));
        contact.put("familyRemark", request.getOrDefault("FamilyRemark", ""));
        contact.put("remark", request.getOrDefault("Remark", ""));
        contact.put("updateUser", request.getOrDefault("User", ""));
        contact.put("updateTime", now());
        contact.put("updateTimeLong", System.currentTimeMillis());
        return contact;
    }

    private void addContact(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        Map<String, Object> client = client(company, request.get("TagId"));
        if (client == null) {
            refuse(reply, "客户不存在");
            return;
        }
        if (request.getOrDefault("Name", "").trim().isEmpty()) {
            refuse(reply, "请填写联系人姓名");
            return;
        }
        Map<String, Object> contact = new LinkedHashMap<>();
        contact.put("_id", server.newId());
        contact.put("accountId", company.account);
        contact.put("createUser", request.getOrDefault("User", ""));
        contact.put("createTime", now());
        contact.put("crateTimeLong", System.currentTimeMillis());
        book(company).contacts.add(0, contactFrom(request, contact, client));
        answer(reply, "id", contact.get("_id"));
    }

    private void updateContact(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        Map<String, Object> contact = byId(book(company).contacts, request.get("ID"));
        Map<String, Object> client = contact == null ? null : client(company, request.get("TagId"));
        if (client == null) {
            refuse(reply, "联系人不存在");
            return;
        }
        if (request.getOrDefault("Name", "").trim().isEmpty()) {
            refuse(reply, "请填写联系人姓名");
            return;
        }
        contactFrom(request, contact, client);
        reply.put("Succeed", true);
    }

    private void removeContact(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        Map<String, Object> contact = byId(book(company).contacts, request.get("ID"));
        if (contact == null) {
            refuse(reply, "联系人不存在");
            return;
        }
        book(company).contacts.remove(contact);
        reply.put("Succeed", true);
    }

    /** Contacts of the model's clients, by client name, client status and contact name. */
    private void contacts(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        String status = request.getOrDefault("Status", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> contact : book(company).contacts) {
            if (contact.get("typeId").equals(request.get("TypeID")) && contains(contact.get("tagName"), request.get("Name"))
                    && (status.isEmpty() || status.equals(contact.get("status"))) && contains(contact.get("name"), request.get("ContactName"))) {
                rows.add(contact);
            }
        }
        result(reply, page(rows, request.get("PageFrom"), request.get("PageSize")));
    }

    // ---- team follow-up ----

    private Map<String, Object> follow(StandInServer.Company company, Map<String, Object> client, String user) {
        Map<String, Object> follow = new LinkedHashMap<>();
        follow.put("_id", server.newId());
        follow.put("accountId", company.account);
        follow.put("typeId", client.get("typeId"));
        follow.put("tagId", client.get("_id"));
        follow.put("tagName", client.get("tagName"));
        follow.put("createUser", user);
        follow.put("createTime", now());
        follow.put("createTimeLong", System.currentTimeMillis());
        follow.put("plData", new ArrayList<>());
        book(company).follows.add(0, follow);
        return follow;
    }

    private void addFollow(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        Map<String, Object> client = client(company, request.get("TagId"));
        // The app sends the content URL-encoded once more than the form itself.
        String content = URLDecoder.decode(request.getOrDefault("Content", ""), StandardCharsets.UTF_8).trim();
        if (client == null || content.isEmpty()) {
            refuse(reply, client == null ? "客户不存在" : "请输入跟进内容");
            return;
        }
        Map<String, Object> follow = follow(company, client, request.getOrDefault("User", ""));
        follow.put("content", content);
        answer(reply, "id", follow.get("_id"));
    }

    private void addComment(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        Map<String, Object> follow = byId(book(company).follows, request.get("ID"));
        String content = request.getOrDefault("Content", "").trim();
        if (follow == null || content.isEmpty()) {
            refuse(reply, follow == null ? "跟进不存在" : "请输入评论内容");
            return;
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("content", content);
        comment.put("createUser", request.getOrDefault("User", ""));
        comment.put("createTime", now());
        comment.put("createTimeLong", System.currentTimeMillis());
        @SuppressWarnings("unchecked")
        List<Object> comments = (List<Object>) follow.get("plData");
        comments.add(0, comment);
        answer(reply, "plData", comment);
    }

    /** A file attached to the client: a follow-up entry with the file and no content. */
    private void addFile(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        Map<String, Object> client = client(company, request.get("TagId"));
        if (client == null || request.getOrDefault("File", "").isEmpty()) {
            refuse(reply, "上传附件失败");
            return;
        }
        Map<String, Object> follow = follow(company, client, request.getOrDefault("User", ""));
        follow.put("fileId", request.get("File"));
        follow.put("fileName", request.getOrDefault("Name", ""));
        follow.put("type", request.getOrDefault("Type", ""));
        follow.put("fileSize", StandInServer.parseLong(request.get("FileSize")));
        follow.put("address", request.getOrDefault("Address", ""));
        reply.put("Succeed", true);
        reply.put("file", follow);
    }

    /** Follow-ups of the model's clients, by client name, assignee, date and client status. */
    private void follows(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        String assignee = request.getOrDefault("Assignee", "");
        String status = request.getOrDefault("Status", "");
        String begin = request.getOrDefault("BeginTime", "");
        String end = request.getOrDefault("EndTime", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> follow : book(company).follows) {
            Map<String, Object> client = client(company, String.valueOf(follow.get("tagId")));
            String day = String.valueOf(follow.get("createTime")).substring(0, 10);
            if (client != null && follow.get("typeId").equals(request.get("TypeID")) && contains(client.get("tagName"), request.get("Name"))
                    && (assignee.isEmpty() || ((List<?>) client.get("assignee")).contains(assignee))
                    && (status.isEmpty() || status.equals(client.get("status")))
                    && (begin.isEmpty() || day.compareTo(begin) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
                Map<String, Object> row = new LinkedHashMap<>(follow);
                row.put("status", client.get("status"));
                row.put("assignee", client.get("assignee"));
                List<Object> assignees = new ArrayList<>();
                for (Object id : (List<?>) client.get("assignee")) {
                    StandInServer.User member = server.findUserById(String.valueOf(id));
                    if (member != null) {
                        assignees.add(server.member(member));
                    }
                }
                row.put("assigneeMember", assignees);
                rows.add(row);
            }
        }
        result(reply, page(rows, request.get("PageFrom"), request.get("PageSize")));
    }

    // ---- tasks (from the data file) ----

    private Map<String, Object> task(StandInServer.Company company, Record record) {
        Map<String, Object> task = new LinkedHashMap<>();
        int state = (int) StandInServer.parseLong(record.get("state"));
        task.put("_id", record.get("id"));
        task.put("accountID", company.account);
        task.put("title", record.get("title"));
        task.put("text", record.get("text"));
        task.put("state", state);
        task.put("planStartDay", record.get("start"));
        task.put("planEndDay", record.get("end"));
        task.put("creator", first(members(company, record, "creator")));
        task.put("assignee", members(company, record, "assignee"));
        List<String> names = new ArrayList<>();
        for (String id : members(company, record, "assignee")) {
            names.add(server.findUserById(id).displayName);
        }
        task.put("assigneeNames", names);
        task.put("checker", members(company, record, "checker"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // 0 in progress, 1 done or archived, 3 past its end day.
        task.put("color", state != 1 ? "1" : (record.get("end").compareTo(today) < 0 ? "3" : "0"));
        Map<String, String> tags = new LinkedHashMap<>();
        for (Map<String, Object> client : book(company).clients) {
            if (record.list("clients").contains(String.valueOf(client.get("tagName")))) {
                tags.put(String.valueOf(client.get("_id")), String.valueOf(client.get("tagName")));
            }
        }
        task.put("tagMap", tags);
        task.put("tagsList", new ArrayList<>(tags.keySet()));
        return task;
    }

    /** The tasks on the model's clients, by client name and state (0: any). */
    private void clientTasks(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        long state = StandInServer.parseLong(request.get("State"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Record record : records("task")) {
            Map<String, Object> task = task(company, record);
            boolean matches = false;
            for (Map.Entry<String, String> tag : ((Map<String, String>) task.get("tagMap")).entrySet()) {
                Map<String, Object> client = client(company, tag.getKey());
                matches |= client.get("typeId").equals(request.get("TypeID")) && contains(tag.getValue(), request.get("TagName"));
            }
            if (matches && (state == 0 || state == StandInServer.parseLong(record.get("state")))) {
                rows.add(task);
            }
        }
        result(reply, page(rows, request.get("PageFrom"), request.get("PageSize")));
    }

    /** The user's tasks: Type 0 those they carry out, 1 all, 2 those they check, 3 those they made. */
    private void tasks(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        String user = request.getOrDefault("UserID", "");
        long type = StandInServer.parseLong(request.get("Type"));
        List<Object> list = new ArrayList<>();
        for (Record record : records("task")) {
            Map<String, Object> task = task(company, record);
            if (type == 1 || (type == 0 && ((List<?>) task.get("assignee")).contains(user))
                    || (type == 2 && ((List<?>) task.get("checker")).contains(user)) || (type == 3 && task.get("creator").equals(user))) {
                list.add(task);
            }
        }
        reply.put("Succeed", true);
        reply.put("list", list);
    }

    // ---- CRM sign-in ----

    /**
     * Records the sign where the field sign-ins are kept (SignAction.CreateSign's answer, so that
     * its details can be read back) and adds a follow-up entry for it to each client it names.
     */
    private void sign(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        Map<String, Object> location = map(request.get("Location"));
        Map<String, Object> made = new LinkedHashMap<>();
        if (!String.valueOf(location.getOrDefault("locationName", "")).isEmpty()) {
            server.handler("SignAction.CreateSign").handle(request, made);
        }
        if (!Boolean.TRUE.equals(made.get("Succeed"))) {
            refuse(reply, "签到失败");
            return;
        }
        String user = request.getOrDefault("SignUser", "");
        String remark = request.getOrDefault("Remark", "");
        List<Object> followIds = new ArrayList<>();
        for (Object tagId : list(request.get("TagsList"))) {
            Map<String, Object> client = client(company, String.valueOf(tagId));
            if (client != null) {
                Map<String, Object> follow = follow(company, client, user);
                follow.put("content", location.get("locationName") + "签到\n备注:" + remark);
                follow.put("signId", made.get("ID"));
                follow.put("signUser", user);
                follow.put("signDate", follow.get("createTimeLong"));
                follow.put("location", location);
                follow.put("remark", remark);
                follow.put("taskId", request.getOrDefault("TaskID", ""));
                followIds.add(follow.get("_id"));
            }
        }
        reply.put("Succeed", true);
        reply.put("signId", made.get("ID"));
        reply.put("followIds", followIds);
    }

    // ---- contracts (from the data file) ----

    private Map<String, Object> contract(StandInServer.Company company, Record record) {
        Map<String, Object> contract = new LinkedHashMap<>();
        List<String> sales = members(company, record, "sales");
        StandInServer.User seller = sales.isEmpty() ? null : server.findUserById(sales.get(0));
        contract.put("_id", record.get("id"));
        contract.put("accountId", company.account);
        contract.put("contractNo", record.get("no"));
        contract.put("contractName", record.get("name"));
        contract.put("typeId", record.get("type"));
        contract.put("typeList", record.list("type"));
        contract.put("classType", (int) StandInServer.parseLong(record.get("kind")));
        contract.put("status", (int) StandInServer.parseLong(record.get("status")));
        contract.put("contractAmount", record.number("amount"));
        contract.put("signDateTime", record.get("signed"));
        contract.put("createTime", record.get("created"));
        contract.put("createUser", first(sales));
        contract.put("salesList", sales);
        contract.put("departmentId", seller == null ? "" : seller.department);
        contract.put("customerName", record.get("customer"));
        contract.put("currentProcessName", record.get("process"));
        List<String> tags = new ArrayList<>();
        for (Map<String, Object> client : book(company).clients) {
            if (record.list("clients").contains(String.valueOf(client.get("tagName")))) {
                tags.add(String.valueOf(client.get("_id")));
            }
        }
        contract.put("tagsList", tags);
        double planned = 0;
        double received = 0;
        double billed = 0;
        for (Record plan : records("plan")) {
            if (plan.get("contract").equals(record.get("id"))) {
                planned += plan.number("money");
            }
        }
        for (Record checkin : records("checkin")) {
            if (checkin.get("contract").equals(record.get("id"))) {
                received += checkin.number("money");
            }
        }
        for (Record bill : records("bill")) {
            if (bill.get("contract").equals(record.get("id"))) {
                billed += bill.number("money");
            }
        }
        contract.put("planMoney", planned);
        contract.put("checkinAmount", received);
        contract.put("billAmount", billed);
        contract.put("hasBill", billed > 0);
        return contract;
    }

    /** Whether the contract passes the filters the list queries share (each empty one passes). */
    private boolean passes(Map<String, Object> contract, Map<String, String> request) {
        String department = request.getOrDefault("Department", "");
        String user = request.getOrDefault("User", "");
        String status = request.getOrDefault("Status", "");
        String type = request.getOrDefault("Type", "");
        String kind = request.getOrDefault("ClassType", "");
        double amount = ((Number) contract.get("contractAmount")).doubleValue();
        String min = request.getOrDefault("ContractAmount1", "");
        String max = request.getOrDefault("ContractAmount2", "");
        return contains(contract.get("contractName"), request.get("Name")) && contains(contract.get("contractNo"), request.get("ContractNo"))
                && (department.isEmpty() || department.equals(contract.get("departmentId")))
                && (user.isEmpty() || ((List<?>) contract.get("salesList")).contains(user))
                && (status.isEmpty() || status.equals("0") || status.equals(String.valueOf(contract.get("status"))))
                && (type.isEmpty() || ((List<?>) contract.get("typeList")).contains(type))
                && (kind.isEmpty() || kind.equals(String.valueOf(contract.get("classType"))))
                && (min.isEmpty() || amount >= parseDouble(min)) && (max.isEmpty() || amount <= parseDouble(max));
    }

    private static double parseDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean between(String day, String begin, String end) {
        return (begin == null || begin.isEmpty() || day.compareTo(begin) >= 0) && (end == null || end.isEmpty() || day.compareTo(end.length() == 10 ? end + "\uffff" : end) <= 0);
    }

    private Map<String, String> typeMap() {
        Map<String, String> types = new LinkedHashMap<>();
        for (Record type : records("contractType")) {
            types.put(type.get("id"), type.get("name"));
        }
        return types;
    }

    /** The contracts a log may name. */
    private void formContracts(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        List<Object> list = new ArrayList<>();
        for (Record record : records("contract")) {
            list.add(contract(company, record));
        }
        reply.put("Succeed", true);
        reply.put("list", list);
    }

    private void typesAndProjects(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        List<Object> types = new ArrayList<>();
        for (Record record : records("contractType")) {
            types.add(Map.of("_id", record.get("id"), "typeName", record.get("name")));
        }
        List<Object> units = new ArrayList<>();
        for (Record record : records("unit")) {
            units.add(Map.of("_id", record.get("id"), "name", record.get("name")));
        }
        List<Object> projects = new ArrayList<>();
        for (Record record : records("project")) {
            projects.add(Map.of("_id", record.get("id"), "projectName", record.get("name"), "projectNo", record.get("no")));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("projectlist", projects);
        result.put("typeList", types);
        result.put("typeMap", typeMap());
        result.put("unitList", units);
        reply.put("Succeed", true);
        reply.put("Result", result);
    }

    /**
     * The receipt contracts: by signing and filing dates, status, department, type, number, name,
     * salesperson, signing unit, customer, amount and Range, the billing condition (1 all billed,
     * 2 all received, 3 partly billed, 4 partly received, 5 billed more than received, 6 as much,
     * 7 less).
     */
    private void contracts(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        String unit = request.getOrDefault("SignCompany", "");
        long range = StandInServer.parseLong(request.get("Range"));
        Map<String, String> request2 = new HashMap<>(request);
        request2.put("User", request.getOrDefault("Assignee", ""));
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> tagMap = new LinkedHashMap<>();
        for (Record record : records("contract")) {
            Map<String, Object> contract = contract(company, record);
            double amount = ((Number) contract.get("contractAmount")).doubleValue();
            double billed = ((Number) contract.get("billAmount")).doubleValue();
            double received = ((Number) contract.get("checkinAmount")).doubleValue();
            boolean billing = range == 0 || (range == 1 && billed >= amount) || (range == 2 && received >= amount)
                    || (range == 3 && billed > 0 && billed < amount) || (range == 4 && received > 0 && received < amount)
                    || (range == 5 && billed > received) || (range == 6 && billed == received) || (range == 7 && billed < received);
            if (passes(contract, request2) && billing
                    && between(record.get("signed"), request.get("BeginTime"), request.get("EndTime"))
                    && between(record.get("created"), request.get("RestoreBeginTime"), request.get("RestoreEndTime"))
                    && (unit.isEmpty() || unit.equals(record.get("unit"))) && contains(record.get("customer"), request.get("CustomerName"))) {
                contract.put("typeName", typeMap().getOrDefault(record.get("type"), ""));
                rows.add(contract);
                for (Object tagId : (List<?>) contract.get("tagsList")) {
                    tagMap.put(String.valueOf(tagId), client(company, String.valueOf(tagId)).get("tagName"));
                }
            }
        }
        Map<String, Object> result = result(reply, page(rows, request.get("PageFrom"), request.get("pageSize")));
        result.put("total", rows.size());
        result.put("tagMap", tagMap);
    }

    /**
     * The rows of one kind (plan, checkin, bill) in the data file's order: each its contract's
     * fields (the contract's id as its own) and the row's own, which the filler adds, of the
     * contracts that pass the shared filters, with the row's date between BeginTime and EndTime
     * and its number (numberKey) holding the one asked for.
     */
    private List<Map<String, Object>> rows(StandInServer.Company company, Map<String, String> request, String kind, String dateKey,
                                           String numberKey, String number, BiConsumer<Record, Map<String, Object>> filler) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Record row : records(kind)) {
            Record record = record("contract", row.get("contract"));
            if (record == null) {
                continue;
            }
            Map<String, Object> contract = contract(company, record);
            if (passes(contract, request) && between(row.get(dateKey), request.get("BeginTime"), request.get("EndTime"))
                    && contains(row.get(numberKey), number)) {
                contract.put("contractId", record.get("id"));
                contract.put("typeName", typeMap().getOrDefault(record.get("type"), ""));
                filler.accept(row, contract);
                rows.add(contract);
            }
        }
        return rows;
    }

    /** The page of the rows the request asks for, with their count and the contract type names. */
    private Map<String, Object> listed(Map<String, Object> reply, List<Map<String, Object>> rows, Map<String, String> request) {
        Map<String, Object> result = result(reply, page(rows, request.get("pageFrom"), request.get("pageSize")));
        result.put("total", rows.size());
        result.put("typeMap", typeMap());
        return result;
    }

    private static double sum(List<Map<String, Object>> rows, String key) {
        double sum = 0;
        for (Map<String, Object> row : rows) {
            sum += ((Number) row.get(key)).doubleValue();
        }
        return sum;
    }

    /** What was received against the plan. */
    private double paid(Record plan) {
        double paid = 0;
        for (Record checkin : records("checkin")) {
            if (checkin.get("plan").equals(plan.get("no"))) {
                paid += checkin.number("money");
            }
        }
        return paid;
    }

    private void plans(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        List<Map<String, Object>> rows = rows(company, request, "plan", "time", "no", request.get("PlanNo"), (plan, row) -> {
            row.put("planNo", plan.get("no"));
            row.put("planTime", plan.get("time"));
            row.put("planMoney", plan.number("money"));
            row.put("checkinMoney", paid(plan));
            row.put("planPercent", plan.number("money") == 0 ? 0 : paid(plan) * 100 / plan.number("money"));
        });
        Map<String, Object> result = listed(reply, rows, request);
        result.put("planTotalAmount", sum(rows, "planMoney"));
        result.put("checkinTotalAmount", sum(rows, "checkinMoney"));
    }

    private void checkins(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        List<Map<String, Object>> rows = rows(company, request, "checkin", "time", "plan", request.get("PlanNo"), (checkin, row) -> {
            row.put("planNo", checkin.get("plan"));
            row.put("checkinTime", checkin.get("time"));
            row.put("checkinMoney", checkin.number("money"));
        });
        Map<String, Object> result = listed(reply, rows, request);
        result.put("checkinTotalAmount", sum(rows, "checkinMoney"));
    }

    private void bills(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        List<Map<String, Object>> rows = rows(company, request, "bill", "time", "no", request.get("BillNo"), (bill, row) -> {
            row.put("billNo", bill.get("no"));
            row.put("billId", bill.get("no"));
            row.put("actualBillTime", bill.get("time"));
            row.put("billMoney", bill.number("money"));
            row.put("billContent", bill.get("content"));
        });
        rows.removeIf(row -> !contains(row.get("billContent"), request.get("BillContent")));
        Map<String, Object> result = listed(reply, rows, request);
        result.put("billTotalMoney", sum(rows, "billMoney"));
    }

    /**
     * The forecast: each contract's planned receipts by month (yyyy-MM) from the month the query
     * names (Datetime, else this month) for three months, and what is planned before it but not
     * received (delayAmount).
     */
    private void forecast(StandInServer.Company company, Map<String, String> request, Map<String, Object> reply) {
        String start = request.getOrDefault("Datetime", "");
        if (start.length() < 7) {
            start = new SimpleDateFormat("yyyy-MM").format(new Date());
        }
        start = start.substring(0, 7);
        List<String> months = new ArrayList<>();
        int year = (int) StandInServer.parseLong(start.substring(0, 4));
        int month = (int) StandInServer.parseLong(start.substring(5, 7));
        for (int i = 0; i < 3; i++) {
            months.add(String.format("%04d-%02d", year + (month - 1 + i) / 12, (month - 1 + i) % 12 + 1));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> amounts = new LinkedHashMap<>();
        double delay = 0;
        for (Record record : records("contract")) {
            Map<String, Object> contract = contract(company, record);
            if (!passes(contract, request)) {
                continue;
            }
            double late = 0;
            boolean any = false;
            for (String each : months) {
                contract.put(each, 0.0);
            }
            for (Record plan : records("plan")) {
                if (!plan.get("contract").equals(record.get("id")) || !contains(plan.get("no"), request.get("PlanNo"))) {
                    continue;
                }
                String planMonth = plan.get("time").length() >= 7 ? plan.get("time").substring(0, 7) : "";
                double paid = paid(plan);
                if (months.contains(planMonth)) {
                    contract.put(planMonth, (Double) contract.get(planMonth) + plan.number("money"));
                    if (!contract.containsKey("planNo")) {
                        // The row names the first plan due in the months asked for.
                        contract.put("planNo", plan.get("no"));
                        contract.put("planTime", plan.get("time"));
                    }
                    any = true;
                } else if (planMonth.compareTo(start) < 0 && paid < plan.number("money")) {
                    late += plan.number("money") - paid;
                    any = true;
                }
            }
            if (any) {
                contract.put("delayAmount", late);
                delay += late;
                double planned = 0;
                for (String each : months) {
                    planned += (Double) contract.get(each);
                    amounts.put(each, ((Number) amounts.getOrDefault(each, 0.0)).doubleValue() + (Double) contract.get(each));
                }
                contract.put("planMoney", planned);
                rows.add(contract);
            }
        }
        amounts.put("delayAmount", delay);
        Map<String, Object> result = listed(reply, rows, request);
        result.put("monthList", months);
        result.put("amountMap", amounts);
    }
}
