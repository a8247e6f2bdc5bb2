/*
 * Stand-in for cn.bmob.v3.BmobQuery of the Bmob Android SDK (not the real SDK): filters, sorts
 * and limits the rows BmobStore holds for a bean's table.
 */
package cn.bmob.v3;

import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.FindListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BmobQuery<T> {
    private final Map<String, Object> equalTo = new LinkedHashMap<>();
    private String order;
    private int limit;

    /** Keeps rows whose field equals the value (a number matches a number of the same value). */
    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    /** Comma-separated keys, "-" before a key sorts it descending, e.g. "type" or "-createdAt". */
    public void order(String order) {
        this.order = order;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /** Answers the matching rows of the table named by the listener's type argument. */
    @SuppressWarnings("unchecked")
    public void findObjects(final FindListener<T> listener) {
        Class<T> cls = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        BmobStore store = BmobStore.get();
        final List<T> list = new ArrayList<>();
        for (JsonObject row : select(store, cls)) {
            list.add(store.toBean(row, cls));
        }
        BmobStore.post(new Runnable() {
            @Override
            public void run() {
                listener.done(list, null);
            }
        });
    }

    public void count(Class<T> cls, final CountListener listener) {
        final int count = select(BmobStore.get(), cls).size();
        BmobStore.post(new Runnable() {
            @Override
            public void run() {
                listener.done(count, null);
            }
        });
    }

    private List<JsonObject> select(BmobStore store, Class<?> cls) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table(BmobStore.tableName(cls))) {
            if (matches(store, row)) {
                rows.add(row);
            }
        }
        if (order != null) {
            final String[] keys = order.split(",");
            // The sort is stable: rows equal on every key stay in insertion order, newest first
            // when the first key is descending.
            if (keys[0].trim().startsWith("-")) {
                Collections.reverse(rows);
            }
            Collections.sort(rows, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    for (String key : keys) {
                        key = key.trim();
                        boolean descending = key.startsWith("-");
                        String name = descending ? key.substring(1) : key;
                        int c = compareValues(a.get(name), b.get(name));
                        if (c != 0) {
                            return descending ? -c : c;
                        }
                    }
                    return 0;
                }
            });
        }
        if (limit > 0 && rows.size() > limit) {
            rows = rows.subList(0, limit);
        }
        return rows;
    }

    private boolean matches(BmobStore store, JsonObject row) {
        for (Map.Entry<String, Object> where : equalTo.entrySet()) {
            JsonElement want = store.gson.toJsonTree(where.getValue());
            JsonElement have = row.has(where.getKey()) ? row.get(where.getKey()) : JsonNull.INSTANCE;
            boolean equal = isNumber(want) && isNumber(have)
                    ? want.getAsDouble() == have.getAsDouble()
                    : want.equals(have);
            if (!equal) {
                return false;
            }
        }
        return true;
    }

    private static boolean isNumber(JsonElement e) {
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber();
    }

    /** Missing values sort first, numbers by value, anything else by its text. */
    private static int compareValues(JsonElement a, JsonElement b) {
        boolean aNull = a == null || a.isJsonNull();
        boolean bNull = b == null || b.isJsonNull();
        if (aNull || bNull) {
            return aNull == bNull ? 0 : (aNull ? -1 : 1);
        }
        if (isNumber(a) && isNumber(b)) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return a.getAsString().compareTo(b.getAsString());
    }
}
