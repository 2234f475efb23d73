/*
 * Shows a full-screen, swipeable gallery of images whose URLs and start index come from the
 * launching Intent. onCreate reads the Intent and builds one zoomable page view per URL up front,
 * each starting its own Fresco load. It then hands that fixed list to a ViewPager adapter. The
 * adapter only adds and removes these prebuilt views, so swiping back to a page shows the image
 * already loaded. A counter text is refreshed on each page change, and the back arrow leaves the
 * screen.
 */
package com.priberel.operationlib.activity.image;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.priberel.libbase.BaseActivity;
import com.priberel.operationlib.R;
import com.elmelin.util.common.CollectionUtils;

import java.util.ArrayList;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * @description 大图预览
 */
public class ImgPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private TextView tvImgCount;
    private ViewPager vpMain;

    private PagerAdapter adapter;

    private ImageView ivBack;

    /**
     * One inflated page per URL, at the same index. It stays null when the URL list is empty, and
     * the adapter then reports zero pages.
     */
    private ArrayList<View> pageViews;
    private ArrayList<String> imgurl_list;
    /**
     * Start page from the "position" extra, 0 when that extra is absent.
     */
    private int position;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏幕显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.opera_activity_img_preview);
        // The Intent data must be read first, because initPages and the adapter both read
        // imgurl_list.
        initIntentData();
        initView();
        initPages();
        adapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public int getCount() {
                return imgurl_list.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // The view is only detached from the pager; it stays in pageViews and
                // instantiateItem reattaches it later.
                container.removeView(pageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

        };

        vpMain.setAdapter(adapter);
        // Set after the adapter so the pager has pages to jump to.
        vpMain.setCurrentItem(position);
        vpMain.addOnPageChangeListener(this);

        // Set here once because the page listener is added after setCurrentItem and does not
        // report the start page.
        tvImgCount.setText(imgurl_list.size() + "/" + (position + 1));
    }

    private void initView() {
        tvImgCount = (TextView) findViewById(R.id.tvImgCount);
        vpMain = (ViewPager) findViewById(R.id.vpMain);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initPages() {
        for (int i = 0; i < imgurl_list.size(); i++) {

            // Creates the list on the first pass only; later passes add to it.
            if(CollectionUtils.isEmpty(pageViews)){
                pageViews = new ArrayList<>();
            }

            // Null parent because the adapter, not the inflater, adds the view to the pager.
            View view = LayoutInflater.from(this).inflate(
                    R.layout.opera_imageview_simpledraweeview, null);

            PhotoDraweeView sdvItemShowImg = view.findViewById(R.id.sdvItemShowImg);

            loadImage(sdvItemShowImg, imgurl_list.get(i));

            pageViews.add(view);
        }
    }

    /**
     * 获取Intent数据
     */
    private void initIntentData() {
        position = getIntent().getIntExtra("position", 0);
        imgurl_list = getIntent().getStringArrayListExtra("img_url");
    }
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        tvImgCount.setText(imgurl_list.size() + "/" + (position + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 加载图片
     */
    private void loadImage(final PhotoDraweeView imgView, String url) {
        // Stays disabled until onFinalImageSet enables it, once the image size is known.
        imgView.setEnabled(false);
        // Decoding is capped at 720 by 1080 to limit the memory large images take. Progressive
        // rendering shows partial progressive JPEGs while they load.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(new ResizeOptions(720, 1080))
                .build();

        // Passing the old controller lets Fresco reuse it. Tap-to-retry lets a failed image be
        // reloaded, and animated images play on their own.
        imgView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setTapToRetryEnabled(true)
                .setOldController(imgView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        // A failed load leaves a grey background instead of a blank page.
                        imgView.setBackgroundColor(getResources().getColor(com.priberel.libbase.R.color.divider_grey));
                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        if (imageInfo == null || imgView == null) {
                            return;
                        }
                        // Passing the decoded size lets the zoom view fit and scale the image to
                        // its real ratio.
                        imgView.update(imageInfo.getWidth(), imageInfo.getHeight());
                        imgView.setEnabled(true);
                    }
                })
                .build());

    }
}
