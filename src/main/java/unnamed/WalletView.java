/*
 * Callbacks for wallet data or an error, each with a refresh flag.
 */
package unnamed;

import com.cylerio.api.bean.user.mywallet.MyWalletBean;

public interface WalletView {
    void showWallet(boolean refresh, MyWalletBean wallet);
    void showError(boolean refresh, String message);
}
