// Stand-in for the plant's server: what the plant server stand-in holds.
package plantserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * Named tables of rows (JSON objects, kept in insertion order) and stored file contents.
 * Endpoints read and write it; tests seed and inspect it. Every method is synchronized on the
 * store; a row taken out is the live row, so change it through update() (or while holding the
 * store's lock).
 */
public final class Store {

    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<String, List<JSONObject>>();
    private final Map<String, byte[]> blobs = new LinkedHashMap<String, byte[]>();
    private long lastId = 1000;

    private List<JSONObject> rows(String table) {
        List<JSONObject> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<JSONObject>();
            tables.put(table, rows);
        }
        return rows;
    }

    /** A new id, unique within this store: "1001", "1002", ... */
    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    /** The rows of a table (empty when it has none), as a new list. */
    public synchronized List<JSONObject> table(String table) {
        return new ArrayList<JSONObject>(rows(table));
    }

    public synchronized Set<String> tableNames() {
        return new TreeSet<String>(tables.keySet());
    }

    /** Adds row to the table and returns it. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        rows(table).add(row);
        return row;
    }

    /** Adds row, first giving it a new id under idKey when it has none; returns it. */
    public synchronized JSONObject insert(String table, String idKey, JSONObject row) {
        Object id = row.get(idKey);
        if (id == null || id.toString().isEmpty()) {
            row.put(idKey, nextId());
        }
        return insert(table, row);
    }

    /** The first row whose key equals value (compared as text), or null. */
    public synchronized JSONObject find(String table, String key, Object value) {
        for (JSONObject row : rows(table)) {
            if (matches(row, key, value)) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose key equals value (compared as text). */
    public synchronized List<JSONObject> findAll(String table, String key, Object value) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : rows(table)) {
            if (matches(row, key, value)) {
                result.add(row);
            }
        }
        return result;
    }

    /** The rows for which where holds. */
    public synchronized List<JSONObject> select(String table, Predicate<JSONObject> where) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : rows(table)) {
            if (where.test(row)) {
                result.add(row);
            }
        }
        return result;
    }

    /** Puts changes into the first row whose key equals value; returns the row, or null. */
    public synchronized JSONObject update(String table, String key, Object value, Map<String, ?> changes) {
        JSONObject row = find(table, key, value);
        if (row != null) {
            row.putAll(changes);
        }
        return row;
    }

    /** Removes the rows whose key equals value; returns how many. */
    public synchronized int delete(String table, String key, Object value) {
        int removed = 0;
        for (java.util.Iterator<JSONObject> it = rows(table).iterator(); it.hasNext(); ) {
            if (matches(it.next(), key, value)) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    /** Removes the rows for which where holds; returns how many. */
    public synchronized int delete(String table, Predicate<JSONObject> where) {
        int removed = 0;
        for (java.util.Iterator<JSONObject> it = rows(table).iterator(); it.hasNext(); ) {
            if (where.test(it.next())) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    /** Keeps the content of a file under id. */
    public synchronized void putBlob(String id, byte[] bytes) {
        blobs.put(id, bytes);
    }

    /** The content kept under id, or null. */
    public synchronized byte[] blob(String id) {
        return blobs.get(id);
    }

    /** Empties every table and file. */
    public synchronized void clear() {
        tables.clear();
        blobs.clear();
    }

    private static boolean matches(JSONObject row, String key, Object value) {
        Object v = row.get(key);
        return Objects.equals(v == null ? null : v.toString(), value == null ? null : value.toString());
    }
}
