/*
 * Collects a handwritten signature for an agreement and submits it, acting as the view for both an
 * upload presenter and a detail presenter. On start it fetches the agreement images and reads the
 * role and reservation id from the intent. A merchant sees its own submit button instead of the
 * bottom bar. Tapping a submit button records the role in type, turns the drawn pad into a JPEG
 * file and uploads it. The upload callback then sends the returned URL to agree or commit. An
 * agree, refuse or commit result with code "200" sets RESULT_OK and closes the screen. Any other
 * code only shows the server message.
 */
package com.norrovio.net.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View

import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.mvp.contract.DetailContract
import com.norrovio.net.mvp.contract.UploadImageContract
import com.norrovio.net.mvp.model.bean.AgreeBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.mvp.model.bean.UploadBean
import com.norrovio.net.mvp.presenter.DetailPresenter
import com.norrovio.net.mvp.presenter.UploadImagePresenter
import com.norrovio.net.utils.ImgUtils
import com.norrovio.net.utils.ToastUtil
import com.norrovio.net.utils.manager.PhotoManager

import kotlinx.android.synthetic.main.activity_writing.*

import java.io.File

class WritingActivity : BaseActivity(), DetailContract.View, UploadImageContract.View {
    private val mPresenter by lazy {
        UploadImagePresenter()
    }
    private val detailPresenter by lazy {
        DetailPresenter()
    }
    /**
     * Role string from the intent; compared against Constants.USER_TYPE_MER to switch which submit
     * controls are shown.
     */
    private var isWho = ""
    /**
     * Reservation id sent with every agree, refuse and commit request.
     */
    private var codeReservaId = ""
    private var mPhotoManager: PhotoManager? = null
    /**
     * Agreement image addresses, null until getDetailResult fills them; the view and download
     * buttons pass whatever this holds at tap time.
     */
    private var images: ArrayList<String>? = null
    private var imageUrl = ""
    /**
     * Written by the tapped button just before uploading and read in uploadImageResult, where 1
     * leads to agree and 2 to commit.
     */
    private var type = 1//1消费者 2商户
    override fun initData() {
        mPresenter.attachView(this)

        mPhotoManager = PhotoManager(this, bWebView)

        detailPresenter.attachView(this)
        // The answer arrives asynchronously in getDetailResult.
        detailPresenter.detail(1)

        // The caller must supply both extras, since !! throws when either is missing.
        isWho = intent.getStringExtra("isWho")!!
        codeReservaId = intent.getStringExtra("codeTaskReservaId")!!
        if (isWho == Constants.USER_TYPE_MER) {
            mer_agree_detail.visibility = View.VISIBLE
            fac_bottom_layout.visibility = View.GONE
        }
    }

    override fun initView() {
        writing_back.setOnClickListener { finish() }
        writing_check.setOnClickListener { v: View? ->
            val intent = Intent(this, ImageActivity::class.java)
            intent.putStringArrayListExtra("data", images)
            startActivity(intent)
        }
        writing_download.setOnClickListener {
            if (mPhotoManager != null) mPhotoManager!!.saveAgreementImg(
                this,
                images
            )
        }
        agree_reject.setOnClickListener { detailPresenter.refuse(codeReservaId) }
        agree_detail.setOnClickListener {
            type = 1
            // A null bitmap stops the flow here with a toast asking the user to sign first.
            val bitmap = write_palette_view?.buildBitmap()
            if (bitmap != null) {
                uploadImg(bitmap)
            } else ToastUtil.show(this, "请进行签名")
        }
        detail_clear.setOnClickListener { write_palette_view!!.clear() }
        mer_agree_detail.setOnClickListener {
            type = 2
            val bitmap = write_palette_view?.buildBitmap()
            if (bitmap != null) {
                uploadImg(bitmap)
            } else ToastUtil.show(this, "请进行签名")
        }
    }


    override fun layoutId(): Int {
        return R.layout.activity_writing
    }

    fun uploadImg(data: Bitmap) {
        // Naming by current millis keeps each attempt in its own file; for example, 123 gives
        // 123.jpg in the app's private files directory.
        val name = System.currentTimeMillis().toString() + ".jpg"
        val file = File(filesDir.canonicalPath + "/" + name)
        val imgFile = ImgUtils.bitmapToFile(data, file.absolutePath)
        // bitmapToFile may return null, and then nothing is uploaded.
        if (imgFile?.exists() == true) {
            mPresenter.uploadImage(UploadBean.UploadEntity(imgFile))
        }
    }

    override fun getDetailResult(agreeBean: AgreeBean) {
        if (!TextUtils.isEmpty(agreeBean.data)) {
            // Splits the comma-joined list, so "a.jpg,b.jpg" becomes two entries; an empty string
            // leaves images as it was.
            images = ArrayList(listOf(*agreeBean.data.split(",").toTypedArray()))
        }
    }

    override fun agreeResult(smsSendBean: SmsSendBean) {
        val code = smsSendBean.code
        if (code == "200") {
            ToastUtil.show(this, "已同意")
            // Hands the starting intent back as result data.
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            ToastUtil.show(this, smsSendBean.message)
        }
    }

    override fun refuseResult(smsSendBean: SmsSendBean) {
        val code = smsSendBean.code
        if (code == "200") {
            ToastUtil.show(this, "已拒绝")
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            ToastUtil.show(this, smsSendBean.message)
        }
    }

    override fun commitResult(smsSendBean: SmsSendBean) {
        val code = smsSendBean.code
        if (code == "200") {
            ToastUtil.show(this, "已提交")
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            ToastUtil.show(this, smsSendBean.message)
        }
    }


    override fun uploadImageResult(uploadBean: UploadBean) {
        // A non-empty URL moves on to the step chosen by type; a type other than 1 or 2 sends
        // nothing further.
        if (!TextUtils.isEmpty(uploadBean.data as String)) {
            imageUrl = uploadBean.data as String
            when (type) {
                1 -> {
                    detailPresenter.agree(codeReservaId, imageUrl)
                }

                2 -> {
                    detailPresenter.commit(imageUrl, codeReservaId)
                }
            }
        } else {
            ToastUtil.show(this, uploadBean.message)
        }
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.show(this, errorMsg)
    }

    override fun start() {

    }

}
