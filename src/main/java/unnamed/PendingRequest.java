/*
 * Holds one deferred like request in a static slot so it can be sent later. create stores it,
 * getInstance returns it or a blank placeholder, submit sends it, and reset clears the slot.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;

public class PendingRequest {
    private String code = "";
    private int itemId = -1;

    private static PendingRequest instance;

    public PendingRequest(String code, int itemId) {
        this.code = code;
        this.itemId = itemId;
    }

    /**
     * The placeholder is not stored, and its empty code makes submit do nothing.
     */
    public static PendingRequest getInstance() {
        if (instance != null)
            return instance;
        else {
            // 未创建时返回一个不保存的空请求
            return new PendingRequest("", -1);
        }
    }

    /**
     * Replaces any earlier pending request.
     */
    public static PendingRequest create(String code, int itemId) {
        instance = new PendingRequest(code, itemId);

        return instance;
    }

    public void submit() {
        // Sends only when code is non-empty and itemId is 0 or more. Every callback ignores the
        // result, and the stored instance stays until reset is called.
        if (!StringUtils3.isEmpty(code) && itemId >= 0) {
            ApiManager.getInstance().submitLike(String.valueOf(itemId), code)
                    .enqueue(new ResponseCallback<BaseResponse>() {
                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onFailure(int code, BaseResponse response) {

                        }

                        @Override
                        public void onSuccess(BaseResponse response) {

                        }
                    });
        }
    }

    public static void reset() {
        instance = null;
    }
}
