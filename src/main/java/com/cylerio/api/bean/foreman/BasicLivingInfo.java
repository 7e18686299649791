/*
 * Holds the basic details of one living space: housing and house type ids and names, renovation
 * style and way, project start and end times, budget, area, status, creation time and foreman id.
 * Every field is a string with a plain setter and getter, and all setters come before all getters.
 * Unlike several sibling beans it does not implement Serializable, so Java serialization of an
 * instance fails.
 */
package com.cylerio.api.bean.foreman;

public class BasicLivingInfo {

    /**
     * Ids and their readable names are stored side by side (housing_id with housing_name,
     * house_type_id with house_type_name), and nothing keeps a pair in step when only one half is
     * set.
     */
    private String id;
    private String housing_id;
    private String housing_name;
    /**
     * renovation_style, style and house_style are three separate fields; each setter writes only
     * its own field.
     */
    private String renovation_style;
    private String style;
    private String house_style;
    /**
     * Start and end times are plain strings with no parsing or ordering check, so an end earlier
     * than the start is stored as is.
     */
    private String project_time_start;
    private String project_time_end;
    /**
     * budget and area are text, so parse them before arithmetic.
     */
    private String budget;
    private String add_time;
    private String status;
    private String house_type_name;
    private String renovation_way;
    private String house_type_id;
    private String foreman_id;
    private String area;
    
    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
    public void setArea(String area) {
        this.area = area;
    }
    public void setBudget(String budget) {
        this.budget = budget;
    }
    public void setForeman_id(String foreman_id) {
        this.foreman_id = foreman_id;
    }
    public void setHouse_style(String house_style) {
        this.house_style = house_style;
    }
    public void setHouse_type_id(String house_type_id) {
        this.house_type_id = house_type_id;
    }
    public void setHouse_type_name(String house_type_name) {
        this.house_type_name = house_type_name;
    }
    public void setHousing_id(String housing_id) {
        this.housing_id = housing_id;
    }
    public void setHousing_name(String housing_name) {
        this.housing_name = housing_name;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setProject_time_end(String project_time_end) {
        this.project_time_end = project_time_end;
    }
    public void setProject_time_start(String project_time_start) {
        this.project_time_start = project_time_start;
    }
    public void setRenovation_style(String renovation_style) {
        this.renovation_style = renovation_style;
    }
    public void setRenovation_way(String renovation_way) {
        this.renovation_way = renovation_way;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setStyle(String style) {
        this.style = style;
    }
    public String getAdd_time() {
        return add_time;
    }
    public String getArea() {
        return area;
    }
    public String getBudget() {
        return budget;
    }
    public String getForeman_id() {
        return foreman_id;
    }
    public String getHouse_style() {
        return house_style;
    }
    public String getHouse_type_id() {
        return house_type_id;
    }
    public String getHouse_type_name() {
        return house_type_name;
    }
    public String getHousing_id() {
        return housing_id;
    }
    public String getHousing_name() {
        return housing_name;
    }
    public String getId() {
        return id;
    }
    public String getProject_time_end() {
        return project_time_end;
    }
    public String getProject_time_start() {
        return project_time_start;
    }
    public String getRenovation_style() {
        return renovation_style;
    }
    public String getRenovation_way() {
        return renovation_way;
    }
    public String getStatus() {
        return status;
    }
    public String getStyle() {
        return style;
    }

}
