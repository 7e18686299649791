/*
 * Handles the diary archive screen. It loads the archive through the content API, sends the three
 * tag lists through TagRequest, and posts the edited fields back. Only loadArchive drives the
 * shared LoadingCallback. The tag loads and the save report to the view alone, so a page can fetch
 * pickers without covering the screen. Every result arrives on the ResponseCallback or
 * HttpCallback, and each branch hands the isRefresh flag through so the view can tell a
 * pull-to-refresh apart from a first load.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.zxsq.http.bean.hzone.post.DiaryArchive;
import com.cylerio.zxsq.http.bean.hzone.post.HZoneTags;
import com.cylerio.zxsq.http.bean.hzone.post.PostTag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the signed-in user's diary archive (CircleApi.getDiaryArchive) and saves it
 * (CircleApi.saveDiaryArchive); the style, house type and decoration type tags come through
 * TagRequest under the keys room_style, room_type and decorate_type. Each result goes to the view.
 */
public class EditDiaryArchivePresenterImpl implements EditDiaryArchivePresenter {

    /**
     * Passed to every TagRequest so the tag loads carry this page's request tag.
     */
    private final String pageTag;
    private final LoadingCallback loadingCallback;
    private final EditDiaryArchiveView view;

    public EditDiaryArchivePresenterImpl(String pageTag, LoadingCallback loadingCallback, EditDiaryArchiveView view) {
        this.pageTag = pageTag;
        this.loadingCallback = loadingCallback;
        this.view = view;
    }

    @Override
    public void loadArchive(final boolean isRefresh) {
        // The loading view appears before the request is enqueued; each of the three outcomes
        // below ends it, either by hideLoading or by showError.
        loadingCallback.showLoadingView(isRefresh);
        // An empty parameter map: the request carries no filters.
        ApiManager.getInstance().getContentApi().getDiaryArchive(new HashMap<String, String>())
                .enqueue(new ResponseCallback<BaseResponse<DiaryArchive>>() {
                    @Override
                    public void onSuccess(BaseResponse<DiaryArchive> response) {
                        loadingCallback.hideLoading(isRefresh);
                        view.showArchive(isRefresh, response.getData());
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<DiaryArchive> response) {
                        // Failure and error each tell both the loading callback and the view, with
                        // the server message or the exception message.
                        loadingCallback.showError(isRefresh, response.getMsg());
                        view.onArchiveError(isRefresh, response.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        loadingCallback.showError(isRefresh, t.getMessage());
                        view.onArchiveError(isRefresh, t.getMessage());
                    }
                });
    }

    /**
     * Style, house type and decoration type loads differ only in the key sent and the HZoneTags
     * getter read, and none of them touches loadingCallback.
     */
    @Override
    public void loadDecorationStyles(final boolean isRefresh) {
        loadTags("room_style", new HttpCallback<HZoneTags>() {
            @Override
            public void onSuccess(HZoneTags result) {
                // A null result and an empty list both count as empty, so the view gets
                // onDecorationStyleEmpty rather than a blank list.
                List<PostTag> tags = result == null ? null : result.getRoom_style();
                if (tags == null || tags.isEmpty()) {
                    view.onDecorationStyleEmpty(isRefresh);
                } else {
                    view.onDecorationStyleLoaded(isRefresh, tags);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                view.onDecorationStyleError(isRefresh, message);
            }
        });
    }

    @Override
    public void loadHouseTypes(final boolean isRefresh) {
        loadTags("room_type", new HttpCallback<HZoneTags>() {
            @Override
            public void onSuccess(HZoneTags result) {
                List<PostTag> tags = result == null ? null : result.getRoom_type();
                if (tags == null || tags.isEmpty()) {
                    view.onHouseTypeEmpty(isRefresh);
                } else {
                    view.onHouseTypeLoaded(isRefresh, tags);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                view.onHouseTypeError(isRefresh, message);
            }
        });
    }

    @Override
    public void loadDecorationTypes(final boolean isRefresh) {
        loadTags("decorate_type", new HttpCallback<HZoneTags>() {
            @Override
            public void onSuccess(HZoneTags result) {
                List<PostTag> tags = result == null ? null : result.getDecorate_type();
                if (tags == null || tags.isEmpty()) {
                    view.onDecorationTypeEmpty(isRefresh);
                } else {
                    view.onDecorationTypeLoaded(isRefresh, tags);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                view.onDecorationTypeError(isRefresh, message);
            }
        });
    }

    /**
     * Builds a fresh TagRequest for every call, so concurrent loads of different keys do not share
     * a request object.
     */
    private void loadTags(String key, HttpCallback<HZoneTags> callback) {
        TagRequest request = new TagRequest(pageTag, key);
        request.setHttpCallback(callback);
        request.send();
    }

    @Override
    public void saveArchive(String roomStyleId, String roomTypeId, String roomArea, String budget, String housingName,
                            String decorateTypeId, String areaId) {
        // Each of the seven keys is always sent; a null argument becomes an empty string, so
        // housingName null posts housing_name="".
        Map<String, String> params = new HashMap<>();
        params.put("room_style_id", roomStyleId == null ? "" : roomStyleId);
        params.put("room_type_id", roomTypeId == null ? "" : roomTypeId);
        params.put("room_area", roomArea == null ? "" : roomArea);
        params.put("zx_budget", budget == null ? "" : budget);
        params.put("housing_name", housingName == null ? "" : housingName);
        params.put("decorate_type_id", decorateTypeId == null ? "" : decorateTypeId);
        params.put("area_id", areaId == null ? "" : areaId);
        ApiManager.getInstance().getContentApi().saveDiaryArchive(params).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Success carries no data; the view is only told the save went through.
                view.onDiarySaved();
            }

            @Override
            public void onFailure(int code, BaseResponse response) {
                // Save failures go to showMessage rather than to an error view, and the loading
                // callback is untouched.
                view.showMessage(response.getMsg());
            }

            @Override
            public void onError(Throwable t) {
                view.showMessage(t.getMessage());
            }
        });
    }
}
