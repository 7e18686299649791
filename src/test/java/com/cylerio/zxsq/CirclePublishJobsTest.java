package com.cylerio.zxsq;

import android.content.Intent;
import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.cylerio.api.bean.user.User;
import com.cylerio.zxsq.rebuild.ownerzone.ReleaseDiaryActivity;
import com.cylerio.zxsq.rebuild.ownerzone.ReleaseDiaryTitleActivity;
import com.cylerio.zxsq.ui.activity.diary.DiaryDetailActivityV2;
import com.cylerio.zxsq.ui.activity.diary.DiaryListActivity;
import com.cylerio.api.bean.diary.DiaryListBean;
import com.cylerio.zxsq.ui.activity.image.ImageSelectActivity;
import com.cylerio.zxsq.widget.imageselect.DiaryImageSelectListView;
import com.cylerio.zxsq.widget.imageselect.ImageSelect;
import com.cylerio.zxsq.ui.activity.hzone.HouseShowEditActivity;
import com.google.gson.JsonObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.hzone.MyHouseShowListActivity;
import com.cylerio.zxsq.ui.activity.account.MyCollectActivity;
import com.cylerio.zxsq.ui.activity.card.HouseShowDetailV2Activity;
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity;
import com.cylerio.zxsq.ui.fragment.account.MyCollecCompanyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CirclePublishJobsTest extends AppTestBase {

    @Test
    public void j14WrittenDiaryWithPhotoLandsInBackend() throws Exception {
        User user = signIn();
        ReleaseDiaryActivity editor = openDiaryEditor("我家的装修日记");
        ListView grid = (ListView) editor.findViewById(R.id.gridview_images);
        writeDiaryText(editor, grid, "水电改造完成，师傅们很细心，走线横平竖直，下周开始贴砖。");
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.image).performClick();
        pickPhoto(editor);
        waitFor(() -> grid.getChildCount() > 0 && ((DiaryImageSelectListView) grid).isAllUploaded() && ((DiaryImageSelectListView) grid).getSelectCount() == 1);

        int before = backend.records("diaries").size();
        editor.findViewById(R.id.rlease).performClick();
        waitFor(editor::isFinishing);
        JsonObject diary = backend.records("diaries").get(before).getAsJsonObject();
        assertEquals("我家的装修日记", diary.get("title").getAsString());
        assertTrue(diary.get("imgs").toString().contains("/cos/"));
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(DiaryDetailActivityV2.class.getName(), next.getComponent().getClassName());
        assertEquals(user.getUser_id(), next.getStringExtra("card_id"));

        chooseSite();
        DiaryListActivity list = Robolectric.buildActivity(DiaryListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_bible_list);
        waitFor(() -> {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                Object row = rows.getAdapter().getItem(i);
                if (row instanceof DiaryListBean && "我家的装修日记".equals(((DiaryListBean) row).getTitle())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void j14DiaryTextUnderTwentyCharactersIsRefused() {
        signIn();
        ReleaseDiaryActivity editor = openDiaryEditor("短日记");
        ListView grid = (ListView) editor.findViewById(R.id.gridview_images);
        writeDiaryText(editor, grid, "今天开工了");
        int before = backend.records("diaries").size();
        editor.findViewById(R.id.rlease).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("日记正文不能少于20个字", ((TextView) ShadowToast.getLatestToast().getView().findViewById(cn.jzvd.R.id.text)).getText().toString());
        assertEquals(before, backend.records("diaries").size());
    }

    @Test
    public void j15PublishedHouseShowLandsInBackendAndOpens() throws Exception {
        signIn();
        HouseShowEditActivity edit = Robolectric.buildActivity(HouseShowEditActivity.class, new Intent().putExtra("subjectID", "")).setup().get();
        ImageSelect grid = (ImageSelect) edit.findViewById(R.id.houseImageView);
        layOut(grid);
        View add = grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.img_item);
        add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        pickPhoto(edit);
        waitFor(() -> grid.getSelectCount() == 1 && grid.allUploaded());
        ((EditText) edit.findViewById(R.id.mEtContent)).setText("新家终于装好了，欢迎大家来参观");

        int before = backend.records("cards").size();
        edit.findViewById(R.id.title_layout).findViewById(R.id.btn_right).performClick();
        waitFor(edit::isFinishing);
        JsonObject card = backend.records("cards").get(before).getAsJsonObject();
        assertTrue(card.get("imgs").toString().contains("/cos/"));
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(HouseShowDetailV2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(card.get("id").getAsString(), next.getStringExtra("cardID"));
    }

    /** Answers the picker the screen opened with one photo, as the picker does ("image_more"). */
    private static void pickPhoto(Activity screen) throws Exception {
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ImageSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Bundle picked = new Bundle();
        picked.putSerializable("image_more", new ArrayList<>(Collections.singletonList(photo.getPath())));
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtras(picked));
    }

    /** Title screen, then the editor it opens, with the backend's style info loaded. */
    private static ReleaseDiaryActivity openDiaryEditor(String title) {
        ReleaseDiaryTitleActivity titleScreen = Robolectric.buildActivity(ReleaseDiaryTitleActivity.class).setup().get();
        ((EditText) titleScreen.findViewById(R.id.titleEdt)).setText(title);
        titleScreen.findViewById(R.id.txt_next).performClick();
        Intent next = shadowOf(titleScreen).getNextStartedActivity();
        ReleaseDiaryActivity editor = Robolectric.buildActivity(ReleaseDiaryActivity.class, next).setup().get();
        waitFor(() -> editor.findViewById(R.id.rlease).getVisibility() == View.VISIBLE);
        return editor;
    }

    /** Focusing the text row opens the full-screen editor; its button writes the text back. */
    private static void writeDiaryText(ReleaseDiaryActivity editor, ListView grid, String text) {
        layOut(grid);
        grid.getChildAt(0).findViewById(R.id.et_content).requestFocus();
        ((EditText) editor.findViewById(R.id.et_content)).setText(text);
        editor.findViewById(R.id.rlease).performClick();
        layOut(grid);
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void j15MyHouseShowsListOpensDetail() {
        signIn();
        MyHouseShowListActivity mine = Robolectric.buildActivity(MyHouseShowListActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) mine.findViewById(R.id.rcv_list);
        waitFor(() -> rows.getAdapter().getItemCount() > 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(HouseShowDetailV2Activity.class.getName(), next.getComponent().getClassName());

        HouseShowDetailV2Activity detail = Robolectric.buildActivity(HouseShowDetailV2Activity.class, next).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().toString().endsWith("的秀家"));
        assertTrue(title.getText().toString().length() > "的秀家".length());
    }

    @Test
    public void j37MyCollectionsListsCollectedCompaniesAndOpensOne() {
        signIn();
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        waitFor(() -> find(collect, MyCollecCompanyFragment.class) != null);
        MyCollecCompanyFragment companies = find(collect, MyCollecCompanyFragment.class);
        waitFor(() -> companies.adapter.getCount() > 1);
        android.widget.ListView rows = (android.widget.ListView) companies.getView().findViewById(R.id.lv_listView);
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(null, first, first);
        Intent next = shadowOf(collect).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(companies.adapter.getItem(0).getShop_id()), next.getStringExtra("company_id"));
    }

    /** The first fragment of the type among the activity's fragments and theirs. */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f != null && f.isAdded()) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        return null;
    }
}
