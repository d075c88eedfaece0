/*
 * The app's start in its host: starts the replacement API server, points the app at it, and lets
 * Robolectric launch the manifest's MAIN/LAUNCHER activity, then prints what the first screen
 * shows. Run it with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package breathe.server;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static ApiServer server;

    /** Runs before Robolectric creates the application, which reads the server's address. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer(Integer.getInteger("breathe.port", 0)).start();
        System.setProperty("breathe.api.url", server.baseUrl());
        System.setProperty("breathe.web.url", server.baseUrl());
        System.setProperty("breathe.shop.url", server.baseUrl());
        System.setProperty("breathe.oss.endpoint", AccountRoutes.of(server).ossEndpoint());
        System.out.println("API server at " + server.baseUrl());
    }

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(context, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("First screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        server.stop();
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (android.content.res.Resources.NotFoundException e) {
            // a generated id: print no name
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + " " + id + ": " + ((TextView) v).getText());
        } else if (!id.isEmpty() && !(v instanceof ViewGroup)) {
            System.out.println(indent + v.getClass().getSimpleName() + " " + id);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + (id.isEmpty() ? "" : "  "));
            }
        }
    }
}
