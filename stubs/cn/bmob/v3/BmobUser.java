/*
 * Stand-in for cn.bmob.v3.BmobUser of the Bmob Android SDK (not the real SDK): users live in
 * BmobStore's "_User" table whatever the subclass; the logged-in user is the store's current user.
 */
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Answers sign-up, login, user updates and password changes from the in-process store's "_User"
 * rows instead of the Bmob cloud that the real SDK calls over the network, so sign-up, login and
 * password change never fail for lack of a connection; only a username change, through the
 * inherited update, can be made to fail by the store's failUpdates switch.
 */
public class BmobUser extends BmobObject {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Stores this user, makes it the current user and answers it as this object's class. */
    @SuppressWarnings("unchecked")
    public <T> void signUp(final SaveListener<T> listener) {
        BmobStore store = BmobStore.get();
        final BmobException error;
        final T user;
        if (isEmpty(username) || isEmpty(password)) {
            error = new BmobException(304, "username or password is empty.");
            user = null;
        } else if (findUser(store, username) != null) {
            error = new BmobException(202, "username '" + username + "' already taken.");
            user = null;
        } else {
            JsonObject row = store.insert("_User", store.gson.toJsonTree(this).getAsJsonObject());
            store.currentUserId = row.get("objectId").getAsString();
            error = null;
            user = (T) store.toBean(row, getClass());
        }
        answer(listener, user, error);
    }

    /** Answers the stored user whose username and password match, and makes it current. */
    @SuppressWarnings("unchecked")
    public <T> void login(final SaveListener<T> listener) {
        BmobStore store = BmobStore.get();
        JsonObject row = findUser(store, username);
        JsonElement stored = row == null ? null : row.get("password");
        if (stored != null && stored.getAsString().equals(password)) {
            store.currentUserId = row.get("objectId").getAsString();
            answer(listener, (T) store.toBean(row, getClass()), null);
        } else {
            answer(listener, (T) null, new BmobException(101, "username or password incorrect."));
        }
    }

    /** Refuses a username that another user holds, as sign-up does; else writes the set fields. */
    @Override
    public void update(final UpdateListener listener) {
        JsonObject holder = findUser(BmobStore.get(), username);
        if (holder == null || holder.get("objectId").getAsString().equals(getObjectId())) {
            super.update(listener);
            return;
        }
        final BmobException error = new BmobException(202, "username '" + username + "' already taken.");
        BmobStore.post(new Runnable() {
            @Override
            public void run() {
                listener.done(error);
            }
        });
    }

    public static void logOut() {
        BmobStore.get().currentUserId = null;
    }

    /** A new object of the given class holding the current user's row, or null. */
    public static <T> T getCurrentUser(Class<T> cls) {
        BmobStore store = BmobStore.get();
        JsonObject row = store.currentUserId == null ? null : store.row("_User", store.currentUserId);
        return row == null ? null : store.toBean(row, cls);
    }

    public static void updateCurrentUserPassword(String oldPwd, String newPwd,
                                                 final UpdateListener listener) {
        BmobStore store = BmobStore.get();
        JsonObject row = store.currentUserId == null ? null : store.row("_User", store.currentUserId);
        final BmobException error;
        if (row == null) {
            error = new BmobException(206, "no user is logged in.");
        } else if (!row.get("password").getAsString().equals(oldPwd)) {
            error = new BmobException(210, "old password incorrect.");
        } else {
            row.addProperty("password", newPwd);
            error = null;
        }
        BmobStore.post(new Runnable() {
            @Override
            public void run() {
                listener.done(error);
            }
        });
    }

    private static JsonObject findUser(BmobStore store, String name) {
        for (JsonObject row : store.table("_User")) {
            JsonElement stored = row.get("username");
            if (stored != null && stored.getAsString().equals(name)) {
                return row;
            }
        }
        return null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static <T> void answer(final SaveListener<T> listener, final T user,
                                   final BmobException error) {
        BmobStore.post(new Runnable() {
            @Override
            public void run() {
                listener.done(user, error);
            }
        });
    }
}
