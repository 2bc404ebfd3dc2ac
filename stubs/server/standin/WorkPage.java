package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;
import java.util.zip.CRC32;

/**
 * The stand-in server's answers for the work page, its H5 pages and resources, the message poll,
 * updates and push:
 * <ul>
 * <li>the message poll (GetState) hands each user the messages the chat store keeps for them
 * since their last poll; the push registration (SetDeviceToken) keeps each user's device id;</li>
 * <li>/html/ serves the plain H5 pages under stubs/server/workpage/html, /kf and each path under
 * it their customer_service.html (the work tab's 客服), and /ui/h5.rar an archive (RAR, stored)
 * of the folder stubs/server/workpage/h5, built at each request;</li>
 * <li>the version check (HasNewVersion) compares the app's version with the APKs named
 * name-VERSION.apk in the folder stubs/server/workpage/apk (or the one the system property
 * standin.apk names), read at each request; /apk/ serves them;</li>
 * <li>the project report (ProjectManager): the company's rules come from
 * stubs/server/workpage/project-config.txt, the reports are kept as sent;</li>
 * <li>the QR log in of the web client: /qrlogin makes a login code (the payload of the QR the
 * web page would show), QRcodeLogin confirms it once;</li>
 * <li>the pages' uploads (the addresses the settings userInfo/ems_upload_file and
 * ems_upload_file_or_image name): /file/filesUpload and /reviewReport/addAviso keep the files of
 * a multipart form and answer their addresses under /file/files/.</li>
 * </ul>
 * The folder is stubs/server/workpage, or the one the system property standin.workpage names.
 */
class WorkPage {
    private final StandInServer server;
    /** How many of each user's inbox messages (the chat store) the poll has handed out, by user id. */
    private final Map<String, Integer> polled = new HashMap<>();
    /** The reports of work time by company account. */
    private final Map<String, List<Map<String, Object>>> workTimes = new HashMap<>();
    /** Each user's device id on the push channel (SetDeviceToken), by user id. */
    final Map<String, String> deviceTokens = new HashMap<>();
    /** The files the pages uploaded, by their path under /file/files/. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** The QR login codes not yet used, with the time they were made. */
    private final Map<String, Long> qrCodes = new HashMap<>();

    WorkPage(StandInServer server) {
        this.server = server;
        server.on("GetState", this::poll);
        server.on("HasNewVersion", this::newVersion);
        server.on("ProjectManager.GetProjectConfigData", this::projectConfig);
        server.on("ProjectManager.CreateWorkTime", this::reportWorkTime);
        server.on("QRcodeLogin", this::qrLogin);
        server.on("SetDeviceToken", this::deviceToken);
        server.route("/html/", exchange -> file(exchange, folder().resolve("html"), "/html/"));
        server.route("/kf", exchange -> send(exchange, "text/html; charset=utf-8",
                Files.readAllBytes(folder().resolve("html/customer_service.html"))));
        server.route("/apk/", exchange -> file(exchange, apkFolder(), "/apk/"));
        server.route("/ui/h5.rar", this::archive);
        server.route("/qrlogin", this::newQrCode);
        server.route("/file/filesUpload", exchange -> upload(exchange, false));
        server.route("/reviewReport/addAviso", exchange -> upload(exchange, true));
        server.route("/file/files/", this::uploaded);
    }

    static Path folder() {
        return Paths.get(System.getProperty("standin.workpage", "stubs/server/workpage"));
    }

    static Path apkFolder() {
        return Paths.get(System.getProperty("standin.apk", folder().resolve("apk").toString()));
    }

    // ---- the message poll ----

    private void poll(Map<String, String> request, Map<String, Object> reply) {
        boolean keepState = "keepState".equals(request.get("operate"));
        StandInServer.User user = server.findUserById(request.getOrDefault(keepState ? "userID" : "User", ""));
        if (user == null || !user.sessionId.equals(request.get("MepSessionID"))) {
            reply.put("Succeed", false);
            reply.put("Reason", "503");
            return;
        }
        reply.put("Succeed", true);
        if (keepState) {
            return;
        }
        List<Map<String, Object>> inbox = server.chats.inbox.getOrDefault(user.id, List.of());
        int from = Math.min(polled.getOrDefault(user.id, 0), inbox.size());
        polled.put(user.id, inbox.size());
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("Succeed", true);
        response.put("glUpdatetime", String.valueOf(user.company.lastUpdate));
        reply.put("Response", response);
        reply.put("Event", new ArrayList<>(inbox.subList(from, inbox.size())));
        reply.put("WebReadIds", List.of());
    }

    /** Keeps the device id the user's app registered on the push channel. */
    private void deviceToken(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("User", ""));
        String token = request.getOrDefault("DeviceToken", "");
        boolean ok = user != null && user.company.account.equals(request.get("Account")) && !token.isEmpty();
        if (ok) {
            deviceTokens.put(user.id, token);
        }
        reply.put("Succeed", ok);
    }

    // ---- the version check ----

    /** The newest APK in the folder whose version (name-VERSION.apk) is above the app's. */
    private void newVersion(Map<String, String> request, Map<String, Object> reply) {
        String version = request.getOrDefault("Version", "");
        Path newest = null;
        String newestVersion = version;
        try (Stream<Path> files = Files.list(apkFolder())) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = file.getFileName().toString();
                if (name.endsWith(".apk") && name.contains("-")) {
                    String fileVersion = name.substring(name.lastIndexOf('-') + 1, name.length() - 4);
                    if (compareVersions(fileVersion, newestVersion) > 0) {
                        newest = file;
                        newestVersion = fileVersion;
                    }
                }
            }
        } catch (IOException e) {
            // no folder: no newer version
        }
        reply.put("Succeed", true);
        reply.put("HasNewVersion", newest == null ? "0" : "1");
        if (newest != null) {
            String name = newest.getFileName().toString();
            Path notes = newest.resolveSibling(name.substring(0, name.length() - 4) + ".txt");
            String desc = "版本" + newestVersion;
            try {
                desc = String.join("#", Files.readAllLines(notes, StandardCharsets.UTF_8)).trim();
            } catch (IOException e) {
                // no notes beside the APK: the version alone
            }
            reply.put("Url", "http://" + request.get(":host") + "/apk/" + name);
            reply.put("ForcedUpdate", "0");
            reply.put("Desc", desc);
        }
    }

    /** Compares dotted versions number by number: 6.10 is above 6.9. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? StandInServer.parseLong(x[i]) : 0;
            long q = i < y.length ? StandInServer.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    // ---- the project report ----

    private static Properties projectRules() {
        Properties rules = new Properties();
        try (InputStreamReader in = new InputStreamReader(Files.newInputStream(folder().resolve("project-config.txt")), StandardCharsets.UTF_8)) {
            rules.load(in);
        } catch (IOException e) {
            System.out.println("Stand-in: no project rules at " + folder().resolve("project-config.txt").toAbsolutePath());
        }
        return rules;
    }

    private void projectConfig(Map<String, String> request, Map<String, Object> reply) {
        if (server.findUserById(request.getOrDefault("User", "")) == null) {
            reply.put("Succeed", false);
            return;
        }
        Properties rules = projectRules();
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("workDay", rules.getProperty("workDay", ""));
        List<String> types = new ArrayList<>();
        for (String type : rules.getProperty("workType", "").split(",")) {
            if (!type.trim().isEmpty()) {
                types.add(type.trim());
            }
        }
        reply.put("Succeed", true);
        reply.put("PMConfig", config);
        reply.put("workTypeList", types);
    }

    private void reportWorkTime(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("Creater", ""));
        if (user == null) {
            reply.put("Succeed", false);
            reply.put("Message", "error");
            reply.put("errorMsg", "用户不存在");
            return;
        }
        Properties rules = projectRules();
        String day = request.getOrDefault("Day", "");
        double time = StandInServer.parseDouble(request.get("Time"));
        long maxTime = StandInServer.parseLong(rules.getProperty("maxTime"));
        long maxDayTime = StandInServer.parseLong(rules.getProperty("maxDayTime"));
        List<Map<String, Object>> reports = workTimes.computeIfAbsent(user.company.account, k -> new ArrayList<>());
        double dayTotal = 0;
        for (Map<String, Object> report : reports) {
            if (user.id.equals(report.get("Creater")) && day.equals(report.get("Day"))) {
                dayTotal += (Double) report.get("Time");
            }
        }
        reply.put("Succeed", false);
        if (day.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) > 0) {
            reply.put("Message", "dayError");
        } else if (maxTime > 0 && time > maxTime) {
            reply.put("Message", "oneTimeOver");
            reply.put("maxTime", String.valueOf(maxTime));
        } else if (maxDayTime > 0 && dayTotal + time > maxDayTime) {
            reply.put("Message", "timeOver");
            reply.put("maxTime", String.valueOf(maxDayTime));
            reply.put("time", BigDecimal.valueOf(dayTotal).stripTrailingZeros().toPlainString());
        } else {
            Map<String, Object> report = new LinkedHashMap<>();
            for (String key : new String[]{"GroupID", "Type", "Day", "WorkType", "WorkInfo", "TaskID", "CreateName", "Creater"}) {
                report.put(key, request.getOrDefault(key, ""));
            }
            report.put("Time", time);
            reports.add(report);
            reply.put("Succeed", true);
        }
    }

    /** The work times reported in the company, as sent. */
    List<Map<String, Object>> workTimes(String account) {
        return workTimes.getOrDefault(account, List.of());
    }

    // ---- the QR log in of the web client ----

    /** A new login code, as the web client's QR holds it: {"mark":"0","uuid":...}. */
    private void newQrCode(HttpExchange exchange) throws IOException {
        String uuid;
        synchronized (server) {
            uuid = server.newId();
            qrCodes.put(uuid, System.currentTimeMillis());
        }
        send(exchange, "application/json; charset=utf-8", ("{\"mark\":\"0\",\"uuid\":\"" + uuid + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    /** Confirms a login code once, within five minutes of its making. */
    private void qrLogin(Map<String, String> request, Map<String, Object> reply) {
        Long made = qrCodes.remove(request.getOrDefault("sso_uuid", ""));
        if (server.findUserById(request.getOrDefault("UserID", "")) == null) {
            reply.put("Reason", 404);
        } else if (made == null) {
            reply.put("Reason", 403);
        } else if (System.currentTimeMillis() - made > 5 * 60 * 1000) {
            reply.put("Reason", 402);
        } else {
            reply.put("Reason", 200);
            reply.put("Succeed", "true".equals(request.get("isConfirm")));
            return;
        }
        reply.put("Succeed", false);
    }

    // ---- the pages' uploads ----

    /**
     * Keeps each file of the multipart form; answers their addresses as the app's two upload
     * parsers read them: {"success":true,"filePath":["a","b"]} or, for a single file,
     * {"code":"0","object":{"fileType":"1","fileName":"a.jpg","filePath":"a"}} (fileType "1" for
     * an image, "2" for another file; {"code":"1","msg":...} when no file came).
     */
    private void upload(HttpExchange exchange, boolean single) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = StandInServer.readAll(exchange.getRequestBody());
        List<String> paths = new ArrayList<>();
        List<Map<String, Object>> files = new ArrayList<>();
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at >= 0) {
            byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, boundary, start + boundary.length);
                if (headersEnd < 0 || next < 0) {
                    break;
                }
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                int name = headers.indexOf("filename=\"");
                if (name >= 0) {
                    String fileName = headers.substring(name + 10, headers.indexOf('"', name + 10)).replaceAll("[^\\w.\\u4e00-\\u9fa5-]", "_");
                    byte[] data = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                    synchronized (server) {
                        String path = server.newId() + "/" + fileName;
                        uploads.put(path, data);
                        paths.add("http://" + exchange.getRequestHeaders().getFirst("Host") + "/file/files/" + path);
                        files.add(Map.of("fileType", headers.contains("Content-Type: image/") ? "1" : "2", "fileName", fileName, "filePath", paths.get(paths.size() - 1)));
                    }
                }
                start = next;
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        if (single) {
            reply.put("code", paths.isEmpty() ? "1" : "0");
            reply.put(paths.isEmpty() ? "msg" : "object", paths.isEmpty() ? "没有收到文件" : files.get(0));
        } else {
            reply.put("success", !paths.isEmpty());
            reply.put("filePath", paths);
        }
        send(exchange, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    private void uploaded(HttpExchange exchange) throws IOException {
        byte[] data;
        synchronized (server) {
            data = uploads.get(exchange.getRequestURI().getPath().substring("/file/files/".length()));
        }
        if (data == null) {
            send404(exchange);
        } else {
            send(exchange, "application/octet-stream", data);
        }
    }

    // ---- pages, files and the resource archive ----

    private static void file(HttpExchange exchange, Path root, String prefix) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(prefix.length());
        Path file = root.resolve(path).normalize();
        if (!file.startsWith(root.normalize()) || !Files.isRegularFile(file)) {
            send404(exchange);
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".js") ? "application/javascript; charset=utf-8"
                : name.endsWith(".css") ? "text/css; charset=utf-8"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(exchange, type, Files.readAllBytes(file));
    }

    private void archive(HttpExchange exchange) throws IOException {
        Path root = folder().resolve("h5");
        if (!Files.isDirectory(root)) {
            send404(exchange);
            return;
        }
        send(exchange, "application/x-rar-compressed", rar(root));
    }

    /**
     * The folder as a RAR (version 4) archive, the folder itself and every file under it stored
     * uncompressed by its path from the folder's parent (h5\\...): the format that the app's RarArchive unpacks.
     */
    static byte[] rar(Path root) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x52, 0x61, 0x72, 0x21, 0x1a, 0x07, 0x00});
        block(out, 0x73, 0, new byte[6], null);
        List<Path> paths = new ArrayList<>();
        try (Stream<Path> walk = Files.walk(root)) {
            walk.sorted().forEach(paths::add);
        }
        for (Path path : paths) {
            boolean directory = Files.isDirectory(path);
            byte[] data = directory ? new byte[0] : Files.readAllBytes(path);
            byte[] name = root.getParent().relativize(path).toString().replace('/', '\\').getBytes(StandardCharsets.UTF_8);
            CRC32 crc = new CRC32();
            crc.update(data);
            ByteArrayOutputStream fields = new ByteArrayOutputStream();
            le(fields, data.length, 4);
            le(fields, data.length, 4);
            fields.write(0);
            le(fields, crc.getValue(), 4);
            le(fields, dosTime(Files.getLastModifiedTime(path).toMillis()), 4);
            fields.write(20);
            fields.write(0x30);
            le(fields, name.length, 2);
            le(fields, directory ? 0x10 : 0x20, 4);
            fields.write(name);
            block(out, 0x74, 0x8000 | (directory ? 0xe0 : 0), fields.toByteArray(), data);
        }
        block(out, 0x7b, 0x4000, new byte[0], null);
        return out.toByteArray();
    }

    /** One block: its header's CRC, type, flags, size and fields, then its data. */
    private static void block(ByteArrayOutputStream out, int type, int flags, byte[] fields, byte[] data) throws IOException {
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        header.write(type);
        le(header, flags, 2);
        le(header, 7 + fields.length, 2);
        header.write(fields);
        CRC32 crc = new CRC32();
        crc.update(header.toByteArray());
        le(out, crc.getValue() & 0xffff, 2);
        out.write(header.toByteArray());
        if (data != null) {
            out.write(data);
        }
    }

    private static void le(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((int) (value >>> (8 * i)) & 0xff);
        }
    }

    private static long dosTime(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return ((long) (c.get(Calendar.YEAR) - 1980) << 25) | ((long) (c.get(Calendar.MONTH) + 1) << 21)
                | ((long) c.get(Calendar.DAY_OF_MONTH) << 16) | (c.get(Calendar.HOUR_OF_DAY) << 11)
                | (c.get(Calendar.MINUTE) << 5) | (c.get(Calendar.SECOND) / 2);
    }

    private static void send404(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
