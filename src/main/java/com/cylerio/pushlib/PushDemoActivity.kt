/*
 * Demo screen that registers itself as DemoMessageReceiver's target and initialises MiPushManager.
 * Three buttons send the alias, account and tag typed into their text fields. Receiver callbacks
 * append text through addMessage, which grows messages and refreshes the list adapter. onDestroy
 * releases the manager.
 */
package com.cylerio.pushlib

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import unnamed.MiPushManager

class PushDemoActivity : Activity() {
    val messages: MutableList<String> = ArrayList()
    private val adapter = MessageAdapter()

    /**
     * Must run on the UI thread because it notifies the adapter; DemoMessageReceiver posts it
     * through runOnUiThread.
     */
    fun addMessage(message: String) {
        messages.add(message)
        adapter.notifyDataSetChanged()
    }

    override fun onCreate (savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_demo)
        DemoMessageReceiver.currentActivity = this
        MiPushManager.instance.init(this)
        findViewById<Button>(R.id.setAlias).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                // The field is read at click time, and an empty field is passed on as an empty
                // string.
                MiPushManager.instance.setAlias((findViewById<View>(R.id.alias) as EditText).text.toString())
            }
        })
        findViewById<Button>(R.id.setAccount).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                MiPushManager.instance.setAccount((findViewById<View>(R.id.account) as EditText).text.toString())
            }
        })
        findViewById<Button>(R.id.setTag).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                MiPushManager.instance.setTag((findViewById<View>(R.id.tag) as EditText).text.toString())
            }
        })
        val list = findViewById<ListView>(R.id.list)
        list.adapter = adapter
    }

    override fun onDestroy () {
        super.onDestroy()
        // currentActivity is not cleared here, so the receiver can still refer to this destroyed
        // activity.
        MiPushManager.instance.release()
    }

    inner class MessageAdapter : BaseAdapter() {
        override fun getView(i: Int, view: View?, parent: ViewGroup): View {
            // A new TextView is built for every row and the recycled view is ignored.
            val textView = TextView(parent.context)
            textView.text = messages[i]
            return textView
        }

        override fun getItem(i: Int): Any {
            return messages[i]
        }

        override fun getItemId(i: Int): Long {
            // Every row reports id 0.
            return 0
        }

        override fun getCount(): Int {
            return messages.size
        }
    }
}
