/*
 * Helper logic for a bank-card form. It turns a bank list into display names, maps a chosen name
 * back to its bank id, and finds list positions to preselect a bank, district or city. It also
 * submits the filled form through ApiRequestHelper. The lookups work only on the lists passed in;
 * submitCard alone sends a request, and it reports success to the BundleCallback.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.cylerio.api.bean.area.AreaItem;
import com.cylerio.api.bean.area.DistrictArea;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.user.mywallet.BandkItem;

import java.util.ArrayList;
import java.util.List;

public class BankPresenter  extends ContextHolder{
    private ApiRequestHelper manager;
    private BundleCallback view;

    public BankPresenter(Context context, BundleCallback view) {
        super(context);
        this.view = view;
        manager = ApiRequestHelper.getInstance();
    }

    /**
     * Null or empty input gives an empty list. Entries with an empty name are dropped, so a
     * position in the result need not match the same position in items.
     */
    public List<String> getBankNames(List<BandkItem> items){
        List<String> bankNames = new ArrayList<>();
        if(items != null && items.size() > 0) {
            for (BandkItem bankItem : items) {
                if(!StringUtils3.isEmpty(bankItem.getBank_name())){
                    bankNames.add(bankItem.getBank_name());
                }
            }
        }
        return bankNames;
    }

    /**
     * items and bankName must be non-null; returns the id of the first entry with that exact name,
     * or null if none has it.
     */
    public String getBankId(List<BandkItem> items,String bankName){
        for(BandkItem bandk : items){
            if(!StringUtils3.isEmpty(bandk.getBank_name()) && bankName.equals(bandk.getBank_name())){
                return bandk.getBank_id();
            }
        }
        return null;
    }

    /**
     * action_Id is not sent. On success the callback receives an empty Bundle, and nothing reaches
     * the view on failure or error.
     */
    public void submitCard(int action_Id,String bank_id,String bank_branch,String bank_city,String card_no,String account_name) {
            manager.submitFormFive(bank_id, bank_branch, bank_city, card_no, account_name, new ApiCallback<BaseResponse>(){
                        @Override
                        public void onSuccess(BaseResponse response) {
                            view.onResult(new Bundle());
                        }

                        @Override
                        public void onFailure(int what, BaseResponse response) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    }
            );

    }

    /**
     * Returns the first matching position, or 0 when nothing matches, so an unknown name selects
     * the first entry rather than signalling absence; bank must be non-null.
     */
    public int indexOfName(String bank,List<String> bankNames){
        for(int i = 0; i < bankNames.size(); i++){
            if(!StringUtils3.isEmpty(bankNames.get(i)) && bank.equals(bankNames.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same rule as indexOfName: compares each district's area name and falls back to 0.
     */
    public int indexOfDistrict(String area_name, List<DistrictArea> districtAreas) {
        for(int i = 0; i < districtAreas.size(); i++){
            if(!StringUtils3.isEmpty(districtAreas.get(i).getArea_name()) && area_name.equals(districtAreas.get(i).getArea_name())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same rule as indexOfName: compares each area item's name with city_name and falls back to 0.
     */
    public int indexOfArea(String city_name, List<AreaItem> areaItems) {
        for(int i = 0; i < areaItems.size(); i++){
            if(!StringUtils3.isEmpty(areaItems.get(i).getArea_name()) && city_name.equals(areaItems.get(i).getArea_name())) {
                return i;
            }
        }
        return 0;
    }

}
