/*
 * Adapts the FileItem rows stored for one document type to a list view, showing each file name in
 * its own row. The constructor loads the rows through FileListDataBaseManager and stores them,
 * with the context and inflater, in top-level variables. Building a second adapter therefore
 * replaces what every existing adapter reads.
 */
@file:JvmName("FileListAdapterKt")

package all.example.allmytrip02

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

// State shared by FileListAdapter instances
var itemList: java.util.ArrayList<FileItem>? = null
var layoutInflater: LayoutInflater? = null
var mContext: Context? = null

class FileListAdapter(context: Context, type: Int) : BaseAdapter() {
    init {
        mContext = context
        layoutInflater = mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        val dbInstance = FileListDataBaseManager(mContext!!)
        itemList = dbInstance.getAllData(type)

    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Inflates a new row on every call and ignores convertView.
        val view = layoutInflater!!.inflate(R.layout.item_file, parent, false)
        val filename = view.findViewById<TextView>(R.id.content)
        filename.text = itemList!![position].mFileName
        return view
    }

    override fun getItem(position: Int): Any {
        return itemList!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return itemList!!.size
    }
}
