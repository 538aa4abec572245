// Stands in for the company's JewelFlow server (the api/<Controller>/<action> endpoints the app
// posts form fields to) and for the Amazon S3 bucket the app uploads product photos to (path-style
// PUT/GET of /<bucket>/<key>). It keeps its state in memory while it runs: products from
// <dataDir>/products.json, users' expiry dates from <dataDir>/users.json, cart and wishlist lines,
// and uploaded objects (starting with the sample photos in <dataDir>/s3/); it also serves test
// files from <dataDir>/files/ at /files/<name>.
package com.evravan.jewelflowpro.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Runs one synchronized handler over the JDK HTTP server for both the app's form-posted api/
 * actions and path-style object PUT and GET. Every request and every test accessor takes the same
 * lock, so the in-memory products, cart and wishlist lines and objects change one request at a
 * time and are lost when the process stops.
 */
public class StubServer {

    private final HttpServer server;
    private final File dataDir;
    private final List<JSONObject> products = new ArrayList<>();
    // user_id -> expiry date; users not listed have no expiry
    private final Map<String, LocalDate> expiryDates = new HashMap<>();
    // "temp_cart" / "temp_wishlist" -> lines of all users, in the order they were added
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    // "<bucket>/<key>" -> object bytes
    private final Map<String, byte[]> objects = new HashMap<>();
    private int nextDesignId = 1;

    private StubServer(HttpServer server, File dataDir) throws IOException {
        this.server = server;
        this.dataDir = dataDir;
        tables.put("temp_cart", new ArrayList<>());
        tables.put("temp_wishlist", new ArrayList<>());
        // The bucket starts with the sample designs' photos, <dataDir>/s3/<bucket>/<key>.
        Path s3 = new File(dataDir, "s3").toPath();
        if (Files.isDirectory(s3)) {
            try (Stream<Path> files = Files.walk(s3)) {
                for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    objects.put(s3.relativize(f).toString().replace(File.separatorChar, '/'), Files.readAllBytes(f));
                }
            }
        }
        try {
            JSONArray list = readArray(new File(dataDir, "products.json"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject product = list.getJSONObject(i);
                products.add(product);
                nextDesignId = Math.max(nextDesignId, (int) number(product.optString("designMasterId")) + 1);
            }
            JSONArray users = readArray(new File(dataDir, "users.json"));
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                expiryDates.put(user.getString("user_id"), LocalDate.parse(user.getString("expiry_date")));
            }
        } catch (JSONException e) {
            throw new IOException("Bad data file in " + dataDir, e);
        }
    }

    public static StubServer start(String host, int port, File dataDir) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(host, port), 0);
        StubServer stub = new StubServer(httpServer, dataDir);
        httpServer.createContext("/", stub::handle);
        httpServer.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts the stand-in on 127.0.0.1. Arguments: [port (default 8080)] [data dir (default stubs/data)]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/data");
        StubServer stub = start("127.0.0.1", port, dataDir);
        System.out.println("Stub server running at " + stub.baseUrl() + " (API " + stub.baseUrl() + "api/, data "
                + dataDir.getAbsolutePath() + "). Stop with Ctrl+C.");
    }

    // ---- state, for tests ----

    /** Copies of the stored lines of one table ("temp_cart" or "temp_wishlist") for one user. */
    public synchronized List<JSONObject> cartLines(String table, String userId) {
        List<JSONObject> lines = new ArrayList<>();
        for (JSONObject line : tables.get(table)) {
            if (line.optString("user_id").equals(userId)) lines.add(copy(line));
        }
        return lines;
    }

    /** A copy of the stored product, or null. */
    public synchronized JSONObject product(String designMasterId) {
        JSONObject product = find(designMasterId);
        return product == null ? null : copy(product);
    }

    /** Copies of all stored products, in file order followed by added ones. */
    public synchronized List<JSONObject> products() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject product : products) list.add(copy(product));
        return list;
    }

    /** The bytes stored by a PUT of /<bucket>/<key>, looked up as "<bucket>/<key>", or null. */
    public synchronized byte[] storedObject(String bucketKey) {
        return objects.get(bucketKey);
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/api/")) {
                api(ex, path.substring("/api/".length()));
            } else if (path.startsWith("/files/") && method.equals("GET")) {
                File file = new File(new File(dataDir, "files"), path.substring("/files/".length()));
                if (path.contains("..") || !file.isFile()) send(ex, 404, "text/plain", "Not found".getBytes());
                else send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
            } else if (path.indexOf('/', 1) > 1 && method.equals("PUT")) {
                byte[] body = readBody(ex);
                String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
                // S3 checks each chunk signature of a STREAMING- body. This stub only strips the
                // chunk framing and keeps the data, without reading or checking any signature.
                if (sha != null && sha.startsWith("STREAMING-")) body = decodeAwsChunked(body);
                objects.put(path.substring(1), body);
                ex.getResponseHeaders().set("ETag", "\"" + md5Hex(body) + "\"");
                ex.sendResponseHeaders(200, -1);
            } else if (path.indexOf('/', 1) > 1 && method.equals("GET") && objects.containsKey(path.substring(1))) {
                // The type is guessed from the key's file extension, falling back to
                // application/octet-stream. S3 instead returns the Content-Type that was stored
                // with the object when it was uploaded.
                send(ex, 200, contentType(path), objects.get(path.substring(1)));
            } else {
                // A missing key or bucket gets a plain-text 404 here. S3 answers with 404 and an
                // XML error document.
                send(ex, 404, "text/plain", "Not found".getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String action) throws IOException {
        Map<String, String> p = formParams(ex);
        JSONObject reply;
        try {
            switch (action) {
                case "ManageProduct/get_metal_karat": reply = metalKarat(); break;
                case "ManageProduct/get_product_data": reply = productData(param(p, "design_master_id")); break;
                case "ManageProduct/check_unique_mfg_code": reply = checkUniqueMfgCode(param(p, "mfg_code"), param(p, "design_master_id")); break;
                case "ManageProduct/updateProduct": reply = updateProduct(p); break;
                case "ManageProduct/addProduct": reply = addProduct(p); break;
                case "Cart/AddtoCart": reply = addToCart(new JSONArray(param(p, "Add_Cart"))); break;
                case "Cart/UpdateCart": reply = updateCart(new JSONArray(param(p, "Update_Cart"))); break;
                case "Cart/CartCount": reply = cartTotal(param(p, "user_id")); break;
                case "Product/get_products": reply = new JSONObject().put("ack", "1").put("products", productsFor(param(p, "user_id"))); break;
                default:
                    send(ex, 404, "text/plain", "Not found".getBytes());
                    return;
            }
        } catch (JSONException e) {
            reply = error("Invalid request: " + e.getMessage());
        }
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The products, each design and sub-product marked inCart / inWishList from userId's own lines ("0" with no user). */
    private JSONArray productsFor(String userId) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject product : products) {
            JSONObject marked = copy(product);
            JSONArray subProducts = marked.optJSONArray("subProductList");
            for (int i = -1; i < (subProducts == null ? 0 : subProducts.length()); i++) {
                JSONObject design = i < 0 ? marked : subProducts.getJSONObject(i);
                design.put("inCart", holds("temp_cart", userId, design.optString("designMasterId")) ? "1" : "0");
                design.put("inWishList", holds("temp_wishlist", userId, design.optString("designMasterId")) ? "1" : "0");
            }
            list.put(marked);
        }
        return list;
    }

    private boolean holds(String table, String userId, String designMasterId) {
        for (JSONObject line : cartLines(table, userId)) {
            if (!userId.isEmpty() && line.optString("product_id").equals(designMasterId)) return true;
        }
        return false;
    }

    // ---- ManageProduct ----

    private JSONObject metalKarat() throws JSONException {
        // Every karat any product offers, in order of first appearance; the default is the first product's.
        LinkedHashSet<String> karats = new LinkedHashSet<>();
        for (JSONObject product : products) {
            JSONArray multiKarat = product.optJSONArray("multiKarat");
            for (int i = 0; multiKarat != null && i < multiKarat.length(); i++) karats.add(multiKarat.getString(i));
        }
        String defaultKarat = products.isEmpty() ? "" : products.get(0).optString("default_karat_id");
        return new JSONObject().put("ack", "1").put("default_karat_value", defaultKarat)
                .put("value", new JSONArray(new ArrayList<>(karats)));
    }

    private JSONObject productData(String designMasterId) throws JSONException {
        JSONObject product = find(designMasterId);
        if (product == null) return error("Product not found");
        JSONArray karats = product.optJSONArray("multiKarat");
        return new JSONObject().put("ack", "1")
                .put("cat_id", product.optString("cat_id"))
                .put("mfg_code", product.optString("mfg_code"))
                .put("karat", product.optString("default_karat_id"))
                .put("karat_options", karats == null ? new JSONArray() : karats)
                .put("gross_wt", product.optString("default_gross_wt"))
                .put("less_wt", product.optString("less_wt"))
                .put("net_wt", product.optString("default_net_wt"))
                .put("design_file", product.optString("design_file"));
    }

    private JSONObject checkUniqueMfgCode(String mfgCode, String designMasterId) throws JSONException {
        for (JSONObject product : products) {
            if (!product.optString("designMasterId").equals(designMasterId)
                    && product.optString("mfg_code").equalsIgnoreCase(mfgCode.trim())) {
                return error("Mfg code " + mfgCode + " already exists");
            }
        }
        return new JSONObject().put("ack", "1");
    }

    private JSONObject updateProduct(Map<String, String> p) throws JSONException {
        JSONObject product = find(param(p, "design_master_id"));
        if (product == null) return error("Product not found");
        putFormFields(product, p);
        product.put("design_file", param(p, "design_file"));
        return new JSONObject().put("ack", "1").put("msg", "Product updated");
    }

    private JSONObject addProduct(Map<String, String> p) throws JSONException {
        // One new design per uploaded file name.
        List<String> names = new ArrayList<>();
        for (String name : param(p, "design_file").split("@@")) {
            if (!name.isEmpty()) names.add(name);
        }
        if (names.isEmpty()) return error("No design file");
        for (String name : names) {
            JSONObject product = new JSONObject().put("designMasterId", String.valueOf(nextDesignId++));
            putFormFields(product, p);
            product.put("Product_name", product.getString("mfg_code"));
            product.put("multiKarat", new JSONArray().put(param(p, "karat")));
            product.put("design_file", name);
            products.add(product);
        }
        return new JSONObject().put("ack", "1").put("msg", "Product added");
    }

    private static void putFormFields(JSONObject product, Map<String, String> p) throws JSONException {
        product.put("cat_id", param(p, "cat_id"))
                .put("mfg_code", param(p, "mfg_code"))
                .put("default_karat_id", param(p, "karat"))
                .put("default_gross_wt", param(p, "gross_wt"))
                .put("less_wt", param(p, "less_wt"))
                .put("default_net_wt", param(p, "net_wt"));
    }

    // ---- Cart ----

    private JSONObject addToCart(JSONArray lines) throws JSONException {
        if (lines.length() == 0) return error("Nothing to add");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            if (isExpired(line.optString("user_id"))) {
                return new JSONObject().put("ack", "0").put("msg", "Your account has expired. Please contact the administrator.")
                        .put("user_expired", "1");
            }
            if (!tables.containsKey(line.optString("table"))) return error("Unknown table " + line.optString("table"));
        }
        for (int i = 0; i < lines.length(); i++) {
            tables.get(lines.getJSONObject(i).getString("table")).add(lines.getJSONObject(i));
        }
        JSONObject first = lines.getJSONObject(0);
        String msg = first.getString("table").equals("temp_cart") ? "Product added to cart" : "Product added to wishlist";
        return new JSONObject().put("ack", "1").put("msg", msg).put("cart_total", cartTotal(first.optString("user_id")));
    }

    private JSONObject updateCart(JSONArray lines) throws JSONException {
        if (lines.length() == 0) return error("Nothing to update");
        // Find every line first so that nothing changes when one is missing.
        List<List<JSONObject>> found = new ArrayList<>();
        List<Integer> positions = new ArrayList<>();
        String msg = "Cart updated";
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            if (isExpired(line.optString("user_id"))) return error("Your account has expired. Please contact the administrator.");
            // The line is looked up only in the table it names: a cart and a wishlist line may share a random.
            List<JSONObject> target = tables.get(line.optString("table"));
            if (target == null) return error("Unknown table " + line.optString("table"));
            if (line.optString("table").equals("temp_wishlist")) msg = "Wishlist updated";
            int position = -1;
            for (int j = 0; j < target.size(); j++) {
                JSONObject stored = target.get(j);
                if (stored.optString("user_id").equals(line.optString("user_id"))
                        && stored.optString("random").equals(line.optString("random"))) {
                    position = j;
                }
            }
            if (position < 0) return error("Cart item not found");
            found.add(target);
            positions.add(position);
        }
        for (int i = 0; i < lines.length(); i++) found.get(i).set(positions.get(i), lines.getJSONObject(i));
        return new JSONObject().put("ack", "1").put("msg", msg)
                .put("cart_total", cartTotal(lines.getJSONObject(0).optString("user_id")));
    }

    /** count = cart lines, shortlist_count = wishlist lines, total_weight = sum of gross_wt x quantity of cart lines. */
    private JSONObject cartTotal(String userId) throws JSONException {
        double weight = 0;
        for (JSONObject line : cartLines("temp_cart", userId)) {
            weight += number(line.optString("gross_wt")) * (line.has("quantity") ? number(line.getString("quantity")) : 1);
        }
        return new JSONObject()
                .put("count", String.valueOf(cartLines("temp_cart", userId).size()))
                .put("shortlist_count", String.valueOf(cartLines("temp_wishlist", userId).size()))
                .put("total_weight", String.format(Locale.US, "%.3f", weight));
    }

    private boolean isExpired(String userId) {
        LocalDate expiry = expiryDates.get(userId);
        return expiry != null && expiry.isBefore(LocalDate.now());
    }

    // ---- helpers ----

    private JSONObject find(String designMasterId) {
        for (JSONObject product : products) {
            if (product.optString("designMasterId").equals(designMasterId)) return product;
        }
        return null;
    }

    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("error", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject copy(JSONObject object) {
        try {
            return new JSONObject(object.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String param(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONArray readArray(File file) throws IOException, JSONException {
        return file.isFile() ? new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JSONArray();
    }

    /** URL-encoded form fields of the body, plus those of the query string. */
    private static Map<String, String> formParams(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(readBody(ex), StandardCharsets.UTF_8);
        for (String source : new String[]{query == null ? "" : query, body}) {
            for (String pair : source.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Body framed as "<hex size>;chunk-signature=<sig>\r\n<data>\r\n" ... "0;chunk-signature=<sig>\r\n\r\n": the data only. */
    private static byte[] decodeAwsChunked(byte[] body) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (true) {
            int lineEnd = indexOfCrLf(body, pos);
            if (lineEnd < 0) throw new IOException("Bad aws-chunked body");
            String header = new String(body, pos, lineEnd - pos, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) return out.toByteArray();
            out.write(body, lineEnd + 2, size);
            pos = lineEnd + 2 + size + 2;
        }
    }

    private static int indexOfCrLf(byte[] data, int from) {
        for (int i = from; i + 1 < data.length; i++) {
            if (data[i] == '\r' && data[i + 1] == '\n') return i;
        }
        return -1;
    }

    private static String md5Hex(byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data);
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static String contentType(String name) {
        String type = URLConnection.guessContentTypeFromName(name);
        return type == null ? "application/octet-stream" : type;
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
