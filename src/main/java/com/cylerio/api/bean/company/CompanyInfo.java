/*
 * Holds a company profile for display: name, service area, address, founding and size figures,
 * description, guarantee text, map coordinates and logo, plus lists of guarantee tags and of
 * qualification and team images. The nested CompanyImg type serves both image lists, and
 * CompanyFeature holds a name-and-info pair for each tag. All figures, coordinates included, are
 * kept as Strings. The getters return the stored references, so a list a caller edits is the same
 * list the object holds.
 */
package com.cylerio.api.bean.company;

import java.util.List;

public class CompanyInfo {

    /**
     * 公司名称
     */
    private String company_name;
    /**
     * 服务城市
     */
    private String service_area;
    /**
     * 公司地址
     */
    private String address;
    /**
     * 成立时间
     */
    private String establish_time;
    /**
     * 门店数量
     */
    private String number_stores;
    /**
     * 设计师数量
     */
    private String number_designer;
    /**
     * 施工人数
     */
    private String number_people_construction;
    /**
     * 施工队伍面积
     */
    private String work_area;
    /**
     * 整装馆面积
     */
    private String hall_area;
    /**
     * 公司简介
     */
    private String describe;
    /**
     * 公司服务保障
     */
    private String service_guarantee;
    /**
     * 坐标纬度
     */
    private String lat;
    /**
     * 坐标经度
     */
    private String lng;
    /**
     * 公司logo
     */
    private String logo_img;
    /**
     * 服务保障的标签
     */
    private List<CompanyFeature> service_features;
    /**
     * 公司资质图片地址
     */
    private List<CompanyImg> qualifications_img;
    /**
     * 公司团队图片地址
     */
    private List<CompanyImg> team_img;

    /**
     * Returns the list itself, not a copy, and null when nothing was set; check for null before
     * looping.
     */
    public List<CompanyFeature> getService_features() {
        return service_features;
    }

    public void setService_features(List<CompanyFeature> service_features) {
        this.service_features = service_features;
    }

    public List<CompanyImg> getQualifications_img() {
        return qualifications_img;
    }

    public void setQualifications_img(List<CompanyImg> qualifications_img) {
        this.qualifications_img = qualifications_img;
    }

    public List<CompanyImg> getTeam_img() {
        return team_img;
    }

    /**
     * Stores the given list reference as it is; null is accepted and later returned by
     * getTeam_img.
     */
    public void setTeam_img(List<CompanyImg> team_img) {
        this.team_img = team_img;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getService_area() {
        return service_area;
    }

    public void setService_area(String service_area) {
        this.service_area = service_area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEstablish_time() {
        return establish_time;
    }

    public void setEstablish_time(String establish_time) {
        this.establish_time = establish_time;
    }

    /**
     * Counts such as stores, designers and workers are Strings; compare or sum them only after
     * parsing, since "10" sorts before "9" as text.
     */
    public String getNumber_stores() {
        return number_stores;
    }

    public void setNumber_stores(String number_stores) {
        this.number_stores = number_stores;
    }

    public String getNumber_designer() {
        return number_designer;
    }

    public void setNumber_designer(String number_designer) {
        this.number_designer = number_designer;
    }

    public String getNumber_people_construction() {
        return number_people_construction;
    }

    public void setNumber_people_construction(String number_people_construction) {
        this.number_people_construction = number_people_construction;
    }

    /**
     * Areas are free text as well; no unit is attached or checked here.
     */
    public String getWork_area() {
        return work_area;
    }

    public void setWork_area(String work_area) {
        this.work_area = work_area;
    }

    public String getHall_area() {
        return hall_area;
    }

    public void setHall_area(String hall_area) {
        this.hall_area = hall_area;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getService_guarantee() {
        return service_guarantee;
    }

    public void setService_guarantee(String service_guarantee) {
        this.service_guarantee = service_guarantee;
    }

    /**
     * Latitude stays text; a caller that needs a number parses it, and Double.parseDouble throws
     * on null or non-numeric text.
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }

    /**
     * Builds one line that contains every field; nested lists print through each element's
     * toString.
     */
    @Override
    public String toString() {
        // A null String prints inside the quotes, so company_name "X" with a null address yields
        // company_name='X', address='null'; a null list prints as service_features=null, without
        // quotes.
        return "CompanyInfo{" +
                "company_name='" + company_name + '\'' +
                ", service_area='" + service_area + '\'' +
                ", address='" + address + '\'' +
                ", establish_time='" + establish_time + '\'' +
                ", number_stores='" + number_stores + '\'' +
                ", number_designer='" + number_designer + '\'' +
                ", number_people_construction='" + number_people_construction + '\'' +
                ", work_area='" + work_area + '\'' +
                ", hall_area='" + hall_area + '\'' +
                ", describe='" + describe + '\'' +
                ", service_guarantee='" + service_guarantee + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", logo_img='" + logo_img + '\'' +
                ", service_features=" + service_features +
                ", qualifications_img=" + qualifications_img +
                ", team_img=" + team_img +
                '}';
    }

    /**
     * 资质和团队 都在用到
     */
    public static class CompanyImg {
        /**
         * type is an int, so it is 0 when never set; nothing in this class gives meaning to its
         * values.
         */
        private int type;
        private String url;
        private String name;
        private String info;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        /**
         * Prints type bare and the three Strings in single quotes, for example CompanyImg{type=1,
         * url='u', name='n', info='i'}.
         */
        @Override
        public String toString() {
            return "CompanyImg{" +
                    "type=" + type +
                    ", url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    ", info='" + info + '\'' +
                    '}';
        }
    }

    /**
     * Has no toString of its own, so inside CompanyInfo.toString each feature prints as Object's
     * default class-name@hash text, not as its name and info.
     */
    public static class CompanyFeature {
        private String name;
        private String info;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
