/*
 * Drives the signed-in app under Robolectric from the account tab into the address search and
 * back, checking what each keyword lists and what the chosen place writes into the editor. Each
 * step waits on the UI with waitFor before asserting, and names reads only the rows after the
 * list's header views, so the map entry is never counted as a result.
 */
package com.cylerio.zxsq;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.account.AccountDataEditorActivity;
import com.cylerio.zxsq.ui.activity.search.SearchAddressActivity;
import com.cylerio.zxsq.ui.fragment.account.AccountFragment;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PlaceSearchTest extends AppTestBase {

    /** My data's estate row opens the address search: each keyword lists its own places, nearest the city's site first;
     *  one that matches nothing leaves only the map entry; the place chosen comes back with its address and location
     *  and names the estate row. */
    @Test
    public void addressSearchListsTheCitysPlacesAndTheChoiceFillsTheEstateRow() {
        MainActivity main = launchAppSignedIn();
        // Tapping the account fragment's edit image opens the data editor, which next then picks
        // up.
        tap(tab(main, R.id.rb_account, AccountFragment.class).getView().findViewById(R.id.iv_account_edit_img));
        AccountDataEditorActivity editor = next(AccountDataEditorActivity.class);
        RecyclerView rows = editor.findViewById(R.id.rc_account_list);
        // The editor's rows fill in later, so this waits until there are more than five before
        // tapping index 5.
        waitFor(() -> rows.getAdapter().getItemCount() > 5);
        tap(row(rows, 5));

        SearchAddressActivity search = next(SearchAddressActivity.class);
        TextView box = onScreen(((CommonActionBar) search.findViewById(R.id.rl_search)).getSearchEdt());
        ListView list = search.findViewById(R.id.xlistview);
        box.setText("花园");
        // Results come in after the text changes, so each assertion waits for the list to reach
        // its expected size first.
        waitFor(() -> names(list).size() > 0);
        assertEquals(Arrays.asList("绿城桂花园", "湖滨花园"), names(list));
        box.setText("闻涛");
        waitFor(() -> names(list).size() == 1);
        assertEquals("闻涛苑", names(list).get(0));
        box.setText("龙井山庄");
        waitFor(() -> names(list).isEmpty());
        // With no matches, position 0 still holds the header entry.
        row(list, 0); // the map entry

        box.setText("闻涛");
        waitFor(() -> names(list).size() == 1);
        // Headers come before the results, so the header count is the adapter position of the
        // first place.
        tapRow(list, list.getHeaderViewsCount());
        NearbySearchHouse house = (NearbySearchHouse) shadowOf(search).getResultIntent().getSerializableExtra("nearby_house");
        assertEquals("滨江区闻涛路1888号 30.201 120.215", house.getHouseAddress() + " " + house.getLat() + " " + house.getLng());
        // Robolectric does not pass a finished activity's result back by itself; forwarding the
        // code and intent here lets the editor handle the choice.
        shadowOf(editor).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Lets queued main-looper work run before row 5 is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("闻涛苑", ((TextView) row(rows, 5).findViewById(R.id.et_content)).getText().toString());
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Starting past the headers reads only search results, each cast to NearbySearchHouse.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            names.add(((NearbySearchHouse) list.getAdapter().getItem(i)).getHouseName());
        }
        return names;
    }
}
