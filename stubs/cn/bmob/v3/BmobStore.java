/*
 * Stand-in for the Bmob cloud behind the cn.bmob.v3 SDK (not the real SDK): the one place that
 * holds the backend's state for the life of the process. Tables are lists of JsonObject rows in
 * insertion order, filled from seed.json (beside this file) on first use. Setting the static
 * field "store" to null resets the backend.
 */
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class BmobStore {
    private static BmobStore store;

    final Gson gson = new Gson();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Random random = new Random();
    /** objectId of the logged-in user's row in "_User", or null. */
    String currentUserId;
    /** Set by a test alone: while true, update writes nothing and answers an error, as offline. */
    public boolean failUpdates;
    /** Folder of uploaded files, created on the first upload. */
    private File fileDir;

    private BmobStore() {
        try (Reader in = new InputStreamReader(
                BmobStore.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            JsonObject seed = gson.fromJson(in, JsonObject.class);
            for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
                for (JsonElement row : entry.getValue().getAsJsonArray()) {
                    table(entry.getKey()).add(row.getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    public static BmobStore get() {
        if (store == null) {
            store = new BmobStore();
        }
        return store;
    }

    /** Answers reach the caller on the main thread, after the call has returned. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    static String tableName(Class<?> cls) {
        return BmobUser.class.isAssignableFrom(cls) ? "_User" : cls.getSimpleName();
    }

    List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    JsonObject row(String table, String objectId) {
        for (JsonObject row : table(table)) {
            JsonElement id = row.get("objectId");
            if (id != null && id.getAsString().equals(objectId)) {
                return row;
            }
        }
        return null;
    }

    /** Gives the row a new objectId and creation time and appends it to the table. */
    JsonObject insert(String table, JsonObject row) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            id.append(chars.charAt(random.nextInt(chars.length())));
        }
        row.addProperty("objectId", id.toString());
        row.addProperty("createdAt", now());
        table(table).add(row);
        return row;
    }

    /** A new object of the given class built from the row; a password never leaves the store. */
    <T> T toBean(JsonObject row, Class<T> cls) {
        JsonObject copy = row.deepCopy();
        copy.remove("password");
        return gson.fromJson(copy, cls);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Copies the file into the store's folder under a new name and returns its file: URL. */
    public String storeFile(File file) throws IOException {
        if (fileDir == null) {
            fileDir = Files.createTempDirectory("bmob-files").toFile();
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File copy = new File(fileDir, UUID.randomUUID() + (dot < 0 ? "" : name.substring(dot)));
        Files.copy(file.toPath(), copy.toPath());
        return "file://" + copy.getAbsolutePath();
    }
}
