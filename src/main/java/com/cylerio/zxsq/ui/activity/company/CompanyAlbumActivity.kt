/*
 * Shows a full-screen pager of company album photos and videos. It flattens every album's item
 * list into one ordered list and keeps a tab strip and the title in step with the page shown.
 * Launch extras are read in parseIntent, and initView then builds the pager from them. Tabs map to
 * pager positions by summing the counts of earlier albums, and page changes map back to an album
 * by matching item type. Video pages host a player that the activity lifecycle pauses, resumes and
 * releases, and the player also gets first claim on the back key.
 */
package com.cylerio.zxsq.ui.activity.company

import unnamed.GlideUtils
import unnamed.ImageLoadOptions
import android.content.Context
import android.content.Intent
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerStandard
import com.cylerio.api.bean.company.CompanyAlbum
import com.cylerio.api.bean.company.ListItem
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity
import kotlinx.android.synthetic.main.activity_album_company.*
import uk.co.senab.photoview.PhotoView
import unnamed.BaseClickListener
import unnamed.EventReporter
import unnamed.IntentBuilder
import unnamed.OnTabSelectListener
import unnamed.PairFactory
import unnamed.StringUtils3
import unnamed.ToastUtils

class CompanyAlbumActivity : CopyOfBaseFragmentActivity() {

    /**
     * Image id to open at. It is 0 when none was passed, and if no item matches it, the pager
     * starts at page 0.
     */
    private var photoId = 0L // 相册点击ID
    /**
     * When true, a video page starts playing once it is built as the current page.
     */
    private var player = false // 是否点击观看视频

    /**
     * Null only when the intent carried no parcelable "data" list, which makes the activity
     * finish.
     */
    private var albums: List<CompanyAlbum>? = null

    private lateinit var mAdapter: AlbumPagerAdapter

    companion object Launcher {
        /**
         * * 接受参数
         * * [data]相册数据
         * * [photoId]相册ID(可能是图片/视频)
         */
        fun start(context: Context, data: List<CompanyAlbum>, photoId: Long, player: Boolean = false) {
            // These keys must match the ones parseIntent reads, and "data" is read back as a
            // parcelable array list.
            IntentBuilder.startActivityWithExtras(context, CompanyAlbumActivity::class.java,
                    arrayOf(PairFactory.to("data", data),
                    PairFactory.to("photoId", photoId),
                    PairFactory.to("player", player)))
        }
    }


    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)

        // A null intent leaves every field at its default.
        photoId = intent?.getLongExtra("photoId", 0L) ?: 0L
        player = intent?.getBooleanExtra("player", false) ?: false
        albums = intent?.getParcelableArrayListExtra<CompanyAlbum>("data")
        // With no album data there is nothing to show, so the user is told and the screen closes.
        if (albums == null) {
            ToastUtils.showCenterText("图片数据加载失败..")
            finish()
        }
    }

    override fun initView() {
        super.initView()

        mAdapter = AlbumPagerAdapter()
        // Flattens albums in order. For example, albums of 3 and 2 items fill positions 0-2 and
        // 3-4. The result is an empty list when albums is null.
        val list = albums?.let { albums ->
            albums.fold(ArrayList<ListItem>()) { items, album ->
                items.addAll(album.list)
                items
            }.toList()
        } ?: ArrayList<ListItem>()
        // Stamps each item with its album's type so that a page can be traced back to its album.
        // The flattened list holds these same item objects, so it sees the change.
        albums?.forEach { it ->
            it.list.forEach { item ->
                item.type = it.type
            }
        }
        mAdapter.items = list
        view_pager.adapter = mAdapter
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {}

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}

            override fun onPageSelected(p0: Int) {
                // Takes the first album whose type matches the page's item, so if two albums share
                // a type, the earlier one wins.
                val album = albums!!.firstOrNull { it.type == list[p0].type }
                tv_title.text = album?.name ?: "公司相册"
                // The label is built in the same format as in setTabData, so it matches an
                // existing tab.
                tab_layout.setCurrentTab("${album?.name}(${album?.count})")
                val video_url = list[p0].video_url
                // Selecting a page without a video pauses any video still playing.
                if (video_url == null || StringUtils3.isEmpty(video_url)) {
                    JZVideoPlayer.goOnPlayOnPause()
                }

                val item = list[p0]
                // currentType starts at -2, so the first selection always reports. After that,
                // only a change of type sends a changeTag event with the item's name.
                if (item != null && currentType != item.type) {
                    currentType = item.type
                    val data = mutableMapOf<String, String>()
                    data["tagName"] = item.name ?: ""
                    EventReporter.getInstance().reportEventWithMap(pageName, "changeTag", data)
                }
            }
        })
        // Tabs follow album order, which onTabSelect relies on to compute positions.
        tab_layout.setTabData(null, albums!!.map { "${it.name}(${it.count})" }.toTypedArray())
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(p0: Int) {
                albums?.let { albums ->
                    view_pager.currentItem = albums.subList(0, p0).fold(0, { total, album -> total + album.count })
                }
            }

            override fun onTabReselect(p0: Int) {

            }
        })
        // This is -1 when photoId matches no item.
        val index = list.indexOfFirst {
            it.img_id == photoId
        }
        // The title comes from the starting item's album, or the default text when no item
        // matched.
        val album = albums!!.firstOrNull { index != -1 && it.type == list[index].type }
        tv_title.text = album?.name ?: "公司相册"
        view_pager.currentItem = if (index != -1) index else 0
    }

    override fun initListener() {
        super.initListener()
    }

    override fun initData() {
        img_close.setOnClickListener(object : BaseClickListener(pageName, "back") {
            override fun handleClick(v: View?) {
                onBackPressed()
            }
        })
    }

    /**
     * Type of the last reported page. The -2 start value is a sentinel that no real type should
     * match.
     */
    private var currentType = -2

    override fun onDestroy() {
        // Releases every video player before the activity is torn down.
        JZVideoPlayer.releaseAllVideos()
        super.onDestroy()
    }

    override fun onPause() {
        // Pauses playback while the screen is in the background.
        JZVideoPlayer.goOnPlayOnPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes the playback that onPause paused.
        JZVideoPlayer.goOnPlayOnResume()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // Lets the video player consume back first, for example to leave fullscreen, before normal
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && JZVideoPlayer.backPress()) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_album_company
    }


    inner class AlbumPagerAdapter : PagerAdapter() {

        var items: List<ListItem> = ArrayList()

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // Each page's key object is its root view, the same object that instantiateItem
            // returns.
            return view == obj
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Video pages keep their player in the root view's tag. Destroying such a page
            // releases all video players, not only this one.
            if ((obj as? View)?.tag is JZVideoPlayerStandard) {
                JZVideoPlayer.releaseAllVideos()
            }
            container.removeView(obj as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var view: View? = null
            val item = items[position]
            if (item != null) {
                val video_url = item.video_url
                // A missing or empty video_url means the page shows a zoomable photo.
                if (video_url == null || StringUtils3.isEmpty(video_url)) {
                    val pv = PhotoView(container.context)
                    view = pv
                    GlideUtils.loadImage(pv, this@CompanyAlbumActivity, items[position].url ?: "")
                    container.addView(pv)
                } else {
                    val llContainer = LinearLayout(container.context)
                    llContainer.gravity = Gravity.CENTER_VERTICAL
                    val videoPlayer = JZVideoPlayerStandard(container.context)
                    llContainer.tag = videoPlayer
                    llContainer.addView(videoPlayer)
                    view = llContainer
                    container.addView(llContainer)

                    // The player fills the width, and its height is set in a 38:75 ratio using
                    // integer division. For example, 1080 px gives 1080*38/75 = 547 px.
                    val windowWidth = container.context.resources.displayMetrics.widthPixels
                    val imageWidth = windowWidth
                    val imageHeight = imageWidth * 38 / 75
                    val layoutParams = videoPlayer.layoutParams
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = imageHeight
                    videoPlayer.layoutParams = layoutParams

                    JZVideoPlayer.setVideoImageDisplayType(1)
                    videoPlayer.setUp(item.video_url, 0, "")
                    videoPlayer.thumbImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
                    GlideUtils.loadImage(videoPlayer.thumbImageView, this@CompanyAlbumActivity, item.url, ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.bg_photo_default)
                            .setCornerRadius(container.context.resources.displayMetrics.widthPixels)
                            .setBorderWidth(imageHeight).build())
                    videoPlayer.post {
                        // Autoplay follows the launch flag only for the page currently shown,
                        // not for neighbouring pages built off screen.
                        if (player && position == view_pager.currentItem) {
                            videoPlayer.startVideo()
                            videoPlayer.onEvent(0)
                        }
                    }
                }
            }
            // Falls back to a blank view so the pager always receives a view.
            return view ?: View(container.context)
        }

        /**
         * The page count equals the number of flattened items across all albums.
         */
        override fun getCount(): Int = items.size
    }
}
