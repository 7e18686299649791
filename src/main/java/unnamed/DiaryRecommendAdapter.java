/*
 * Adapts a list of recommended diaries to rows that show a cover, an avatar, a combined name line,
 * a title and view and comment counts. getView inflates a row on first use and stores a
 * ListViewHolder in its tag. It then passes the diary at that position and the holder to
 * bindDiary, which looks up each view and fills it. The list is kept as given rather than copied
 * here.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.diary.DiaryRecommend;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.widget.textview.SpanTextView;

import java.util.List;

public class DiaryRecommendAdapter extends BaseAdapter {

    private List<DiaryRecommend> diaries;

    public DiaryRecommendAdapter(List<DiaryRecommend> diaries) {
        this.diaries = diaries;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows and getItem and getView
        // are not reached.
        return diaries == null ? 0 : diaries.size();
    }

    @Override
    public Object getItem(int position) {
        return diaries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ZxsqApplication.getInstance().getApplication()).inflate(R.layout.owner_circle_diary, parent, false);
            viewHolder = new ListViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListViewHolder) convertView.getTag();
        }

        DiaryRecommend diaryRecommend = diaries.get(position);
        bindDiary(diaryRecommend, viewHolder);

        return convertView;
    }

    private void bindDiary(DiaryRecommend diary, ListViewHolder holder) {
        ImageView cover = (ImageView) holder.findViewById(R.id.iv_news_top_img);
        ImageView avatar = (ImageView) holder.findViewById(R.id.iv_head_image);
        SpanTextView name = (SpanTextView) holder.findViewById(R.id.spantv_user_name);
        TextView messageText = (TextView) holder.findViewById(R.id.tv_new_content);
        TextView viewText = (TextView) holder.findViewById(R.id.tv_read_num);
        TextView discussText = (TextView) holder.findViewById(R.id.tv_discuss_num);

        GlideUtils.loadImage(cover, cover, diary.getImg(), ImageLoadOptions.Companion.getPhotoOptions());
        GlideUtils.loadImage(avatar, avatar, diary.getAvatar(), ImageLoadOptions.Companion.getHeaderOptions());

        ViewStyleUtils.bindText(name, diary.getNick_name());
        String nickname = diary.getNick_name();
        String shopname = diary.getSite_name();
        String spanName;
        // With both names present the line is "{nick} shop", e.g. "A" and "B" become "{A} B". With
        // one missing, firstNonEmpty uses the nickname if present, else the site name. The result
        // replaces the text set just above.
        if (!StringUtils3.isEmpty(nickname) && !StringUtils3.isEmpty(shopname)) {
            spanName = '{' + nickname + "} " + shopname;
        } else {
            spanName = StringUtils3.firstNonEmpty(nickname, shopname);
        }
        name.setSpanText(spanName);
        // An empty title falls back to the diary content.
        ViewStyleUtils.bindText(messageText, StringUtils3.firstNonEmpty(diary.getTitle(), diary.getContent()));
        // The counts become strings by concatenation, so a count of 0 shows as "0".
        ViewStyleUtils.bindText(viewText, "" + diary.getView_num());
        ViewStyleUtils.bindText(discussText, "" + diary.getDiscuss_num());
    }
}
