/*
 * Runs a photo-editing screen that loads one photo, lets the user flip, rotate, filter, frame and
 * decorate it with text and clipart stickers, then saves or shares the flattened result. The
 * working image lives in the static field bitmap and is shown by a SandboxView inside frameLayout;
 * each flip, rotate or filter commit bakes the view's current transform or the GPU output into a
 * new bitmap and swaps in a fresh SandboxView. Filters are previewed in a separate GPUImageView,
 * so the checkFor... helpers must commit that preview back into the sandbox before any other edit
 * uses the image. Frames are drawn in frameDisplay and stickers live in stickerViews. Save and
 * share capture the drawing cache of relative, write a JPEG to external storage, and hand its file
 * URI to ShareActivity, sometimes after an interstitial ad.
 */
package com.alrilin.christmas.photo.frames.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.alrilin.christmas.photo.frames.R;
import com.alrilin.christmas.photo.frames.adapter.ClipArtAdapter;
import com.alrilin.christmas.photo.frames.adapter.FilterPreviewAdapter;
import com.alrilin.christmas.photo.frames.adapter.FrameListAdapter;
import com.alrilin.christmas.photo.frames.adapter.TypeFaceAdapter;
import com.alrilin.christmas.photo.frames.filters.InstaFilter;
import com.alrilin.christmas.photo.frames.helper.FilterHelper;
import com.alrilin.christmas.photo.frames.interfaces.CustomItemClickListener;
import com.alrilin.christmas.photo.frames.model.Filterinfo;
import com.alrilin.christmas.photo.frames.model.FramesData;
import com.alrilin.christmas.photo.frames.model.TypeFaceInfo;
import com.alrilin.christmas.photo.frames.utils.SandboxView;
import com.alrilin.christmas.photo.frames.utils.StickerImageView;
import com.alrilin.christmas.photo.frames.utils.StickerTextView;
import com.alrilin.christmas.photo.frames.utils.StickerView;
import com.alrilin.christmas.photo.frames.utils.Vector2D;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageDisplayActivity2 extends AppCompatActivity {

    /**
     * Request code passed to startActivityForResult for the camera; onActivityResult compares
     * against it to route the result to onCaptureImageResult.
     */
    public static final int REQUEST_CAMERA = 0;
    /**
     * Request code for the gallery chooser; routes the result to onSelectFromGalleryResult.
     */
    public static final int SELECT_FILE = 1;

    /**
     * Toolbar buttons. Each tool's click handler paints its own button red_hovered and the others
     * red, so exactly one button looks selected after any tool click.
     */
    ImageView ivRotate, addText, ivEffect, ivClipart, ivFlip, ivClose,
            ivCrop, ivChangePhoto, ivSave, ivClear, ivShare;
    TextView iv_Hflip, iv_Vflip;
    LinearLayout filter_layout, flip_layout;
    FrameLayout relative;
    /**
     * Current working image. Flip, rotate and every filter commit replace it, and it is then
     * wrapped in a new SandboxView. Being static, it keeps its last value across instances of this
     * activity until onCreate loads a new photo.
     */
    public static Bitmap bitmap;
    private AssetManager assetManager;
    /**
     * Set to true whenever a new photo is loaded, whether from the intent, the camera or the
     * gallery.
     */
    public static boolean isFirstCrop = true;
    //RequestQueue
    RequestQueue queue;
    /**
     * Snapshot of the sandbox bitmap size, position, scale and matrix, recorded each time the
     * filter panel is opened.
     */
    float mScale;
    int mWidth, mHeight;
    Vector2D mPosition;
    Matrix mMatrix;
    //Fonts
    Typeface typeface = Typeface.DEFAULT;

    //For external clipart image
    Bitmap stickerBitmap;

    //for Temp text
    String newText;

    //Main layout
    FrameLayout stickerViews;
    SandboxView sandboxView;

    //StickerTextView
    StickerTextView tv_sticker;
    StickerImageView iv_sticker;

    //TextView and ImageView
    EditText edt_addText;
    ImageView ivFrame;
    FrameLayout frameLayout;
    GPUImageView gpu_imageDisplay;
    ImageView frameDisplay;
    Dialog dialog;
    private String userChoosenTask;
    /**
     * Set to true as soon as the frame button is tapped, before the delayed dialog appears; a
     * second tap dismisses the shared dialog first.
     */
    boolean isFrameOpen = false;
    int newTextColor = Color.WHITE;
    /**
     * Toggle flags for the flip and filter panels. isFilterApplied stays true after a filter tap
     * until checkForFilterApplied or showBackORSaveDialog captures the GPU result.
     */
    boolean isFlipOpend = false;
    boolean isFilterOpend = false;
    boolean isFilterApplied = false;

    //Layout Manager for Filters
    LinearLayoutManager linearLayoutManager;
    //Filter Recycler
    RecyclerView filterRecycler;
    /**
     * Set by every edit that changes the composition and cleared by the save paths. The share
     * button uses it together with isSaved to decide whether a new file must be written.
     */
    boolean isChangesDone = false;
    //for Frames and Clipart
    ArrayList<FramesData> frameList;
    /**
     * Decoded asset frames, filled in the same order as the asset entries of frameList.
     */
    ArrayList<Bitmap> frameBitmaps;
    ArrayList<Bitmap> clipArtBitmaps;
    RecyclerView frameRecycler;
    FrameListAdapter frameListAdapter;
    boolean isClipArtOpened = false;
    GridLayoutManager gridLayoutManager;

    ClipArtAdapter clipArtAdapter;
    boolean isTextOpened = false;
    FilterPreviewAdapter filterPreviewAdapter;
    //Original image, restored on clear
    Bitmap imageBitmap;
    /**
     * Sampled once in onCreate. The share paths use it to choose between trying the ad and opening
     * ShareActivity directly; it is not refreshed if connectivity changes later.
     */
    boolean isNetworkAvailable = false;

    InterstitialAd mInterstitialAd;

    //For shareable uri
    Uri imageUri;
    /**
     * Becomes true only inside the asynchronous media-scan callback, so a share tapped right after
     * a save can still find it false and write another file.
     */
    boolean isSaved = false;

    //Filter list
    ArrayList<Filterinfo> filterinfos;
    Bitmap textBitmap;

    /**
     * Content URI of the photo opened from the intent or the gallery.
     */
    Uri uri;

    /**
     * FILTER_TITLES and FILTER_EFFECTS are parallel arrays. Index i is the filter name, the icon
     * and the FilterHelper index all at once. onCreate loops over FILTER_TITLES.length and indexes
     * FILTER_EFFECTS with it, so both arrays must keep the same length and order.
     */
    private final int[] FILTER_TITLES = {
            R.string.filter_normal, R.string.filter_amaro, R.string.filter_rise,
            R.string.filter_hudson, R.string.filter_xproii, R.string.filter_sierra,
            R.string.filter_lomo, R.string.filter_earlybird, R.string.filter_sutro,
            R.string.filter_toaster, R.string.filter_brannan, R.string.filter_inkwell,
            R.string.filter_walden, R.string.filter_hefe, R.string.filter_valencia,
            R.string.filter_nashville, R.string.filter_1977, R.string.filter_lordkelvin
    };

    //For Filter Icons
    private final int[] FILTER_EFFECTS = {
            R.drawable.if_normal, R.drawable.if_amaro, R.drawable.if_rise,
            R.drawable.if_hudson, R.drawable.if_xproii, R.drawable.if_sierra,
            R.drawable.if_lomofi, R.drawable.if_earlybird, R.drawable.if_sutro,
            R.drawable.if_toaster, R.drawable.if_brannan, R.drawable.if_inkwell,
            R.drawable.if_walden, R.drawable.if_hefe, R.drawable.if_valencia,
            R.drawable.if_nashville, R.drawable.if_1977, R.drawable.if_lordkelvin
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wires every view and listener. Then it loads the photo named by the intent extras and
        // puts it in a new SandboxView inside frameLayout. Helpers that read dialog, frameList or
        // the views must run after these are created.
        setContentView(R.layout.activity_image_display);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        queue = Volley.newRequestQueue(this);
        frameList = new ArrayList<>();

        // Evaluated once here, so later share taps use the connectivity the screen started with.
        isNetworkAvailable = isConnected();

        adInit();

        stickerViews = (FrameLayout) findViewById(R.id.stickerViews);
        relative = (FrameLayout) findViewById(R.id.relative);
        // captureComposition reads relative's drawing cache, so caching is enabled before any save
        // or share can happen.
        relative.setDrawingCacheEnabled(true);
        filter_layout = (LinearLayout) findViewById(R.id.filter_layout);

        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivSave = (ImageView) findViewById(R.id.iv_save);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivShare = (ImageView) findViewById(R.id.iv_share);

        frameDisplay = (ImageView) findViewById(R.id.frameDisplay);
        gpu_imageDisplay = (GPUImageView) findViewById(R.id.Gpu_imageDisplay);
        gpu_imageDisplay.setVisibility(View.GONE);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        frameLayout.setDrawingCacheEnabled(true);
        flip_layout = (LinearLayout) findViewById(R.id.flip_layout);
        iv_Hflip = (TextView) findViewById(R.id.iv_h_flip);
        iv_Vflip = (TextView) findViewById(R.id.iv_v_flip);
        ivRotate = (ImageView) findViewById(R.id.iv_rotate);
        ivFlip = (ImageView) findViewById(R.id.iv_flip);
        ivEffect = (ImageView) findViewById(R.id.iv_effect);
        addText = (ImageView) findViewById(R.id.addText);
        ivFrame = (ImageView) findViewById(R.id.iv_frame);
        ivClipart = (ImageView) findViewById(R.id.iv_clipart);

        assetManager = getAssets();

        // A single dialog shows both frames and clipart. Its frameRecycler gets whichever adapter
        // was set last, from viewAllFrames or viewAllClipArts.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.frame_dialog_layout);

        filterRecycler = (RecyclerView) findViewById(R.id.filters);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(linearLayoutManager);
        gpu_imageDisplay.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);


        // Both helpers look up frameRecycler inside dialog, so they must run after its content
        // view is set. addFramesInList also appends to frameList, which is created earlier.
        addFramesInList();
        addClipArtInList();

        filterinfos = new ArrayList<>();
        // Builds one Filterinfo per title. For each index it stores the name, a FilterHelper
        // filter and the decoded preview icon; the preview adapter later shows these.
        for (int i = 0; i < FILTER_TITLES.length; i++) {
            Filterinfo info = new Filterinfo();
            info.setFilterIndex(i);
            info.setFilterName(getResources().getString(FILTER_TITLES[i]));
            info.setFilter(FilterHelper.getFilter(this, i));
            info.setImageBitmap(BitmapFactory.decodeResource(getResources(), FILTER_EFFECTS[i]));
            filterinfos.add(info);
        }

        // A photo is loaded only when From is "main". With FROM "CAMERA" the parcelable thumbnail
        // extra is used; otherwise the intent's data URI is read through MediaStore. imageBitmap
        // keeps the loaded photo so Clear can restore it.
        if (getIntent().getStringExtra("From").equals("main")) {
            if (getIntent().getStringExtra("FROM").equals("CAMERA")) {
                bitmap = getIntent().getParcelableExtra("thumbnail");
                imageBitmap = bitmap;
            } else {
                uri = getIntent().getData();
                // If loading throws, the screen closes rather than show a stale or missing photo.
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    Toast.makeText(this, "Could Not Open The Photo", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                isFirstCrop = true;
                imageBitmap = bitmap;
            }
        }

        gpu_imageDisplay.setVisibility(View.GONE);
        // The first SandboxView is built from bitmap. Later edits remove it and add a replacement
        // built from the edited bitmap.
        sandboxView = new SandboxView(this, bitmap);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayout.addView(sandboxView, layoutParams1);

        ivFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A pending filter preview is committed first, so the frame is applied over the
                // filtered image.
                checkForFilerOpened();
                ivFrame.setBackgroundColor(getResources().getColor(R.color.red_hovered));
                addText.setBackgroundColor(getResources().getColor(R.color.red));
                ivClipart.setBackgroundColor(getResources().getColor(R.color.red));
                ivFlip.setBackgroundColor(getResources().getColor(R.color.red));
                ivRotate.setBackgroundColor(getResources().getColor(R.color.red));
                ivEffect.setBackgroundColor(getResources().getColor(R.color.red));
                ivClear.setBackgroundColor(getResources().getColor(R.color.red));
                if (isFrameOpen) {
                    dialog.dismiss();
                    isFrameOpen = false;
                }
                checkForFlipOpened();
                checkForFilterApplied();

                // Shows the dialog and installs the frame adapter 100 ms later, on the main
                // thread, after the panels above have been closed.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_dialog);
                        dialog.show();
                        viewAllFrames();
                    }
                }, 100);
                isFrameOpen = true;
            }
        });

        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivFrame.setBackgroundColor(getResources().getColor(R.color.red));
                addText.setBackgroundColor(getResources().getColor(R.color.red_hovered));
                ivClipart.setBackgroundColor(getResources().getColor(R.color.red));
                ivFlip.setBackgroundColor(getResources().getColor(R.color.red));
                ivRotate.setBackgroundColor(getResources().getColor(R.color.red));
                ivEffect.setBackgroundColor(getResources().getColor(R.color.red));
                ivClear.setBackgroundColor(getResources().getColor(R.color.red));
                checkForFilerOpened();
                checkForFlipOpened();
                // Text stickers do not commit an applied-but-unopened filter first; unlike the
                // frame and clipart buttons, this handler does not call checkForFilterApplied.
                showTextOptionDialog();
            }
        });

        ivClipart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivFrame.setBackgroundColor(getResources().getColor(R.color.red));
                addText.setBackgroundColor(getResources().getColor(R.color.red));
                ivClipart.setBackgroundColor(getResources().getColor(R.color.red_hovered));
                ivFlip.setBackgroundColor(getResources().getColor(R.color.red));
                ivRotate.setBackgroundColor(getResources().getColor(R.color.red));
                ivEffect.setBackgroundColor(getResources().getColor(R.color.red));
                ivClear.setBackgroundColor(getResources().getColor(R.color.red));
                checkForFilerOpened();
                checkForFlipOpened();
                checkForFilterApplied();
                viewAllClipArts();
            }
        });

        // Toggles the flip panel. Opening it does not change the image; the mirroring happens in
        // the iv_Hflip and iv_Vflip handlers.
        ivFlip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivFrame.setBackgroundColor(getResources().getColor(R.color.red));
                addText.setBackgroundColor(getResources().getColor(R.color.red));
                ivClipart.setBackgroundColor(getResources().getColor(R.color.red));
                ivFlip.setBackgroundColor(getResources().getColor(R.color.red_hovered));
                ivRotate.setBackgroundColor(getResources().getColor(R.color.red));
                ivEffect.setBackgroundColor(getResources().getColor(R.color.red));
                ivClear.setBackgroundColor(getResources().getColor(R.color.red));
                if (isFlipOpend) {
                    flip_layout.setVisibility(View.GONE);
                    isFlipOpend = false;
                } else {
                    flip_layout.setVisibility(View.VISIBLE);
                    isFlipOpend = true;
                }
                checkForFilerOpened();
            }
        });

        iv_Hflip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkForFilerOpened();
                checkForFilterApplied();

                //Mirror horizontally
                bitmap = getBitmapWithEffect(-1f, 1f, 0);

                isChangesDone = true;
                // The old SandboxView must be removed before addBitmapTOSandbaoxView adds a new
                // one; otherwise both would stay in frameLayout.
                frameLayout.removeView(sandboxView);
                addBitmapTOSandbaoxView(bitmap);
            }
        });

        iv_Vflip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkForFilerOpened();
                checkForFilterApplied();

                //Mirror vertically
                bitmap = getBitmapWithEffect(1f, -1f, 0f);

                isChangesDone = true;
                frameLayout.removeView(sandboxView);
                addBitmapTOSandbaoxView(bitmap);
            }
        });

        ivRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivFrame.setBackgroundColor(getResources().getColor(R.color.red));
                addText.setBackgroundColor(getResources().getColor(R.color.red));
                ivClipart.setBackgroundColor(getResources().getColor(R.color.red));
                ivFlip.setBackgroundColor(getResources().getColor(R.color.red));
                ivRotate.setBackgroundColor(getResources().getColor(R.color.red_hovered));
                ivEffect.setBackgroundColor(getResources().getColor(R.color.red));
                ivClear.setBackgroundColor(getResources().getColor(R.color.red));
                checkForFlipOpened();
                checkForFilerOpened();
                checkForFilterApplied();

                //Rotate by 90 degrees
                bitmap = getBitmapWithEffect(1f, 1f, 90f);

                isChangesDone = true;
                frameLayout.removeView(sandboxView);
                addBitmapTOSandbaoxView(bitmap);
            }
        });

        ivEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivFrame.setBackgroundColor(getResources().getColor(R.color.red));
                addText.setBackgroundColor(getResources().getColor(R.color.red));
                ivClipart.setBackgroundColor(getResources().getColor(R.color.red));
                ivFlip.setBackgroundColor(getResources().getColor(R.color.red));
                ivRotate.setBackgroundColor(getResources().getColor(R.color.red));
                ivEffect.setBackgroundColor(getResources().getColor(R.color.red_hovered));
                ivClear.setBackgroundColor(getResources().getColor(R.color.red));
                checkForFlipOpened();
                checkForFilterApplied();

                // The same button both opens the filter panel and closes it. Closing captures the
                // GPU view's filtered image as the new working bitmap and rebuilds the sandbox
                // from it.
                if (isFilterOpend) {
                    gpu_imageDisplay.setVisibility(View.GONE);
                    filter_layout.setVisibility(View.GONE);
                    isFilterOpend = false;

                    //For applying changes done.

                    try {
                        bitmap = gpu_imageDisplay.capture();
                        frameLayout.removeView(sandboxView);
                        gpu_imageDisplay.setImage(new File(""));
                        addBitmapTOSandbaoxView(bitmap);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } else {

                    gpu_imageDisplay = (GPUImageView) findViewById(R.id.Gpu_imageDisplay);

                    // Position, scale and matrix are stored here.
                    final Bitmap Temp_Bitmap = sandboxView.getBitmap();
                    mWidth = Temp_Bitmap.getWidth();
                    mHeight = Temp_Bitmap.getHeight();

                    mPosition = sandboxView.getPosition();
                    mScale = sandboxView.getScale();
                    mMatrix = sandboxView.getMatrix();

                    final Bitmap b = getBitmapWithEffect(1f, 1f, 0f);


                    //setting BitmapResource to Image view
                    gpu_imageDisplay.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                    gpu_imageDisplay.setImage(b);
                    gpu_imageDisplay.setVisibility(View.VISIBLE);
                    frameLayout.removeView(sandboxView);

                    flip_layout.setVisibility(View.GONE);
                    if (isFilterOpend) {
                        gpu_imageDisplay.setVisibility(View.GONE);
                        filter_layout.setVisibility(View.GONE);
                        isFilterOpend = false;
                    } else {
                        gpu_imageDisplay.setVisibility(View.VISIBLE);
                        // getAllFilters resets the GPU view to filter 0 and fills the preview
                        // strip before the panel is shown.
                        getAllFilters();
                        filter_layout.setVisibility(View.VISIBLE);
                        isFilterOpend = true;
                    }
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBackORSaveDialog();
            }
        });

        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the filter panel is open, Save only commits the filter and closes the
                // panel; no file is written until Save is tapped again.
                if (isFilterOpend) {
                    ivFrame.setBackgroundColor(getResources().getColor(R.color.red));
                    addText.setBackgroundColor(getResources().getColor(R.color.red));
                    ivClipart.setBackgroundColor(getResources().getColor(R.color.red));
                    ivFlip.setBackgroundColor(getResources().getColor(R.color.red));
                    ivRotate.setBackgroundColor(getResources().getColor(R.color.red));
                    ivEffect.setBackgroundColor(getResources().getColor(R.color.red));
                    ivClear.setBackgroundColor(getResources().getColor(R.color.red));
                    gpu_imageDisplay.setVisibility(View.GONE);
                    filter_layout.setVisibility(View.GONE);
                    isFilterOpend = false;
                    try {
                        //For applying changes done.
                        bitmap = gpu_imageDisplay.capture();
                        frameLayout.removeView(sandboxView);
                        addBitmapTOSandbaoxView(bitmap);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    flip_layout.setVisibility(View.GONE);
                    filter_layout.setVisibility(View.GONE);
                    // Flattens photo, frame and stickers into b. Then the overlays are cleared and
                    // b becomes the new sandbox image, so the saved result is also the base for
                    // further edits.
                    Bitmap b = captureComposition();
                    frameLayout.removeView(sandboxView);
                    frameDisplay.setImageBitmap(null);
                    gpu_imageDisplay.setImage((Bitmap) null);
                    gpu_imageDisplay.setVisibility(View.GONE);
                    addBitmapTOSandbaoxView(b);

                    stickerViews.removeAllViews();
                    isChangesDone = false;

                    // saveImage shows its own failure toast, so only the success message is shown
                    // here.
                    if (saveImage(b)) {
                        Toast.makeText(ImageDisplayActivity2.this, "Saved To Gallery", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Tapping the filter preview commits it, the same way closing the filter panel does.
        gpu_imageDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivFrame.setBackgroundColor(getResources().getColor(R.color.red));
                addText.setBackgroundColor(getResources().getColor(R.color.red));
                ivClipart.setBackgroundColor(getResources().getColor(R.color.red));
                ivFlip.setBackgroundColor(getResources().getColor(R.color.red));
                ivRotate.setBackgroundColor(getResources().getColor(R.color.red));
                ivEffect.setBackgroundColor(getResources().getColor(R.color.red));
                ivClear.setBackgroundColor(getResources().getColor(R.color.red));
                gpu_imageDisplay.setVisibility(View.GONE);
                filter_layout.setVisibility(View.GONE);
                isFilterOpend = false;
                try {
                    //For applying changes done.
                    bitmap = gpu_imageDisplay.capture();
                    frameLayout.removeView(sandboxView);
                    //setting BitmapResource to Image view
                    addBitmapTOSandbaoxView(bitmap);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivFrame.setBackgroundColor(getResources().getColor(R.color.red));
                addText.setBackgroundColor(getResources().getColor(R.color.red));
                ivClipart.setBackgroundColor(getResources().getColor(R.color.red));
                ivFlip.setBackgroundColor(getResources().getColor(R.color.red));
                ivRotate.setBackgroundColor(getResources().getColor(R.color.red));
                ivEffect.setBackgroundColor(getResources().getColor(R.color.red));
                ivClear.setBackgroundColor(getResources().getColor(R.color.red_hovered));
                flip_layout.setVisibility(View.GONE);
                filter_layout.setVisibility(View.GONE);
                // Drops every sticker, the frame overlay and any filter state, then rebuilds the
                // sandbox from imageBitmap.
                stickerViews.removeAllViews();
                frameLayout.removeView(sandboxView);
                gpu_imageDisplay.setVisibility(View.GONE);
                isFilterApplied = false;
                isFilterOpend = false;
                frameDisplay.setImageBitmap(null);
                // Scales the original to frameLayout's width and keeps its aspect ratio. Example:
                // a width of 1080 and a 540x720 image give scale 2.0 and height 1440, so the
                // result is 1080x1440. imageBitmap is overwritten with this copy, so later clears
                // scale from it. The step relies on frameLayout already being laid out.
                float width = frameLayout.getWidth();
                float scale = width / imageBitmap.getWidth();
                int height = (int) (imageBitmap.getHeight() * scale);
                Log.d("HEIGHT", height + "");
                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int) width, height, false);
                sandboxView = new SandboxView(ImageDisplayActivity2.this, imageBitmap);
                FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                frameLayout.addView(sandboxView, layoutParams1);
                bitmap = imageBitmap;
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the filter panel open, Share only commits the filter, as Save does, and
                // nothing is shared.
                if (isFilterOpend) {
                    ivFrame.setBackgroundColor(getResources().getColor(R.color.red));
                    addText.setBackgroundColor(getResources().getColor(R.color.red));
                    ivClipart.setBackgroundColor(getResources().getColor(R.color.red));
                    ivFlip.setBackgroundColor(getResources().getColor(R.color.red));
                    ivRotate.setBackgroundColor(getResources().getColor(R.color.red));
                    ivEffect.setBackgroundColor(getResources().getColor(R.color.red));
                    ivClear.setBackgroundColor(getResources().getColor(R.color.red));
                    gpu_imageDisplay.setVisibility(View.GONE);
                    filter_layout.setVisibility(View.GONE);
                    isFilterOpend = false;
                    try {
                        //For applying changes done.
                        bitmap = gpu_imageDisplay.capture();
                        frameLayout.removeView(sandboxView);
                        addBitmapTOSandbaoxView(bitmap);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Shares the last saved file without saving again, unless edits came after it.
                    if (isSaved && !isChangesDone) {
                        if (isNetworkAvailable) {
                            displayAd();
                        } else {
                            Intent intent = new Intent(ImageDisplayActivity2.this, ShareActivity.class);
                            intent.setData(imageUri);
                            startActivity(intent);
                        }
                    } else {
                        flip_layout.setVisibility(View.GONE);
                        filter_layout.setVisibility(View.GONE);

                        // Unlike Save, this path keeps the stickers and isChangesDone as they are,
                        // so each later share writes a new file. captureComposition leaves the
                        // stickers' controls hidden.
                        Bitmap b = captureComposition();
                        // Stops here if the file could not be written, so ShareActivity never gets
                        // a stale or missing imageUri.
                        if (!saveImage(b)) {
                            return;
                        }

                        if (isNetworkAvailable) {
                            displayAd();
                        } else {
                            Intent intent = new Intent(ImageDisplayActivity2.this, ShareActivity.class);
                            intent.setData(imageUri);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

    }

    /**
     * Returns a new bitmap with the sandbox's matrix extended by its current angle (converted from
     * radians), an extra angle, and its scale multiplied by the flip factors. The result is then
     * shifted by the negated position, and Bitmap.createBitmap applies it to the whole sandbox
     * bitmap. Example: flipX -1 with scale 1.5 posts a scale of (-1.5, 1.5). Callers pass (1, 1,
     * 0) to bake in the current view state without any extra change.
     */
    private Bitmap getBitmapWithEffect(float flipX, float flipY, float angle) {
        Bitmap b = sandboxView.getBitmap();
        Matrix matrix = sandboxView.getMatrix();
        Vector2D originalPosition = sandboxView.getPosition();
        float originalAngle = sandboxView.getAngle();
        float originalScale = sandboxView.getScale();

        matrix.postRotate(getDegreesFromRadians(originalAngle));
        matrix.postRotate(angle);
        matrix.postScale(originalScale * flipX, originalScale * flipY);

        matrix.postTranslate(0 - originalPosition.getX(), 0 - originalPosition.getY());

        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, false);
    }

    @Override
    public void onBackPressed() {
        showBackORSaveDialog();
    }

    private void viewAllClipArts() {
        // Tapping a clipart item adds a new StickerImageView to stickerViews and closes the shared
        // dialog. Each tap adds another sticker; earlier ones are never replaced.
        clipArtAdapter = new ClipArtAdapter(this, clipArtBitmaps, R.layout.clipart_list_item, new CustomItemClickListener() {
            @Override
            public void itemClick(View v, int position) {
                stickerBitmap = clipArtBitmaps.get(position);
                iv_sticker = new StickerImageView(ImageDisplayActivity2.this);
                iv_sticker.setImageBitmap(stickerBitmap);
                isChangesDone = true;
                stickerViews.addView(iv_sticker);
                dialog.dismiss();
            }
        });

        // The adapter is set on the same recycler the frame picker uses, so opening clipart
        // replaces the frame list until viewAllFrames runs again.
        frameRecycler.setAdapter(clipArtAdapter);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_dialog);
        dialog.show();
    }

    private void viewAllFrames() {
        frameListAdapter = new FrameListAdapter(this, frameList, R.layout.frame_list_item, new CustomItemClickListener() {
            @Override
            public void itemClick(View v, int position) {
                FramesData framesData = frameList.get(position);
                // Asset frames are shown at once. URL frames are downloaded by GetBitmapFromUrl,
                // which updates frameDisplay, marks the change and dismisses the dialog when the
                // download finishes.
                if (framesData.getFramesType().equals("assets")) {
                    Bitmap bitmap = framesData.getFrameBitmap();
                    frameDisplay.setImageBitmap(bitmap);
                    isChangesDone = true;
                    dialog.dismiss();
                } else {
                    GetBitmapFromUrl getBitmapFromUrl = new GetBitmapFromUrl();
                    getBitmapFromUrl.execute(framesData.getFrameUrl());
                }
            }
        });

        frameRecycler.setAdapter(frameListAdapter);
    }

    private void showTextOptionDialog() {
        // This local dialog shadows the shared frame/clipart dialog field, so dismissing it leaves
        // that one alone.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_text_dialog_layout);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_dialog);

        // Kept in a field so the color and font pickers can restyle the text being typed.
        edt_addText = (EditText) dialog.findViewById(R.id.edt_addText);
        ImageView open_colorPicker = (ImageView) dialog.findViewById(R.id.open_colorPicker);
        ImageView open_typeFacePicker = (ImageView) dialog.findViewById(R.id.open_typeFacePicker);
        Button done = (Button) dialog.findViewById(R.id.done);

        open_colorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openColorPickerDialog();
            }
        });

        open_typeFacePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTypeFacePickerDialog();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newText = edt_addText.getText().toString().trim();
                // Text that is empty after trimming is ignored and the dialog stays open. typeface
                // and newTextColor keep their last values, so the next sticker reuses the previous
                // choices.
                if (newText.length() != 0) {
                    edt_addText.setTypeface(typeface);
                    tv_sticker = new StickerTextView(ImageDisplayActivity2.this);
                    tv_sticker.setText(newText);
                    tv_sticker.setTextColor(newTextColor);
                    tv_sticker.setTypeFace(typeface);
                    isChangesDone = true;
                    stickerViews.addView(tv_sticker);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    private void openTypeFacePickerDialog() {
        final Dialog typeFaceDialog = new Dialog(this);
        typeFaceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        typeFaceDialog.setContentView(R.layout.typeface_dialog_layout);
        typeFaceDialog.getWindow().setBackgroundDrawableResource(R.drawable.dark_transparent_dialog);
        RecyclerView typeFaceRecycler = (RecyclerView) typeFaceDialog.findViewById(R.id.typeFace_recycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        typeFaceRecycler.setLayoutManager(layoutManager);

        // Builds one entry per file under assets/fonts. The display name is everything before the
        // last dot, e.g. "Lobster.ttf" gives "Lobster", so each file name is expected to contain a
        // dot. An IOException leaves the list empty or partial.
        String[] fonts = null;
        final ArrayList<TypeFaceInfo> typeFaces = new ArrayList<>();
        try {
            fonts = assetManager.list("fonts");

            for (int i = 0; i < fonts.length; i++) {
                TypeFaceInfo typeFaceInfo = new TypeFaceInfo();
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + fonts[i]);
                typeFaceInfo.setTypeface(tf);
                String filename = fonts[i];
                String nameWithoutExtension = filename.substring(0, filename.lastIndexOf("."));
                typeFaceInfo.setTypeFaceName(nameWithoutExtension);
                typeFaces.add(typeFaceInfo);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        TypeFaceAdapter typeFaceAdapter = new TypeFaceAdapter(this, typeFaces,
                R.layout.typeface_item_layout, new CustomItemClickListener() {
            @Override
            public void itemClick(View v, int position) {
                // The chosen font is stored in the typeface field, so it applies to the next text
                // sticker and not to stickers already placed.
                typeface = typeFaces.get(position).getTypeface();
                edt_addText.setTypeface(typeface);
                typeFaceDialog.dismiss();
            }
        });
        typeFaceRecycler.setAdapter(typeFaceAdapter);

        typeFaceDialog.show();

    }

    private void openColorPickerDialog() {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose text color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .initialColor(Color.WHITE)
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // OK stores the color for the next sticker and previews it in the edit
                        // box. Cancel resets the stored color to white rather than to the previous
                        // choice.
                        newTextColor = selectedColor;
                        edt_addText.setTextColor(selectedColor);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        newTextColor = Color.WHITE;
                    }
                }).build()
                .show();
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(
                Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 123 is handled. On a grant, userChoosenTask's text decides whether the
        // camera or the gallery is opened; a denial does nothing.
        switch (requestCode) {
            case 123: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the current image stays as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA) onCaptureImageResult(data);
        }
    }

    private void onCaptureImageResult(Intent data) {
        // Takes the camera's thumbnail from the "data" extra and writes it as a JPEG at quality
        // 90, named by the current milliseconds, to the external storage root. Write errors are
        // only logged and the image is still used.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The new photo goes into the GPU view and bitmap, not into a new SandboxView, and the
        // frame overlay is cleared.
        bitmap = thumbnail;
        gpu_imageDisplay.setImage(bitmap);
        frameDisplay.setImageBitmap(null);
        gpu_imageDisplay.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        isFirstCrop = true;
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        // A null result is ignored. If decoding throws, bitmap keeps its previous image, and that
        // image is shown.
        if (data != null) {
            uri = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            gpu_imageDisplay.setImage(bitmap);
            frameDisplay.setImageBitmap(null);
            gpu_imageDisplay.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
            isFirstCrop = true;
        }
    }

    /**
     * Starts the preview at filter 0 so a previous filter does not carry over. The adapter
     * receives bitmap to render its previews. A tap swaps the GPU filter and marks
     * isFilterApplied, so the next tool action captures the result.
     */
    private void getAllFilters() {
        gpu_imageDisplay.setFilter(FilterHelper.getFilter(this, 0));
        filterPreviewAdapter = new FilterPreviewAdapter(this, filterinfos, R.layout.filter_preview_layout, bitmap, new CustomItemClickListener() {
            @Override
            public void itemClick(View v, int position) {
                Filterinfo info = filterinfos.get(position);
                InstaFilter filter = FilterHelper.getFilter(ImageDisplayActivity2.this, info.getFilterIndex());
                gpu_imageDisplay.setFilter(filter);
                isFilterApplied = true;
            }
        });
        filterRecycler.setAdapter(filterPreviewAdapter);
    }

    /**
     * Returns false, after telling the user, if the file could not be written.
     */
    private boolean saveImage(Bitmap finalBitmap) {
        // Writes into a ChristmasPhotoFrames folder at the external storage root. The name uses a
        // timestamp with one-second resolution, so two saves in the same second share a name, and
        // the older file is deleted and overwritten.
        String root = Environment.getExternalStorageDirectory() + "/ChristmasPhotoFrames";
        File myDir = new File(root);
        myDir.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = "christmas_photos_" + timeStamp + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 100. Any exception from opening, compressing or closing the stream
            // is reported by the toast below.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could Not Save To Gallery", Toast.LENGTH_SHORT).show();
            return false;
        }

        // imageUri is a file URI, assigned once the file is written. It is the URI handed to
        // ShareActivity.
        imageUri = Uri.fromFile(file);
        // Adds the file to the media index. isSaved changes only when the scan completes, after
        // this method has already returned true.
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
                isSaved = true;
            }
        });
        return true;
    }

    /**
     * Hides every sticker's controls so they are not drawn into the saved image, then copies
     * relative's drawing cache: the cache is redrawn in place, and the capture becomes the photo.
     */
    private Bitmap captureComposition() {
        // Each child of stickerViews is cast to StickerView, so only sticker views may be added
        // there. Controls are not shown again afterwards.
        for (int i = 0; i < stickerViews.getChildCount(); i++) {
            ((StickerView) stickerViews.getChildAt(i)).setControlItemsHidden(true);
        }
        return Bitmap.createBitmap(relative.getDrawingCache());
    }

    /**
     * Always adds a new SandboxView and never removes the old one. Callers remove sandboxView
     * first, and the field then points at the new view.
     */
    private void addBitmapTOSandbaoxView(Bitmap bitmap2) {
        sandboxView = new SandboxView(this, bitmap2);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayout.addView(sandboxView, layoutParams1);
    }

    /**
     * Closes an open filter panel and commits the GPU output as the working bitmap.
     * isFilterApplied is left as it is, so callers that also run checkForFilterApplied capture the
     * GPU view a second time.
     */
    private void checkForFilerOpened() {
        if (isFilterOpend) {
            gpu_imageDisplay.setVisibility(View.GONE);
            filter_layout.setVisibility(View.GONE);
            isFilterOpend = false;
            //For applying changes done.
            try {
                bitmap = gpu_imageDisplay.capture();
                frameLayout.removeView(sandboxView);

                addBitmapTOSandbaoxView(bitmap);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the flip panel if it is open. The image is not changed.
     */
    private void checkForFlipOpened() {
        if (isFlipOpend) {
            flip_layout.setVisibility(View.GONE);
            isFlipOpend = false;
        }

    }

    /**
     * Commits an applied filter even when its panel is already closed. The flag is cleared only if
     * the capture succeeds; after an InterruptedException the next call tries again.
     */
    private void checkForFilterApplied() {
        if (isFilterApplied) {
            try {
                //For applying changes done.
                bitmap = gpu_imageDisplay.capture();
                frameLayout.removeView(sandboxView);

                addBitmapTOSandbaoxView(bitmap);
                isFilterApplied = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void showBackORSaveDialog() {

        // A pending filter is committed before the dialog opens, so Save stores the filtered
        // image. A panel that is open without a filter tap is left open.
        if (isFilterApplied) {
            try {
                bitmap = gpu_imageDisplay.capture();

                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(),
                        bitmap.getHeight(), true);
                frameLayout.removeView(sandboxView);

                addBitmapTOSandbaoxView(bitmap);
                gpu_imageDisplay.setVisibility(View.GONE);
                filter_layout.setVisibility(View.GONE);
                isFilterOpend = false;
                isFilterApplied = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.save_close_dialog);

        TextView save = (TextView) dialog.findViewById(R.id.dialog_save);
        TextView close = (TextView) dialog.findViewById(R.id.dialog_close);
        TextView keepEditing = (TextView) dialog.findViewById(R.id.dialog_editing);

        // Save flattens and stores the composition, as the toolbar Save does, but keeps the user
        // on this screen. A failed write is reported only by saveImage's toast.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                flip_layout.setVisibility(View.GONE);
                filter_layout.setVisibility(View.GONE);
                Bitmap b1 = captureComposition();
                frameLayout.removeView(sandboxView);
                frameDisplay.setImageBitmap(null);
                gpu_imageDisplay.setImage((Bitmap) null);
                gpu_imageDisplay.setVisibility(View.GONE);
                addBitmapTOSandbaoxView(b1);
                stickerViews.removeAllViews();
                frameDisplay.setImageBitmap(null);

                isChangesDone = false;
                saveImage(b1);
            }
        });

        // Close finishes the activity without saving, even if there are unsaved changes.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        keepEditing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Decodes every file under assets/frames into an "assets" FramesData. Then it starts
     * AddFramesFromServer, which appends "url" entries later, so asset frames keep their
     * positions. An IOException while listing or opening assets also skips the server request. The
     * frame recycler is set up as a three-column grid.
     */
    private void addFramesInList() {
        String[] fileNames;
        frameBitmaps = new ArrayList<>();
        try {
            fileNames = assetManager.list("frames");

            for (int i = 0; i < fileNames.length; i++) {
                InputStream in = getAssets().open("frames/" + fileNames[i]);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                frameBitmaps.add(bitmap);
                FramesData framesData = new FramesData();
                framesData.setFramesType("assets");
                framesData.setFrameUrl("");
                framesData.setFrameBitmap(bitmap);
                frameList.add(framesData);
            }
            AddFramesFromServer addFramesFromServer = new AddFramesFromServer();
            addFramesFromServer.execute();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        frameRecycler = (RecyclerView) dialog.findViewById(R.id.frameRecycler);
        gridLayoutManager = new GridLayoutManager(this, 3);
        frameRecycler.setLayoutManager(gridLayoutManager);
    }

    /**
     * Decodes every file under assets/stickers into clipArtBitmaps, in listing order, which is the
     * order ClipArtAdapter shows them in. It repeats the recycler and grid setup done in
     * addFramesInList on the same view.
     */
    private void addClipArtInList() {

        String[] fileNames;
        clipArtBitmaps = new ArrayList<>();

        frameRecycler = (RecyclerView) dialog.findViewById(R.id.frameRecycler);
        gridLayoutManager = new GridLayoutManager(this, 3);
        frameRecycler.setLayoutManager(gridLayoutManager);

        try {
            fileNames = assetManager.list("stickers");

            for (int i = 0; i < fileNames.length; i++) {
                InputStream in = getAssets().open("stickers/" + fileNames[i]);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                clipArtBitmaps.add(bitmap);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Downloads a frame image off the main thread. onPostExecute runs on the main thread and
     * updates the UI. A failed download returns null, which clears frameDisplay while still
     * marking a change and closing the dialog.
     */
    public class GetBitmapFromUrl extends AsyncTask<String, String, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... f_url) {
            // Only the first URL argument is used.
            Bitmap bitmap = null;
            try {
                URL url = new URL(f_url[0]);
                InputStream in = (InputStream) url.getContent();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                Log.d("IOExeption", e.toString());
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            frameDisplay.setImageBitmap(result);
            isChangesDone = true;
            dialog.dismiss();
        }
    }

    /**
     * Shows the interstitial if one is loaded; otherwise ShareActivity opens at once with
     * imageUri.
     */
    private void displayAd() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Intent intent = new Intent(ImageDisplayActivity2.this, ShareActivity.class);
            intent.setData(imageUri);
            startActivity(intent);
        }
        // Replaces the listener set in adInit, so after this call closing the ad opens
        // ShareActivity, and a later load is not shown over it. The next adInit from onResume or
        // onRestart installs a fresh ad and listener.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.i("Ads", "onAdLoaded");
                if (mInterstitialAd.isLoaded()) {
                    Log.d("Ads", "The interstitial loaded.");
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.i("Ads", "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                Log.i("Ads", "onAdClosed");
                Intent intent = new Intent(ImageDisplayActivity2.this, ShareActivity.class);
                intent.setData(imageUri);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the remote frame list with a GET request, on a background thread, as one
     * newline-joined string. If the connection or the read fails, the string stays empty, JSON
     * parsing fails in onPostExecute, and only asset frames remain.
     */
    public class AddFramesFromServer extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String jsonStr = "";
            HttpURLConnection httpURLConnection = null;
            BufferedReader bufferedReader = null;
            try {
                URL url = new URL("http://www.photo-templates.example/api/gallery/get_templates?CategoryId=11");
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.connect();
                InputStream inputStream = httpURLConnection.getInputStream();
                StringBuffer bufferedStr = new StringBuffer();
                // An InputStream that is null ends the task with a null result instead of the
                // text.
                if (inputStream == null)
                    return null;
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    bufferedStr.append(line + "\n");
                }
                jsonStr = bufferedStr.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection and reader are released whether or not the read succeeded.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (final IOException e) {
                        Log.e("AddFramesFromServer", "Error closing stream", e);
                    }
                }
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Expects an object with a "Data" array whose items each have an "ImagePath"
                // string. Each item becomes a "url" FramesData appended to frameList; a malformed
                // entry stops the loop, and entries already added stay.
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    FramesData framesData = new FramesData();
                    jsonObject = jsonArray.getJSONObject(i);
                    framesData.setFramesType("url");
                    framesData.setFrameUrl(jsonObject.getString("ImagePath"));
                    frameList.add(framesData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a new interstitial and requests an ad, with a listener that requests another after
     * each close. onCreate, onResume and onRestart all call it, so a first launch builds two ad
     * objects and the second replaces the first.
     */
    private void adInit() {
        //Ads
        mInterstitialAd = new InterstitialAd(this);
        //set the ad unit ID
        mInterstitialAd.setAdUnitId(this.getResources().getString(R.string.interstitialAdId));

        //Load a new ad once the current one is closed
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();
    }

    //Ads
    private void requestNewInterstitial() {
        // A default request with no targeting options.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * True only when an active network exists and is connected or connecting; no active network
     * gives false.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    @Override
    protected void onResume() {
        super.onResume();
        adInit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        adInit();
    }

    /**
     * Converts radians to degrees for Matrix.postRotate. Example: Math.PI / 2 gives 90.
     */
    private float getDegreesFromRadians(float angle) {
        return (float) (180.0 * angle / Math.PI);
    }
}
