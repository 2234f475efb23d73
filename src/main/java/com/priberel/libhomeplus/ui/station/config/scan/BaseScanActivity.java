/*
 * Runs a QR-only camera scanner with a flash button, automatic flash in low light, a manual SN
 * entry dialog and a help page, and passes each SN it accepts to the subclass. Scanned and typed
 * SNs both go through checkSnAndConfirm: it checks the format and then asks the user to confirm. A
 * yes runs SnConfirmListener and ScanSession.bindSn, and BindCallback calls onSnConfirmed on
 * success. The scanner view's tag is a Boolean gate shared by these paths: showInputDialog sets it
 * false, and onResume and restartScanner set it true. handleResult drops results while it is
 * false. onCreate must bind the views before initData and initAction use them.
 */
package com.priberel.libhomeplus.ui.station.config.scan;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseActivity;
import com.priberel.libbase.utils.AllCapsTransformationMethod;
import com.elmelin.module.zxinglib.ViewFinderProvider;
import com.elmelin.module.zxinglib.ViewFinderView;
import com.elmelin.module.zxinglib.ZXingScannerView;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.filter.SnInputFilter;
import com.elmelin.util.i18n.ResourceUtils;
import com.elmelin.util.sensor.LightSensorManager;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.NavigationBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mobi.chy.widget.ExEditText;

/**
 * Base class for SN (QR) scanning activities.
 *
 * Concrete subclasses implement {@link #onSnConfirmed(String)}.
 */
public abstract class BaseScanActivity extends HomePlusBaseActivity implements ZXingScannerView.ResultHandler, View.OnClickListener {

    protected ZXingScannerView scannerView;

    private NavigationBar navigationBar;
    private FrameLayout scanContainer;
    private LinearLayout flashLayout;
    private TextView handInputView;
    private ImageView lightImage;
    protected TextView tipTextView;
    protected TextView scanTipView;

    /**
     * Read from the "come_in_mode" intent extra, which defaults to 80. The value 80 hides the left
     * navigation item and adds the bottom-out exit animation in finish; any other value hides the
     * right item instead.
     */
    private int comeInMode;

    /**
     * Obtained lazily from the LightSensorManager singleton in startLightSensor. It is registered
     * on every onResume and unregistered in onPause.
     */
    private LightSensorManager lightSensor;

    /**
     * Only toggleFlash sets this to true, and nothing in this class sets it back. After the user
     * switches the flash off once, the light sensor no longer turns it on while this activity
     * lives.
     */
    private boolean flashManuallyDisabled = false;

    /** Scan mode token forwarded to {@link ScanSession#bindSn}. */
    String scanType = "1";

    /** Checks a confirmed SN before it is handed to {@link #onSnConfirmed(String)}. */
    ScanSession snBindHelper;


    /**
     * Reads fields assigned in initView, so it runs after initView. The left and right navigation
     * items both go back.
     */
    private void initAction() {

        this.handInputView.setOnClickListener(this);
        this.flashLayout.setOnClickListener(this);
        this.tipTextView.setOnClickListener(this);

        navigationBar.setOnItemClickListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClick(View v, NavigationBar.Position position) {
                if (position == NavigationBar.Position.LEFT) {
                    onBackPressed();
                }
                if (position == NavigationBar.Position.RIGHT) {
                    onBackPressed();
                }
            }
        }, NavigationBar.Position.LEFT, NavigationBar.Position.RIGHT);
    }

    private void initData() {

        // An anonymous subclass replaces the library's viewfinder with ScanViewFinder, so the scan
        // frame uses ScanViewFinder's framing rectangle.
        this.scannerView = new ZXingScannerView(BaseScanActivity.this){
            @Override
            protected ViewFinderProvider createViewFinder(Context context) {
                return new ScanViewFinder(BaseScanActivity.this);
            }
        };

        // Decoding is limited to QR codes.
        List<BarcodeFormat> formats = new ArrayList<>(1);
        formats.add(BarcodeFormat.QR_CODE);
        scannerView.setFormats(formats);
        scannerView.setSquareViewFinder(true);
        scannerView.setBottom(380);
        scannerView.setBorderColor(getResources().getColor(R.color.white));
        scannerView.setBorderStrokeWidth(3);
        scannerView.setBorderLineLength(40);
        scannerView.setLaserEnabled(true);
        scannerView.setLaserColor(getResources().getColor(R.color.brand_color));


        // scanContainer is assigned in initView, which is why onCreate calls initView before this
        // method.
        scanContainer.addView(this.scannerView);

        // SnConfirmListener reaches this helper through activity.snBindHelper once the user
        // confirms an SN.
        this.snBindHelper = new ScanSession();
    }

    private void initView() {

        navigationBar = (NavigationBar) findViewById(R.id.title_bar);
        // Exactly one navigation item is hidden. Since both items go back, the result is a single
        // back control on either side.
        if(comeInMode!=80){
            navigationBar.setType(NavigationBar.Position.RIGHT, NavigationBar.Type.HIDE);

        }else{
            navigationBar.setType(NavigationBar.Position.LEFT, NavigationBar.Type.HIDE);
        }

        scanContainer = (FrameLayout) findViewById(R.id.zbvMain);

        flashLayout = (LinearLayout) findViewById(R.id.ll_open_flash);
        handInputView = (TextView) findViewById(R.id.tvHandleInput);
        lightImage = (ImageView) findViewById(R.id.iv_light);
        tipTextView = (TextView) findViewById(R.id.tvTipText);

        scanTipView = (TextView) findViewById(R.id.scan_tip);
    }

    private void setStatusBarTransparent(){
        // Lets the layout draw behind a translucent status bar. Turning off fitsSystemWindows on
        // the root child stops that child being padded down below the bar. The null check covers a
        // content frame with no child.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        View view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (view != null) {
            view.setFitsSystemWindows(false);
        }
    }


    @Override
    public void finish() {

        super.finish();
        // The bottom-out animation is applied after super.finish and only in mode 80; other modes
        // keep the default transition.
        if(comeInMode==80){
            overridePendingTransition(R.anim.no_anim, R.anim.bottom_out);
        }

    }


    @Override
    public void onClick(View v) {

        // Views are matched by id. Each check is a separate if, and at most one of them matches a
        // given view.
        int vId = v.getId();
        if(vId == handInputView.getId()){
            this.showInputDialog();
        }
        if(vId == flashLayout.getId()){
            this.toggleFlash();
        }

        if(vId == tipTextView.getId()){
            this.openHelpPage(URLConstant.getiSolarCloudHelpQrcodeUrl());
        }
    }

    /************************************************************* life cycle start ************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_plus_activity_new_ui_sn_scan);
        // When the extra is absent the value is 80, which gives the hidden left item and the
        // bottom-out exit.
        comeInMode = getIntent().getIntExtra("come_in_mode", 80);


        setStatusBarTransparent();

        this.initView();
        this.initData();
        this.initAction();
    }


    @Override
    protected void onPause() {

        // The sensor is unregistered first, so its listener cannot switch the flash back on while
        // the camera is being released.
        if(this.lightSensor!=null) this.lightSensor.unregister();

        // A RuntimeException from the flash or camera calls is dropped, so super.onPause still
        // runs. The flash icon is reset to closed because the flash is turned off here.
        try {

            scannerView.setFlash(false);
            this.lightImage.setImageResource(R.drawable.icon_base_light_close);
            scannerView.stopCamera();
        } catch (RuntimeException e) {
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The result handler is attached before the camera starts. The tag is reset to true on
        // every resume, which reopens the result gate.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
        scannerView.setTag(true);

        this.startLightSensor();


    }
    /************************************************************* life cycle end ************************************************************************/

    public void openHelpPage(String url){

        String title = ResourceUtils.getString(R.string.I18N_COMMON_SCAN_CODE_HELP);

        ARouter.getInstance()
                .build("/app/WebViewActivity")
                .withString("url",url)
                .withString("title",title)
                .navigation(BaseScanActivity.this);

    }


    protected void startLightSensor() {

        if(this.lightSensor==null){
            this.lightSensor = LightSensorManager.getInstance();
        }

        this.lightSensor.register(this);

        // A new listener replaces the previous one on each resume. It only ever turns the flash
        // on. For example, 4.5 lux with the flash off and no manual switch-off turns it on; 50
        // lux, or a flash that is already on, changes nothing.
        this.lightSensor.setLightListener(new LightSensorManager.LightListener() {
            @Override
            public void onLightChanged(float lightLux) {
                // turn the flash on automatically in the dark unless the user switched it off
                if(!flashManuallyDisabled && lightLux < 10.0f && !scannerView.getFlash()){
                    scannerView.setFlash(true);
                    lightImage.setImageResource(R.drawable.icon_base_light_open);
                }
            }
        });


    }

/************************************************************* 输入SN start ************************************************************************/
    protected void showInputDialog(){

        // The gate is closed while the dialog is open. The camera keeps running, but handleResult
        // returns at once.
        scannerView.setTag(false);
        View view = LayoutInflater.from(this).inflate(R.layout.hp_alert_dialog_input, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView tip = (TextView) view.findViewById(R.id.tip);
        final ExEditText editText1 = (ExEditText) view.findViewById(R.id.editText_1);
        // The field only displays capitals; the stored text is uppercased at confirm time.
        editText1.setTransformationMethod(new AllCapsTransformationMethod(true));
        final ExEditText editText2 = (ExEditText) view.findViewById(R.id.editText_2);
        TextView help = (TextView) view.findViewById(R.id.tv_help);
        title.setText(ResourceUtils.getString(R.string.I18N_COMMON_INPUT_HANDLE));
        tip.setText(ResourceUtils.getString(R.string.I18N_COMMON_NOT_INPUT_PW_TIPS));
         final CommonDialog dialog = new CommonDialog.Builder(this)
                .setHideTitle(true)
                .setContentView(view,true)
                .setButtonTextColor(getResources().getColor(R.color.brand_color))
                .setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog,Boolean isPositiveBtn) {
                        if(isPositiveBtn){
                            // Locale.ROOT keeps the uppercasing independent of the device
                            // language, so letters such as "i" always map to "I".
                            String sn = editText1.getText().toString().trim().toUpperCase(Locale.ROOT);
                            if(!TextUtils.isEmpty(sn)){
                                // The scanner stays paused: the dialog checkSnAndConfirm opens
                                // restarts it when closed.
                                checkSnAndConfirm(sn,editText2.getText().toString().trim());
                            }else{
                                ToastUtil.showToast(ResourceUtils.getString(R.string.I18N_COMMON_SN_IS_NOT));
                            }
                        }else{

                            // Cancel reopens the gate and resumes the preview. A confirmed SN
                            // leaves this to the dialogs that follow.
                            restartScanner();
                        }
                    }
                }).build();
        dialog.show();
        // The filters are set after show(). The 20-character limit matches the length check in
        // checkSnAndConfirm.
        editText1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new SnInputFilter()});
        // The positive button starts disabled, and the watcher below enables it only when the
        // trimmed text is not empty. Input of spaces only keeps it disabled.
        dialog.getPositiveButton().setEnabled(false);

        // The keyboard request is posted so it runs once the dialog's views are attached.
        title.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(editText1);
            }
        });

        editText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().trim().length()>0){
                    dialog.getPositiveButton().setEnabled(true);
                }else{
                    dialog.getPositiveButton().setEnabled(false);
                }
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same help URL is opened with "&helpType=2" appended.
                openHelpPage(URLConstant.getiSolarCloudHelpQrcodeUrl()+"&helpType=2");
            }
        });

    }

/************************************************************* 输入SN end ************************************************************************/


/************************************************************* 扫码 start ************************************************************************/
    protected void checkSnAndConfirm(String sn,String pw) {

        // Rejects null, more than 20 characters, or any character outside 0-9, a-z and A-Z. The
        // check removes those characters and compares the result with the original. For example,
        // "AB-12" becomes "AB12", the two differ, and the SN is rejected; "AB12" passes. An empty
        // string also passes this check. The pw argument is not used in this method.
        if(sn == null || sn.length() > 20 || !sn.equals(sn.replaceAll("[^0-9a-zA-Z]+", ""))){

            CommonDialog.Builder builder = new CommonDialog.Builder(BaseScanActivity.this);
            // The error dialog cannot be cancelled, shows the rejected value on a second line, and
            // its only button restarts the scanner.
            builder.setCancelable(false)
                    .setMessage(ResourceUtils.getString(R.string.I18N_COMMON_SN_ERROR_TIPS) + "\n"+sn)
                    .setSingleButton()
                    .setSingleButtonText(ResourceUtils.getStringByKey("I18N_COMMON_CLOSE"))
                    .setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog, Boolean isPositiveBtn) {
                            restartScanner();
                        }
                    }).build().show();
            return;
        }else {

            CommonDialog.Builder builder = new CommonDialog.Builder(BaseScanActivity.this);
            // The confirm dialog also cannot be cancelled. Its SnConfirmListener either starts the
            // bind or restarts the scanner.
            builder.setCancelable(false)
                    .setMessage(ResourceUtils.getFormatString(R.string.I18N_COMMON_SURE_IS_DEVICE,sn))
                    .setButtonTextColor(getResources().getColor(R.color.brand_color))
                    .setOnButtonClickListener(new SnConfirmListener(BaseScanActivity.this, sn)).build()
                    .show();
            return;

        }

    }

    /**
     * Called by BindCallback.onSuccess only after ScanSession.bindSn reports success for the
     * confirmed SN.
     */
    protected abstract void onSnConfirmed(String sn);

    /**
     * This is the single resume path for the gate and preview. It is used by the cancel, error and
     * "no" buttons and by BindCallback.onFailed.
     */
    protected void restartScanner(){
        scannerView.setTag(true);
        scannerView.resumeCameraPreview(this);
    }
/************************************************************* 扫码 end ************************************************************************/

    public void setScanType(String scanType) {
        // SnConfirmListener reads scanType when it calls bindSn; when this setter is not called
        // the value is "1".
        this.scanType = scanType;
    }

    /**
     * Turning the flash off records a manual switch-off, which blocks the automatic flash. Turning
     * it on does not clear that record.
     */
    protected void toggleFlash(){
        if(!scannerView.getFlash()){
            scannerView.setFlash(true);
            lightImage.setImageResource(R.drawable.icon_base_light_open);
        }else{
            this.flashManuallyDisabled = true;
            scannerView.setFlash(false);
            lightImage.setImageResource(R.drawable.icon_base_light_close);
        }
    }

    @Override
    public void handleResult(Result rawResult) {

        // The tag is false while the manual input dialog is open, so results that arrive then are
        // ignored.
        boolean tag = (boolean) scannerView.getTag();
        if(!tag) return;

        // If the QR text has no "sn" entry, get returns null, and checkSnAndConfirm rejects the
        // null SN through its error dialog.
        Map<?, ?> mapParams = QrCodeParser.parse(rawResult.getText());
        String sn = (String) mapParams.get("sn");
        String pw = (String) mapParams.get(QrCodeParser.KEY_PW);
        checkSnAndConfirm(sn,pw);
    }





    /**
     * Draws the viewfinder with an orange laser and a fixed-size square frame placed above the
     * centre.
     */
    class ScanViewFinder extends ViewFinderView {

        public ScanViewFinder(Context context) {
            super(context);
            setLaserColor(getResources().getColor(R.color.orange_3));
        }

        @Override
        public Rect getFramingRect() {
            // The square is clamped to the view's size, centred, and then shifted up. For example,
            // if px600 is 600 px, px130 is 130 px and the view is 1080 by 1920, then left is 240,
            // top is 660 - 130 = 530, and the rectangle is (240, 530, 840, 1130).
            int width = getResources().getDimensionPixelOffset(R.dimen.px600);
            int height = getResources().getDimensionPixelOffset(R.dimen.px600);

            if (width > getWidth()) {
                width = getWidth();
            }

            if (height > getHeight()) {
                height = getHeight();
            }

            int leftOffset = (getWidth() - width)/ 2;
            int topOffset = (getHeight() - height) / 2;

            //向上移动130px
            int offset = getResources().getDimensionPixelOffset(R.dimen.px130);
            return new Rect(leftOffset, topOffset - offset, leftOffset + width, topOffset + height - offset);
        }
    }

}
