/*
 * Stand-in for the host that starts this app: what Android's launcher and Unity's engine do, and no more.
 * README's start command runs main(): it runs AppHostRun (test class path) through Robolectric's JUnit
 * runner, so Robolectric creates the Application named in the manifest as Android would; run() then prints
 * what started, starts the game server stand-in (GameServer) on 127.0.0.1 and sets up the launcher activity of
 * the manifest (the game screen). Then it is Unity's side: each line of standard input is a call of the game,
 * `methodName arg1 arg2 ...` (an argument with spaces in double quotes; a HashMap as a JSON object), invoked
 * on the game screen on the main thread; the main looper runs, and the return value, each UnitySendMessage,
 * each toast and the texts of each dialog or activity that opened are printed. `screenshot FILE.png` writes
 * the top window. The Robolectric side (setting up activities, running the looper) comes in as a Device.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.device.AdConfigManager;
import app.dispatch.registry.ServiceRegistry;
import app.lifecycle.bootstrap.ReportUtils;
import app.lifecycle.bootstrap.SdkBootstrap;
import app.lifecycle.bootstrap.SdkManager;
import app.ui.dialog.PaymentManager;

import com.sdk.bridge2.SdkBridge;
import com.talmetec.dispatch.AnalyticsDispatcher;
import com.torletor.agent.core.AgentManager;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppHost {

    public static void main(String[] args) throws Exception {
        // the ad SDK's ad server stand-in; the SDK reads its address once, so it is set before the app starts
        standin.adserver.AdServer adServer = new standin.adserver.AdServer();
        System.setProperty("mobilead.server.url", adServer.url());
        System.out.println("ad server stand-in at " + adServer.url());
        Class<?> core = Class.forName("org.junit.runner.JUnitCore");
        Object result = core.getMethod("runClasses", Class[].class)
                .invoke(null, (Object) new Class<?>[]{Class.forName("host.AppHostRun")});
        List<?> failures = (List<?>) result.getClass().getMethod("getFailures").invoke(result);
        for (Object failure : failures) {
            System.err.println(failure.getClass().getMethod("getTrace").invoke(failure));
        }
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    /** What the host gets from Robolectric: activities set up, the main looper run, what was shown. */
    public interface Device {
        Activity launch(Intent intent);

        void idle();

        Intent nextStartedActivity();

        Dialog latestDialog();

        String latestToast();
    }

    public static void run(Application application, InputStream in, PrintStream out, Device device) throws Exception {
        start(application, out);
        GameServer server = GameServer.start(Integer.getInteger("game.server.port", 0));
        System.setProperty(app.net.client.GameServerClient.SERVER_PROPERTY, server.address());
        out.println("game server stand-in at " + server.address());
        new AppHost(device, out).play(application, new BufferedReader(new InputStreamReader(in, "UTF-8")));
        server.stop();
    }

    private final Device device;
    private final PrintStream out;
    private Activity game;
    private View topWindow;
    private Dialog lastDialog;
    private String lastToast;
    private int sent;

    private AppHost(Device device, PrintStream out) {
        this.device = device;
        this.out = out;
    }

    private void play(Application application, BufferedReader reader) throws Exception {
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        game = device.launch(launch);
        topWindow = game.getWindow().getDecorView();
        out.println("launcher activity " + game.getClass().getName() + " created, started, resumed");
        settle();
        report();
        out.println("ready: one call a line, `methodName arg1 arg2 ...`; `screenshot FILE.png`");
        for (String line; (line = reader.readLine()) != null; ) {
            List<String> words = split(line.trim());
            if (words.isEmpty()) {
                continue;
            }
            out.println("> " + line.trim());
            if (words.get(0).equals("screenshot") && words.size() == 2) {
                screenshot(words.get(1));
                continue;
            }
            try {
                Object result = call(words.get(0), words.subList(1, words.size()));
                settle();
                out.println("return " + show(result));
            } catch (InvocationTargetException e) {
                settle();
                out.println("threw " + e.getCause());
            } catch (IllegalArgumentException e) {
                out.println("no such call: " + e.getMessage());
            }
            report();
        }
    }

    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        Matcher matcher = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (matcher.find()) {
            words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
        }
        return words;
    }

    // The game's call: of the public methods of the game screen with this name whose parameters all take the
    // arguments, the one with the fewest String parameters (a String takes any text), ties by parameter types' names.
    private Object call(String name, List<String> args) throws Exception {
        // Unlike Unity, which resolves one method from the signature its C# argument types give,
        // this host tries every public overload with the right argument count and drops those
        // whose text fails to convert. It then keeps the lowest rank. For example, `foo 5` against
        // foo(int) and foo(String) gives foo(int), because rank "000int," sorts before
        // "001java.lang.String,".
        Method chosen = null;
        Object[] chosenValues = null;
        for (Method method : game.getClass().getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.size()) {
                continue;
            }
            Object[] values = new Object[args.size()];
            try {
                for (int i = 0; i < values.length; i++) {
                    values[i] = convert(args.get(i), method.getParameterTypes()[i]);
                }
            } catch (RuntimeException | org.json.JSONException e) {
                continue;
            }
            if (chosen == null || rank(method).compareTo(rank(chosen)) < 0) {
                chosen = method;
                chosenValues = values;
            }
        }
        if (chosen == null) {
            throw new IllegalArgumentException(name + " with " + args.size() + " arguments");
        }
        return chosen.invoke(game, chosenValues);
    }

    private static String rank(Method method) {
        int strings = 0;
        StringBuilder names = new StringBuilder();
        for (Class<?> type : method.getParameterTypes()) {
            strings += type == String.class ? 1 : 0;
            names.append(type.getName()).append(',');
        }
        return String.format("%03d", strings) + names;
    }

    private static Object convert(String text, Class<?> type) throws org.json.JSONException {
        if (type == String.class) {
            return text;
        } else if (type == int.class || type == Integer.class) {
            return Integer.parseInt(text);
        } else if (type == long.class) {
            return Long.parseLong(text);
        } else if (type == float.class) {
            return Float.parseFloat(text);
        } else if (type == double.class) {
            return Double.parseDouble(text);
        } else if (type == boolean.class) {
            if (!text.equals("true") && !text.equals("false")) {
                throw new IllegalArgumentException(text);
            }
            return Boolean.parseBoolean(text);
        } else if (type == HashMap.class) {
            HashMap<String, String> map = new HashMap<>();
            JSONObject json = new JSONObject(text);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            return map;
        }
        throw new IllegalArgumentException(type.getName());
    }

    private static String show(Object result) {
        if (result == null) {
            return "(none)";
        } else if (result instanceof Object[]) {
            return Arrays.toString((Object[]) result);
        } else if (result instanceof int[]) {
            return Arrays.toString((int[]) result);
        }
        return String.valueOf(result);
    }

    // Runs the main looper until the app has been quiet for a while (answers of the game server come back
    // from background threads).
    private void settle() throws InterruptedException {
        // Unlike Android, where the main looper runs all the time, messages here are handled only
        // during these bursts. The loop idles every 50 ms and stops after 700 ms with no new
        // UnitySendMessage, or after 5 s at most. An answer that arrives later waits for the next
        // settle.
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 5000;
        int seen = UnityPlayer.messages.size();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 700) {
            device.idle();
            Thread.sleep(50);
            if (UnityPlayer.messages.size() != seen) {
                seen = UnityPlayer.messages.size();
                quietSince = System.currentTimeMillis();
            }
        }
        device.idle();
    }

    // What the app sent to the game and showed since the last report.
    private void report() throws InterruptedException {
        // Only the latest toast is compared, unlike Android, which shows each toast in turn. Of
        // several toasts shown between reports, only the last is printed, and one with the same
        // text as the last printed one is not printed again.
        String toast = device.latestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.println("toast: " + toast);
        }
        lastToast = toast;
        for (Intent intent; (intent = device.nextStartedActivity()) != null; ) {
            // Unlike Android, which resolves an implicit intent to whatever app handles it, an
            // intent with no component is only printed here. One with a component is set up
            // through the device, as a started activity would be.
            if (intent.getComponent() == null) {
                out.println("intent " + intent + " (no activity of this app)");
                continue;
            }
            try {
                Activity activity = device.launch(intent);
                topWindow = activity.getWindow().getDecorView();
                out.println("activity " + activity.getClass().getName() + " opened: texts " + texts(topWindow));
            } catch (RuntimeException e) {
                out.println("activity " + intent.getComponent().getClassName() + " stopped in its start: " + e);
            }
            settle();
        }
        Dialog dialog = device.latestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            topWindow = dialog.getWindow().getDecorView();
            out.println("dialog " + dialog.getClass().getName() + " opened: texts " + texts(topWindow));
        }
        lastDialog = dialog;
        synchronized (UnityPlayer.class) {
            for (; sent < UnityPlayer.messages.size(); sent++) {
                String[] m = UnityPlayer.messages.get(sent);
                out.println("UnitySendMessage(" + m[0] + ", " + m[1] + ", " + m[2] + ")");
            }
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private void screenshot(String file) throws Exception {
        View view = topWindow.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.println("screenshot " + file + ": " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    private static void start(Application application, PrintStream out) throws Exception {
        SdkManager sdk = SdkManager.getSharedInstance();
        out.println("Application created from the manifest: " + application.getClass().getName());
        out.println("SdkBootstrap: attachBaseContext " + SdkBootstrap.attachDone + ", dispatchAppCreate "
                + SdkBootstrap.appCreated + ", initWithConfig " + SdkBootstrap.initialized
                + ", start stage " + ReportUtils.stage);
        out.println("SdkManager: application " + name(sdk.getApplication()) + ", init at " + sdk.getInitTime());
        AdConfigManager config = AdConfigManager.getInstance();
        out.println("AdConfigManager: config loaded at start " + config.loaded + ", screen mode " + config.getScreenMode()
                + ", " + config.getPropertyMap().size() + " properties");
        out.println("SdkManager -> AdManager: application " + name(ad.core.base.AdManager.getManager().getApplication())
                + ", ad network plugins " + ad.core.base.AdManager.getManager().adSources + ", request gate "
                + name(ad.sdk.app.common.ads.AdNetworkHandlers.activeHandler));
        out.println("ServiceRegistry modules:");
        for (Field field : ServiceRegistry.class.getFields()) {
            out.println("  " + field.getName() + " = " + name(field.get(null)));
        }
        out.println("dispatcher -> AppInitManager: attach and init ran " + field("app.lifecycle.AppInitManager",
                "getInstance", "initialized") + ", extension modules " + field("app.lifecycle.AppInitManager",
                "getInstance", "extNames"));
        out.println("timerSource finished -> initModules: analytics started at "
                + com.ewffeo.analytics.AnalyticsTracker.startTime);
        out.println("tagProvider -> AnalyticsDispatcher trackers: " + AnalyticsDispatcher.getInstance().trackers);
        GameLibrary.load();
        out.println("game's native library loaded; pay: PaymentManager started " + PaymentManager.getInstance4().startupDone
                + ", channel classes from config " + PaymentManager.payClassNames + ", GameSdkBridge pay listener "
                + name(PaymentManager.getInstance4().payListener));
        SdkBridge.init("sdkcore");
        out.println("shell's native core loaded by SdkBridge.init from java.library.path; an ad for event \"start\" "
                + "(yozljm): " + com.jnibridge.yozljm.khYTtemFUDrXdXVDAc("start"));
        out.println("threadPool -> AgentManager init ran " + field("com.torletor.agent.core.AgentManager",
                "getInstance", "inited") + ", login agents " + AgentManager.getAgents(AgentManager.getInstance()));
        out.println("SdkManager -> VivoUnionSDK.initSdk: account and pay client " + name(
                com.vivo.unionsdk.client.loader.SdkClientManager.getSdkClient(com.vivo.unionsdk.client.loader.SdkClientManager.getInstance())));
    }

    private static String name(Object object) {
        return object == null ? "null" : object.getClass().getName();
    }

    // Reads a private field of a singleton, to show what a module did.
    private static Object field(String className, String getter, String fieldName) throws Exception {
        Class<?> type = Class.forName(className);
        Method method = type.getMethod(getter);
        Field field = type.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(method.invoke(null));
    }
}
