/*
 * A company search form in which the user picks an area, house type, price and style, either
 * through AreaSelectDialog and HouseTypeDialog or from the device location. The choices build up
 * in one CompanySearchBean, which is saved to AppPrefs under "param_search_result" and also handed
 * to CompanyListActivity when the search runs. initData restores the saved bean and fills the
 * labels, and it assigns the lateinit dialogs and location picker, so every later callback and
 * onDestroy depend on it having run. Option lists arrive through the dialog data callback and are
 * cached in selectData, which marks the dialogs' preselected items. A refreshSearchHistory
 * EventBus event replaces the bean, the labels, the dialog state and the saved copy together.
 */
package com.cylerio.zxsq.ui.fragment.company

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.cylerio.api.bean.company.AreaBean
import com.cylerio.api.bean.company.CompanyBookingParams
import com.cylerio.api.bean.company.CompanySearchBean
import com.cylerio.api.bean.company.DoorModel
import com.cylerio.api.bean.company.SelectData
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse
import com.cylerio.hz.R
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.MainActivity
import com.cylerio.zxsq.ui.activity.company.CompanyListActivity
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment
import kotlinx.android.synthetic.main.activity_search_acompany.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.AppPrefs
import unnamed.AreaSelectDialog
import unnamed.CommonUtils
import unnamed.HouseTypeDialog
import unnamed.IntentBuilder
import unnamed.LocationPicker
import unnamed.PageNavigator

class CompanySearchAFragment : BaseIdFragment() {

    /**
     * The current criteria, read by the labels, the dialog sync, the location handler and the
     * search button; it can only be reassigned inside this fragment.
     */
    var searchBean: CompanySearchBean? = null
        private set
    lateinit var dialog: AreaSelectDialog
    lateinit var dialogHouseType: HouseTypeDialog
    /**
     * Stays null until the dialog delivers its option lists. Each click handler checks it to
     * choose between reusing cached lists and asking the dialog to fetch.
     */
    var selectData: SelectData? = null
    lateinit var location: LocationPicker

    override fun initViews() {
        // When hosted in MainActivity the action bar is hidden; in any other host it gets a back
        // button that finishes that activity.
        if (activity is MainActivity) {
            common_action_bar.visibility = View.GONE
        } else {
            common_action_bar.setLeftImgBtnWithListener(R.drawable.back, View.OnClickListener { activity?.finish() })
            common_action_bar.applyAlphaState(false, false, true)
        }
    }

    override fun initData() {
        // This registration is paired with the unregister in onDestroy; the fragment receives
        // refresh events only while it is registered.
        EventBus.getDefault().register(this)
        dialog = AreaSelectDialog(activity!!, "公司所在区域")
        dialogHouseType = HouseTypeDialog(activity)
        dialog.loadSilently()
        location = LocationPicker(activity)
        //进入时加载上次搜索历史
        searchBean = AppPrefs.getInstance().getObject("param_search_result", CompanySearchBean::class.java)
                ?: CompanySearchBean()
        // Only the text labels are set here; the dialogs' checked items are synced later, once
        // selectData has arrived.
        updateSearchLabels()
    }


    /**
     * 刷新界面展示
     */
    @SuppressLint("SetTextI18n")
    private fun updateSearchLabels() {
        // Each of the four labels is either filled from the bean or cleared, so no text from an
        // earlier bean is left behind.
        searchBean?.apply {
            if (area != null) {
                tv_address.text = CommonUtils.firstNonEmpty(area?.name, CommonUtils.emptyIfNull(area?.house))
            } else {
                tv_address.text = ""
            }

            // Room and hall are joined with no separator, e.g. "3室" and "2厅" give "3室2厅". Unlike
            // the confirm listener, structure is never shown here.
            if (searchBean?.doorModel != null) {
                tv_house_type.text = "${doorModel?.room}${doorModel?.hall}"
            } else {
                tv_house_type.text = ""
            }

            if (price != null) {
                tv_select_price.text = price?.name
            } else {
                tv_select_price.text = ""
            }

            if (style != null) {
                tv_select_style.text = style?.name
            } else {
                tv_select_style.text = ""
            }
        }
    }

    /**
     * 刷新下次进入弹框时默认选中项
     */
    private fun syncDialogsWithSearch() {
        // For each saved field, every option whose id matches is checked and all others are
        // unchecked. A null field leaves that list's flags as they were, and a null selectData
        // skips all four lists.
        searchBean?.apply {
            if (area != null) selectData?.area?.forEach { it -> it.isCheck = it.id == area?.id }
            if (houseType != null) selectData?.house?.forEach { it.isSelect = it.id == houseType?.id }
            if (price != null) selectData?.price?.forEach { it -> it.isCheck = it.id == price?.id }
            if (style != null) selectData?.style?.forEach { it -> it.isCheck = it.id == style?.id }
            if (doorModel != null) {
                dialogHouseType.apply {
                    hall = doorModel?.hall ?: ""
                    room = doorModel?.room ?: ""
                    // Any?.toString() turns a null value into the text "null", not an empty
                    // string.
                    roomValue = doorModel?.roomValue.toString()
                    hallValue = doorModel?.hallValue.toString()
                    refreshTags()
                }
            } else {
                // With no saved layout, the house-type dialog is reset so that it shows no earlier
                // choice.
                dialogHouseType.apply {
                    hall = ""
                    room = ""
                    roomValue = ""
                    hallValue = ""
                    refreshTags()
                }
            }
        }
    }

    override fun initExtras() {
        // Each data delivery replaces the cached lists and at once reapplies the current bean's
        // selections to them.
        dialog.setDataCallback {
            selectData = it
            syncDialogsWithSearch()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initListeners() {

        tv_address.setOnClickListener {

            trackPageEvent("selectArea")

            dialog.setTitleText("所在区域")
            // Before the option lists have loaded, fetchData asks the dialog to fetch and show
            // the given kind; after that, the cached lists are reused.
            if (selectData != null) {
                // The list kind passed here, the default type, is the same kind the item-selected
                // callback treats as an area pick.
                dialog.updateList(selectData?.area ?: ArrayList(), AreaSelectDialog.AreaTypeKind.getDefaultType(), -1)
                dialog.show()
            } else {
                dialog.fetchData(true, AreaSelectDialog.AreaTypeKind.getDefaultType())
            }
        }
        // This follows the same cached-or-fetch pattern with the grid kind, which the dismiss
        // callback treats as price.
        tv_select_price.setOnClickListener {
            trackPageEvent("selectPrice")
            dialog.setTitleText("公司承接价格")
            if (selectData != null) {
                dialog.updateList(selectData?.price ?: ArrayList(), AreaSelectDialog.AreaTypeKind.getGridType(), -1)
                dialog.show()
            } else {
                dialog.fetchData(true, AreaSelectDialog.AreaTypeKind.getGridType())
            }
        }
        // This follows the same pattern with the linear kind, which the item-selected callback
        // treats as style.
        tv_select_style.setOnClickListener {

            trackPageEvent("selectStyle")

            dialog.setTitleText("装修风格")
            if (selectData != null) {
                dialog.updateList(selectData?.style ?: ArrayList(), AreaSelectDialog.AreaTypeKind.getLinearType(), -1)
                dialog.show()
            } else {
                dialog.fetchData(true, AreaSelectDialog.AreaTypeKind.getLinearType())
            }
        }



        // Price is committed only when the dialog closes, and only for the grid kind. A null
        // result clears the price from the label, the tag and the bean.
        dialog.setDismissCallback { data, position ->
            if (position == AreaSelectDialog.AreaTypeKind.getGridType()) {

                trackPageEvent("selectPriceConfirm")

                val tvSelectPrice = tv_select_price
                if (data != null) {
                    tvSelectPrice.tag = data
                    tvSelectPrice.text = data.name
                    searchBean?.price = data
                } else {
                    searchBean?.price = null
                    tvSelectPrice.tag = null
                    tvSelectPrice.text = ""
                }
            }
        }

        // Area and style are committed as soon as an item is tapped, and the dialog is then
        // closed. The grid kind is not handled here because price is committed on dismiss.
        dialog.setItemSelectedCallback { data, type ->
            if (type == AreaSelectDialog.AreaTypeKind.getDefaultType()) {
                val tvAddress = tv_address
                tvAddress.tag = data
                tvAddress.text = data.name
                searchBean?.area = data
                dialog.dismiss()
            } else if (type == AreaSelectDialog.AreaTypeKind.getLinearType()) {
                val tvSelectStyle = tv_select_style
                tvSelectStyle.tag = data
                tvSelectStyle.text = data.name
                searchBean?.style = data
                dialog.dismiss()
            }
        }

        dialogHouseType.setOnSelectListener { structure, room, hall, structureValue, roomValue, hallValue ->

            trackPageEvent("selectRoomTypeConfirm")


            val doorModel = DoorModel(structure, room, hall, structureValue, roomValue, hallValue)
            val tvHouseType = tv_house_type

            // With structureValue "1" the structure text is left out, so "3室" plus "2厅" shows
            // "3室2厅"; any other value puts the structure text in front.
            val format = String.format("%s%s%s", if (structureValue == "1") "" else structure, room, hall)
            tvHouseType.text = format

            dialogHouseType.dismiss()

            searchBean?.doorModel = doorModel
            // Both the layout and the house type are stored. The search check reads houseType.id,
            // which is the structureValue given here.
            searchBean?.houseType = CompanyBookingParams.StructureType(structureValue, structure)
        }

        tv_house_type.setOnClickListener {

            trackPageEvent("selectRoomType")

            dialogHouseType.show()
        }
        ll_location_city.setOnClickListener {

            trackPageEvent("startLocation")

            // A located position replaces any area picked in the dialog. Missing coordinates
            // become 0.0, and the nearby-search copy stores them as strings, e.g. 0.0 becomes
            // "0.0".
            location.locate { info, content ->

                tv_address.text = content

                val areaBean = AreaBean()
                areaBean.city = info?.city
                areaBean.house = info?.house
                areaBean.address = info?.address
                areaBean.district = info?.district
                areaBean.latitude = info?.latitude ?: 0.0
                areaBean.longitude = info?.longitude ?: 0.0
                searchBean?.area = areaBean
                searchBean?.nearbySearchHouse = NearbySearchHouse(areaBean.latitude.toString(),
                        areaBean.longitude.toString(), areaBean.house,
                        areaBean.address,
                        areaBean.city)
            }
        }

        tv_select_search.setOnClickListener {

            trackPageEvent("toSearch")

            val bean = searchBean
            // The checks run in order: area, then house type, then layout, which is required only
            // when the house type id is "1".
            if (bean?.area == null) {
                showToast("请选择区域")
            } else if (bean.houseType == null) {
                showToast("请选择房型")
            } else if (bean.doorModel == null && CommonUtils.emptyIfNull(bean.houseType?.id) == "1") {
                showToast("请选择户型")
                return@setOnClickListener
            } else {
                // Both branches save and navigate the same way; the only difference is that here a
                // stale layout is dropped, so a house type "2" search is saved with doorModel
                // null.
                if (CommonUtils.emptyIfNull(bean.houseType?.id) != "1") {
                    bean.doorModel = null
                    AppPrefs.getInstance().putObject("param_search_result", searchBean)
                    // The criteria are saved before this check, so a detached fragment still saves
                    // them but does not navigate.
                    if (activity != null) {
                        PageNavigator.startActivity(this, CompanyListActivity::class.java,
                                IntentBuilder.createIntent(activity!!, CompanyListActivity::class.java,
                                        arrayOf("param_search_result" to searchBean)).extras, -1)
                    }
                } else {
                    AppPrefs.getInstance().putObject("param_search_result", searchBean)
                    if (activity != null) {
                        PageNavigator.startActivity(this, CompanyListActivity::class.java,
                                IntentBuilder.createIntent(activity!!, CompanyListActivity::class.java,
                                        arrayOf("param_search_result" to searchBean)).extras, -1)
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_acompany
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statsExcluded = true
    }

    override fun onDestroy() {
        // location is lateinit and assigned in initData, so this release needs initData to have
        // run.
        location.release()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onEventRefreshHistory(event: EventBusItems.refreshSearchHistory) {
        // The event may carry null; a blank CompanySearchBean is then used, so the labels and
        // dialogs are cleared and later selections are kept.
        searchBean = event.bean ?: CompanySearchBean()
        updateSearchLabels()
        syncDialogsWithSearch()
        if (event.bean != null) {
            AppPrefs.getInstance().putObject("param_search_result", this.searchBean)
        } else {
            // After a null event, the literal string "{}" is saved under the same key in place of
            // a serialized bean.
            AppPrefs.getInstance().putString("param_search_result", "{}")
        }
    }
}
