/*
 * Launches the app in Robolectric the way a user would, grants the overlay permission, opens the
 * widget menu, then prints and draws both screens. MainActivity is built from the real launcher
 * intent. After the pause-resume cycle, its onResume starts FloatingWidgetService, which this run
 * builds by hand from the recorded intent and reaches into for the widget view.
 */
package all.example.allmytrip02;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

/**
 * The app's start in Robolectric, its host here, as Android would run it (not a test):
 * mvn -B -q test -Dtest=AppStart
 * Prints the texts on the home screen and on the open widget menu, and draws each to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // Until setCanDrawOverlays(true) below, the permission check fails, so MainActivity's
        // first started activity is the system overlay-permission screen.
        System.out.println("MainActivity asks for: " + shadowOf(home.get()).getNextStartedActivity().getAction());
        // the user allows drawing over other apps in the system settings, then comes back
        ShadowSettings.setCanDrawOverlays(true);
        // The resume calls restartWidget again, which now passes the permission check and starts
        // the service.
        home.pause().resume();

        Intent widget = shadowOf(home.get()).getNextStartedService();
        // Robolectric records started services without running them, so the service is created and
        // given one start command here.
        FloatingWidgetService service = Robolectric.buildService(FloatingWidgetService.class, widget).create().startCommand(0, 1).get();
        // Reflection reads the service's field by this exact name; renaming that field breaks this
        // run.
        FloatingWidgetView view = ReflectionHelpers.getField(service, "floatingWidgetView");
        // Clicking the bubble hides it and makes the menu visible, so the menu's texts are the
        // ones collected.
        view.mFloatingView_hidden.performClick();

        show("home", home.get().getWindow().getDecorView());
        show("widget-menu", view.mFloatingView_shown);
    }

    private static void show(String name, View view) throws Exception {
        StringBuilder texts = new StringBuilder();
        collectTexts(view, texts);
        System.out.println(name + ":" + texts);

        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        // Measuring and laying out at full screen size gives the detached overlay views a real
        // size before drawing.
        view.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, screen.widthPixels, screen.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        // The file goes under target/ relative to the working directory, which must already exist.
        try (FileOutputStream png = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("  drawn to target/" + name + ".png");
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Hidden subtrees, such as the Korean menu when its setting is off, are skipped entirely.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews, so their labels are collected too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
