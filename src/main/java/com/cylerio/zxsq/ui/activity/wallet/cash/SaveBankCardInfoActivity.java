/*
 * Collects bank card details (bank, province and city, branch, card number and holder name) and
 * either submits them or hands them back to the caller. parseIntent reads the bank list under
 * "bank_item" and any existing card under "bank_card_info", creates the BankPresenter with this
 * activity as its BundleCallback, and derives the names shown in the bank picker. onCreate then
 * finds the views and prefills them from the existing card. The submit button validates the
 * fields, strips spaces from the card number, maps the bank name to its id and passes everything
 * to presenter.submitCard; onResult rebuilds a BankCardInfo from the form and finishes with
 * RESULT_OK.
 */
package com.cylerio.zxsq.ui.activity.wallet.cash;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.api.bean.user.mywallet.BandkItem;
import com.cylerio.api.bean.user.mywallet.BankCardInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.edittext.CardEditText;

import java.util.List;

import unnamed.BankPresenter;
import unnamed.BundleCallback;
import unnamed.PageNavigator;
import unnamed.DisplayUtils;
import unnamed.DistrictWheel;
import unnamed.WheelArrayAdapter;
import unnamed.WheelSelectDialog;
import unnamed.StringUtils3;
import unnamed.BaseClickListener;

public class SaveBankCardInfoActivity extends CopyOfBaseActivity implements
		BundleCallback {
	// ==========================================================================
	// Fields
	// ==========================================================================
	private CommonActionBar actionBar;
	private Button submitButton;

	private TextView bankNameText;
	private TextView bankCityText;
	private EditText bankBranchEdit;
	private CardEditText cardNumEdit;

	private EditText accountNameEdit;
	private DistrictWheel districtWheel;
	/**
	 * Bank entries from the intent; bankNames is derived from them by the presenter, and a chosen
	 * name is mapped back to its id through this list.
	 */
	private List<BandkItem> bankItems;
	private List<String> bankNames;

	private BankPresenter presenter;

	/**
	 * Created on the first open and reused afterwards, so its adapter and starting index are set
	 * only once.
	 */
	private WheelSelectDialog bankDialog;
	/**
	 * Existing card from the intent, or null for a new one; it is read only by fillForm.
	 */
	private BankCardInfo bankCardInfo;

	// ==========================================================================
	// Getters
	// ==========================================================================
	@Override
	public int getLayoutId() {
		return R.layout.activity_save_bankcard_info;
	}

	// ==========================================================================
	// Methods for/from SuperClass/Interfaces
	// ==========================================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: fillForm writes into the views that initViews looks up.
		initActionBar();
		initViews();
		fillForm();
	}

	private void fillForm() {
		if (bankCardInfo != null) {
			bankNameText.setText(bankCardInfo.getBank_name());
			bankCityText.setText(bankCardInfo.getBank_city_name());
			bankBranchEdit.setText(bankCardInfo.getBank_branch());
			// Moves the cursor to the end of the prefilled branch text; skipped when that text is
			// empty.
			if (!StringUtils3.isEmpty(bankCardInfo.getBank_branch())) {
				bankBranchEdit.setSelection(bankCardInfo.getBank_branch()
						.length());
			}
			cardNumEdit.setText(bankCardInfo.getCard_no());
			accountNameEdit.setText(bankCardInfo.getAccount_name());
			// A prefilled holder name locks the field; when the card has no name, or there is no
			// card, the user must type one.
			if (StringUtils3.isEmpty(accountNameEdit.getText().toString())) {
				accountNameEdit.setEnabled(true);
			} else {
				accountNameEdit.setEnabled(false);
			}
		} else {
			accountNameEdit.setEnabled(true);
		}
	}

	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		if (intent != null && intent.getExtras() != null) {
			// Without extras bankItems stays null and is still handed to the presenter below.
			bankItems = (List<BandkItem>) intent.getExtras().getSerializable("bank_item");
		}
		// This activity serves as both context and BundleCallback, so the presenter's result
		// arrives in onResult.
		presenter = new BankPresenter(this, this);
		bankNames = presenter.getBankNames(bankItems);
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getSerializable("bank_card_info") != null) {
			bankCardInfo = (BankCardInfo) getIntent().getExtras()
					.getSerializable("bank_card_info");
		}
	}

	// ==========================================================================
	// Methods
	// ==========================================================================
	private void initActionBar() {
		actionBar = (CommonActionBar) findViewById(R.id.action_bar);
		actionBar.setActionBarTitle("银行卡信息");
		actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "goback") {
			@Override
			public void handleClick(View v) {
				finish();
			}
		});

	}

	private void initViews() {
		submitButton = (Button) findViewById(R.id.btn_submit);

		bankNameText = (TextView) findViewById(R.id.tv_bank_name);
		bankCityText = (TextView) findViewById(R.id.tv_bank_city);
		bankBranchEdit = (EditText) findViewById(R.id.et_bank_branch);
		cardNumEdit = (CardEditText) findViewById(R.id.et_card_num);
		accountNameEdit = (EditText) findViewById(R.id.et_user_name);
		submitButton.setOnClickListener(new BaseClickListener(pageName, "submit") {
					@Override
					public void handleClick(View v) {
						if (validateInput()) {
							// CardEditText shows the number with grouping spaces; they are removed
							// before sending, the same way onResult does.
							String cardNo = cardNumEdit.getText().toString()
									.replace(" ", "");
							// The bank name text is not editable, so it holds either a name from
							// bankNames chosen in the picker or the prefilled card's bank name.
							String bankId = presenter.getBankId(bankItems,bankNameText.getText().toString());
							// 发送数据
							presenter.submitCard(pageFlags, bankId, bankCityText.getText().toString(), bankBranchEdit.getText().toString(),
									cardNo, accountNameEdit.getText().toString());
						}
					}
				});

		bankNameText.setOnClickListener(new BaseClickListener(pageName, "bankName") {
			@Override
			public void handleClick(View v) {
				showBankPicker();
			}
		});

		bankCityText.setOnClickListener(new BaseClickListener(pageName, "bankCity") {
			@Override
			public void handleClick(View v) {
				showCityPicker();
			}
		});
	}

	private void showCityPicker() {
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.district_wheel, null, false);
		districtWheel = new DistrictWheel(this, dialogView);
		districtWheel.setupWheels();
		// Preselects the wheels from the current text, which the ensure button writes as province,
		// a space, then city; for "P C" the province index is found first and then used to pick
		// that province's area list when looking up the city index.
		if (!StringUtils3.isEmpty(bankCityText.getText().toString())) {
			String[] cityArr = bankCityText.getText().toString().split(" ");
			// Text without a space yields one element and leaves the wheels as setupWheels set
			// them.
			if (cityArr.length > 1) {
				int p = presenter.indexOfDistrict(cityArr[0], ZxsqApplication.getInstance().getmDistrictAreaList());
				int c = presenter.indexOfArea(cityArr[1],ZxsqApplication.getInstance().getmDistrictAreaList().get(p).getSecond());
				districtWheel.selectFirst(p);
				districtWheel.selectSecond(c);
			}
		}
		// A dialog anchored to the bottom, as wide as the screen and as tall as its content.
		final Dialog dialog = new Dialog(this, R.style.DialogBottomPop);
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		params.width = DisplayUtils
				.getScreenWidth(this);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM;
		dialog.getWindow().setAttributes(params);
		dialog.setContentView(dialogView);
		dialog.show();
		VdsAgent.showDialog(dialog);
		dialog.setContentView(dialogView);
		dialogView.findViewById(R.id.btn_cancle).setOnClickListener(
				new BaseClickListener(pageName, "pickCityCancle") {

					@Override
					public void handleClick(View v) {
						dialog.cancel();
					}
				});
		dialogView.findViewById(R.id.btn_ensure).setOnClickListener(
				new BaseClickListener(pageName, "pickCity") {

					@Override
					public void handleClick(View v) {
						// The saved text joins province and city with one space, the same form the
						// preselection above splits.
						String province = districtWheel.getFirstName();
						String city = districtWheel.getSecondName();
						bankCityText.setText(province + " " + city);
						dialog.cancel();
					}
				});
	}

	private void showBankPicker() {
		if (bankDialog == null) {

			bankDialog = new WheelSelectDialog(this);
			bankDialog.bindEnsureButton(new BaseClickListener(pageName,"selectBank") {
						@Override public void handleClick(View v) {
					// The wheel index maps straight into bankNames, since the adapter is built
					// from that same list.
					int currentItem = bankDialog.getCurrentItem();
					bankNameText.setText(bankNames.get(currentItem));
					bankDialog.dismiss();
				}
			});
			bankDialog.bindCancelButton(new BaseClickListener(pageName, "selectBankCancle") {
				@Override
				public void handleClick(View v) {
					bankDialog.dismiss();
				}
			});
			bankDialog.setTitle("请选择银行");
			// With no bank chosen the wheel starts at its default; otherwise it starts at the
			// displayed name's index in bankNames, and because the dialog is built once this runs
			// only on the first open.
			if (StringUtils3.isEmpty(bankNameText.getText().toString())) {
				bankDialog.setAdapter(new WheelArrayAdapter(this, bankNames));
			} else {
				bankDialog
						.setAdapterAtIndex(presenter.indexOfName((bankNameText
								.getText().toString()),bankNames),
								new WheelArrayAdapter(this,
										bankNames));
			}
		}
		bankDialog.show();
	}

	private boolean validateInput() {
		// Checks run in form order and stop at the first empty or too short field, showing one
		// toast for it.
		if (StringUtils3.isEmpty(bankNameText.getText().toString())) {
			showToastIfNotEmpty("请选择银行");
			return false;
		}
		if (StringUtils3.isEmpty(bankCityText.getText().toString())) {
			showToastIfNotEmpty("请选择省市");
			return false;
		}
		if (StringUtils3.isEmpty(bankBranchEdit.getText().toString())) {
			showToastIfNotEmpty("请填写开户行");
			return false;
		}
		if (StringUtils3.isEmpty(cardNumEdit.getText().toString())) {
			showToastIfNotEmpty("请填写银行卡号");
			return false;
		}
		// The length is measured with the grouping spaces removed, and only a minimum
		// of 13 is enforced here even though the message names 13 to 20.
		if (!StringUtils3.isEmpty(cardNumEdit.getText().toString())
				&& cardNumEdit.getText().toString().replace(" ", "").length() < 13) {
			showToastIfNotEmpty("请输入13～20位卡号");
			return false;
		}
		if (StringUtils3.isEmpty(accountNameEdit.getText().toString())) {
			showToastIfNotEmpty("请填写持卡人姓名");
			return false;
		}
		return true;
	}

	// ==========================================================================
	// Callbacks
	// ==========================================================================

	@Override
	public void onResult(Bundle bundle) {
		// Builds the card from the current form values rather than from bankCardInfo, using the
		// same space-stripped number and name-to-id lookup as the submit click.
		BankCardInfo cardInfo = new BankCardInfo();
		cardInfo.setBank_id(presenter.getBankId(bankItems, bankNameText.getText().toString()));
		cardInfo.setBank_name(bankNameText.getText().toString());
		cardInfo.setBank_city_name(bankCityText.getText().toString());
		cardInfo.setAccount_name(accountNameEdit.getText().toString());
		cardInfo.setBank_branch(bankBranchEdit.getText().toString());
		cardInfo.setCard_no(cardNumEdit.getText().toString().replace(" ", ""));
		// The caller's bundle is returned with the card under the same "bank_card_info" key this
		// activity reads on entry.
		bundle.putSerializable("bank_card_info", cardInfo);
		PageNavigator.setResultAndFinish(this, RESULT_OK, bundle);
	}

}
