package all.example.allmytrip02;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

//파일리스트 데이터베이스 매니저 클래스 선언
public class FileListDataBaseManager {
    //SQLiteDatabase 형의 변수 db 생성
    private SQLiteDatabase db;
    //DataHelper 형의 변수 helper 생성
    private DataHelper helper;
    /**
     * A separate file from CheckListDataBaseManager's "database1".
     */
    private static final String DatabaseName = "database3";
    private static final String tableMain = "filelist_data";
    Context mContext;

    //생성자
    public FileListDataBaseManager(Context context)
    {
        this.mContext = context;
        //helper 변수에 helper 객체 생성 대입
        helper = new DataHelper(context);
    }

    //값을 가져오는 getData 메소드
    public FileItem getData(String content) {
        //입력을 위한 데이터 데이터베이스를 가져옴
        db = helper.getWritableDatabase();
        //content 열이 content 변수와 같은 항목을 조회하여 cursor 변수에 대입
        Cursor cursor = db.rawQuery("select * from " + tableMain + " where content = ?", new String[]{content});
        // No row has this content: there is nothing to read, and null is returned.
        if (!cursor.moveToNext()) {
            cursor.close();
            db.close();
            return null;
        }

        // Only content and content_path are read; the type column is not passed to FileItem.
        FileItem fileItem = new FileItem(String.valueOf(cursor.getString(0)), cursor.getString(1));

        //close -> 시스템의 효율성 문제 개선
        cursor.close();
        //close -> 트랜젝션이 닫히고 자원을 해제한다.
        db.close();
        return fileItem;
    }

    public boolean isAlreadyRegistered(String content) {
        db = helper.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from " + tableMain + " where content = ?", new String[]{content});

        if(cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return true;
        }

        cursor.close();
        db.close();
        return false;
    }

    public void addData(String content, String contentPath, int type)
    {
        db = helper.getWritableDatabase();
        // type is an int joined directly into the SQL text, so only digits can appear there.
        // content and contentPath are bound as parameters.
        db.execSQL("insert into " + tableMain + " values(?, ?, " + type + ")", new Object[]{content, contentPath});
        db.close();
    }

    public void deleteData(String content)
    {
        db = helper.getWritableDatabase();
        db.execSQL("delete from " + tableMain + " where content = ?", new Object[]{content});
        db.close();
    }

    public void deleteAllData() {
        db = helper.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from " + tableMain, null);

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToNext();
            // Deleting by content removes every row with that text, including rows of other types.
            db.execSQL("delete from " + tableMain + " where content = ?", new Object[]{cursor.getString(0)});
        }
        cursor.close();
        db.close();
    }

    public void updateData(String content, String contentPath, int type) {
        db = helper.getWritableDatabase();
        // content is written back unchanged. This replaces content_path and type on every row with
        // this content.
        db.execSQL("update " + tableMain + " set content = ?, content_path = ?, type = " + type + "  where content = ?", new Object[]{content, contentPath, content});
        db.close();
    }

    public ArrayList<FileItem> getAllData(int type)
    {
        db = helper.getWritableDatabase();
        // Only rows whose type column equals the given int are returned.
        Cursor cursor = db.rawQuery("select * from " + tableMain + " where type = " + type, null);
        ArrayList<FileItem> fileItemArrayList = new ArrayList<FileItem>();

        for(int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToNext();
            fileItemArrayList.add(new FileItem(cursor.getString(0), cursor.getString(1)));
        }

        cursor.close();
        db.close();

        return fileItemArrayList;
    }

    //데이터베이스 헬퍼 클래스 선언 (DB 내 테이블의 간단한 스키마 설정)
    public class DataHelper extends SQLiteOpenHelper {
        //컨텍스트 형의 생성자 생성(위의 DatabaseName문자열을 디비 명으로 사용, 버전 1)
        public DataHelper(Context context) {
            // Version 1 with an empty onUpgrade; a schema change would not reach databases that
            // already exist.
            super(context, DatabaseName, null, 1);
        }

        //데이터베이스가 생성될 때 호출되는 onCreate 메소드
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            //입력할 쿼리문
            sqLiteDatabase.execSQL("CREATE TABLE " + tableMain + " (content text, content_path text, type integer)");
        }

        //데이터베이스가 업그레이드 될 때 호출되는 onUpgrade 메소드(버전 변경 등 테이블 구조의 변화등)
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        }
    }
}
