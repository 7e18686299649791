/*
 * Runs the withdrawal screen: the user enters an amount in yuan, and the watcher keeps the text
 * within two decimals and the wallet balance. On click, the amount becomes fen and either goes
 * down the bank-card route or opens a dialog offering WeChat or a bank card. The bank list and the
 * bound card load in parallel through the presenter, and the loading view hides only once both
 * have arrived, when the card's bank name is filled from the list. The WeChat route may first
 * authorize through ShareSDK and bind the account before withdrawing. The bank-card route
 * continues in WithdrawalsVerityActivity, and an EventBus close event finishes this screen.
 */
package com.cylerio.zxsq.ui.activity.wallet.cash

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.utils.WechatClientNotExistException
import com.alibaba.fastjson.JSON
import com.cylerio.api.bean.user.LoginOtherBean
import com.cylerio.api.bean.user.mywallet.BandkItem
import com.cylerio.api.bean.user.mywallet.BankCardInfo
import com.cylerio.api.bean.user.mywallet.MyWalletBean
import com.cylerio.api.bean.user.mywallet.WithdrawResult
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import java.io.Serializable
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_withdrawls_v2.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import unnamed.Logger
import unnamed.AppUtils
import unnamed.CommonUtils
import unnamed.PageNavigator
import unnamed.ConfirmDialog
import unnamed.DialogButtonListener
import unnamed.NumberParser
import unnamed.WalletContract
import unnamed.WalletPresenter2
import unnamed.WithdrawalsTypeDialog

class WithdrawalsActivityV2 : CopyOfBaseActivity(), WalletContract.View2, PlatformActionListener {

    /**
     * Read from the launching intent in parseIntent; its amount goes through fenToYuanDefault, so
     * it is held in fen, and withdraw_threshold is compared with a fen value.
     */
    private var walletBean: MyWalletBean? = null
    private var shareImg: String? = null
    /**
     * Set only by the withdraw button's click handler, in fen, then read later by the confirm
     * dialog, onBindSuccess and showWithdrawResult, so those must run after a click.
     */
    private var withdrawAmount: Long = 0
    /**
     * Either of these two may arrive first; fillBankName needs both.
     */
    private var bankItems: List<BandkItem>? = null
    private var bankCardInfo: BankCardInfo? = null
    /**
     * Holds the openid between the bindWechat request and onBindSuccess, which withdraws to it.
     */
    private var wechatOpenId: String = ""
    /**
     * Created on first use and detached in onDestroy.
     */
    private val mPresenter: WalletPresenter2 by lazy {
        WalletPresenter2(this@WithdrawalsActivityV2)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdrawls_v2
    }

    override fun initView() {
        super.initView()
        actionBarLayout.setLeftImgBtnWithListener(R.drawable.global_back_selector,
                object : DialogButtonListener(pageName, "back") {
                    override fun handleClick(v: View?) {
                        onBackPressed()
                    }
                })
        actionBarLayout.setActionBarTitle("我要提现")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration pairs with the unregister in onDestroy, and it is needed for
        // onEventFinishActivity to be called.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        super.initData()
        // Reload repeats both loads through initListener, since an error from either one shows the
        // error text.
        loadingView.setOnReloadClickListener {
            initListener()
        }
        withdrawEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Each setText below re-enters this method with the corrected text, so a correction is
            // checked again on the nested call; for example "12.345" is cut to "12.34" and then
            // passes.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var mS: CharSequence = s ?: ""
                Logger.logError(
                        "onTextChanged()------" +
                                "s:$mS" +
                                "start:$start" +
                                "before:$before" +
                                "count:$count")
                // keep at most two decimal places
                if (mS.toString().contains(".")) {
                    if (mS.length - 1 - mS.toString().indexOf(".") > 2) {
                        mS = mS.toString().subSequence(0,
                                mS.toString().indexOf(".") + 3)
                        withdrawEt.setText(mS)
                        withdrawEt.setSelection(mS.length)
                    }
                }
                // a leading "." becomes "0."
                if (mS.toString().trim().substring(0) == ".") {
                    mS = "0" + mS
                    withdrawEt.setText(mS)
                    withdrawEt.setSelection(2)
                }
                // a leading "0" may only be followed by "."
                if (mS.toString().startsWith("0") && mS.toString().trim().length > 1) {
                    if (mS.toString().substring(1, 2) != ".") {
                        withdrawEt.setText(mS.subSequence(0, 1))
                        withdrawEt.setSelection(1)
                        return
                    }
                }
                // cap the input at the available balance
                val withdrawAmount = NumberParser.parseFloat(mS.toString(), 0f)
                val myWaled = walletBean
                if (withdrawAmount > NumberParser.parseFloat(AppUtils.fenToYuanDefault(myWaled?.amount), 0f)) {
                    withdrawEt.setText(AppUtils.fenToYuanDefault(walletBean?.amount))
                    if (withdrawEt.text.isNotEmpty()) {
                        withdrawEt.setSelection(withdrawEt.text.length)
                    }
                }
                // Only emptiness is checked here; an amount such as "0" or "0." is rejected on
                // click.
                withdrawBtn.isEnabled = withdrawEt.text.isNotEmpty()
            }
        })
        withdrawBalanceTv.text = "可提现余额" + "¥".plus(CommonUtils.formatYuanPrice(walletBean?.amount, false))
        allBalanceTv.setOnClickListener {
            // The filled-in balance still passes through the watcher, which caps it again.
            withdrawEt.setText(CommonUtils.formatYuanPrice(walletBean?.amount))
            withdrawEt.setSelection(withdrawEt.text.length)
        }
        withdrawBtn.setOnClickListener {
            val moneyStr = withdrawEt.text.toString()
            // Unparsable text parses to 0.0, so it is rejected here along with anything below one
            // fen.
            if (NumberParser.parseDouble(moneyStr, 0.0) < 0.01) {
                showToastIfNotEmpty("请输入有效金额")
                return@setOnClickListener
            }
            // The amount is converted from yuan to fen and rounded to the nearest fen. For example 12.34
            // becomes 1234. Every later request and screen uses this fen value.
            withdrawAmount = Math.round(NumberParser.parseDouble(moneyStr, 0.0) * 100)
            val myWaledBean = walletBean
            // withdraw_way "1" forces the bank card; otherwise the threshold, parsed as fen with
            // missing or bad values treated as 0, decides. With threshold "10000", 5000 fen opens
            // the type dialog and 10000 goes straight to the card.
            if (myWaledBean?.withdraw_way == "1" || withdrawAmount >= NumberParser.parseInt(walletBean?.withdraw_threshold ?: "0", 0)) {
                if (bankCardInfo?.card_no.isNullOrBlank()) {
                    showBindBankCardDialog()
                } else {
                    showConfirmBankCardDialog()
                }
            } else {
                val app = ZxsqApplication.getInstance()
                val user = app.user
                // With no user in the application object, the click below the threshold shows
                // nothing.
                if (user != null) {
                    val withdrawTypeDialog = WithdrawalsTypeDialog(this@WithdrawalsActivityV2, onClickListener = { type ->
                        when (type) {
                            // WeChat: an unbound account goes through binding first, and a bound
                            // one withdraws at once, the result arriving in showWithdrawResult or
                            // showWithdrawError.
                            1 -> {
                                if (user.wx_openid.isBlank()) {
                                    showBindWechatDialog()
                                } else {
                                    showLoadingDialog("提现中...")
                                    mPresenter.withdraw(user.wx_openid, withdrawAmount)
                                }
                            }
                            2 -> {
                                // Unlike the branch above, a missing card here opens the card form
                                // directly, without the bind prompt.
                                if (bankCardInfo?.card_no.isNullOrBlank()) {
                                    openSaveBankCardActivity()
                                } else {
                                    showConfirmBankCardDialog()
                                }
                            }
                        }
                    })
                    withdrawTypeDialog.show()
                }
            }
        }
    }

    override fun initListener() {
        super.initListener()
        // Both requests start together; showBankList and showBankCard each hide the loading view
        // only when the other's data is already present.
        loadingView.showLoading()
        mPresenter.loadBankList()
        mPresenter.loadBankCard()
    }

    private fun showBindWechatDialog() {
        val bindWechatDialog = ConfirmDialog(this@WithdrawalsActivityV2)
        bindWechatDialog.setTitle("绑定微信")
        bindWechatDialog.setMessage("你还未绑定微信，绑定微信以便快速提现至微信钱包")
        bindWechatDialog.setNegativeButton("取消") {
            bindWechatDialog.dismiss()
        }
        bindWechatDialog.setPositiveButton("去绑定微信") {
            val platform = ShareSDK.getPlatform(Wechat.NAME)
            bindWechatAccount(platform)
            bindWechatDialog.dismiss()
        }
        bindWechatDialog.show()
    }

    /**
     * If authorization is already valid, the exported auth data is parsed as JSON and sent to
     * bindWechat, keeping the openid for onBindSuccess. Otherwise this activity becomes the
     * listener and showUser starts authorization, whose onComplete calls this method again.
     */
    private fun bindWechatAccount(platform: Platform?) {
        if (platform == null) {
            showToastIfNotEmpty("绑定失败请重试")
            return
        }
        if (platform.isAuthValid) {
            try {
                val loginOtherBean = JSON.parseObject(platform.db.exportData(), LoginOtherBean::class.java)
                showLoadingDialog("绑定中...")
                wechatOpenId = loginOtherBean.openid
                mPresenter.bindWechat(loginOtherBean.unionid,
                        loginOtherBean.openid,
                        loginOtherBean.icon,
                        loginOtherBean.nickname,
                        loginOtherBean.gender)
            } catch (e: Exception) {
                // A failure here is only printed; nothing else is shown to the user.
                e.printStackTrace()
            }
        } else {
            platform.platformActionListener = this
            platform.SSOSetting(false)
            platform.showUser(null)
        }
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // The safe cast leaves walletBean null when the extra is missing or of another type.
        walletBean = intent?.getSerializableExtra("withdrawals_bean") as? MyWalletBean
        shareImg = intent?.getStringExtra("shareImg")
    }

    private fun fillBankName() {
        // Looks up the card's bank_id in the list and writes the name into the card object in
        // place; with no match the name becomes empty.
        bankCardInfo?.let { bankCardInfo ->
            val name = if (bankItems != null) {
                bankItems?.find { it.bank_id == this@WithdrawalsActivityV2.bankCardInfo?.bank_id }?.bank_name ?: ""
            } else {
                ""
            }
            bankCardInfo.bank_name = name
        }
    }

    override fun showBankList(list: List<BandkItem>) {
        bankItems = list
        if (bankCardInfo != null) {
            fillBankName()
            loadingView.hide()
        }
    }

    override fun setDialogMessageForPage(msg: String) {
        // Load failures are shown inside the loading view, where reload can retry them.
        loadingView.showErrorText(msg)
    }

    override fun showBankCard(item: BankCardInfo) {
        bankCardInfo = item
        if (bankItems != null) {
            fillBankName()
            loadingView.hide()
        }
    }

    private fun showConfirmBankCardDialog() {
        val dialog = ConfirmDialog(this@WithdrawalsActivityV2)
        dialog.setTitle("请确认提现的银行卡")
        // Shows the bank name and the card number passed through maskSensitive.
        dialog.setMessage(bankCardInfo?.bank_name
                + ' '
                + bankCardInfo?.card_no?.let { CommonUtils.maskSensitive(it) })
        dialog.setMessageGravity(Gravity.CENTER)
        // The negative button is reused for changing the card, so it opens the card form instead
        // of only dismissing.
        dialog.negativeBtn.text = "修改银行卡"
        dialog.negativeBtn.setTextColor(Color.parseColor("#333333"))
        dialog.negativeBtn.setBackgroundColor(Color.parseColor("#ffca91"))
        dialog.negativeBtn.setOnClickListener {
            openSaveBankCardActivity()
            dialog.dismiss()
        }
        dialog.setPositiveButton("提现到这张银行卡") {
            // Hands the list, the card, the fen amount as a string and shareImg to the
            // verification screen; this screen stays open.
            val bundle = Bundle()
            bundle.putSerializable("bank_item", bankItems as? Serializable)
            bundle.putSerializable("bank_card_info", bankCardInfo as? Serializable)
            bundle.putString("withdrawals_money", withdrawAmount.toString())
            bundle.putString("shareImg", shareImg)
            PageNavigator.startActivity(this@WithdrawalsActivityV2, WithdrawalsVerityActivity::class.java, bundle, false)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun showBindBankCardDialog() {
        val dialog = ConfirmDialog(this@WithdrawalsActivityV2)
        dialog.setTitle("绑定银行卡")
        dialog.setMessage("您的提现金额将发放至您的银行卡")
        dialog.setNegativeButton("取消") { dialog.dismiss() }
        dialog.setPositiveButton("去绑定银行卡") {
            openSaveBankCardActivity()
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun openSaveBankCardActivity() {
        val bundle = Bundle()
        bundle.putSerializable("bank_item", bankItems as? Serializable)
        bundle.putSerializable("bank_card_info", bankCardInfo as? Serializable)
        // Request code 300 is the one onActivityResult checks for.
        PageNavigator.startActivityForResult(this@WithdrawalsActivityV2, SaveBankCardInfoActivity::class.java, bundle, 300, false)
    }

    override fun showCardError(msg: String) {
        loadingView.showErrorText(msg)
    }

    override fun showWithdrawResult(item: WithdrawResult) {
        dismissLoadingDialog()
        // type 1 and the fen amount as a string go to the success screen, and this screen then
        // finishes.
        startActivity<WithdrawalsSuccessActivityV2>(
                "type" to 1,
                "amount" to withdrawAmount.toString(),
                "expectTime" to item.expectTime,
                "shareImg" to shareImg)
        finish()
    }

    override fun showWithdrawError(msg: String) {
        dismissLoadingDialog()
        showToastIfNotEmpty(msg)

    }

    override fun onBindSuccess() {
        // The loading dialog from bindWechatAccount stays up until the withdraw result callbacks
        // dismiss it. Storing the openid on the application's user lets the next WeChat withdrawal
        // skip binding.
        showToastIfNotEmpty("微信绑定成功,正在提现")
        mPresenter.withdraw(wechatOpenId, withdrawAmount)
        val app = ZxsqApplication.getInstance()
        val user = app.user
        user.wx_openid = wechatOpenId
        app.user = user
    }

    override fun showRequestError(msg: String) {
        dismissLoadingDialog()
        showToastIfNotEmpty(msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The returned card replaces the current one and the confirm dialog opens at once, so a
        // new card leads straight to choosing it.
        if (300 == requestCode && resultCode == Activity.RESULT_OK && data != null) {
            bankCardInfo = data.getSerializableExtra("bank_card_info") as BankCardInfo
            showConfirmBankCardDialog()
        }
    }

    override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
        // ShareSDK may deliver this on another thread, so the bind restarts on the UI thread.
        runOnUiThread {
            bindWechatAccount(platform)
        }
    }

    override fun onCancel(platform: Platform?, i: Int) {
        runOnUiThread {
            showToastIfNotEmpty("取消绑定")
        }
    }

    override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
        // A missing WeChat client gets its own message; any other error gets the general failure
        // message.
        if (throwable is WechatClientNotExistException) {
            showToastIfNotEmpty("请安装微信")
        } else {
            showToastIfNotEmpty("微信调用失败")
        }
    }

    @Subscribe
    fun onEventFinishActivity(obj: EventBusItems.EventCloseWithdrawActivity) {
        finish()
    }
}
