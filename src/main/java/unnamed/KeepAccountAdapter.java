/*
 * Binds account records to list rows. A left swipe reveals that row's delete button, a right swipe
 * or a tap on an open row hides it, and a tap on a closed row reports an edit. The open row is
 * kept by position in openItems, which holds at most one position because opening a row clears it
 * first. removeItem clears it because positions shift after a removal.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.api.bean.user.keepaccounts.KeepAccountRecord;
import com.cylerio.hz.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 记账列表：左滑一条显示删除按钮，点按条目编辑，点删除按钮删除
 */
public class KeepAccountAdapter extends HolderListAdapter<KeepAccountRecord.DataBean>
{
	public interface OnItemActionListener
	{
		/**
		 * deleteEnable is true when the delete button was tapped and false when the row content
		 * was tapped.
		 */
		void onItemAction(int position, KeepAccountRecord.DataBean item, boolean deleteEnable);
	}

	private OnItemActionListener onItemActionListener;
	/** 左滑打开了删除按钮的条目 */
	private final Set<Integer> openItems = new HashSet<>();

	public KeepAccountAdapter(Context context, List<KeepAccountRecord.DataBean> items)
	{
		super(context, items);
	}

	public void setOnItemActionListener(OnItemActionListener onItemActionListener)
	{
		this.onItemActionListener = onItemActionListener;
	}

	public void closeAllItems()
	{
		if(openItems.isEmpty())
			return;
		// Redraws only when a row was open, so closing with nothing open causes no rebind.
		openItems.clear();
		notifyDataSetChanged();
	}

	public KeepAccountRecord.DataBean removeItem(int position)
	{
		// An out-of-range position removes nothing and returns null.
		if(position < 0 || position >= items.size())
			return null;
		KeepAccountRecord.DataBean removed = items.remove(position);
		openItems.clear();
		notifyDataSetChanged();
		return removed;
	}

	@Override
	public int getItemLayout(int position)
	{
		return R.layout.item_keep_accounts_record;
	}

	@Override
	public View bindItemView(final int position, View convertView, ListViewHolder holder, ViewGroup parent)
	{
		final KeepAccountRecord.DataBean item = getItem(position);
		TextView labelText = holder.getView(R.id.tv_keep_accounts_label);
		TextView dateText = holder.getView(R.id.tv_keep_accounts_date);
		TextView remarkText = holder.getView(R.id.tv_keep_accounts_remark);
		TextView moneyText = holder.getView(R.id.tv_keep_accounts_money);
		final View deleteButton = holder.getView(R.id.btn_keep_accounts_delete);

		labelText.setText(item.getLabel_name());
		dateText.setText(item.getAdd_time());
		remarkText.setText(item.getDescription());
		moneyText.setText("¥" + AppUtils.fenToYuanDefault(item.getMoney()));
		// Set on every bind because a recycled row may have shown the button for another position.
		deleteButton.setVisibility(openItems.contains(position) ? View.VISIBLE : View.GONE);

		deleteButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(onItemActionListener != null)
					onItemActionListener.onItemAction(position, item, true);
			}
		});

		View content = holder.getView(R.id.layout_keep_accounts_content);
		content.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A tap on the open row only closes it, so the first tap after a swipe never
				// starts an edit.
				if(openItems.contains(position))
				{
					closeAllItems();
					return;
				}
				if(onItemActionListener != null)
					onItemActionListener.onItemAction(position, item, false);
			}
		});
		content.setOnTouchListener(new View.OnTouchListener()
		{
			private float downX;

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// DOWN returns false so the content can still receive its click. Returning true on
				// UP after a swipe stops that gesture from also counting as a click.
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						downX = event.getX();
						break;
					case MotionEvent.ACTION_UP:
						float dx = event.getX() - downX;
						// A swipe must cover more than a fifth of the row's width, for example 100
						// px on a 500 px row. A shorter move falls through as a tap.
						int slop = v.getWidth() / 5;
						if(dx < -slop && !openItems.contains(position))
						{
							// Clearing the set before adding keeps only one row open at a time.
							openItems.clear();
							openItems.add(position);
							notifyDataSetChanged();
							return true;
						}
						if(dx > slop && openItems.contains(position))
						{
							closeAllItems();
							return true;
						}
						break;
				}
				return false;
			}
		});
		return convertView;
	}
}
