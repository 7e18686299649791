/*
 * Shows a full-width image dialog that cannot be cancelled by touching outside it or by pressing
 * back. It can only be dismissed by its close text or its publish text. The publish text first
 * notifies an optional listener and then dismisses. Callers set the image and listener after
 * construction.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.cylerio.hz.R

class ImageDialog2(context: Context) : Dialog(context, R.style.ImageDialogStyle) {

    private var imageView : ImageView?= null
    private var listener: OnImageButtonClickListener ?= null

    init {
        setContentView(R.layout.owner_circle_img_dialog_layout)
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        val lp= window.attributes
        // Width matches the screen and height wraps its content; the attributes are written back
        // so the window applies them.
        lp.width=context.resources.displayMetrics.widthPixels
        lp.height=ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp

        imageView=findViewById<View>(R.id.dialog_imgview) as ImageView

        findViewById<TextView>(R.id.tv_close).setOnClickListener { dismiss() }
        // When no listener is set, tapping publish still dismisses the dialog.
        findViewById<TextView>(R.id.tv_publish_diary).setOnClickListener {
            listener?.onButtonClick()
            dismiss()
        }
    }

    interface OnImageButtonClickListener {
        fun onButtonClick()
    }

    fun setImageRes(resId: Int) {
        imageView?.setImageResource(resId)
    }

    /**
     * Because the dialog is not cancelable, hiding close leaves the publish text as the only way
     * to dismiss it.
     */
    fun hideCloseButton() {
        (findViewById<TextView>(R.id.tv_close)).visibility=View.GONE
    }

    fun setOnImageButtonClickListener(onImageButtonClickListener: OnImageButtonClickListener) {
        this.listener = onImageButtonClickListener
    }
}
