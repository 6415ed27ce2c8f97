package all.example.allmytrip02;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

//체크리스트 데이터베이스 매니저 클래스 선언
public class CheckListDataBaseManager {
    //SQLiteDatabase 형의 변수 db 생성
    private SQLiteDatabase db;
    //DataHelper 형의 변수 helper 생성
    private DataHelper helper;
    /**
     * A separate file from FileListDataBaseManager's "database3", so each manager has its own
     * table and helper.
     */
    private static final String DatabaseName = "database1";
    private static final String tableMain = "checklist_data";
    Context mContext;

    //생성자
    public CheckListDataBaseManager(Context context) {
        this.mContext = context;
        //helper 변수에 helper 객체 생성 대입
        helper = new DataHelper(context);
    }

    //값을 가져오는 getData 메소드
    public CheckListData getData(String content) {
        //입력을 위한 데이터 데이터베이스를 가져옴
        db = helper.getWritableDatabase();
        //content 열이 content 변수와 같은 항목을 조회하여 cursor 변수에 대입
        Cursor cursor = db.rawQuery("select * from " + tableMain + " where content = ?", new String[]{content});
        // Moves to the first matching row; if several rows share the content, only the first is
        // read. If none has it, there is no row to read, and null is returned.
        if (!cursor.moveToNext()) {
            cursor.close();
            db.close();
            return null;
        }

        // is_completed is stored as text. parseBoolean gives true only for "true" in any letter
        // case, and false for anything else.
        CheckListData checkListData = new CheckListData(String.valueOf(cursor.getString(0)), Boolean.parseBoolean(cursor.getString(1)));

        //close -> 시스템의 효율성 문제 개선
        cursor.close();
        //close -> 트랜젝션이 닫히고 자원을 해제한다.
        db.close();
        return checkListData;
    }

    /**
     * Returns true when at least one row has exactly this content.
     */
    public boolean isAlreadyRegistered(String content) {
        db = helper.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from " + tableMain + " where content = ?", new String[]{content});

        if (cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return true;
        }

        cursor.close();
        db.close();
        return false;
    }

    public void addData(String content) {
        db = helper.getWritableDatabase();
        // New rows always start with is_completed stored as the text 'false'.
        db.execSQL("insert into " + tableMain + " values(?, 'false')", new Object[]{content});
        db.close();
    }

    public void deleteData(String content) {
        db = helper.getWritableDatabase();
        db.execSQL("delete from " + tableMain + " where content = ?", new Object[]{content});
        db.close();
    }

    public void deleteAllData() {
        db = helper.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from " + tableMain, null);

        // Each pass deletes by the current row's content, which removes every row sharing that
        // text at once.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToNext();
            db.execSQL("delete from " + tableMain + " where content = ?", new Object[]{cursor.getString(0)});
        }
        cursor.close();
        db.close();
    }

    public void updateData(String content, Boolean is_completed) {
        db = helper.getWritableDatabase();
        // content is set to itself, so only is_completed changes. String.valueOf writes "true" or
        // "false", which getData and getAllData parse back.
        db.execSQL("update " + tableMain + " set content = ?, is_completed = ?  where content = ?", new Object[]{content, String.valueOf(is_completed), content});
        db.close();
    }

    /**
     * Resets every row to not completed; rows are matched by content, one update per row.
     */
    public void updateAllData() {
        db = helper.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from " + tableMain, null);

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToNext();
            db.execSQL("update " + tableMain + " set is_completed = 'false'  where content = ?", new Object[]{cursor.getString(0)});
        }

        cursor.close();
        db.close();
    }

    /**
     * Returns all rows in whatever order SQLite yields them, since the query has no ORDER BY.
     */
    public ArrayList<CheckListData> getAllData() {
        db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + tableMain, null);
        ArrayList<CheckListData> checkListDataArrayList = new ArrayList<CheckListData>();

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToNext();
            checkListDataArrayList.add(new CheckListData(cursor.getString(0), Boolean.parseBoolean(cursor.getString(1))));
        }

        cursor.close();
        db.close();

        return checkListDataArrayList;
    }

    //데이터베이스 헬퍼 클래스 선언 (DB 내 테이블의 간단한 스키마 설정)
    public class DataHelper extends SQLiteOpenHelper {
        //컨텍스트 형의 생성자 생성(위의 DatabaseName문자열을 디비 명으로 사용, 버전 1)
        public DataHelper(Context context) {
            // Version 1 with an empty onUpgrade, so raising the version leaves the existing table
            // unchanged.
            super(context, DatabaseName, null, 1);
        }

        //데이터베이스가 생성될 때 호출되는 onCreate 메소드
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            //입력할 쿼리문
            sqLiteDatabase.execSQL("CREATE TABLE " + tableMain + " (content text,is_completed text)");
        }

        //데이터베이스가 업그레이드 될 때 호출되는 onUpgrade 메소드(버전 변경 등 테이블 구조의 변화등)
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        }
    }

}
