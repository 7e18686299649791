/*
 * Shows a list of AccountBean rows as an editable profile form in a RecyclerView, then flattens
 * those rows into request parameters. getItemViewType maps each bean to a layout resource id. That
 * same id is the view type that createItemHolder inflates and the key that bindItemHolder switches
 * on. Rows with a right-hand text write what the user types back into their bean through a
 * TextWatcher, so collectFormData later reads the edited values from the same beans.
 * collectFormData picks fields by fixed list index (0 to 11), so the order of the list is part of
 * the contract.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.user.AccountBean;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountEditorAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Holds the list reference as passed, not a copy; setAccount, the text watchers and
     * collectFormData all read and write the caller's list and beans.
     */
    private List<AccountBean> accounts;
    private AdapterView.OnItemClickListener itemClickListener;

    public AccountEditorAdapter(Context context, List<AccountBean> accounts){
        this.context = context;

        // A null list becomes an empty ArrayList, so getItemCount returns 0 instead of throwing.
        if (accounts == null) {
            accounts = new ArrayList<>();
        }

        this.accounts = accounts;
    }

    public void setAccounts(List<AccountBean> accounts) {
        // Swaps the list reference and asks the RecyclerView to rebind every row.
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    public void setAccount(int position, AccountBean bean) {
        // Positions past the end are ignored; with 5 items, position 5 returns without changing
        // anything.
        if (position > getItemCount() - 1) return;
        accounts.set(position, bean);
        notifyItemChanged(position);
    }

    public AccountBean getAccount(int position) {
        if (position > getItemCount() - 1) {
            // An out-of-range position yields a fresh empty bean rather than null. Changes to that
            // bean are not stored in the list.
            return new AccountBean();
        }

        return accounts.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because createItemHolder always builds an ItemViewHolder.
        bindItemHolder((ItemViewHolder)holder, position);

    }

    @Override
    public int getItemViewType(int position) {

        // The order of checks matters: the type string is tested first, so a hidden bean of type
        // "head" still gets the icon layout. isHide is only consulted when the type matches none
        // of the three names. Each bean needs a non-null type for equals to be callable.
        if (accounts.get(position).getType().equals("head")){
            return R.layout.include_account_editor_icon;
        }else if (accounts.get(position).getType().equals("leftimgAndContent")){
            return R.layout.include_account_editor_item;
        }else if (accounts.get(position).getType().equals("rightText")){
            return R.layout.include_account_editor_right_text_item;
        }else if(accounts.get(position).isHide()){
            // view_null has no case in bindItemHolder's switch, so a hidden row only receives the
            // click listener.
            return R.layout.view_null;
        }else {
            return R.layout.include_account_editor_item;
        }


    }

    @Override
    public int getItemCount() {
        return this.accounts.size();
    }

    public ItemViewHolder createItemHolder(ViewGroup parentView, int viewType) {
        // The view type is itself a layout id, so it can be inflated directly. With a null root,
        // layout params declared on the layout's root element are not applied.
        return new ItemViewHolder(View.inflate(this.context, viewType, null));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Fills the views for the row's layout. It then attaches one click listener on every row type
     * that reports the row to itemClickListener.
     */
    public void bindItemHolder(final ItemViewHolder itemHolder, int position) {
        final AccountBean bean = this.accounts.get(position);

        switch (getItemViewType(position)){
            case R.layout.include_account_editor_icon:
                ImageView iconImage = (ImageView) itemHolder.findViewById(R.id.cv_icon);
                GlideUtils.loadImage(iconImage, context,
                        bean.getHeadImgId(),
                        new ImageLoadOptions.Builder()
                                .setPlaceholderResId(R.drawable.ic_default_header)
                                .build());
                break;
            case R.layout.include_account_editor_right_text_item: {
                TextView leftTv = (TextView) itemHolder.findViewById(R.id.tv_title);
                final EditText etContent = (EditText) itemHolder.findViewById(R.id.et_content);
                TextView tvRightText = (TextView) itemHolder.findViewById(R.id.tv_right_text);

                ViewStyleUtils.bindText(leftTv, bean.getTitle());
                // The bean's content is shown as the hint, not as the field's text. A default hint
                // is used when the content is empty.
                etContent.setHint(StringUtils3.defaultIfEmpty(bean.getContent(), "请输入"));
                ViewStyleUtils.bindText(tvRightText, bean.getRightContent());

                InputFilter inputFilter = InputFilterFactory.createFilter();
                // setFilters replaces the whole filter array, including any filters set from the
                // layout XML.
                etContent.setFilters(new InputFilter[]{inputFilter});

                etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    @Instrumented
                    public void onFocusChange(View view, boolean b) {
                        // Reports the focus event to VdsAgent before handling it. When focus is
                        // lost, the field clears its focus again.
                        VdsAgent.onFocusChange(this, view, b);

                        if (!b) {
                            etContent.clearFocus();
                        }

                    }
                });

                // The watcher from the previous bind is removed before a new one is added, so a
                // recycled EditText writes only to the bean it is currently bound to.
                Object oldWatcher = etContent.getTag(R.id.et_content);
                if (oldWatcher instanceof TextWatcher) {
                    etContent.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                TextWatcher contentWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        // Every edit overwrites the bean's whole content. The bean is the one
                        // captured for this bind, so collectFormData sees the latest typed text.
                        bean.setContent(editable.toString());

                    }
                };
                etContent.addTextChangedListener(contentWatcher);
                // Stores the watcher under a view tag keyed by R.id.et_content so the next bind of
                // this recycled view can find it and remove it.
                etContent.setTag(R.id.et_content, contentWatcher);
                break;
            }
            case R.layout.include_account_editor_item:{
                TextView leftTv = (TextView) itemHolder.findViewById(R.id.tv_title);
                TextView rightTv = (TextView) itemHolder.findViewById(R.id.et_content);

                ViewStyleUtils.bindText(leftTv, bean.getTitle());
                ViewStyleUtils.bindText(rightTv, bean.getContent());

                // Only position 6 shows the phone frame, and it hides the second divider there.
                // Other positions hide the frame, and show the divider only from index 2 onward.
                // For example, position 1 hides both, and position 4 shows only the divider.
                if (position == 6){
                    itemHolder.findViewById(R.id.rFrameLayout_show_phone).setVisibility(View.VISIBLE);
                    itemHolder.findViewById(R.id.view_line2).setVisibility(View.GONE);
                }else {
                    itemHolder.findViewById(R.id.rFrameLayout_show_phone).setVisibility(View.GONE);
                    if (position > 1) {
                        itemHolder.findViewById(R.id.view_line2).setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.findViewById(R.id.view_line2).setVisibility(View.GONE);
                    }
                }

                break;
            }
        }


        // The position is read with getAdapterPosition at click time, not from the bind, so it
        // follows later inserts or moves. A null AdapterView is passed because there is none here.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (AccountEditorAdapter.this.itemClickListener != null) {
                    AccountEditorAdapter.this.itemClickListener.onItemClick(
                            null,
                            itemHolder.itemView,
                            itemHolder.getAdapterPosition(),
                            getItemId(itemHolder.getAdapterPosition()));
                }
            }
        });

    }

    /**
     * Builds the parameters from fixed row indices. Rows 0 to 11 map to named keys, and any
     * further rows are ignored. Depending on the row, the value comes from getHeadImgId,
     * getContent or getId.
     */
    public Map<String, String> collectFormData() {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < accounts.size(); i++) {
            switch (i) {
                case 0: {
                    // header img
                    putIfValid(params, "img", accounts.get(i).getHeadImgId());
                    break;
                }
                case 1: {
                    // nick name
                    putIfValid(params, "nick_name", accounts.get(i).getContent());
                    break;
                }
                case 2: {
                    putIfValid(params, "gender", accounts.get(i).getId());
                    break;
                }
                case 3: {
                    // mobile
                    putIfValid(params, "mobile", accounts.get(i).getId());
                    break;
                }
                case 4: {
                    // area
                    putIfValid(params, "area_id", accounts.get(i).getId());
                    break;
                }
                case 5: {
                    putIfValid(params, "house_name", accounts.get(i).getContent());
                    break;
                }
                case 6: {
                    // style
                    String style = accounts.get(i).getId();
                    // Strips every space from the style id before it is sent. For example, "a, b"
                    // becomes "a,b".
                    style = style.replaceAll(" ", "");
                    putIfValid(params, "style", style);
                    break;
                }
                case 7: {
                    // 户型
                    putIfValid(params, "house_type", accounts.get(i).getId());
                    break;
                }
                case 8: {
                    // 面积
                    putIfValid(params, "house_area", accounts.get(i).getContent());
                    break;
                }
                case 9: {
                    // 预算
                    putIfValid(params, "budget",
                            String.valueOf(Float.valueOf(StringUtils3.defaultIfEmpty(accounts.get(i).getContent(), "0")).floatValue() * 1E06F));
                    break;
                }
                case 10: {
                    // 装修方式
                    putIfValid(params, "decoration_way", accounts.get(i).getId());
                    break;
                }
                case 11: {
                    // 装修进度
                    putIfValid(params, "order_node", accounts.get(i).getId());
                    break;
                }
                default:
            }
        }

        return params;
    }

    private void putIfValid(Map<String, String> params, final String paramName, final String paramValue) {
        // Empty values are dropped for every key except house_name. house_name is always written,
        // as an empty string when it has no value.
        if (!"house_name".equals(paramName) && StringUtils3.isEmpty(paramValue)) return;

        if (StringUtils3.isEmpty(paramValue)) {
            params.put(paramName, "");
        } else {
            params.put(paramName, paramValue);
        }
    }
}
