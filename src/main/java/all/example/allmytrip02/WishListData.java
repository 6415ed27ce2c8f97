package all.example.allmytrip02;

//위시리스트 항목 하나 (내용, 완료 여부): 체크리스트 항목과 같은 모양
public class WishListData extends CheckListData {
    public WishListData(String content, boolean is_completed) {
        super(content, is_completed);
    }
}
