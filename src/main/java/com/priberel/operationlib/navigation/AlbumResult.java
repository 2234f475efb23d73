package com.priberel.operationlib.navigation;

import android.content.Intent;

import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo picker's choice as the screens read it in onActivityResult: the picked files' paths, in order,
 * carried in the result intent.
 */
public class AlbumResult {

    private static final String KEY_PATHS = "album_paths";

    public static Intent toIntent(List<AlbumFile> files) {
        ArrayList<String> paths = new ArrayList<>();
        for (AlbumFile file : files) {
            paths.add(file.getPath());
        }
        return new Intent().putStringArrayListExtra(KEY_PATHS, paths);
    }

    public static ArrayList<String> parseResult(Intent data) {
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(KEY_PATHS);
        return paths == null ? new ArrayList<>() : paths;
    }
}
