/*
 * Stand-in for the app server's health routes: PEF records and the home summary, week reports,
 * the daily diary, medication plans, self-tests, doctors, articles and messages. Everything is
 * computed from in-memory state and the seed file stubs/server/data/health.json.
 */
package breathe.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Routes of the health part (check tab, records, reports, diary, plans, self-test, doctors, articles). */
public final class HealthRoutes {

    /**
     * Keeps each server's health state so that of() can find it. The synchronized wrapper guards
     * register and of, which may run on different threads.
     */
    private static final Map<ApiServer, HealthRoutes> BY_SERVER = Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** Zone colours and names, green / yellow / red. */
    private static final String[] COLORS = {"#2DB84C", "#F5A623", "#E94B3C"};
    private static final String[] ZONES = {"绿区", "黄区", "红区"};
    /**
     * This array, COLORS and ZONES are all indexed by a zone number 0..2. main() picks its message
     * by the worse of the PEF zone and the variability zone.
     */
    private static final String[] WARN = {
        "最近一次测量处于绿区，哮喘控制良好，请继续按计划用药。",
        "最近一次测量处于黄区，提示哮喘控制欠佳，请按医嘱使用缓解药物并加强监测。",
        "最近一次测量处于红区，请立即使用缓解药物，如症状不缓解请尽快就医！"};
    /**
     * Shown by character() wherever a figure cannot be worked out.
     */
    private static final String DASH = "---";
    /**
     * Page size for doctors and articles. Page n covers list positions (n-1)*10 up to but not
     * including n*10.
     */
    private static final int PAGE = 10;
    /**
     * The pattern is strict, so hours need two digits. Every stored time passes through it, which
     * makes the plain string comparisons in am(), latest() and the list sort chronological.
     */
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    /**
     * created_at of seed articles and messages must use this same fixed-width text. articles()
     * compares them with stime as strings, not as dates.
     */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One PEF reading; before 12:00 counts as AM. */
    private static final class Rec {
        /**
         * Comes from the server's counter, which plans and test results share, so ids are unique
         * across all three.
         */
        final String id;
        final LocalDate date;
        /**
         * Always "HH:mm", normalised by HM when stored.
         */
        final String time;
        final int pef;

        Rec(String id, LocalDate date, String time, int pef) {
            this.id = id;
            this.date = date;
            this.time = time;
            this.pef = pef;
        }

        boolean am() {
            // A text comparison is enough because times are zero-padded: "11:59" is AM and "12:00"
            // is PM.
            return time.compareTo("12:00") < 0;
        }
    }

    private final ApiServer s;
    /**
     * Read once when the part is built. A missing or unreadable file makes construction fail with
     * IllegalStateException.
     */
    private final JsonObject seed = ApiServer.seed("health.json").getAsJsonObject();
    /**
     * Maps a user id to readings in storage order. Neither these plain maps nor their lists lock
     * on their own: they rely on ApiServer.serve holding the server's monitor while a route runs.
     */
    private final Map<String, List<Rec>> records = new HashMap<>();
    /** user id -> date -> ticked ids under "symptom" and "medicine". */
    private final Map<String, Map<LocalDate, Map<String, Set<String>>>> diary = new HashMap<>();
    /**
     * Each plan is a string map. Type "0" names a catalogue medicine and type "1" is the user's
     * own medicine.
     */
    private final Map<String, List<Map<String, String>>> plans = new HashMap<>();
    /**
     * Results are appended as they are taken, so later entries in a list are newer.
     */
    private final Map<String, List<Map<String, String>>> tests = new HashMap<>();

    private HealthRoutes(ApiServer s) {
        this.s = s;
    }

    /** The health state of a server (for tests: readings and diary days other than today). */
    public static HealthRoutes of(ApiServer s) {
        // Gives null for a server that did not go through register.
        return BY_SERVER.get(s);
    }

    /** Stores a reading of any day at time (HH:mm), as api/user/check stores today's. */
    public void record(ApiServer.User u, LocalDate date, String time, int pef) {
        // Locks the same monitor that serve holds around each route, so a reading added from a
        // test cannot interleave with a request. time() checks the format, and the reformat
        // zero-pads it.
        synchronized (s) {
            recs(u).add(new Rec(s.newId(), date, time(time, "时间格式错误").format(HM), pef));
        }
    }

    /** The user's readings as "yyyy-MM-dd HH:mm pef", in the order stored. */
    public List<String> records(ApiServer.User u) {
        List<String> out = new ArrayList<>();
        // The copy is built under the lock, so the caller gets a snapshot.
        synchronized (s) {
            for (Rec r : recs(u)) {
                out.add(r.date + " " + r.time + " " + r.pef);
            }
        }
        return out;
    }

    /** Stores the diary of any day, as api/service/hupdate stores today's. */
    public void diary(ApiServer.User u, LocalDate date, Set<String> symptoms, Set<String> medicines) {
        // The caller's sets are copied, so later changes to them do not alter the stored day. Any
        // earlier entry for that date is replaced as a whole.
        Map<String, Set<String>> day = new HashMap<>();
        day.put("symptom", new HashSet<>(symptoms));
        day.put("medicine", new HashSet<>(medicines));
        synchronized (s) {
            diary.computeIfAbsent(u.id, k -> new HashMap<>()).put(date, day);
        }
    }

    static void register(ApiServer s) {
        // One instance per server. The ApiServer constructor calls this, so routes and hooks exist
        // before start().
        HealthRoutes h = new HealthRoutes(s);
        BY_SERVER.put(s, h);
        s.route("api/main", h::main);
        s.route("api/user/check", h::check);
        s.route("api/check/list", h::checkList);
        s.route("api/check/delete", h::checkDelete);
        s.route("api/check/report", h::report);
        s.route("api/service/health", h::health);
        s.route("api/service/hupdate", h::healthUpdate);
        // Answers the stored plan list itself as data.
        s.route("api/service/treatment", req -> h.plans(req.user()));
        s.route("api/service/tlist", h::medicineList);
        // Answers the catalogue medicine's specs array. An unknown or missing id fails with code
        // 0.
        s.route("api/service/tspec", req -> h.medicine(req.need("medicine_id", "请选择药品")).get("specs"));
        s.route("api/service/tadd", h::planAdd);
        s.route("api/service/tupdate", h::planUpdate);
        s.route("api/service/mnadd", h::planOwn);
        s.route("api/service/tdel", h::planDelete);
        // A missing or unknown question_id fails through questionnaire(). Only the questions array
        // is sent, not the bands.
        s.route("api/service/test", req -> Collections.singletonMap("questions",
                h.questionnaire(req.p("question_id")).get("questions")));
        s.route("api/service/cresult", h::testResult);
        s.route("api/doctor/list", h::doctors);
        // Seed arrays are sent exactly as they stand in health.json.
        s.route("api/doctor/area", req -> h.seed.get("areas"));
        s.route("api/doctor/category", req -> h.seed.get("categories"));
        s.route("api/doctor/detail", h::doctor);
        s.route("api/user/article", h::articles);
        s.route("api/user/adetail", h::articlePage);
        s.hooks.put("character", h::character);
        // Gives only three fields of each plan, so ids, types and remind times stay inside this
        // part.
        s.hooks.put("therapy", u -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> p : h.plans(u)) {
                out.add(pick(p, "goods_name", "spec", "frequence"));
            }
            return out;
        });
    }

    // ---- PEF records ----

    private List<Rec> recs(ApiServer.User u) {
        // Creates the empty list on first use, so any route that touches a user leaves an entry
        // behind.
        return records.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    /** Age in whole years from the profile's birth date (or its age), -1 when unknown. */
    private static int age(ApiServer.User u) {
        // Looks at "birth" first, then "birthday", as an ISO date. If neither is set or the date
        // does not parse, it falls back to the "age" field. A birth date ten years and one day ago
        // gives 10.
        String birth = u.profile.getOrDefault("birth", u.profile.get("birthday"));
        try {
            if (birth != null && !birth.isEmpty()) {
                return Period.between(LocalDate.parse(birth), LocalDate.now()).getYears();
            }
        } catch (DateTimeParseException e) {
            // fall back to the stored age
        }
        // number() keeps only digits and dots, so "35 years" gives 35 and a missing age gives -1.
        double a = number(u.profile.get("age"));
        return a < 0 ? -1 : (int) a;
    }

    /** The digits of a value such as "170cm", -1 when there are none. */
    private static double number(String v) {
        // "170cm" becomes "170", which gives 170. A minus sign is dropped, so "-5" gives 5.
        // "1.7.0" does not parse and gives -1.
        String d = v == null ? "" : v.replaceAll("[^0-9.]", "");
        try {
            return d.isEmpty() ? -1 : Double.parseDouble(d);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Predicted PEF in L/min from gender ("1" male, "2" female), height and age: Nunn &amp; Gregg
     * (1989) from 15 years, (height - 100) x 5 + 100 for children.
     */
    private static double predicted(ApiServer.User u) {
        String g = u.profile.get("gender");
        double h = number(u.profile.get("height"));
        int age = age(u);
        // Every caller fails with this same profile message when gender is not "1" or "2", height
        // is not positive, or age is unknown.
        if (!("1".equals(g) || "2".equals(g)) || h <= 0 || age < 0) {
            throw new ApiServer.Fail("请先完善性别、出生日期和身高");
        }
        // Under 15 a linear rule is used: height 130 gives (130-100)*5+100 = 250. For a
        // 30-year-old male of 175 cm, the exponent 0.544*ln30 - 0.453 - 74.7/175 + 5.48 is about
        // 6.45, which gives roughly 633.
        double p = age < 15 ? (h - 100) * 5 + 100
                : "1".equals(g) ? Math.exp(0.544 * Math.log(age) - 0.0151 * age - 74.7 / h + 5.48)
                : Math.exp(0.376 * Math.log(age) - 0.0120 * age - 58.8 / h + 5.63);
        // Only the child formula can get here: height 80 gives (80-100)*5+100 = 0.
        if (p <= 0) {
            throw new ApiServer.Fail("身高数据不合理，请修改个人信息");
        }
        return p;
    }

    private static int percent(int pef, double predicted) {
        // Rounds half up: 500 against a predicted 625 gives 80.
        return (int) Math.round(pef * 100 / predicted);
    }

    /** PEF zone: green from 80% of predicted, yellow from 60%, red below. */
    private static int zone(int percent) {
        // 80 is green, 79 is yellow, 60 is yellow, 59 is red.
        return percent >= 80 ? 0 : percent >= 60 ? 1 : 2;
    }

    /** Variability zone: green below 20%, yellow up to 30%, red above. */
    private static int varZone(int v) {
        // 19 is green, 20 and 30 are yellow, 31 is red.
        return v < 20 ? 0 : v <= 30 ? 1 : 2;
    }

    /** Best reading of the day's AM or PM half, 0 when none. */
    private static int slot(List<Rec> rs, LocalDate d, boolean am) {
        // Readings stored by check are at least 1, so 0 works as "no reading in this half-day".
        int best = 0;
        for (Rec r : rs) {
            if (r.date.equals(d) && r.am() == am) {
                best = Math.max(best, r.pef);
            }
        }
        return best;
    }

    /** Diurnal variability in %: (high - low) / mean of the two, from the best AM and PM; -1 without both. */
    private static int variability(List<Rec> rs, LocalDate d) {
        int a = slot(rs, d, true);
        int p = slot(rs, d, false);
        // For an AM best of 400 and a PM best of 360: 40*200/760 = 10.53, which rounds to 11.
        return a == 0 || p == 0 ? -1 : (int) Math.round(Math.abs(a - p) * 200.0 / (a + p));
    }

    private static Rec latest(List<Rec> rs) {
        Rec last = null;
        for (Rec r : rs) {
            // Because of >=, a tie on both date and time goes to the reading stored later.
            if (last == null || r.date.isAfter(last.date) || r.date.equals(last.date) && r.time.compareTo(last.time) >= 0) {
                last = r;
            }
        }
        return last;
    }

    private Map<String, String> row(int pef, double predicted, int v) {
        Map<String, String> m = new LinkedHashMap<>();
        // A pef of 0 comes from slot() finding nothing, so all three cells go blank rather than
        // showing zeros.
        m.put("pef", pef == 0 ? "" : String.valueOf(pef));
        m.put("pef_percent", pef == 0 ? "" : String.valueOf(percent(pef, predicted)));
        m.put("pefr", v < 0 ? "" : String.valueOf(v));
        return m;
    }

    /** Home summary: AM/PM rows for today and the two days before, the latest reading, the warning. */
    private Object main(ApiServer.Req req) {
        ApiServer.User u = req.user();
        List<Rec> rs = recs(u);
        Map<String, Object> out = new LinkedHashMap<>();
        List<Map<String, String>> am = new ArrayList<>();
        List<Map<String, String>> pm = new ArrayList<>();
        out.put("am", am);
        out.put("pm", pm);
        // Returning here, before predicted(), lets a user with no readings see an empty summary
        // even when the profile is incomplete.
        if (rs.isEmpty()) {
            out.put("current", null);
            out.put("show_warn", false);
            out.put("show_warn_msg", "暂无记录");
            return out;
        }
        double pred = predicted(u);
        // i = 0 is today, 1 is yesterday and 2 the day before. The AM and PM rows of a day both
        // carry that day's variability.
        for (int i = 0; i < 3; i++) {
            LocalDate d = LocalDate.now().minusDays(i);
            int v = variability(rs, d);
            am.add(row(slot(rs, d, true), pred, v));
            pm.add(row(slot(rs, d, false), pred, v));
        }
        Rec last = latest(rs);
        int pc = percent(last.pef, pred);
        // Uses the day of the latest reading, which need not be today.
        int v = variability(rs, last.date);
        int pefZone = zone(pc);
        // A day without both halves counts as green, so the warning then rests on the PEF zone
        // alone.
        int pefrZone = v < 0 ? 0 : varZone(v);
        Map<String, String> cur = new LinkedHashMap<>();
        cur.put("pef_actual", String.valueOf(last.pef));
        cur.put("pef_percent", String.valueOf(pc));
        cur.put("pef_color", COLORS[pefZone]);
        cur.put("pef_grade", ZONES[pefZone]);
        cur.put("pefr", v < 0 ? "" : String.valueOf(v));
        cur.put("pefr_color", v < 0 ? "" : COLORS[pefrZone]);
        cur.put("pefr_grade", v < 0 ? "" : ZONES[pefrZone]);
        out.put("current", cur);
        // The worse zone drives both the flag and the message. For example, 70% (yellow) with
        // variability 10 (green) gives index 1.
        out.put("show_warn", Math.max(pefZone, pefrZone) > 0);
        out.put("show_warn_msg", WARN[Math.max(pefZone, pefrZone)]);
        return out;
    }

    /** Stores a reading taken today at time (HH:mm) and grades it. */
    private Object check(ApiServer.Req req) {
        ApiServer.User u = req.user();
        // Text without digits gives -1, so it fails this range check like any value outside
        // 1..1500.
        double value = number(req.need("pef", "请输入PEF值"));
        if (value < 1 || value > 1500) {
            throw new ApiServer.Fail("PEF值无效");
        }
        LocalTime time = time(req.need("time", "请选择时间"), "时间格式错误");
        // The date is always today, so only times later today are refused.
        if (time.isAfter(LocalTime.now())) {
            throw new ApiServer.Fail("选择时间不得超过当前时间");
        }
        // predicted() runs before the reading is added, so an incomplete profile stores nothing.
        double pred = predicted(u);
        // 350.6 is stored as 351. The percentage and grade below use this rounded value.
        int pef = (int) Math.round(value);
        recs(u).add(new Rec(s.newId(), LocalDate.now(), time.format(HM), pef));
        int pc = percent(pef, pred);
        Map<String, String> out = new LinkedHashMap<>();
        out.put("pef", String.valueOf(pef));
        out.put("pef_color", COLORS[zone(pc)]);
        out.put("pef_result", "PEF为预计值的" + pc + "%，处于" + ZONES[zone(pc)]);
        return new ApiServer.Ok("记录成功", out);
    }

    /** The user's readings, newest first. */
    private Object checkList(ApiServer.Req req) {
        ApiServer.User u = req.user();
        // Sorts a copy, so the stored order that records() reports and that latest() uses for ties
        // stays as it was.
        List<Rec> rs = new ArrayList<>(recs(u));
        List<Map<String, String>> out = new ArrayList<>();
        if (rs.isEmpty()) {
            return out;
        }
        double pred = predicted(u);
        // Newest date first, then the later time first within a day.
        rs.sort((a, b) -> a.date.equals(b.date) ? b.time.compareTo(a.time) : b.date.compareTo(a.date));
        for (Rec r : rs) {
            int pc = percent(r.pef, pred);
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", r.id);
            m.put("date", r.date.toString());
            m.put("time", r.time);
            m.put("period", r.am() ? "AM" : "PM");
            m.put("pef", String.valueOf(r.pef));
            m.put("pef_percent", String.valueOf(pc));
            m.put("pef_color", COLORS[zone(pc)]);
            m.put("pef_grade", ZONES[zone(pc)]);
            out.add(m);
        }
        return out;
    }

    private Object checkDelete(ApiServer.Req req) {
        // cid is checked before user(), so a missing cid answers code 0 even without a valid
        // token. Only the signed-in user's own readings can be removed.
        String cid = req.need("cid", "记录不存在");
        if (!recs(req.user()).removeIf(r -> r.id.equals(cid))) {
            throw new ApiServer.Fail("记录不存在");
        }
        return new ApiServer.Ok("删除成功", null);
    }

    /** Report over start..end for the signed-in user or a friend's user_id: PEF, diary counts, latest self-test. */
    private Object report(ApiServer.Req req) {
        ApiServer.User u = req.user();
        String uid = req.p("user_id", "");
        // An empty user_id, or the caller's own id, reports on the caller.
        if (!uid.isEmpty() && !uid.equals(u.id)) {
            java.util.function.Function<ApiServer.User, Object> friends = s.hooks.get("friends");
            u = s.users.get(uid);
            // The friend list comes from the account part's "friends" hook. An unknown user, a
            // missing hook, or an id not in the list all give the same failure.
            if (u == null || friends == null || !((List<?>) friends.apply(req.user())).contains(uid)) {
                throw new ApiServer.Fail("该亲友不存在");
            }
        }
        LocalDate start = date(req.need("start", "请选择日期"));
        LocalDate end = date(req.need("end", "请选择日期"));
        // end may be at most 62 days after start, so a report spans up to 63 days. An end before
        // start is also refused.
        if (end.isBefore(start) || end.isAfter(start.plusDays(62))) {
            throw new ApiServer.Fail("日期范围错误");
        }
        List<Rec> rs = recs(u);
        // Predicted PEF is worked out only when a reading falls in the range, so an empty range
        // works with an incomplete profile. pefp divides by pred only for days where slot() found
        // a reading in the range, which is exactly when pred has been set.
        double pred = 0;
        for (Rec r : rs) {
            if (!r.date.isBefore(start) && !r.date.isAfter(end)) {
                pred = predicted(u);
                break;
            }
        }
        List<Float> pefp = new ArrayList<>();
        List<Float> pef = new ArrayList<>();
        List<Float> pefr = new ArrayList<>();
        int controller = 0;
        int reliever = 0;
        JsonArray symptoms = seed.getAsJsonArray("symptoms");
        int[] health = new int[symptoms.size()];
        // Each day adds two pef and pefp entries (AM, then PM) and one pefr entry, so N days give
        // lists of 2N, 2N and N. A missing variability is sent as 0.
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            for (boolean am : new boolean[]{true, false}) {
                int v = slot(rs, d, am);
                pef.add((float) v);
                pefp.add(v == 0 ? 0f : (float) percent(v, pred));
            }
            pefr.add((float) Math.max(0, variability(rs, d)));
            Map<String, Set<String>> day = diary.getOrDefault(u.id, Collections.emptyMap()).get(d);
            if (day == null) {
                continue;
            }
            // Ids that are not in the catalogue, such as the "t"-prefixed ids of own plans, count
            // as controllers. Only catalogue type 2 counts as a reliever.
            for (String id : day.get("medicine")) {
                JsonObject m = find(seed.getAsJsonArray("medicines"), id);
                if (m != null && m.get("type").getAsInt() == 2) {
                    reliever++;
                } else {
                    controller++;
                }
            }
            // Counts by seed position from index 1. The health list built below walks the same
            // indices, so counts and names line up.
            for (int i = 1; i < health.length; i++) {
                if (day.get("symptom").contains(str(symptoms.get(i), "id"))) {
                    health[i]++;
                }
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("pefp", pefp);
        out.put("pefr", pefr);
        out.put("pef", pef);
        Map<String, String> user = new LinkedHashMap<>();
        String gender = u.profile.get("gender");
        int age = age(u);
        // Prefers bm_use_alias, then alias, then an empty string.
        user.put("bm_use_alias", u.profile.getOrDefault("bm_use_alias", u.profile.getOrDefault("alias", "")));
        user.put("gender_name", "1".equals(gender) ? "男" : "2".equals(gender) ? "女" : "");
        user.put("age", age < 0 ? "" : String.valueOf(age));
        user.put("height", u.profile.getOrDefault("height", ""));
        String avatar = u.profile.getOrDefault("avatar", "");
        // an uploaded object key is served by the OSS stand-in, as the account part answers it
        user.put("avatar", avatar.isEmpty() || avatar.startsWith("http") ? avatar
                : "http://127.0.0.1:" + s.port() + "/huxiji/" + avatar);
        out.put("user", user);
        // Always two rows, controllers first, then relievers.
        out.put("medicine", Arrays.asList(nameCount("控制药物", controller), nameCount("缓解药物", reliever)));
        List<Map<String, String>> h = new ArrayList<>();
        for (int i = 1; i < health.length; i++) {
            h.add(nameCount(str(symptoms.get(i), "name"), health[i]));
        }
        out.put("health", h);
        // Starts with every key set to null, which the server's Gson writes out because it
        // serializes nulls. A user with no test still gets all keys.
        Map<String, String> test = new LinkedHashMap<>();
        for (String k : new String[]{"id", "name", "control", "created_at", "total"}) {
            test.put(k, null);
        }
        // Keeps the last result taken on or before the end day. Results are stored in time order,
        // so that is the newest one. The first 10 characters of created_at are its ISO date, which
        // compares correctly as text.
        for (Map<String, String> t : tests.getOrDefault(u.id, Collections.emptyList())) {
            if (t.get("created_at").substring(0, 10).compareTo(end.toString()) <= 0) {
                test = t;
            }
        }
        out.put("test", test);
        return out;
    }

    /** Current PEF figures and predicted FEV1/FVC (ECSC 1993, adults) for the account's health page. */
    private Object character(ApiServer.User u) {
        // Serves the account part's health page through the "character" hook, one map of strings
        // per user.
        Map<String, String> c = new LinkedHashMap<>();
        Rec last = latest(recs(u));
        // Stays null when the profile cannot give a prediction, and each figure that needs it then
        // shows DASH.
        Double pred = null;
        try {
            pred = predicted(u);
        } catch (ApiServer.Fail e) {
            // profile incomplete: no predicted values
        }
        c.put("pef_actual", last == null ? DASH : String.valueOf(last.pef));
        c.put("pef_forecast", pred == null ? DASH : String.valueOf(Math.round(pred)));
        c.put("pef_percent", last == null || pred == null ? DASH : percent(last.pef, pred) + "%");
        int age = age(u);
        // Converts height to metres. A missing height gives -0.01 here, but adult is then false
        // because predicted() failed.
        double h = number(u.profile.get("height")) / 100;
        boolean male = "1".equals(u.profile.get("gender"));
        // Requires a prediction, which implies known gender, height and age, and an age of 18 or
        // more.
        boolean adult = pred != null && age >= 18;
        // Ages under 25 are calculated as 25.
        double a = Math.max(age, 25);
        // For a male of 1.75 m aged 30: 4.30*1.75 - 0.87 - 2.49 = 4.165, shown as "4.17". FVC
        // gives 10.08 - 0.78 - 4.34 = 4.96.
        double fev1 = male ? 4.30 * h - 0.029 * a - 2.49 : 3.95 * h - 0.025 * a - 2.60;
        double fvc = male ? 5.76 * h - 0.026 * a - 4.34 : 4.43 * h - 0.026 * a - 2.89;
        // Measured FEV1 and FVC and their percentages are always DASH here.
        c.put("fev1_actual", DASH);
        c.put("fev1_forecast", adult && fev1 > 0 ? String.format("%.2f", fev1) : DASH);
        c.put("fev1_percent", DASH);
        c.put("fvc_actual", DASH);
        c.put("fvc_forecast", adult && fvc > 0 ? String.format("%.2f", fvc) : DASH);
        c.put("fvc_percent", DASH);
        return c;
    }

    // ---- diary ----

    /** Diary medicines: the catalogue, then the user's own plans as "t" + plan id. */
    private List<Map<String, String>> diaryMedicines(ApiServer.User u) {
        // The catalogue comes first. Own plans (type "1") follow with a "t" before their id, which
        // keeps them apart from catalogue ids. Catalogue-based plans add nothing here.
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonElement m : seed.getAsJsonArray("medicines")) {
            out.add(idName(str(m, "id"), str(m, "name")));
        }
        for (Map<String, String> p : plans(u)) {
            if ("1".equals(p.get("type"))) {
                out.add(idName("t" + p.get("id"), p.get("goods_name")));
            }
        }
        return out;
    }

    private List<Map<String, String>> symptoms() {
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonElement m : seed.getAsJsonArray("symptoms")) {
            out.add(idName(str(m, "id"), str(m, "name")));
        }
        return out;
    }

    private LocalDate diaryDate(ApiServer.Req req) {
        // Dates must be ISO yyyy-MM-dd and today or earlier.
        LocalDate d = date(req.need("date", "请选择日期"));
        if (d.isAfter(LocalDate.now())) {
            throw new ApiServer.Fail("选择时间不得超过当天时间");
        }
        return d;
    }

    private Object health(ApiServer.Req req) {
        ApiServer.User u = req.user();
        // With no entry for that date, day stays null and every item below is marked 0.
        Map<String, Set<String>> day = diary.getOrDefault(u.id, Collections.emptyMap()).get(diaryDate(req));
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[]{"symptom", "medicine"}) {
            List<Map<String, Object>> list = new ArrayList<>();
            // Lists every item the user could tick, each with checked set to 1 or 0, so the app
            // can redraw the whole form.
            for (Map<String, String> m : k.equals("symptom") ? symptoms() : diaryMedicines(u)) {
                Map<String, Object> e = new LinkedHashMap<>(m);
                e.put("checked", day != null && day.get(k).contains(m.get("id")) ? 1 : 0);
                list.add(e);
            }
            out.put(k, list);
        }
        return out;
    }

    /** Saves the day's ticked symptom and medicine ids, each list joined with ";". */
    private Object healthUpdate(ApiServer.Req req) {
        ApiServer.User u = req.user();
        // Replaces the whole day. An absent or empty parameter clears that list.
        LocalDate d = diaryDate(req);
        Map<String, Set<String>> day = new HashMap<>();
        // Ids are checked against the same lists health() shows, so the "t" id of a deleted own
        // plan is refused. The day is stored only after both checks pass.
        day.put("symptom", ids(req.p("symptom", ""), symptoms(), "症状不存在"));
        day.put("medicine", ids(req.p("medicine", ""), diaryMedicines(u), "药品不存在"));
        diary.computeIfAbsent(u.id, k -> new HashMap<>()).put(d, day);
        return new ApiServer.Ok("保存成功", null);
    }

    /**
     * "3; 5;;" gives {3, 5}. Blanks are skipped, ids are trimmed, and duplicates collapse in the
     * set. One unknown id fails the whole call.
     */
    private static Set<String> ids(String joined, List<Map<String, String>> known, String msg) {
        Set<String> out = new HashSet<>();
        for (String id : joined.split(";")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            boolean found = false;
            for (Map<String, String> m : known) {
                found |= m.get("id").equals(id.trim());
            }
            if (!found) {
                throw new ApiServer.Fail(msg);
            }
            out.add(id.trim());
        }
        return out;
    }

    // ---- medication plans ----

    private List<Map<String, String>> plans(ApiServer.User u) {
        return plans.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    private Map<String, String> plan(ApiServer.User u, String id) {
        for (Map<String, String> p : plans(u)) {
            if (p.get("id").equals(id)) {
                return p;
            }
        }
        // Because this throws, callers always get a real plan back.
        throw new ApiServer.Fail("用药方案不存在");
    }

    private JsonObject medicine(String id) {
        JsonObject m = find(seed.getAsJsonArray("medicines"), id);
        if (m == null) {
            throw new ApiServer.Fail("药品不存在");
        }
        return m;
    }

    /** Catalogue medicines of type 1 (controllers) or 2 (relievers). */
    private Object medicineList(ApiServer.Req req) {
        // A missing type defaults to 0 and fails below. Non-numeric text fails inside num().
        int type = req.num("type", 0);
        if (type != 1 && type != 2) {
            throw new ApiServer.Fail("药品类型错误");
        }
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonElement m : seed.getAsJsonArray("medicines")) {
            if (m.getAsJsonObject().get("type").getAsInt() == type) {
                Map<String, String> e = idName(str(m, "id"), str(m, "name"));
                e.put("remark", str(m, "remark"));
                out.add(e);
            }
        }
        return out;
    }

    /** Checks and stores spec (one of the medicine's when it is from the catalogue), frequence and remind. */
    private void fill(Map<String, String> p, ApiServer.Req req, JsonObject medicine) {
        String spec = req.need("spec", "请选择规格");
        // For catalogue plans the spec must be one of the medicine's listed specs. Own plans
        // accept any spec text.
        if (medicine != null) {
            boolean ok = false;
            for (JsonElement e : medicine.getAsJsonArray("specs")) {
                ok |= e.getAsString().equals(spec);
            }
            if (!ok) {
                throw new ApiServer.Fail("请选择规格");
            }
            // These are written before frequence and remind are checked, so a later failure leaves
            // the map partly changed. planUpdate works on a copy for that reason.
            p.put("goods_id", str(medicine, "id"));
            p.put("goods_name", str(medicine, "name"));
        }
        String feq = req.need("frequence", "请选择用药频率");
        // The count between the fixed words must start with 1-9, so 0 and 05 are refused.
        if (!feq.matches("一天[1-9]\\d*次")) {
            throw new ApiServer.Fail("请选择用药频率");
        }
        p.put("spec", spec);
        p.put("frequence", feq);
        // Stored zero-padded, as "HH:mm".
        p.put("remind", time(req.need("remind", "请选择提醒时间"), "请选择提醒时间").format(HM));
    }

    private Map<String, String> newPlan(String type) {
        Map<String, String> p = new LinkedHashMap<>();
        // Drawn from the server counter, like reading and test ids.
        p.put("id", s.newId());
        p.put("type", type);
        p.put("goods_id", "");
        p.put("goods_name", "");
        return p;
    }

    private Object planAdd(ApiServer.Req req) {
        ApiServer.User u = req.user();
        Map<String, String> p = newPlan("0");
        // The medicine is looked up, and fails if unknown, before any other field is checked.
        fill(p, req, medicine(req.need("goods_id", "请选择药品")));
        plans(u).add(p);
        // The new plan is answered as a one-element list.
        return new ApiServer.Ok("添加成功", Collections.singletonList(p));
    }

    /** Own medicine plan (type "1"): free name and dose. */
    private Object planOwn(ApiServer.Req req) {
        ApiServer.User u = req.user();
        Map<String, String> p = newPlan("1");
        p.put("goods_name", req.need("name", "请输入药品名称"));
        fill(p, req, null);
        plans(u).add(p);
        return new ApiServer.Ok("添加成功", Collections.singletonList(p));
    }

    private Object planUpdate(ApiServer.Req req) {
        ApiServer.User u = req.user();
        // A missing or unknown treatment_id fails before anything changes.
        Map<String, String> p = plan(u, req.need("treatment_id", "用药方案不存在"));
        Map<String, String> copy = new LinkedHashMap<>(p);
        // Catalogue plans may switch medicine; goods_id defaults to the current one. Own plans
        // keep their name, since name is not read here.
        fill(copy, req, "0".equals(p.get("type")) ? medicine(req.p("goods_id", p.get("goods_id"))) : null);
        // Copied back only after fill() passed every check, so a refused update leaves the stored
        // plan as it was.
        p.putAll(copy);
        return new ApiServer.Ok("修改成功", Collections.singletonList(p));
    }

    private Object planDelete(ApiServer.Req req) {
        ApiServer.User u = req.user();
        // plan() has already failed if the id is unknown, so remove always finds the map.
        plans(u).remove(plan(u, req.need("treatment_id", "用药方案不存在")));
        return new ApiServer.Ok("删除成功", null);
    }

    // ---- self-tests ----

    private JsonObject questionnaire(String id) {
        // A null id never matches, because str() gives at worst "", so a missing question_id fails
        // here.
        JsonObject q = find(seed.getAsJsonArray("questionnaires"), id);
        if (q == null) {
            throw new ApiServer.Fail("测试不存在");
        }
        return q;
    }

    /** Grades a questionnaire total (ACQ by its mean) against its bands and keeps the result. */
    private Object testResult(ApiServer.Req req) {
        ApiServer.User u = req.user();
        JsonObject q = questionnaire(req.p("question_id"));
        double total = number(req.need("total", "分数无效"));
        JsonArray questions = q.getAsJsonArray("questions");
        // The valid range runs from the sum of each question's lowest option score to the sum of
        // its highest. For 5 questions scored 0..6, that is 0..30.
        double min = 0;
        double max = 0;
        for (JsonElement e : questions) {
            double lo = Double.MAX_VALUE;
            double hi = -Double.MAX_VALUE;
            for (JsonElement o : e.getAsJsonObject().getAsJsonArray("options")) {
                double v = Double.parseDouble(str(o, "score"));
                lo = Math.min(lo, v);
                hi = Math.max(hi, v);
            }
            min += lo;
            max += hi;
        }
        if (total < min || total > max) {
            throw new ApiServer.Fail("分数无效");
        }
        // "mean" scoring divides by the number of questions: 7 questions with a total of 10 give
        // 1.43. Other scoring uses the rounded total.
        boolean mean = "mean".equals(str(q, "scoring"));
        double value = mean ? total / questions.size() : total;
        String shown = mean ? String.format("%.2f", value) : String.valueOf(Math.round(value));
        JsonObject band = null;
        // Takes the first band, in seed order, whose min is not above the value. This relies on
        // bands being listed from the highest min down, with one band matching every value in
        // range.
        for (JsonElement b : q.getAsJsonArray("bands")) {
            if (band == null && value >= b.getAsJsonObject().get("min").getAsDouble()) {
                band = b.getAsJsonObject();
            }
        }
        Map<String, String> t = new LinkedHashMap<>();
        t.put("id", s.newId());
        t.put("name", str(q, "name"));
        t.put("control", str(band, "control"));
        // Kept to the minute. report() later reads its first 10 characters as the date.
        t.put("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        t.put("total", shown);
        tests.computeIfAbsent(u.id, k -> new ArrayList<>()).add(t);
        Map<String, String> out = new LinkedHashMap<>();
        out.put("total", shown);
        out.put("color", str(band, "color"));
        out.put("content", str(band, "content"));
        return out;
    }

    // ---- doctors ----

    /** A page of doctors filtered by levels and specialities (each ";"-joined), province and city. */
    private Object doctors(ApiServer.Req req) {
        // A missing page means 1. Zero or below fails.
        int page = req.num("page", 1);
        if (page < 1) {
            throw new ApiServer.Fail("参数错误");
        }
        List<String> levels = split(req.p("level", ""));
        List<String> goodAt = split(req.p("good_at", ""));
        String province = req.p("province", "");
        String city = req.p("city", "");
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("doctors")) {
            JsonObject d = e.getAsJsonObject();
            // With no specialities asked for, every doctor passes. Otherwise one shared speciality
            // is enough, while level, province and city must each match when given.
            boolean skilled = goodAt.isEmpty();
            for (JsonElement g : d.getAsJsonArray("good_at")) {
                skilled |= goodAt.contains(g.getAsString());
            }
            if (skilled && (levels.isEmpty() || levels.contains(str(d, "level")))
                    && (province.isEmpty() || province.equals(str(d, "province")))
                    && (city.isEmpty() || city.equals(str(d, "city")))) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[]{"id", "user_name", "avatar", "depart", "level", "hospital"}) {
                    m.put(k, str(d, k));
                }
                m.put("good_at", d.get("good_at"));
                all.add(m);
            }
        }
        // Both ends are clamped, so a page past the end is empty. With 25 matches, page 3 gives
        // items 20..24.
        return all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE));
    }

    private Object doctor(ApiServer.Req req) {
        // A missing doctor_id finds nothing and fails.
        JsonObject d = find(seed.getAsJsonArray("doctors"), req.p("doctor_id"));
        if (d == null) {
            throw new ApiServer.Fail("医生不存在");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"avatar", "user_name", "depart", "level", "hospital", "mobile", "description"}) {
            m.put(k, str(d, k));
        }
        m.put("good_at", d.get("good_at"));
        return m;
    }

    // ---- articles (type "2") and messages (type "1") ----

    /** A page of items up to stime (now on the first page), newest first; stime is handed back. */
    private Object articles(ApiServer.Req req) {
        String type = req.p("type", "");
        if (!type.equals("1") && !type.equals("2")) {
            throw new ApiServer.Fail("类型错误");
        }
        // Messages (type 1) need a valid token and answer code 2 without one. Articles can be read
        // signed out.
        if (type.equals("1")) {
            req.user();
        }
        // stime is parsed only to check its format. The filtering below compares it as text, which
        // works because both sides use the same fixed-width pattern.
        String stime = req.p("stime", LocalDateTime.now().format(STAMP));
        try {
            LocalDateTime.parse(stime, STAMP);
        } catch (DateTimeParseException e) {
            throw new ApiServer.Fail("参数错误");
        }
        // A page below 1 is not refused here; it yields an empty list below.
        int page = req.num("page", 1);
        String[] keys = type.equals("2") ? new String[]{"id", "title", "description", "image", "created_at"}
                : new String[]{"id", "title", "content", "created_at"};
        List<Map<String, String>> all = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(type.equals("2") ? "articles" : "messages")) {
            if (str(e, "created_at").compareTo(stime) <= 0) {
                Map<String, String> m = new LinkedHashMap<>();
                for (String k : keys) {
                    m.put(k, str(e, k));
                }
                all.add(m);
            }
        }
        // the user's own messages, which the account part sends (hook "messages")
        java.util.function.Function<ApiServer.User, Object> own = type.equals("1") ? s.hooks.get("messages") : null;
        // Without the hook, only seed messages are listed. The hook's list items must be string
        // maps with created_at in STAMP form.
        for (Object m : own == null ? Collections.emptyList() : (List<?>) own.apply(req.user())) {
            @SuppressWarnings("unchecked") Map<String, String> msg = (Map<String, String>) m;
            if (msg.get("created_at").compareTo(stime) <= 0) {
                all.add(msg);
            }
        }
        // Seed items and own messages are merged, then sorted newest first by their created_at
        // text.
        all.sort((a, b) -> b.get("created_at").compareTo(a.get("created_at")));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("list", page < 1 ? Collections.emptyList()
                : all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE)));
        // The client sends stime back for later pages, so items created after the first page was
        // fetched cannot shift the pages.
        out.put("stime", stime);
        return out;
    }

    /** The article page the app's WebView opens. */
    private Object articlePage(ApiServer.Req req) {
        JsonObject a = find(seed.getAsJsonArray("articles"), req.p("article_id"));
        String head = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>";
        // Even a missing article gets an HTML page rather than a Fail, because the WebView shows
        // whatever body it receives.
        if (a == null) {
            return new ApiServer.Html(head + "文章不存在</title></head><body><p>文章不存在</p></body></html>");
        }
        // & is replaced first, so the &lt; added next is not escaped again. The content is
        // inserted as markup.
        String title = str(a, "title").replace("&", "&amp;").replace("<", "&lt;");
        return new ApiServer.Html(head + title + "</title></head><body><h2>" + title + "</h2><p style=\"color:#999\">"
                + str(a, "created_at") + "</p>" + str(a, "content") + "</body></html>");
    }

    // ---- helpers ----

    private static LocalDate date(String v) {
        try {
            // Accepts only ISO yyyy-MM-dd.
            return LocalDate.parse(v);
        } catch (DateTimeParseException e) {
            throw new ApiServer.Fail("日期格式错误");
        }
    }

    private static LocalTime time(String v, String msg) {
        try {
            // "9:30" is refused because HM needs two-digit hours.
            return LocalTime.parse(v, HM);
        } catch (DateTimeParseException e) {
            throw new ApiServer.Fail(msg);
        }
    }

    private static List<String> split(String joined) {
        List<String> out = new ArrayList<>();
        // Blank pieces are dropped and the rest are trimmed, so an empty string gives an empty
        // list, meaning no filter.
        for (String v : joined.split(";")) {
            if (!v.trim().isEmpty()) {
                out.add(v.trim());
            }
        }
        return out;
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement e : items) {
            // str() gives "" for a missing id, so an item without an id is never returned for a
            // non-empty id.
            if (str(e, "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        // A missing key or a JSON null both give "". A number gives its text.
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static Map<String, String> idName(String id, String name) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", name);
        return m;
    }

    private static Map<String, String> nameCount(String name, int count) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("count", String.valueOf(count));
        return m;
    }

    private static Map<String, String> pick(Map<String, String> from, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) {
            // A key missing from the source map is put as null.
            m.put(k, from.get(k));
        }
        return m;
    }
}
