/*
 * Attaches a ProductCommentAdapter2 to a ListView or a LinearListView and silently ignores any
 * other object. The flag variant does the same after optionally enabling the adapter's padding.
 */
package unnamed;

import android.widget.ListView;

import com.cylerio.common.widget.linearlistview.LinearListView;

/**
 * 适配器绑定类
 */
public class AdapterBinder {

    /**
     * 绑定适配器
     * @param view 指定具有setAdapter接口的view
     * @param adapter 对应的ProductCommentAdapter2适配器
     */
    public static void bindAdapter(Object view,ProductCommentAdapter2 adapter){
        if (view instanceof ListView){
            ((ListView)view).setAdapter(adapter);
        }else if (view instanceof LinearListView){
            ((LinearListView)view).setAdapter(adapter);
        }
    }

    /**
     * 绑定适配器
     * @param view 指定具有setAdapter接口的view
     * @param adapter 对应的ProductCommentAdapter2适配器
     * @param paddingEnable 是否启用内边距
     */
    public static void bindAdapterWithFlag(Object view,ProductCommentAdapter2 adapter,boolean paddingEnable){
        // Only a true flag is forwarded, so passing false leaves whatever padding setting the
        // adapter already had rather than turning it off.
        if(paddingEnable){
            adapter.setPaddingEnabled(paddingEnable);
        }

        if (view instanceof ListView){
            ((ListView)view).setAdapter(adapter);
        }else if (view instanceof LinearListView){
            ((LinearListView)view).setAdapter(adapter);
        }
    }
}
