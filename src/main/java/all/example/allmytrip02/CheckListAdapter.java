package all.example.allmytrip02;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

//체크리스트 어댑터 클래스 선언(BaseAdapter 상속 받음)
public class CheckListAdapter extends BaseAdapter {

    //체크리스트 데이터 배열 리스트 생성
    ArrayList<CheckListData> arrayList = new ArrayList<>();
    //컨텍스트 변수 생성
    Context mContext;
    /**
     * Used only in the constructor, to load the rows.
     */
    CheckListDataBaseManager mCheckListDataBaseManager;
    //LayoutInflater 객체 생성 -> 후에 getSystemService와 연결지음
    LayoutInflater inflater;

    /**
     * The list is a snapshot taken here and never refreshed. Callers replace the whole adapter
     * after each change.
     */
    public CheckListAdapter(Context mContext, CheckListDataBaseManager mCheckListDataBaseManager) {
        this.mContext = mContext;
        this.mCheckListDataBaseManager = mCheckListDataBaseManager;
        //배열 리스트에 데이터베이스 데이터를 모두 대입
        this.arrayList = mCheckListDataBaseManager.getAllData();
        //inflter에 getSystemService로 가져온 레이아웃 서비스를 대입함
        inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //어레이 리스트 크기 반환하는 어레이 리스트 메소드 호출하는 getCount 메소드
    @Override
    public int getCount() {
        return arrayList.size();
    }

    // 각 번째 항목
    @Override
    public Object getItem(int position) {
        // Returns the CheckListData at the position; the activity casts it back to that type.
        return arrayList.get(position);
    }

    // 각 항목의 뷰를 생성
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call and convertView is ignored. The gray plate and the
        // check mark therefore never carry over from another item.
        RelativeLayout relativeLayout = (RelativeLayout)inflater.inflate(R.layout.item_checklist, parent, false);

        TextView content = relativeLayout.findViewById(R.id.content);
        content.setText(arrayList.get(position).getContent());

        //선택된 객체가 완료된 경우
        if(arrayList.get(position).isIs_completed()) {
            // Only completed items change background and show the complete icon; other items keep
            // the layout defaults.
            RelativeLayout back = relativeLayout.findViewById(R.id.back);
            back.setBackgroundResource(R.drawable.plate_gray);
            ImageView complete = relativeLayout.findViewById(R.id.complete);
            complete.setVisibility(View.VISIBLE);
        }
        return relativeLayout;
    }

    //어차피 getItem으로 item 1개의 data를 얻을 수 있기 때문에 큰 의미 없음
    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts whenever rows are added or removed.
        return position;
    }
}
