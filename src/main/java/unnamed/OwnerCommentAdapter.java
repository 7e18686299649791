/*
 * Binds owner-review rows, each showing a foreman badge, the owner's name, phone, estate, stage
 * and time, the review text, up to three photos and a total photo count. bindItemView runs the
 * whole bind inside one try block, so any exception is printed and the row is returned as far as
 * it got. Each item is given a random background index on first bind, stored on the item itself so
 * later binds reuse it. setItems replaces the held list and redraws.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.user.UserCommentBean;
import com.cylerio.hz.R;

import java.util.List;
import java.util.Random;

public class OwnerCommentAdapter extends HolderListAdapter<UserCommentBean> {

    private Random rd=new Random();
    private int [] bg={R.drawable.user_comment_item_bg1,R.drawable.user_comment_item_bg2};
    public OwnerCommentAdapter(Context context, List<UserCommentBean> items) {
        super(context, items);
    }

    @Override
    public View bindItemView(int position, View itemView, ListViewHolder holder, ViewGroup parent) {
       try {
           UserCommentBean item = getItem(position);
           ImageView comment1= (ImageView) holder.findView(R.id.comment_img1);
           ImageView cover= (ImageView) holder.findView(R.id.iv_bg);
           ImageView comment2= (ImageView) holder.findView(R.id.comment_img2);
           ImageView comment3= (ImageView) holder.findView(R.id.comment_img3);
           ImageView avatar= (ImageView) holder.findView(R.id.avatar);
           View comment_imgs = itemView.findViewById(R.id.comment_imgs);
           TextView tvImgCount = (TextView) holder.findView(R.id.tv_img_count);
           TextView userNickNameText = (TextView) holder.findView(R.id.tv_user_nickname);
           TextView userAreaText = (TextView) holder.findView(R.id.tv_user_area);
           TextView userStageText = (TextView) holder.findView(R.id.tv_user_stage);
           TextView userNameText = (TextView) holder.findView(R.id.tv_user_name);
           TextView userTimeTet = (TextView)holder.findView(R.id.tv_user_time);
           TextView userContentTet = (TextView) holder.findView(R.id.tv_user_content);
           TextView nameText = (TextView) holder.findView(R.id.tv_name);

           if(item!=null) {
               // A negative bg marks an item with no background yet; nextInt(bg.length) picks 0 or
               // 1, and storing it on the item keeps the same background when the row is recycled
               // or redrawn.
               if(item.getBg()<0){
                   item.setBg(rd.nextInt(bg.length));
               }
               cover.setImageResource(bg[item.getBg()]);
               // Only rank_level "1" gives the 明星工长 label; any other value, including an empty one
               // defaulted to "0", gives 优秀工长.
               nameText.setText(StringUtils3.defaultIfEmpty(item.getRank_level(), "0").equals("1") ? "明星工长":"优秀工长");
               //业主头像
               GlideUtils.loadImage(avatar, context, item.getAvatar_img(), ImageLoadOptions.Companion.getHeaderOptions());

               // The phone is wrapped in spaced brackets only when present, e.g. name "A" with
               // mobile "123" yields "业主：A (123) ", and with no mobile just "业主：A".
               String mobileNumber = StringUtils3.isEmpty(item.getMobile())?"": " ("+item.getMobile()+") ";

               //业主姓名
               ViewStyleUtils.bindText(userNameText, "业主："+ StringUtils3.defaultIfEmpty(item.getName(), "")+StringUtils3.defaultIfEmpty(mobileNumber, ""));
               //用户区域
               ViewStyleUtils.bindText(userAreaText, "小区："+item.getHousing_name());
               //用户装修阶段
               ViewStyleUtils.bindText(userStageText, "阶段："+ item.getNode_name());

               ViewStyleUtils.bindText(userNickNameText, "施工工长："+ item.getReal_name());

               //装修时间
               String addTime =  item.getAdd_time();
               ViewStyleUtils.bindText(userTimeTet, "装修时间："+addTime);
               //用户评论内容
               String comment = "业主评价："+StringUtils3.defaultIfEmpty(item.getContent(), "");
               SpannableString span = new SpannableString(comment);
               // Characters 0 to 5 cover exactly the five-character prefix 业主评价：, so only that
               // label is coloured and the review text keeps its normal colour.
               span.setSpan(new ForegroundColorSpan(parent.getResources().getColor(R.color.color_ff4646)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
               ViewStyleUtils.setSafeText(userContentTet, span);
               // Only the first three URLs are shown; each photo slot beyond the list's size is
               // hidden.
               if(item!=null&&item.getImages()!=null&&item.getImages().size()>0){
                   List<String> images = item.getImages();
                   comment_imgs.setVisibility(View.VISIBLE);
                   if(images.size()==1){
                        comment1.setVisibility(View.VISIBLE);
                        String url  = images.get(0);
                        GlideUtils.loadImage(comment1, comment1, url, new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                       comment2.setVisibility(View.GONE);
                       comment3.setVisibility(View.GONE);
                   }else if(images.size()==2){
                       comment1.setVisibility(View.VISIBLE);
                       comment2.setVisibility(View.VISIBLE);
                        String url  = images.get(0);
                        GlideUtils.loadImage(comment1, comment1, url, new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                        GlideUtils.loadImage(comment2, comment2,  images.get(1), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                       comment3.setVisibility(View.GONE);

                   }else if(images.size()>=3){
                       comment1.setVisibility(View.VISIBLE);
                       comment2.setVisibility(View.VISIBLE);
                       comment3.setVisibility(View.VISIBLE);
                        String url  = images.get(0);
                        GlideUtils.loadImage(comment1, comment1, url, new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                        GlideUtils.loadImage(comment2, comment2, images.get(1),  new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                        GlideUtils.loadImage(comment3, comment3, images.get(2), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                   }else if(images.size()==0){
                       comment1.setVisibility(View.GONE);
                       comment2.setVisibility(View.GONE);
                       comment3.setVisibility(View.GONE);
                   }
               }else {
                   // A null or empty image list hides the whole photo strip as well as each slot.
                   comment1.setVisibility(View.GONE);
                   comment2.setVisibility(View.GONE);
                   comment3.setVisibility(View.GONE);
                   comment_imgs.setVisibility(View.GONE);
               }

               // The badge uses images_count, not the size of the image list, and appears only
               // above three, e.g. images_count "7" shows "共7张".
               int count = getImageCount(getItem(position));
               if (count > 3) {
                   tvImgCount.setVisibility(View.VISIBLE);
                   ViewStyleUtils.bindText(tvImgCount, String.format("共%d张", count));
               } else {
                   tvImgCount.setVisibility(View.GONE);
               }
           }

           // Hides the layout's first child when the item is null and shows it otherwise, so a
           // recycled row never displays a previous item for a null one.
           ViewGroup rootView = (ViewGroup) itemView;
           if (rootView.getChildCount() > 0){
                   rootView.getChildAt(0).setVisibility(item == null ? View.GONE : View.VISIBLE);
           }
       }catch (Exception e){
           e.printStackTrace();
       }

        return itemView;
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.adapter_user_comment_item;
    }

    /**
     * Clears and refills the adapter's own list from the given one and then redraws; a null
     * argument makes addAll throw.
     */
    public void setItems(List<UserCommentBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Counts the held list directly, so the row count follows each setItems call.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Parses images_count with "0" as the default for an empty value; a non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getImageCount(UserCommentBean item) {
        String imageCount = StringUtils3.defaultIfEmpty(item.getImages_count(), "0");
        return Integer.parseInt(imageCount);
    }
}
