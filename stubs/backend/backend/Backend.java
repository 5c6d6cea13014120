// Stand-in for the app's REST backend (the server behind Api/ApiInterface, which cannot be had).
// A MockWebServer whose Dispatcher answers every ApiInterface call under /api/ from in-memory
// state seeded from stubs/backend/data.json, serves images under /files/, and holds the vendor's
// side that the app does not: POST api/vendor/offer {request_id, tool_id, price, description}
// and POST api/vendor/underway {request_id}.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Answers each HTTP request under one lock. The request is parsed into a Req: multipart text parts
 * become body fields and file parts go into a file list; otherwise a JSON object body is used. A
 * bearer token is looked up to find the signed-in user, and route then dispatches on method and
 * path to a handler. Handlers read and change in-memory lists seeded once from the JSON file.
 * Every new order, offer, notification, transaction, image and upload name takes its id from the
 * one shared nextId counter. Refusals come back as HTTP 200 with status false and an errors list,
 * while unknown paths get 404 and thrown errors get 500.
 */
public final class Backend {
    private static final String DATA = "stubs/backend/data.json";
    private static final Gson GSON = new Gson();
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOYMGECAANkAbHtuOatAAAAAElFTkSuQmCC");
    /** Order status: 1 new, 2 cancelled, 3 underway, 4 completed. */
    private static final String[] STATUS = {"", "New", "Cancelled", "Underway", "Completed"};

    private final MockWebServer server = new MockWebServer();
    private final JsonObject seed;
    private final List<JsonObject> users, vendors, categories, tools, conditions, packages;
    private final List<JsonObject> orders = new ArrayList<>(), offers = new ArrayList<>(),
            notifications = new ArrayList<>(), transactions = new ArrayList<>(), messages = new ArrayList<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, Object[]> files = new HashMap<>();
    private int nextId = 1000;
    private String origin;

    private Backend(JsonObject seed) {
        this.seed = seed;
        users = list("users");
        vendors = list("vendors");
        categories = list("categories");
        tools = list("tools");
        conditions = list("conditions");
        packages = list("packages");
    }

    /** Starts the stand-in on the port (0: any free one), seeded from stubs/backend/data.json. */
    public static Backend start(int port) {
        try {
            File f = new File(DATA);
            InputStream in = f.exists() ? Files.newInputStream(f.toPath())
                    : Backend.class.getClassLoader().getResourceAsStream("data.json");
            if (in == null) throw new IOException(DATA + " not found");
            Backend b;
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                b = new Backend(JsonParser.parseReader(r).getAsJsonObject());
            }
            b.server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return b.handle(request);
                }
            });
            LOG.setLevel(Level.WARNING); // no log line per request
            b.server.start(port);
            b.origin = "http://localhost:" + b.server.getPort();
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL the app's Api.ApiClient uses: http://localhost:PORT/api/ */
    public String baseUrl() {
        return origin + "/api/";
    }

    public void shutdown() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Start command: java backend.Backend [port], run from the project root; default port 8085. */
    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("Backend stand-in at " + b.baseUrl());
    }

    // ---------------------------------------------------------------- request handling

    private static final class Req {
        String method, path, token;
        HttpUrl url;
        JsonObject body = new JsonObject(), user;
        List<Object[]> files = new ArrayList<>(); // {part name, file name, content type, bytes}

        String get(String k) {
            String v = s(body, k);
            String q = url.queryParameter(k);
            return v.isEmpty() && q != null && !q.equals("null") ? q.trim() : v;
        }

        int num(String k) {
            return (int) dbl(get(k));
        }
    }

    private synchronized MockResponse handle(RecordedRequest rr) {
        try {
            Req r = new Req();
            r.method = rr.getMethod();
            r.url = rr.getRequestUrl();
            String path = r.url.encodedPath();
            if (r.method.equals("GET") && path.startsWith("/files/")) return file(path);
            if (!path.startsWith("/api/")) return json(404, "Not Found", env(false, 404, "Not found", null));
            r.path = path.substring(5);
            String ct = rr.getHeader("Content-Type");
            MediaType mt = ct == null ? null : MediaType.parse(ct);
            if (mt != null && mt.subtype().equals("form-data")) {
                try (MultipartReader mr = new MultipartReader(rr.getBody(), mt.parameter("boundary"))) {
                    MultipartReader.Part part;
                    while ((part = mr.nextPart()) != null) {
                        String cd = part.headers().get("Content-Disposition");
                        String name = attr(cd, "name"), fileName = attr(cd, "filename");
                        byte[] bytes = part.body().readByteArray();
                        if (fileName == null) r.body.addProperty(name, new String(bytes, StandardCharsets.UTF_8));
                        else r.files.add(new Object[]{name, fileName, part.headers().get("Content-Type"), bytes});
                    }
                }
            } else if (rr.getBodySize() > 0) {
                JsonElement e = JsonParser.parseString(rr.getBody().readUtf8());
                if (e.isJsonObject()) r.body = e.getAsJsonObject();
            }
            String auth = rr.getHeader("Authorization");
            if (auth != null) {
                r.token = auth.replaceFirst("(?i)^Bearer\\s+", "").trim();
                r.user = tokens.get(r.token);
            }
            return route(r);
        } catch (Exception e) {
            e.printStackTrace();
            return json(500, "Server Error", env(false, 500, String.valueOf(e), null));
        }
    }

    private MockResponse route(Req r) {
        String p = r.path;
        boolean get = r.method.equals("GET"), post = r.method.equals("POST");
        // calls open to everyone
        if (post && p.equals("register")) return register(r);
        if (post && p.equals("login")) return login(r);
        if (post && p.equals("check_mobile")) return checkMobile(r);
        if (post && p.equals("forget_password")) return forgetPassword(r);
        if (get && p.equals("settings")) return ok(seed.get("settings"), "");
        if (get && (p.equals("cities") || p.equals("conditions") || p.equals("rate_reasons")
                || p.equals("complaint_reasons") || p.equals("support_reasons") || p.equals("packages")))
            return ok(seed.get(p), "");
        if (get && p.startsWith("categories/")) return categories(r);
        if (get && p.equals("tools")) return toolList(r);
        Matcher m = Pattern.compile("tools/(\\d+)").matcher(p);
        if (get && m.matches()) return toolDetails(Integer.parseInt(m.group(1)));
        if (post && p.equals("supports")) return support(r);
        if (post && p.equals("vendor/offer")) return answer(vendorOffer(r.num("request_id"), r.num("tool_id"),
                r.get("price"), r.get("description")));
        if (post && p.equals("vendor/underway")) return answer(vendorUnderway(r.num("request_id")));
        // calls that need a user
        if (r.user == null) return json(401, "Unauthorized", env(false, 401, "Unauthenticated", null));
        JsonObject u = r.user;
        if (post && p.equals("logout")) {
            tokens.remove(r.token);
            return ok(null, "Logged out");
        }
        if (get && p.equals("profile")) return ok(userJson(u, r.token), "");
        if (post && p.equals("profile/update")) return updateProfile(r);
        if (post && p.equals("profile/change_password")) return changePassword(r);
        if (post && p.equals("packages")) {
            JsonObject pk = byId(packages, r.num("package_id"));
            if (pk == null) return fail("package_id", "Package not found");
            String err = pay(u, dbl(s(pk, "amount")), r.num("payment_method"), s(pk, "description"), true);
            return err != null ? fail("payment_method", err) : ok(null, "Package purchased successfully");
        }
        if (get && p.equals("transactions/payments")) {
            JsonArray t = new JsonArray();
            for (int i = transactions.size() - 1; i >= 0; i--)
                if (n(transactions.get(i), "user_id") == n(u, "id")) t.add(transactions.get(i));
            return ok(o("total", s(u, "balance"), "transactions", t), "");
        }
        if (get && p.equals("notifications")) {
            JsonArray t = new JsonArray();
            for (int i = notifications.size() - 1; i >= 0; i--)
                if (n(notifications.get(i), "user_id") == n(u, "id")) t.add(notifications.get(i));
            return ok(t, "");
        }
        if (post && p.equals("requests/add_request")) return addRequest(r);
        if (get && p.equals("requests")) {
            JsonArray t = new JsonArray();
            int st = r.num("status");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject od = orders.get(i);
                if (n(od, "user_id") == n(u, "id") && (st == 0 || n(od, "status") == st)) t.add(orderJson(od));
            }
            return ok(t, "");
        }
        if (get && p.equals("requests/make_completed")) {
            JsonObject od = own(u, r.num("request_id"));
            if (od == null) return fail("request_id", "Order not found");
            if (n(od, "status") != 3) return fail("request_id", "Only an order underway can be completed");
            setStatus(od, 4, "Your order #" + n(od, "id") + " is completed");
            return ok(null, "Order completed");
        }
        if (post && p.equals("requests/accept_offer")) return acceptOffer(r);
        if (post && p.equals("requests/rate")) return rate(r);
        if (post && p.equals("complaints")) return complaint(r);
        m = Pattern.compile("requests/cancel/(\\d+)").matcher(p);
        if (post && m.matches()) {
            JsonObject od = own(u, Integer.parseInt(m.group(1)));
            if (od == null) return fail("request_id", "Order not found");
            if (n(od, "status") != 1) return fail("request_id", "This order can no longer be cancelled");
            double paid = dbl(s(od, "paid"));
            if (paid > 0) {
                u.addProperty("balance", money(dbl(s(u, "balance")) + paid));
                transaction(u, paid, "Refund of order #" + n(od, "id"));
                od.addProperty("paid", "0");
            }
            setStatus(od, 2, "Your order #" + n(od, "id") + " was cancelled");
            return ok(null, "Order cancelled");
        }
        m = Pattern.compile("requests/(\\d+)").matcher(p);
        if (get && m.matches()) {
            JsonObject od = own(u, Integer.parseInt(m.group(1)));
            return od == null ? fail("request_id", "Order not found") : ok(orderJson(od), "");
        }
        return json(404, "Not Found", env(false, 404, "Not found", null));
    }

    // ---------------------------------------------------------------- users

    private MockResponse register(Req r) {
        String name = r.get("name"), mobile = r.get("mobile"), email = r.get("email"), password = r.get("password");
        if (name.isEmpty()) return fail("name", "The name is required");
        if (mobile.isEmpty()) return fail("mobile", "The mobile is required");
        if (password.isEmpty()) return fail("password", "The password is required");
        if (byMobile(mobile) != null) return fail("mobile", "The mobile has already been taken");
        if (!email.isEmpty() && byEmail(email) != null) return fail("email", "The email has already been taken");
        JsonObject u = o("id", ++nextId, "name", name, "mobile", mobile, "email", email, "password", password,
                "balance", "0", "created_at", now());
        users.add(u);
        return ok(userJson(u, newToken(u)), "Registered successfully");
    }

    private MockResponse login(Req r) {
        String type = r.get("social_type");
        JsonObject u;
        if (!type.isEmpty()) {
            String token = r.get("social_token");
            if (!type.equals("twitter") && !type.equals("facebook") && !type.equals("google"))
                return fail("social_type", "Unknown social type");
            if (token.isEmpty()) return fail("social_token", "The social token is required");
            if (type.equals("twitter") && r.get("social_secret").isEmpty())
                return fail("social_secret", "The social secret is required");
            u = null;
            for (JsonObject x : users) if (s(x, type + "_id").equals(token)) u = x;
            if (u == null) {
                u = o("id", ++nextId, "name", type + " user", type + "_id", token, "balance", "0", "created_at", now());
                users.add(u);
            }
        } else {
            if (r.get("mobile").isEmpty()) return fail("mobile", "The mobile is required");
            if (r.get("password").isEmpty()) return fail("password", "The password is required");
            u = byMobile(r.get("mobile"));
            if (u == null || !s(u, "password").equals(r.get("password")))
                return fail("password", "Wrong mobile or password");
        }
        return ok(userJson(u, newToken(u)), "Logged in successfully");
    }

    private MockResponse checkMobile(Req r) {
        JsonObject u = byMobile(r.get("mobile"));
        if (u == null && !r.get("email").isEmpty()) u = byEmail(r.get("email"));
        return u != null ? json(200, "OK", env(true, 200, "The mobile or email is already registered",
                GSON.toJsonTree("" + n(u, "id")))) : json(200, "OK", env(false, 200, "The mobile is not registered", null));
    }

    private MockResponse forgetPassword(Req r) {
        JsonObject u = byId(users, r.num("customer_id"));
        if (u == null) return fail("customer_id", "User not found");
        if (r.get("password").isEmpty()) return fail("password", "The password is required");
        u.addProperty("password", r.get("password"));
        return ok(null, "Password changed successfully");
    }

    private MockResponse updateProfile(Req r) {
        JsonObject u = r.user;
        for (Object[] f : r.files) if (f[0].equals("image")) u.addProperty("image", save(f));
        String name = s(r.body, "name"), email = s(r.body, "email"), mobile = s(r.body, "mobile");
        if (r.body.has("name") && name.isEmpty()) return fail("name", "The name is required");
        if (r.body.has("mobile")) {
            JsonObject other = byMobile(mobile);
            if (mobile.isEmpty()) return fail("mobile", "The mobile is required");
            if (other != null && other != u) return fail("mobile", "The mobile has already been taken");
        }
        if (!email.isEmpty() && byEmail(email) != null && byEmail(email) != u)
            return fail("email", "The email has already been taken");
        for (String k : new String[]{"name", "email", "mobile", "payment_method"})
            if (r.body.has(k)) u.addProperty(k, s(r.body, k));
        return ok(userJson(u, r.token), "Profile updated successfully");
    }

    private MockResponse changePassword(Req r) {
        if (!s(r.user, "password").equals(r.get("old_password"))) return fail("old_password", "The old password is incorrect");
        if (r.get("password").isEmpty()) return fail("password", "The password is required");
        if (!r.get("password").equals(r.get("password_confirmation")))
            return fail("password_confirmation", "The password confirmation does not match");
        r.user.addProperty("password", r.get("password"));
        return ok(null, "Password changed successfully");
    }

    private JsonObject userJson(JsonObject u, String token) {
        JsonObject j = u.deepCopy();
        j.remove("password");
        j.addProperty("status", "1");
        j.addProperty("status_text", "Active");
        j.addProperty("user_type", "customer");
        j.addProperty("image", url(s(u, "image")));
        j.addProperty("updated_at", s(u, "created_at"));
        if (token != null) j.addProperty("token", token);
        return j;
    }

    private String newToken(JsonObject u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return t;
    }

    private JsonObject byMobile(String mobile) {
        String a = mobile.replaceAll("\\D", "");
        for (JsonObject u : users) {
            String b = s(u, "mobile").replaceAll("\\D", "");
            if (a.isEmpty() || b.isEmpty()) continue;
            // the app sends country code + number; a number stored without the code still matches
            String lo = a.length() > b.length() ? a : b, sh = lo == a ? b : a;
            if (lo.endsWith(sh) && sh.length() >= 8) return u;
        }
        return null;
    }

    private JsonObject byEmail(String email) {
        for (JsonObject u : users) if (s(u, "email").equalsIgnoreCase(email)) return u;
        return null;
    }

    // ---------------------------------------------------------------- catalogue

    /** is_fixed: 1 tenders, 2 fixed price, 3 both; an upper category fits when one below it does. */
    private boolean fits(JsonObject c, int f) {
        if (f == 0) return true;
        if (c.has("is_fixed")) return n(c, "is_fixed") == f || n(c, "is_fixed") == 3;
        for (JsonObject x : categories) if (n(x, "category_id") == n(c, "id") && fits(x, f)) return true;
        return false;
    }

    private int level(JsonObject c) {
        JsonObject parent = byId(categories, n(c, "category_id"));
        return parent == null ? 1 : level(parent) + 1;
    }

    private MockResponse categories(Req r) {
        int lv = r.path.equals("categories/first_level") ? 1 : r.path.equals("categories/second_level") ? 2
                : r.path.equals("categories/third_level") ? 3 : 0;
        if (lv == 0) return json(404, "Not Found", env(false, 404, "Not found", null));
        int parent = r.num("category_id"), f = r.num("is_fixed");
        JsonArray a = new JsonArray();
        for (JsonObject c : categories) {
            if (level(c) != lv || !fits(c, f) || (lv > 1 && parent != 0 && n(c, "category_id") != parent)) continue;
            JsonObject j = c.deepCopy();
            j.addProperty("category_id", s(c, "category_id"));
            j.addProperty("image", url(s(c, "image")));
            j.addProperty("status", "1");
            j.addProperty("status_text", "Active");
            j.addProperty("created_at", "2024-01-01 09:00:00");
            a.add(j);
        }
        return ok(a, "");
    }

    private MockResponse toolList(Req r) {
        int cat = r.num("category_id"), f = r.num("is_fixed");
        JsonArray a = new JsonArray();
        for (JsonObject t : tools) {
            if ((cat != 0 && n(t, "category_id") != cat) || (f != 0 && n(t, "is_fixed") != f && n(t, "is_fixed") != 3))
                continue;
            JsonObject v = byId(vendors, n(t, "vendor_id"));
            a.add(o("id", n(t, "id"), "category_id", s(t, "category_id"), "category_name",
                    s(byId(categories, n(t, "category_id")), "name"), "vendor_name", s(v, "name"),
                    "image", url(s(t, "image")), "is_fixed", s(t, "is_fixed"), "price", s(t, "price"),
                    "unit_name", s(t, "unit_name"), "rate", s(v, "rate")));
        }
        return ok(a, "");
    }

    private MockResponse toolDetails(int id) {
        JsonObject t = byId(tools, id);
        if (t == null) return fail("tool_id", "Tool not found");
        JsonObject v = byId(vendors, n(t, "vendor_id")).deepCopy();
        v.addProperty("image", url(s(v, "image")));
        JsonArray images = new JsonArray(), property = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("images")) images.add(o("image", url(e.getAsString())));
        for (JsonElement e : t.getAsJsonArray("property")) {
            JsonObject pr = e.getAsJsonObject().deepCopy();
            pr.addProperty("is_selected", false);
            property.add(pr);
        }
        return ok(o("id", id, "category_id", s(t, "category_id"), "category_name",
                s(byId(categories, n(t, "category_id")), "name"), "condition_name",
                s(byId(conditions, n(t, "condition_id")), "name"), "image", url(s(t, "image")),
                "is_fixed", s(t, "is_fixed"), "price", s(t, "price"), "unit_name", s(t, "unit_name"),
                "delivery_cost", s(t, "delivery_cost"), "images", images, "property", property, "vendor", v), "");
    }

    // ---------------------------------------------------------------- orders

    private MockResponse addRequest(Req r) {
        JsonObject u = r.user;
        JsonArray eq;
        try {
            eq = JsonParser.parseString(r.get("tools")).getAsJsonArray();
        } catch (RuntimeException e) {
            eq = new JsonArray();
        }
        if (eq.size() == 0) return fail("tools", "Add equipment to your request");
        if (r.get("date").isEmpty()) return fail("date", "The work date is required");
        if (r.get("lat").isEmpty() || r.get("lng").isEmpty()) return fail("lat", "The work location is required");
        int type = r.num("type"), qty = Math.max(1, r.num("quantity")), method = r.num("payment_method");
        int duration = Math.max(1, type == 1 ? r.num("hours") : r.num("days"));
        List<String> props = List.of(r.get("property_ids").split(","));
        List<JsonObject> made = new ArrayList<>();
        double sum = 0;
        for (JsonElement e : eq) {
            JsonObject item = e.getAsJsonObject(), od = new JsonObject();
            boolean fixed = n(item, "is_fixed") == 1;
            od.addProperty("is_fixed", fixed ? 1 : 0);
            if (fixed) {
                JsonObject t = byId(tools, n(item, "tool_id"));
                if (t == null || n(t, "is_fixed") == 1) return fail("tools", "This equipment has no fixed price");
                double price = dbl(s(t, "price")), extra = 0;
                for (JsonElement pe : t.getAsJsonArray("property"))
                    if (props.contains(s(pe.getAsJsonObject(), "id"))) extra += dbl(s(pe.getAsJsonObject(), "benefit_price"));
                double total = (price + extra) * qty * duration + dbl(s(t, "delivery_cost"));
                sum += total;
                od.addProperty("category_id", n(t, "category_id"));
                od.addProperty("tool_id", s(t, "id"));
                od.addProperty("vendor_id", n(t, "vendor_id"));
                od.addProperty("price", s(t, "price"));
                od.addProperty("delivery_cost", s(t, "delivery_cost"));
                od.addProperty("total_price", money(total));
            } else {
                JsonObject c = byId(categories, n(item, "category_id"));
                if (c == null || level(c) != 3 || !fits(c, 1)) return fail("tools", "This equipment takes no tenders");
                od.addProperty("category_id", n(c, "id"));
            }
            made.add(od);
        }
        boolean anyFixed = sum > 0;
        if (anyFixed && method != 1 && method != 3)
            return fail("payment_method", method == 2 ? "Visa is not available, choose cash or wallet" : "Choose a payment method");
        if (anyFixed && method == 1 && dbl(s(u, "balance")) < sum)
            return fail("payment_method", "Your wallet balance is not enough");
        JsonArray images = new JsonArray(), ids = new JsonArray();
        for (JsonObject od : made) od.addProperty("id", ++nextId);
        String no = s(made.get(0), "id"), at = now();
        for (Object[] f : r.files) images.add(o("id", ++nextId, "request_no", no, "image", save(f), "created_at", at));
        for (JsonObject od : made) {
            od.addProperty("request_no", no);
            od.addProperty("user_id", n(u, "id"));
            od.addProperty("status", 1);
            od.addProperty("type", type);
            od.addProperty("hours", r.num("hours"));
            od.addProperty("days", r.num("days"));
            od.addProperty("quantity", "" + qty);
            for (String k : new String[]{"description", "date", "time_deliver", "lat", "lng", "address", "with_fuel",
                    "property_ids", "optional_mobile"})
                od.addProperty(k, r.get(k));
            od.addProperty("payment_method", "" + method);
            od.addProperty("created_at", at);
            od.add("images", images);
            if (n(od, "is_fixed") == 1 && method == 1) {
                pay(u, dbl(s(od, "total_price")), 1, "Order #" + n(od, "id"), false);
                od.addProperty("paid", s(od, "total_price"));
            }
            orders.add(od);
            ids.add(n(od, "id"));
            notify(od, "Your order #" + n(od, "id") + " was received");
        }
        return ok(ids, "Your request was sent successfully");
    }

    private MockResponse acceptOffer(Req r) {
        JsonObject od = own(r.user, r.num("request_id")), of = byId(offers, r.num("offer_id"));
        if (od == null) return fail("request_id", "Order not found");
        if (of == null || n(of, "request_id") != n(od, "id")) return fail("offer_id", "Offer not found");
        if (n(od, "status") != 1 || n(od, "is_fixed") == 1 || n(of, "status") != 1)
            return fail("offer_id", "This offer can no longer be accepted");
        int method = r.num("payment_method");
        String err = pay(r.user, dbl(s(of, "price")), method, "Order #" + n(od, "id"), false);
        if (err != null) return fail("payment_method", err);
        if (method == 1) od.addProperty("paid", s(of, "price"));
        for (JsonObject x : offers) if (n(x, "request_id") == n(od, "id")) x.addProperty("status", x == of ? 3 : 2);
        od.addProperty("offer_id", s(of, "id"));
        od.addProperty("tool_id", s(of, "tool_id"));
        od.addProperty("vendor_id", n(of, "vendor_id"));
        od.addProperty("price", s(of, "price"));
        od.addProperty("total_price", s(of, "price"));
        od.addProperty("payment_method", "" + method);
        setStatus(od, 3, "You accepted an offer on order #" + n(od, "id") + "; it is underway");
        return ok(null, "Offer accepted");
    }

    private MockResponse rate(Req r) {
        JsonObject od = own(r.user, r.num("request_id"));
        int rate = r.num("rate");
        if (od == null) return fail("request_id", "Order not found");
        if (n(od, "status") != 4 || od.has("rate")) return fail("request_id", "This order cannot be rated");
        if (rate < 1 || rate > 5) return fail("rate", "Choose a rating from 1 to 5");
        if (rate < 3 && r.get("reason_id").isEmpty() && r.get("reason_text").isEmpty())
            return fail("reason_id", "Choose a reason");
        od.addProperty("rate", "" + rate);
        od.addProperty("rate_reason_id", r.get("reason_id"));
        od.addProperty("rate_reason_text", r.get("reason_text"));
        return ok(null, "Thank you for your rating");
    }

    private MockResponse complaint(Req r) {
        if (r.get("message").isEmpty()) return fail("message", "The message is required");
        if (byId(list("complaint_reasons"), r.num("reason_id")) == null) return fail("reason_id", "Choose a reason");
        JsonObject od = own(r.user, r.num("request_id"));
        if (od == null) return fail("request_id", "Order not found");
        if (!can(od).get("complaint").getAsBoolean()) return fail("request_id", "No complaint can be made on this order");
        messages.add(o("kind", "complaint", "user_id", n(r.user, "id"), "request_id", n(od, "id"),
                "reason_id", r.num("reason_id"), "message", r.get("message"), "created_at", now()));
        return ok(null, "Your complaint was sent");
    }

    private MockResponse support(Req r) {
        if (r.get("question").isEmpty()) return fail("question", "The message is required");
        if (byId(list("support_reasons"), r.num("reason_id")) == null) return fail("reason_id", "Choose a reason");
        messages.add(o("kind", "support", "user_id", r.user == null ? 0 : n(r.user, "id"),
                "reason_id", r.num("reason_id"), "message", r.get("question"), "created_at", now()));
        return ok(null, "Your message was sent");
    }

    /** Vendor's side: places an offer of tool_id at price on a new tender request. */
    public synchronized JsonObject vendorOffer(int requestId, int toolId, String price, String description) {
        JsonObject od = byId(orders, requestId), t = byId(tools, toolId);
        if (od == null) return env(false, 422, "Order not found", null);
        if (n(od, "is_fixed") == 1 || n(od, "status") != 1) return env(false, 422, "This order takes no offers", null);
        if (t == null) return env(false, 422, "Tool not found", null);
        if (dbl(price) <= 0) return env(false, 422, "The price is required", null);
        JsonObject of = o("id", ++nextId, "request_id", requestId, "tool_id", toolId, "vendor_id", n(t, "vendor_id"),
                "price", price, "description", description, "status", 1, "created_at", now());
        offers.add(of);
        notify(od, "A new offer arrived on your order #" + requestId);
        return env(true, 200, "Offer placed", offerJson(of));
    }

    /** Vendor's side: the vendor of a new order (fixed price, or with an accepted offer) starts the work. */
    public synchronized JsonObject vendorUnderway(int requestId) {
        JsonObject od = byId(orders, requestId);
        if (od == null) return env(false, 422, "Order not found", null);
        if (n(od, "status") != 1 || n(od, "vendor_id") == 0) return env(false, 422, "This order cannot move to underway", null);
        setStatus(od, 3, "Your order #" + requestId + " is underway");
        return env(true, 200, "Order underway", orderJson(od));
    }

    private JsonObject orderJson(JsonObject od) {
        JsonObject j = od.deepCopy(), cust = byId(users, n(od, "user_id")), t = byId(tools, n(od, "tool_id"));
        JsonObject cat = byId(categories, n(od, "category_id")), v = byId(vendors, n(od, "vendor_id"));
        JsonObject of = byId(offers, n(od, "offer_id"));
        j.remove("paid");
        JsonArray images = new JsonArray(), list = new JsonArray();
        for (JsonElement e : od.getAsJsonArray("images")) {
            JsonObject im = e.getAsJsonObject().deepCopy();
            im.addProperty("image", url(s(im, "image")));
            images.add(im);
        }
        if (images.size() > 0) j.add("images", images);
        else j.remove("images");
        for (JsonObject x : offers) if (n(x, "request_id") == n(od, "id")) list.add(offerJson(x));
        if (list.size() > 0) j.add("offers", list);
        String image = images.size() > 0 ? s(images.get(0).getAsJsonObject(), "image")
                : url(t != null ? s(t, "image") : s(cat, "image"));
        j.addProperty("image", image);
        j.addProperty("status_text", STATUS[n(od, "status")]);
        j.addProperty("category_name", s(cat, "name"));
        j.addProperty("condition_name", t == null ? "" : s(byId(conditions, n(t, "condition_id")), "name"));
        // a tender's tool may have no unit: the request's own unit stands (type 1 counts hours)
        String unit = s(t, "unit_name");
        j.addProperty("unit_name", !unit.isEmpty() ? unit : n(od, "type") == 1 ? "hour" : "day");
        j.addProperty("vendor_name", s(v, "name"));
        j.addProperty("vendor_image", url(s(v, "image")));
        j.addProperty("user_name", s(cust, "name"));
        j.addProperty("user_mobile", s(cust, "mobile"));
        j.addProperty("updated_at", od.has("updated_at") ? s(od, "updated_at") : s(od, "created_at"));
        j.add("user", userJson(cust, null));
        j.add("customer_can", can(od));
        j.add("tool", of != null ? offerJson(of) : o("id", n(od, "tool_id"), "request_id", n(od, "id"),
                "tool_id", n(od, "tool_id"), "price", s(od, "price"), "status", n(od, "status"),
                "vendor_name", s(v, "name"), "category_name", s(cat, "name"), "image", image, "user_id", n(od, "vendor_id")));
        return j;
    }

    private JsonObject offerJson(JsonObject of) {
        JsonObject j = of.deepCopy(), t = byId(tools, n(of, "tool_id")), v = byId(vendors, n(of, "vendor_id"));
        j.addProperty("vendor_name", s(v, "name"));
        j.addProperty("category_name", s(byId(categories, n(t, "category_id")), "name"));
        j.addProperty("image", url(s(t, "image")));
        j.addProperty("user_id", n(of, "vendor_id"));
        j.addProperty("updated_at", s(of, "created_at"));
        j.add("can", o("edit", n(of, "status") == 1));
        return j;
    }

    private JsonObject can(JsonObject od) {
        int st = n(od, "status");
        return o("cancel", st == 1, "make_complete", st == 3, "rate", st == 4 && !od.has("rate"),
                "complaint", st == 3 || st == 4);
    }

    private JsonObject own(JsonObject u, int id) {
        JsonObject od = byId(orders, id);
        return od != null && n(od, "user_id") == n(u, "id") ? od : null;
    }

    private void setStatus(JsonObject od, int status, String text) {
        od.addProperty("status", status);
        od.addProperty("updated_at", now());
        notify(od, text);
    }

    private void notify(JsonObject od, String text) {
        String at = now();
        notifications.add(o("id", ++nextId, "notify_id", "" + n(od, "id"), "user_id", "" + n(od, "user_id"),
                "message", text, "type", "order", "created_at", at, "updated_at", at));
    }

    /** Pays amount by wallet (1, within the balance) or cash (3); visa (2) and none are refused. */
    private String pay(JsonObject u, double amount, int method, String text, boolean recordCash) {
        if (method != 1 && method != 3)
            return method == 2 ? "Visa is not available, choose cash or wallet" : "Choose a payment method";
        if (method == 1) {
            double balance = dbl(s(u, "balance"));
            if (balance < amount) return "Your wallet balance is not enough";
            u.addProperty("balance", money(balance - amount));
        }
        if (method == 1 || recordCash) transaction(u, amount, text + (method == 1 ? " (wallet)" : " (cash)"));
        return null;
    }

    private void transaction(JsonObject u, double amount, String text) {
        transactions.add(o("id", ++nextId, "user_id", n(u, "id"), "amount", money(amount), "type_text", text,
                "created_at", now()));
    }

    // ---------------------------------------------------------------- files

    private String save(Object[] f) {
        String name = (++nextId) + "_" + String.valueOf(f[1]).replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, f);
        return "/files/up/" + name;
    }

    private MockResponse file(String path) {
        if (path.startsWith("/files/seed/"))
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PNG));
        Object[] f = path.startsWith("/files/up/") ? files.get(path.substring(10)) : null;
        if (f == null) return new MockResponse().setResponseCode(404);
        String type = f[2] == null || ((String) f[2]).contains("*") ? "application/octet-stream" : (String) f[2];
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write((byte[]) f[3]));
    }

    private String url(String v) {
        return v.startsWith("/") ? origin + v : v;
    }

    // ---------------------------------------------------------------- JSON helpers

    private List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonObject byId(List<JsonObject> l, int id) {
        for (JsonObject x : l) if (n(x, "id") == id) return x;
        return null;
    }

    private static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return j;
    }

    /** A value as text: "" when absent, null or the text "null" (what the app's multipart sends for null). */
    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        String v = e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        return v.equals("null") ? "" : v;
    }

    private static int n(JsonObject o, String k) {
        return (int) dbl(s(o, k));
    }

    private static double dbl(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return v == Math.rint(v) ? "" + (long) v : String.format(java.util.Locale.US, "%.2f", v);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new Date());
    }

    private static String attr(String header, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(header == null ? "" : header);
        return m.find() ? m.group(1) : null;
    }

    private static JsonObject env(boolean status, int code, String message, JsonElement items) {
        JsonObject j = o("status", status, "code", code, "message", message);
        if (items != null) j.add("items", items);
        return j;
    }

    private static MockResponse ok(JsonElement items, String message) {
        return json(200, "OK", env(true, 200, message, items));
    }

    /** A refused call: HTTP 200 with status false, so that the app shows the message. */
    private static MockResponse fail(String field, String message) {
        JsonObject j = env(false, 422, message, null);
        JsonArray errors = new JsonArray();
        errors.add(o("field_name", field, "messages", List.of(message)));
        j.add("errors", errors);
        return json(200, "OK", j);
    }

    private static MockResponse answer(JsonObject j) {
        return json(200, "OK", j);
    }

    private static MockResponse json(int code, String reason, JsonObject body) {
        return new MockResponse().setStatus("HTTP/1.1 " + code + " " + reason)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }
}
