package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * Stand-in for the NetEase NIM UIKit's one-to-one session screen (not served here): a title bar
 * with the other side's account and the registered title option, the session's messages (through
 * the registered view holders) and a button per registered action. Views are built in code.
 */
public class P2PMessageActivity extends Activity {
    public static final String EXTRA_ACCOUNT = "account";

    private BaseMultiItemFetchLoadAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleBar = new LinearLayout(this);
        TextView title = new TextView(this);
        title.setText(account);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (NimUIKit.getTitleOption() != null) {
            titleBar.addView(button(NimUIKit.getTitleOption(), account));
        }
        root.addView(titleBar);

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        adapter = new BaseMultiItemFetchLoadAdapter(list, NimUIKit.getMessages(account));

        LinearLayout bar = new LinearLayout(this);
        for (BaseAction action : NimUIKit.getSessionActions()) {
            bar.addView(button(action, account));
        }
        root.addView(bar);
        setContentView(root);
    }

    /** A button that runs the action in this session. */
    private Button button(final BaseAction action, String account) {
        action.setContainer(this, account);
        Button button = new Button(this);
        button.setText(action.getTitleId());
        button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onClick();
            }
        });
        return button;
    }

    @Override
    protected void onResume() {
        super.onResume();
        NimUIKit.setObserver(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NimUIKit.setObserver(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every registered action gets every result here, whatever its request code, so each
        // action must check the code itself; the UIKit instead encodes the action's index in the
        // request code and hands the result to that action alone.
        for (BaseAction action : NimUIKit.getSessionActions()) {
            action.onActivityResult(requestCode, resultCode, data);
        }
    }
}
