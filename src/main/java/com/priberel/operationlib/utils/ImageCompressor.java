/*
 * Compresses a list of image files one after another with Luban, writes the outputs into an
 * imageCompressor folder under the app cache, and reports the per-file results once through
 * OnOutPutsListener. setPhotos must be called before compress. compress(listener) starts the chain
 * at the current index. Each Luban success or error callback records a result and calls onFinish,
 * which either advances index and compresses the next file or delivers the list. index and
 * mOutPutFiles are never reset, so one instance serves a single run.
 */
package com.priberel.operationlib.utils;

import com.priberel.libbase.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 图片压缩工具
 *
 */
public class ImageCompressor {
    private List<File> mPhotos;
    private OnOutPutsListener mListener;
    /**
     * Position of the file currently being compressed; only onFinish advances it.
     */
    private int index = 0;
    /**
     * Results are kept in input order: entry i belongs to photo i because files are processed
     * strictly one at a time.
     */
    private ArrayList<OutPutFile> mOutPutFiles = new ArrayList<>();

    public static String getPath() {
        // Returns an empty string when the cache directory is missing. The mkdirs result is not
        // checked, so the folder may still be absent.
        File cacheDir = BaseApplication.getApplication().getCacheDir();
        if (cacheDir != null && cacheDir.exists()) {
            File file = new File(cacheDir, "imageCompressor");
            file.mkdirs();
            return file.getAbsolutePath();
        }
        return "";
    }

    /**
     * 删除图片缓存文件夹
     */
    public static void deleteImageCache() {
        File file = new File(getPath());
        if (file.exists() && file.isDirectory()) {
            // Only direct children are deleted. In the empty-path case from getPath the File does
            // not exist, so nothing happens.
            File[] files = file.listFiles();
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * 设置要压缩的图片
     *
     * @param photos 要压缩的照片列表
     * @return 当前对象
     */
    public ImageCompressor setPhotos(List<File> photos) {
        mPhotos = photos;
        return this;
    }

    /**
     * 压缩图片
     *
     * @param listener 结果的监听器
     */
    public void compress(OnOutPutsListener listener) {
        mListener = listener;
        // An empty or unset list completes at once and hands the listener an empty result list.
        if (mPhotos != null && !mPhotos.isEmpty()) {
            compress(mPhotos.get(index));
        } else {
            if (mListener != null) {
                mListener.onOutPut(mOutPutFiles);
            }
        }
    }

    /**
     * 压缩第index张图片
     *
     * @param photo 要压缩的图片
     */
    private void compress(File photo) {
        Luban.with(BaseApplication.getApplication())
                .load(photo)
                .ignoreBy(60)
                .setTargetDir(getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        mOutPutFiles.add(new OutPutFile(file, true));
                        onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the original uncompressed file is reported with false, so
                        // failed inputs still occupy their slot in the output list.
                        mOutPutFiles.add(new OutPutFile(photo, false));
                        onFinish();
                    }
                })
                .launch();
    }

    /**
     * 图片压缩完成
     */
    private void onFinish() {
        // Reached after each file's callback. On the last index the listener fires once; otherwise
        // the next file starts. For example, three photos give callbacks at index 0, 1 and 2, and
        // the listener is called after index 2.
        if (index == mPhotos.size() - 1) {
            if (mListener != null) {
                mListener.onOutPut(mOutPutFiles);
            }
        } else {
            index++;
            compress(mPhotos.get(index));
        }
    }

    /**
     * 返回被压缩的图片列表
     *
     * @return 要压缩的照片列表
     */
    public List<File> getPhotos() {
        return mPhotos;
    }

    /**
     * 当图片全部压缩完毕后返回结果的监听器
     */
    public interface OnOutPutsListener {
        void onOutPut(List<OutPutFile> outputFiles);
    }

    /**
     * 单张图片的压缩结果
     */
    public static class OutPutFile {
        private File file;
        private Boolean isSuccess;

        public OutPutFile(File file, Boolean isSuccess) {
            this.file = file;
            this.isSuccess = isSuccess;
        }

        public File getFile() {
            return file;
        }

        public OutPutFile setFile(File file) {
            this.file = file;
            return this;
        }

        public Boolean getSuccess() {
            return isSuccess;
        }

        public OutPutFile setSuccess(Boolean success) {
            isSuccess = success;
            return this;
        }
    }
}
