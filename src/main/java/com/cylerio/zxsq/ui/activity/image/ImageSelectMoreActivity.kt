/*
 * Lets the user pick one or more images from the device's media folders, or take a photo, and
 * hands the choice back to the calling screen as an activity result. onCreate requests camera and
 * storage permission. Once both are held, loadImages fetches the folder list off LocalMediaLoader,
 * stores it in folders and currentFolder, and posts to uiHandler. uiHandler shows the first folder
 * in the grid through applyCurrentFolder and onFolderSelected, then builds the folder popup. The
 * grid adapter calls back into onSelectionChanged and onCameraClick, and the right button returns
 * either one path or a path list. A photo goes openCamera → onActivityResult → handleCropResult →
 * optional ImageCropActivity → finishWithImage, which starts a media scan and finishes once the
 * file at imagePath has content.
 */
package com.cylerio.zxsq.ui.activity.image

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.media.MediaScannerConnection
import android.media.MediaScannerConnection.MediaScannerConnectionClient
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.SplashActivity
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.utils.image.LocalMedia
import com.cylerio.zxsq.utils.image.LocalMediaFolder

import java.io.File
import java.io.IOException
import java.io.Serializable

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

import unnamed.PageNavigator
import unnamed.Logger
import unnamed.CacheUtils
import unnamed.EventReporter
import unnamed.FolderPopupWindow
import unnamed.ImageGridAdapter
import unnamed.ImageUtils
import unnamed.LoadTimer
import unnamed.LocalMediaLoader
import pub.devrel.easypermissions.PermissionRequest
import unnamed.AppUtils
import unnamed.StringUtils3
import unnamed.ToastUtils
import unnamed.ViewStyleUtils

/**
 * 多张图片选择Activity
 */
open class ImageSelectMoreActivity : CopyOfBaseActivity(), View.OnClickListener, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks, FolderPopupWindow.OnFolderSelectListener, ImageGridAdapter.ImageGridListener {

    /** 是否为多选 */
    private var isMore: Boolean = false
    /**
     * Time in milliseconds of the last accepted camera tap. onCameraClick drops taps within 300 ms
     * of it, so a tap at 1000 followed by one at 1200 opens the camera only once.
     */
    private var lastCameraClickTime: Long = 0
    /** 选择图片的数量 */
    private var selectedCount: Int = 0
    /** 照片的路径 */
    private var imagePath: String? = null
    /** 重试的次数 */
    private var retryCount: Int = 0
    /**
     * Folder shown first after loading. loadImages sets it to the first loaded folder and
     * applyCurrentFolder displays it.
     */
    private var currentFolder: LocalMediaFolder? = null
    /**
     * Holds the paths of every image in the folder currently shown, not only the ticked ones. It
     * feeds the grid and the total count text.
     */
    private var selectedPaths: List<String>? = null
    /** 照片的列表 */
    private var recyclerView: RecyclerView? = null
    /** 照片的适配器 */
    private var adapter: ImageGridAdapter? = null
    /** 是否对照片进行裁剪 */
    private var isCrop: Boolean = false
    /** 底部栏，点击弹出文件夹列表 */
    private var bottomLayout: RelativeLayout? = null
    /** 当前文件夹的名字 */
    private var chooseDirView: TextView? = null
    /** 总计 几张 */
    private var totalCountView: TextView? = null
    /** 选中照片的数量 */
    private var numberView: TextView? = null
    /** 右边的完成按钮 */
    private var rightButton: Button? = null
    /**
     * Screen height in pixels, read in initData. The folder popup takes 70% of it, so a 1920 px
     * screen gives a 1344 px popup.
     */
    private var screenHeight: Int = 0
    /** 媒体库连接客户端 */
    private var scannerClient: MediaScannerConnectionClient? = null
    /** 媒体库的连接 */
    private var scannerConnection: MediaScannerConnection? = null
    /** 文件夹弹出的PopupWindow，展示图片文件夹 */
    private var folderPopup: FolderPopupWindow?=null
    /** 已经选择的图片 */
    private var initialSelected: List<String>? = null
    /** 文件夹数组 */
    private var folders = emptyList<LocalMediaFolder>()


    /**
     * Stays "no" unless the intent extra "from_scene" is exactly "yes". It is passed unchanged to
     * each new ImageGridAdapter.
     */
    private var fromScene: String? = "no"
    /**
     * When false, onSelectionChanged drives the count badge and the right button text. When true,
     * a selection change only reports an event.
     */
    private var countEnabled = true
    private val selectedSet:HashSet<String> = HashSet()
    /** 图片查询结束后刷新界面 */
    private val uiHandler = object : Handler() {

        // Any message triggers this, whatever its code. applyCurrentFolder runs before
        // initFolderPopup, so the folderPopup?.dismiss() inside onFolderSelected does nothing on
        // the first load.
        override fun handleMessage(msg: Message) {
            dismissLoadingDialog()
            applyCurrentFolder()
            initFolderPopup()
        }
    }
    /**
     * Maps message codes 0, 1 and 2 to LoadTimer calls; see TimeStatHandler.
     */
    private val timeHandler: Handler = TimeStatHandler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the activity is being recreated. If either permission is missing
        // by then, the task is cleared and restarted from SplashActivity instead of restoring this
        // screen.
        if (savedInstanceState != null) {
            if (!EasyPermissions.hasPermissions(this, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                val intent = Intent(this, SplashActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
                return
            }

        }
        // Always issued on a normal start. When both permissions are already held, EasyPermissions
        // reports success straight away through onPermissionsGranted, which starts loadImages.
        EasyPermissions.requestPermissions(PermissionRequest.Builder(this, REQUEST_PERMISSIONS, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setRationale("即将申请文件、相机权限，为了正常使用 请允许！")
                .setPositiveButtonText("知道了")
                .setNegativeButtonText("取消")
                .setTheme(R.style.permissionDialog)
                .build())
    }

    override fun initData() {
        //初始化 沉浸状态栏
        ViewStyleUtils.setStatusBarColor(R.color.transparent, R.color.black, this)
        // The screen height is stored here because initFolderPopup needs it later, after images
        // have loaded.
        val dm = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(dm)
        screenHeight = dm.heightPixels

        //获取intent中 传过来的已经选择好的图片
        readIntent()

        //初始化视图
        findViews()
        //初始化 打开文件夹选择PopupWindow
        setupBottomClick()
    }

    /**
     * 初始化 文件夹的PopupWindow
     */
    private fun initFolderPopup() {
        //创建 文件夹列表弹出窗
        folderPopup = FolderPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                (screenHeight * 0.7).toInt(),
                folders,
                LayoutInflater.from(applicationContext).inflate(R.layout.list_dir, null)
        )
        //弹出框消失后 调用
        folderPopup?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            // Undoes the 0.3 window dim that setupBottomClick applies when the popup opens.
            override fun onDismiss() {
                val lp = window
                        .attributes
                lp.alpha = 1.0f
                window.attributes = lp
            }
        })

        folderPopup?.setOnFolderSelectListener(this)
        // Marks index 0 in the popup, matching currentFolder = folders[0] set in loadImages.
        folderPopup?.updateSelection(0)
    }


    /**
     * 读取 intent中的内容
     */
    private fun readIntent() {
        var intent = intent

        // 获取已经选中的 图片路径
        initialSelected = intent.getSerializableExtra(EXTRA_SELECTED_LIST)
                // The safe cast yields null when the extra is missing or is not a List; the
                // element type is not checked.
                as? List<String>

        //如果intent不为空的话，intent为空的话下面的方法会报异常
        if (getIntent() != null) {
            if (getIntent().extras != null) {
                // Only the exact value "yes" replaces the default "no".
                if (getIntent().extras?.getString("from_scene") != null && getIntent().extras?.getString("from_scene") == "yes") {
                    fromScene = intent.extras?.getString("from_scene")
                }
                // getInt returns 0 for a missing key, and in that case selectedCount keeps its
                // initial 0.
                if (getIntent().extras?.getInt("selected-image-count") != 0) {
                    selectedCount = intent.extras?.getInt("selected-image-count") ?: 0
                }
                // Target file for a captured photo. If the caller gives none, openCamera creates a
                // default file.
                imagePath = intent.extras?.getString("image-path")
            } else {
                selectedCount = 0
            }
        } else {
            selectedCount = 0
        }

        isMore = intent.getBooleanExtra("more", false)
        isCrop = intent.getBooleanExtra("crop", false)
        countEnabled = intent.getBooleanExtra(ImageSelectActivity.getExtraCountEnabled(), true)
    }

    /**
     * 加载图片
     */
    private fun loadImages() {
        // Without mounted external storage there is nothing to scan: a toast is shown and no
        // loading dialog appears.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            if (applicationContext != null) {
                ToastUtils.showCenterText("暂无外部存储")
            }
            return
        }
        //显示加载对话框
        showLoadingDialogOptions("正在加载...", false, false)
        // 获取图片
        val folderLoader = LocalMediaLoader(this, 1)

        folderLoader.loadFolders(object : LocalMediaLoader.OnFoldersLoadedListener {
            override fun onFoldersLoaded(list: List<LocalMediaFolder>) {
                // uiHandler is not posted in this case, so the loading dialog has to be dismissed
                // here.
                if (list.isEmpty()) {
                    showToastIfNotEmpty("未找到相关图片")
                    this@ImageSelectMoreActivity.dismissLoadingDialog()
                    return
                }
                Logger.logError("图片加载完成")
                this@ImageSelectMoreActivity.folders = list
                if (this@ImageSelectMoreActivity.folders.size > 0) {
                    // The first folder in the loader's list becomes the one shown first.
                    currentFolder = folders[0]
                    //通知界面显示图片
                    uiHandler.sendEmptyMessage(0x110)
                }
            }
        })
    }

    /**
     * 初始化各个控件
     */
    private fun findViews() {
        // The grid shows three images per row. setHasFixedSize lets the RecyclerView skip relayout
        // when adapter contents change.
        recyclerView = findViewById(R.id.id_gridView) as RecyclerView
        //创建了个layoutmanager，每行 3列
        recyclerView?.layoutManager = GridLayoutManager(this, 3)

        recyclerView?.setHasFixedSize(true)

        chooseDirView = findViewById(R.id.id_choose_dir) as TextView

        totalCountView = findViewById(R.id.id_total_count) as TextView

        numberView = findViewById(R.id.tv_number) as TextView

        rightButton = findViewById(R.id.btn_right) as Button

        // onSelectionChanged later swaps this text between txt_complete and txt_complete_next.
        // onClick compares it against txt_complete to choose the skip branch.
        rightButton?.setText("完成")

        bottomLayout = findViewById(R.id.id_bottom_ly) as RelativeLayout

        // The back and right buttons are both handled by this activity's onClick.
        findViewById<View>(R.id.img_btn_left).setOnClickListener(this)
        findViewById<View>(R.id.btn_right).setOnClickListener(this)
    }

    /**
     * 设置底部栏的点击事件，弹出文件夹列表
     */
    private fun setupBottomClick() {
        bottomLayout?.setOnClickListener(object : View.OnClickListener {

            // Taps before loading has finished do nothing, because folderPopup is only created by
            // uiHandler.
            override fun onClick(v: View) {
                if (folderPopup == null) {
                    return
                }
                folderPopup?.setAnimationStyle(R.style.anim_popup_dir)
                folderPopup?.showAsDropDown(bottomLayout, 0, 0)

                // 设置背景颜色变暗
                val lp = window.attributes
                lp.alpha = 0.3f
                window.attributes = lp

            }
        })
    }

    /**
     * 显示文件夹
     */
    override fun onFolderSelected(floder: LocalMediaFolder) {
        // An empty folder leaves the grid and labels showing the previous folder.
        if (floder.images.size == 0) {
            return
        }
        val imageList: List<LocalMedia> = floder.images

        selectedPaths = imageList.map { media -> media.path }

        // The adapter list starts with one empty-string entry, then the real paths. A folder of 5
        // images gives 6 entries while the total still reads 5张.
        val newImageList = arrayListOf("")
        selectedPaths?.let { newImageList.addAll(it) }

        // A fresh adapter is built on each folder switch, carrying the initial selection,
        // fromScene and selectedCount from the intent.
        adapter = ImageGridAdapter(this@ImageSelectMoreActivity, newImageList as List<String>?, R.layout.grid_item,
                initialSelected, fromScene, selectedCount)
        adapter?.setListener(this)
        //设置是否多选（ImageGridAdapter 的 singleSelect 为 true 时按列表多选）
        adapter?.setSingleSelect(isMore)
        recyclerView?.adapter = adapter
        totalCountView?.text = "" + selectedPaths?.size + "张"

        chooseDirView?.text = floder.name
        // Closing the popup also restores the window alpha through its dismiss listener.
        folderPopup?.dismiss()
        Logger.logError("UI加载完成")

    }

    override fun onClick(v: View) {
        when (v.id) {

            // Three outcomes: skip when the button shows txt_complete, otherwise a single path or
            // a path list depending on isMore.
            R.id.btn_right -> {
                if (rightButton?.text == getString(R.string.txt_complete)) {
                    // Skip returns the ImageSelectActivity skip result code with no data.
                    EventReporter.getInstance().reportEvent(this@ImageSelectMoreActivity::class.java.getSimpleName(), "tiaoguo");
                    setResult(ImageSelectActivity.getResultSkip())
                    finish()
                    return
                }
                EventReporter.getInstance().reportEvent(this@ImageSelectMoreActivity::class.java.getSimpleName(), "finishimage")
                if (adapter != null) {
                    // Single mode puts the chosen path under EXTRA_IMAGE_PATH with RESULT_OK. An
                    // empty path finishes without setResult, so the caller gets Android's default
                    // RESULT_CANCELED.
                    if (!isMore) {
                        val imgPath: String? = adapter?.getSelectedPath()
                        val bundle = Bundle()
                        bundle.putString(EXTRA_IMAGE_PATH, imgPath)
                        if (!StringUtils3.isEmpty(imgPath)) {
                            PageNavigator.setResultAndFinish(this@ImageSelectMoreActivity, Activity.RESULT_OK, bundle)
                        } else {
                            finish()
                        }
                    } else {
                        // Multi mode returns the selected paths under EXTRA_SELECTED_LIST, or just
                        // finishes when none is selected.
                        val list: List<String>? = adapter?.getSelectedItems()
                        val bundle = Bundle()
                        bundle.putSerializable(EXTRA_SELECTED_LIST, list as Serializable)
                        if (list.size > 0) {
                            PageNavigator.setResultAndFinish(this@ImageSelectMoreActivity, Activity.RESULT_OK, bundle)
                        } else {
                            this@ImageSelectMoreActivity.finish()
                        }
                    }
                } else {
                    this@ImageSelectMoreActivity.finish()
                }
            }
            R.id.img_btn_left -> {
                EventReporter.getInstance().reportEvent(this@ImageSelectMoreActivity::class.java.getSimpleName(), "back");
                finish()
            }
        }
    }

    //点摄像头按钮的回调
    override fun onCameraClick() {
        // The debounce window is 300 ms. The timestamp is only updated when a camera exists, so
        // repeated taps on a camera-less device keep showing the toast.
        if (System.currentTimeMillis() - lastCameraClickTime > 300) {
            //判断设备有没有任何摄像头
            if (AppUtils.hasAnyCamera()) {
                EventReporter.getInstance().reportEvent(this@ImageSelectMoreActivity::class.java.getSimpleName(), "openCamera");
                lastCameraClickTime = System.currentTimeMillis()
                openCamera()
            } else {
                showToastIfNotEmpty("无可用摄像头，拍照功能不可用")
            }
        }
    }

    /**
     * adapter中选择图片的回调
     * @param count 目前选择的图片张数
     */
    override fun onSelectionChanged(count: Int) {
        // The event is reported on every change; the UI only reacts when countEnabled is false.
        EventReporter.getInstance().reportEvent(this@ImageSelectMoreActivity::class.java.getSimpleName(), "selectImage");
        if (!countEnabled) {
            // A count of 3 shows the badge reading "3" and switches the button to
            // txt_complete_next. A count of 0 hides the badge and restores txt_complete.
            if (count > 0) {
                numberView?.visibility = View.VISIBLE
                numberView?.text = count.toString()
                rightButton?.setText(R.string.txt_complete_next)
            } else {
                numberView?.visibility = View.GONE
                rightButton?.setText(R.string.txt_complete)
            }
        }
    }

    /**
     * 打开相机
     */
    private fun openCamera() {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            try {
                if (imagePath == null) {
                    // Without a caller path, every capture in this instance reuses the same
                    // default.png name.
                    val fileName = CacheUtils.createFile("/base/image/", "default.png")
                    imagePath = fileName.absolutePath
                }
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // EXTRA_OUTPUT makes the camera write the full image to this Uri, so the result
                // intent is not needed to get the picture.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, toContentUri(imagePath))
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                intent.putExtra("return-data", true)
                startActivityForResult(intent, REQUEST_CAMERA)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showCenterText("拍照功能暂不可用")
            }

        } else {
            ToastUtils.showCenterText("存储卡已取出，拍照功能暂不可用")
        }
    }

    private fun toContentUri(path: String?): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this@ImageSelectMoreActivity, "com.cylerio.hz.file_provider_path", File(path ?: ""))
        } else {
            Uri.fromFile(File(path ?: ""))
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // data is always passed as null here, so the non-crop branch of handleCropResult skips
        // decoding and relies on the camera having written to imagePath.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                handleCropResult(null)
            }
        } else if (requestCode == REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {

                finishWithImage()
            }
        } else if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {//从设置页返回
            // The user has returned from the settings screen opened by AppSettingsDialog. Both
            // permissions are checked again: loading resumes if granted, otherwise the screen
            // closes.
            if (EasyPermissions.hasPermissions(this, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                loadImages()
            } else {
                //不授权 直接finish
                finish()
            }
        }
    }

    /**
     * With isCrop set, starts ImageCropActivity on imagePath, rotation on and scaling off, adding
     * an image-uri when data carries a path. Without crop, any Uri in data is decoded and saved as
     * JPEG to imagePath, then finishWithImage runs.
     */
    private fun handleCropResult(data: Intent?) {
        if (isCrop) {
            val cIntent = Intent(this, ImageCropActivity::class.java)
            cIntent.putExtra("image-path", imagePath)
            if (data != null) {
                val cropPath = data.getStringExtra(EXTRA_IMAGE_PATH)
                if (!StringUtils3.isEmpty(cropPath)) {
                    val uri: Uri
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this, "com.cylerio.hz.file_provider_path", File(cropPath))
                    } else {
                        uri = Uri.fromFile(File(cropPath))
                    }
                    cIntent.putExtra("image-uri", uri)
                }
            }
            cIntent.putExtra("rotate", true)// 支持图片旋转
            cIntent.putExtra("scale", false)// 支持缩放变化
            startActivityForResult(cIntent, REQUEST_CROP)
        } else {
            if (data != null) {
                val uri = data.data
                val bitmap = ImageUtils.decodeUri(this, uri)
                try {
                    ImageUtils.saveJpeg(imagePath, bitmap)
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            finishWithImage()
        }
    }

    /**
     * Returns the capture result code with an empty bundle. If the file is missing or empty and
     * retryCount is below 2, it re-runs after 200 ms. That gives at most three checks about 400 ms
     * apart. retryCount is never reset, and when all checks fail the method returns without
     * finishing.
     */
    private fun finishWithImage() {
        this@ImageSelectMoreActivity.scanMedia()
        val bundle = Bundle()
        Logger.logError(imagePath)
        try {

            val file = File(imagePath ?: "")
            if (file.exists() && file.length() > 0) {
                PageNavigator.setResultAndFinish(this@ImageSelectMoreActivity, ImageSelectActivity.getResultCapture(), bundle)
            } else if (retryCount < 2) {
                Handler().postDelayed(Runnable {
                    retryCount++
                    finishWithImage()
                }, 200)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }

    }

    /**
     * 通知媒体库扫描拍摄的照片
     */
    private fun scanMedia() {
        try {
            // Once connected, the client scans imagePath; when the scan completes, it disconnects.
            scannerClient = object : MediaScannerConnectionClient {

                // The connection is released after the scan completes; if the scan never calls
                // back, it is released by the next scan or when the activity is destroyed.
                override fun onScanCompleted(path: String, uri: Uri) {
                    if (scannerConnection != null) {
                        scannerConnection?.disconnect()
                    }
                }

                override fun onMediaScannerConnected() {
                    scannerConnection?.scanFile(imagePath, null)
                }
            }
            // Any earlier connection is dropped before being replaced, so retries from
            // finishWithImage do not stack connections.
            scannerConnection?.disconnect()
            scannerConnection = MediaScannerConnection(this, scannerClient)
            scannerConnection?.connect()
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Releases a scan connection that never reported completion.
        scannerConnection?.disconnect()
        AppUtils.fixInputMethodLeak(this)
        super.onDestroy()
    }

    //授权失败回调
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // After a permanent denial only the settings screen can grant access; its return lands in
        // onActivityResult. Any other denial closes the screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setRationale("上传资源需要文件、相机权限 立即去设置吧！")
                    .setPositiveButton("去设置")
                    .setNegativeButton("取消")
                    .setThemeResId(R.style.permissionDialog)
                    .build()
                    .show()
        } else {
            finish()
        }
    }

    //授权成功回调
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // EasyPermissions may report a partial grant, so both permissions are checked again. With
        // one still missing and none permanently denied, the user is sent to settings.
        if (EasyPermissions.hasPermissions(this, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            loadImages()
        } else {
            if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                AppSettingsDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setRationale("上传资源需要文件、相机权限 立即去设置吧！")
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消")
                        .setThemeResId(R.style.permissionDialog)
                        .build()
                        .show()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the system result to EasyPermissions, which dispatches to onPermissionsGranted
        // and onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * 应用当前文件夹
     */
    private fun applyCurrentFolder() {
        if (folders.size == 0) {
            ToastUtils.showCenterText("一张图片都没有")
            return
        }
        if (currentFolder != null) {
            // Shows the folder chosen in loadImages.
            onFolderSelected(currentFolder!!)
        }
    }

    /**
     * Request codes keep the onActivityResult branches apart. The getters expose the extra keys so
     * callers can read results.
     */
    companion object {
        /** 图片裁剪的请求码 */
        private var REQUEST_CROP = 666
        /** 已经选择好的图片列表的key */
        private var EXTRA_SELECTED_LIST = "image_more"
        /** 照片 */
        private var EXTRA_IMAGE_PATH = "image-path"
        /** 拍摄照片的请求码 */
        private var REQUEST_CAMERA = 600
        /** 权限请求码 */
        private var REQUEST_PERMISSIONS = 900

        fun getExtraSelectedList(): String {
            return EXTRA_SELECTED_LIST
        }

        fun getExtraImagePath(): String {
            return EXTRA_IMAGE_PATH
        }
    }

    /**
     * Layout inflated by the base activity for this screen.
     */
    override fun getLayoutId(): Int = R.layout.activity_image_select_more

    @SuppressLint("HandlerLeak")
    private class TimeStatHandler : Handler() {
        /**
         * Code 0 records a start time, codes 1 and 2 log elapsed query and filter times, and any
         * other code is ignored.
         */
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                0 -> LoadTimer.getInstance().setStartTime(System.currentTimeMillis())
                1 -> LoadTimer.getInstance().logLoadTime("图片查询时间")
                2 -> LoadTimer.getInstance().logLoadTime("图片筛选时间")
            }
        }
    }
}
