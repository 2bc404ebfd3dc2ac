package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The stand-in server's answers for meeting rooms and the phone conference.
 *
 * Meeting rooms (BookMeeting.*): each company's areas, their rooms, the bookings and the booking
 * limit, as the app makes them. A booking that overlaps another in the same room, ends before it
 * begins, or lies further ahead than the saved limit allows is refused (Reason 401 with the
 * Message the app shows); the booker gets the helper's message of a booking.
 *
 * Phone conference: the meeting service the app reaches at its meeting address (the login reply's
 * meetingurl, which points back here: the ":8200/meetmeinterface" the app appends stays in this
 * server's path) and the PBX that ObtainPbx hands out (PATH_PBX on this server). The PBX and the
 * phones are a host that can't be had, so this plays them plainly: each user's conference (its
 * room number is the user's conference password) keeps its members and their states as the
 * app's calls change them. An invited phone rings for RING_MILLIS and then answers; mute, unmute,
 * hang up, cancel and close change the states at once; the state poll is answered from that. The
 * dial-in numbers and the balance are the PBX console's settings, read at start from
 * meetings-data.txt (or the file named by -Dstandin.meetings); nothing is charged.
 *
 * Common.shortURL makes a short link (PATH_SHORT on this server) that redirects to the long one.
 */
class Meetings {
    /** The PBX's address on this server; the PBX's replies are JSONP, as the app asks. */
    static final String PATH_PBX = "/pbx";
    /** Short links: PATH_SHORT + number redirects to the link it was made for. */
    static final String PATH_SHORT = "/s/";
    /** How long an invited phone rings before it answers. */
    static final long RING_MILLIS = 2000;
    private static final String PBX_NAME = "standin-pbx";
    /** A booking's begin or end, as the board's slots carry them. */
    private static final String TIME = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}";

    /** An area or a room: what both keep. */
    static class Place {
        String id;
        String name;
        String remark;
        long createTime;
        long lastupdate;
        String createUser;
        String updateUser;
    }

    static class Area extends Place {
        final List<Room> rooms = new ArrayList<>();
    }

    static class Room extends Place {
        String areaId;
    }

    static class Booking {
        String id;
        String areaId;
        String roomId;
        String remark;
        String beginTime;
        String endTime;
        String createUser;
        String updateUser;
        long createTime;
        long lastupdate;
    }

    /** One company's meeting rooms. */
    static class Rooms {
        final List<Area> areas = new ArrayList<>();
        final List<Booking> bookings = new ArrayList<>();
        int rangeState;
        int rangeValue;
    }

    /** A phone in a conference. */
    static class Phone {
        String mobile;
        /** ringing, joined, muted, unmuted or left. */
        String state;
        long ringSince;
        String usernum = "";
        String channel = "";
    }

    /** A user's conference, by its room number. */
    static class Conference {
        String room;
        String account;
        final List<Phone> phones = new ArrayList<>();
        /** Grows with every change of a phone's state. */
        int version;
    }

    /** A log in to the PBX: the conference it watches and the version it last fetched. */
    static class Session {
        String room;
        int seen = -1;
    }

    private final StandInServer server;
    private final Map<String, Rooms> rooms = new HashMap<>();
    /** Conference room numbers by user id, and the conferences by room number. */
    private final Map<String, String> roomOfUser = new HashMap<>();
    private final Map<String, Conference> conferences = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<String> shortLinks = new ArrayList<>();
    /** From the data file: the dial-in numbers ("label|number") and every account's balance. */
    private final List<String> numbers = new ArrayList<>();
    private double balance;
    private int nextUsernum = 1;

    Meetings(StandInServer server) {
        this.server = server;
        read(Paths.get(System.getProperty("standin.meetings", "stubs/server/meetings-data.txt")));
        server.on("BookMeeting.QueryAreaAndRoom", this::areas);
        server.on("BookMeeting.queryBooking", this::bookings);
        server.on("BookMeeting.BookRoom", this::book);
        server.on("BookMeeting.updateBooking", this::updateBooking);
        server.on("BookMeeting.removeBooking", this::removeBooking);
        server.on("BookMeeting.addArea", this::addArea);
        server.on("BookMeeting.updateArea", this::updateArea);
        server.on("BookMeeting.removeArea", this::removeArea);
        server.on("BookMeeting.addRoom", this::addRoom);
        server.on("BookMeeting.updateRoom", this::updateRoom);
        server.on("BookMeeting.removeRoom", this::removeRoom);
        server.on("BookMeeting.QueryMeetingConfig", this::queryConfig);
        server.on("BookMeeting.SaveMeetingConfig", this::saveConfig);
        server.on("Common.shortURL", this::shortUrl);
        server.route(PATH_SHORT, this::redirect);
        server.on("GetUserInfoForXM", this::conferenceUser);
        server.on("Fee.FeeById", this::fee);
        server.on("DistributeRoute.QueryDespectedPbx", this::conferenceState);
        server.on("DistributeRoute.ObtainPbx", this::obtainPbx);
        server.route(PATH_PBX, this::pbx);
    }

    /** Reads the data file: "number label|number" and "balance yuan" lines; # starts a comment. */
    private void read(Path file) {
        List<String> lines;
        try {
            lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.out.println("Stand-in: no meetings data file " + file.toAbsolutePath());
            return;
        }
        for (String line : lines) {
            line = line.trim();
            if (line.startsWith("number ")) {
                numbers.add(line.substring(7).trim());
            } else if (line.startsWith("balance ")) {
                balance = Double.parseDouble(line.substring(8).trim());
            }
        }
    }

    /** The value as the app sent it: the free-text fields go URL-encoded once more. */
    private static String decoded(Map<String, String> request, String key) {
        return URLDecoder.decode(request.getOrDefault(key, ""), StandardCharsets.UTF_8);
    }

    private StandInServer.Company company(String account) {
        for (StandInServer.Company company : server.companies) {
            if (company.account.equals(account)) {
                return company;
            }
        }
        return null;
    }

    private Rooms rooms(Map<String, String> request) {
        String account = request.getOrDefault("Account", "");
        return company(account) == null ? null : rooms.computeIfAbsent(account, key -> new Rooms());
    }

    // ---- areas and rooms ----

    private Area area(Rooms book, String id) {
        for (Area area : book.areas) {
            if (area.id.equals(id)) {
                return area;
            }
        }
        return null;
    }

    private Room room(Area area, String id) {
        for (Room room : area.rooms) {
            if (room.id.equals(id)) {
                return room;
            }
        }
        return null;
    }

    /** The request's area (Area), or null. */
    private Area area(Map<String, String> request) {
        Rooms book = rooms(request);
        return book == null ? null : area(book, request.getOrDefault("Area", ""));
    }

    /** The request's room (Room in Area), or null. */
    private Room room(Map<String, String> request) {
        Area area = area(request);
        return area == null ? null : room(area, request.getOrDefault("Room", ""));
    }

    /** The place's fields as the app reads them. */
    private Map<String, Object> place(Map<String, String> request, Place place, String nameKey) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("_id", place.id);
        map.put("accountId", request.get("Account"));
        map.put(nameKey, place.name);
        map.put("remark", place.remark);
        map.put("createTime", place.createTime);
        map.put("lastupdate", place.lastupdate);
        map.put("update_user", place.updateUser);
        map.put("enable", true);
        return map;
    }

    private void areas(Map<String, String> request, Map<String, Object> reply) {
        Rooms book = rooms(request);
        if (book == null) {
            reply.put("Succeed", false);
            return;
        }
        List<Object> list = new ArrayList<>();
        for (Area area : book.areas) {
            Map<String, Object> map = place(request, area, "areaName");
            map.put("create", area.createUser);
            List<Object> roomList = new ArrayList<>();
            for (Room room : area.rooms) {
                Map<String, Object> each = place(request, room, "roomName");
                each.put("areaId", room.areaId);
                each.put("create_user", room.createUser);
                each.put("equimentList", List.of());
                roomList.add(each);
            }
            map.put("roomList", roomList);
            list.add(map);
        }
        reply.put("Succeed", true);
        reply.put("list", list);
    }

    /**
     * Sets the place's name (from nameKey; it may not be empty) and remark from the request, as
     * its User changes it (or makes it, when it has no id yet), and answers whether it did.
     */
    private boolean write(Place place, Map<String, String> request, String nameKey, Map<String, Object> reply) {
        String name = decoded(request, nameKey);
        reply.put("Succeed", place != null && !name.isEmpty());
        if (place == null || name.isEmpty()) {
            return false;
        }
        place.name = name;
        place.remark = decoded(request, "Remark");
        place.lastupdate = System.currentTimeMillis();
        place.updateUser = request.getOrDefault("User", "");
        if (place.id == null) {
            place.id = server.newId();
            place.createTime = place.lastupdate;
            place.createUser = place.updateUser;
        }
        return true;
    }

    private void addArea(Map<String, String> request, Map<String, Object> reply) {
        Rooms book = rooms(request);
        Area area = new Area();
        if (write(book == null ? null : area, request, "AreaName", reply)) {
            book.areas.add(area);
            reply.put("Result", Map.of("areaId", area.id));
        }
    }

    private void updateArea(Map<String, String> request, Map<String, Object> reply) {
        write(area(request), request, "AreaName", reply);
    }

    /** Removes the area with its rooms and their bookings. */
    private void removeArea(Map<String, String> request, Map<String, Object> reply) {
        Area area = area(request);
        reply.put("Succeed", area != null);
        if (area != null) {
            rooms(request).areas.remove(area);
            rooms(request).bookings.removeIf(booking -> booking.areaId.equals(area.id));
        }
    }

    private void addRoom(Map<String, String> request, Map<String, Object> reply) {
        Area area = area(request);
        Room room = new Room();
        if (write(area == null ? null : room, request, "RoomName", reply)) {
            room.areaId = area.id;
            area.rooms.add(room);
        }
    }

    private void updateRoom(Map<String, String> request, Map<String, Object> reply) {
        write(room(request), request, "RoomName", reply);
    }

    /** Removes the room and its bookings. */
    private void removeRoom(Map<String, String> request, Map<String, Object> reply) {
        Room room = room(request);
        reply.put("Succeed", room != null);
        if (room != null) {
            area(request).rooms.remove(room);
            rooms(request).bookings.removeIf(booking -> booking.roomId.equals(room.id));
        }
    }

    // ---- bookings ----

    /** The bookings of the area's rooms on the day (Datetime, yyyy-MM-dd), by room; every room is listed. */
    private void bookings(Map<String, String> request, Map<String, Object> reply) {
        Rooms book = rooms(request);
        Area area = area(request);
        if (area == null) {
            reply.put("Succeed", false);
            return;
        }
        String day = request.getOrDefault("Datetime", "");
        Map<String, Object> list = new LinkedHashMap<>();
        for (Room room : area.rooms) {
            List<Booking> ofRoom = new ArrayList<>();
            for (Booking booking : book.bookings) {
                if (booking.roomId.equals(room.id) && booking.beginTime.startsWith(day + " ")) {
                    ofRoom.add(booking);
                }
            }
            ofRoom.sort((a, b) -> a.beginTime.compareTo(b.beginTime));
            List<Object> maps = new ArrayList<>();
            for (Booking booking : ofRoom) {
                maps.add(booking(request.get("Account"), booking));
            }
            list.put(room.id, maps);
        }
        reply.put("Succeed", true);
        reply.put("list", list);
    }

    private Map<String, Object> booking(String account, Booking booking) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("_id", booking.id);
        map.put("accountId", account);
        map.put("roomId", booking.roomId);
        map.put("remark", booking.remark);
        map.put("date", booking.beginTime.substring(0, booking.beginTime.indexOf(' ')));
        map.put("beginTime", booking.beginTime);
        map.put("endTime", booking.endTime);
        map.put("create_user", booking.createUser);
        map.put("update_user", booking.updateUser);
        map.put("createTime", String.valueOf(booking.createTime));
        map.put("lastupdate", booking.lastupdate);
        map.put("enable", true);
        return map;
    }

    private void book(Map<String, String> request, Map<String, Object> reply) {
        Rooms book = rooms(request);
        Booking booking = new Booking();
        booking.id = server.newId();
        booking.createUser = request.getOrDefault("User", "");
        booking.createTime = System.currentTimeMillis();
        StandInServer.User booker = server.findUserById(booking.createUser);
        if (book != null && booker != null && check(book, booking, request, reply)) {
            book.bookings.add(booking);
            // The booker's notice from the helper: the card's pairs, and the area its 查看详情 opens the board of.
            server.chats.fromHelper(booker, "bookRoom", Map.of("message", "会议室预定成功",
                    "fileName", "会议主题=" + booking.remark + "#会议室=" + room(request).name + "#区域=" + area(request).name
                            + "#会议时间=" + booking.beginTime.substring(0, 16) + "-" + booking.endTime.substring(11, 16),
                    "fileId", booking.id + "#areaId=" + booking.areaId + "#roomId=" + booking.roomId));
        }
    }

    /** Changes one's own booking. */
    private void updateBooking(Map<String, String> request, Map<String, Object> reply) {
        Rooms book = rooms(request);
        Booking booking = book == null ? null : findBooking(book, request.getOrDefault("Calendar", ""));
        if (booking == null || !booking.createUser.equals(request.get("User"))) {
            reply.put("Succeed", false);
            return;
        }
        Booking changed = new Booking();
        changed.id = booking.id;
        if (check(book, changed, request, reply)) {
            booking.areaId = changed.areaId;
            booking.roomId = changed.roomId;
            booking.remark = changed.remark;
            booking.beginTime = changed.beginTime;
            booking.endTime = changed.endTime;
            booking.updateUser = changed.updateUser;
            booking.lastupdate = changed.lastupdate;
        }
    }

    /**
     * Fills the booking from the request (Area, Room, Remark, BeginTime, EndTime, as
     * "yyyy-MM-dd HH:mm:ss") and answers: refused where the room is unknown, a time is not of
     * that form, the times are not in order or not of one day, another booking of the room
     * overlaps, or the day lies beyond the saved limit.
     */
    private boolean check(Rooms book, Booking booking, Map<String, String> request, Map<String, Object> reply) {
        Room room = room(request);
        booking.areaId = request.getOrDefault("Area", "");
        booking.roomId = request.getOrDefault("Room", "");
        booking.remark = decoded(request, "Remark");
        booking.beginTime = request.getOrDefault("BeginTime", "");
        booking.endTime = request.getOrDefault("EndTime", "");
        booking.updateUser = request.getOrDefault("User", "");
        booking.lastupdate = System.currentTimeMillis();
        String refusal = null;
        int space = booking.beginTime.indexOf(' ');
        if (room == null) {
            refusal = "会议室不存在";
        } else if (!booking.beginTime.matches(TIME) || !booking.endTime.matches(TIME)) {
            refusal = "时间格式错误";
        } else if (!booking.endTime.startsWith(booking.beginTime.substring(0, space + 1))
                || booking.beginTime.compareTo(booking.endTime) >= 0) {
            refusal = "开始时间需早于结束时间";
        } else if (book.rangeState == 1 && booking.beginTime.substring(0, space).compareTo(lastDay(book.rangeValue)) > 0) {
            refusal = "只能预定" + book.rangeValue + "天内的会议室";
        } else {
            for (Booking other : book.bookings) {
                if (!other.id.equals(booking.id) && other.roomId.equals(booking.roomId)
                        && other.beginTime.compareTo(booking.endTime) < 0 && booking.beginTime.compareTo(other.endTime) < 0) {
                    refusal = "该时间段已被预定";
                    break;
                }
            }
        }
        reply.put("Succeed", refusal == null);
        if (refusal != null) {
            reply.put("Reason", "401");
            reply.put("Message", refusal);
        }
        return refusal == null;
    }

    /** The last day (yyyy-MM-dd) that may be booked under a limit of the days from today. */
    private static String lastDay(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(calendar.getTime());
    }

    private Booking findBooking(Rooms book, String id) {
        for (Booking booking : book.bookings) {
            if (booking.id.equals(id)) {
                return booking;
            }
        }
        return null;
    }

    /** Cancels one's own booking. */
    private void removeBooking(Map<String, String> request, Map<String, Object> reply) {
        Rooms book = rooms(request);
        Booking booking = book == null ? null : findBooking(book, request.getOrDefault("Calendar", ""));
        boolean own = booking != null && booking.createUser.equals(request.get("User"));
        if (own) {
            book.bookings.remove(booking);
        }
        reply.put("Succeed", own);
    }

    private void queryConfig(Map<String, String> request, Map<String, Object> reply) {
        Rooms book = rooms(request);
        if (book == null) {
            reply.put("Succeed", false);
            return;
        }
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("rangeState", book.rangeState);
        config.put("rangeValue", book.rangeValue);
        reply.put("Succeed", true);
        reply.put("Result", Map.of("meetingConfig", config));
    }

    private void saveConfig(Map<String, String> request, Map<String, Object> reply) {
        Rooms book = rooms(request);
        if (book == null) {
            reply.put("Succeed", false);
            return;
        }
        book.rangeState = (int) StandInServer.parseLong(request.get("State"));
        book.rangeValue = (int) StandInServer.parseLong(request.get("Range"));
        reply.put("Succeed", true);
    }

    // ---- short links ----

    private void shortUrl(Map<String, String> request, Map<String, Object> reply) {
        String link = decoded(request, "Link");
        reply.put("Succeed", !link.isEmpty());
        if (!link.isEmpty()) {
            shortLinks.add(link);
            reply.put("Url", "http://" + request.get(":host") + PATH_SHORT + shortLinks.size());
        }
    }

    private void redirect(HttpExchange exchange) throws IOException {
        String link;
        synchronized (server) {
            int index = (int) StandInServer.parseLong(exchange.getRequestURI().getPath().substring(PATH_SHORT.length()));
            link = index >= 1 && index <= shortLinks.size() ? shortLinks.get(index - 1) : null;
        }
        if (link == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Location", link);
            exchange.sendResponseHeaders(302, -1);
        }
        exchange.close();
    }

    // ---- the meeting service ----

    /** The user's conference room number, made on first use: eight digits no other user has. */
    private String roomOf(StandInServer.User user) {
        String room = roomOfUser.get(user.id);
        if (room == null) {
            do {
                room = String.valueOf(ThreadLocalRandom.current().nextInt(10000000, 100000000));
            } while (conferences.containsKey(room));
            Conference conference = new Conference();
            conference.room = room;
            conference.account = user.company.account;
            conferences.put(room, conference);
            roomOfUser.put(user.id, room);
        }
        return room;
    }

    /** The user's conference password (the room number) and the dial-in numbers. */
    private void conferenceUser(Map<String, String> request, Map<String, Object> reply) {
        StandInServer.User user = server.findUserById(request.getOrDefault("userId", ""));
        if (user == null || !user.sessionId.equals(request.get("XMSessionID"))) {
            reply.put("Succeed", false);
            return;
        }
        Map<String, Object> conferenceUser = new LinkedHashMap<>();
        conferenceUser.put("userId", user.id);
        conferenceUser.put("displayName", user.displayName);
        conferenceUser.put("conference", roomOf(user));
        reply.put("Succeed", true);
        reply.put("User", conferenceUser);
        reply.put("Numbers", numbers);
    }

    private void fee(Map<String, String> request, Map<String, Object> reply) {
        boolean known = company(request.getOrDefault("accountId", "")) != null;
        reply.put("Succeed", known);
        if (known) {
            reply.put("Fee", Map.of("accountId", request.get("accountId"), "balance", balance));
        }
    }

    private void pbxAddress(Map<String, String> request, Map<String, Object> reply) {
        reply.put("PBX", PBX_NAME);
        reply.put("PBXURL", "http://" + request.get(":host") + PATH_PBX);
    }

    /** Whether the room's conference is on (some phone rings or is in it), and its PBX. */
    private void conferenceState(Map<String, String> request, Map<String, Object> reply) {
        Conference conference = conferences.get(request.getOrDefault("Room", ""));
        if (conference == null) {
            reply.put("Succeed", false);
            return;
        }
        advance(conference);
        boolean on = false;
        for (Phone phone : conference.phones) {
            on |= !"left".equals(phone.state);
        }
        reply.put("Succeed", true);
        pbxAddress(request, reply);
        reply.put("IsInMeeting", String.valueOf(on));
    }

    private void obtainPbx(Map<String, String> request, Map<String, Object> reply) {
        Conference conference = conferences.get(request.getOrDefault("Room", ""));
        boolean known = conference != null && conference.account.equals(request.get("Account"));
        reply.put("Succeed", known);
        if (known) {
            pbxAddress(request, reply);
        }
    }

    // ---- the PBX and the phones ----

    /** The phones that have rung long enough answer. */
    private void advance(Conference conference) {
        long now = System.currentTimeMillis();
        for (Phone phone : conference.phones) {
            if ("ringing".equals(phone.state) && now - phone.ringSince >= RING_MILLIS) {
                phone.state = "joined";
                phone.usernum = String.valueOf(nextUsernum++);
                phone.channel = "SIP/" + phone.mobile + "-" + server.newId().substring(0, 8);
                conference.version++;
            }
        }
    }

    /** The conference's events, one a phone, as the PBX reports its members. */
    private List<Object> events(Conference conference) {
        List<Object> events = new ArrayList<>();
        for (Phone phone : conference.phones) {
            Map<String, Object> event = new LinkedHashMap<>();
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("CallerIDNum", phone.mobile);
            switch (phone.state) {
                case "ringing":
                    event.put("Event", "ConferenceInvite");
                    event.put("Member", member);
                    break;
                case "left":
                    event.put("Event", "ConferenceLeave");
                    event.put("CallerIDNum", phone.mobile);
                    event.put("Usernum", phone.usernum);
                    break;
                default:
                    event.put("Event", "muted".equals(phone.state) ? "conferenceMute"
                            : "unmuted".equals(phone.state) ? "ConferenceUnmute" : "ConferenceJoin");
                    member.put("Usernum", phone.usernum);
                    member.put("Channel", phone.channel);
                    event.put("Member", member);
                    break;
            }
            event.put("Conference", conference.room);
            events.add(event);
        }
        return events;
    }

    private Phone phone(Conference conference, String mobile) {
        for (Phone phone : conference.phones) {
            if (phone.mobile.equals(mobile)) {
                return phone;
            }
        }
        return null;
    }

    /** Answers the PBX's actions (Login, Logoff, GetState, GetRoomMemberState, Meeting.*, MeetmeMute, MeetmeUnmute, Hangup). */
    private void pbx(HttpExchange exchange) throws IOException {
        Map<String, String> request = new LinkedHashMap<>();
        StandInServer.readForm(exchange.getRequestURI().getRawQuery(), request);
        StandInServer.readForm(new String(StandInServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), request);
        Map<String, Object> reply = new LinkedHashMap<>();
        synchronized (server) {
            pbx(request, reply);
        }
        String body = Json.write(reply);
        if (request.containsKey("callback")) {
            body = request.get("callback") + "(" + body + ")";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/javascript; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void pbx(Map<String, String> request, Map<String, Object> reply) {
        String action = request.getOrDefault("Action", "");
        if ("Meeting".equals(action)) {
            action += "." + request.getOrDefault("Method", "");
        }
        if ("Login".equals(action)) {
            // The owner of the room logs in to watch and steer it.
            Conference conference = conferences.get(request.getOrDefault("Conference", ""));
            if (conference == null || !conference.room.equals(roomOfUser.get(request.getOrDefault("UserID", "")))) {
                reply.put("Succeed", false);
                return;
            }
            advance(conference);
            Session session = new Session();
            session.room = conference.room;
            session.seen = conference.version;
            String id = server.newId();
            sessions.put(id, session);
            reply.put("Succeed", true);
            reply.put("SessionID", id);
            reply.put("Event", events(conference));
            return;
        }
        Session session = sessions.get(request.getOrDefault("SessionID", ""));
        if (session == null) {
            reply.put("Succeed", false);
            reply.put("Expired", true);
            return;
        }
        Conference conference = conferences.get(session.room);
        advance(conference);
        Map<String, Object> response = new LinkedHashMap<>();
        boolean done = false;
        switch (action) {
            case "Logoff":
                sessions.remove(request.get("SessionID"));
                done = true;
                break;
            case "GetState":
                response.put("Succeed", true);
                response.put("HasEvent", conference.version != session.seen);
                reply.put("Response", response);
                return;
            case "GetRoomMemberState":
                session.seen = conference.version;
                response.put("Succeed", true);
                reply.put("Response", response);
                reply.put("Event", events(conference));
                return;
            case "Meeting.invite":
                if (balance <= 0) {
                    reply.put("Succeed", false);
                    reply.put("Message", "noFee");
                    return;
                }
                for (String mobile : request.getOrDefault("Exten", "").split("\\|")) {
                    if (mobile.isEmpty()) {
                        continue;
                    }
                    Phone phone = phone(conference, mobile);
                    if (phone == null) {
                        phone = new Phone();
                        phone.mobile = mobile;
                        conference.phones.add(phone);
                    }
                    // A phone in the meeting or ringing already stays as it is.
                    if ("left".equals(phone.state) || phone.state == null) {
                        phone.state = "ringing";
                        phone.ringSince = System.currentTimeMillis();
                    }
                    done = true;
                }
                break;
            case "Meeting.cancelDial":
            case "Meeting.cancelDialAll":
                String numbers = "Meeting.cancelDial".equals(action) ? request.getOrDefault("phone", "") : request.getOrDefault("Exten", "");
                for (String mobile : numbers.split("\\|")) {
                    Phone phone = phone(conference, mobile);
                    if (phone != null && "ringing".equals(phone.state)) {
                        conference.phones.remove(phone);
                        done = true;
                    }
                }
                break;
            case "Meeting.closeMeetme":
                conference.phones.removeIf(phone -> "ringing".equals(phone.state));
                for (Phone phone : conference.phones) {
                    phone.state = "left";
                }
                done = true;
                break;
            case "MeetmeMute":
            case "MeetmeUnmute":
                for (Phone phone : conference.phones) {
                    if (phone.usernum.equals(request.get("Usernum")) && !"left".equals(phone.state) && !"ringing".equals(phone.state)) {
                        phone.state = "MeetmeMute".equals(action) ? "muted" : "unmuted";
                        done = true;
                    }
                }
                break;
            case "Hangup":
                for (Phone phone : conference.phones) {
                    if (phone.channel.equals(request.get("Channel")) && !"left".equals(phone.state) && !"ringing".equals(phone.state)) {
                        phone.state = "left";
                        done = true;
                    }
                }
                break;
            default:
                System.out.println("Stand-in PBX: no answer for " + action);
                break;
        }
        if (done && !"Logoff".equals(action)) {
            conference.version++;
        }
        reply.put("Succeed", done);
    }
}
