/*
 * Holds one menu entry's identifier, display name, marking key and label category, all defaulting
 * to empty strings.
 */
package com.cylerio.api.bean.hzfriend

data class ArticleMenuListean(val id:String = "",val name:String = "",val marking_key:String = "",val label_category:String = "")
