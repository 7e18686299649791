/*
 * Shows one page per category, each page a single-choice flow tag layout listing that category's
 * tags. All layouts are inflated and bound in the constructor and kept in tagLayouts under the
 * same index as their category. Because of that, instantiateItem and destroyItem only attach and
 * detach those same views and never rebuild them. Callers reach a page's tag adapter through its
 * layout to clear selections, which keeps at most one category with a chosen tag.
 */
package com.cylerio.zxsq.rebuild.keepaccounts.adapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylerio.api.bean.user.keepaccounts.KeepAccountsCategory;
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.keepaccounts.bean.CategoryTag;

import unnamed.CategoryTagAdapter;

public class KeepAccountsEditAdapter extends PagerAdapter {

    /**
     * Page index to its prebuilt layout; filled once in the constructor and not changed
     * afterwards.
     */
    private SparseArrayCompat<FlowTagLayout> tagLayouts;
    private SparseArrayCompat<CategoryTag<KeepAccountsCategory,KeepAccountsCategory.LabelBean>> categoryTags;

    public KeepAccountsEditAdapter(LayoutInflater inflater,
                                   SparseArrayCompat<CategoryTag<KeepAccountsCategory, KeepAccountsCategory.LabelBean>> categoryTags) {
        this.categoryTags = categoryTags;
        tagLayouts = new SparseArrayCompat<>();

        // Categories are read by key i, so keys must run from 0 to size minus one; a gap yields a
        // null tag, and reading its tags then throws.
        for (int i = 0; i < this.categoryTags.size(); i++) {
            CategoryTag<KeepAccountsCategory,KeepAccountsCategory.LabelBean> tag = this.categoryTags.get(i);
            // Inflated without a parent, since the pager attaches it later in instantiateItem.
            FlowTagLayout layout = (FlowTagLayout) inflater.inflate(R.layout.layout_tag_group,null);
            layout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
            layout.setAdapter(new CategoryTagAdapter(inflater,tag.tags));
            tagLayouts.put(i,layout);
        }
    }

    public FlowTagLayout getTagLayout(int position) {
        return tagLayouts.get(position);
    }

    /**
     * Clears the selection on every page except the given one, so only one category keeps a chosen
     * tag; a redraw is requested for each cleared page.
     */
    public void clearOtherSelections(int position) {
        CategoryTagAdapter currentTagAdapter;
        for (int i = 0; i < tagLayouts.size(); i++) {
            currentTagAdapter = (CategoryTagAdapter) tagLayouts.get(i).getAdapter();
            if(i!= position) {
                currentTagAdapter.clearSelection();
                currentTagAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Unlike clearOtherSelections, this checks for a null adapter; it also requests a redraw after
     * clearing.
     */
    public void clearSelection(int position) {
        CategoryTagAdapter currentTagAdapter = (CategoryTagAdapter) tagLayouts.get(position).getAdapter();
        if(currentTagAdapter != null) {
            currentTagAdapter.clearSelection();
            currentTagAdapter.notifyDataSetChanged();
        }
    }

    public CategoryTag<KeepAccountsCategory,KeepAccountsCategory.LabelBean> getCategoryTag(int position) {
        return categoryTags.get(position);
    }

    @Override
    public int getCount() {
        return categoryTags.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The returned view is the page's key object, which isViewFromObject matches by identity.
        container.addView(tagLayouts.get(position));
        return tagLayouts.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(tagLayouts.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title comes from the category object t of the page's CategoryTag.
        return categoryTags.get(position).t.getC_name();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
