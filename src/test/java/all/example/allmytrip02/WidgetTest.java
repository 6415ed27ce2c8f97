/*
 * Robolectric tests that drive the home activity, the floating widget service and the screens its
 * menu opens, checking view visibility, started intents and saved settings. Most tests build the
 * service through startWidget, which reaches the service's private floatingWidgetView by
 * reflection so the menu and the bubble can be clicked directly. The tap helper runs the bubble,
 * menu and click cycle and reads back the next activity the application recorded. Settings live in
 * the "app_setting" shared preferences, and tests write them before calling startWidget so the new
 * service sees them.
 */
package all.example.allmytrip02;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.Calendar;

/** The home screen and the floating widget, through FloatingWidgetService as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * Robolectric keeps the activities and services started or stopped through this application in
     * order, and each getNext call removes one entry, so each assertion consumes exactly one
     * recorded start or stop.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each startWidget call replaces this and widget, so they always point at the newest service;
     * earlier services stay created and are never destroyed.
     */
    private ServiceController<FloatingWidgetService> controller;
    private FloatingWidgetView widget;

    private View startWidget() {
        // create() runs only onCreate, with no onStartCommand, and the overlay test below shows
        // both windows are already attached after this step.
        controller = Robolectric.buildService(FloatingWidgetService.class).create();
        // The string must match the service's private field name exactly, or this lookup fails and
        // every test using startWidget breaks.
        widget = ReflectionHelpers.getField(controller.get(), "floatingWidgetView");
        // The menu view is returned. It starts GONE, so callers open it through the bubble or only
        // inspect its children.
        return widget.mFloatingView_shown;
    }

    /** Opens the menu from the bubble, taps a view on it, and returns the activity that it starts. */
    private Intent tap(int id) {
        widget.mFloatingView_hidden.performClick();
        assertEquals(View.VISIBLE, widget.mFloatingView_shown.getVisibility());
        // findViewById searches only the menu, so an id that is not in the menu layout makes this
        // throw a NullPointerException.
        widget.mFloatingView_shown.findViewById(id).performClick();
        assertEquals(View.GONE, widget.mFloatingView_shown.getVisibility());
        assertEquals(View.VISIBLE, widget.mFloatingView_hidden.getVisibility());
        // This returns null when the click started nothing, which the apk list test relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    private void setting(String key, boolean value) {
        // commit writes synchronously, so the value is on disk before a service created next reads
        // it; apply would not guarantee that.
        app.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    /**
     * Registers a fake package with a green icon. With launcher true it also adds a MAIN/LAUNCHER
     * activity, so a launcher query for the package finds it; with false the package is installed
     * but has nothing to launch.
     */
    private void install(String packageName, boolean launcher) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
        if (launcher) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    @Test
    public void homeAsksForOverlayThenStartsWidget() {
        // With the overlay permission denied, the home screen must send the user to the settings
        // page and must not start the service.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Intent asked = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals(Uri.parse("package:all.example.allmytrip02"), asked.getData());
        assertNull(shadowOf(home.get()).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        // Pausing and resuming repeats the permission check; now that the permission is granted,
        // the service must start.
        home.pause().resume();
        assertEquals(FloatingWidgetService.class.getName(), shadowOf(home.get()).getNextStartedService().getComponent().getClassName());

        startWidget();
        for (View window : new View[]{widget.mFloatingView_shown, widget.mFloatingView_hidden}) {
            assertNotNull(window.getParent());
            // Both windows must be added as application overlays, the window type that the overlay
            // permission allows.
            assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) window.getLayoutParams()).type);
        }
        assertEquals(View.GONE, widget.mFloatingView_shown.getVisibility());
        assertEquals(View.VISIBLE, widget.mFloatingView_hidden.getVisibility());
    }

    @Test
    public void bubbleOpensMenuAndEmptySpaceHidesIt() {
        View menu = startWidget();
        widget.mFloatingView_hidden.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.GONE, widget.mFloatingView_hidden.getVisibility());
        // root_container fills the menu behind its buttons, so clicking it stands for a tap on
        // empty space.
        menu.findViewById(R.id.root_container).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.VISIBLE, widget.mFloatingView_hidden.getVisibility());
    }

    @Test
    public void menuButtonsStartTheirScreens() {
        startWidget();
        // buttons and screens are parallel arrays: the button at index i must start the class at
        // index i, so both arrays must change together.
        int[] buttons = {R.id.btn_itemlist, R.id.checkList, R.id.wishList, R.id.hidden8, R.id.hidden7, R.id.btn_bookmark,
                R.id.btn_toallmytrip, R.id.close_button};
        Class<?>[] screens = {TravelActivity.class, CheckListActivity.class, WishListActivity.class, FileListActivity.class,
                Setting_exchange.class, bookmark.class, MainActivity.class, PopUp_Close.class};
        for (int i = 0; i < buttons.length; i++) {
            Intent started = tap(buttons[i]);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The activities are started from a service context, which needs
            // FLAG_ACTIVITY_NEW_TASK.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    @Test
    public void homeSwitchesSaveAndRestartWidget() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing drops the service start from setup, so the stop and start read below can only
        // come from the switches.
        shadowOf(app).clearStartedServices();
        int[] switches = {R.id.switch_travel, R.id.switch_file, R.id.switch_wish, R.id.switch_check, R.id.switch_cal,
                R.id.switch_curr, R.id.switch_dday};
        for (int id : switches) {
            Switch part = home.findViewById(id);
            // All seven switches start checked, and each click turns one off.
            assertTrue(part.isChecked());
            part.performClick();
        }
        assertEquals(false, ((Switch) home.findViewById(R.id.switch_korean)).isChecked());
        // The default passed here is true, so reading false proves the switch saved its off state.
        assertEquals(false, app.getSharedPreferences("app_setting", Context.MODE_PRIVATE).getBoolean("wish_visible", true));
        // A stop followed by a start shows that changing a switch restarts the widget.
        assertEquals(FloatingWidgetService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(FloatingWidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        View menu = startWidget();
        // These parts are removed from layout (GONE), while the list below is only hidden
        // (INVISIBLE) and keeps its space in the menu.
        int[] gone = {R.id.btn_itemlist, R.id.btn_itemlist_text, R.id.hidden8, R.id.btn_calculator, R.id.btn_cal_text, R.id.hidden7};
        for (int id : gone) {
            assertEquals(View.GONE, menu.findViewById(id).getVisibility());
        }
        int[] invisible = {R.id.wishList, R.id.checkList, R.id.cur_box, R.id.dday_text};
        for (int id : invisible) {
            assertEquals(View.INVISIBLE, menu.findViewById(id).getVisibility());
        }
        menu.findViewById(R.id.btn_itemlist).performClick();
        // A button that is GONE must start nothing, even when clicked directly.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private String ddayShown(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        // Keeps that day's date and sets hours, minutes and seconds to zero before saving it as
        // "dday_date"; a new widget then shows the count.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 0, 0, 0);
        app.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit().putLong("dday_date", day.getTimeInMillis()).commit();
        return ((TextView) startWidget().findViewById(R.id.dday_text)).getText().toString();
    }

    @Test
    public void ddayCountsDaysSinceAndUntil() {
        // Past days show with a plus and future days with a minus: three days ago gives "+3", two
        // days ahead gives "-2", and today gives "+0".
        assertEquals("+3", ddayShown(-3));
        assertEquals("-2", ddayShown(2));
        assertEquals("+0", ddayShown(0));
    }

    @Test
    public void widgetShowsCurrencyLabelsSavedInSettings() {
        View menu = startWidget();
        // Before any save the first label reads "USD".
        assertEquals("USD", ((TextView) menu.findViewById(R.id.currency1_text)).getText().toString());

        Setting_exchange exchange = Robolectric.buildActivity(Setting_exchange.class).setup().get();
        ((Spinner) exchange.findViewById(R.id.base_spinner)).setSelection(15);
        ((Spinner) exchange.findViewById(R.id.target_spinner)).setSelection(35);
        // Spinners report a selection change through a posted callback, so the looper must run
        // before saving or the old choice would be stored.
        shadowOf(getMainLooper()).idle();
        exchange.findViewById(R.id.btn_save).performClick();

        // A new service is needed because the labels are read when the widget is built.
        menu = startWidget();
        assertEquals(app.getString(R.string.cur_type16), ((TextView) menu.findViewById(R.id.currency1_text)).getText().toString());
        assertEquals(app.getString(R.string.cur_type32), ((TextView) menu.findViewById(R.id.currency2_text)).getText().toString());
    }

    /**
     * For each character, every button in the grid whose label equals that character is clicked.
     * Characters with no matching button are skipped without error, so 'x' must match the multiply
     * key's label exactly.
     */
    private static void keys(CalculatorActivity calculator, String pressed) {
        GridLayout keys = calculator.findViewById(R.id.calc_keys);
        for (char key : pressed.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                Button button = (Button) keys.getChildAt(i);
                if (button.getText().toString().equals(String.valueOf(key))) {
                    button.performClick();
                }
            }
        }
    }

    @Test
    public void calculatorFallsBackToOwnAndFormatsResults() {
        // With checkActivities on, starting an activity that no installed app resolves throws. No
        // outside calculator is installed here, so the tap must land on the app's own
        // CalculatorActivity.
        shadowOf(app).checkActivities(true);
        startWidget();
        Intent started = tap(R.id.btn_calculator);
        assertEquals(CalculatorActivity.class.getName(), started.getComponent().getClassName());

        CalculatorActivity calculator = Robolectric.buildActivity(CalculatorActivity.class, started).setup().get();
        TextView display = calculator.findViewById(R.id.calc_display);
        // Operators apply left to right: 12+3 gives 15, then x2 gives 30, shown with two decimals
        // as "30.00" (operator precedence would give 18).
        keys(calculator, "12+3x2=");
        assertEquals("30.00", display.getText().toString());
        // The result carries into the next entry: 30 x 1000 gives 30000, shown with grouping as
        // "30,000.00".
        keys(calculator, "x1000=");
        assertEquals("30,000.00", display.getText().toString());
        // C clears the state, so 7/2 gives 3.5, shown as "3.50".
        keys(calculator, "C7/2=");
        assertEquals("3.50", display.getText().toString());
        // The expectations need the second dot to be ignored, so the first operand is .5; while an
        // operand is being typed, the display shows it as entered ("1"), without formatting.
        keys(calculator, "C..5-1");
        assertEquals("1", display.getText().toString());
        // The pending subtraction completes: 0.5 - 1 gives -0.5, shown as "-0.50".
        keys(calculator, "=");
        assertEquals("-0.50", display.getText().toString());
    }

    @Test
    public void closeAsksThenStopsServiceWhichRemovesBothViews() {
        startWidget();
        Intent popup = tap(R.id.close_button);
        // The same popup intent builds two separate activities, one for each answer.
        PopUp_Close cancel = Robolectric.buildActivity(PopUp_Close.class, popup).setup().get();
        cancel.findViewById(R.id.btn_close_cancel).performClick();
        assertTrue(cancel.isFinishing());
        // Cancel only finishes the popup and stops no service.
        assertNull(shadowOf(app).getNextStoppedService());

        PopUp_Close confirm = Robolectric.buildActivity(PopUp_Close.class, popup).setup().get();
        confirm.findViewById(R.id.btn_close_ok).performClick();
        assertTrue(confirm.isFinishing());
        assertEquals(FloatingWidgetService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroying the service runs onDestroy, which must remove both windows so that neither
        // view keeps a parent.
        controller.destroy();
        assertNull(widget.mFloatingView_shown.getParent());
        assertNull(widget.mFloatingView_hidden.getParent());
    }

    @Test
    public void outsideAppsOpenStorePageOrApp() {
        startWidget();
        // Without the add-on installed, the tap opens the add-on's store page by package id.
        assertEquals(Uri.parse("market://details?id=com.allmytrip.addone.moneybook"), tap(R.id.add_on).getData());
        assertEquals(Uri.parse("https://www.google.com/search?q=%EB%82%A0%EC%94%A8"), tap(R.id.weather).getData());

        install("com.allmytrip.addone.moneybook", true);
        install("com.google.android.apps.maps", true);
        // Once the packages are installed with launcher activities, the same taps open the apps
        // themselves.
        assertEquals("com.allmytrip.addone.moneybook", tap(R.id.add_on).getComponent().getPackageName());
        Intent maps = tap(R.id.btn_google_map);
        assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());
        // The maps intent also carries a package URI as its data.
        assertEquals(Uri.parse("package:com.google.android.apps.maps"), maps.getData());
    }

    @Test
    public void apkListGivesShortcutButtons() throws Exception {
        install("com.example.camera", true);
        install("com.example.notes", false);
        try (FileOutputStream list = app.openFileOutput("apkList.txt", Context.MODE_PRIVATE)) {
            // Each line is tab-separated: button id, label, package. The four lines cover an
            // installed app with a launcher, one without a launcher, a package that is not
            // installed, and a line with only two fields.
            list.write("button2\tCamera\tcom.example.camera\nbutton7\tNotes\tcom.example.notes\nbutton9\tMissing\tcom.example.missing\nbutton4\tShort\n".getBytes());
        }
        View menu = startWidget();
        assertEquals("Camera", ((TextView) menu.findViewById(R.id.textView2)).getText().toString());
        // A resolved entry also gets an icon set as the button's foreground.
        assertNotNull(menu.findViewById(R.id.button2).getForeground());
        assertEquals("com.example.camera", tap(R.id.button2).getComponent().getPackageName());

        assertEquals("Notes", ((TextView) menu.findViewById(R.id.textView7)).getText().toString());
        // Without a launcher activity the label still shows, but the tap starts nothing and a
        // toast is shown instead.
        assertNull(tap(R.id.button7));
        assertEquals(app.getString(R.string.alert_open_app), ShadowToast.getTextOfLatestToast());

        // The entry for an uninstalled package and the short line both leave their labels empty
        // and their buttons inert.
        assertEquals("", ((TextView) menu.findViewById(R.id.textView9)).getText().toString());
        assertEquals("", ((TextView) menu.findViewById(R.id.textView4)).getText().toString());
        menu.findViewById(R.id.button9).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void koreanMenuOpensWebScrapAndCallScreens() {
        assertEquals(View.GONE, startWidget().findViewById(R.id.korean_menu).getVisibility());
        // The layout is chosen when a widget is built, so a fresh startWidget is needed to see the
        // change.
        setting("layout_korean", true);
        assertEquals(View.VISIBLE, startWidget().findViewById(R.id.korean_menu).getVisibility());

        Intent web = tap(R.id.new_menu4);
        // The category extra selects the page: 4 picks the menu4 URL and title.
        assertEquals(4, web.getIntExtra("category", 0));
        NewWeb page = Robolectric.buildActivity(NewWeb.class, web).setup().get();
        // The WebView is the activity's only content child, so it is taken by position.
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.menu4_url), shadowOf(view).getLastLoadedUrl());
        assertEquals(app.getString(R.string.menu4), page.getTitle().toString());

        NewScrap scrap = Robolectric.buildActivity(NewScrap.class, tap(R.id.new_scrap)).setup().get();
        ((EditText) scrap.findViewById(R.id.scrap_text)).setText("Hotel: 2nd floor, room 204");
        scrap.findViewById(R.id.btn_save).performClick();
        // Opened without an intent, NewScrap reloads the saved text, so the save must persist
        // across instances.
        EditText reopened = Robolectric.buildActivity(NewScrap.class).setup().get().findViewById(R.id.scrap_text);
        assertEquals("Hotel: 2nd floor, room 204", reopened.getText().toString());

        assertEquals(Uri.parse("tel:112"), dialFirst(NewCall.class, tap(R.id.new_call)).getData());
        assertEquals(Uri.parse("tel:1644-2255"), dialFirst(NewCallTaxi.class, tap(R.id.new_taxi)).getData());
    }

    private static Intent dialFirst(Class<? extends NewCall> screen, Intent started) {
        // The bound lets NewCallTaxi pass here, so both call screens share this list handling.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        NewCall call = Robolectric.buildActivity(screen, started).setup().get();
        ListView list = (ListView) ((ViewGroup) call.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking position 0 dials the first entry in the list.
        list.performItemClick(null, 0, 0);
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial;
    }

    @Test
    public void turningScreenSwapsBubblePosition() {
        startWidget();
        WindowManager.LayoutParams bubble = (WindowManager.LayoutParams) widget.mFloatingView_hidden.getLayoutParams();
        // In portrait the bubble sits at (0, 100). After rotating to landscape, x and y swap.
        assertEquals(0, bubble.x);
        assertEquals(100, bubble.y);
        RuntimeEnvironment.setQualifiers("+land");
        // The widget learns of the rotation from this broadcast, and idling the main looper
        // delivers it to the receiver before the new position is read.
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        shadowOf(getMainLooper()).idle();
        bubble = (WindowManager.LayoutParams) widget.mFloatingView_hidden.getLayoutParams();
        assertEquals(100, bubble.x);
        assertEquals(0, bubble.y);
    }

    @Test
    public void adServiceStartsAndStopsWithNoAdShown() {
        // The test passes if creating, starting and destroying the service throws nothing.
        Robolectric.buildService(adService.class).create().startCommand(0, 1).destroy();
    }
}
