/*
 * A full-screen activity that loads the image named by the "image_url" intent extra into a
 * zoomable PhotoDraweeView using Fresco. onCreate sets up the window, then initView looks up the
 * views and showImage builds and attaches the image request. The zoom view stays disabled until
 * the final image arrives. Fresco then passes the image's pixel size to the view and enables it.
 * If loading fails, the view gets a grey background, and tapping retries the request. The close
 * icon behaves like the back key.
 */
package com.obsato.plug.ui.showphoto;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obsato.plug.R;
import com.obsato.plug.TpzActivity;

import me.relex.photodraweeview.PhotoDraweeView;

import org.xutils.common.util.DensityUtil;

public class ShowNetImageActivity extends TpzActivity {

    private ImageView        mIvFinish;
    private PhotoDraweeView  sdvImageFault;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is built without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_netimage_show);
        // Must run before showImage, which uses the view it looks up.
        initView();
        showImage();
    }

    private void initView() {
        sdvImageFault = (PhotoDraweeView) findViewById(R.id.iv_fault_detail);
        mIvFinish = (ImageView) findViewById(R.id.ivFinish);
        mIvFinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showImage() {
        // Disabled so gestures do nothing until onFinalImageSet has supplied the image size.
        sdvImageFault.setEnabled(false);
        // Downscales the decode to about 400 x 600 dp in pixels, which is 800 x 1200 at a density
        // of 2. Progressive rendering shows partial scans of progressive JPEGs while the image
        // downloads.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(getIntent().getStringExtra("image_url")))
                                                  .setProgressiveRenderingEnabled(true)
                                                  .setResizeOptions(new ResizeOptions(DensityUtil.dip2px(400),
                                                                                      DensityUtil.dip2px(600))).build();
        // Passing the view's current controller lets Fresco reuse it. Tap to retry lets a tap
        // restart a failed load.
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                                            .setAutoPlayAnimations(true)
                                            .setTapToRetryEnabled(true)
                                            .setOldController(sdvImageFault.getController())
                                            .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                                @Override
                                                public void onFailure(String id, Throwable throwable) {
                                                    super.onFailure(id, throwable);
                                                    sdvImageFault.setBackgroundColor(getResources()
                                                                                             .getColor(R.color.divider_grey));
                                                }

                                                @Override
                                                public void onFinalImageSet(String id,
                                                                            ImageInfo imageInfo,
                                                                            Animatable anim) {
                                                    super.onFinalImageSet(id, imageInfo, anim);
                                                    // With no image info the view stays disabled.
                                                    if (imageInfo == null) {
                                                        return;
                                                    }
                                                    if (sdvImageFault != null) {
                                                        // Passes the decoded width and height to the view,
                                                        // then turns on zoom and pan.
                                                        sdvImageFault.update(imageInfo.getWidth(), imageInfo.getHeight());
                                                        sdvImageFault.setEnabled(true);
                                                    }
                                                }
                                            }).build();
        // Attaching the controller to the view starts the request.
        sdvImageFault.setController(controller);
    }
}
