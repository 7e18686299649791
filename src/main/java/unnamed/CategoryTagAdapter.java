/*
 * Backs an AdapterView with the label tags of one category. Each row shows the label name and is
 * drawn selected when its isCheck flag is set. selectTag keeps a single selection by rewriting
 * every flag and then redrawing. clearSelection resets the flags without redrawing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.api.bean.user.keepaccounts.KeepAccountsCategory.LabelBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.keepaccounts.bean.TagType;

import java.util.List;

public class CategoryTagAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private final List<TagType<LabelBean>> tags;

	public CategoryTagAdapter(LayoutInflater inflater,
							  List<TagType<LabelBean>> tags)
	{
		this.inflater = inflater;
		this.tags = tags;
	}

	@Override
	public int getCount()
	{
		return tags.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getTag(position);
	}
	
	public TagType<LabelBean> getTag(int position)
	{
		return tags.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView)
	{
		// A fresh row is inflated on every call instead of reusing convertView, so each bind reads
		// the current flag from the list.
		convertView = inflater.inflate(R.layout.tag_keep_accounts_cat_item,
				parentView, false);
		TextView descView = (TextView) convertView.findViewById(R.id.my_textView);
		TagType<LabelBean> tag = tags.get(position);
		descView.setText(tag.t.getName());
		descView.setSelected(tag.isCheck);
		Logger.logInfo("------------------------------->" + tag.isCheck);

		return convertView;
	}
	
	public void setTag(int position, TagType<LabelBean> tag)
	{
		tags.set(position, tag);
	}

	public void selectTag(int position)
	{
		if(tags != null)
		{
			for(int i = 0; i < tags.size(); i++)
			{
				TagType<LabelBean> tag = tags.get(i);
				// Only the given index ends up checked. With four tags, selectTag(2) leaves only
				// index 2 true, and an out-of-range position such as -1 leaves none checked.
				tag.isCheck = i == position;
				tags.set(i, tag);
			}

			notifyDataSetChanged();
		}
	}

	public void clearSelection()
	{
		if(tags != null)
		{
			// Flags are reset but notifyDataSetChanged is not called here, so rows redraw only
			// when the adapter is next refreshed.
			for(int i = 0; i < tags.size(); i++)
			{
				TagType<LabelBean> tag = tags.get(i);
				tag.isCheck = false;
				tags.set(i, tag);
			}
		}
	}
}
