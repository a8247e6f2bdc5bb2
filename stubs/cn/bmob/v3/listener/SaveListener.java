/*
 * Stand-in for cn.bmob.v3.listener.SaveListener of the Bmob Android SDK (not the real SDK):
 * receives the answer to a save, sign-up or login on the main thread.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {
    public abstract void done(T result, BmobException e);
}
