/*
 * Carries an item's id, type, type name and display text as strings.
 */
package com.cylerio.api.bean.hzfriend

class OwnerCoterieHotRecommend {
    var id = ""
    var type = ""
    var show_content = ""
    var type_name = ""

}
