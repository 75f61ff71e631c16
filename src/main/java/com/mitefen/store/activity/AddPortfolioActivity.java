/*
 * Lets the user build a new portfolio work: pick up to nine photos, enter a description and tags
 * in child screens, then publish it. Child screens report back through onActivityResult, which
 * updates selectedPhotos, the upload queue imageFiles and selectedTags, and sets hasEdits so that
 * leaving asks for confirmation. The complete menu item runs onCompleteClick, which validates the
 * input, fills portfolioParams and starts imageUploader. Only when that upload answers with code 1
 * are the returned URLs put into portfolioParams and portfolioUploader executed, and its success
 * sets RESULT_OK and finishes. Both requests are built in onCreate, so the complete action depends
 * on onCreate having run first.
 */
package com.mitefen.store.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.mitefen.store.R;
import com.mitefen.store.activity.base.AppStoreBaseActivity;
import com.mitefen.store.adapter.ImageThumbnailAdapter;
import com.mitefen.store.request.FileUploadRequest;
import com.mitefen.store.request.StylistWorksPublishRequest;
import com.mitefen.store.request.StylistWorksPublishRequest.StylistWorksParams;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.bean.Labeled;
import com.brivotec.bean.StyleBean;
import com.brivotec.util.JsonParser;
import com.unit.common.util.Logger;
import com.unit.common.ui.ToastUtils;
import com.unit.common.ui.ToolbarStyler;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

/**
 * Child screens are started with request codes 1 (description), 2 (photo picker), 100 (photo
 * preview) and 101 (tag list), and onActivityResult switches on the same numbers, so the two
 * places must stay in step.
 */
public class AddPortfolioActivity extends AppStoreBaseActivity {
    Toolbar toolbar;
    EditText portfolioNameEdit;
    EditText portfolioDescEdit;

    EditText portfolioTagsEdit;
    ImageView workAddImage;
    LinearLayout tagsLayout;
    GridView workGrid;
    ImageThumbnailAdapter workAdapter;
    FileUploadRequest imageUploader;
    StylistWorksPublishRequest portfolioUploader;


    /**
     * Paths shown by the grid. The adapter gets this same list in initViews, and onActivityResult
     * changes it in place and then calls notifyDataSetChanged.
     */
    ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Filled in two steps before portfolioUploader sends it: onCompleteClick sets name,
     * description and tag ids, and the image upload response sets picUrls.
     */
    StylistWorksParams portfolioParams = new StylistWorksParams();

    /**
     * Local files queued for upload. A preview result rebuilds it from the photos kept.
     */
    List<File> imageFiles = new ArrayList<>();
    /**
     * URLs returned by the image upload. A successful response clears the list unless
     * imageUploader reports showProgress, then appends the new URLs, and the list itself becomes
     * portfolioParams.picUrls.
     */
    List<String> uploadedUrls = new ArrayList<>();
    /**
     * Entries of originalImages that are no longer among the selected photos after a preview
     * result.
     */
    List<String> toDeleteImages = new ArrayList<>();
    ArrayList<StyleBean> selectedTags = new ArrayList<>();


    /**
     * Baseline for toDeleteImages: a preview result subtracts the kept photos from a copy of this
     * list.
     */
    protected List<String> originalImages = new ArrayList<>();
    /**
     * Set by every handled child result except an empty description; onBackPressed uses it to
     * decide whether to ask before closing.
     */
    protected boolean hasEdits = false;

    public void initViews() {
        toolbar = findView(R.id.toolbar);
        portfolioNameEdit = findView(R.id.et_portfolio_name);
        portfolioDescEdit = findView(R.id.et_portfolio_desc);
        portfolioTagsEdit = findView(R.id.et_portfolio_tags);
        tagsLayout = findView(R.id.ll_tags);
        workAddImage = findView(R.id.iv_work_add);
        workGrid = findView(R.id.gv_work);
        // With no photos the grid gives way to the add image, and onCompleteClick shakes that same
        // view to flag the missing photos.
        workGrid.setEmptyView(workAddImage);
        workAdapter = new ImageThumbnailAdapter(context, selectedPhotos);
        // Cap of nine, matching the 9 - size count passed to the picker.
        workAdapter.setMaxCount(9);
        workGrid.setAdapter(workAdapter);
        workGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // id -1 is the "add" cell
                if (id == -1) {
                    openPhotoPicker();
                } else {
                    openPhotoPreview(selectedPhotos, position);
                }
            }
        });

        // The description is edited in its own screen under request code 1. The current text is
        // passed only when it is non-empty.
        portfolioDescEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddPortfolioActivity.this.context, PortfolioDescriptionActivity.class);
                String desc = portfolioDescEdit.getText().toString();
                if (!TextUtils.isEmpty(desc)) {
                    intent.putExtra("description", desc);
                }
                startActivityForResult(intent, 1);
            }
        });

        // Both the tag row and the tags edit open the tag list with the current selection as
        // TAGS_DATA. The result comes back under code 101 with the key DATA.
        View.OnClickListener tagsClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddPortfolioActivity.this.context, TagListActivity.class);
                intent.putParcelableArrayListExtra("TAGS_DATA", selectedTags);
                startActivityForResult(intent, 101);
            }
        };

        tagsLayout.setOnClickListener(tagsClick);
        portfolioTagsEdit.setOnClickListener(tagsClick);

        workAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoPicker();
            }
        });
    }


    private void openPhotoPicker() {
        // Asks only for the remaining slots, for example 4 photos already chosen leaves 5. Results
        // arrive under code 2 and hold only the new picks.
        PhotoPicker.builder()
                .setPreviewEnabled(false)
                .setShowCamera(true)
                .setShowGif(true)
                .setPhotoCount(9 - selectedPhotos.size())
                .start(this, 2);
    }

    /**
     * The preview allows deleting, and its result under code 100 carries the list of photos kept,
     * which replaces selectedPhotos.
     */
    private void openPhotoPreview(ArrayList<String> photos, int position) {
        PhotoPreview.builder()
                .setShowDeleteButton(true)
                .setPhotos(photos)
                .setCurrentItem(position)
                .start(this, 100);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_portfolio);
        initViews();
        // The complete action is added to the toolbar menu in code, and the listener returns
        // whatever onCompleteClick returns.
        MenuItem item = toolbar.getMenu().add(R.string.complete);
        // setShowAsAction exists only from API 11 (Honeycomb), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onCompleteClick();
            }
        });
        ToolbarStyler.apply(context, toolbar, R.color.colorPrimaryGreen);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle(R.string.new_work);

        // First stage of publishing: uploads imageFiles and expects a JSON array of URL strings in
        // the response body when code is 1.
        imageUploader = new FileUploadRequest(imageFiles, new ApiCallbacks.StringResponseListener() {


            @Override
            public void onResponse(String json) {
                CommonJsonBean response = JsonParser.parse(json);
                int code = response.getCode();
                String data = response.getResponse();
                Logger.debug(">>>>", data);
                // Code 1 is success. For example, data ["u1","u2"] is parsed into a two-item list,
                // appended to uploadedUrls and sent on as picUrls by the publish request.
                if (code == 1) {
                    Type listType = new TypeToken<ArrayList<String>>() {}.getType();
                    Gson gson = new Gson();
                    List<String> urls = gson.fromJson(data, listType);

                    // The list is cleared unless the uploader's showProgress flag is set. The flag
                    // is then reset, so the next successful response clears the list again.
                    if (!imageUploader.isShowProgress()) {
                        uploadedUrls.clear();
                    }
                    imageUploader.setShowProgress(false);
                    uploadedUrls.addAll(urls);
                    portfolioParams.picUrls = uploadedUrls;
                    portfolioUploader.setParams(portfolioParams);
                    portfolioUploader.execute();

                } else if (!isFinishing()){
                    hideLoading();
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.show(context, response.getMsg());
                    }
                }
            }

        }, new ApiCallbacks.ErrorCallback() {

            @Override
            public void onError(String s) {
                if (!isFinishing()) {
                    imageUploader.setShowProgress(false);
                    hideLoading();
                    ToastUtils.show(context, s);
                }
            }
        }, HttpMethod.POST);
        imageUploader.setActivity(this);

        // On success, RESULT_OK is set before finish so the caller receives it. hideLoading also
        // runs in the finish listener, so every outcome clears the progress.
        portfolioUploader = new StylistWorksPublishRequest(portfolioParams, new ApiCallbacks.ApiResponseListener() {

            @Override
            public void onResponse(CommonJsonBean response) {
                if (!isFinishing()) {
                    hideLoading();
                    final int code = response.getCode();

                    if (code == 1) {
                        ToastUtils.show(context, R.string.add_work_success);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.show(context, response.getMsg());
                    }
                }
            }

        }
                , new ApiCallbacks.ErrorCallback() {

            @Override
            public void onError(String error) {
                if (!isFinishing()) {
                    hideLoading();
                    ToastUtils.show(context, error);
                }
            }
        }, new ApiCallbacks.ApiFinishListener() {

            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    hideLoading();
                }
            }
        }, HttpMethod.POST);

    }

    /**
     * Publishing starts here but finishes asynchronously in the two response listeners. The method
     * returns false on every path.
     */
    protected boolean onCompleteClick() {
        // The tags edit is hidden by showTags once at least one tag is chosen, so this check
        // passes then. With no tags it fails while the field is visible and empty.
        if (validateField(portfolioTagsEdit)) {
            // No photos stops publishing before any request is sent.
            if (workAdapter.getCount() < 1) {
                YoYo.with(Techniques.Shake)
                        .duration(1000)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(workGrid.getEmptyView());
                return false;
            }
            String title = portfolioNameEdit.getText().toString();
            String desc = portfolioDescEdit.getText().toString();
            // Tag ids are sent in the same order as selectedTags.
            List<String> tagIds = new ArrayList<>();
            for (StyleBean tag : selectedTags) {
                tagIds.add(tag.getTagId());
            }

            portfolioParams.worksName = title;
            portfolioParams.worksDesc = desc;
            portfolioParams.tagIds = tagIds;
            // The current queue is handed over again, because preview results rebuild imageFiles
            // after the uploader was created.
            imageUploader.setParams(imageFiles);
            imageUploader.execute();

        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Only a visible, empty field fails, and the shake plays on its parent container rather than
     * on the field itself.
     */
    protected boolean validateField(EditText editText) {
        boolean pass = true;
        if (editText.getVisibility() == View.VISIBLE && TextUtils.isEmpty(editText.getText().toString())) {
            pass = false;
            YoYo.with(Techniques.Shake)
                    .duration(1000)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .playOn((View) editText.getParent());
        }
        return pass;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled child screens leave all state untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // The text is replaced even when the child returns nothing, but only a non-empty
                // description counts as an edit.
                case 1:
                    String desc = data.getStringExtra("description");
                    portfolioDescEdit.setText(desc);
                    if (!TextUtils.isEmpty(desc)) {
                        hasEdits = true;
                    }
                    break;
                // The picker returns only new picks, so they are appended and queued with isAdd
                // true, which leaves toDeleteImages alone.
                case 2:
                    hasEdits = true;
                    selectedPhotos.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    Logger.debug(">>>>", Arrays.toString(selectedPhotos.toArray()));
                    workAdapter.notifyDataSetChanged();
                    handleSelectedPhotos(selectedPhotos, true);
                    break;
                // The preview returns the full kept list. A missing extra leaves selectedPhotos
                // empty, and isAdd false rebuilds the upload queue from the list.
                case 100:
                    hasEdits = true;
                    selectedPhotos.clear();
                    if (data != null && data.hasExtra("SELECTED_PHOTOS")) {
                        selectedPhotos.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    }
                    Logger.debug(">>>>", Arrays.toString(selectedPhotos.toArray()));
                    workAdapter.notifyDataSetChanged();
                    handleSelectedPhotos(selectedPhotos, false);
                    break;
                // The returned list replaces selectedTags entirely, and the tag chips are redrawn
                // from it.
                case 101:
                    hasEdits = true;
                    selectedTags = data.getParcelableArrayListExtra("DATA");
                    Logger.debug(">>>>", "tags.length = " + selectedTags.size());
                    showTags(selectedTags);
                    break;

            }
        }
    }

    /**
     * Rebuilds the tag row from scratch, one inflated TextView per tag shown as "#" plus its
     * label. An empty list brings the tags edit back, so validateField requires tags again.
     */
    public <T extends Labeled> void showTags(ArrayList<T> selectedTags) {
        tagsLayout.removeAllViewsInLayout();
        if (selectedTags.size() > 0) {
            portfolioTagsEdit.setVisibility(View.GONE);
            for (T tag : selectedTags) {
                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.view_tag, null);
                textView.setText("#" + tag.getLabel());
                textView.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_3), 0, 0, 0);
                tagsLayout.addView(textView);
            }
        } else {
            portfolioTagsEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every selected path that exists on disk is queued once for upload. Only a preview result
     * (isAdd false) rebuilds the queue and toDeleteImages.
     */
    public void handleSelectedPhotos(ArrayList<String> photos, boolean isAdd) {
        // update the images to delete
        if (!isAdd) {
            // files removed in the preview leave the upload queue; the kept ones are queued again below
            imageFiles.clear();
            toDeleteImages.clear();
            // For example, originalImages [u1,u2,u3] with kept photos [u1,u3,/local.jpg] leaves
            // toDeleteImages as [u2].
            toDeleteImages.addAll(originalImages);
            Logger.debug(">>>>htttp>>>>", "1----toDelImages.size()------" + toDeleteImages.size());
            toDeleteImages.removeAll(photos);
            Logger.debug(">>>>htttp>>>>", "2----toDelImages.size()------" + toDeleteImages.size());

        }
        // File equality compares paths, so re-adding a path already in imageFiles is skipped.
        // Paths that no longer exist on disk are not queued.
        for (String photo : photos) {
            if (new File(photo).exists()) {
                if (!imageFiles.contains(new File(photo))) {
                    imageFiles.add(new File(photo));
                }
            } else if (toDeleteImages.contains(photo) && !isAdd) {
                uploadedUrls.remove(photo);
            }
        }

    }

    /**
     * Both the back key and the toolbar arrow end here. Without edits the screen closes at once,
     * and otherwise the dialog lets the user keep editing or close.
     */
    @Override
    public void onBackPressed() {
        Dialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.do_you_wish_to_cancel_the_edits)
                .setNegativeButton(R.string.continue_edit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.cancel_edit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AddPortfolioActivity.this.finish();
                    }
                })
                .create();
        if (hasEdits) {
            dialog.show();
        } else {
            AddPortfolioActivity.this.finish();
        }
    }
}
