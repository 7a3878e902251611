// Stand-in for the NexG TV backend server, which can't be had: a small working replacement
// written for this project from the app's own calling code. Not the maker's code.
//
// AccountApi: device session, sign-in by OTP (mobile or e-mail), profile and additional
// profile fields, second contact, e-mail verification, password reset, push registration,
// device token / notification switch, parental-control OTP, logout.
package backend;

import backend.BackendServer.Endpoint;
import backend.BackendServer.Req;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

final class AccountApi {
    private final Catalog cat;
    private final State state;
    private final Views views;
    /** Registrations waiting for their e-mail/mobile OTP: contact -> SIGN_UP params. */
    private final Map<String, Map<String, String>> pendingSignUps = new HashMap<>();

    AccountApi(Catalog cat, State state) { this.cat = cat; this.state = state; this.views = new Views(cat, state); }

    void register(Map<String, Endpoint> m) {
        m.put("sign_up", new Endpoint(false, this::signUp));
        m.put("password_reset_ng", new Endpoint(false, this::sendOtp));
        m.put("verify_otp_ng", new Endpoint(false, this::verifyOtp));
        m.put("update_profile", new Endpoint(false, this::updateProfile));
        m.put("add_update_profile", new Endpoint(true, this::additionalFields));
        m.put("push_registration", new Endpoint(false, this::pushRegistration));
        m.put("logout_ng", new Endpoint(true, this::logout));
        m.put("send_sec_contact_otp", new Endpoint(true, this::sendSecondContactOtp));
        m.put("verify_otp_sec_contact", new Endpoint(true, this::verifySecondContact));
        m.put("email_otp_verification", new Endpoint(false, this::emailOtpVerification));
        m.put("password_cofirm_ng", new Endpoint(false, this::confirmPassword));
        m.put("update_device_token", new Endpoint(true, this::updateDeviceToken));
        m.put("parental_control_otp", new Endpoint(true, this::parentalOtp));
        m.put("parental_control_otp_verify", new Endpoint(true, this::parentalVerify));
    }

    private static ObjectNode err(int code, String msg) { return State.envelope(code, msg); }

    static final String OTP_HELP = " Didn't get it? Contact us for help.";
    static final String LIMIT_MSG = "You have reached the OTP limit for today. Contact us for help.";

    private static String contactOf(Req r) {
        if (r.has("mobile")) return r.p("mobile");
        if (r.has("emailaddress")) return r.p("emailaddress");
        return r.p("email");
    }

    /** "" when the contact looks like a mobile number or an e-mail address, else the reason it does not. */
    private static String contactProblem(String contact) {
        if (contact.isEmpty()) return "Please enter your mobile number or e-mail address";
        if (contact.contains("@")) return contact.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "" : "Please enter a valid e-mail address";
        return State.normContact(contact).matches("[4-9][0-9]{9}") ? "" : "Please enter a valid mobile number";
    }

    private ObjectNode otpSent(State.Otp o, String contact) {
        if (o == null) return err(429, LIMIT_MSG);
        String where = contact.contains("@") ? "your e-mail " + contact : "+91 " + State.normContact(contact);
        return err(428, "We have sent an OTP to " + where + "." + OTP_HELP);
    }

    // ---------------------------------------------------------------- device session and sign-up

    /** SIGN_UP: status=firsttime gives the device a guest session; with a contact it registers a new account by OTP. */
    private JsonNode signUp(Req r) {
        String contact = contactOf(r);
        if (contact.isEmpty() || r.p("status").equalsIgnoreCase("firsttime")) {
            State.Session s = state.newSession(state.newGuest(), r.p("device_id"));
            s.deviceToken = r.p("device_token");
            ObjectNode o = State.envelope(200, "Device registered");
            o.putObject("result").put("sessionId", s.token).put("is_guest", "1").put("user_id", s.account.id);
            o.put("sessionId", s.token);
            o.set("filter_type", cat.settings.path("filter_type").deepCopy());
            return o;
        }
        String problem = contactProblem(contact);
        if (!problem.isEmpty()) return err(202, problem);
        if (state.findByContact(contact) != null) return err(202, "An account with " + contact + " already exists. Please sign in.");
        pendingSignUps.put(State.normContact(contact), new HashMap<>(r.params));
        return otpSent(state.issueOtp(contact, "sign-up"), contact);
    }

    // ---------------------------------------------------------------- OTP sign-in / change of number

    /** PASSWORD_RESET_NG: sends an OTP to a mobile number or e-mail address (428), 429 past the per-contact limit. */
    private JsonNode sendOtp(Req r) {
        String contact = contactOf(r);
        String problem = contactProblem(contact);
        if (!problem.isEmpty()) return err(202, problem);
        State.Account me = r.account();
        State.Account owner = state.findByContact(contact);
        if (me != null && !me.guest && owner != null && owner != me) {
            return err(202, "This " + (contact.contains("@") ? "e-mail address" : "mobile number") + " is already registered with another account.");
        }
        return otpSent(state.issueOtp(contact, "sign-in"), contact);
    }

    /** VERIFY_OTP_NG: checks the OTP of a contact. */
    private JsonNode verifyOtp(Req r) {
        String contact = contactOf(r);
        if (contact.isEmpty()) return err(202, "Please enter your mobile number or e-mail address");
        if (!state.checkOtp(contact, r.p("otp"))) return err(202, "The OTP you entered is incorrect or has expired. Please try again.");
        return State.envelope(200, "OTP verified");
    }

    /**
     * UPDATE_PROFILE. With an otp: signs in (guest or no session) or changes the primary contact
     * (signed-in account) after VERIFY_OTP_NG accepted that OTP. Without: returns the profile,
     * saving any given fields (name, dob, pin, e-mail, second contact, photo).
     */
    private JsonNode updateProfile(Req r) throws Exception {
        if (r.has("otp")) return signInWithOtp(r);
        State.Session s = r.session;
        if (s == null) return err(220, "Your session has expired. Please sign in again.");
        State.Account a = s.account;
        if (a.guest) return err(202, "Please sign in to see your profile.");
        boolean changed = false;
        if (r.has("mobile") && !State.normContact(r.p("mobile")).equals(State.normContact(a.mobile))) {
            return err(202, "Please verify the new mobile number with an OTP first.");
        }
        if (r.has("emailaddress") && !State.normContact(r.p("emailaddress")).equals(State.normContact(a.email))) {
            return err(202, "Please verify the new e-mail address with an OTP first.");
        }
        if (r.params.containsKey("other_contact")) {
            String oc = r.p("other_contact");
            if (!oc.isEmpty()) {
                String problem = contactProblem(oc);
                if (!problem.isEmpty()) return err(202, problem);
                boolean primaryIsMobile = !a.mobile.isEmpty();
                if (primaryIsMobile == !oc.contains("@")) {
                    return err(202, primaryIsMobile ? "Please add an e-mail address as your second contact." : "Please add a mobile number as your second contact.");
                }
                State.Account owner = state.findByContact(oc);
                if (owner != null && owner != a) return err(202, oc + " is already registered with another account.");
            }
            if (!State.normContact(oc).equals(State.normContact(a.otherContact))) {
                a.otherContact = oc.contains("@") ? oc.trim() : State.normContact(oc);
                a.otherVerified = "0";
                changed = true;
            }
        }
        for (String k : new String[]{"first_name", "last_name", "dob", "pin"}) {
            if (!r.params.containsKey(k)) continue;
            String v = r.p(k);
            switch (k) {
                case "first_name" -> { a.firstName = v; a.fields.put("name", v); }
                case "last_name" -> a.lastName = v;
                case "dob" -> a.dob = v;
                default -> {
                    if (!v.isEmpty() && !v.matches("[0-9]{4}")) return err(202, "The PIN must be 4 digits.");
                    a.pin = v;
                }
            }
            changed = true;
        }
        if (r.has("email")) {
            if (!contactProblem(r.p("email")).isEmpty() || !r.p("email").contains("@")) return err(202, "Please enter a valid e-mail address");
            a.contactEmail = r.p("email");
            changed = true;
        }
        BackendServer.Upload img = r.files.get("image");
        if (img != null && img.data().length > 0) {
            String ext = img.filename().toLowerCase().endsWith(".png") ? "png" : "jpg";
            String name = "user/" + a.id + "-" + state.hex(4) + "." + ext;
            state.uploads.put(name, new Media.Stored(img.contentType().startsWith("image/") ? img.contentType() : "image/" + ext, img.data()));
            a.image = r.baseUrl + "images/" + name;
            changed = true;
        } else if (r.p("isRemoveImage").equals("1")) {
            a.image = "";
            changed = true;
        } else if (r.has("social_image_url")) {
            a.image = r.p("social_image_url");
            changed = true;
        }
        return views.profile(a, s, r.baseUrl, 200, changed ? "Your profile has been updated successfully" : "Profile");
    }

    private JsonNode signInWithOtp(Req r) {
        String contact = r.has("mobile") ? r.p("mobile") : r.p("emailaddress");
        if (contact.isEmpty()) return err(202, "Please enter your mobile number or e-mail address");
        State.Otp o = state.otp(contact);
        if (o == null || !o.verified || !state.checkOtp(contact, r.p("otp"))) {
            return err(202, "The OTP you entered is incorrect or has expired. Please try again.");
        }
        o.code = null; // used up
        boolean email = contact.contains("@");
        String norm = email ? contact.trim() : State.normContact(contact);
        State.Session s = r.session;
        State.Account owner = state.findByContact(contact);
        State.Account a;
        String msg;
        if (s != null && !s.account.guest) {
            a = s.account;
            if (owner != null && owner != a) return err(202, norm + " is already registered with another account.");
            if (email) { a.email = norm; a.emailVerified = "1"; } else a.mobile = norm;
            msg = email ? "Your e-mail address has been changed" : "Your mobile number has been changed";
        } else {
            a = owner;
            if (a == null) {
                a = state.newUser();
                if (email) { a.email = norm; a.emailVerified = "1"; } else a.mobile = norm;
                BackendServer.log("new account " + a.id + " for " + norm);
            }
            if (s == null) s = state.newSession(a, r.p("device_id"));
            else s.account = a; // the device session now belongs to the signed-in account
            msg = "You have signed in successfully";
        }
        return views.profile(a, s, r.baseUrl, 200, msg);
    }

    /** EMAIL_OTP_VERIFICATION: confirms an e-mail address (100 when no account or sign-up exists for it). */
    private JsonNode emailOtpVerification(Req r) {
        String email = r.has("email") ? r.p("email") : r.p("emailaddress");
        State.Account a = state.findByContact(email);
        Map<String, String> pending = pendingSignUps.get(State.normContact(email));
        if (a == null && pending == null) return err(100, "No account was found for " + email + ". Please sign up first.");
        if (!state.checkOtp(email, r.p("email_verified_otp"))) return err(202, "The OTP you entered is incorrect or has expired. Please try again.");
        state.otp(email).code = null;
        if (a == null) {
            a = state.newUser();
            a.email = email.trim();
            a.firstName = pending.getOrDefault("first_name", "").trim();
            if (!a.firstName.isEmpty()) a.fields.put("name", a.firstName);
            String pass = pending.getOrDefault("password", "");
            if (!pass.isEmpty()) a.password = sha256(pass);
            pendingSignUps.remove(State.normContact(email));
        }
        a.emailVerified = "1";
        State.Session s = r.session;
        if (s == null) s = state.newSession(a, r.p("device_id"));
        else if (s.account.guest || s.account == a) s.account = a;
        return views.profile(a, s, r.baseUrl, 200, "Your e-mail address has been verified");
    }

    /** PASSWORD_COFIRM_NG: sets a new password once the contact's OTP has been verified. */
    private JsonNode confirmPassword(Req r) {
        String contact = r.has("mobile") ? r.p("mobile") : r.p("emailaddress");
        String pass = r.p("pass"), cpass = r.p("cpass");
        if (pass.length() < 6) return err(202, "The password must have at least 6 characters.");
        if (!pass.equals(cpass)) return err(202, "The passwords do not match.");
        State.Account a = state.findByContact(contact);
        if (a == null) return err(202, "No account was found for " + contact + ".");
        State.Otp o = state.otp(contact);
        long ttl = cat.settings.path("otp_valid_minutes").asLong(15) * 60_000L;
        if (o == null || !o.verified || System.currentTimeMillis() - o.issued > ttl) {
            return err(202, "Please verify the OTP sent to " + contact + " first.");
        }
        a.password = sha256(pass);
        return State.envelope(200, "Your password has been reset successfully");
    }

    // ---------------------------------------------------------------- profile extras

    /** ADD_UPDATE_PROFILE: the additional profile fields of the data file, with this account's values; saves given values. */
    private JsonNode additionalFields(Req r) {
        State.Account a = r.account();
        JsonNode defs = cat.root.path("profile_fields");
        if (!a.guest) {
            for (JsonNode f : defs) {
                String slug = f.path("slug").asText();
                if (!r.params.containsKey(slug)) continue;
                String v = r.p(slug);
                if (v.isEmpty() && f.path("is_required").asText().equals("1")) return err(202, f.path("error_message").asText("Please fill " + f.path("title").asText()));
                if (f.path("type").asText().equalsIgnoreCase("radio") && !v.isEmpty()) {
                    boolean ok = false;
                    for (JsonNode at : f.path("attributes")) if (at.asText().equalsIgnoreCase(v)) ok = true;
                    if (!ok) return err(202, "Please choose one of the options for " + f.path("title").asText());
                }
                if (f.path("type").asText().equalsIgnoreCase("input_calender") && v.matches("\\d{1,2}/\\d{1,2}/\\d{4}")) {
                    LocalDate d = LocalDate.parse(v, DateTimeFormatter.ofPattern("d/M/yyyy"));
                    // noon UTC: the same date wherever the app formats it (UTC-11 to UTC+11, India among them)
                    v = String.valueOf(d.atTime(12, 0).toEpochSecond(ZoneOffset.UTC));
                }
                a.fields.put(slug, v);
                if (slug.equals("name")) a.firstName = v;
            }
            if (r.has("is_additional_profile_field_skipped")) a.fields.put("__skipped", r.p("is_additional_profile_field_skipped"));
        }
        ObjectNode o = State.envelope(200, "Profile fields");
        ObjectNode res = o.putObject("result");
        res.set("additional_field_data", defs.deepCopy());
        ArrayNode kv = res.putArray("key_value_data");
        boolean complete = true;
        for (JsonNode f : defs) {
            String slug = f.path("slug").asText();
            String v = a.fields.getOrDefault(slug, "");
            if (!a.guest) kv.addObject().put("slug", slug).put("value", v);
            if (v.isEmpty() && f.path("is_required").asText().equals("1")) complete = false;
        }
        res.put("is_profile_complete", complete && !a.guest ? "1" : "0");
        res.put("is_additional_profile_field_skipped", a.fields.getOrDefault("__skipped", "0"));
        return o;
    }

    /**
     * PUSH_REGISTRATION: the device's push token. Sign-in sends it with the session the device held before, so
     * without a live one it goes to the newest session of the user the request names (mobile / emailaddress).
     */
    private JsonNode pushRegistration(Req r) {
        State.Session s = r.session != null ? r.session : state.newestSession(state.findByContact(contactOf(r)));
        if (s == null) return err(220, "Your session has expired. Please sign in again.");
        if (r.has("device_token")) s.deviceToken = r.p("device_token");
        if (r.has("device_id")) s.deviceId = r.p("device_id");
        s.pushPlatform = r.p("platform");
        return State.envelope(200, "Device registered for notifications");
    }

    /** UPDATE_DEVICE_TOKEN: stores the FCM token and/or the notification switch (notification_status 1/0). */
    private JsonNode updateDeviceToken(Req r) {
        State.Session s = r.session;
        if (r.has("device_token")) s.deviceToken = r.p("device_token");
        if (r.has("notification_status")) {
            String v = r.p("notification_status");
            if (!v.equals("0") && !v.equals("1")) return err(202, "notification_status must be 1 or 0");
            s.notificationStatus = v;
            return State.envelope(200, v.equals("1") ? "Notifications turned on" : "Notifications turned off");
        }
        return State.envelope(200, "Device token updated");
    }

    private JsonNode logout(Req r) {
        r.session.ended = true;
        BackendServer.log("session of " + r.session.account.id + " ended (logout)");
        return State.envelope(200, "You have successfully logged out.");
    }

    // ---------------------------------------------------------------- second contact

    private JsonNode sendSecondContactOtp(Req r) {
        State.Account a = r.account();
        if (a.guest) return err(202, "Please sign in first.");
        if (a.otherContact.isEmpty()) return err(202, "Please add a second contact first.");
        if (a.otherVerified.equals("1")) return err(202, "Your second contact is already verified.");
        return otpSent(state.issueOtp(a.otherContact, "second-contact"), a.otherContact);
    }

    private JsonNode verifySecondContact(Req r) {
        State.Account a = r.account();
        if (a.guest || a.otherContact.isEmpty()) return err(202, "Please add a second contact first.");
        String oc = r.has("other_contact") ? r.p("other_contact") : a.otherContact;
        if (!State.normContact(oc).equals(State.normContact(a.otherContact))) return err(202, "This is not your second contact.");
        if (!state.checkOtp(a.otherContact, r.p("otp"))) return err(202, "The OTP you entered is incorrect or has expired. Please try again.");
        state.otp(a.otherContact).code = null;
        a.otherVerified = "1";
        return views.profile(a, r.session, r.baseUrl, 200, "Your second contact has been verified");
    }

    // ---------------------------------------------------------------- parental control

    private JsonNode parentalOtp(Req r) {
        State.Account a = r.account();
        if (a.guest) return err(202, "Please sign in to use parental control.");
        String contact = contactOf(r);
        if (contact.isEmpty()) contact = a.loginId();
        if (!State.normContact(contact).equals(State.normContact(a.mobile)) && !State.normContact(contact).equals(State.normContact(a.email))) {
            return err(202, "The OTP can only be sent to your registered mobile number or e-mail address.");
        }
        return otpSent(state.issueOtp(contact, "parental-control"), contact);
    }

    /** PARENTAL_CONTROL_OTP_VERIFY: a right OTP records the requested setting and answers 201 (what the screen takes as done). */
    private JsonNode parentalVerify(Req r) {
        State.Account a = r.account();
        String contact = contactOf(r);
        if (contact.isEmpty()) contact = a.loginId();
        if (a.guest || !state.checkOtp(contact, r.p("otp"))) return err(202, "The OTP you entered is incorrect or has expired. Please try again.");
        state.otp(contact).code = null;
        String want = r.p("parental_control");
        a.parentalControl = want.equals("1") || want.equals("0") ? want : (a.parentalControl.equals("1") ? "0" : "1");
        ObjectNode o = State.envelope(201, a.parentalControl.equals("1") ? "Parental control is on" : "Parental control is off");
        o.putObject("result").put("parental_control", a.parentalControl);
        return o;
    }

    static String sha256(String s) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
}
