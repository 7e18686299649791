/*
 * Bottom sheet listing shops for single selection, with the confirm button enabled only while a
 * shop is checked. Selection is stored in each Shoplist's isLocalChecked flag rather than in the
 * adapter, so marking and toggling change the caller's list objects directly. Row clicks recover
 * the bound Shoplist from the view tag, toggle it through the adapter and refresh the button.
 * getSelectedShop returns the first checked entry; confirm and close both just dismiss, leaving
 * the caller to read the choice.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.cylerio.api.bean.grouppurchase.Shoplist
import com.cylerio.hz.R

class HouseShowCompanyListDialog(
    context: Context,
    private val selectedShop: Shoplist?,
    val shopList: List<Shoplist>
) : Dialog(context, R.style.ActionSheetDialogStyle) {
    /**
     * Built on first access; getSelectedShop works before onCreate because it only reads the
     * flags.
     */
    private val adapter by kotlin.lazy {
        Adapter(shopList)
    }

    /**
     * Flags only the entry whose shopId matches selectedShop; other entries keep any
     * isLocalChecked value they already had.
     */
    init {
        selectedShop?.let { nsp ->
            val enableP = shopList.firstOrNull { p ->
                p.shopId == nsp.shopId
            }
            enableP?.isLocalChecked = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_house_show_company_list)
        window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.setGravity(Gravity.BOTTOM)
        // Back press does not dismiss; only the confirm and close buttons do.
        setCancelable(false)

        findViewById<TextView>(R.id.tv_title).text = "请选择为您服务的装修公司"
        val companyListView = findViewById<RecyclerView>(R.id.listview)
        // Up to three rows wrap their content; more rows cap the list at 210dp and make it scroll.
        companyListView.layoutParams.height = if (shopList.size <= 3)
            ViewGroup.LayoutParams.WRAP_CONTENT
        else
            DisplayUtils.dipToPx(context, 210f)
        companyListView.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.listview)
            .addItemDecoration(
                MarginDividerDecoration.Builder(context)
                    .setUniformSize(1)
                    .setColorRes(R.color.color_e5e5e5)
                    .build()
            )
        companyListView.adapter = adapter
        adapter.notifyDataSetChanged()

        // Scrolls to the selected shop; if it is not in the list, indexOfFirst gives -1, which is
        // clamped to row 0.
        selectedShop?.let { c ->
            var cPosition = shopList.indexOfFirst { p ->
                (c.shopId == p.shopId)
            }
            if (cPosition < 0) {
                cPosition = 0
            }
            findViewById<RecyclerView>(R.id.listview).scrollToPosition(cPosition)
        }

        updateConfirmButton()

        findViewById<Button>(R.id.btn_sure).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    fun updateConfirmButton() {
        // Looks the button up on each call; it is enabled while any shop is flagged.
        findViewById<Button>(R.id.btn_sure).isEnabled = adapter.getCheckedShop() != null
    }

    /**
     * 选中的公司
     */
    fun getSelectedShop(): Shoplist? {
        return adapter.getCheckedShop()
    }

    inner class Adapter(val shops: List<Shoplist>) :
        RecyclerView.Adapter<CompanyViewHolder>() {
        override fun onBindViewHolder(holder: CompanyViewHolder, position: Int) {
            val shop = shops[position]
            holder.bind(shop)
        }

        override fun onCreateViewHolder(group: ViewGroup, position: Int): CompanyViewHolder {
            val view =
                LayoutInflater.from(group.context)
                    .inflate(R.layout.item_house_show_select_company, group, false)
            // Set once per created view, the listener reads the shop from the tag written in bind,
            // so it follows view recycling. A missing tag gives index -1, which clears every flag.
            view.setOnClickListener {
                val shop = it.tag as? Shoplist
                toggleSelection(shops.indexOf(shop))
                updateConfirmButton()
            }
            return CompanyViewHolder(view)
        }

        override fun getItemCount(): Int {
            return shops.size
        }

        /**
         * 获取选中的公司
         */
        fun getCheckedShop(): Shoplist? {
            // If several entries were flagged before the dialog opened, the earliest in list order
            // wins until a toggle resets the others.
            return shops.firstOrNull { p ->
                p.isLocalChecked
            }
        }

        // 单选：再次点击已选中项则取消选中
        private fun toggleSelection(selectIndex: Int) {
            // Example: with row 2 checked, tapping row 2 leaves nothing checked; tapping row 0
            // checks row 0 and clears row 2 and every other row.
            shops.forEachIndexed { index, shop ->
                if (shop.isLocalChecked && index == selectIndex) {
                    shop.isLocalChecked = false
                } else {
                    shop.isLocalChecked = index == selectIndex
                }
            }
            notifyDataSetChanged()
        }
    }

    inner class CompanyViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(shop: Shoplist) {
            val shopNameTv = view.findViewById<TextView>(R.id.companyTv)
            shopNameTv.text = shop.shopName
            // isSelected drives the row's selected-state look; the tag lets the click listener
            // recover the shop.
            view.isSelected = shop.isLocalChecked
            view.tag = shop
        }

    }
}
