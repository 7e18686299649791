/*
 * Collects a name and phone number in a full-width bottom sheet and submits them through
 * OrderSubmitPresenter, which answers through onResult or onError. The title and button text come
 * from the application's consult text for orderPath, and a logged-in user's mobile pre-fills the
 * phone field. isSubmitting is set when a request starts and cleared only by those two callbacks,
 * so repeated taps in between are ignored.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import kotlinx.android.synthetic.main.dialog_free_consult_price.*

class FreeConsultDialog(context: Context, private var orderPath: Int, private var orderSource: String) : Dialog(context, R.style.ActionSheetDialogStyle), ActionResultContract.ActionResultCallback{
    private var presenter: OrderSubmitPresenter?
    private var isSubmitting = false

    init {
        setContentView(R.layout.dialog_free_consult_price)
        val window = window
        if (window != null) {
            val lp = window.attributes
            if (lp != null) {
                lp.width = context.resources.displayMetrics.widthPixels
            }
            window.attributes?.gravity = Gravity.BOTTOM
        }
        presenter = OrderSubmitPresenter(this)
        val hzFreeConsultText = ZxsqApplication.getInstance().getConsultText(orderPath)
        if(hzFreeConsultText!=null){
            tv_consult_title.text =  hzFreeConsultText.title
            btn_submit.text =  hzFreeConsultText.content
        }
        id_close_dialog.setOnClickListener { dismiss() }
        btn_submit.setOnClickListener { submit() }
        //自动填充电话
        if(ZxsqApplication.getInstance().isLogged){
            var mobile = ZxsqApplication.getInstance().user.mobile
            et_phone.setText(mobile)
            et_phone.setSelection(mobile.length)
        }
    }

    /*在此处发起网络请求的和处理*/
    private fun submit() {
        if(isSubmitting) return
        val person = et_person.text.toString()
        val phone = et_phone.text.toString()
        // The checks run in order and only the first failure is toasted, so a blank name is
        // reported before any phone problem.
        when {
            person.isEmpty() -> ToastUtils.showCenterToast(context,"请输入您的称呼")
            phone.isEmpty() -> ToastUtils.showCenterToast(context,"请输入您的手机号")
            !AppUtils.isMobilePhone(phone) -> ToastUtils.showCenterToast(context,"请输入正确的手机号")
            else -> {
                isSubmitting = true
                dataLoadingLayout.visibility = View.VISIBLE
                // The phone is cached before the request is sent, so it stays saved even if the
                // submit then fails.
                CityCache.saveMobile(phone)
                presenter?.submitOrder(person, phone, orderSource)
            }
        }
    }

    override fun onResult(success: Boolean, msgStr: String) {
        dataLoadingLayout.visibility = View.GONE
        var showMsg = msgStr
        // An empty server message is replaced by a default success text, whatever the success flag
        // says.
        if(msgStr.isEmpty()){
            showMsg = "提交成功!"
        }
        ToastUtils.showCenterToast(context, showMsg)
        // The dialog closes on any result, success or not; onError leaves it open so the user can
        // submit again.
        dismiss()
        isSubmitting = false
    }

    override fun onError(msg: String) {
        dataLoadingLayout.visibility = View.GONE
        ToastUtils.showCenterToast(context, msg)
        isSubmitting = false
    }
}
