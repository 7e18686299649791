/*
 * Lists a foreman's impression tags as text chips. Each ImpressionBean becomes one newly inflated
 * TextView showing its name_cn text, followed by " x" and its count when the count is neither
 * empty nor "0". A drawable passed to the second constructor replaces the chip background.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.ForemanDetailBean;
import com.cylerio.hz.R;

import java.util.List;

public class ImpressionAdapter extends BaseAdapter {

	List<ForemanDetailBean.ImpressionBean> impressions;
	private Context context;
	private int padding = 0;
	/**
	 * 0 means the chip keeps the background from its layout.
	 */
	@DrawableRes private int backgroundRes = 0;

	public ImpressionAdapter(Context context,
			List<ForemanDetailBean.ImpressionBean> impressions) {
		this.context = context;
		this.impressions = impressions;
	}
	
	public ImpressionAdapter(Context context,
							 List<ForemanDetailBean.ImpressionBean> impressions, @DrawableRes int backgroundRes) {
		this.context = context;
		this.impressions = impressions;
		this.backgroundRes = backgroundRes;
	}

	@Override
	public int getCount() {
		// The list is never null-checked, so both constructors need a non-null list.
		return impressions.size();
	}

	@Override
	public Object getItem(int position) {
		return getImpression(position);
	}

	public ForemanDetailBean.ImpressionBean getImpression(int position) {
		return impressions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new view is inflated on every call and convertView is ignored. With a null parent, the
		// layout's root params come from the ListView that hosts it, not from the XML.
		View view = LayoutInflater.from(context).inflate(
				R.layout.owner_impress_item, null);
		TextView impression = (TextView) view
				.findViewById(R.id.tv_owner_impression);
		if(backgroundRes != 0){
			impression.setBackgroundResource(backgroundRes);
		}
		
		ForemanDetailBean.ImpressionBean impressionBean = impressions.get(position);
		// For example, name_cn "Neat" with num "3" gives "Neat x3", and num "" or "0" gives
		// "Neat". An empty name leaves only the count suffix.
		String content = (StringUtils3.isEmpty(impressionBean.getName_cn())?"":impressionBean.getName_cn()) +
				(StringUtils3.defaultIfEmpty(impressionBean.getNum(), "0").equals("0")?"":" x"+impressionBean.getNum());
		StringBuffer buffer = new StringBuffer(content);
		impression.setText(buffer.toString());
		return view;
	}

}
