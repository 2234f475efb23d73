/*
 * Compresses a list of files and hands back one result per file, in the order the files were
 * given. start registers the batch in the shared RUNNING list, starts one Luban job per file into
 * the app's cache directory, and keeps a result slot and a countdown for the batch. The last job
 * to report, whether it succeeded or failed, calls finish. finish takes the batch out of RUNNING
 * and calls the callback unless cancelAll has flagged the batch first.
 */
package com.priberel.libhomeplus.util;

import com.priberel.libbase.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Compresses a batch of picked photos before they are uploaded: the callback hears, on the main
 * thread, one result per file in the order given (the original file where a photo cannot be
 * compressed). {@link #cancelAll()} drops the callbacks of every batch still running, as a page
 * does when it closes or starts another batch.
 */
public class FileBatchUploader {

    /**
     * Holds the batches that have started and not yet finished, shared by all instances and
     * guarded by its own lock.
     */
    private static final List<FileBatchUploader> RUNNING = new ArrayList<>();

    private List<File> files = new ArrayList<>();
    private boolean cancelled;

    public interface CompressCallback {
        void onCompressed(List<CompressResult> results);
    }

    public static class CompressResult {
        private final File file;

        CompressResult(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }
    }

    public void setFiles(List<File> files) {
        // Copies the list, so later changes to the caller's list do not alter a batch.
        this.files = new ArrayList<>(files);
    }

    public void start(CompressCallback callback) {
        synchronized (RUNNING) {
            // Registers the batch before any job starts, so cancelAll can reach it while its jobs
            // run.
            RUNNING.add(this);
        }
        // Each file writes to its own slot by index, so the result order matches the input even
        // when jobs finish in another order.
        CompressResult[] results = new CompressResult[files.size()];
        // A one-element array, because the anonymous listener can only capture an effectively
        // final variable.
        int[] left = {files.size()};
        if (files.isEmpty()) {
            // An empty batch finishes at once, and the callback gets an empty list.
            finish(callback, results);
            return;
        }
        File target = BaseApplication.getInstance().getCacheDir();
        for (int i = 0; i < files.size(); i++) {
            final int index = i;
            final File file = files.get(i);
            Luban.with(BaseApplication.getInstance()).load(file).ignoreBy(100).setTargetDir(target.getAbsolutePath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File compressed) {
                            done(compressed);
                        }

                        @Override
                        public void onError(Throwable e) {
                            done(file);
                        }

                        private void done(File result) {
                            results[index] = new CompressResult(result);
                            // The listener whose countdown reaches zero is the last to report, and
                            // it is the only one that calls finish.
                            if (--left[0] == 0) {
                                finish(callback, results);
                            }
                        }
                    }).launch();
        }
    }

    private void finish(CompressCallback callback, CompressResult[] results) {
        synchronized (RUNNING) {
            RUNNING.remove(this);
        }
        // A cancelled batch still leaves RUNNING but never calls the callback.
        if (!cancelled) {
            List<CompressResult> list = new ArrayList<>();
            for (CompressResult result : results) {
                list.add(result);
            }
            callback.onCompressed(list);
        }
    }

    public static void cancelAll() {
        synchronized (RUNNING) {
            for (FileBatchUploader uploader : RUNNING) {
                uploader.cancelled = true;
            }
            // Emptying the list makes the later remove in finish do nothing for these batches.
            RUNNING.clear();
        }
    }
}
