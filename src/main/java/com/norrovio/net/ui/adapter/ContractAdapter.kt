/*
 * Binds contract rows whose layout depends on the type given at construction. Type 1 shows the
 * project name, a payment-scheme label and a tag row of projects; any other type shows the
 * customer-role hint, company name and post name, with the tag row hidden. Every row then gets the
 * amount, payment and creation times, plus a status badge and line color picked from signState.
 * addView fills the tag row and is called from bindData whenever a project list is present.
 */
package com.norrovio.net.ui.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.norrovio.net.R
import com.norrovio.net.mvp.model.bean.ContractBean
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.view.flowlayout.FlowLayout
import com.norrovio.net.view.recyclerview.ViewHolder
import com.norrovio.net.view.recyclerview.adapter.CommonAdapter

class ContractAdapter(context: Context, data: ArrayList<ContractBean.ContractInfo>,type:Int

): CommonAdapter<ContractBean.ContractInfo>(context, data,R.layout.conract_item_layout) {

    /**
     * Fixed for the adapter's life, because it is private and nothing in the class reassigns it.
     */
    private var type=type


    override fun bindData(holder: ViewHolder, data: ContractBean.ContractInfo, position: Int) {
        // The amount is prefixed with a yuan sign and inserted as is, so 5000 shows as "￥5000"
        // with no number formatting.
        holder.setText(R.id.contract_count,"￥${data.contractMoney}")
        holder.setText(R.id.contract_pay_time,data.paymentTime)
        holder.setText(R.id.contract_create_time,data.createTime)


        if(type==1){
            holder.setText(R.id.contract_pay_hint,mContext.getString(R.string.contract_pay_type))
            holder.setText(R.id.contract_name,data.projectName)

            // Payment type codes "1", "2" and "3" map to labels for full payment, two-stage
            // payment and three-stage payment.
            when(data.paymentType){
                "1"->{
                 holder.setText(R.id.contract_pay_type,"全额支付")
                }
                "2"->{
                    holder.setText(R.id.contract_pay_type,"二期支付")
                }
                "3"->{
                    holder.setText(R.id.contract_pay_type,"三期支付")
                }

            }
            // A null list hides the tag row; a non-null but empty list shows the row with no tags,
            // because addView then adds nothing.
            if(data.projectList!=null){

                (holder.getView(R.id.contract_item_flow_layout) as FlowLayout).visibility=View.VISIBLE
                addView(data.projectList!!,holder.getView(R.id.contract_item_flow_layout))

            }else{
                (holder.getView(R.id.contract_item_flow_layout) as FlowLayout).visibility=View.GONE
            }

        }else{

            // In this mode the hint and payment-type fields are reused to show the customer role
            // and the company name.
            holder.setText(R.id.contract_pay_hint,mContext.getString(R.string.role_custom))
            holder.setText(R.id.contract_pay_type,data.companyName)
            holder.setText(R.id.contract_name,data.postName)
            (holder.getView(R.id.contract_item_flow_layout) as FlowLayout).visibility=View.GONE

        }




        // Codes "0" to "9" each set a badge background, a label and a line color. "0" (draft) and
        // "7" (terminated) use the nocommit background with color_A8B0BC. "1" (in progress) uses
        // the doing background with color_F5A44E. "8" (completed) uses the blue background with
        // color_418BD6. The remaining codes, for pending signature, rejection, pending payment and
        // termination request, share the noagree background with color_FF3238.
        when(data.signState){
            "0"->{

                holder.getView<View>(R.id.contract_line).setBackgroundColor(mContext.getResources().getColor(R.color.color_A8B0BC))
                (holder.getView(R.id.contract_status) as TextView).setBackgroundResource(R.mipmap.contract_nocommit_bg)
                holder.setText(R.id.contract_status,"草稿")

            }
            "1"->{

                (holder.getView(R.id.contract_status) as TextView).setBackgroundResource(R.mipmap.contract_doing_bg)
                holder.setText(R.id.contract_status,"进行中")
                holder.getView<View>(R.id.contract_line).setBackgroundColor(mContext.getResources().getColor(R.color.color_F5A44E))

            }
            "2"->{

                (holder.getView(R.id.contract_status) as TextView).setBackgroundResource(R.mipmap.contract_noagree_bg)
                holder.setText(R.id.contract_status,"待甲方签约")
                holder.getView<View>(R.id.contract_line).setBackgroundColor(mContext.getResources().getColor(R.color.color_FF3238))
            }
            "3"->{

                (holder.getView(R.id.contract_status) as TextView).setBackgroundResource(R.mipmap.contract_noagree_bg)
                holder.setText(R.id.contract_status,"待乙方签约")
                holder.getView<View>(R.id.contract_line).setBackgroundColor(mContext.getResources().getColor(R.color.color_FF3238))
            }
            "4"->{

                (holder.getView(R.id.contract_status) as TextView).setBackgroundResource(R.mipmap.contract_noagree_bg)
                holder.setText(R.id.contract_status,"乙方驳回")
                holder.getView<View>(R.id.contract_line).setBackgroundColor(mContext.getResources().getColor(R.color.color_FF3238))
            }
            "5"->{

                (holder.getView(R.id.contract_status) as TextView).setBackgroundResource(R.mipmap.contract_noagree_bg)
                holder.setText(R.id.contract_status,"甲方驳回")
                holder.getView<View>(R.id.contract_line).setBackgroundColor(mContext.getResources().getColor(R.color.color_FF3238))
            }
            "6"->{

                (holder.getView(R.id.contract_status) as TextView).setBackgroundResource(R.mipmap.contract_noagree_bg)
                holder.setText(R.id.contract_status,"待甲方支付")
                holder.getView<View>(R.id.contract_line).setBackgroundColor(mContext.getResources().getColor(R.color.color_FF3238))
            }
            "7"->{

                holder.getView<View>(R.id.contract_line).setBackgroundColor(mContext.getResources().getColor(R.color.color_A8B0BC))
                (holder.getView(R.id.contract_status) as TextView).setBackgroundResource(R.mipmap.contract_nocommit_bg)
                holder.setText(R.id.contract_status,"已终止")
            }
            "8"->{

                holder.getView<View>(R.id.contract_line).setBackgroundColor(mContext.getResources().getColor(R.color.color_418BD6))
                (holder.getView(R.id.contract_status) as TextView).setBackgroundResource(R.mipmap.contract_bule_bg)
                holder.setText(R.id.contract_status,"已完成")
            }
            "9"->{

                (holder.getView(R.id.contract_status) as TextView).setBackgroundResource(R.mipmap.contract_noagree_bg)
                holder.setText(R.id.contract_status,"申请终止")
                holder.getView<View>(R.id.contract_line).setBackgroundColor(mContext.getResources().getColor(R.color.color_FF3238))
            }

        }


    }

    /**
     * Removes tags left on a recycled holder, then adds one single-line, gray-bordered TextView
     * per project showing its value. Each tag gets a 6dp left margin, converted to pixels with
     * CommonUtil.dip2px, and all tags share one params object.
     */
    fun addView(projectList: ArrayList<ContractBean.ProjectInfo>, layout: FlowLayout) {
        val linearParams =  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT)
        linearParams.setMargins(CommonUtil.dip2px(mContext,6f), 0, 0, 0)
        layout.removeAllViews()
        for (k in projectList.indices) {

            val view = TextView(mContext)
            view.text = projectList[k].value
            view.maxEms=10
            view.setSingleLine()
            view.setTextColor(Color.parseColor("#717171"))
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            view.setBackgroundResource(R.drawable.round_radius_2_gray_stroke)
         view.layoutParams=linearParams
            layout.addView(view, linearParams)
        }
    }


}
