/*
 * Displays a document by placing a DocWebFragment, built from the intent's "url" extra, into the
 * ll_doc_frag container. The title comes from the "title" extra, and the back icon closes the
 * screen.
 */
package com.norrovio.net.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.ui.fragment.DocWebFragment

class WebDocActivity : BaseActivity() {


    /**
     * Starts as an empty string and is filled from the intent in initData. The fragment gets
     * whatever value url holds when initView runs.
     */
    private var url = ""
    private var beginTransaction: FragmentTransaction? = null
    private var docOpenFragment: DocWebFragment? = null

    override fun initData() {
        url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")
        findViewById<TextView>(R.id.doc_title).text = title
        findViewById<ImageView>(R.id.doc_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun initView() {
        // The transaction is kept in a field and reused for add, commit and show on the same
        // fragment.
        beginTransaction = supportFragmentManager.beginTransaction()

        docOpenFragment = DocWebFragment(url)
        beginTransaction!!.add(R.id.ll_doc_frag, docOpenFragment!!)
        beginTransaction!!.commit()
        beginTransaction!!.show(docOpenFragment!!)
    }

    override fun layoutId(): Int {
        return R.layout.activity_web_doc
    }

    override fun start() {

    }
}
