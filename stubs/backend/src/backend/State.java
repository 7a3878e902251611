// Stand-in for the NexG TV backend server, which can't be had: a small working replacement
// written for this project from the app's own calling code. Not the maker's code.
//
// State: everything the server keeps in memory while it runs - device sessions, accounts (the
// users of the data file plus the ones created by sign-in), OTPs, playlists, reminders,
// continue-watching, language blocks, vouchers, subscriptions and logs. All access happens
// under the State monitor (BackendServer synchronizes on it around every API call).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class State {
    static final long DAY = 86_400_000L;

    static final class Session {
        String token, deviceId = "", deviceToken = "", notificationStatus = "1", pushPlatform = "";
        Account account;
        long created = System.currentTimeMillis(), lastSeen = created;
        boolean ended;
    }

    static final class Account {
        String id;
        boolean guest;
        String mobile = "", email = "", contactEmail = "", firstName = "", lastName = "", dob = "", pin = "";
        String image = "", otherContact = "", otherVerified = "0", emailVerified = "0", parentalControl = "0";
        String password = "", operator = "";
        int allowedVouchers;
        final Map<String, String> fields = new LinkedHashMap<>();          // additional profile fields: slug -> value
        final List<Playlist> playlists = new ArrayList<>();
        final Map<String, Reminder> reminders = new LinkedHashMap<>();     // epg_id -> reminder
        final Map<String, Watch> watching = new LinkedHashMap<>();         // continue-watching, key -> entry
        final Set<String> blockedLanguages = new LinkedHashSet<>();        // language codes
        final List<Sub> subs = new ArrayList<>();
        final List<String> savedVouchers = new ArrayList<>();              // voucher ids
        final List<String> activationCodes = new ArrayList<>();

        String loginId() { return !email.isEmpty() ? email : mobile; }
    }

    static final class Playlist {
        String id, name;
        long created = System.currentTimeMillis();
        final List<PlaylistItem> items = new ArrayList<>();
    }
    record PlaylistItem(String itemId, String assetId, String playingType, long added) { }

    record Reminder(String epgId, String date, String time, long added) { }

    /** One continue-watching entry: the asset last played, where it stopped. */
    static final class Watch {
        String key, assetId, code, type, showId = "", seasonId = "", playId;
        long stop, duration, updated;
    }

    /** A subscription to a pack (only ever created from the data file). */
    static final class Sub {
        String packCode, mode, packType, operator = "", mobile = "";
        long start, expiry, cancelled;
        String status = "A";
        boolean active(long now) { return "A".equals(status) && now < expiry && now >= start; }
    }

    /** The OTP last issued to one contact (mobile number or e-mail address). */
    static final class Otp {
        String contact, code, purpose;
        long issued;
        boolean verified;
        final List<Long> sends = new ArrayList<>();
    }

    final Catalog cat;
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Otp> otps = new HashMap<>();
    final Map<String, Integer> activationUses = new HashMap<>();
    final Map<String, Media.Stored> uploads = new HashMap<>();
    final Map<String, String[]> telcoRemovals = new HashMap<>();  // ref -> {account id, pack code}
    final List<String> logs = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 1;

    State(Catalog cat) {
        this.cat = cat;
        long now = System.currentTimeMillis();
        for (JsonNode u : cat.root.path("users")) {
            Account a = new Account();
            a.id = u.path("id").asText();
            a.mobile = u.path("mobile").asText("");
            a.email = u.path("email").asText("");
            a.contactEmail = u.path("contact_email").asText("");
            a.firstName = u.path("first_name").asText("");
            a.lastName = u.path("last_name").asText("");
            a.dob = u.path("dob").asText("");
            a.otherContact = u.path("other_contact").asText("");
            a.otherVerified = a.otherContact.isEmpty() ? "0" : "1";
            a.emailVerified = a.email.isEmpty() ? "0" : "1";
            a.operator = u.path("operator").asText("");
            a.allowedVouchers = u.path("allowed_vouchers").asInt(cat.settings.path("default_allowed_vouchers").asInt(0));
            u.path("fields").fields().forEachRemaining(e -> a.fields.put(e.getKey(), e.getValue().asText()));
            if (!a.firstName.isEmpty()) a.fields.putIfAbsent("name", a.firstName);
            for (JsonNode l : u.path("blocked_languages")) a.blockedLanguages.add(l.asText());
            for (JsonNode v : u.path("saved_vouchers")) a.savedVouchers.add(v.asText());
            for (JsonNode s : u.path("subscriptions")) {
                Catalog.Pack pack = cat.packs.get(s.path("pack").asText());
                if (pack == null) throw new IllegalArgumentException("user " + a.id + ": unknown pack " + s.path("pack").asText());
                Sub sub = new Sub();
                sub.packCode = pack.chargeCode;
                sub.mode = s.path("purchase_mode").asText("Razorpay");
                sub.packType = s.path("pack_type").asText(pack.packType);
                sub.operator = s.path("operator").asText(a.operator);
                sub.mobile = a.mobile;
                sub.start = now - (long) (s.path("started_days_ago").asDouble(0) * DAY);
                sub.expiry = sub.start + pack.validityDays * DAY;
                a.subs.add(sub);
            }
            accounts.put(a.id, a);
        }
    }

    // ---------------------------------------------------------------- sessions and accounts

    Session session(String token) {
        if (token == null || token.isEmpty()) return null;
        Session s = sessions.get(token);
        return s == null || s.ended ? null : s;
    }

    Session newSession(Account account, String deviceId) {
        Session s = new Session();
        s.token = "nxs_" + hex(12);
        s.account = account;
        s.deviceId = deviceId == null ? "" : deviceId;
        sessions.put(s.token, s);
        return s;
    }

    /** The account's newest live session (its last sign-in's), or null. */
    Session newestSession(Account account) {
        Session newest = null;
        for (Session s : sessions.values()) {
            if (s.account == account && !s.ended && (newest == null || s.created >= newest.created)) newest = s;
        }
        return newest;
    }

    Account newGuest() {
        Account a = new Account();
        a.id = "guest-" + (seq++);
        a.guest = true;
        accounts.put(a.id, a);
        return a;
    }

    Account newUser() {
        Account a = new Account();
        a.id = "u-new-" + (seq++);
        a.allowedVouchers = cat.settings.path("default_allowed_vouchers").asInt(0);
        accounts.put(a.id, a);
        return a;
    }

    /** The registered (non-guest) account whose mobile, login e-mail or verified second contact is this. */
    Account findByContact(String contact) {
        String c = normContact(contact);
        if (c.isEmpty()) return null;
        for (Account a : accounts.values()) {
            if (a.guest) continue;
            if (c.equals(normContact(a.mobile)) || c.equals(normContact(a.email))) return a;
        }
        return null;
    }

    static String normContact(String c) {
        if (c == null) return "";
        String t = c.trim().toLowerCase(Locale.ROOT);
        if (t.contains("@")) return t;
        t = t.replaceAll("[^0-9]", "");
        if (t.length() > 10 && (t.startsWith("91") || t.startsWith("0"))) t = t.substring(t.length() - 10);
        return t;
    }

    // ---------------------------------------------------------------- OTPs

    /** Issues a new OTP for a contact, or returns null when its send limit has been reached. */
    Otp issueOtp(String contact, String purpose) {
        String c = normContact(contact);
        Otp o = otps.computeIfAbsent(c, k -> { Otp n = new Otp(); n.contact = k; return n; });
        long now = System.currentTimeMillis();
        o.sends.removeIf(t -> now - t > DAY);
        int limit = cat.settings.path("otp_send_limit").asInt(5);
        if (o.sends.size() >= limit) return null;
        o.sends.add(now);
        o.code = String.format("%06d", random.nextInt(1_000_000));
        o.purpose = purpose;
        o.issued = now;
        o.verified = false;
        BackendServer.log("[sms-gateway] OTP for " + c + " (" + purpose + "): " + o.code);
        return o;
    }

    /** Checks an OTP; a right one is marked verified (it stays usable until it expires or a new one is sent). */
    boolean checkOtp(String contact, String code) {
        Otp o = otps.get(normContact(contact));
        if (o == null || o.code == null || code == null) return false;
        long ttl = cat.settings.path("otp_valid_minutes").asLong(15) * 60_000L;
        if (System.currentTimeMillis() - o.issued > ttl) return false;
        if (!o.code.equals(code.trim())) return false;
        o.verified = true;
        return true;
    }

    Otp otp(String contact) { return otps.get(normContact(contact)); }

    String lastOtp(String contact) { Otp o = otps.get(normContact(contact)); return o == null ? null : o.code; }

    int otpSendCount(String contact) { Otp o = otps.get(normContact(contact)); return o == null ? 0 : o.sends.size(); }

    // ---------------------------------------------------------------- packs

    List<String> activePackCodes(String contact) {
        Account a = findByContact(contact);
        List<String> out = new ArrayList<>();
        if (a != null) for (Sub s : a.subs) if (s.active(System.currentTimeMillis())) out.add(s.packCode);
        return out;
    }

    /** True when the account holds an active subscription to a pack whose group covers the asset (any pack, for a free one). */
    boolean packActive(Account a, Catalog.Asset asset) {
        if (a == null || asset == null) return false;
        long now = System.currentTimeMillis();
        for (Sub s : a.subs) {
            if (!s.active(now)) continue;
            if (asset.free) return true;
            Catalog.Pack p = cat.packs.get(s.packCode);
            if (p != null && asset.packs.contains(p.groupCode)) return true;
        }
        return false;
    }

    boolean mayPlay(Account a, Catalog.Asset asset) { return asset.free || packActive(a, asset); }

    // ---------------------------------------------------------------- helpers

    String newId(String prefix) { return prefix + Long.toString(System.currentTimeMillis() % 100_000_000L, 36) + (seq++); }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    void log(String kind, Map<String, String> params, Session s) {
        String line = kind + " account=" + (s == null ? "-" : s.account.id) + " " + params;
        logs.add(line);
        if (logs.size() > 2000) logs.remove(0);
    }

    /** The common answer envelope: {error_code, error_string, error_message, last_updated_time}. */
    static ObjectNode envelope(int code, String message) {
        ObjectNode o = BackendServer.obj();
        o.put("error_code", code);
        o.put("error_string", message);
        o.put("error_message", message);
        o.put("last_updated_time", System.currentTimeMillis() / 1000);
        return o;
    }
}
