package com.norrovio.net.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.app.NotificationManagerCompat
import com.alibaba.fastjson.JSONObject
import com.example.pay.WXApiBusiness
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import java.util.Calendar

object CommonUtil {

    /**
     * Shared by every caller, so a click on one view counts against a click on any other.
     */
    private var lastClickTime = 0L

    /**
     * Rounds to the nearest pixel: 1 dp at density 1.5 gives 1.5 + 0.5 = 2.
     */
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Turns an arrow up when its section opens and back down when it closes.
     */
    fun rotateArrow(view: View, open: Boolean) {
        view.rotation = if (open) 180f else 0f
    }

    /**
     * {"key": value} as text, the payload of a pay result sent to the page.
     */
    fun createPayJson(key: String, value: String): String = JSONObject().fluentPut(key, value).toJSONString()

    // Month is zero-based, as Calendar gives it. The properties and the functions read the same
    // date; the properties take other JVM names so the two do not clash.
    @get:JvmName("currentYear")
    val year: Int get() = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * January is 0.
     */
    @get:JvmName("currentMonth")
    val month: Int get() = Calendar.getInstance().get(Calendar.MONTH)

    @get:JvmName("currentDay")
    val day: Int get() = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

    fun getYear(): Int = year

    fun getMonth(): Int = month

    fun getDay(): Int = day

    /**
     * Type 1 shares to WeChat Moments and 2 to a WeChat chat; any other type shares to QQ.
     */
    fun showShare(activity: Activity, type: Int, title: String, link: String, detail: String) {
        // type is passed on to the WeChat share, which tells Moments from chat by it.
        if (type == 1 || type == 2) {
            WXApiBusiness.get().shareForWx(activity, link, title, detail, type)
        } else {
            val web = UMWeb(link)
            web.setTitle(title)
            web.setDescription(detail)
            ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withMedia(web).share()
        }
    }

    /**
     * Exactly 11 digits: 1, then 3 to 9, then nine more. "13800138000" matches; "+8613800138000"
     * and spaced forms do not.
     */
    fun isPhone(phone: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(phone)

    /**
     * The date part of a "yyyy-MM-dd HH:mm:ss" time.
     */
    fun datePart(date: String): String = date.substringBefore(' ')

    fun setInputMaxLength(editText: EditText, max: Int) {
        // Replaces any filters already on the field.
        editText.filters = arrayOf(InputFilter.LengthFilter(max))
    }

    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * An OCR date such as "20200105" in the picker's form "2020/1/5"; other text is kept as it is.
     */
    fun changeData(date: String): String =
        if (Regex("\\d{8}").matches(date)) {
            "${date.substring(0, 4)}/${date.substring(4, 6).toInt()}/${date.substring(6, 8).toInt()}"
        } else date

    /**
     * True when called again within 500 ms of the previous call.
     */
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        // The first call returns false because lastClickTime starts at 0.
        val fast = now - lastClickTime < 500
        lastClickTime = now
        return fast
    }

    fun viewConversionBitmap(view: View): Bitmap {
        // The view must be laid out. A zero width or height makes createBitmap throw
        // IllegalArgumentException.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    fun openView(activity: Activity, link: String) {
        // Throws ActivityNotFoundException when no installed app can open the link.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    fun isQQAvailable(context: Context): Boolean = PackageUtils.isSpecialApplInstalled(context, "com.tencent.mobileqq")

    fun isNotificationEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
