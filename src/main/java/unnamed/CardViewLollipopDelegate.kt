/*
 * Implements the card delegate for Lollipop and later. It keeps the card's color, radius and
 * padding in a RoundRectDrawable background and leaves elevation to the inner view's platform
 * elevation. Radius changes made through updateRadius flow into updatePadding, which turns the
 * drawable's radius and padding into the card's shadow padding.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class CardViewLollipopDelegate: CardViewDelegate {
    override fun initializeUnsupported(cardView: CardView, context: Context, backgroundColor: ColorStateList, radius: Float, elevation: Float, maxElevation: Float, paddingLeft: Int, paddingTop: Int, unused: Float) {
        TODO("not implemented")
    }

    /**
     * Installs a RoundRectDrawable with the given color and radius, clips the inner view to its
     * outline and gives it the elevation, then finishes through updateRadius so the shadow padding
     * is set before returning.
     */
    override fun initialize(cardView: CardView, context: Context, backgroundColor: ColorStateList, radius: Float, elevation: Float, maxElevation: Float, unused: Float) {
        val background = RoundRectDrawable(backgroundColor, radius)
        cardView.background = background
        val view = cardView.innerCardView
        view.clipToOutline = true
        view.elevation = elevation
        updateRadius(cardView, maxElevation)
    }

    override fun setBackgroundColor(cardView: CardView, color: ColorStateList?) {
        getRoundRectDrawable(cardView).color = color
    }

    override fun getBackgroundColor(cardView: CardView): ColorStateList {
        return getRoundRectDrawable(cardView).color
    }

    /**
     * Nothing is shared between cards here, so there is nothing to prepare.
     */
    override fun initStatic() {

    }

    /**
     * Every getter and setter below goes through this cast, so cardBackground must be a
     * RoundRectDrawable; null or any other drawable makes the cast throw.
     */
    private fun getRoundRectDrawable(cardView: CardView): RoundRectDrawable {
        val background: Drawable? = cardView.cardBackground
        return background as (RoundRectDrawable)
    }

    /**
     * Changes only the drawable's radius; unlike updateRadius, the shadow padding is not
     * recomputed.
     */
    override fun setRadius(cardView: CardView, radius: Float) {
        getRoundRectDrawable(cardView).radius = radius
    }

    /**
     * Passes both padding flags so the drawable can apply them, and updatePadding must run
     * afterwards because it reads the new radius and padding.
     */
    override fun updateRadius(cardView: CardView, radius: Float) {
        getRoundRectDrawable(cardView).setRadius(radius,
                cardView.useCompatPadding,
                cardView.preventCornerOverlap)
        updatePadding(cardView)
    }

    override fun getRadius(cardView: CardView): Float {
        return getRoundRectDrawable(cardView).radius
    }

    /**
     * The padding counts once on each side, so a padding of 4 gives a minimum of 8.
     */
    override fun getMinWidth(cardView: CardView): Float {
        return getPadding(cardView) * 2
    }

    override fun getMinHeight(cardView: CardView): Float {
        return getPadding(cardView) * 2
    }

    override fun getPadding(cardView: CardView): Float {
        return getRoundRectDrawable(cardView).padding
    }

    override fun setElevation(cardView: CardView, elevation: Float) {
        val view = cardView.innerCardView
        view.elevation = elevation
    }

    override fun getElevation(cardView: CardView): Float {
        val view = cardView.innerCardView
        return view.elevation
    }

    /**
     * Without compat padding, all four sides are zeroed. With it, each RoundRectHelper amount is
     * rounded up to whole pixels, for example 4.2 becomes 5, and applied evenly to left/right and
     * top/bottom.
     */
    fun updatePadding(cardView: CardView) {
        if (!cardView.useCompatPadding) {
            cardView.setShadowPadding(0, 0, 0, 0)
            return
        }
        val radius: Float = getRadius(cardView)
        val padding: Float = getPadding(cardView)
        val hPadding = Math.ceil(RoundRectHelper.calculateHorizontalPadding(radius, padding,
                cardView.
                        preventCornerOverlap)).toInt()
        val vPadding = Math.ceil(RoundRectHelper.calculateVerticalPadding(radius, padding,
                cardView.
                        preventCornerOverlap)).toInt()
        cardView.setShadowPadding(hPadding, vPadding, hPadding, vPadding)
    }

    /**
     * Re-runs updateRadius with the current padding, so the drawable and the shadow padding are
     * rebuilt from the card's current flags.
     */
    override fun refreshCornerRadius(cardView: CardView) {
        updateRadius(cardView, getPadding(cardView))
    }

    /**
     * Uses the same path as refreshCornerRadius, so either one recomputes both.
     */
    override fun refreshShadowPadding(cardView: CardView) {
        updateRadius(cardView, getPadding(cardView))
    }
}
