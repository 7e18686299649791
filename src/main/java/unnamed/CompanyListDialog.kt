/*
 * Shows a bottom sheet that lists ShopList entries in a vertical RecyclerView, with a title and a
 * close icon. The init block sizes the window and sets up the list once. Each showCompanies call
 * sets the title, takes the new list and attaches a fresh CompanyListDialogAdapter to it.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity

import com.cylerio.api.bean.company.ShopList
import com.cylerio.hz.R

import kotlinx.android.synthetic.main.dialog_company_list.*

class CompanyListDialog(context: Activity) : Dialog(context, R.style.ActionSheetDialogStyle) {

    // Adds 10 of spacing on one side of each item, passed as the second of four arguments; the
    // same instance is reused so it can be removed and added again.
    private val itemDecoration = RecyclerSpacingDecoration(0, 10, 0, 0)

    private var companies = mutableListOf<ShopList>()

    init {
        setContentView(R.layout.dialog_company_list)
        window.apply {
            attributes.width = context.resources.displayMetrics.widthPixels
            // The height is the width times 17/15; on a 1080-pixel-wide screen that gives 1080 *
            // 17 / 15 = 1224 pixels.
            attributes.height = attributes.width * 17 / 15
            attributes.gravity = Gravity.BOTTOM
        }

        listview.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Removing the decoration before adding it keeps it from being applied twice.
        listview.removeItemDecoration(itemDecoration)
        listview.addItemDecoration(itemDecoration)
        listview.setHasFixedSize(true)

        iv_close.setOnClickListener {
            dismiss()
        }
    }

    fun setDialogTitle(title: String) {
        tv_title.text = title
    }

    fun showCompanies(title: String, list: MutableList<ShopList>) {
        setDialogTitle(title)
        // If a different list arrives, the previously held list object is emptied in place, so any
        // caller still holding it will see it empty.
        if (this.companies !== list) this.companies.clear()
        this.companies = list
        // A new adapter is built on every call instead of notifying the old one, so the list
        // always matches the list passed in.
        listview.adapter = CompanyListDialogAdapter(list)

    }
}
