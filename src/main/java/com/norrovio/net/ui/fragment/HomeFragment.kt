/*
 * Runs the home screen: a three-column grid of preset example needs and a free-text field are
 * joined into one comma-separated request and sent through QuickPresenter, while TaskListPresenter
 * fills a paged task list with pull-to-refresh and load-more, where a tap opens the task in a web
 * page. All three presenters are attached in onActivityCreated before the first requests and
 * detached in onDestroyView, and their results come back through the View callbacks below. The
 * callbacks share page, listData, the check flags in data, userStatus and stringBuffer with the
 * click and refresh listeners. A scroll listener fades the top bar in as the page moves down.
 */
package com.norrovio.net.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.mvp.contract.IsFacContract
import com.norrovio.net.mvp.contract.QuickContract
import com.norrovio.net.mvp.contract.TaskListContract
import com.norrovio.net.mvp.model.bean.ExampleBean
import com.norrovio.net.mvp.model.bean.IsFacBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.mvp.model.bean.TaskListBean
import com.norrovio.net.mvp.presenter.IsFacPresenter
import com.norrovio.net.mvp.presenter.QuickPresenter
import com.norrovio.net.mvp.presenter.TaskListPresenter
import com.norrovio.net.ui.activity.LoginActivity
import com.norrovio.net.ui.adapter.ExampleAdapter
import com.norrovio.net.ui.adapter.HotAdapter
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.utils.Preference
import com.norrovio.net.utils.ToastUtil
import com.norrovio.net.view.CommonDialog
import com.norrovio.net.view.CustomDialog
import com.norrovio.net.view.recyclerview.adapter.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_honr_layout.*

class HomeFragment : Fragment(), QuickContract.View, TaskListContract.View, IsFacContract.View {

    // Opacity of home_top, stepped by 0.1 per qualifying scroll, set to 1 past 60dp and to 0 near
    // the top.
    private var alpha = 0.0f
    private var commonDialog: CommonDialog? = null
    private var customDialog: CustomDialog? = null
    private var exampleAdapter: ExampleAdapter? = null
    private var hotAdapter: HotAdapter? = null
    // Scroll position, in pixels, of the last alpha change; initData sets it to 20dp, the same
    // baseline used when the page returns to the top.
    private var preScrollY = 0
    private val quickPresenter by lazy { QuickPresenter() }
    private val taskListPresenter by lazy { TaskListPresenter() }
    private val data = ArrayList<ExampleBean>()
    // Read and written through Preference under the key "token" with an empty default; an empty
    // value sends a submit to the login dialog.
    private var token by Preference("token","")
    private var userStatus = ""
    private val isFacPresenter by lazy { IsFacPresenter() }

    // Shared by reference with HotAdapter, so changes here only show after notifyDataSetChanged.
    private val listData = ArrayList<TaskListBean.TaskInfo>()
    // One-based page number for taskList, with 10 items per page.
    private var page = 1
    private var taskId = ""
    // Builds the comma-separated request; it is cleared at the start of each submit click and
    // again in quickAddResult.
    private var stringBuffer= StringBuffer()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so the root's layout_ attributes are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_honr_layout,null,false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .fitsSystemWindows(false)
            .transparentStatusBar()
            .init()
        // Views are attached before any request so the first replies have a view to reach.
        quickPresenter.attachView(this)
        taskListPresenter.attachView(this)
        isFacPresenter.attachView(this)
        isFacPresenter.isFac("")
        // initData runs first because initView hands the filled data list to ExampleAdapter and
        // the scroll listener relies on preScrollY.
        initData()
        initView()
        taskListPresenter.taskList(page,10,1)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            ImmersionBar.with(this).transparentStatusBar().init()
            // The account status is fetched on the first display and every time the fragment
            // becomes visible. The send button uses it to block disabled accounts.
            isFacPresenter.isFac("")
        }
    }

    // The view is gone, so a late reply must not reach it.
    override fun onDestroyView() {
        super.onDestroyView()
        quickPresenter.detachView()
        taskListPresenter.detachView()
        isFacPresenter.detachView()
    }

    fun initData() {
        // Six preset options; their order is the grid order and also the order of names in the
        // joined request.
        data.add(ExampleBean(getString(R.string.example_pc)))
        data.add(ExampleBean(getString(R.string.example_app)))
        data.add(ExampleBean(getString(R.string.example_task)))
        data.add(ExampleBean(getString(R.string.example_wx_open)))
        data.add(ExampleBean(getString(R.string.example_pc_custom)))
        data.add(ExampleBean(getString(R.string.example_c)))
        preScrollY = CommonUtil.dip2px(activity!!, 20f)
    }

    fun initView() {
        home_head.setColorSchemeResources(R.color.color_FF3B3B)
        exampleAdapter = ExampleAdapter(activity!!,data)
        main_example_list.setAdapter(exampleAdapter)
        main_example_list.setLayoutManager(GridLayoutManager(activity!!,3))
        hotAdapter = HotAdapter(activity!!,listData)
        hone_hot_list.setAdapter(hotAdapter)
        hone_hot_list.setLayoutManager(LinearLayoutManager(activity!!,LinearLayoutManager.VERTICAL,false))
        // With nested scrolling off, the list moves with home_nest, whose scroll listener drives
        // the fade.
        hone_hot_list.setNestedScrollingEnabled(false)
        exampleAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(item: Any?, position: Int) {
                // Toggles the option in place; the check flags are read later when the request is
                // built.
                data.get(position).check = !data.get(position).check
                exampleAdapter!!.notifyDataSetChanged()
            }
        })
        home_nest.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Inside the first 60dp, alpha changes only after moving at least 15dp from the
                // last change point. Example at density 2: 60dp is 120px, 15dp is 30px and
                // preScrollY starts at 40px; scrolling down to 75px gives |75-40| = 35, which is
                // at least 30, so alpha goes from 0 to 0.1 and preScrollY becomes 75.
                if (scrollY < CommonUtil.dip2px(activity!!, 60f)) {
                    val abs: Int = Math.abs(scrollY - preScrollY);
                    if (abs >= CommonUtil.dip2px(activity!!, 15f)) {
                        if (scrollY > preScrollY) {//上滑
                            if (alpha != 1f) {
                                alpha += 0.1f;
                                home_top.setAlpha(alpha);
                                preScrollY = scrollY
                            }
                        } else {//下滑
                            if (alpha != 0f) {
                                alpha -= 0.1f;
                                home_top.setAlpha(alpha);
                                preScrollY = scrollY
                            }
                        }
                    }
                }else{
                    // Past 60dp the bar is fully opaque, and preScrollY is pinned to the 60dp
                    // boundary so scrolling back up measures from there.
                    if (alpha!=1f){
                        alpha = 1f
                        home_top.setAlpha(alpha)
                        preScrollY = CommonUtil.dip2px(activity!!,60f);
                    }
                }
                // Checked after the branch above and in raw pixels, not dp: within 10px of the top
                // it overrides any partial fade and restores the 20dp baseline.
                if (scrollY <= 10&&alpha!=0f){
                    alpha = 0f
                    home_top.setAlpha(alpha)
                    preScrollY = CommonUtil.dip2px(activity!!,20f);
                }
            }

        })

        math_manager_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                stringBuffer.delete(0,stringBuffer.length)
                // Checked presets come first in list order and the typed text comes last. Example:
                // with the first and third options checked and "abc" typed, the request is
                // "<first>,<third>,abc".
                for (bean in data){
                    if (bean.check){
                        if (stringBuffer.toString().isNotEmpty()){
                            stringBuffer.append(",")
                        }
                        stringBuffer.append(bean.name)
                    }
                }
                if (!TextUtils.isEmpty(main_need_edit.text.toString())){
                    if (stringBuffer.toString().isNotEmpty()){
                        stringBuffer.append(",")
                    }
                    stringBuffer.append(main_need_edit.text.toString())
                }
                // The login check comes before the empty check, so a logged-out user gets the
                // login dialog even with nothing chosen.
                if (TextUtils.isEmpty(token)){
                    showLoginDailog()
                }else{
                    if (stringBuffer.toString().isEmpty()){
                        ToastUtil.show(activity!!,getString(R.string.need_empty))
                    }else{
                        // userStatus is filled by isFacResult. Until its first reply it is empty
                        // and the request is not blocked.
                        if (!TextUtils.isEmpty(userStatus)&&userStatus=="1"){
                            ToastUtil.show(activity!!,"您的账号已被禁用")
                            return
                        }
                        // Sent only when logged in, the request is non-empty and the account is
                        // not marked disabled.
                        quickPresenter.quickAdd(stringBuffer.toString())
                    }
                }
            }

        })
        hotAdapter!!.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(item: Any?, position: Int) {
                // The selected id is stored in taskId and passed to the web page with isHome=1 in
                // the query.
                taskId = listData.get(position).id
                ActivityUtil.startWebActivity(activity!!,"https://api.service.example#/serviceTaskDetail?id=${taskId}&isHome=1","")
            }

        })
        home_refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to page 1 makes taskListResult replace the list instead of appending
                // to it.
                page = 1
                taskListPresenter.taskList(page,10,1)
            }
        })
        home_refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page is incremented before the request, and a failed load decrements it again,
                // so the next load-more asks for the same page.
                page++
                taskListPresenter.taskList(page,10,1)
            }
        })
    }

    override fun quickAddResult(smsSendBean: SmsSendBean) {
        // Any code other than "200" shows the server message, and success shows the confirmation
        // dialog.
        if (smsSendBean.code != "200") {
            ToastUtil.show(activity!!, smsSendBean.message)
        }else{
            showQuickDialog()
        }
        // In both cases the selections and the text are reset, so a failed request has to be
        // entered again.
        for (bean in data){
            bean.check = false
        }
        exampleAdapter!!.notifyDataSetChanged()
        main_need_edit.setText("")
        stringBuffer.delete(0,stringBuffer.length)
    }

    override fun taskListResult(taskListBean: TaskListBean) {
        if (taskListBean.code != Constants.code_success) {
            ToastUtil.show(activity!!, taskListBean.message)
            // Only a pending load-more steps the page back, keeping page in line with what has
            // been loaded.
            if (home_refreshLayout.isLoading) page--
        }else{
            // A page with fewer than 10 items is treated as the last: the end marker is shown and
            // load-more is turned off.
            if (taskListBean.data.list.size<10){
                list_end_view.visibility = View.VISIBLE
                home_refreshLayout.setEnableLoadMore(false)
            }else{
                home_refreshLayout.setEnableLoadMore(true)
            }
            // Page 1 replaces the list, and any later page is appended after it.
            if (page==1){
                listData.clear()
            }
            listData.addAll(taskListBean.data.list)
            hotAdapter!!.notifyDataSetChanged()
        }
        // Both finish calls run whatever started the request, so the refresh and load-more
        // indicators always stop.
        home_refreshLayout.finishLoadMore()
        home_refreshLayout.finishRefresh()
    }

    private fun showQuickDialog() {
        // Built on first use and kept for reuse; its quick_delete view only dismisses it.
        if (customDialog == null) {
            customDialog = CustomDialog(activity!!,R.layout.diaog_quick_layout,
            CustomDialog.TYPE.CUSTOM)
            customDialog!!.setOnClickListener(R.id.quick_delete,
            View.OnClickListener { customDialog!!.dismiss() })
        }
        customDialog!!.showDialog()
    }

    // Neither hook shows an indicator; the refresh layout's own animations are the only progress
    // shown.
    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun isFacResult(isFacBean: IsFacBean) {
        // Stored only on success, so a failed check keeps the previous value, or the empty one
        // before any reply.
        if (isFacBean.code == Constants.code_success){
            userStatus = isFacBean.data.userStatus
        }
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        // Only a waiting load-more steps page back; the other requests share this callback.
        if (home_refreshLayout.isLoading) page--
        home_refreshLayout.finishLoadMore()
        // Called for errors from every presenter, so it also stops any refresh that is still
        // pending.
        home_refreshLayout.finishRefresh()
    }

    private fun showLoginDailog() {
        // Built once and reused; the first listener only dismisses, the second also opens
        // LoginActivity, and a tap outside does not close it.
        if (commonDialog == null) {
            commonDialog = CommonDialog(activity,
                object : CommonDialog.OnAchieveListener {
                    override fun onClick(dialog: AlertDialog) {
                        dialog.dismiss()
                    }
                },
                object : CommonDialog.OnAchieveListener {
                    override fun onClick(dialog: AlertDialog) {
                        dialog.dismiss()
                        val intent = Intent(activity, LoginActivity::class.java)
                        activity!!.startActivity(intent)
                    }
                },
                getString(R.string.go_login_title), getString(R.string.cancel),
                getString(R.string.go_login)
            ).setCanceledOnTouchOutside(false)
        }
        commonDialog!!.show()
    }
}
