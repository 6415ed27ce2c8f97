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

/**
 * Read-only snapshot of the wish list. Rows come from getAllData in the constructor and do not
 * follow later database changes.
 */
public class WishListAdapter extends BaseAdapter {

    ArrayList<WishListData> arrayList = new ArrayList<WishListData>();
    Context mContext;
    WishListDataBaseManager mWishListDataBaseManager;
    LayoutInflater inflater;

    public WishListAdapter(Context mContext, WishListDataBaseManager mWishListDataBaseManager) {

        this.mContext = mContext;
        this.mWishListDataBaseManager = mWishListDataBaseManager;
        this.arrayList = mWishListDataBaseManager.getAllData();

        inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {

        //여기는 얼마나 리스트 뷰를 만들지 설정
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {

        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is the row position, since rows carry no other key here.
        return position;
    }

    /**
     * A new row view is inflated on every call and convertView is ignored. Because of that, the
     * gray background and the completion mark only need setting for completed items. Reusing
     * convertView would also require resetting both for items that are not completed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //LayoutInflater 이용해서 뷰를 받기 convertView의 역할
        //전달받은 뷰영역 안에서 디자인에 대한 설정 작업 수행 -> 화면에 보여지기 전
        //Adapter가 자신이 필요하다고 요청받은 뷰를 반환한다 -> 화면에 보여지기

        // 레이아웃 xml파일을 --> 뷰(View) 객체로 만들어주는 역할을 함
        RelativeLayout itemView = (RelativeLayout) inflater.inflate(R.layout.item_wishlist,
                parent, false);

        TextView no_item = itemView.findViewById(R.id.no_item);
        // Row numbers start at 1, so position 0 shows "1".
        no_item.setText("" + (position + 1));

        TextView content = itemView.findViewById(R.id.content);
        content.setText(arrayList.get(position).getContent());

        if (arrayList.get(position).isIs_completed())  //완료된 항목은 회색 배경과 완료 표시 출력
        {
            RelativeLayout back = itemView.findViewById(R.id.back);
            back.setBackgroundResource(R.drawable.plate_gray);

            ImageView complete = itemView.findViewById(R.id.complete);
            complete.setVisibility(View.VISIBLE);
        }


        return itemView;
    }
}
