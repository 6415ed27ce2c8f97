/*
 * Shows the user's wish list from a database manager in a ListView, with a banner ad and buttons
 * to add items or clear them all. Each change goes to the manager first. Then a fresh
 * WishListAdapter is built and set on the list, and its constructor reloads all rows through
 * getAllData, so the list is rebuilt from stored data rather than edited in place. Tapping an open
 * item marks it completed at once; tapping a completed item opens a dialog to delete it, reopen it
 * or cancel. Items are passed to the manager by their content text, not by position.
 */
package all.example.allmytrip02;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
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

public class WishListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);

        //광고배너
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The completion callback is empty; the banner request below is sent without waiting
            // for it.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        RelativeLayout layout_banner_ad = findViewById(R.id.layout_banner_ad);
        AdView banner_ad = new AdView(WishListActivity.this);
        // This banner is fixed at 300 by 50 and uses its own ad unit id string.
        banner_ad.setAdSize(new AdSize(300,50));
        banner_ad.setAdUnitId(getString(R.string.ad_banner_wish_id));
        layout_banner_ad.addView(banner_ad);

        AdRequest adRequest = new AdRequest.Builder().build();
        banner_ad.loadAd(adRequest);

        // 리스트뷰 출력
        final ListView listView = findViewById(R.id.listView);

        // One manager is created with the application context and shared by every handler below;
        // it is final so the anonymous listeners can capture it.
        final WishListDataBaseManager wishListDataBaseManager = new WishListDataBaseManager(getApplicationContext());
        // The adapter's constructor reads all rows from the manager immediately, so the list
        // starts filled with the stored items.
        WishListAdapter adapter = new WishListAdapter(getApplicationContext(), wishListDataBaseManager);
        listView.setAdapter(adapter);


        // CLEAR 버튼 눌렀을 때 : 위시리스트 내 항목 모두 삭제
        TextView btn_clear = findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(WishListActivity.this);
                dialog.setMessage(getString(R.string.wishlist_delete_all));

                dialog.setPositiveButton(getString(R.string.checklist_edit_alert), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After deleting everything, a new adapter is set because the old one
                        // still holds its earlier snapshot of rows.
                        wishListDataBaseManager.deleteAllData();
                        WishListAdapter adapter = new WishListAdapter(getApplicationContext(), wishListDataBaseManager);
                        listView.setAdapter(adapter);
                    }
                });
                dialog.setNegativeButton(getString(R.string.cal_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.show();
            }
        });

        // ADD 버튼 눌렀을 때 : 할 일 입력 다이얼로그 나타나게 함
        TextView btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(WishListActivity.this);
                // The input layout is inflated by the dialog itself when shown, so its EditText is
                // reached through the dialog in the save handler rather than looked up here.
                dialog.setView(R.layout.input_dialog2);
                dialog.setTitle(R.string.input_title);

                dialog.setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The DialogInterface handed to the handler is the shown AlertDialog, so
                        // casting it to Dialog allows findViewById on its inflated content.
                        Dialog input_dialog = (Dialog) dialog;
                        EditText edit = input_dialog.findViewById(R.id.edit);
                        String str = edit.getText().toString();

                        // The text is passed to addData exactly as typed; this code does no
                        // trimming and no empty check.
                        wishListDataBaseManager.addData(str);

                        WishListAdapter adapter = new WishListAdapter(getApplicationContext(), wishListDataBaseManager);
                        listView.setAdapter(adapter);
                    }
                });

                dialog.setNegativeButton(getString(R.string.cal_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                dialog.show();
            }
        });

        // 특정 위시리스트 항목을 눌렀을 때
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            // 해당 항목 말풍선 레이아웃의 색상을 바꾸고 완료 처리한다
            // 이미 완료 처리되었던 경우 : 완료 처리 취소 또는 해당 항목 삭제
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 리스트뷰(listView)의 현재 어댑터에서 position의 데이터 불러오기
                ListAdapter adapter = listView.getAdapter();
                // The item comes from whichever adapter is current, which every path here sets to
                // a WishListAdapter, so the cast holds and position indexes that adapter's
                // snapshot.
                final WishListData data = (WishListData)adapter.getItem(position);

                // 해당 항목이 체크 여부 판단
                if (data.isIs_completed())   // 이미 완료 처리된 항목일 때
                {
                    // Three choices are offered: neutral does nothing, positive deletes the item,
                    // and negative marks it not completed; each change is followed by a fresh
                    // adapter.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(WishListActivity.this);

                    dialog.setNeutralButton(getString(R.string.cal_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.setPositiveButton(getString(R.string.checklist_edit_alert), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Deletion is keyed by the content text, so the manager's deleteData
                            // decides which stored rows match.
                            wishListDataBaseManager.deleteData(data.getContent());  //삭제

                            WishListAdapter adapter = new WishListAdapter(getApplicationContext(), wishListDataBaseManager);
                            listView.setAdapter(adapter);
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.checklist_edit_alert_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            wishListDataBaseManager.updateData(data.getContent(), false); //진행중으로 업데이트

                            WishListAdapter adapter = new WishListAdapter(getApplicationContext(), wishListDataBaseManager);
                            listView.setAdapter(adapter);
                        }
                    });
                    dialog.show();
                }
                else   // 완료 처리되지 않은 항목일 때 -> 완료 처리함
                {
                    // An open item is completed in one tap with no dialog; reassigning the local
                    // adapter and setting it on the list reloads the rows so the completed style
                    // appears.
                    wishListDataBaseManager.updateData(data.getContent(), true); //완료로 업데이트

                    adapter = new WishListAdapter(getApplicationContext(), wishListDataBaseManager);
                    listView.setAdapter(adapter);
                }
            }
        });


    }

}
