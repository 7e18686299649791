/*
 * Bottom-sheet dialog that reports the chosen withdrawal method through onClickListener and then
 * closes. The layout is set in onCreate, so the synthetic view references cancelTv, bcTv and wxTv
 * are only usable after it runs.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup

import com.cylerio.hz.R

import kotlinx.android.synthetic.main.dialog_withdrawals_type.*

/**
 * 选择提现方式的底部对话框
 */
class WithdrawalsTypeDialog(context: Context,  val onClickListener: (Int) -> Unit) : Dialog(context, R.style.Theme_Design_BottomSheetDialog)  {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_withdrawals_type)
        window.attributes.width= ViewGroup.LayoutParams.MATCH_PARENT
        window.setGravity(Gravity.BOTTOM)
        cancelTv.setOnClickListener {
            dismiss()
        }
        bcTv.setOnClickListener {
            // bcTv reports 2 and wxTv reports 1; cancel closes without calling back.
            onClickListener.invoke(2)
            dismiss()
        }
        wxTv.setOnClickListener {
            onClickListener.invoke(1)
            dismiss()
        }
    }
}
