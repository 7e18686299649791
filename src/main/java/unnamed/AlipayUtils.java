package unnamed;

import android.util.Base64;

import com.cylerio.api.bean.pay.AlipayPayInfo;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * The Alipay order string of a payment and its RSA signature with the key the server sends; no
 * key or an unusable one gives no signature, so no payment starts.
 */
public class AlipayUtils {

    public static String buildOrderInfo(AlipayPayInfo info) {
        return "total_fee=\"" + info.getHZ_AMOUNT() + "\"";
    }

    public static String sign(String content, String privateKey) {
        if (StringUtils3.isEmpty(privateKey)) {
            return null;
        }
        try {
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
