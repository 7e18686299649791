/*
 * Holds a fee-modification summary: a raw total, op_total, a button array and a FeeModifyCost
 * grouping, and converts the raw total for display. getTotal passes the stored value through
 * formatMoneyFromFToY2Decimal, which divides by 100 and then rounds up to two decimals. The getter
 * therefore never returns the raw value given to setTotal.
 */
package com.cylerio.api.bean.order.feemodify;

import android.text.TextUtils;

import java.math.BigDecimal;
import com.cylerio.zxsq.http.bean.engin.feemodify.FeeModifyCost;

public class FeeModifyAll {
    private String total;
    private String op_total;
    private String[] button;

    /**
     * Created eagerly, so getList returns a non-null object unless setList stores null.
     */
    private FeeModifyCost list = new FeeModifyCost();

    public FeeModifyCost getList() {
        return list;
    }

    public void setList(FeeModifyCost list) {
        this.list = list;
    }

    public String getTotal() {
        // "0.0" is used only for a null or empty total; an unparseable total instead becomes
        // "0.00" through the inner default. Example: "12345" gives "123.45", "5" gives "0.05".
        return formatMoneyFromFToY2Decimal(total, "0.0");
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOp_total() {
        return op_total;
    }

    public void setOp_total(String op_total) {
        this.op_total = op_total;
    }


    public String[] getButton() {
        return button;
    }

    public void setButton(String[] button) {
        this.button = button;
    }

    //接口返回的数字 转化成可以显示的文字
    public static String formatMoneyFromFToY2Decimal(String moneyF, String defMoneyY) {
        if (TextUtils.isEmpty(moneyF)) {
            return defMoneyY;
        }
        return moneyTo2DecimalUp(formatMoneyFromFToY(moneyF, "0.00"), defMoneyY);
    }

    public static String moneyTo2DecimalUp(String strIn, String def) {
        if (TextUtils.isEmpty(strIn)) {
            return def;
        }
        try {
            BigDecimal b = new BigDecimal(strIn);
            // ROUND_UP rounds away from zero: "1.001" becomes "1.01" and "-1.001" becomes "-1.01";
            // any parse failure returns def.
            return b.setScale(2, BigDecimal.ROUND_UP).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    public static String formatMoneyFromFToY(String strF, String def) {
        if (TextUtils.isEmpty(strF)) {
            return def;
        }
        try {
            BigDecimal a = new BigDecimal(strF);
            // Dividing by 100 always gives an exact decimal, so this divide without a scale cannot
            // throw; "150" becomes "1.5".
            return a.divide(new BigDecimal("100")).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }
}
