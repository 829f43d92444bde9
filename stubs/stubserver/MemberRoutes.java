// Stand-in server area: members, points and the Naver profile; the channel switches and uploads are
// the settings area's. Members are kept in memory with their password hash, schools and point
// ledger. E-mail and SMS codes are made here, kept, printed (that is how they reach the user) and
// checked against what the user types. Start data members.json: "naver" maps an access token to the
// profile {email, name, nickname, gender} the Naver profile request answers.
package stubserver;

import app.util.AesCipher;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class MemberRoutes extends Routes {
    /** Wrong passwords in a row after which login answers "F" until the password is reset. */
    static final int MAX_FAILURES = 5;

    public static final class Member {
        public int idx;
        public String email, pwd, username, nickname, phone, userEmail, birthDt, allergy, snstype, snstoken;
        public String profileImage = "", joinDate;
        public int gender, kbn, authType;
        public boolean withdrawn, dormant;
        int failures;
        /** Up to three schools, main first: {schoolId, grade, class}. */
        public final List<String[]> schools = new ArrayList<>();
        /** Point ledger rows: idx, title, point (magnitude), date, duedate, useType (0 expiry, 1 deduction, 2 accrual). */
        public final List<JSONObject> points = new ArrayList<>();
    }

    public final Map<Integer, Member> members = new LinkedHashMap<>();
    /** The last code sent to an e-mail ("email kbn") or a phone ("phone"). */
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, JSONObject> naverProfiles = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextIdx = 2; // emailcheck_v2 reads uid 1 as "withdrawn"
    private int nextPointIdx = 1;

    @Override
    protected void load() throws Exception {
        JSONObject naver = dataObject("members").optJSONObject("naver");
        for (String token : naver == null ? new ArrayList<String>() : naver.keySet()) {
            naverProfiles.put(token, naver.getJSONObject(token));
        }
    }

    @Override
    protected void routes() {
        on("/API/login_v3.asp", this::login);
        on("/API/login_kakao_v2.asp", r -> snsLogin(r, "KAKAO"));
        on("/API/login_social_v2.asp", r -> snsLogin(r, "NAVER"));
        on("/API/login_userChk.asp", this::userCheck);
        on("/API/categoryView_as_array_v2.asp", this::categories);
        on("/API/emailcheck_v2.asp", this::emailCheck);
        on("/API/nicknamecheck.asp", r -> {
            Member m = byNickname(r.get("nickname"));
            return new JSONObject().put("uid", m == null ? 0 : m.idx);
        });
        on("/API/certEmailSend.asp", r -> sendCode("email " + r.aes("email") + " " + r.get("kbn")));
        on("/API/certEmailSendValidate_v2.asp", this::checkEmailCode);
        on("/API/certSmsSend_v2.asp", r -> sendCode("phone " + r.get("phone")));
        on("/API/certSmsSendValidate.asp", this::checkPhoneCode);
        on("/API/memberadd_v6.asp", this::register);
        on("/API/emailfind.asp", this::findId);
        on("/API/pwdfind_v2.asp", this::findPassword);
        on("/API/pwdsave_v2.asp", this::savePassword);
        on("/API/memberEdit_v5.asp", this::edit);
        on("/API/memberSchoolEdit_v3.asp", this::schoolEdit);
        on("/API/withdrawal_v3.asp", this::withdraw);
        on("/API/chkPauseMember_v2.asp", this::pauseCheck);
        on("/API/setStopPauseMember_v2.asp", this::pauseRelease);
        on("/API/pointSummary_v2.asp", r -> new JSONObject().put("mypoint", balance(member(r.aesInt("userIdx", -1)))));
        on("/API/pointhistorylist_by_type_v3.asp", this::pointHistory);
        on("openapi.naver.com", "/v1/nid/me", this::naverProfile);
    }

    /** A live (not withdrawn) member by index, or null. */
    public Member member(int idx) {
        Member m = members.get(idx);
        return m == null || m.withdrawn ? null : m;
    }

    /** A live member by login identifier, or null. */
    public Member byEmail(String email) {
        for (Member m : members.values()) {
            if (!m.withdrawn && m.email.equalsIgnoreCase(email == null ? "" : email)) {
                return m;
            }
        }
        return null;
    }

    private Member byNickname(String nickname) {
        for (Member m : members.values()) {
            if (!m.withdrawn && m.nickname.equals(nickname)) {
                return m;
            }
        }
        return null;
    }

    /** Adds a ledger row: an accrual (point > 0, due in 180 days) or a deduction (point < 0). */
    public void credit(int idx, String title, int point) {
        long now = System.currentTimeMillis();
        try {
            members.get(idx).points.add(0, new JSONObject().put("idx", nextPointIdx++).put("title", title)
                    .put("point", Math.abs(point)).put("date", korean(new Date(now)))
                    .put("duedate", day(new Date(now + 180L * 24 * 3600 * 1000))).put("useType", point > 0 ? 2 : 1));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int balance(Member m) {
        int sum = 0;
        for (JSONObject p : m == null ? new ArrayList<JSONObject>() : m.points) {
            sum += p.optInt("useType") == 2 ? p.optInt("point") : -p.optInt("point");
        }
        return sum;
    }

    private static String korean(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss", Locale.KOREA).format(d);
    }

    private static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(d);
    }

    private static JSONObject failure(int error, String message) throws Exception {
        return new JSONObject().put("error", error).put("message", URLEncoder.encode(message, "UTF-8"));
    }

    /** The login answer: uid and the stored profile. */
    private static JSONObject profile(Member m) throws Exception {
        String[] school = m.schools.isEmpty() ? new String[] {"", "", ""} : m.schools.get(0);
        return new JSONObject().put("uid", String.valueOf(m.idx)).put("AuthType", String.valueOf(m.authType)).put("kbn", m.kbn)
                .put("birthDt", m.birthDt).put("nickname", m.nickname).put("ImageUrl", m.profileImage)
                .put("Grade", school[1]).put("Class", school[2]).put("Phone", m.phone).put("allergy", m.allergy);
    }

    /** "E" for a wrong password or an unknown or withdrawn account, "F" once locked out. */
    private Object login(Request r) throws Exception {
        Member m = byEmail(r.aes("email"));
        if (m == null) {
            return new JSONObject().put("uid", "E");
        }
        if (m.failures >= MAX_FAILURES) {
            return new JSONObject().put("uid", "F");
        }
        if (!m.pwd.equals(r.aes("pwd"))) {
            return new JSONObject().put("uid", ++m.failures >= MAX_FAILURES ? "F" : "E");
        }
        m.failures = 0;
        return profile(m);
    }

    /** The identifier the member registered as e-mail; uid "0" when none. */
    private Object snsLogin(Request r, String type) throws Exception {
        Member m = byEmail(r.aes("Snstoken"));
        if (m == null || !type.equals(m.snstype)) {
            return new JSONObject().put("uid", "0");
        }
        return profile(m);
    }

    /** The profile with the contact e-mail encrypted and the main school's record. */
    private Object userCheck(Request r) throws Exception {
        Member m = member(r.aesInt("chkIdx", -1));
        if (m == null) {
            return new JSONObject().put("error", 1);
        }
        JSONObject o = profile(m).put("userEmail", AesCipher.AES_Encode(m.userEmail));
        JSONObject school = m.schools.isEmpty() ? null : area(SchoolRoutes.class).school(Integer.parseInt(m.schools.get(0)[0]));
        o.put("SchoolId", school == null ? "" : String.valueOf(school.getInt("schoolId")));
        if (school != null) {
            o.put("schoolName", school.optString("schoolName")).put("address", school.optString("district"));
            for (String key : new String[] {"http", "cutstring", "schttp", "sccutstring", "scdate"}) {
                o.put(key, school.optString(key));
            }
        }
        return o;
    }

    /** The member's channels, as sign-up and the settings' channel switches left them. */
    private Object categories(Request r) throws Exception {
        Set<Integer> channels = area(SettingsRoutes.class).channels.get(r.aesInt("userIdx", -1));
        JSONArray list = new JSONArray();
        for (int c : channels == null ? new TreeSet<Integer>() : new TreeSet<>(channels)) {
            list.put(new JSONObject().put("categoryIdx", c));
        }
        return new JSONObject().put("category", list);
    }

    /** 0 free, 1 a withdrawn account's, otherwise the member holding it. */
    private Object emailCheck(Request r) throws Exception {
        String email = r.aes("email");
        Member m = byEmail(email);
        if (m != null) {
            return new JSONObject().put("uid", m.idx);
        }
        for (Member w : members.values()) {
            if (w.email.equalsIgnoreCase(email)) {
                return new JSONObject().put("uid", 1);
            }
        }
        return new JSONObject().put("uid", 0);
    }

    /** A new six-digit code for the key, kept and printed. */
    private Object sendCode(String key) throws Exception {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(key, code);
        System.out.println("stubserver: code for " + key + ": " + code);
        return new JSONObject().put("error", 0).put("message", "SUCCESS");
    }

    private boolean codeMatches(String key, String typed) {
        String code = codes.get(key);
        try {
            return code != null && Integer.parseInt(code) == Integer.parseInt(typed.trim());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** A matching e-mail code answers error = AES(appFlag + "0"). */
    private Object checkEmailCode(Request r) throws Exception {
        if (!codeMatches("email " + r.aes("email") + " " + r.get("kbn"), String.valueOf(r.get("vNum")))) {
            return failure(1, "인증번호가 일치하지 않습니다.");
        }
        return new JSONObject().put("error", AesCipher.AES_Encode(r.get("appFlag") + "0")).put("message", "SUCCESS");
    }

    /** A matching SMS code answers error 0; any other, error 1. */
    private Object checkPhoneCode(Request r) throws Exception {
        if (!codeMatches("phone " + r.get("phone"), String.valueOf(r.get("vNum")))) {
            return failure(1, "인증번호가 일치하지 않습니다.");
        }
        return new JSONObject().put("error", 0).put("message", "SUCCESS");
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /** A new member; message carries the new index. */
    private Object register(Request r) throws Exception {
        String email = r.aes("email");
        if (email.isEmpty() || byEmail(email) != null) {
            return failure(1, "이미 가입된 계정입니다.");
        }
        Member m = new Member();
        m.idx = nextIdx++;
        m.email = email;
        m.pwd = r.aes("pwd");
        m.username = orEmpty(r.get("username"));
        m.nickname = orEmpty(r.get("nickname"));
        m.gender = r.getInt("gender", -1);
        m.phone = r.aes("phone");
        m.userEmail = r.aes("userEmail");
        m.birthDt = orEmpty(r.get("birthDt"));
        m.kbn = r.getInt("kbn", 0);
        m.authType = r.getInt("authtype", 0);
        m.allergy = orEmpty(r.get("allergy"));
        Set<Integer> channels = new LinkedHashSet<>();
        for (String c : orEmpty(r.get("channel")).split(",")) {
            if (!c.trim().isEmpty()) {
                channels.add(Integer.parseInt(c.trim()));
            }
        }
        area(SettingsRoutes.class).channels.put(m.idx, channels);
        m.snstype = orEmpty(r.get("snstype"));
        m.snstoken = orEmpty(r.get("snstoken"));
        m.joinDate = day(new Date());
        setSchools(m, r, "schoolId", "grade", "class", "_2", "_3");
        members.put(m.idx, m);
        return new JSONObject().put("error", 0).put("message", m.idx);
    }

    /** Replaces the member's schools with the slots sent (the first names carry no suffix or "_1"). */
    private static void setSchools(Member m, Request r, String id, String grade, String cls, String... more) {
        m.schools.clear();
        List<String> suffixes = new ArrayList<>();
        suffixes.add(r.get(id) != null ? "" : "_1");
        suffixes.addAll(java.util.Arrays.asList(more));
        for (String s : suffixes) {
            if (r.getInt(id + s, 0) > 0) {
                m.schools.add(new String[] {String.valueOf(r.getInt(id + s, 0)), orEmpty(r.get(grade + s)), orEmpty(r.get(cls + s))});
            }
        }
    }

    /** The login e-mail of the member with that name and phone; "0" when none. */
    private Object findId(Request r) throws Exception {
        for (Member m : members.values()) {
            if (!m.withdrawn && !m.phone.isEmpty() && m.username.equals(r.get("username")) && m.phone.equals(r.get("phone"))) {
                return new JSONObject().put("email", m.email).put("joindate", m.joinDate);
            }
        }
        return new JSONObject().put("email", "0").put("joindate", "");
    }

    /** The e-mail when it belongs to a member of that name; "0" when not. */
    private Object findPassword(Request r) throws Exception {
        Member m = byEmail(r.aes("email"));
        return new JSONObject().put("email", m != null && m.username.equals(r.get("username")) ? m.email : "0");
    }

    /** A new password hash; also lifts a lock-out. */
    private Object savePassword(Request r) throws Exception {
        Member m = byEmail(r.aes("email"));
        if (m == null) {
            return new JSONObject().put("error", 1).put("message", "NO MEMBER");
        }
        m.pwd = r.aes("pwd");
        m.failures = 0;
        return new JSONObject().put("error", 0).put("message", "SUCCESS");
    }

    /** Saves the member's edited profile and schools; error 2 when another member has the nickname. */
    private Object edit(Request r) throws Exception {
        Member m = member(r.aesInt("userIdx", -1));
        if (m == null) {
            return failure(1, "회원이 아닙니다.");
        }
        Member other = byNickname(r.get("nickname"));
        if (other != null && other != m) {
            return failure(2, "이미 사용 중인 닉네임입니다.");
        }
        m.nickname = orEmpty(r.get("nickname"));
        m.allergy = orEmpty(r.get("allergy"));
        m.profileImage = orEmpty(r.get("profileImage"));
        m.phone = r.aes("phone");
        m.userEmail = r.aes("userEmail");
        m.kbn = r.getInt("kbn", m.kbn);
        setSchools(m, r, "schoolId", "grade", "class", "_2", "_3");
        return new JSONObject().put("error", 0).put("message", "SUCCESS");
    }

    /** The chosen school first; answers its record. */
    private Object schoolEdit(Request r) throws Exception {
        Member m = member(r.aesInt("userIdx", -1));
        if (m == null) {
            return failure(1, "회원이 아닙니다.").put("school", new JSONArray());
        }
        setSchools(m, r, "schoolId", "grade", "class", "_2", "_3");
        m.kbn = r.getInt("kbn", m.kbn);
        JSONObject s = m.schools.isEmpty() ? null : area(SchoolRoutes.class).school(Integer.parseInt(m.schools.get(0)[0]));
        if (s == null) {
            return failure(2, "학교가 없습니다.").put("school", new JSONArray());
        }
        JSONObject o = new JSONObject();
        for (String key : new String[] {"schoolName", "district", "schoolId", "http", "cutstring", "schttp", "sccutstring", "scdate"}) {
            o.put(key, s.opt(key) == null ? "" : s.get(key));
        }
        return new JSONObject().put("error", 0).put("message", "SUCCESS").put("school", new JSONArray().put(o));
    }

    /** The account is closed; its identifier then reads as withdrawn. */
    private Object withdraw(Request r) throws Exception {
        Member m = member(r.aesInt("userIdx", -1));
        if (m == null) {
            return failure(1, "회원이 아닙니다.");
        }
        m.withdrawn = true;
        return new JSONObject().put("error", 0).put("message", "SUCCESS");
    }

    /** Error 1 while the member is dormant. */
    private Object pauseCheck(Request r) throws Exception {
        Member m = member(r.aesInt("useridx", -1));
        if (m == null) {
            return new JSONObject().put("error", 0).put("message", "NO MEMBER").put("SNSType", "");
        }
        return new JSONObject().put("error", m.dormant ? 1 : 0).put("message", m.dormant ? "PAUSE" : "SUCCESS")
                .put("SNSType", m.snstype);
    }

    /** The password ends dormancy; answers the main school. */
    private Object pauseRelease(Request r) throws Exception {
        Member m = member(r.aesInt("useridx", -1));
        if (m == null || !m.pwd.equals(r.aes("pwd"))) {
            return failure(1, "비밀번호가 일치하지 않습니다.");
        }
        m.dormant = false;
        String[] school = m.schools.isEmpty() ? new String[] {"0", "1", "1"} : m.schools.get(0);
        return new JSONObject().put("error", 0).put("message", "SUCCESS").put("grade", Integer.parseInt(school[1].isEmpty() ? "1" : school[1]))
                .put("class", school[2]).put("schoolId", Integer.parseInt(school[0]));
    }

    /** Rows of the type (0 all, 1 deductions, 2 accruals), a page at a time, with the balance. */
    private Object pointHistory(Request r) throws Exception {
        Member m = member(r.aesInt("userIdx", -1));
        int type = r.getInt("actType", 0);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : m == null ? new ArrayList<JSONObject>() : m.points) {
            if (type == 0 || p.optInt("useType") == type) {
                rows.add(p);
            }
        }
        int size = Math.max(1, r.getInt("pageSize", 20));
        int from = Math.min(rows.size(), (Math.max(1, r.getInt("pageNo", 1)) - 1) * size);
        JSONArray page = new JSONArray();
        for (JSONObject p : rows.subList(from, Math.min(rows.size(), from + size))) {
            page.put(p);
        }
        JSONObject o = new JSONObject().put("totalCount", rows.size()).put("count", page.length()).put("SumPoint", balance(m)).put("pointList", page);
        String due = null;
        int duePoints = 0;
        for (JSONObject p : m == null ? new ArrayList<JSONObject>() : m.points) {
            String d = p.optString("duedate");
            if (p.optInt("useType") == 2 && (due == null || d.compareTo(due) < 0)) {
                due = d;
                duePoints = 0;
            }
            if (p.optInt("useType") == 2 && d.equals(due)) {
                duePoints += p.optInt("point");
            }
        }
        if (due != null) {
            o.put("lastDate", due).put("lastPoint", String.valueOf(duePoints));
        }
        return o;
    }

    /** The profile of the account the bearer token belongs to. */
    private Object naverProfile(Request r) throws Exception {
        JSONObject p = naverProfiles.get(r.header("Authorization").replaceFirst("^Bearer ", ""));
        if (p == null) {
            return new Response(401, "application/json", "{\"resultcode\":\"024\",\"message\":\"Authentication failed\"}".getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject().put("resultcode", "00").put("message", "success").put("response", p);
    }
}
