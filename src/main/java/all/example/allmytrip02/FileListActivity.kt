/*
 * Shows a banner ad and four document-category menu entries, and opens FileListDetialActivity for
 * the tapped category. onCreate sets the layout, initializes the ads SDK, places a 300×50 banner
 * in the layout_banner_ad container and requests an ad. It then routes all four entries to one
 * click handler, which passes the category as the "type" extra.
 */
package all.example.allmytrip02

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

class FileListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_list)
        MobileAds.initialize(this) {}
        val adContainerView: RelativeLayout? = findViewById(R.id.layout_banner_ad)
        val adViewFile = AdView(this)
        adViewFile.adSize = AdSize(300, 50)
        adViewFile.adUnitId = getString(R.string.ad_banner_file_id)
        // The !! throws NullPointerException if the inflated layout has no view with id
        // layout_banner_ad.
        adContainerView!!.addView(adViewFile)
        val adRequest = AdRequest.Builder().build()
        adViewFile.loadAd(adRequest)

        val doc_menu1 = findViewById<RelativeLayout>(R.id.doc_menu1)
        val doc_menu2 = findViewById<RelativeLayout>(R.id.doc_menu2)
        val doc_menu3 = findViewById<RelativeLayout>(R.id.doc_menu3)
        val doc_menu4 = findViewById<RelativeLayout>(R.id.doc_menu4)
        doc_menu1.setOnClickListener{ clickView -> itemClickListener(clickView) }
        doc_menu2.setOnClickListener{ clickView -> itemClickListener(clickView) }
        doc_menu3.setOnClickListener{ clickView -> itemClickListener(clickView) }
        doc_menu4.setOnClickListener{ clickView -> itemClickListener(clickView) }
    }
    // Opens the file list for the document category of the clicked menu entry
    private fun itemClickListener(clickView:View) {
        // Category numbers 1 to 4 follow the menu ids. type stays null only for an unlisted id,
        // which cannot happen while the handler is attached solely to these four views.
        var type:Int? = null
        when (clickView.id) {
            R.id.doc_menu1 -> type = 1
            R.id.doc_menu2 -> type = 2
            R.id.doc_menu3 -> type = 3
            R.id.doc_menu4 -> type = 4
        }
        val intent = Intent(applicationContext, FileListDetialActivity::class.java)
        intent.putExtra("type", type)
        startActivity(intent)
    }

}
