/*
 * Shows and edits the signed-in user's profile: nickname, QQ, Alipay and WeChat text, avatar,
 * email, phone, bank card, real-name status and WeChat binding. The profile arrives as a
 * serialized UserBean.UserInfo extra and is held in userInfo, which updateView redraws from. Taps
 * either open other screens, whose replies come back through onActivityResult keyed by request
 * code, or call one of three presenters, whose replies come back through the *Result callbacks.
 * EventBus events can replace the whole profile or report a finished WeChat login, which starts
 * the bind request. Saving sends the edited text fields together with the avatar and email kept in
 * userInfo, and closes the screen on success.
 */
package com.norrovio.net.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View

import com.example.pay.WXApiBusiness
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.norrovio.net.Constants
import com.norrovio.net.MyApplication
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.event.WxInfoEvent
import com.norrovio.net.mvp.contract.UpdateUserContract
import com.norrovio.net.mvp.contract.UploadImageContract
import com.norrovio.net.mvp.contract.WeChatContract
import com.norrovio.net.mvp.model.bean.ChangeUserBean
import com.norrovio.net.mvp.model.bean.StringBean
import com.norrovio.net.mvp.model.bean.UploadBean
import com.norrovio.net.mvp.model.bean.UserBean
import com.norrovio.net.mvp.model.bean.WeChatEntity
import com.norrovio.net.mvp.presenter.UpdateUserPresenter
import com.norrovio.net.mvp.presenter.UploadImagePresenter
import com.norrovio.net.mvp.presenter.WeChatPresenter
import com.norrovio.net.showToast
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.utils.GlideEngine
import com.norrovio.net.utils.ToastUtil
import com.norrovio.net.utils.manager.PhotoManager
import com.norrovio.net.view.CommonDialog
import com.norrovio.net.view.PopupWindowManager

import java.io.File

import kotlinx.android.synthetic.main.activity_user_info.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the view for three presenters. Each presenter is attached in initData, and its replies
 * arrive through the matching result callback below.
 */
class UserInfoActivity : BaseActivity(), WeChatContract.View, UploadImageContract.View,UpdateUserContract.View {

    override fun layoutId(): Int = R.layout.activity_user_info

    /**
     * Nullable, but every use dereferences it with !!. initData must therefore set it before
     * initView or any callback runs. It is replaced by an EventBus profile event and by the copy
     * made when a new email comes back.
     */
    private var userInfo :UserBean.UserInfo ?= null
    /**
     * onActivityResult checks the card, phone and email codes explicitly. Any other request code
     * with an OK result falls through to the image-picker branch.
     */
    private val CHANGE_CARD_CODE = 111
    private val CHANGE_AVATAR_CODE = 222
    private val CHANGE_PHONE_CODE = 333
    private val CHANGE_EMAIL_CODE = 444

    override fun initData() {
        // Registers the updateUserInfo and wxBind subscribers. onDestroy unregisters them, so the
        // two calls stay paired.
        EventBus.getDefault().register(this)
        weChatPresenter.attachView(this)
        upLoadPresenter.attachView(this)
        updateUserPresenter.attachView(this)
        initTitle(getString(R.string.user_info_title), "", null)
        val bundle = intent.extras
        // Throws if the extras or the "user" entry is missing, because of the !! and the unchecked
        // cast.
        userInfo = bundle!!.getSerializable("user") as UserBean.UserInfo

        user_card_layout.setOnClickListener {
            ActivityUtil.startChangeCardActivity(this,userInfo!!)
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    override fun initView() {
        user_nick.setText(userInfo!!.nickname)
        user_code.setText(userInfo!!.userCode)
        // Losing focus hides the clear icon. The text watcher below shows it again whenever the
        // field is non-empty, and the QQ and Alipay fields follow the same pattern.
        user_nick.setOnFocusChangeListener { _, hasFocus ->
            if(!hasFocus){
                nick_delete.visibility = View.GONE
            }
        }
        user_nick.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                if(TextUtils.isEmpty(s)){
                    nick_delete.visibility = View.GONE
                }else{
                    nick_delete.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
        // Clearing the text fires afterTextChanged with empty text, which hides the clear icon
        // again.
        nick_delete.setOnClickListener {
            user_nick.setText("")
        }

        user_qq_edit.setOnFocusChangeListener { _, hasFocus ->
            if(!hasFocus){
                qq_delete.visibility = View.GONE
            }
        }
        user_qq_edit.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                if(TextUtils.isEmpty(s)){
                    qq_delete.visibility = View.GONE
                }else{
                    qq_delete.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
        qq_delete.setOnClickListener {
            user_qq_edit.setText("")
        }

        user_ali_edit.setOnFocusChangeListener { _, hasFocus ->
            if(!hasFocus){
                ali_delete.visibility = View.GONE
            }
        }
        user_ali_edit.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                if(TextUtils.isEmpty(s)){
                    ali_delete.visibility = View.GONE
                }else{
                    ali_delete.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
        ali_delete.setOnClickListener {
            user_ali_edit.setText("")
        }

        user_band_layout.setOnClickListener {
            // An empty wxNickName means no account is bound, so a tap starts a WeChat login, after
            // clearing Constants.WX_SHARE. Otherwise the tap asks to unbind. The login outcome
            // returns later through the wxBind event.
            if(TextUtils.isEmpty(userInfo!!.wxNickName)){
                Constants.WX_SHARE = false
                if (WXApiBusiness.get().isWXAvailable(this)) {
                    WXApiBusiness.get().loginForWx(this)
                } else {
                    ToastUtil.show(this, "没有安装微信客户端")
                }
            }else{
                showUnBandWxDialog()
            }

        }


        change_avatar_layout.setOnClickListener {
            showAvatarPopup()
        }

        user_real_layout.setOnClickListener {
            // Status "1" or "2" opens the checking screen. Any other value opens the real-name
            // entry screen for a result.
            when(userInfo!!.autoStatus){
                "1","2" ->{
                    ActivityUtil.startCheckingActivity(this,getString(R.string.user_real),userInfo!!)
                }
                else ->{
                    ActivityUtil.startRealNameActivity(this,CHANGE_AVATAR_CODE,userInfo!!)
                }
            }

        }
        change_phone_layout.setOnClickListener {
            // Both layouts open the same screen: mode 1 for phone and mode 2 for email. Each uses
            // its own request code so onActivityResult can tell the replies apart.
            ActivityUtil.startChangePhoneActivity(this,1,CHANGE_PHONE_CODE)
        }

        user_email_layout.setOnClickListener {
            ActivityUtil.startChangePhoneActivity(this,2,CHANGE_EMAIL_CODE)
        }

        save_user_commit.setOnClickListener {
            // Avatar and email come from userInfo, not from views, so they reflect
            // uploadImageResult and the email result. WeChat text is read from the edit field even
            // when updateView has hidden it.
            val changeUserEntity = ChangeUserBean.ChangeUserEntity(
                user_ali_edit.text.toString(),
                userInfo!!.avatar,
                userInfo!!.email,
                user_nick.text.toString(),
                user_qq_edit.text.toString(),
                user_wechat_edit.text.toString())
            updateUserPresenter.updateUser(changeUserEntity)
        }
        // Fills every field not set above from userInfo. The same method runs again when a new
        // profile event arrives.
        updateView()
    }

    private fun showUnBandWxDialog(){
        // The first callback only dismisses. The second dismisses and sends the unbind request,
        // whose reply arrives in unbindWxResult. Touching outside the dialog does not close it.
        CommonDialog(this,
            {
                it.dismiss()
            },
            {
                it.dismiss()
                weChatPresenter.unbindWx()
            },
            MyApplication.context.getString(R.string.go_unband_wx_title),
            MyApplication.context.getString(R.string.cancel),
            MyApplication.context.getString(R.string.go_sure)
        ).setCanceledOnTouchOutside(false)
            .show()
    }

    /**
     * Built on the first tap and reused afterwards, so the listeners are attached once.
     */
    private var mAvatarPopup : PopupWindowManager ?= null
    private fun showAvatarPopup(){
       if(mAvatarPopup == null){
           mAvatarPopup = PopupWindowManager(
               this,
               R.layout.popup_avatar_layout,
               false,
               false,
               R.style.PopupAnimation
           )
           mAvatarPopup!!.setOnClickListener(R.id.take_photo, View.OnClickListener {
               // Starts the camera or gallery picker. The picked image returns through the
               // fallback branch of onActivityResult.
               PhotoManager(this, null).takePhotoForResult()
               mAvatarPopup!!.dismiss()
           })
           mAvatarPopup!!.setOnClickListener(R.id.take_grally, View.OnClickListener {
               PhotoManager(this, null).takeGrally()
               mAvatarPopup!!.dismiss()
           })
           mAvatarPopup!!.setOnClickListener(R.id.take_cancel, View.OnClickListener {
               mAvatarPopup!!.dismiss()
           })
       }

       mAvatarPopup!!.showBottomDark(user_real)
    }

    /**
     * Fields with a value are drawn in the darker color and show that value. Empty ones keep their
     * placeholder text and default color.
     */
    private fun updateView(){
        user_phone.setText(userInfo!!.phone)
        if(!TextUtils.isEmpty(userInfo!!.avatar)){
            // The stored avatar is a relative path, and the fixed host prefix is joined to it
            // before Glide loads it as a circle.
            GlideEngine.createGlideEngine()!!.loadCircleImage(this, "https://assets.example/"+userInfo!!.avatar,
                user_info_avatar)
        }else{
            user_info_avatar.setImageResource(R.mipmap.circle_avatar)
        }
        if(TextUtils.isEmpty(userInfo!!.email)){
            user_email.text = getString(R.string.email_hint)
        }else{
            user_email.setTextColor(resources.getColor(R.color.color_6D7276))
            user_email.text = userInfo!!.email
        }

        // WeChat text is editable only while empty. Once set, it is shown read-only.
        if(TextUtils.isEmpty(userInfo!!.wechat)){
            user_wechat_edit.visibility = View.VISIBLE
            user_wechat.visibility = View.GONE
        }else{
            user_wechat_edit.visibility = View.GONE
            user_wechat.visibility = View.VISIBLE
            user_wechat.text = userInfo!!.wechat
        }

        user_qq_edit.setText(userInfo!!.qq)
        // setText with non-empty text fires the watcher and shows the clear icon. The icon is
        // hidden again so it appears only after the user edits; the Alipay field does the same
        // below.
        qq_delete.visibility = View.GONE

        if(userInfo!!.isSetBank){
            user_card.setTextColor(resources.getColor(R.color.color_6D7276))
            user_card.text = "已设置"
        }else{
            user_card.text = "未设置"
        }

        if(TextUtils.isEmpty(userInfo!!.actualName)){
            user_real.text = "未认证"
        }else{
            user_real.setTextColor(resources.getColor(R.color.color_6D7276))
            user_real.text = userInfo!!.actualName
        }

        user_ali_edit.setText(userInfo!!.alipay)
        ali_delete.visibility = View.GONE

        if(TextUtils.isEmpty(userInfo!!.wxNickName)){
            user_band_wechat.text = "未绑定"
        }else{
            user_band_wechat.setTextColor(resources.getColor(R.color.color_6D7276))
            user_band_wechat.text = userInfo!!.wxNickName
        }

    }

    /**
     * These view callbacks are empty, so loading states and errors reported by the presenters show
     * nothing on screen.
     */
    override fun start() {

    }

    override fun showLoading() {

    }

    override fun dismissLoading() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {

    }

    override fun unbindWxResult(stringBean: StringBean) {
        if(stringBean.code == Constants.code_success){
            // Clearing the nickname makes the next tap on the binding row start a login instead of
            // opening the unbind dialog.
            userInfo!!.wxNickName = ""
            user_band_wechat.text = "未绑定"
            user_band_wechat.setTextColor(resources.getColor(R.color.color_A2A7B0))
            showToast("微信解除绑定成功")
        }else{
            showToast(stringBean.message)
        }
    }

    /**
     * Set in wxBind before the bind request goes out, so updateWxUserResult can show and store the
     * nickname once the server confirms.
     */
    private var wxNickname = ""
    override fun updateWxUserResult(stringBean: StringBean) {
        if(stringBean.code == Constants.code_success){
            userInfo!!.wxNickName = wxNickname
            user_band_wechat.setTextColor(resources.getColor(R.color.color_6D7276))
            user_band_wechat.text = wxNickname
            showToast("微信绑定成功")
        }else{
            showToast(stringBean.message)
        }
    }

    override fun uploadImageResult(uploadBean: UploadBean) {
        if(uploadBean.code == Constants.code_success){
            // Saved into userInfo so the next save sends the new avatar path rather than the old
            // one.
            userInfo!!.avatar = uploadBean.data.toString()
            GlideEngine.createGlideEngine()!!.loadCircleImage(this, "https://assets.example/"+uploadBean.data,
                user_info_avatar)
        }else{
            showToast(uploadBean.message)
        }
    }

    override fun updateUserResult(stringBean: StringBean) {
        if(stringBean.code == Constants.code_success){
            showToast("修改成功")
            // The screen closes only when the save succeeds. On failure it stays open with the
            // server's message.
            finish()
        }else{
            showToast(stringBean.message)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code, including the pickers.
        if(resultCode != RESULT_OK ){
            return
        }
        Log.e("====","requestCode=$requestCode")
        if(requestCode == CHANGE_CARD_CODE){  //银行卡
            user_card.setTextColor(resources.getColor(R.color.color_6D7276))
            user_card.text = "已设置"
        }else if(requestCode == CHANGE_PHONE_CODE){   //手机号
            user_phone.text  = data!!.getStringExtra("phone")
        }else if(requestCode == CHANGE_EMAIL_CODE){   //邮箱
            // userInfo is replaced by a copy carrying the new email, so a later save sends it. The
            // !! calls throw if no data or "email" extra came back.
            userInfo = userInfo!!.copy(email = data!!.getStringExtra("email")!!)
            user_email.text  = userInfo!!.email
            user_email.setTextColor(resources.getColor(R.color.color_6D7276))
        } else{
            // Only the first picked item is used. Its path is taken from androidQToPath, then
            // realPath, then path. For example, an empty androidQToPath with realPath "/a.jpg"
            // uploads "/a.jpg".
            var selectList : List<LocalMedia> ?= PictureSelector.obtainMultipleResult(data)
            if(selectList != null && selectList.size > 0){
                var fileUploadPath : String ?= null
                fileUploadPath = if(!TextUtils.isEmpty(selectList[0].androidQToPath)){
                    selectList[0].androidQToPath
                }else if(!TextUtils.isEmpty(selectList[0].realPath)){
                    selectList[0].realPath
                }else{
                    selectList[0].path
                }


                val uploadEntity = UploadBean.UploadEntity(file = File(fileUploadPath))
                upLoadPresenter.uploadImage(uploadEntity)

            }else{
                // 188: gallery picker request
                if(requestCode == PictureConfig.CHOOSE_REQUEST) {
                    ToastUtil.show(this@UserInfoActivity, getString(R.string.galley_error))
                }else{
                    // Every request code other than the gallery one that returns no picked media
                    // shows the camera error message.
                    ToastUtil.show(this@UserInfoActivity, getString(R.string.phone_error))
                }
            }
        }


    }


    @Subscribe
    fun updateUserInfo(userInfo: UserBean.UserInfo) {
        this.userInfo = userInfo
        updateView()
    }

    @Subscribe
    fun wxBind(wxInfoEvent: WxInfoEvent) {
        // The first five WeChatEntity fields are sent as empty strings. Only the nickname, openId
        // and profile from the event are filled in.
        wxNickname = wxInfoEvent.wxNickname
        val weChatEntity = WeChatEntity("","","","","",wxInfoEvent.wxNickname,wxInfoEvent.wxOpenId,wxInfoEvent.wxProfile)
        weChatPresenter.updateWxUser(weChatEntity)
    }

    /**
     * Created on first access, which happens in initData when each presenter is attached to this
     * view.
     */
    private val weChatPresenter by lazy { WeChatPresenter() }
    private val upLoadPresenter by lazy { UploadImagePresenter() }
    private val updateUserPresenter by lazy { UpdateUserPresenter() }

}
