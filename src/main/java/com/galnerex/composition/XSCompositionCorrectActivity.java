/*
 * Composition-correction home screen: onInitView binds the toolbar, help row and take-picture icon
 * and styles the help visuals, and onInitListener wires their clicks to closing, the record and
 * guide screens, and a camera permission check. Once the camera permission is granted,
 * mCoreHandler.getCorrectNum() is called. prepareTakePic and showLimitMsg are
 * XSCompositionCorrectUIOption callbacks that this class never calls itself; one opens the picture
 * screen and the other shows a toast. getData is empty, so nothing loads on start.
 */
package com.galnerex.composition;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.galnerex.composition.presenter.XSCompositionCorrectPresenter;
import com.galnerex.composition.ui.XSCompositionCorrectUIOption;

/**
 * 描述:   作文批改首页
 */
@Route(path = "/mcomposition/activity_composition_correct")
public class XSCompositionCorrectActivity extends XSBaseActivity<XSCompositionCorrectPresenter>
        implements XSCompositionCorrectUIOption {
    private SToolBar sToolBar;

    private TextView tvHelp;

    private ImageView ivHelp;

    private LinearLayout llHelp;

    private ImageView ivTakePic;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xscomposition_correct;
    }

    @Override
    public XSCompositionCorrectPresenter getPresenter() {
        return new XSCompositionCorrectPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        // The activity implements the UI option interface itself, so it is the object that
        // receives those callbacks.
        return this;
    }

    @Override
    public void onInitView() {
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        tvHelp = (TextView) findViewById(R.id.tvHelp);
        ivHelp = (ImageView) findViewById(R.id.ivHelp);
        llHelp = (LinearLayout) findViewById(R.id.llHelp);
        ivTakePic = (ImageView) findViewById(R.id.ivTakePic);

        // The help icon is tinted with the primary color before it is set as the icon's
        // background.
        Drawable d = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_composition_help);
        XSResourceUtil.setDrawablesTint(d, R.color.ssound_colorPrimary);
        ivHelp.setBackgroundDrawable(d);
        Drawable backgroundsWitAlpha = XSResourceUtil.getDrawableCompat(R.drawable.ssound_bg_shape_rectangle_full_colorprimary_10);
        // setAlpha takes 0 to 255, so 25 gives the help row background about 10% opacity (25/255 ≈
        // 0.098).
        backgroundsWitAlpha.setAlpha(25);
        llHelp.setBackgroundDrawable(backgroundsWitAlpha);
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(view -> finish());
        sToolBar.setRightClickListener(view -> XSCorrectRecordActivity.startActivity(this));

        tvHelp.setOnClickListener(view1 -> XSCorrectGuideActivity.startActivity(this));
        ivTakePic.setOnClickListener(view -> checkPermisson());
    }

    @Override
    public void getData() {
    }

    private void checkPermisson() {
        // Only a grant callback is passed, so getCorrectNum runs only after the camera permission
        // is granted.
        PermissionHelp.with(this)
                .permissions(new String[]{"android.permission.CAMERA"})
                .request(() -> mCoreHandler.getCorrectNum());
    }

    @Override
    public void prepareTakePic() {
        XSTakePictureActivity.startActivity(this, false,null);
    }

    @Override
    public void showLimitMsg() {
        ToastUtils.showCenterToast(XSResourceUtil.getString(R.string.ssound_txt_correct_desc));
    }


}
