/*
 * Declares the calls a card view uses to set up and read its background color, corner radius,
 * elevation, minimum size and shadow padding. Every call except initStatic takes the CardView it
 * acts on, so one delegate instance can serve many cards.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList

interface CardViewDelegate {
    fun initialize(cardView: CardView, context: Context, backgroundColor: ColorStateList, radius: Float, elevation: Float, maxElevation: Float, unused: Float)

    fun initializeUnsupported(cardView: CardView, context: Context, backgroundColor: ColorStateList, radius: Float, elevation: Float, maxElevation: Float, paddingLeft: Int, paddingTop: Int, unused: Float)

    fun setBackgroundColor(cardView: CardView, color: ColorStateList?)

    fun getBackgroundColor(cardView: CardView): ColorStateList

    fun setRadius(view: CardView, radius: Float)

    fun getRadius(view: CardView): Float

    fun setElevation(view: CardView, elevation: Float)

    fun getElevation(view: CardView): Float

    fun getMinWidth(view: CardView): Float

    fun getMinHeight(view: CardView): Float

    fun refreshCornerRadius(view: CardView)

    fun refreshShadowPadding(view: CardView)

    /**
     * Takes no view, so it prepares state shared by all cards; the pre-Lollipop delegate registers
     * its RoundRectHelper painter here.
     */
    fun initStatic()

    fun updateRadius(cardView: CardView, radius: Float)

    fun getPadding(cardView: CardView): Float
}
