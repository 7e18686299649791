/*
 * A bottom-anchored dialog whose body is the LinearLayout ll_dialog, filled at runtime in one of
 * two ways: setItems stores title/content maps and buildRows turns each into a two-cell row, while
 * showMessage replaces the body with a message and optional footer text. Title and subtitle are
 * set separately, and the submit button only dismisses the dialog. Sizes are given in dp and
 * converted with the display density.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cylerio.hz.R

/**
 * 提示让用户仔细阅读的dialog
 */
class TipsDialog2(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {
    /**
     * Holds the maps last passed to setItems; buildRows reads the keys "title" and "content" from
     * each one.
     */
    private val items = mutableListOf<Map<String, String>>()

    init {
        setContentView(R.layout.dialog_tips_two)
        val window = window
        val lp = window.attributes
        // Width equals the screen width and height is width * 17 / 15, so a 1080-pixel screen
        // gives a window 1224 pixels tall.
        lp.width = context.resources.displayMetrics.widthPixels
        window.attributes.height = lp.width * 17 / 15
        window.attributes.gravity = Gravity.BOTTOM

        findViewById<TextView>(R.id.tv_submit).setOnClickListener { dismiss() }
    }

    /**
     * 设置对话框的标题
     */
    fun showTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text=title
    }

    /**
     * 设置每个标签对应的文本内容
     */
    fun setItems(datas: MutableList<Map<String, String>>) {
        // The old body is removed before buildRows because buildRows only appends; calling
        // buildRows on its own again would duplicate rows.
        this.items.clear()
        items.addAll(datas)
        findViewById<LinearLayout>(R.id.ll_dialog).removeAllViews()
        buildRows()
    }
     

    /**
     * 显示消息内容及底部提示
     */
    fun showMessage(message: String, bottomTips: String) {
       // showMessage does not clear items, so a later buildRows call still adds rows from the
       // stored maps.
       findViewById<LinearLayout>(R.id.ll_dialog).removeAllViews()
        addMessageView(message, R.color.color_666666, 25)
        if (!StringUtils3.isEmpty(bottomTips)) {
            addDivider()
            addMessageView(bottomTips, R.color.color_999999, 0)
        }
    }
    fun showSubtitle(title: String){
      // An empty title hides the subtitle view rather than leaving a blank line.
      if (StringUtils3.isEmpty(title)){
          findViewById<TextView>(R.id.tv_subtitle).visibility=View.GONE
      } else{
          findViewById<TextView>(R.id.tv_subtitle).apply {
              visibility=View.VISIBLE
              text=title
          }
      }
    }

    private fun addDivider() {
        val div = View(context)
        div.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1)
        ViewUtils.setBackgroundColor(div, context.resources.getColor(R.color.color_e5e5e5))
        findViewById<LinearLayout>(R.id.ll_dialog).addView(div)
    }

    private fun addMessageView(text: CharSequence, color: Int, bottomMargin: Int) {
        val density = context.resources.displayMetrics.density
        // 15 dp of vertical padding; at density 3 this is 45 px, and a bottomMargin of 25 becomes
        // 75 px.
        val padding = (15 * density).toInt()
        val tv = TextView(context)
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        lp.bottomMargin = (bottomMargin * density).toInt()
        tv.setPadding(0, padding, 0, padding)
        tv.layoutParams = lp
        tv.text = text
        tv.setLineSpacing(4 * density, 1f)
        tv.setTextColor(context.resources.getColor(color))
        findViewById<LinearLayout>(R.id.ll_dialog).addView(tv)
    }

   fun buildRows(){
        val density = context.resources.displayMetrics.density
        val padding = (15 * density).toInt()
        // The middle-divider setting stays on ll_dialog, so content later added by showMessage
        // also gets the divider drawable between its children.
        findViewById<LinearLayout>(R.id.ll_dialog).showDividers=LinearLayout.SHOW_DIVIDER_MIDDLE
        findViewById<LinearLayout>(R.id.ll_dialog).dividerDrawable=context.resources.getDrawable(R.drawable.div_e5e5e5_imgage_1px)
        items.forEach {
            val row =LinearLayout(context)
            row.orientation=LinearLayout.HORIZONTAL
            row.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            val tv=createCell(padding,it,"title",R.color.color_333333,15)
            row.addView(tv)
            val rtv=createCell(padding,it,"content",R.color.color_666666,0)
            row.addView(rtv)
            findViewById<LinearLayout>(R.id.ll_dialog).addView(row)
        }
    
    }
    private fun createCell(padding:Int,item:Map<String,String>,type:String,color:Int,margin:Int):TextView{
        val dp = Paint()
        val density = context.resources.displayMetrics.density
        val tv = TextView(context)
        dp.textSize=tv.textSize
        // Title cells get a fixed width, the measured width of a six-character sample string at
        // the cell's default text size, so titles line up in one column; content cells wrap their
        // text.
        val lp = LinearLayout.LayoutParams(if (type=="title")dp.measureText("我是中国人哦").toInt() else LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        lp.rightMargin = (margin * density).toInt()
        tv.layoutParams = lp
        tv.setPadding(0, padding, 0, padding)
        tv.text = item[type]
        if (type=="title"){
            tv.setLines(1)
        }
        tv.setLineSpacing(4 * density, 1f)
        tv.filters= arrayOf(InputFilter.LengthFilter(6))
        tv.setTextColor(context.resources.getColor(color))
        return tv
    }


}
