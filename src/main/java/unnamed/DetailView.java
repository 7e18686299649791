/*
 * Screen callbacks to set up from a Bundle, show a dialog message and toggle loading.
 */
package unnamed;

import android.os.Bundle;

public interface DetailView {

    void initData(Bundle bundle);

    void setDialogMessageForPage(String msg);

    void showLoading();

    void hideLoading();

}
