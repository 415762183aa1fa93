/*
 * Shows the privacy-consent screen as a centred, window-sized activity and records the user's
 * choice through ConsentGate. onCreate fills the optional app-info lines from the configured hint
 * tags, builds the protocol text with clickable links, picks the age icon and decides from the
 * agreement flag whether a disagree button exists. onClick routes the buttons by their view tags:
 * agreeing marks consent, calls the pending callback's onAccept and may schedule an 18+ notice.
 * Closing or disagreeing either ends the flow through closeDialog or first opens a confirmation
 * dialog, depending on the same flag. Most clicks and dialog steps also send a report key.
 */
package com.renvatec.dialog;

import app.net.client.ConfigManager;
import app.core.device.AdConfigManager;
import app.lifecycle.bootstrap.ReportUtils;
import app.lifecycle.bootstrap.SdkManager;
import app.ui.view.TextViewHelper;
import app.util.AppLogger;
import app.util.DeviceUtils;
import app.util.MainThreadPoster;
import app.ui2.ConsentGate;
import app.ui.dialog4.SizedDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yysg.bbgjj.vivo.R;

/**
 * Acts as its own click listener for the three buttons and the age icon; the buttons are told
 * apart by integer tags set in onCreate, and the icon by its view id.
 */
public class ProtocolDialogActivity extends FragmentActivity implements View.OnClickListener {
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    private ImageView ageAppropriateTips;
    /**
     * Confirmation dialog built in showCancelDialog; its anonymous listeners read this field to
     * cancel it, so it must be assigned before any button can be tapped.
     */
    private Dialog cancelDialog;
    /**
     * 18+ notice dialog, held in a field so the OK button's listener can cancel it.
     */
    private Dialog mLimitDialog;
    /**
     * Protocol root view; it is hidden while the confirmation dialog is up and shown again when
     * the user returns from it.
     */
    private View rootView = null;

    public int ageTipType = 0;//年龄提示图标类型  0：不显示  1~3：展示对应的图标，点击时打开配置里的链接
    public int companyIndex = 0;//协议页面跳转使用的公司索引

    private final String TAG = Base64DecryptUtils
            .decrypt(new byte[]{}, 132);
    /**
     * Delay in milliseconds between finishing this screen after consent and showing the 18+
     * notice.
     */
    private static final long DELAYED_SHOW_AGE_TIP = 1500;


    /**
     * Orientation is chosen and AdConfigManager is given this activity before super.onCreate runs,
     * and the layout and window size are set up after that.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With targetSdkVersion at 28 or higher on API 26–27 devices, only a log line is written
        // and no orientation is requested; in every other case the configured screen mode is
        // applied.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                AppLogger.logInfo(Base64DecryptUtils.decrypt(
                                new byte[]{}, 229),
                        Base64DecryptUtils
                .decrypt(new byte[]{}, 81)
                );
            } else {
                // 其他情况按照配置控制屏幕方向
                setRequestedOrientation(AdConfigManager.getInstance().getScreenMode());
            }
        } else {
            // targetSdkVersion低于28时按照配置控制屏幕方向
            setRequestedOrientation(AdConfigManager.getInstance().getScreenMode());
        }
        AdConfigManager.getInstance().attachActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb_protocol_dialog);
        rootView = findViewById(R.id.protocol_root);
        // The window is stretched to full width and wrapped in height, then centred, so the
        // activity looks like a dialog over the previous screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        TextView nameTextView = findViewById(R.id.tv_app_name);
        TextView appVersionTextView = findViewById(R.id.tv_app_version);
        TextView companyNameTextView = findViewById(R.id.tv_company_name);
        // All three info lines start hidden, and only the hint tags below turn them back on.
        nameTextView.setVisibility(View.GONE);
        appVersionTextView.setVisibility(View.GONE);
        companyNameTextView.setVisibility(View.GONE);
        String[] hints = AdConfigManager.getInstance().getHintTags();
        // With no hint tags, only the version line is shown, as the default.
        if (hints != null && hints.length > 0) {
            // A single tag can match more than one check, so one tag may reveal several lines; a
            // repeated tag only sets the same text again.
            for (int i = 0; i < AdConfigManager.getInstance().getHintTags().length; i++) {
                String hint = AdConfigManager.getInstance().getHintTags()[i];
                if (hint.contains(HexDecryptUtils
                        .decrypt(new byte[]{}, 121))) {
                    appVersionTextView.setVisibility(View.VISIBLE);
                    String versionText =
                            getResources().getString(R.string.app_version_label) + getResources()
                            .getString(R.string.app_version_value);
                    appVersionTextView.setText(versionText);
                }
                if (hint.contains(HexDecryptUtils.decrypt(new byte[]{}, 99))) {
                    String appNameText =
                            getResources().getString(R.string.app_name_label) + getResources()
                            .getString(R.string.app_name_value);
                    nameTextView.setVisibility(View.VISIBLE);
                    nameTextView.setText(appNameText);
                }
                if (hint.contains(HexDecryptUtils.decrypt(new byte[]{}, 156))) {
                    String serviceText =
                            getResources().getString(R.string.company_name_label) + getResources()
                            .getString(R.string.company_name_value);
                    companyNameTextView.setVisibility(View.VISIBLE);
                    companyNameTextView.setText(serviceText);
                }
            }
        } else {
            String versionText =
                    getResources().getString(R.string.app_version_label) + getResources()
                    .getString(R.string.app_version_value);
            appVersionTextView.setVisibility(View.VISIBLE);
            appVersionTextView.setText(versionText);
        }
        // Company index from the launching intent, defaulting to 0; each link in the protocol text
        // passes it on, so all of them open the pages for the same company.
        companyIndex =
                getIntent().getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 100), 0);
        TextView tv = findViewById(R.id.tv_protocol_content);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod must be set, or the ClickableSpans built by createSpannableString(0)
        // would not react to taps.
        tv.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        closeBtn = findViewById(R.id.btn_close);
        // These tag values are the cases in onClick: 1 close, 2 agree, 3 disagree. The age icon
        // has no tag, so it falls through to the id check.
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.btn_disagree);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.btn_agree);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.iv_age_tips);
        AppLogger.logInfo(HexDecryptUtils
                .decrypt(new byte[]{}, 169),
                Base64DecryptUtils.decrypt(new byte[]{}, 82)
                        + AdConfigManager.getInstance().readAgeTipIcon());
        // Values 1 to 3 each pick their own icon; any other value, including 0, hides the icon,
        // though its click listener is still attached below.
        this.ageTipType = AdConfigManager.getInstance().readAgeTipIcon();
        switch (this.ageTipType) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.ic_age_tips_type_1));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.ic_age_tips_type_2));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.ic_age_tips_type_3));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        // The disagree button is shown only for flags 4, 5 and 6; when the flag is unset (-1),
        // getAgreementFlag maps it to 6, so the button appears.
        int flag = getAgreementFlag();
        if (flag == 4 || flag == 5 || flag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        DeviceUtils.hideSystemUi(this);
        ReportUtils.sendKey(HexDecryptUtils
                .decrypt(new byte[]{}, 70));
    }

    /**
     * Returning false means touches outside the content are not consumed here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Back is swallowed, so the screen can only be left through its own buttons; other keys go to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Tagged views are the three buttons; the else branch handles untagged views, which in
        // this layout means only the age icon.
        if (v.getTag() != null) {
            int flag = (int) v.getTag();
            switch (flag) {
                case 1:
                    /**
                     * 点击关闭按钮后是否弹窗二次确认
                     */
                    ReportUtils.sendKey(Base64DecryptUtils
                            .decrypt(new byte[]{}, 200));
                    // The close button asks for confirmation for flags 2, 3, 5 and 6; for example,
                    // flag 4 closes straight away and clears consent.
                    int detailFlag = getAgreementFlag();
                    if (detailFlag == 2 || detailFlag == 3 || detailFlag == 5 || detailFlag == 6) {
                        showCancelDialog(detailFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    ReportUtils.sendKey(Base64DecryptUtils
                            .decrypt(new byte[]{}, 62));
                    /**
                     * 点击同意按钮后，记录用户同意的标志位。
                     */
                    ConsentGate.getInstance(this).markConsentGiven();
                    // The callback is read again after markConsentGiven, so a null pendingCallback
                    // only skips the notification and the screen still finishes.
                    if (ConsentGate.getInstance(this).pendingCallback != null) {
                        ConsentGate.getInstance(this).pendingCallback.onAccept();
                    }
                    /**
                     * 点击同意之后判断是否开启18+年龄限制弹窗
                     * 如果判断不需要开启18+年龄限制，则直接关闭弹框页面。
                     * 如果判断需要开启18+年龄限制，则关闭弹框页面后延时弹出年龄限制弹窗
                     */
                    if (enableEighteenAgeLimit()) {
                        //需要18+弹窗弹框
                        android.os.Handler handler = MainThreadPoster.getMainHandler();
                        // The runnable runs after this activity has finished, so it shows the
                        // notice on whatever SdkManager reports as the current activity;
                        // showAgeDialog does nothing if that is null.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAgeDialog(SdkManager.getSharedInstance()
                                        .getCurrentActivity());
                            }
                        }, DELAYED_SHOW_AGE_TIP);
                    }
                    // Finish is called right after scheduling, so the 18+ notice never appears
                    // over this screen.
                    finish();
                    break;
                case 3:
                    /**
                     * 点击拒绝按钮后是否弹窗二次确认
                     */
                    ReportUtils.sendKey(HexDecryptUtils
                            .decrypt(new byte[]{}, 209));
                    // Disagree asks for confirmation only for flags 5 and 6; flag 4 shows the
                    // button but closes and clears consent at once.
                    int data = getAgreementFlag();
                    //是否需要二次确认
                    boolean isDisAgree = (data == 5 || data == 6);
                    if (isDisAgree) {
                        showCancelDialog(data);
                    } else {
                        closeDialog();
                    }
                    break;
            }
        } else {
            /**
             * 点击年龄提示图标的处理
             */
            if (v.getId() == R.id.iv_age_tips) {
                // An empty or null link leaves the icon tap with no effect.
                String url = AdConfigManager.getInstance().getLinkUrl();
                if (!TextUtils.isEmpty(url)) {
                    AdConfigManager.getInstance().openLink(this, url);
                }
            }
        }
    }

    /**
     * 生成协议文字，设置高亮颜色和可点击的协议链接
     */
    private SpannableStringBuilder createSpannableString(final int entryNum) {
        // A non-empty company name picks the text variant that contains the company link and adds
        // a third span over the enStart range.
        String companyName = AdConfigManager.getInstance().getCompanyName();
        String text = getResources().getString(R.string.protocol_tips_with_company);
        if (TextUtils.isEmpty(companyName)) {
            text = getResources().getString(R.string.protocol_tips);
        }
        // Span positions are fixed character offsets into the string resources, so the resource
        // text must keep its link words at exactly these positions; for the main text the privacy
        // range is 7 to 13 and the agreement range is 14 to 20.
        int atStart = 14;
        int enStart = 21;
        int ppStart = 7;
        int atCount = 6;
        int enCount = 8;
        int ppCount = 6;
        // The confirmation text (entryNum 1) uses shorter offsets: privacy 2 to 6, agreement 7 to
        // 11, company 12 to 18.
        if (entryNum == 1) {
            text = getResources().getString(R.string.protocol_confirm_tips);
            if (!TextUtils.isEmpty(companyName)) {
                text = getResources().getString(R.string.protocol_confirm_tips_with_company);
            }
            atStart = 7;
            enStart = 12;
            ppStart = 2;
            atCount = 4;
            enCount = 6;
            ppCount = 4;
        }
        SpannableStringBuilder sst = new SpannableStringBuilder();
        sst.append(text);
        // Colour spans cover the same ranges as the clickable spans added below; the company range
        // is only coloured when a company name exists.
        if (TextUtils.isEmpty(companyName)) {
            sst.setSpan(
                    new ForegroundColorSpan(Color.parseColor(
                            Base64DecryptUtils.decrypt(new byte[]{}, 58))),
                    ppStart, ppStart + ppCount,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sst.setSpan(new ForegroundColorSpan(Color
                            .parseColor(HexDecryptUtils.decrypt(new byte[]{}, 171))), atStart,
                    atStart + atCount,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        } else {
            sst.setSpan(
                    new ForegroundColorSpan(Color.parseColor(
                            Base64DecryptUtils.decrypt(new byte[]{}, 121))),
                    ppStart, ppStart + ppCount,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sst.setSpan(
                    new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 31))),
                    atStart, atStart + atCount,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sst.setSpan(
                    new ForegroundColorSpan(Color.parseColor(
                            Base64DecryptUtils.decrypt(new byte[]{}, 228))),
                    enStart, enStart + enCount,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // Privacy link: opens the policy for companyIndex. updateDrawState sets the link colour
        // and removes the default underline.
        sst.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ReportUtils.sendKey(HexDecryptUtils
                        .decrypt(new byte[]{}, 149));
                ConfigManager.shared().openPrivacyPolicy(ProtocolDialogActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 230)));    //设置文字颜色
                ds.setUnderlineText(false);      //去掉下划线
            }
        }, ppStart, ppStart + ppCount,
                0);
        sst.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ConfigManager.shared().openUserAgreement(ProtocolDialogActivity.this, companyIndex);
                ReportUtils.sendKey(HexDecryptUtils
                        .decrypt(new byte[]{}, 105));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(HexDecryptUtils
                        .decrypt(new byte[]{}, 194)));
                ds.setUnderlineText(false);
            }
        }, atStart, atStart + atCount,
                0);
        // The company link is added only with a company name, which matches the text variant
        // chosen above.
        if (!TextUtils.isEmpty(companyName)) {
            sst.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ConfigManager.shared().openCompanyPage(ProtocolDialogActivity.this, companyIndex);
                    ReportUtils.sendKey(Base64DecryptUtils
                            .decrypt(new byte[]{}, 91));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 245)));
                    ds.setUnderlineText(false);
                }
            }, enStart, enStart + enCount,
                    0);
        }
        return sst;
    }


    /**
     * Shared exit for declining: consent is cleared before onClose is called, so the callback sees
     * the cleared state, and then the activity finishes.
     */
    private void closeDialog() {
        ConsentGate.getInstance(this).clearConsent();
        if (ConsentGate.getInstance(this).pendingCallback != null) {
            ConsentGate.getInstance(this).pendingCallback.onClose();
        }
        finish();
    }


    /**
     * 根据配置判断是否需要开启18+年龄限制弹窗
     *
     * @return true 需要展示18+弹窗， false 不需要展示18+弹窗
     */
    private boolean enableEighteenAgeLimit() {
        // A missing or empty property turns the notice off; otherwise the check ignores case
        // because the value is lowercased before it is compared.
        String data = AdConfigManager.getInstance()
                .lookupProperty(HexDecryptUtils.decrypt(new byte[]{}, 37));
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        return data.toLowerCase().equals(
                Base64DecryptUtils.decrypt(new byte[]{}, 97));
    }

    /**
     * 获取隐私协议弹框取消/拒绝按钮的展示控制标志
     *
     * @return 配置的标志，未配置（-1）时按6处理
     */
    private int getAgreementFlag() {
        // Only -1 is replaced; any other value, including ones outside 2 to 6, is passed through
        // and then matches none of the flag checks.
        int type = ConfigManager.shared().getAgreementFlag();
        return type == -1 ? 6 : type;
    }

    /**
     * 显示二次弹窗，确定/取消的点击事件进行处理分发
     */
    private void showCancelDialog(final int flag) {
        // Builds a three-way confirmation: positive agrees, as in onClick case 2; negative
        // declines or goes back depending on the flag; the close icon always goes back to the main
        // screen.
        ReportUtils.sendKey(Base64DecryptUtils
                .decrypt(new byte[]{}, 143));
        this.cancelDialog = createMyDialog(this, "", getString(R.string.protocol_confirm_agree),
                getString(R.string.protocol_confirm_disagree), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReportUtils.sendKey(Base64DecryptUtils
                                .decrypt(new byte[]{}, 100));
                        cancelDialog.cancel();
                        ConsentGate.getInstance(ProtocolDialogActivity.this).markConsentGiven();
                        if (ConsentGate.getInstance(ProtocolDialogActivity.this).pendingCallback != null) {
                            ConsentGate.getInstance(ProtocolDialogActivity.this).pendingCallback.onAccept();
                        }
                        /**
                         * 点击同意之后判断是否开启18+年龄限制弹窗
                         * 如果判断不需要开启18+年龄限制，则直接关闭弹框页面。
                         * 如果判断需要开启18+年龄限制，则关闭弹框页面后延时弹出年龄限制弹窗。
                         */
                        if (enableEighteenAgeLimit()) {
                            //需要18+弹窗弹框
                            android.os.Handler handler = MainThreadPoster.getMainHandler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showAgeDialog(SdkManager.getSharedInstance()
                                            .getCurrentActivity());
                                }
                            }, DELAYED_SHOW_AGE_TIP);
                        }
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReportUtils.sendKey(HexDecryptUtils
                                .decrypt(new byte[]{}, 94));
                        // For flags 3 and 6, declining here ends the flow; for flags 2 and 5 it
                        // only hides the confirmation and shows the main screen again. For
                        // example, disagree with flag 5 leads back to the main screen.
                        if (flag == 3 || flag == 6) {
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReportUtils.sendKey(Base64DecryptUtils
                                .decrypt(new byte[]{}, 157));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
        // The confirmation cannot be dismissed by back or an outside tap, so one of its three
        // listeners always runs and rootView becomes visible again.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // The main content is hidden only after the dialog is shown, so it is never blank while no
        // dialog is on screen.
        rootView.setVisibility(View.INVISIBLE);

    }

    /**
     * The listener arguments are optional: a null one leaves its control without a click handler.
     */
    private Dialog createMyDialog(Context context, String title, String content, String cancelTitle,
                                  View.OnClickListener listener1,
                                  View.OnClickListener listener2, View.OnClickListener listener3) {
        // Content is set by layout id again after construction, so the views are looked up from
        // that layout.
        Dialog dialog = new SizedDialog(context, 330f, -2f, R.layout.dialog_protocol_confirm, R.style.ProtocolConfirmDialogStyle);
        dialog.setContentView(R.layout.dialog_protocol_confirm);
        TextView textviewContent = dialog.findViewById(R.id.tv_confirm_content);
        Button button_good = dialog.findViewById(R.id.btn_positive);
        Button button_cancel = dialog.findViewById(R.id.btn_negative);
        AppCompatImageView closeImg = dialog.findViewById(R.id.iv_confirm_close);
        textviewContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The confirmation body uses the entryNum 1 text, so its link offsets differ from the main
        // screen's.
        SpannableStringBuilder sub = createSpannableString(1);
        textviewContent.setText(sub, TextView.BufferType.SPANNABLE);
        button_good.setText(content);
        button_cancel.setText(cancelTitle);
        // Each listener is attached only when given, matching positive, negative and close image
        // in that order.
        if (listener1 != null) {
            button_good.setOnClickListener(listener1);
        }
        if (listener2 != null) {
            button_cancel.setOnClickListener(listener2);
        }
        if (listener3 != null) {
            closeImg.setOnClickListener(listener3);
        }
        return dialog;
    }

    /**
     * 显示18+年龄限制提示弹窗
     */
    private void showAgeDialog(Context activity) {
        // A null activity skips the notice silently; this happens when no current activity is
        // known when the delayed task runs.
        if (activity == null) {
            return;
        }
        // The notice uses the given activity as its context, not this finished activity, so the
        // dialog belongs to whatever screen is in front.
        mLimitDialog = new Dialog(activity, R.style.AgeLimitDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_age_limit, null);
        TextView okButton =
                view.findViewById(R.id.tv_age_limit_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLimitDialog.cancel();
            }
        });
        mLimitDialog.setContentView(view);
        // With cancel and outside-touch dismissal off, the OK button is the only way to close the
        // notice.
        mLimitDialog.setCancelable(false);
        mLimitDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mLimitDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is fixed at 300 dp, turned into pixels for the given activity's display, while
        // height wraps the content.
        int width = 300;
        lp.width = TextViewHelper.dpToPx(activity, width);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        mLimitDialog.show();
    }
}
