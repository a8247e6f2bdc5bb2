/*
 * Stand-in for cn.bmob.v3.listener.UploadBatchListener of the Bmob Android SDK (not the real
 * SDK): receives the progress and outcome of BmobFile.uploadBatch on the main thread.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.datatype.BmobFile;

import java.util.List;

public interface UploadBatchListener {
    void onSuccess(List<BmobFile> files, List<String> urls);

    void onProgress(int curIndex, int curPercent, int total, int totalPercent);

    void onError(int code, String message);
}
