package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on a loopback port that
 * speaks the app's wire format. A request is the form fields (or query) Command=Action,
 * Action=name, ActionID=id and the action's parameters; the reply is a JSON object echoing
 * Command=Response, Response=name and ActionID, with Succeed and the action's fields, wrapped as
 * callback(...) when the request names a callback. Every path answers the same way. State lives
 * in memory and comes only from what the app sends: a registered user can then log in. The SMS
 * gateway is stood in for by the console: each code is printed there.
 *
 * Start: java -cp target/standin standin.StandInServer [port]
 */
public class StandInServer {
    /** A server-side handler for one action (or action and Method). */
    interface Handler {
        void handle(Map<String, String> request, Map<String, Object> reply);
    }

    static class Company {
        String account;
        String name;
        String rootDepartment;
        long lastUpdate;
        final List<User> users = new ArrayList<>();
        final List<Department> departments = new ArrayList<>();
        /** Set through the invite setting: joining by the invite link then waits for a manager. */
        boolean inviteNeedsApproval;
        /** Those who joined by the invite link and wait for a manager's approval. */
        final List<User> applicants = new ArrayList<>();
    }

    static class Department {
        String id;
        String name;
        /** The id of the department above, or "" for the company's root. */
        String parent = "";
    }

    static class User {
        String id;
        String loginName;
        String mobile;
        String displayName;
        String password;
        String email = "";
        String sessionId = "";
        String title = "";
        String exten = "";
        String picture = "";
        String signature = "";
        /** 1 for a leader (SetUserLevel), else 0. */
        int level;
        boolean manager;
        Company company;
        String department;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, HttpHandler> routes = new LinkedHashMap<>();
    final List<Company> companies = new ArrayList<>();
    /** Codes sent by SMS, by mobile number (registration, binding, reset) or login name (log in). */
    final Map<String, String> registerCodes = new HashMap<>();
    private final Map<String, String> loginCodes = new HashMap<>();
    /** The member whose session was last opened from each address (the directory's calls carry no account). */
    final Map<String, User> sessions = new HashMap<>();
    private HttpServer server;
    final Colleagues colleagues;
    final Chats chats;
    final WorkPage workPage;

    public StandInServer() {
        handlers.put("VerifyCode.sendRegMessageVerifyCode", this::sendRegisterCode);
        handlers.put("PwdServe.ValidateVerifyCode", this::validateRegisterCode);
        handlers.put("Register.mobileReg", this::register);
        handlers.put("User.getUserInfo", this::userEnterprises);
        handlers.put("PreLogin", this::preLogin);
        handlers.put("GetLoginCode", this::sendLoginCode);
        handlers.put("CheckLoginCode", this::checkLoginCode);
        handlers.put("Login", this::login);
        handlers.put("BasicUpdateData", this::baseData);
        handlers.put("AppQuery.GetServerUpdate", this::serverUpdate);
        handlers.put("AppQuery.GetDetailUser", this::detailUser);
        route(INVITE_PATH, this::invite);
        colleagues = new Colleagues(this);
        chats = new Chats(this);
        new Accounts(this);
        new Attendance(this);
        new Crm(this);
        new WorkLogs(this);
        new Meetings(this);
        workPage = new WorkPage(this);
    }

    /** Answers the action ("Action", or "Action.Method" where the app names a Method) by the handler. */
    void on(String action, Handler handler) {
        handlers.put(action, handler);
    }

    /** The handler answering the action, for a part whose answer goes through another part's. */
    Handler handler(String action) {
        return handlers.get(action);
    }

    /** The reply to an action answered in-process, for an answer built on another part's records. */
    Map<String, Object> answer(String action, Map<String, String> request) {
        Map<String, Object> reply = new LinkedHashMap<>();
        Handler handler = handlers.get(action);
        if (handler != null) {
            handler.handle(request, reply);
        }
        return reply;
    }

    /** Serves the paths under the prefix by a handler of their own (pages, files, stored objects). */
    void route(String prefix, HttpHandler handler) {
        routes.put(prefix, handler);
    }

    public static void main(String[] args) throws IOException {
        StandInServer standIn = new StandInServer();
        int port = standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 8800);
        System.out.println("Stand-in server on http://127.0.0.1:" + port);
    }

    /** Starts on the loopback port (0: a free one) and returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        for (Map.Entry<String, HttpHandler> route : routes.entrySet()) {
            server.createContext(route.getKey(), route.getValue());
        }
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Map<String, String> request = new LinkedHashMap<>();
        readForm(exchange.getRequestURI().getRawQuery(), request);
        readForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), request);
        // The address the app reached this server by, for the addresses handed out.
        request.put(":host", exchange.getRequestHeaders().getFirst("Host"));
        // The address the request came from, for the answers that report the caller's IP.
        request.put(":remote", exchange.getRemoteAddress().getAddress().getHostAddress());
        String action = request.getOrDefault("Action", "");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Command", "Response");
        reply.put("Response", action);
        reply.put("ActionID", request.getOrDefault("ActionID", action));
        Handler handler = handlers.get(action + "." + request.get("Method"));
        if (handler == null) {
            handler = handlers.get(action);
        }
        if (handler == null) {
            System.out.println("Stand-in: no answer for " + action + " " + request.getOrDefault("Method", ""));
            reply.put("Succeed", false);
            reply.put("Message", "unknown action " + action);
        } else {
            synchronized (this) {
                handler.handle(request, reply);
            }
        }
        String body = Json.write(reply);
        String callback = request.get("callback");
        if (callback != null) {
            body = callback + "(" + body + ")";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void readForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    String newId() {
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        StringBuilder id = new StringBuilder();
        for (byte b : bytes) {
            id.append(String.format("%02x", b));
        }
        return id.toString();
    }

    /** Makes a six-digit code and "sends" it: the console stands in for the SMS gateway. */
    String sms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        System.out.println("SMS to " + mobile + ": your code is " + code);
        return code;
    }

    /** The user of that exact login name in any company; else the first whose mobile or email it is. */
    User findUser(String loginName) {
        for (int pass = 0; pass < 2; pass++) {
            for (Company company : companies) {
                for (User user : company.users) {
                    if (user.loginName.equals(loginName) || pass == 1 && (user.mobile.equals(loginName) || (!user.email.isEmpty() && user.email.equals(loginName)))) {
                        return user;
                    }
                }
            }
        }
        return null;
    }

    User findUserById(String id) {
        for (Company company : companies) {
            for (User user : company.users) {
                if (user.id.equals(id)) {
                    return user;
                }
            }
        }
        return null;
    }

    // ---- registration ----

    private void sendRegisterCode(Map<String, String> request, Map<String, Object> reply) {
        String mobile = request.getOrDefault("Mobile", "");
        registerCodes.put(mobile, sms(mobile));
        reply.put("Succeed", true);
        reply.put("Message", "code send success.");
    }

    private void validateRegisterCode(Map<String, String> request, Map<String, Object> reply) {
        String code = registerCodes.get(request.getOrDefault("mobile", ""));
        reply.put("Succeed", code != null);
        reply.put("Message", code != null && code.equals(request.get("verifyCode")) ? "vercode is ok." : "vercode is error.");
    }

    private void register(Map<String, String> request, Map<String, Object> reply) {
        String mobile = request.getOrDefault("Mobile", "");
        String code = registerCodes.get(mobile);
        if (code == null || !code.equals(request.get("VerifyCode"))) {
            reply.put("Succeed", false);
            reply.put("Message", "验证码错误");
            return;
        }
        if (findUser(mobile) != null) {
            reply.put("Succeed", false);
            reply.put("Message", "该手机号已注册");
            return;
        }
        registerCodes.remove(mobile);
        User founder = found(String.format("N%012d", companies.size() + 1), request.getOrDefault("CompanyName", ""), mobile, mobile,
                request.getOrDefault("UserName", ""), request.getOrDefault("Password", ""));
        // What the company's web console would show its founder: the invite link to share.
        System.out.println("Company " + founder.company.account + " registered; its invite link: http://"
                + request.get(":host") + INVITE_PATH + "?account=" + founder.company.account);
        reply.put("Succeed", true);
    }

    /** Makes a company with its root department and its founder, a manager. */
    User found(String account, String companyName, String loginName, String mobile, String displayName, String password) {
        Company company = new Company();
        company.account = account;
        company.name = companyName;
        company.rootDepartment = newId();
        Department root = new Department();
        root.id = company.rootDepartment;
        root.name = company.name;
        company.departments.add(root);
        User user = new User();
        user.id = newId();
        user.loginName = loginName;
        user.mobile = mobile;
        user.displayName = displayName;
        // Kept in the form the app logs in with (Accounts.loginForm).
        user.password = Accounts.loginForm(password);
        user.manager = true;
        user.company = company;
        user.department = company.rootDepartment;
        company.users.add(user);
        company.lastUpdate = System.currentTimeMillis();
        companies.add(company);
        return user;
    }

    /** The companies of the member the login name (a login name, mobile or email) names: each where his mobile is. */
    private void userEnterprises(Map<String, String> request, Map<String, Object> reply) {
        User named = findUser(request.getOrDefault("loginName", ""));
        List<Object> list = new ArrayList<>();
        for (Company company : companies) {
            for (User user : company.users) {
                if (named != null && (user == named || user.mobile.equals(named.mobile))) {
                    list.add(enterprise(user, request));
                }
            }
        }
        if (list.isEmpty()) {
            reply.put("Succeed", false);
            reply.put("Result", "404");
            return;
        }
        reply.put("Succeed", true);
        reply.put("list", list);
    }

    /** One company the user belongs to, as the enterprise list shows it. */
    private Map<String, Object> enterprise(User user, Map<String, String> request) {
        Map<String, Object> enterprise = new LinkedHashMap<>();
        enterprise.put("accountId", user.company.account);
        enterprise.put("accountName", user.company.account);
        enterprise.put("companyName", user.company.name);
        enterprise.put("displayName", user.displayName);
        enterprise.put("email", user.email);
        enterprise.put("loginName", user.loginName);
        enterprise.put("mobile", user.mobile);
        enterprise.put("isManager", user.manager ? "1" : "0");
        enterprise.put("enable", "true");
        // The app logs in to the chosen enterprise with this, Base64-decoded.
        enterprise.put("password", Base64.getEncoder().encodeToString(user.password.getBytes(StandardCharsets.UTF_8)));
        enterprise.put("serverDomain", request.get(":host"));
        enterprise.put("userId", user.id);
        enterprise.put("userNum", user.company.users.size());
        return enterprise;
    }

    // ---- log in ----

    private void preLogin(Map<String, String> request, Map<String, Object> reply) {
        boolean known = findUser(request.getOrDefault("loginName", "")) != null;
        reply.put("Succeed", known);
        if (!known) {
            reply.put("Message", "User not found");
        }
    }

    private void sendLoginCode(Map<String, String> request, Map<String, Object> reply) {
        User user = findUser(request.getOrDefault("loginName", ""));
        reply.put("Succeed", user != null);
        if (user != null) {
            loginCodes.put(user.loginName, sms(user.mobile));
            reply.put("mobile", user.mobile);
        }
    }

    private void checkLoginCode(Map<String, String> request, Map<String, Object> reply) {
        User user = findUser(request.getOrDefault("loginName", ""));
        reply.put("Succeed", user != null && request.getOrDefault("verifyCode", "").equals(loginCodes.get(user.loginName)));
    }

    /**
     * Logs in by the SMS code (verifyCode), the password, or, on IsRelogin, the session the last
     * log in handed out; the reply holds the user and the addresses of the app's other services,
     * which are this server.
     */
    private void login(Map<String, String> request, Map<String, Object> reply) {
        User user = findUser(request.getOrDefault("UserID", ""));
        if (user == null) {
            reply.put("Succeed", false);
            reply.put("Reason", "404");
            return;
        }
        boolean passed;
        if (request.containsKey("verifyCode")) {
            passed = request.get("verifyCode").equals(loginCodes.get(user.loginName));
            if (!passed) {
                reply.put("Succeed", false);
                reply.put("Reason", "406");
                reply.put("Message", loginCodes.containsKey(user.loginName) ? "1 vercode is error" : "2 vercode is expired");
                return;
            }
            loginCodes.remove(user.loginName);
        } else if ("true".equals(request.get("IsRelogin"))) {
            passed = !user.sessionId.isEmpty() && user.sessionId.equals(request.get("MepSessionID"));
            if (!passed) {
                reply.put("Succeed", false);
                reply.put("Reason", "503");
                return;
            }
        } else {
            passed = user.password.equals(request.get("Password"));
            if (!passed) {
                reply.put("Succeed", false);
                reply.put("Reason", "405");
                return;
            }
        }
        user.sessionId = UUID.randomUUID().toString();
        sessions.put(request.get(":remote"), user);
        String base = "http://" + request.get(":host");
        reply.put("Succeed", true);
        reply.put("id", user.id);
        reply.put("Account", user.company.account);
        reply.put("account", user.company.account);
        reply.put("loginName", user.loginName);
        reply.put("userName", user.loginName);
        reply.put("displayname", user.displayName);
        reply.put("mobile", user.mobile);
        reply.put("email", user.email);
        reply.put("mobileIsCheck", true);
        reply.put("emailIsCheck", !user.email.isEmpty());
        reply.put("isadmin", user.manager);
        reply.put("rolelist", roles(user));
        reply.put("level", user.level);
        reply.put("picture", user.picture);
        reply.put("signature", user.signature);
        reply.put("title", user.title);
        reply.put("deptId", user.company.rootDepartment);
        reply.put("deptName", user.company.name);
        reply.put("MepSessionID", user.sessionId);
        // The password as the app logs in with it, which the app keeps (userInfo/password).
        reply.put("password", user.password);
        reply.put("serverdomain", request.get(":host"));
        reply.put("webServiceURL", base + "/interface");
        reply.put("webServiceH5URL", base + "/html");
        // The work tab's first page (userInfo/ems_index_url): the H5 pages under stubs/server/workpage/html.
        reply.put("ems_index_url", base + "/html/index.html");
        // Its 智能跟单 (the app appends LoginName=…&token=…) and 客服 (the app appends /home, /timeLimit, …).
        reply.put("pm_index_url", base + "/html/smart_order.html?");
        reply.put("kf_index_url", base + "/kf");
        // The work page's uploads, and the host path of the inspection pages (its checkSystem/h5/).
        reply.put("ems_upload_file", base + "/file/filesUpload");
        reply.put("ems_upload_file_or_image", base + "/reviewReport/addAviso");
        reply.put("ems_host_path", base + "/html/");
        // Whether the user may check points: the founder may; only the web console would let others.
        reply.put("pointCheckable", user.manager ? "1" : "0");
        // The app appends ":8200/meetmeinterface" to the meeting address: that stays in this server's path.
        reply.put("meetingurl", base + "/meeting");
        Map<String, Object> oss = new LinkedHashMap<>();
        oss.put("endpoint", colleagues.ossEndpoint(request.get(":host")));
        oss.put("bucketName", "files");
        // The keys go Base64-encoded, as the app's PwdUtils.getEncrypt reads them.
        oss.put("accessKey", Base64.getEncoder().encodeToString(user.company.account.getBytes(StandardCharsets.UTF_8)));
        oss.put("secret", Base64.getEncoder().encodeToString(user.sessionId.getBytes(StandardCharsets.UTF_8)));
        oss.put("downloadPath", base + "/oss/files/");
        reply.put("Oss", oss);
    }

    // ---- base data ----

    /** The company's members (the helper among them) and its department, when they changed after LastUpdate. */
    private void baseData(Map<String, String> request, Map<String, Object> reply) {
        User user = findUserById(request.getOrDefault("User", ""));
        if (user == null) {
            reply.put("Succeed", false);
            return;
        }
        Company company = user.company;
        long since = parseLong(request.get("LastUpdate"));
        List<Object> members = new ArrayList<>();
        List<Object> departments = new ArrayList<>();
        if (company.lastUpdate > since) {
            List<String> ids = new ArrayList<>();
            for (User member : company.users) {
                ids.add(member.id);
                members.add(member(member));
            }
            members.add(member(Chats.helper(company)));
            for (Department each : company.departments) {
                departments.add(department(company, each));
            }
        }
        reply.put("Succeed", true);
        reply.put("Total", company.lastUpdate > since);
        reply.put("LastUpdate", String.valueOf(Math.max(company.lastUpdate, since)));
        reply.put("Members", members);
        reply.put("Departments", departments);
        // The all-staff group: its session is the company's account, its creator the founder.
        Map<String, Object> staff = new LinkedHashMap<>();
        staff.put("id", company.account);
        staff.put("creator", company.users.get(0).id);
        staff.put("admins", List.of(company.users.get(0).id));
        reply.put("Staff", staff);
        reply.put("Groups", company.lastUpdate > since ? chats.groups(user) : List.of());
    }

    private void serverUpdate(Map<String, String> request, Map<String, Object> reply) {
        for (Company company : companies) {
            if (company.account.equals(request.get("Account"))) {
                reply.put("Succeed", true);
                reply.put("LastUpdate", String.valueOf(company.lastUpdate));
                return;
            }
        }
        reply.put("Succeed", false);
    }

    private void detailUser(Map<String, String> request, Map<String, Object> reply) {
        User user = findUserById(request.getOrDefault("UserId", ""));
        reply.put("Succeed", true);
        reply.put("Event", user == null ? new LinkedHashMap<>() : member(user));
    }

    Map<String, Object> member(User user) {
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("_id", user.id);
        member.put("displayname", user.displayName);
        member.put("mobile", user.mobile);
        member.put("email", user.email);
        member.put("department", user.department);
        member.put("rolelist", roles(user));
        member.put("level", user.level);
        member.put("title", user.title);
        member.put("exten", user.exten);
        member.put("picture", user.picture);
        member.put("signature", user.signature);
        member.put("enable", true);
        return member;
    }

    /**
     * The manager roles the app checks by number (CommonUtils.checkManager): 1 system, 2
     * attendance, 3 approval, 4 administration. The company's founder holds them all; only the web
     * console would hand them to others.
     */
    static List<String> roles(User user) {
        return user.manager ? List.of("1", "2", "3", "4") : List.of();
    }

    /** Whether the department is the one named or lies under it, however deep. */
    boolean within(Company company, String department, String ancestor) {
        for (String id = department; !id.isEmpty(); ) {
            if (id.equals(ancestor)) {
                return true;
            }
            String parent = "";
            for (Department each : company.departments) {
                if (each.id.equals(id)) {
                    parent = each.parent;
                }
            }
            id = parent;
        }
        return false;
    }

    Map<String, Object> department(Company company, Department department) {
        List<String> ids = new ArrayList<>();
        for (User member : company.users) {
            if (member.department.equals(department.id)) {
                ids.add(member.id);
            }
        }
        List<String> below = new ArrayList<>();
        for (Department each : company.departments) {
            if (each.parent.equals(department.id)) {
                below.add(each.id);
            }
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("_id", department.id);
        map.put("account", company.account);
        map.put("name", department.name);
        map.put("root", department.parent.isEmpty());
        map.put("parent", department.parent);
        map.put("members", ids);
        map.put("admins", colleagues.admins(company, department));
        map.put("leader", company.users.get(0).id);
        map.put("create_user", company.users.get(0).id);
        map.put("subdepartments", below);
        map.put("enable", "true");
        return map;
    }

    // ---- joining by the invite link ----

    /** The path of the invite link the app shares (HollyUrl.INVATE_REGIST). */
    static final String INVITE_PATH = "/register/invite-register/register/invite-register.html";

    /**
     * The invite link: GET shows a plain join form for the company named by ?account=; POST with
     * account, name, mobile and optionally department (made if new) adds the member at once, or,
     * where the company's invite setting asks for approval, as an applicant for a manager.
     */
    private void invite(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        readForm(exchange.getRequestURI().getRawQuery(), form);
        String page;
        if ("POST".equals(exchange.getRequestMethod())) {
            readForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), form);
            synchronized (this) {
                page = join(form);
            }
        } else {
            page = "<form method=\"post\"><input type=\"hidden\" name=\"account\" value=\""
                    + form.getOrDefault("account", "").replaceAll("[^\\w]", "") + "\">"
                    + "<input name=\"name\"><input name=\"mobile\"><input name=\"department\">"
                    + "<button>join</button></form>";
        }
        byte[] bytes = ("<html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String join(Map<String, String> form) {
        Company company = null;
        for (Company each : companies) {
            if (each.account.equals(form.get("account"))) {
                company = each;
            }
        }
        String mobile = form.getOrDefault("mobile", "");
        String name = form.getOrDefault("name", "");
        if (company == null || mobile.isEmpty() || name.isEmpty()) {
            return "missing company, name or mobile";
        }
        User known = findUser(mobile);
        if (known != null && known.company == company) {
            return "already a member";
        }
        User user = new User();
        user.id = newId();
        // A member of several companies has a login name in each; the first is the mobile.
        user.loginName = known == null ? mobile : mobile + "@" + company.account;
        user.mobile = mobile;
        user.displayName = name;
        user.password = "";
        user.company = company;
        user.department = company.rootDepartment;
        String departmentName = form.getOrDefault("department", "");
        if (!departmentName.isEmpty()) {
            Department department = null;
            for (Department each : company.departments) {
                if (each.name.equals(departmentName)) {
                    department = each;
                }
            }
            if (department == null) {
                department = new Department();
                department.id = newId();
                department.name = departmentName;
                department.parent = company.rootDepartment;
                company.departments.add(department);
            }
            user.department = department.id;
        }
        if (company.inviteNeedsApproval) {
            company.applicants.add(user);
            chats.applied(company, user);
            return "waiting for approval";
        }
        company.users.add(user);
        company.lastUpdate = System.currentTimeMillis();
        return "joined";
    }

    static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double parseDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
