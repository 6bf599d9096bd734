// Stand-in for the plant's server, which can't be had: a small HTTP server on loopback that keeps
// what the app sends and answers from what it holds.
package plantserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Routes every request by the last segment of its path (/Liems/webservice/getFieldOption and
 * /liems/getFieldOption both reach "getFieldOption"), to the endpoint registered under that name;
 * unknown names answer 404. Parameters come from the query string and a form-urlencoded or
 * multipart body. The file endpoints (FileEndpoints) are registered from the start; each endpoints class
 * registers its own (a name is registered once), and the data the app only reads comes from the
 * seed files, loaded into the store at the server's start.
 */
public final class PlantServer {

    private final Store store = new Store();
    private final Map<String, RawEndpoint> endpoints = new ConcurrentHashMap<String, RawEndpoint>();
    private final List<Request> requests = new ArrayList<Request>();
    /** The app's key for webservice parameters (util.HttpUtils.SafeUtils). */
    private static final byte[] AES_KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
    /** The seed files (seed/NAME.json beside this class) the server loads at its start. */
    private static final String[] SEEDS = {"start", "flow", "approval", "meetings", "reports", "operate", "material",
            "isolation", "safety", "site", "training", "misc", "hr"};
    private boolean built;
    private HttpServer server;
    private ExecutorService executor;

    public PlantServer() {
        FileEndpoints.register(this);
        CoreEndpoints.register(this);
        OrgEndpoints.register(this);
        DetailEndpoints.register(this);
        FormEndpoints.register(this);
        SignEndpoints.register(this);
        WorkBillEndpoints.register(this);
        SafePositionEndpoints.register(this);
        FlowEndpoints.register(this);
        StartEndpoints.register(this);
        ApprovalEndpoints.register(this);
        MeetingEndpoints.register(this);
        ReportEndpoints.register(this);
        OperateEndpoints.register(this);
        MaterialEndpoints.register(this);
        IsolationEndpoints.register(this);
        SafetyEndpoints.register(this);
        SiteEndpoints.register(this);
        TrainingEndpoints.register(this);
        MiscEndpoints.register(this);
        HrEndpoints.register(this);
        for (String name : SEEDS) {
            seed(name);
        }
        built = true;
    }

    /** Loads seed/name.json (a JSON object of table name: rows) into the store, if there is one. */
    private void seed(String name) {
        try (InputStream in = PlantServer.class.getResourceAsStream("seed/" + name + ".json")) {
            if (in == null) {
                return;
            }
            JSONObject tables = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
            for (String table : tables.keySet()) {
                for (Object row : tables.getJSONArray(table)) {
                    store.insert(table, (JSONObject) row);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed " + name, e);
        }
    }

    /** Answers name with the text the endpoint returns (status 200). */
    public PlantServer register(String name, Endpoint endpoint) {
        return registerRaw(name, request -> Response.text(200, endpoint.handle(request)));
    }

    /** Answers name with the response the endpoint builds (status, type, headers, bytes). */
    public PlantServer registerRaw(String name, RawEndpoint endpoint) {
        // two endpoints classes answering one name is a fault; a test may replace an endpoint afterwards
        if (endpoints.put(name, endpoint) != null && !built) {
            throw new IllegalStateException("endpoint registered twice: " + name);
        }
        return this;
    }

    public Store getStore() {
        return store;
    }

    /** The requests received so far, oldest first. */
    public List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    /** The requests received for one endpoint, oldest first. */
    public List<Request> getRequests(String endpoint) {
        List<Request> result = new ArrayList<Request>();
        for (Request request : getRequests()) {
            if (request.endpoint().equals(endpoint)) {
                result.add(request);
            }
        }
        return result;
    }

    /** Starts listening on 127.0.0.1:port; port 0 takes a free one (see getPort()). */
    public PlantServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = parse(exchange);
            synchronized (requests) {
                requests.add(request);
            }
            RawEndpoint endpoint = endpoints.get(request.endpoint());
            if (endpoint == null) {
                response = Response.notFound("no endpoint " + request.endpoint());
            } else {
                response = endpoint.handle(request);
                if (response == null) {
                    response = Response.text(200, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.text(500, String.valueOf(e));
        }
        send(exchange, response);
        exchange.close();
    }

    private Request parse(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String endpoint = "";
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                endpoint = Request.decode(segment);
            }
        }
        Map<String, String> headers = new LinkedHashMap<String, String>();
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
        }
        Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        List<Request.UploadedFile> files = new ArrayList<Request.UploadedFile>();
        Request.parseUrlEncoded(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = headers.get("content-type");
        String text = "";
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            Request.parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1), params);
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = Request.attribute(contentType, "boundary");
            if (boundary != null) {
                Request.parseMultipart(body, boundary, params, files);
            }
        } else {
            text = new String(body, StandardCharsets.UTF_8);
        }
        // The app encrypts every parameter it sends to /Liems/webservice/ on the configured server.
        if (path.contains("Liems/webservice")) {
            for (List<String> values : params.values()) {
                for (int i = 0; i < values.size(); i++) {
                    values.set(i, decrypt(values.get(i)));
                }
            }
        }
        return new Request(exchange.getRequestMethod(), Request.decode(path), endpoint, params, files, headers,
                text, store);
    }

    /** AES, then Base64, as the app's SafeUtils does; a value that isn't such text stays as it is. */
    static String decrypt(String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }

    private static void send(HttpExchange exchange, Response response) throws IOException {
        byte[] body = response.body;
        int status = response.status;
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        for (Map.Entry<String, String> e : response.headers.entrySet()) {
            exchange.getResponseHeaders().set(e.getKey(), e.getValue());
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (response.ranges && status == 200 && range != null && range.startsWith("bytes=")) {
            long[] span = range(range.substring(6), body.length);
            if (span == null) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            int from = (int) span[0];
            int to = (int) span[1];
            byte[] part = new byte[to - from + 1];
            System.arraycopy(body, from, part, 0, part.length);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            body = part;
            status = 206;
        }
        boolean noBody = body.length == 0 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, noBody ? -1 : body.length);
        if (!noBody) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** The first and last byte of "start-end", "start-" or "-suffix" within length; null if none. */
    private static long[] range(String spec, long length) {
        try {
            int dash = spec.indexOf('-');
            String a = spec.substring(0, dash).trim();
            String b = spec.substring(dash + 1).trim();
            long from;
            long to;
            if (a.isEmpty()) {
                from = Math.max(0, length - Long.parseLong(b));
                to = length - 1;
            } else {
                from = Long.parseLong(a);
                to = b.isEmpty() ? length - 1 : Math.min(Long.parseLong(b), length - 1);
            }
            return from < length && from <= to ? new long[]{from, to} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server on the port given (default 8080) until the process is stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        PlantServer server = new PlantServer().start(port);
        System.out.println("PlantServer listening on 127.0.0.1:" + server.getPort());
    }
}
