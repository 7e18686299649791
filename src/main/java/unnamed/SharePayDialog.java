/*
 * A share-after-payment dialog whose views come from dialog_share_pay. setRedPackage fills the
 * text, and the click and enable setters act on the three buttons, so callers wire each button
 * after construction.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cylerio.api.bean.common.home.ShareRedPackage;
import com.cylerio.hz.R;

/**
 * 支付成功后的分享红包弹窗：显示活动标题和说明，分享到微信好友或朋友圈，或关闭
 */
public class SharePayDialog extends Dialog
{
	private TextView titleText;
	private TextView contentText;
	private View weixinButton;
	private View momentsButton;
	private View noButton;

	public SharePayDialog(Context context)
	{
		super(context, R.style.MyDialogStyle);
		// The content is set first because the lookups below search it.
		setContentView(R.layout.dialog_share_pay);
		titleText = (TextView) findViewById(R.id.tv_share_pay_title);
		contentText = (TextView) findViewById(R.id.tv_share_pay_content);
		weixinButton = findViewById(R.id.btn_share_pay_weixin);
		momentsButton = findViewById(R.id.btn_share_pay_moments);
		noButton = findViewById(R.id.btn_share_pay_no);
	}

	public void setRedPackage(ShareRedPackage redPackage)
	{
		// A null package leaves the texts as they were.
		if(redPackage == null)
			return;
		// Uses the activity name as the title when StringUtils3.isEmpty holds for the title.
		titleText.setText(StringUtils3.isEmpty(redPackage.getTitle()) ? redPackage.getActive_name() : redPackage.getTitle());
		contentText.setText(redPackage.getDescribe());
	}

	public void setWeixinClickListener(View.OnClickListener listener)
	{
		weixinButton.setOnClickListener(listener);
	}

	public void setMomentsClickListener(View.OnClickListener listener)
	{
		momentsButton.setOnClickListener(listener);
	}

	public void setNoClickListener(View.OnClickListener listener)
	{
		noButton.setOnClickListener(listener);
	}

	public void setWeixinEnabled(boolean enabled)
	{
		// A disabled button ignores clicks but keeps its listener.
		weixinButton.setEnabled(enabled);
	}

	public void setMomentsEnabled(boolean enabled)
	{
		momentsButton.setEnabled(enabled);
	}
}
