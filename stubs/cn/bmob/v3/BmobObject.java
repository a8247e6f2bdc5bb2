/*
 * Stand-in for cn.bmob.v3.BmobObject of the Bmob Android SDK (not the real SDK): a row of the
 * table named after the bean's class, kept by BmobStore.
 */
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class BmobObject {
    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    /** Stores this object as a new row and answers its objectId. */
    public void save(final SaveListener<String> listener) {
        BmobStore store = BmobStore.get();
        JsonObject row = store.insert(BmobStore.tableName(getClass()),
                store.gson.toJsonTree(this).getAsJsonObject());
        objectId = row.get("objectId").getAsString();
        final String id = objectId;
        BmobStore.post(new Runnable() {
            @Override
            public void run() {
                listener.done(id, null);
            }
        });
    }

    /** Writes this object's set fields onto the stored row with the same objectId. */
    public void update(final UpdateListener listener) {
        BmobStore store = BmobStore.get();
        JsonObject row = store.row(BmobStore.tableName(getClass()), objectId);
        final BmobException error;
        if (row == null) {
            error = new BmobException(101, "Object not found for objectId " + objectId);
        } else if (store.failUpdates) {
            error = new BmobException(9016, "network is not available");
        } else {
            JsonObject fields = store.gson.toJsonTree(this).getAsJsonObject();
            fields.remove("objectId");
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                row.add(field.getKey(), field.getValue());
            }
            error = null;
        }
        BmobStore.post(new Runnable() {
            @Override
            public void run() {
                listener.done(error);
            }
        });
    }
}
