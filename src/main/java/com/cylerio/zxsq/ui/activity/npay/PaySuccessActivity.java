/*
 * Shows the result of a payment. It reads the paid and maximum amounts (in fen) from the launching
 * intent and animates a progress wheel up to the share of the maximum that was paid. It then shows
 * what remains, with a continue-paying action or, once nothing remains, an optional link to the
 * keep-accounts page. When an order id is present it asks the share presenter for a red-packet
 * offer, reached back through the ShareView callbacks implemented here. A qualifying offer opens a
 * share dialog whose WeChat buttons request a share image, and showShareImage passes the title,
 * text and image to ShareDispatcher. The hardware back key, the action-bar arrow and the
 * back-to-order text also finish CommonPayActivity through ActivityStack.
 */
package com.cylerio.zxsq.ui.activity.npay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.api.bean.common.home.ShareImage;
import com.cylerio.api.bean.common.home.ShareRedPackage;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.ProgressWheel;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityStack;
import unnamed.AppUtils;
import unnamed.BaseClickListener;
import unnamed.BroadcastHelper;
import unnamed.LoadingController;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.NumberParser;
import unnamed.PageNavigator2;
import unnamed.ProgressView;
import unnamed.SharePayDialog;
import unnamed.SharePresenter;
import unnamed.ShareDispatcher;
import unnamed.ShareResultListener;
import unnamed.ShareView;
import unnamed.EventReporter;
import unnamed.StringUtils3;

/**
 * 支付成功
 * 
 */
public class PaySuccessActivity extends CopyOfBaseActivity implements ShareView{

	/**
	 * 动画
	 */
	private RelativeLayout progressWheelLayout;
	// 进度条
	private ProgressWheel progressWheel;
	// 百分比数字
	private TextView percentText;
	private TextView payStageTips;
	private TextView thisPayMoneyText;
	private TextView lavePayMoneyText;
	private View bottomLayout;
	private TextView bottomTipsText;
	private TextView backOrderText;
	private TextView doButton;

	/**
	 * ActionBar
	 */
	private CommonActionBar actionBar;

	/**
	 * 显示动画进度百分比
	 */
	private int targetPercent = 50;
	/**
	 * Percent drawn on the latest animation tick; it grows by 5 per tick and is only compared with
	 * targetPercent.
	 */
	private int currentPercent = 0;
	private Message message = null;

	private String currentPayMoney;
	private String displayPayMoney;
	private String maxPayMoney;
	/**
	 * This payment subtracted from the maximum, computed in parseIntent; initData treats a value
	 * at or below 0 as fully paid.
	 */
	private String remainingPayMoney;
	private String orderId;
	
	private SharePayDialog shareDialog;
	private LoadingDialog shareLoadingDialog;
	private ShareRedPackage redPackage;
	/**
	 * Set to "wechat" or "wechatmoment" by the clicked share button, and read both when the share
	 * image arrives and when the share result comes back.
	 */
	private String sharePlatform="";
	private String nodeId;
	private boolean showKeepAccount=false;
	
	/**
	 * Declared as ProgressView but holds the SharePresenter built in initListener; it is null
	 * before that.
	 */
	private ProgressView sharePresenter;
	@Override
	public int getLayoutId() {
		return R.layout.activity_pay_success;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareLoadingDialog=new LoadingDialog(PaySuccessActivity.this);
		// startProgressAnimation writes thisPayMoneyText and the branch below uses sharePresenter,
		// which only initData and initListener assign, so both must have run by this point.
		startProgressAnimation();
		if(!StringUtils3.isEmpty(orderId)){
			Logger.logError("androidshare");
			
			// Integer.parseInt throws NumberFormatException unless order_id is a plain integer
			// string.
			sharePresenter.updateProgress(Integer.parseInt(orderId),0);
		}
	}
	
	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		orderId =intent.getStringExtra("order_id");
		showKeepAccount=intent.getBooleanExtra("param_is_to_keeps",false);
		String tempPayMoney = intent.getStringExtra("max_pay_money");
		if(StringUtils3.isEmpty(tempPayMoney))
			tempPayMoney="0";
		// An absent or empty max_pay_money becomes "0". With a maximum of 0, any non-negative
		// payment later takes the full-circle branch of startProgressAnimation.
		maxPayMoney = tempPayMoney;
		currentPayMoney= intent.getStringExtra("this_pay_money");
		nodeId=intent.getStringExtra("node_id");
		// For example, a maximum of 50000 and a payment of 20000 leave 30000 fen still to pay.
		remainingPayMoney = AppUtils.subtractMoneyTwoDecimal(maxPayMoney,currentPayMoney,maxPayMoney);
	}
	
	@Override
	public void initView() {
		actionBar = (CommonActionBar) findViewById(R.id.cab_top);
		actionBar.setActionBarTitle("支付成功");
		actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
				new BaseClickListener(pageName, "goBack") {
					@Override
					public void handleClick(View view) {
						// Closes the payment form as well, so going back does not return to it.
						ActivityStack.getInstance().finishActivity(
								CommonPayActivity.class);
						finish();
					}
				});
	}

	@Override
	public void initData() {
		progressWheelLayout=(RelativeLayout)findViewById(R.id.rl_progress_wheel);
		progressWheel=(ProgressWheel)findViewById(R.id.progress_wheel);
		percentText=(TextView)findViewById(R.id.tv_pro_percent);
		payStageTips=(TextView)findViewById(R.id.tv_pay_stage_tips);
		thisPayMoneyText=(TextView)findViewById(R.id.tv_this_pay_money);
		lavePayMoneyText=(TextView)findViewById(R.id.tv_lave_pay_money);
		bottomLayout=findViewById(R.id.ll_bottom_layout);
		bottomTipsText=(TextView)findViewById(R.id.ps_bottom_tips_tv);
		backOrderText=(TextView)findViewById(R.id.tv_back_order);
		doButton=(TextView)findViewById(R.id.tv_do);
		backOrderText.setOnClickListener(new BaseClickListener(pageName, "inviteFriends") {
			@Override
			public void handleClick(View view) {
				ActivityStack.getInstance().finishActivity(
						CommonPayActivity.class);
				finish();
				
			}
		});
		// parseDouble falls back to 0, so a missing or unparseable remainder counts as fully paid.
		if(NumberParser.parseDouble(remainingPayMoney,0D)<=0){
			// Once settled, the bottom bar appears only when the caller passed param_is_to_keeps
			// as true.
			if(showKeepAccount){
				bottomLayout.setVisibility(View.VISIBLE);
				bottomTipsText.setVisibility(View.VISIBLE);
				doButton.setText("查看我的记账本");
				doButton.setOnClickListener(new BaseClickListener(pageName, "keepAccount") {
					@Override
					public void handleClick(View view) {
						PageNavigator2.openKeepAccounts(PaySuccessActivity.this.pageName,PaySuccessActivity.this);
					}
				});
				
			}else{
				bottomLayout.setVisibility(View.GONE);
			}
			displayPayMoney="0.00";
			payStageTips.setText("已收到您的支付信息，并为您实时结清了当前的支付款项");
		}else{
			// Still owed: the button broadcasts action_payinfo_refresh before this page closes, so
			// listeners can reload the payment info.
			bottomLayout.setVisibility(View.VISIBLE);
			bottomTipsText.setVisibility(View.GONE);
			doButton.setText("继续支付");
			doButton.setOnClickListener(new BaseClickListener(pageName, "continuePay") {
				@Override
				public void handleClick(View view) {
					BroadcastHelper.sendBroadcast(PaySuccessActivity.this, "action_payinfo_refresh");
					finish();
				}
			});
			payStageTips.setText("再支付"+AppUtils.fenToYuanTwoDecimal(remainingPayMoney, "0")+"元，就可以进行下个阶段的开工事宜啦！");
		}
		lavePayMoneyText.setText("¥"+AppUtils.fenToYuanTwoDecimal(remainingPayMoney,"0"));
	}
	@Override
	public void initListener() {
		// A controller with no layout that always reports having data; share requests show
		// shareLoadingDialog themselves.
		LoadingController loadCallback = new LoadingController(null){
			@Override
			public void onLoadingChanged(boolean isLoading) {}
			
			@Override
			public boolean hasData() {
				return true;
			}
		};
		sharePresenter=new SharePresenter(pageName, loadCallback, this);
	}


	private Handler handler = new Handler();
	/**
	 * Runs every 50 ms on the handler created with this activity, drawing currentPercent as a
	 * sweep of 360*p/100 degrees. With targetPercent 33, the ticks show 0, 5 and so on up to 30.
	 * The next tick reaches 35, and the else branch draws 33 (118 degrees after integer division)
	 * and posts no more.
	 */
	private Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			if (currentPercent <= targetPercent) {
				Logger.logError("handleMessage:"+currentPercent);
				progressWheel.setProgress(360 * currentPercent / 100);
				percentText.setText(String
						.format("%s",currentPercent>=targetPercent?targetPercent:currentPercent));
				currentPercent = currentPercent + 5;
				handler.postDelayed(this, 50);
			} else{
				// Once past the target the wheel is drawn at the target sweep and no further tick
				// is posted.
				progressWheel.setProgress(360 * targetPercent / 100);
				percentText.setText(String
						.format("%s",currentPercent>=targetPercent?targetPercent:currentPercent));
			}
		}
	};

	private void startProgressAnimation() {
		// Any parse failure, such as a null or non-numeric amount, leaves the fraction at "0",
		// which the clamp below raises to 1.
		String percentString = "0";
		try {
			double currentPay = Double
					.parseDouble(currentPayMoney);
			double maxPay = Double.parseDouble(maxPayMoney);
			// A payment at or above the maximum fills the whole circle.
			if (currentPay >= maxPay) {
				percentString = "1";
			} else {
				// Divides this payment by the max amount, both in fen, giving a fraction from
				// 0 to 1.
				percentString = String.valueOf(currentPay / maxPay);
			}
		} catch (Exception e) {
			
		}
		try {
			// The whole part of the fraction times 100 is clamped to 1..100, so a small payment
			// still shows a visible sliver. For example, 0.25 gives 25.
			targetPercent = (int) NumberParser.parseDouble(AppUtils.multiplyMoney(percentString, "100", "0"), 0);
			if(targetPercent>100){
				targetPercent=100;
			}else if(targetPercent<=0){
				targetPercent=1;
			}
			thisPayMoneyText.setText(String.format("¥%s", AppUtils.fenToYuanTwoDecimal(currentPayMoney, "0")));
		} catch (Exception e) {
			// Reached only when a call above throws; the wheel then stops at 0 after one tick.
			targetPercent=0;
		}
		handler.postDelayed(progressRunnable, 50);
	}

	@Override
	public void onDestroy() {
		// Drops any pending tick so the runnable does not touch the views of a destroyed activity.
		handler.removeCallbacks(progressRunnable);
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 skips the auto-repeat events of a held key, so one press takes one
		// step. That step closes an open share dialog first, or else leaves the payment flow.
		// Returning true keeps the base class from handling the press as well.
		if (keyCode == KeyEvent.KEYCODE_BACK 
				&& event.getRepeatCount() == 0) {
			if(shareDialog!=null && shareDialog.isShowing()){            
				shareDialog.dismiss();       
			}else{
				ActivityStack.getInstance().finishActivity(
						CommonPayActivity.class);
				finish();
			}
			return true; 
			
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void showShareRedPackage(ShareRedPackage shareRedPackage) {
		// Shows the dialog only for an offer with a positive activity id and is_show equal to 1,
		// and never while the activity is finishing.
		if(shareRedPackage!=null && shareRedPackage.getShare_active_id()>0 && shareRedPackage.getIs_show()==1 && !isFinishing()){
			showShareDialog(shareRedPackage);
		}
	}
	@Override
	public void showShareImage(ShareImage shareImg) {
		// Re-enables the buttons that the share click disabled and closes the loading dialog
		// before sharing starts.
		shareDialog.setWeixinEnabled(true);
		shareDialog.setMomentsEnabled(true);
		shareLoadingDialog.dismiss();
		try{
			JSONObject obj = new JSONObject();
			obj.put("platform", sharePlatform);
			obj.put("title", redPackage.getShare_title());
			obj.put("text", redPackage.getShare_content());
			obj.put("imageurl", shareImg.getImg_url());
			// The JSON carries platform, title, text and imageurl; the title and text come from
			// the offer last stored in redPackage.
			ShareDispatcher.shareToDifferentPlatforms(PaySuccessActivity.this,PaySuccessActivity.this, obj.toString(), false,
					new ShareResultListener(true) {
						@Override
						public boolean onHandleMessage(Message msg) {
							// A result with what equal to 1 counts as a finished share: it reports
							// a per-platform event and closes the dialog, and other results are
							// ignored.
							if(msg!=null && msg.what==1){
								if(sharePlatform.equals("wechat")){
									EventReporter.getInstance().reportEvent(PaySuccessActivity.this.pageName, "shareWeiXinSuccess");
								}else if(sharePlatform.equals("wechatmoment")){
									EventReporter.getInstance().reportEvent(PaySuccessActivity.this.pageName, "shareWeiXinPSuccess");
								}
								if(shareDialog!=null){
									shareDialog.dismiss();
								}
							}
							return false;
						}
					});
		}catch(JSONException e){
			
		}
	}
	@Override
	public void hideLoading() {
		// Restores the same state as showShareImage without sharing; it expects shareDialog to
		// exist already.
		shareDialog.setWeixinEnabled(true);
		shareDialog.setMomentsEnabled(true);
		shareLoadingDialog.dismiss();
	}
	
	private void showShareDialog(final ShareRedPackage shareRedPackage){
		redPackage=shareRedPackage;
		// The dialog and its listeners are built only once and then reused, so later calls only
		// swap the offer through setRedPackage. The click listeners keep the shareRedPackage of
		// this first call and take the activity id they send from it.
		if(shareDialog==null){
			shareDialog=new SharePayDialog(PaySuccessActivity.this);
			shareDialog.setWeixinClickListener(new BaseClickListener(pageName, "shareWeiXin") {
				@Override
				public void handleClick(View view) {
					sharePlatform="wechat";
					// Nothing happens without a logged-in user. Otherwise both buttons stay
					// disabled and the loading dialog stays up until showShareImage or hideLoading
					// runs. The request sends the activity id, the user id parsed as an int, and
					// the mobile number.
					if(ZxsqApplication.getInstance().getUser()!=null){
						shareDialog.setWeixinEnabled(false);
						shareDialog.setMomentsEnabled(false);
						shareLoadingDialog.show();
						VdsAgent.showDialog((Dialog) shareLoadingDialog);
						sharePresenter.updateProgressWithMessage(shareRedPackage.getShare_active_id(),Integer.parseInt(ZxsqApplication.getInstance().getUser().getUser_id()),ZxsqApplication.getInstance().getUser().getMobile());
					}
				}
			});
			shareDialog.setMomentsClickListener(new BaseClickListener(pageName, "shareWeiXinP") {
				@Override
				public void handleClick(View view) {
					sharePlatform="wechatmoment";
					if(ZxsqApplication.getInstance().getUser()!=null){
						shareDialog.setWeixinEnabled(false);
						shareDialog.setMomentsEnabled(false);
						shareLoadingDialog.show();
						VdsAgent.showDialog((Dialog) shareLoadingDialog);
						sharePresenter.updateProgressWithMessage(shareRedPackage.getShare_active_id(),Integer.parseInt(ZxsqApplication.getInstance().getUser().getUser_id()),ZxsqApplication.getInstance().getUser().getMobile());
					}
				}
			});
			shareDialog.setNoClickListener(new BaseClickListener(pageName, "shareClose") {
				@Override
				public void handleClick(View view) {
					shareDialog.dismiss();
				}
			});
		}
		shareDialog.setRedPackage(shareRedPackage);
		shareDialog.show();
		VdsAgent.showDialog((Dialog) shareDialog);
	}
}
