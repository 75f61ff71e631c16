/*
 * Covers the stylist's works list (WorkUploadActivity) and the screens to add and edit a work,
 * each screen a separate activity built by Robolectric. The tests link the screens by hand: they
 * take the intent a screen started, build the next activity from it, act there, and use
 * returnResult to copy its result code and intent back to the caller under the original request.
 * Photos are small PNG files written to temp files and returned as the picker's SELECTED_PHOTOS
 * result. The first toolbar menu item is the completing action on every screen, and api reads a
 * work back from the server to show what was saved.
 */
package com.mitefen.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eklett.PullToRefresh.PullToRefreshListView;
import com.mitefen.store.activity.AddPortfolioActivity;
import com.mitefen.store.activity.PortfolioDescriptionActivity;
import com.mitefen.store.activity.TagListActivity;
import com.mitefen.store.activity.UpdatePortfolioActivity;
import com.mitefen.store.activity.WorkUploadActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import me.iwf.photopicker.PhotoPickerActivity;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorksTest extends AppTest {

    @Test
    public void longPressDeletesAWork() throws Exception {
        WorkUploadActivity works = openWorks();
        // Deleting row 0 is cancelled (negative) and deleting row 1 confirmed (positive), so seven
        // works become six, with only the confirmed row gone.
        longPress(works, 0, DialogInterface.BUTTON_NEGATIVE);
        longPress(works, 1, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> names(works).equals(Arrays.asList("挑染短发", "复古波浪", "焦糖渐变染", "韩式八字刘海", "日系空气卷", "商务短发")));
    }

    @Test
    public void newWorkIsUploadedAndPublished() throws Exception {
        WorkUploadActivity works = openWorks();
        ((Toolbar) works.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add, 0);
        Intent addIntent = waitForStarted(works);
        AddPortfolioActivity add = Robolectric.buildActivity(AddPortfolioActivity.class, addIntent).setup().get();
        type(add, R.id.et_portfolio_name, "空气刘海");
        click(add, R.id.et_portfolio_desc);
        Intent descIntent = waitForStarted(add);
        PortfolioDescriptionActivity desc = Robolectric.buildActivity(PortfolioDescriptionActivity.class, descIntent).setup().get();
        type(desc, R.id.et_profile_desc, "轻盈的空气感刘海。");
        complete(desc);
        // The description screen's result goes back to the add screen under the request intent
        // that started it.
        returnResult(desc, add, descIntent);
        pickTag(add);
        String kept = pickPhoto(add);
        // Two photos are picked, then the preview opened from grid position 1 returns a list
        // holding only the first photo, so only that one should be uploaded.
        pickPhoto(add);
        // the second photo is removed in the preview
        ((GridView) add.findViewById(R.id.gv_work)).performItemClick(null, 1, 1);
        Intent preview = waitForStarted(add);
        shadowOf(add).receiveResult(preview, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<String>(Collections.singletonList(kept))));

        complete(add);
        waitForToast("作品发布成功");
        // Exactly one upload shows the photo removed in the preview was not sent.
        assertEquals(1, server.uploadedFiles().size());
        returnResult(add, works, addIntent);
        // The new work must head the list, which now holds eight.
        waitFor(() -> names(works).size() == 8 && names(works).get(0).equals("空气刘海"));
        // Id 8 follows the seven works already served; the saved work must carry the description,
        // the 日系 tag chosen in pickTag and the uploaded file's name.
        String work = api("v1/works/view", "stylist_works_id=8");
        assertTrue(work.contains("轻盈的空气感刘海。") && work.contains("日系") && work.contains(server.uploadedFiles().get(0).getName()));
    }

    @Test
    public void editRenamesAWorkAndKeepsItsPhotos() throws Exception {
        WorkUploadActivity works = openWorks();
        list(works).performItemClick(null, 5, 5);
        UpdatePortfolioActivity edit = Robolectric.buildActivity(UpdatePortfolioActivity.class, waitForStarted(works)).setup().get();
        pickPhoto(edit);
        // typed right before completing: the work's detail, whenever it arrives, resets the name field
        type(edit, R.id.et_portfolio_name, "日系空气卷（新）");

        complete(edit);
        waitForToast("作品发布成功");
        String work = api("v1/works/view", "stylist_works_id=2");
        // The three photos the work already had must sit alongside the new upload, so editing adds
        // photos rather than replacing them.
        assertTrue(work, work.contains("日系空气卷（新）") && work.contains("work_2a.png") && work.contains("work_2b.png")
                && work.contains("work_2c.png") && work.contains(server.uploadedFiles().get(0).getName()));
    }

    @Test
    public void publishWithoutTagsOrPhotosSendsNothing() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        AddPortfolioActivity noTags = Robolectric.buildActivity(AddPortfolioActivity.class).setup().get();
        type(noTags, R.id.et_portfolio_name, "空气刘海");
        pickPhoto(noTags);
        complete(noTags);
        AddPortfolioActivity noPhotos = Robolectric.buildActivity(AddPortfolioActivity.class).setup().get();
        type(noPhotos, R.id.et_portfolio_name, "空气刘海");
        pickTag(noPhotos);
        complete(noPhotos);

        // No SweetAlertDialog was shown and neither screen finished, so each form missing tags or
        // photos stopped before publishing.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof SweetAlertDialog);
        }
        assertFalse(noTags.isFinishing() || noPhotos.isFinishing());
    }

    private WorkUploadActivity openWorks() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        WorkUploadActivity works = Robolectric.buildActivity(WorkUploadActivity.class).setup().get();
        // The server starts with seven works; the other tests count from this.
        waitFor(() -> names(works).size() == 7);
        return works;
    }

    private static void longPress(WorkUploadActivity works, int row, int button) {
        ListView list = list(works);
        // The listener is called directly with a null view and the raw row; the latest alert
        // dialog is then answered with the given button.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    private static void pickTag(AddPortfolioActivity add) throws Exception {
        click(add, R.id.et_portfolio_tags);
        Intent request = waitForStarted(add);
        TagListActivity tags = Robolectric.buildActivity(TagListActivity.class, request).setup().get();
        StickyListHeadersListView groups = (StickyListHeadersListView) tags.findViewById(R.id.lv_work_tags);
        waitFor(() -> groups.getAdapter().getCount() == 3);
        // Each group row of the sticky list is itself a GridView of tags; group 1 of the three
        // holds 日系 as its first cell.
        GridView styles = (GridView) groups.getAdapter().getView(1, null, groups);
        View cell = styles.getAdapter().getView(0, null, styles);
        assertEquals("日系", ((TextView) cell).getText().toString());
        styles.performItemClick(cell, 0, 0);
        complete(tags);
        returnResult(tags, add, request);
    }

    /** Opens the picker, which asks only for permissions the manifest declares, and returns a photo (its path) as it would. */
    private static String pickPhoto(AddPortfolioActivity add) throws Exception {
        click(add, R.id.iv_work_add);
        Intent request = waitForStarted(add);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request).setup().get();
        // requestedPermissions from the package info is the manifest's list; every permission the
        // picker last requested must appear in it.
        List<String> declared = Arrays.asList(add.getPackageManager()
                .getPackageInfo(add.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        for (String asked : shadowOf(picker).getLastRequestedPermission().requestedPermissions) {
            assertTrue(asked, declared.contains(asked));
        }
        File photo = File.createTempFile("work", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8x8 PNG makes a real image file for the add screen to upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picked = new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<String>(Collections.singletonList(photo.getPath())));
        shadowOf(add).receiveResult(request, Activity.RESULT_OK, picked);
        return photo.getPath();
    }

    private static void complete(Activity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The first toolbar menu item is taken as the screen's completing action, whatever its id.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
    }

    private static void returnResult(Activity from, Activity to, Intent request) {
        // The result code and intent set by the finished screen are delivered to the caller for
        // that request, as onActivityResult would receive them.
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static ListView list(Activity works) {
        // The pull-to-refresh wrapper holds the ListView that carries the rows and listeners.
        return ((PullToRefreshListView) works.findViewById(R.id.lv_works)).getRefreshableView();
    }

    private static List<String> names(Activity works) {
        ListView list = list(works);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is made through the adapter without a recycled view, so all rows are
            // read, not only the visible ones.
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_portfolio_name)).getText().toString());
        }
        return names;
    }
}
