// Stand-in for Razorpay's payment API (api.razorpay.com /v1/...), which can't be had: a small working replacement
// written for this project from the app's calling code (payment/razorpay_sdk) and the Razorpay Custom UI stand-in
// (stubs/libs/com/razorpay). Not Razorpay's code. It takes no money: every payment is refused, no pack is activated.
//
// RazorpayService: the merchant's account is catalog.json "razorpay" (the methods it offers, the card networks by
// number prefix, the issuers it knows by bin). Customers and orders are made per request with ids of their own; a
// card's bin details are worked out from its number. Answers in Razorpay's shapes; errors are 400 {"error": {...}}.
package backend;

import backend.BackendServer.Req;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class RazorpayService {
    private final JsonNode account;
    private final State state;
    private final Map<String, ObjectNode> customers = new HashMap<>();
    private final Map<String, ObjectNode> orders = new HashMap<>();

    RazorpayService(Catalog cat, State state) {
        account = cat.root.path("razorpay");
        this.state = state;
    }

    /** One /v1/ request: GET methods, POST customers, POST orders, GET iins/<bin>, POST payments/create/ajax. */
    synchronized void serve(HttpExchange ex, Req r) throws IOException {
        String path = r.path.substring(4).replaceAll("/+$", "");
        boolean post = r.method.equals("POST");
        JsonNode out;
        if (path.equals("methods")) out = account.path("methods").deepCopy();
        else if (post && path.equals("customers")) out = customer(r);
        else if (post && path.equals("orders")) out = order(r);
        else if (path.startsWith("iins/")) out = iin(path.substring(5));
        else if (post && path.equals("payments/create/ajax")) out = payment(r);
        else out = error("The requested URL was not found on the server.", "input_validation_failed");
        int status = out.has("error") ? 400 : 200;
        BackendServer.log(r.method + " /v1/" + path + " -> " + status + (status == 200 ? "" : " " + out.path("error").path("description").asText()));
        BackendServer.sendJson(ex, status, out);
    }

    /** A customer of the merchant; one with the same contact and e-mail is an error unless fail_existing is "0". */
    private JsonNode customer(Req r) {
        for (ObjectNode c : customers.values()) {
            if (c.path("contact").asText().equals(r.p("contact")) && c.path("email").asText().equals(r.p("email"))) {
                return r.p("fail_existing").equals("0") ? c : error("Customer already exists for the merchant", "input_validation_failed");
            }
        }
        ObjectNode c = BackendServer.obj().put("id", newId("cust_")).put("entity", "customer");
        c.put("name", r.p("name")).put("email", r.p("email")).put("contact", r.p("contact")).putNull("gstin");
        c.putObject("notes");
        c.put("created_at", System.currentTimeMillis() / 1000);
        customers.put(c.path("id").asText(), c);
        return c;
    }

    /** An order for an amount in paise (at least 100; an e-mandate's may be 0), waiting for its payment. */
    private JsonNode order(Req r) {
        int amount = r.intP("amount", -1);
        if (amount < (r.p("method").equals("emandate") ? 0 : 100)) return error("The amount must be at least INR 1.00.", "input_validation_failed");
        if (!r.has("currency")) return error("The currency field is required.", "input_validation_failed");
        if (r.has("customer_id") && !customers.containsKey(r.p("customer_id"))) return error("The id provided does not exist", "input_validation_failed");
        ObjectNode o = BackendServer.obj().put("id", newId("order_")).put("entity", "order");
        o.put("amount", amount).put("amount_paid", 0).put("amount_due", amount).put("currency", r.p("currency"));
        o.put("receipt", r.p("receipt")).putNull("offer_id");
        o.put("status", "created").put("attempts", 0).putArray("notes");
        o.put("created_at", System.currentTimeMillis() / 1000);
        orders.put(o.path("id").asText(), o);
        return o;
    }

    /** A card's bin details: its network from the number's prefix, its issuer and type from the bins the data knows. */
    private JsonNode iin(String bin) {
        if (!bin.matches("\\d{6}")) return error("The id provided does not exist", "input_validation_failed");
        String network = "Unknown";
        for (Map.Entry<String, JsonNode> n : (Iterable<Map.Entry<String, JsonNode>>) account.path("networks")::fields) {
            for (JsonNode range : n.getValue()) {
                String[] lohi = range.asText().split("-");
                int prefix = Integer.parseInt(bin.substring(0, lohi[0].length()));
                if (prefix >= Integer.parseInt(lohi[0]) && prefix <= Integer.parseInt(lohi[lohi.length - 1])) network = n.getKey();
            }
        }
        JsonNode issuer = BackendServer.obj();
        for (JsonNode i : account.path("issuers")) {
            for (JsonNode b : i.path("bins")) if (bin.startsWith(b.asText())) issuer = i;
        }
        ObjectNode o = BackendServer.obj().put("iin", bin).put("entity", "iin").put("network", network);
        o.put("type", issuer.path("type").asText("unknown")).put("issuer_code", issuer.path("code").asText(null));
        o.put("issuer_name", issuer.path("name").asText(null));
        o.putObject("recurring").put("available", issuer.path("recurring").asBoolean(false));
        return o;
    }

    /** A payment of an order by an offered method: counted as the order's attempt, then refused (no money is taken). */
    private JsonNode payment(Req r) {
        ObjectNode order = orders.get(r.p("order_id"));
        if (order == null) return error("The id provided does not exist", "input_validation_failed");
        if (r.intP("amount", -1) != order.path("amount").asInt()) return error("The amount does not match the order amount.", "input_validation_failed");
        JsonNode methods = account.path("methods");
        boolean offered = switch (r.p("method")) {
            case "upi", "card" -> methods.path(r.p("method")).asBoolean();
            case "wallet" -> methods.path("wallet").path(r.p("wallet")).asBoolean();
            case "netbanking" -> methods.path("netbanking").has(r.p("bank"));
            default -> false;
        };
        if (!offered) return error("The payment method is not enabled for the merchant.", "input_validation_failed");
        order.put("attempts", order.path("attempts").asInt() + 1).put("status", "attempted");
        ObjectNode e = error("Payment failed: this payment service takes no money.", "payment_failed");
        ((ObjectNode) e.path("error")).put("step", "payment_authorization").putObject("metadata")
                .put("order_id", order.path("id").asText()).put("payment_id", newId("pay_"));
        return e;
    }

    private static ObjectNode error(String description, String reason) {
        ObjectNode o = BackendServer.obj();
        o.putObject("error").put("code", "BAD_REQUEST_ERROR").put("description", description)
                .put("source", "business").put("step", "payment_initiation").put("reason", reason);
        return o;
    }

    /** A new id of the kind: its prefix and 14 random characters. */
    private String newId(String prefix) { return prefix + state.hex(7); }
}
