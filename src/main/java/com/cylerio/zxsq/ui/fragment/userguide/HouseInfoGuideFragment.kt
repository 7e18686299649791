/*
 * Runs one step of the quote guide, where the user picks a house address and a structure type,
 * with room and hall for type "1". It keeps the choice in nearbyHouse and bookingStructure.
 * onViewCreated wires the clicks and asks the presenter for the structure types, which come back
 * through showStructureTypes; that builds the list adapter and restores the house and structure
 * last saved in AppPrefs. List clicks and the HouseTypeDialog callback then edit bookingStructure.
 * Back, close and next all save to AppPrefs first. Next validates, then submits if logged in, or
 * starts login, whose result in onActivityResult submits.
 */
package com.cylerio.zxsq.ui.fragment.userguide

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cylerio.api.bean.company.CompanyBookingParams
import com.cylerio.api.bean.company.CompanyBookingStructure
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.QuoteGuideActivity
import com.cylerio.zxsq.ui.activity.search.SearchAddressActivity
import com.cylerio.zxsq.ui.fragment.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_house_info_guide.*

import unnamed.DialogButtonListener
import unnamed.EventReporter
import unnamed.StructureTypeView
import unnamed.GuideHouseInfoPresenter
import unnamed.HouseTypeDialog
import unnamed.PageNavigator
import unnamed.AppPrefs
import unnamed.StringUtils3
import unnamed.StructureTypeAdapter
import org.jetbrains.anko.bundleOf

/**
 * 首页  引导页  协助填写 选择户型，选择小区位置，选择房型
 */
class HouseInfoGuideFragment : BaseFragment(),
        StructureTypeView.StructureTypeCallback {

    /**
     * Created only in showStructureTypes, so before the presenter delivers the list the click
     * handler's selection refresh does nothing.
     */
    private var structureTypeAdapter: StructureTypeAdapter? = null

    /**
     * Created lazily by a list click or the dialog callback, and replaced outright by the stored
     * value when showStructureTypes runs.
     */
    private var bookingStructure: CompanyBookingStructure? = null

    /**
     * Built on the first showHouseTypeDialog and reused. While it is still null, the non-"1"
     * branch's dialog calls do nothing and room and hall are copied as "".
     */
    private var houseTypeDialog: HouseTypeDialog? = null

    /**
     * Set only by the address search result or the AppPrefs restore; while null, validateInput
     * fails its first check.
     */
    private var nearbyHouse: NearbySearchHouse? = null

    /**
     * Lazy, so the presenter is built on first use, normally the loadStructureTypes call at the
     * end of onViewCreated.
     */
    private val mPresenter: GuideHouseInfoPresenter by lazy {
        GuideHouseInfoPresenter(this)
    }

    companion object {

        /**
         * Arguments are set to an empty bundle; the fragment reads no arguments itself.
         */
        fun create(): HouseInfoGuideFragment {
            val fragment = HouseInfoGuideFragment()
            fragment.arguments = bundleOf()
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_house_info_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Saving before leaving puts the partial input in AppPrefs, where showStructureTypes reads
        // it back next time.
        img_back?.setOnClickListener {
            saveHouseInfo()
            if (activity is QuoteGuideActivity) {
                (activity as QuoteGuideActivity).goPreviousPage()
            }
        }

        img_close?.setOnClickListener {
            saveHouseInfo()
            if (activity is QuoteGuideActivity) {
                (activity as QuoteGuideActivity).finish()
            }
        }

        // The save runs before validation, so incomplete input is stored even when the check
        // fails.
        btn_next?.setOnClickListener {
            saveHouseInfo()
            if (validateInput()) {
                val zxsq = ZxsqApplication.getInstance()
                if (zxsq.isLogged()) {

                    // The guide closes straight after the submit call; no result of the submit is
                    // waited on here.
                    mPresenter.submitHouseInfo(false)

                    if (activity is QuoteGuideActivity) {
                        (activity as QuoteGuideActivity).finish()
                    }

                } else {
                    // 152: login request, handled in onActivityResult
                    PageNavigator.startLoginForResult(this, 152)
                }
            }
        }

        // Opens the address search with the site's city name and this class name as search source;
        // the picked house returns through onActivityResult.
        tv_address?.setOnClickListener(object : DialogButtonListener(className, "selectHouseClick") {
            override fun handleClick(v: View?) {
                hideKeyboard()

                val bundle = Bundle()
                val zxsq = ZxsqApplication.getInstance()
                val siteInfo = zxsq.siteInfo
                bundle.putString("city", siteInfo.getSite_name())
                bundle.putString("search_source", className)
                // 153: address search request, handled in onActivityResult
                PageNavigator.startActivity(
                        this@HouseInfoGuideFragment,
                        SearchAddressActivity::class.java,
                        bundle,
                        153)
            }
        })

        ll_room_type_layout?.setOnClickListener(object : DialogButtonListener(className, "roomTypeClick") {
            override fun handleClick(v: View) {
                showHouseTypeDialog()
            }
        })

        // Tapping the type that is already chosen does nothing. For example, with
        // structureTypeValue "1", tapping the item with id "1" gives selected = true and skips all
        // updates.
        decoration_type_list?.setOnItemClickListener { parent, view, position, id ->
            if (bookingStructure == null) {
                bookingStructure = CompanyBookingStructure()
            }
            // A non-StructureType item casts to null. Its id then compares as null, so unless the
            // stored value is also null the item counts as new and stores "" for name and id.
            val structureType = parent.adapter.getItem(position) as? CompanyBookingParams.StructureType
            val selected = structureType?.id ==
                    bookingStructure?.structureTypeValue
            if (!selected) {
                EventReporter.getInstance().reportEvent(className, "houseTypeClick")
                bookingStructure?.structureType = structureType?.name ?: ""
                bookingStructure?.structureTypeValue = structureType?.id ?: ""

                // Type "1" reveals the room row and opens the dialog at once, but only while no
                // room text has been chosen yet.
                if (structureType?.id == "1") {
                    ll_room_type_line.visibility = View.VISIBLE
                    ll_room_type_layout.visibility = View.VISIBLE
                    if (tv_room_type.text.isNullOrEmpty()) {
                        showHouseTypeDialog()
                    }
                } else {
                    // Any other structure type wipes the dialog's structure, room and hall, keeps
                    // the chosen type name and value in bookingStructure and copies the blank room
                    // and hall into it.
                    houseTypeDialog?.structure = ""
                    houseTypeDialog?.structureValue = ""

                    houseTypeDialog?.room = ""
                    houseTypeDialog?.roomValue = ""

                    houseTypeDialog?.hall = ""
                    houseTypeDialog?.hallValue = ""

                    bookingStructure?.structureType = structureType?.name ?: ""
                    bookingStructure?.structureTypeValue = structureType?.id ?: ""

                    bookingStructure?.roomType = houseTypeDialog?.room ?: ""
                    bookingStructure?.roomTypeValue = houseTypeDialog?.roomValue ?: ""

                    bookingStructure?.hallType = houseTypeDialog?.hall ?: ""
                    bookingStructure?.hallTypeValue = houseTypeDialog?.hallValue ?: ""

                    // With room and hall blanked this formats to an empty string, clearing the
                    // room label.
                    tv_room_type.text =
                            String.format("%s%s", bookingStructure?.roomType, bookingStructure?.hallType)

                    // Refreshes the dialog's tags so its next opening shows the cleared room and
                    // hall.
                    houseTypeDialog?.populateRoomTags()
                    houseTypeDialog?.populateHallTags()

                    ll_room_type_line.visibility = View.GONE
                    ll_room_type_layout.visibility = View.GONE
                }
                // Keeps a single selection: each item's flag is true only when its id equals the
                // clicked id.
                structureTypeAdapter?.structureTypes?.forEach { type ->
                    type.isSelect = type.id == structureType?.id
                }
                structureTypeAdapter?.notifyDataSetChanged()
            }
        }

        // The loaded list arrives through showStructureTypes.
        mPresenter.loadStructureTypes()
    }

    /**
     * The select listener is attached once, when the dialog is built, and it copies the dialog's
     * values into bookingStructure, creating that if needed.
     */
    private fun showHouseTypeDialog() {
        if (houseTypeDialog == null) {
            houseTypeDialog = HouseTypeDialog(activity)
            houseTypeDialog?.setOnSelectListener { structure, room, hall, structureValue, roomValue, hallValue ->
                EventReporter.getInstance().reportEvent(className, "roomTypeSure")
                if (bookingStructure == null) {
                    bookingStructure = CompanyBookingStructure()
                }
                bookingStructure?.structureType = structure
                bookingStructure?.structureTypeValue = structureValue

                // Room and hall are read back from the dialog's properties, not from the room and
                // hall arguments of the callback.
                bookingStructure?.roomType = houseTypeDialog?.room ?: ""
                bookingStructure?.roomTypeValue = houseTypeDialog?.roomValue ?: ""

                bookingStructure?.hallType = houseTypeDialog?.hall ?: ""
                bookingStructure?.hallTypeValue = houseTypeDialog?.hallValue ?: ""

                // Type "1" leaves the structure name out of the label. For example, room "A" and
                // hall "B" show "AB" for value "1", while structure "S" with another value shows
                // "SAB".
                tv_room_type.text =
                        String.format("%s%s%s",
                                if (bookingStructure?.structureTypeValue == "1") "" else bookingStructure?.structureType,
                                bookingStructure?.roomType,
                                bookingStructure?.hallType)

                houseTypeDialog?.dismiss()
            }
        }

        // Only non-empty saved fields are pushed into the dialog, so blank ones keep whatever the
        // dialog already holds.
        if (!bookingStructure?.structureType.isNullOrEmpty()) {
            houseTypeDialog?.structure = bookingStructure?.structureType ?: ""
        }

        if (!bookingStructure?.roomType.isNullOrEmpty()) {
            houseTypeDialog?.room = bookingStructure?.roomType ?: ""
        }

        if (!bookingStructure?.hallType.isNullOrEmpty()) {
            houseTypeDialog?.hall = bookingStructure?.hallType ?: ""
        }
        houseTypeDialog?.populateRoomTags()
        houseTypeDialog?.populateHallTags()
        houseTypeDialog?.show()
    }

    /**
     * A null field skips its save call, so nothing is written for it.
     */
    private fun saveHouseInfo() {
        nearbyHouse?.let { AppPrefs.getInstance().saveCompanyBookingHouse(it) }
        bookingStructure?.let { AppPrefs.getInstance().saveCompanyBookingStructure(it) }
    }

    /**
     * Checks run in order: address and a picked house first, then a structure type, then room and
     * hall, which are needed only for type "1". An empty structureType, as a booking of a
     * decoration type without one saves it, fails the second check.
     */
    private fun validateInput(): Boolean {
        if (StringUtils3.isEmpty(tv_address.text)
                || nearbyHouse == null) {
            showToast("请输入要装修的小区")
            return false
        } else if (bookingStructure?.structureType.isNullOrEmpty()) {
            showToast("请选择房型（户型）")
            return false
        } else if (bookingStructure?.structureTypeValue == "1") {
            if (bookingStructure?.roomType.isNullOrEmpty()
                    || bookingStructure?.hallType.isNullOrEmpty()) {
                showToast("请选择房屋户型")
                return false
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reached after the login screen started by next. It submits without validating again,
        // relying on the check next already passed. If the user is still not logged in, nothing
        // happens.
        if (requestCode == 152 && resultCode == Activity.RESULT_OK) {
            val zxsq = ZxsqApplication.getInstance()
            if (zxsq.isLogged()) {

                mPresenter.submitHouseInfo(false)

                if (activity is QuoteGuideActivity) {
                    (activity as QuoteGuideActivity).finish()
                }
            }
        }

        // Needs both RESULT_OK and data. A missing or wrongly typed "nearby_house" extra leaves
        // the previous house and address text in place.
        if (requestCode == 153
                && null != data
                && resultCode == Activity.RESULT_OK) {
            val selectHouse = data.getSerializableExtra("nearby_house") as? NearbySearchHouse
            selectHouse?.let {
                nearbyHouse = it
                // The label is the city, a bullet, then the house name, with a null name shown as
                // empty.
                tv_address.text =
                        nearbyHouse?.city + " • " + (nearbyHouse?.houseName ?: "")
            }
        }

    }

    /**
     * Presenter callback. Besides showing the list, it restores the saved house and structure, so
     * restored state depends on this call.
     */
    override fun showStructureTypes(typeList: List<CompanyBookingParams.StructureType>) {
        structureTypeAdapter = StructureTypeAdapter(typeList)
        decoration_type_list?.adapter = structureTypeAdapter
        // Assigns the stored house even when it is null, replacing any house already picked on
        // this screen.
        nearbyHouse = AppPrefs.getInstance().companyBookingHouse
        if (nearbyHouse != null) {
            tv_address.text =
                    nearbyHouse?.city + " • " + (nearbyHouse?.houseName ?: "")
        }

        bookingStructure = AppPrefs.getInstance().companyBookingStructure
        if (bookingStructure != null) {
            if (bookingStructure?.structureType != null
                    && bookingStructure?.structureTypeValue!!.isNotEmpty()) {
                // Only marks the matching item as selected and never clears other flags, relying
                // on the list arriving unselected.
                for (structureType in typeList) {
                    if (structureType.id == bookingStructure?.structureTypeValue) {
                        structureType.isSelect = true
                        structureTypeAdapter?.notifyDataSetChanged()

                        if (structureType.id == "1") {
                            ll_room_type_line.visibility = View.VISIBLE
                            ll_room_type_layout.visibility = View.VISIBLE
                        }
                    }
                }
            }

            // The room label is restored only when both room and hall are non-blank. For example,
            // a saved room with a blank hall leaves the label unchanged.
            if (!bookingStructure?.roomType.isNullOrBlank()
                    && !bookingStructure?.hallType.isNullOrBlank()) {
                tv_room_type.text =
                        String.format("%s%s", bookingStructure?.roomType, bookingStructure?.hallType)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
