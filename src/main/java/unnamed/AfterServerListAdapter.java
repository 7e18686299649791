/*
 * Shows after-sale service records in a RecyclerView and sends every user action out of the
 * adapter instead of handling it here. Each row shows a status, a support name and a multi-line
 * summary, plus three buttons that are visible only when the record supplies their label. A button
 * tap posts a Message to the Handler given at construction, carrying the record as obj and a what
 * code from 1 to 4. A row tap goes to an optional BaseItemClickListener along with the row's id,
 * which is parsed from supportId. allItemsValid lets callers check whether every record has an
 * accepted status.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.order.applyafter.AfterServerListBean;
import com.cylerio.hz.R;

import java.math.BigDecimal;
import java.util.List;

public class AfterServerListAdapter extends RecyclerView.Adapter<AfterServerListAdapter.AfterServerViewHolder> {
	private Context context;
	private List<AfterServerListBean> items;
	/**
	 * Receives every button tap; it is used without a null check, so taps need a non-null Handler
	 * from the constructor.
	 */
	private Handler handler;
	private BaseItemClickListener itemClickListener;

	@Override
	public void onBindViewHolder(AfterServerViewHolder holder, int position) {
		bindHolder(holder, position);
	}

	@Override
	public AfterServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public AfterServerListAdapter(Context context, List<AfterServerListBean> items, Handler handler) {
		super();
		this.context = context;
		this.items = items;
		this.handler = handler;
	}


	public AfterServerViewHolder createHolder(ViewGroup parent, int viewType) {
		// With a null root, the inflater does not apply the layout params declared on the item's
		// root element.
		View convertView = View.inflate(context, R.layout.adapter_after_server_list_item, null);
		return new AfterServerViewHolder(convertView);
	}

	public class AfterServerViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Caches findViewById results per id for the lifetime of this holder. Later binds of a
		 * recycled row therefore skip the tree search.
		 */
		private SparseArray<View> viewCache = new SparseArray<>();
		private View rootView;
		public AfterServerViewHolder(View itemView) {
			super(itemView);
			this.rootView = itemView;
		}

		public <T extends View> T findView(int viewId) {
			// An id that is not found caches null, and get then returns null again, so that id is
			// searched again on every call.
			View v = viewCache.get(viewId);
			if (v == null) {
				v = rootView.findViewById(viewId);
				viewCache.put(viewId, v);
			}
			// The cast is unchecked: asking for the wrong view type fails with ClassCastException
			// where the result is assigned, not inside this method.
			return (T) v;
		}
	}

	public void bindHolder(final AfterServerViewHolder holder, int position) {
		final AfterServerListBean bean = items.get(position);
		TextView tvAfterServerState = holder.findView(R.id.tv_after_server_state);
		TextView tvTranslucent = holder.findView(R.id.tv_translucent_state);
		TextView tvAfterServerInfo = holder.findView(R.id.tv_after_server_oerder_info);
		Button btnCancel = holder.findView(R.id.btn_cancel_apply);
		Button btnProgress = holder.findView(R.id.btn_progress);
		Button btnStatements = holder.findView(R.id.btn_statements);
		// For a null record only the row click listener is set, and the texts, buttons and
		// listeners keep whatever a previous row bound to this holder.
		if(bean!=null){
			ViewStyleUtils.setText(tvAfterServerState, bean.statusName);
			ViewStyleUtils.setText(tvTranslucent, StringUtils3.nullToEmpty(bean.supportName));
			// The summary has up to three lines in a fixed order: goods and price, apply time,
			// then service number. Each line is skipped when its source field is empty.
			StringBuffer buffer = new StringBuffer("");
			if(!StringUtils3.isEmpty(bean.goodsName)&&!StringUtils3.isEmpty(bean.goodsPrice)){
				// goodsPrice is parsed as an integer number of cents and shown in yuan. For
				// example "12345" shows as 123.45元/m². A non-numeric value throws.
				buffer.append(bean.goodsName+"  "+BigDecimal.valueOf(Integer.parseInt(bean.goodsPrice), 2).stripTrailingZeros().toPlainString()+"元/m²\n");
			}
			if (!StringUtils3.isEmpty(bean.addTime)) {
				buffer.append("申请时间:" + DateUtil.formatTimestampSafe(bean.addTime, "yyyy-MM-dd HH:mm")+"\n");
			}
			if (!StringUtils3.isEmpty(bean.supportNo)) {
				buffer.append("服务单号:" + bean.supportNo);
			}
			tvAfterServerInfo.setText(buffer.toString());

			// Visibility is reset in both branches on every bind because holders are recycled; a
			// stale VISIBLE would otherwise show an old row's button.
			if(!StringUtils3.isEmpty(bean.viewCancel)){
				btnCancel.setVisibility(View.VISIBLE);
				ViewStyleUtils.setText(btnCancel, bean.viewCancel);
			}else{
				btnCancel.setVisibility(View.GONE);
			}
			if(!StringUtils3.isEmpty(bean.viewProcess)){
				btnProgress.setVisibility(View.VISIBLE);
				ViewStyleUtils.setText(btnProgress, bean.viewProcess);
			}else{
				btnProgress.setVisibility(View.GONE);
			}
			if(!StringUtils3.isEmpty(bean.viewSettlement)){
				btnStatements.setVisibility(View.VISIBLE);
				ViewStyleUtils.setText(btnStatements, bean.viewSettlement);
			}else{
				btnStatements.setVisibility(View.GONE);
			}
			// The listeners are replaced on each bind and capture this row's record, so a recycled
			// holder never reports the previous record.
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = bean;
					handler.sendMessage(msg);
				}
			});
			btnProgress.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = bean;
					handler.sendMessage(msg);
				}
			});
			btnStatements.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					Message msg = handler.obtainMessage();
					msg.what = 3;
					// A settlement label containing "工长" switches the code from 3 to 4. For
					// example, a label with that text sends what=4, and any other non-empty label
					// sends 3.
					if (!StringUtils3.isEmpty(bean.viewSettlement)
							&& bean.viewSettlement.contains("工长")) {
						msg.what = 4;
					}

					msg.obj = bean;
					handler.sendMessage(msg);
				}
			});
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The position is read at click time, so a row that has moved since binding
				// reports its current index. NO_POSITION, which occurs while the item is being
				// removed or laid out, is ignored.
				int clickedPosition = holder.getAdapterPosition();
				if(itemClickListener!=null && clickedPosition != RecyclerView.NO_POSITION){
					itemClickListener.handleItemClick(null,holder.itemView,clickedPosition,getItemId(clickedPosition));
				}
			}
		});
	}

	@Override
	public long getItemId(int position) {
		// supportId must be a decimal long. A null or non-numeric id throws NumberFormatException,
		// both here and in the row click that calls this method.
		return Long.parseLong(items.get(position).supportId);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * 判断条目是否有效
	 */
	public boolean allItemsValid(){
		// An empty list returns true. A single record with an unaccepted status makes the whole
		// check false.
		for(AfterServerListBean bean:items){
			if(!isValidStatus(bean.status)){
				return false;
			}
		}
		return true;
	}

	private boolean isValidStatus(String status){
		// Only "9" and "-1" are accepted. Because the switch is on a String, a null status throws
		// NullPointerException.
		switch(status){
			case "9":
				return true;
			case "-1":
				return true;
			default:
				return false;
		}
	}

	public void setOnItemClickListener(BaseItemClickListener listener){
		this.itemClickListener=listener;
	}
}
