/*
 * Exercises the profile, settings, real-name, cancellation and invitation screens against the
 * shared test server. Each test logs in an account, often with extra fields written straight into
 * its server record, and opens a screen with the intent the app would build; the profile and the
 * real-name form get the record converted to UserBean.UserInfo. The test then drives the views and
 * checks the toast, the screen and the record itself. A child screen is followed by launching the
 * intent its parent asked to start, and its result is fed back with receiveResult. Holding the
 * store's lock over a step keeps the server from answering until that step is done.
 */
package com.norrovio.net

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.baidu.ocr.ui.camera.CameraActivity
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.entity.LocalMedia
import com.norrovio.net.TestBackend.installWeChat
import com.norrovio.net.TestBackend.login
import com.norrovio.net.TestBackend.next
import com.norrovio.net.TestBackend.pass
import com.norrovio.net.TestBackend.pull
import com.norrovio.net.TestBackend.waitUntil
import com.norrovio.net.TestBackend.weChatAnswers
import com.norrovio.net.mvp.model.bean.UserBean
import com.norrovio.net.ui.activity.AboutUsActivity
import com.norrovio.net.ui.activity.BrowseActivity
import com.norrovio.net.ui.activity.ChangeCardActivity
import com.norrovio.net.ui.activity.ChangePhoneActivity
import com.norrovio.net.ui.activity.CheckingActivity
import com.norrovio.net.ui.activity.InvitationActivity
import com.norrovio.net.ui.activity.InvitationRecordActivity
import com.norrovio.net.ui.activity.RealNameActivity
import com.norrovio.net.ui.activity.SettingActivity
import com.norrovio.net.ui.activity.UnRegisterActivity
import com.norrovio.net.ui.activity.UnRegisterCheckIngActivity
import com.norrovio.net.ui.activity.UserInfoActivity
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.utils.Preference
import com.norrovio.net.wxapi.WXEntryActivity
import com.norrovio.server.obj
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelmsg.SendAuth
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Profile, avatar, WeChat, phone, e-mail, bank card, real name, settings, cancellation, invitations. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    private val server = TestBackend.server
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Reads and writes the stored token that the app's requests carry. Tests blank it to have the
     * server refuse requests, and put the saved value back to resume.
     */
    private var token by Preference("token", "")
    @After
    fun close() = TestBackend.closeScreens()

    /** The UserInfo the app holds for [rec], as GET user/info gives it. */
    private fun info(rec: JSONObject) = Gson().fromJson(server.store.view("user", rec).toJSONString(), UserBean.UserInfo::class.java)

    /**
     * Starts a screen through TestBackend.launch; it is called without an intent for screens that
     * need no extras.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T = TestBackend.launch(cls, intent)

    /** The profile screen as MineFragment starts it (ActivityUtil.startUserInfoActivity). */
    private fun profile(rec: JSONObject) = open(UserInfoActivity::class.java, Intent(app, UserInfoActivity::class.java).putExtra("user", info(rec)))

    /** The next screen [from] started, started in turn. */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>) = open(cls, next(from, cls))

    private fun tap(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Finds a view inside the most recently shown popup window. The avatar, bank, sex and date
     * pickers all open popups rather than dialogs.
     */
    private fun popupView(id: Int) = shadowOf(app).latestPopupWindow.contentView.findViewById<View>(id)

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Waits for a new toast and gives its text. */
    private fun nextToast(action: () -> Unit): String {
        // Counting toasts instead of comparing their text means the same message twice in a row
        // still counts, and a toast from an earlier step cannot pass for the new one.
        val before = shadowOf(app).shownToasts.size
        action()
        waitUntil { shadowOf(app).shownToasts.size > before }
        return toast()
    }

    /**
     * The OCR camera flow needs camera and storage access; granting it up front keeps a permission
     * prompt from interrupting the test.
     */
    private fun grant() = shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE)

    /** A picture file, as the gallery or the camera leaves one. */
    private fun photo(name: String): File = File(app.filesDir, name).apply {
        // Writes a real 40 by 30 PNG, so code that decodes or uploads the file finds an actual
        // image.
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun profileFieldsAreSavedAndAnEmptyNicknameIsRefused() {
        val rec = login("13900043001")
        val screen = profile(rec)
        type(screen, R.id.user_nick, "")
        // An empty nickname is refused on the device and the screen stays open.
        assertEquals("昵称不能为空", nextToast { tap(screen, R.id.save_user_commit) })
        assertFalse(screen.isFinishing)

        type(screen, R.id.user_nick, "小周")
        type(screen, R.id.user_qq_edit, "10001")
        type(screen, R.id.user_ali_edit, "zhou@pay.example")
        type(screen, R.id.user_wechat_edit, "zhou_wx")
        // With a nickname set, the save succeeds and the screen closes.
        assertEquals("修改成功", nextToast { tap(screen, R.id.save_user_commit) })
        assertTrue(screen.isFinishing)
        // Each edited field lands in the record under its own key.
        assertEquals(listOf("小周", "10001", "zhou@pay.example", "zhou_wx"), listOf("nickname", "qq", "alipay", "wechat").map { rec[it] })

        // a stored WeChat id is shown, no longer editable
        val again = profile(rec)
        assertEquals(View.GONE, again.findViewById<View>(R.id.user_wechat_edit).visibility)
        assertEquals("zhou_wx", text(again, R.id.user_wechat))
    }

    @Test
    fun avatarPickedInTheGalleryIsUploadedAndSavedWithTheProfile() {
        val rec = login("13900044001")
        val screen = profile(rec)
        // The avatar row opens a popup, and its gallery item starts the picture picker.
        tap(screen, R.id.change_avatar_layout)
        popupView(R.id.take_grally).performClick()
        val picker = next(screen, PictureSelectorActivity::class.java)

        // nothing picked
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf()))
        // An empty selection ends at the gallery error toast.
        assertEquals(app.getString(R.string.galley_error), toast())

        // The upload count and the current drawable are taken before the pick, so the wait below
        // sees both change.
        val uploads = server.store.uploads.size
        val avatar = screen.findViewById<ImageView>(R.id.user_info_avatar).drawable
        // path is a content URI and realPath the file on disk. The upload key below ends with the
        // name of the file at realPath.
        val picked = LocalMedia().apply { path = "content://media/external/file/7"; realPath = photo("me.png").path }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(picked)))
        // !== compares identity: the avatar counts as changed once a new drawable object is set.
        waitUntil { server.store.uploads.size > uploads && screen.findViewById<ImageView>(R.id.user_info_avatar).drawable !== avatar }
        val key = server.store.uploads.keys.last()
        assertTrue(key.endsWith("me.png"))
        assertEquals("", rec["avatar"])   // kept until saved
        assertEquals("修改成功", nextToast { tap(screen, R.id.save_user_commit) })
        // Saving the profile writes the uploaded key as the avatar.
        assertEquals(key, rec["avatar"])
    }

    @Test
    fun weChatIsBoundFromWeChatsAnswerThenUnbound() {
        // WeChat is made to look installed; without it, sharing to WeChat stops at a toast, as the
        // invitation test shows.
        installWeChat()
        val rec = login("13900045001")
        val screen = profile(rec)
        tap(screen, R.id.user_band_layout)

        // WeChat answers the sign-in with a code
        shadowOf(app).clearNextStartedActivities()
        // The test server turns the code bob45.1 into openId o_bob45 and the display name the
        // waits below expect.
        weChatAnswers(WXEntryActivity::class.java, SendAuth.Resp().apply { code = "bob45.1" })
        waitUntil { rec["openId"] == "o_bob45" }
        waitUntil { text(screen, R.id.user_band_wechat) == "微信用户bob45" }
        assertEquals("微信绑定成功", toast())

        tap(screen, R.id.user_band_layout)
        // Tapping the bound row asks for confirmation, and the dialog's commit button unbinds.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_commit_btn).performClick()
        waitUntil { text(screen, R.id.user_band_wechat) == "未绑定" }
        assertEquals("微信解除绑定成功", toast())
        // Unbinding clears openId in the record.
        assertEquals("", rec["openId"])
    }

    @Test
    fun phoneIsChangedWithItsSmsCode() {
        val rec = login("13900046001")
        val screen = profile(rec)
        tap(screen, R.id.change_phone_layout)
        val request = next(screen, ChangePhoneActivity::class.java)
        val change = open(ChangePhoneActivity::class.java, request)
        // With no number typed, asking for a code stops at the phone hint toast.
        tap(change, R.id.verify_tv)
        assertEquals(app.getString(R.string.phone_hint), toast())

        type(change, R.id.change_phone_edit, "13900046002")
        tap(change, R.id.verify_tv)
        // The countdown label appears once the code request has gone out.
        waitUntil { text(change, R.id.verify_tv) == "60S" }
        type(change, R.id.verify_edit, "000000")
        // A wrong code is refused by the server.
        assertEquals("验证码错误", nextToast { tap(change, R.id.phone_save_commit) })
        // The right code is read straight from the store's codes map, where the server keeps it
        // for this number.
        type(change, R.id.verify_edit, server.store.codes["13900046002/2"]!!)
        assertEquals("修改成功", nextToast { tap(change, R.id.phone_save_commit) })
        assertTrue(change.isFinishing)
        assertEquals("13900046002", rec["phone"])

        // Feeding the change screen's result back is what updates the phone line on the profile.
        shadowOf(screen).receiveResult(request, shadowOf(change).resultCode, shadowOf(change).resultIntent)
        assertEquals("13900046002", text(screen, R.id.user_phone))
    }

    @Test
    fun emailIsChangedWithItsCodeAndALaterSaveKeepsIt() {
        val rec = login("13900047001", "email" to "old47@mail.example")
        val screen = profile(rec)
        tap(screen, R.id.user_email_layout)
        val request = next(screen, ChangePhoneActivity::class.java)
        // The email row opens the same change screen, with type 2 in the intent.
        assertEquals(2, request.getIntExtra("type", 1))
        val change = open(ChangePhoneActivity::class.java, request)
        type(change, R.id.change_phone_edit, "new47@mail.example")
        tap(change, R.id.verify_tv)
        // The code appears in the store under the address plus /email only after the request
        // arrives, hence the wait.
        waitUntil { server.store.codes.containsKey("new47@mail.example/email") }
        type(change, R.id.verify_edit, server.store.codes["new47@mail.example/email"]!!)
        assertEquals("修改成功", nextToast { tap(change, R.id.phone_save_commit) })
        assertEquals("new47@mail.example", rec["email"])

        shadowOf(screen).receiveResult(request, shadowOf(change).resultCode, shadowOf(change).resultIntent)
        assertEquals("new47@mail.example", text(screen, R.id.user_email))
        // saving the profile afterwards sends the new address, not the one the screen opened with
        assertEquals("修改成功", nextToast { tap(screen, R.id.save_user_commit) })
        assertEquals("new47@mail.example", rec["email"])
    }

    @Test
    fun bankCardIsBoundWithThePickerThenChanged() {
        val rec = login("13900048001")
        val screen = profile(rec)
        // The card row starts ChangeCardActivity; with no card bound, the form starts blank.
        tap(screen, R.id.user_card_layout)
        // the picker confirmed before the bank list is in: nothing is picked yet
        val card = synchronized(server.store) {
            // The lock is held while the screen opens and the picker is confirmed, so the server
            // cannot hand over the bank list before the confirm.
            follow(screen, ChangeCardActivity::class.java).also { tap(it, R.id.card_type_layout); popupView(R.id.popup_commit).performClick() }
        }
        val save = card.findViewById<View>(R.id.card_save_commit)
        tap(card, R.id.card_type_layout)
        val wheel = popupView(R.id.card_wheel_view) as AdapterView<*>
        // With the lock released, the three banks arrive in the wheel.
        waitUntil { wheel.adapter.count == 3 }
        // Position 2 is the bank named in the assertion below.
        wheel.performItemClick(null, 2, 0)
        popupView(R.id.popup_commit).performClick()
        assertEquals("招商银行", text(card, R.id.card_type_edit))
        type(card, R.id.card_name_edit, "周八")
        type(card, R.id.card_number_edit, "6225880012345678")
        // The number field groups the digits in fours as they are typed, while the record gets
        // them without spaces.
        assertEquals("6225 8800 1234 5678", text(card, R.id.card_number_edit))
        assertFalse(save.isEnabled)   // the branch is missing
        type(card, R.id.card_address_edit, "深圳南山支行")
        // Save turns on only once every field, the branch included, is filled.
        assertTrue(save.isEnabled)
        assertEquals("绑定成功", nextToast { save.performClick() })
        // The bound card is kept as an object, so the later change can be checked on this same
        // entry.
        val bound = rec.getJSONArray("cards").getJSONObject(0)
        assertEquals(listOf("招商银行", "周八", "6225880012345678", "深圳南山支行"), listOf("bankName", "cardholder", "cardNum", "openBank").map { bound[it] })
        // After binding, the profile's card line reads as set.
        assertEquals("已设置", text(screen, R.id.user_card))

        // the second time the card is shown and changed
        tap(screen, R.id.user_card_layout)
        val change = follow(screen, ChangeCardActivity::class.java)
        // The change screen loads the stored card before it can be edited.
        waitUntil { text(change, R.id.card_address_edit) == "深圳南山支行" }
        type(change, R.id.card_address_edit, "深圳福田支行")
        assertEquals("修改成功", nextToast { tap(change, R.id.card_save_commit) })
        // A change edits the one card in place: there is still a single entry, and the object
        // taken earlier sees the new branch.
        assertEquals(1, rec.getJSONArray("cards").size)
        assertEquals("深圳福田支行", bound["openBank"])
    }

    /** The OCR camera screen for the side [from] asked for, handed a photo whose sidecar holds [card]. */
    private fun shoot(from: Activity, name: String, card: String?) {
        // The camera intent is kept, so the camera's result can be returned against this request.
        val request = next(from, CameraActivity::class.java)
        val image = photo("$name.png")
        // The JSON beside the photo stands for what was read off the card. With null, no sidecar
        // is written, and the unreadable-card test expects the recognition failure tip.
        card?.let { File(app.filesDir, "$name.json").writeText(it) }
        // Intent(request) copies the request's extras; image adds the photo's path.
        val camera = open(CameraActivity::class.java, Intent(request).putExtra("image", image.path))
        shadowOf(from).receiveResult(request, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
    }

    @Test
    fun realNameIsFilledFromTheIdCardPhotosAndSubmitted() {
        grant()
        val rec = login("13900049001")
        val screen = profile(rec)
        tap(screen, R.id.user_real_layout)
        val form = follow(screen, RealNameActivity::class.java)
        // Submitting before any photo stops at the toast asking for the front side.
        assertEquals("请上传您身份证头像面", nextToast { tap(form, R.id.real_commit) })

        tap(form, R.id.front_layout)
        // The front side fills in the name, the id number and the sex.
        shoot(form, "front49", """{"name": "钱九", "idNumber": "440301199001011234", "gender": "男"}""")
        waitUntil { text(form, R.id.real_card_edit) == "440301199001011234" }
        assertEquals("钱九", text(form, R.id.real_name_edit))
        assertEquals("男", text(form, R.id.real_sex_tv))
        tap(form, R.id.behind_layout)
        shoot(form, "back49", """{"signDate": "20200105", "expiryDate": "20400105"}""")
        // The back side's dates are shown without zero padding.
        waitUntil { text(form, R.id.real_data_end_tv) == "2040/1/5" }
        assertEquals("2020/1/5", text(form, R.id.real_data_start_tv))

        assertEquals("提交成功", nextToast { tap(form, R.id.real_commit) })
        assertTrue(form.isFinishing)
        // Stored values: sex "1" for the 男 shown, dates zero-padded with a midnight time, and
        // autoStatus "1" after the submission.
        assertEquals(listOf("钱九", "440301199001011234", "1", "2020/01/05 00:00:00", "2040/01/05 00:00:00", "1"),
            listOf("actualName", "idCardNum", "sex", "idCardExpiraStart", "idCardExpira", "autoStatus").map { rec[it] })
        // The front photo was uploaded, and its upload key is saved in idCardFront.
        assertTrue(server.store.uploads.containsKey(rec.getString("idCardFront")))
        assertEquals("钱九", text(screen, R.id.user_real))
    }

    @Test
    fun rejectedReviewShowsTheReasonAndReopensTheFilledForm() {
        // autoStatus "2" with a reason, on a record that already holds a full earlier submission.
        val rec = login("13900050001", "autoStatus" to "2", "reason" to "照片模糊", "actualName" to "孙十", "sex" to "2", "idCardNum" to "110101199002020022",
            "idCardFront" to "f.jpg", "idCardBack" to "b.jpg", "idCardExpiraStart" to "2018/03/01 00:00:00", "idCardExpira" to "2028/03/01 00:00:00")
        val screen = profile(rec)
        tap(screen, R.id.user_real_layout)
        val review = follow(screen, CheckingActivity::class.java)
        // The review screen shows the failure text and the server's reason.
        assertEquals(app.getString(R.string.check_fail), text(review, R.id.checking_content))
        assertEquals("照片模糊", text(review, R.id.checking_second_content))
        // On a rejected review, its button closes the review and starts the form.
        tap(review, R.id.checking_btn)
        assertTrue(review.isFinishing)

        val form = follow(review, RealNameActivity::class.java)
        // The form comes filled from the record: sex "2" shows as 女, and the dates show only their
        // date part.
        assertEquals(listOf("孙十", "女", "110101199002020022", "2018/03/01", "2028/03/01"),
            listOf(R.id.real_name_edit, R.id.real_sex_tv, R.id.real_card_edit, R.id.real_data_start_tv, R.id.real_data_end_tv).map { text(form, it) })
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.real_commit).visibility)

        // the name corrected only: the dates go back as they came, and the review starts again
        type(form, R.id.real_name_edit, "孙拾")
        assertEquals("提交成功", nextToast { tap(form, R.id.real_commit) })
        assertEquals(listOf("孙拾", "2018/03/01 00:00:00", "2028/03/01 00:00:00", "1"),
            listOf("actualName", "idCardExpiraStart", "idCardExpira", "autoStatus").map { rec[it] })
        val again = profile(rec)
        tap(again, R.id.user_real_layout)
        // After the resubmission, the profile leads to the in-review status.
        assertEquals("审核中", text(follow(again, CheckingActivity::class.java), R.id.checking_content))
    }

    /** The settings screen as ActivityUtil.startSettingActivity starts it. */
    private fun settings(isPush: String, loggedStatus: String, isAuto: Boolean = false) = open(SettingActivity::class.java,
        Intent(app, SettingActivity::class.java).putExtra("isPush", isPush).putExtra("loggedStatus", loggedStatus).putExtra("isAuto", isAuto))

    @Test
    fun pushSwitchTogglesAndSendsTheNewValue() {
        val rec = login("13900051001", "isPush" to "1")
        // The record and the extra both start at isPush "1", which shows the switch as selected.
        val screen = settings("1", "0")
        val push = screen.findViewById<View>(R.id.push_status)
        assertTrue(push.isSelected)
        push.performClick()
        // One tap sends "2", and the switch clears once the server answers.
        waitUntil { rec["isPush"] == "2" }
        waitUntil { !push.isSelected }

        // logged out the server takes nothing, and the switch follows the toggle all the same
        token = ""
        push.performClick()
        waitUntil { push.isSelected }
        // The record still holds "2": the refused request changed nothing on the server.
        assertEquals("2", rec["isPush"])
    }

    @Test
    fun otherSettingsClearTheCacheAndOpenTheirScreens() {
        login("13900052001")
        val screen = settings("1", "0")
        // isAuto false hides the auto-order row.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.auto_order_layout).visibility)
        assertEquals("1.0.0(公测版)", text(screen, R.id.version))
        // A file dropped into the cache directory must be gone after clearing.
        File(app.cacheDir, "old.tmp").writeText("x")
        tap(screen, R.id.clear_cache_layout)
        // Clearing the cache asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_commit_btn).performClick()
        assertEquals("清除缓存成功", toast())
        assertFalse(File(app.cacheDir, "old.tmp").exists())

        tap(screen, R.id.user_detail_layout)
        assertEquals("https://api.app.example#/privacy", next(screen, BrowseActivity::class.java).getStringExtra("url"))
        tap(screen, R.id.unregister_account_layout)
        // With loggedStatus "0", the cancellation row opens the request form.
        next(screen, UnRegisterActivity::class.java)
        tap(screen, R.id.about_us_layout)
        val about = follow(screen, AboutUsActivity::class.java)
        assertEquals("版本号：v1.0.0", text(about, R.id.version_tv))

        // isAuto true shows the auto-order row, and loggedStatus "1" sends cancellation to the
        // pending notice instead.
        val auto = settings("2", "1", isAuto = true)
        tap(auto, R.id.auto_order_layout)
        assertEquals("https://api.app.example#/autoOrder", next(auto, BrowseActivity::class.java).getStringExtra("url"))
        tap(auto, R.id.unregister_account_layout)
        next(auto, UnRegisterCheckIngActivity::class.java)
        token = ""
        // With the token blanked, the logout button is hidden.
        assertEquals(View.GONE, settings("1", "0").findViewById<View>(R.id.login_out).visibility)
    }

    @Test
    fun cancellationIsRequestedWithTheAccountsCodeAndPhone() {
        val rec = login("13900054001")
        val form = open(UnRegisterActivity::class.java)
        // On an empty form, the user code is the first thing asked for.
        tap(form, R.id.unregister_commit)
        assertEquals(app.getString(R.string.enter_user_code), toast())
        type(form, R.id.user_code_edit, rec.getString("userCode"))
        type(form, R.id.user_phone_edit, "13900054009")
        tap(form, R.id.unregister_commit)
        // The phone is not matched on the device: with a wrong phone, the next missing field
        // reported is the reason.
        assertEquals(app.getString(R.string.enter_user_reason), toast())
        type(form, R.id.user_reason_edit, "不再使用")
        // The server matches the user code and the phone together and refuses the mismatch.
        assertEquals("用户编号或手机号不正确", nextToast { tap(form, R.id.unregister_commit) })
        type(form, R.id.user_phone_edit, "13900054001")
        assertEquals(app.getString(R.string.commit_success), nextToast { tap(form, R.id.unregister_commit) })
        assertTrue(form.isFinishing)
        // An accepted request sets loggedStatus "1" and files an application carrying the reason.
        assertEquals("1", rec["loggedStatus"])
        assertTrue(server.store.list("applications").any { it["userId"] == rec["id"] && it["reason"] == "不再使用" })

        val notice = open(UnRegisterCheckIngActivity::class.java)
        assertEquals(app.getString(R.string.commmit_success), text(notice, R.id.checking_content))
        assertEquals(app.getString(R.string.unregister_second), text(notice, R.id.checking_second_content))
        tap(notice, R.id.checking_btn)
        assertTrue(notice.isFinishing)
    }

    @Test
    fun invitationCardCarriesTheQrCodeIsSavedAndShared() {
        val rec = login("13900056001")
        val screen = open(InvitationActivity::class.java)
        // The QR image is set asynchronously, so the test waits for a drawable.
        waitUntil { screen.findViewById<ImageView>(R.id.qr_code).drawable != null }
        tap(screen, R.id.share_wx)
        // Without WeChat installed, sharing stops at a toast.
        assertEquals("没有安装微信客户端", toast())

        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // Files in the public pictures folder are counted before and after; list() gives null when
        // the folder does not exist yet.
        val before = pictures.list()?.size ?: 0
        tap(screen, R.id.save_code)
        assertEquals(app.getString(R.string.save_success), toast())
        assertEquals(before + 1, pictures.list()!!.size)
        tap(screen, R.id.save_code)   // once only
        assertEquals(before + 1, pictures.list()!!.size)

        installWeChat()
        tap(screen, R.id.share_circle)
        // Sharing to moments sets Constants.WX_SHARE and starts an activity in WeChat's own
        // package.
        assertTrue(Constants.WX_SHARE)
        val sent = shadowOf(screen).nextStartedActivity
        assertEquals("com.tencent.mm", sent.component?.packageName)
        // The records link is shown on the card and opens the invitation records.
        assertTrue(screen.findViewById<View>(R.id.common_tv).isShown)
        tap(screen, R.id.common_tv)
        next(screen, InvitationRecordActivity::class.java)
    }

    @Test
    fun invitationRecordsArePagedFiftyAtATime() {
        val rec = login("13900057001")
        // 51 invitees are added, with phones 13900050101 to 13900050151, each naming this account
        // as inviter.
        for (i in 1..51) server.store.addUser(obj("phone" to "1390005%04d".format(i + 100), "inviterId" to rec["id"]))
        val screen = open(InvitationRecordActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.common_recyclerView)
        waitUntil { (list.adapter?.itemCount ?: 0) > 2 }
        assertEquals(51, list.adapter!!.itemCount)   // the header and a page of 50
        // The header row is bound only when the list is scrolled back to the top.
        list.layoutManager!!.scrollToPosition(0)
        waitUntil { list.findViewById<TextView>(R.id.invitation_record_count_tv) != null }
        // The header counts all 51 invitees, not just the rows loaded.
        assertEquals("51", list.findViewById<TextView>(R.id.invitation_record_count_tv).text.toString())

        // pulling up at the end of the list: what the refresh layout then calls
        val refresh = screen.findViewById<SmartRefreshLayout>(R.id.common_refreshLayout)
        // the login lapses and that page is refused: once logged in again, the next pull asks for it
        val login = token
        token = ""
        // On the trampoline scheduler, the page request runs on the calling thread, so its refusal
        // is handled before pull returns; the handler is reset straight after, so later requests
        // run as usual again.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        refresh.pull()
        RxJavaPlugins.setIoSchedulerHandler(null)
        waitUntil { true }
        token = login
        // The next pull asks for the same page again and adds the one invitee left.
        refresh.pull()
        waitUntil { list.adapter!!.itemCount == 52 }
    }

    // ---- the rules these jobs rest on

    @Test
    fun codeButtonCountsDownAMinuteAndSaveWaitsForAccountAndCode() {
        login("13900046101")
        val change = open(ChangePhoneActivity::class.java, Intent(app, ChangePhoneActivity::class.java).putExtra("type", 1))
        val save = change.findViewById<View>(R.id.phone_save_commit)
        val send = change.findViewById<TextView>(R.id.verify_tv)
        type(change, R.id.change_phone_edit, "1390004")
        // Seven digits fail the phone format check before any request.
        assertEquals("手机号格式错误", nextToast { send.performClick() })
        type(change, R.id.change_phone_edit, "13900046102")
        // Save stays off until both the account and a code are typed.
        assertFalse(save.isEnabled)
        type(change, R.id.verify_edit, "1")
        // Any non-empty code turns save on; whether the code is right is left to the server.
        assertTrue(save.isEnabled)
        send.performClick()
        waitUntil { send.text == "60S" }
        assertFalse(send.isClickable)   // at once: no second code in the first second
        // One second into the countdown, the button is still locked.
        pass(1000)
        assertFalse(send.isClickable)
        pass(61_000)   // down to 0S, then re-armed
        // Once the countdown is over, the label returns to the send text and the button can be
        // tapped again.
        assertEquals(app.getString(R.string.send_code), send.text.toString())
        assertTrue(send.isClickable)
    }

    /**
     * Selects a row of a wheel in the latest popup, by adapter position.
     */
    private fun pick(wheel: Int, row: Int) = (popupView(wheel) as AdapterView<*>).performItemClick(null, row, 0)

    /**
     * Gives the message of the latest alert dialog, which is where the form shows recognition
     * failures.
     */
    private fun tip() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    @Test
    fun unreadableIdCardShowsATipAndTheFormIsCheckedFieldByFieldWithItsPickers() {
        grant()
        // The photo keys are already in the record, so the checks below start at the name rather
        // than at the photos.
        val rec = login("13900049101", "idCardFront" to "f.jpg", "idCardBack" to "b.jpg")
        // code 222 and data open the form on this record, as the review screen does.
        val form = open(RealNameActivity::class.java, Intent(app, RealNameActivity::class.java).putExtra("code", 222).putExtra("data", info(rec)))
        tap(form, R.id.front_layout)
        // No sidecar: recognition fails and the failure tip is shown.
        shoot(form, "blur49", null)
        waitUntil { tip() == "识别失败，请重新尝试" }
        tap(form, R.id.front_layout)
        // An id number without a name counts as nothing recognised, and the id field stays empty.
        shoot(form, "noname49", """{"idNumber": "440301199001011234"}""")
        waitUntil { tip() == "未识别到内容，请重新尝试" }
        assertEquals("", text(form, R.id.real_card_edit))

        // The form checks the name, then the validity dates, then the id number.
        assertEquals("请填写姓名", nextToast { tap(form, R.id.real_commit) })
        type(form, R.id.real_name_edit, "吴一")
        assertEquals("请填写有效期", nextToast { tap(form, R.id.real_commit) })
        tap(form, R.id.real_data_start_tv)
        // Year row 0 is 70 years back, month row 2 is March and day row 4 is the 5th, which gives
        // CommonUtil.year - 70 /3/5.
        pick(R.id.year_wheel_view, 0)
        pick(R.id.month_wheel_view, 2)
        pick(R.id.day_wheel_view, 4)
        popupView(R.id.popup_commit).performClick()
        assertEquals("${CommonUtil.year - 70}/3/5", text(form, R.id.real_data_start_tv))
        tap(form, R.id.real_data_end_tv)
        // Year row 70 is the current year, and month row 0 with day row 0 gives 1/1.
        pick(R.id.year_wheel_view, 70)
        pick(R.id.month_wheel_view, 0)
        pick(R.id.day_wheel_view, 0)
        popupView(R.id.popup_commit).performClick()
        assertEquals("${CommonUtil.year}/1/1", text(form, R.id.real_data_end_tv))
        tap(form, R.id.real_data_end_tv)
        // Only the year is picked again, so the month and day picked before stay.
        pick(R.id.year_wheel_view, 80)   // a card valid for ten more years
        popupView(R.id.popup_commit).performClick()
        assertEquals("${CommonUtil.year + 10}/1/1", text(form, R.id.real_data_end_tv))
        assertEquals("请填写身份证号", nextToast { tap(form, R.id.real_commit) })
        tap(form, R.id.real_sex_layout)
        // Sex wheel row 1 is stored as sex "2".
        pick(R.id.card_wheel_view, 1)
        popupView(R.id.popup_commit).performClick()
        type(form, R.id.real_card_edit, "440301199001011235")
        assertEquals("提交成功", nextToast { tap(form, R.id.real_commit) })
        // The picked dates are stored zero-padded with a midnight time.
        assertEquals(listOf("吴一", "2", "%d/03/05 00:00:00".format(CommonUtil.year - 70), "%d/01/01 00:00:00".format(CommonUtil.year + 10)),
            listOf("actualName", "sex", "idCardExpiraStart", "idCardExpira").map { rec[it] })
    }

    @Test
    fun approvedRealNameIsReadOnlyUntilResetAndAReviewWithoutDataIsFetched() {
        // autoStatus "3" with a full record.
        val rec = login("13900050101", "autoStatus" to "3", "actualName" to "郑二", "sex" to "1", "idCardNum" to "110101198001010011",
            "idCardExpiraStart" to "2015/06/01 00:00:00", "idCardExpira" to "2035/06/01 00:00:00")
        val form = open(RealNameActivity::class.java, Intent(app, RealNameActivity::class.java).putExtra("code", 222).putExtra("data", info(rec)))
        // The approved form is read-only: there is no submit button, and the name cannot take
        // focus.
        assertEquals(View.GONE, form.findViewById<View>(R.id.real_commit).visibility)
        assertFalse(form.findViewById<View>(R.id.real_name_edit).isFocusable)
        assertEquals("2035/06/01", text(form, R.id.real_data_end_tv))
        // The reset row makes the form editable again and shows the submit button.
        tap(form, R.id.real_reset_layout)
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.real_commit).visibility)
        assertTrue(form.findViewById<View>(R.id.real_name_edit).isFocusable)

        // under review: the button only closes
        rec["autoStatus"] = "1"
        val pending = open(CheckingActivity::class.java, Intent(app, CheckingActivity::class.java).putExtra("title", "实名认证").putExtra("data", info(rec)))
        tap(pending, R.id.checking_btn)
        assertTrue(pending.isFinishing)
        // Nothing was started: the pending review's button only finishes the screen.
        assertEquals(null, shadowOf(pending).nextStartedActivity)
        // a push opens the status without the record: it is fetched
        rec.fluentPut("autoStatus", "2").fluentPut("reason", "号码有误")
        val pushed = open(CheckingActivity::class.java, Intent(app, CheckingActivity::class.java).putExtra("title", "实名认证"))
        waitUntil { text(pushed, R.id.checking_second_content) == "号码有误" }
        // tapped before the record is in: the review closes, and the form sends nothing
        val early = synchronized(server.store) { open(CheckingActivity::class.java, Intent(app, CheckingActivity::class.java).putExtra("title", "实名认证")).also { tap(it, R.id.checking_btn) } }
        assertTrue(early.isFinishing)
        // Opened with no extras while the lock holds, the form has no record to submit and stays
        // open.
        val blank = synchronized(server.store) { open(RealNameActivity::class.java).also { tap(it, R.id.real_commit) } }
        assertFalse(blank.isFinishing)
    }
}
