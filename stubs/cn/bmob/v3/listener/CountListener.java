/*
 * Stand-in for cn.bmob.v3.listener.CountListener of the Bmob Android SDK (not the real SDK):
 * receives the answer to a count on the main thread.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class CountListener {
    public abstract void done(Integer count, BmobException e);
}
