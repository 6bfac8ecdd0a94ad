/*
 * A stand-in for the app's CRM server, which cannot be had here (the app's default is
 * https://crm.service.example/app/apiD/android/). It serves the calls that the app's code makes,
 * each answered from the request and from its own data: an in-memory H2 database loaded from a SQL file
 * (stubs/data.sql unless another one is given). Plain JDK HTTP server on 127.0.0.1; test code only, not part of the app.
 *
 *   CrmServer server = CrmServer.start(0, null);   // 0 = any free port; null = the default SQL file
 *   ... point the app at server.baseUrl() ...
 *   server.stop();
 *
 * or on its own: java -cp <classes>:<h2 jar>:<jackson jars> com.rr.stub.CrmServer [port [sqlFile]]
 * System properties: crm.stub.dir (folder holding data.sql and images/, default "stubs", relative to the working
 * directory) and crm.stub.sql (the SQL file to load when start() is given none).
 */
package com.rr.stub;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.h2.tools.RunScript;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CrmServer {

    public static final String DIR_PROPERTY = "crm.stub.dir";
    public static final String SQL_PROPERTY = "crm.stub.sql";
    /** The role of the account that the app signs in with before the user's own login (anonymousAuth). */
    static final String ANONYMOUS = "Anonymous";
    static final String GLOBAL_TEAM = "Global Team";

    private static final List<String> CALLS = Arrays.asList("anonymousAuth", "doAuth", "androidUpdate.html",
            "getEmployeeProfile", "androidRetrieve.html", "updateSiteVisitActivity", "callAgentServer");
    /** queryModule names that are not "VRR" + the name with a capital. */
    private static final Map<String, String> MODULE_TABLES = new HashMap<>();
    /** callAgentServer's filter keys and the enquiry columns they match. */
    private static final Map<String, String> AGENT_FILTERS = new LinkedHashMap<>();
    private static final Pattern ROOT = Pattern.compile("(?i)\\bfrom\\s+(\\w+)(?:\\s+(?:as\\s+)?(\\w+))?");
    private static final Pattern JOIN = Pattern.compile(
            "(?i)\\b((?:(?:left|right|inner)\\s+)?(?:outer\\s+)?join)\\s+(\\w+)\\.(\\w+)(?:\\s+(?:as\\s+)?(\\w+))?");
    private static final Pattern ALIAS = Pattern.compile("(?is).*?\\bas\\s+(\\w+)\\s*");
    private static final Set<String> KEYWORDS = new LinkedHashSet<>(Arrays.asList(
            "where", "left", "right", "inner", "outer", "join", "order", "group", "on"));
    private static final AtomicInteger DATABASES = new AtomicInteger();
    private static final ObjectMapper JSON = new ObjectMapper();

    static {
        MODULE_TABLES.put("user", "VRREmployee");
        MODULE_TABLES.put("employee", "VRREmployee");
        AGENT_FILTERS.put("propertyType", "propertyType");
        AGENT_FILTERS.put("propertyTxnType", "propertyTxnType");
        AGENT_FILTERS.put("propChildType", "propertyChildType");
        AGENT_FILTERS.put("furniture", "furniture");
        AGENT_FILTERS.put("noOfBedroom", "noOfBedroom");
        AGENT_FILTERS.put("propertyLocality", "consolidatedLocality");
    }

    private final HttpServer http;
    private final Connection db;
    private final File dir;
    /** "TABLE.COLUMN" (upper case) of each foreign key -> {referenced table, referenced column}. */
    private final Map<String, String[]> associations = new HashMap<>();

    private CrmServer(int port, File dir, File sqlFile) throws IOException, SQLException {
        this.dir = dir;
        db = DriverManager.getConnection("jdbc:h2:mem:crm" + DATABASES.incrementAndGet(), "sa", "");
        try (Reader in = new InputStreamReader(Files.newInputStream(sqlFile.toPath()), StandardCharsets.UTF_8)) {
            RunScript.execute(db, in);
        }
        DatabaseMetaData meta = db.getMetaData();
        try (ResultSet tables = meta.getTables(null, "PUBLIC", "%", new String[] {"TABLE"})) {
            while (tables.next()) {
                try (ResultSet keys = meta.getImportedKeys(null, "PUBLIC", tables.getString("TABLE_NAME"))) {
                    while (keys.next()) {
                        associations.put(keys.getString("FKTABLE_NAME") + "." + keys.getString("FKCOLUMN_NAME"),
                                new String[] {keys.getString("PKTABLE_NAME"), keys.getString("PKCOLUMN_NAME")});
                    }
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) over the data of sqlFile (null = the default file). */
    public static CrmServer start(int port, String sqlFile) throws IOException, SQLException {
        File dir = new File(System.getProperty(DIR_PROPERTY, "stubs"));
        String sql = sqlFile != null ? sqlFile : System.getProperty(SQL_PROPERTY, new File(dir, "data.sql").getPath());
        return new CrmServer(port, dir, new File(sql));
    }

    public static CrmServer start(int port) throws IOException, SQLException {
        return start(port, null);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The URL the app's calls are appended to, e.g. http://127.0.0.1:8080/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The server's database, for a test that wants to look at or change the data. */
    public Connection connection() {
        return db;
    }

    public void stop() {
        http.stop(0);
        try {
            db.close();
        } catch (SQLException e) {
            // nothing left to do
        }
    }

    public static void main(String[] args) throws Exception {
        final CrmServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("CRM stub server listening on " + server.baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/") && "GET".equals(method)) {
                image(ex, path.substring("/images/".length()));
                return;
            }
            String call = path.substring(path.lastIndexOf('/') + 1);
            if (!CALLS.contains(call)) {
                send(ex, 404, "text/plain", "No such call: " + path);
                return;
            }
            if (!"POST".equals(method)) {
                send(ex, 405, "text/plain", call + " takes a POST");
                return;
            }
            Map<String, Object> user = authenticate(ex);
            if (user == null) {
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"crm\"");
                send(ex, 401, "text/plain", "Authentication required");
                return;
            }
            if (ANONYMOUS.equals(user.get("role")) != "anonymousAuth".equals(call)) {
                send(ex, 403, "text/plain", user.get("login") + " may not call " + call);
                return;
            }
            Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
            Object answer = answer(call, form, user);
            if (answer instanceof String) {
                send(ex, 200, "text/plain", (String) answer);
            } else {
                send(ex, 200, "application/json", JSON.writeValueAsString(answer));
            }
        } catch (IllegalArgumentException | SQLException | JsonProcessingException e) {
            send(ex, 400, "text/plain", String.valueOf(e.getMessage()));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", e.toString());
        } finally {
            ex.close();
        }
    }

    private synchronized Object answer(String call, Map<String, String> form, Map<String, Object> user)
            throws SQLException, IOException {
        switch (call) {
            case "anonymousAuth": return anonymousAuth(form);
            case "doAuth": return "authenticated";
            case "getEmployeeProfile": return profile(user);
            case "androidRetrieve.html": return retrieve(form);
            case "androidUpdate.html": return update(form, user);
            case "updateSiteVisitActivity": return completeSiteVisit(form, user);
            default: return agents(form);
        }
    }

    private Map<String, Object> authenticate(HttpExchange ex) throws SQLException {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        String[] credentials;
        try {
            credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8)
                    .split(":", 2);
        } catch (IllegalArgumentException e) {
            return null;
        }
        return credentials.length < 2 ? null
                : row("select * from VRREmployee where login = ? and password = ?", credentials[0], credentials[1]);
    }

    private void image(HttpExchange ex, String name) throws IOException {
        File file = new File(new File(dir, "images"), name);
        if (!name.matches("[\\w.-]+") || !file.isFile()) {
            send(ex, 404, "text/plain", "No image " + name);
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    // ---- calls ----

    private Map<String, Object> anonymousAuth(Map<String, String> form) throws SQLException {
        Map<String, Object> user = row("select * from VRREmployee where login = ? and role <> ?", form.get("login"), ANONYMOUS);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (user == null) {
            answer.put("allowMobileAccess", "No");
            answer.put("message", "No user " + form.get("login"));
            return answer;
        }
        answer.put("allowMobileAccess", "Yes".equalsIgnoreCase(text(user, "allowMobileAccess")) ? "Yes" : "No");
        answer.put("imageServerURL", baseUrl() + "images/");
        String device = text(user, "mobileDeviceID");
        answer.put("duplicateLogin", !device.isEmpty() && !device.equals(form.get("mobileDeviceID")) ? "Yes" : "No");
        return answer;
    }

    private Map<String, Object> profile(Map<String, Object> user) throws SQLException {
        Map<String, Object> answer = new LinkedHashMap<>();
        for (String[] field : new String[][] {{"firstName", "firstName"}, {"lastName", "lastName"},
                {"organization", "organization"}, {"profileImage", "image"}, {"teams", "teams"},
                {"primaryTeam", "primaryTeam"}, {"officeEmailID", "officeEmailID"},
                {"mobileNoNonConcat", "mobileNoNonConcat"}, {"mobileNoCountryCode", "mobileNoCountryCode"}}) {
            if (user.get(field[1]) != null) {
                answer.put(field[0], user.get(field[1]));
            }
        }
        Set<String> myTeams = teams(user);
        Map<String, String> assignees = new LinkedHashMap<>(), everyone = new LinkedHashMap<>();
        Map<String, Map<String, String>> teamAssignees = new TreeMap<>();
        for (Map<String, Object> employee : rows("select * from VRREmployee where role <> ? order by firstName, lastName", ANONYMOUS)) {
            String login = text(employee, "login"), name = (text(employee, "firstName") + " " + text(employee, "lastName")).trim();
            everyone.put(login, name);
            for (String team : teams(employee)) {
                if (myTeams.contains(team)) {
                    assignees.put(login, name);
                    teamAssignees.computeIfAbsent(team, t -> new LinkedHashMap<>()).put(login, name);
                }
            }
        }
        teamAssignees.put(GLOBAL_TEAM, everyone);
        answer.put("possibleAssignees", assignees);
        answer.put("possibleTeamAssignees", teamAssignees);
        answer.put("isCustomPropertyList", text(user, "isCustomPropertyList"));
        answer.put("showPropertyContactIsFudge", text(user, "showPropertyContactIsFudge"));
        Map<String, Map<String, String>> acl = new TreeMap<>();
        for (Map<String, Object> right : rows("select * from VRRAcl where role = ? order by module, action", user.get("role"))) {
            acl.computeIfAbsent(text(right, "module"), m -> new TreeMap<>()).put(text(right, "action"), text(right, "actionValue"));
        }
        answer.put("acl", acl);
        answer.put("isAlertEnabled", text(user, "isAlertEnabled"));
        return answer;
    }

    /** Runs the app's HQL query as SQL: {"fields": {name: index}, "count": total, "records": [{"index": value}]}. */
    private Map<String, Object> retrieve(Map<String, String> form) throws SQLException {
        String hql = required(form, "query").trim();
        if (!hql.regionMatches(true, 0, "select", 0, 6)) {
            throw new IllegalArgumentException("query is not a select: " + hql);
        }
        List<String> names = selectNames(hql);
        int size = number(form.get("pageSize")), page = Math.max(number(form.get("currentPage")), 0);
        Map<String, Object> fields = new LinkedHashMap<>();
        for (int i = 0; i < names.size(); i++) {
            fields.put(names.get(i), i);
        }
        List<Map<String, Object>> records = new ArrayList<>();
        int count = 0;
        try (PreparedStatement st = db.prepareStatement(toSql(hql)); ResultSet rs = st.executeQuery()) {
            int columns = rs.getMetaData().getColumnCount();
            if (columns != names.size()) {
                throw new IllegalArgumentException("select list of " + names.size() + " names, " + columns + " columns: " + hql);
            }
            for (; rs.next(); count++) {
                if (size <= 0 || count / size == page) {
                    Map<String, Object> record = new LinkedHashMap<>();
                    for (int i = 0; i < columns; i++) {
                        Object value = rs.getObject(i + 1);
                        if (value != null) {
                            record.put(String.valueOf(i), value instanceof String || value instanceof Number
                                    || value instanceof Boolean ? value : value.toString());
                        }
                    }
                    records.add(record);
                }
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("fields", fields);
        answer.put("count", count);
        answer.put("records", records);
        return answer;
    }

    /** Sets the updateSet's values on the rows of the module's table that the query ("where e.login='x'") matches. */
    private Map<String, Object> update(Map<String, String> form, Map<String, Object> user) throws SQLException, IOException {
        String module = required(form, "queryModule"), where = required(form, "query").trim();
        String table = MODULE_TABLES.containsKey(module) ? MODULE_TABLES.get(module)
                : "VRR" + Character.toUpperCase(module.charAt(0)) + module.substring(1);
        if (!where.regionMatches(true, 0, "where", 0, 5)) {
            throw new IllegalArgumentException("query is not a where clause: " + where);
        }
        Set<String> columns = columns(table);
        if (columns.isEmpty()) {
            throw new IllegalArgumentException("No module " + module);
        }
        Map<String, Object> values = JSON.readValue(required(form, "updateSet"), new TypeReference<Map<String, Object>>() { });
        List<String> sets = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, Object> value : values.entrySet()) {
            String column = value.getKey().toUpperCase();
            if (columns.contains(column) && !column.equals("ROWID") && !column.equals("LASTUPD") && !column.equals("LASTUPDBY")) {
                sets.add(value.getKey() + " = ?");
                Object v = value.getValue();
                args.add(v instanceof Map || v instanceof List ? JSON.writeValueAsString(v) : v);
            }
        }
        if (sets.isEmpty()) {
            throw new IllegalArgumentException("updateSet names no column of " + table + ": " + values.keySet());
        }
        if (columns.contains("LASTUPD")) {
            sets.add("lastUpd = ?");
            args.add(now());
        }
        if (columns.contains("LASTUPDBY")) {
            sets.add("lastUpdBy = ?");
            args.add(user.get("login"));
        }
        Matcher alias = Pattern.compile("(\\w+)\\.\\w+").matcher(where);
        int updated = execute("update " + table + (alias.find() ? " " + alias.group(1) : "") + " set "
                + String.join(", ", sets) + " " + where, args.toArray());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", "true");
        answer.put("count", updated);
        answer.put("message", updated + " " + module + " record(s) updated");
        return answer;
    }

    private Map<String, Object> completeSiteVisit(Map<String, String> form, Map<String, Object> user) throws SQLException {
        String id = required(form, "activityRowID");
        Map<String, Object> activity = row("select * from VRRActivityList where rowID = ?", id);
        if (activity == null) {
            return result(false, "There is no activity " + id);
        }
        if (!"Site Visit".equals(activity.get("activityType"))) {
            return result(false, "Activity " + id + " is not a site visit");
        }
        if (!text(activity, "enquiry").equals(form.get("enquiryRowID"))) {
            return result(false, "Activity " + id + " is not a site visit of enquiry " + form.get("enquiryRowID"));
        }
        if (!text(activity, "property").equals(form.get("propertyRowID"))) {
            return result(false, "Activity " + id + " is not a visit to property " + form.get("propertyRowID"));
        }
        if (!"Open".equals(activity.get("status"))) {
            return result(false, "The site visit " + activity.get("actionItemID") + " is already " + text(activity, "status").toLowerCase());
        }
        String lattitude = form.get("lattitude"), longitude = form.get("longitude");
        // Without a location fix the app sends a blank place: the visit is completed without one.
        boolean noFix = "".equals(lattitude) && "".equals(longitude);
        if (!noFix && (!isNumber(lattitude) || !isNumber(longitude))) {
            return result(false, "No valid location: " + lattitude + ", " + longitude);
        }
        execute("update VRRActivityList set status = 'Completed', isCompleted = TRUE, comments = ?, fosLattitude = ?,"
                + " fosLongitude = ?, lastUpd = ?, lastUpdBy = ? where rowID = ?",
                form.get("comments"), lattitude, longitude, now(), user.get("login"), id);
        execute("update VRREnquiry set lastActivityDate = ? where rowID = ?", now(), activity.get("enquiry"));
        Map<String, Object> property = row("select * from VRRProperty where rowID = ?", activity.get("property"));
        return result(true, "Site visit " + activity.get("actionItemID") + " to " + text(property, "propertyName")
                + " (" + text(property, "propertyID") + ") is completed");
    }

    /** The agents who own enquiries that match the searchJson filter, with how many they own. */
    private List<Map<String, String>> agents(Map<String, String> form) throws SQLException, IOException {
        List<Map<String, Map<String, Object>>> search = JSON.readValue(required(form, "searchJson"),
                new TypeReference<List<Map<String, Map<String, Object>>>>() { });
        Map<String, Object> filter = search.isEmpty() || search.get(0).get("searchJson") == null
                ? new HashMap<String, Object>() : search.get(0).get("searchJson");
        List<Map<String, String>> answer = new ArrayList<>();
        if (!"enquiry".equals(filter.get("postType"))) {
            return answer;
        }
        StringBuilder where = new StringBuilder();
        List<Object> args = new ArrayList<>();
        args.add(ANONYMOUS);
        for (Map.Entry<String, String> key : AGENT_FILTERS.entrySet()) {
            Object value = filter.get(key.getKey());
            if (value == null || value.toString().trim().isEmpty() || !"Yes".equalsIgnoreCase(form.get("filterApplied"))) {
                continue;
            }
            where.append(" and (");
            String[] choices = value.toString().split(",");
            for (int i = 0; i < choices.length; i++) {
                boolean locality = key.getValue().equals("consolidatedLocality");
                where.append(i > 0 ? " or " : "").append("lower(e.").append(key.getValue()).append(locality ? ") like ?" : ") = ?");
                args.add(locality ? "%" + choices[i].trim().toLowerCase() + "%" : choices[i].trim().toLowerCase());
            }
            where.append(")");
        }
        String owns = " like '%#' || u.login || '#%'";
        for (Map<String, Object> agent : rows("select u.login, u.firstName, u.lastName, u.mobileNoCountryCode,"
                + " u.mobileNoNonConcat, u.image, u.organization, u.officeEmailID, max(e.lastUpd) as maxLastUpd,"
                + " count(*) as matched, (select count(*) from VRREnquiry x where x.owners" + owns + ") as total"
                + " from VRREmployee u join VRREnquiry e on e.owners" + owns + " where u.role <> ?" + where
                + " group by u.login, u.firstName, u.lastName, u.mobileNoCountryCode, u.mobileNoNonConcat, u.image,"
                + " u.organization, u.officeEmailID order by matched desc, maxLastUpd desc", args.toArray())) {
            Map<String, String> a = new LinkedHashMap<>();
            a.put("ownerName", (text(agent, "firstName") + " " + text(agent, "lastName")).trim());
            a.put("ownerMobile", text(agent, "mobileNoCountryCode") + text(agent, "mobileNoNonConcat"));
            a.put("ownerPicture", text(agent, "image"));
            a.put("companyName", text(agent, "organization"));
            a.put("ownerEmail", text(agent, "officeEmailID"));
            a.put("maxLastUpd", text(agent, "maxLastUpd"));
            a.put("propertyCount", text(agent, "matched"));
            a.put("count", text(agent, "total"));
            answer.add(a);
        }
        return answer;
    }

    // ---- HQL ----

    /** The names of the select list: an item's alias, else the part after its last dot, in the query's own case. */
    private static List<String> selectNames(String hql) {
        String list = hql.substring(6, topLevelFrom(hql)).trim();
        if (list.regionMatches(true, 0, "distinct ", 0, 9)) {
            list = list.substring(9);
        }
        List<String> names = new ArrayList<>();
        int depth = 0, start = 0;
        boolean quoted = false;
        for (int i = 0; i <= list.length(); i++) {
            char c = i < list.length() ? list.charAt(i) : ',';
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && (c == '(' || c == ')')) {
                depth += c == '(' ? 1 : -1;
            } else if (!quoted && depth == 0 && c == ',') {
                String item = list.substring(start, i).trim();
                Matcher alias = ALIAS.matcher(item);
                names.add(alias.matches() ? alias.group(1) : item.substring(item.lastIndexOf('.') + 1));
                start = i + 1;
            }
        }
        return names;
    }

    private static int topLevelFrom(String hql) {
        int depth = 0;
        boolean quoted = false;
        for (int i = 0; i < hql.length(); i++) {
            char c = hql.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && (c == '(' || c == ')')) {
                depth += c == '(' ? 1 : -1;
            } else if (!quoted && depth == 0 && hql.regionMatches(true, i, "from", 0, 4)
                    && !Character.isLetterOrDigit(hql.charAt(i - 1)) && hql.charAt(i - 1) != '_'
                    && i + 4 < hql.length() && Character.isWhitespace(hql.charAt(i + 4))) {
                return i;
            }
        }
        throw new IllegalArgumentException("query has no from: " + hql);
    }

    /** Turns each association join (left join e.client as c) into a join on the referenced table's key. */
    private String toSql(String hql) {
        Map<String, String> tables = new HashMap<>();
        Matcher root = ROOT.matcher(hql);
        root.region(topLevelFrom(hql), hql.length());
        if (root.lookingAt()) {
            String alias = root.group(2) == null || KEYWORDS.contains(root.group(2).toLowerCase()) ? root.group(1) : root.group(2);
            tables.put(alias.toUpperCase(), root.group(1).toUpperCase());
        }
        Matcher join = JOIN.matcher(hql);
        StringBuffer sql = new StringBuffer();
        while (join.find()) {
            String source = tables.get(join.group(2).toUpperCase());
            String[] target = source == null ? null : associations.get(source + "." + join.group(3).toUpperCase());
            if (target == null) {
                throw new IllegalArgumentException("Unknown association " + join.group(2) + "." + join.group(3));
            }
            String alias = join.group(4) == null || KEYWORDS.contains(join.group(4).toLowerCase()) ? join.group(3) : join.group(4);
            tables.put(alias.toUpperCase(), target[0]);
            join.appendReplacement(sql, Matcher.quoteReplacement(join.group(1) + " " + target[0] + " " + alias + " on "
                    + alias + "." + target[1] + " = " + join.group(2) + "." + join.group(3)
                    + (join.group(4) == null || alias.equals(join.group(4)) ? "" : " " + join.group(4))));
        }
        join.appendTail(sql);
        return sql.toString();
    }

    // ---- database ----

    private List<Map<String, Object>> rows(String sql, Object... args) throws SQLException {
        try (PreparedStatement st = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                st.setObject(i + 1, args[i]);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            try (ResultSet rs = st.executeQuery()) {
                ResultSetMetaData meta = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> row = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        row.put(meta.getColumnLabel(i), rs.getObject(i));
                    }
                    rows.add(row);
                }
            }
            return rows;
        }
    }

    private Map<String, Object> row(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> rows = rows(sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private int execute(String sql, Object... args) throws SQLException {
        try (PreparedStatement st = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                st.setObject(i + 1, args[i]);
            }
            return st.executeUpdate();
        }
    }

    private Set<String> columns(String table) throws SQLException {
        Set<String> columns = new LinkedHashSet<>();
        try (ResultSet rs = db.getMetaData().getColumns(null, "PUBLIC", table.toUpperCase(), "%")) {
            while (rs.next()) {
                columns.add(rs.getString("COLUMN_NAME"));
            }
        }
        return columns;
    }

    // ---- helpers ----

    private static String text(Map<String, Object> row, String column) {
        Object value = row == null ? null : row.get(column);
        return value == null ? "" : value.toString();
    }

    private static Set<String> teams(Map<String, Object> employee) {
        Set<String> teams = new LinkedHashSet<>();
        for (String team : text(employee, "teams").split(",")) {
            if (!team.replace("#", "").trim().isEmpty()) {
                teams.add(team.replace("#", "").trim());
            }
        }
        return teams;
    }

    private static Map<String, Object> result(boolean ok, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", String.valueOf(ok));
        answer.put("message", message);
        return answer;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** A non-negative number, or -1 for a blank or missing value. */
    private static int number(String s) {
        if (s == null || s.trim().isEmpty()) {
            return -1;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a number: " + s);
        }
    }

    private static String required(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException("Missing " + name);
        }
        return value;
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type + ";charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
