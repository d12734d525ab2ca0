/*
 * Stand-in for the app's web API (every API/... URL in the app) and for the SMS gateway
 * (vendorsms/pushsms.aspx), neither of which can be had here. It runs on the JDK's HTTP server,
 * keeps its data in memory and computes every answer from it. It routes by path alone, so every
 * host comes to it: point the app at it with the system property dsr.server.
 * Start: DsrServerStub.start(port) from Java, or its main method with the port as argument.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DsrServerStub {

    private static final String[] TYPES = {"", "Sales", "Developer", "Back Office"};
    private static final String[] VISIT_KEYS = {"emp_name", "comp_name", "contact_person", "email", "contact1", "contact2",
            "landline", "website", "comp_address", "location", "followup_date", "vstart_time", "vend_time", "v_date", "status", "call_type"};

    private final List<JSONObject> admins = new ArrayList<>();
    private final List<JSONObject> employees = new ArrayList<>();
    private final List<JSONObject> projects = new ArrayList<>();
    private final List<JSONObject> visits = new ArrayList<>();
    private final List<JSONObject> reports = new ArrayList<>();
    /** Each SMS that the gateway took: msisdn and msg. */
    public final List<JSONObject> sms = new ArrayList<>();
    private HttpServer server;

    public DsrServerStub() {
        try {
            admins.add(new JSONObject().put("id", 1).put("email", "admin@dsr.example").put("password", "admin123"));
            String[] names = {"Sales Tracker", "Inventory App", "Company Website"};
            for (int i = 0; i < names.length; i++) {
                projects.add(new JSONObject().put("id", i + 1).put("product_name", names[i]));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static DsrServerStub start(int port) throws IOException {
        final DsrServerStub stub = new DsrServerStub();
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.server.createContext("/", stub::serve);
        stub.server.start();
        System.out.println("DSR server stub on http://127.0.0.1:" + stub.port());
        return stub;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        JSONObject params;
        String answer;
        int code = 200;
        try {
            params = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            JSONObject reply = answer(path, params);
            if (reply == null) {
                code = 404;
                reply = new JSONObject().put("message", "Not found: " + path);
            }
            answer = reply.toString();
        } catch (JSONException e) {
            code = 400;
            answer = "{\"message\":\"Bad request\"}";
        }
        System.out.println("stub: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body + " -> " + code + " " + answer);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * The answer to a request on this path with these parameters (JSON body and query), or null
     * for a path that the API does not have.
     */
    public synchronized JSONObject answer(String path, JSONObject p) throws JSONException {
        switch (path) {
            case "/API/login.php": {
                JSONObject employee = find(employees, "email", p.optString("email"));
                if (employee == null || !employee.getString("password").equals(p.optString("password"))) {
                    return error("error_msg", "Login credentials are wrong. Please try again!");
                }
                return ok().put("data", new JSONObject().put("id", employee.getInt("s_id"))
                        .put("name", employee.getString("firstname")).put("Employee_type", TYPES[employee.getInt("status")]));
            }
            case "/API/Admin/adminLogin.php": {
                if (p.optString("email").isEmpty() || p.optString("password").isEmpty()) {
                    return error("Message", "Required parameters email or password is missing!");
                }
                JSONObject admin = find(admins, "email", p.getString("email"));
                if (admin == null || !admin.getString("password").equals(p.getString("password"))) {
                    return error("Message", "Login credentials are wrong. Please try again!");
                }
                return ok().put("data", new JSONObject().put("id", admin.getInt("id")).put("status", "Login Successfully"));
            }
            case "/API/Admin/changepassword.php": {
                JSONObject admin = find(admins, "id", p.optString("id"));
                if (admin == null || !admin.getString("password").equals(p.optString("oldpassword"))) {
                    return error("message", "Old Password Not Match");
                }
                admin.put("password", p.getString("newpassword"));
                return ok().put("message", "Password Changed Successfully");
            }
            case "/API/Admin/addEmployee.php": {
                int status = p.optInt("status");
                if (status < 1 || status > 3 || p.optString("email").isEmpty() || find(employees, "email", p.getString("email")) != null) {
                    return error("message", "Employee not added");
                }
                JSONObject employee = new JSONObject(p.toString()).put("s_id", employees.size() + 1)
                        .put("id_proof_Number", p.optString("id_proof1"));
                employees.add(employee);
                return ok().put("message", "Add Employee Successfully");
            }
            case "/API/Admin/employeeNumbers.php": {
                JSONObject counts = ok();
                for (int status = 1; status <= 3; status++) {
                    counts.put(TYPES[status], select(employees, "status", String.valueOf(status)).size());
                }
                return counts;
            }
            case "/API/Admin/employeeList.php":
                return list(select(employees, "status", p.optString("status")));
            case "/API/Admin/employeeListBranchwise.php": {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject employee : select(employees, "status", p.optString("status"))) {
                    if (employee.optString("caddress").toLowerCase().contains(p.optString("branch").toLowerCase())) {
                        found.add(new JSONObject().put("s_id", employee.getInt("s_id")).put("firstname", employee.getString("firstname")));
                    }
                }
                return list(found);
            }
            case "/API/uploadData.php": {
                JSONObject visit = new JSONObject();
                for (String key : VISIT_KEYS) {
                    visit.put(key, p.optString(key));
                }
                visits.add(visit);
                return ok().put("message", "Data uploaded successfully");
            }
            case "/API/upDateData.php": {
                for (JSONObject visit : select(visits, "emp_name", p.optString("emp_name"))) {
                    if (visit.getString("comp_name").equals(p.optString("comp_name"))) {
                        for (String key : VISIT_KEYS) {
                            visit.put(key, p.optString(key));
                        }
                        return ok().put("message", "Data updated successfully");
                    }
                }
                return error("message", "No such visit");
            }
            case "/API/getData.php": {
                JSONArray dsr = new JSONArray();
                for (JSONObject visit : select(visits, "emp_name", p.optString("emp_name"))) {
                    dsr.put(new JSONObject(visit.toString()).put("email_id", visit.getString("email"))
                            .put("calltype", visit.getString("call_type")));
                }
                return ok().put("dsr", dsr);
            }
            case "/API/developerData.php":
            case "/API/backofficeData.php": {
                JSONObject employee = find(employees, "s_id", p.optString("userid"));
                if (employee == null) {
                    return error("message", "No such employee");
                }
                reports.add(new JSONObject().put("userid", employee.getInt("s_id")).put("first_half", p.optString("firsthalf"))
                        .put("second_half", p.optString("secondhalf")).put("project_name", p.optString("pname"))
                        .put("task_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
                return ok().put("message", "Report submitted successfully");
            }
            case "/API/productList.php":
                return list(projects);
            case "/API/Admin/dailyTask.php": {
                String status = p.optString("status");
                if (status.equals("1")) {
                    return list(select(visits, "emp_name", p.optString("name")));
                }
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject employee : select(employees, "firstname", p.optString("name"))) {
                    if (employee.optString("status").equals(status)) {
                        found.addAll(select(reports, "userid", employee.getString("s_id")));
                    }
                }
                return list(found);
            }
            case "/vendorsms/pushsms.aspx":
                sms.add(new JSONObject().put("msisdn", p.optString("msisdn")).put("msg", p.optString("msg")));
                return new JSONObject().put("ErrorCode", "000").put("ErrorMessage", "Success");
            default:
                return null;
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("error", false);
    }

    private static JSONObject error(String key, String message) throws JSONException {
        return new JSONObject().put("error", true).put(key, message);
    }

    /** data[] of the rows, or an error without data when there are none. */
    private static JSONObject list(List<JSONObject> rows) throws JSONException {
        return rows.isEmpty() ? error("message", "No Data Available") : ok().put("data", new JSONArray(rows));
    }

    private static List<JSONObject> select(List<JSONObject> rows, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows) {
            if (row.optString(key).equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    private static JSONObject find(List<JSONObject> rows, String key, String value) {
        List<JSONObject> found = select(rows, key, value);
        return found.isEmpty() ? null : found.get(0);
    }
}
