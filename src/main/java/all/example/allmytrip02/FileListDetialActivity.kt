/*
 * Shows the stored files of the category passed as the "type" extra, which defaults to 1. The add
 * button opens the system document picker; its result is saved through FileListDataBaseManager.
 * After each add or delete, the list is rebuilt by making a fresh FileListAdapter for the same
 * type. Tapping a row opens its URI in a viewer, and a long press asks for confirmation before
 * deleting the entry by file name.
 */
package all.example.allmytrip02

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ListView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

// Files of one document category (1-4): add with the system picker, open, delete on long press
class FileListDetialActivity : AppCompatActivity() {
    private var type = 1
    private lateinit var listView: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_list_detail)
        type = intent.getIntExtra("type", 1)
        listView = findViewById(R.id.listView)!!
        listView.adapter = FileListAdapter(this, type)

        findViewById<View>(R.id.btn_add).setOnClickListener {
            val pick = Intent(Intent.ACTION_OPEN_DOCUMENT)
            pick.addCategory(Intent.CATEGORY_OPENABLE)
            pick.type = "*/*"
            startActivityForResult(pick, PICK_FILE)
        }
        listView.setOnItemClickListener { _, _, position, _ ->
            val item = listView.adapter.getItem(position) as FileItem
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item.mFilePath))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(intent)
        }
        listView.setOnItemLongClickListener { _, _, position, _ ->
            val item = listView.adapter.getItem(position) as FileItem
            AlertDialog.Builder(this)
                .setMessage(R.string.file_delete)
                .setPositiveButton(R.string.checklist_edit_alert) { _, _ ->
                    FileListDataBaseManager(this).deleteData(item.mFileName)
                    listView.adapter = FileListAdapter(this, type)
                }
                .setNegativeButton(R.string.cal_cancel, null)
                .show()
            // Returning true consumes the long press, so no tap is delivered as well.
            true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && uri != null) {
            // A persistable read grant lets the saved URI still be opened after the app restarts,
            // not only while this result is being handled.
            contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The last path segment becomes the display name, e.g. "boarding-pass.pdf" for a
            // downloads document URI ending in it.
            FileListDataBaseManager(this).addData(uri.lastPathSegment, uri.toString(), type)
            listView.adapter = FileListAdapter(this, type)
        }
    }

    companion object {
        private const val PICK_FILE = 1
    }
}
