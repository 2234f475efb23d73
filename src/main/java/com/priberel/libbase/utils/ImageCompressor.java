/*
 * Compresses a list of image files one after another with Luban, writes the results into an
 * imageCompressor folder under the app cache, and reports every outcome in a single callback.
 * compress(listener) starts with the first photo. Each success or error appends an OutPutFile, and
 * onFinish either moves index to the next photo or, after the last one, delivers the list. Results
 * keep the input order, and a failed photo is reported with its original file and a false flag.
 * index and the result list are never reset, so each instance serves one run.
 */
package com.priberel.libbase.utils;

import com.priberel.libbase.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 图片压缩器
 */

public class ImageCompressor {

    private List<File> mPhotos;
    private int index = 0;
    private OnOutPutsListener mListener;
    private ArrayList<OutPutFile> mOutPutFiles = new ArrayList<>();

    /**
     * Creates the folder on demand and returns "" when the cache directory is missing.
     */
    public static String getPath() {
        File dir = BaseApplication.getApplication().getCacheDir();
        if (dir != null && dir.exists()) {
            File targetDir = new File(dir, "imageCompressor");
            targetDir.mkdirs();
            return targetDir.getAbsolutePath();
        }
        return "";
    }

    public static void deleteImageCache(){
        File dir = new File(getPath());
        if(dir.exists() && dir.isDirectory()){
            File[] files = dir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }

    public ImageCompressor setPhotos(List<File> photos) {
        this.mPhotos = photos;
        return this;
    }

    public void compress(OnOutPutsListener listener) {
        this.mListener = listener;
        // An empty or missing list still triggers the callback, with an empty result list.
        if(mPhotos == null || mPhotos.isEmpty()){
            if(mListener != null){
                mListener.onOutPut(mOutPutFiles);
            }
            return;
        }
        compress(mPhotos.get(index));
    }

    private void compress(File photo){
        // Luban leaves files under 60 KB uncompressed (ignoreBy is in KB) and writes its output to
        // getPath().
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
                        // On error, the original photo is reported with success false, so the
                        // output list has one entry per input.
                        mOutPutFiles.add(new OutPutFile(photo, false));
                        onFinish();
                    }
                }).launch();
    }

    private void onFinish(){
        // With three photos, index goes 0, 1, 2, and the callback fires when onFinish runs at
        // index 2.
        if(index == mPhotos.size() - 1) {
            if(mListener != null){
                mListener.onOutPut(mOutPutFiles);
            }
        }else{
            index++;
            compress(mPhotos.get(index));
        }
    }

    public List<File> getPhotos() {
        return mPhotos;
    }


    public interface OnOutPutsListener{//输出结果，压缩成功或失败的都会有
        void onOutPut(List<OutPutFile> outPutFiles);
    }

    public static class OutPutFile{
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
