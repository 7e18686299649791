/*
 * Shows a full-screen greeting whose top, left and right couplet images are revealed by animating
 * their ClipDrawable levels, with a light image rotating behind them. initView sizes the images
 * and posts the reveal 500 ms later; the reveal animators show the close button once they finish,
 * and onDestroy removes any pending reveal. onStart and onStop start and stop the rotation each
 * time the page becomes visible or hidden. launch must be called to open the page, because it
 * stores the caller name that both buttons report with their events.
 */
package com.cylerio.zxsq.ui.activity.company

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ClipDrawable
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.RelativeLayout

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_company_startwork_wish.*

import org.json.JSONObject

import android.animation.ValueAnimator
import unnamed.DisplayUtils
import unnamed.EventReporter
import unnamed.PageNavigator
import unnamed.PairFactory
import unnamed.ViewStyleUtils
import org.jetbrains.anko.bundleOf

/**
 * 开工愿景
 */
class CompanyStartWorkWishActivity : CopyOfBaseFragmentActivity() {
    /**
     * A fresh animation is built on every onStart and cancelled in onStop, so this holds only the
     * latest one.
     */
    private var rotateAnimation: RotateAnimation? = null

    override fun finish() {
        super.finish()
        // Called after super.finish() so that the fade-out exit transition replaces the default
        // one.
        overridePendingTransition(-1, cn.jzvd.R.anim.abc_fade_out)
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
    }

    override fun initView() {
        super.initView()
        val width = DisplayUtils.getScreenWidth(ZxsqApplication.getInstance().application)
        val height = DisplayUtils.getScreenHeight(ZxsqApplication.getInstance().application)
        (couplet_top.layoutParams as RelativeLayout.LayoutParams).topMargin = 150 * height / 1334
        (couplet_top.layoutParams as RelativeLayout.LayoutParams).height = 102 * height / 1334
        // Sizes are scaled from a 750 x 1334 reference layout, multiplying before dividing to keep
        // integer precision: on a 1080 x 1920 screen the side couplets are 100*1080/750 = 144 px
        // wide and 741*1920/1334 = 1066 px tall.
        val couplet_left_w = 100 * width / 750
        val couplet_left_h = 741 * height / 1334
        (couplet_left.layoutParams as RelativeLayout.LayoutParams).width = couplet_left_w
        (couplet_left.layoutParams as RelativeLayout.LayoutParams).height = couplet_left_h
        (couplet_right.layoutParams as RelativeLayout.LayoutParams).width = couplet_left_w
        (couplet_right.layoutParams as RelativeLayout.LayoutParams).height = couplet_left_h

        ViewStyleUtils.setStatusBarColorDefault(R.color.actionbar_bg, this)

        // The same runnable is removed in onDestroy, so closing within 500 ms skips the reveal.
        couplet_top.postDelayed(coupletRunnable, 500)
        couplet_close.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View?) {
                VdsAgent.onClick(this, v)
                EventReporter.getInstance().reportEvent(className, "closeDialog")
                finish()
            }
        })
    }

    override fun initWidget() {
        couplet_share.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View?) {
                VdsAgent.onClick(this, v)
                EventReporter.getInstance().reportEvent(className, "share_work_wish")
                try {
                    val shareParams = JSONObject()
                    shareParams.put("imageurl", "http://images.example/share/workbegin.png")
                    // The JSON is passed as a string; any exception while building it or starting
                    // the share page is only printed.
                    val bundle = bundleOf(
                            PairFactory.to("share_from", 9),
                            PairFactory.to("share_params", shareParams.toString())
                    )
                    PageNavigator.startActivity(
                            this@CompanyStartWorkWishActivity, NewShareShowActivity::class.java, bundle, -1, R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Starts all three reveals at once; each image's drawable must be a ClipDrawable, or the cast
     * throws.
     */
    private var coupletRunnable = object : Runnable {
        override fun run() {
            animateClip(couplet_top.drawable as ClipDrawable)
            animateClip(couplet_left.drawable as ClipDrawable)
            animateClip(couplet_right.drawable as ClipDrawable)
        }
    }

    private fun animateClip(drawable: ClipDrawable) {
        // A ClipDrawable shows nothing at level 0 and everything at 10000, so this uncovers the
        // image over one second.
        val animator = ValueAnimator.ofInt(0, 10000).setDuration(1000)
        animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener {
            val level = it.animatedValue as Int
            drawable.setLevel(level)
            // All three animators reach 10000, so the visibility check below keeps the close
            // button from being positioned more than once. It is placed 36 dp above the top
            // couplet's top margin.
            if (level >= 10000) {
                // Once fully revealed, place the close button above the top couplet and show it
                if (couplet_close.visibility == View.GONE) {
                    (couplet_close.layoutParams as RelativeLayout.LayoutParams).topMargin = (couplet_top.layoutParams as RelativeLayout.LayoutParams).topMargin - DisplayUtils.dipToPx(ZxsqApplication.getInstance().application, 36F)
                    couplet_close.visibility = View.VISIBLE
                }
            }
        })
        animator.start()
    }

    private fun startRotation() {
        // Pivoting at 0.5 of the view's own size spins it around its centre, one linear turn every
        // 3000 ms, repeating until cleared.
        rotateAnimation = RotateAnimation(0F, 360F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F)
        rotateAnimation?.duration = 3000
        rotateAnimation?.repeatCount = Animation.INFINITE
        rotateAnimation?.interpolator = LinearInterpolator()
        couplet_light.startAnimation(rotateAnimation)
    }

    override fun onStop() {
        super.onStop()
        couplet_light.clearAnimation()
        rotateAnimation?.cancel()
    }

    override fun onStart() {
        super.onStart()
        startRotation()
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so a pending reveal cannot run on a destroyed page.
        couplet_top.removeCallbacks(coupletRunnable)
        super.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.activity_company_startwork_wish

    companion object {

        /**
         * Stored in the companion, so every instance shares it and the latest launch call
         * overwrites it; it stays empty if the page is opened without launch.
         */
        private var className = ""

        @JvmStatic
        fun launch(activity: Activity, clasName: String) {
            className = clasName
            PageNavigator.startActivity(activity, CompanyStartWorkWishActivity::class.java, cn.jzvd.R.anim.abc_fade_in, cn.jzvd.R.anim.abc_fade_out)
        }
    }
}
