// Stand-in for the app's server (not rebuilt): the server stand-in's shared in-memory store. Tables of JSON
// rows (users, relations, messages, games, battles, ranks...), seeded from stubs/server/seed.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Store {
    /** The seed file; the system property stubserver.seed names another. */
    public static final String SEED = System.getProperty("stubserver.seed", "stubs/server/seed.json");

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private long lastId = 100000;

    public static Store load(String seedPath) throws IOException {
        Store store = new Store();
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        for (String table : seed.keySet()) {
            JSONArray rows = seed.getJSONArray(table);
            for (int i = 0; i < rows.size(); i++) {
                store.insert(table, rows.getJSONObject(i));
            }
        }
        return store;
    }

    /** The rows of a table, as a copy of the list. */
    public synchronized List<JSONObject> all(String table) {
        return new ArrayList<>(rows(table));
    }

    /** The rows whose field equals the value (compared as text, so 7 matches 7L and "7"). */
    public synchronized List<JSONObject> where(String table, String field, Object value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (String.valueOf(value).equals(String.valueOf(row.get(field)))) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first row whose field equals the value, or null. */
    public synchronized JSONObject find(String table, String field, Object value) {
        List<JSONObject> found = where(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds the row and returns it; a row without an "id" gets a new one. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        if (row.get("id") == null) {
            row.put("id", nextId());
        } else if (row.getLongValue("id") > lastId) {
            lastId = row.getLongValue("id");
        }
        rows(table).add(row);
        return row;
    }

    /** Removes the rows whose field equals the value; returns how many. */
    public synchronized int delete(String table, String field, Object value) {
        int removed = 0;
        for (Iterator<JSONObject> it = rows(table).iterator(); it.hasNext(); ) {
            if (String.valueOf(value).equals(String.valueOf(it.next().get(field)))) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    public synchronized long nextId() {
        return ++lastId;
    }

    private List<JSONObject> rows(String table) {
        List<JSONObject> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        return rows;
    }
}
