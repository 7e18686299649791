/*
 * Has only public fields and no methods, so each value starts null until it is set.
 */
package unnamed;

/**
 * 弹幕条目：文字与头像地址
 */
public class DanmuItem {

    public String text;
    public String avatar;
    public String headerUrl;

}
