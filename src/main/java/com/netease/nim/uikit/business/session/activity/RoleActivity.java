/*
 * Lets the user pick one of two roles and returns the choice to the launching activity. Tapping
 * the first option returns role 2 and the second returns role 1, each with RESULT_OK, and the
 * screen closes at once.
 */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.nim.uikit.R;

public class RoleActivity extends Activity {
    private LinearLayout mALayout;
    private LinearLayout mBLayout;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_whole);
        initView();
    }

    /**
     * The back arrow finishes without calling setResult, so a caller that started this for a
     * result gets RESULT_CANCELED and no role extra.
     */
    private void initView(){
        back=(ImageView)findViewById(R.id.contract_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoleActivity.this.finish();
            }
        });
        mALayout=(LinearLayout)findViewById(R.id.type_a_layout);
        mBLayout=(LinearLayout)findViewById(R.id.type_b_layout);
        mALayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // Layout A yields role 2 here and layout B yields role 1 below; the caller reads
                // the int extra under the key "role".
                intent.putExtra("role",2);
                setResult(RESULT_OK, intent);
                RoleActivity.this.finish();
            }
        });
        mBLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("role",1);
                setResult(RESULT_OK, intent);
                RoleActivity.this.finish();
            }
        });
    }
}
