/*
 * Serves the app's API from in-memory data. The constructor seeds users, operators, ledger rows,
 * loans and requests; start binds a loopback port (0 picks a free one) and returns it, and stop
 * ends the listener. For /icons/ paths, handle returns a solid 48x48 PNG coloured from the path's
 * hash. For other paths it merges body and query parameters and calls answer while locked on the
 * server; outside code must hold that same lock to change the lists. Unknown paths give 404 and
 * exceptions give 500, both as ERROR JSON. Apart from login and otp, every path needs a caller: a
 * session token, or a username or userid whose parent chain reaches a signed-in user.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server, which can't be had: an in-memory HTTP server on the JDK's
 * com.sun.net.httpserver. It answers the app's form POSTs under /api/ (paths and keys as
 * session.SessionManager names them) with JSON {"statuscode", "status", ...} computed from its data,
 * and serves a plain placeholder PNG for any operator icon under /icons/.
 * Start: java stubs/stubserver/StubServer.java [port]   (port 8080 by default)
 * Seed logins (mobile = username / PIN, role, parent):
 *   9000000001 / 1111  SDealer     -               (separate DMR balance)
 *   9000000008 / 8888  MDealer     9000000001
 *   9000000002 / 2222  MDealer     9000000001      (FOS report flag)
 *   9000000003 / 3333  Dealer      9000000002
 *   9000000007 / 7777  Dealer      9000000002      (OTP login: the OTP is printed as an SMS line)
 *   9000000004 / 4444  Vendor      9000000003      (offers enabled; no bus or Jio phone booking)
 *   9000000005 / 5555  Vendor      9000000003
 *   9000000009 / 9999  Vendor      9000000007
 *   9000000006 / 6666  API Member  9000000001
 * Payment mode ids are AppStrings' serviceKey1..9 values; a new user's PIN and a new PIN after
 * "forgot" are printed as SMS lines too.
 */
public class StubServer {
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"), DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final List<String> ROLES = Arrays.asList("SDealer", "MDealer", "Dealer", "Vendor");
    static final String SERVICES = "enablemobile enabledth enabledatacard enablepostpaid enableelectricity enablegas enableinsurance enablemoneytransferimps enabledthconnection enablebusbooking enablelandline enablewaterbill enablepancardapplication enablejiophonebooking enabletranservedmr enableekoimps enableinstantpaydmr enableupinative enableaeps enablekyc enableclareimps";
    static final String[] NOTES = {"2000", "two_thousand", "1000", "one_thousand", "500", "five_hundred", "200", "two_hundred", "100", "one_hundred", "50", "fifty", "20", "twenty", "10", "ten", "5", "five", "2", "two", "1", "one"};

    static class User {
        String username, mobile, pin, role, first, last, email, outlet, otp, otpDevice, pkg;
        String[] downlinePackages = {"null", "null", "null"};
        User parent;
        double main, dmr;
        boolean otpLogin, dmrWallet, fos, offers;
        final Set<String> devices = new HashSet<>();
        final Set<String> services = new HashSet<>(Arrays.asList(SERVICES.split(" ")));

        String name() { return (first + " " + last).trim(); }
    }

    static class Op { String code, name, type; boolean enabled; }
    static class Fill { User user; boolean dmr; double credit, debit, balance; String details; LocalDateTime time; }
    static class Txn { User user; Op op; String id, number, status; double amount, charged; LocalDateTime time; }
    static class Req { String id, modeId, type, bank, account; User from, to; double amount; int status; LocalDateTime time; }
    static class Paid { double amount; LocalDateTime time; }
    static class Loan {
        String id, remarks;
        User giver, receiver;
        double given, received;
        Map<String, String> notes;
        LocalDateTime time;
        final List<Paid> paid = new ArrayList<>();

        double receivedTotal() { return received + paid.stream().mapToDouble(p -> p.amount).sum(); }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    final List<Op> ops = new ArrayList<>();
    final List<Fill> fills = new ArrayList<>();
    final List<Txn> txns = new ArrayList<>();
    final List<Req> reqs = new ArrayList<>();
    final List<Loan> loans = new ArrayList<>();
    final Map<String, String> modes = new LinkedHashMap<>();
    final List<String[]> packages = new ArrayList<>();
    final String[] offer = {"Festive offer", "<p>Earn <b>0.5% extra</b> commission on every DTH recharge this week.</p>"};
    final Random random = new Random();
    int seq = 1000;
    public volatile String lastSms = "";
    HttpServer http;

    public StubServer() {
        seed();
    }

    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer listening on http://localhost:" + port + "/");
    }

    void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int code = 200;
        String type = "application/json; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/icons/")) {
                body = icon(path);
                type = "image/png";
            } else {
                Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                if (exchange.getRequestURI().getRawQuery() != null) params.putAll(form(exchange.getRequestURI().getRawQuery()));
                Map<String, Object> answer;
                synchronized (this) {
                    answer = answer(path.replaceFirst("^/api/", ""), params);
                }
                if (answer == null) {
                    code = 404;
                    answer = reply("ERROR", "Unknown path " + path);
                }
                body = json(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            body = json(reply("ERROR", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    Map<String, Object> answer(String path, Map<String, String> p) {
        if (path.equals("login")) return login(p);
        if (path.equals("otp")) return otp(p);
        User me = caller(p);
        if (me == null) return reply("FAILED", "Session expired, please login again");
        switch (path) {
            case "logout":
                sessions.values().removeIf(u -> u == me);
                return reply("LOGOUT", "Logged out successfully");
            case "dashboard":
                return with(balances(reply("OP", "Dashboard loaded"), me), "data", ops.stream().map(this::op).collect(Collectors.toList()));
            case "home":
                return with(balances(reply("SUCCESS", "Home loaded"), me), "data", notices(me));
            case "offers":
                return with(reply("SUCCESS", "Offers loaded"), "title", offer[0], "content", offer[1]);
            case "packages":
                return with(reply("PK", "Packages loaded"), "data", packages.stream().filter(k -> creatable(me).contains(k[2]))
                        .map(k -> with(new LinkedHashMap<>(), "id", k[0], "name", k[1])).collect(Collectors.toList()));
            case "adduser":
                return addUser(me, p);
            case "users":
                return users(me, p);
            case "forgot":
                return forgot(me, p);
            case "paymentmodes":
                return with(reply("MODE", "Payment modes loaded"), "data", modes.entrySet().stream()
                        .map(e -> with(new LinkedHashMap<>(), "id", e.getKey(), "name", e.getValue())).collect(Collectors.toList()));
            case "credit":
                return transfer(me, p, true, number(p.get("receivedamount")));
            case "debit":
                return transfer(me, p, false, 0);
            case "accept":
                return accept(me, p);
            case "requests":
                return with(reply("REQ", "Payment requests loaded"), "data", reqs.stream().filter(r -> r.to == me && r.status == 0).map(this::request).collect(Collectors.toList()));
            case "requeststatus":
                return requestStatus(me, p);
            case "accountfills":
                return fills(me, p);
            case "down":
                return down(me, p);
            case "outstanding":
                return outstanding(me, p, false);
            case "downlineoutstanding":
                return outstanding(me, p, true);
            case "outdetails":
                return outDetails(me, p);
            case "collect":
                return collect(me, p);
            default:
                return null;
        }
    }

    Map<String, Object> login(Map<String, String> p) {
        User u = find(p.get("username"));
        if (u == null || !u.pin.equals(p.get("password"))) return reply("FAILED", "Invalid mobile number or PIN");
        String device = p.getOrDefault("deviceid", "");
        if (u.otpLogin && !u.devices.contains(device)) {
            u.otp = String.format("%06d", random.nextInt(1000000));
            u.otpDevice = device;
            sms(u, "Your login OTP is " + u.otp);
            return profile(u, "LOGINOTP", "OTP sent to your registered mobile number", true);
        }
        return profile(u, "SUCCESS", "Login successful", false);
    }

    Map<String, Object> otp(Map<String, String> p) {
        User u = find(p.get("username"));
        if (u == null || u.otp == null || !u.otp.equals(p.get("otp"))) return reply("FAILED", "Invalid OTP");
        u.otp = null;
        u.devices.add(u.otpDevice);
        return with(reply("SUCCESS", "OTP verified"), "apiToken", token(u));
    }

    User caller(Map<String, String> p) {
        if (p.containsKey("token")) return sessions.get(p.get("token"));
        User u = find(p.containsKey("username") ? p.get("username") : p.get("userid"));
        return sessions.values().stream().anyMatch(s -> under(u, s)) ? u : null;
    }

    Map<String, Object> profile(User u, String code, String status, boolean otp) {
        Map<String, Object> m = balances(reply(code, status), u);
        for (String service : SERVICES.split(" ")) m.put(service, str(u.services.contains(service)));
        boolean agent = !creatable(u).isEmpty();
        double target = 100000, sales = loans.stream().filter(l -> l.giver == u).mapToDouble(l -> l.given).sum();
        Txn last = txns.stream().filter(t -> t.user == u).reduce((a, b) -> b).orElse(null);
        String now = now().format(TS);
        return with(m, "lastlogin", now, "lastactivity", now, "email", u.email, "showad", str(u.offers), "addunitid", "",
                "firstname", u.first, "lastname", u.last, "outletname", u.outlet, "dob", "1990-01-01", "role", u.role,
                "allowaddbalance", str(agent), "allowreversebalance", str(agent), "allowrequestpayment", str(u.parent != null),
                "allowupdatepaymentrequests", str(agent), "otpstatus", str(otp), "apiToken", otp ? "00" : token(u),
                "showbackground", "false", "backgroundimagepath", "", "separatedmrbalance", str(u.dmrWallet), "iconpath", "icons/",
                "showcustomermobileinelectricity", "true", "enablemembers", str(u.fos), "aadhaarnumber", "", "pancard", "", "gstin", "",
                "isaadharverified", "false", "ispancardverified", "false", "isgstinverified", "false", "aadhaarfilepath", "",
                "pancardfilepath", "", "validateaadharandpan", str(agent), "totalsuccess", total(u, "SUCCESS"), "totalfailed", total(u, "FAILED"),
                "totalpending", total(u, "PENDING"), "totalrefund", total(u, "REFUND"), "downlinemasterdistpackage", u.downlinePackages[0],
                "downlinedistributorpackage", u.downlinePackages[1], "downlineretailerpackage", u.downlinePackages[2],
                "allowcreatevendor", str(creatable(u).contains("Vendor")), "allowcreatedealer", str(creatable(u).contains("Dealer")),
                "allowcreatemdealer", str(creatable(u).contains("MDealer")), "allowcreatesdealer", "false", "saletarget", String.valueOf(target),
                "totalsales", String.valueOf(sales), "remainingtarget", String.valueOf(Math.max(0, target - sales)), "enablecredit", str(agent),
                "utiusername", "", "utipassword", "", "pancardbookingopcode", "PAN", "pancardbookingamount", "107",
                "jiophonebookingopcode", "JIOPHONE", "jiophonebookingamount", "1500", "pgminamt", "100", "pgmaxamt", "50000",
                "upinativeapi", "native", "kycstatus", agent ? "approved" : "pending", "kycremark", "", "kyc", "null", "notices", notices(u),
                "lastrecharge", last == null ? "null" : with(new LinkedHashMap<>(), "providername", last.op.name, "mn", last.number,
                        "amt", String.valueOf(last.amount), "timestamp", last.time.format(TS), "status", last.status));
    }

    List<Object> notices(User u) {
        List<Object> list = new ArrayList<>();
        list.add(with(new LinkedHashMap<>(), "message", "Welcome " + u.name() + "! Recharge and bill payments are live.", "type", "info"));
        long pending = reqs.stream().filter(r -> r.to == u && r.status == 0).count();
        if (pending > 0) list.add(with(new LinkedHashMap<>(), "message", "You have " + pending + " pending payment request(s).", "type", "alert"));
        return list;
    }

    Map<String, Object> addUser(User me, Map<String, String> p) {
        String role = p.getOrDefault("usertype", ""), name = p.getOrDefault("username", "").trim(), pkg = p.getOrDefault("package", "");
        if (!creatable(me).contains(role)) return reply("FAILED", "You cannot create a user of type " + role);
        if (name.length() < 10 || find(name) != null) return reply("FAILED", "Username " + name + " is not available");
        if (packages.stream().noneMatch(k -> k[0].equals(pkg) && k[2].equals(role))) return reply("FAILED", "Choose a package for " + role);
        User u = user(name, p.getOrDefault("mobile", name), String.format("%04d", random.nextInt(10000)), role, me, p.getOrDefault("firstname", ""), "");
        u.email = p.getOrDefault("email", "");
        u.outlet = p.getOrDefault("address", "");
        u.pkg = pkg;
        sms(u, "Welcome! Your login PIN is " + u.pin);
        return reply("SUCCESS", "User " + name + " created successfully");
    }

    Map<String, Object> users(User me, Map<String, String> p) {
        String role = p.get("usertype");
        List<User> list = users.values().stream().filter(u -> role == null ? u.parent == me : under(u, me) && u != me && u.role.equals(role)).collect(Collectors.toList());
        list = page(list, p);
        if (list.isEmpty()) return reply(offset(p) > 0 ? "ELSE" : "NOUSER", "No users found");
        return with(reply("USER", list.size() + " users"), "data", list.stream().map(u -> with(new LinkedHashMap<>(), "username", u.username,
                "name", u.name(), "balance", String.valueOf(u.main), "dmrbalance", String.valueOf(u.dmr))).collect(Collectors.toList()));
    }

    Map<String, Object> forgot(User me, Map<String, String> p) {
        User u = find(p.get("username"));
        if (u == null || u == me || !under(u, me)) return reply("FAILED", "User not found in your downline");
        u.pin = String.format("%04d", random.nextInt(10000));
        sms(u, "Your new login PIN is " + u.pin);
        return reply("SUCCESS", "A new PIN has been sent to " + u.mobile);
    }

    Map<String, Object> transfer(User me, Map<String, String> p, boolean credit, double received) {
        User u = find(p.get("username"));
        if (u == null || u == me || !under(u, me)) return reply("FAILED", "User not found in your downline");
        double amount = number(p.get("amount"));
        if (!(amount > 0)) return reply("FAILED", "Enter a valid amount");
        boolean dmr = p.getOrDefault("balancetype", "").toLowerCase().contains("dmr");
        User from = credit ? me : u, to = credit ? u : me;
        if ((dmr ? from.dmr : from.main) < amount) return reply("FAILED", "Insufficient balance");
        String remarks = p.getOrDefault("remarks", "");
        move(from, to, amount, dmr, (credit ? "Credit to " + u.username : "Debit from " + u.username) + (remarks.isEmpty() ? "" : " - " + remarks));
        if (credit) loan(me, u, amount, Math.max(0, Math.min(amount, received)), notes(p.get("denominations")), remarks, now());
        return reply("CRDR", rupees(amount) + (credit ? " credited to " : " debited from ") + u.username);
    }

    Map<String, Object> accept(User me, Map<String, String> p) {
        User u = find(p.get("username"));
        if (reqs.stream().noneMatch(r -> r.from == u && r.to == me && r.status == 0)) return reply("FAILED", "No pending request from this user");
        return transfer(me, p, true, "YOUR_SERVICE_KEY_3".equals(p.get("id")) ? 0 : number(p.get("amount")));
    }

    Map<String, Object> requestStatus(User me, Map<String, String> p) {
        Req r = reqs.stream().filter(x -> x.id.equals(p.get("requestid")) && x.to == me && x.status == 0).findFirst().orElse(null);
        String status = p.getOrDefault("status", "");
        if (r == null || !(status.equals("1") || status.equals("2"))) return reply("FAILED", "Request not found");
        r.status = Integer.parseInt(status);
        return status.equals("1") ? reply("ACCEPT", "Request accepted") : reply("REJECT", "Request rejected");
    }

    Map<String, Object> fills(User me, Map<String, String> p) {
        boolean dmr = p.getOrDefault("accounttype", "").toLowerCase().contains("dmr");
        List<Fill> list = fills.stream().filter(f -> f.user == me && f.dmr == dmr).collect(Collectors.toList());
        Collections.reverse(list);
        list = page(list, p);
        if (list.isEmpty() && offset(p) > 0) return reply("ELSE", "No more records");
        return with(reply("PAYMENT", list.size() + " records"), "data", list.stream().map(f -> with(new LinkedHashMap<>(), "credit", String.valueOf(f.credit),
                "debit", String.valueOf(f.debit), "balance", String.valueOf(f.balance), "details", f.details, "timestamp", f.time.format(TS))).collect(Collectors.toList()));
    }

    Map<String, Object> down(User me, Map<String, String> p) {
        List<Txn> list = txns.stream().filter(t -> t.user != me && under(t.user, me)).collect(Collectors.toList());
        Collections.reverse(list);
        list = page(list, p);
        if (list.isEmpty() && offset(p) > 0) return reply("ELSE", "No more records");
        return with(reply("DOWN", list.size() + " transactions"), "data", list.stream().map(t -> with(new LinkedHashMap<>(),
                "name", t.user.name() + " ( " + t.user.username + " )", "provider", t.op.name, "type", t.op.type, "number", t.number,
                "amount", String.valueOf(t.amount), "amountcharged", String.valueOf(t.charged), "status", t.status,
                "optxnid", t.status.equals("SUCCESS") ? "OP" + t.id : "", "txnid", t.id, "reqid", "R" + t.id, "timestamp", t.time.format(TS))).collect(Collectors.toList()));
    }

    Map<String, Object> outstanding(User me, Map<String, String> p, boolean downline) {
        User owner = p.containsKey("userid") ? find(p.get("userid")) : me;
        if (owner == null || !under(owner, me)) return reply("FAILED", "User not found in your downline");
        List<Loan> rows = loans.stream().filter(l -> (downline ? l.giver != owner && under(l.giver, owner) : l.giver == owner) && inRange(l.time, p)).collect(Collectors.toList());
        Map<User, List<Loan>> byUser = rows.stream().collect(Collectors.groupingBy(l -> l.receiver, LinkedHashMap::new, Collectors.toList()));
        List<Object> data = new ArrayList<>();
        byUser.forEach((u, list) -> data.add(amounts(with(new LinkedHashMap<>(), "user", u.name(), "userid", u.username, "rolename", u.role,
                "parent", u.parent == null ? "" : u.parent.name()), "", "amtoutstanding", list)));
        return with(amounts(reply("OUT", data.size() + " users"), "total", "totalamtoutstanding", rows), "data", data);
    }

    Map<String, Object> outDetails(User me, Map<String, String> p) {
        User u = find(p.containsKey("memberid") ? p.get("memberid") : p.get("userid"));
        if (u == null || !under(u, me)) return reply("FAILED", "User not found in your downline");
        List<Loan> rows = loans.stream().filter(l -> l.receiver == u && under(l.giver, me) && inRange(l.time, p)).collect(Collectors.toList());
        List<Object> data = new ArrayList<>();
        for (Loan l : rows) {
            Map<String, Object> row = amounts(new LinkedHashMap<>(), "", "amtpending", Collections.singletonList(l));
            for (int i = 0; i < NOTES.length; i += 2) row.put(NOTES[i + 1], l.notes.getOrDefault(NOTES[i], ""));
            data.add(with(row, "denoms", l.remarks, "timestamp", l.time.format(TS), "tranid", l.id, "amtcollection", l.paid.stream()
                    .map(c -> with(new LinkedHashMap<>(), "amtreceived", rupees(c.amount), "timestamp", c.time.format(TS))).collect(Collectors.toList())));
        }
        return with(amounts(with(reply("OUTD", rows.size() + " records"), "user", u.name(), "userid", u.username, "rolename", u.role), "", "amtoutstanding", rows), "data", data);
    }

    Map<String, Object> collect(User me, Map<String, String> p) {
        Loan l = loans.stream().filter(x -> x.id.equals(p.get("tranid")) && under(x.giver, me)).findFirst().orElse(null);
        if (l == null) return reply("FAILED", "Transaction not found");
        double amount = number(p.get("amount"));
        if (!(amount > 0) || amount > l.given - l.receivedTotal()) return reply("FAILED", "Enter an amount up to the pending " + rupees(l.given - l.receivedTotal()));
        Paid paid = new Paid();
        paid.amount = amount;
        paid.time = now();
        l.paid.add(paid);
        return reply("COLLECT", rupees(amount) + " collected");
    }

    Map<String, Object> amounts(Map<String, Object> m, String prefix, String pendingKey, List<Loan> rows) {
        double given = rows.stream().mapToDouble(l -> l.given).sum(), received = rows.stream().mapToDouble(Loan::receivedTotal).sum();
        return with(m, prefix + "amtgiven", rupees(given), prefix + "amtreceived", rupees(received), pendingKey, rupees(given - received),
                "dec" + prefix + "amtgiven", (int) given, "dec" + prefix + "amtreceived", (int) received, "dec" + pendingKey, (int) (given - received));
    }

    Map<String, Object> op(Op o) {
        return with(new LinkedHashMap<>(), "providercode", o.code, "providername", o.name, "providericon", o.code.toLowerCase(),
                "providerlabel", o.type.equals("DTH") || o.type.startsWith("DTH ") ? "Customer ID" : "Number", "providertype", o.type, "isenabled", str(o.enabled));
    }

    Map<String, Object> request(Req r) {
        return with(new LinkedHashMap<>(), "requestid", r.id, "username", r.from.username, "name", r.from.name(), "mode", modes.get(r.modeId),
                "transfermode", r.modeId, "amount", String.valueOf(r.amount), "type", r.type, "bank", r.bank, "accountnumber", r.account, "time", r.time.format(TS));
    }

    Map<String, Object> balances(Map<String, Object> m, User u) {
        return with(m, "balance", String.valueOf(u.main), "dmrbalance", String.valueOf(u.dmr));
    }

    List<String> creatable(User u) {
        int i = ROLES.indexOf(u.role);
        return i < 0 ? Collections.emptyList() : ROLES.subList(Math.max(1, i + 1), ROLES.size());
    }

    String total(User u, String status) {
        return String.valueOf(txns.stream().filter(t -> t.status.equals(status) && (t.user == u || under(t.user, u))).mapToDouble(t -> t.amount).sum());
    }

    void move(User from, User to, double amount, boolean dmr, String details) {
        if (dmr) {
            from.dmr -= amount;
            to.dmr += amount;
        } else {
            from.main -= amount;
            to.main += amount;
        }
        fill(from, dmr, 0, amount, details);
        fill(to, dmr, amount, 0, details);
    }

    void fill(User u, boolean dmr, double credit, double debit, String details) {
        Fill f = new Fill();
        f.user = u;
        f.dmr = dmr;
        f.credit = credit;
        f.debit = debit;
        f.balance = dmr ? u.dmr : u.main;
        f.details = details;
        f.time = now();
        fills.add(f);
    }

    Loan loan(User giver, User receiver, double given, double received, Map<String, String> notes, String remarks, LocalDateTime time) {
        Loan l = new Loan();
        l.id = "T" + (++seq);
        l.giver = giver;
        l.receiver = receiver;
        l.given = given;
        l.received = received;
        l.notes = notes;
        l.remarks = remarks;
        l.time = time;
        loans.add(l);
        return l;
    }

    Map<String, String> notes(String denominations) {
        Map<String, String> notes = new HashMap<>();
        Matcher m = Pattern.compile("\\{[^}]*}").matcher(denominations == null ? "" : denominations);
        while (m.find()) {
            Matcher note = Pattern.compile("\"denomination\"\\s*:\\s*\"?(\\d+)").matcher(m.group()), count = Pattern.compile("\"notes\"\\s*:\\s*\"?(\\d+)").matcher(m.group());
            if (note.find() && count.find() && Integer.parseInt(count.group(1)) > 0) notes.put(note.group(1), count.group(1));
        }
        return notes;
    }

    boolean under(User u, User ancestor) {
        for (User x = u; x != null; x = x.parent) if (x == ancestor) return true;
        return false;
    }

    boolean inRange(LocalDateTime time, Map<String, String> p) {
        return !time.toLocalDate().isBefore(day(p.get("fromdate"), LocalDate.MIN)) && !time.toLocalDate().isAfter(day(p.get("todate"), LocalDate.MAX));
    }

    LocalDate day(String text, LocalDate fallback) {
        try {
            return LocalDate.parse(text.trim(), DAY);
        } catch (Exception e) {
            return fallback;
        }
    }

    <T> List<T> page(List<T> list, Map<String, String> p) {
        int from = Math.min(offset(p), list.size());
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + Math.max(1, count(p.get("limit"), 50)))));
    }

    int offset(Map<String, String> p) {
        return Math.max(0, count(p.get("offset"), 0));
    }

    static int count(String text, int fallback) {
        double n = number(text);
        return Double.isNaN(n) ? fallback : (int) n;
    }

    User find(String name) {
        if (name == null) return null;
        User u = users.get(name.trim());
        return u != null ? u : users.values().stream().filter(x -> x.mobile.equals(name.trim())).findFirst().orElse(null);
    }

    String token(User u) {
        for (Map.Entry<String, User> e : sessions.entrySet()) if (e.getValue() == u) return e.getKey();
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u);
        return token;
    }

    void sms(User u, String text) {
        lastSms = "SMS to " + u.mobile + ": " + text;
        System.out.println(lastSms);
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    static LocalDateTime now() {
        return LocalDateTime.now().withNano(0);
    }

    static String str(boolean b) {
        return String.valueOf(b);
    }

    static String rupees(double amount) {
        return "\u20b9 " + amount;
    }

    static Map<String, Object> reply(String statuscode, String status) {
        return with(new LinkedHashMap<>(), "statuscode", statuscode, "status", status);
    }

    static Map<String, Object> with(Map<String, Object> m, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    static String json(Object o) {
        if (o instanceof Map) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            ((Map<?, ?>) o).forEach((k, v) -> j.add(json(k) + ":" + json(v)));
            return j.toString();
        }
        if (o instanceof List) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            ((List<?>) o).forEach(v -> j.add(json(v)));
            return j.toString();
        }
        if (o == null || o instanceof Number || o instanceof Boolean) return String.valueOf(o);
        StringBuilder b = new StringBuilder("\"");
        for (char c : o.toString().toCharArray()) b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }

    static byte[] icon(String path) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    User user(String username, String mobile, String pin, String role, User parent, String first, String last) {
        User u = new User();
        u.username = username;
        u.mobile = mobile;
        u.pin = pin;
        u.role = role;
        u.parent = parent;
        u.first = first;
        u.last = last;
        u.email = first.toLowerCase() + "@example.com";
        u.outlet = first + " Telecom";
        users.put(username, u);
        return u;
    }

    void seed() {
        String[] modeNames = {"Cash", "Cheque", "Credit", "NEFT", "RTGS", "UPI", "IMPS", "Bank Deposit", "Online Transfer"};
        for (int i = 0; i < modeNames.length; i++) modes.put("YOUR_SERVICE_KEY_" + (i + 1), modeNames[i]);
        packages.addAll(Arrays.asList(new String[]{"P1", "Master Distributor Standard", "MDealer"}, new String[]{"P2", "Distributor Standard", "Dealer"},
                new String[]{"P3", "Distributor Gold", "Dealer"}, new String[]{"P4", "Retailer Standard", "Vendor"}, new String[]{"P5", "Retailer Gold", "Vendor"}));
        String[] operators = {"Prepaid:AT:Airtel:JO:Jio:VI:Vi:BS:BSNL", "Postpaid:APOS:Airtel Postpaid:JPOS:Jio Postpaid", "Landline:ALL:Airtel Landline:BLL:BSNL Landline",
                "Data Card:JDC:JioFi:VDC:Vi Data Card", "DTH:TP:Tata Play:DTV:Dish TV", "Electricity:BSES:BSES Rajdhani:TPDL:Tata Power DDL",
                "Gas:IGL:Indraprastha Gas:MGL:Mahanagar Gas", "DTH Connection:TPC:Tata Play Connection:DTC:Dish TV Connection",
                "Insurance Payment API:LIC:LIC of India:HDFCL:HDFC Life", "Water Bill:DJB:Delhi Jal Board:BWSSB:BWSSB", "Broadband:ACT:ACT Fibernet:HWB:Hathway Broadband"};
        for (String line : operators) {
            String[] f = line.split(":");
            for (int i = 1; i < f.length; i += 2) {
                Op o = new Op();
                o.type = f[0];
                o.code = f[i];
                o.name = f[i + 1];
                o.enabled = !o.code.equals("BS");
                ops.add(o);
            }
        }
        User sd = user("9000000001", "9000000001", "1111", "SDealer", null, "Sunil", "Shah");
        sd.main = 500000;
        sd.dmr = 50000;
        sd.dmrWallet = true;
        sd.downlinePackages = new String[]{"null", "P2", "P4"};
        User md2 = user("9000000008", "9000000008", "8888", "MDealer", sd, "Mohan", "Das");
        User md = user("9000000002", "9000000002", "2222", "MDealer", sd, "Meena", "Rao");
        md.fos = true;
        md.downlinePackages = md2.downlinePackages = new String[]{"null", "null", "P4"};
        User d = user("9000000003", "9000000003", "3333", "Dealer", md, "Dev", "Kumar");
        User d2 = user("9000000007", "9000000007", "7777", "Dealer", md, "Divya", "Sen");
        d2.otpLogin = true;
        User v = user("9000000004", "9000000004", "4444", "Vendor", d, "Vijay", "Patel");
        v.offers = true;
        v.services.removeAll(Arrays.asList("enablebusbooking", "enablejiophonebooking"));
        User v2 = user("9000000005", "9000000005", "5555", "Vendor", d, "Vani", "Iyer");
        User v3 = user("9000000009", "9000000009", "9999", "Vendor", d2, "Vikas", "Jain");
        User api = user("9000000006", "9000000006", "6666", "API Member", sd, "Arun", "Mehta");
        LocalDateTime now = now();
        Object[][] credits = {{sd, md, 50000, 40000, 2}, {sd, md2, 20000, 20000, 0}, {sd, api, 10000, 10000, 1}, {md, d, 15000, 10000, 0},
                {md, d2, 10000, 10000, 1}, {d, v, 5000, 3000, 0}, {d, v2, 3000, 3000, 3}, {d2, v3, 2000, 1000, 0}};
        for (Object[] c : credits) {
            move((User) c[0], (User) c[1], (Integer) c[2], false, "Credit to " + ((User) c[1]).username);
            Loan l = loan((User) c[0], (User) c[1], (Integer) c[2], (Integer) c[3], new HashMap<>(), "Opening credit", now.minusDays((Integer) c[4]));
            if (l.receiver == v) {
                l.notes = notes("[{\"denomination\":\"500\",\"notes\":\"4\"},{\"denomination\":\"100\",\"notes\":\"10\"}]");
                Paid paid = new Paid();
                paid.amount = 500;
                paid.time = now;
                l.paid.add(paid);
            }
        }
        move(sd, md, 5000, true, "DMR credit to " + md.username);
        Object[][] recharges = {{v, "AT", "9812345670", 199, "SUCCESS"}, {v, "TP", "1122334455", 350, "SUCCESS"}, {v2, "JO", "9823456781", 239, "FAILED"},
                {v2, "BSES", "100200300", 1240, "PENDING"}, {v3, "VI", "9834567892", 99, "SUCCESS"}, {v, "IGL", "5566778899", 640, "REFUND"}, {api, "AT", "9845678903", 499, "SUCCESS"}};
        for (Object[] r : recharges) {
            Txn t = new Txn();
            t.user = (User) r[0];
            t.op = ops.stream().filter(o -> o.code.equals(r[1])).findFirst().get();
            t.number = (String) r[2];
            t.amount = (Integer) r[3];
            t.charged = Math.round(t.amount * 98) / 100.0;
            t.status = (String) r[4];
            t.id = "TX" + (++seq);
            t.time = now.minusMinutes(37L * (recharges.length - txns.size()));
            txns.add(t);
            if (!t.status.equals("FAILED") && !t.status.equals("REFUND")) {
                t.user.main -= t.charged;
                fill(t.user, false, 0, t.charged, t.op.name + " recharge " + t.number);
            }
        }
        Object[][] requests = {{v, d, 2000, "YOUR_SERVICE_KEY_4", "HDFC Bank", "50100012345678"}, {v2, d, 1500, "YOUR_SERVICE_KEY_6", "SBI", "30012345678"},
                {d, md, 5000, "YOUR_SERVICE_KEY_1", "", ""}, {v3, d2, 1000, "YOUR_SERVICE_KEY_3", "", ""}, {md, sd, 8000, "YOUR_SERVICE_KEY_5", "ICICI Bank", "001201234567"}};
        for (Object[] r : requests) {
            Req q = new Req();
            q.id = String.valueOf(++seq);
            q.from = (User) r[0];
            q.to = (User) r[1];
            q.amount = (Integer) r[2];
            q.modeId = (String) r[3];
            q.bank = (String) r[4];
            q.account = (String) r[5];
            q.type = "main";
            q.time = now.minusHours(reqs.size() + 1);
            reqs.add(q);
        }
    }
}
