/*
 * Takes the title for a diary entry before the diary body editor. An existing title, a card id and
 * an optional draft arrive through the intent, and the title box is capped at 30 characters with a
 * live remaining-count label. "Next" opens ReleaseDiaryActivity with the typed title and closes
 * this page. Cancel and back close quietly only when both the title and the draft are empty;
 * otherwise a confirm dialog decides. The companion launch builds the extras that parseIntent
 * reads.
 */
package com.cylerio.zxsq.rebuild.ownerzone

import unnamed.InputFilterFactory
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.widget.actionbar.CommonActionBar
import com.cylerio.zxsq.widget.imageselect.DiaryPublishResponse
import kotlinx.android.synthetic.main.activity_release_diary_title.*
import unnamed.ActivityStack
import unnamed.CommonUtils
import unnamed.MessageDialog2
import unnamed.PageNavigator
import unnamed.append
/**
 * 日记标题输入页
 */
class ReleaseDiaryTitleActivity : CopyOfBaseActivity(), TextWatcher {

    /**
     * The "next" text view inside the custom action bar; it is used in place of the bar's right
     * button, which is hidden.
     */
    private var nextButton: TextView? = null
    private var title: String = ""
    private var cardId: String = ""
    /**
     * The draft being edited, if any. It is passed on to ReleaseDiaryActivity and checked for
     * content before leaving.
     */
    private var diaryEdit: DiaryPublishResponse? = null

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        if (intent != null) {
            title = intent.getStringExtra("title") ?: ""
            cardId = intent.getStringExtra("card_id") ?: ""
            // A nullable cast, so a missing extra gives null, which hasUnsavedContent treats as no
            // content.
            diaryEdit = intent.getSerializableExtra("diaryEdit") as DiaryPublishResponse?
        }
    }

    override fun initView() {
        (title_layout as CommonActionBar).setActionBarTitle("")
        nextButton = title_layout.findViewById(R.id.txt_next) as TextView
        (title_layout as CommonActionBar).setLeftTxtBtnWithListener(
                "取消", object : View.OnClickListener {
            @Instrumented
            override fun onClick(view: View) {
                VdsAgent.onClick(this, view)
                trackEvent("cancel")
                // Runs the same check as the hardware back key, so an unsaved draft still brings
                // up the discard dialog.
                onBackPressed()
            }
        })
        nextButton?.visibility = View.VISIBLE
        title_layout?.setRightTxtBtnVisibility(View.GONE)
        nextButton?.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(view: View) {
                VdsAgent.onClick(this, view)
                trackEvent("nextStep")
                // The raw title is read at tap time; empty titles are not blocked here.
                val format = (findViewById(R.id.titleEdt) as EditText).text.toString()
                ReleaseDiaryActivity.start(this@ReleaseDiaryTitleActivity, format, cardId, null, diaryEdit, 153)
                // This page closes after handing off, so backing out of the editor does not come
                // back here.
                finish()
            }
        })
    }

    override fun initData() {
        (findViewById(R.id.titleEdt) as EditText?)?.filters = arrayOf(InputFilterFactory.createFilter(), InputFilter.LengthFilter(30))
        (findViewById(R.id.titleEdt) as EditText?)?.addTextChangedListener(this)
        (findViewById(R.id.titleEdt) as EditText).setText(title)
        (findViewById(R.id.titleEdt) as EditText).setSelection((findViewById(R.id.titleEdt) as EditText).text.length)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (null != s) {
            // Remaining characters, for example 12 typed gives 18 in dark grey. At exactly 30 it
            // gives 0, shown in red with a shake of the layout.
            val num = 30 - s.length
            if (num > 0) {
                val builder = SpannableStringBuilder()
                builder.append("可输入  ")
                builder.append(num.toString(),
                        ForegroundColorSpan(resources.getColor(R.color.color_333333)))
                builder.append("  字")
                (findViewById(R.id.titleCountTv) as TextView).text = builder
            } else {
                val builder = SpannableStringBuilder()
                builder.append("可输入  ")
                builder.append(num.toString(),
                        ForegroundColorSpan(resources.getColor(R.color.color_ff4646)))
                builder.append("  字")
                (findViewById(R.id.titleCountTv) as TextView).text = builder
                CommonUtils.shakeView((findViewById(R.id.diaryTitleLayout) as LinearLayout?))
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun onBackPressed() {
        // Both the typed title and the draft fields must be empty to skip the dialog. A draft with
        // only a cover URL still asks.
        if ((findViewById(R.id.titleEdt) as EditText).text.toString().isEmpty() && !hasUnsavedContent()) {
            ActivityStack.getInstance().finishActivity(ReleaseDiaryActivity::class.java)
            super.onBackPressed()
        } else {
            showDiscardDialog()
        }
    }

    /**
     * False when no draft was passed. decorationStyle counts when it is non-null, and the other
     * fields count when they are non-empty strings.
     */
    private fun hasUnsavedContent(): Boolean {
        val diaryTmp = diaryEdit
        return (diaryTmp?.let {
            it.companyName.isNotEmpty() || null != it.decorationStyle
                    || it.houseArea.isNotEmpty()
                    || it.decorationMoney.isNotEmpty()
                    || it.content.isNotEmpty()
                    || it.coverUrl.isNotEmpty()
        }) ?: false
    }

    private fun showDiscardDialog() {
        val dialog = MessageDialog2(this)
        dialog.setTitle("温馨提示")
        dialog.setMessage("放弃后，已写的日记将不会被保存哦~")
        // Back presses and outside taps are blocked, so the dialog closes only through one of its
        // two buttons.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setPositiveButton("确定", ConfirmDiscardListener(dialog, this@ReleaseDiaryTitleActivity))
        dialog.setNegativeButton("取消", CancelDiscardListener(dialog))
        dialog.show()
        // The dialog is reported to the GrowingIO agent after it is shown.
        VdsAgent.showDialog(dialog as Dialog)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_release_diary_title
    }


    companion object {

        /**
         * productID is stored under "card_id", and diarycardSubject may be null for a new diary.
         */
        fun launch(act: Activity, title: String, productID: String, diarycardSubject: DiaryPublishResponse?) {
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putSerializable("diaryEdit", diarycardSubject)
            bundle.putSerializable("card_id", productID)

            PageNavigator.startActivity(act,
                    ReleaseDiaryTitleActivity::class.java, bundle, false)
        }
    }
}
