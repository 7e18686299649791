/*
 * Lets the user pick a house layout from ten fixed option tags, shown as two rows of five. Each
 * tag is a comma string of structure, room and hall codes. A tap decodes the tag into display
 * names and codes held in the public fields, then passes all six to the callback from
 * setOnSelectListener. The selected highlight is set only when refreshTags rebuilds the rows,
 * comparing each tag with the current code fields; the click handlers do not rebuild them.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import kotlinx.android.synthetic.main.adapter_company_room_tag.view.*
import kotlinx.android.synthetic.main.dialog_company_house_type_select.*

class HouseTypeDialog(context: Context?) : Dialog(context, R.style.CommonDialog) {
    // These hold display names of the current choice, and the matching codes sit in the *Value
    // fields; all start empty, so nothing is selected at first.
    var structure = ""
    var room = ""
    var hall = ""
    // Defaults to a no-op, so a tap before setOnSelectListener only updates the fields.
    private var selectCallback: (structure: String, room: String, hall: String, scode: String, rcode: String, hcode: String) -> Unit = { _, _, _, _, _, _ ->}
    var structureValue = ""
    var roomValue = ""
    var hallValue = ""

    // Each names list runs parallel to its codes list, and a code maps to a name by index: room
    // code "99" is index 4, so it picks the fifth room name. A code missing from its list gives
    // index -1, and the lookup then throws.
    private val structureNames = listOf("平层", "复式", "别墅")
    private val structureCodes = listOf("1", "2", "3")

    private val roomNames = listOf("1室", "2室", "3室", "4室", "4室以上")
    private val roomCodes = listOf("1", "2", "3", "4", "99")

    private val hallNames = listOf("0厅", "1厅", "2厅", "3厅", "4厅")
    private val hallCodes = listOf("0", "1", "2", "3", "4")

    //户型选项
    private val optionTags = listOf("1,1,0", "1,2,1", "1,3,1", "1,4,1", "2,,", "1,1,1", "1,2,2", "1,3,2", "1,4,2", "3,,")

    private val roomClickListener = View.OnClickListener {view->
        val currentTag = "$structure,$room,$hall"
        val newTag = view.tag.toString()
        if(currentTag != newTag)
        {
            // "1,3,1" gives structure code 1, room code 3 and hall code 1. "2,," splits into "2",
            // "" and "", so it takes the else branch and clears room and hall.
            val tags = view.tag.toString().split(",")
            structure = structureNames[structureCodes.indexOf(tags[0])]
            structureValue = tags[0]
            if(tags.size > 2 && !StringUtils3.isEmptyText(tags[0]) && !StringUtils3.isEmptyText(tags[1]) && !StringUtils3.isEmptyText(tags[2])) {
                room = roomNames[roomCodes.indexOf(tags[1])]
                roomValue = tags[1]
                hall = hallNames[hallCodes.indexOf(tags[2])]
                hallValue = tags[2]
            }else{
                room = ""
                roomValue = ""
                hall = ""
                hallValue = ""
            }
            selectCallback(structure, room, hall, structureValue, roomValue, hallValue)
        }
    }

    // Decodes taps the same way as roomClickListener, but is attached to the second row of tags.
    private val hallClickListener = View.OnClickListener {view->
        val currentTag = "$structure,$room,$hall"
        val newTag = view.tag.toString()
        if(currentTag != newTag)
        {
            val tags = view.tag.toString().split(",")
            structure = structureNames[structureCodes.indexOf(tags[0])]
            structureValue = tags[0]
            if(tags.size > 2 && !StringUtils3.isEmptyText(tags[0]) && !StringUtils3.isEmptyText(tags[1]) && !StringUtils3.isEmptyText(tags[2])) {
                room = roomNames[roomCodes.indexOf(tags[1])]
                roomValue = tags[1]
                hall = hallNames[hallCodes.indexOf(tags[2])]
                hallValue = tags[2]
            }else{
                room = ""
                roomValue = ""
                hall = ""
                hallValue = ""
            }
            selectCallback(structure, room, hall, structureValue, roomValue, hallValue)
        }
    }

    init {
        setContentView(R.layout.dialog_company_house_type_select)
        val window = window
        val wl = window!!.attributes
        // The width is 60/75 of the screen width, so a 1080 px screen gives 864.
        wl.width = (context!!.resources.displayMetrics.widthPixels * 60f / 75f).toInt()
        // Back and outside touches cannot close the dialog, which leaves the close image as its
        // own way out.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.img_close).setOnClickListener(object : BaseClickListener(context.javaClass.simpleName, "roomTypeClose"){
            override fun handleClick(v: View?) {
                dismiss()
            }
        })
        // Builds both rows at creation; the code fields are still empty, so no tag is highlighted.
        refreshTags()
    }

    // Replaces any earlier callback, so only the last one registered is called.
    fun setOnSelectListener(onClick: (structure: String, room: String, hall: String, scode: String, rcode: String, hcode: String) -> Unit) {
        selectCallback = onClick
    }

    fun refreshTags()
    {
        populateRoomTags()
        populateHallTags()
    }

    @SuppressLint("SetTextI18n")
    fun populateRoomTags()
    {
        val roomTagContainer = findViewById<LinearLayout>(R.id.ll_room_list)
        // Clearing first keeps repeated refreshes from adding duplicate tags.
        roomTagContainer.removeAllViews()
        // Tags 0 to 4 form the first row; tag 4 ("2,,") carries a structure only.
        for(i in 0..4)
        {
            val view = LayoutInflater.from(ZxsqApplication.getInstance().application).inflate(R.layout.adapter_company_room_tag, null)
            view.tv_tag.tag = optionTags[i]
            val tags = optionTags[i].split(",")
            if(tags.size > 2 && !StringUtils3.isEmptyText(tags[0]) && !StringUtils3.isEmptyText(tags[1]) && !StringUtils3.isEmptyText(tags[2])) {
                // For "1,2,1", room code "2" and hall code "1" are both at index 1, so the label
                // is the second room name, a space, and the second hall name.
                view.tv_tag.text = roomNames[roomCodes.indexOf(tags[1])] + " " + hallNames[hallCodes.indexOf(tags[2])]
            }else
            {
                view.tv_tag.text = structureNames[structureCodes.indexOf(tags[0])]
            }
            // Compares against the codes joined by commas, so empty room and hall values give
            // "2,," and still match a structure-only tag.
            view.isSelected = optionTags[i] == "$structureValue,$roomValue,$hallValue"
            view.tv_tag.setOnClickListener(roomClickListener)
            ll_room_list.addView(view)
        }
    }

    @SuppressLint("SetTextI18n")
    fun populateHallTags()
    {
        val roomTagContainer = findViewById<LinearLayout>(R.id.ll_hall_list)
        roomTagContainer.removeAllViews()
        // Tags 5 to 9 form the second row, built the same way as the first.
        for(i in 5..9)
        {
            val view = LayoutInflater.from(ZxsqApplication.getInstance().application).inflate(R.layout.adapter_company_room_tag, null)
            view.tv_tag.tag = optionTags[i]
            val tags = optionTags[i].split(",")
            if(tags.size > 2 && !StringUtils3.isEmptyText(tags[0]) && !StringUtils3.isEmptyText(tags[1]) && !StringUtils3.isEmptyText(tags[2])) {
                view.tv_tag.text = roomNames[roomCodes.indexOf(tags[1])] + " " + hallNames[hallCodes.indexOf(tags[2])]
            }else
            {
                view.tv_tag.text = structureNames[structureCodes.indexOf(tags[0])]
            }
            // Highlights this tag when it equals the joined codes, as in the first row.
            view.isSelected = optionTags[i] == "$structureValue,$roomValue,$hallValue"
            view.tv_tag.setOnClickListener(hallClickListener)
            ll_hall_list.addView(view)
        }
    }

}
