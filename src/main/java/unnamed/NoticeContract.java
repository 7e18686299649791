/*
 * Pairs a submitting presenter with a view that shows a message.
 */
package unnamed;

public interface NoticeContract {


    interface Presenter {
        void submit(String site, String service);


    }

    interface View2 {
        void setDialogMessageForPage(String msg);
    }
}
