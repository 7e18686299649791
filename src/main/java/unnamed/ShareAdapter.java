/*
 * Grid adapter over a list of Share items. setData swaps in the caller's list and refreshes, and
 * getView fills a reused or newly inflated cell with the item's icon resource and name.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.share.Share;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板的平台格子：图标和平台名
 */
public class ShareAdapter extends BaseAdapter
{
	private final Context context;
	private List<Share> data = new ArrayList<>();

	public ShareAdapter(Context context)
	{
		this.context = context;
	}

	public void setData(List<Share> data)
	{
		// null becomes an empty list; any other list is kept as is, not copied, so the caller's
		// later changes show on the next refresh.
		this.data = data == null ? new ArrayList<Share>() : data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Share getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_share_platform, parent, false);
		Share share = getItem(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_share_platform_icon);
		TextView name = (TextView) convertView.findViewById(R.id.tv_share_platform_name);
		icon.setImageResource(share.getImgResouceId());
		name.setText(share.getName());
		return convertView;
	}
}
