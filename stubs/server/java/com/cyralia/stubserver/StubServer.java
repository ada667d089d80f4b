// Stand-in for the app's backend (the bank's services, its card images and the exchange-token call), which
// cannot be had here; see the class comment and README.md.
package com.cyralia.stubserver;

import com.cyralia.connected.base.Encryption;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the bank's server (RetrofitClientInstance.BASE_URL) and the exchange-token service
 * (SplashActivity). Answers only the endpoints the app calls, on 127.0.0.1; state lives in memory,
 * seeded from seed.json. OTPs are written to System.out, its SMS stand-in.
 * The app reaches it with connected.baseUrl = url() + "Services/", connected.imgBaseUrl = url()
 * and connected.exchangeTokenUrl = url() + EXCHANGE_PATH.substring(1).
 */
public class StubServer {
    public static final String EXCHANGE_PATH = "/api/comprehensive/exchange-token.json";
    public static final Path DEFAULT_SEED = Path.of("stubs/server/seed.json");

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    // no apptoken session needed (login, registration, version, deep link); the MPIN calls check their own
    private static final Set<String> OPEN = Set.of("Version_V1.aspx", "UpdatedLogin_V1.aspx", "Login_uotm_V1.aspx",
            "Signup.aspx", "OtpVerification.aspx", "SetPassword.aspx", "Deeplinkcard.aspx", "AddMpin_V1.aspx",
            "ValidateMpin_V1.aspx");
    private static final Set<String> SESSION = Set.of("FetchGroup_V1.aspx", "AddGroup1_V1.aspx", "Fetchcard_V1.aspx",
            "Fetchuser_V1.aspx", "Fetchuserinfo_V1.aspx", "EditUserInfo_V1.aspx", "Deletecard_V1.aspx",
            "AddFavourite_V1.aspx", "predict_Name_V1.aspx", "SearchCard2_V1.aspx", "FetchCoAdmin_V1.aspx",
            "AddCoAdmin_V1.aspx", "DeleteCoAdmin_V1.aspx", "AddCard_V1.aspx", "AddUser_V1.aspx");
    // multipart, `data` part and reply encrypted with the app's Encryption
    private static final Set<String> MULTIPART = Set.of("AddCard_V1.aspx", "AddUser_V1.aspx");

    private final HttpServer http;
    private final Seed seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<Integer, Card> cards = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Set<String> exchanged = new HashSet<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextCardId = 1, nextGroupId = 1, nextImage = 1;
    private volatile String lastOtp;

    private StubServer(int port, Path seedFile) throws IOException {
        seed = GSON.fromJson(Files.readString(seedFile), Seed.class);
        for (User u : seed.users) users.put(blank(u).empid, u);
        for (Card c : seed.cards) {
            cards.put(blank(c).id, c);
            nextCardId = Math.max(nextCardId, c.id + 1);
        }
        for (Group g : seed.groups) nextGroupId = Math.max(nextGroupId, blank(g).Id + 1);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with DEFAULT_SEED, read relative to the working directory. */
    public static StubServer start(int port) throws IOException {
        return start(port, DEFAULT_SEED);
    }

    public static StubServer start(int port, Path seedFile) throws IOException {
        return new StubServer(port, seedFile);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The OTP of the latest Signup, as also printed to System.out. */
    public String lastOtp() {
        return lastOtp;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085,
                args.length > 1 ? Path.of(args[1]) : DEFAULT_SEED);
        System.out.println(server.url());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            String ep = path.startsWith("/Services/") ? path.substring("/Services/".length()) : "";
            synchronized (this) {
                // Only images stored by store() since this server started are in images and get
                // served here; image paths that seed.json cards already carry are not, so a GET
                // for them gets 404, unlike the backend this stands in for, which serves its card
                // images.
                if (method.equals("GET") && images.containsKey(path.substring(1))) {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", images.get(path.substring(1)));
                } else if (method.equals("GET") && path.equals(EXCHANGE_PATH)) {
                    exchangeToken(ex);
                } else if (method.equals("POST") && (OPEN.contains(ep) || SESSION.contains(ep))) {
                    post(ex, ep, body);
                } else {
                    send(ex, 404, "text/plain", "Not Found".getBytes(UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private void post(HttpExchange ex, String ep, byte[] body) throws IOException {
        boolean multi = MULTIPART.contains(ep);
        Map<String, Part> parts = multi ? multipart(ex.getRequestHeaders().getFirst("Content-Type"), body) : Map.of();
        JsonObject q = obj(multi ? Encryption.decryptString(parts.containsKey("data") ? parts.get("data").text() : "")
                : formField(new String(body, UTF_8), "data"));
        String tok = s(q, "apptoken");
        Reply r;
        if (OPEN.contains(ep)) {
            r = open(ep, q).withToken(tok);
        } else {
            Session se = sessions.get(tok);
            if (se == null || !valid(se)) {
                // the reply carries the token of the user's current login, so the app signs out
                r = new Reply(false, "Session expired, please login again",
                        ep.equals("Fetchuserinfo_V1.aspx") ? "" : "[]", se == null ? "" : users.get(se.login).token);
            } else {
                r = session(ep, q, parts).withToken(tok);
            }
        }
        JsonObject inner = new JsonObject();
        inner.addProperty("Message", r.message);
        inner.addProperty("Status", r.status);
        inner.addProperty("data", r.data);
        JsonObject env = new JsonObject();
        env.addProperty("Response", GSON.toJson(inner));
        env.addProperty("SecurityStatus", true);
        env.addProperty("Timestamp", s(q, "Timestamp"));
        env.addProperty("apptoken", r.token);
        if (multi) {
            send(ex, 200, "text/plain; charset=utf-8", Encryption.encryptString(GSON.toJson(env)).getBytes(UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(UTF_8));
        }
    }

    private void exchangeToken(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("authorization");
        String emp = auth != null && auth.startsWith("Bearer ") ? seed.exchangeTokens.get(auth.substring(7).trim()) : null;
        if (emp == null) {
            send(ex, 401, "application/json", "{\"error\":\"invalid token\"}".getBytes(UTF_8));
            return;
        }
        exchanged.add(emp);
        JsonObject a = new JsonObject();
        a.addProperty("auth", UUID.randomUUID().toString());
        a.addProperty("csrf", UUID.randomUUID().toString());
        JsonObject o = new JsonObject();
        o.addProperty("employee_id", emp);
        o.add("auth", a);
        send(ex, 200, "application/json", GSON.toJson(o).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    // ---------------------------------------------------------------- endpoints

    private Reply open(String ep, JsonObject q) {
        switch (ep) {
            case "Version_V1.aspx": {
                JsonObject v = new JsonObject();
                v.addProperty("Version", seed.version);
                // DownloadLink is this stub's own root URL, where a GET gets 404, so the update
                // link the app receives offers nothing to download, unlike a real update link.
                v.addProperty("DownloadLink", url());
                return Reply.ok("Success", v.toString());
            }
            case "UpdatedLogin_V1.aspx": {
                User u = byLogin(s(q, "Emp_id"));
                if (u == null || u.password.isEmpty() || !u.password.equals(s(q, "password"))) {
                    return Reply.fail("Invalid User ID or Password");
                }
                login(u, s(q, "apptoken"));
                return Reply.ok("Login Successful", "");
            }
            case "Login_uotm_V1.aspx": {
                User u = byLogin(s(q, "Emp_id"));
                if (u == null || !exchanged.remove(u.empid)) {
                    return Reply.fail("Login failed, please sign on again");
                }
                login(u, s(q, "apptoken"));
                return Reply.ok("Login Successful", fetchAdmins(u));
            }
            case "Signup.aspx": {
                String number = s(q, "LoginNumber");
                String otp = String.format("%06d", random.nextInt(1_000_000));
                otps.put(number, otp);
                verified.remove(number);
                lastOtp = otp;
                System.out.println("SMS to " + number + ": your OTP is " + otp);
                return Reply.ok("OTP sent to " + number, "");
            }
            case "OtpVerification.aspx": {
                String number = s(q, "LoginNumber");
                if (!otps.containsKey(number) || !otps.get(number).equals(s(q, "Otp"))) {
                    return Reply.fail("Invalid OTP");
                }
                otps.remove(number);
                verified.add(number);
                return Reply.ok("OTP Verified Successfully", "");
            }
            case "SetPassword.aspx": {
                String number = s(q, "LoginNumber"), password = s(q, "Passsword");
                if (password.isEmpty() || !verified.remove(number)) {
                    return Reply.fail("Please verify the OTP first");
                }
                User u = byLogin(number);
                if (u == null) {
                    // a new registration: the mobile number is the new user's id
                    u = blank(new User());
                    u.empid = number;
                    u.mobile = number;
                    u.contactNo = number;
                    u.cardTemplateId = "0";
                    users.put(number, u);
                }
                u.password = password;
                return Reply.ok("Password Set Successfully", "");
            }
            case "Deeplinkcard.aspx": {
                Card c = cards.get(n(q, "Cardid"));
                return c == null ? Reply.fail("Card not found") : Reply.ok("Success", GSON.toJson(List.of(c)));
            }
            default: { // AddMpin_V1, ValidateMpin_V1: the session must be the current login of Emp_id
                User u = byLogin(s(q, "Emp_id"));
                if (u == null) {
                    return Reply.fail("Invalid User ID");
                }
                Session se = sessions.get(s(q, "apptoken"));
                if (se == null || !se.login.equals(u.empid) || !valid(se)) {
                    return new Reply(false, "Session expired, please login again", "", u.token);
                }
                String mpin = s(q, "Mpin");
                if (ep.equals("AddMpin_V1.aspx")) {
                    if (mpin.isEmpty()) {
                        return Reply.fail("Please Enter MPIN");
                    }
                    u.mpin = mpin;
                    return Reply.ok("MPIN Set Successfully", "");
                }
                if (u.mpin.isEmpty() || !u.mpin.equals(mpin)) {
                    return Reply.fail(u.mpin.isEmpty() ? "MPIN not set, please login again" : "Invalid MPIN");
                }
                return Reply.ok("MPIN Verified Successfully", fetchAdmins(u));
            }
        }
    }

    private Reply session(String ep, JsonObject q, Map<String, Part> parts) {
        String userid = s(q, "Userid");
        User u = users.get(userid);
        switch (ep) {
            case "FetchGroup_V1.aspx":
                return Reply.ok("Success", GSON.toJson(seed.groups.stream().filter(g -> g.Userid.equals(userid)).collect(Collectors.toList())));
            case "AddGroup1_V1.aspx": {
                String name = s(q, "GroupName").trim();
                if (name.isEmpty() || seed.groups.stream().anyMatch(g -> g.Userid.equals(userid) && g.GroupName.equalsIgnoreCase(name))) {
                    return Reply.fail(name.isEmpty() ? "Please Enter Group Name" : "Group already exists");
                }
                Group g = new Group();
                g.Id = nextGroupId++;
                g.GroupName = name;
                g.Userid = userid;
                seed.groups.add(g);
                return Reply.ok("Group Created Successfully", GSON.toJson(g));
            }
            case "Fetchcard_V1.aspx":
                return Reply.ok("Success", GSON.toJson(cards.values().stream().filter(c -> c.Userid.equals(userid)).collect(Collectors.toList())));
            case "Fetchuser_V1.aspx":
                return u == null ? new Reply(false, "User not found", "[]", null) : Reply.ok("Success", "[" + userMsg(u) + "]");
            case "Fetchuserinfo_V1.aspx":
                return u == null ? Reply.fail("User not found") : Reply.ok("Success", "[" + profile(u) + "]");
            case "EditUserInfo_V1.aspx":
                if (u == null) {
                    return Reply.fail("User not found");
                }
                u.phone = s(q, "Phone_number");
                u.contactNo = s(q, "ContactNo");
                u.fax = s(q, "Fax_no");
                return Reply.ok("Profile Updated Successfully", profile(u).toString());
            case "Deletecard_V1.aspx":
                return cards.remove(n(q, "Id")) == null ? Reply.fail("Card not found") : Reply.ok("VCARD Deleted Successfully", "");
            case "AddFavourite_V1.aspx": {
                Card c = cards.get(n(q, "Card_Id"));
                if (c == null) {
                    return Reply.fail("Card not found");
                }
                c.fav = c.fav.equals("1") ? "0" : "1";
                return Reply.ok(c.fav.equals("1") ? "Added to Favourite" : "Removed from Favourite", "");
            }
            case "predict_Name_V1.aspx": {
                // the one non-empty key names the field predicted
                String[][] keys = {{"Name", "cusName"}, {"Organization", "comanyName"}, {"Designation", "designation"}, {"City", "City"}};
                Set<String> names = new LinkedHashSet<>();
                for (String[] k : keys) {
                    String text = s(q, k[0]).toLowerCase();
                    if (!text.isEmpty()) {
                        for (Card c : cards.values()) {
                            String v = c.field(k[1]);
                            if (v.toLowerCase().contains(text)) names.add(v);
                        }
                        break;
                    }
                }
                JsonArray a = new JsonArray();
                for (String name : names) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Name", name);
                    a.add(o);
                }
                return Reply.ok("Success", a.toString());
            }
            case "SearchCard2_V1.aspx": {
                List<Card> found = new ArrayList<>();
                for (Card c : cards.values()) {
                    String numbers = String.join(" ", c.ContactNo, c.ContactNo2, c.ContactNo3, c.ContactNo4, c.ContactNo5);
                    if (has(c.cusName, s(q, "Name")) && has(numbers, s(q, "ContactNo")) && has(c.comanyName, s(q, "Organization"))
                            && has(c.email, s(q, "EmailId")) && has(c.designation, s(q, "Designation")) && has(c.City, s(q, "City"))) {
                        found.add(c);
                    }
                }
                return Reply.ok(found.size() + " card(s) found", GSON.toJson(found));
            }
            case "FetchCoAdmin_V1.aspx": {
                User admin = users.get(s(q, "Adminid"));
                JsonArray a = new JsonArray();
                if (admin != null) {
                    for (String id : admin.coAdmins) {
                        if (users.containsKey(id)) a.add(adminsItem(users.get(id), ""));
                    }
                }
                return Reply.ok("Success", a.toString());
            }
            case "AddCoAdmin_V1.aspx": {
                User admin = users.get(s(q, "AdminId")), co = users.get(s(q, "CoAdminid").trim());
                if (admin == null || co == null) {
                    return Reply.fail("Invalid ADID");
                }
                if (co == admin || admin.coAdmins.contains(co.empid)) {
                    return Reply.fail(co == admin ? "You cannot add yourself as Co Admin" : "Already a Co Admin");
                }
                admin.coAdmins.add(co.empid);
                return Reply.ok("Co Admin Added Successfully", "");
            }
            case "DeleteCoAdmin_V1.aspx": {
                User admin = users.get(s(q, "AdminId"));
                return admin != null && admin.coAdmins.remove(s(q, "CoAdminid"))
                        ? Reply.ok("Co Admin Deleted Successfully", "") : Reply.fail("Not a Co Admin");
            }
            case "AddCard_V1.aspx":
                return addCard(q, parts);
            default: { // AddUser_V1: the user's own profile
                User me = users.get(s(q, "Id"));
                if (me == null) {
                    return Reply.fail("User not found");
                }
                me.name = s(q, "Name");
                me.contactNo = s(q, "ContactNo");
                me.email = s(q, "EmailId");
                me.designation = s(q, "Designation");
                me.address = s(q, "Address");
                me.website = s(q, "Website");
                me.country = s(q, "Country");
                me.organization = s(q, "Organization");
                if (parts.containsKey("Profile")) me.cardImage = store(parts.get("Profile"));
                return Reply.ok("Profile Saved Successfully", userMsg(me).toString());
            }
        }
    }

    private Reply addCard(JsonObject q, Map<String, Part> parts) {
        int id = n(q, "Id");
        Card c = id == 0 ? blank(new Card()) : cards.get(id);
        if (c == null) {
            return Reply.fail("Card not found");
        }
        if (id == 0) {
            c.id = nextCardId++;
            c.fav = "0";
            c.Userid = s(q, "Userid");
            c.CreatedbyName = s(q, "Createdby_Name");
            cards.put(c.id, c);
        }
        c.cusName = s(q, "Name");
        c.country = s(q, "Country");
        c.comanyName = s(q, "Organization");
        c.ContactNo = s(q, "ContactNo");
        c.ContactNo2 = s(q, "ContactNo2");
        c.ContactNo3 = s(q, "ContactNo3");
        c.ContactNo4 = s(q, "ContactNo4");
        c.ContactNo5 = s(q, "ContactNo5");
        c.address = s(q, "Address");
        c.grpNamePosition = c.Groupid = s(q, "Groupid").isEmpty() ? "0" : s(q, "Groupid");
        c.designation = s(q, "Designation");
        c.email = s(q, "EmailId");
        c.website = s(q, "Website");
        c.AddNote = s(q, "AddNote");
        c.City = s(q, "City");
        c.Alumni = s(q, "Alumni");
        // an image already on the server travels as its path; new ones as parts
        if (!s(q, "Profile").isEmpty()) c.imgPath = s(q, "Profile");
        if (!s(q, "Backimg").isEmpty()) c.backImgPath = s(q, "Backimg");
        if (parts.containsKey("Profile")) c.imgPath = store(parts.get("Profile"));
        if (parts.containsKey("Backimg")) c.backImgPath = store(parts.get("Backimg"));
        return Reply.ok(id == 0 ? "VCARD Added Successfully" : "VCARD Updated Successfully", GSON.toJson(c));
    }

    // ---------------------------------------------------------------- users and sessions

    private User byLogin(String id) {
        for (User u : users.values()) {
            if (!id.isEmpty() && (u.empid.equalsIgnoreCase(id) || u.mobile.equals(id))) return u;
        }
        return null;
    }

    private void login(User u, String token) {
        u.token = token;
        sessions.put(token, new Session(u.empid, u.empid, token));
    }

    /** A token counts while the login that issued it is the user's latest and, for an account acted for, the user is still its co-admin. */
    private boolean valid(Session se) {
        User u = users.get(se.login), acting = users.get(se.acting);
        return u != null && acting != null && se.loginToken.equals(u.token)
                && (se.acting.equals(se.login) || acting.coAdmins.contains(se.login));
    }

    /** FetchAdmins: the user, the previous login date, and the accounts the user acts for, each with a token of its own. */
    private String fetchAdmins(User u) {
        JsonObject o = base(u);
        o.addProperty("Userid", u.empid);
        o.addProperty("Empid", u.empid);
        o.addProperty("Lastlogindate", u.lastLogin);
        u.lastLogin = new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(new Date());
        JsonArray admins = new JsonArray();
        for (User account : users.values()) {
            if (account.coAdmins.contains(u.empid)) {
                String token = u.token + "_" + account.empid;
                sessions.put(token, new Session(u.empid, account.empid, u.token));
                admins.add(adminsItem(account, token));
            }
        }
        o.add("admins", admins);
        return o.toString();
    }

    private static JsonObject adminsItem(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("EmpEmail", u.email);
        o.addProperty("Userid", u.empid);
        o.addProperty("Empname", u.name);
        o.addProperty("Empid", u.empid);
        o.addProperty("EmpMobileNumber", u.mobile);
        o.addProperty("apptoken", token);
        return o;
    }

    private static JsonObject base(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("Name", u.name);
        o.addProperty("ContactNo", u.contactNo);
        o.addProperty("EmailId", u.email);
        o.addProperty("designation", u.designation);
        o.addProperty("address", u.address);
        o.addProperty("website", u.website);
        o.addProperty("Country", u.country);
        o.addProperty("Organization", u.organization);
        o.addProperty("LoginMobileNumber", u.mobile);
        o.addProperty("Cardimage", u.cardImage);
        return o;
    }

    /** UserMsg: its Id is a number. */
    private static JsonObject userMsg(User u) {
        JsonObject o = base(u);
        o.add("Id", u.empid.matches("\\d{1,18}") ? new JsonPrimitive(Long.parseLong(u.empid)) : new JsonPrimitive(u.empid));
        return o;
    }

    /** UserProfileResponse. */
    private static JsonObject profile(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("Cardtemplateid", u.cardTemplateId);
        o.addProperty("Name", u.name);
        o.addProperty("Designation", u.designation);
        o.addProperty("Department", u.department);
        o.addProperty("Address", u.address);
        o.addProperty("Phone_number", u.phone);
        o.addProperty("ContactNo", u.contactNo);
        o.addProperty("Fax_no", u.fax);
        o.addProperty("EmailId", u.email);
        o.addProperty("Website", u.website);
        return o;
    }

    /** Keeps an uploaded image and gives the relative path it is served at (ImgBaseURl + path). */
    private String store(Part p) {
        Matcher m = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(p.filename == null ? "" : p.filename);
        String path = "Images/" + nextImage++ + (m.find() ? m.group().toLowerCase() : ".jpg");
        images.put(path, p.bytes);
        return path;
    }

    // ---------------------------------------------------------------- parsing

    private static String formField(String body, String key) {
        for (String kv : body.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0 && URLDecoder.decode(kv.substring(0, i), UTF_8).equals(key)) {
                return URLDecoder.decode(kv.substring(i + 1), UTF_8);
            }
        }
        return "";
    }

    private static Map<String, Part> multipart(String contentType, byte[] body) {
        Map<String, Part> parts = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!b.find()) {
            return parts;
        }
        // ISO-8859-1 maps bytes to chars one to one, so image bytes survive the split
        for (String seg : ("\r\n" + new String(body, ISO_8859_1)).split(Pattern.quote("\r\n--" + b.group(1)))) {
            int h = seg.indexOf("\r\n\r\n");
            if (seg.startsWith("--") || h < 0) continue;
            String head = seg.substring(0, h);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find() && !name.group(1).isEmpty()) {
                parts.put(name.group(1), new Part(file.find() ? file.group(1) : null, seg.substring(h + 4).getBytes(ISO_8859_1)));
            }
        }
        return parts;
    }

    private static JsonObject obj(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return new JsonObject();
        }
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int n(JsonObject o, String key) {
        try {
            return Integer.parseInt(s(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean has(String value, String wanted) {
        return wanted.isEmpty() || value.toLowerCase().contains(wanted.trim().toLowerCase());
    }

    /** Every String field null -> "", since the app calls methods on what it reads. */
    private static <T> T blank(T o) {
        for (Field f : o.getClass().getDeclaredFields()) {
            try {
                if (f.getType() == String.class && !Modifier.isTransient(f.getModifiers()) && f.get(o) == null) f.set(o, "");
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return o;
    }

    // ---------------------------------------------------------------- data

    private record Reply(boolean status, String message, String data, String token) {
        static Reply ok(String message, String data) {
            return new Reply(true, message, data, null);
        }

        static Reply fail(String message) {
            return new Reply(false, message, "", null);
        }

        Reply withToken(String t) {
            return token != null ? this : new Reply(status, message, data, t);
        }
    }

    private record Session(String login, String acting, String loginToken) {
    }

    private record Part(String filename, byte[] bytes) {
        String text() {
            return new String(bytes, UTF_8);
        }
    }

    static class Seed {
        String version;
        List<User> users = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        Map<String, String> exchangeTokens = new HashMap<>();
    }

    /** password / mpin "" = not set; coAdmins = ids of the users who act for this account. */
    static class User {
        String empid, mobile, password, mpin, name, email, designation, department, organization, address, website,
                country, contactNo, phone, fax, cardImage, cardTemplateId, lastLogin;
        List<String> coAdmins = new ArrayList<>();
        transient String token = "";
    }

    /** Serialised as GrpData. */
    static class Group {
        int Id;
        String GroupName, Userid;
    }

    /** Serialised as the app's Message; Userid is the account that owns the card. */
    static class Card {
        int id;
        String Userid, cusName, comanyName, designation, ContactNo, ContactNo2, ContactNo3, ContactNo4, ContactNo5,
                address, email, website, imgPath, backImgPath, grpNamePosition, Groupid, fav, CreatedbyName, AddNote,
                City, country, Alumni;

        String field(String name) {
            switch (name) {
                case "cusName": return cusName;
                case "comanyName": return comanyName;
                case "designation": return designation;
                default: return City;
            }
        }
    }
}
