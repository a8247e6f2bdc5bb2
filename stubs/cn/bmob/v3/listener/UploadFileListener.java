/*
 * Stand-in for cn.bmob.v3.listener.UploadFileListener of the Bmob Android SDK (not the real SDK):
 * receives the answer to a single file upload on the main thread.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UploadFileListener {
    public abstract void done(BmobException e);
}
