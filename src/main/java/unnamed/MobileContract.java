/*
 * Declares two mobile-number actions: requesting an SMS code and changing the mobile.
 */
package unnamed;

public interface MobileContract {
    void sendSmsCode(boolean progress, String captcha);
    void changeMobile(boolean progress, String uid, String mobile, String captcha);
}
