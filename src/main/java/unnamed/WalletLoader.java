/*
 * One call that starts loading the wallet page, taking a progress flag.
 */
package unnamed;

/**
 * 钱包页的加载：读取钱包余额等信息交给 WalletView
 */
public interface WalletLoader {
    void loadWallet(boolean progress);
}
