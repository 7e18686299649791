/*
 * Declares a callback that gets either an error message or a favourite state with a message.
 */
package unnamed

interface ActionResultContract {
    interface ActionResultCallback {

        /**
         * 报错
         */
        fun onError(message: String)

        fun onResult(isFavourite: Boolean, message: String)
    }
}
