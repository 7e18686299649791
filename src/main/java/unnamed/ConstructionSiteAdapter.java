/*
 * Renders construction-site records as fixed-width cards. getView fills a view holder with the
 * housing name, a description line from buildDescription, a formatted distance, the shop name with
 * a fixed fallback, the stage state and a site photo. buildDescription is public and takes the
 * separator as a parameter, so it can build the same summary outside this list.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.CompanyConstructionSiteBean;
import com.cylerio.hz.R;

import java.text.DecimalFormat;

public class ConstructionSiteAdapter extends ListDataAdapter<CompanyConstructionSiteBean> {
	private Activity activity;
	public ConstructionSiteAdapter(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SiteViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.adapter_map_construct, null);
			holder = new SiteViewHolder();
			holder.photoImage = (ImageView) convertView.findViewById(R.id.siteImage);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.distanceText = (TextView) convertView.findViewById(R.id.tv_distance);  //距离
			holder.descriptionText = (TextView) convertView.findViewById(R.id.tv_description);
			holder.foremanNameText = (TextView) convertView.findViewById(R.id.tv_foreman_name);
			holder.headImage = (ImageView) convertView.findViewById(R.id.iv_item_foreman_head);
			holder.stateText = (TextView)convertView.findViewById(R.id.tv_constract_state);//工程状态
			convertView.setTag(holder);
			// Set only when a card is inflated: each card is the screen width minus 36dp wide.
			// Recycled cards keep these params.
			convertView.setLayoutParams(new Gallery.LayoutParams(DisplayUtils.getScreenWidth(activity)-DisplayUtils.dipToPx(context, 36.0F),ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			holder = (SiteViewHolder) convertView.getTag();
		}

		holder.position = position;
		CompanyConstructionSiteBean bean = getItem(position);
		if(bean != null && !StringUtils3.isEmpty(bean.housingName)){
			StringBuffer sb = new StringBuffer();
			sb.append(bean.housingName);
            holder.titleText.setText(sb.toString());
		}else{
			holder.titleText.setText("");
		}

        holder.descriptionText.setText(buildDescription(bean," | "));

		// A distance that fails to parse stays 0.0 after the logged exception. Like any value at
		// or below zero, it hides the distance view. A positive value such as "1250" is formatted
		// by DistanceFormatter and shown.
		if (!StringUtils3.isEmpty(bean.distance)) {
			Double distanceDouble = 0.0;
			try {
				distanceDouble = Double.valueOf(bean.distance);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (distanceDouble > 0) {
                String distance = DistanceFormatter.formatDistance(distanceDouble);
				holder.distanceText.setText(distance);
				holder.distanceText.setVisibility(View.VISIBLE);
			} else {
				holder.distanceText.setVisibility(View.GONE);
			}
		} else {
			holder.distanceText.setVisibility(View.GONE);
		}
        // An empty shopName falls back to the fixed company label, so the text is always replaced
        // on rebind.
        if (!StringUtils3.isEmpty(bean.shopName)) {
            String shopName = bean.shopName;
            holder.foremanNameText.setText(shopName);
        } else {
            holder.foremanNameText.setText("装修公司");
        }
        holder.headImage.setVisibility(View.GONE);
        ViewStyleUtils.updateVisibility(holder.stateText,bean.stageName,new String[]{null,""});

        // Every bind requests the site image with the construct placeholder and radius and border
        // values of 200, so a recycled card gets a new request.
        GlideUtils.loadImage(holder.photoImage,context,bean.imgUrl,new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_construct_default_img)
                .setCornerRadius(200).setBorderWidth(200).build());

		return convertView;
	}

    /**
     * Joins up to four parts (area, decoration type, house type, contract amount). A separator is
     * added only when the string is already non-empty, so the result never starts with one. Area
     * is formatted with the "#.00" pattern, passed through trimTrailingZeros and suffixed with
     * "㎡". Example: empty houseArea becomes "0", so the area is skipped; with decorateTypeText
     * "A", houseTypeName "B", contractAmount "0" and " | ", the result is "A | B".
     */
    public String buildDescription(CompanyConstructionSiteBean bean, String separator) {
        String descriptionStr = "";
        double area = Double.parseDouble(StringUtils3.defaultIfEmpty(bean.houseArea, "0"));
        if (area > 0) {
            DecimalFormat fnum = new DecimalFormat("#.00");
            String areaStr = AppUtils.trimTrailingZeros(fnum.format(area));
            descriptionStr = areaStr + "㎡";
        }
        if (!StringUtils3.isEmpty(bean.decorateTypeText)) {
             if (!StringUtils3.isEmpty(descriptionStr)) {
                descriptionStr += separator;
            }
            descriptionStr += bean.decorateTypeText;
        }
        if (!StringUtils3.isEmpty(bean.houseTypeName)) {
            if (!StringUtils3.isEmpty(descriptionStr)) {
                descriptionStr += separator;
            }
            descriptionStr += bean.houseTypeName;
        }
       // The amount is compared as a double, but the original string is what goes to
       // formatWanYuanPrice before "万" is appended.
       double contractAmount = Double.parseDouble(StringUtils3.defaultIfEmpty(bean.contractAmount,"0"));
            if (contractAmount > 0) {
                if (!StringUtils3.isEmpty(descriptionStr)) {
                    descriptionStr += separator;
                }
                descriptionStr += CommonUtils.formatWanYuanPrice(bean.contractAmount,true) + "万";
            }
        return descriptionStr;
    }


	/**
	 * Holds the card's views so the findViewById lookups run once per inflated card.
	 */
	class SiteViewHolder {
		public ImageView photoImage;  //缩略图
		public ImageView headImage;   //头像
		public TextView titleText;    //楼盘名称
		public TextView distanceText; //距离
		public TextView descriptionText; //描述
		public TextView foremanNameText;
        public TextView stateText; //工程状态

		public int position;
	}
}
