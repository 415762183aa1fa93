/*
 * Holds a fixed array of class literals for components spread across many packages, including
 * activities, custom views, pay channels, analytics helpers, registries and plain interfaces.
 * Nothing in the class reads the array. Its effect comes from the references themselves: each
 * listed class becomes a compile-time dependency of ClassRegistry. Code shrinkers treat each one
 * as reachable for as long as ClassRegistry itself is kept. Building an instance evaluates every
 * literal, which loads each class without running its static initializer.
 */
package com.app.registry;

import com.activities.ActivityManagerModule;
import com.adid.AdIdModule;
import com.ads.adapter.AdAdapter;
import com.adsettings.AdSettings;
import com.adsize.AdSizeModule;
import com.adtext.AdTextContainer;
import com.android.hgj.api.IBase;
import com.android.hgj.api.IInApp;
import com.android.hgj.api.IOutApp;
import com.android.hgj.api.IStart;
import com.background.MainProcessLauncher;
import com.browser.BrowserModule;
import com.cache.CacheRegistry;
import com.channel.ChannelConfig;
import com.dshyzi.registry.ComponentRegistry;
import com.content.ContentModule;
import com.coresdk.CoreSdk;
import com.ui.activity.TransparentDialogActivity;
import com.disabled.DisabledActivity;
import com.dispatch.DistributionModule;
import com.environment.Environment2;
import com.event.EventHelper;
import com.events.EventReporter;
import com.extension.ExtensionModule;
import com.sydario.FileShareProvider;
import com.pelvotor.GameSdkBridge;
import com.telvonex.GifView;
import com.eiykgl.hw_auth.HwAuthDialogActivity;
import com.ui.image.RoundedImageView;
import com.jump.JumpCounter;
import com.app.keys.NativeKeys;
import com.landing.AdLandingActivity;
import com.channel.app.launcher.AppLauncher;
import com.torbetix.RatioFrameLayout;
import com.fblcdq.mm_auth.MmAuthDialogActivity;
import com.module.ModuleRegistry;
import com.pay.order.channel.OrderPayChannel;
import com.omovnc.OutlineTextView;
import com.pay.base.BasePayAgent;
import com.o.vivopay.VivoPayChannel;
import com.pay.nativebridge.PayCallbackBridge;
import com.payment.plugin.core.PayPlugin;
import com.pay.result.ResultCallbackBridge;
import com.platform.base.PlatformAdapter;
import com.quatetia.panel.ui.DbDebugActivity;
import com.plugin.PluginModule;
import com.plugins.PluginServiceRegistry;
import com.renvatec.dialog.ProtocolDialogActivity;
import com.syberix.SybeRixView;
import com.ui.scroll.HalfScreenScrollView;
import com.talmetec.umeng.UmengAnalytics;
import com.torletor.agent.core.AgentManager;
import com.sdkbridge.SdkBridge;
import com.quarafen.SecondServiceRegistry;
import com.plugin.registry.ServiceRegistry;
import com.signature.SignatureModule;
import com.signinfo.SignatureInfoModule;
import com.splash.SplashActivity;
import com.talmetec.dispatch.AnalyticsDispatcher;
import com.lanravo.AnalyticsHelper;
import com.support.SupportModule;
import com.sztz.agh.xxy.wqe.DeviceUtil;
import com.sztz.agh.xxy.wqe.NetIpCityUtils;
import com.sztz.agh.xxy.wqe.PermissionUtils;
import com.sztz.agh.xxy.wqe.RomUtils;
import com.sztz.agh.xxy.wqe.dddtpClient;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.tracker.AnalyticsTracker;
import com.app.analytics.reyun.ReyunAnalytics;
import com.transparent.TransparentActivity;
import com.umeng.UmengEventReporter;
import com.game.unitybridge.UnityBridgeActivity;
import com.dmoecx.vo_auth.VoAuthDialogActivity;
import com.braratra.WebViewActivity;
import com.widget.WidgetModule;

/**
 * 引用到的各组件类列表
 */
public class ClassRegistry {

    /**
     * An instance field that is public and not final, so each new ClassRegistry builds its own
     * array of 77 entries and any caller may reassign it or overwrite slots. Evaluating X.class
     * loads X but does not initialize it. For example, the entry for ModuleRegistry does not run
     * that class's static block, so no service instances are created here. That block runs only on
     * first real use, such as constructing it or calling its methods.
     */
    public Class[] clzz = new Class[]{
            DbDebugActivity.class,
            VivoPayChannel.class,
            AppLauncher.class,
            AdAdapter.class,
            ReyunAnalytics.class,
            AnalyticsDispatcher.class,
            UmengAnalytics.class,
            PlatformAdapter.class,
            AgentManager.class,
            OrderPayChannel.class,
            BasePayAgent.class,
            PayPlugin.class,
            WidgetModule.class,
            RatioFrameLayout.class,
            AdTextContainer.class,
            SybeRixView.class,
            GifView.class,
            OutlineTextView.class,
            RoundedImageView.class,
            HalfScreenScrollView.class,
            ServiceRegistry.class,
            BrowserModule.class,
            WebViewActivity.class,
            TransparentDialogActivity.class,
            TransparentActivity.class,
            SplashActivity.class,
            DisabledActivity.class,
            AdLandingActivity.class,
            UnityBridgeActivity.class,
            HwAuthDialogActivity.class,
            MmAuthDialogActivity.class,
            VoAuthDialogActivity.class,
            ProtocolDialogActivity.class,
            FileShareProvider.class,
            ExtensionModule.class,
            ContentModule.class,
            PluginModule.class,
            UmengEventReporter.class,
            com.sdkbridge3.SdkBridge.class,
            SupportModule.class,
            DistributionModule.class,
            ComponentRegistry.class,
            CacheRegistry.class,
            ModuleRegistry.class,
            PluginServiceRegistry.class,
            AdIdModule.class,
            JumpCounter.class,
            SecondServiceRegistry.class,
            SignatureInfoModule.class,
            MainProcessLauncher.class,
            AnalyticsHelper.class,
            ActivityManagerModule.class,
            SignatureModule.class,
            AdSettings.class,
            ResultCallbackBridge.class,
            SdkBridge.class,
            AdSizeModule.class,
            PayCallbackBridge.class,
            AnalyticsTracker.class,
            com.sdkbridge2.SdkBridge.class,
            EventReporter.class,
            NativeKeys.class,
            ChannelConfig.class,
            CoreSdk.class,
            Environment2.class,
            Utils.class,
            EventHelper.class,
            GameSdkBridge.class,
            DeviceUtil.class,
            PermissionUtils.class,
            IInApp.class,
            IOutApp.class,
            RomUtils.class,
            IBase.class,
            IStart.class,
            NetIpCityUtils.class,
            dddtpClient.class,
    };
}
