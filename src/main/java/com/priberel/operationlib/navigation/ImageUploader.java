package com.priberel.operationlib.navigation;

import com.priberel.libbase.utils.ImageCompressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Readies picked photos for upload: each file is compressed in turn ({@link ImageCompressor}), and the listener
 * gets one entry per input file, in order (the compressed file, or the original where compression failed).
 * {@link #reset()} empties the compressed-photo cache of an earlier run.
 */
public class ImageUploader {

    private final ImageCompressor compressor = new ImageCompressor();

    public static void reset() {
        ImageCompressor.deleteImageCache();
    }

    public void setFiles(List<File> files) {
        compressor.setPhotos(files);
    }

    public void start(ImageUploadListener listener) {
        compressor.compress(outPutFiles -> listener.onComplete(toImages(outPutFiles)));
    }

    public void upload(ImageUploadListener listener) {
        compressor.compress(outPutFiles -> listener.onUploaded(toImages(outPutFiles)));
    }

    private static List<UploadedImage> toImages(List<ImageCompressor.OutPutFile> outPutFiles) {
        List<UploadedImage> images = new ArrayList<>();
        for (ImageCompressor.OutPutFile outPutFile : outPutFiles) {
            images.add(new UploadedImage(outPutFile.getFile(), outPutFile.getSuccess()));
        }
        return images;
    }

    public interface ImageUploadListener {
        default void onComplete(List<UploadedImage> images) {
        }

        default void onUploaded(List<UploadedImage> images) {
        }
    }

    public static class UploadedImage extends ImageCompressor.OutPutFile {
        public UploadedImage(File file, Boolean isSuccess) {
            super(file, isSuccess);
        }
    }
}
