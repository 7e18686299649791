/*
 * Bottom-anchored, full-width selection dialog that lists AreaBean items from a SelectData
 * response, either as a one-column list or a two-column grid. fetchRemoteData requests the data
 * and stores it in selectData, and when asked, loadData passes the right list to updateList and
 * shows the dialog. updateList reconfigures the shared RecyclerView and the single
 * SelectAreaAdapter for the chosen type. Callers learn of choices through item listeners, the
 * dismiss callback, which reports the adapter's selection and type, and the data callback after
 * each successful fetch.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.AreaBean
import com.cylerio.api.bean.company.SelectData
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity
import com.cylerio.zxsq.widget.MaxLinearLayout

/**
 * The title given here is set once in init; setTitleText can replace it later.
 */
class AreaSelectDialog(context: Context, private val title:String): Dialog(context, R.style.SelectDialog) {
    /**
     * Type codes passed to updateList and fetchData: 0 gives the default list, 1 the grid and 2
     * the linear list.
     */
    companion object AreaTypeKind{
        private val DEFAULT_TYPE = 0
        private var GRID_TYPE = 1
        private var LINEAR_TYPE = 2

        fun getDefaultType(): Int {
            return DEFAULT_TYPE
        }

        fun getGridType(): Int {
            return GRID_TYPE
        }

        fun getLinearType(): Int {
            return LINEAR_TYPE
        }
    }

    /**
     * Created in init, so it can be read safely any time after construction; the same instance is
     * reused by every updateList call.
     */
    lateinit var adapter: SelectAreaAdapter
    private set

    /**
     * One instance is kept so updateList can remove it before adding it again, which stops
     * repeated grid loads from stacking spacing.
     */
    private val itemDecoration = SpaceItemDecoration(5,15,5,0)
    /**
     * Holds the last successful response; loadData reads its area or price list, and stays null
     * until a fetch succeeds.
     */
    private var selectData: SelectData? = null
    private var dataCallback:OnItemClickListener<SelectData>? = null

    init {
        // The content view must be set before the window attributes and the findViewById calls
        // below.
        setContentView(R.layout.select_dialog_layout)
        window.apply {
            val params = attributes
            params.width = context.resources.displayMetrics.widthPixels
            attributes = params
            setCanceledOnTouchOutside(false)
            setGravity(Gravity.BOTTOM)
        }

        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<RecyclerView>(R.id.listview).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            DividerItemDecoration(this@AreaSelectDialog.context, DividerItemDecoration.VERTICAL).let {
                it.setDrawable(this@AreaSelectDialog.context.getDrawable(R.drawable.shape_divider_item_e5e5e5_1px))
                addItemDecoration(it)
            }
            setHasFixedSize(true)
            // Starts with an empty list in the default type; the data arrives later through
            // updateList.
            this@AreaSelectDialog.adapter = SelectAreaAdapter(mutableListOf<AreaBean>(), DEFAULT_TYPE)
            adapter = this@AreaSelectDialog.adapter
        }

        findViewById<TextView>(R.id.tv_clear).let {
            it.setOnClickListener {
                adapter.clearSelection()
            }
        }

        // Confirming only dismisses; the chosen item reaches callers through the dismiss listener.
        findViewById<TextView>(R.id.tv_ok).let {
            it.setOnClickListener {
                dismiss()
            }
        }

        findViewById<ImageView>(R.id.img_close).let {
            it.setOnClickListener {
                dismiss()
            }
        }
    }

    fun showNotify(txt:String){
        findViewById<TextView>(R.id.tv_bottom_notify).visibility = TextView.VISIBLE
        findViewById<TextView>(R.id.tv_bottom_notify).text = txt
    }

    /**
     * Runs on every dismissal, including the close button, and passes the adapter's current
     * selection, which may be null, with its areaType.
     */
    fun setDismissCallback(onDismis: (AreaBean?, Int) -> Unit){
        setOnDismissListener(object : DialogInterface.OnDismissListener{
            override fun onDismiss(di: DialogInterface) {
                onDismis.invoke(adapter.getSelected(), adapter.areaType)
            }
        })
    }

    fun setItemListener(onItemListener: (AreaBean) -> Unit) {
        adapter.setOnItemListener {
            onItemListener.invoke(it)
        }
    }

    /**
     * Unlike setItemListener, this one also passes the adapter's areaType as it stands at click
     * time.
     */
    fun setItemSelectedCallback(onItemListener: (AreaBean, Int) -> Unit){
        adapter.setOnItemListener {
            onItemListener.invoke(it, adapter.areaType)
        }
    }

    /**
     * 内部调用/更新列表
     */
    fun updateList(list: List<AreaBean>, type: Int, position: Int) {
        adapter.apply {
            areas = list
            areaType = type
            // Negative positions leave the selection untouched; setList and setListForType always
            // pass -1.
            if (position >= 0) {
                selectPosition(position)
            }
        }
        // Removing first keeps at most one spacing decoration, whatever type the previous call
        // used.
        findViewById<RecyclerView>(R.id.listview).removeItemDecoration(itemDecoration)
        // A type outside 0, 1 and 2 keeps the previous layout manager, ratio and buttons, and only
        // swaps the data.
        if (type == DEFAULT_TYPE || type == LINEAR_TYPE) {
            findViewById<MaxLinearLayout>(R.id.mll_content).setRatio("3:4")
            findViewById<RecyclerView>(R.id.listview).layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            findViewById<RecyclerView>(R.id.listview).setHasFixedSize(true)
            findViewById<LinearLayout>(R.id.ll_btns).visibility = TextView.GONE
        } else if (type == GRID_TYPE) {
            findViewById<MaxLinearLayout>(R.id.mll_content).setRatio("25:24")
            findViewById<RecyclerView>(R.id.listview).layoutManager =
                    GridLayoutManager(context, 2)
            findViewById<RecyclerView>(R.id.listview).setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.listview).addItemDecoration(itemDecoration)
            // Sets the top padding to 5dp in pixels, so at density 3.0 it is 15px; the other sides
            // keep their current padding.
            findViewById<RecyclerView>(R.id.listview).setPadding(findViewById<RecyclerView>(R.id.listview).paddingLeft, (5 * context.resources.displayMetrics.density).toInt(),
                    findViewById<RecyclerView>(R.id.listview).paddingRight, findViewById<RecyclerView>(R.id.listview).paddingBottom)
            findViewById<LinearLayout>(R.id.ll_btns).visibility = TextView.VISIBLE
        }
        // The adapter is assigned again after the layout manager changes, so the new layout binds
        // the updated data.
        findViewById<RecyclerView>(R.id.listview).adapter = adapter
    }

    fun setList(list: MutableList<AreaBean>) {
        updateList(list, DEFAULT_TYPE, -1)
    }

    fun setListForType(list: MutableList<AreaBean>, type: Int) {
        updateList(list, type, -1)
    }

    /**
     * Only the data argument is passed on; the other listener arguments are ignored.
     */
    fun setDataCallback(onData:(SelectData?)->Unit){
        dataCallback = OnItemClickListener<SelectData>{ _,data, _, _ ->
            onData.invoke(data)
        }
    }

    /**
     * With loadAfter false this fetches with the loading dialog but does not open this dialog.
     */
    fun load(){
        fetchData(false, DEFAULT_TYPE)
    }

    fun loadSilently(){
        fetchRemoteData(false, DEFAULT_TYPE, false)
    }

    /**
     * Any other activity type gets no loading dialog and nothing to hide.
     */
    private fun hideLoading(activity: Activity){
        if (activity is CopyOfBaseActivity) {
            activity.dismissLoadingDialog()
        } else if (activity is CopyOfBaseFragmentActivity) {
            activity.dismissLoadingDialog()
        }
    }

    /**
     * Calls showLoadingDialog with the text; it shows no toast.
     */
    private fun showToast(s:String, activity: Activity){
        if (activity is CopyOfBaseActivity) {
            activity.showLoadingDialog(s)
        } else if (activity is CopyOfBaseFragmentActivity) {
            activity.showLoadingDialog(s)
        }
    }

    fun setTitleText(title:String){
        findViewById<TextView>(R.id.tv_title).text = title
    }

    fun fetchData(loadAfter:Boolean,viewType:Int){
        fetchRemoteData(loadAfter, viewType, true)
    }

    fun fetchRemoteData(loadAfter:Boolean,viewType:Int,showLoading:Boolean){
        // Fetches only when the context is a ContextThemeWrapper; otherwise it returns without a
        // request or a loading dialog.
        if (context is ContextThemeWrapper) {
            ((context as ContextThemeWrapper).baseContext as Activity).let { activity ->
                if (showLoading) {
                    showToast("获取中...", activity)
                }
                ApiManager.getInstance().walletApi.getShopChoice(ZxsqApplication.getInstance().siteInfo?.site_id).subscribe(object : ApiCallback<BaseResponse<SelectData>>() {
                    override fun onSuccess(t: BaseResponse<SelectData>) {
                        // A response with null data keeps the old selectData and shows a failure
                        // toast instead.
                        if (t.data != null) {
                            selectData = t.data
                            // The callback runs before loadData, so callers see the new data
                            // before the dialog opens.
                            dataCallback?.onItemClick(null,selectData,0,0)
                            if (loadAfter) {
                                loadData(viewType)
                            }
                        } else {
                            ToastUtils.showCenterText("数据拉去失败")
                        }
                        // Each of the three outcomes hides the loading dialog, so none of them
                        // leaves it showing.
                        hideLoading(activity)
                    }

                    override fun onError(code: Int, t: BaseResponse<SelectData>?) {
                        ToastUtils.showCenterText(t?.notice)
                        hideLoading(activity)
                    }

                    override fun onFailure(e: Throwable?) {
                        ToastUtils.showCenterText(e?.message)
                        hideLoading(activity)
                    }

                })
            }
        }
    }

    /**
     * For example, GRID_TYPE shows selectData.price in a grid, while 0 or 2 shows selectData.area
     * in a list; a missing list shows as empty.
     */
    private fun loadData(viewType:Int){
        if (viewType == DEFAULT_TYPE || viewType == LINEAR_TYPE) {
            setList(selectData?.area ?: mutableListOf())
        }else if(viewType == GRID_TYPE){
            updateList(selectData?.price?: mutableListOf(), viewType, -1)
        }
        show()
    }

    override fun show() {
        // Scrolls to the selected index before showing, so a selection made earlier is visible on
        // screen.
        findViewById<RecyclerView>(R.id.listview).scrollToPosition(adapter.getSelectedIndex())
        super.show()
    }
}
