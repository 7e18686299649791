/*
 * Callback for a tag tap, giving the tag's position, the tag, the tab's selectedPosition and the
 * tab bean.
 */
package unnamed

import com.cylerio.api.bean.common.home.DecorateStrategyTabBean
import com.cylerio.api.bean.common.home.DecorateStrategyTabBean.TagBean

interface SortItemClickListener {
    fun onItemClick(position: Int, bean: TagBean, selectedPosition: Int,  sortBean : DecorateStrategyTabBean)
}
