/*
 * Compresses a list of image files one after another with Luban into an imageCompressor folder
 * under the app cache, then hands every result to a listener at once. compress starts with the
 * file at index, and each Luban callback records an OutPutFile and calls onFinish, which either
 * advances index and compresses the next file or, after the last one, delivers the list. Results
 * therefore keep the input order, and a failed image appears as its original file marked false.
 */
package com.priberel.libhomeplus.utils;

import com.priberel.libbase.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageCompressor {

    private List<File> mPhotos;
    private OnOutPutsListener mListener;
    /**
     * Position in mPhotos of the file currently being compressed.
     */
    private int index=0;
    private ArrayList<OutPutFile> mOutPutFiles=new ArrayList<>();

    /**
     * Returns an empty string when the cache directory is unavailable; otherwise the path of the
     * created folder.
     */
    public static String getPath(){
        File file = BaseApplication.getApplication().getCacheDir(); //获取应用缓存目录
        if (file != null && file.exists()){
            file = new File(file,"imageCompressor");
            file.mkdirs();
            return file.getAbsolutePath();
        }
        return "";
    }

    public static void  deleteImageCache(){
        File file = new File(getPath());
        if (file.exists()&&file.isDirectory()){
           File[] fileInfos= file.listFiles();
            for (File file1 : fileInfos) {
                file1.delete();
            }
        }
    }

    public ImageCompressor setPhotos(List<File> photos) {
        mPhotos = photos;
        return this;
    }

    /**
     * An empty or unset photo list calls the listener at once with the output list and starts no
     * compression.
     */
    public void compress(OnOutPutsListener listener){
        mListener=listener;
        if (mPhotos != null && !mPhotos.isEmpty()) {
            compress(mPhotos.get(index));
        }else {
            if (mListener!=null){
                mListener.onOutPut(mOutPutFiles);
            }
        }
    }

    private void compress(final File file){
        Luban.with(BaseApplication.getApplication())
                .load(file) // 传人要压缩的图片
                .ignoreBy(60)
                .setTargetDir(getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file1) {
                        mOutPutFiles.add(new OutPutFile(file1,true));
                        onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the source file is kept, so the caller still gets one entry
                        // per input.
                        mOutPutFiles.add(new OutPutFile(file,false));
                        onFinish();
                    }
                }).launch();

    }

    private void onFinish() {
        // With three photos, index runs 0, 1, 2 and the listener fires once, after the third
        // callback.
        if (index == mPhotos.size() - 1) {
            if (mListener != null) {
                mListener.onOutPut(mOutPutFiles);
            }
        }else {
            index++;
            compress(mPhotos.get(index));
        }
    }

    public List<File> getPhotos() {
        return mPhotos;
    }

    public interface OnOutPutsListener {
        void onOutPut(List<OutPutFile> outPuts);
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
