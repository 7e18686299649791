package com.cylerio.zxsq.ui.activity.diary

import android.app.Activity
import android.os.Message
import android.view.View
import com.cylerio.zxsq.ZxsqApplication
import unnamed.ActivityStack
import unnamed.BaseClickListener
import unnamed.DiaryContentAdapter
import unnamed.ShareResultListener
import unnamed.PageNavigator2

/**
 * 装修日记V2 Activity
 */
class DiaryDetailActivityV2 : Activity() {

    var diaryId: String? = null

    /**
     * Adapter Factory for lazy initialization
     */
    object DiaryAdapterFactory : () -> Any {
        /**
         * Calling the factory yields a fresh adapter each time; nothing here caches the result.
         */
        override fun invoke(): Any {
            return createAdapter()
        }

        fun createAdapter(): DiaryContentAdapter {
            return DiaryContentAdapter()
        }
    }

    /**
     * Message Handler Callback
     */
    class MessageHandlerCallback(callMain: Boolean) :
        ShareResultListener(callMain) {
        override fun onHandleMessage(msg: Message): Boolean {
            // Returning false reports the message as not handled by this callback.
            return false
        }
    }

    /**
     * Back button click listener
     */
    class BackClickListener(
        cls: String,
        type: String,
        private val activity: DiaryDetailActivityV2
    ) : BaseClickListener(cls, type) {
        override fun handleClick(v: View) {
            // Goes through the activity's normal back handling instead of finishing it directly.
            activity.onBackPressed()
        }
    }

    /**
     * Navigate click listener
     */
    class NavigateClickListener(
        cls: String,
        type: String
    ) : BaseClickListener(cls, type) {
        override fun handleClick(v: View) {
            // Closes the diary detail screen through the shared activity stack rather than this
            // instance, so it works without holding a reference.
            ActivityStack.getInstance().finishActivity(DiaryDetailActivityV2::class.java, 0)
        }
    }

    /**
     * Navigate to login utility
     */
    private fun navigateToLogin() {
    }

    /**
     * Login check click listener
     */
    class LoginCheckClickListener(
        cls: String,
        type: String,
        private val activity: DiaryDetailActivityV2
    ) : BaseClickListener(cls, type) {
        override fun handleClick(v: View) {
            val application = ZxsqApplication.getInstance()
            // Only logged-in users reach the release diary screen, and it receives the current
            // diary id, which may be null.
            if (application.isLogged()) {
                // User is logged in, navigate to release diary
                PageNavigator2.openReleaseDiary(activity.diaryId, activity)
            } else {
                // User not logged in, navigate to login
                activity.navigateToLogin()
            }
        }
    }

    /**
     * No operation click listener
     */
    object NoOpClickListener : View.OnClickListener {
        /**
         * Used where a listener is required but a tap must do nothing.
         */
        override fun onClick(v: View?) {
            // NOP
        }
    }
}
