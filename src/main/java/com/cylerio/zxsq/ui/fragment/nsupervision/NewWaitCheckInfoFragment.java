/*
 * Builds a contact card page whose two buttons hand the stored phone number to the system
 * messaging or dialer app. initView runs once for each created view, keeps the profile widgets in
 * fields and wires the click listeners. Both contact listeners read phone when tapped, not when
 * wired, so they use whatever value it holds at that moment.
 */
package com.cylerio.zxsq.ui.fragment.nsupervision;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.CircleImageView;

import unnamed.Logger;
import unnamed.ClickListener;

public class NewWaitCheckInfoFragment extends BaseFragment {
    private TextView cityText;
    private TextView desText;
    private CircleImageView headImage;
    private TextView helpText;
    private TextView nameText;
    private TextView orderCountText;
    /**
     * Shared by the message and call buttons; it is concatenated into each URI at tap time.
     */
    private String phone;
    private RatingBar scoreBar;
    private TextView scoreText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logDebug("onCreateView()");
        View view = inflater.inflate(R.layout.fragment_wait_check_info, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        this.headImage = (CircleImageView) view.findViewById(R.id.iv_head);
        this.nameText = (TextView) view.findViewById(R.id.tv_name);
        this.cityText = (TextView) view.findViewById(R.id.tv_city);
        this.orderCountText = (TextView) view.findViewById(R.id.tv_order_count);
        this.scoreBar = (RatingBar) view.findViewById(R.id.rb_score);
        this.scoreText = (TextView) view.findViewById(R.id.tv_score);
        this.helpText = (TextView) view.findViewById(R.id.tv_help);
        this.desText = (TextView) view.findViewById(R.id.tv_des);
        view.findViewById(R.id.ib_send_message).setOnClickListener(new ClickListener(this.pageName, "sendMsg") {
            @Override
            public void onViewClick(View v) {
                // ACTION_SENDTO with an smsto: URI opens a compose screen addressed to the number;
                // nothing is sent until the user sends it.
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + NewWaitCheckInfoFragment.this.phone));
                NewWaitCheckInfoFragment.this.startActivity(intent);
            }
        });
        view.findViewById(R.id.ib_to_call).setOnClickListener(new ClickListener(this.pageName, "call") {
            @Override
            public void onViewClick(View v) {
                // ACTION_DIAL only fills in the dialer, so no call is placed and no call
                // permission is needed.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + NewWaitCheckInfoFragment.this.phone));
                // setFlags replaces any flags on the intent, leaving only NEW_TASK, so the dialer
                // starts in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NewWaitCheckInfoFragment.this.startActivity(intent);
            }
        });
        view.findViewById(R.id.tv_help).setOnClickListener(new ClickListener(this.pageName, "help") {
            @Override
            public void onViewClick(View v) {
            }
        });
    }
}
