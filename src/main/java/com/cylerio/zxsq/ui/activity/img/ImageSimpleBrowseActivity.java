/*
 * Shows a swipeable full-screen image pager with a title, a page counter such as 3/12, a
 * description panel and a vertical next-group hint. parseIntent reads either a list of
 * ImageOneBrowseInfo items or plain URL and description lists. initView and initData look up the
 * views, initWidget fills them for the start position and builds the adapter, and initListener
 * refreshes the same views on every page change. The browse-info path takes precedence in
 * initWidget, while onPageSelected checks the plain description list first. The position field is
 * shared between the start-up code and the page listener.
 */
package com.cylerio.zxsq.ui.activity.img;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.img.ImageOneBrowseInfo;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.adapter.img.ImageSimpleBrowsePagerAdapter;
import com.cylerio.zxsq.widget.DescriptionDragLayout;
import com.cylerio.zxsq.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseClickListener;
import unnamed.Logger;
import unnamed.StringUtils3;
import unnamed.ViewStyleUtils;

public class ImageSimpleBrowseActivity extends CopyOfBaseActivity {
	 private TextView titleText;
     private List<String> imageUrls;
     private List<String> descriptions;
     private List<ImageOneBrowseInfo> browseInfos;
     private TextView pageNumberText;
     private DescriptionDragLayout descriptionLayout;
     private ViewPager hackyPager;
     private ViewPager specialViewPager;
     private TextView nextButtonText;
     private int clickPosition = 0;
     /**
      * Index of the page on screen; it starts from the position extra and is overwritten by
      * onPageSelected.
      */
     private int position = 0;
     private ImageSimpleBrowsePagerAdapter pagerAdapter;
     /**
      * Collapsed line limit used by the description click toggle.
      */
     private int maxDescriptionLines = 4;
     private ImageView backButton;
     private String title;

     
     @Override
     public void onResume() {
    	 super.onResume();
     }
    
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setAutoInit(false);
		super.onCreate(savedInstanceState);
		ViewStyleUtils.setStatusBarColorDefault(R.color.transparent, this);
	}


	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		Logger.logError("getIntentExtras");
        // Any extra may be absent: the list extras then stay null and the ints default to 0, which
        // initWidget handles by falling through its branches.
        if (this.getIntent() != null) {
            this.imageUrls = this.getIntent().getStringArrayListExtra("image_urls");
            this.descriptions = this.getIntent().getStringArrayListExtra("image_description");
            this.title = this.getIntent().getStringExtra("image_title");
            this.position = this.getIntent().getIntExtra("position", 0);
            this.clickPosition = this.getIntent().getIntExtra("click_position", 0);
            this.browseInfos = this.getIntent().getParcelableArrayListExtra("imagebrowse");
        }
	}


	@Override
	public void initView() {
		this.titleText = (TextView) this.findViewById(R.id.tv_image_simple_browse_title);
    	this.titleText.setText(title);
    	this.backButton = (ImageView) this.findViewById(R.id.iv_image_simple_browse_back);
    	this.backButton.setOnClickListener(new BaseClickListener(pageName, "goBack") {
			
			@Override
			public void handleClick(View v) {
				ImageSimpleBrowseActivity.this.finish();
			}
		});
	}


	@Override
	public void initData() {
		this.pageNumberText = (TextView) this.findViewById(R.id.tv_photo_number);
        descriptionLayout = (DescriptionDragLayout) this.findViewById(R.id.tv_description);
        this.hackyPager = (HackyViewPager) this.findViewById(R.id.hackyPager);
        this.specialViewPager = (ViewPager) this.findViewById(R.id.special_view_pager);
        specialViewPager.setAdapter(this.pagerAdapter);
        this.nextButtonText = (TextView) this.findViewById(R.id.tv_next);
	}


	/**
	 * Needs initView and initData to have run first, since it writes to titleText, pageNumberText
	 * and descriptionLayout. position must be a valid index into whichever list drives the chosen
	 * branch.
	 */
	@Override
	public void initWidget() {
        if (this.browseInfos != null && this.browseInfos.size() > 0) {
        	this.showTitle(this.browseInfos.get(position));
            this.bindDescription(this.browseInfos.get(position));
            this.updateNextButton(this.browseInfos.get(position));
            // The counter uses the item's own position and size rather than its index in
            // browseInfos, so the numbers can differ from the pager index.
            updatePageNumber(this.browseInfos.get(position).getPosition() + 1, this.browseInfos.get(position).getSize());
            // Rebuilds imageUrls from browseInfos so that page i of the adapter shows
            // browseInfos.get(i).
            this.loadImageUrls();
        } else if (this.imageUrls != null && this.imageUrls.size() > 0) {
            updatePageNumber(position + 1, this.imageUrls.size());
            if (this.descriptions != null && this.descriptions.size() > 0) {
                descriptionLayout.setVisibility(View.VISIBLE);
                descriptionLayout.setText(this.descriptions.get(position));
            } else {
                descriptionLayout.setVisibility(View.GONE);
            }
            this.titleText.setText("");
        } else {
            // With no images at all, a single null URL still gives the adapter one page, and the
            // counter reads 1/1.
            this.imageUrls = new ArrayList<String>();
            this.imageUrls.add(null);
            updatePageNumber(1, 1);
            this.titleText.setText("");
        }
        // One character per line so the hint reads top to bottom; updateNextButton only toggles
        // its visibility.
        this.nextButtonText.setText("继\n续\n滑\n动\n查\n看\n下\n一\n组\n<<");
        // Built after imageUrls is settled for the branch taken, since loadImageUrls replaces the
        // list.
        this.pagerAdapter = new ImageSimpleBrowsePagerAdapter(this, this.imageUrls);
        this.pagerAdapter.setActivity(this);
        this.hackyPager.setAdapter(this.pagerAdapter);
        // Called after setAdapter so that the starting page exists in the adapter.
        this.hackyPager.setCurrentItem(position);
        specialViewPager.setCurrentItem(position);
	}

	/**
	 * Collects one URL per browse info in list order; a null list leaves imageUrls as it was.
	 */
	private void loadImageUrls() {
		if (this.browseInfos == null) {
			return;
		}
		this.imageUrls = new ArrayList<String>();
		final int N = browseInfos.size();
		for (int i = 0; i < N; i++) {
			imageUrls.add(browseInfos.get(i).getImageUrl());
		}
	}


	@Override
	public void initListener() {
		this.hackyPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				Logger.logError("滑动完成" + position);
				ImageSimpleBrowseActivity.this.position = position;
				// Plain descriptions take precedence over browseInfos here, the reverse of
				// initWidget, and descriptions needs an entry for every page index.
				if (descriptions != null && descriptions.size() > 0) {
                    descriptionLayout.setVisibility(View.VISIBLE);
                    descriptionLayout.setText(descriptions.get(position));
                    updatePageNumber(position + 1, imageUrls.size());
              } else if (browseInfos != null && browseInfos.size() > 0) {
                  ImageOneBrowseInfo imageOneBrowseInfo = browseInfos.get(position);
                  ImageSimpleBrowseActivity.this.updatePageNumber(imageOneBrowseInfo.getPosition() + 1, imageOneBrowseInfo.getSize());
                  descriptionLayout.setVisibility(View.VISIBLE);
                  bindDescription(imageOneBrowseInfo);
                  updateNextButton(imageOneBrowseInfo);
                  showTitle(imageOneBrowseInfo);
              } else {
                  // For the single-null-URL fallback this shows 1/1.
                  updatePageNumber(position + 1, imageUrls.size());
                  descriptionLayout.setVisibility(View.GONE);
              }
			}
			
			@Override
			public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		descriptionLayout.setOnClickListener(new BaseClickListener(pageName, "ForemanDescription") {
			
			@Override
			public void handleClick(View v) {
				// Toggle: at or below maxDescriptionLines (4) lines the limit is lifted; above it,
				// the panel goes back to 4 lines.
				if (descriptionLayout.getLineCount() <= maxDescriptionLines) {
					descriptionLayout.setMaxLines(Integer.MAX_VALUE);
				} else {
					descriptionLayout.setMaxLines(maxDescriptionLines);
				}
			}
		});
	}

	/**
	 * Without a body text only the description title is shown, limited to two lines; with one,
	 * title and body are combined by buildDescriptionText and limited to four. If the resulting
	 * text is empty, the panel is hidden.
	 */
	private void bindDescription(ImageOneBrowseInfo imageOneBrowseInfo) {
		
		if (StringUtils3.isEmpty(imageOneBrowseInfo.getDescription())) {
			descriptionLayout.setMaxLines(2);
		} else {
			descriptionLayout.setMaxLines(4);
		}
        CharSequence description;
        if (StringUtils3.isEmpty(imageOneBrowseInfo.getDescription())) {
            description = imageOneBrowseInfo.getDescriptionTitle();
        } else {
            description = this.buildDescriptionText(imageOneBrowseInfo.getDescriptionTitle(), imageOneBrowseInfo.getDescription());
        }

        if (StringUtils3.isEmptyText(description)) {
            descriptionLayout.setVisibility(View.GONE);
        } else {
            descriptionLayout.setVisibility(View.VISIBLE);
            descriptionLayout.setText(description);
        }

    }
	 private void updateNextButton(ImageOneBrowseInfo imageOneBrowseInfo) {
	        if (imageOneBrowseInfo.isShowNextBtn()) {
	            nextButtonText.setVisibility(View.VISIBLE);
	        } else {
	            nextButtonText.setVisibility(View.GONE);
	        }

	    }

	    private void showTitle(ImageOneBrowseInfo imageOneBrowseInfo) {
	        this.titleText.setText(imageOneBrowseInfo.getTitle());
	        this.titleText.setVisibility(View.VISIBLE);
	    }

	    /**
	     * A non-positive total is shown as 1, so the call (1, 0) renders as 1/1.
	     */
	    private void updatePageNumber(int position, int total) {
	        if (total <= 0) {
	        	total = 1;
	        }
	        this.pageNumberText.setText(this.buildPageNumberText(String.valueOf(position), String.valueOf(total)));
	    }

	    private SpannableString buildPageNumberText(String position, String total) {
	        // Segment lengths are the digits of position, the slash and the digits of total. For
	        // position 3 and total 12 the text is 3/12, with span ranges 0-1, 1-2 and 2-4.
	        int[] arr = new int[]{position.length(), 1, total.length()};
	        SpannableString ss = new SpannableString(position + "/" + total);
	        // Text inserted at either edge of a span does not pick it up.
	        this.applySpan(ss, 20, R.color.white, 0, arr[0], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        this.applySpan(ss, 20, R.color.white, arr[0], arr[0] + arr[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        // The total is drawn at 15 dp, smaller than the 20 dp current page and slash; the true
	        // argument of AbsoluteSizeSpan makes the size density-independent.
	        this.applySpan(ss, 15, R.color.white, arr[0] + arr[1], ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        return ss;
	    }

	    private SpannableString buildDescriptionText(String descTitle, String desc) {
	        // String.valueOf turns a null title into the text null, so length() below cannot
	        // throw.
	        descTitle = String.valueOf(descTitle);
	        // The ranges cover the title, the two newlines and the body; the title and gap use 15
	        // dp and the body uses 12 dp.
	        int[] arr = new int[]{descTitle.length(), 2, desc.length()};
	        SpannableString ss = new SpannableString(descTitle + "\n\n" + desc);
	        // 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, the same flag passed in
	        // buildPageNumberText.
	        this.applySpan(ss, 15, R.color.white, 0, arr[0], 33);
	        this.applySpan(ss, 15, R.color.white, arr[0], arr[0] + arr[1], 33);
	        this.applySpan(ss, 12, R.color.white, arr[0] + arr[1], ss.length(), 33);
	        return ss;
	    }

	    /**
	     * Adds a size span and a color span over the same start-to-end range; the color is
	     * resolved from its resource id on every call.
	     */
	    private void applySpan(SpannableString spannableString, int absoluteSize, int color, int start, int end, int flags) {
	        spannableString.setSpan(new AbsoluteSizeSpan(absoluteSize, true), start, end, flags);
	        spannableString.setSpan(new ForegroundColorSpan(this.getResources().getColor(color)), start, end, flags);
	    }


	@Override
	public int getLayoutId() {
		return R.layout.activity_image_simple_browse;
	}

}
