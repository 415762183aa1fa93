/*
 * Lays out a native banner ad and decides where on screen it sits and how big it is. initView
 * builds or inflates the view tree and binds the close and touch handlers. isReady then reads
 * size, margin and weighting settings from the inherited adParam and chooses layout params for the
 * current page type. For one fallback page type it also registers a layout listener that turns the
 * weighted width and height percentages into margins. pageType is set in initView before isReady
 * and onClick read it, and isReady may overwrite it. pickWeightedSize turns a JSON weight table
 * into one (width %, height %) pair, with (-1, -1) meaning none was chosen.
 */
package app.ad.banner;

import ad.core.base.AdManager;
import ad.nativead.image.AdLayoutHelper;
import ad.nativead.view.NativeAdData;
import ad.nativead.view.NativeViewBinder;
import ads.nativead.view.AbstractNativeAdView;
import app.dispatch.registry.ServiceRegistry;
import app.ads.callback.AdViewListener;
import app.ui.DensityUtils;
import app.ui.ViewUtils;
import app.util.DeviceUtils;
import app.util.AppLogger;
import app.util.IntPair;
import app.sdk.core.runtime.device.DeviceState;
import app.lifecycle.bootstrap.SdkManager;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.torbetix.RatioFrameLayout;
import com.sztz.agh.xxy.wqe.DeviceUtil;
import com.yysg.bbgjj.vivo.R;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Banner ad view with weighted position/size selection.
 * 带权重配置的Banner广告View，支持权重配置和多种布局
 */
public class WeightedBannerView extends AbstractNativeAdView {
    /**
     * Views looked up from the inflated layout in initView. The branch that builds a bare
     * FrameLayout leaves all of these null, which is why bindClickListeners null-checks each one.
     */
    public RelativeLayout cardLayout;
    public ImageView titleImage;
    public ImageView primaryButton;
    public ImageView infoButton;
    public ImageView hintImage;
    public ImageView badgeIcon;
    /**
     * The single child that initView adds to this view. It is either the bare white FrameLayout or
     * the inflated layout.
     */
    public ViewGroup rootView;
    /**
     * Receives the cover bitmap and any content views, and is resized by isReady's fallback
     * branch.
     */
    public RatioFrameLayout adContainer;
    /**
     * Copied from adParam in initView and read later by isReady and onClick. isReady's fallback
     * branch overwrites it, which changes what onClick compares against afterwards.
     */
    public String pageType;

    /**
     * 构造方法
     * @param context 上下文
     * @param ad 广告数据
     */
    public WeightedBannerView(@NonNull Context context, NativeAdData ad) {
        super(context, ad);
    }

    /**
     * 根据权重配置选择位置和尺寸
     * @param param 权重配置JSON字符串
     * @return Pair<x坐标, y坐标>
     */
    public Pair<Integer, Integer> pickWeightedSize(String param) {
        // Expects a JSON object holding two arrays of equal length: one of objects with percentage
        // fields and one of integer weights. Any parse or lookup failure lands in the catch below,
        // so callers only ever see a pair, never an exception.
        try {
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{},230), HexDecryptUtils.decrypt(new byte[]{},125)+param);

            JSONObject jsonObject = new JSONObject(param);
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{},92), Base64DecryptUtils.decrypt(new byte[]{},214)+jsonObject);
            JSONArray values = jsonObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{},101));
            JSONArray weight = jsonObject.optJSONArray(HexDecryptUtils.decrypt(new byte[]{},186));

            // When either array key is missing, optJSONArray yields null and the length call
            // throws. That case, and a length mismatch, both end in the catch and return (-1, -1).
            if (weight.length() != values.length()) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{},250));
            }
            // An empty table gives the sentinel, and a single entry is returned directly. In that
            // single-entry case its weight is ignored and no random draw is made.
            if (values.length() == 0) {
                return new Pair<>(-1, -1);
            } else if (values.length() == 1) {
                JSONObject jsonArray0 = values.getJSONObject(0);
                int widthPercent = jsonArray0.optInt(Base64DecryptUtils.decrypt(new byte[]{},245), -1);
                int heightPercent = jsonArray0.optInt(Base64DecryptUtils.decrypt(new byte[]{},253), -1);
                return new Pair<>(widthPercent, heightPercent);
            }

            //计算总权重
            int sum = 0;
            // If every weight is 0, the sum is 0 and Random.nextInt(0) throws
            // IllegalArgumentException, so the method falls back to (-1, -1).
            for (int i = 0; i < weight.length(); i++) {
                sum += weight.getInt(i);
            }

            //随机取一个权重
            int randomWeight = new Random().nextInt(sum);
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{},189), HexDecryptUtils.decrypt(new byte[]{},125)+sum);
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{},19), Base64DecryptUtils.decrypt(new byte[]{},165)+randomWeight);

            // Cumulative scan: the first index whose running total exceeds the draw wins. With
            // weights [1, 3] the sum is 4, so a draw of 0 picks index 0 and draws 1 to 3 pick
            // index 1, giving odds of 1/4 and 3/4.
            int tmp = 0;
            //根据权重找到对应位置和尺寸
            for (int i = 0; i < weight.length(); i++) {
                tmp += weight.getInt(i);
                if (randomWeight < tmp) {
                    JSONObject jsonObject1 = values.getJSONObject(i);
                    int widthPercent = jsonObject1.optInt(HexDecryptUtils.decrypt(new byte[]{},205), -1);
                    int heightPercent = jsonObject1.optInt(Base64DecryptUtils.decrypt(new byte[]{},156), -1);

                    AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{},182), HexDecryptUtils.decrypt(new byte[]{},5)+widthPercent);
                    AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{},237), HexDecryptUtils.decrypt(new byte[]{},105)+heightPercent);

                    AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{},106), HexDecryptUtils.decrypt(new byte[]{},164)+i);
                    AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{},244), HexDecryptUtils.decrypt(new byte[]{},134)+weight.getInt(i));
                    return new Pair<>(widthPercent, heightPercent);
                }
            }
        } catch (Exception e) {
            // Logs the message and falls through to the sentinel return.
            AppLogger.logException(Base64DecryptUtils.decrypt(new byte[]{},34), HexDecryptUtils.decrypt(new byte[]{},234)+e.getMessage(), e);
        }
        // (-1, -1) means no configured position. The layout listener in isReady then uses template
        // defaults or the configured margins instead of percentages.
        return new Pair<>(-1, -1);
    }

    /**
     * 初始化视图
     * 根据pageType加载不同的布局
     */
    @Override
    public void initView() {
        // 根据广告位类型选择不同的布局文件
        pageType = adParam.getPageType();
        // Layout params for rootView inside this view. Both branches use wrap-content and are
        // centred further down.
        FrameLayout.LayoutParams params;
        // This page type gets only a white FrameLayout wrapping a RatioFrameLayout, with no card,
        // buttons or badge.
        if (TextUtils.equals(pageType, Base64DecryptUtils.decrypt(new byte[]{},172))) {
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
            adContainer = new RatioFrameLayout(getContext());
            rootView.addView(adContainer);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Every other page type inflates the card layout and looks up its children, which
            // isReady later shows, hides and resizes.
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.k1b, null);
            cardLayout = rootView.findViewById(R.id.enn);
            adContainer = rootView.findViewById(R.id.wq4);
            titleImage = rootView.findViewById(R.id.f0s);
            primaryButton = rootView.findViewById(R.id.lfb);
            infoButton = rootView.findViewById(R.id.up7);
            hintImage = rootView.findViewById(R.id.ic1);
            badgeIcon = rootView.findViewById(R.id.g5y);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 设置视图绑定器
        NativeViewBinder.NativeViewBinderBuilder builder = new NativeViewBinder.NativeViewBinderBuilder(rootView);
        // The binder is built on the root view, and its description id is the same resource id
        // that adContainer is looked up by.
        builder.setDescId(R.id.wq4);
        // Stored in the inherited adSource field for the base class to use.
        adSource = builder;
        bindClickListeners(); // 绑定点击事件
        // Registers the card and the container in the inherited childViews list.
        childViews.add(cardLayout);
        childViews.add(adContainer);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        addView(rootView, params);
    }

    @Override
    public String getPlacement() {
        // Reads adParam directly rather than the pageType field, so it still reports the original
        // page type after isReady has overwritten the field.
        return adParam.getPageType();
    }

    /**
     * 绑定点击事件
     * 为各个图标绑定点击和触摸事件
     */
    public final void bindClickListeners() {
        // The title image, primary button and badge all close the ad. The badge also logs before
        // closing.
        if (titleImage != null) {
            titleImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        }

        if (primaryButton != null) {
            primaryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        }

        if (infoButton != null) {
            // Returning true consumes every touch on the info button. It therefore never produces
            // a click and only logs.
            infoButton.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{},107), Base64DecryptUtils.decrypt(new byte[]{},159));
                    return true;
                }
            });
        }

        if (badgeIcon != null) {
            badgeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{},208), Base64DecryptUtils.decrypt(new byte[]{},121));
                    close();
                }
            });
        }

        // Registering a listener marks this view clickable, so taps not taken by children are
        // absorbed with no action. isReady later calls setClickable(false).
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * 设置广告覆盖图片
     *
     * @param bitmap 广告的覆盖图
     */
    @Override
    public void setCoverBitmap(Bitmap bitmap) {
        // Each call adds a new ImageView to adContainer, so repeated calls stack images rather
        // than replacing one.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        adContainer.addView(imageView, layoutParams);
    }

    /**
     * 添加广告内容视图
     *
     * @param view 内容视图
     */
    @Override
    public void addContentView(View view) {
        // The view is centred in adContainer at its own size before being handed to
        // AdLayoutHelper.observeWidth.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        adContainer.addView(view, layoutParams);
        AdLayoutHelper.observeWidth(view);
    }

    @Override
    public void onClick() {
        // Base click handling runs first, and the badge resize is applied afterwards.
        super.onClick();

        // Lower-casing makes the layout type comparison case-insensitive, and a null or empty type
        // becomes an empty string.
        String layout_type = TextUtils.isEmpty(adParam.getLayoutType()) ? "" : adParam.getLayoutType().toLowerCase();
        // Only for one layout type combined with one page type does a click enlarge the badge to
        // 20 dp. pageType here may already be the value isReady assigned.
        if (TextUtils.equals(layout_type, Base64DecryptUtils.decrypt(new byte[]{},236)) && HexDecryptUtils.decrypt(new byte[]{},32).equals(pageType)) {
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{},33), Base64DecryptUtils.decrypt(new byte[]{},183));
            setBadgeSize(20f);
        }
    }

    @Override
    public void close() {
        // Delegates straight to the base close, and all three close handlers in bindClickListeners
        // route through here.
        super.close();
    }

    /**
     * Needs badgeIcon, so it only works with the inflated layout. At 10 dp or below, the badge
     * params are replaced with a RelativeLayout copy whose 22 margins are raw pixels, because
     * setMargins takes pixels rather than dp.
     */
    public final void setBadgeSize(float dp) {
        if (dp <= 10f) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(badgeIcon.getLayoutParams());
            layoutParams.setMargins(22,22,0,0); // 设置边距
            badgeIcon.setLayoutParams(layoutParams);
        }

        // Width and height get the same converted value, so the badge is always square.
        badgeIcon.getLayoutParams().width = DensityUtils.dpToPx(SdkManager.getSharedInstance().getApplication(), dp);
        badgeIcon.getLayoutParams().height = DensityUtils.dpToPx(SdkManager.getSharedInstance().getApplication(), dp);
        badgeIcon.requestLayout();
    }


    @Override
    public boolean isReady() {

        // Runs before any sizing, so the view is disabled and unclickable even when this method
        // later returns false.
        setEnabled(false);
        setClickable(false);

        // Container width and height arrive as strings and are parsed just below.
        String strWidth = adParam.getParam(Base64DecryptUtils.decrypt(new byte[]{},141));
        String strHeight = adParam.getParam(Base64DecryptUtils.decrypt(new byte[]{},125));

        IntPair intPair = DeviceUtil.getScreenSize(AdManager.getManager().getDisplayInfo());
        int width = Integer.parseInt(strWidth); // 广告容器的宽度
        int height = Integer.parseInt(strHeight); // 广告容器的高度

        int screenWidth = intPair.getFirst(); //屏幕的宽度
        int screenHeight = intPair.getSecond(); //屏幕的高度
        // If either dimension is 0, both are replaced. On a large screen the result is full screen
        // width by wrap-content, otherwise wrap-content by full screen height. For example, 0 x
        // 300 on a normal screen becomes WRAP_CONTENT x screenHeight, and the 300 is dropped.
        if(width == 0 || height == 0){
            if (DeviceUtils.isLargeScreen(SdkManager.getSharedInstance().getContext())) {
                width = screenWidth;
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
                height = screenHeight;
            }
        }

        // Weighted pick of the position percentages, or (-1, -1) when none is configured.
        Pair<Integer, Integer> position = pickWeightedSize(adParam.getParam(HexDecryptUtils.decrypt(new byte[]{},61)));

        int positionWidthPercent = position.first;  //百分比宽度
        int positionHeightPercent = position.second; //百分比高度
        // Pixels per percent of the screen. A 1080 px wide screen gives 10.8, so 50% maps to 540
        // px.
        float eachWidthPercent = screenWidth / 100f; // 百分之1的宽度
        float eachHeightPercent = screenHeight / 100f; // 百分之1的高度

        // Margins parsed from settings. A zero margin is treated below as not set.
        int leftMargin = Integer.parseInt(adParam.getParam(HexDecryptUtils.decrypt(new byte[]{},128)));
        int topMargin = Integer.parseInt(adParam.getParam(Base64DecryptUtils.decrypt(new byte[]{},43)));

        FrameLayout.LayoutParams params;
        // Two templates get wrap-content in both directions, and all others fill the parent's
        // width. Branches below may change or replace these params.
        if (adParam.getTemplate().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{},18))||
                adParam.getTemplate().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{},101))){
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }


        AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{},56),HexDecryptUtils.decrypt(new byte[]{},1)+ adParam.getAdId());
        AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{},55),Base64DecryptUtils.decrypt(new byte[]{},86) + screenWidth);
        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{},106),Base64DecryptUtils.decrypt(new byte[]{},157) + screenHeight);
        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{},114),HexDecryptUtils.decrypt(new byte[]{},122) + width);
        AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{},45),Base64DecryptUtils.decrypt(new byte[]{},245) + height);
        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{},243),Base64DecryptUtils.decrypt(new byte[]{},80) + positionWidthPercent);
        AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{},225),HexDecryptUtils.decrypt(new byte[]{},15) + positionHeightPercent);
        // Every layout step below is guarded. Any exception is reported through adParam, and the
        // method returns false without applying params.
        try {
            String layout_type = TextUtils.isEmpty(adParam.getLayoutType()) ? "" : adParam.getLayoutType().toLowerCase();

            // Card page type: two templates stay wrap-content and centred. Others fill the
            // parent's height and get a background colour.
            if (pageType.equals(HexDecryptUtils.decrypt(new byte[]{},178))) {
                int padding = DensityUtils.dpToPx(getContext(), 10f);
                AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{},116), HexDecryptUtils.decrypt(new byte[]{},175) + adParam.getTemplate());
                if (adParam.getTemplate().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{},125)) || adParam.getTemplate().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{},163))) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                } else {
                    setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},136)));
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                // Makes the card a square whose side is the screen width.
                if (TextUtils.equals(layout_type, HexDecryptUtils.decrypt(new byte[]{},78))) {
                    ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
                    layoutParams.width = layoutParams.height = screenWidth;
                    cardLayout.setLayoutParams(layoutParams);
                }

                String layoutName = adParam.getLayoutName();
                // Orientation comes from the current activity, not from this view's context.
                int orientation = SdkManager.getSharedInstance().getCurrentActivity().getResources().getConfiguration().orientation;
                // In landscape, the card becomes three quarters of the screen width with a 4:3
                // aspect. A 1920 px wide screen gives 1440 x 1080.
                if (TextUtils.equals(layout_type, HexDecryptUtils.decrypt(new byte[]{},171)) && layoutName.contains(HexDecryptUtils.decrypt(new byte[]{},179)) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
                    layoutParams.width = screenWidth * 3 / 4;
                    layoutParams.height = layoutParams.width * 3 / 4;
                    cardLayout.setLayoutParams(layoutParams);
                }

                // These layout types get 10 dp padding and a card background. When the offline
                // state is 0 the primary button is shown; otherwise another view and the title
                // image are shown.
                if (TextUtils.equals(layout_type, HexDecryptUtils.decrypt(new byte[]{},18)) ||
                        TextUtils.equals(layout_type, HexDecryptUtils.decrypt(new byte[]{},111)) ||
                        TextUtils.equals(layout_type, Base64DecryptUtils.decrypt(new byte[]{},10))) {
                    cardLayout.setPadding(padding, padding, padding, padding);
                    cardLayout.setBackgroundResource(R.drawable.q6x);
                    if(DeviceState.getInstance().getOfflineState() == 0){
                        primaryButton.setVisibility(View.VISIBLE);
                    }else{
                        rootView.findViewById(R.id.uwo).setVisibility(View.VISIBLE);
                        titleImage.setVisibility(View.VISIBLE);
                    }

                }

                // The level parameter only takes effect when positive. It is clamped to 10 to 20
                // dp for the badge: 5 gives 10, 15 gives 15 and 25 gives 20.
                if (TextUtils.equals(layout_type, Base64DecryptUtils.decrypt(new byte[]{},62))) {
                    int pedometerLevel = adParam.getIntParam(HexDecryptUtils.decrypt(new byte[]{},172));
                    AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{},202), Base64DecryptUtils.decrypt(new byte[]{},85) + pedometerLevel);
                    if (pedometerLevel > 0) {
                        infoButton.setVisibility(View.VISIBLE);
                        hintImage.setVisibility(View.VISIBLE);
                        badgeIcon.setVisibility(View.VISIBLE);
                        setBadgeSize(pedometerLevel >= 20 ? 20f : pedometerLevel < 10 ? 10f : (float) pedometerLevel);

                    }
                }
            } else if (pageType.equals(HexDecryptUtils.decrypt(new byte[]{},201))) {
                // Replaces the params built above with full width and a fixed 200 raw pixels of
                // height, centred. Margins and percentages are not used for this page type.
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200 );
                params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
            } else {
                // Fallback for all other page types. It overwrites pageType, which later affects
                // onClick's comparison.
                pageType = Base64DecryptUtils.decrypt(new byte[]{},151);
                // Enforces a 240 dp square minimum for one layout type. Because WRAP_CONTENT is
                // -2, a wrap-content width also passes the check and becomes 240 dp square.
                if (!adParam.getTemplate().contains(Base64DecryptUtils.decrypt(new byte[]{},206))
                        && TextUtils.equals(layout_type, HexDecryptUtils.decrypt(new byte[]{},126))
                        && width < DensityUtils.dpToPx(SdkManager.getSharedInstance().getContext(), 240f)) {
                    width = DensityUtils.dpToPx(SdkManager.getSharedInstance().getContext(), 240f);
                    height = width;
                }

                // Runs the notch check only when a notch service is registered. If the check
                // fails, the ad becomes a square one third of the screen width; 1080 px gives 360
                // x 360.
                if (adParam.getTemplate().contains(Base64DecryptUtils.decrypt(new byte[]{},35))) {
                    AdViewListener adViewListener = ServiceRegistry.notchScreenService;
                    if(adViewListener != null) {
                        boolean isNotchScreenValid = adViewListener.checkCondition(adParam.getTemplate(), adParam.getPageType(), true, true, false);
                        if (!isNotchScreenValid) {
                            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{},1), HexDecryptUtils.decrypt(new byte[]{},197));
                            height = intPair.getFirst() / 3;
                            width = height;
                        }
                    }
                }

                // A zero size here would collapse the view, so it becomes wrap-content instead.
                if (height == 0) {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                if (width == 0) {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                params.width = width;
                params.height = height;

                // Margins are only copied when non-zero, so a zero keeps the params' existing
                // margin.
                if (leftMargin != 0) {
                    params.leftMargin = leftMargin;
                }

                if (topMargin != 0) {
                    params.topMargin = topMargin;
                }

                // rootView was added with FrameLayout params in initView, so the cast holds. Both
                // rootView and this view get a height of 0.9 times the width, so 400 becomes 360.
                // A WRAP_CONTENT width of -2 truncates to -1, which is the MATCH_PARENT constant.
                if (TextUtils.equals(layout_type, Base64DecryptUtils.decrypt(new byte[]{},228))) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    layoutParams.height = (int) (width * 0.9);
                    params.height = (int) (width * 0.9);
                    rootView.setLayoutParams(layoutParams);
                }


                // Writes the final size and configured margins back into adParam as strings. This
                // happens before the layout listener replaces the margins, so the recorded margins
                // are the configured ones.
                adParam.recordParam(Base64DecryptUtils.decrypt(new byte[]{},18), width + "");
                adParam.recordParam(HexDecryptUtils.decrypt(new byte[]{},120), height + "");
                adParam.recordParam(Base64DecryptUtils.decrypt(new byte[]{},100), leftMargin + "");
                adParam.recordParam(HexDecryptUtils.decrypt(new byte[]{},162), topMargin + "");

                // These layout types get 5 dp padding, the card background and a visible primary
                // button.
                if (TextUtils.equals(layout_type, HexDecryptUtils.decrypt(new byte[]{},61)) ||
                        TextUtils.equals(layout_type, HexDecryptUtils.decrypt(new byte[]{},138))) {
                    int padding = DensityUtils.dpToPx(getContext(), 5f);
                    cardLayout.setPadding(padding, padding, padding, padding);
                    cardLayout.setBackgroundResource(R.drawable.q6x);
                    primaryButton.setVisibility(View.VISIBLE);
                }

                // The container always fills the width. On screens that are not large, it is also
                // given ratio 1f and orientation 0.
                ViewGroup.LayoutParams containerParams = adContainer.getLayoutParams();
                if (!DeviceUtils.isLargeScreen(SdkManager.getSharedInstance().getCurrentActivity())) {
                    containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    adContainer.setRatio(1f);
                    adContainer.setOrientation(0);
                } else {
                    containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                adContainer.setLayoutParams(containerParams);

                // 布局尺寸变化时，根据位置百分比重新计算外边距
                ViewTreeObserver viewTreeObserver = getViewTreeObserver();
                // Registered on each pass through this branch and not removed here. It runs after
                // every global layout and repositions the ad once its real size is known.
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // These fields persist across callbacks. The last width and height let
                    // unchanged layouts return early.
                    public int offsetTop;
                    public int offsetLeft;
                    public int lastHeight = 0;
                    public int lastWidth = 0;

                    @Override
                    public void onGlobalLayout() {
                        // setLayoutParams below triggers another layout pass. This guard stops
                        // that pass from recomputing when the size has not changed.
                        if (lastHeight == WeightedBannerView.this.getHeight() && lastWidth == WeightedBannerView.this.getWidth()) {
                            return;
                        }
                        // The captured percentages are copied so that defaults chosen in one
                        // callback do not carry into the next.
                        int heightPercent = positionHeightPercent;
                        int widthPercent = positionWidthPercent;
                        lastHeight = WeightedBannerView.this.getHeight();
                        lastWidth = WeightedBannerView.this.getWidth();
                        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{},19), HexDecryptUtils.decrypt(new byte[]{},118) + adParam.getTemplate() + this);
                        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{},94), HexDecryptUtils.decrypt(new byte[]{},178) + screenWidth);
                        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{},112), HexDecryptUtils.decrypt(new byte[]{},54) + screenHeight);
                        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{},138), Base64DecryptUtils.decrypt(new byte[]{},15) + widthPercent);
                        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{},155), HexDecryptUtils.decrypt(new byte[]{},228) + heightPercent);
                        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{},196), Base64DecryptUtils.decrypt(new byte[]{},112) + lastWidth);
                        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{},188), Base64DecryptUtils.decrypt(new byte[]{},247) + lastHeight);
                        // With no weighted position, templates pick default centres instead. For
                        // example, on a 1080 x 1920 portrait screen the first template centres the
                        // ad at 384 px down and 540 px across, minus half its measured size.
                        if (heightPercent == -1 && widthPercent == -1) {
                            if (Base64DecryptUtils.decrypt(new byte[]{},41).equals(adParam.getTemplate())) {
                                if (screenHeight > screenWidth) {
                                    heightPercent = 20;
                                    widthPercent = 50;
                                } else {
                                    heightPercent = 50;
                                    widthPercent = 20;
                                }
                                offsetTop = (int) (heightPercent * eachHeightPercent) - lastHeight / 2;
                                offsetLeft = (int) (widthPercent * eachWidthPercent) - lastWidth / 2;
                            } else if (Base64DecryptUtils.decrypt(new byte[]{},25).equals(adParam.getTemplate())) {
                                if (screenHeight > screenWidth) {
                                    heightPercent = 80;
                                    widthPercent = 50;
                                } else {
                                    heightPercent = 50;
                                    widthPercent = 80;
                                }
                                offsetTop = (int) (heightPercent * eachHeightPercent) - lastHeight / 2;
                                offsetLeft = (int) (widthPercent * eachWidthPercent) - lastWidth / 2;
                            } else if (adParam.getTemplate().equals(HexDecryptUtils.decrypt(new byte[]{},130))) {
                                // Centres the ad on the screen, for example a 600 x 200 ad on 1080
                                // x 1920 gets left 240 and top 860.
                                float center = 50;
                                offsetTop = (int) (eachHeightPercent * center) - lastHeight / 2;
                                offsetLeft = (int) (center * eachWidthPercent) - lastWidth / 2;
                                heightPercent = 50;
                                widthPercent = 50;
                            } else {
                                // Other templates use the configured margins unchanged.
                                offsetTop = topMargin;
                                offsetLeft = leftMargin;
                            }
                        } else {
                            // A missing percentage defaults to 50. Height is measured from the
                            // bottom: 30% becomes 70, and on a 1920 px high screen a 200 px ad
                            // gets a top of 1344 - 100 = 1244.
                            if (heightPercent == -1) {
                                heightPercent = 50;
                            }
                            heightPercent = 100 - heightPercent;
                            offsetTop = (int) (heightPercent * eachHeightPercent) - lastHeight / 2;
                            if (widthPercent == -1) {
                                widthPercent = 50;
                            }
                            offsetLeft = (int) (widthPercent * eachWidthPercent) - lastWidth / 2;
                        }
                        // Margins only change when the parent supplied FrameLayout params.
                        // Otherwise the offsets are just logged.
                        ViewGroup.LayoutParams viewParams = WeightedBannerView.this.getLayoutParams();
                        if (viewParams instanceof FrameLayout.LayoutParams) {
                            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) viewParams;
                            frameParams.topMargin = offsetTop;
                            frameParams.leftMargin = offsetLeft;
                        }
                        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{},177), Base64DecryptUtils.decrypt(new byte[]{},254) + widthPercent);
                        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{},79), Base64DecryptUtils.decrypt(new byte[]{},153) + heightPercent);
                        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{},250), HexDecryptUtils.decrypt(new byte[]{},93) + offsetLeft);
                        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{},85), HexDecryptUtils.decrypt(new byte[]{},129) + offsetTop);
                        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{},89), Base64DecryptUtils.decrypt(new byte[]{},172) + viewParams.width);
                        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{},235), Base64DecryptUtils.decrypt(new byte[]{},133) + viewParams.height);
                        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{},23), Base64DecryptUtils.decrypt(new byte[]{},194) + lastWidth);
                        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{},126), HexDecryptUtils.decrypt(new byte[]{},236) + lastHeight);
                        // Re-applying the params requests a new layout so the updated margins take
                        // effect.
                        WeightedBannerView.this.setLayoutParams(viewParams);
                    }
                });
            }
            // Applied after the listener is registered, so the first layout pass overrides these
            // margins with the computed offsets.
            setLayoutParams(params);
            return true;
        } catch (Exception e) {
            // Reports the failure through adParam and logs it with the ad id. Returning false
            // tells the caller that the view is not ready.
            adParam.reportError(HexDecryptUtils.decrypt(new byte[]{},196), Base64DecryptUtils.decrypt(new byte[]{},39), "", "");
            AppLogger.logException(Base64DecryptUtils.decrypt(new byte[]{},131), HexDecryptUtils.decrypt(new byte[]{},142) + adParam.getAdId()+Base64DecryptUtils.decrypt(new byte[]{},180), e);
            return false;
        }
    }
}
