/*
 * Wraps the COS transfer manager for uploads that report back on the main thread. init stores the
 * app id, region and bucket names in the companion object and builds the shared transferManager.
 * uploadImage and uploadVideo turn a local path into a timestamped object key and then call
 * doUpload. doUpload starts the task and posts each SDK callback to the main looper. init must run
 * before any upload, and toImageAccessUrl relies on the region it stores.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlProgressListener
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider

/**
 * 腾讯云 COS SDK 封装（单例）
 *
 * 使用前调用 init() 完成初始化
 */
class CosSdkHelper private constructor() {

    interface UploadListener {
        /** 上传进度回调 */
        fun onProgress(progress: Long, total: Long)
        /** 上传成功，返回文件访问 URL */
        fun onSuccess(filePath: String)
        /** 上传失败 */
        fun onFailure(errorMsg: String)
    }

    companion object Uploader {

        /**
         * Stays null until init runs, and each later init call replaces it.
         */
        var transferManager: TransferManager? = null

        val mainHandler = Handler(Looper.getMainLooper())
        /**
         * AppId
         */
        var appId = ""
        /**
         * 地区 例如ap-beijing
         */
        var region = ""
        /**
         * 图片桶名
         */
        var bucketImage = ""
        /**
         * 视频桶名
         */
        var bucketVideo = ""


        /**
         * Calling it again replaces the stored settings and the transfer manager, but tasks
         * already started keep running on the old manager.
         */
        fun init(context: Context, appId: String, region: String, bucketImage: String, bucketVideo: String, secretId: String, secretKey: String, isDebuggable: Boolean) {
            this.appId = appId
            this.region = region
            this.bucketImage = bucketImage
            this.bucketVideo = bucketVideo
            val config = CosXmlServiceConfig.Builder()
                .setAppidAndRegion(appId, region)
                .setDebuggable(isDebuggable)
                .builder()

            val cosXmlService = CosXmlService(
                context,
                config,
                ShortTimeCredentialProvider(secretId, secretKey, 300)
            )

            val transferConfig: TransferConfig = TransferConfig.Builder().build()
            transferManager = TransferManager(cosXmlService, transferConfig)
        }

        /**
         * 上传图片文件
         */
        fun uploadImage(srcPath: String, listener: UploadListener?): COSXMLUploadTask {
            val objectKey = generateObjectKey(srcPath, bucketImage)
            // The bucket is the bucket name and appId joined with a dash, so bucketImage "pics"
            // with appId "123" gives "pics-123".
            return doUpload("$bucketImage-$appId", srcPath, objectKey, listener)
        }
        /**
         * 上传视频文件
         */
        fun uploadVideo(srcPath: String, listener: UploadListener?): COSXMLUploadTask {
            val objectKey = generateObjectKey(srcPath, bucketVideo)
            return doUpload("$bucketVideo-$appId", srcPath, objectKey, listener)
        }

        /**
         * 生成对象键
         */
        private fun generateObjectKey(file: String, type: String): String {
            // For type "pics", file "a/b.jpg" and time 1700000000000, the key is
            // "pics-1700000000000.jpg". A path with no dot appends the whole path as the
            // extension. Two uploads in the same millisecond with the same extension get the same
            // key.
            return type + "-" + System.currentTimeMillis() + "." + file.substringAfterLast(".")
        }

        private fun doUpload(
            bucket: String,
            file: String,
            objectKey: String,
            listener: UploadListener?
        ): COSXMLUploadTask {

            // This check only logs; when the manager is null, the !! on the next line still throws
            // a NullPointerException.
            if (transferManager == null)
                Log.e("CosSdkHelper", "未初始化")

            val cosxmlUploadTask = transferManager!!.upload(bucket, objectKey, file, null)

            cosxmlUploadTask.setCosXmlProgressListener(object : CosXmlProgressListener {
                override fun onProgress(progress: Long, total: Long) {
                    // SDK callbacks are posted to the main thread so the listener can touch UI. A
                    // null listener gets nothing.
                    mainHandler.post { listener?.onProgress(progress, total) }
                }
            })

            cosxmlUploadTask.setCosXmlResultListener(object : CosXmlResultListener {
                override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?) {
                    // The listener gets an empty string when the result or its accessUrl is null.
                    mainHandler.post { listener?.onSuccess(result?.accessUrl ?: "") }
                }

                override fun onFail(
                    request: CosXmlRequest?,
                    exception: CosXmlClientException?,
                    serviceException: CosXmlServiceException?
                ) {
                    mainHandler.post {
                        // The client exception's message wins over the service exception's, and
                        // the listener gets an empty string when both are null.
                        listener?.onFailure(
                            exception?.errorMessage
                                ?: serviceException?.errorMessage ?: ""
                        )
                    }
                }
            })
            return cosxmlUploadTask
        }

        /**
         * 取消上传任务
         */
        fun cancel(task: COSXMLUploadTask) {
            // Cancelling only affects this task, and the listeners set in doUpload stay attached
            // to it.
            task.cancel()
        }

        fun toImageAccessUrl(url: String): String {
            // Case-sensitively swaps ".cos.<region>." for ".image.", so "b.cos.ap-beijing.x"
            // becomes "b.image.x". Before init the region is empty and only ".cos.." would match.
            return url.replace(".cos.$region.", ".image.", false)
        }
    }
}
