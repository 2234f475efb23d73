/*
 * Builds a system GET_CONTENT image-picker intent and, for a FragmentActivity, runs it from a
 * headless PickFragment that turns the returned content URIs into file paths. The fragment then
 * calls the host's onActivityResult with the caller's request code and the path list under
 * SELECT_RESULT, and removes itself. Other activities start the picker directly, so they receive
 * the picker's own result without path conversion.
 */
package com.elmelin.widget.imageselector.builder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.UriUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Lets the user pick images with the system picker and hands their file paths to the calling
 * activity's onActivityResult under {@link #SELECT_RESULT}, with the caller's request code.
 */
public class ImageSelector {
    public static final String SELECT_RESULT = "select_result";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Single selection unless setSingle(false) is called.
         */
        private boolean single = true;
        private boolean camera;
        private boolean replaceMode;

        public Builder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        /**
         * Whether the camera is offered; the system picker offers the sources it has.
         */
        public Builder useCamera(boolean camera) {
            this.camera = camera;
            return this;
        }

        public Builder setShowCamera(boolean camera) {
            return useCamera(camera);
        }

        public Builder setReplaceMode(boolean replaceMode) {
            this.replaceMode = replaceMode;
            return this;
        }

        private Intent pickIntent() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Multiple selection is asked for only when single is false; a picker may still ignore
            // this extra.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !single);
            return intent;
        }

        public void start(Activity activity, int requestCode) {
            if (activity instanceof FragmentActivity) {
                // The fragment is added without a view under a fixed tag, and its onCreate
                // launches the picker.
                PickFragment fragment = new PickFragment();
                Bundle args = new Bundle();
                // The caller's code travels in the arguments, while the picker itself runs under
                // the fragment's own PICK code.
                args.putInt("request", requestCode);
                args.putParcelable("intent", pickIntent());
                fragment.setArguments(args);
                ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                        .add(fragment, "ImageSelector").commitAllowingStateLoss();
            } else {
                activity.startActivityForResult(pickIntent(), requestCode);
            }
        }
    }

    /**
     * Runs the picker and turns its answer into paths for the host activity.
     */
    public static class PickFragment extends Fragment {
        /**
         * The fragment's own request code; results that carry any other code are ignored.
         */
        private static final int PICK = 0x1A5;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Runs only on first creation, so a fragment restored after recreation does not open a
            // second picker.
            if (savedInstanceState == null && getArguments() != null) {
                startActivityForResult((Intent) getArguments().getParcelable("intent"), PICK);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != PICK || getActivity() == null) {
                return;
            }
            Activity host = getActivity();
            ArrayList<String> paths = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Several picks arrive as ClipData and a single pick as the data URI.
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        add(paths, host, data.getClipData().getItemAt(i).getUri());
                    }
                } else {
                    add(paths, host, data.getData());
                }
            }
            // Delivered even on cancel, with an empty list and the picker's own result code.
            Intent result = new Intent();
            result.putStringArrayListExtra(SELECT_RESULT, paths);
            deliver(host, getArguments().getInt("request"), resultCode, result);
            // Removes itself so that the next start adds a fresh fragment.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        private static void add(ArrayList<String> paths, Activity host, Uri uri) {
            // URIs whose path resolves to an empty string are skipped, so the list can be shorter
            // than the selection.
            String path = UriUtils.getPath(host, uri);
            if (!path.isEmpty()) {
                paths.add(path);
            }
        }

        /**
         * The host's own onActivityResult, as if it had started the picker itself.
         */
        private static void deliver(Activity host, int requestCode, int resultCode, Intent data) {
            try {
                // onActivityResult is protected on Activity, so it is looked up by reflection and
                // made accessible; invoke dispatches virtually, so the host's override runs. Any
                // failure is logged and the result is dropped.
                Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                method.setAccessible(true);
                method.invoke(host, requestCode, resultCode, data);
            } catch (Exception e) {
                LogUtil.e("ImageSelector", "result not delivered: " + e);
            }
        }
    }
}
