/*
 * Walks through the start-up screens under Robolectric: the splash with its permission gate and
 * privacy dialog, the advert countdown, the role guide and the two tutorials. State passes between
 * the steps through SharedPreferencesUtils flags such as isPrivacyLoad, isGuideLoad and role,
 * which the tests set or read back. The tests advance time with pass, so timers fire without real
 * waiting. Each test ends by destroying the screens it launched.
 */
package com.norrovio.net

import android.Manifest
import android.view.View
import android.widget.TextView
import com.norrovio.net.TestBackend.launch
import com.norrovio.net.TestBackend.next
import com.norrovio.net.TestBackend.pass
import com.norrovio.net.ui.activity.AdvertActivity
import com.norrovio.net.ui.activity.BrowseActivity
import com.norrovio.net.ui.activity.FacGuideActivity
import com.norrovio.net.ui.activity.GuideActivity
import com.norrovio.net.ui.activity.HomeActivity
import com.norrovio.net.ui.activity.MerGuideActivity
import com.norrovio.net.ui.activity.RegisterActivity
import com.norrovio.net.ui.activity.SplashActivity
import com.norrovio.net.utils.SharedPreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Splash, advert, guide and the two tutorials. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    @After
    fun closeScreens() = TestBackend.closeScreens()

    private val server = TestBackend.server
    /**
     * This is the Robolectric application, whose shadow grants the permissions.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = SharedPreferencesUtils

    /**
     * Grants the six permissions the splash checks; until this runs, they stay ungranted.
     */
    private fun grantAll() = shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS)

    @Test
    fun splashShowsPrivacyOnceAfterPermissionsThenTheGuide() {
        // without the permissions the splash stays
        val denied = launch(SplashActivity::class.java)
        // Three seconds pass with no dialog and the splash still open, so it goes no further while
        // the permissions are missing.
        pass(3000)
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(denied.isFinishing)

        grantAll()
        val splash = launch(SplashActivity::class.java)
        // With the permissions granted, the privacy dialog should be showing 2500 ms after launch.
        pass(2500)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.dialog_commit_btn).performClick()
        next(splash, GuideActivity::class.java)
        // Accepting the dialog leads to the guide and records isPrivacyLoad.
        assertTrue(prefs.getBoolean("isPrivacyLoad", false))

        // a later start skips the dialog and, once the guide is done, shows the advert
        prefs.saveBoolean("isGuideLoad", true)
        val again = launch(SplashActivity::class.java)
        pass(2500)
        // The count still includes the first run's dialog, so 1 means this launch showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        next(again, AdvertActivity::class.java)
    }

    @Test
    fun splashGoesOnToPrivacyWhenThePermissionsAreRefused() {
        val splash = launch(SplashActivity::class.java)
        val asked = shadowOf(splash).lastRequestedPermission
        // -1 is PERMISSION_DENIED for every asked permission; refusing still leads on to the
        // privacy dialog.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { -1 })
        pass(2500)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun advertCountsDownToHomeOrIsSkipped() {
        prefs.saveBoolean("isGuideLoad", true)
        val advert = launch(AdvertActivity::class.java)
        // The countdown becomes visible once the advert has loaded, and the timing starts from
        // then.
        TestBackend.waitUntil { advert.findViewById<View>(R.id.advert_countdown).visibility == View.VISIBLE }
        // 3100 ms lets the countdown run out, after which Home opens and the advert finishes.
        pass(3100)
        next(advert, HomeActivity::class.java)
        assertTrue(advert.isFinishing)

        val skipped = launch(AdvertActivity::class.java)
        TestBackend.waitUntil { skipped.findViewById<View>(R.id.advert_countdown).visibility == View.VISIBLE }
        // Tapping the countdown skips straight to Home.
        skipped.findViewById<View>(R.id.advert_countdown).performClick()
        next(skipped, HomeActivity::class.java)

        // left with back during the countdown: nothing opens afterwards
        val left = launch(AdvertActivity::class.java)
        TestBackend.waitUntil { left.findViewById<View>(R.id.advert_countdown).visibility == View.VISIBLE }
        left.onBackPressed()
        // Destroying the screen before time passes shows that the countdown starts nothing once
        // the activity is gone.
        TestBackend.closeScreens()
        pass(3100)
        assertNull(shadowOf(left).nextStartedActivity)
    }

    @Test
    fun guideStoresTheChosenRoleAndOpensRegistration() {
        val guide = launch(GuideActivity::class.java)
        guide.findViewById<View>(R.id.guide_service).performClick()
        // The service option stores the FAC role and passes the same type on to registration.
        assertEquals(Constants.USER_TYPE_FAC, next(guide, RegisterActivity::class.java).getStringExtra("type"))
        assertEquals(Constants.USER_TYPE_FAC, prefs.getString("role"))

        val skip = launch(GuideActivity::class.java)
        // Skipping opens Home and still stores a role, MER.
        skip.findViewById<View>(R.id.guide_kk).performClick()
        next(skip, HomeActivity::class.java)
        assertEquals(Constants.USER_TYPE_MER, prefs.getString("role"))
    }

    @Test
    fun providerTutorialStepsThroughToTheUserCentre() {
        val guide = launch(FacGuideActivity::class.java)
        // The first page's next button is tapped twice, then the third page's button is tapped.
        for (button in listOf(R.id.fac_guide_1_next, R.id.fac_guide_1_next, R.id.fac_guide_3_next)) {
            guide.findViewById<View>(button).performClick()
        }
        // The same button now shows step 4 of 6 and is tapped again to move on.
        assertEquals("下一步4/6", guide.findViewById<TextView>(R.id.fac_guide_3_next).text.toString())
        guide.findViewById<View>(R.id.fac_guide_3_next).performClick()
        guide.findViewById<View>(R.id.fac_guide_5_next).performClick()
        guide.findViewById<View>(R.id.fac_guide_complete).performClick()
        assertTrue(next(guide, BrowseActivity::class.java).getStringExtra("url")!!.endsWith("#/userCenter?role=fac"))
        // FIRST_IN is read with true as its default, so the check fails unless completing the
        // tutorial wrote false.
        assertFalse(prefs.getBoolean(Constants.FIRST_IN, true))
    }

    @Test
    fun merchantTutorialEndsOnHome() {
        val guide = launch(MerGuideActivity::class.java)
        for (button in listOf(R.id.mer_guide_1_next, R.id.mer_guide_2_next, R.id.mer_guide_3_next, R.id.mer_guide_complete)) {
            guide.findViewById<View>(button).performClick()
        }
        // The tutorial ends on Home with the MER type and marks the guide as done.
        assertEquals(Constants.USER_TYPE_MER, next(guide, HomeActivity::class.java).getStringExtra("type"))
        assertTrue(prefs.getBoolean("isGuideLoad", false))
    }
}
