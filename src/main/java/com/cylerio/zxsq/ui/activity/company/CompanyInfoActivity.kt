/*
 * Shows one company's profile. The id comes from the launch intent, and a CompanyInfoPresenter
 * loads the data while the loading layout is visible. showCompanyInfo then fills the screen
 * section by section, and a section with no data hides together with its divider line. Error text
 * passed to setDialogMessageForPage appears on the loading layout, whose reload button asks the
 * presenter again with the same id. The team grid can be expanded once, and tapping a certificate
 * opens an image browser over the whole certificate list.
 */
package com.cylerio.zxsq.ui.activity.company

import unnamed.GlideUtils
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.AdapterView

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.api.bean.company.CompanyInfo
import com.cylerio.hz.R
import com.cylerio.zxsq.http.bean.img.ImageOneBrowseInfo
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity

import kotlinx.android.synthetic.main.activity_company_info.*

import unnamed.CertificateAdapter
import unnamed.CompanyInfoContract
import unnamed.CompanyInfoPresenter
import unnamed.DateUtil
import unnamed.DialogButtonListener
import unnamed.DisplayUtils
import unnamed.FeatureAdapter
import unnamed.PageNavigator
import unnamed.TeamImageAdapter

class CompanyInfoActivity : CopyOfBaseActivity(), CompanyInfoContract {

    companion object {
        /**
         * Intent extra key whose value is read as a string and parsed to a number, not read as an
         * int extra.
         */
        const val PARAM_COMPANY_ID = "company_id"
        /**
         * Up to this many team images need no expand button; the button appears only when the list
         * is longer.
         */
        const val MAX_VISIBLE_TEAM_IMAGES = 4
    }

    /**
     * Stays 0 when the intent has no id, and every reload uses this same value.
     */
    private var companyId = 0
    /**
     * Both lists are replaced on each showCompanyInfo call; the certificate click handler reads
     * qualificationImages at tap time, so it sees the latest data.
     */
    private var teamImages: List<CompanyInfo.CompanyImg>? = null
    private var qualificationImages: List<CompanyInfo.CompanyImg>? = null
    /**
     * Flipped by the expand button and never reset here.
     */
    private var teamExpanded = false
    /**
     * Created in initListener; reading it before that throws because it is lateinit.
     */
    private lateinit var mPresenter: CompanyInfoPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.activity_company_info

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // A null intent or a missing extra gives 0.
        companyId = intent?.getStringExtra(PARAM_COMPANY_ID)?.toInt() ?: 0
    }

    override fun initView() {
        action_bar.setActionBarTitle("公司信息")
        action_bar.setLeftImgBtnWithListener(
            R.drawable.back,
            object : DialogButtonListener(pageName, "back") {
                override fun handleClick(view: View?) {
                    this@CompanyInfoActivity.onBackPressed()
                }
            }
        )
    }

    override fun initListener() {
        mPresenter = CompanyInfoPresenter(this)
        // The load is started before the loading view is shown; showCompanyInfo later hides it.
        mPresenter.loadCompanyInfo(companyId)
        loading_layout.showLoading()
        loading_layout.setOnReloadClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(view: View?) {
                VdsAgent.onClick(this, view)
                mPresenter.loadCompanyInfo(companyId)
            }
        })
    }

    override fun showCompanyInfo(info: CompanyInfo) {
        action_bar.isFocusable = true
        action_bar.isFocusableInTouchMode = true
        // Focus moves to the action bar before the sections are filled.
        action_bar.requestFocus()
        loading_layout.hide()
        bindShopInfo(info)
        bindServiceFeatures(info)
        bindTeamImages(info)
        bindQualifications(info)
        bindGuarantee(info)
    }

    override fun setDialogMessageForPage(error: String) {
        loading_layout.showErrorText(error)
    }

    @SuppressLint("SetTextI18n")
    private fun bindShopInfo(result: CompanyInfo) {
        shopNameTv.text = result.company_name
        shopAddressTv.text = result.address
        // A missing value leaves an empty gap between label and unit: number_stores of 3 gives
        // 门店数：3个, and null gives 门店数：个. The founding field shows only the year of the timestamp.
        shopCreateTimeTv.text = "成立时间：${
            DateUtil.formatTimestampSafe(result.establish_time, "yyyy") ?: ""
        }年"
        shopChildCountTv.text = "门店数：${
            result.number_stores ?: ""
        }个"
        shopPersonCountTv.text = "设计师数：${
            result.number_designer ?: ""
        }位"
        shopTeamCountTv.text = "施工队伍：${
            result.number_people_construction ?: ""
        }个"
        shopAreaTv.text = "办公面积：${
            result.work_area ?: ""
        }㎡"
        shopShowAreaTv.text = "展厅面积：${
            result.hall_area ?: ""
        }㎡"
        shopContentTv.text = result.describe
        GlideUtils.loadImage(shopLogoImageView, this, result.logo_img)
    }

    private fun bindServiceFeatures(result: CompanyInfo) {
        // The adapter is attached even though the section is hidden just below.
        features_list_view.adapter = FeatureAdapter(this, result.service_features)
        // 服务特色区域始终隐藏
        features_layout.visibility = View.GONE
        line_features.visibility = View.GONE
    }

    private fun bindGuarantee(result: CompanyInfo) {
        shop_ensure_content.text = result.service_guarantee
        // Null or whitespace-only text hides both the section and its divider, but the text is
        // assigned either way.
        val shouldGone = result.service_guarantee.isNullOrBlank()
        ensure_layout.visibility = if (shouldGone) View.GONE else View.VISIBLE
        line_ensure.visibility = if (shouldGone) View.GONE else View.VISIBLE
    }

    private fun bindTeamImages(result: CompanyInfo) {
        teamImages = result.team_img
        // A null or empty list hides the section; an empty non-null list still gets an adapter
        // below.
        val shouldGone = teamImages.isNullOrEmpty()
        team_all_layout.visibility = if (shouldGone) View.GONE else View.VISIBLE
        line_team.visibility = if (shouldGone) View.GONE else View.VISIBLE
        team_grid_view.setHaveScrollbar(false)
        if (teamImages != null) {
            // The click handler captures this adapter, so the expanded state reaches this exact
            // instance.
            val adapter = TeamImageAdapter(this, teamImages!!)
            team_grid_view.adapter = adapter
            team_open_btn.setOnClickListener(object : View.OnClickListener {
                @Instrumented
                override fun onClick(view: View?) {
                    VdsAgent.onClick(this, view)
                    // The button hides on the first expansion, so it cannot be clicked again to
                    // collapse.
                    teamExpanded = !teamExpanded
                    adapter.setExpanded(teamExpanded)
                    if (teamExpanded) {
                        team_open_btn.visibility = View.GONE
                        applyTeamPadding()
                    }
                }
            })
            // Example: with 3 images the button hides and padding is applied now. With 6 images
            // the button shows, and padding waits for the click.
            if ((teamImages?.size ?: 0) <= MAX_VISIBLE_TEAM_IMAGES) {
                team_open_btn.visibility = View.GONE
                applyTeamPadding()
            } else {
                team_open_btn.visibility = View.VISIBLE
            }
        } else {
            team_open_btn.visibility = View.GONE
            applyTeamPadding()
        }
    }

    /**
     * Sets 15dp left and right and 20dp top and bottom, converted to pixels. It runs whenever no
     * expand button is showing.
     */
    private fun applyTeamPadding() {
        team_all_layout.setPadding(
            DisplayUtils.dipToPx(this, 15f),
            DisplayUtils.dipToPx(this, 20f),
            DisplayUtils.dipToPx(this, 15f),
            DisplayUtils.dipToPx(this, 20f)
        )
    }

    private fun bindQualifications(result: CompanyInfo) {
        qualificationImages = result.qualifications_img
        val shouldGone = qualificationImages.isNullOrEmpty()
        certificate_layout.visibility = if (shouldGone) View.GONE else View.VISIBLE
        certificate_line.visibility = if (shouldGone) View.GONE else View.VISIBLE
        cer_grid_view.setHaveScrollbar(false)
        // With a null list, the grid keeps whatever adapter it already had.
        if (qualificationImages != null) {
            cer_grid_view.adapter = CertificateAdapter(this, qualificationImages!!)
        }

        cer_grid_view.onItemClickListener = object : AdapterView.OnItemClickListener {
            @Instrumented
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                VdsAgent.onItemClick(this, parent, view, position, id)
                // Builds an entry for every certificate, not only the tapped one, each carrying
                // the list size and its own index. If entries are equal, indexOf gives the index
                // of the first match.
                val list = mutableListOf<ImageOneBrowseInfo>()
                for (img in qualificationImages!!) {
                    list.add(ImageOneBrowseInfo().apply {
                        title = img.name
                        imageUrl = img.url
                        size = qualificationImages!!.size
                        this.position = qualificationImages!!.indexOf(img)
                    })
                }
                openImageBrowser(position, list)
            }
        }
    }

    private fun openImageBrowser(position: Int, list: List<ImageOneBrowseInfo>) {
        val bundle = Bundle().apply {
            // The cast relies on mutableListOf producing an ArrayList; the tapped index is stored
            // under both position and click_position.
            putParcelableArrayList("imagebrowse", list as ArrayList<out Parcelable>)
            putInt("position", position)
            putInt("click_position", position)
            putBoolean("show_image", true)
        }
        PageNavigator.startActivity(
            this@CompanyInfoActivity,
            ImageSimpleBrowseActivity::class.java,
            bundle,
            -1
        )
    }
}
