/*
 * Screen for composing and publishing a house-show post from photos or videos in houseImageView,
 * text in mEtContent and an optional shop. start sends logged-in users here with a subjectID
 * extra, and parseIntent keeps that id for publishing. initListener asks the presenter for the
 * shop list, which answers through showShops or showEmpty. The publish button validates input,
 * shows a loading dialog and calls the presenter, which answers with setDialogMessageForPage on
 * success or showError on failure; both close that dialog. Leaving with unsaved media or text goes
 * through a discard confirmation.
 */
package com.cylerio.zxsq.ui.activity.hzone

import unnamed.InputFilterFactory
import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.cylerio.api.bean.grouppurchase.Shoplist
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.card.HouseShowDetailV2Activity
import com.cylerio.zxsq.widget.actionbar.CommonActionBar
import com.cylerio.zxsq.widget.imageselect.ImageSelect

import kotlinx.android.synthetic.main.activity_house_show_edit.*

import unnamed.PageNavigator
import unnamed.AppUtils
import unnamed.CommonUtils
import unnamed.ConfirmDialog
import unnamed.HouseShowPublishContract
import unnamed.HouseShowCompanyListDialog
import unnamed.HouseShowPublisher
import unnamed.IntentBuilder
import unnamed.KeyboardLayoutHelper
import unnamed.OnKeyboardVisibilityListener
import unnamed.StringUtils3
import unnamed.visibilityWhenSizeAbove

class HouseShowEditActivity : CopyOfBaseActivity(), HouseShowPublishContract.HouseShowListView {
    /**
     * Success callback: closes the publishing dialog, opens the detail page for the returned id
     * and then finishes this editor.
     */
    override fun setDialogMessageForPage(houseShowID: String) {
        dismissLoadingDialog()
        showToastIfNotEmpty("发布成功")
        HouseShowDetailV2Activity.launch(this, houseShowID)
        finish()
    }

    /**
     * Failure callback: only the dialog is closed, so the draft stays on screen and can be
     * published again.
     */
    override fun showError(msg: String) {
        dismissLoadingDialog()
        showToastIfNotEmpty(msg);
    }

    private var subjectId: String = ""
    private val mPresenter: HouseShowPublisher by lazy { HouseShowPublisher(this) }

    companion object {
        /**
         * Users who are not logged in are sent to login with request code -1 instead, and this
         * method does not open the editor for them afterwards.
         */
        fun start(act: Activity, subjectID: String) {
            val zxsq = ZxsqApplication.getInstance();

            if (zxsq.isLogged) {
                // The Intent is built only to take its extras Bundle, which is what PageNavigator
                // receives.
                val intent = IntentBuilder.createIntent(act, HouseShowEditActivity::class.java, arrayOf("subjectID" to subjectID)).extras
                PageNavigator.startActivity(act, HouseShowEditActivity::class.java, intent, -1)
            } else {
                PageNavigator.startLoginForResult(act, -1);
            }
        }
    }

    private var companyList: MutableList<Shoplist> = mutableListOf()
    private var selectedCompany: Shoplist? = null

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        intent?.let {
            subjectId = StringUtils3.getOrDefault(it.getStringExtra("subjectID"), "");
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_house_show_edit;

    override fun initView() {
        title_layout.setActionBarTitle("");
        title_layout.setLeftTxtBtnWithListener("取消", View.OnClickListener { this@HouseShowEditActivity.onBackPressed() })
        title_layout.setRightTxtBtnWithListener("发布", View.OnClickListener { publishHouseShow() })
    }

    override fun initData() {
        mEtContent.filters = arrayOf(InputFilterFactory.createFilter())
        houseImageView.setOptions(true, false, false, true, null);
    }

    override fun initListener() {
        mPresenter.loadShopList();
    }

    override fun showShops(list: MutableList<Shoplist>) {
        companyList = list
        // The list is kept for selectCompany even if the row ends up hidden.
        ll_company_list.visibility = companyList.visibilityWhenSizeAbove()
    }

    override fun showEmpty(msg: String) {
        ll_company_list.visibility = View.GONE
    }

    override fun initWidget() {
        // While the text can still scroll, the parent is told not to intercept touches, so a drag
        // scrolls the text rather than the enclosing view. Returning false leaves the event to the
        // EditText's own handling.
        mEtContent.setOnTouchListener(View.OnTouchListener { v, event ->
            if (canScrollText(mEtContent)) {
                v.getParent().requestDisallowInterceptTouchEvent(true)
            } else {
                v.getParent().requestDisallowInterceptTouchEvent(false)
            }

            false
        })

        KeyboardLayoutHelper.attach(this, object : OnKeyboardVisibilityListener {
            override fun onKeyboardVisibilityChanged(opened: Boolean) {
                // When the keyboard closes, focus is moved from the text field to the title bar,
                // which drops the text cursor.
                if (!opened) {
                    mEtContent.clearFocus();
                    title_layout.requestFocus();
                    title_layout.isFocusableInTouchMode = true;
                    title_layout.isFocusable = true;
                }
            }
        })
    }

    private fun canScrollText(editText: EditText): Boolean {
        val scrollY = editText.scrollY
        val layout = editText.layout
        // scrollerRange is how much taller the laid-out text is than the area visible between the
        // compound paddings. For example, a layout height of 500 with a view height of 300 and
        // paddings of 20 and 20 gives 240, and scrollY 0 then returns true because 0 < 239. Short
        // text gives a negative range such as -100, so scrollY 0 returns false.
        val scrollerRange = layout.height - (editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom)
        return if (scrollerRange == 0) {
            false
        } else scrollY > 0 || scrollY < scrollerRange - 1
    }


    private fun publishHouseShow() {
        val images = houseImageView.allJsonUrl // all the images

        val videos = houseImageView.allVideoJsonUrl // all the videos

        // Checks run in a fixed order: at least one item is selected, every upload has finished,
        // and the text is not blank. Each failure returns before the loading dialog appears, so no
        // request is sent.
        if (houseImageView.selectCount == 0) {
            showToastIfNotEmpty("请上传新家照片，以便让其他人更好的了解你。")
            CommonUtils.shakeView(houseImageView);
            return;
        } else if (!houseImageView.allUploaded()) {
            showImageRequiredDialog()
            return
        }

        val newContent = mEtContent.text.toString() // 帖子内容
        if (newContent.isNullOrBlank()) {
            showToastIfNotEmpty("请填写新家描述，以便让其他人更好的了解你。")
            CommonUtils.shakeView(mEtContent)
            return
        }

        // One of the two presenter callbacks dismisses this dialog.
        showLoadingDialogOptions("您的秀家正在发布，请稍后...", false, true);

        val coverImage = houseImageView.coverUrl
        // When no shop is chosen, "0" is sent as the shop id.
        mPresenter.publishHouseShow(newContent, images, videos, coverImage, subjectId, selectedCompany?.shopId?.toString() ?: "0")
    }


    private fun showImageRequiredDialog() {
        val dialog = ConfirmDialog(this)
        dialog.setTitle("温馨提示")
        dialog.setMessage("图片全部上传完成后才可发布")
        dialog.setMessageGravity(Gravity.CENTER)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setNegativeButton("知道了", GotItClickListener(dialog))
        dialog.setPositiveButtonVisibility(View.GONE)
        dialog.show()
    }

    /**
     * “知道了”按钮监听器，关闭对话框
     */
    private class GotItClickListener(private val dialog: ConfirmDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded so the image widget receives the results of the pickers it
        // launched.
        houseImageView.onActivityResult(requestCode, resultCode, data);
    }

    override fun onBackPressed() {
        // Any selected media or any typed character, whitespace included, triggers the
        // confirmation.
        if (houseImageView.selectCount > 0 || mEtContent.text.toString().length > 0) {
            showDiscardDialog()
        } else {
            super.onBackPressed()
        }
    }


    private fun showDiscardDialog() {
        val dialog = ConfirmDialog(this)
        dialog.setTitle("温馨提示");
        dialog.setMessage("放弃后，已写的帖子将不会被保存哦~")
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setPositiveButton("确定", ConfirmExitClickListener(dialog, this))
        dialog.setNegativeButton("取消", CancelExitClickListener(dialog))
        dialog.show()
    }

    /**
     * 返回键对话框确定退出按钮监听器
     */
    private class ConfirmExitClickListener(private val dialog: ConfirmDialog, private val activity: HouseShowEditActivity) : View.OnClickListener {


        override fun onClick(v: View) {
            dialog.dismiss()
            activity.finish()
        }
    }

    /**
     * 返回键对话框取消退出按钮监听器
     */
    private class CancelExitClickListener(private val dialog: ConfirmDialog) : View.OnClickListener {


        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

    /**
     * The dialog gets the current choice and the loaded list. On dismiss, selectedCompany is
     * overwritten with whatever the dialog reports, even null. The clicked view's text changes
     * only when a shop is set and the view is a TextView.
     */
    fun selectCompany(v: View) {
        trackEvent("houseShowSelectCompanyClick")
        val companySelection = HouseShowCompanyListDialog(this, selectedCompany, companyList);
        companySelection.setOnDismissListener {
            selectedCompany = companySelection.getSelectedShop()
            if (selectedCompany != null && v is TextView) {
                v.setText(selectedCompany?.shopName)
            }
        }
        companySelection.show();
    }
}
