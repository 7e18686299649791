package com.cylerio.api.bean.hzfriend

/**
 * 攻略文章-菜单选项bean
 */
data class ArticleMenuBean(val title:String = "",val sort:String = "",val list:List<ArticleMenuListean> = listOf())
