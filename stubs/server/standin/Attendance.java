package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's answers for attendance and field sign-in. Each company's rules
 * (places and wifi, work days and times, the period, free-attendance members and department days,
 * special groups) are what its managers saved; a punch is judged against them and recorded, and
 * the statistics count the punches recorded, and an export comes to the exporter's helper chat as
 * a file. Field sign-ins are kept as sent and posted into their chat. Public holidays and
 * the appeal templates, which only the web console makes, come from plain data files under
 * stubs/server (attendance-holidays.txt: one yyyy-MM-dd a line; attendance-appeal-types.txt:
 * id, class type and name, tab-separated), read at start from the folder named by the system
 * property standin.data (default stubs/server); a missing file means none.
 */
class Attendance {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final long MINUTE = 60_000L;

    private final StandInServer server;
    /** Each company's attendance, by company account. */
    private final Map<String, Rules> companies = new HashMap<>();
    private final List<String> holidays = new ArrayList<>();
    private final List<Map<String, Object>> appealTypes = new ArrayList<>();

    /** One company's attendance rules, punches, sign-ins and exports. */
    static class Rules {
        int deviation = 100;
        final List<Map<String, Object>> wifis = new ArrayList<>();
        final List<Map<String, Object>> locations = new ArrayList<>();
        /** Set once a manager saved the work times: until then the rules are missing (404). */
        boolean timeSet;
        /** The day the work times were first saved: attendance is counted from then. */
        LocalDate since;
        long onWorkTimeLimit;
        long offWorkTimeLimit;
        int flexTimeValue;
        /** Calendar day numbers (Sunday 1 ... Saturday 7). */
        final List<Integer> workdayOfWeek = new ArrayList<>();
        boolean autoHoliday;
        /** The days off chosen on the calendar, by month (yyyy-MM). */
        final Map<String, List<String>> freeDays = new HashMap<>();
        int attendanceFrom = 1;
        int lockDay = 3;
        final List<String> freeMembers = new ArrayList<>();
        final List<Map<String, Object>> deptRules = new ArrayList<>();
        final List<Map<String, Object>> specials = new ArrayList<>();
        final List<Map<String, Object>> records = new ArrayList<>();
        final List<Map<String, Object>> signs = new ArrayList<>();
        /** Exported sheets (CSV text), newest last. */
        final List<String> exports = new ArrayList<>();
    }

    Attendance(StandInServer server) {
        this.server = server;
        Path data = Paths.get(System.getProperty("standin.data", "stubs/server"));
        for (String line : lines(data.resolve("attendance-holidays.txt"))) {
            holidays.add(line.trim());
        }
        for (String line : lines(data.resolve("attendance-appeal-types.txt"))) {
            String[] fields = line.split("\t");
            if (fields.length >= 3) {
                Map<String, Object> type = new LinkedHashMap<>();
                type.put("_id", fields[0]);
                type.put("classType", fields[1]);
                type.put("templateName", fields[2]);
                appealTypes.add(type);
            }
        }
        server.on("Attendance.GetAttendanceInfo", this::attendanceInfo);
        server.on("GetRequestInfo", (request, reply) -> {
            reply.put("Succeed", true);
            reply.put("IP", request.get(":remote"));
        });
        server.on("Approval.QueryAttendanceTemplate", (request, reply) -> {
            reply.put("Succeed", true);
            reply.put("Result", appealTypes);
        });
        server.on("Attendance.PunchClock", this::punch);
        server.on("Attendance.GetUserAttendanceStats", this::statistics);
        server.on("Attendance.ExportAttendanceRecord2", this::exportRecords);
        server.on("Attendance.QueryWifiAndLocation", this::wifiAndLocation);
        server.on("Attendance.SaveWifiAndLocation", this::saveWifiAndLocation);
        server.on("Attendance.QueryWorkTime", this::workTime);
        server.on("Attendance.SaveWorkTime", this::saveWorkTime);
        server.on("Attendance.SaveWorkTimeLimit", (request, reply) -> {
            Rules rules = rules(request);
            rules.onWorkTimeLimit = StandInServer.parseLong(request.get("OnWorkTimeLimit"));
            rules.offWorkTimeLimit = StandInServer.parseLong(request.get("OffWorkTimeLimit"));
            rules.flexTimeValue = (int) StandInServer.parseLong(request.get("FlexTimeValue"));
            rules.timeSet = rules.onWorkTimeLimit < rules.offWorkTimeLimit;
            if (rules.timeSet && rules.since == null) {
                rules.since = LocalDate.now();
            }
            reply.put("Succeed", rules.timeSet);
        });
        server.on("Attendance.QueryLockRule", (request, reply) -> {
            Rules rules = rules(request);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("attendanceFrom", rules.attendanceFrom);
            result.put("lockDay", rules.lockDay);
            reply.put("Succeed", true);
            reply.put("Result", result);
        });
        server.on("Attendance.SaveLockRule", (request, reply) -> {
            Rules rules = rules(request);
            int from = (int) StandInServer.parseLong(request.get("AttendanceFrom"));
            boolean valid = from >= 1 && from <= 28;
            if (valid) {
                rules.attendanceFrom = from;
                rules.lockDay = (int) StandInServer.parseLong(request.get("LockDay"));
            }
            reply.put("Succeed", valid);
        });
        server.on("Attendance.QueryDeptFreeRule", (request, reply) -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> rule : rules(request).deptRules) {
                if (rule.get("department").equals(request.getOrDefault("Department", ""))) {
                    list.add(rule);
                }
            }
            reply.put("Succeed", true);
            reply.put("Result", Map.of("list", list));
        });
        server.on("Attendance.SaveDeptFreeRule", this::saveDeptFreeRule);
        server.on("Attendance.RemoveDeptFreeRule", (request, reply) ->
                reply.put("Succeed", rules(request).deptRules.removeIf(rule -> rule.get("_id").equals(request.get("ID")))));
        server.on("Attendance.QueryFreeAttendance", (request, reply) -> {
            reply.put("Succeed", true);
            reply.put("Result", rules(request).freeMembers);
        });
        server.on("Attendance.SaveFreeAttendance", (request, reply) -> {
            Rules rules = rules(request);
            rules.freeMembers.clear();
            rules.freeMembers.addAll(strings(request.get("FreeAttendance")));
            reply.put("Succeed", true);
        });
        server.on("Attendance.QuerySpecial", (request, reply) -> {
            Rules rules = rules(request);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("onWorkTimeLimit", rules.onWorkTimeLimit);
            result.put("offWorkTimeLimit", rules.offWorkTimeLimit);
            result.put("flexTimeValue", rules.flexTimeValue);
            result.put("list", rules.specials);
            reply.put("Succeed", true);
            reply.put("Result", result);
        });
        server.on("Attendance.SaveSpecial", this::saveSpecial);
        server.on("Attendance.RemoveSpecial", (request, reply) ->
                reply.put("Succeed", rules(request).specials.removeIf(group -> group.get("_id").equals(request.get("Special")))));
        server.on("SignAction.CreateSign", this::createSign);
        server.on("SignAction.querySignData", this::signs);
        server.on("SignAction.querySignDetail", (request, reply) -> {
            for (Map<String, Object> sign : rules(request).signs) {
                if (sign.get("_id").equals(request.get("SignId"))) {
                    reply.put("Succeed", true);
                    reply.put("sign", sign);
                    return;
                }
            }
            reply.put("Succeed", false);
        });
        server.on("SignAction.exportSign", this::exportSigns);
    }

    /** The company's rules, by the request's Account. */
    private Rules rules(Map<String, String> request) {
        return companies.computeIfAbsent(request.getOrDefault("Account", ""), account -> new Rules());
    }

    /** The rules ruled by the company, or, for a member of a special group, by the group. */
    private static Map<String, Object> special(Rules rules, String userId) {
        for (Map<String, Object> group : rules.specials) {
            if (((List<?>) group.get("members")).contains(userId)) {
                return group;
            }
        }
        return null;
    }

    // ---- the day's rules and punching ----

    private void attendanceInfo(Map<String, String> request, Map<String, Object> reply) {
        Rules rules = rules(request);
        String userId = request.getOrDefault("User", "");
        Map<String, Object> special = special(rules, userId);
        if (!rules.timeSet && special == null) {
            reply.put("Succeed", false);
            reply.put("Reason", "404");
            return;
        }
        long now = System.currentTimeMillis();
        LocalDate today = day(now);
        LocalDate periodFrom = periodStart(rules, today);
        Map<String, Object> rule = new LinkedHashMap<>();
        rule.put("accountId", request.get("Account"));
        rule.put("attendanceFrom", rules.attendanceFrom);
        rule.put("autoHoliday", rules.autoHoliday);
        rule.put("deviation", rules.deviation);
        rule.put("flexTimeValue", special == null ? rules.flexTimeValue : special.get("flexTimeValue"));
        rule.put("isFlexTime", (special == null ? rules.flexTimeValue : ((Number) special.get("flexTimeValue")).intValue()) > 0);
        rule.put("onWorkTimeLimit", special == null ? rules.onWorkTimeLimit : special.get("onWorkTimeLimit"));
        rule.put("offWorkTimeLimit", special == null ? rules.offWorkTimeLimit : special.get("offWorkTimeLimit"));
        rule.put("freeAttendanceList", rules.freeMembers);
        List<String> workdays = new ArrayList<>();
        for (int day : rules.workdayOfWeek) {
            workdays.add(String.valueOf(day));
        }
        rule.put("workdayOfWeek", workdays);
        rule.put("peroidFrom", periodFrom.format(DateTimeFormatter.ofPattern("MM.dd")));
        rule.put("peroidTo", periodFrom.plusMonths(1).minusDays(1).format(DateTimeFormatter.ofPattern("MM.dd")));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("IP", request.get(":remote"));
        result.put("isFreeAttendance", rules.freeMembers.contains(userId) ? 1 : 0);
        result.put("isWorkDay", isWorkDay(rules, userId, today));
        result.put("location", rules.locations);
        result.put("now", now);
        result.put("record", records(rules, userId, today));
        result.put("rule", rule);
        result.put("title", "");
        result.put("wifi", rules.wifis);
        reply.put("Succeed", true);
        reply.put("Result", result);
    }

    /**
     * Records a punch made at a saved place (within the allowed deviation) or from a saved wifi's
     * address: the first of the day is the on-work punch (1 on time, 2 late, flex time allowed)
     * unless the off-work time has passed; the next is the off-work punch (3 on time, 4 early,
     * leaving later by as much as one came in late within the flex time). A third is refused (403).
     */
    private void punch(Map<String, String> request, Map<String, Object> reply) {
        Rules rules = rules(request);
        String userId = request.getOrDefault("User", "");
        Map<String, Object> special = special(rules, userId);
        if (server.findUserById(userId) == null || (!rules.timeSet && special == null)) {
            reply.put("Succeed", false);
            reply.put("Reason", "404");
            return;
        }
        double longitude = parseDouble(request.get("Longitude"));
        double latitude = parseDouble(request.get("Latitude"));
        String place = null;
        if (longitude != 0 || latitude != 0) {
            for (Map<String, Object> location : rules.locations) {
                if (distance(longitude, latitude, (Double) location.get("longitude"), (Double) location.get("latitude")) <= rules.deviation) {
                    place = (String) location.get("locationName");
                    break;
                }
            }
        }
        String mac = request.getOrDefault("Mac", "");
        if (place == null && !mac.isEmpty()) {
            for (Map<String, Object> wifi : rules.wifis) {
                if (mac.equals(wifi.get("mac"))) {
                    place = (String) wifi.get("ssid");
                    break;
                }
            }
        }
        if (place == null) {
            reply.put("Succeed", false);
            reply.put("Reason", "405");
            reply.put("Message", "not at an attendance place");
            return;
        }
        long now = System.currentTimeMillis();
        LocalDate today = day(now);
        long time = now - today.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long on = special == null ? rules.onWorkTimeLimit : ((Number) special.get("onWorkTimeLimit")).longValue();
        long off = special == null ? rules.offWorkTimeLimit : ((Number) special.get("offWorkTimeLimit")).longValue();
        long flex = (special == null ? rules.flexTimeValue : ((Number) special.get("flexTimeValue")).intValue()) * MINUTE;
        List<Map<String, Object>> todays = records(rules, userId, today);
        Map<String, Object> onWork = null;
        for (Map<String, Object> record : todays) {
            if ("offWork".equals(record.get("recordType"))) {
                reply.put("Succeed", false);
                reply.put("Reason", "403");
                return;
            }
            onWork = record;
        }
        String recordType;
        int punchType;
        if (onWork == null && time <= off) {
            recordType = "onWork";
            punchType = time <= on + flex ? 1 : 2;
        } else {
            long late = 0;
            if (onWork != null) {
                long onTime = (Long) onWork.get("punchTime") - (now - time);
                late = Math.min(flex, Math.max(0, onTime - on));
            }
            recordType = "offWork";
            punchType = time >= off + late ? 3 : 4;
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("_id", server.newId());
        record.put("user", userId);
        record.put("day", today.format(DAY));
        record.put("recordType", recordType);
        record.put("punchTime", now);
        record.put("punchType", punchType);
        record.put("locationName", place);
        record.put("ssid", request.getOrDefault("Ssid", ""));
        record.put("mac", mac);
        record.put("longitude", longitude);
        record.put("latitude", latitude);
        record.put("picture", "");
        rules.records.add(record);
        reply.put("Succeed", true);
        reply.put("punchTime", String.valueOf(now));
        reply.put("punchType", String.valueOf(punchType));
    }

    /**
     * The user's work days between BeginTime and EndTime (from the day the work times were first
     * saved up to today; today only once it has its off-work punch): "zc" the days punched on time
     * both ways, "yc" the others with their state.
     */
    private void statistics(Map<String, String> request, Map<String, Object> reply) {
        Rules rules = rules(request);
        String userId = request.getOrDefault("User", "");
        long now = System.currentTimeMillis();
        LocalDate today = day(now);
        LocalDate end = day(Math.min(StandInServer.parseLong(request.get("EndTime")), now));
        List<Object> normal = new ArrayList<>();
        List<Object> abnormal = new ArrayList<>();
        LocalDate begin = day(StandInServer.parseLong(request.get("BeginTime")));
        if (rules.since == null || rules.since.isAfter(begin)) {
            begin = rules.since == null ? end.plusDays(1) : rules.since;
        }
        for (LocalDate date = begin; !date.isAfter(end); date = date.plusDays(1)) {
            List<Map<String, Object>> punches = records(rules, userId, date);
            Map<String, Object> on = null;
            Map<String, Object> off = null;
            for (Map<String, Object> record : punches) {
                if ("onWork".equals(record.get("recordType"))) {
                    on = record;
                } else {
                    off = record;
                }
            }
            if (!isWorkDay(rules, userId, date) && punches.isEmpty() || date.equals(today) && off == null) {
                continue;
            }
            long datetime = date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            int onType = on == null ? 0 : ((Number) on.get("punchType")).intValue();
            int offType = off == null ? 0 : ((Number) off.get("punchType")).intValue();
            if (onType == 1 && offType == 3) {
                normal.add(datetime);
                continue;
            }
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("_id", on != null ? on.get("_id") : off != null ? off.get("_id") : "");
            day.put("datetime", datetime);
            day.put("state", on == null && off == null ? -1 : (onType == 2 ? 2 : 1) + (offType == 4 ? 2 : 0));
            day.put("isLostPunch", on == null && off != null ? 1 : off == null && on != null ? 2 : 0);
            day.put("attendanceType", 0);
            abnormal.add(day);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("yc", abnormal);
        result.put("zc", normal);
        reply.put("Succeed", true);
        reply.put("Result", result);
    }

    /**
     * A sheet of the punches between BeginTime and EndTime of the members of Department (all staff
     * when it is the company's account or root), sent to the exporting User as a file in the
     * helper chat, stored where the chat's download gets it.
     */
    private void exportRecords(Map<String, String> request, Map<String, Object> reply) {
        Rules rules = rules(request);
        StandInServer.User exporter = server.findUserById(request.getOrDefault("User", ""));
        if (exporter == null) {
            reply.put("Succeed", false);
            return;
        }
        String department = request.getOrDefault("Department", "");
        long begin = StandInServer.parseLong(request.get("BeginTime"));
        long end = StandInServer.parseLong(request.get("EndTime"));
        StringBuilder sheet = new StringBuilder("member,date,type,time,place,state\n");
        int rows = 0;
        for (Map<String, Object> record : rules.records) {
            StandInServer.User user = server.findUserById((String) record.get("user"));
            long time = (Long) record.get("punchTime");
            if (user == null || time < begin || time > end
                    || !department.equals(request.get("Account")) && !department.equals(user.company.rootDepartment) && !department.equals(user.department)) {
                continue;
            }
            int type = ((Number) record.get("punchType")).intValue();
            sheet.append(user.displayName).append(',').append(record.get("day")).append(',').append(record.get("recordType")).append(',')
                    .append(Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalTime().withNano(0)).append(',')
                    .append(record.get("locationName")).append(',').append(type == 1 || type == 3 ? "normal" : type == 2 ? "late" : "early").append('\n');
            rows++;
        }
        rules.exports.add(sheet.toString());
        System.out.println("Attendance export for " + request.get("User") + ": " + rows + " punches");
        String ossId = "files/" + server.newId() + ".csv";
        server.colleagues.store(request.get("Account") + "/" + ossId, sheet.toString().getBytes(StandardCharsets.UTF_8));
        server.chats.fromHelper(exporter, "file", Map.of("message", "考勤报表" + day(begin).format(DAY) + "至" + day(end).format(DAY) + ".csv", "ossId", ossId));
        reply.put("Succeed", true);
    }

    // ---- places and wifi ----

    private void wifiAndLocation(Map<String, String> request, Map<String, Object> reply) {
        Rules rules = rules(request);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("location", rules.locations);
        result.put("wifi", rules.wifis);
        result.put("rule", Map.of("deviation", String.valueOf(rules.deviation)));
        reply.put("Succeed", true);
        reply.put("Result", result);
    }

    /** With Wifi the lists sent replace the saved ones; without (one place set from the punch screen) the places are added. */
    private void saveWifiAndLocation(Map<String, String> request, Map<String, Object> reply) {
        Rules rules = rules(request);
        List<Map<String, Object>> locations = new ArrayList<>();
        for (Object each : list(request.get("Location"))) {
            Map<?, ?> sent = (Map<?, ?>) each;
            Map<String, Object> location = new LinkedHashMap<>();
            location.put("_id", server.newId());
            location.put("locationName", String.valueOf(sent.get("locationName")));
            location.put("latitude", parseDouble(String.valueOf(sent.get("latitude"))));
            location.put("longitude", parseDouble(String.valueOf(sent.get("longitude"))));
            locations.add(location);
        }
        if (request.containsKey("Wifi")) {
            rules.wifis.clear();
            for (Object each : list(request.get("Wifi"))) {
                Map<?, ?> sent = (Map<?, ?>) each;
                Map<String, Object> wifi = new LinkedHashMap<>();
                wifi.put("_id", server.newId());
                wifi.put("ssid", String.valueOf(sent.get("ssid")));
                wifi.put("mac", String.valueOf(sent.get("mac")));
                rules.wifis.add(wifi);
            }
            rules.locations.clear();
        }
        rules.locations.addAll(locations);
        if (request.containsKey("Deviation")) {
            rules.deviation = (int) StandInServer.parseLong(request.get("Deviation"));
        }
        reply.put("Succeed", true);
    }

    // ---- work days and times ----

    private void workTime(Map<String, String> request, Map<String, Object> reply) {
        Rules rules = rules(request);
        String month = request.getOrDefault("Peroid", "");
        List<String> inMonth = new ArrayList<>();
        for (String holiday : holidays) {
            if (holiday.startsWith(month)) {
                inMonth.add(holiday);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("autoHoliday", rules.autoHoliday);
        result.put("freeAttendanceDay", freeDays(rules, month));
        result.put("holiday", inMonth);
        result.put("offWorkTimeLimit", rules.offWorkTimeLimit);
        result.put("onWorkTimeLimit", rules.onWorkTimeLimit);
        result.put("workdayOfWeek", rules.workdayOfWeek);
        reply.put("Succeed", true);
        reply.put("Result", result);
    }

    private void saveWorkTime(Map<String, String> request, Map<String, Object> reply) {
        Rules rules = rules(request);
        rules.workdayOfWeek.clear();
        for (String day : strings(request.get("WorkdayOfWeek"))) {
            rules.workdayOfWeek.add(Integer.parseInt(day));
        }
        rules.autoHoliday = "true".equals(request.get("AutoHoliday"));
        List<String> free = strings(request.get("FreeAttendanceDay"));
        Collections.sort(free);
        rules.freeDays.put(request.getOrDefault("Peroid", ""), free);
        long on = StandInServer.parseLong(request.get("OnWorkTimeLimit"));
        long off = StandInServer.parseLong(request.get("OffWorkTimeLimit"));
        if (on < off) {
            rules.onWorkTimeLimit = on;
            rules.offWorkTimeLimit = off;
            rules.timeSet = true;
            if (rules.since == null) {
                rules.since = LocalDate.now();
            }
        }
        reply.put("Succeed", true);
    }

    /** The month's days off: those chosen on the calendar, or, for a month never saved, the days that are no work day of the week. */
    private List<String> freeDays(Rules rules, String month) {
        List<String> saved = rules.freeDays.get(month);
        if (saved != null) {
            return saved;
        }
        List<String> free = new ArrayList<>();
        try {
            LocalDate first = LocalDate.parse(month + "-01");
            for (LocalDate date = first; date.getMonth() == first.getMonth(); date = date.plusDays(1)) {
                if (!rules.workdayOfWeek.contains(calendarDay(date.getDayOfWeek()))
                        || rules.autoHoliday && holidays.contains(date.format(DAY))) {
                    free.add(date.format(DAY));
                }
            }
        } catch (RuntimeException e) {
            // not a month: no days
        }
        return free;
    }

    private boolean isWorkDay(Rules rules, String userId, LocalDate date) {
        if (rules.freeMembers.contains(userId)) {
            return false;
        }
        StandInServer.User user = server.findUserById(userId);
        long midnight = date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (Map<String, Object> rule : rules.deptRules) {
            if (user != null && rule.get("department").equals(user.department)
                    && rule.get("freeAttendanceDay").equals(midnight) && ((Number) rule.get("type")).intValue() == 0) {
                return false;
            }
        }
        return !freeDays(rules, date.format(DateTimeFormatter.ofPattern("yyyy-MM"))).contains(date.format(DAY));
    }

    private void saveDeptFreeRule(Map<String, String> request, Map<String, Object> reply) {
        Rules rules = rules(request);
        String id = request.getOrDefault("ID", "");
        String department = request.getOrDefault("Department", "");
        long day;
        try {
            day = LocalDate.parse(request.getOrDefault("FreeAttendanceDay", "")).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            reply.put("Succeed", false);
            return;
        }
        Map<String, Object> rule = null;
        for (Map<String, Object> each : rules.deptRules) {
            if (each.get("_id").equals(id)) {
                rule = each;
            } else if (each.get("department").equals(department) && each.get("freeAttendanceDay").equals(day)) {
                reply.put("Succeed", false);
                reply.put("Reason", "403");
                return;
            }
        }
        if (rule == null) {
            if (!id.isEmpty()) {
                reply.put("Succeed", false);
                return;
            }
            rule = new LinkedHashMap<>();
            rule.put("_id", server.newId());
            rule.put("accountId", request.get("Account"));
            rule.put("department", department);
            rules.deptRules.add(rule);
        }
        rule.put("freeAttendanceDay", day);
        rule.put("type", (int) StandInServer.parseLong(request.get("Type")));
        rule.put("reason", request.getOrDefault("Reason", ""));
        reply.put("Succeed", true);
    }

    private void saveSpecial(Map<String, String> request, Map<String, Object> reply) {
        Rules rules = rules(request);
        String id = request.getOrDefault("Special", "");
        long on = StandInServer.parseLong(request.get("OnWorkTimeLimit"));
        long off = StandInServer.parseLong(request.get("OffWorkTimeLimit"));
        String name = request.getOrDefault("Name", "");
        if (name.isEmpty() || on >= off) {
            reply.put("Succeed", false);
            return;
        }
        Map<String, Object> group = null;
        for (Map<String, Object> each : rules.specials) {
            if (each.get("_id").equals(id)) {
                group = each;
            }
        }
        if (group == null) {
            if (!id.isEmpty()) {
                reply.put("Succeed", false);
                return;
            }
            group = new LinkedHashMap<>();
            group.put("_id", server.newId());
            rules.specials.add(group);
        }
        List<String> members = strings(request.get("UserList"));
        // A member belongs to one special group: joining this one leaves any other.
        for (Map<String, Object> other : rules.specials) {
            if (other != group) {
                ((List<?>) other.get("members")).removeAll(members);
            }
        }
        group.put("name", name);
        group.put("members", members);
        group.put("onWorkTimeLimit", on);
        group.put("offWorkTimeLimit", off);
        group.put("flexTimeValue", (int) StandInServer.parseLong(request.get("FlexTimeValue")));
        if (rules.since == null) {
            rules.since = LocalDate.now();
        }
        reply.put("Succeed", true);
    }

    // ---- field sign-in ----

    private void createSign(Map<String, String> request, Map<String, Object> reply) {
        Rules rules = rules(request);
        Object location = Json.read(request.get("Location"));
        StandInServer.User user = server.findUserById(request.getOrDefault("SignUser", ""));
        if (!(location instanceof Map) || user == null) {
            reply.put("Succeed", false);
            return;
        }
        List<Object> files = list(request.get("FileObj"));
        long now = System.currentTimeMillis();
        Map<String, Object> sign = new LinkedHashMap<>();
        sign.put("_id", server.newId());
        sign.put("accountId", request.get("Account"));
        sign.put("signUser", request.get("SignUser"));
        sign.put("signGroup", request.getOrDefault("SignGroup", ""));
        sign.put("groupType", request.getOrDefault("GroupType", ""));
        sign.put("visitObject", request.getOrDefault("VisitObject", ""));
        sign.put("remark", request.getOrDefault("Remark", ""));
        sign.put("location", location);
        sign.put("file", files);
        sign.put("fileSize", files.size());
        sign.put("taskID", request.getOrDefault("TaskID", ""));
        sign.put("taskTitle", "");
        sign.put("tagsList", tags(request.get("Account"), strings(request.get("TagsList"))));
        sign.put("signDate", now);
        // Shown as it is in the sign list and the chat's sign message.
        sign.put("createTime", Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        rules.signs.add(sign);
        // The sign's message in its chat: the chat draws it from fileName and opens its details by fileId.
        server.chats.post(user, request.getOrDefault("GroupType", ""), request.getOrDefault("SignGroup", ""), "sign",
                Map.of("message", "签到：" + ((Map<?, ?>) location).get("locationName"), "fileName", Json.write(sign), "fileId", sign.get("_id")));
        reply.put("Succeed", true);
        reply.put("ID", sign.get("_id"));
    }

    /** The CRM clients chosen as the sign-in's tags, with their model's name, as the CRM answers describe them. */
    private List<Object> tags(String account, List<String> ids) {
        List<Object> tags = new ArrayList<>();
        for (String id : ids) {
            Map<String, String> query = new HashMap<>();
            query.put("Account", account);
            query.put("ID", id);
            Map<String, Object> info = server.answer("TagManager.QueryTagInfo", query);
            Object result = info.get("Result");
            if (Boolean.TRUE.equals(info.get("Succeed")) && result instanceof Map && ((Map<?, ?>) result).get("tag") instanceof Map) {
                Map<String, Object> tag = new LinkedHashMap<>();
                tag.put("_id", id);
                tag.put("tagName", ((Map<?, ?>) ((Map<?, ?>) result).get("tag")).get("tagName"));
                tag.put("typeName", ((Map<?, ?>) result).get("typeName"));
                tags.add(tag);
            }
        }
        return tags;
    }

    /** The sign-ins of SignGroup between StartDate and EndDate (either may be left out), newest first. */
    private void signs(Map<String, String> request, Map<String, Object> reply) {
        List<Map<String, Object>> found = signsOf(request);
        Collections.reverse(found);
        reply.put("Succeed", true);
        reply.put("sign", found);
    }

    private List<Map<String, Object>> signsOf(Map<String, String> request) {
        long start = request.containsKey("StartDate") ? StandInServer.parseLong(request.get("StartDate")) : Long.MIN_VALUE;
        long end = request.containsKey("EndDate") ? StandInServer.parseLong(request.get("EndDate")) : Long.MAX_VALUE;
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> sign : rules(request).signs) {
            long date = (Long) sign.get("signDate");
            if (sign.get("signGroup").equals(request.getOrDefault("SignGroup", "")) && date >= start && date <= end) {
                found.add(sign);
            }
        }
        return found;
    }

    private void exportSigns(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User exporter = server.findUserById(request.getOrDefault("User", ""));
        if (exporter == null) {
            reply.put("Succeed", false);
            return;
        }
        StringBuilder sheet = new StringBuilder("group,member,time,place,remark,photos\n");
        for (Map<String, Object> sign : signsOf(request)) {
            StandInServer.User user = server.findUserById((String) sign.get("signUser"));
            Map<?, ?> location = (Map<?, ?>) sign.get("location");
            sheet.append(request.getOrDefault("GroupName", "")).append(',').append(user == null ? "" : user.displayName).append(',')
                    .append(Instant.ofEpochMilli((Long) sign.get("signDate")).atZone(ZoneId.systemDefault()).toLocalDateTime().withNano(0)).append(',')
                    .append(location.get("area")).append(location.get("locationName")).append(',')
                    .append(sign.get("remark")).append(',').append(sign.get("fileSize")).append('\n');
        }
        rules(request).exports.add(sheet.toString());
        String ossId = "files/" + server.newId() + ".csv";
        server.colleagues.store(request.get("Account") + "/" + ossId, sheet.toString().getBytes(StandardCharsets.UTF_8));
        server.chats.fromHelper(exporter, "file", Map.of("message", "签到报表" + day(StandInServer.parseLong(request.get("StartDate"))).format(DAY)
                + "至" + day(StandInServer.parseLong(request.get("EndDate"))).format(DAY) + ".csv", "ossId", ossId));
        reply.put("Succeed", true);
    }

    // ---- helpers ----

    private static List<Map<String, Object>> records(Rules rules, String userId, LocalDate date) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> record : rules.records) {
            if (record.get("user").equals(userId) && record.get("day").equals(date.format(DAY))) {
                found.add(record);
            }
        }
        return found;
    }

    /** The first day of the attendance period (a month from the attendanceFrom day) that holds the date. */
    private static LocalDate periodStart(Rules rules, LocalDate date) {
        LocalDate start = date.withDayOfMonth(rules.attendanceFrom);
        return date.getDayOfMonth() < rules.attendanceFrom ? start.minusMonths(1) : start;
    }

    static LocalDate day(long time) {
        return Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** java.util.Calendar's numbering: Sunday 1, Monday 2 ... Saturday 7. */
    private static int calendarDay(DayOfWeek day) {
        return day.getValue() % 7 + 1;
    }

    /** Metres between two points on the earth (haversine). */
    static double distance(double longitude1, double latitude1, double longitude2, double latitude2) {
        double dLat = Math.toRadians(latitude2 - latitude1);
        double dLon = Math.toRadians(longitude2 - longitude1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(latitude1)) * Math.cos(Math.toRadians(latitude2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double parseDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static List<Object> list(String json) {
        Object value = Json.read(json);
        return value instanceof List ? new ArrayList<>((List<?>) value) : new ArrayList<>();
    }

    private static List<String> strings(String json) {
        List<String> strings = new ArrayList<>();
        for (Object each : list(json)) {
            strings.add(String.valueOf(each));
        }
        return strings;
    }

    private static List<String> lines(Path file) {
        List<String> lines = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            // no file: no records
        }
        return lines;
    }
}
