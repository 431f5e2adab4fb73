/*
 * Shows one person's resume detail screen, filled from four talents requests sent with the
 * codeUserId and id taken from the launching intent. Each response callback fills either the
 * header views or one of three lists that back vertical RecyclerViews. Tapping a section header
 * collapses or expands that section and rotates its arrow. The resume response also stores the
 * entity and its wyyId, and the appointment and contact taps both depend on them. The contact tap
 * opens a NIM P2P session and fetches partner status, whose result is posted as a sticky EventBus
 * event; presenters attach in initData and detach in onDestroy.
 */
package com.norrovio.net.ui.activity

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.mvp.contract.PartnerContract
import com.norrovio.net.mvp.contract.TalentsContract
import com.norrovio.net.mvp.model.bean.PartnerBean
import com.norrovio.net.mvp.model.bean.ReservaBean
import com.norrovio.net.mvp.model.bean.ResumeInfoBean
import com.norrovio.net.mvp.model.bean.TalentsEduListBean
import com.norrovio.net.mvp.model.bean.TalentsFindListBean
import com.norrovio.net.mvp.model.bean.TalentsWorkListBean
import com.norrovio.net.mvp.presenter.PartnerPresenter
import com.norrovio.net.mvp.presenter.TalentsPresenter
import com.norrovio.net.ui.adapter.EduAdapter
import com.norrovio.net.ui.adapter.ExperienceAdapter
import com.norrovio.net.ui.adapter.ProjectAdapter
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.utils.GlideEngine
import com.norrovio.net.view.flowlayout.FlowLayout
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.event.CreateEvent

import kotlinx.android.synthetic.main.activity_person_detail.*

import org.greenrobot.eventbus.EventBus

class PersonDetailActivity : BaseActivity(), TalentsContract.View, PartnerContract.View {
    /**
     * Created on first use; both presenters report back to this activity through the contract View
     * callbacks below.
     */
    private val talentsPresenter by lazy { TalentsPresenter() }
    private val partnerPresenter by lazy { PartnerPresenter() }

    /**
     * Backing lists shared by reference with the adapters, so they are changed in place and never
     * reassigned; the result callbacks replace their contents.
     */
    private val mExperienceDate: ArrayList<TalentsWorkListBean.TalentsWorkInfo> = ArrayList()
    private val mEduDate: ArrayList<TalentsEduListBean.TalentEduInfo> = ArrayList()
    private val mProjectDate: ArrayList<TalentsFindListBean.TalentsFindInfo> = ArrayList()
    /**
     * Set in initData; the result callbacks dereference them with !!.
     */
    private var experienceAdapter: ExperienceAdapter? = null
    private var eduAdapter: EduAdapter? = null
    private var projectAdapter: ProjectAdapter? = null

    /**
     * Both come from the launching intent extras and are passed to the talents requests.
     */
    private var codeUserId = ""
    private var id = ""

    override fun layoutId(): Int {
        return R.layout.activity_person_detail
    }

    override fun initData() {
        // Presenters are attached before any request is issued, so the responses have a view to
        // return to.
        talentsPresenter.attachView(this)
        partnerPresenter.attachView(this)
        initTitle(getString(R.string.fac_info), "", null)

        experienceAdapter = ExperienceAdapter(this, mExperienceDate)
        eduAdapter = EduAdapter(this, mEduDate)
        projectAdapter = ProjectAdapter(this, mProjectDate)
        // !! throws if the intent lacks either extra.
        codeUserId = intent.getStringExtra("codeUserId")!!
        id = intent.getStringExtra("id")!!
        // Four independent requests, each answered through its matching Result callback; only the
        // resume request omits id.
        talentsPresenter.talentsEduList(codeUserId, id)
        talentsPresenter.talentsGetUserResumeInfo(codeUserId)
        talentsPresenter.talentsWorkList(codeUserId, id)
        talentsPresenter.talentsFindList(codeUserId, id)
    }

    override fun initView() {
        //设置布局管理器
        person_experience_recycler.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Assigns the adapters built in initData; they are still null here unless initData has
        // already run.
        person_experience_recycler.adapter = experienceAdapter
        person_study_recycler.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        person_study_recycler.adapter = eduAdapter
        person_zp_recycler.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        person_zp_recycler.adapter = projectAdapter

        // The toggle is keyed on the content's current visibility: visible hides it, and anything
        // else shows it. The tag flow is shown and hidden together with the introduction, even
        // after addView hid it for an empty skill list.
        person_dec_layout.setOnClickListener {
            if (person_dec_content.visibility == View.VISIBLE) {
                person_dec_content.visibility = View.GONE
                detail_flow.visibility = View.GONE
                CommonUtil.rotateArrow(person_dec_jt, false)
            } else {
                person_dec_content.visibility = View.VISIBLE
                detail_flow.visibility = View.VISIBLE
                CommonUtil.rotateArrow(person_dec_jt, true)
            }
        }

        // Same toggle pattern for each list section, with its arrow rotated to match.
        person_experience_layout.setOnClickListener {
            if (person_experience_recycler.visibility == View.VISIBLE) {
                person_experience_recycler.visibility = View.GONE
                CommonUtil.rotateArrow(person_experience_jt, false)
            } else {
                person_experience_recycler.visibility = View.VISIBLE
                CommonUtil.rotateArrow(person_experience_jt, true)
            }
        }

        person_study_layout.setOnClickListener {
            if (person_study_recycler.visibility == View.VISIBLE) {
                person_study_recycler.visibility = View.GONE
                CommonUtil.rotateArrow(person_study_jt, false)
            } else {
                person_study_recycler.visibility = View.VISIBLE
                CommonUtil.rotateArrow(person_study_jt, true)
            }
        }

        person_zp_layout.setOnClickListener {
            if (person_zp_recycler.visibility == View.VISIBLE) {
                person_zp_recycler.visibility = View.GONE
                CommonUtil.rotateArrow(person_zp_jt, false)
            } else {
                person_zp_recycler.visibility = View.VISIBLE
                CommonUtil.rotateArrow(person_zp_jt, true)
            }
        }

        detail_contact_layout.setOnClickListener {
            // wyId stays "" until the resume info response sets it, so a tap before that does
            // nothing.
            if (TextUtils.isEmpty(wyId)) return@setOnClickListener
            // Opens the chat first, then asks for partner status; getPartnerStaticResult posts
            // that outcome as a sticky event.
            NimUIKit.startP2PSession(this, wyId)
            partnerPresenter.getPartnerStatic(wyId)
        }

        detail_appointment_tv.setOnClickListener {
            // Requires the resume info response to have arrived first; a tap before then, or after
            // it failed, does nothing. Empty strings fill the fields the resume entity does not
            // supply.
            if (resumeInfoBeanEntity == null) return@setOnClickListener
            reservaEntity = ReservaBean.ReservaEntity(
                resumeInfoBeanEntity!!.codeUserId,
                0,
                resumeInfoBeanEntity!!.daySalary,
                "",
                resumeInfoBeanEntity!!.autoIsOpen,
                "",
                resumeInfoBeanEntity!!.city,
                resumeInfoBeanEntity!!.cityCode,
                "",
                "",
                resumeInfoBeanEntity!!.nickname,
                resumeInfoBeanEntity!!.positonName,
                resumeInfoBeanEntity!!.province,
                resumeInfoBeanEntity!!.provinceCode,
                "",
                resumeInfoBeanEntity!!.wechat,
                "",
                resumeInfoBeanEntity!!.workYear
            )
            ActivityUtil.startAppointmentInfoActivity(this, reservaEntity!!)
        }
    }

    /**
     * Null until a successful resume response arrives; the appointment tap reads it.
     */
    private var resumeInfoBeanEntity: ResumeInfoBean.ResumeInfoBeanEntity? = null

    /**
     * A non-success code changes nothing, which leaves resumeInfoBeanEntity null and wyId empty,
     * so both action taps stay inert.
     */
    override fun talentsGetUserResumeInfoResult(resumeInfoBean: ResumeInfoBean) {
        if (resumeInfoBean.code == Constants.code_success) {
            resumeInfoBeanEntity = resumeInfoBean.data
            wyId = resumeInfoBean.data.wyyId
            // An empty avatar path shows the bundled placeholder; otherwise the path is appended
            // to the media host and loaded as a circular image.
            if (TextUtils.isEmpty(resumeInfoBean.data.avatar)) {
                person_detail_avatar.setImageResource(R.mipmap.circle_avatar)
            } else {
                GlideEngine.createGlideEngine()!!.loadCircleImage(
                    this,
                    "https://media.example/${resumeInfoBean.data.avatar}",
                    person_detail_avatar
                )
            }

            detail_name.text = resumeInfoBean.data.nickname
            detail_job.text = resumeInfoBean.data.positonName
            // Appends a unit suffix to workYear.
            detail_experience.text = resumeInfoBean.data.workYear + "年"
            detail_address.text = resumeInfoBean.data.city
            detail_email.text = resumeInfoBean.data.email
            // State "2" and state "1" each select their own string resource; any other value falls
            // through to job_none.
            when (resumeInfoBean.data.state) {
                "2" -> {
                    detail_status.text = getString(R.string.job_free)
                }
                "1" -> {
                    detail_status.text = getString(R.string.job_normal)
                }
                else -> {
                    detail_status.text = getString(R.string.job_none)
                }
            }
            when {
                // Checked in order. Both flags "1" gives both labelled ranges joined by " | ", and
                // a single flag gives only that range. With neither flag set, no branch runs and
                // detail_time keeps its previous text; for example, workDayIs "1" with weekendIs
                // "0" shows only the workday range.
                resumeInfoBean.data.workDayIs == "1" && resumeInfoBean.data.weekendIs == "1" -> {
                    detail_time.text =
                        "工作日" + resumeInfoBean.data.workDayStartTime + "-" + resumeInfoBean.data.workDayEndTime + " | 周末" + resumeInfoBean.data.weekendStartTime + "-" + resumeInfoBean.data.weekendEndTime
                }
                resumeInfoBean.data.workDayIs == "1" -> {
                    detail_time.text =
                        "工作日" + resumeInfoBean.data.workDayStartTime + "-" + resumeInfoBean.data.workDayEndTime
                }
                resumeInfoBean.data.weekendIs == "1" -> {
                    detail_time.text =
                        "周末" + resumeInfoBean.data.weekendStartTime + "-" + resumeInfoBean.data.weekendEndTime
                }
            }
            person_dec_content.text = resumeInfoBean.data.introduction
            // Skills arrive as one comma-separated string, which addView turns into tags.
            addView(resumeInfoBean.data.skillIdsName)
        }
    }

    /**
     * Rebuilds detail_flow with one styled, single-line TextView tag per comma-separated name, or
     * hides detail_flow when the string is empty.
     */
    fun addView(codeTypeDictNames: String) {
        //动态创建多个Tag TextView
        if (TextUtils.isEmpty(codeTypeDictNames)) {
            detail_flow.visibility = View.GONE
        } else {
            // Splitting "A,B" gives two tags; a trailing comma, as in "A,", gives a second, empty
            // tag.
            val codeTypeDictName: Array<String> = codeTypeDictNames.split(",").toTypedArray()
            //设置TextView参数
            val tagParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // One LayoutParams instance is shared by every tag, with a 7dp left margin converted
            // to pixels.
            tagParams.setMargins(CommonUtil.dip2px(this, 7f), 0, 0, 0)
            // Clears earlier tags so that a repeated response does not duplicate them.
            detail_flow.removeAllViews()
            for (i in codeTypeDictName.indices) {
                val tagTV = TextView(this)
                tagTV.text = codeTypeDictName[i]
                tagTV.setSingleLine()
                tagTV.setTextColor(Color.parseColor("#717171"))
                tagTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                tagTV.setBackgroundResource(R.drawable.round_radius_2_gray_stroke)
                tagTV.setLayoutParams(tagParams)
                detail_flow.addView(tagTV, tagParams)
            }
        }
    }

    override fun talentsFindListResult(talentsFindListBean: TalentsFindListBean) {
        if (talentsFindListBean.code == Constants.code_success) {
            // Clear followed by addAll replaces the rows rather than appending to them if the
            // response repeats; on a non-success code the list keeps its old rows.
            mProjectDate.clear()
            mProjectDate.addAll(talentsFindListBean.data)
            projectAdapter!!.notifyDataSetChanged()
        }
    }

    override fun talentsWorkListResult(talentsWorkListBean: TalentsWorkListBean) {
        if (talentsWorkListBean.code == Constants.code_success) {
            // Same replace-then-notify pattern for work experience.
            mExperienceDate.clear()
            mExperienceDate.addAll(talentsWorkListBean.data)
            experienceAdapter!!.notifyDataSetChanged()
        }
    }

    override fun talentsEduListResult(talentsEduListBean: TalentsEduListBean) {
        if (talentsEduListBean.code == Constants.code_success) {
            // Same replace-then-notify pattern for education.
            mEduDate.clear()
            mEduDate.addAll(talentsEduListBean.data)
            eduAdapter!!.notifyDataSetChanged()
        }
    }

    override fun getPartnerStaticResult(partnerBean: PartnerBean) {
        // Only a success code posts an event; any other code is ignored.
        if (partnerBean.code == Constants.code_success) {
            // Sticky, so EventBus keeps the latest CreateEvent and still delivers it to a
            // subscriber that registers after this post.
            EventBus.getDefault().postSticky(
                CreateEvent(
                    partnerBean.data.partnerStatic,
                    partnerBean.data.codeUserId,
                    partnerBean.data.codeUser,
                    partnerBean.data.codeUserDis,
                    partnerBean.data.codeBeUserDis,
                    partnerBean.data.notCreate)
            )
        }
    }

    /**
     * Network id from the resume response; it stays empty until then, which keeps the contact tap
     * inert.
     */
    private var wyId: String = ""
    /**
     * Built on each appointment tap and handed to the appointment screen.
     */
    private var reservaEntity: ReservaBean.ReservaEntity? = null

    /**
     * Does nothing; the requests are issued from initData.
     */
    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both presenters attached in initData are detached after the base teardown.
        talentsPresenter.detachView()
        partnerPresenter.detachView()
    }

    /**
     * Errors and loading states are not shown, so a failed request leaves its section as it was.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }
}
