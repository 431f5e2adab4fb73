/*
 * Walks the user through a six-stage guide drawn over three overlay layouts and a final done
 * layout, then opens a web user-center page. The step counter tracks the stage: each next button
 * either swaps the image and label within its layout or, on its second tap, hides that layout and
 * shows the following one. Every close button and the complete button open the same page, so the
 * guide can be left at any stage. initData clears the first-in flag, and start marks the guide as
 * loaded.
 */
package com.norrovio.net.ui.activity

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.utils.Preference
import com.norrovio.net.utils.SharedPreferencesUtils

class FacGuideActivity : BaseActivity() {
    private var isGuideLoad by Preference("isGuideLoad",false)
    override fun layoutId(): Int {
        return R.layout.activity_fac
    }
    /**
     * Starts at 1 and taps move it 1→2 (image swap), 2→3 (switch to layout 3), 3→4 (background
     * swap), 4→5 (switch to layout 5) and 5→6 (done layout).
     */
    private var step =1
    override fun initData() {
        SharedPreferencesUtils.saveBoolean(Constants.FIRST_IN,false)
    }

    override fun initView() {
        findViewById<Button>(R.id.fac_guide_1_next).setOnClickListener{
            if (step == 1){
                findViewById<ImageView>(R.id.fac_guide_1_img).setBackgroundResource(R.mipmap.fac_guide_2)
                (findViewById<Button>(R.id.fac_guide_1_next)).text = "下一步2/6"
                // Pushes the button row down by 109dp, converted to pixels, for the second image.
                changeTop(CommonUtil.dip2px(this,109f))
                step++
            }else{
                findViewById<LinearLayout>(R.id.fac_guide_1_layout).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.fac_guide_3_layout).visibility = View.VISIBLE
                step++
            }
        }
        findViewById<Button>(R.id.fac_guide_3_next).setOnClickListener{
            if (step == 3){
                findViewById<RelativeLayout>(R.id.fac_guide_3_layout).setBackgroundResource(R.mipmap.fac_guide_4)
                (findViewById<Button>(R.id.fac_guide_3_next)).text = "下一步4/6"
                step++
            }else{
                findViewById<RelativeLayout>(R.id.fac_guide_3_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.fac_guide_5_layout).visibility = View.VISIBLE
                step++
            }
        }
        findViewById<Button>(R.id.fac_guide_5_next).setOnClickListener{
            findViewById<LinearLayout>(R.id.fac_guide_5_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.fac_done_layout).visibility = View.VISIBLE
            step++
        }
        findViewById<Button>(R.id.fac_guide_complete).setOnClickListener{
            ActivityUtil.startWebActivity(this,"https://app.example#/userCenter?role=fac","")
        }
        findViewById<Button>(R.id.fac_guide_1_close).setOnClickListener{
            ActivityUtil.startWebActivity(this,"https://app.example#/userCenter?role=fac","")
        }
        findViewById<Button>(R.id.fac_guide_3_close).setOnClickListener{
            ActivityUtil.startWebActivity(this,"https://app.example#/userCenter?role=fac","")
        }
        findViewById<Button>(R.id.fac_guide_5_close).setOnClickListener{
            ActivityUtil.startWebActivity(this,"https://app.example#/userCenter?role=fac","")
        }

    }

    override fun start() {
        isGuideLoad = true
    }

    /**
     * The cast requires fac_btn_layout to sit inside a LinearLayout. Left, right and bottom
     * margins are reset to 0, and assigning the params back makes the view lay out again.
     */
    fun changeTop(topPixel : Int){
        val layoutParams = findViewById<LinearLayout>(R.id.fac_btn_layout).layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(0,topPixel,0,0)
        findViewById<LinearLayout>(R.id.fac_btn_layout).layoutParams = layoutParams
    }
}
