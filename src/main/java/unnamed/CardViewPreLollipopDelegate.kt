/*
 * Supplies the pre-Lollipop delegate, whose own step registers with RoundRectHelper a painter that
 * draws rounded rectangles straight onto the canvas.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

class CardViewPreLollipopDelegate: CardViewDelegateBase() {
    override fun initStatic() {
        RoundRectHelper.setRoundRectPainter(RoundRectCanvasPainter())
    }

    class RoundRectCanvasPainter: RoundRectHelper.RoundRectPainter {
        /**
         * The same radius on both axes gives circular corners.
         */
        override fun drawRoundRect(canvas: Canvas, bounds: RectF, radius: Float, paint: Paint?) {
            canvas.drawRoundRect(bounds, radius, radius, paint)
        }
    }
}
