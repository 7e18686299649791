/*
 * Loads the user's bound card record and then the bank list, looks up the card's bank name in that
 * list and shows it with the card's last four digits through the ToastView. loadCardInfo calls
 * loadBankList on success and on a business failure, but not on a transport error. cardInfo and
 * bankItems are shared state filled in that order, and loadBankList only shows a name once
 * cardInfo holds a bank id. toBundle packs both fields for another screen, and setCardInfo
 * replaces the card and shows it again.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.user.mywallet.BandkItem;
import com.cylerio.api.bean.user.mywallet.BankCardInfo;

import java.io.Serializable;
import java.util.List;

public class BankCardPresenter extends ContextHolder{
    private ApiRequestHelper manager;
    private ToastView view;
    /**
     * Null until loadBankList has stored response.items.
     */
    private List<BandkItem> bankItems;
    private BankCardInfo cardInfo;

    public BankCardPresenter(Context context, ToastView view) {
        super(context);
        this.view = view;
        manager = ApiRequestHelper.getInstance();
    }

    public void loadCardInfo(final int action_id){
        view.showLoading();
        ApiManager.getInstance().getUserApi().getBankCardInfo().subscribe(new ApiCallback<BaseResponse<BankCardInfo>>(){
                    @Override
                    public void onSuccess(BaseResponse<BankCardInfo> response) {
                        // response.data may be null here, in which case loadBankList ends by
                        // passing null to showToast.
                        cardInfo = response.data;
                        loadBankList(action_id);
                    }

                    @Override
                    public void onFailure(int what, BaseResponse<BankCardInfo> response) {
                        // A business failure still loads the bank list, and cardInfo keeps
                        // whatever it held before.
                        view.setDialogMessageForPage(response.getMsg());
                        loadBankList(action_id);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error ends the chain here, so the bank list is not
                        // requested.
                        view.setDialogMessageForPage(e.getMessage());
                    }
                });
    }

    /**
     * Linear search for the first entry whose bank_id equals the given id, skipping entries with
     * an empty name or id; returns null when none matches. bank_id must be non-null because equals
     * is called on it.
     */
    private String findBankName(String bank_id, List<BandkItem> bankItems) {
        for(BandkItem bankItem : bankItems){
            if(!StringUtils3.isEmpty(bankItem.getBank_name())
                    && !StringUtils3.isEmpty(bankItem.getBank_id()) && bank_id.equals(bankItem.getBank_id())){
                return bankItem.getBank_name();
            }
        }
        return null;
    }

    public void loadBankList(final int action_id){
        view.showLoading();
        ApiManager.getInstance().getUserApi().getBankList().subscribe(new ApiCallback<BaseResponse<BandkItem>>(){
                    @Override
                    public void onSuccess(BaseResponse<BandkItem> response) {
                        bankItems = response.items;
                        view.hideLoading();
                        // Only a card with a non-empty bank id gets a name; otherwise null is
                        // passed to showToast.
                        if(cardInfo != null && !StringUtils3.isEmpty(cardInfo.getBank_id())){
                            // The looked-up name is written back onto cardInfo, so a later
                            // toBundle carries it.
                            String bank_name = bankItems == null ? null : findBankName(cardInfo.getBank_id(), bankItems);
                            cardInfo.setBank_name(bank_name);
                            showCardNumber(bank_name, cardInfo.getCard_no());
                        }else{
                            view.showToast(null);
                        }
                    }

                    @Override
                    public void onFailure(int what, BaseResponse<BandkItem> response) {
                        view.setDialogMessageForPage(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setDialogMessageForPage(e.getMessage());
                    }
                });
    }

    /**
     * The receiver must read the keys "bank_item" and "bank_card_info". Either value is null if
     * its request has not yet succeeded, and the cast throws ClassCastException if the list's
     * runtime type is not Serializable.
     */
    public Bundle toBundle(){
        Bundle bundle = new Bundle();
        bundle.putSerializable("bank_item", (Serializable) bankItems);
        bundle.putSerializable("bank_card_info", cardInfo);
        return bundle;
    }

    public void showCardNumber(String bank_name, String card_no) {
        // Example: bank_name "X" and card_no "6222001234" give "X(尾号1234)". card_no needs at least
        // four characters, or substring throws StringIndexOutOfBoundsException.
        if(!StringUtils3.isEmpty(bank_name) && !StringUtils3.isEmpty(card_no)) {
            view.showToast(bank_name + "(尾号" + card_no.substring(card_no.length() -4, card_no.length()) + ")");
        }else{
            view.showToast(null);
        }
    }

    /**
     * cardInfo must be non-null; its stored bank name is shown as is, with no lookup in bankItems.
     */
    public void setCardInfo(BankCardInfo cardInfo) {
        this.cardInfo = cardInfo;
        showCardNumber(cardInfo.getBank_name(),cardInfo.getCard_no());
    }
}
