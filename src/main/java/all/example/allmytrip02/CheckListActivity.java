package all.example.allmytrip02;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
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

//체크리스트 액티비티 클래스 (Activiyt -> AppCompatActivity)
public class CheckListActivity extends AppCompatActivity {

    /**
     * Builds the banner ad, the checklist grid and its buttons. Every handler below that changes
     * the database then sets a new adapter on the grid.
     */
    @Override
    //액티비티가 생성될 때 최초로 한번 호출되는 메소드
    protected void onCreate(Bundle savedInstanceState) {
        //부모 클래스의 onCreate() 메소드 호출
        super.onCreate(savedInstanceState);
        //액티비티에 뷰를 표시할 레이아웃의 id 설정
        setContentView(R.layout.activity_check_list);

        //애드몹 관련 작업들, 광고 초기화
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        //광고를 넣을 레이아웃 지정
        RelativeLayout layout_banner_ad = findViewById(R.id.layout_banner_ad);
        //애드 뷰 객체 생성
        AdView mAdView = new AdView(this);
        //광고 사이즈 300 * 50으로 지정
        mAdView.setAdSize(new AdSize(300, 50));
        //광고 단위 ID값을 받아옴
        mAdView.setAdUnitId(getString(R.string.ad_banner_check_id));
        //레이아웃 안에 광고 추가
        layout_banner_ad.addView(mAdView);

        // The ad size and ad unit ID are set above before the request is built, because an AdView
        // needs both before loadAd.
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        // Declared final so the click listeners below can capture the grid and replace its
        // adapter.
        final GridView gridView = findViewById(R.id.gridView);
        //CheckListDataBaseManager 객체 생성 및 checkListDataBaseManager(CheckListActivity.java의 변수)대입
        final CheckListDataBaseManager checkListDataBaseManager = new CheckListDataBaseManager(getApplicationContext());

        // The adapter reads every row once, when it is constructed. After any database change a
        // new adapter must be set, or the grid keeps showing the old rows.
        CheckListAdapter checkListAdapter = new CheckListAdapter(getApplicationContext(), checkListDataBaseManager);
        //checklistadapter를 각각 gridview에 적용
        gridView.setAdapter(checkListAdapter);

        // This button asks once for confirmation, then removes every checklist row.
        TextView btn_clear = findViewById(R.id.btn_clear);
        //삭제 버튼 클릭 시 이벤트 처리
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //AlertDialog 객체 생성 -> builder 변수 사용 예정
                AlertDialog.Builder builder = new AlertDialog.Builder(CheckListActivity.this);
                //대화 상자의 메시지 문자열 설정 -> 데이터베이스 전체를 모두 삭제하겠냐는 문자열
                builder.setMessage(getString(R.string.checklist_delete_all));

                //대화 상자의 확인 버튼 클릭 시 이벤트 처리 하는 메소드 -> 데이터베이스 전체 삭제
                builder.setPositiveButton(getString(R.string.checklist_edit_alert), new DialogInterface.OnClickListener(){
                    // All rows are deleted first, so the new adapter reads an empty table and the
                    // grid shows no items.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //데이터베이스 내 모든 항목을 삭제시키는 메소드 호출
                        checkListDataBaseManager.deleteAllData();
                        //반복 작업을 위한 CheckListAdapter 객체 생성
                        CheckListAdapter checkListAdapter = new CheckListAdapter(getApplicationContext(), checkListDataBaseManager);
                        //checklistadapter를 각각 gridview에 적용
                        gridView.setAdapter(checkListAdapter);
                    }
                });

                //대화 상자의 취소 버튼 클릭 시 이벤트 처리 하는 메소드
                builder.setNegativeButton(getString(R.string.cal_cancel), new DialogInterface.OnClickListener(){
                    // Does nothing; the dialog closes on its own when either button is pressed.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //아무것도 하지 않음
                    }
                });

                builder.show();
            }
        });

        //버튼 요소 생성
        TextView btn_add = findViewById(R.id.btn_add);

        //버튼 클릭 시 이벤트 처리 시작
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //AlertDialog 객체 생성
                AlertDialog.Builder builder = new AlertDialog.Builder(CheckListActivity.this);
                // input_dialog must contain an EditText with id edit, because the save handler
                // looks it up by that id.
                builder.setView(R.layout.input_dialog);
                //텍스트는 여기서 설정하고 싶어서 키값으로 들어오는 문자를 해당 텍스트뷰(대화 상자)에 삽입
                builder.setTitle(R.string.input_title);
                // Saves whatever text the field holds, including an empty string.
                builder.setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener(){
                    // addData inserts without checking isAlreadyRegistered, so repeated text
                    // becomes a second row. Deletes and updates match by content, so they act on
                    // all such rows together.
                    public void onClick(DialogInterface dialog, int whichButton) {

                        //에디트텍스트 요소 생성 및 지정
                        final EditText input = ((Dialog)dialog).findViewById(R.id.edit);

                        //입력 길이를 제한하는 리스너 등록
                        input.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                //길이 값 에러 방지
                                if (charSequence.length() > 33) {
                                    // Keeps the first 33 characters; a 40-character entry becomes
                                    // 33. setText fires this callback again, but the length is
                                    // then 33, so it stops there.
                                    input.setText(input.getText().toString().substring(0, 33));
                                    // setText moves the cursor to the start, so it is put back at
                                    // the end.
                                    input.setSelection(input.length());
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                            }
                        });

                        // The text is read when Save is pressed, before the adapter is rebuilt
                        // from the new table.
                        String content = input.getText().toString();
                        //입력한 문자를 체크리스트 데이터베이스에 삽입하는 메소드
                        checkListDataBaseManager.addData(content);
                        //반복 작업을 위한 CheckListAdapter 객체 생성
                        CheckListAdapter checkListAdapter = new CheckListAdapter(getApplicationContext(), checkListDataBaseManager);
                        //checklistadapter를 각각 gridview에 적용
                        gridView.setAdapter(checkListAdapter);
                    }
                });

                //대화 상자의 취소 버튼 클릭 시 이벤트 처리 하는 메소드
                builder.setNegativeButton(getString(R.string.cal_cancel), new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which){
                        // Closes the dialog without adding a row.
                        dialog.cancel();
                    }
                });

                builder.show();
            }
        });

        //gridview의 항목을 클릭했을 때 작동
        // For an item that is not completed, a click marks it done at once with no dialog.
        // Only completed items open the three-button dialog below.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //AdapterView<?> 형의 어댑터 뷰를 받아서 아이템 클릭
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                //선택한 항목의 체크리스트 데이터를 data 변수에 저장
                final CheckListData data = (CheckListData)gridView.getAdapter().getItem(pos);

                //만약 선택된 데이터가 완료가 되었다면
                if(data.isIs_completed()) {
                    //대화 상자 다시 생성 및 builder에 저장(이미 완료된 목록을 다시 눌렀을 때)
                    AlertDialog.Builder builder = new AlertDialog.Builder(CheckListActivity.this);
                    //취소 버튼 동작 구현
                    builder.setNeutralButton(getString(R.string.cal_cancel), new DialogInterface.OnClickListener(){
                        // Leaves the item as it is.
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    //기존 목록 삭제 버튼 동작 구현
                    builder.setPositiveButton(getString(R.string.checklist_edit_alert), new DialogInterface.OnClickListener(){
                        // Removes every row whose content equals this item's text, then reloads
                        // the grid.
                        public void onClick(DialogInterface dialog, int whichButton) {
                            //현재 클릭한 위치의 데이터 값을 삭제하는 메소드 호출
                            checkListDataBaseManager.deleteData(data.getContent());
                            //어댑터 반복 작업을 위한 어댑터 객체 생성
                            CheckListAdapter checkListAdapter = new CheckListAdapter(getApplicationContext(), checkListDataBaseManager);
                            //checklistadapter를 각각 gridview에 적용
                            gridView.setAdapter(checkListAdapter);
                        }
                    });
                    //지우지 않고 완료 취소 버튼 동작 구현
                    builder.setNegativeButton(getString(R.string.checklist_edit_alert_cancel), new DialogInterface.OnClickListener(){
                        // Marks the item as not completed again, keeping its row.
                        public void onClick(DialogInterface dialog, int whichButton) {
                            //현재 클릭한 위치의 데이터 값을 수정하는 메소드 호출
                            checkListDataBaseManager.updateData(data.getContent(), false);
                            //메소드 반복 작업을 위한 어댑터 객체 생성
                            CheckListAdapter checkListAdapter = new CheckListAdapter(getApplicationContext(), checkListDataBaseManager);
                            //checklistadapter를 각각 gridview에 적용
                            gridView.setAdapter(checkListAdapter);
                        }
                    });
                    //대화 상자 띄움
                    builder.show();

                } else {
                    //수정하는 메소드 호출
                    checkListDataBaseManager.updateData(data.getContent(), true);
                    //메소드 반복문을 위한 어댑터 객체 생성
                    CheckListAdapter checkListAdapter = new CheckListAdapter(getApplicationContext(), checkListDataBaseManager);
                    //checklistadapter를 각각 gridview에 적용
                    gridView.setAdapter(checkListAdapter);
                }
            }
        });

    }
}
