package unnamed;

import android.content.Intent;

/**
 * The screen where the owner accepts or refuses add and reduce items: its intent, bar, views and
 * the answers to an acceptance.
 */
public interface AcceptAddAndReduceView {
    void handleIntent(Intent intent);

    void setupActionBar();

    void initViews();

    void loadData();

    void onAcceptFailure(boolean isAuto, String json);

    void onAcceptSuccess(boolean isAuto);

    void onRefreshOrder(boolean isAuto);
}
