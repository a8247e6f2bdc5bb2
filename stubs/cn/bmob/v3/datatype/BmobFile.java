/*
 * Stand-in for cn.bmob.v3.datatype.BmobFile of the Bmob Android SDK (not the real SDK): an upload
 * copies the local file into BmobStore's file folder and the file's URL is then a file: URL.
 */
package cn.bmob.v3.datatype;

import cn.bmob.v3.BmobStore;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UploadBatchListener;
import cn.bmob.v3.listener.UploadFileListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BmobFile {
    private final File file;
    private String url;

    public BmobFile(File file) {
        this.file = file;
    }

    /** The stored copy's URL once uploaded, else null. */
    public String getFileUrl() {
        return url;
    }

    public void uploadblock(final UploadFileListener listener) {
        final BmobException error = upload();
        BmobStore.post(new Runnable() {
            @Override
            public void run() {
                listener.done(error);
            }
        });
    }

    /** Stores the files in order; a file that can't be read stops the batch with onError. */
    public static void uploadBatch(final String[] paths, final UploadBatchListener listener) {
        final List<BmobFile> files = new ArrayList<>();
        final ArrayList<String> urls = new ArrayList<>();
        BmobException failure = null;
        for (String path : paths) {
            BmobFile file = new BmobFile(new File(path));
            failure = file.upload();
            if (failure != null) {
                break;
            }
            files.add(file);
            urls.add(file.url);
        }
        final BmobException error = failure;
        BmobStore.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 1; i <= files.size(); i++) {
                    listener.onProgress(i, 100, paths.length, i * 100 / paths.length);
                }
                if (error != null) {
                    listener.onError(error.getErrorCode(), error.getMessage());
                } else {
                    listener.onSuccess(files, urls);
                }
            }
        });
    }

    private BmobException upload() {
        try {
            url = BmobStore.get().storeFile(file);
            return null;
        } catch (IOException e) {
            return new BmobException(9016, "cannot upload " + file + ": " + e);
        }
    }
}
