package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stand-in server's answers for colleagues, search and files: the directory searches
 * over the departments and members that registering and the invite link made in the caller's
 * company, the members' online state, the transfers and admin lists, the files the app uploads
 * (their records and, on the OSS route, their bytes). Reference data that only the web console
 * would make (department types, properties and businesses, the jobs, the key cities, and each
 * department's area and type or each member's job) comes from the plain data file
 * stubs/server/colleagues.txt (-Dstandin.colleagues names another), and the chats' records it
 * makes (project groups, the chats' file folders and their files) from stubs/server/chats-data.txt
 * (-Dstandin.chats names another), both read at start.
 */
class Colleagues {
    private final StandInServer server;
    /** The reference tables of the data file, by table name: rows of columns. */
    private final Map<String, List<String[]>> tables = new HashMap<>();
    /** The files uploaded, by company account. */
    private final Map<String, List<Map<String, Object>>> files = new HashMap<>();
    /** The comments on each file, by file id. */
    private final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
    /** The objects stored through the OSS client, by object key. */
    private final Map<String, byte[]> objects = new HashMap<>();
    /** Multipart uploads in progress: their parts by upload id, then part number. */
    private final Map<String, Map<Integer, byte[]>> uploads = new HashMap<>();
    /** Department admins added through the app, by department id. */
    private final Map<String, List<String>> departmentAdmins = new HashMap<>();

    Colleagues(StandInServer server) {
        this.server = server;
        readData(Paths.get(System.getProperty("standin.colleagues", "stubs/server/colleagues.txt")));
        readData(Paths.get(System.getProperty("standin.chats", "stubs/server/chats-data.txt")));
        server.on("AppQuery.GetBasicAboutData", this::basicData);
        server.on("AppQuery.GetKeyCitys", this::keyCities);
        server.on("AppQuery.GetDepartmentByOption", this::departmentsByOption);
        server.on("AppQuery.GetPersonByOption", this::personsByOption);
        server.on("AppQuery.GetPageUser", this::personsByKeyword);
        server.on("GetGroupMemberInfo", this::personsByIds);
        server.on("AppQuery.GetDetailUser", this::detailUser);
        server.on("GetPageGroupMember", this::personsOfDepartment);
        server.on("SearchGroupMember", this::personsOfDepartment);
        server.on("GetActiveState", this::activeState);
        server.on("GetOrgActiveState", this::departmentActiveState);
        server.on("GetDeptActiveState", this::departmentActiveState);
        server.on("RoleManagement.TransferDeptOwner", this::transferDepartment);
        server.on("RoleManagement.TransferStaffOwner", this::transferStaff);
        server.on("RoleManagement.addDeptAdmin", (request, reply) -> departmentAdmins(request, reply, true));
        server.on("RoleManagement.RemoveDeptAdmin", (request, reply) -> departmentAdmins(request, reply, false));
        server.on("RoleManagement.AddStaffAdmin", (request, reply) -> staffAdmins(request, reply, true));
        server.on("RoleManagement.RemoveStaffAdmin", (request, reply) -> staffAdmins(request, reply, false));
        server.on("FileManager.SaveFileObj", this::saveFile);
        server.on("FileManager.QueryGroupFile", this::listFiles);
        server.on("FileManager.queryWenJianPinglun", this::fileInfo);
        server.on("FileManager.sendWenJianPinglun", this::comment);
        server.on("FileManager.addDownNum", this::downloaded);
        server.route(OSS_PATH, this::oss);
        ossPort = startOss();
    }

    /** Reads the data file: one row a line, columns split by tabs, "#" starts a comment. */
    private void readData(Path path) {
        if (!Files.exists(path)) {
            System.out.println("Stand-in: no data at " + path);
            return;
        }
        try {
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                String[] columns = line.split("\t");
                tables.computeIfAbsent(columns[0], k -> new ArrayList<>()).add(Arrays.copyOfRange(columns, 1, columns.length));
            }
        } catch (IOException e) {
            throw new IllegalStateException("can't read " + path, e);
        }
    }

    List<String[]> table(String name) {
        return tables.getOrDefault(name, List.of());
    }

    private static String column(String[] row, int index) {
        return index < row.length ? row[index] : "";
    }

    // ---- reference data ----

    private void basicData(Map<String, String> request, Map<String, Object> reply) {
        reply.put("Succeed", true);
        reply.put("departTypes", rows("departType", "_id", "typeName"));
        reply.put("departPropertys", rows("departProperty", "_id", "propertyName"));
        reply.put("departBusiness", rows("departBusiness", "_id", "departBusinessName"));
        reply.put("userBusiness", rows("userBusiness", "_id", "businessName"));
        reply.put("userJobs", rows("userJob", "_id", "jobName", "businessCode"));
    }

    private void keyCities(Map<String, String> request, Map<String, Object> reply) {
        reply.put("Succeed", true);
        reply.put("Event", rows("keyCity", "_id", "cityName", "provCode"));
    }

    private List<Object> rows(String table, String... keys) {
        List<Object> list = new ArrayList<>();
        for (String[] row : table(table)) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < keys.length; i++) {
                map.put(keys[i], column(row, i));
            }
            list.add(map);
        }
        return list;
    }

    /** The console's profile of a department (area, type, property, businesses), by its name. */
    private String[] profile(StandInServer.Department department) {
        for (String[] row : table("department")) {
            if (column(row, 0).equals(department.name)) {
                return row;
            }
        }
        return new String[]{department.name};
    }

    /** The job of a member, by name or mobile. */
    private String job(StandInServer.User user) {
        for (String[] row : table("member")) {
            if (column(row, 0).equals(user.displayName) || column(row, 0).equals(user.mobile)) {
                return column(row, 1);
            }
        }
        return "";
    }

    // ---- the directory ----

    private Map<String, Object> department(StandInServer.Company company, StandInServer.Department department) {
        Map<String, Object> map = server.department(company, department);
        String[] profile = profile(department);
        map.put("member_count", String.valueOf(((List<?>) map.get("members")).size()));
        map.put("provCode", column(profile, 1));
        map.put("cityCode", column(profile, 2));
        map.put("countyCode", column(profile, 3));
        map.put("departType", column(profile, 4));
        map.put("departProperty", column(profile, 5));
        // Each business goes as the JSON text of its record, as the directory's rows parse it.
        List<String> businesses = new ArrayList<>();
        for (String id : column(profile, 6).split(",")) {
            for (String[] row : table("departBusiness")) {
                if (column(row, 0).equals(id)) {
                    businesses.add(Json.write(Map.of("_id", id, "departBusinessName", column(row, 1))));
                }
            }
        }
        map.put("departBusiness", businesses);
        return map;
    }

    private Map<String, Object> member(StandInServer.User user) {
        Map<String, Object> map = server.member(user);
        for (StandInServer.Department department : user.company.departments) {
            if (department.id.equals(user.department)) {
                map.put("departmentName", department.name);
            }
        }
        // The job by name, as the screens show it (the person filter picks jobs by id).
        String jobName = "";
        for (String[] row : table("userJob")) {
            if (column(row, 0).equals(job(user))) {
                jobName = column(row, 1);
            }
        }
        map.put("jobTypes", jobName);
        map.put("memberOnLineState", online(user));
        return map;
    }

    private static String online(StandInServer.User user) {
        return user.sessionId.isEmpty() ? "不在线" : "手机在线";
    }

    /** Whether the department lies in the area: type 1 a province, 2 a city, 3 a county, else anywhere. */
    private boolean inArea(StandInServer.Department department, String code, String type) {
        if (code == null || code.isEmpty()) {
            return true;
        }
        String[] profile = profile(department);
        switch (type) {
            case "1": return code.equals(column(profile, 1));
            case "2": return code.equals(column(profile, 2));
            case "3": return code.equals(column(profile, 3));
            default: return true;
        }
    }

    private static boolean matches(String value, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private static <T> List<T> page(List<T> list, String pageNumber, String pageSize) {
        int number = (int) Math.max(1, StandInServer.parseLong(pageNumber));
        int size = (int) StandInServer.parseLong(pageSize);
        if (size <= 0) {
            return list;
        }
        int from = Math.min(list.size(), (number - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** The caller's company, that of the member whose session was last opened from the caller's address. */
    private List<StandInServer.Company> callers(Map<String, String> request) {
        StandInServer.User user = server.sessions.get(request.get(":remote"));
        return user == null ? List.of() : List.of(user.company);
    }

    private void departmentsByOption(Map<String, String> request, Map<String, Object> reply) {
        String search = request.getOrDefault("SearchContent", "");
        List<String> businesses = new ArrayList<>();
        for (String each : request.getOrDefault("DepartBusiness", "").split(",")) {
            if (!each.isEmpty()) {
                businesses.add(each);
            }
        }
        List<Object> found = new ArrayList<>();
        for (StandInServer.Company company : callers(request)) {
            for (StandInServer.Department department : company.departments) {
                String[] profile = profile(department);
                boolean business = businesses.isEmpty();
                for (String each : column(profile, 6).split(",")) {
                    business |= businesses.contains(each);
                }
                if (department.name.contains(search)
                        && inArea(department, request.get("AreaCode"), request.getOrDefault("AreaType", "0"))
                        && matches(column(profile, 4), request.get("DepartType"))
                        && matches(column(profile, 5), request.get("DepartProperty"))
                        && business) {
                    found.add(department(company, department));
                }
            }
        }
        reply.put("Succeed", true);
        reply.put("Event", page(found, request.get("PageNum"), request.get("PageSize")));
    }

    private void personsByOption(Map<String, String> request, Map<String, Object> reply) {
        String search = request.getOrDefault("SearchContent", "");
        List<String> departments = Arrays.asList(request.getOrDefault("DepartId", "").split(","));
        List<String> jobs = Arrays.asList(request.getOrDefault("JobTypes", "").split(","));
        List<Object> found = new ArrayList<>();
        for (StandInServer.Company company : callers(request)) {
            for (StandInServer.User user : company.users) {
                StandInServer.Department department = departmentOf(user);
                if ((user.displayName.contains(search) || user.mobile.contains(search))
                        && (request.getOrDefault("DepartId", "").isEmpty() || departments.contains(user.department))
                        && (request.getOrDefault("JobTypes", "").isEmpty() || jobs.contains(job(user)))
                        && (department == null || inArea(department, request.get("AreaCode"), request.getOrDefault("AreaType", "0")))) {
                    found.add(member(user));
                }
            }
        }
        reply.put("Succeed", true);
        reply.put("Event", page(found, request.get("PageNum"), request.get("PageSize")));
    }

    private StandInServer.Department departmentOf(StandInServer.User user) {
        for (StandInServer.Department department : user.company.departments) {
            if (department.id.equals(user.department)) {
                return department;
            }
        }
        return null;
    }

    /** The members whose name or mobile holds the key word, a page of them, and how many there are. */
    private void personsByKeyword(Map<String, String> request, Map<String, Object> reply) {
        String keyWord = request.getOrDefault("keyWord", "");
        List<Object> found = new ArrayList<>();
        for (StandInServer.Company company : callers(request)) {
            for (StandInServer.User user : company.users) {
                if (user.displayName.contains(keyWord) || user.mobile.contains(keyWord)) {
                    found.add(member(user));
                }
            }
        }
        reply.put("Succeed", true);
        reply.put("count", String.valueOf(found.size()));
        // The app counts these pages from 0 (a new search asks for page 0, each load-more the next).
        reply.put("users", page(found, String.valueOf(StandInServer.parseLong(request.get("pageIndex")) + 1), request.get("pageSize")));
    }

    /** A member's details, with the department's name and the job (the core's answer, filled in). */
    private void detailUser(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("UserId", ""));
        reply.put("Succeed", true);
        reply.put("Event", user == null ? new LinkedHashMap<>() : member(user));
    }

    private void personsByIds(Map<String, String> request, Map<String, Object> reply) {
        List<Object> found = new ArrayList<>();
        for (String id : request.getOrDefault("memberIds", "").split(",")) {
            StandInServer.User user = server.findUserById(id);
            if (user != null) {
                found.add(member(user));
            }
        }
        reply.put("Succeed", true);
        reply.put("members", found);
    }

    /** The members of a chat group, a department (with those under it) or a company (groupId: its account), filtered by the search text where one is sent, paged, each with its identityType. */
    private void personsOfDepartment(Map<String, String> request, Map<String, Object> reply) {
        String groupId = request.getOrDefault("groupId", "");
        String search = request.getOrDefault("msg", "");
        Chats.Group group = server.chats.groups.get(groupId);
        List<Object> found = new ArrayList<>();
        for (StandInServer.Company company : server.companies) {
            for (StandInServer.User user : company.users) {
                boolean in = group == null ? server.within(company, user.department, groupId) || company.account.equals(groupId) : group.members.contains(user.id);
                if (in && (user.displayName.contains(search) || user.mobile.contains(search))) {
                    // identityType as the group screens tell members apart: 2 the creator, 1 an admin, 0 the others.
                    String creator = group == null ? company.users.get(0).id : group.creator;
                    List<String> admins = group == null ? admins(company, departmentOf(user)) : group.admins;
                    Map<String, Object> member = member(user);
                    member.put("identityType", user.id.equals(creator) ? 2 : admins.contains(user.id) ? 1 : 0);
                    found.add(member);
                }
            }
        }
        reply.put("Succeed", true);
        reply.put("count", String.valueOf(found.size()));
        reply.put("members", page(found, request.get("pageIndex"), request.get("pageSize")));
    }

    // ---- online state ----

    private void activeState(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("User", ""));
        reply.put("Succeed", user != null);
        if (user != null) {
            reply.put("event", Map.of("Web", online(user)));
        }
    }

    /** The state of the department's members (or of UserList, where sent). */
    private void departmentActiveState(Map<String, String> request, Map<String, Object> reply) {
        String list = request.getOrDefault("UserList", "");
        Map<String, Object> states = new LinkedHashMap<>();
        for (StandInServer.Company company : server.companies) {
            if (!company.account.equals(request.get("Account"))) {
                continue;
            }
            for (StandInServer.User user : company.users) {
                if (list.isEmpty() ? user.department.equals(request.get("Department")) : list.contains("\"" + user.id + "\"")) {
                    states.put(user.id, online(user));
                }
            }
        }
        reply.put("Succeed", true);
        reply.put("time", String.valueOf(System.currentTimeMillis()));
        reply.put("event", states);
    }

    // ---- transfers and admins ----

    private void transferDepartment(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User accept = server.findUserById(request.getOrDefault("Accept", ""));
        boolean done = false;
        if (accept != null) {
            for (StandInServer.Department department : accept.company.departments) {
                if (department.id.equals(request.get("Department"))) {
                    departmentAdmins.computeIfAbsent(department.id, k -> new ArrayList<>()).add(accept.id);
                    accept.company.lastUpdate = System.currentTimeMillis();
                    done = true;
                }
            }
        }
        reply.put("Succeed", done);
    }

    /** Hands the company's ownership (Account names the company) from User to Accept. */
    private void transferStaff(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("User", ""));
        StandInServer.User accept = server.findUserById(request.getOrDefault("Accept", ""));
        boolean done = user != null && accept != null && user.manager && user.company == accept.company;
        if (done) {
            user.manager = false;
            accept.manager = true;
            accept.company.lastUpdate = System.currentTimeMillis();
        }
        reply.put("Succeed", done);
    }

    private List<String> ids(String json) {
        List<String> ids = new ArrayList<>();
        for (String each : json.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            if (!each.isEmpty()) {
                ids.add(each);
            }
        }
        return ids;
    }

    /** A department's admins: the company's founder and those added through the app. */
    List<String> admins(StandInServer.Company company, StandInServer.Department department) {
        List<String> admins = new ArrayList<>();
        admins.add(company.users.get(0).id);
        admins.addAll(departmentAdmins.getOrDefault(department.id, List.of()));
        return admins;
    }

    private void departmentAdmins(Map<String, String> request, Map<String, Object> reply, boolean add) {
        List<String> admins = departmentAdmins.computeIfAbsent(request.getOrDefault("Department", ""), k -> new ArrayList<>());
        StandInServer.User user = server.findUserById(request.getOrDefault("User", ""));
        if (user != null) {
            user.company.lastUpdate = System.currentTimeMillis();
        }
        for (String id : ids(request.getOrDefault("Admin", ""))) {
            admins.remove(id);
            if (add) {
                admins.add(id);
            }
        }
        reply.put("Succeed", true);
    }

    private void staffAdmins(Map<String, String> request, Map<String, Object> reply, boolean add) {
        for (String id : ids(request.getOrDefault("Admin", ""))) {
            StandInServer.User user = server.findUserById(id);
            if (user != null) {
                user.manager = add;
                user.company.lastUpdate = System.currentTimeMillis();
            }
        }
        reply.put("Succeed", true);
    }

    // ---- files ----

    /** Records an uploaded file (its bytes went to the OSS route) and answers its new id. */
    private void saveFile(Map<String, String> request, Map<String, Object> reply) {
        String account = request.getOrDefault("Account", "");
        String name = request.getOrDefault("fileName", "");
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("_id", server.newId());
        file.put("accountID", account);
        file.put("address", request.getOrDefault("address", ""));
        file.put("creationTime", System.currentTimeMillis());
        file.put("uploadTime", System.currentTimeMillis());
        file.put("creator", request.getOrDefault("creator", ""));
        file.put("uploader", request.getOrDefault("creator", ""));
        file.put("downNum", 0);
        file.put("fileDesc", "");
        file.put("fileFolder", request.getOrDefault("fileFolder", ""));
        file.put("fileName", name);
        file.put("fuJianID", request.getOrDefault("fuJianID", ""));
        file.put("fuJianSize", StandInServer.parseLong(request.get("fuJianSize")));
        file.put("sessionID", request.getOrDefault("SessionID", ""));
        file.put("type", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
        file.put("historyList", List.of());
        file.put("pingLunList", List.of());
        files.computeIfAbsent(account, k -> new ArrayList<>()).add(file);
        reply.put("Succeed", true);
        reply.put("fileID", file.get("_id"));
    }

    private Map<String, Object> file(String account, String id) {
        for (Map<String, Object> file : files.getOrDefault(account, List.of())) {
            if (file.get("_id").equals(id)) {
                return file;
            }
        }
        return null;
    }

    /**
     * The files of a chat session: flag A those at its top, B those in the folder fileFloder, and
     * the folders there; the folders and the files in them are the console's (the data file's).
     */
    private void listFiles(Map<String, String> request, Map<String, Object> reply) {
        String folder = "B".equals(request.get("flag")) ? request.getOrDefault("fileFloder", "") : "";
        String session = request.getOrDefault("SessionID", "");
        List<Object> found = new ArrayList<>();
        List<Object> folders = new ArrayList<>();
        for (String[] row : table("folder")) {
            if (column(row, 1).equals(session) && column(row, 5).equals(folder)) {
                Map<String, Object> map = consoleFile(request, row, "fileFolderName");
                map.put("parentFileFolder", folder);
                map.put("childFileFolder", rowIds("folder", 5, row[0]));
                map.put("fileList", rowIds("file", 1, row[0]));
                folders.add(map);
            } else if (row[0].equals(folder) && column(row, 1).equals(session)) {
                for (String[] file : table("file")) {
                    if (column(file, 1).equals(folder)) {
                        Map<String, Object> map = consoleFile(request, file, "fileName");
                        map.put("fileFolder", folder);
                        map.put("address", "http://" + request.get(":host") + OSS_PATH + "/files/" + column(file, 2));
                        map.put("fuJianSize", StandInServer.parseLong(column(file, 5)));
                        found.add(map);
                    }
                }
            }
        }
        for (Map<String, Object> file : files.getOrDefault(request.getOrDefault("Account", ""), List.of())) {
            if (file.get("sessionID").equals(request.getOrDefault("SessionID", "")) && file.get("fileFolder").equals(folder)) {
                Map<String, Object> copy = new LinkedHashMap<>(file);
                copy.put("pingLunList", comments.getOrDefault(file.get("_id"), List.of()));
                found.add(copy);
            }
        }
        reply.put("Succeed", true);
        reply.put("fileListFolder", folders);
        reply.put("fileList", found);
    }

    /** A folder or file of the data file: its id, name, creator (the caller's colleague of that mobile) and creation day. */
    private Map<String, Object> consoleFile(Map<String, String> request, String[] row, String nameKey) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("_id", row[0]);
        map.put("accountID", request.getOrDefault("Account", ""));
        map.put("sessionID", request.getOrDefault("SessionID", ""));
        map.put(nameKey, column(row, 2));
        StandInServer.User user = server.findUserById(request.getOrDefault("User", ""));
        for (StandInServer.User each : user == null ? List.<StandInServer.User>of() : user.company.users) {
            if (each.mobile.equals(column(row, 3))) {
                map.put("creator", each.id);
            }
        }
        map.put("creationTime", LocalDate.parse(column(row, 4)).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        return map;
    }

    /** The ids of the table's rows whose column holds the value. */
    private List<String> rowIds(String table, int column, String value) {
        List<String> ids = new ArrayList<>();
        for (String[] row : table(table)) {
            if (column(row, column).equals(value)) {
                ids.add(row[0]);
            }
        }
        return ids;
    }

    /** A file's size, address and comments (here Account carries the user's id and User the account, as the app sends them). */
    private void fileInfo(Map<String, String> request, Map<String, Object> reply) {
        Map<String, Object> file = file(request.getOrDefault("Account", ""), request.get("fileID"));
        if (file == null) {
            file = file(request.getOrDefault("User", ""), request.get("fileID"));
        }
        reply.put("Succeed", true);
        if (file != null) {
            reply.put("fileObj", file);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> comment : comments.getOrDefault(file.get("_id"), List.of())) {
                Map<String, Object> copy = new LinkedHashMap<>(comment);
                StandInServer.User user = server.findUserById((String) comment.get("creator"));
                if (user != null) {
                    copy.put("member", server.member(user));
                }
                list.add(copy);
            }
            reply.put("pingLunList", list);
        }
    }

    private void comment(Map<String, String> request, Map<String, Object> reply) {
        Map<String, Object> file = file(request.getOrDefault("Account", ""), request.get("fileID"));
        String text = request.getOrDefault("pingLun", "");
        if (file == null || text.isEmpty()) {
            reply.put("Succeed", false);
            return;
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("_id", server.newId());
        comment.put("accountID", file.get("accountID"));
        comment.put("creationTime", System.currentTimeMillis());
        comment.put("creator", request.getOrDefault("creator", ""));
        comment.put("fileID", file.get("_id"));
        comment.put("pingLun", text);
        comments.computeIfAbsent((String) file.get("_id"), k -> new ArrayList<>()).add(comment);
        reply.put("Succeed", true);
    }

    private void downloaded(Map<String, String> request, Map<String, Object> reply) {
        Map<String, Object> file = file(request.getOrDefault("Account", ""), request.get("_id"));
        if (file != null) {
            file.put("downNum", ((Number) file.get("downNum")).intValue() + 1);
        }
        reply.put("Succeed", file != null);
    }

    // ---- OSS ----

    /** The path under which the stored objects are also read by their plain address (downloadPath). */
    static final String OSS_PATH = "/oss";
    /** The port of the object storage the OSS client talks to (see ossEndpoint). */
    private final int ossPort;

    /** An answer of the object storage: status, headers (named as the OSS client reads them) and body. */
    private static class OssReply {
        final int status;
        final Map<String, String> headers = new LinkedHashMap<>();
        final byte[] body;

        OssReply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body == null ? new byte[0] : body;
            // Every reply carries the same fixed request id, whereas the OSS service gives each
            // request an id of its own.
            headers.put("x-oss-request-id", "standin");
            if (type != null) {
                headers.put("Content-Type", type);
            }
        }
    }

    /**
     * The address of the object storage for a client that reached this server at host. The OSS
     * client needs its response headers named exactly ("Content-Type", "ETag"), which the JDK's
     * HttpServer does not keep, so the storage answers on a plain socket of its own.
     */
    String ossEndpoint(String host) {
        return "http://" + host.replaceFirst(":\\d+$", "") + ":" + ossPort;
    }

    private int startOss() {
        try {
            ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread thread = new Thread(() -> {
                while (!socket.isClosed()) {
                    try {
                        Socket client = socket.accept();
                        new Thread(() -> serveOss(client)).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "stand-in OSS");
            thread.setDaemon(true);
            thread.start();
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException("can't open the OSS port", e);
        }
    }

    /** One HTTP/1.1 exchange a connection (the reply closes it). */
    private void serveOss(Socket client) {
        try (Socket socket = client) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] requestLine = line(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                int colon = header.indexOf(':');
                headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                for (int size = Integer.parseInt(line(in).split(";")[0].trim(), 16); size > 0; size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) {
                    body.write(in.readNBytes(size));
                    line(in);
                }
                line(in);
            } else if (headers.containsKey("content-length")) {
                body.write(in.readNBytes(Integer.parseInt(headers.get("content-length"))));
            }
            String target = requestLine[1];
            int question = target.indexOf('?');
            OssReply reply = answer(requestLine[0], question < 0 ? target : target.substring(0, question),
                    question < 0 ? null : target.substring(question + 1), body.toByteArray());
            StringBuilder head = new StringBuilder("HTTP/1.1 " + reply.status + " OSS\r\n");
            for (Map.Entry<String, String> header : reply.headers.entrySet()) {
                head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            }
            // A HEAD reply here sends a Content-Length of 0, whereas the OSS service reports the
            // object's real size in Content-Length on a HEAD request.
            head.append("Content-Length: ").append("HEAD".equals(requestLine[0]) ? 0 : reply.body.length).append("\r\nConnection: close\r\n\r\n");
            OutputStream out = socket.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            if (!"HEAD".equals(requestLine[0])) {
                out.write(reply.body);
            }
            out.flush();
        } catch (IOException | RuntimeException e) {
            System.out.println("Stand-in OSS: " + e);
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    /** Stores an object the stand-in makes itself (an exported sheet), as the OSS client puts one. */
    synchronized void store(String key, byte[] object) {
        objects.put(key, object);
    }

    /** The stored objects read by their plain address (downloadPath), as pictures are. */
    void oss(HttpExchange exchange) throws IOException {
        OssReply reply = answer(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                exchange.getRequestURI().getRawQuery(), StandInServer.readAll(exchange.getRequestBody()));
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /**
     * The object storage: PUT stores an object, GET returns it, HEAD describes it, DELETE drops
     * it; the multipart calls of a resumable upload (POST ?uploads, PUT ?partNumber&uploadId,
     * GET ?uploadId, POST ?uploadId, DELETE ?uploadId) put the parts together. The key is the path
     * after "/oss/files/" on the plain address, or the whole path from the client.
     */
    private synchronized OssReply answer(String method, String rawPath, String rawQuery, byte[] body) throws IOException {
        String path = URLDecoder.decode(rawPath, StandardCharsets.UTF_8);
        String key = path.startsWith(OSS_PATH + "/files/") ? path.substring((OSS_PATH + "/files/").length()) : path.replaceFirst("^/+", "");
        Map<String, String> query = new HashMap<>();
        StandInServer.readForm(rawQuery, query);
        OssReply reply;
        if ("POST".equals(method) && query.containsKey("uploads")) {
            String uploadId = server.newId();
            uploads.put(uploadId, new HashMap<>());
            return xml(200, "<InitiateMultipartUploadResult><Bucket>files</Bucket><Key>" + escape(key)
                    + "</Key><UploadId>" + uploadId + "</UploadId></InitiateMultipartUploadResult>");
        } else if (query.containsKey("uploadId")) {
            Map<Integer, byte[]> parts = uploads.get(query.get("uploadId"));
            if (parts == null) {
                return error(404, "NoSuchUpload");
            }
            if ("PUT".equals(method)) {
                // No range check is made on the part number here, whereas the OSS service accepts
                // only part numbers from 1 to 10000 and rejects any others.
                parts.put((int) StandInServer.parseLong(query.get("partNumber")), body);
                reply = new OssReply(200, null, null);
                reply.headers.put("ETag", etag(body));
                return reply;
            } else if ("GET".equals(method)) {
                StringBuilder xml = new StringBuilder("<ListPartsResult><Bucket>files</Bucket><Key>" + escape(key)
                        + "</Key><UploadId>" + query.get("uploadId") + "</UploadId><IsTruncated>false</IsTruncated>");
                for (Map.Entry<Integer, byte[]> part : new TreeMap<>(parts).entrySet()) {
                    xml.append("<Part><PartNumber>").append(part.getKey()).append("</PartNumber><ETag>")
                            .append(etag(part.getValue())).append("</ETag><Size>").append(part.getValue().length).append("</Size></Part>");
                }
                return xml(200, xml.append("</ListPartsResult>").toString());
            } else if ("POST".equals(method)) {
                ByteArrayOutputStream whole = new ByteArrayOutputStream();
                // The part list in the completing request's body is ignored here, and every
                // uploaded part is joined in part-number order. The OSS service joins only the
                // parts named in that list and checks them against their ETags.
                for (byte[] part : new TreeMap<>(parts).values()) {
                    whole.write(part);
                }
                uploads.remove(query.get("uploadId"));
                objects.put(key, whole.toByteArray());
                return xml(200, "<CompleteMultipartUploadResult><Location>" + escape(key) + "</Location><Bucket>files</Bucket><Key>"
                        + escape(key) + "</Key><ETag>" + etag(whole.toByteArray()) + "</ETag></CompleteMultipartUploadResult>");
            }
            uploads.remove(query.get("uploadId"));
            return new OssReply(204, null, null);
        } else if ("PUT".equals(method)) {
            objects.put(key, body);
            reply = new OssReply(200, null, null);
            reply.headers.put("ETag", etag(body));
            return reply;
        } else if ("DELETE".equals(method)) {
            objects.remove(key);
            return new OssReply(204, null, null);
        }
        byte[] object = objects.get(key);
        if (object == null) {
            return error(404, "NoSuchKey");
        }
        // Every object is returned as application/octet-stream here, whatever Content-Type it was
        // stored with, whereas the OSS service returns the type it kept at upload.
        reply = new OssReply(200, object, "application/octet-stream");
        reply.headers.put("ETag", etag(object));
        return reply;
    }

    private static String etag(byte[] bytes) {
        // The ETag here is the hex of Java's array hash, so an empty body gives "1". The OSS
        // service derives the ETag of a simple upload from an MD5 of the content.
        return "\"" + Integer.toHexString(Arrays.hashCode(bytes)) + "\"";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static OssReply xml(int status, String xml) {
        return new OssReply(status, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8), "application/xml");
    }

    private static OssReply error(int status, String code) {
        return xml(status, "<Error><Code>" + code + "</Code><Message>" + code + "</Message><RequestId>standin</RequestId></Error>");
    }
}
