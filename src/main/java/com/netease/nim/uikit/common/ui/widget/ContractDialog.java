/*
 * Dialog for choosing a contract kind. Tapping the whole option sets contractType 1 and the job
 * option sets 2; each choice highlights its layout, shows its check image and enables the commit
 * button. The whole option is refused with a toast unless the type from the constructor, combined
 * with the role set through setRole, is in an allowed set. Callers attach the commit action with
 * setOnCommitListener, can read getContractType and getRole, and use reset to clear the choice
 * before reusing the dialog.
 */
package com.netease.nim.uikit.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.netease.nim.uikit.R;

public class ContractDialog extends Dialog {
    private ImageView mCloseView;
    private Button mCommitBtn;
    private LinearLayout mWholeLayout;
    private LinearLayout mJobLayout;

    private ImageView mWholeImage;
    private ImageView mJobImage;

    private View mRootView;

    /**
     * type is set only by the three-argument constructor and stays 0 with the one-argument one,
     * which the whole-option check rejects. role stays 0 until setRole is called, so it must be
     * set before the user taps.
     */
    private int type;
    private int role;
    private int contractType;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getContractType() {
        return contractType;
    }

    public void setContractType(int contractType) {
        this.contractType = contractType;
    }

    public void reset(){
        mWholeLayout.setSelected(false);
        mJobLayout.setSelected(false);
        mCommitBtn.setEnabled(false);
        mWholeImage.setVisibility(View.GONE);
        mJobImage.setVisibility(View.GONE);
        contractType=0;
    }

    public ContractDialog(Context context) {
        super(context);
        init();
    }

    /**
     * resId is passed to Dialog as its theme resource.
     */
    public ContractDialog(Context context,int resId,int type) {
        super(context,resId);
        this.type=type;
        init();
    }

    private void init(){
        mRootView= View.inflate(getContext(), R.layout.dialog_contract_layout, null);
        setContentView(mRootView);
        mCloseView=(ImageView)mRootView.findViewById(R.id.contract_close);
        mWholeLayout=(LinearLayout)mRootView.findViewById(R.id.contract_whole_layout);
        mJobLayout=(LinearLayout)mRootView.findViewById(R.id.contract_job_layout);
        mCommitBtn=(Button)mRootView.findViewById(R.id.contract_commit);
        mWholeImage=(ImageView)mRootView.findViewById(R.id.contract_whole_iv);
        mJobImage=(ImageView)mRootView.findViewById(R.id.contract_job_iv);

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // For example, type 11 passes only with role 1 and type 15 only with role 2, while -1, 2,
        // 3, 4, 5, 8, 10, 13 and 14 pass for any role. Any other type, such as 0, shows the toast
        // and keeps the earlier selection and contractType.
        mWholeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 整包合同只对部分类型与角色的组合开放
                if(type!=-1&&type!=2&&type!=3&&type!=4&&type!=5&&type!=8&&type!=10&&!(type==11&&role==1)&&type!=13&&type!=14&&!(type==15&&role==2)&&!(type==16&&role==1)&&!(type==17&&role==2)){
                    Toast.makeText(getContext(),"无法创建整包合同",Toast.LENGTH_SHORT).show();
                }else {
                    mWholeLayout.setSelected(true);
                    mJobLayout.setSelected(false);
                    mCommitBtn.setEnabled(true);
                    mWholeImage.setVisibility(View.VISIBLE);
                    mJobImage.setVisibility(View.GONE);
                    contractType=1;
                }

            }
        });
        mJobLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWholeLayout.setSelected(false);
                mJobLayout.setSelected(true);
                mCommitBtn.setEnabled(true);
                mWholeImage.setVisibility(View.GONE);
                mJobImage.setVisibility(View.VISIBLE);
                contractType=2;
            }
        });
    }


    public void setOnCommitListener(View.OnClickListener listener){
        mCommitBtn.setOnClickListener(listener);
    }
}
