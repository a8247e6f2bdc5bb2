/*
 * Stand-in for cn.bmob.v3.listener.FindListener of the Bmob Android SDK (not the real SDK):
 * receives the answer to a query on the main thread; T names the table queried.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

import java.util.List;

public abstract class FindListener<T> {
    public abstract void done(List<T> list, BmobException e);
}
