// Stand-in for the NexG TV backend server, which can't be had: a small working replacement
// written for this project from the app's own calling code. Not the maker's code.
//
// StoreApi: packs, payments, subscriptions, activation codes and vouchers. It answers as a
// store that takes no money: pack lists, coupons and purchase pages work, but no call here
// ever makes a pack active - subscriptions come only from the data file. PACK_REMOVE ends one.
package backend;

import backend.BackendServer.Endpoint;
import backend.BackendServer.Req;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class StoreApi {
    private final Catalog cat;
    private final State state;

    StoreApi(Catalog cat, State state) { this.cat = cat; this.state = state; }

    void register(Map<String, Endpoint> m) {
        m.put("get_packs_by_group", new Endpoint(true, this::packsByGroup));
        m.put("getpacks", new Endpoint(true, this::legacyPacks));
        m.put("get_payments_mode", new Endpoint(true, this::paymentModes));
        m.put("purchase_url", new Endpoint(true, this::purchaseUrl));
        m.put("coupon_url", new Endpoint(true, this::coupon));
        m.put("redeem_coupons", new Endpoint(true, this::redeemCoupon));
        m.put("sendpurchaseinfotoserver", new Endpoint(true, this::storePurchase));
        m.put("sdk_logs", new Endpoint(true, r -> { state.log("SDK", r.params, r.session); return State.envelope(200, "Logged"); }));
        m.put("activation_code", new Endpoint(true, this::activationCode));
        m.put("subscribe_pack", new Endpoint(true, this::subscriptions));
        m.put("pack_remove", new Endpoint(true, this::packRemove));
        m.put("allvouchers", new Endpoint(true, this::allVouchers));
        m.put("savedvouchers", new Endpoint(true, this::savedVouchers));
        m.put("voucherdetail", new Endpoint(true, this::voucherDetail));
        m.put("addvouchers", new Endpoint(true, this::addVouchers));
    }

    private static ObjectNode err(int code, String msg) { return State.envelope(code, msg); }

    // ---------------------------------------------------------------- packs

    /** The pack groups covering an asset (code = its charge code), or all groups. */
    private List<Catalog.PackGroup> groupsFor(String code) {
        List<Catalog.PackGroup> out = new ArrayList<>();
        Catalog.Asset x = cat.asset(code);
        for (Catalog.PackGroup g : cat.groups.values()) {
            if (code.isEmpty() || (x != null && x.packs.contains(g.code))) out.add(g);
        }
        return out;
    }

    private static ArrayNode strings(JsonNode arr) {
        ArrayNode out = BackendServer.JSON.createArrayNode();
        arr.forEach(v -> out.add(v.asText()));
        return out;
    }

    private ObjectNode packItem(Catalog.Pack p, Catalog.PackGroup g) {
        ObjectNode o = BackendServer.obj();
        o.putObject("_id").put("$oid", "pk" + Integer.toHexString(p.chargeCode.hashCode()));
        o.put("PM_CHARGECODE", p.chargeCode).put("PM_DESCRIPTION", p.description).put("PM_PRICE", p.price);
        o.put("PM_VALIDITY", String.valueOf(p.validityDays)).put("PMV_VAL_DES", p.validityDays + " days");
        o.put("PM_AUTORENEWFLAG", p.autoRenew ? "Y" : "N").put("CURRENCY", p.currency).put("PACK_TYPE", p.packType);
        o.put("PCH_PUR_MODE_DESC", p.modeDesc).put("PCH_IS_DISCOUNT", p.raw.path("discount_price").asText("0"));
        o.put("PMV_CHANNEL_LIST", g.raw.path("channel_list").asText("")).put("PM_OPERATOR", "").put("PM_TYPE", p.autoRenew ? "subscription" : "rental");
        o.put("PM_ORDERING", String.valueOf(g.packs.indexOf(p) + 1)).put("GROUPING", g.code);
        o.put("PM_OPENDATE", LocalDate.now(cat.zone).minusYears(1).toString()).put("PM_CLOSEDATE", LocalDate.now(cat.zone).plusYears(1).toString());
        o.set("GROUP_DESCRIPTION", strings(g.raw.path("group_description")));
        ArrayNode modes = o.putArray("PAYMENT_MODES");
        for (JsonNode m : p.raw.path("payment_modes")) {
            ObjectNode mo = modes.addObject();
            mo.putObject("_id").put("$oid", "pm" + Integer.toHexString((p.chargeCode + m.path("pack_type").asText()).hashCode()));
            mo.put("PACK_TYPE", m.path("pack_type").asText()).put("PM_CHARGECODE", p.chargeCode).put("PM_PRICE", m.path("price").asText(p.price));
            mo.put("PM_VALIDITY", String.valueOf(p.validityDays)).put("PMV_VAL_DES", p.validityDays + " days");
            mo.put("PCH_PUR_MODE_DESC", m.path("mode_desc").asText()).put("PAYMENT_MODE_TEXT", m.path("text").asText(m.path("mode_desc").asText()));
            mo.put("PCH_IMG", m.path("image").asText("")).put("IS_COUPON_ASSIGNED", m.path("coupons").asBoolean(false));
            mo.put("SDK_RENEWFLAG", p.autoRenew ? "Y" : "N").put("CURRENCY", p.currency).put("PM_DESCRIPTION", p.description);
            mo.put("PM_AUTORENEWFLAG", p.autoRenew ? "Y" : "N").put("PCH_IS_APPLICABLE", "1")
                    .put("PCH_IS_DISCOUNT", m.path("coupons").asBoolean(false) ? "1" : "0"); // "1": coupons can be entered
            mo.put("SERVICE_CODE", m.path("pack_type").asText()).put("GROUPING", g.code);
            mo.set("GROUP_DESCRIPTION", strings(g.raw.path("group_description")));
        }
        o.put("PAYMENT_MODES_TOTAL_COUNT", modes.size()).put("PAYMENT_MODE_TEXT", modes.size() == 1 ? modes.get(0).path("PAYMENT_MODE_TEXT").asText() : "");
        return o;
    }

    /** GET_PACKS_BY_GROUP: payment.model.PackModel; 213 when nothing can be bought for the code. */
    private JsonNode packsByGroup(Req r) {
        State.Account a = r.account();
        if (a.guest) return err(220, "Please sign in with your mobile number to buy a pack.");
        List<Catalog.PackGroup> gs = groupsFor(r.p("code"));
        if (gs.isEmpty()) return err(213, "No packs are available for this content.");
        ObjectNode o = State.envelope(200, "Packs");
        ObjectNode res = o.putObject("result");
        ArrayNode arr = res.putArray("groupPack");
        for (Catalog.PackGroup g : gs) {
            ObjectNode go = arr.addObject();
            go.put("name", g.name).put("code", g.code).put("PM_DESCRIPTION", g.raw.path("description").asText(g.name));
            go.put("PMV_CHANNEL_LIST", g.raw.path("channel_list").asText(""));
            go.set("GROUP_DESCRIPTION", strings(g.raw.path("group_description")));
            ArrayNode packs = go.putArray("packs");
            for (Catalog.Pack p : g.packs) packs.add(packItem(p, g));
        }
        res.set("catalogue_settings", cat.settings.path("catalogue_settings").deepCopy());
        return o;
    }

    /** GETPACKS: the older PackResponseModel of SelectPackFragment. */
    private JsonNode legacyPacks(Req r) {
        State.Account a = r.account();
        if (a.guest) return err(220, "Please sign in with your mobile number to buy a pack.");
        List<Catalog.PackGroup> gs = groupsFor(r.p("code"));
        if (gs.isEmpty()) return err(213, "No packs are available for this content.");
        ObjectNode o = State.envelope(200, "Packs");
        ArrayNode result = o.putArray("result");
        ArrayNode skus = o.putArray("SKUID");
        for (Catalog.PackGroup g : gs) {
            for (Catalog.Pack p : g.packs) {
                ObjectNode pm = result.addObject();
                pm.put("PM_CHARGECODE", p.chargeCode).put("PM_DESCRIPTION", p.description).put("PM_VALIDITY", String.valueOf(p.validityDays));
                pm.put("PM_PRICE", p.price).put("PM_AUTORENEWFLAG", p.autoRenew ? "Y" : "N").put("PCH_PUR_MODE_DESC", p.modeDesc);
                pm.set("GROUP_DESCRIPTION", strings(g.raw.path("group_description")));
                pm.put("CURRENCY", p.currency).put("PCH_IS_DISCOUNT", "0").put("PMV_CHANNEL_LIST", g.raw.path("channel_list").asText(""));
                pm.put("pack_type", p.packType).put("isJunotelUser", "0");
                ArrayNode types = pm.putArray("pack_type_charge");
                for (JsonNode m : p.raw.path("payment_modes")) {
                    types.addObject().put("PM_CHARGECODE", p.chargeCode).put("PM_PRICE", m.path("price").asText(p.price))
                            .put("PM_VALIDITY", String.valueOf(p.validityDays)).put("PCH_PUR_MODE_DESC", m.path("mode_desc").asText())
                            .put("pack_type", m.path("pack_type").asText()).put("CURRENCY", p.currency);
                    if (m.path("pack_type").asText().equalsIgnoreCase("GOOGLE")) {
                        skus.addObject().put("skuid", m.path("sku").asText(p.chargeCode.toLowerCase(Locale.ROOT))).put("validity", String.valueOf(p.validityDays));
                    }
                }
            }
        }
        ObjectNode gp = o.putObject("groupPack");
        gp.set("record", result.deepCopy());
        gp.putArray("rented");
        o.put("isJunotelUser", "0").put("country_code", cat.settings.path("country_code").asText("IN"));
        return o;
    }

    /** GET_PAYMENTS_MODE: the payment methods of the card/UPI/wallet/net-banking screen. */
    private JsonNode paymentModes(Req r) {
        ObjectNode o = State.envelope(200, "Payment modes");
        ArrayNode res = o.putArray("result");
        for (JsonNode m : cat.root.path("payment_modes")) {
            ObjectNode mo = res.addObject();
            mo.put("mode", m.path("mode").asText()).put("image", Views.image(r.baseUrl, m.path("image").asText()));
            mo.put("is_recurring", m.path("is_recurring").asInt(0));
            for (JsonNode it : m.path("items")) {
                ArrayNode arr = mo.has(m.path("mode").asText()) ? (ArrayNode) mo.get(m.path("mode").asText()) : mo.putArray(m.path("mode").asText());
                arr.addObject().put("title", it.path("title").asText()).put("image", Views.image(r.baseUrl, it.path("image").asText()));
            }
        }
        return o;
    }

    private JsonNode couponFor(String code, Catalog.Pack pack) {
        JsonNode c = cat.coupons.get(code.trim().toUpperCase(Locale.ROOT));
        if (c == null) return null;
        if (pack == null) return c;
        for (JsonNode p : c.path("packs")) if (p.asText().equals(pack.chargeCode)) return c;
        return BackendServer.JSON.createObjectNode().put("not_applicable", true);
    }

    /** A coupon as the Razorpay screens read it (CouponResult): the pack's price before and after the discount. */
    private ObjectNode couponResult(ObjectNode o, JsonNode c, Catalog.Pack pack) {
        o.put("coupon_code", c.path("code").asText()).put("coupon_type", "percent").put("is_visible", "1");
        o.put("discount_percent", c.path("discount_percent").asText()).put("discount", c.path("discount_percent").asText());
        o.putObject("coupon_summary").put("display1", c.path("discount_percent").asText() + "% off").put("display2", "");
        if (pack != null) {
            java.math.BigDecimal price = new java.math.BigDecimal(pack.price);
            java.math.BigDecimal off = price.multiply(new java.math.BigDecimal(c.path("discount_percent").asText("0")))
                    .divide(java.math.BigDecimal.valueOf(100), 2, java.math.RoundingMode.HALF_UP).stripTrailingZeros();
            o.put("actual_price", pack.price).put("discount_price", off.toPlainString())
                    .put("final_price", price.subtract(off).stripTrailingZeros().toPlainString()).put("pack_validity", String.valueOf(pack.validityDays));
            o.putArray("pack_assigned").add(pack.chargeCode);
        }
        return o;
    }

    /** COUPON_URL: the discount of a coupon for a pack, or (no code given) the pack's coupons. It never takes or gives money. */
    private JsonNode coupon(Req r) {
        Catalog.Pack pack = cat.packs.get(r.p("pack_code"));
        if (!r.has("coupen")) {
            if (pack == null) return err(202, "Please enter a coupon code.");
            ObjectNode o = State.envelope(200, "Coupons");
            ArrayNode res = o.putArray("result");
            for (JsonNode c : cat.coupons.values()) {
                JsonNode m = couponFor(c.path("code").asText(), pack);
                if (m == c && !c.path("expired").asBoolean()) couponResult(res.addObject(), c, pack);
            }
            return o;
        }
        JsonNode c = couponFor(r.p("coupen"), pack);
        if (c == null) return err(202, "The coupon code " + r.p("coupen") + " is not valid.");
        if (c.path("not_applicable").asBoolean()) return err(202, "The coupon code " + r.p("coupen") + " can't be used with this pack.");
        if (c.path("expired").asBoolean()) return err(202, "The coupon code " + r.p("coupen") + " has expired.");
        ObjectNode o = State.envelope(200, "Coupon applied");
        couponResult(o.putObject("result"), c, pack).put("coupen_id", c.path("id").asText());
        return o;
    }

    /** PURCHASE_URL: the URL of a page on this server that tells the payment was not taken. */
    private JsonNode purchaseUrl(Req r) {
        Catalog.Pack pack = cat.packs.get(r.p("pack_code"));
        if (pack == null) pack = cat.packs.get(r.p("charge_code"));
        if (pack == null) return err(202, "Pack not found.");
        String order = state.newId("ord");
        String coupon = r.p("coupen_name");
        state.log("PURCHASE_PAGE " + order + " pack=" + pack.chargeCode, r.params, r.session);
        ObjectNode o = State.envelope(200, "Purchase page");
        o.put("result", r.baseUrl + "pages/purchase?order=" + order + "&pack=" + pack.chargeCode
                + (coupon.isEmpty() ? "" : "&coupon=" + java.net.URLEncoder.encode(coupon, java.nio.charset.StandardCharsets.UTF_8)));
        return o;
    }

    /** REDEEM_COUPONS: only after a real payment, which this store never takes. */
    private JsonNode redeemCoupon(Req r) {
        state.log("REDEEM_COUPON", r.params, r.session);
        return err(202, "No payment was found for order " + r.p("order_id") + "; the coupon was not redeemed.");
    }

    /** SENDPURCHASEINFOTOSERVER: a store receipt can't be verified here, so no pack is activated. */
    private JsonNode storePurchase(Req r) {
        state.log("STORE_PURCHASE", r.params, r.session);
        return err(202, "The purchase could not be verified with the store; no pack was activated.");
    }

    // ---------------------------------------------------------------- subscriptions

    private JsonNode subscriptions(Req r) {
        State.Account a = r.account();
        if (a.guest) {
            ObjectNode o = err(219, "Please sign in with your mobile number to see your subscriptions.");
            operators(o, a);
            return o;
        }
        long now = System.currentTimeMillis();
        ObjectNode o = State.envelope(200, "Subscriptions");
        ArrayNode res = o.putArray("result");
        ArrayNode active = o.putArray("activePack");
        Set<String> coveredGroups = new LinkedHashSet<>();
        for (State.Sub s : a.subs) {
            if (!s.active(now)) continue;
            Catalog.Pack p = cat.packs.get(s.packCode);
            coveredGroups.add(p.groupCode);
            active.add(p.chargeCode);
            ObjectNode so = res.addObject();
            so.put("packId", p.chargeCode).put("packDescription", p.description).put("packPrice", p.price).put("currency", p.currency);
            so.put("packValidity", String.valueOf(p.validityDays)).put("pack_type", s.packType).put("pch_pur_mode_desc", s.mode);
            so.put("operatorId", s.operator).put("mobile", a.mobile);
            so.put("purchaseTime", Views.DATETIME.format(cat.at(s.start))).put("expiryDate", Views.DATETIME.format(cat.at(s.expiry)));
            so.put("PM_CLOSEDATE", Views.DATETIME.format(cat.at(s.expiry)));
            so.put("cancelTime", s.cancelled == 0 ? "" : Views.DATETIME.format(cat.at(s.cancelled)));
            so.put("renewalYesNo", p.autoRenew ? "Y" : "N").put("customerStatus", s.status);
            so.put("expire_in_days", String.valueOf(Math.max(0, (s.expiry - now) / State.DAY)));
            so.putArray("applicable_for").add(cat.groups.get(p.groupCode).name);
        }
        o.put("can_buy", coveredGroups.size() < cat.groups.size() ? "Y" : "N");
        operators(o, a);
        return o;
    }

    private void operators(ObjectNode o, State.Account a) {
        ArrayNode ops = o.putArray("operator");
        for (JsonNode op : cat.settings.path("operators")) ops.addObject().put("name", op.path("name").asText()).put("full_name", op.path("full_name").asText());
        o.put("mobile", a.mobile).put("selected_operator", a.operator).put("selected_operator_name", a.operator);
    }

    /** PACK_REMOVE: ends the user's pack; one bought through the telco (Junotel) is ended on the telco's page (230 + url). */
    private JsonNode packRemove(Req r) {
        State.Account a = r.account();
        long now = System.currentTimeMillis();
        State.Sub sub = null;
        for (State.Sub s : a.subs) if (s.active(now) && s.packCode.equals(r.p("pack_code"))) sub = s;
        if (sub == null) return err(202, "You have no active subscription to this pack.");
        if (sub.mode.toLowerCase(Locale.ROOT).contains("junotel") || sub.packType.equalsIgnoreCase("JUNOTEL")) {
            String ref = state.newId("jt");
            state.telcoRemovals.put(ref, new String[]{a.id, sub.packCode});
            ObjectNode o = err(230, "Please confirm the cancellation on the Junotel page.");
            o.put("url", r.baseUrl + "pages/junotel_unsubscribe?ref=" + ref);
            return o;
        }
        a.subs.remove(sub);
        BackendServer.log("pack " + sub.packCode + " removed for " + a.id);
        return State.envelope(200, "YOU WILL BE MISSED. You have been unsubscribed from " + cat.packs.get(sub.packCode).description + ".");
    }

    // ---------------------------------------------------------------- activation codes and vouchers

    /** ACTIVATION_CODE: a code of the data file adds voucher picks to the account (it never activates a pack). */
    private JsonNode activationCode(Req r) {
        State.Account a = r.account();
        if (a.guest) return err(202, "Please sign in to use an activation code.");
        String code = r.p("couponcode").toUpperCase(Locale.ROOT);
        JsonNode c = cat.activationCodes.get(code);
        if (c == null) return err(202, "Invalid Activation Code, Please try again");
        if (c.has("expires") && LocalDate.parse(c.path("expires").asText()).isBefore(LocalDate.now(cat.zone))) {
            return err(202, "This activation code has expired.");
        }
        if (a.activationCodes.contains(code)) return err(202, "You have already used this activation code.");
        int used = state.activationUses.getOrDefault(code, 0);
        if (used >= c.path("max_uses").asInt(1)) return err(202, "This activation code has already been used.");
        state.activationUses.put(code, used + 1);
        a.activationCodes.add(code);
        int n = c.path("vouchers").asInt(1);
        a.allowedVouchers += n;
        return State.envelope(200, "Your activation code has been applied. You can now pick " + n + " voucher" + (n == 1 ? "" : "s") + ".");
    }

    private boolean voucherValid(JsonNode v) {
        return !v.has("valid_till") || !LocalDate.parse(v.path("valid_till").asText()).isBefore(LocalDate.now(cat.zone));
    }

    private ObjectNode voucher(JsonNode v, String base, boolean reveal) {
        ObjectNode o = BackendServer.obj();
        JsonNode brand = cat.brands.get(v.path("brand").asText());
        o.putObject("_id").put("$id", v.path("id").asText());
        o.put("voucher_name", v.path("name").asText()).put("brand_name", brand == null ? "" : brand.path("name").asText());
        o.put("brand_id", v.path("brand").asText()).put("voucher_type", v.path("type").asText("discount"));
        o.put("voucher_image", Views.image(base, brand == null ? "voucher" : brand.path("image").asText()));
        o.put("image_public_id", brand == null ? "" : brand.path("image").asText());
        o.put("voucher_code", reveal ? v.path("code").asText() : "");
        o.put("terms_condition", v.path("terms").asText("")).put("deal_summary", v.path("deal").asText(""));
        o.put("validity_date", v.path("valid_till").asText("")).put("isSelect", false);
        return o;
    }

    private ObjectNode voucherEnvelope(State.Account a, int code, String msg) {
        ObjectNode o = State.envelope(code, msg);
        o.put("allowed_vouchers", a.allowedVouchers).put("used_vouchers", a.savedVouchers.size());
        return o;
    }

    /** ALLVOUCHERS: the vouchers the user can still pick; 222 when no picks are left. */
    private JsonNode allVouchers(Req r) {
        State.Account a = r.account();
        int left = a.allowedVouchers - a.savedVouchers.size();
        String msg = a.guest ? "Please sign in to pick vouchers."
                : a.allowedVouchers == 0 ? "You have no vouchers to pick. Redeem an activation code to get some."
                : left <= 0 ? "You have picked all your " + a.allowedVouchers + " vouchers."
                : "You can pick " + left + " more voucher" + (left == 1 ? "" : "s") + ".";
        ObjectNode o = voucherEnvelope(a, a.guest || left <= 0 ? 222 : 200, msg);
        ArrayNode res = o.putArray("result");
        for (JsonNode v : cat.vouchers.values()) {
            if (voucherValid(v) && !a.savedVouchers.contains(v.path("id").asText())) res.add(voucher(v, r.baseUrl, false));
        }
        return o;
    }

    private JsonNode savedVouchers(Req r) {
        State.Account a = r.account();
        ObjectNode o = voucherEnvelope(a, 200, a.savedVouchers.isEmpty() ? "You have not saved any vouchers yet." : "Your vouchers");
        o.put("other_msg", a.savedVouchers.isEmpty() ? "" : "Show these codes at the brand to use your vouchers."); // VoucherThankYouActivity
        ArrayNode res = o.putArray("result");
        for (String id : a.savedVouchers) { JsonNode v = cat.vouchers.get(id); if (v != null) res.add(voucher(v, r.baseUrl, true)); }
        return o;
    }

    private JsonNode voucherDetail(Req r) {
        JsonNode v = cat.vouchers.get(r.p("vid"));
        if (v == null) return err(202, "Voucher not found.");
        State.Account a = r.account();
        ObjectNode o = voucherEnvelope(a, 200, v.path("name").asText());
        o.putArray("result").add(voucher(v, r.baseUrl, a.savedVouchers.contains(v.path("id").asText())));
        return o;
    }

    /** ADDVOUCHERS: saves vouchers within the allowance; 218 past it. */
    private JsonNode addVouchers(Req r) {
        State.Account a = r.account();
        if (a.guest) return err(202, "Please sign in to pick vouchers.");
        List<String> wanted = new ArrayList<>();
        for (String id : r.p("voucherIds").split(",")) {
            String t = id.trim();
            if (t.isEmpty()) continue;
            JsonNode v = cat.vouchers.get(t);
            if (v == null || !voucherValid(v)) return err(202, "Voucher " + t + " is not available.");
            if (!a.savedVouchers.contains(t) && !wanted.contains(t)) wanted.add(t);
        }
        if (wanted.isEmpty()) return err(202, "Please select at least one voucher");
        int left = a.allowedVouchers - a.savedVouchers.size();
        if (wanted.size() > left) {
            return voucherEnvelope(a, 218, left <= 0 ? "You have already picked all your vouchers."
                    : "Oops you have selected more than the limit. You can select only " + left + " voucher" + (left == 1 ? "" : "s") + ".");
        }
        a.savedVouchers.addAll(wanted);
        ObjectNode o = voucherEnvelope(a, 200, wanted.size() == 1 ? "Your voucher has been saved." : wanted.size() + " vouchers have been saved.");
        o.set("result", voucher(cat.vouchers.get(wanted.get(0)), r.baseUrl, true));
        return o;
    }
}
