/*
 * Shows construction sites as gallery cards with a name, distance, summary line, foreman or
 * company label, stage, avatar and cover image. getView fills the card in one of two ways,
 * depending on whether the hosting activity is ForemanAllConstructionLivingActivityNew. In that
 * activity the label names a foreman in coloured HTML; elsewhere it names a company and the avatar
 * is hidden. buildSummary joins area, house type, style and cost with a divider and skips empty
 * parts.
 */
package unnamed;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.ConstructionSiteBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.foreman.ForemanAllConstructionLivingActivityNew;

import java.text.DecimalFormat;

public class ForemanConstructionSiteAdapter extends ListDataAdapter<ConstructionSiteBean> {

    private Activity activity;
	/**
	 * Used as the foreman label when a site's own foremanName is empty, and only in the foreman
	 * branch.
	 */
	private String foremanName;

    public ForemanConstructionSiteAdapter(Activity context,String foremanName) {
        super(context);
        this.activity = context;
		this.foremanName=foremanName;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (null == view) {
            view = View.inflate(activity, R.layout.adapter_map_construct, null);
            holder = new ViewHolder();
            holder.houseImageView = (ImageView) view
                    .findViewById(R.id.iv_item_house);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.distanceView = (TextView) view
                    .findViewById(R.id.tv_distance);
            holder.descriptionView = (TextView) view
                    .findViewById(R.id.tv_description);
            holder.foremanNameView = (TextView) view
                    .findViewById(R.id.tv_foreman_name);
            holder.avatarView = (ImageView) view
                    .findViewById(R.id.iv_item_foreman_head);
            holder.stageView = (TextView) view
                    .findViewById(R.id.tv_constract_state);



            view.setTag(holder);
			// Only newly inflated views get these params: screen width minus 36dp. This width is
			// read again below to cap the name's width.
			view.setLayoutParams(new Gallery.LayoutParams(DisplayUtils
					.getScreenWidth(activity)
					- DisplayUtils.dipToPx(context, 36), Gallery.LayoutParams.WRAP_CONTENT));

		} else {
            holder = (ViewHolder) view.getTag();
        }
        // Stored on every bind so the holder records the row it currently shows.
        holder.position = position;
        ConstructionSiteBean constructionSiteBean = getItem(position);
        if (constructionSiteBean != null
                && !StringUtils3.isEmpty(constructionSiteBean.name)) {
            holder.nameView.setText(constructionSiteBean.name.toString());
        }else{
			holder.nameView.setText("");
		}
		if(activity instanceof ForemanAllConstructionLivingActivityNew) {
			holder.descriptionView.setText(buildSummary(constructionSiteBean, " | "));
			if (!StringUtils3.isEmpty(constructionSiteBean.distance)) {
				// A distance that cannot be parsed is logged and treated as 0.0 before it is
				// formatted.
				Double distance = 0.0;
				try {
					distance =  Double.valueOf(constructionSiteBean.distance);
				}catch (Exception e){
					e.printStackTrace();
				}
				holder.distanceView.setText(DistanceFormatter.formatDistance(distance));
				holder.distanceView.setVisibility(View.VISIBLE);

			} else {
				holder.distanceView.setVisibility(View.GONE);
			}

			if (!StringUtils3.isEmpty(constructionSiteBean.foremanName)) {
				// Only the first character of the site's foreman name is kept and a suffix is
				// added. Html.fromHtml renders the font tag that colours it.
				String name = constructionSiteBean.foremanName.substring(0,
						1)
						+ "工长";
				holder.foremanNameView.setText(Html.fromHtml("施工工长:  <font color='#ff4646'>"
						+ name + "</font>"));
			} else {
				// Falls back to the constructor's foremanName in full, and then to fixed label
				// text when that is empty too.
				if(!StringUtils3.isEmpty(foremanName)){
					holder.foremanNameView.setText(Html.fromHtml("施工工长:  <font color='#ff4646'>"
							+ foremanName + "</font>"));
				}else{
					holder.foremanNameView.setText(Html.fromHtml("施工工长:  <font color='#ff4646'>安居工长</font>"));
				}
			}
			//加载头像
			GlideUtils.loadImage(holder.avatarView,context,constructionSiteBean.avatarUrl, ImageLoadOptions.Companion.getHeaderOptions());

			holder.stageView.setText(constructionSiteBean.stage);
			//封面图
			GlideUtils.loadImage(holder.houseImageView,context,constructionSiteBean.imgUrl,new ImageLoadOptions.Builder()
					.setPlaceholderResId(R.drawable.ic_construct_default_img)
					.setCornerRadius(200)
					.setBorderWidth(200)
					.build());

			// The name's maximum width is the card width minus 119dp minus the distance text's
			// measured width, so the name and distance share one row. For example, a 1000px card
			// at density 3 with 90px of distance text gives 1000 - 357 - 90 = 553.
			float i = view.getLayoutParams().width - DisplayUtils.dipToPx(activity,119) - holder.distanceView.getPaint().measureText(holder.distanceView.getText().toString());
			holder.nameView.setMaxWidth((int)i);
		}else{
			holder.descriptionView.setText(buildSummary(constructionSiteBean, " | "));
			if (!StringUtils3.isEmpty(constructionSiteBean.distance)) {
				Double distance = 0.0;
				try {
					distance =  Double.valueOf(constructionSiteBean.distance);
				}catch (Exception e){
					e.printStackTrace();
				}
				holder.distanceView.setText(DistanceFormatter.formatDistance(distance));
				holder.distanceView.setVisibility(View.VISIBLE);

			} else {
				holder.distanceView.setVisibility(View.GONE);
			}

			if (!StringUtils3.isEmpty(constructionSiteBean.foremanName)) {
				String name = constructionSiteBean.foremanName.substring(0,
						1)
						+ "公司";
				holder.foremanNameView.setText(name);
			} else {
				holder.foremanNameView.setText("装修公司");
			}
			// In this branch the avatar view is hidden, although the image is still loaded into it
			// below.
			holder.avatarView.setVisibility(View.GONE);

			//加载头像
			GlideUtils.loadImage(holder.avatarView,context,constructionSiteBean.avatarUrl, ImageLoadOptions.Companion.getHeaderOptions());

			holder.stageView.setText(constructionSiteBean.stage);
			//封面图
			GlideUtils.loadImage(holder.houseImageView,context,constructionSiteBean.imgUrl,new ImageLoadOptions.Builder()
					.setPlaceholderResId(R.drawable.ic_construct_default_img)
					.setCornerRadius(200)
					.setBorderWidth(200)
					.build());
			float i = view.getLayoutParams().width - DisplayUtils.dipToPx(activity,119) - holder.distanceView.getPaint().measureText(holder.distanceView.getText().toString());
			holder.nameView.setMaxWidth((int)i);
		}
        return view;
    }

    class ViewHolder {
        public ImageView houseImageView;
        public TextView nameView;
		public TextView distanceView;
		public TextView descriptionView;
		public TextView foremanNameView;
		public TextView stageView;
		public ImageView avatarView;
        public int position;
    }

    public String buildSummary(ConstructionSiteBean bean, String divider){
    	String summary = "";
    	// An empty area counts as "0", and zero or negative areas are left out. Text that is not a
    	// number makes parseDouble throw NumberFormatException.
    	double area = Double.parseDouble(StringUtils3.defaultIfEmpty(bean.houseArea, "0"));
    	if(area > 0){
    		summary = AppUtils.trimTrailingZeros(new DecimalFormat("#.00").format(area)) + "㎡";
    	}
    	if(!StringUtils3.isEmpty(bean.houseType)){
    		// The divider is added only after an earlier non-empty part, so a site with just a
    		// house type and style gets "type | style" with no leading divider.
    		if(!StringUtils3.isEmpty(summary)){
    			summary += divider;
    		}
    		summary += bean.houseType;
    	}
    	if(!StringUtils3.isEmpty(bean.style)){
    		if(!StringUtils3.isEmpty(summary)){
    			summary += divider;
    		}
    		summary += bean.style;
    	}
    	if(!StringUtils3.isEmpty(bean.cost)){
    		if(!StringUtils3.isEmpty(summary)){
    			summary += divider;
    		}
			// The cost text is formatted through CommonUtils.formatWanYuanPrice and then given a
			// unit suffix.
			summary += CommonUtils.formatWanYuanPrice(bean.cost, true) + "万";
    	}
    	return summary;
    }
}
