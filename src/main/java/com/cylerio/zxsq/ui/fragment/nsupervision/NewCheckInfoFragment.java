/*
 * The views and the data can arrive in either order, so onCreateView and setCheckInfo both call
 * showCheckInfo, which draws only once the views exist.
 */
package com.cylerio.zxsq.ui.fragment.nsupervision;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cylerio.api.bean.order.check.NewCheckInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;

import unnamed.StringUtils3;

/**
 * The body of a stage acceptance: the total score of the check. The activity loads the check and
 * hands it over with setCheckInfo, before or after the view exists.
 */
public class NewCheckInfoFragment extends BaseFragment {

    private RatingBar scoreBar;
    private TextView scoreText;
    private NewCheckInfo checkInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_info, container, false);
        scoreBar = (RatingBar) view.findViewById(R.id.rb_total_score);
        scoreText = (TextView) view.findViewById(R.id.tv_total_score);
        showCheckInfo();
        return view;
    }

    public void setCheckInfo(NewCheckInfo checkInfo) {
        this.checkInfo = checkInfo;
        showCheckInfo();
    }

    private void showCheckInfo() {
        // Before onCreateView the views are null, so the info is only stored and drawn later.
        if (scoreText == null) {
            return;
        }
        String score = checkInfo == null ? null : checkInfo.getTotal_score();
        // No info or an empty score shows the no-score text and an empty bar.
        if (StringUtils3.isEmpty(score)) {
            scoreText.setText("暂无评分");
            scoreBar.setRating(0);
            return;
        }
        scoreText.setText(score + "分");
        try {
            // For example, "4.5" shows "4.5分" and rates 4.5; "abc" shows "abc分" as text but rates
            // 0.
            scoreBar.setRating(Float.parseFloat(score));
        } catch (NumberFormatException e) {
            scoreBar.setRating(0);
        }
    }
}
