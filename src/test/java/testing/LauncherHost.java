package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.norrelia.SystemPropertyReader;

import backend.Backend;

import com.mirino.launcher.activity.HomeActivity;
import com.mirino.launcher.model.Item;
import com.mirino.launcher.widget.CellContainer;

import java.lang.reflect.Field;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sun.misc.Unsafe;

/**
 * The host's part for tests and the start command: the stand-in backend, the device's installed
 * apps and properties, and HomeActivity started through Robolectric. Robolectric keeps one class
 * loader for many tests, so the program's singletons are cleared before each test.
 */
public class LauncherHost extends ExternalResource {

    private static final String[][] SINGLETONS = {
            {"network.ApiClient", "instance"}, {"app.network.SearchClient", "instance"},
            {"app.network.CloudClient", "instance"}, {"app.network.ServiceClient", "instance"},
            {"app.launcher.AppListManager", "instance"}, {"app.state.AppState", "instance"},
            {"app.state.AppState", "database"}, {"com.mirino.launcher.activity.HomeActivity", "itemStore"},
    };

    public Backend backend;
    public ActivityController<HomeActivity> controller;

    @Override
    protected void before() throws Throwable {
        for (String[] singleton : SINGLETONS) {
            setStatic(singleton[0], singleton[1], null);
        }
        setStatic("com.mirino.launcher.activity.HomeActivity", "currentInstance", new WeakReference<>(null));
        ((Map<?, ?>) field("app.network.MemoryCache", "cache").get(app.network.MemoryCache.getInstance())).clear();
        callbacksOnMainThread();
        backend = Backend.start();
        property("bst.bluestacks_cloud_url", backend.url());
    }

    /**
     * Retrofit hands its callbacks to the main thread only on a VM that it knows as Android, which
     * the host's is not; the program relies on them running there, as on a device.
     */
    private static void callbacksOnMainThread() throws ReflectiveOperationException {
        Field executor = Class.forName("retrofit2.Platform").getDeclaredField("callbackExecutor");
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        Executor mainThread = command -> new Handler(Looper.getMainLooper()).post(command);
        unsafe.putObject(unsafe.staticFieldBase(executor), unsafe.staticFieldOffset(executor), mainThread);
    }

    @Override
    protected void after() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        backend.close();
    }

    public Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public void property(String key, String value) {
        SystemPropertyReader.set(context(), key, value);
    }

    /** Installs a package with one launchable activity, as the device's package manager has it. */
    public ComponentName installApp(String packageName, String label) {
        return installApp(new ComponentName(packageName, packageName + ".MainActivity"), label);
    }

    public ComponentName installApp(ComponentName component, String label) {
        String packageName = component.getPackageName();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.enabled = true;
        info.applicationInfo.icon = android.R.drawable.sym_def_app_icon;
        shadowOf(context().getPackageManager()).installPackage(info);
        ActivityInfo activity = shadowOf(context().getPackageManager()).addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
        filter.addCategory("android.intent.category.LAUNCHER");
        try {
            shadowOf(context().getPackageManager()).addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return component;
    }

    /** Starts HomeActivity and waits until its desktop has laid out its pages. */
    public HomeActivity start() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        waitFor(() -> activity.getDesktop() != null && activity.getDesktop().ready);
        return activity;
    }

    /** Waits until the running HomeActivity holds a fragment of this type in the container, and returns it. */
    public <T extends Fragment> T waitForFragment(int containerId, Class<T> type) {
        waitFor(() -> type.isInstance(controller.get().getSupportFragmentManager().findFragmentById(containerId)));
        return type.cast(controller.get().getSupportFragmentManager().findFragmentById(containerId));
    }

    /** The view on a desktop page whose item matches, or null. */
    public View desktopView(Predicate<Item> match) {
        for (CellContainer page : controller.get().getDesktop().getPages()) {
            for (int i = 0; i < page.getChildCount(); i++) {
                Item item = (Item) page.getChildAt(i).getTag();
                if (item != null && match.test(item)) {
                    return page.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** The desktop icon of a package, or null. */
    public View appIcon(String packageName) {
        return desktopView(item -> packageName.equals(item._packageName));
    }

    /** Runs the main looper, letting network and worker threads finish, until the condition holds. */
    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the launcher");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs the main looper for half a second, so that what the program was sending has reached the
     * backend: for checks that something was not sent.
     */
    public void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    private static Field field(String className, String name) throws ReflectiveOperationException {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void setStatic(String className, String name, Object value) throws ReflectiveOperationException {
        field(className, name).set(null, value);
    }
}
