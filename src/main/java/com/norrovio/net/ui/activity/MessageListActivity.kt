/*
 * Shows one paged list of messages, either system, account or project, picked by the integer
 * intent extra "messageType", and lets the user open or act on an entry. Three list presenters
 * fetch pages, and all of their results come back through the same two handlers, so one set of
 * paging fields (page, isLastPage, loadingMore) and one itemList serve every tab. Pull-to-refresh,
 * the empty view and the first load request page 1, while scrolling to the bottom requests the
 * next page. A click stores mPosition before opening a screen, and the later result handlers use
 * that index to update the message's status.
 */
package com.norrovio.net.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.mvp.contract.AccountMessageListContract
import com.norrovio.net.mvp.contract.ProjectMessageListContract
import com.norrovio.net.mvp.contract.PushActionContract
import com.norrovio.net.mvp.contract.SysMessageListContract
import com.norrovio.net.mvp.model.bean.MessageListBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.mvp.presenter.AccountMessageListPresenter
import com.norrovio.net.mvp.presenter.MessageListPresenter
import com.norrovio.net.mvp.presenter.ProjectMessageListPresenter
import com.norrovio.net.mvp.presenter.PushActionPresenter
import com.norrovio.net.ui.adapter.MessageAdapter
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.utils.LogUtils
import com.norrovio.net.utils.ToastUtil
import com.norrovio.net.view.DialogDetail
import com.norrovio.net.view.recyclerview.adapter.OnItemClickListener
import kotlinx.android.synthetic.main.activity_message_list.*

class MessageListActivity : BaseActivity(), SysMessageListContract.View, AccountMessageListContract.View,
    ProjectMessageListContract.View, PushActionContract.View {
    override fun layoutId(): Int {
        return R.layout.activity_message_list
    }

    // All four presenters get this activity attached in initView, and only mPresenter is detached
    // in onDestroy.
    private val mPresenter: MessageListPresenter by lazy { MessageListPresenter() }
    private val mAccountPresenter: AccountMessageListPresenter by lazy { AccountMessageListPresenter() }
    private val mProjectPresenter: ProjectMessageListPresenter by lazy { ProjectMessageListPresenter() }
    private val pushActionPresenter: PushActionPresenter by lazy { PushActionPresenter() }


    // Holds the next page to request. It starts at 1 and goes up by one after each result that
    // returns 10 or more items.
    private var page = 1
    private var limit = 10
    private var unreadNum = 0
    // Index in itemList of the last clicked message. It stays -1 until a click, and
    // pushAgreeResult, pushRefuseResult and onActivityResult index itemList with it.
    private var mPosition = -1
    private var isRefresh = false
    private var isLastPage = false
    // Guards against a second load-more request while one is in flight. The result handlers and
    // showError reset it.
    private var loadingMore = false

    // getSysListResult replaces this reference with the fetched list, while load-more appends to
    // it. The adapter is handed the list again through refreshData and addItemData.
    private var itemList = ArrayList<MessageListBean.Message>()
    private val mMessageAdapter by lazy { MessageAdapter(this@MessageListActivity, itemList) }
    private val linearLayoutManager by lazy { LinearLayoutManager(this@MessageListActivity, LinearLayoutManager.VERTICAL, false) }


    // Stores an ordinal of MessageType rather than the enum value, so each branch compares against
    // .ordinal. A value outside 0..2 matches no branch, which means no title is set and nothing
    // loads.
    private var currentMessageType = MessageType.SYSTEM.ordinal

    enum class MessageType {
        SYSTEM,// 系统消息
        ACCOUNT,// 账户消息
        PROJECT // 项目消息
    }

    override fun initData() {
        // A missing extra defaults to 0, which is the SYSTEM ordinal.
        currentMessageType = intent.getIntExtra("messageType", 0)
        if (currentMessageType == MessageType.SYSTEM.ordinal) {
            // The system tab requires a numeric "unread" string extra: a missing one fails at !!
            // and a non-numeric one fails at toInt. The value is passed unchanged to every system
            // list request.
            unreadNum = intent.getStringExtra("unread")!!.toInt()
        }

        mMessageAdapter.setType(currentMessageType)
        mMessageAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(obj: Any?, position: Int) {
                // A message whose mesType is not "0" and whose status is "1" opens the detail
                // screen with request code 111, so its outcome comes back through
                // onActivityResult. Any other message opens a web page only on the system tab and
                // does nothing on the account or project tabs.
                if (itemList[position].mesType != "0" && itemList[position].status == "1") {
                    mPosition = position
                    ActivityUtil.startDetailActivityforResult(
                        this@MessageListActivity, itemList[position].id.toString(), "", 111
                    )
                } else {
                    if (currentMessageType == MessageType.SYSTEM.ordinal) {
                        mPosition = position
                        ActivityUtil.startWebActivity(
                            this@MessageListActivity,
                            "https://web.app.example/#/msgDetail?id=" + itemList[position].id,
                            ""
                        )
                    }
                }

            }
        })
    }

    // Builds a detail dialog whose accept and refuse buttons send pushAgree or pushRefuse for the
    // given id and then close it. The server's answer arrives in pushAgreeResult or
    // pushRefuseResult, which update the row at mPosition.
    private fun showDialog(id: Int, title: String, content: String) {
        val mDialog = DialogDetail(this, object : DialogDetail.OnAchieveListener {
            override fun onClick(dialog: AlertDialog) {
                pushActionPresenter.pushAgree(id.toString())
                dialog.dismiss()
            }

        }, object : DialogDetail.OnRefuseListener {
            override fun onClick(dialog: AlertDialog) {
                pushActionPresenter.pushRefuse(id.toString())
                dialog.dismiss()
            }

        })

        mDialog.setCanceledOnTouchOutside(true)
        mDialog.show(title, content)
    }

    override fun initView() {
        mPresenter.attachView(this)
        mAccountPresenter.attachView(this)
        mProjectPresenter.attachView(this)
        // Every presenter reports back to this activity, and initView reads currentMessageType to
        // choose which one loads data.
        pushActionPresenter.attachView(this)


        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.adapter = mMessageAdapter

        message_head.setColorSchemeResources(R.color.color_FF3B3B)
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Loading starts only once scrolling stops. For example, with 10 items loaded and
                // row 9 as the last visible row, 9 equals 10 - 1 and the next page is requested.
                super.onScrollStateChanged(mRecyclerView, newState)
                //滚动停在最后一项时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The count comes from the layout manager's adapter, which includes appended
                    // pages, as itemList does.
                    val totalItemCount = (mRecyclerView.layoutManager as LinearLayoutManager).itemCount
                    val lastVisibleItemPosition =
                        (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                    // All three flags must agree: no request already running, a last page not yet
                    // seen, and the bottom row visible.
                    if (!loadingMore && !isLastPage && lastVisibleItemPosition == totalItemCount - 1) {
                        loadingMore = true

                        if (currentMessageType == MessageType.SYSTEM.ordinal) {
                            mPresenter.sysLoadMore(page, limit, unreadNum)
                        } else if (currentMessageType == MessageType.ACCOUNT.ordinal) {
                            mAccountPresenter.accountLoadMore(page, limit)
                        } else if (currentMessageType == MessageType.PROJECT.ordinal) {
                            mProjectPresenter.projectLoadMore(page, limit)
                        }

                    }
                }
            }
        })

        mRefreshLayout.setEnableHeaderTranslationContent(true)
        // Resets the paging state and always asks for page 1. The result then goes through
        // getSysListResult, which replaces the list and moves page to 2 when the result is full.
        mRefreshLayout.setOnRefreshListener {
            isRefresh = true
            isLastPage = false
            page = 1

            if (currentMessageType == MessageType.SYSTEM.ordinal) {
                mPresenter.getSysList(1, limit, unreadNum)
            } else if (currentMessageType == MessageType.ACCOUNT.ordinal) {
                mAccountPresenter.getAccountSysList(1, limit)
            } else if (currentMessageType == MessageType.PROJECT.ordinal) {
                mProjectPresenter.getProjectSysList(1, limit)
            }

        }

        mRefreshLayout.setPrimaryColorsId(R.color.color_recycle_bg, R.color.color_recycle_bg)

        wb_back.setOnClickListener {

            finish()
        }

        // The system tab's first request passes page, which is still 1 at this point. The other
        // tabs pass 1 directly.
        if (currentMessageType == MessageType.SYSTEM.ordinal) {
            wb_title.text = getString(R.string.msg_system)
            mPresenter.getSysList(page, limit, unreadNum)
        } else if (currentMessageType == MessageType.ACCOUNT.ordinal) {
            wb_title.text = getString(R.string.msg_account)
            mAccountPresenter.getAccountSysList(1, limit)
        } else if (currentMessageType == MessageType.PROJECT.ordinal) {
            wb_title.text = getString(R.string.msg_project)
            mProjectPresenter.getProjectSysList(1, limit)
        }

    }


    // Handles a first page or a refresh for all three tabs, since the account and project
    // callbacks forward here.
    override fun getSysListResult(messageListBean: MessageListBean) {
        LogUtils.loge("getSysListResult", messageListBean.toString())
        loadingMore = false
        // Loading more was turned off above; an empty first page then shows the empty view instead
        // of clearing the list, and its click handler reloads page 1 for the current tab. A page
        // with items hides the empty view again.
        if (messageListBean.data.list.size > 0) {
            empty_view.visibility = View.GONE
            itemList=messageListBean.data.list
            mMessageAdapter.refreshData(itemList)
        }else{
            empty_view.visibility = View.VISIBLE
            empty_view.setOnClickListener {
                if (currentMessageType == MessageType.SYSTEM.ordinal) {
                    mPresenter.getSysList(1, limit, unreadNum)
                } else if (currentMessageType == MessageType.ACCOUNT.ordinal) {
                    mAccountPresenter.getAccountSysList(1, limit)
                } else if (currentMessageType == MessageType.PROJECT.ordinal) {
                    mProjectPresenter.getProjectSysList(1, limit)
                }
            }
        }

        // A page is treated as full at 10 items, which matches limit's starting value. For
        // example, 10 items move page from 1 to 2, while 7 items set isLastPage and stop further
        // load-more calls until a refresh clears it.
        if (messageListBean.data.list.size < 10) {
            isLastPage = true
        } else {
            page++
        }
    }

    // Appends to itemList and the adapter alike, so an item click's index reaches the same message.
    override fun sysLoadMoreResult(messageListBean: MessageListBean) {
        loadingMore = false
        if(messageListBean.data.list.size>0){
            itemList.addAll(messageListBean.data.list)
            mMessageAdapter.addItemData(messageListBean.data.list)
        }

        // Applies the same rule as the first page: a short page ends paging, and a full one moves
        // page forward so the next scroll asks for the following page.
        if (messageListBean.data.list.size < 10) {
            isLastPage = true
        } else {
            page++
        }
    }

    // The account and project callbacks forward to the system handlers, so all tabs share the same
    // list and paging rules.
    override fun getAccountListResult(messageListBean: MessageListBean) {
        getSysListResult(messageListBean)
    }

    override fun accountLoadMoreResult(messageListBean: MessageListBean) {
        sysLoadMoreResult(messageListBean)
    }

    override fun getProjectListResult(messageListBean: MessageListBean) {
        getSysListResult(messageListBean)
    }

    override fun projectLoadMoreResult(messageListBean: MessageListBean) {
        sysLoadMoreResult(messageListBean)
    }


    // Only a "200" code updates the clicked row. It sets status "2" and redraws the list, while
    // any other code just shows the server message.
    override fun pushAgreeResult(smsSendBean: SmsSendBean) {
        when (smsSendBean.code) {
            "200" -> {

                ToastUtil.show(this, "已同意")
                // Expects mPosition to have been set by an item click, since its starting value -1
                // is not a valid index.
                itemList[mPosition].status = "2"
                mMessageAdapter.notifyDataSetChanged()
            }
            else -> ToastUtil.show(this, smsSendBean.message)
        }
    }

    // Mirrors pushAgreeResult, but a "200" code sets the clicked row's status to "3".
    override fun pushRefuseResult(smsSendBean: SmsSendBean) {
        when (smsSendBean.code) {
            "200" -> {

                ToastUtil.show(this, "已拒绝")
                itemList[mPosition].status = "3"
                mMessageAdapter.notifyDataSetChanged()
            }
            else -> ToastUtil.show(this, smsSendBean.message)
        }
    }

    override fun start() {
    }

    override fun showLoading() {
    }

    // Clearing only this flag lets the next idle scroll retry. Because page did not change, the
    // same page is requested again.
    override fun showError(errorMsg: String, errorCode: Int) {
        loadingMore = false
    }

    override fun dismissLoading() {
        // Ends the pull-to-refresh animation after any request, whether a refresh, a first load or
        // a load-more.
        mRefreshLayout.finishRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any RESULT_OK result updates the row at mPosition. A
        // RESULT_OK result must also carry data, or the !! fails.
        if (resultCode == Activity.RESULT_OK) {
            // A "type" extra of 1 gives status "2", and any other value, including a missing extra
            // that defaults to 0, gives "3". These are the same codes the agree and refuse results
            // write.
            if (data!!.getIntExtra("type", 0) == 1) {
                itemList[mPosition].status = "2"
            } else {
                itemList[mPosition].status = "3"
            }
            mMessageAdapter.notifyDataSetChanged()
        }
    }
}
