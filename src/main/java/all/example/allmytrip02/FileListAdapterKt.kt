@file:JvmName("FileListAdapterKt")

package all.example.allmytrip02

import android.content.Context
import android.view.LayoutInflater

// State shared by FileListAdapter instances
var itemList: java.util.ArrayList<FileItem>? = null
/**
 * These are single top-level values, one per process. The most recently constructed
 * FileListAdapter sets them.
 */
var layoutInflater: LayoutInflater? = null
var mContext: Context? = null
