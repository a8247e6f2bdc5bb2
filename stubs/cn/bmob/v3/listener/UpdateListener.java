/*
 * Stand-in for cn.bmob.v3.listener.UpdateListener of the Bmob Android SDK (not the real SDK):
 * receives the answer to an update on the main thread.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UpdateListener {
    public abstract void done(BmobException e);
}
