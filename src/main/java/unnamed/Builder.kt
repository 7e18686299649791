package unnamed

import com.cylerio.zxsq.ZxsqApplication
import java.io.File

/**
 * The app's cache folder, whose size the settings screen shows (ZxsqApplication.clearCache empties it).
 */
class Builder {
    companion object {
        fun getCacheDir(): File? = ZxsqApplication.getInstance().application.cacheDir
    }
}
