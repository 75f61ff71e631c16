/*
 * Hosts a web page in an X5 WebView and exposes a JavaScript object through which the page stores
 * the logged-in user, logs out, goes back, prefills an SMS and shares to WeChat. onCreate picks
 * the address, with subclasses able to override setupWebUrl, and configures the view and its
 * clients; onResume loads the page only once, while currentUrl is still empty. currentUrl is the
 * shared state: the page updates it through _getUrlTag, and it drives back handling, the refresh
 * button and the photo-picker limit. File chooser requests open a photo picker with request code
 * 2000, and onActivityResult routes the picked files to whichever stored callback is waiting.
 */
package com.mitefen.store.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.mitefen.base.activity.MMFBaseApplication;
import com.mitefen.store.MMFApplication;
import com.mitefen.store.R;
import com.mitefen.store.activity.base.AppStoreBaseActivity;
import com.mitefen.store.domain.AppInitializer;
import com.mitefen.store.session.UserPrefs;
import com.mitefen.store.wxapi.WXShareHelper;
import com.brivotec.activity.BrivoTecAppBaseApplication;
import com.brivotec.bean.ClerkBean;
import com.brivotec.bean.LoginBean;
import com.brivotec.bean.MessageBean;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.unit.common.util.Logger;
import com.unit.common.util.NetworkUtil;
import com.unit.common.ui.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

public abstract class WebviewBaseActivity extends AppStoreBaseActivity {

    /**
     * Methods marked JavascriptInterface are called on a WebView background thread, not the UI
     * thread, which is why view work below is posted or run through runOnUiThread.
     */
    class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void _gotoUpload(String userJson){
            Logger.log("_gotoUpload");
            // The user is stored first so the upload screen starts with the token and clerk info
            // already saved.
            _setUser(userJson);
            getActivity().startActivity(new Intent(getActivity(), WorkUploadActivity.class));
        }
        @JavascriptInterface
        public void _goBack() {
            Logger.log("_goBack");
            // handleBackPress touches the WebView, so it is posted to the view's thread instead of
            // running on the bridge thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    handleBackPress();
                }
            });
        }

        @JavascriptInterface
        public void _uploadPicture() {
        }

        @JavascriptInterface
        public void _logout() {
            Logger.log("_logout");
            new AppInitializer().onLogout();
            MMFApplication myApp = (MMFApplication) WebviewBaseActivity.this.getActivity().getApplication();
            myApp.logout();
        }

        @JavascriptInterface
        public void _setUser(String userInfoJson) {
            Logger.log("_setUser.userInfoJson ->" +userInfoJson);
            // Gson throws on malformed JSON, and then nothing below is stored.
            ClerkBean clerkBean = new Gson().fromJson(userInfoJson, ClerkBean.class);
            MMFApplication.token = clerkBean.token;
            UserPrefs.saveToken(getActivity(), MMFBaseApplication.token);
            BrivoTecAppBaseApplication.clerkInfo = clerkBean;
            UserPrefs.saveUserInfo(getActivity(), clerkBean);
            // applyUserInfo derives the numeric user id from clerkId and saves a new LoginBean;
            // AppInitializer.onLogin runs last, once token and user data are saved.
            applyUserInfo(clerkBean);
            AppInitializer.onLogin();
        }

        @JavascriptInterface
        public void _getUrlTag(String tag){
            // The page reports its route tag and currentUrl becomes host address plus tag, e.g.
            // host H and tag "#/home" give H + "#/home", which the subclass's back handling
            // recognizes as the home route.
            currentUrl = HostListActivity.currentHostUrl(getActivity()) + tag;
            Logger.log("currentWebviewUrl" + currentUrl);
        }

        @JavascriptInterface
        public void _shareSnapshotToFriends() {
            // Snapshotting and the toast touch views, so the work runs on the UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Log.d("weixin share", "create bitmap");
                    IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
                    // Without the WeChat app installed, only a toast says sharing is unsupported.
                    if (wxApi != null && wxApi.isWXAppInstalled()) {
                        Bitmap bitmap = captureSnapshot();
                        // captureSnapshot ends with decodeByteArray, which can return null, so the
                        // share is skipped then.
                        if (bitmap != null) {
                            // Logs getByteCount over 1024; the bitmap is decoded with the default
                            // ARGB_8888 config at 4 bytes per pixel, e.g. 720 by 1280 gives
                            // 3686400 bytes, logged as 3600.00 KB.
                            Log.d("weixin share", String.format("%.2f KB", bitmap.getByteCount() / 1024.0));
                            WXShareHelper.shareImage(SendMessageToWX.Req.WXSceneSession, wxApi, bitmap);
                        }
                        Log.d("weixin share", "share over");
                    } else {
                        ToastUtils.show(context, context.getResources().getString(R.string.no_support_wx));
                    }
                }
            });
        }

        @JavascriptInterface
        public void _shareSnapshotToTimeline() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
                    if (wxApi != null && wxApi.isWXAppInstalled()) {
                        Bitmap bitmap = captureSnapshot();
                        if (bitmap != null) {
                            WXShareHelper.shareImage(SendMessageToWX.Req.WXSceneTimeline, wxApi, bitmap);
                        }
                    } else {
                        ToastUtils.show(context, context.getResources().getString(R.string.no_support_wx));
                    }
                }
            });
        }

        @JavascriptInterface
        public void _shareWXContent(
                final String scene,
                String shareType,
                String title,
                final String imageUrl,
                String linkUrl,
                String description) {

            // Checked first, so without the WeChat app this returns early with a toast; unlike the
            // snapshot shares, this runs on the bridge thread.
            if (!WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID").isWXAppInstalled()) {
                ToastUtils.show(context, context.getResources().getString(R.string.no_support_wx));
                return;
            }

            Logger.log("scene = \t" , scene);
            Logger.log("shareType = \t" , shareType);
            Logger.log("title = \t" , title);
            Logger.log("imageUrl = \t" , imageUrl);
            Logger.log("linkUrl = \t" , linkUrl);
            Logger.log("description = \t" , description);

            // Unknown scene names fall back to the chat session, e.g. "WXSceneChat" stays
            // WXSceneSession.
            int shareScene = SendMessageToWX.Req.WXSceneSession;
            switch (scene) {
                case "WXSceneSession":
                    shareScene = SendMessageToWX.Req.WXSceneSession;
                    break;
                case "WXSceneTimeline":
                    shareScene = SendMessageToWX.Req.WXSceneTimeline;
                    break;
                case "WXSceneFavorite":
                    shareScene = SendMessageToWX.Req.WXSceneFavorite;
                    break;
                default:
                    break;

            }

            // Shares go through the activity's wxApi registered in onCreate; a shareType not
            // listed here shares nothing.
            switch (shareType) {
                case "text":
                    WXShareHelper.shareText(shareScene, wxApi, title);
                    break;
                case "img":
                    // The anonymous Runnable needs an effectively final copy of the scene chosen
                    // above.
                    final int finalShareScene = shareScene;
                    // Only the image-URL share is moved to the UI thread; the other types run on
                    // the bridge thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            WXShareHelper.shareImageUrl(WebviewBaseActivity.this.activityContext, finalShareScene, wxApi, imageUrl);
                        }

                    });
                    break;
                case "video":
                    WXShareHelper.shareVideo(getResources(), shareScene, wxApi, title, linkUrl, description,
                            imageUrl);
                    break;
                case "music":
                    WXShareHelper.shareMusic(getResources(), shareScene, wxApi, title, linkUrl, description,
                            imageUrl);
                    break;
                case "link":
                    WXShareHelper.shareWebpage(getResources(), shareScene, wxApi, title, linkUrl, description,
                            imageUrl);
                    break;
            }

        }

        /**
         * A clerkId that is not a number, or is null, stores -1 as the user id, e.g. "abc" gives
         * -1 while "42" gives 42; the saved LoginBean is always a newly constructed one.
         */
        private void applyUserInfo(ClerkBean user) {

            int userId;
            try {
                userId = Integer.parseInt(user.clerkId);
            } catch (NumberFormatException e) {
                userId = -1;
            }

            MMFApplication.userId = userId;
            MMFApplication.login = new LoginBean();
            UserPrefs.saveUserId(getActivity(), userId);
            UserPrefs.saveUserInfoBean(getActivity(), MMFApplication.login);
        }

        @JavascriptInterface
        public String _getBridge() {
            Logger.log("_getBridge");
            try {
                // versionName is a field, so if the package lookup fails the last value read,
                // initially empty, is returned.
                versionName = getActivity().getPackageManager().getPackageInfo(
                        getActivity().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Logger.log("_getBridge+version->" + versionName);
            // Builds the JSON by hand, e.g. version name V gives {"os":"android","version":"V"}.
            return "{\"os\":\"android\",\"version\":\"" + versionName + "\"}";
        }

        @JavascriptInterface
        public void _switchVersion() {
            Logger.log("_switchVersion");
            getActivity().startActivity(new Intent(getActivity(), HostListActivity.class));
        }
        @JavascriptInterface
        public void _sendMsg(String mobile, String msg){
            Logger.log("_sendMsg");
            // ACTION_SENDTO with an smsto: address opens a messaging app with the recipient and
            // sms_body prefilled; the user still sends it.
            Uri smsToUri = Uri.parse("smsto:"+mobile);
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", msg);
            startActivity(intent);
        }
    }

    ;


    protected WebView webView;
    protected View refreshButton;
    protected View layoutNetworkError;
    /**
     * Address chosen during onCreate; onResume loads it once.
     */
    protected String webviewUrl = "";
    /**
     * Address the page last reported, or webviewUrl after the first onResume; empty means nothing
     * has been loaded yet.
     */
    protected String currentUrl = "";
    /**
     * Last version name read by _getBridge.
     */
    String versionName = "";
    /**
     * Created and registered in onCreate; _shareWXContent shares through it, while the snapshot
     * shares create their own instance.
     */
    private IWXAPI wxApi = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs; setupWebUrl below may replace it.
        this.webviewUrl = HostListActivity.currentHostUrl(getActivity());
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Must run before any WebView is created so a later snapshot can draw the whole
            // document, not only the visible part.
            android.webkit.WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.activity_webview);
        // setupWebUrl runs before initWebView and before the empty check, so subclasses decide the
        // address first.
        setupWebUrl();
        initWebView();
        Log.d("MyReceiver", "PushWebviewActivity webviewUrl=" + webviewUrl);
        if (TextUtils.isEmpty(this.webviewUrl)) {
            // The rest of onCreate still runs after finish(); Android then skips onStart and
            // onResume and goes on to onDestroy.
            finish();
            Logger.log(getLocalClassName(),  "webviewUrl is null");
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            layoutNetworkError.setVisibility(View.VISIBLE);
        } else {
            layoutNetworkError.setVisibility(View.GONE);
        }
        // Register to WeChat
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    protected void setupWebUrl() {
        Log.d("MyReceiver", "PushWebviewActivity setupWebUrl");
        // A push message's address wins over a plain url extra when both are present.
        if (hasIntentExtra("PushMesageBean")) {
            MessageBean bean = (MessageBean) getIntent().getSerializableExtra("PushMesageBean");
            this.webviewUrl = bean.getUrl();
        } else if (hasIntentExtra("url")) {
            this.webviewUrl = getIntent().getStringExtra("url");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (WebView) findViewById(R.id.wv_common);
        Logger.log( "x5 load success is ->" + (webView.getX5WebViewExtension() != null));
        layoutNetworkError = findViewById(R.id.layout_network_error);
        refreshButton = findViewById(R.id.button_webview_refresh);
        // Reloads the last reported page, not webviewUrl, after a fixed 2000 ms delay with the
        // loading view shown; before the first load sets currentUrl a click does nothing.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(currentUrl)) {
                    showLoading();
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(currentUrl);
                        }
                    }, 2000);
                }
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Long.MAX_VALUE leaves the app cache effectively unbounded.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Each store gets its own private directory from getDir.
        webSettings.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDatabaseEnabled(true);
        String databaseRootFile = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);
        // Replaces the geolocation database path set above with the private database directory of
        // the application context.
        webSettings.setGeolocationDatabasePath(databaseRootFile);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content is turned on unconditionally from KitKat on.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                // only the web host's pages get the location (the library's default grants any origin)
                if (isWebHostPage(origin)) {
                    // Granted with retain false, so the check runs again on each request; super is
                    // called only on this branch.
                    callback.invoke(origin, true, false);
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                } else {
                    callback.invoke(origin, false, false);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Kept until handleFileResult delivers the picked files or null to it.
                WebviewBaseActivity.this.filePathCallback = filePathCallback;
                Log.d("FileChooser", "openPictureActivity");
                // Pages whose current address contains addWorks may pick up to 9 photos, all
                // others 1.
                if (!TextUtils.isEmpty(currentUrl)
                        && currentUrl.contains("addWorks")) {
                    openPhotoPicker(9);
                } else {
                    openPhotoPicker(1);
                }
                // The picker starts asynchronously, so this flag is in place before its result
                // arrives.
                isMultiFileChooser = true;
                // Returning true tells the WebView the chooser is handled and the callback will be
                // answered.
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uriValueCallback, String acceptType, String capture) {
                // Single-file entry point: its result goes to fileCallback, with
                // isMultiFileChooser false.
                WebviewBaseActivity.this.fileCallback = uriValueCallback;
                isMultiFileChooser = false;
                openPhotoPicker(1);
            }

            /**
             * 调用相册
             */
            private void openPhotoPicker(int maxCount) {
                Log.d("FileChooser", "web url:" + webviewUrl);
                Log.d("FileChooser", "current web url:" + currentUrl);
                // Request code 2000 ties the picker's result to handleFileResult through
                // onActivityResult.
                PhotoPicker.builder()
                        .setShowCamera(true)
                        .setPhotoCount(maxCount)
                        .start(WebviewBaseActivity.this, 2000);

            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result;
                // tel: links open the dialer instead of loading; the user still places the call.
                if (url.startsWith("tel:")) {
                    Uri telUri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
                    startActivity(intent);
                    result = true;
                } else if (!isWebHostPage(url)) {
                    // pages off the web host open in the browser, out of reach of the JS bridge
                    openInBrowser(url);
                    result = true;
                } else {
                    // Every branch returns true, so the view never loads an address by itself;
                    // host pages are loaded here explicitly.
                    webView.loadUrl(url);
                    result = true;
                }

                return result;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                hideLoading();
                Logger.log( "onReceivedError "+errorCode);
                // Any load error shows the network error layout; onPageFinished hides it again
                // when the network is available.
                layoutNetworkError.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                showLoading();
                Logger.log( "url ->  " + url);
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                hideLoading();
                super.onPageFinished(webView, url);
                Logger.log( "onPageFinished ->  " + url);
                // Visibility follows connectivity at finish time rather than whether this page
                // loaded, so an error layout shown by onReceivedError is cleared here when the
                // network is up.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    layoutNetworkError.setVisibility(View.VISIBLE);
                } else {
                    layoutNetworkError.setVisibility(View.GONE);
                }
            }
        });
        // The page reaches the bridge as the global object MMFStoreWebviewClick.
        webView.addJavascriptInterface(new JsBridge(this), "MMFStoreWebviewClick");
    }

    /** True for an address of the web host chosen in HostListActivity (same scheme, host and port). */
    private boolean isWebHostPage(String url) {
        // Authority includes the port, so the same host on another port is not the web host; an
        // address with no scheme matches only if the host address has none either.
        Uri page = Uri.parse(url);
        Uri host = Uri.parse(HostListActivity.currentHostUrl(getActivity()));
        return TextUtils.equals(page.getScheme(), host.getScheme())
                && TextUtils.equals(page.getAuthority(), host.getAuthority());
    }

    private void openInBrowser(String url) {
        try {
            // When no app handles the address it is only logged and the caller goes on, e.g.
            // onResume still finishes.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.log("no app opens " + url);
        }
    }

    /**
     * Take snapshot of the WebView. As the WebView supports scroll, we should
     * capture the whole page instead of only the visible part.
     */
    private Bitmap captureSnapshot() {
        // Measures with unconstrained specs so getMeasuredWidth and getMeasuredHeight size the
        // output bitmap.
        webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        webView.setDrawingCacheEnabled(true);
        // Build drawing cache
        webView.buildDrawingCache();

        // The output is sized by that measure; the snapshot is drawn into a view-sized bitmap and
        // then scaled by screen density onto it.
        Bitmap webViewBmp = Bitmap.createBitmap(webView.getMeasuredWidth(),
                webView.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas bigcanvas = new Canvas(webViewBmp);
        Paint paint = new Paint();
        int iHeight = webViewBmp.getHeight();
        bigcanvas.drawBitmap(webViewBmp, 0, iHeight, paint);

        float density = getResources().getDisplayMetrics().density;

        Bitmap saveBitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(saveBitmap);    // 构建画布
        c.drawColor(Color.WHITE);

        // Needs the X5 core; getX5WebViewExtension is the same call initWebView logs as loaded or
        // not.
        webView.getX5WebViewExtension().snapshotWholePage(c, false, false);

        Matrix matrix = new Matrix();
        // e.g. density 3.0 scales a 360-pixel-wide snapshot to 1080 pixels on the output bitmap.
        matrix.setScale(density, density);
        bigcanvas.drawBitmap(saveBitmap, matrix, paint);


        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Round-trips through JPEG at quality 100, so the returned bitmap is a newly decoded copy.
        webViewBmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        webViewBmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

        return webViewBmp;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileResult(int requestCode, int resultCode, Intent data) {
        Log.d("FileChooser", "request code:" + requestCode + ";result code:" + resultCode);
        if (requestCode == 2000) {
            if (resultCode == RESULT_OK) {

                ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");

                if (isMultiFileChooser) {
                    // Each path becomes a file URI, e.g. two selected paths give a two-element
                    // array.
                    Uri[] uris = new Uri[selectedPhotos.size()];
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        uris[i] = Uri.fromFile(new File(selectedPhotos.get(i)));
                    }
                    filePathCallback.onReceiveValue(uris);
                } else {
                    // The single-file callback gets only the first path; an empty selection sends
                    // nothing.
                    if (selectedPhotos.size() > 0) {
                        Uri uri = Uri.fromFile(new File(selectedPhotos.get(0)));
                        fileCallback.onReceiveValue(uri);
                    }
                }
            } else {
                // A canceled pick answers with null and clears the callback, so the page can open
                // the chooser again.
                if (isMultiFileChooser) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                } else {
                    if (fileCallback != null) {
                        fileCallback.onReceiveValue(null);
                        fileCallback = null;
                    }
                }
            }
        } else if (requestCode == 1111) {
            if (requestCode == 1111 && filePathCallback != null) {
                Uri[] results = null;
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }

                        Log.d("FileChooser", dataString);
                        // A data string replaces the ClipData list, e.g. three clip items plus a
                        // data string deliver only that one URI.
                        if (dataString != null)
                            results = new Uri[]{Uri.parse(dataString)};
                    }
                }

                // results stays null when canceled or without data, which the page takes as no
                // file chosen.
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            }
        }

    }

    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Chooses which callback handleFileResult answers; set by the two chooser entry points.
     */
    private boolean isMultiFileChooser = true;
    private boolean hasActivityResult = false;

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        hasActivityResult = true;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        hasActivityResult = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only on the first resume, while currentUrl is empty; later resumes, e.g. back from
        // the photo picker, keep the current page.
        if (TextUtils.isEmpty(currentUrl)) {
            currentUrl = webviewUrl;
            if (isWebHostPage(currentUrl)) {
                webView.loadUrl(currentUrl);
            } else {
                // an address off the web host (a push message's link) is not loaded with the bridge
                openInBrowser(currentUrl);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For 1111 the multi-file callback takes precedence; otherwise the single callback gets
        // the data URI, or null on cancel.
        if (requestCode == 2000) {
            handleFileResult(requestCode, resultCode, data);
        } else if (requestCode == 1111) {
            Uri uri = null;
            if (data != null && resultCode == RESULT_OK) {
                uri = data.getData();
            }

            if (filePathCallback != null) {
                handleFileResult(requestCode, resultCode, data);
            } else if (fileCallback != null) {
                fileCallback.onReceiveValue(uri);
                fileCallback = null;
            }

        }
    }

    /**
     * Subclasses decide what back means; the bridge's _goBack also calls this on the view's
     * thread.
     */
    protected abstract boolean handleBackPress();
}
