/*
 * Shows a bottom sheet with two state buttons and a cancel button. Tapping a state button passes
 * its code to onBtnClickListener but leaves the sheet open. Only the cancel button dismisses it.
 */
package com.cylerio.zxsq.widget.dialog

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cylerio.hz.R

class HouseStateDialog : BottomSheetDialogFragment() {

    /**
     * These are the codes sent to the listener: the first button sends "1" and the second sends
     * "0".
     */
    val stateOne = "1"
    val stateTwo = "0"

    /**
     * The default does nothing, so a state tap is ignored unless this is assigned first.
     */
    var onBtnClickListener: (String) -> Unit = { }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_house_state, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCancelable(false)
        view.findViewById<TextView>(R.id.btnState1).setOnClickListener {
            onBtnClickListener.invoke(stateOne)
        }
        view.findViewById<TextView>(R.id.btnState2).setOnClickListener {
            onBtnClickListener.invoke(stateTwo)
        }
        view.findViewById<TextView>(R.id.btnCancel).setOnClickListener { dismiss() }
    }

    /**
     * Also applies the flag to the dialog itself. The null check covers calls made before the
     * dialog exists.
     */
    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
        dialog?.setCancelable(cancelable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
