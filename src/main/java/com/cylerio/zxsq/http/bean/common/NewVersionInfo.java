/*
 * Serializable bean carrying a version-check answer: release version, description, update and
 * force flags, download link and type, hotfix version, app id and link, OS and upgrade type. Every
 * flag and code is kept as a String, so callers compare them as text, for example
 * is_fore.equals("1"), and nothing here parses or validates them. The getters and setters only
 * read and write the fields.
 */
package com.cylerio.zxsq.http.bean.common;

import java.io.Serializable;

/**
 * 版本信息
 */
public class NewVersionInfo implements Serializable {

    /**
     * Fixed serial version, so instances written by Java serialization can be read back after
     * compatible class changes; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String version;// 版本编号
    private String desc;// 说明
    private String app_id;// 用户类型 //1-- ios装修设计，2--ios装一点，3--安卓装修设计，4-安卓装一点
                         // ，5--ios龙猫，6--安卓龙猫
    private String is_fore;// 是否立即强制更新. 0-非强制: 1-强制更新
    private String is_update;// 	是否更新  0-  不更新 1-更新
    private String down_url;// 下载包地址
    private String down_type;//下载类型   1.直接下载  2，去各大市场浏览器下载
    private String hotfix_version;//补丁版本号
    private String hotfix_appid;//补丁app_id
    private String hotfix_url;//补丁下载地址
    private String os;//OS
    private String type;//升级类型

    

    public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getHotfix_appid() {
		return hotfix_appid;
	}

	public void setHotfix_appid(String hotfix_appid) {
		this.hotfix_appid = hotfix_appid;
	}

	public String getHotfix_url() {
		return hotfix_url;
	}

	public void setHotfix_url(String hotfix_url) {
		this.hotfix_url = hotfix_url;
	}

	public String getHotfix_version() {
		return hotfix_version;
	}

	public void setHotfix_version(String hotfix_version) {
		this.hotfix_version = hotfix_version;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getVersion() {
        return version;
    }



    public void setVersion(String version) {
        this.version = version;
    }



    public String getApp_id() {
        return app_id;
    }



    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }



    public String getIs_fore() {
        return is_fore;
    }



    public void setIs_fore(String is_fore) {
        this.is_fore = is_fore;
    }



    public String getIs_update() {
        return is_update;
    }



    public void setIs_update(String is_update) {
        this.is_update = is_update;
    }



    public String getDown_url() {
        return down_url;
    }



    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }



    public String getDown_type() {
        return down_type;
    }



    public void setDown_type(String down_type) {
        this.down_type = down_type;
    }

    /**
     * Static accessor for the serial version constant; it returns 1 and does not depend on any
     * instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }



    /**
     * Lists only app_id, is_fore, is_update, down_url and down_type; version, desc, os, type and
     * the three hotfix fields are left out of the text.
     */
    @Override
    public String toString() {
        return "NewfVersionInfo [app_id=" + app_id + ", is_fore=" + is_fore
                + ", is_update=" + is_update + ", down_url=" + down_url
                + ", down_type=" + down_type + "]";
    }
    



}
