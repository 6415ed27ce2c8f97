/*
 * Exercises the screens the widget opens, each through its own buttons, dialogs and lists, inside
 * Robolectric, checking both what the screen shows and what it stores. The shared helpers idle the
 * main looper after each click, so dialogs and posted work exist before the next step looks for
 * them. Stored state is read back from SharedPreferences, a database manager, a saved file or a
 * second instance of the same activity.
 */
package all.example.allmytrip02;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

/** The screens reached from the widget, each through its own controls. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Idles first so a dialog the last click asked for is shown, then casts the newest dialog to
     * an androidx AlertDialog; a newest dialog of another type fails the cast.
     */
    static AlertDialog latestAlert() {
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the given dialog button, such as DialogInterface.BUTTON_POSITIVE, then idles so its
     * listener's work has run.
     */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void travelChecklistTogglesPersistsAndClears() {
        TravelActivity travel = Robolectric.buildActivity(TravelActivity.class).setup().get();
        TextView item3 = travel.findViewById(R.id.item3);
        // Box N stores key item(N-1) in "travel_list": box3 writes item2 and greys item3 to
        // #D6D6D6.
        travel.findViewById(R.id.box3).performClick();
        assertEquals(Color.parseColor("#D6D6D6"), item3.getCurrentTextColor());
        assertTrue(context.getSharedPreferences("travel_list", Context.MODE_PRIVATE).getBoolean("item2", false));

        // A second instance reads the saved flags back: item3 stays grey, and the untouched item4
        // keeps #FFB761.
        TravelActivity reopened = Robolectric.buildActivity(TravelActivity.class).setup().get();
        assertEquals(Color.parseColor("#D6D6D6"), ((TextView) reopened.findViewById(R.id.item3)).getCurrentTextColor());
        assertEquals(Color.parseColor("#FFB761"), ((TextView) reopened.findViewById(R.id.item4)).getCurrentTextColor());
        // Clicking the same box again clears the flag.
        reopened.findViewById(R.id.box3).performClick();
        assertFalse(context.getSharedPreferences("travel_list", Context.MODE_PRIVATE).getBoolean("item2", true));

        reopened.findViewById(R.id.box50).performClick();
        reopened.findViewById(R.id.btn_clear).performClick();
        // Declining the clear dialog keeps box50's item49 flag; accepting it clears the flag and
        // restores the item's colour.
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(context.getSharedPreferences("travel_list", Context.MODE_PRIVATE).getBoolean("item49", false));
        reopened.findViewById(R.id.btn_clear).performClick();
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(context.getSharedPreferences("travel_list", Context.MODE_PRIVATE).getBoolean("item49", true));
        assertEquals(Color.parseColor("#FFB761"), ((TextView) reopened.findViewById(R.id.item50)).getCurrentTextColor());
    }

    /**
     * Shared by the checklist and wish list tests: opens the add dialog, types into its R.id.edit
     * field and confirms.
     */
    private static void addItem(Activity activity, String text) {
        activity.findViewById(R.id.btn_add).performClick();
        AlertDialog dialog = latestAlert();
        ((EditText) dialog.findViewById(R.id.edit)).setText(text);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * The cast also fits wish list rows, since WishListData extends CheckListData.
     */
    private static CheckListData item(AdapterView<?> list, int position) {
        return (CheckListData) list.getAdapter().getItem(position);
    }

    @Test
    public void checklistAddsMarksUndoesDeletesAndClears() {
        CheckListActivity activity = Robolectric.buildActivity(CheckListActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridView);
        addItem(activity, "Buy a SIM card at the airport, and top it up now");
        addItem(activity, "Exchange money");
        assertEquals(2, grid.getAdapter().getCount());
        // Rows keep insertion order, and the checklist keeps only the first 33 characters of a
        // long entry.
        assertEquals("Buy a SIM card at the airport, an", item(grid, 0).getContent());

        // The first tap on an open row marks it done and shows its complete marker; a tap on a
        // done row opens a dialog instead.
        grid.performItemClick(null, 1, 1);
        assertTrue(item(grid, 1).isIs_completed());
        View row = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.VISIBLE, row.findViewById(R.id.complete).getVisibility());

        grid.performItemClick(null, 1, 1);
        // The negative button undoes the mark.
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(item(grid, 1).isIs_completed());

        // Mark the row, then tap again and accept: the row is deleted, leaving the first entry.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 1, 1);
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Buy a SIM card at the airport, an", item(grid, 0).getContent());

        // Clear, once confirmed, empties the grid.
        activity.findViewById(R.id.btn_clear).performClick();
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void wishListNumbersRowsAndDeletesByContent() {
        WishListActivity activity = Robolectric.buildActivity(WishListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        addItem(activity, "Night market");
        addItem(activity, "Hot spring");
        addItem(activity, "Night market");
        // Row numbers are one-based: the second row shows 2.
        TextView number = list.getAdapter().getView(1, null, list).findViewById(R.id.no_item);
        assertEquals("2", number.getText().toString());

        // rows are matched by content, so both "Night market" rows are done and deleted together
        list.performItemClick(null, 0, 0);
        assertTrue(item(list, 2).isIs_completed());
        list.performItemClick(null, 0, 0);
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Hot spring", item(list, 0).getContent());
        // Deletion also removes the content from the database, so looking it up returns null.
        assertNull(new WishListDataBaseManager(activity).getData("Night market"));

        activity.findViewById(R.id.btn_clear).performClick();
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * Goes through FileListActivity's category button, so the detail screen gets the same intent,
     * with its "type" extra, that the app would send.
     */
    private static FileListDetialActivity openCategory(int menu) {
        FileListActivity files = Robolectric.buildActivity(FileListActivity.class).setup().get();
        files.findViewById(menu).performClick();
        Intent detail = shadowOf(files).getNextStartedActivity();
        return Robolectric.buildActivity(FileListDetialActivity.class, detail).setup().get();
    }

    @Test
    public void documentsAddOpenAndDeletePerCategory() {
        FileListDetialActivity tickets = openCategory(R.id.doc_menu2);
        // The second category button passes type 2.
        assertEquals(2, tickets.getIntent().getIntExtra("type", 0));
        tickets.findViewById(R.id.btn_add).performClick();
        Intent pick = shadowOf(tickets).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        Uri uri = Uri.parse("content://com.android.providers.downloads.documents/document/boarding-pass.pdf");
        // Feeds the picker a result as if a document had been chosen.
        shadowOf(tickets).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        ListView list = tickets.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        // The stored name is the URI's last path segment, and a persistable read grant was taken
        // for that URI.
        assertEquals("boarding-pass.pdf", ((FileItem) list.getAdapter().getItem(0)).getMFileName());
        assertEquals(uri, tickets.getContentResolver().getPersistedUriPermissions().get(0).getUri());

        ListView passports = openCategory(R.id.doc_menu1).findViewById(R.id.listView);
        // Files are kept per category, so category 1 sees none of them.
        assertEquals(0, passports.getAdapter().getCount());

        // A fresh detail screen reads the entry back from storage before opening it.
        tickets = openCategory(R.id.doc_menu2);
        list = tickets.findViewById(R.id.listView);
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(tickets).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(uri, open.getData());

        // Calls the long-click listener directly for row 0; accepting the dialog deletes the
        // entry.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * The button with id cancel_btn opens the add popup; the helper fills its title and URL and
     * presses OK.
     */
    private static void addBookmark(bookmark screen, String title, String url) {
        screen.findViewById(R.id.cancel_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.add_custom_title)).setText(title);
        ((EditText) popup.getContentView().findViewById(R.id.add_custom_url)).setText(url);
        popup.getContentView().findViewById(R.id.bt_ok).performClick();
    }

    @Test
    public void bookmarksAddOpenDeleteCapPasteAndExit() throws Exception {
        bookmark screen = Robolectric.buildActivity(bookmark.class).setup().get();
        LinearLayout group = screen.findViewById(R.id.custom_bookmark_group);
        addBookmark(screen, "Rail", "https://rail.example/timetable");
        addBookmark(screen, "Museum", "https://museum.example");
        assertEquals(2, group.getChildCount());
        // Bookmarks persist to bookMarkList.txt in app files, one title-tab-URL-newline line each,
        // in the order added.
        assertEquals("Rail\thttps://rail.example/timetable\nMuseum\thttps://museum.example\n",
                new String(Files.readAllBytes(new File(screen.getFilesDir(), "bookMarkList.txt").toPath())));

        group.getChildAt(1).performClick();
        // Tapping a row starts an activity for its URL.
        assertEquals(Uri.parse("https://museum.example"), shadowOf(screen).getNextStartedActivity().getData());

        // a line holding the deleted one, and its duplicate, stay
        addBookmark(screen, "Museum", "https://museum.example/cafe");
        addBookmark(screen, "Museum", "https://museum.example");
        // Before this delete the rows are Rail, Museum, Museum cafe and Museum again; removing row
        // 1 leaves three rows, with the cafe entry at index 1.
        group.getChildAt(1).findViewById(R.id.cacl_btn).performClick();
        assertEquals(3, group.getChildCount());
        assertEquals("https://museum.example/cafe", ((TextView) group.getChildAt(1).findViewById(R.id.bookmark_saved_url)).getText().toString());

        // Removing Rail shifts both Museum entries up to the top.
        group.getChildAt(0).findViewById(R.id.cacl_btn).performClick();
        assertEquals(2, group.getChildCount());
        assertEquals("Museum", ((TextView) group.getChildAt(0).findViewById(R.id.bookmark_saved_title)).getText().toString());

        for (int i = 3; i <= 5; i++) {
            addBookmark(screen, "Site " + i, "site" + i + ".example");
        }
        addBookmark(screen, "Sixth", "https://sixth.example");
        // Five is the cap: the sixth add is refused with the alert_book_add toast.
        assertEquals(5, group.getChildCount());
        assertEquals(screen.getString(R.string.alert_book_add), ShadowToast.getTextOfLatestToast());

        // a url saved without a scheme opens nothing and says so
        shadowOf(screen.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric throws for an intent that nothing resolves, so the
        // scheme-less site5 row takes the wrong_url path.
        group.getChildAt(4).performClick();
        assertEquals(screen.getString(R.string.wrong_url), ShadowToast.getTextOfLatestToast());
        shadowOf(screen.getApplication()).checkActivities(false);

        // an empty clipboard, or one without text, pastes nothing
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        screen.findViewById(R.id.cancel_btn).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A long press on a field pastes the clipboard's text; with nothing copied yet, the title
        // stays empty.
        popup.findViewById(R.id.add_custom_title).performLongClick();
        assertEquals("", ((EditText) popup.findViewById(R.id.add_custom_title)).getText().toString());
        // A clip holding only a URI is not text, so the URL field ignores it; the plain-text clip
        // after it is pasted.
        clipboard.setPrimaryClip(ClipData.newRawUri("photo", Uri.parse("content://media/external/images/1")));
        popup.findViewById(R.id.add_custom_url).performLongClick();
        clipboard.setPrimaryClip(ClipData.newPlainText("url", "https://pasted.example"));
        popup.findViewById(R.id.add_custom_url).performLongClick();
        assertEquals("https://pasted.example", ((EditText) popup.findViewById(R.id.add_custom_url)).getText().toString());

        // The fixed link row opens its built-in address, and the toolbar exit closes the screen.
        screen.findViewById(R.id.naver_layout).performClick();
        assertEquals(Uri.parse("http://m.bookmark.naver.com/mobile/index.nhn"), shadowOf(screen).getNextStartedActivity().getData());
        screen.findViewById(R.id.toolbar_exit).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void currencyMapperNamesCodesAndFormats() {
        CurrencyMapper mapper = new CurrencyMapper(context);
        // The picker list has 32 names, from cur_type1 to cur_type32, while the code map also
        // knows cur_type33 and has nothing for cur_type34.
        assertEquals(32, mapper.getCurrencyList().size());
        assertEquals(context.getString(R.string.cur_type1), mapper.getCurrencyList().get(0));
        assertEquals(context.getString(R.string.cur_type32), mapper.getCurrencyList().get(31));
        assertEquals("USD", mapper.getMap().get(context.getString(R.string.cur_type27)));
        assertEquals("PLN", mapper.getMap().get(context.getString(R.string.cur_type33)));
        assertNull(mapper.getMap().get(context.getString(R.string.cur_type34)));

        // changeFormat groups thousands with commas and shows two decimals, rounding 123456.789 to
        // 123,456.79 and keeping a minus sign.
        assertEquals("1,234.50", mapper.changeFormat(1234.5));
        assertEquals("0.50", mapper.changeFormat(0.5));
        assertEquals("99,999.00", mapper.changeFormat(99999));
        assertEquals("123,456.79", mapper.changeFormat(123456.789));
        assertEquals("-0.50", mapper.changeFormat(-0.5));
    }

    @Test
    public void ddayPicksAndSavesStartOfDay() {
        ActivityController<Setting_dday> controller = Robolectric.buildActivity(Setting_dday.class).setup();
        Setting_dday screen = controller.get();
        TextView date = screen.findViewById(R.id.btn_set_dday);
        // Tapping the date field opens a DatePickerDialog; idling lets it show before it is
        // fetched.
        date.performClick();
        shadowOf(getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2027, Calendar.MARCH, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Calendar months count from zero, but the field shows them one-based and zero-padded, as
        // year.month.day.
        assertEquals("2027.03.09", date.getText().toString());

        screen.findViewById(R.id.btn_save).performClick();
        SharedPreferences setting = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
        Calendar saved = Calendar.getInstance();
        // The date is saved as epoch milliseconds under "dday_date".
        saved.setTimeInMillis(setting.getLong("dday_date", 0));
        assertEquals(2027, saved.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, saved.get(Calendar.MONTH));
        assertEquals(9, saved.get(Calendar.DATE));
        // Each field is non-negative, so a zero sum means the saved time is the very start of the
        // picked day.
        assertEquals(0, saved.get(Calendar.HOUR_OF_DAY) + saved.get(Calendar.MINUTE) + saved.get(Calendar.SECOND));
        assertTrue(screen.isFinishing());

        // A new screen shows the saved date again.
        TextView reopened = Robolectric.buildActivity(Setting_dday.class).setup().get().findViewById(R.id.btn_set_dday);
        assertEquals("2027.03.09", reopened.getText().toString());
    }
}
