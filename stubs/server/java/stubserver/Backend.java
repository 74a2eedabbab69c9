// Stand-in for the app's REST backend (not part of the app): the routes and their state, kept in
// memory and seeded from seed.json. Everything the app reads is computed from that state per call.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Answers the app's routes from in-memory state built from the seed: handle looks up the caller by
 * its token, then route tries each method and pattern in turn through at, which URL-decodes the
 * "*" segments into the shared args field that the matched handler reads at once. A Reply result
 * passes through as is; any other value becomes a code 200 JSON payload, and errors are thrown as
 * Fail with an HTTP code and message. Enrolments are keyed "user uuid|course uuid", PAC points
 * live in the ledger, and seed objects are changed in place, such as event stock and coupon use.
 */
final class Backend {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] MONTHS = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli",
            "Agustus", "September", "Oktober", "November", "Desember"};
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final String NO_SESSION = "Sesi Anda telah habis, silakan login kembali";

    /** An error answer: HTTP code and the message the app shows. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Reply {
        int code = 200;
        String message = "OK";
        JsonElement payload;
        byte[] raw;
        String contentType = "application/json; charset=utf-8";

        static Reply error(int code, String message) {
            Reply r = new Reply();
            r.code = code;
            r.message = message;
            r.payload = JsonNull.INSTANCE;
            return r;
        }
    }

    static final class User {
        String uuid, username, name, email, phone, passwordHash, pin, paymentCode, avatarUrl, socmedUrl = "";
        int accountType;
        LocalDateTime createdAt, updatedAt;
        final Map<Integer, Integer> balances = new HashMap<>();
        final Set<String> pushTokens = new HashSet<>(), favourites = new HashSet<>(),
                followedPaths = new HashSet<>(), enrolledPaths = new HashSet<>();
    }

    static final class Enrolment {
        LocalDateTime enrolledAt, completedAt;
        final Set<String> finished = new HashSet<>();
        final Map<String, Integer> topicState = new HashMap<>();
        final Map<String, LocalDateTime> lastAccessed = new HashMap<>();
        int finalGrade;
        String certificateNumber, reportUuid;
        float[] review;
        String comment;
    }

    static final class Pac {
        final String user;
        final int amount;
        final String source;
        final LocalDateTime at;

        Pac(String user, int amount, String source, LocalDateTime at) {
            this.user = user;
            this.amount = amount;
            this.source = source;
            this.at = at;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final JsonObject config;
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String[]> otps = new HashMap<>(); // phone -> code, session, expiry
    private final List<JsonObject> categories, courses, paths, eventCategories, events, sections,
            announcements, faq, isms;
    private final List<JsonObject> messages = new ArrayList<>(), invoices = new ArrayList<>(),
            tickets = new ArrayList<>(), coupons = new ArrayList<>(), uploads = new ArrayList<>(),
            attempts = new ArrayList<>(), pathCertificates = new ArrayList<>(), feedback = new ArrayList<>();
    private final Map<String, Enrolment> enrolments = new HashMap<>();
    private final List<Pac> ledger = new ArrayList<>();
    private final Set<String> ismDone = new HashSet<>();
    private final List<String> searchLog = new ArrayList<>();
    private int sequence = 1;

    Backend(JsonObject seed) {
        config = seed.getAsJsonObject("config");
        categories = list(seed, "categories");
        courses = list(seed, "courses");
        paths = list(seed, "learning_paths");
        eventCategories = list(seed, "event_categories");
        events = list(seed, "events");
        sections = list(seed, "sections");
        announcements = list(seed, "announcements");
        faq = list(seed, "faq");
        isms = list(seed, "ism");
        LocalDate today = LocalDate.now();
        for (JsonObject u : list(seed, "users")) {
            User user = new User();
            user.uuid = s(u, "uuid");
            user.username = s(u, "username");
            user.name = s(u, "name");
            user.email = s(u, "email");
            user.phone = s(u, "phone");
            user.passwordHash = u.has("password") ? hash(s(u, "password")) : null;
            user.pin = u.has("pin") ? s(u, "pin") : null;
            user.paymentCode = s(u, "payment_code");
            user.accountType = i(u, "account_type");
            user.avatarUrl = s(u, "avatar_url");
            user.createdAt = today.minusDays(i(u, "created_days_ago")).atStartOfDay();
            user.updatedAt = user.createdAt;
            users.add(user);
        }
        for (JsonObject e : events) {
            LocalDate day = today.plusDays(i(e, "held_in_days"));
            e.addProperty("held_at", fmt(day.atTime(LocalTime.parse(s(e, "from")))));
            e.addProperty("held_to", fmt(day.atTime(LocalTime.parse(s(e, "to")))));
            e.addProperty("early_ticket_date", e.has("early_in_days")
                    ? fmt(today.plusDays(i(e, "early_in_days")).atTime(23, 59, 59)) : null);
        }
        for (JsonObject m : list(seed, "messages")) {
            m.addProperty("created_at", fmt(LocalDateTime.now().minusDays(i(m, "days_ago")).withNano(0)));
            messages.add(m);
        }
        for (JsonObject c : list(seed, "coupons")) {
            c.addProperty("_owner", userByUsername(s(c, "owner")).uuid);
            c.remove("owner");
            coupons.add(c);
        }
        for (JsonObject p : list(seed, "pac_ledger")) {
            YearMonth month = YearMonth.now().minusMonths(i(p, "months_ago"));
            ledger.add(new Pac(userByUsername(s(p, "user")).uuid, i(p, "amount"), s(p, "source"),
                    month.atDay(Math.min(i(p, "day"), month.lengthOfMonth())).atTime(10, 0)));
        }
    }

    // ------------------------------------------------------------------------------------------
    // Routing

    Reply handle(BackendServer.Req r) {
        r.user = r.token == null ? null : tokens.get(r.token);
        Object result = route(r, r.method, r.path.split("/", -1));
        if (result instanceof Reply) {
            return (Reply) result;
        }
        Reply reply = new Reply();
        reply.payload = result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result);
        return reply;
    }

    private String[] args;

    private boolean at(String method, String[] path, String want, String pattern) {
        String[] p = pattern.split("/", -1);
        if (!method.equals(want) || p.length != path.length) {
            return false;
        }
        List<String> found = new ArrayList<>();
        for (int k = 0; k < p.length; k++) {
            if (p[k].equals("*")) {
                found.add(java.net.URLDecoder.decode(path[k], StandardCharsets.UTF_8));
            } else if (!p[k].equals(path[k])) {
                return false;
            }
        }
        args = found.toArray(new String[0]);
        return true;
    }

    private Object route(BackendServer.Req r, String m, String[] p) {
        // accounts
        if (at(m, p, "GET", "auth/login")) return config.get("login");
        if (at(m, p, "POST", "auth/otp/send")) return sendOtp(r);
        if (at(m, p, "POST", "auth/register")) return register(r);
        if (at(m, p, "POST", "login/new")) return login(r);
        if (at(m, p, "POST", "auth/password/forget")) return forget(r);
        if (at(m, p, "POST", "auth/password/reset")) return setPassword(r);
        if (at(m, p, "POST", "apk/updates")) return versionCheck(r);
        if (at(m, p, "POST", "feedback")) return logFeedback(r);
        // profile
        if (at(m, p, "GET", "profile")) return profile(me(r), true);
        if (at(m, p, "POST", "profile/social")) return socialLink(r);
        if (at(m, p, "GET", "profile/courses/enrollment")) return myCourses(me(r), e -> true);
        if (at(m, p, "GET", "profile/courses/completed")) return myCourses(me(r), e -> e.completedAt != null);
        if (at(m, p, "GET", "profile/courses/favourite")) return favourites(me(r));
        if (at(m, p, "GET", "profile/learningpaths/followed")) return myPaths(me(r));
        if (at(m, p, "GET", "profile/events/ticket")) return myTickets(me(r));
        if (at(m, p, "GET", "profile/coupons/list")) return myCoupons(me(r));
        if (at(m, p, "GET", "profile/achievement/pac")) return pacWeeks(me(r), r.q("month"));
        if (at(m, p, "GET", "profile/achievement/history")) return pacHistory(me(r));
        // home and feed
        if (at(m, p, "GET", "home/mobile")) return home(r, "mobile");
        if (at(m, p, "GET", "home/course")) return home(r, "course");
        if (at(m, p, "GET", "home/event")) return home(r, "event");
        if (at(m, p, "GET", "home/learningPath")) return home(r, "learningPath");
        if (at(m, p, "GET", "home/mobile/course")) return home(r, "course");
        if (at(m, p, "GET", "home/event/")) return eventList(r);
        if (at(m, p, "GET", "home/user")) return homeUser(me(r));
        // catalogue and courses
        if (at(m, p, "GET", "categories")) return categoryTree(r.user);
        if (at(m, p, "GET", "courses")) return courseList(r);
        if (at(m, p, "GET", "courses/info")) return filterInfo();
        if (at(m, p, "GET", "courses/*")) return courseView(course(args[0]), r.user, true);
        if (at(m, p, "POST", "courses/*/enrollment")) return pay(me(r), r.f("payment_method"), r.f("pin"), "",
                "course", args[0], null, "1");
        if (at(m, p, "POST", "courses/*/progress")) return progress(r, course(args[0]));
        if (at(m, p, "POST", "courses/*/review")) return review(r, course(args[0]));
        if (at(m, p, "GET", "courses/*/report")) return report(me(r), course(args[0]));
        if (at(m, p, "GET", "search/keyword")) return popularKeywords();
        if (at(m, p, "GET", "search/all")) return search(r);
        if (at(m, p, "GET", "quiz/*")) return quiz(me(r), args[0]);
        if (at(m, p, "GET", "quiz/*/submissions")) return lastSubmission(me(r), args[0]);
        if (at(m, p, "POST", "quiz/*")) return submitQuiz(me(r), args[0], r.f("answers"));
        // learning paths
        if (at(m, p, "GET", "journeys")) return paths.stream().map(lp -> pathView(lp, r.user, false)).collect(toArray());
        if (at(m, p, "GET", "journeys/*")) return pathView(path(args[0]), r.user, true);
        if (at(m, p, "POST", "journeys/*/follow")) return follow(me(r), path(args[0]));
        if (at(m, p, "GET", "journeys/*/certificate")) return pathCertificate(me(r), path(args[0]));
        // events and tickets
        if (at(m, p, "GET", "events/categories")) return eventCategories;
        if (at(m, p, "GET", "events/*")) return eventView(event(args[0]), r.user);
        if (at(m, p, "POST", "events/*")) return payEventForm(r);
        if (at(m, p, "POST", "events/*/validate_participant")) return validateParticipant(r);
        if (at(m, p, "GET", "ticket/*")) return ticketOf(me(r), args[0]);
        if (at(m, p, "GET", "ticket/*/download")) return ticketPdf(args[0]);
        if (at(m, p, "POST", "organizer/*/validate_participant")) return attendance(r, false);
        if (at(m, p, "POST", "organizer/*/confirm_participant")) return attendance(r, true);
        // billing
        if (at(m, p, "POST", "payment/checkout")) return checkout(r);
        if (at(m, p, "POST", "payment")) return pay(me(r), r.f("method"), r.f("pin"), r.f("coupon_code"),
                r.f("item_type"), r.f("item_uuid"), r.f("item_data"), r.f("item_quantity"));
        if (at(m, p, "GET", "transactions")) return invoicesOf(me(r));
        // academia club, PAC and ISM
        if (at(m, p, "GET", "academia-club/members")) return clubMembers(me(r), r.q("month"));
        if (at(m, p, "GET", "academia-club/members/progress")) return pacWeeks(me(r), null);
        if (at(m, p, "GET", "academia-club/histories")) return clubHistories(me(r), r);
        if (at(m, p, "GET", "academia-club/banner")) return config.get("academia_banner");
        if (at(m, p, "GET", "academia-club/members/history")) return pacHistory(me(r));
        if (at(m, p, "GET", "ism")) return ismList(me(r));
        if (at(m, p, "POST", "ism")) return alterIsm(me(r), r);
        if (at(m, p, "GET", "ism/transaction")) return transactionCount(me(r), r);
        if (at(m, p, "GET", "ism/history")) return ismHistory(me(r), r);
        if (at(m, p, "GET", "ism/share_content")) return obj("content_url", s(config, "share_content_url"));
        if (at(m, p, "GET", "ism/files/*")) return ismFile(me(r), args[0]);
        if (at(m, p, "GET", "ism/*")) return ismImage(me(r), args[0]);
        if (at(m, p, "POST", "ism/*")) return submitIsm(me(r), args[0], r);
        // inbox, FAQ
        if (at(m, p, "GET", "messages")) return messagesOf(me(r));
        if (at(m, p, "GET", "faq")) return faqList();
        // files and website pages
        if (at(m, p, "GET", "media/*")) return media(topic(args[0])[2]);
        if (at(m, p, "GET", "download/topic/*")) return download(me(r), args[0]);
        if (m.equals("GET") && (r.path.startsWith("static/") || r.path.startsWith("certificate/"))) {
            return raw(Files.png(r.path), "image/png");
        }
        if (at(m, p, "GET", "mentor/*")) return mentorPage(args[0]);
        if (at(m, p, "GET", "help/form")) return helpForm();
        if (at(m, p, "POST", "help/form")) return logFeedback(r);
        if (at(m, p, "GET", "course.php")) return page(s(course(r.q("uuid")), "title"), s(course(r.q("uuid")), "description"));
        if (at(m, p, "GET", "event.php")) return page(s(event(r.q("uuid")), "title"), s(event(r.q("uuid")), "description"));
        throw new Fail(404, "Halaman tidak ditemukan");
    }

    // ------------------------------------------------------------------------------------------
    // Accounts

    private User me(BackendServer.Req r) {
        if (r.user == null) {
            throw new Fail(401, NO_SESSION);
        }
        return r.user;
    }

    static String normalisePhone(String phone) {
        String d = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        if (d.startsWith("0")) {
            d = "62" + d.substring(1);
        }
        if (d.startsWith("620")) {
            d = "62" + d.substring(3);
        }
        return d;
    }

    private User userByPhone(String phone) {
        String n = normalisePhone(phone);
        return users.stream().filter(u -> !n.isEmpty() && u.phone.equals(n)).findFirst().orElse(null);
    }

    private User userByUsername(String name) {
        return users.stream().filter(u -> u.username.equalsIgnoreCase(name == null ? "" : name.trim()))
                .findFirst().orElse(null);
    }

    void topUp(String phone, int method, int amount) {
        User u = userByPhone(phone);
        if (u == null) {
            throw new IllegalArgumentException("no account for " + phone);
        }
        u.balances.merge(method, amount, Integer::sum);
    }

    String lastOtp(String phone) {
        String[] otp = otps.get(normalisePhone(phone));
        return otp == null ? null : otp[0];
    }

    String paymentCode(String phone) {
        User u = userByPhone(phone);
        return u == null ? null : u.paymentCode;
    }

    void setVersions(String latest, String minSupported) {
        config.addProperty("latest_version", latest);
        config.addProperty("min_supported_version", minSupported);
    }

    private Object sendOtp(BackendServer.Req r) {
        String phone = normalisePhone(r.f("phone"));
        String captcha = r.f("g-recaptcha-response");
        if (captcha == null || captcha.isEmpty()) {
            throw new Fail(422, "Verifikasi reCAPTCHA gagal");
        }
        if (phone.length() < 8) {
            throw new Fail(422, "Nomor HP tidak valid");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        otps.put(phone, new String[]{code, captcha, fmt(LocalDateTime.now().plusMinutes(5))});
        System.out.println("[backend] OTP for " + phone + ": " + code);
        return message("Kode OTP telah dikirim", "Kode OTP telah dikirim");
    }

    private void checkOtp(String phone, String code, String session) {
        String[] otp = otps.get(phone);
        if (otp == null || !otp[0].equals(code) || (session != null && !session.isEmpty() && !otp[1].equals(session))) {
            throw new Fail(422, "Kode OTP salah");
        }
        if (LocalDateTime.now().isAfter(LocalDateTime.parse(otp[2], F))) {
            throw new Fail(422, "Kode OTP sudah kedaluwarsa");
        }
        otps.remove(phone);
    }

    private static void checkPassword(String password) {
        if (password == null || password.length() < 6 || !password.matches(".*[A-Za-z].*")
                || !password.matches(".*[0-9].*") || password.matches(".*\\s.*")) {
            throw new Fail(422, "Password minimal 6 karakter, berisi huruf dan angka");
        }
    }

    private Object register(BackendServer.Req r) {
        String phone = normalisePhone(r.f("phone"));
        String email = r.f("email") == null ? "" : r.f("email").trim();
        if (r.f("name") == null || r.f("name").trim().isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(422, "Nama dan email harus diisi dengan benar");
        }
        checkPassword(r.f("password"));
        if (userByPhone(phone) != null) {
            throw new Fail(409, "Nomor HP sudah terdaftar");
        }
        if (users.stream().anyMatch(u -> u.email.equalsIgnoreCase(email))) {
            throw new Fail(409, "Email sudah terdaftar");
        }
        checkOtp(phone, r.f("otp_code"), r.f("otp_session"));
        User u = new User();
        u.uuid = UUID.randomUUID().toString();
        u.username = String.format("DF%05d", users.size() + 1);
        u.name = r.f("name").trim();
        u.email = email;
        u.phone = phone;
        u.passwordHash = hash(r.f("password"));
        u.paymentCode = String.format("%06d", random.nextInt(1_000_000));
        u.accountType = 1;
        u.avatarUrl = "static/avatar/default.png";
        u.createdAt = LocalDateTime.now().withNano(0);
        u.updatedAt = u.createdAt;
        users.add(u);
        keepPushTokens(u, r);
        return message(session(u), "Pendaftaran berhasil");
    }

    private Object login(BackendServer.Req r) {
        String name = r.f("username") == null ? "" : r.f("username").trim();
        User u = userByPhone(name);
        if (u == null) {
            u = userByUsername(name);
        }
        if (u == null) {
            final String n = name;
            u = users.stream().filter(x -> x.email.equalsIgnoreCase(n)).findFirst().orElse(null);
        }
        if (u == null) {
            throw new Fail(404, "Akun tidak ditemukan");
        }
        String secret = r.f("password") == null ? "" : r.f("password");
        String tags = r.f("login_type") + " " + r.f("client_token") + " " + r.f("device_token");
        boolean byPassword = u.passwordHash != null && u.passwordHash.equals(hash(secret));
        boolean byPin = u.pin != null && u.pin.equals(secret);
        if (tags.contains("partnerapp") ? !byPin : tags.contains("dorvefen") ? !byPassword : !(byPassword || byPin)) {
            throw new Fail(401, tags.contains("partnerapp") ? "PIN salah" : "Nomor HP atau password salah");
        }
        keepPushTokens(u, r);
        return message(session(u), "Login berhasil");
    }

    private Object forget(BackendServer.Req r) {
        User u = userByPhone(r.f("phone"));
        if (u == null) {
            throw new Fail(404, "Akun tidak ditemukan");
        }
        checkOtp(u.phone, r.f("otp_code"), r.f("otp_session"));
        keepPushTokens(u, r);
        return message(session(u), "Verifikasi berhasil");
    }

    private Object setPassword(BackendServer.Req r) {
        User u = me(r);
        checkPassword(r.f("new_password"));
        String email = r.f("email");
        if (email != null && !email.trim().isEmpty()) {
            if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new Fail(422, "Email tidak valid");
            }
            if (users.stream().anyMatch(x -> x != u && x.email.equalsIgnoreCase(email.trim()))) {
                throw new Fail(409, "Email sudah terdaftar");
            }
            u.email = email.trim();
        }
        u.passwordHash = hash(r.f("new_password"));
        u.updatedAt = LocalDateTime.now().withNano(0);
        return message("Password berhasil disimpan", "Password berhasil disimpan");
    }

    private void keepPushTokens(User u, BackendServer.Req r) {
        for (String key : new String[]{"client_token", "device_token"}) {
            String v = r.f(key);
            if (v != null && !v.isEmpty() && !v.equals("dorvefen") && !v.equals("partnerapp")) {
                u.pushTokens.add(v);
            }
        }
    }

    private JsonObject session(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02x", x));
        }
        tokens.put(token.toString(), u);
        return obj("token", token.toString(), "profile", profile(u, true));
    }

    private static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (byte x : d) {
                out.append(String.format("%02x", x));
            }
            return out.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object versionCheck(BackendServer.Req r) {
        String v = r.f("version") == null ? "0" : r.f("version");
        return obj("need_update", compareVersions(v, s(config, "latest_version")) < 0,
                "force_update", compareVersions(v, s(config, "min_supported_version")) < 0);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? parseInt(x[k], 0) : 0, q = k < y.length ? parseInt(y[k], 0) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private Object logFeedback(BackendServer.Req r) {
        JsonObject entry = new JsonObject();
        r.form.forEach(entry::addProperty);
        entry.addProperty("created_at", fmt(LocalDateTime.now()));
        feedback.add(entry);
        return message("Terima kasih", "Laporan diterima");
    }

    // ------------------------------------------------------------------------------------------
    // Profile

    private JsonObject profile(User u, boolean own) {
        List<Enrolment> mine = enrolmentsOf(u).values().stream().collect(Collectors.toList());
        return obj("uuid", u.uuid, "username", u.username, "name", u.name, "email", u.email,
                "phone", u.phone, "avatar_url", u.avatarUrl, "account_type", u.accountType,
                "has_password", u.passwordHash != null, "socmed_url", u.socmedUrl,
                "total_pac", ledger.stream().filter(p -> p.user.equals(u.uuid)).mapToInt(p -> p.amount).sum(),
                "completed_course_count", mine.stream().filter(e -> e.completedAt != null).count(),
                "event_ticket_count", ticketsOf(u).size(),
                "club_membership_count", clubMonths(u),
                "deposit_balance", own ? balance(u, 20) : 0, "voucher_primary", own ? balance(u, 11) : 0,
                "voucher_extra", own ? balance(u, 1) : 0, "voucher_deposit", own ? balance(u, 0) : 0,
                "voucher_updated", false, "put_balance", own ? balance(u, 23) : 0,
                "updated_at", fmt(u.updatedAt),
                "enrolled_courses", own ? myCourses(u, e -> true) : new JsonArray(),
                "completed_courses", own ? myCourses(u, e -> e.completedAt != null) : new JsonArray(),
                "favourite_courses", own ? favourites(u) : new JsonArray(),
                "coupons", own ? myCoupons(u) : new JsonArray(),
                "events_ticket", own ? myTickets(u) : new JsonArray());
    }

    private static int balance(User u, int method) {
        return u.balances.getOrDefault(method, 0);
    }

    private Object socialLink(BackendServer.Req r) {
        User u = me(r);
        String url = r.f("url");
        if (url == null || url.trim().isEmpty()) {
            throw new Fail(422, "Link media sosial harus diisi");
        }
        u.socmedUrl = url.trim();
        return message("Link tersimpan", "Link tersimpan");
    }

    private Map<String, Enrolment> enrolmentsOf(User u) {
        Map<String, Enrolment> out = new LinkedHashMap<>();
        for (JsonObject c : courses) {
            Enrolment e = enrolments.get(u.uuid + "|" + s(c, "uuid"));
            if (e != null) {
                out.put(s(c, "uuid"), e);
            }
        }
        return out;
    }

    private JsonArray myCourses(User u, Predicate<Enrolment> which) {
        JsonArray out = new JsonArray();
        enrolmentsOf(u).forEach((uuid, e) -> {
            if (which.test(e)) {
                out.add(courseView(course(uuid), u, false));
            }
        });
        return out;
    }

    private JsonArray favourites(User u) {
        return courses.stream().filter(c -> u.favourites.contains(s(c, "uuid")))
                .map(c -> courseView(c, u, false)).collect(toArray());
    }

    private JsonArray myPaths(User u) {
        return paths.stream().filter(lp -> u.followedPaths.contains(s(lp, "uuid")) || u.enrolledPaths.contains(s(lp, "uuid")))
                .map(lp -> pathView(lp, u, false)).collect(toArray());
    }

    private List<JsonObject> ticketsOf(User u) {
        return tickets.stream().filter(t -> s(t, "_buyer").equals(u.uuid)
                || s(t, "participant_idpaytren").equalsIgnoreCase(u.username)).collect(Collectors.toList());
    }

    private JsonArray myTickets(User u) {
        List<JsonObject> mine = new ArrayList<>(ticketsOf(u));
        mine.sort(Comparator.comparing((JsonObject t) -> s(t, "purchased_at")).reversed());
        return mine.stream().collect(toArray());
    }

    private JsonArray myCoupons(User u) {
        return coupons.stream().filter(c -> s(c, "_owner").equals(u.uuid)).collect(toArray());
    }

    // ------------------------------------------------------------------------------------------
    // Home and feed

    private JsonObject home(BackendServer.Req r, String feed) {
        JsonArray out = new JsonArray();
        for (JsonObject sec : sections) {
            if (!sec.getAsJsonArray("feeds").contains(new com.google.gson.JsonPrimitive(feed))) {
                continue;
            }
            JsonArray items = new JsonArray();
            String source = s(sec, "source");
            int limit = sec.has("limit") ? i(sec, "limit") : 10;
            if (source.equals("banners")) {
                sec.getAsJsonArray("banners").forEach(items::add);
            } else if (source.endsWith("courses")) {
                courses.stream().filter(c -> !source.equals("free_courses") || finalPrice(c) == 0)
                        .sorted(Comparator.comparing((JsonObject c) -> s(c, "created_at")).reversed())
                        .limit(limit).forEach(c -> items.add(courseItem(c, r.user)));
            } else if (source.equals("upcoming_events")) {
                upcoming().stream().filter(e -> eventStatus(e) != 101).limit(limit).forEach(e -> items.add(eventItem(e, r.user)));
            } else if (source.equals("learning_paths")) {
                paths.stream().limit(limit).forEach(lp -> items.add(pathItem(lp, r.user)));
            } else if (source.equals("categories")) {
                categories.stream().filter(c -> i(c, "parent_id") == 0)
                        .forEach(c -> items.add(item(String.valueOf(i(c, "id")), s(c, "name"), 0, s(c, "icon_url"), "",
                                0, 0, 0, coursesIn(i(c, "id")).size(), null, null, 4, 0)));
            }
            if (items.size() == 0) {
                continue;
            }
            out.add(obj("title", s(sec, "title"), "subtitle", s(sec, "subtitle"), "type", i(sec, "type"),
                    "icon_url", s(sec, "icon_url"),
                    "background_color", s(sec, "background_color"),
                    "items", items));
        }
        JsonObject announcement = announcements.stream().filter(a -> b(a, "active"))
                .max(Comparator.comparing(a -> s(a, "created_at"))).orElse(null);
        return obj("announcement", announcement, "sections", out, "unreviewed_course", null);
    }

    private JsonObject item(String uuid, String title, int pac, String image, String instructor, int price,
                            int finalPrice, int discount, int count, String time, String location, int type, int status) {
        return obj("uuid", uuid, "title", title, "pac_point", pac, "image_url", image, "instructor_name", instructor,
                "price", price, "price_text", rupiah(price), "final_price", finalPrice,
                "final_price_text", rupiah(finalPrice), "discount", discount, "course_count", count,
                "event_time", time, "event_location", location, "banner_type", "", "item_type", type,
                "banner_url", "", "status", status);
    }

    private JsonObject courseItem(JsonObject c, User u) {
        Enrolment e = u == null ? null : enrolments.get(u.uuid + "|" + s(c, "uuid"));
        return item(s(c, "uuid"), s(c, "title"), i(c, "pac_point"), s(c, "thumbnail"), s(c, "instructor"),
                i(c, "price"), finalPrice(c), i(c, "discount"), 0, null, null, 0,
                e == null ? 0 : e.completedAt != null ? 2 : 1);
    }

    private JsonObject eventItem(JsonObject e, User u) {
        int price = eventPrice(e);
        int normal = i(e, "ticket_price");
        boolean holds = u != null && ticketsOf(u).stream().anyMatch(t -> s(t, "event_uuid").equals(s(e, "uuid")));
        return item(s(e, "uuid"), s(e, "title"), i(e, "pac_point"), s(e, "image_url"), speakerNames(e), normal,
                price, normal == 0 ? 0 : (normal - price) * 100 / normal, 0, s(e, "held_at"), s(e, "location"), 1,
                holds ? 1 : 0);
    }

    private JsonObject pathItem(JsonObject lp, User u) {
        JsonObject v = pathView(lp, u, false);
        return item(s(lp, "uuid"), s(lp, "title"), i(v, "total_pac_point"), s(lp, "thumbnail"),
                s(lp.getAsJsonArray("instructors").get(0).getAsJsonObject(), "name"), i(v, "total_price"),
                i(lp, "price"), i(v, "discount"), i(v, "course_count"), null, null, 2,
                b(v, "completed") ? 2 : b(v, "enrolled") ? 1 : 0);
    }

    private JsonObject homeUser(User u) {
        LocalDate today = LocalDate.now();
        List<LocalDate[]> weeks = weeks(YearMonth.from(today));
        int threshold = i(config, "pac_threshold");
        int index = 0;
        String status = "ongoing";
        for (int k = 0; k < weeks.size(); k++) {
            LocalDate[] w = weeks.get(k);
            if (!today.isAfter(w[1])) {
                index = k;
                break;
            }
            if (pacIn(u, w) < threshold) {
                status = "failed";
            }
        }
        LocalDate[] week = weeks.get(index);
        int progress = pacIn(u, week);
        if (!status.equals("failed") && progress >= threshold) {
            status = "passed";
        }
        return obj("name", u.name, "avatar_url", u.avatarUrl, "deposit_balance", balance(u, 20),
                "bintang_akademia", obj("title", "Bintang Akademia " + MONTHS[today.getMonthValue() - 1],
                        "week", index + 1, "start_date", fmt(week[0].atStartOfDay()),
                        "end_date", fmt(week[1].atTime(23, 59, 59)), "progress_pac", progress,
                        "target_pac", threshold, "status", status));
    }

    // ------------------------------------------------------------------------------------------
    // Catalogue and courses

    private JsonObject course(String uuid) {
        return courses.stream().filter(c -> s(c, "uuid").equals(uuid)).findFirst()
                .orElseThrow(() -> new Fail(404, "Kuliah tidak ditemukan"));
    }

    /** The quiz or other topic with the uuid: {course, module, topic}. */
    private JsonObject[] topic(String uuid) {
        for (JsonObject c : courses) {
            for (JsonElement m : c.getAsJsonArray("modules")) {
                for (JsonElement t : m.getAsJsonObject().getAsJsonArray("topics")) {
                    if (s(t.getAsJsonObject(), "uuid").equals(uuid)) {
                        return new JsonObject[]{c, m.getAsJsonObject(), t.getAsJsonObject()};
                    }
                }
            }
        }
        throw new Fail(404, "Record not found");
    }

    private static List<JsonObject> topics(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement m : c.getAsJsonArray("modules")) {
            m.getAsJsonObject().getAsJsonArray("topics").forEach(t -> out.add(t.getAsJsonObject()));
        }
        return out;
    }

    private static int finalPrice(JsonObject c) {
        return i(c, "price") * (100 - i(c, "discount")) / 100;
    }

    private JsonObject categoryOf(int id) {
        return categories.stream().filter(c -> i(c, "id") == id).findFirst().orElse(null);
    }

    private List<Integer> categoryAndBelow(int id) {
        List<Integer> out = new ArrayList<>();
        out.add(id);
        categories.stream().filter(c -> i(c, "parent_id") == id).forEach(c -> out.addAll(categoryAndBelow(i(c, "id"))));
        return out;
    }

    private List<JsonObject> coursesIn(int category) {
        List<Integer> ids = categoryAndBelow(category);
        return courses.stream().filter(c -> category == 0 || ids.contains(i(c, "category_id"))).collect(Collectors.toList());
    }

    private JsonObject categoryView(JsonObject c, boolean withChildren) {
        JsonArray children = new JsonArray();
        if (withChildren) {
            categories.stream().filter(x -> i(x, "parent_id") == i(c, "id")).forEach(x -> children.add(categoryView(x, true)));
        }
        return obj("id", i(c, "id"), "name", s(c, "name"), "parent_id", i(c, "parent_id"), "icon_url", s(c, "icon_url"),
                "courses_count", coursesIn(i(c, "id")).size(), "subcategories", children, "available_courses", new JsonArray());
    }

    private JsonArray categoryTree(User u) {
        return categories.stream().filter(c -> i(c, "parent_id") == 0).map(c -> categoryView(c, true)).collect(toArray());
    }

    private JsonObject filterInfo() {
        return obj("max_courses_pac", courses.stream().mapToInt(c -> i(c, "pac_point")).max().orElse(0),
                "max_courses_price", courses.stream().mapToInt(Backend::finalPrice).max().orElse(0));
    }

    private static JsonObject instructor(String name, String title, String avatar) {
        return obj("name", name, "title", title, "avatar_url", avatar);
    }

    private boolean completedBy(User u, String course) {
        Enrolment e = u == null ? null : enrolments.get(u.uuid + "|" + course);
        return e != null && e.completedAt != null;
    }

    private boolean quizPassed(User u, String quiz) {
        return attempts.stream().anyMatch(a -> s(a, "_user").equals(u.uuid) && s(a, "quiz_uuid").equals(quiz) && b(a, "is_passed"));
    }

    private int progressOf(JsonObject c, Enrolment e) {
        List<JsonObject> all = topics(c);
        return all.isEmpty() || e == null ? 0 : (int) all.stream().filter(t -> e.finished.contains(s(t, "uuid"))).count() * 100 / all.size();
    }

    private JsonObject courseView(JsonObject c, User u, boolean detail) {
        String uuid = s(c, "uuid");
        Enrolment e = u == null ? null : enrolments.get(u.uuid + "|" + uuid);
        JsonArray required = new JsonArray();
        boolean locked = false;
        for (JsonElement req : c.getAsJsonArray("required_courses")) {
            JsonObject rc = course(req.getAsString());
            boolean done = completedBy(u, s(rc, "uuid"));
            locked |= !done;
            required.add(obj("uuid", s(rc, "uuid"), "title", s(rc, "title"), "instructor", s(rc, "instructor"),
                    "price", i(rc, "price"), "thumbnail", s(rc, "thumbnail"),
                    "enrolled", u != null && enrolments.containsKey(u.uuid + "|" + s(rc, "uuid")),
                    "best_seller", b(rc, "best_seller"), "completed", done));
        }
        JsonArray modules = new JsonArray();
        if (detail) {
            boolean unlocked = e != null;
            for (JsonElement me : c.getAsJsonArray("modules")) {
                JsonObject m = me.getAsJsonObject();
                JsonArray topicViews = new JsonArray();
                boolean quizzesPassed = true;
                for (JsonElement te : m.getAsJsonArray("topics")) {
                    JsonObject t = te.getAsJsonObject();
                    int type = i(t, "resource_type");
                    String tu = s(t, "uuid");
                    quizzesPassed &= type != 4 || (e != null && e.finished.contains(tu));
                    LocalDateTime last = e == null ? null : e.lastAccessed.get(tu);
                    topicViews.add(obj("id", i(t, "id"), "uuid", tu, "module_id", i(m, "id"), "order", i(t, "order"),
                            "title", s(t, "title"), "description", s(t, "description"), "resource_type", type,
                            "resource_length", s(t, "resource_length"), "resource_url", type == 4 ? "" : "media/" + tu,
                            "download_url", u == null || type == 4 ? "" : "download/topic/" + tu,
                            "resource_mime", s(t, "resource_mime"), "locked", !unlocked,
                            "completed", e != null && e.finished.contains(tu), "last_accessed", last == null ? null : fmt(last)));
                }
                modules.add(obj("uuid", s(m, "uuid"), "id", i(m, "id"), "course_id", i(c, "id"), "order", i(m, "order"),
                        "title", s(m, "title"), "description", s(m, "description"), "topics", topicViews));
                unlocked &= quizzesPassed;
            }
        }
        JsonObject cat = categoryOf(i(c, "category_id"));
        JsonObject catView = cat == null ? null : categoryView(cat, false);
        boolean completed = e != null && e.completedAt != null;
        float rating = e == null || e.review == null ? 0f : (e.review[0] + e.review[1] + e.review[2]) / 3f;
        JsonArray cats = new JsonArray();
        if (catView != null) {
            cats.add(catView);
        }
        return obj("uuid", uuid, "id", i(c, "id"), "category_id", i(c, "category_id"), "title", s(c, "title"),
                "instructor", s(c, "instructor"), "instructor_detail", s(c, "instructor_detail"),
                "instructor_avatar", s(c, "instructor_avatar"),
                "lecturer", instructor(s(c, "instructor"), s(c, "instructor_detail"), s(c, "instructor_avatar")),
                "price", i(c, "price"), "price_text", rupiah(i(c, "price")), "final_price", finalPrice(c),
                "final_price_text", rupiah(finalPrice(c)), "discount", i(c, "discount"),
                "description", s(c, "description"), "created_at", s(c, "created_at"), "updated_at", s(c, "created_at"),
                "thumbnail", s(c, "thumbnail"), "course_image", s(c, "course_image"), "category", catView,
                "enrolled", e != null, "completed", completed, "status", completed ? 2 : e != null ? 1 : 0,
                "favourites", u != null && u.favourites.contains(uuid), "voucher_redeemable", b(c, "voucher_redeemable"),
                "modules", modules, "type", i(c, "type"), "location", s(c, "location"), "progress", progressOf(c, e),
                "final_grade", e == null ? 0 : e.finalGrade, "pac_point", i(c, "pac_point"), "put_price", i(c, "put_price"),
                "user_cashback", i(c, "cashback"), "community_redeemable", b(c, "community_redeemable"),
                "required_courses", required, "locked", locked, "cashback", i(c, "cashback"), "categories", cats,
                "learning_path", null, "ask_to_review", completed && e.review == null, "has_reviewed", e != null && e.review != null,
                "show_certificate", completed, "user_rating", rating, "score", i(c, "score"));
    }

    private JsonArray courseList(BackendServer.Req r) {
        List<JsonObject> found = filterSort(coursesIn(parseInt(r.q("category_id"), 0)), r, Backend::finalPrice);
        int size = i(config, "page_size");
        int page = Math.max(1, parseInt(r.q("page"), 1));
        return found.stream().skip((long) (page - 1) * size).limit(size).map(c -> courseView(c, r.user, false)).collect(toArray());
    }

    private List<JsonObject> filterSort(List<JsonObject> list, BackendServer.Req r, java.util.function.ToIntFunction<JsonObject> price) {
        int pmin = parseInt(r.q("price_min"), Integer.MIN_VALUE), pmax = parseInt(r.q("price_max"), Integer.MAX_VALUE);
        int amin = parseInt(r.q("pac_min"), Integer.MIN_VALUE), amax = parseInt(r.q("pac_max"), Integer.MAX_VALUE);
        List<JsonObject> out = list.stream().filter(x -> price.applyAsInt(x) >= pmin && price.applyAsInt(x) <= pmax
                && i(x, "pac_point") >= amin && i(x, "pac_point") <= amax).collect(Collectors.toList());
        String by = r.q("sort_by") == null ? "" : r.q("sort_by");
        Comparator<JsonObject> order = by.equals("price") ? Comparator.comparingInt(price)
                : by.equals("pac_point") ? Comparator.comparingInt(x -> i(x, "pac_point")) : null;
        if (order != null) {
            out.sort("desc".equals(r.q("sort_dir")) ? order.reversed() : order);
        } else {
            out.sort(Comparator.comparing((JsonObject x) -> x.has("created_at") ? s(x, "created_at") : s(x, "held_at")).reversed());
        }
        return out;
    }

    private Object progress(BackendServer.Req r, JsonObject c) {
        User u = me(r);
        JsonObject[] found = topic(r.f("topic_uuid"));
        if (found[0] != c) {
            throw new Fail(404, "Materi tidak ditemukan");
        }
        checkOpen(u, found);
        Enrolment e = enrolments.get(u.uuid + "|" + s(c, "uuid"));
        JsonObject t = found[2];
        int action = parseInt(r.f("action"), 0);
        if (action < 1 || action > 3) {
            throw new Fail(422, "Aksi tidak dikenal");
        }
        e.topicState.put(s(t, "uuid"), action);
        e.lastAccessed.put(s(t, "uuid"), LocalDateTime.now().withNano(0));
        if (action == 3 && i(t, "resource_type") != 4) {
            e.finished.add(s(t, "uuid"));
            checkCompletion(u, c, e);
        }
        return message("Progres tersimpan", "Progres tersimpan");
    }

    private void checkCompletion(User u, JsonObject c, Enrolment e) {
        if (e.completedAt != null || !topics(c).stream().allMatch(t -> e.finished.contains(s(t, "uuid")))) {
            return;
        }
        e.completedAt = LocalDateTime.now().withNano(0);
        List<Integer> best = new ArrayList<>();
        for (JsonObject t : topics(c)) {
            if (i(t, "resource_type") == 4) {
                best.add(attempts.stream().filter(a -> s(a, "_user").equals(u.uuid) && s(a, "quiz_uuid").equals(s(t, "uuid")))
                        .mapToInt(a -> i(a, "_score")).max().orElse(0));
            }
        }
        e.finalGrade = best.isEmpty() ? 100 : (int) Math.round(best.stream().mapToInt(x -> x).average().orElse(0));
        e.certificateNumber = String.format("DVF/%d/%02d/%06d", e.completedAt.getYear(), e.completedAt.getMonthValue(), sequence++);
        e.reportUuid = UUID.randomUUID().toString();
        ledger.add(new Pac(u.uuid, i(c, "pac_point"), "course:" + s(c, "uuid"), e.completedAt));
        addMessage(u, "Selamat, Anda lulus!", "Anda telah menyelesaikan kuliah " + s(c, "title"), s(c, "thumbnail"), s(c, "uuid"), 1);
    }

    private Object review(BackendServer.Req r, JsonObject c) {
        User u = me(r);
        Enrolment e = enrolments.get(u.uuid + "|" + s(c, "uuid"));
        if (e == null) {
            throw new Fail(403, "Anda belum terdaftar di kuliah ini");
        }
        float[] ratings = new float[3];
        String[] keys = {"rating_content", "rating_media", "rating_benefit"};
        for (int k = 0; k < 3; k++) {
            try {
                ratings[k] = Float.parseFloat(r.f(keys[k]));
            } catch (RuntimeException ex) {
                ratings[k] = 0;
            }
            if (ratings[k] < 1 || ratings[k] > 5) {
                throw new Fail(422, "Penilaian harus antara 1 dan 5");
            }
        }
        e.review = ratings;
        e.comment = r.f("user_comment") == null ? "" : r.f("user_comment");
        return message("Terima kasih atas ulasan Anda", "Ulasan tersimpan");
    }

    private JsonObject report(User u, JsonObject c) {
        Enrolment e = enrolments.get(u.uuid + "|" + s(c, "uuid"));
        if (e == null || e.completedAt == null) {
            throw new Fail(403, "Kuliah belum selesai");
        }
        JsonArray scores = new JsonArray();
        for (JsonObject t : topics(c)) {
            attempts.stream().filter(a -> s(a, "_user").equals(u.uuid) && s(a, "quiz_uuid").equals(s(t, "uuid")))
                    .max(Comparator.comparingInt(a -> i(a, "_score")))
                    .ifPresent(a -> scores.add(obj("uuid", s(a, "uuid"), "quiz_uuid", s(a, "quiz_uuid"), "title", s(a, "title"),
                            "chapter_title", s(a, "chapter_title"), "score", i(a, "_score"),
                            "correct_answer_count", i(a, "correct_answer_count"), "question_count", i(a, "question_count"),
                            "is_passed", b(a, "is_passed"), "attempted_at", s(a, "attempted_at"))));
        }
        JsonObject cat = categoryOf(i(c, "category_id"));
        return obj("uuid", e.reportUuid, "certificate_number", e.certificateNumber, "course_uuid", s(c, "uuid"),
                "title", s(c, "title"), "category", categoryView(cat, false), "instructor", s(c, "instructor"),
                "final_grade", (float) e.finalGrade, "completed_at", fmt(e.completedAt), "score_history", scores,
                "certificate_url", "certificate/" + e.reportUuid + ".png");
    }

    private JsonObject quiz(User u, String uuid) {
        JsonObject[] found = topic(uuid);
        JsonObject q = found[2].getAsJsonObject("quiz");
        if (q == null) {
            throw new Fail(404, "Kuis tidak ditemukan");
        }
        checkOpen(u, found);
        JsonArray questions = new JsonArray();
        int order = 1;
        for (JsonElement qe : q.getAsJsonArray("questions")) {
            JsonObject question = qe.getAsJsonObject();
            JsonArray answers = new JsonArray();
            int n = 1;
            for (JsonElement a : question.getAsJsonArray("answers")) {
                answers.add(obj("uuid", s(a.getAsJsonObject(), "uuid"), "content", s(a.getAsJsonObject(), "content"),
                        "order", n++));
            }
            questions.add(obj("uuid", s(question, "uuid"), "order", order++, "content", s(question, "content"), "answers", answers));
        }
        return obj("uuid", uuid, "title", s(found[2], "title"), "chapter_tittle", s(found[1], "title"),
                "course_uuid", s(found[0], "uuid"), "pass_mark", i(q, "pass_mark"), "questions", questions);
    }

    /** A topic needs the course enrolled and its chapter unlocked (earlier chapters' quizzes passed). */
    private void checkOpen(User u, JsonObject[] found) {
        if (!enrolments.containsKey(u.uuid + "|" + s(found[0], "uuid"))) {
            throw new Fail(403, "Anda harus daftar terlebih dahulu");
        }
        for (JsonElement m : found[0].getAsJsonArray("modules")) {
            if (m.getAsJsonObject() == found[1]) {
                return;
            }
            for (JsonElement t : m.getAsJsonObject().getAsJsonArray("topics")) {
                if (i(t.getAsJsonObject(), "resource_type") == 4 && !quizPassed(u, s(t.getAsJsonObject(), "uuid"))) {
                    throw new Fail(403, "Anda harus menyelesaikan kuis chapter sebelumnya terlebih dahulu");
                }
            }
        }
    }

    private Object lastSubmission(User u, String quiz) {
        return attempts.stream().filter(a -> s(a, "_user").equals(u.uuid) && s(a, "quiz_uuid").equals(quiz))
                .reduce((a, b) -> b).orElseThrow(() -> new Fail(404, "Record not found"));
    }

    /** Reads the chosen answers: {"question":"answer"} or a list of questions with their chosen answer. */
    private static Map<String, String> chosenAnswers(String text) {
        Map<String, String> out = new HashMap<>();
        JsonElement json;
        try {
            json = JsonParser.parseString(text == null ? "" : text);
        } catch (RuntimeException e) {
            throw new Fail(422, "Format jawaban tidak dikenal");
        }
        if (json.isJsonObject()) {
            json.getAsJsonObject().entrySet().forEach(x -> out.put(x.getKey(),
                    x.getValue().isJsonNull() ? "" : x.getValue().getAsString()));
        } else if (json.isJsonArray()) {
            for (JsonElement x : json.getAsJsonArray()) {
                JsonObject o = x.getAsJsonObject();
                out.put(first(o, "question_uuid", "questionUuid", "question", "uuid"),
                        first(o, "chosenAnswerUUID", "answer_uuid", "answerUuid", "chosen_answer_uuid", "answer"));
            }
        }
        return out;
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            if (o.has(k) && o.get(k).isJsonPrimitive()) {
                return o.get(k).getAsString();
            }
        }
        return "";
    }

    private JsonObject submitQuiz(User u, String uuid, String answers) {
        JsonObject[] found = topic(uuid);
        JsonObject q = found[2].getAsJsonObject("quiz");
        if (q == null) {
            throw new Fail(404, "Kuis tidak ditemukan");
        }
        checkOpen(u, found);
        Map<String, String> chosen = chosenAnswers(answers);
        JsonArray right = new JsonArray(), wrong = new JsonArray();
        for (JsonElement qe : q.getAsJsonArray("questions")) {
            JsonObject question = qe.getAsJsonObject();
            (s(question, "correct").equals(chosen.get(s(question, "uuid"))) ? right : wrong).add(s(question, "content"));
        }
        int total = right.size() + wrong.size();
        int score = right.size() * 100 / total;
        boolean passed = score >= i(q, "pass_mark");
        JsonArray modules = found[0].getAsJsonArray("modules");
        JsonObject result = obj("uuid", UUID.randomUUID().toString(), "course_uuid", s(found[0], "uuid"),
                "module_uuid", s(found[1], "uuid"), "quiz_uuid", uuid, "title", s(found[2], "title"),
                "chapter_title", s(found[1], "title"), "correct_answer_count", right.size(), "question_count", total,
                "correct_questions", right, "incorrect_questions", wrong, "pass_mark", i(q, "pass_mark"),
                "is_last_chapter", modules.get(modules.size() - 1).getAsJsonObject() == found[1],
                "is_passed", passed, "attempted_at", fmt(LocalDateTime.now()), "_user", u.uuid, "_score", score,
                "_answers", answers);
        attempts.add(result);
        if (passed) {
            Enrolment e = enrolments.get(u.uuid + "|" + s(found[0], "uuid"));
            e.finished.add(uuid);
            e.lastAccessed.put(uuid, LocalDateTime.now().withNano(0));
            checkCompletion(u, found[0], e);
        }
        return result;
    }

    private Object popularKeywords() {
        Map<String, Long> counts = searchLog.stream().collect(Collectors.groupingBy(x -> x, Collectors.counting()));
        List<String> out = counts.entrySet().stream()
                .sorted(Map.Entry.<String, Long>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                .map(Map.Entry::getKey).limit(10).collect(Collectors.toList());
        for (JsonElement k : config.getAsJsonArray("popular_keywords")) {
            if (out.size() < 10 && !out.contains(k.getAsString())) {
                out.add(k.getAsString());
            }
        }
        return out;
    }

    private JsonObject search(BackendServer.Req r) {
        String query = r.q("query") == null ? "" : r.q("query").trim().toLowerCase(Locale.ROOT);
        if (!query.isEmpty()) {
            searchLog.add(query);
        }
        int offset = Math.max(0, parseInt(r.q("offset"), 0)), limit = Math.max(0, parseInt(r.q("limit"), 10));
        List<JsonObject> cs = filterSort(courses.stream().filter(c -> contains(query, s(c, "title"), s(c, "description"),
                s(c, "instructor"), categoryOf(i(c, "category_id")) == null ? "" : s(categoryOf(i(c, "category_id")), "name")))
                .collect(Collectors.toList()), r, Backend::finalPrice);
        List<JsonObject> es = filterSort(events.stream().filter(e -> contains(query, s(e, "title"), s(e, "description"),
                speakerNames(e), s(e, "location"), s(eventCategory(i(e, "category_id")), "title")))
                .collect(Collectors.toList()), r, this::eventPrice);
        return obj("courses", cs.stream().skip(offset).limit(limit).map(c -> courseItem(c, r.user)).collect(toArray()),
                "events", es.stream().skip(offset).limit(limit).map(e -> eventItem(e, r.user)).collect(toArray()));
    }

    private static boolean contains(String query, String... texts) {
        for (String t : texts) {
            if (t != null && t.toLowerCase(Locale.ROOT).contains(query)) {
                return true;
            }
        }
        return false;
    }

    private Reply download(User u, String uuid) {
        JsonObject[] found = topic(uuid);
        if (!enrolments.containsKey(u.uuid + "|" + s(found[0], "uuid"))) {
            throw new Fail(403, "Anda harus daftar terlebih dahulu");
        }
        return media(found[2]);
    }

    /** A topic's material: a PDF of the document for documents, a short tone for audio and video. */
    private Reply media(JsonObject t) {
        if (i(t, "resource_type") == 3) {
            return raw(Files.pdf(s(t, "title"), s(t, "description")), "application/pdf");
        }
        if (i(t, "resource_type") == 1 || i(t, "resource_type") == 2) {
            return raw(Files.wav(), "audio/wav");
        }
        throw new Fail(404, "Materi tidak tersedia");
    }

    // ------------------------------------------------------------------------------------------
    // Learning paths

    private JsonObject path(String uuid) {
        return paths.stream().filter(lp -> s(lp, "uuid").equals(uuid)).findFirst()
                .orElseThrow(() -> new Fail(404, "Program belajar tidak ditemukan"));
    }

    private List<JsonObject> pathCourses(JsonObject lp) {
        List<JsonObject> out = new ArrayList<>();
        lp.getAsJsonArray("courses").forEach(c -> out.add(course(c.getAsString())));
        return out;
    }

    private JsonObject pathView(JsonObject lp, User u, boolean detail) {
        List<JsonObject> cs = pathCourses(lp);
        int total = cs.stream().mapToInt(c -> i(c, "price")).sum();
        int completed = (int) cs.stream().filter(c -> completedBy(u, s(c, "uuid"))).count();
        int seconds = 0, pages = 0;
        for (JsonObject c : cs) {
            for (JsonObject t : topics(c)) {
                String len = s(t, "resource_length");
                if (len.matches("\\d+:\\d+")) {
                    seconds += Integer.parseInt(len.split(":")[0]) * 60 + Integer.parseInt(len.split(":")[1]);
                } else if (len.matches("\\d+ hal")) {
                    pages += Integer.parseInt(len.split(" ")[0]);
                }
            }
        }
        JsonArray cats = new JsonArray();
        lp.getAsJsonArray("categories").forEach(id -> cats.add(categoryView(categoryOf(id.getAsInt()), false)));
        JsonArray instructors = new JsonArray();
        lp.getAsJsonArray("instructors").forEach(x -> instructors.add(instructor(s(x.getAsJsonObject(), "name"),
                s(x.getAsJsonObject(), "title"), s(x.getAsJsonObject(), "avatar_url"))));
        boolean enrolled = u != null && u.enrolledPaths.contains(s(lp, "uuid"));
        return obj("uuid", s(lp, "uuid"), "title", s(lp, "title"), "categories", cats, "description", s(lp, "description"),
                "instructors", instructors, "thumbnail", s(lp, "thumbnail"),
                "total_duration", (seconds / 3600) + " jam " + (seconds % 3600 / 60) + " menit", "total_pdf_pages", pages,
                "total_pac_point", cs.stream().mapToInt(c -> i(c, "pac_point")).sum(), "total_price", total,
                "discount", total == 0 ? 0 : (total - i(lp, "price")) * 100 / total, "price", i(lp, "price"),
                "put_total_price", cs.stream().mapToInt(c -> i(c, "put_price")).sum(), "put_price", i(lp, "put_price"),
                "completed", !cs.isEmpty() && completed == cs.size(),
                "followed", u != null && u.followedPaths.contains(s(lp, "uuid")), "enrolled", enrolled,
                "community_redeemable", b(lp, "community_redeemable"),
                "courses", detail ? cs.stream().map(c -> courseView(c, u, false)).collect(toArray()) : new JsonArray(),
                "course_count", cs.size(), "completed_count", completed, "bonus_item", null,
                "score", i(lp, "score"), "user_cashback", i(lp, "cashback"));
    }

    private Object follow(User u, JsonObject lp) {
        u.followedPaths.add(s(lp, "uuid"));
        Reply r = new Reply();
        r.message = "Berhasil mengikuti program belajar";
        r.payload = JsonNull.INSTANCE;
        return r;
    }

    private JsonObject pathCertificate(User u, JsonObject lp) {
        if (!pathCourses(lp).stream().allMatch(c -> completedBy(u, s(c, "uuid")))) {
            throw new Fail(403, "Selesaikan semua kuliah di program belajar ini terlebih dahulu");
        }
        JsonObject cert = pathCertificates.stream().filter(c -> s(c, "_user").equals(u.uuid) && s(c, "_path").equals(s(lp, "uuid")))
                .findFirst().orElse(null);
        if (cert == null) {
            String id = UUID.randomUUID().toString();
            cert = obj("certificate_uuid", id, "average_score", (int) Math.round(pathCourses(lp).stream()
                            .mapToInt(c -> enrolments.get(u.uuid + "|" + s(c, "uuid")).finalGrade).average().orElse(0)),
                    "total_pac_point", pathCourses(lp).stream().mapToInt(c -> i(c, "pac_point")).sum(),
                    "created_at", fmt(LocalDateTime.now()), "certificate_number",
                    String.format("DVF-LP/%d/%06d", LocalDate.now().getYear(), sequence++), "title", s(lp, "title"),
                    "student_name", u.name, "certificate_url", "certificate/" + id + ".png",
                    "organizations", lp.get("organizations"), "_user", u.uuid, "_path", s(lp, "uuid"));
            pathCertificates.add(cert);
        }
        return cert;
    }

    // ------------------------------------------------------------------------------------------
    // Events and tickets

    private JsonObject event(String uuid) {
        return events.stream().filter(e -> s(e, "uuid").equals(uuid)).findFirst()
                .orElseThrow(() -> new Fail(404, "Event tidak ditemukan"));
    }

    private JsonObject eventCategory(int id) {
        return eventCategories.stream().filter(c -> i(c, "id") == id).findFirst().orElse(obj("id", id, "title", ""));
    }

    private int eventStatus(JsonObject e) {
        LocalDateTime now = LocalDateTime.now();
        if (now.isAfter(LocalDateTime.parse(s(e, "held_to"), F))) {
            return 101;
        }
        if (now.isAfter(LocalDateTime.parse(s(e, "held_at"), F))) {
            return 100;
        }
        return i(e, "stock") <= 0 ? 98 : 99;
    }

    private int eventPrice(JsonObject e) {
        String early = e.get("early_ticket_date").isJsonNull() ? null : s(e, "early_ticket_date");
        return early != null && i(e, "early_ticket_price") != i(e, "ticket_price")
                && LocalDateTime.now().isBefore(LocalDateTime.parse(early, F)) ? i(e, "early_ticket_price") : i(e, "ticket_price");
    }

    private static String speakerNames(JsonObject e) {
        List<String> names = new ArrayList<>();
        e.getAsJsonArray("speakers").forEach(x -> names.add(s(x.getAsJsonObject(), "name")));
        return String.join(", ", names);
    }

    private List<JsonObject> upcoming() {
        List<JsonObject> out = new ArrayList<>(events);
        out.sort(Comparator.comparing((JsonObject e) -> eventStatus(e) == 101).thenComparing(e -> s(e, "held_at")));
        return out;
    }

    private JsonArray eventList(BackendServer.Req r) {
        int category = parseInt(r.q("categories[]"), 0);
        return upcoming().stream().filter(e -> category == 0 || i(e, "category_id") == category)
                .map(e -> eventView(e, r.user)).collect(toArray());
    }

    private JsonObject eventView(JsonObject e, User u) {
        JsonArray speakers = new JsonArray();
        e.getAsJsonArray("speakers").forEach(x -> speakers.add(instructor(s(x.getAsJsonObject(), "name"),
                s(x.getAsJsonObject(), "title"), s(x.getAsJsonObject(), "avatar_url"))));
        JsonArray bonus = new JsonArray(), required = new JsonArray();
        e.getAsJsonArray("bonus_courses").forEach(c -> bonus.add(courseView(course(c.getAsString()), u, false)));
        e.getAsJsonArray("required_courses").forEach(c -> required.add(courseView(course(c.getAsString()), u, false)));
        return obj("uuid", s(e, "uuid"), "status", eventStatus(e), "type", i(e, "type"), "title", s(e, "title"),
                "description", s(e, "description"), "organizer", s(e, "organizer"), "held_at", s(e, "held_at"),
                "held_to", s(e, "held_to"), "ticket_price", i(e, "ticket_price"), "early_ticket_date", e.get("early_ticket_date"),
                "early_ticket_price", i(e, "early_ticket_price"), "pac_point", i(e, "pac_point"), "cashback", i(e, "cashback"),
                "sop_detail", e.get("sop_detail"), "location", s(e, "location"), "location_detail", s(e, "location_detail"),
                "location_lat", e.get("location_lat"), "location_long", e.get("location_long"), "stock", i(e, "stock"),
                "instructor_type", s(e, "instructor_type"), "image_url", s(e, "image_url"), "put_price", i(e, "put_price"),
                "user_cashback", i(e, "cashback"), "speakers", speakers, "favourites", false, "bonus_courses", bonus,
                "required_courses", required, "cp", e.get("cp"),
                "is_officer", u != null && e.getAsJsonArray("officers").contains(new com.google.gson.JsonPrimitive(u.username)),
                "category", eventCategory(i(e, "category_id")), "score", i(e, "score"), "session_count", i(e, "session_count"));
    }

    private JsonObject validateParticipant(BackendServer.Req r) {
        me(r);
        JsonObject e = event(args[0]);
        User p = userByUsername(r.f("idpaytren"));
        if (p == null) {
            throw new Fail(404, "Peserta tidak ditemukan");
        }
        checkParticipant(e, p);
        return profile(p, false);
    }

    private void checkParticipant(JsonObject e, User p) {
        if (i(e, "type") == 2) {
            for (JsonElement c : e.getAsJsonArray("required_courses")) {
                if (!completedBy(p, c.getAsString())) {
                    throw new Fail(422, p.name + " belum menyelesaikan kuliah prasyarat event ini");
                }
            }
        }
        if (tickets.stream().anyMatch(t -> s(t, "event_uuid").equals(s(e, "uuid"))
                && s(t, "participant_idpaytren").equalsIgnoreCase(p.username))) {
            throw new Fail(409, p.name + " sudah terdaftar di event ini");
        }
    }

    private Object payEventForm(BackendServer.Req r) {
        JsonObject data = obj("contact_person", obj("name", r.f("cp_name"), "paytren_id", r.f("cp_idpaytren"),
                        "email", r.f("cp_email"), "phone", r.f("cp_phone")),
                "participants", GSON.toJsonTree(List.of(Map.of("name", String.valueOf(r.f("participant_name")),
                        "paytren_id", String.valueOf(r.f("participant_idpaytren"))))));
        return pay(me(r), "20", r.f("pin"), "", "event", args[0], data.toString(), "1");
    }

    private JsonObject ticketOf(User u, String uuid) {
        JsonObject t = tickets.stream().filter(x -> s(x, "uuid").equals(uuid)).findFirst()
                .orElseThrow(() -> new Fail(404, "Tiket tidak ditemukan"));
        if (!ticketsOf(u).contains(t)) {
            throw new Fail(403, "Tiket ini bukan milik Anda");
        }
        return t;
    }

    private Reply ticketPdf(String uuid) {
        JsonObject t = tickets.stream().filter(x -> s(x, "uuid").equals(uuid)).findFirst()
                .orElseThrow(() -> new Fail(404, "Tiket tidak ditemukan"));
        Reply r = raw(Files.pdf("E-Tiket " + s(t, "title"), "Kode booking: " + s(t, "booking_code")
                + "\nPeserta: " + s(t, "participant_name") + " (" + s(t, "participant_idpaytren") + ")"
                + "\nWaktu: " + s(t, "held_at") + " s.d. " + s(t, "held_to") + "\nLokasi: " + s(t, "location")
                + "\nInvoice: " + s(t, "invoice_number")), "application/pdf");
        return r;
    }

    private Object attendance(BackendServer.Req r, boolean confirm) {
        User u = me(r);
        JsonObject e = event(args[0]);
        if (!e.getAsJsonArray("officers").contains(new com.google.gson.JsonPrimitive(u.username))) {
            throw new Fail(403, "Anda bukan panitia event ini");
        }
        String code = r.f("booking_code") == null ? "" : r.f("booking_code").trim().toUpperCase(Locale.ROOT);
        JsonObject t = tickets.stream().filter(x -> s(x, "event_uuid").equals(s(e, "uuid")) && s(x, "booking_code").equals(code))
                .findFirst().orElseThrow(() -> new Fail(404, "Kode booking tidak terdaftar"));
        JsonArray sessions = t.getAsJsonArray("_sessions");
        User p = userByUsername(s(t, "participant_idpaytren"));
        if (!confirm) {
            return obj("uuid", s(t, "uuid"), "name", s(t, "participant_name"), "username", s(t, "participant_idpaytren"),
                    "email", p != null ? p.email : s(t, "cp_email"), "status", 1, "sessions", sessions);
        }
        int session = parseInt(r.f("session"), 0);
        if (session < 1 || session > sessions.size()) {
            throw new Fail(422, "Sesi tidak valid");
        }
        boolean present = "1".equals(r.f("confirm"));
        sessions.set(session - 1, new com.google.gson.JsonPrimitive(present));
        if (present && p != null && !b(t, "_pac")) {
            t.addProperty("_pac", true);
            ledger.add(new Pac(p.uuid, i(e, "pac_point"), "event:" + s(e, "uuid"), LocalDateTime.now().withNano(0)));
        }
        return message(present ? "Kehadiran dikonfirmasi" : "Kehadiran dibatalkan", "OK");
    }

    // ------------------------------------------------------------------------------------------
    // Billing (stand-in): balances start at zero; only a test's own call tops them up.

    /** {title, image, type, unit price, PUT unit price, voucher redeemable} of an item. */
    private Object[] purchasable(String type, String uuid) {
        switch (type == null ? "" : type) {
            case "course": {
                JsonObject c = course(uuid);
                return new Object[]{c, s(c, "title"), s(c, "thumbnail"), 0, finalPrice(c), i(c, "put_price"), b(c, "voucher_redeemable")};
            }
            case "coupon": {
                JsonObject c = course(uuid);
                return new Object[]{c, s(c, "title"), s(c, "thumbnail"), 2, finalPrice(c), i(c, "put_price"), b(c, "voucher_redeemable")};
            }
            case "event": {
                JsonObject e = event(uuid);
                return new Object[]{e, s(e, "title"), s(e, "image_url"), 1, eventPrice(e), i(e, "put_price"), false};
            }
            case "learningPath": {
                JsonObject lp = path(uuid);
                return new Object[]{lp, s(lp, "title"), s(lp, "thumbnail"), 3, i(lp, "price"), i(lp, "put_price"),
                        b(lp, "community_redeemable")};
            }
            default:
                throw new Fail(422, "Jenis item tidak dikenal");
        }
    }

    private List<Integer> methodsFor(Object[] item) {
        List<Integer> out = new ArrayList<>(List.of(20));
        if ((boolean) item[6]) {
            out.add(11);
            out.add(1);
        }
        if ((int) item[5] > 0) {
            out.add(23);
        }
        return out;
    }

    private JsonArray checkout(BackendServer.Req r) {
        User u = me(r);
        Object[] item = purchasable(r.f("item_type"), r.f("item_uuid"));
        JsonArray out = new JsonArray();
        boolean preferred = false;
        for (int m : methodsFor(item)) {
            int price = m == 23 ? (int) item[5] : (int) item[4];
            boolean covers = !preferred && balance(u, m) >= price;
            preferred |= covers;
            out.add(obj("id", m, "name", config.getAsJsonObject("payment_methods").get(String.valueOf(m)).getAsString(),
                    "amount", balance(u, m), "is_preferred", covers));
        }
        return out;
    }

    private JsonObject pay(User u, String methodText, String pin, String couponCode, String type, String uuid,
                           String itemData, String quantity) {
        Object[] item = purchasable(type, uuid);
        JsonObject target = (JsonObject) item[0];
        int method = parseInt(methodText, -1);
        int qty = parseInt(quantity, 1);
        JsonObject contact = null;
        List<String[]> participants = new ArrayList<>();
        if (type.equals("event")) {
            if (itemData != null && !itemData.isEmpty()) {
                try {
                    JsonObject data = JsonParser.parseString(itemData).getAsJsonObject();
                    contact = data.getAsJsonObject("contact_person");
                    for (JsonElement p : data.getAsJsonArray("participants")) {
                        participants.add(new String[]{s(p.getAsJsonObject(), "name"), s(p.getAsJsonObject(), "paytren_id")});
                    }
                } catch (RuntimeException e) {
                    throw new Fail(422, "Data peserta tidak valid");
                }
            } else {
                participants.add(new String[]{u.name, u.username});
            }
            qty = participants.size();
            if (eventStatus(target) != 99) {
                throw new Fail(422, "Pendaftaran event ini tidak dibuka");
            }
            if (i(target, "stock") < qty) {
                throw new Fail(422, "Tiket tidak mencukupi");
            }
            Set<String> seen = new HashSet<>();
            for (String[] p : participants) {
                User pu = userByUsername(p[1]);
                if (pu == null) {
                    throw new Fail(404, "Peserta tidak ditemukan");
                }
                if (!seen.add(pu.uuid)) {
                    throw new Fail(409, pu.name + " terdaftar dua kali");
                }
                checkParticipant(target, pu);
            }
        } else if (type.equals("course")) {
            if (enrolments.containsKey(u.uuid + "|" + uuid)) {
                throw new Fail(409, "Anda sudah terdaftar di kuliah ini");
            }
            if (b(courseView(target, u, false), "locked")) {
                throw new Fail(422, "Selesaikan kuliah prasyarat terlebih dahulu");
            }
        } else if (type.equals("learningPath") && u.enrolledPaths.contains(uuid)) {
            throw new Fail(409, "Anda sudah terdaftar di program belajar ini");
        }
        if (qty < 1) {
            throw new Fail(422, "Jumlah tidak valid");
        }
        int amount = method == 23 ? (int) item[5] * qty : (int) item[4] * qty;
        JsonObject coupon = null;
        if (method == 2) {
            String code = couponCode == null ? "" : couponCode.trim();
            coupon = coupons.stream().filter(c -> s(c, "code").equalsIgnoreCase(code)).findFirst()
                    .orElseThrow(() -> new Fail(422, "Kode kupon tidak valid"));
            if (!type.equals("course") || !s(coupon, "course_uuid").equals(uuid)) {
                throw new Fail(422, "Kupon tidak berlaku untuk kuliah ini");
            }
            if (i(coupon, "used_count") >= i(coupon, "quota")) {
                throw new Fail(422, "Kuota kupon sudah habis");
            }
            amount = 0;
        } else if (amount > 0) {
            if (!methodsFor(item).contains(method)) {
                throw new Fail(422, "Metode pembayaran tidak tersedia");
            }
            if (pin == null || !pin.equals(u.paymentCode)) {
                throw new Fail(422, "Kode bayar salah");
            }
            if (balance(u, method) < amount) {
                throw new Fail(402, "Saldo tidak cukup");
            }
            u.balances.merge(method, -amount, Integer::sum);
        }
        if (coupon != null) {
            coupon.addProperty("used_count", i(coupon, "used_count") + 1);
        }
        LocalDateTime now = LocalDateTime.now().withNano(0);
        String invoiceNumber = String.format("INV/%s/%06d", now.format(DateTimeFormatter.BASIC_ISO_DATE), sequence++);
        // fulfil
        if (type.equals("course")) {
            enrol(u, uuid, now);
        } else if (type.equals("learningPath")) {
            u.enrolledPaths.add(uuid);
            u.followedPaths.add(uuid);
            for (JsonObject c : pathCourses(target)) {
                enrol(u, s(c, "uuid"), now);
            }
        } else if (type.equals("coupon")) {
            coupons.add(obj("uuid", UUID.randomUUID().toString(), "code", uniqueCode(), "quota", qty, "used_count", 0,
                    "course_uuid", uuid, "course_title", s(target, "title"), "course_image", s(target, "thumbnail"),
                    "course_instructor", s(target, "instructor"), "_owner", u.uuid));
        } else {
            for (String[] p : participants) {
                JsonArray sessions = new JsonArray();
                for (int k = 0; k < Math.max(1, i(target, "session_count")); k++) {
                    sessions.add(false);
                }
                tickets.add(obj("uuid", UUID.randomUUID().toString(), "event_uuid", uuid, "title", s(target, "title"),
                        "location", s(target, "location_detail"), "location_lat", target.get("location_lat"),
                        "location_long", target.get("location_long"), "held_at", s(target, "held_at"),
                        "held_to", s(target, "held_to"), "purchased_at", fmt(now), "invoice_number", invoiceNumber,
                        "booking_code", uniqueCode(), "image_url", s(target, "image_url"), "participant_name", p[0],
                        "participant_idpaytren", userByUsername(p[1]).username,
                        "cp_name", contact != null ? s(contact, "name") : u.name,
                        "cp_idpaytren", contact != null ? s(contact, "paytren_id") : u.username,
                        "cp_email", contact != null ? s(contact, "email") : u.email,
                        "cp_phone", contact != null ? s(contact, "phone") : u.phone,
                        "_buyer", u.uuid, "_sessions", sessions, "_pac", false));
            }
            target.addProperty("stock", i(target, "stock") - qty);
            if (i(target, "type") == 3) {
                target.getAsJsonArray("bonus_courses").forEach(c -> enrol(u, c.getAsString(), now));
            }
        }
        int cashback = method == 20 && amount > 0 ? i(target, "cashback") * qty : 0;
        u.balances.merge(20, cashback, Integer::sum);
        JsonObject invoice = obj("invoice_number", invoiceNumber, "payment_amount", amount, "payment_method", method,
                "quantity", qty, "purchasable_uuid", uuid, "purchasable_title", item[1], "purchasable_type", item[3],
                "purchasable_image", item[2], "coupon_code", coupon != null ? s(coupon, "code") : "",
                "cashback_amount", cashback, "status", 1, "voucher_balance", balance(u, method), "created_at", fmt(now),
                "_user", u.uuid);
        invoices.add(invoice);
        int messageType = type.equals("event") ? 2 : type.equals("learningPath") ? 4 : 1;
        addMessage(u, "Pembayaran berhasil", (type.equals("event") ? "Tiket " : type.equals("coupon") ? "Kupon " : "")
                + item[1] + " sudah aktif", (String) item[2], uuid, messageType);
        return invoice;
    }

    private void enrol(User u, String course, LocalDateTime at) {
        enrolments.computeIfAbsent(u.uuid + "|" + course, k -> {
            Enrolment e = new Enrolment();
            e.enrolledAt = at;
            return e;
        });
    }

    private String uniqueCode() {
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int k = 0; k < 8; k++) {
                code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            }
            String c = code.toString();
            if (tickets.stream().noneMatch(t -> s(t, "booking_code").equals(c)) && coupons.stream().noneMatch(x -> s(x, "code").equals(c))) {
                return c;
            }
        }
    }

    private JsonArray invoicesOf(User u) {
        List<JsonObject> mine = invoices.stream().filter(x -> s(x, "_user").equals(u.uuid)).collect(Collectors.toList());
        java.util.Collections.reverse(mine);
        return mine.stream().collect(toArray());
    }

    private void addMessage(User u, String title, String description, String image, String related, int type) {
        messages.add(obj("created_at", fmt(LocalDateTime.now()), "title", title, "description", description,
                "image_url", image, "related_url", "", "related_uuid", related, "type", type, "_user", u.uuid));
    }

    private JsonArray messagesOf(User u) {
        List<JsonObject> mine = messages.stream().filter(m -> !m.has("_user") || s(m, "_user").equals(u.uuid))
                .collect(Collectors.toList());
        java.util.Collections.reverse(mine);
        mine.sort(Comparator.comparing((JsonObject m) -> s(m, "created_at")).reversed());
        return mine.stream().collect(toArray());
    }

    private JsonArray faqList() {
        return faq.stream().filter(f -> b(f, "is_published")).sorted(Comparator.comparingInt(f -> i(f, "order"))).collect(toArray());
    }

    // ------------------------------------------------------------------------------------------
    // PAC, academia club and ISM missions

    /** The month's weekly periods: days 1-7, 8-14, 15-21, 22-28 and 29 to the end. */
    private static List<LocalDate[]> weeks(YearMonth month) {
        List<LocalDate[]> out = new ArrayList<>();
        for (int start = 1; start <= month.lengthOfMonth(); start += 7) {
            out.add(new LocalDate[]{month.atDay(start), month.atDay(Math.min(start + 6, month.lengthOfMonth()))});
        }
        return out;
    }

    private int pacIn(User u, LocalDate[] period) {
        return ledger.stream().filter(p -> p.user.equals(u.uuid) && !p.at.toLocalDate().isBefore(period[0])
                && !p.at.toLocalDate().isAfter(period[1])).mapToInt(p -> p.amount).sum();
    }

    private boolean clubMember(User u, YearMonth month) {
        return weeks(month).stream().allMatch(w -> pacIn(u, w) >= i(config, "pac_threshold"));
    }

    private int clubMonths(User u) {
        int count = 0;
        for (YearMonth m = YearMonth.from(u.createdAt); !m.isAfter(YearMonth.now()); m = m.plusMonths(1)) {
            count += clubMember(u, m) ? 1 : 0;
        }
        return count;
    }

    private JsonArray pacWeeks(User u, String month) {
        YearMonth m = YearMonth.now().withMonth(Math.min(12, Math.max(1, parseInt(month, YearMonth.now().getMonthValue()))));
        int threshold = i(config, "pac_threshold");
        return weeks(m).stream().map(w -> obj("period_start", fmt(w[0].atStartOfDay()), "period_end", fmt(w[1].atTime(23, 59, 59)),
                "total_pac", pacIn(u, w), "is_passed", pacIn(u, w) >= threshold, "pac_threshold", threshold)).collect(toArray());
    }

    private JsonObject monthStatus(User u, YearMonth m) {
        YearMonth now = YearMonth.now();
        boolean passed = clubMember(u, m);
        return obj("month", m.getMonthValue(), "month_name", MONTHS[m.getMonthValue() - 1], "is_passed", passed,
                "status", m.equals(now) ? "ongoing" : m.isAfter(now) ? "locked" : passed ? "passed" : "failed");
    }

    private JsonArray pacHistory(User u) {
        JsonArray out = new JsonArray();
        for (int year = YearMonth.now().getYear(); year >= u.createdAt.getYear(); year--) {
            JsonArray months = new JsonArray();
            for (int k = 1; k <= 12; k++) {
                months.add(monthStatus(u, YearMonth.of(year, k)));
            }
            out.add(obj("year", year, "months", months));
        }
        return out;
    }

    private JsonArray clubHistories(User u, BackendServer.Req r) {
        YearMonth end = YearMonth.of(parseInt(r.q("year"), YearMonth.now().getYear()),
                Math.min(12, Math.max(1, parseInt(r.q("month"), YearMonth.now().getMonthValue()))));
        int count = Math.max(1, parseInt(r.q("month_count"), 3));
        JsonArray out = new JsonArray();
        for (int k = count - 1; k >= 0; k--) {
            out.add(monthStatus(u, end.minusMonths(k)));
        }
        return out;
    }

    private JsonArray clubMembers(User u, String month) {
        YearMonth m = YearMonth.now().withMonth(Math.min(12, Math.max(1, parseInt(month, YearMonth.now().getMonthValue()))));
        LocalDate[] whole = {m.atDay(1), m.atEndOfMonth()};
        return users.stream().filter(x -> clubMember(x, m)).sorted(Comparator.comparingInt((User x) -> pacIn(x, whole)).reversed())
                .map(x -> obj("name", x.name, "username", x.username, "avatar_url", x.avatarUrl, "total_pac", pacIn(x, whole)))
                .collect(toArray());
    }

    private static String period(JsonObject ism, LocalDate d) {
        switch (i(ism, "iteration_type")) {
            case 1:
                return YearMonth.from(d).toString();
            case 2:
                return d.get(IsoFields.WEEK_BASED_YEAR) + "-W" + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
            case 3:
                return d.toString();
            case 30:
                return d.getYear() + "-Q" + d.get(IsoFields.QUARTER_OF_YEAR);
            default:
                return "once";
        }
    }

    private LocalDate[] periodBounds(JsonObject ism, LocalDate d) {
        switch (i(ism, "iteration_type")) {
            case 1:
                return new LocalDate[]{d.withDayOfMonth(1), YearMonth.from(d).atEndOfMonth()};
            case 2:
                LocalDate monday = d.with(java.time.DayOfWeek.MONDAY);
                return new LocalDate[]{monday, monday.plusDays(6)};
            case 3:
                return new LocalDate[]{d, d};
            case 30:
                LocalDate q = d.withMonth((d.get(IsoFields.QUARTER_OF_YEAR) - 1) * 3 + 1).withDayOfMonth(1);
                return new LocalDate[]{q, q.plusMonths(3).minusDays(1)};
            default:
                return new LocalDate[]{LocalDate.MIN, LocalDate.MAX};
        }
    }

    private boolean ismCompleted(User u, JsonObject ism, LocalDate d) {
        if (!b(ism, "is_active") || i(ism, "response_type") == 13) {
            return false;
        }
        if (i(ism, "response_type") != 12) {
            return ismDone.contains(u.uuid + "|" + s(ism, "uuid") + "|" + period(ism, d));
        }
        LocalDate[] range = periodBounds(ism, d);
        int object = i(ism, "object_type");
        if (object == 1) {
            return clubMember(u, YearMonth.from(d)) || clubMember(u, YearMonth.from(d).minusMonths(1));
        }
        if (object == 2) {
            return invoices.stream().filter(x -> s(x, "_user").equals(u.uuid) && within(s(x, "created_at"), range)).count()
                    >= i(config, "ism_transaction_target");
        }
        return ticketsOf(u).stream().anyMatch(t -> i(event(s(t, "event_uuid")), "category_id") == object
                && within(s(t, "purchased_at"), range));
    }

    private static boolean within(String time, LocalDate[] range) {
        LocalDate d = LocalDateTime.parse(time, F).toLocalDate();
        return !d.isBefore(range[0]) && !d.isAfter(range[1]);
    }

    private JsonObject ism(String uuid) {
        return isms.stream().filter(x -> s(x, "uuid").equals(uuid)).findFirst().orElseThrow(() -> new Fail(404, "Record not found"));
    }

    private Reply ismList(User u) {
        Reply r = new Reply();
        r.payload = isms.stream().map(x -> {
            JsonObject v = x.deepCopy();
            v.addProperty("completed", ismCompleted(u, x, LocalDate.now()));
            return v;
        }).collect(toArray());
        return r;
    }

    private Reply alterIsm(User u, BackendServer.Req r) {
        JsonObject records;
        try {
            records = JsonParser.parseString(r.f("records")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(422, "Data misi tidak valid");
        }
        for (Map.Entry<String, JsonElement> x : records.entrySet()) {
            JsonObject ism = ism(x.getKey());
            if (i(ism, "response_type") != 10 || !b(ism, "is_active")) {
                throw new Fail(422, "Misi ini tidak bisa diubah");
            }
            String key = u.uuid + "|" + x.getKey() + "|" + period(ism, LocalDate.now());
            if (x.getValue().getAsBoolean()) {
                ismDone.add(key);
            } else {
                ismDone.remove(key);
            }
        }
        Reply reply = new Reply();
        reply.message = "Perubahan berhasil dicatat";
        reply.payload = new com.google.gson.JsonPrimitive("OK");
        return reply;
    }

    private JsonObject transactionCount(User u, BackendServer.Req r) {
        YearMonth m = YearMonth.of(parseInt(r.q("year"), YearMonth.now().getYear()), parseInt(r.q("month"), YearMonth.now().getMonthValue()));
        LocalDate[] range = {m.atDay(1), m.atEndOfMonth()};
        return obj("month", m.getMonthValue(), "month_name", MONTHS[m.getMonthValue() - 1], "transaction_count",
                invoices.stream().filter(x -> s(x, "_user").equals(u.uuid) && within(s(x, "created_at"), range)).count());
    }

    private JsonArray ismHistory(User u, BackendServer.Req r) {
        YearMonth from = YearMonth.of(parseInt(r.q("year"), 2018), Math.min(12, Math.max(1, parseInt(r.q("month"), 1))));
        if (from.isBefore(YearMonth.from(u.createdAt))) {
            from = YearMonth.from(u.createdAt);
        }
        JsonArray out = new JsonArray();
        for (YearMonth m = from; !m.isAfter(YearMonth.now()); m = m.plusMonths(1)) {
            final YearMonth month = m;
            boolean done = isms.stream().filter(x -> b(x, "is_active") && i(x, "iteration_type") == 1)
                    .allMatch(x -> ismCompleted(u, x, month.atDay(1)));
            out.add(obj("year", m.getYear(), "month", m.getMonthValue(), "month_name", MONTHS[m.getMonthValue() - 1], "completed", done));
        }
        return out;
    }

    private JsonObject ismImage(User u, String uuid) {
        ism(uuid);
        JsonObject up = uploads.stream().filter(x -> s(x, "_user").equals(u.uuid) && s(x, "_ism").equals(uuid))
                .reduce((a, b) -> b).orElseThrow(() -> new Fail(404, "Record not found"));
        return obj("file_url", "ism/files/" + s(up, "_id"), "file_mime", s(up, "file_mime"), "text", s(up, "text"));
    }

    private JsonObject submitIsm(User u, String uuid, BackendServer.Req r) {
        JsonObject ism = ism(uuid);
        if (r.file == null) {
            JsonObject up = uploads.stream().filter(x -> s(x, "_user").equals(u.uuid) && s(x, "_ism").equals(uuid))
                    .reduce((a, b) -> b).orElseThrow(() -> new Fail(404, "Record not found"));
            up.addProperty("text", r.f("text") == null ? "" : r.f("text"));
        } else {
            if (r.file.length == 0) {
                throw new Fail(422, "Gambar kosong");
            }
            uploads.add(obj("_id", UUID.randomUUID().toString(), "_user", u.uuid, "_ism", uuid,
                    "_data", java.util.Base64.getEncoder().encodeToString(r.file),
                    "file_mime", r.fileType.startsWith("image/") && !r.fileType.equals("image/*") ? r.fileType : "image/jpeg",
                    "text", r.f("text") == null ? "" : r.f("text")));
            ismDone.add(u.uuid + "|" + uuid + "|" + period(ism, LocalDate.now()));
        }
        return ismImage(u, uuid);
    }

    private Reply ismFile(User u, String id) {
        JsonObject up = uploads.stream().filter(x -> s(x, "_id").equals(id) && s(x, "_user").equals(u.uuid)).findFirst()
                .orElseThrow(() -> new Fail(404, "Record not found"));
        return raw(java.util.Base64.getDecoder().decode(s(up, "_data")), s(up, "file_mime"));
    }

    // ------------------------------------------------------------------------------------------
    // Website pages the app opens in a WebView or shares

    private Reply mentorPage(String token) {
        User u = tokens.get(token);
        if (u == null) {
            Reply r = page("Sesi berakhir", NO_SESSION);
            r.code = 401;
            return r;
        }
        StringBuilder body = new StringBuilder("Kuliah yang Anda ikuti:\n");
        enrolmentsOf(u).forEach((uuid, e) -> body.append("- ").append(s(course(uuid), "title")).append(": ")
                .append(progressOf(course(uuid), e)).append("%\n"));
        return page("Mentor " + u.name, body.toString());
    }

    private Reply helpForm() {
        Reply r = page("Bantuan", "Tulis pertanyaan Anda, kami akan membalas lewat email.");
        r.raw = new String(r.raw, StandardCharsets.UTF_8).replace("</body>",
                "<form method=\"post\" action=\"/help/form\"><input name=\"username\" placeholder=\"Email\">"
                        + "<textarea name=\"response_body\"></textarea><button>Kirim</button></form></body>").getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static Reply page(String title, String text) {
        String esc = text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>");
        return raw(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + esc + "</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    // ------------------------------------------------------------------------------------------
    // Helpers

    private static Reply raw(byte[] bytes, String type) {
        Reply r = new Reply();
        r.raw = bytes;
        r.contentType = type;
        return r;
    }

    private static Reply message(Object payload, String message) {
        Reply r = new Reply();
        r.message = message;
        r.payload = payload instanceof JsonElement ? (JsonElement) payload : GSON.toJsonTree(payload);
        return r;
    }

    static String fmt(LocalDateTime t) {
        return t == null ? null : t.withNano(0).format(F);
    }

    static String rupiah(int amount) {
        return "Rp" + String.format(Locale.US, "%,d", amount).replace(',', '.');
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (seed.has(key)) {
            seed.getAsJsonArray(key).forEach(x -> out.add(x.getAsJsonObject()));
        }
        return out;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static String s(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static int i(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    static boolean b(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v != null && !v.isJsonNull() && v.getAsBoolean();
    }

    static int parseInt(String s, int otherwise) {
        try {
            return s == null || s.trim().isEmpty() ? otherwise : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static java.util.stream.Collector<JsonObject, JsonArray, JsonArray> toArray() {
        return java.util.stream.Collector.of(JsonArray::new, JsonArray::add, (a, b) -> {
            a.addAll(b);
            return a;
        });
    }
}
