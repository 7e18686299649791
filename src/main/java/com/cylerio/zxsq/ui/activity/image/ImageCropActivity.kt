/*
 * Shows the picture in a square as wide as the screen, lets the user turn it by 90 degrees when
 * allowed, and on confirm writes the centre square of the current bitmap as a JPEG to imagePath.
 * The bitmap field is the state the steps share: initView decodes it, each rotation replaces it,
 * and confirm crops it.
 */
package com.cylerio.zxsq.ui.activity.image

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.view.View
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import java.io.File
import java.io.IOException
import kotlinx.android.synthetic.main.activity_image_crop.*
import unnamed.ImageUtils

/**
 * 图片裁剪：显示的正方形区域即裁剪结果，确定后写入 image-path，结果为 RESULT_OK。
 * 来源为 image-uri，没有时为 image-path 上的图片本身；rotate 为 true 时可旋转。
 */
class ImageCropActivity : CopyOfBaseActivity() {

    /**
     * Serves as both the fallback source and the save target, so without image-uri the crop
     * overwrites the file it was read from.
     */
    private var imagePath: String? = null
    private var bitmap: Bitmap? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_image_crop
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        imagePath = intent?.getStringExtra("image-path")
    }

    override fun initView() {
        val size = resources.displayMetrics.widthPixels
        crop_image.layoutParams.width = size
        crop_image.layoutParams.height = size
        crop_rotate.visibility = if (intent.getBooleanExtra("rotate", false)) View.VISIBLE else View.GONE
        val uri: Uri? = intent.getParcelableExtra("image-uri")
        bitmap = ImageUtils.decodeUri(this, uri ?: Uri.fromFile(File(imagePath ?: "")))
        crop_image.setImageBitmap(bitmap)
    }

    override fun initListener() {
        crop_cancel.setOnClickListener { finish() }
        crop_rotate.setOnClickListener {
            val src = bitmap ?: return@setOnClickListener
            val matrix = Matrix()
            matrix.postRotate(90f)
            // Rotates the current bitmap, so taps add up: an 800×600 image becomes 600×800, and a
            // second tap turns it a further 90 degrees.
            bitmap = Bitmap.createBitmap(src, 0, 0, src.width, src.height, matrix, true)
            crop_image.setImageBitmap(bitmap)
        }
        crop_ok.setOnClickListener {
            val src = bitmap
            val path = imagePath
            if (src == null || path == null) {
                finish()
                return@setOnClickListener
            }
            // The view shows the bitmap centre-cropped to a square, so the saved image is that square.
            val side = Math.min(src.width, src.height)
            // For example, with 800×600 the side is 600, left is 100 and top is 0.
            val cropped = Bitmap.createBitmap(src, (src.width - side) / 2, (src.height - side) / 2, side, side)
            // RESULT_OK is set only when the save did not throw; otherwise the page still closes
            // with no result set.
            try {
                ImageUtils.saveJpeg(path, cropped)
                setResult(Activity.RESULT_OK)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            finish()
        }
    }
}
