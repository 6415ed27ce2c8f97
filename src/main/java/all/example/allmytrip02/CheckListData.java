/*
 * Holds one list entry's text and done flag; both are fixed at construction, as the class has no
 * setters.
 */
package all.example.allmytrip02;

//체크리스트 항목 하나 (내용, 완료 여부)
public class CheckListData {
    private String content;
    private boolean is_completed;

    public CheckListData(String content, boolean is_completed) {
        this.content = content;
        this.is_completed = is_completed;
    }

    public String getContent() {
        return content;
    }

    public boolean isIs_completed() {
        return is_completed;
    }
}
