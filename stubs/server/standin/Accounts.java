package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The stand-in server's answers for account, mine, settings and share: codes for a
 * password reset, a binding or by voice (the console stands in for the SMS gateway, the voice
 * call and the mail), the password, bound mobile and email, the profile, log off, company details,
 * the invite setting, leaders, the web client's state and the login authorisation codes.
 * Passwords are kept in the form the app logs in with: the MD5 (hex) of the password's Base64.
 */
class Accounts {
    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    /** Company information entries by company account: single-entry maps of title to URL-encoded text. */
    private final Map<String, List<Object>> companyInfo = new HashMap<>();
    /** The web client's push switch by user id (0 off, 1 on). */
    private final Map<String, Integer> webPush = new HashMap<>();
    /** Authorisation codes handed out, each with its user and department. */
    private final List<String[]> authCodes = new ArrayList<>();

    Accounts(StandInServer server) {
        this.server = server;
        server.on("PwdServe.GetVerificationCode", this::sendResetCode);
        server.on("PwdServe.FindUserPassword", this::resetPassword);
        server.on("VerifyCode.sendMessageVerifyCode", (request, reply) -> sendCode(request.get("Mobile"), "SMS to ", reply));
        server.on("Common.sendVoiceVerifyCode", (request, reply) -> sendCode(request.get("Mobile"), "Voice call to ", reply));
        server.on("Common.sendRegVoiceVerifyCode", (request, reply) -> sendCode(request.get("Mobile"), "Voice call to ", reply));
        server.on("User.binding", this::bindMobile);
        server.on("Common.sendBindEmail", this::bindEmail);
        server.on("User.getBindInfo", this::bindInfo);
        server.on("UserPasswordUpdate.UserPasswordUpdate", this::changePassword);
        server.on("Logoff", this::logOff);
        server.on("UserUpdate", this::updateUser);
        server.on("UserPicAdd", (request, reply) -> updateUser(request.get("id"), user -> user.picture = request.getOrDefault("Picture", ""), reply));
        server.on("Signature", (request, reply) -> updateUser(request.get("id"), user -> user.signature = request.getOrDefault("Signature", ""), reply));
        server.on("Company.QueryCompanyInfo", this::companyInfo);
        server.on("Company.SaveCompanyInfo", this::saveCompanyInfo);
        server.on("Company.UpdateCompanyName", this::companyName);
        server.on("CompanyStartPage.QuerySatrtPage", this::startPage);
        server.on("RoleManagement.QueryInviteConf", this::inviteSetting);
        server.on("RoleManagement.SetInviteConf", this::setInviteSetting);
        server.on("SetUserLevel", this::setLeaders);
        server.on("SetWebOnlinePush", this::setWebPush);
        server.on("KickUser", this::kickWebClient);
        server.on("FeedBackAuthCode", this::authCode);
        server.on("AuthCodeTips", this::authCodeCounts);
        readAccounts(Paths.get(System.getProperty("standin.accounts", "stubs/server/accounts-data.txt")));
    }

    /**
     * The accounts only the web console makes (the fixed tester's among them), from the data file:
     * one a line, company account|company name|login name|password|mobile|display name; # starts
     * a comment. A missing file makes none.
     */
    private void readAccounts(Path file) {
        if (!Files.exists(file)) {
            return;
        }
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String[] fields = line.split("\\|", -1);
                if (!line.startsWith("#") && fields.length == 6) {
                    server.found(fields[0].trim(), fields[1].trim(), fields[2].trim(), fields[4].trim(), fields[5].trim(), fields[3].trim());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The password as the app sends it at log in: MD5 (hex) of its Base64. */
    static String loginForm(String password) {
        return md5(Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8)));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private StandInServer.Company company(String account) {
        for (StandInServer.Company company : server.companies) {
            if (company.account.equals(account)) {
                return company;
            }
        }
        return null;
    }

    private static void failed(Map<String, Object> reply, String message) {
        reply.put("Succeed", false);
        reply.put("Message", message);
    }

    // ---- codes and the password ----

    /** A reset code goes to the mobile number only when it is the one of that login name. */
    private void sendResetCode(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUser(request.getOrDefault("loginName", ""));
        String mobile = request.getOrDefault("mobile", "");
        if (user == null) {
            failed(reply, "not found user by " + request.get("loginName"));
        } else if (!user.mobile.equals(mobile)) {
            failed(reply, "user mobile error");
        } else {
            sendCode(mobile, "SMS to ", reply);
        }
    }

    /** Makes a code for the number and "sends" it by the way named (printed on the console). */
    private void sendCode(String mobile, String way, Map<String, Object> reply) {
        if (mobile == null || mobile.isEmpty()) {
            failed(reply, "no mobile");
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        server.registerCodes.put(mobile, code);
        System.out.println(way + mobile + ": your code is " + code);
        reply.put("Succeed", true);
        reply.put("Message", "code send success.");
    }

    /** Sets the new password (sent as its Base64) when the code sent to the user's mobile matches. */
    private void resetPassword(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUser(request.getOrDefault("loginName", ""));
        String mobile = request.getOrDefault("mobile", "");
        String code = server.registerCodes.get(mobile);
        if (user == null || !user.mobile.equals(mobile) || code == null || !code.equals(request.get("verifyCode"))) {
            failed(reply, "vercode is error.");
            return;
        }
        server.registerCodes.remove(mobile);
        user.password = md5(request.getOrDefault("password", ""));
        reply.put("Succeed", true);
    }

    /** The old password comes as typed, the new one as its Base64. */
    private void changePassword(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("UserID", ""));
        if (user == null || !user.password.equals(loginForm(request.getOrDefault("OldPassword", "")))) {
            failed(reply, "old password error");
            return;
        }
        user.password = md5(request.getOrDefault("Password", ""));
        reply.put("Succeed", true);
    }

    // ---- binding ----

    /** Binds the mobile number that a code was sent to (and the app checked), unless another user has it. */
    private void bindMobile(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("UserId", ""));
        String mobile = request.getOrDefault("BindId", "");
        StandInServer.User holder = server.findUser(mobile);
        if (user == null || !server.registerCodes.containsKey(mobile)) {
            failed(reply, "绑定失败,请重新获取验证码");
        } else if (holder != null && holder != user) {
            reply.put("Reason", "301");
            failed(reply, "该手机号已被其他账号绑定");
        } else {
            server.registerCodes.remove(mobile);
            user.mobile = mobile;
            user.company.lastUpdate = System.currentTimeMillis();
            reply.put("Succeed", true);
        }
    }

    /** Binds the email, unless another user has it; the console stands in for the mail sent. */
    private void bindEmail(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("UserId", ""));
        String email = request.getOrDefault("Email", "");
        StandInServer.User holder = email.isEmpty() ? null : server.findUser(email);
        if (user == null || email.isEmpty()) {
            failed(reply, "绑定失败");
        } else if (holder != null && holder != user) {
            reply.put("Reason", "301");
            failed(reply, "该邮箱已被其他账号绑定");
        } else {
            user.email = email;
            user.company.lastUpdate = System.currentTimeMillis();
            System.out.println("Mail to " + email + ": " + request.getOrDefault("DisplayName", "") + ", your email is bound");
            reply.put("Succeed", true);
        }
    }

    private void bindInfo(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("UserId", ""));
        reply.put("Succeed", user != null);
        if (user != null) {
            reply.put("mobile", user.mobile);
            reply.put("email", user.email);
        }
    }

    // ---- profile and log off ----

    private void updateUser(Map<String, String> request, Map<String, Object> reply) {
        updateUser(request.get("id"), user -> {
            user.displayName = request.getOrDefault("DisplayName", user.displayName);
            user.title = request.getOrDefault("Title", user.title);
            user.exten = request.getOrDefault("Exten", user.exten);
            user.email = request.getOrDefault("Email", user.email);
            user.mobile = request.getOrDefault("Mobile", user.mobile);
        }, reply);
    }

    private void updateUser(String id, Consumer<StandInServer.User> change, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(id == null ? "" : id);
        reply.put("Succeed", user != null);
        if (user != null) {
            change.accept(user);
            user.company.lastUpdate = System.currentTimeMillis();
        }
    }

    /** Ends the session the app holds; an ended or unknown one is reason 503. */
    private void logOff(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("id", ""));
        if (user == null || user.sessionId.isEmpty() || !user.sessionId.equals(request.get("MepSessionID"))) {
            reply.put("Succeed", false);
            reply.put("Reason", "503");
            return;
        }
        user.sessionId = "";
        reply.put("Succeed", true);
    }

    // ---- the company ----

    private void companyInfo(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.Company company = company(request.get("Account"));
        reply.put("Succeed", company != null);
        if (company != null) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("companyName", company.name);
            result.put("formData", companyInfo.getOrDefault(company.account, List.of()));
            reply.put("Result", result);
        }
    }

    /** FormData is the whole list of entries, in order; it replaces the one kept. */
    @SuppressWarnings("unchecked")
    private void saveCompanyInfo(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.Company company = company(request.get("Account"));
        Object formData = Json.read(request.get("FormData"));
        if (company == null || !(formData instanceof List)) {
            failed(reply, "save failed");
            return;
        }
        companyInfo.put(company.account, (List<Object>) formData);
        reply.put("Succeed", true);
    }

    /** The name comes URL-encoded inside the form field; the root department takes it too. */
    private void companyName(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.Company company = company(request.get("Account"));
        String name = URLDecoder.decode(request.getOrDefault("CompanyName", ""), StandardCharsets.UTF_8).trim();
        if (company == null || name.isEmpty()) {
            failed(reply, "企业名称不能为空");
            return;
        }
        company.name = name;
        for (StandInServer.Department department : company.departments) {
            if (department.id.equals(company.rootDepartment)) {
                department.name = name;
            }
        }
        company.lastUpdate = System.currentTimeMillis();
        reply.put("Succeed", true);
    }

    /** A start page is set in the web console only, which can't be had: no company has one. */
    private void startPage(Map<String, String> request, Map<String, Object> reply) {
        reply.put("Succeed", company(request.get("Account")) != null);
        reply.put("address", "");
    }

    /** The invite switch: 0 lets the invited join at once, 1 makes them wait for a manager. */
    private void inviteSetting(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.Company company = company(request.get("Account"));
        reply.put("Succeed", company != null);
        if (company != null) {
            reply.put("Result", Map.of("i", company.inviteNeedsApproval ? 1 : 0));
        }
    }

    private void setInviteSetting(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.Company company = company(request.get("Account"));
        reply.put("Succeed", company != null);
        if (company != null) {
            company.inviteNeedsApproval = !"0".equals(request.get("Type"));
        }
    }

    /** The members listed in UserList become the leaders (level 1); all others level 0. */
    private void setLeaders(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.Company company = company(request.get("Account"));
        Object list = Json.read(request.get("UserList"));
        if (company == null || !(list instanceof List)) {
            failed(reply, "set failed");
            return;
        }
        for (StandInServer.User user : company.users) {
            user.level = ((List<?>) list).contains(user.id) ? 1 : 0;
        }
        company.lastUpdate = System.currentTimeMillis();
        reply.put("Succeed", true);
    }

    // ---- the web client ----

    private void setWebPush(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("User", ""));
        reply.put("Succeed", user != null);
        if (user != null) {
            webPush.put(user.id, (int) StandInServer.parseLong(request.get("WebOnlinePush")));
        }
    }

    /** Logs the user's web client out; the web client itself is not stood in for, so there is no session to end. */
    private void kickWebClient(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("User", ""));
        reply.put("Succeed", user != null && "Web".equals(request.get("Platform")));
        if (user != null) {
            System.out.println("Web client of " + user.loginName + " logged out");
        }
    }

    // ---- login authorisation codes ----

    private void authCode(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("userId", ""));
        if (user == null) {
            reply.put("Succeed", false);
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        authCodes.add(new String[]{code, user.id, request.getOrDefault("departId", "")});
        reply.put("Succeed", true);
        reply.put("feedBackAuthCode", code);
    }

    /** How many codes were handed out in the company, in the user's department, and to the user. */
    private void authCodeCounts(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("UserID", ""));
        if (user == null) {
            reply.put("Succeed", false);
            return;
        }
        int total = 0;
        int department = 0;
        int mine = 0;
        for (String[] code : authCodes) {
            StandInServer.User owner = server.findUserById(code[1]);
            if (owner != null && owner.company == user.company) {
                total++;
                department += code[2].equals(user.department) ? 1 : 0;
                mine += owner == user ? 1 : 0;
            }
        }
        Map<String, Object> tips = new LinkedHashMap<>();
        tips.put("total", total);
        tips.put("province", department);
        tips.put("Myself", mine);
        reply.put("Succeed", true);
        reply.put("tips", Json.write(tips));
    }
}
