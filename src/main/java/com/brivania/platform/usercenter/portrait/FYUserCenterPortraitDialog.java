/*
 * Builds the account center screen as a PlatFragment backed by a UserCenterPresenterImpl: initView
 * finds the rows, sets default texts and applies server switches, initData asks the presenter to
 * load user info, and results arrive through the UserCenterView methods such as showUserInfo. The
 * class itself holds only views. Account state is read from the FYPUserCenterInfo,
 * FYPLoginUserInfo, FYPlatConfig and FYInitServerConfig singletons, and showUserInfo writes the
 * trial and certification flags back into FYPLoginUserInfo. onClick turns each row tap into an
 * action: one-key or manual phone binding, WeChat or QQ binding and unbinding, real-name
 * verification, web account deletion, or logout. Confirmations go through FYSwitchAccountTip
 * dialogs, and page changes go through PlatRouter with a bindType key in a Bundle.
 */
package com.brivania.platform.usercenter.portrait;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.brivania.core.base.FYAPP;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.app.EmptyQqLoginListener;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.app.PlatformActions;
import com.brivania.platform.base.contract.Presenter;
import com.brivania.platform.bean.FYInitServerConfig;
import com.brivania.platform.bean.FYOnclickLoginStatus;
import com.brivania.platform.bean.FYPBindCallbackInfo;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.bean.FYPUserCenterInfo;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.router.PlatRouter;
import com.brivania.platform.util.DensityUtils;
import com.brivania.platform.util.ShanYanLocalNumberLabelClickListener;
import com.brivania.platform.util.ShanYanLocalNumberLabelListener;
import com.brivania.platform.util.ShanYanOtherPhoneLabelClickListener;
import com.brivania.platform.util.ShanYanOtherPhoneLabelListener;
import com.brivania.platform.util.ThirdPartyBindState;
import com.brivania.platform.util.ToastUtils;
import com.brivania.platform.listener.FYPListenerHolder;
import com.brivania.platform.login.qqLogin.FYQQLoginActivity;
import com.brivania.platform.usercenter.switchaccounttip.FYSwitchAccountTip;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竖屏个人中心
 */

public class FYUserCenterPortraitDialog extends PlatFragment implements View.OnClickListener, UserCenterContract.UserCenterView {
    private TextView usernameText;//用户名
    private ImageView backButton;//返回
    private LinearLayout bindPhoneLayout;//绑定手机
    private LinearLayout bindWeixinLayout;//绑定微信
    private LinearLayout bindQqLayout;//绑定qq
    private RelativeLayout webLogoutLayout;//网页版账号注销布局
    private RelativeLayout bindIdNameLayout;//绑定实名控件
    private View realNameLayout;//实名布局
    private TextView phoneText;//绑定手机号展示控件
    private TextView weixinText;//微信帐号
    private TextView qqText;//qq账号
    private LinearLayout visitorHelperLayout;//游客帮助布局
    private TextView switchAccountText;//登出按钮
    private TextView idNameText;//设置实名话术
    private RelativeLayout announceLayout;//公告布局
    private TextView sdkVersionText;//版本号
    private RelativeLayout bindRealWeixinLayout;//绑定微信帐号控件
    private RelativeLayout bindRealQqLayout;//绑定qq帐号控件
    private ImageView realNameArrow;//实名认证箭头
    /**
     * Help entry for accounts with at least one binding; showUserInfo hides it and shows
     * visitorHelperLayout instead when there is no phone, WeChat or QQ binding.
     */
    private View userHelperView;
    /**
     * Wider touch area around the back button; onClick handles its id in the same branch as
     * iv_back.
     */
    private RelativeLayout backLayout;
    /**
     * Root container of the portrait layout, registered as a click target in initView.
     */
    private RelativeLayout portraitLayout;
    /**
     * Close button of the portrait layout; onClick handles it in the same branch as back.
     */
    private ImageView portraitCloseButton;

    /**
     * Every presenter call below casts the inherited presenter to
     * UserCenterContract.UserCenterPresenter, so those casts rely on the object this factory
     * returns.
     */
    @Override
    public final Presenter createPresenter() {
        return new UserCenterPresenterImpl();
    }

    @Override
    public final int getLayoutId() {
        // Layouts are looked up by name at runtime. Orientation "0" selects the landscape layout,
        // and any other value, including null, keeps the portrait one.
        int layoutId = FYResUtils.getLayoutId("fy_portrait_mine_center");
        if ("0".equals(FYPlatConfig.getInstance().getmOrientation())) {
            layoutId = FYResUtils.getLayoutId("fy_land_mine_center");
            return layoutId;
        }
        return layoutId;
    }

    @Override
    public void initView(View view) {
        // Each view is looked up by resource name through FYResUtils. An id missing from the
        // inflated layout gives null here, and the setOnClickListener calls further down would
        // then throw.
        realNameArrow = view.findViewById(FYResUtils.getId("renamerrow"));
        portraitLayout=view.findViewById(FYResUtils.getId("fyuser_po_relayout"));
        portraitCloseButton=view.findViewById(FYResUtils.getId("fyuser_po_close"));
        bindRealWeixinLayout = view.findViewById(FYResUtils.getId("bindrealwx"));
        bindRealQqLayout = view.findViewById(FYResUtils.getId("bindrealqq"));
        usernameText = view.findViewById(FYResUtils.getId("tv_username"));
        switchAccountText = view.findViewById(FYResUtils.getId("tv_switch_account"));
        webLogoutLayout = view.findViewById(FYResUtils.getId("ll_weblogout"));
        switchAccountText.setOnClickListener(this);
        backButton = view.findViewById(FYResUtils.getId("iv_back"));
        idNameText = view.findViewById(FYResUtils.getId("tv_idname"));
        phoneText = view.findViewById(FYResUtils.getId("tv_phone"));
        announceLayout= view.findViewById(FYResUtils.getId("annoucebg1"));
        weixinText = view.findViewById(FYResUtils.getId("tv_weixin"));
        sdkVersionText = view.findViewById(FYResUtils.getId("sdkversion"));
        qqText = view.findViewById(FYResUtils.getId("tv_qq"));
        userHelperView = view.findViewById(FYResUtils.getId("userhelper"));
        visitorHelperLayout = view.findViewById(FYResUtils.getId("vistor_helper"));
        backLayout = view.findViewById(FYResUtils.getId("iv_back_relayout"));

        backButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        portraitLayout.setOnClickListener(this);
        portraitCloseButton.setOnClickListener(this);
        webLogoutLayout.setOnClickListener(this);
        bindPhoneLayout = view.findViewById(FYResUtils.getId("ll_bindphone"));
        bindPhoneLayout.setOnClickListener(this);
        bindWeixinLayout = view.findViewById(FYResUtils.getId("ll_bindweixin"));
        bindWeixinLayout.setOnClickListener(this);
        bindQqLayout = view.findViewById(FYResUtils.getId("ll_bindqq"));
        bindQqLayout.setOnClickListener(this);
        realNameLayout = view.findViewById(FYResUtils.getId("llrealname"));
        bindIdNameLayout = view.findViewById(FYResUtils.getId("ll_bindidname"));
        bindIdNameLayout.setOnClickListener(this);
        // Trial accounts start with both real-name rows hidden. showUserInfo makes them visible
        // again once the account has a phone, WeChat or QQ binding.
        if ("1".equals(FYPLoginUserInfo.getInstance().getIsTrial())) {
            bindIdNameLayout.setVisibility(View.GONE);
            realNameLayout.setVisibility(View.GONE);
        }

        //设置初始标签提示文字
        phoneText.setText("未绑定");
        // These defaults stay on screen until showUserInfo runs, and also remain if no user info
        // ever arrives.
        qqText.setText("未绑定");
        weixinText.setText("未绑定");
        idNameText.setText("未认证");
        //公告布局
        if ("1".equals(FYPlatConfig.getInstance().getmOrientation())) {
            // Only orientation "1" forces the announcement layout visible; any other value keeps
            // the visibility set in the layout file.
            announceLayout.setVisibility(View.VISIBLE);
        }
        // This label uses the same literal that the trace events below report as projectVersion.
        sdkVersionText.setText("3.3.40.1");
        //QQ登录开关
        if (FYInitServerConfig.getInstance().isEnableQQLogin()) {
            bindRealQqLayout.setVisibility(View.VISIBLE);
        } else {
            bindRealQqLayout.setVisibility(View.GONE);
        }
        //微信登录开关
        if (FYInitServerConfig.getInstance().isEnableWechatLogin()) {
            // The WeChat row needs both the server switch and an installed WeChat app. If either
            // is missing the row is hidden, so its click branch is not reachable.
            if (FYPlatform.getInstance().getWXApi().isWXAppInstalled()) {
                bindRealWeixinLayout.setVisibility(View.VISIBLE);
            } else {
                bindRealWeixinLayout.setVisibility(View.GONE);
            }

        } else {
            bindRealWeixinLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This only starts the load; the rows are filled when showUserInfo is called, and
     * retryUserInfo repeats the same request.
     */
    @Override
    public final void initData() {
        ((UserCenterContract.UserCenterPresenter) presenter).loadUserInfo();
    }

    /**
     * Only the username comes from the argument. The nicknames, mobile, name and certification
     * status are read from the FYPUserCenterInfo singleton, so both must describe the same account
     * for the screen to be consistent.
     */
    @Override
    public final void showUserInfo(FYPUserCenterInfo userCenterInfo) {
        String weixinNick = FYPUserCenterInfo.getInstance().getWechatNickName();
        String qqNick = FYPUserCenterInfo.getInstance().getQqNickName();
        String name = FYPUserCenterInfo.getInstance().getName();
        String mobile = FYPUserCenterInfo.getInstance().getMobile();
        FYPLoginUserInfo.getInstance().getIsTrial();
        // An account with no phone, WeChat nickname or QQ nickname is shown as a trial account:
        // grey placeholders, visitor help visible, and an early return. That return skips the
        // visibility calls at the end, so the real-name rows stay as initView left them.
        if (FYStringUtils.isEmpty(mobile) && FYStringUtils.isEmpty(weixinNick) && FYStringUtils.isEmpty(qqNick)) {//试玩
            usernameText.setText("通行证编号: " + userCenterInfo.getUsername() + " (试玩)");
            phoneText.setText("未绑定");
            qqText.setText("未绑定");
            weixinText.setText("未绑定");
            phoneText.setTextColor(Color.parseColor("#999999"));
            qqText.setTextColor(Color.parseColor("#999999"));
            weixinText.setTextColor(Color.parseColor("#999999"));
            userHelperView.setVisibility(View.GONE);
            visitorHelperLayout.setVisibility(View.VISIBLE);
            return;
        }
        usernameText.setText("通行证编号: " + userCenterInfo.getUsername());
        visitorHelperLayout.setVisibility(View.GONE);
        userHelperView.setVisibility(View.VISIBLE);
        // Reaching this line means at least one binding exists, so a stored trial flag of "1" is
        // changed to "0" in the shared login info.
        if ("1".equals(FYPLoginUserInfo.getInstance().getIsTrial())) {
            //变成正常账号
            FYPLoginUserInfo.getInstance().setIsTrial("0");
        }
        // Each binding row shows its value in dark text when present and the placeholder in grey
        // when empty.
        if (!FYStringUtils.isEmpty(weixinNick)) {
            weixinText.setText(weixinNick);//微信帐号
            weixinText.setTextColor(Color.parseColor("#333333"));
        } else {
            weixinText.setText("未绑定");//微信帐号
            weixinText.setTextColor(Color.parseColor("#999999"));
        }
        if (!FYStringUtils.isEmpty(qqNick)) {
            qqText.setText(qqNick);//qq账号
            qqText.setTextColor(Color.parseColor("#333333"));
        } else {
            qqText.setText("未绑定");//qq账号
            qqText.setTextColor(Color.parseColor("#999999"));
        }
        if (!FYStringUtils.isEmpty(mobile)) {
            // Masks the middle four digits of each 11-digit run, e.g. 13812345678 becomes
            // 138****5678. A value with no eleven consecutive digits is shown unchanged.
            String translateMobile = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            phoneText.setText(translateMobile);
            phoneText.setTextColor(Color.parseColor("#333333"));
        } else {
            phoneText.setText("未绑定");
            phoneText.setTextColor(Color.parseColor("#999999"));
        }
        if (!FYStringUtils.isEmpty(name)) {
            if ("0".equals(FYPUserCenterInfo.getInstance().getCertificationStatus())) {//已认证
                // Keeps only the last character behind one asterisk, e.g. "ABC" becomes "*C". For
                // two characters the else branch gives the same shape ("AB" becomes "*B"), and a
                // one-character name gives just "*".
                if (name.length() > 2) {
                    String translateName = "*" + name.substring(name.length() - 1, name.length());
                    idNameText.setText(translateName);
                } else {
                    String translateName = "*" + name.substring(1, name.length());
                    idNameText.setText(translateName);
                }
                realNameArrow.setVisibility(View.VISIBLE);
                idNameText.setTextColor(Color.parseColor("#CCCCCC"));
            } else if ("1".equals(FYPUserCenterInfo.getInstance().getCertificationStatus())
                    || "2".equals(FYPUserCenterInfo.getInstance().getCertificationStatus())) {//认证中
                // In-progress states use orange text and hide the arrow. A status other than "0",
                // "1", "2" or "-1" matches no branch, so the row keeps its earlier text and color.
                idNameText.setText("认证中");
                idNameText.setTextColor(Color.parseColor("#fff77e23"));
                realNameArrow.setVisibility(View.INVISIBLE);
            } else if ("-1".equals(FYPUserCenterInfo.getInstance().getCertificationStatus())) {//未认证
                idNameText.setText("未认证");
                idNameText.setTextColor(Color.parseColor("#999999"));
                realNameArrow.setVisibility(View.VISIBLE);
            }
            // Set whenever a name is present, regardless of which certification branch ran above.
            FYPLoginUserInfo.getInstance().setIsCertificate("0");
        } else {
            if ("1".equals(FYPUserCenterInfo.getInstance().getCertificationStatus())
                    || "2".equals(FYPUserCenterInfo.getInstance().getCertificationStatus())) {//认证中
                // Without a name, status "0" matches no branch here, so the row keeps the default
                // text set in initView.
                idNameText.setText("认证中");
                realNameArrow.setVisibility(View.INVISIBLE);
                idNameText.setTextColor(Color.parseColor("#fff77e23"));
            } else if ("-1".equals(FYPUserCenterInfo.getInstance().getCertificationStatus())) {//未认证
                idNameText.setText("未认证");
                realNameArrow.setVisibility(View.VISIBLE);
                idNameText.setTextColor(Color.parseColor("#999999"));
            }
        }
        // Runs for every non-trial result and undoes the hiding that initView applies to trial
        // accounts.
        bindIdNameLayout.setVisibility(View.VISIBLE);
        realNameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches on the clicked view's id, comparing it with ids looked up by name on every click.
     * A registered view with no matching branch, such as the portrait container, does nothing.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == FYResUtils.getId("iv_back") || v.getId() == FYResUtils.getId("iv_back_relayout")
                || v.getId() == FYResUtils.getId("fyuser_po_close")) {
            // All three close targets finish whatever activity FYAPP reports as on top, not
            // necessarily through this fragment's own host reference.
            FYAPP.getInstance().getTopActivity().finish();
        } else if (v.getId() == FYResUtils.getId("ll_bindphone")) {
            final String mobile = FYPUserCenterInfo.getInstance().getMobile();
            if (FYStringUtils.isEmpty(mobile)) {
                // One-key binding is offered only when FYOnclickLoginStatus reports a successful
                // code and the server enables mobile login. Otherwise the manual bind page opens,
                // and both paths send the same trace id.
                if (FYOnclickLoginStatus.getInstance().isCodeSucess() && FYInitServerConfig.getInstance().isEnableMobileLogin()) {
                    OneKeyLoginManager mOneKeyLoginManager =  OneKeyLoginManager.getInstance() ;
                    ShanYanUIConfig authThemeConfig;
                    RelativeLayout relativeLayout ;
                    
                    Application application = FYAPP.getInstance().getApplication();
                    // The container is inflated without a parent and given match-parent params,
                    // then hidden.
                    relativeLayout = (RelativeLayout) LayoutInflater.from(application).inflate(FYResUtils.getLayoutId("fy_shanyan_dialog_layout"),null);
                    RelativeLayout.LayoutParams mRelativeLayoutParams = new RelativeLayout.LayoutParams(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                    relativeLayout.setLayoutParams(mRelativeLayoutParams);
                    relativeLayout.setVisibility(View.GONE);
                    // 本机号码
                    TextView tv_number = new TextView(application);
                    tv_number.setText("本机号码：");
                    tv_number.setTextColor(0xFF3A404C);
                    tv_number.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                    RelativeLayout.LayoutParams layoutParamsNumber = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The left margin adds fixed pixels to a dp conversion. If 50 dp converts to
                    // 150 px on a given screen, the margin is 155 px, so the extra 5 does not
                    // scale with density.
                    layoutParamsNumber.setMargins(DensityUtils.dip2px(application, 50)+5,DensityUtils.dip2px(application, 1),1,0);
                    layoutParamsNumber.addRule(RelativeLayout.ALIGN_LEFT);
                    tv_number.setLayoutParams(layoutParamsNumber);
                    
                    // 其他手机号绑定
                    TextView tv_other=new TextView(application);
                    tv_other.setText("其他手机号绑定");
                    tv_other.setTextColor(0xFF3A404C);
                    tv_other.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                    RelativeLayout.LayoutParams layoutParamsOtherView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    FYLog.d(DensityUtils.dip2px(application,120));
                    // Places the "other phone" label 120 dp down from the top, with the same
                    // dp-plus-pixels pattern for the left margin.
                    layoutParamsOtherView.setMargins(DensityUtils.dip2px(application,50)+11,DensityUtils.dip2px(application,120),0,0);
                    layoutParamsOtherView.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParamsOtherView.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    tv_other.setLayoutParams(layoutParamsOtherView);
                    
                    Drawable drawable = ContextCompat.getDrawable(FYAPP.getInstance().getTopActivity(), FYResUtils.getDrawableId("fy_shanyan_auth_dialog_bg"));
                    Drawable returnImgDrawable = ContextCompat.getDrawable(FYAPP.getInstance().getTopActivity(), FYResUtils.getDrawableId("fy_shanyan_return_bg"));
                    Drawable logoImgDrawable = ContextCompat.getDrawable(FYAPP.getInstance().getTopActivity(), FYResUtils.getDrawableId("nebula_logo"));
                    Drawable logBtnBackgroundDrawable = ContextCompat.getDrawable(FYAPP.getInstance().getTopActivity(), FYResUtils.getDrawableId("fy_shanyan_auth_bt"));
                    Drawable uncheckedImgDrawable = ContextCompat.getDrawable(FYAPP.getInstance().getTopActivity(), FYResUtils.getDrawableId("fy_shanyan_uncheck_image"));
                    Drawable checkedImgDrawable = ContextCompat.getDrawable(FYAPP.getInstance().getTopActivity(), FYResUtils.getDrawableId("fy_shanyan_check_image"));
                    // First auth page config. setTextSizeIsdp(true) makes the text sizes dp
                    // values, the one-key button has a fixed width of 275 and height of 45, and
                    // the two labels above are attached with their own click listeners.
                    ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
                            .setAuthBGImgPath(drawable)   // 设置授权页背景图
                            .setDialogDimAmount(0.6f)//设置背景透明度
                            .setNavColor(Color.parseColor("#ffffff"))  //导航栏背景色
                            .setNavText("")
                            .setLogoHidden(true)
                            .setNumberColor(Color.parseColor("#333333"))//设置手机号码字体颜色
                            .setNumFieldOffsetY(1)
                            .setNumFieldOffsetX(130)
                            .setNumberSize(18)//设置手机号码字体大小
                            .setLogBtnText("本机号码一键绑定")
                            .setLogBtnTextColor(Color.parseColor("#ffffff"))
                            .setLogBtnImgPath(logBtnBackgroundDrawable)
                            .setLogBtnOffsetX(DensityUtils.dip2px(application, 15) + 12)
                            .setLogBtnOffsetY(65)
                            .setLogBtnTextSize(15)
                            .setLogBtnWidth(275)
                            .setLogBtnHeight(45)
                            .setTextSizeIsdp(true)
                            .setPrivacyText("绑定代表同意", "", "", "", "")
                            .setPrivacyOffsetY(DensityUtils.dip2px(FYAPP.getInstance().getTopActivity(), 55))
                            .setPrivacyOffsetX(DensityUtils.dip2px(FYAPP.getInstance().getTopActivity(), 15)+12)
                            .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#FF5D76"))//设置协议名称颜色
                            .setCheckBoxHidden(true)
                            .setPrivacySmhHidden(false)
                            .setSloganTextColor(0xff999999)
                            .setSloganOffsetX(DensityUtils.dip2px(application, 15) + 12)
                            .setSloganOffsetY(35)
                            .setSloganTextSize(12)
                            .addCustomView(tv_other, true, false, new ShanYanOtherPhoneLabelClickListener())
                            .addCustomView(tv_number, false, false, new ShanYanLocalNumberLabelClickListener())
                            .build();
                    // 第二套授权页配置
                    Context context=FYAPP.getInstance().getApplication();

                    // Second auth page config. Compared with the first, it uses the application
                    // context, SP sizes for the labels, larger left offsets (40 added instead of
                    // 12), and a button width derived from the display height.
                    RelativeLayout relativeLayout_f = (RelativeLayout) LayoutInflater.from(context).inflate(FYResUtils.getLayoutId("fy_shanyan_dialog_layout"),null);
                    RelativeLayout.LayoutParams mRlp_f = new RelativeLayout.LayoutParams(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                    relativeLayout_f.setLayoutParams(mRlp_f);
                    relativeLayout_f.setVisibility(View.GONE);
                    // 本机号码
                    TextView tv_number_ = new TextView(context);
                    tv_number_.setText("本机号码：");
                    tv_number_.setTextColor(0xFF3A404C);
                    // SP here, unlike the DIP labels in the first config, so these labels follow
                    // the user's font scale.
                    tv_number_.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

                    RelativeLayout.LayoutParams layoutParams_f_number = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // An 82 dp left margin replaces the 50 dp plus 5 px of the first config.
                    layoutParams_f_number.setMargins(DensityUtils.dip2px(context, 82),DensityUtils.dip2px(context, 1),1,0);
                    layoutParams_f_number.addRule(RelativeLayout.ALIGN_LEFT);
                    tv_number_.setLayoutParams(layoutParams_f_number);

                    TextView tv_other_=new TextView(context);
                    tv_other_.setText("其他手机号绑定");
                    tv_other_.setTextColor(0xFF3A404C);
                    tv_other_.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                    RelativeLayout.LayoutParams layoutParams_f_other_view = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    FYLog.d(DensityUtils.dip2px(context,1));
                    layoutParams_f_other_view.setMargins(DensityUtils.dip2px(context,82),DensityUtils.dip2px(context,120),0,0);
                    layoutParams_f_other_view.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams_f_other_view.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    tv_other_.setLayoutParams(layoutParams_f_other_view);

                    Drawable drawable_f = ContextCompat.getDrawable(FYAPP.getInstance().getTopActivity(), FYResUtils.getDrawableId("fy_shanyan_auth_dialog_bg"));
                    Drawable returnImgDrawable_f = ContextCompat.getDrawable(FYAPP.getInstance().getTopActivity(), FYResUtils.getDrawableId("fy_shanyan_return_bg"));
                    Drawable logoImgDrawable_f = ContextCompat.getDrawable(FYAPP.getInstance().getTopActivity(), FYResUtils.getDrawableId("nebula_logo"));
                    Drawable logBtnBackgroundDrawable_f = ContextCompat.getDrawable(FYAPP.getInstance().getTopActivity(), FYResUtils.getDrawableId("fy_shanyan_auth_bt"));
                    Drawable uncheckedImgDrawable_f = ContextCompat.getDrawable(FYAPP.getInstance().getTopActivity(), FYResUtils.getDrawableId("fy_shanyan_uncheck_image"));
                    Drawable checkedImgDrawable_f = ContextCompat.getDrawable(FYAPP.getInstance().getTopActivity(), FYResUtils.getDrawableId("fy_shanyan_check_image"));
                    
                    ShanYanUIConfig.Builder f_builder = new ShanYanUIConfig.Builder()
                            .setAuthBGImgPath(drawable_f)
                            .setDialogDimAmount(0.6f)
                            .setNavColor(Color.parseColor("#ffffff"))
                            .setNavText("")
                            .setLogoHidden(true)
                            .setNumberColor(Color.parseColor("#333333"))//设置手机号码字体颜色
                            .setNumFieldOffsetY(1)
                            .setNumFieldOffsetX(DensityUtils.dip2px(context, 1)+165)
                            .setNumberSize(18)//设置手机号码字体大小
                            .setLogBtnText("本机号码一键绑定")
                            .setLogBtnTextColor(Color.parseColor("#ffffff"))
                            .setLogBtnImgPath(logBtnBackgroundDrawable_f)
                            .setLogBtnOffsetX(DensityUtils.dip2px(context, 15) + 40)
                            .setLogBtnOffsetY(65)
                            .setLogBtnTextSize(15);
                    // Display metrics are read only to size the button in the next statement.
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics metrics = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(metrics);
                    // The button width is 1.5 times the display height in dp. For example, 1920 px
                    // at density 3.0 gives 640, and 640*15/10 = 960. The int cast comes before the
                    // multiply, so a fractional dp value is dropped first.
                    authThemeConfig = f_builder.setLogBtnWidth((int) (metrics.heightPixels/metrics.density) *15/10).setLogBtnHeight(45)
                                    .setPrivacyText("绑定代表同意", "", "", "", "")
                                    .setPrivacyOffsetY(DensityUtils.dip2px(FYAPP.getInstance().getTopActivity(), 55))
                                    .setPrivacyOffsetX(DensityUtils.dip2px(FYAPP.getInstance().getTopActivity(), 15) +40)
                                    .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#FF5D76"))
                                    .setCheckBoxHidden(true)
                                    .setPrivacySmhHidden(false)
                                    .setSloganTextColor(0xff999999)
                                    .setSloganOffsetX(DensityUtils.dip2px(context, 15) + 40)
                                    .setSloganOffsetY(DensityUtils.dip2px(context, 15) - 5)
                                    .setSloganTextSize(12)
                                    .addCustomView(tv_other_, true, false, new ShanYanOtherPhoneLabelListener())
                                    .addCustomView(tv_number_, false, false, new ShanYanLocalNumberLabelListener())
                                    .build();


                    // Both themes are handed over before openLoginAuth, so the auth page is built
                    // with them.
                    mOneKeyLoginManager.setAuthThemeConfig(uiConfig, authThemeConfig);
                    // The open-status callback ignores every result; only the one-key status
                    // callback below leads to binding.
                    OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
                        @Override
                        public void getOpenLoginAuthStatus(int code, String result) {
                        }
                    }, new OneKeyLoginListener() {
                        @Override
                        public void getOneKeyLoginStatus(int code, String result) {
                            // Code 1011 returns at once. Code 1000 carries a JSON result whose
                            // token is passed to the presenter. Every other code is dropped
                            // without any message to the user.
                            if (1011 == code) {
                                return;
                            }
                            if (1000 == code) {
                                try {
                                    // A result that is not valid JSON only prints the stack trace.
                                    // A missing token key makes optString return an empty string,
                                    // and that empty token is still passed to oneKeyBindPhone.
                                    JSONObject response = new JSONObject(result);
                                    String token = response.optString("token");
                                    ((UserCenterContract.UserCenterPresenter) presenter).oneKeyBindPhone(token);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                    // 上报一键绑定手机
                    FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
                    // This runs right after openLoginAuth is called, not when its result arrives,
                    // so it counts requests to open the page rather than completed bindings.
                    fyLogTraceInfo.setId("40012");
                    fyLogTraceInfo.setProject("fyp");
                    fyLogTraceInfo.setProjectVersion("3.3.40.1");
                    fyLogTraceInfo.setDesc("phone_bind");
                    fyLogTraceInfo.setLevel("1");
                    Map<String, String> map = new HashMap<>();
                    map.put("code", "0");
                    map.put("message", "一键绑定");
                            
                    // The map is converted to a JSONObject and then to a string; its code and
                    // message mark this report as the one-key path.
                    fyLogTraceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(map)));
                    FYLogTrace.getInstance().report(fyLogTraceInfo);
                } else {
                    // 上报手动绑定手机
                    FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
                    // Same id and description as the one-key report, but with no extra data, which
                    // is what tells the two paths apart.
                    fyLogTraceInfo.setId("40012");
                    fyLogTraceInfo.setProject("fyp");
                    fyLogTraceInfo.setProjectVersion("3.3.40.1");
                    fyLogTraceInfo.setDesc("phone_bind");
                    fyLogTraceInfo.setLevel("1");
                    FYLogTrace.getInstance().report(fyLogTraceInfo);

                    // The target page is chosen by the bindType string in the bundle; this value
                    // asks for the manual phone binding flow.
                    Bundle bundle = new Bundle();
                    bundle.putString("bindType", "bindPhone");
                    PlatRouter.getInstance().pageSwitchListener.switchPage(bundle);
                }
            } else {
                // A bound phone leads to a change confirmation instead. The final mobile captured
                // here is what onConfirm passes to changeBoundPhone, so the number read at tap
                // time is used even if the singleton changes while the dialog is open.
                Bundle bundle = new Bundle();
                bundle.putString("title", "提示消息");
                bundle.putString("content", "是否要更换绑定手机号？");
                bundle.putString("btntitle", "更换");
                FYSwitchAccountTip tip = new FYSwitchAccountTip();
                tip.setArguments(bundle);
                tip.listener = new FYSwitchAccountTip.SwitchAccountTipCallback() {
                    @Override
                    public void onConfirm() {
                        ((UserCenterContract.UserCenterPresenter) presenter).changeBoundPhone(mobile);
                    }

                    @Override
                    public void onCancel() {
                    }
                };
                // FragmentManager throws IllegalStateException when a dialog is shown after the
                // host state has been saved. The exception is swallowed, so the tap just shows
                // nothing.
                try {
                    if (!tip.isAdded()) {
                        tip.show(getFragmentManager(), "");
                    }
                } catch (IllegalStateException ignored) {
                }
            }
        } else if (v.getId() == FYResUtils.getId("ll_bindweixin")) {
            String isWechatBind = FYPUserCenterInfo.getInstance().getIsWechatBind();
            if ("0".equals(isWechatBind)) {//未绑定微信帐号
                // 发送wxapi以拉起微信授权页面
                IWXAPI weixinApi = FYPlatform.getInstance().getWXApi();
                // A missing API object or a missing WeChat app stops here with a toast, before any
                // trace is reported.
                if (weixinApi == null || !weixinApi.isWXAppInstalled()) {
                    ToastUtils.show("未安装微信");
                    return;
                }
                // When PlatformActions.isRepeatCall() returns true, no auth request is sent, but
                // the trace below is still reported.
                if (!PlatformActions.isRepeatCall()) {
                    {
                        // The bind type is stored in shared ThirdPartyBindState before sendReq,
                        // and the app id is registered right before the request is sent.
                        ThirdPartyBindState.getInstance().bindType = "wxbind";
                        FYPlatform.getInstance().getWXApi().registerApp(FYPlatConfig.getInstance().getmWeixinAppId());
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        // The WeChat SDK returns this state string in its auth response, so the
                        // response can be told apart from other WeChat auth requests.
                        req.state = "wechat_sdk_bind";
                        FYPlatform.getInstance().getWXApi().sendReq(req);
                    }
                }
                // 上报手动绑定微信
                FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
                fyLogTraceInfo.setId("40013");
                fyLogTraceInfo.setProject("fyp");
                fyLogTraceInfo.setProjectVersion("3.3.40.1");
                fyLogTraceInfo.setDesc("weixin_bind");
                fyLogTraceInfo.setLevel("1");
                FYLogTrace.getInstance().report(fyLogTraceInfo);


            } else if ("1".equals(isWechatBind)) {//已绑定微信
                // Unbinding needs the server flag enableUnbind to be "1"; otherwise a tip without
                // a button is shown. Bind values other than "0" and "1" make the tap do nothing.
                if ("1".equals(FYPUserCenterInfo.getInstance().getEnableUnbind())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "提示消息");
                    bundle.putString("content", "解除绑定后将无法使用当前第三方账号进行登录");
                    bundle.putString("btntitle", "解绑");
                    FYSwitchAccountTip tip = new FYSwitchAccountTip();
                    tip.setArguments(bundle);
                    tip.listener = new FYSwitchAccountTip.SwitchAccountTipCallback() {
                        // Unbinding uses the login token read when the user confirms, not when the
                        // dialog opened.
                        @Override
                        public void onConfirm() {
                            ((UserCenterContract.UserCenterPresenter) presenter).unbindWechat(FYPLoginUserInfo.getInstance().getToken());
                        }

                        @Override
                        public void onCancel() {
                        }
                    };
                    try {
                        if (!tip.isAdded()) {
                            tip.show(getFragmentManager(), "");
                        }
                    } catch (Exception ignored) {

                    }
                } else {
                    showBindRequiredTip();
                }

            }
        } else if (v.getId() == FYResUtils.getId("ll_bindqq")) {
            // Only "0" and "1" are handled; any other value, including null, makes the tap do
            // nothing.
            String isQQBind = FYPUserCenterInfo.getInstance().getIsQQBind();
            if ("0".equals(isQQBind)) {//未绑定qq帐号
                if (!PlatformActions.isRepeatCall()) {

                    Tencent tencent = FYPlatform.getInstance().getmTencent();
                    // With no Tencent instance, or with QQ installed, binding goes through
                    // FYQQLoginActivity with type qqbind. Otherwise tencent.login is called
                    // directly on the top activity with an EmptyQqLoginListener.
                    if (tencent == null || tencent.isQQInstalled(FYAPP.getInstance().getTopActivity())) {
                        Intent intent = new Intent();
                        intent.putExtra("type", "qqbind");
                        // The activity is started from the application context, which Android
                        // allows only with FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(FYAPP.getInstance().getApplication(), FYQQLoginActivity.class);
                        FYAPP.getInstance().getApplication().startActivity(intent);
                    } else {
                        tencent.login(FYAPP.getInstance().getTopActivity(), "all", new EmptyQqLoginListener());
                    }
                }
                // 上报手动绑定QQ
                FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
                // Reported whether or not isRepeatCall blocked the bind above.
                fyLogTraceInfo.setId("40014");
                fyLogTraceInfo.setProject("fyp");
                fyLogTraceInfo.setProjectVersion("3.3.40.1");
                fyLogTraceInfo.setDesc("qq_bind");
                fyLogTraceInfo.setLevel("1");
                FYLogTrace.getInstance().report(fyLogTraceInfo);

            } else if ("1".equals(isQQBind)) {//已绑定qq帐号
                if ("1".equals(FYPUserCenterInfo.getInstance().getEnableUnbind())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "提示消息");
                    bundle.putString("content", "解除绑定后将无法使用当前第三方账号进行登录");
                    bundle.putString("btntitle", "解绑");
                    FYSwitchAccountTip tip = new FYSwitchAccountTip();
                    tip.setArguments(bundle);
                    tip.listener = new FYSwitchAccountTip.SwitchAccountTipCallback() {
                        // Mirrors the WeChat unbind confirm, but calls unbindQQ with the current
                        // login token.
                        @Override
                        public void onConfirm() {
                            ((UserCenterContract.UserCenterPresenter) presenter).unbindQQ(FYPLoginUserInfo.getInstance().getToken());
                        }

                        @Override
                        public void onCancel() {
                        }
                    };
                    try {
                        if (!tip.isAdded()) {
                            tip.show(getFragmentManager(), "");
                        }
                    } catch (IllegalStateException ignored) {
                    }
                } else {
                    showBindRequiredTip();
                }

            }
        } else if (v.getId() == FYResUtils.getId("ll_bindidname")) {
            //实名认证
            String status = FYPUserCenterInfo.getInstance().getCertificationStatus();
            // Only an uncertified account ("-1") opens the real-name page; taps in the certified
            // or in-progress states do nothing.
            if ("-1".equals(status)) {//未认证
                Bundle bundle = new Bundle();
                bundle.putString("bindType", "portraitRealName");
                PlatRouter.getInstance().pageSwitchListener.switchPage(bundle);
            }
        } else if (v.getId() == FYResUtils.getId("tv_switch_account")) {
            //退出按钮
            Bundle bundle = new Bundle();
            bundle.putString("title", "提示消息");
            bundle.putString("content", "确定退出当前账号吗？");
            FYSwitchAccountTip tip = new FYSwitchAccountTip();
            tip.setArguments(bundle);
            tip.listener = new FYSwitchAccountTip.SwitchAccountTipCallback() {
                @Override
                public void onConfirm() {
                    // Finishes the host activity only while the fragment is still attached. The
                    // logout runs in either case.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    FYPlatform.getInstance().logout();
                }

                @Override
                public void onCancel() {
                }
            };
            try {
                if (!tip.isAdded()) {
                    tip.show(getFragmentManager(), "");
                }
            } catch (IllegalStateException ignored) {
            }
        } else if (v.getId() == FYResUtils.getId("ll_weblogout")) {
            //网页版账号注销布局
            if ("0".equals(FYPUserCenterInfo.getInstance().getCertificationStatus())) {//已认证了
                // Account deletion requires certification status "0". Every other status,
                // including null, only shows the toast.
                Bundle bundle = new Bundle();
                bundle.putString("bindType", "webLogout");
                PlatRouter.getInstance().pageSwitchListener.switchPage(bundle);
            } else {
                ToastUtils.show("为了您的账户安全，请先进行实名认证后，进行账号注销操作");
            }
        }
    }

    /**
     * Informational tip with isShowBtn "0" and empty callbacks, used by both unbind branches when
     * enableUnbind is not "1".
     */
    private void showBindRequiredTip() {
        {
            Bundle bundle = new Bundle();
            bundle.putString("title", "提示消息");
            bundle.putString("content", "为了您账号安全，至少保留一种绑定方式");
            bundle.putString("isShowBtn", "0");
            FYSwitchAccountTip tip = new FYSwitchAccountTip();
            tip.setArguments(bundle);
            tip.listener = new FYSwitchAccountTip.SwitchAccountTipCallback() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {
                }
            };
            try {
                if (!tip.isAdded()) {
                    tip.show(getFragmentManager(), "");
                }
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /**
     * Reads mobile and verifyToken from the verification result, where optString gives empty
     * strings if they are absent, and passes both to bindPhone. The confirm path of
     * showSwitchConfirm also ends here.
     */
    @Override
    public final void onPhoneVerified(JSONObject object) {
        String otherMobile = object.optString("mobile");
        String verifyToken = object.optString("verifyToken");
        ((UserCenterContract.UserCenterPresenter) presenter).bindPhone(otherMobile, verifyToken);
    }

    /**
     * Repeats exactly the request initData makes, so a successful retry comes back through
     * showUserInfo.
     */
    @Override
    public final void retryUserInfo() {
        ((UserCenterContract.UserCenterPresenter) presenter).loadUserInfo();
    }

    /**
     * Opens the code-based binding page, with the number passed in the bundle under "phone".
     */
    @Override
    public final void bindPhoneByCode(String mobile) {
        FYLog.d("portraitRealNameBindCode");
        Bundle bundle = new Bundle();
        bundle.putString("bindType", "portraitRealNameBindCode");
        bundle.putString("phone",mobile);
        PlatRouter.getInstance().pageSwitchListener.switchPage(bundle);
    }

    /**
     * Uses the same order as the logout confirm in onClick: finish the attached activity, then
     * call FYPlatform logout, which runs even when getActivity() is null.
     */
    @Override
    public final void logoutAndFinish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
        FYPlatform.getInstance().logout();
    }

    /**
     * Shows the confirm text from the JSON with an empty title. Confirming passes the same object
     * to onPhoneVerified, so its mobile and verifyToken fields are what gets bound.
     */
    @Override
    public final void showSwitchConfirm(JSONObject object) {
        String msg = object.optString("confirm");

        Bundle data = new Bundle();
        data.putString("title", "");
        data.putString("content", msg);
        FYSwitchAccountTip tip = new FYSwitchAccountTip();
        tip.setArguments(data);
        tip.listener = new FYSwitchAccountTip.SwitchAccountTipCallback() {
            @Override
            public void onConfirm() {
                onPhoneVerified(object);
            }

            @Override
            public void onCancel() {
                // Cancelling builds a callback with status 310501. It reaches the host app only if
                // FYPListenerHolder has a listener; otherwise the cancel is silent.
                FYPBindCallbackInfo bindCallbackInfo = new FYPBindCallbackInfo();
                bindCallbackInfo.setStatus(310501);
                if (FYPListenerHolder.getInstence().getListener() != null) {
                    FYPListenerHolder.getInstence().getListener().fypBindCallback(bindCallbackInfo);
                }
            }
        };
        try {
            if (!tip.isAdded()) {
                tip.show(getFragmentManager(), "");
            }
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Notice for an account with a pending deletion request. Its confirm callback logs out through
     * logoutAndFinish.
     */
    @Override
    public final void showLogoutNotice() {
        Bundle data = new Bundle();
        data.putString("title", "");
        data.putString("content", "您已发起账号注销请求， 无法执行此操作。");
        data.putString("isShowBtn", "0");
        data.putString("btntitle", "退出登录");
        data.putString("mZoomSureColor", "#FF5D76");
        FYSwitchAccountTip tip = new FYSwitchAccountTip();
        tip.setArguments(data);
        tip.listener = new FYSwitchAccountTip.SwitchAccountTipCallback() {
            @Override
            public void onConfirm() {
                logoutAndFinish();
            }

            @Override
            public void onCancel() {
            }
        };
        try {
            if (!tip.isAdded()) {
                tip.show(getFragmentManager(), "");
            }
        } catch (IllegalStateException ignored) {
        }
    }
}
