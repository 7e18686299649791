/*
 * Lists construction stages, each with a title and a nested grid of its images fed by its own
 * ConstructionImageAdapter. A tap in a stage's grid is posted as a Message to the adapter's
 * Handler. The Handler maps that stage's image records to their construction image URLs and opens
 * ImageSimpleBrowseActivity at the tapped index. The Handler is created with the no-argument
 * constructor, so the adapter must be built on a thread with a Looper.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.ImgInfo;
import com.cylerio.api.bean.foreman.ImgInfoChild;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ConstructionStageAdapter extends ListDataAdapter<ImgInfo> {
	private Context localContext;
	private Handler handler;
	private String pageName;

	public ConstructionStageAdapter(String pageName,Context context) {
		super(context);
		this.localContext = context;
		this.pageName = pageName;
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// what 1 carries the stage's image list; arg1 carries the tapped image's index.
				case 1:
					List<ImgInfoChild> imginfo = (List<ImgInfoChild>) msg.obj;
					List<String> url = new ArrayList<String>();
					// URLs keep the grid's order, so arg1 points at the same image in the browser.
					for (int i = 0; i < imginfo.size(); i++) {
						url.add(imginfo.get(i).getConstruct_img());
					}
					openImageBrowser(url, msg.arg1);

					break;

				default:
					break;
				}
			}
		};
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StageViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(localContext,
					R.layout.item_live_construction, null);
			holder = new StageViewHolder();
			holder.stageText = (TextView) convertView
					.findViewById(R.id.tv_construction_stage);
			holder.imageGrid = (MyGridView) convertView
					.findViewById(R.id.live_construction_show_img);
			convertView.setTag(holder);
		} else {
			holder = (StageViewHolder) convertView.getTag();
		}
		ImgInfo stage = getItem(position);
		if (stage != null) {
			if (!StringUtils3.isEmpty(stage.getStage_name())) {
				holder.stageText.setText(stage.getStage_name());
			} else {
				holder.stageText.setText("阶段");
			}

			// Without images the adapter is cleared, so a recycled grid shows no stale images.
			if (stage.getImg_info() != null && stage.getImg_info().size() > 0) {
				// A new image adapter is made on every bind, so no image state carries over when a
				// recycled row shows another stage.
				ConstructionImageAdapter adapter = new ConstructionImageAdapter(
						localContext);
				holder.imageGrid.setAdapter(adapter);
				adapter.setItems(stage.getImg_info());
			} else {
				holder.imageGrid.setAdapter(null);
			}
		}

		// The listener is replaced on every bind and captures this bind's stage, so taps on a
		// recycled grid report the stage now shown. pageName and "livingConstructionItem" are
		// passed to BaseItemClickListener.
		holder.imageGrid.setOnItemClickListener(new BaseItemClickListener(
				pageName, "livingConstructionItem") {

			@Override
			public void handleItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = position;
				msg.obj = stage.getImg_info();
				msg.sendToTarget();
			}
		});
		return convertView;
	}
	/**
	 * The cast to ArrayList holds for the list the Handler builds. The browser receives the URLs
	 * under "image_urls" and the start index under "position".
	 */
	private void openImageBrowser(List<String> url, int position) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(
				"image_urls", (ArrayList<String>) url);
		bundle.putInt("position", position);
		Intent intent = new Intent();
		intent.setClass(context,
				ImageSimpleBrowseActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	class StageViewHolder {
		private TextView stageText;
		private MyGridView imageGrid;
	}
}
