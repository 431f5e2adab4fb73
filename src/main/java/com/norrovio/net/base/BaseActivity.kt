/*
 * Base screen: onCreate inflates the layout from layoutId and then runs the subclass hooks in a
 * fixed order. initTitle fills a shared title bar. Permission results are forwarded to
 * EasyPermissions, whose granted and denied callbacks do nothing by default.
 */
package com.norrovio.net.base

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.norrovio.net.R
import pub.devrel.easypermissions.EasyPermissions

/**
 * The content view is set inside onCreate, then initData, initView and start run in that order.
 */
abstract class BaseActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        // Runs after setContentView, so initData and initView can find views, and runs before
        // initView, so data prepared here is ready there.
        initData()
        initView()
        start()
    }

    abstract fun layoutId(): Int

    abstract fun initData()

    abstract fun initView()

    open fun start() {}

    /**
     * Fills the shared title bar: the back arrow finishes, the right text shows only when given.
     */
    fun initTitle(title: String, right: String, listener: View.OnClickListener?) {
        // The layout must contain common_back, common_title and common_tv; if an id is missing,
        // findViewById returns null and this call throws.
        findViewById<ImageView>(R.id.common_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.common_title).text = title
        val rightView = findViewById<TextView>(R.id.common_tv)
        rightView.visibility = if (TextUtils.isEmpty(right)) View.GONE else View.VISIBLE
        rightView.text = right
        // A null listener clears any earlier click handler.
        rightView.setOnClickListener(listener)
    }

    open fun showLoading() {}

    open fun dismissLoading() {}

    open fun showError(errorMsg: String, errorCode: Int) {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {}

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {}
}
