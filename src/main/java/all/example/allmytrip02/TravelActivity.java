/*
 * Shows a fixed checklist of fifty travel items, each a text label paired with a checkbox image,
 * plus a banner ad. It keeps each item's checked state in the private SharedPreferences file
 * "travel_list" under keys "item0" through "item49". onCreate gathers the labels and boxes into
 * two parallel lists in the same order. It then has invalidate paint every pair from stored state
 * before any click handler is attached. Tapping a box flips its stored flag, its image and its
 * label color together, while the clear button, after confirmation, writes false for every key and
 * repaints all pairs as unchecked.
 */
package all.example.allmytrip02;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

/**
 * The activity holds no fields; the item and box lists exist only as locals of onCreate and are
 * captured by the click listeners created there.
 */
public class TravelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, since those lookups search this
        // content view.
        setContentView(R.layout.activity_travel);

        //광고배너
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The completion callback is empty, so nothing waits on initialization; the banner
            // request below is built and sent right away.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The banner is created in code and added into the layout_banner_ad container rather than
        // declared in the layout; its size is fixed at 320 by 50, and its unit id comes from a
        // string resource.
        RelativeLayout layout_banner_ad = findViewById(R.id.layout_banner_ad);
        AdView banner_ad = new AdView(TravelActivity.this);
        banner_ad.setAdSize(new AdSize(320,50));
        banner_ad.setAdUnitId(getString(R.string.ad_banner_travel_id));
        layout_banner_ad.addView(banner_ad);

        // A default request with no extra targeting is loaded once each time the activity is
        // created.
        AdRequest adRequest = new AdRequest.Builder().build();
        banner_ad.loadAd(adRequest);

        // The two lists are parallel: position i in textList is the label for the box at position
        // i in boxes, and that same position forms the preference key.
        ArrayList<TextView> textList = new ArrayList<>();
        ArrayList<ImageView> boxes = new ArrayList<>();

        // Fifty labels are looked up one by one; each id must exist in activity_travel, because a
        // null entry here would fail later when its text color is set.
        TextView item1 = findViewById(R.id.item1);
        TextView item2 = findViewById(R.id.item2);
        TextView item3 = findViewById(R.id.item3);
        TextView item4 = findViewById(R.id.item4);
        TextView item5 = findViewById(R.id.item5);
        TextView item6 = findViewById(R.id.item6);
        TextView item7 = findViewById(R.id.item7);
        TextView item8 = findViewById(R.id.item8);
        TextView item9 = findViewById(R.id.item9);
        TextView item10 = findViewById(R.id.item10);
        TextView item11 = findViewById(R.id.item11);
        TextView item12 = findViewById(R.id.item12);
        TextView item13 = findViewById(R.id.item13);
        TextView item14 = findViewById(R.id.item14);
        TextView item15 = findViewById(R.id.item15);
        TextView item16 = findViewById(R.id.item16);
        TextView item17 = findViewById(R.id.item17);
        TextView item18 = findViewById(R.id.item18);
        TextView item19 = findViewById(R.id.item19);
        TextView item20 = findViewById(R.id.item20);
        TextView item21 = findViewById(R.id.item21);
        TextView item22 = findViewById(R.id.item22);
        TextView item23 = findViewById(R.id.item23);
        TextView item24 = findViewById(R.id.item24);
        TextView item25 = findViewById(R.id.item25);
        TextView item26 = findViewById(R.id.item26);
        TextView item27 = findViewById(R.id.item27);
        TextView item28 = findViewById(R.id.item28);
        TextView item29 = findViewById(R.id.item29);
        TextView item30 = findViewById(R.id.item30);
        TextView item31 = findViewById(R.id.item31);
        TextView item32 = findViewById(R.id.item32);
        TextView item33 = findViewById(R.id.item33);
        TextView item34 = findViewById(R.id.item34);
        TextView item35 = findViewById(R.id.item35);
        TextView item36 = findViewById(R.id.item36);
        TextView item37 = findViewById(R.id.item37);
        TextView item38 = findViewById(R.id.item38);
        TextView item39 = findViewById(R.id.item39);
        TextView item40 = findViewById(R.id.item40);
        TextView item41 = findViewById(R.id.item41);
        TextView item42 = findViewById(R.id.item42);
        TextView item43 = findViewById(R.id.item43);
        TextView item44 = findViewById(R.id.item44);
        TextView item45 = findViewById(R.id.item45);
        TextView item46 = findViewById(R.id.item46);
        TextView item47 = findViewById(R.id.item47);
        TextView item48 = findViewById(R.id.item48);
        TextView item49 = findViewById(R.id.item49);
        TextView item50 = findViewById(R.id.item50);

        // The boxes are looked up the same way; their ids pair with the item ids by number, box7
        // with item7.
        ImageView box1 = findViewById(R.id.box1);
        ImageView box2 = findViewById(R.id.box2);
        ImageView box3 = findViewById(R.id.box3);
        ImageView box4 = findViewById(R.id.box4);
        ImageView box5 = findViewById(R.id.box5);
        ImageView box6 = findViewById(R.id.box6);
        ImageView box7 = findViewById(R.id.box7);
        ImageView box8 = findViewById(R.id.box8);
        ImageView box9 = findViewById(R.id.box9);
        ImageView box10 = findViewById(R.id.box10);
        ImageView box11 = findViewById(R.id.box11);
        ImageView box12 = findViewById(R.id.box12);
        ImageView box13 = findViewById(R.id.box13);
        ImageView box14 = findViewById(R.id.box14);
        ImageView box15 = findViewById(R.id.box15);
        ImageView box16 = findViewById(R.id.box16);
        ImageView box17 = findViewById(R.id.box17);
        ImageView box18 = findViewById(R.id.box18);
        ImageView box19 = findViewById(R.id.box19);
        ImageView box20 = findViewById(R.id.box20);
        ImageView box21 = findViewById(R.id.box21);
        ImageView box22 = findViewById(R.id.box22);
        ImageView box23 = findViewById(R.id.box23);
        ImageView box24 = findViewById(R.id.box24);
        ImageView box25 = findViewById(R.id.box25);
        ImageView box26 = findViewById(R.id.box26);
        ImageView box27 = findViewById(R.id.box27);
        ImageView box28 = findViewById(R.id.box28);
        ImageView box29 = findViewById(R.id.box29);
        ImageView box30 = findViewById(R.id.box30);
        ImageView box31 = findViewById(R.id.box31);
        ImageView box32 = findViewById(R.id.box32);
        ImageView box33 = findViewById(R.id.box33);
        ImageView box34 = findViewById(R.id.box34);
        ImageView box35 = findViewById(R.id.box35);
        ImageView box36 = findViewById(R.id.box36);
        ImageView box37 = findViewById(R.id.box37);
        ImageView box38 = findViewById(R.id.box38);
        ImageView box39 = findViewById(R.id.box39);
        ImageView box40 = findViewById(R.id.box40);
        ImageView box41 = findViewById(R.id.box41);
        ImageView box42 = findViewById(R.id.box42);
        ImageView box43 = findViewById(R.id.box43);
        ImageView box44 = findViewById(R.id.box44);
        ImageView box45 = findViewById(R.id.box45);
        ImageView box46 = findViewById(R.id.box46);
        ImageView box47 = findViewById(R.id.box47);
        ImageView box48 = findViewById(R.id.box48);
        ImageView box49 = findViewById(R.id.box49);
        ImageView box50 = findViewById(R.id.box50);

        // The add order fixes each box's index: box1 lands at 0 and is stored under "item0", box50
        // at 49 under "item49". Reordering these lines would attach saved states to different
        // boxes.
        boxes.add(box1);
        boxes.add(box2);
        boxes.add(box3);
        boxes.add(box4);
        boxes.add(box5);
        boxes.add(box6);
        boxes.add(box7);
        boxes.add(box8);
        boxes.add(box9);
        boxes.add(box10);
        boxes.add(box11);
        boxes.add(box12);
        boxes.add(box13);
        boxes.add(box14);
        boxes.add(box15);
        boxes.add(box16);
        boxes.add(box17);
        boxes.add(box18);
        boxes.add(box19);
        boxes.add(box20);
        boxes.add(box21);
        boxes.add(box22);
        boxes.add(box23);
        boxes.add(box24);
        boxes.add(box25);
        boxes.add(box26);
        boxes.add(box27);
        boxes.add(box28);
        boxes.add(box29);
        boxes.add(box30);
        boxes.add(box31);
        boxes.add(box32);
        boxes.add(box33);
        boxes.add(box34);
        boxes.add(box35);
        boxes.add(box36);
        boxes.add(box37);
        boxes.add(box38);
        boxes.add(box39);
        boxes.add(box40);
        boxes.add(box41);
        boxes.add(box42);
        boxes.add(box43);
        boxes.add(box44);
        boxes.add(box45);
        boxes.add(box46);
        boxes.add(box47);
        boxes.add(box48);
        boxes.add(box49);
        boxes.add(box50);

        // Labels are added in the same order as the boxes, keeping the two lists aligned index for
        // index so textList.get(index) is always the label beside the tapped box.
        textList.add(item1);
        textList.add(item2);
        textList.add(item3);
        textList.add(item4);
        textList.add(item5);
        textList.add(item6);
        textList.add(item7);
        textList.add(item8);
        textList.add(item9);
        textList.add(item10);
        textList.add(item11);
        textList.add(item12);
        textList.add(item13);
        textList.add(item14);
        textList.add(item15);
        textList.add(item16);
        textList.add(item17);
        textList.add(item18);
        textList.add(item19);
        textList.add(item20);
        textList.add(item21);
        textList.add(item22);
        textList.add(item23);
        textList.add(item24);
        textList.add(item25);
        textList.add(item26);
        textList.add(item27);
        textList.add(item28);
        textList.add(item29);
        textList.add(item30);
        textList.add(item31);
        textList.add(item32);
        textList.add(item33);
        textList.add(item34);
        textList.add(item35);
        textList.add(item36);
        textList.add(item37);
        textList.add(item38);
        textList.add(item39);
        textList.add(item40);
        textList.add(item41);
        textList.add(item42);
        textList.add(item43);
        textList.add(item44);
        textList.add(item45);
        textList.add(item46);
        textList.add(item47);
        textList.add(item48);
        textList.add(item49);
        textList.add(item50);

        // Painting from storage happens before the listeners are attached, so the screen shows the
        // saved states from the start.
        invalidate(boxes, textList);

        // One listener is created per box; each captures its own index together with both shared
        // lists.
        for (ImageView checkBox : boxes)
        {
            // indexOf gives the box's position in the list, for box3 that is 2, and the listener
            // below keeps that value as its key suffix.
            int index = boxes.indexOf(checkBox);

            checkBox.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // 체크 여부 판단
                    SharedPreferences shared = getSharedPreferences("travel_list", Context.MODE_PRIVATE);
                    // A fresh editor is taken on every tap; nothing is held between clicks.
                    SharedPreferences.Editor editor = shared.edit();

                    // The stored flag, not the image on screen, decides the toggle. A key never
                    // written reads as false, so an untouched box counts as unchecked and its
                    // first tap checks it.
                    boolean state = shared.getBoolean("item" + index, false);
                    if (state) {
                        // 체크되었을 경우 -> 해제
                        checkBox.setImageResource(R.drawable.check_box_off);
                        // Unchecking restores the label color #FFB761, the same one invalidate
                        // uses for unchecked items.
                        textList.get(index).setTextColor(Color.parseColor("#FFB761"));
                        editor.putBoolean("item" + index, false);
                    }
                    else {
                        // 체크 해제되었을 경우 -> 체크
                        checkBox.setImageResource(R.drawable.check_box_on);
                        // Checking sets the label to #D6D6D6, matching the checked color in
                        // invalidate, so reopening the screen shows the same look.
                        textList.get(index).setTextColor(Color.parseColor("#D6D6D6"));
                        editor.putBoolean("item" + index, true);
                    }
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so a quick second tap already reads the flipped value.
                    editor.apply();
                }
            });
        }

        // The clear button only opens a confirmation; nothing changes unless the positive button
        // is pressed.
        TextView btn_clear = findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 버튼을 눌렀을 때 나오는 창(Dialog) 만들기
                AlertDialog.Builder dialog = new AlertDialog.Builder(TravelActivity.this);
                // The message and button labels all come from string resources, and the positive
                // label is shared with other screens.
                dialog.setMessage(getString(R.string.travellist_delete_all));

                // 긍정 버튼을 눌렀을 때 : 모든 항목 체크 해제
                dialog.setPositiveButton(getString(R.string.checklist_edit_alert), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // For each index this writes false to its key and repaints the pair as
                        // unchecked, leaving all fifty keys present and false rather than removed.
                        for (ImageView checkBox : boxes) {
                            int index = boxes.indexOf(checkBox);

                            SharedPreferences shared = getSharedPreferences("travel_list", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = shared.edit();

                            editor.putBoolean("item" + index, false);
                            // Each iteration opens and applies its own editor, so the fifty writes
                            // are queued separately rather than in one batch.
                            editor.apply();

                            // The screen is repainted directly here instead of calling invalidate,
                            // with the same image and color as an unchecked item.
                            checkBox.setImageResource(R.drawable.check_box_off);
                            textList.get(index).setTextColor(Color.parseColor("#FFB761"));
                        }
                    }
                });

                // 취소 버튼을 눌렀을 때 : 아무 것도 하지 않음
                dialog.setNegativeButton(getString(R.string.cal_cancel), new DialogInterface.OnClickListener() {
                    // The negative button's handler is empty; pressing it only closes the dialog
                    // and leaves every state as it was.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Repaints every box and label from the travel_list preferences: a stored true shows the
     * checked image with #D6D6D6 text, while false or a missing key shows the unchecked image with
     * #FFB761 text. It only reads storage and never writes, so calling it just resyncs the screen.
     */
    private void invalidate(ArrayList<ImageView> boxes, ArrayList<TextView> textList)
    {
        for (ImageView checkBox : boxes)
        {
            int index = boxes.indexOf(checkBox);

            SharedPreferences shared = getSharedPreferences("travel_list", Context.MODE_PRIVATE);
            // Keys follow the same "item" plus index pattern as the click handler, so position 0
            // reads "item0" and position 49 reads "item49".
            boolean state = shared.getBoolean("item" + index, false);

            if (state)
            {
                checkBox.setImageResource(R.drawable.check_box_on);
                textList.get(index).setTextColor(Color.parseColor("#D6D6D6"));
            }
            else
            {
                checkBox.setImageResource(R.drawable.check_box_off);
                textList.get(index).setTextColor(Color.parseColor("#FFB761"));
            }
        }
    }
}
