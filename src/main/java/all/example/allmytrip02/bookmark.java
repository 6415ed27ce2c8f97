/*
 * Shows a bookmarks screen with a banner ad, a fixed link to an external bookmarks page, and up to
 * five user bookmarks kept in the private file bookMarkList.txt as lines of title, a tab, then
 * url. onResume rebuilds the bookmark rows from that file each time. In each row, a tap opens the
 * url, and a delete button rewrites the file without that line and calls onResume again. The add
 * popup appends a line and also calls onResume, so the file is the only lasting state. The
 * activity finishes itself in onStop, and a static field holds the running instance until
 * onDestroy.
 */
package all.example.allmytrip02;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class bookmark extends AppCompatActivity {

    /**
     * The popup most recently opened by the add button; its ok and cancel buttons both dismiss it.
     */
    private PopupWindow mPopupWindow;
    Button exitButton;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this instance.
     */
    public static Context bookmarkContext;
    LinearLayout naverLayout;
    LinearLayout groupLayout;
    EditText editTitle;
    EditText editUrl;

    @Override
    protected void onResume() {
        super.onResume();

        LinearLayout maingroupLayout = findViewById(R.id.custom_bookmark_group);
        // Old rows are removed first, so repeated calls after an add or delete do not show any
        // bookmark twice.
        maingroupLayout.removeAllViews();

        StringBuffer buffer_load = new StringBuffer();
        String inputstr;

        try {
            // When no bookmark has been saved yet, the file is missing, the FileNotFoundException
            // below is caught, and the group stays empty.
            FileInputStream fis = new FileInputStream(getFilesDir() + "/bookMarkList.txt");
            BufferedReader buffer = new BufferedReader(new InputStreamReader(fis));

            while ((inputstr = buffer.readLine()) != null) {
                buffer_load.append(inputstr + "\n");
            }
            buffer.close();
            String data = buffer_load.toString();
            String lines[] = data.split("\n");

            for(String line : lines) {
                String fields[] = line.split("\t");
                // Only lines with exactly two fields make a row. "a\t" splits to just ["a"], since
                // trailing empty strings are dropped, so a bookmark saved with an empty url is
                // never shown, and a line left empty by a deletion is skipped the same way.
                if(fields.length == 2) {
                    View custom = LayoutInflater.from(this).inflate(R.layout.custom_bookmark,null,false);
                    ((TextView)(custom.findViewById(R.id.bookmark_saved_url))).setText(fields[1]);
                    ((TextView)(custom.findViewById(R.id.bookmark_saved_title))).setText(fields[0]);
                    AppCompatButton deleteBtn = custom.findViewById(R.id.cacl_btn);

                    custom.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            // Uses the url captured when this row was built. A url that no app
                            // opens, such as one saved without a scheme, shows a message instead.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fields[1]));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(bookmark.this, getString(R.string.wrong_url), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    deleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                StringBuffer buffer_load2 = new StringBuffer();
                                String inputstr2;
                                // The file is read again here rather than using the lines captured
                                // above, so the delete works on its current contents.
                                FileInputStream fis = new FileInputStream(getFilesDir()+ "/bookMarkList.txt");
                                BufferedReader buffer = new BufferedReader(new InputStreamReader(fis));
                                while ((inputstr2 = buffer.readLine()) != null) {
                                    buffer_load2.append(inputstr2 + "\n");
                                }
                                buffer.close();
                                String cur = buffer_load2.toString();

                                String savedLines[] = cur.split("\n");
                                for(String savedLine : savedLines) {
                                    String savedFields[] = savedLine.split("\t");
                                    // lines left empty by earlier deletions have no title/url pair
                                    if(savedFields.length != 2)
                                        continue;
                                    // The clicked button's parent is the row, and its title and
                                    // url views give the pair to match against each saved line.
                                    LinearLayout customLayout = ((LinearLayout)v.getParent()).findViewById(R.id.bookmarkLinearLayout_custom);
                                    CharSequence c_title = ((TextView)(customLayout.findViewById(R.id.bookmark_saved_title))).getText();
                                    CharSequence c_url = ((TextView)(customLayout.findViewById(R.id.bookmark_saved_url))).getText();

                                    // Removing the matched line keeps its newline. For example,
                                    // deleting A from "A\tu\nB\tv\n" leaves "\nB\tv\n", and the
                                    // empty line is skipped later. Only that first whole line goes:
                                    // a duplicate, or a line holding this text, stays.
                                    if(c_title.equals(savedFields[0]) && c_url.equals(savedFields[1])) {
                                        // The search text is prefixed with a newline so the first
                                        // line is matched the same way as the others. Because the
                                        // prefix shifts every position by one, the match's index
                                        // in the prefixed text equals the line's start in cur: for
                                        // "A\tu\nB\tv\n" and line "B\tv", at is 4.
                                        int at = ("\n" + cur).indexOf("\n" + savedLine + "\n");
                                        cur = cur.substring(0, at) + cur.substring(at + savedLine.length());
                                        break;
                                    }
                                }
                                try {
                                    // MODE_PRIVATE replaces the whole file with the reduced text.
                                    FileOutputStream fos = openFileOutput("bookMarkList.txt", Context.MODE_PRIVATE);
                                    fos.write(cur.getBytes());
                                    fos.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Calling onResume directly rebuilds the rows from the rewritten
                                // file.
                                onResume();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });

                    ((LinearLayout)(findViewById(R.id.custom_bookmark_group))).addView(custom);

                }
            }

        } catch (FileNotFoundException e) {
            // A missing file is expected before the first bookmark is added.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);

        //admob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The banner is built in code at 300 by 50 dp with its unit id from string resources. It
        // loads right after initialization starts, without waiting for the listener above.
        RelativeLayout ad_container = findViewById(R.id.layout_banner_ad);
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(new AdSize(300, 50));
        mAdView.setAdUnitId(getString(R.string.ad_banner_bookmark_id));
        ad_container.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        bookmarkContext = this;
        naverLayout = findViewById(R.id.naver_layout);
        naverLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Unlike the bookmark rows, this tap has no catch, so a device with no app for the
                // link would throw here.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.bookmark.naver.com/mobile/index.nhn"));
                startActivity(intent);
            }
        });

        exitButton = findViewById(R.id.toolbar_exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        groupLayout = findViewById(R.id.custom_bookmark_group);
        LinearLayout addParent = findViewById(R.id.add_group_layout);

        //open the saved url when a bookmark is clicked
        for (int i = 0; i < groupLayout.getChildCount(); i++) {

            // onCreate runs before onResume, so this loop only sees rows declared in the layout
            // itself, not the ones built from the file. Each child must be a LinearLayout for the
            // cast to hold.
            LinearLayout childLayout = (LinearLayout) groupLayout.getChildAt(i);
            childLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        TextView uriText = childLayout.findViewById(R.id.bookmark_saved_url);
                        String uri = uriText.getText().toString();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(bookmark.this, getString(R.string.wrong_url), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        Button addBtn = addParent.findViewById(R.id.cancel_btn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup size is given in dp and converted to pixels: at a density of 2.0 it is
                // 508 by 450 pixels.
                final int width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 254, getResources().getDisplayMetrics()));
                final int height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 225, getResources().getDisplayMetrics()));

                View popupview = getLayoutInflater().inflate(R.layout.activity_bookmark_add_popup, null);

                mPopupWindow = new PopupWindow(popupview, width,height);
                // Focus lets the popup's text fields take keyboard input.
                mPopupWindow.setFocusable(true);

                // The popup is centered on screen and moved up 115 pixels; this offset is in
                // pixels, not dp.
                mPopupWindow.showAtLocation(popupview, Gravity.CENTER, 0, -115);

                Button ok = popupview.findViewById(R.id.bt_ok);
                Button cancel = popupview.findViewById(R.id.bt_cancel3);

                ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        ViewGroup group = findViewById(R.id.custom_bookmark_group);
                        // The limit counts the rows currently shown, which are the two-field lines
                        // present at the last onResume.
                        if (group.getChildCount() >= 5) {
                            Toast.makeText(bookmark.this, getString(R.string.alert_book_add), Toast.LENGTH_LONG).show();
                        } else {
                            TextView titleView = popupview.findViewById(R.id.add_custom_title);
                            TextView urlView = popupview.findViewById(R.id.add_custom_url);

                            String data = getFileContents(titleView.getText().toString(), urlView.getText().toString());

                            try {
                                // MODE_APPEND adds the new line at the end of the file, creating
                                // the file if it is absent.
                                FileOutputStream fos = openFileOutput("bookMarkList.txt", Context.MODE_APPEND);
                                fos.write(data.getBytes());
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mPopupWindow.dismiss();
                            // The popup is dismissed before the rows are rebuilt, so the new
                            // bookmark shows at the end of the list.
                            onResume();
                        }
            }
        });

                cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        mPopupWindow.dismiss();
            }
        });

                //add custom value editText
                editTitle = popupview.findViewById(R.id.add_custom_title);
                editTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                        // Returning true consumes the long press, so pasting takes the place of
                        // the default long-press behaviour.
                        PasteText_title(v);
                        return true;
            }
        });
                editUrl = popupview.findViewById(R.id.add_custom_url);
                editUrl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                        PasteText_url(v);
                        return true;
            }
        });

            }
        });

    }

    String getFileContents(String title, String url) {
        // A tab inside the title or url gives the line more than two fields, so it is saved but
        // never shown. An empty title gives "\turl", which splits into two fields and shows with a
        // blank title.
        String fileContents = title + "\t" + url + "\n";
        return fileContents;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The finished screen is let go, so its views can be freed.
        if (bookmarkContext == this)
            bookmarkContext = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("ddd", "bookmark - onstop");
        // Finishing whenever the screen is hidden keeps it from staying behind other screens,
        // including when a bookmark opens another app.
        finish();
    }

    /**
     * Inserts the first clip item's text at the selection start of the url field, leaving any
     * selected text in place.
     */
    public void PasteText_url(View x){
        ClipboardManager sysClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = sysClipboard.getPrimaryClip();
        // Nothing is pasted when the clipboard is empty or holds no text.
        if (clipData == null || clipData.getItemAt(0).getText() == null)
            return;
        ClipData.Item textData = clipData.getItemAt(0);

        int start = editUrl.getSelectionStart();
        Editable curEdit = editUrl.getText();

        curEdit.insert(start, textData.getText().toString());
        // The log tag comes from a string resource; the message is the field's full text after
        // pasting.
        Log.d(getString(R.string.alert_paste), editUrl.getText().toString());
    }
    /**
     * Same as PasteText_url, but for the title field.
     */
    public void PasteText_title(View x){
        ClipboardManager sysClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = sysClipboard.getPrimaryClip();
        if (clipData == null || clipData.getItemAt(0).getText() == null)
            return;
        ClipData.Item textData = clipData.getItemAt(0);

        int start = editTitle.getSelectionStart();
        Editable curEdit = editTitle.getText();

        curEdit.insert(start, textData.getText().toString());
        Log.d(getString(R.string.alert_paste), editTitle.getText().toString());
    }

}
