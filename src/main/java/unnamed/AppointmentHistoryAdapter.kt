/*
 * Shows appointment history records in a RecyclerView, one inflated row per record.
 * onCreateViewHolder inflates the row layout, and onBindViewHolder fills its four text views from
 * the record at that position. getItemCount reads the same backing list. replaceItems and addItems
 * change that list and then redraw everything, so the rows match the list after each call.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.cylerio.api.bean.company.AppointmentHistory
import com.cylerio.hz.R

/**
 * The default empty list belongs to the adapter, and a list passed in is changed in place by
 * replaceItems and addItems.
 */
class AppointmentHistoryAdapter(private val appointments: MutableList<AppointmentHistory> = ArrayList()) :
    RecyclerView.Adapter<ItemViewHolder>() {

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = appointments[position]
        if (item != null) {
            val view = holder.containerView
            if (view != null) {
                view.findViewById<TextView>(R.id.tv_area).text = item.housing_name
                view.findViewById<TextView>(R.id.tv_user).text = item.name
                // Only the date part of add_time is shown, as year-month-day, so any time of day
                // is dropped.
                view.findViewById<TextView>(R.id.tv_time).text =
                        CommonUtils.formatDate(item.add_time, "yyyy-MM-dd")
                view.findViewById<TextView>(R.id.tv_status).text = item.status_name
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_company_appointment_history_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return appointments.size
    }

    fun replaceItems(list: List<AppointmentHistory>) {
        appointments.clear()
        appointments.addAll(list)
        // No changed range is tracked, so every visible row is rebound.
        notifyDataSetChanged()
    }

    fun addItems(list: List<AppointmentHistory>) {
        // New records go after the existing ones, so earlier rows stay in place.
        appointments.addAll(list)
        notifyDataSetChanged()
    }
}
