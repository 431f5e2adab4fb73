/*
 * Hosts a two-page tab screen whose pages are a WholeFragment and a JobFragment, both built from
 * the same "type" argument, with an add icon that opens a two-item popup menu. initView builds the
 * pages and adapter, links SmartTabLayout to the ViewPager, and recolors the two tab labels
 * whenever a page is selected. When the stored token is empty, clicking the add icon or making the
 * fragment visible again clears both pages and shows the login dialog. With a token, type 1 asks
 * IsFacPresenter first, and its isFacResult callback decides whether to open the popup; other
 * types open it directly.
 */
package com.norrovio.net.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.gyf.immersionbar.ImmersionBar
import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseFragment
import com.norrovio.net.mvp.contract.IsFacContract
import com.norrovio.net.mvp.model.bean.IsFacBean
import com.norrovio.net.mvp.presenter.IsFacPresenter
import com.norrovio.net.showToast
import com.norrovio.net.ui.adapter.ViewPagerAdapter
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.utils.AppUtils
import com.norrovio.net.utils.Preference
import com.norrovio.net.utils.manager.LoginDialogManager
import com.norrovio.net.view.smarttab.SmartTabLayout

class ContractFragment : BaseFragment(), IsFacContract.View {
    /**
     * Set in initView; the token checks and click handlers dereference it with !! and assume
     * initView has already run.
     */
    private var wholeFragment: WholeFragment? = null
    /**
     * Holds the isService flag from the last successful isFacResult and is read only inside that
     * callback.
     */
    private var isSearvice: Boolean = false

    private var jobFragment: JobFragment? = null
    private var viewPagerAdapter: ViewPagerAdapter? = null
    private val isFacPresenter by lazy { IsFacPresenter() }
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    /**
     * Tab label views for positions 0 and 1, filled after setViewPager so the tab strip has
     * created them; onPageSelected indexes both.
     */
    private val views = ArrayList<TextView>()

    /**
     * Built on the first showContractAdd call and reused afterwards, along with the two item views
     * below.
     */
    private var mPopupWindow: PopupWindow? = null
    private var popupWholeView: TextView? = null
    private var popupJobView: TextView? = null
    /**
     * Delegated to Preference under the key "token" with an empty default; an empty value is
     * treated as logged out.
     */
    private var token by Preference("token", "")

    override fun getLayoutId(): Int {
        return R.layout.fragment_contract
    }

    companion object

    /**
     * Stores type under "type" in the arguments Bundle; initView reads it through arguments!!, so
     * the fragment needs arguments set this way.
     */
    fun newInstance(type: Int): ContractFragment {

        val fragment = ContractFragment()

        var bundle = Bundle()

        bundle.putInt("type", type)

        fragment.arguments = bundle

        return fragment
    }

    override fun lazyLoad() {
    }

    override fun initView() {
        // White status bar with dark icons, and content fitted below the system windows.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColorInt(
                resources.getColor(
                    R.color.color_white
                )
            )
            .init()

        wholeFragment = WholeFragment().newInstance(arguments!!.getInt("type"))
        jobFragment = JobFragment().newInstance(arguments!!.getInt("type"))
        // Type 2 additionally shows a back arrow that finishes the host activity.
        if (arguments!!.getInt("type") == 2) {
            requireView().findViewById<ImageView>(R.id.contract_back_iv).setVisibility(View.VISIBLE)
            requireView().findViewById<ImageView>(R.id.contract_back_iv).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    activity!!.finish()
                }
            })
        }
        fragments.add(wholeFragment!!)
        fragments.add(jobFragment!!)

        // Attached before the add icon can trigger isFac, so the result callback has a view to
        // return to.
        isFacPresenter.attachView(this)

        titles.add(getString(R.string.whole))
        titles.add(getString(R.string.job))


        // Uses childFragmentManager so the pages are nested in this fragment; fragments and titles
        // must stay paired by index, with 0 for whole and 1 for job.
        viewPagerAdapter = ViewPagerAdapter(childFragmentManager, fragments, titles)

        requireView().findViewById<ViewPager>(R.id.contract_view_pager).adapter = viewPagerAdapter

        requireView().findViewById<SmartTabLayout>(R.id.contract_tab)
            .setViewPager(requireView().findViewById(R.id.contract_view_pager))

        // Each tab is cast to TextView, so the tab layout must produce TextView tabs.
        views.add(requireView().findViewById<SmartTabLayout>(R.id.contract_tab).getTabAt(0) as TextView)
        views.add(requireView().findViewById<SmartTabLayout>(R.id.contract_tab).getTabAt(1) as TextView)

        requireView().findViewById<SmartTabLayout>(R.id.contract_tab).setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Position 0 highlights the first label, and any other position highlights the second,
            // which covers both pages.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    views[0].setTextColor(Color.parseColor("#000000"))
                    views[1].setTextColor(Color.parseColor("#9D9D9D"))

                } else {
                    views[0].setTextColor(Color.parseColor("#9D9D9D"))
                    views[1].setTextColor(Color.parseColor("#000000"))

                }
            }
        })

        requireView().findViewById<ImageView>(R.id.contract_add_iv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A logged-out click drops both pages' data, prompts for login, and opens no
                    // menu.
                    if(TextUtils.isEmpty(token)){
                        wholeFragment!!.cleanData()
                        jobFragment!!.cleanData()
                        LoginDialogManager.getInstance().showLoginDialog(activity!!)
                        return
                    }
                   // Type 1 checks the service provider status before showing the menu
                   if(arguments!!.getInt("type")==1) isFacPresenter.isFac("") else  showContractAdd()
                }

            })

        // Sets the colors directly to match the starting page 0, the same result onPageSelected(0)
        // gives.
        requireView().findViewById<ViewPager>(R.id.contract_view_pager).currentItem = 0
        views[0].setTextColor(Color.parseColor("#000000"))
        views[1].setTextColor(Color.parseColor("#9D9D9D"))


    }

    /**
     * On becoming visible with no token, applies the same reset and login prompt as a logged-out
     * add click.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden && TextUtils.isEmpty(token)){
            wholeFragment!!.cleanData()
            jobFragment!!.cleanData()
            LoginDialogManager.getInstance().showLoginDialog(activity!!)
            return
        }
    }


    /**
     * Later calls skip the build block and only re-register the dismiss listener and show the
     * popup again.
     */
    private fun showContractAdd() {
        if (mPopupWindow == null) {
            val view = View.inflate(activity!!, R.layout.popup_action_more, null)
            mPopupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            mPopupWindow!!.isOutsideTouchable = true
            popupWholeView = view.findViewById(R.id.action_more_detail)
            popupJobView = view.findViewById(R.id.action_more_contract)
            popupWholeView!!.text = getString(R.string.contract_whole_title)
            popupJobView!!.text = getString(R.string.contract_job_title)
            // Removes any compound drawables so both items show centered text only.
            popupWholeView!!.setCompoundDrawables(null, null, null, null)
            popupJobView!!.setCompoundDrawables(null, null, null, null)
            popupWholeView!!.gravity = Gravity.CENTER
            popupJobView!!.gravity = Gravity.CENTER
            popupWholeView!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Each item opens a web page through ActivityUtil, then closes the popup.
                    ActivityUtil.startWebActivity(activity!!,"https://web.app.example#/projectTips" ,"")
                    mPopupWindow!!.dismiss()
                }
            })
            // The lookup resolves to popupJobView itself, since View.findViewById matches the
            // view's own id first.
            popupJobView!!.findViewById<TextView>(R.id.action_more_contract)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        ActivityUtil.startWebActivity(activity!!,"https://web.app.example#/jobTips" ,"")
                        mPopupWindow!!.dismiss()
                    }
                })
        }
        // Dismissing restores alpha 1, which undoes the 0.7 dim applied after each show.
        mPopupWindow!!.setOnDismissListener { AppUtils.setBgAlpha(activity!!, 1f) }
        // Anchored below the add icon, shifted 20 pixels down and 0 pixels sideways.
        mPopupWindow!!.showAsDropDown(
            requireView().findViewById(R.id.contract_add_iv), 0, 20
        )
        AppUtils.setBgAlpha(activity!!, 0.7f)
    }

    /**
     * With a success code, userStatus "1" shows a fixed toast regardless of isService; otherwise
     * the menu opens only when isService is true. For example, success with userStatus "0" and
     * isService false shows a toast and no popup. A non-success code shows the server message.
     */
    override fun isFacResult(isFacBean: IsFacBean) {
        if(isFacBean.code==Constants.code_success){
        isSearvice = isFacBean.data.isService
            if(isFacBean.data.userStatus == "1"){
               showToast("您的账号已被禁用")
            }else{
                if (isSearvice == true) {
                    showContractAdd()
                } else {
                    showToast("你还未申请服务商")
                }
            }

        }else{
            showToast(isFacBean.message)
        }
    }

    /**
     * These View callbacks do nothing in this fragment.
     */
    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
    }


}
