/*
 * View contract that receives a possibly null strategy type, or an error message.
 */
package unnamed

import com.cylerio.api.bean.hzfriend.DecorateStrategyType

/**
 * 攻略类型
 */
interface StrategyTypeView {

    fun showStrategyType(type: DecorateStrategyType?)

    fun showStrategyTypeError(message: String)
}
