/*
 * Shows a titled article list. The title and filter values come from the launching intent. `start`
 * packs category, process, type id, title and a fixed `onely_label` of 1 into a bundle.
 * `parseIntent` reads them back under the same keys, including the "onely_label" spelling.
 * `initView` sets the title and places an `OwnerCircleOtherFragment` built from those values into
 * the content container.
 */
package com.cylerio.zxsq.ui.activity.home

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentTransaction
import android.view.View

import com.cylerio.api.bean.owner.OwnerCircleNav
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity
import com.cylerio.zxsq.ui.fragment.hzone.OwnerCircleOtherFragment

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_article_list.*

import unnamed.PageNavigator
import org.jetbrains.anko.bundleOf

class ArticleListActivity : CopyOfBaseFragmentActivity() {

    /**
     * The "0" defaults are replaced by `parseIntent`, which falls back to "" instead, so these
     * values only hold before it runs.
     */
    private var categoryLabel = "0"
    private var processLabel = "0"
    private var styleTitle = ""
    private var typeId = ""
    private var onlyLabel = 1

    override fun parseIntent(intent: Intent?) {
        categoryLabel = intent?.getStringExtra("category_label") ?: ""
        processLabel = intent?.getStringExtra("process_label") ?: ""
        styleTitle = intent?.getStringExtra("styleTitle") ?: ""
        typeId = intent?.getStringExtra("typeID") ?: ""
        // Defaults to 1 both for a missing extra and for a null intent.
        onlyLabel = intent?.getIntExtra("onely_label", 1) ?: 1
    }

    override fun initView() {
        // An empty `styleTitle` leaves just "文章列表" as the title.
        common_action_bar.setActionBarTitle("$styleTitle" + "文章列表")
        common_action_bar.setLeftImgBtn(View.OnClickListener {
            trackEvent("back")
            finish()
        })

        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // Only the two labels and `typeId` come from the intent. The id 0, the empty name, the
        // nulls and false are fixed.
        val ownerCircleNav = OwnerCircleNav(0, "", categoryLabel , processLabel ,
                null, typeId , null , null , null , false)

        val fragment = OwnerCircleOtherFragment.newInstance(ownerCircleNav,onlyLabel,typeId,"4")

        // `replace` drops any fragment already in `R.id.content`. `commitAllowingStateLoss`
        // commits even after state is saved, at the cost of possibly losing this change on
        // restore.
        transaction.replace(R.id.content, fragment).commitAllowingStateLoss()

    }

    override fun getLayoutId() = R.layout.activity_article_list

    companion object {

        /**
         * Lets Java call `ArticleListActivity.start` without going through the companion. The
         * default arguments only apply to Kotlin callers, so Java must pass all five.
         */
        @JvmStatic
        fun start(activity: Activity,
                  category_label: String = "",
                  process_label: String = "",
                  typeID: String = "",
                  styleTitle: String = ""
        ) {

            // `onely_label` is always 1, so `onlyLabel` can only differ from 1 if the activity is
            // started by some other route.
            val extras = bundleOf(
                    "category_label" to category_label,
                    "process_label" to process_label,
                    "typeID" to typeID,
                    "onely_label" to 1,
                    "styleTitle" to styleTitle)
            PageNavigator.startActivity(activity, ArticleListActivity::class.java, extras, -1)
        }
    }
}
