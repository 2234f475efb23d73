/*
 * Shows one image full screen. The caller builds the dialog with two button labels, then show(url)
 * opens it and Glide loads the URL into a zoomable PhotoView, with a spinning progress drawable as
 * the placeholder. onCreate inflates the layout and sends every click to this dialog, whose
 * onClick routes by view id: back closes the dialog, the two labels call the ActionListener, and a
 * tap on the image slides the top and bottom bars out or back in. The views exist only after
 * onCreate, so setUrl needs the dialog to have been shown.
 */
package com.elmelin.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.elmelin.widget.previewdialog.FullScreenDialog;
import com.elmelin.widget.previewdialog.R;

public class PreviewDialog extends FullScreenDialog implements View.OnClickListener {
    private ImageView mIvBack;
    private CircularProgressDrawable mProgressDrawable;
    private PhotoView mPvImage;
    private ActionListener mListener;
    private String mLeftText;
    private String mRightText;
    private TextView mTvLeft;
    private TextView mTvRight;
    private View rlTopBar;
    private View rlBottomBar;

    /**
     * The labels are only stored here; they reach the views in initData once onCreate has run.
     */
    public PreviewDialog(Context context, String leftText, String rightText) {
        super(context);
        mLeftText = leftText;
        mRightText = rightText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_dialog_dialog_image_preview);
        // Order matters: initData and initAction use the views that initView looks up.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        mPvImage = findViewById(R.id.pv_image);
        mIvBack = findViewById(R.id.iv_back);
        mTvLeft = findViewById(R.id.tv_left);
        mTvRight = findViewById(R.id.tv_right);
        rlTopBar = findViewById(R.id.rl_top_bar);
        rlBottomBar = findViewById(R.id.rl_bottom_bar);
    }

    private void initData() {
        // Concatenating with an empty string turns a null label into the text "null".
        mTvLeft.setText("" + mLeftText);
        mTvRight.setText("" + mRightText);
    }

    private void initAction() {
        mIvBack.setOnClickListener(this);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mPvImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == mIvBack.getId()) {
            onBackPressed();
        } else if (view.getId() == mTvLeft.getId()) {
            // Without a listener the label taps do nothing; the image view is passed so the
            // handler can use what is shown.
            if (mListener != null) {
                mListener.onLeftClick(this, mPvImage);
            }
        } else if (view.getId() == mTvRight.getId()) {
            if (mListener != null) {
                mListener.onRightClick(this, mPvImage);
            }
        } else if (view.getId() == mPvImage.getId()) {
            // Only the top bar's visibility decides the toggle; the bottom bar is moved but its
            // visibility is never changed.
            if (rlTopBar.getVisibility() == View.VISIBLE) {
                hideBar();
            } else {
                showBar();
            }
        }
    }

    public void show(String url) {
        // show comes first because on first display it runs onCreate, which looks up the image
        // view that setUrl loads into.
        show();
        setUrl(url);
    }

    public void setUrl(String url) {
        // The drawable is made and started once, then reused as the placeholder for every later
        // load.
        if (mProgressDrawable == null) {
            mProgressDrawable = new CircularProgressDrawable(getContext());
            mProgressDrawable.setStrokeWidth(5f);
            mProgressDrawable.setCenterRadius(30f);
            mProgressDrawable.start();
        }
        Glide.with(getContext())
                .load(url)
                .apply(RequestOptions.placeholderOf(mProgressDrawable))
                .into(mPvImage);
    }

    private void showBar() {
        // Slides from wherever the bar is now back to zero; the top bar is made visible when the
        // animation starts so it can be seen while it moves in.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rlTopBar, "translationY", rlTopBar.getTranslationY(), 0f).setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (rlTopBar != null) {
                    rlTopBar.setVisibility(View.VISIBLE);
                }
            }
        });
        animator.start();
        ObjectAnimator.ofFloat(rlBottomBar, "translationY", rlBottomBar.getTranslationY(), 0f).setDuration(300).start();
    }

    private void hideBar() {
        // For a bar 120 px high, the top bar moves from 0 to -120 and the bottom bar from 0 to
        // 120, each over 300 ms; the top bar becomes GONE only after it has slid out.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rlTopBar, "translationY", 0f, -rlTopBar.getHeight()).setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (rlTopBar != null) {
                    rlTopBar.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
        ObjectAnimator.ofFloat(rlBottomBar, "translationY", 0f, rlBottomBar.getHeight()).setDuration(300).start();
    }

    public void setActionListener(ActionListener listener) {
        mListener = listener;
    }

    /**
     * Both callbacks receive the dialog and the image view, so a handler can, for example, dismiss
     * the dialog or read the shown image.
     */
    public interface ActionListener {
        void onLeftClick(PreviewDialog dialog, ImageView imageView);

        void onRightClick(PreviewDialog dialog, ImageView imageView);
    }
}
