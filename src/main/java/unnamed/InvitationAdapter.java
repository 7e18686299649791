/*
 * Binds invitation rows to a recycled list item layout and turns taps on each part of a row into
 * messages for the screen's Handler. setData replaces the rows and addData extends them, and both
 * redraw the list. setAdvList supplies the adverts, and only the first one is shown, on row 0.
 * getView fills a cached ViewHolder for each recycled row and gives each tappable part a
 * PostClick. A PostClick reads the row's praise and collect flags when it is tapped, so the
 * message it sends follows whatever the row data holds at that moment.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.common.home.HomeAdv;
import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.hzone.hzone.RecommendAndLatestInvitation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the invitation lists. Taps are posted to the screen's handler with the action in what
 * and the row position in arg1: 1 author, 2 detail, 3 comments, 4 cancel collect, 5 collect,
 * 6 forward, 9 praise, 10 advert (arg1 indexes the advert list). The first advert, when there is
 * one, is shown above the first row.
 */
public class InvitationAdapter extends BaseAdapter {

    /**
     * Passed to every PostClick, together with a label built from the action number.
     */
    private final String pageTag;
    private final Context context;
    private final Handler handler;
    /**
     * setData replaces this list and addData appends to it. The positions sent in messages index
     * this list.
     */
    private List<RecommendAndLatestInvitation> data = new ArrayList<>();
    /**
     * Never null, because setAdvList turns a null argument into an empty list.
     */
    private List<HomeAdv> advList = new ArrayList<>();

    public InvitationAdapter(String pageTag, Context context, Handler handler) {
        this.pageTag = pageTag;
        this.context = context;
        this.handler = handler;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not alter the rows.
     */
    public void setData(List<RecommendAndLatestInvitation> list) {
        data = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, for example a next page, so earlier rows keep their positions.
     */
    public void addData(List<RecommendAndLatestInvitation> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter the rows without
     * redrawing the list.
     */
    public List<RecommendAndLatestInvitation> getData() {
        return data;
    }

    public void setAdvList(List<HomeAdv> list) {
        // Keeps the given list itself, not a copy.
        advList = list == null ? new ArrayList<HomeAdv>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public RecommendAndLatestInvitation getItem(int position) {
        // Returns null for a position outside the list instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row and its holder are inflated only when no recycled view is offered. A recycled view
        // brings back the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_invitation_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecommendAndLatestInvitation item = data.get(position);

        // The else branch hides the advert because a recycled row may have shown it while it sat
        // at position 0.
        if (position == 0 && !advList.isEmpty()) {
            holder.tvAdv.setVisibility(View.VISIBLE);
            holder.tvAdv.setText(advList.get(0).getAd_name());
            // An advert tap posts 10 with arg1 set to 0, the index of the shown advert in the
            // advert list.
            holder.tvAdv.setOnClickListener(new PostClick(10, 0));
        } else {
            holder.tvAdv.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(item.getHead_img(), holder.ivHeader, ImageOptions.AVATAR);
        holder.tvNick.setText(item.getNick_name());
        holder.tvTime.setText(item.getTime());
        holder.tvTitle.setText(item.getTitle());
        holder.tvContent.setText(item.getContent());
        // Only the first image is shown. A row without images hides the view, so a recycled row
        // does not keep showing an old picture.
        if (item.getImgs() != null && !item.getImgs().isEmpty()) {
            holder.ivImg.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getImgs().get(0).getImg_url(), holder.ivImg, ImageOptions.DEFAULT);
        } else {
            holder.ivImg.setVisibility(View.GONE);
        }

        // Only the exact string "1" counts as praised, and null or any other value shows the
        // unpraised icon. The collect flag below is read the same way.
        boolean praised = "1".equals(item.getIs_praise());
        holder.praisedView.setVisibility(praised ? View.VISIBLE : View.GONE);
        holder.unpraisedView.setVisibility(praised ? View.GONE : View.VISIBLE);
        holder.tvPraiseCount.setText(String.valueOf(NumberParser.parseInt(item.getPraise(), 0)));

        boolean collected = "1".equals(item.getIs_sc());
        holder.collectedView.setVisibility(collected ? View.VISIBLE : View.GONE);
        holder.uncollectedView.setVisibility(collected ? View.GONE : View.VISIBLE);
        holder.tvCollectCount.setText(String.valueOf(NumberParser.parseInt(item.getCollection(), 0)));

        holder.tvCommentCount.setText(String.valueOf(NumberParser.parseInt(item.getDiscuss_number(), 0)));
        holder.tvForwardCount.setText(String.valueOf(NumberParser.parseInt(item.getForward(), 0)));

        holder.userLayout.setOnClickListener(new PostClick(1, position));
        // A tap anywhere else on the row opens the detail (2).
        convertView.setOnClickListener(new PostClick(2, position));
        holder.commentLayout.setOnClickListener(new PostClick(3, position));
        // The collect action is not fixed here. PostClick turns it into 4 or 5 when the row is
        // tapped.
        holder.collectLayout.setOnClickListener(new PostClick(COLLECT_TOGGLE, position));
        holder.forwardLayout.setOnClickListener(new PostClick(6, position));
        holder.praiseLayout.setOnClickListener(new PostClick(9, position));
        return convertView;
    }

    /**
     * The collect tap is sent as 4 (cancel) or 5 (collect) by the row's state when it is tapped.
     */
    private static final int COLLECT_TOGGLE = -1;

    /**
     * Builds its label from the action number, for example "invitation_9" for praise and
     * "invitation_-1" for the collect toggle.
     */
    private class PostClick extends ClickListener {
        private final int what;
        private final int position;

        PostClick(int what, int position) {
            super(pageTag, "invitation_" + what);
            this.what = what;
            this.position = position;
        }

        @Override
        public void onViewClick(View v) {
            // A praise tap on a row that is already praised sends nothing.
            if (what == 9 && "1".equals(data.get(position).getIs_praise())) {
                return;
            }
            // Example: a row whose is_sc is "1" sends 4 to cancel the collect, and any other value
            // sends 5.
            int action = what == COLLECT_TOGGLE ? ("1".equals(data.get(position).getIs_sc()) ? 4 : 5) : what;
            // The message's what carries the action and arg1 carries the row position in data.
            Message msg = handler.obtainMessage(action);
            msg.arg1 = position;
            handler.sendMessage(msg);
        }
    }

    /**
     * Each row part is looked up once, when the row is inflated, so rebinding a recycled row does
     * no view lookups.
     */
    public static class ViewHolder {
        public final TextView tvAdv;
        public final View userLayout;
        public final ImageView ivHeader;
        public final TextView tvNick;
        public final TextView tvTime;
        public final TextView tvTitle;
        public final TextView tvContent;
        public final ImageView ivImg;
        public final View praiseLayout;
        public final View praisedView;
        public final View unpraisedView;
        public final TextView tvPraiseCount;
        public final View collectLayout;
        public final View collectedView;
        public final View uncollectedView;
        public final TextView tvCollectCount;
        public final View commentLayout;
        public final TextView tvCommentCount;
        public final View forwardLayout;
        public final TextView tvForwardCount;

        ViewHolder(View view) {
            tvAdv = (TextView) view.findViewById(R.id.tv_invitation_adv);
            userLayout = view.findViewById(R.id.ll_invitation_user);
            ivHeader = (ImageView) view.findViewById(R.id.iv_invitation_header);
            tvNick = (TextView) view.findViewById(R.id.tv_invitation_nick);
            tvTime = (TextView) view.findViewById(R.id.tv_invitation_time);
            tvTitle = (TextView) view.findViewById(R.id.tv_invitation_title);
            tvContent = (TextView) view.findViewById(R.id.tv_invitation_content);
            ivImg = (ImageView) view.findViewById(R.id.iv_invitation_img);
            praiseLayout = view.findViewById(R.id.ll_invitation_praise);
            praisedView = view.findViewById(R.id.iv_invitation_praised);
            unpraisedView = view.findViewById(R.id.iv_invitation_unpraised);
            tvPraiseCount = (TextView) view.findViewById(R.id.tv_invitation_praise_num);
            collectLayout = view.findViewById(R.id.ll_invitation_collect);
            collectedView = view.findViewById(R.id.iv_invitation_collected);
            uncollectedView = view.findViewById(R.id.iv_invitation_uncollected);
            tvCollectCount = (TextView) view.findViewById(R.id.tv_invitation_collect_num);
            commentLayout = view.findViewById(R.id.ll_invitation_comment);
            tvCommentCount = (TextView) view.findViewById(R.id.tv_invitation_comment_num);
            forwardLayout = view.findViewById(R.id.ll_invitation_forward);
            tvForwardCount = (TextView) view.findViewById(R.id.tv_invitation_forward_num);
        }
    }
}
