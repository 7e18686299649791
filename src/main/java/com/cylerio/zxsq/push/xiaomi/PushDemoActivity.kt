/*
 * Demo screen whose three buttons send the text of matching fields to PushCore and whose list
 * shows lines added through addLog. It gives the activity to DemoMessageReceiver and initialises
 * PushCore when created, then stops push when destroyed.
 */
package com.cylerio.zxsq.push.xiaomi

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.cylerio.hz.R

class PushDemoActivity : Activity() {

  val adapter = Adapter()
  val listData = mutableListOf<String>()

  /**
   * notifyDataSetChanged must be called on the main thread, so callers from other threads need to
   * post here.
   */
  fun addLog(str: String) {
    listData.add(str)
    adapter.notifyDataSetChanged()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.layout_demo)
    // Set before PushCore.init, so the field already refers to this activity once registration
    // starts.
    DemoMessageReceiver.act = this@PushDemoActivity
    PushCore.init(this@PushDemoActivity)

    // The field text goes through as typed, even empty. Before initialisation, PushCore queues it.
    findViewById<Button>(R.id.setAlias)!!.setOnClickListener({
      PushCore.setAlias(findViewById<EditText>(R.id.alias)!!.text.toString())
    })
    findViewById<Button>(R.id.setAccount)!!.setOnClickListener({
      PushCore.setAccount(findViewById<EditText>(R.id.account)!!.text.toString())
    })
    findViewById<Button>(R.id.setTag)!!.setOnClickListener({
      PushCore.setTag(findViewById<EditText>(R.id.tag)!!.text.toString())
    })

    findViewById<ListView>(R.id.list)!!.adapter = adapter
  }

  override fun onDestroy() {
    super.onDestroy()
    PushCore.stopPush()
  }

  inner class Adapter : BaseAdapter() {
    /**
     * A new TextView is built on every call, and convertView is not reused.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
      val textView = TextView(parent.context)
      textView.text = listData.get(position);
      return textView
    }

    override fun getItem(position: Int): Any = listData.get(position)

    /**
     * All items report id 0.
     */
    override fun getItemId(position: Int): Long = 0L

    override fun getCount(): Int = listData.size

  }

}
