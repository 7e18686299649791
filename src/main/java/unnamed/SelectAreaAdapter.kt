/*
 * A RecyclerView adapter for a single-choice list of AreaBean. Each bean's isCheck flag holds the
 * selection, and the adapter changes the beans directly. areaType picks the row layout when
 * holders are created. A row click runs selectPosition and then the callback. selectBean does the
 * same by matching id, and getSelected, getSelectedIndex and clearSelection scan for checked
 * beans.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cylerio.api.bean.company.AreaBean
import com.cylerio.hz.R
import kotlinx.android.synthetic.main.select_area_item.view.*

class SelectAreaAdapter(
    list: List<AreaBean>,
    var areaType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Assigning a new list here does not notify the RecyclerView; the caller must refresh it.
    var areas = list
    // Can only be set through setOnItemListener, because the setter is private.
    var callback: ItemClickListener<AreaBean>? = null
        private set
    override fun onBindViewHolder(rvh: RecyclerView.ViewHolder, position: Int) {
        bindHolder(rvh as ItemViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Default and linear types share one row layout and the grid type uses another; any other
        // value gets a plain empty View.
        return when (areaType) {
            AreaSelectDialog.AreaTypeKind.getDefaultType(), AreaSelectDialog.AreaTypeKind.getLinearType() ->
                ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.select_area_item, parent, false))
            AreaSelectDialog.AreaTypeKind.getGridType() ->
                ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_select_price, parent, false))
            else ->
                ItemViewHolder(View(parent.context))
        }
    }


    fun bindHolder(rvh: ItemViewHolder, position: Int) {
        val itemView = rvh.itemView
        val bean = areas[position]
        itemView.tv_name.text = bean.name
        itemView.tv_name.isSelected = bean.isCheck
        // The ?. call skips row layouts that lack this view.
        itemView.iv_select?.visibility = if (bean.isCheck) View.VISIBLE else View.GONE
        itemView.isSelected = bean.isCheck
        // The listener keeps the position it was bound with, not the holder's current position.
        itemView.setOnClickListener {
            // The selection is updated first, so the bean passed to the callback already has
            // isCheck set to true.
            selectPosition(position)
            callback?.onItemClick(itemView, areas[position], position, 0)
        }
    }

    override fun getItemCount(): Int {
        return areas.size
    }

    // Checks the target and unchecks every other bean, notifying only the rows that changed. For
    // example, with index 2 checked, selecting 4 refreshes rows 4 and 2 only.
    fun selectPosition(position: Int) {
        areas.forEachIndexed { index, bean ->
            if (position == index) {//正选
                if (!bean.isCheck) {//如果当前没有被选择
                    bean.isCheck = true
                    notifyItemChanged(position)
                }
            } else {//取消选择其他
                if (bean.isCheck) {
                    bean.isCheck = false
                    notifyItemChanged(index)
                }
            }
        }
    }

    // Matches by id instead of position. A null argument makes optionBean?.id null, so every bean
    // with a non-null id is unchecked.
    fun selectBean(optionBean: AreaBean?) {
        areas.forEachIndexed { index, bean ->
            if (optionBean?.id == bean.id) {//正选
                if (!bean.isCheck) {//如果当前没有被选择
                    bean.isCheck = true
                    notifyItemChanged(index)
                }
            } else {//取消选择其他
                if (optionBean?.id != bean.id && bean.isCheck) {
                    bean.isCheck = false
                    notifyItemChanged(index)
                }
            }
        }
    }

    fun getSelected(): AreaBean? {
        areas.forEach {
            if (it.isCheck)
                return it
        }
        return null
    }

    // Returns 0 when nothing is checked, which looks the same as the first row being selected.
    fun getSelectedIndex(): Int {
        areas.forEachIndexed { index, bean ->
            if (bean.isCheck)
                return index
        }
        return 0
    }

    // Only the bean reaches the lambda; the view, position and action status are dropped.
    fun setOnItemListener(onItemListener: (AreaBean) -> Unit) {
        callback = object : ItemClickListener<AreaBean> {
            override fun onItemClick(view: View?, bean: AreaBean, position: Int, actionStatus: Int) {
                onItemListener.invoke(bean)
            }
        }
    }

    // Stops after the first checked bean. If more than one bean is checked, the later ones stay
    // checked.
    fun clearSelection() {
        areas.forEachIndexed { index, bean ->
            if (bean.isCheck) {
                bean.isCheck = false
                notifyItemChanged(index)
                return
            }
        }
    }

}
