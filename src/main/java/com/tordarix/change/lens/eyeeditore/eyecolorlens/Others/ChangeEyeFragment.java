/*
 * Runs the eye-lens editing screen inside CreateEYELence_Activity, casting its host to that class
 * for the source bitmap, the toolbar and result handling. setupEditor places an ImageTouch canvas
 * over the host's bitmap and fills a strip with one thumbnail per lens category; tapping a
 * category swaps in that category's lenses, and tapping a lens sends its drawable to the canvas.
 * The bottom buttons go through callactionbutton, which opens the camera or gallery, starts eye
 * adjustment, picks the eye mode or toggles compare. Adjust, save and share run through
 * method.interstitialAdShow and resume in the tag callback. The permissiontype and passshare
 * fields carry the pending action across the permission prompt and that callback.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Others;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity.CreateEYELence_Activity;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.InterstitialAdView;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.Method;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.PrefManager;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.Utility;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stays bound to CreateEYELence_Activity: onActivityResult, saveEyePoints and the adjust action
 * cast mContext to it, and setupEditor and launchCameraCapture cast getActivity().
 */
public class ChangeEyeFragment extends Fragment {

    Context mContext;
    PrefManager pref;
    Method method;
    View rootView;
    /**
     * Screen size from the second constructor. setupEditor sizes the opacity bar to 40% of
     * win_height and the canvas to 80%, so both stay 0 if the no-argument constructor is used.
     */
    int win_width, win_height;
    /**
     * Static, so it outlives this instance; setupEditor resets it to false and a successful save
     * sets it to true.
     */
    public static boolean imageSaved;
    ImageButton backButton;

    RelativeLayout edit_view, relative_frag;
    LinearLayout bottomView, eye_lenc_linear;
    private LinearLayout topLinearLayout, mainLinearLayout;
    public LinearLayout compare_linear;
    VerticalSeekBar opacity_bar;
    ImageView cameralinear, gallerylinear, adjust_eyeslinear, modelinear;
    LinearLayout eyesLencLayout, eyesOptionLayout;
    /**
     * Lens and mask bitmaps with their offsets, kept so setupEditor can hand them to a canvas
     * built after the setters were called.
     */
    Bitmap eyeBitmap, maskBitmap;
    float eyeBitmapX, eyeBitmapY, maskBitmapX, maskBitmapY;
    RelativeLayout rel_eye_lenc;
    HorizontalScrollView horizontal_eye_option;

    ImageTouch imgtouch;
    LinearLayout.LayoutParams lensOptionParams;
    Toolbar toolbar;
    /**
     * Chooses the branch in showsave_share_action: true shares through a fixed temp file, false
     * saves a timestamped file. onOptionsItemSelected sets it just before sharebitmap.
     */
    Boolean passshare = false;
    ToggleButton compare;
    public TextView adjst_eyeytxt, modetxt, cameratxt, gallerytxt, comparetxt;

    /**
     * Base for the two eye-point files in saveEyePoints; while it is null nothing is written.
     */
    public Uri passUrl;

    public MediaScannerConnection mediaScanner;
    /**
     * Pending action to retry once storage permission is granted: 1 camera, 2 gallery, 3
     * save/share, 0 none yet.
     */
    int permissiontype = 0;
    /**
     * Order matters: the dialog index here becomes select_mode and maps to
     * imgtouch.setEyeMode(index + 1).
     */
    String[] mode_array = {
            "Left Eye",
            "Right Eye",
            "Both Eyes"};
    /**
     * The tags here must match the strings passed to method.interstitialAdShow
     * ("adjust_eye_action" at the adjust button, "showsave_share" in sharebitmap). The real action
     * runs only when this callback fires, and any other tag is ignored.
     */
    InterstitialAdView interstitialAdView = new InterstitialAdView() {
        @Override
        public void position(int position, String tag, String value) {
            switch (tag) {
                case "adjust_eye_action":
                    callactionbutton(3);
                    break;
                case "showsave_share":
                    showsave_share_action();
                    break;

            }
        }
    };
    /**
     * Starts at 1 and becomes 2 once the adjust action has run.
     */
    public int currentAction = 1;

    /**
     * For the system, which recreates a fragment by this constructor. The host activity then puts
     * a new editor in its place.
     */
    public ChangeEyeFragment() {
    }

    /**
     * The context stored here is later replaced by getActivity() in setupEditor, so the host
     * activity is what the casts below rely on.
     */
    public ChangeEyeFragment(Context context, int widthPixels, int heightPixels) {
        mContext = context;
        win_width = widthPixels;
        win_height = heightPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view lookups below must run before setupEditor and bindClickListeners, which use
        // these fields directly.
        rootView = inflater.inflate(R.layout.result_screen_fragment, container, false);

        method = new Method(getActivity(), interstitialAdView);
        pref = new PrefManager(getActivity());
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_main);

        relative_frag = (RelativeLayout) rootView.findViewById(R.id.relative_frag);
        bottomView = (LinearLayout) rootView.findViewById(R.id.bottom_view);
        eye_lenc_linear = (LinearLayout) rootView.findViewById(R.id.eye_lenc_linear);
        opacity_bar = (VerticalSeekBar) rootView.findViewById(R.id.opacity_bar);
        edit_view = (RelativeLayout) rootView.findViewById(R.id.edit_view);
        cameralinear = (ImageView) rootView.findViewById(R.id.cameralinear);
        gallerylinear = (ImageView) rootView.findViewById(R.id.gallerylinear);
        adjust_eyeslinear = (ImageView) rootView.findViewById(R.id.adjust_eyeslinear);
        modelinear = (ImageView) rootView.findViewById(R.id.modelinear);
        compare = (ToggleButton) rootView.findViewById(R.id.compare);
        compare_linear = (LinearLayout) rootView.findViewById(R.id.compare_linear);
        eyesLencLayout = (LinearLayout) rootView.findViewById(R.id.eyes_lenc);
        eyesOptionLayout = (LinearLayout) rootView.findViewById(R.id.eyes_lenc_option);
        rel_eye_lenc = (RelativeLayout) rootView.findViewById(R.id.rel_eye_lenc);
        horizontal_eye_option = (HorizontalScrollView) rootView.findViewById(R.id.horizontal_eye_option);
        backButton = (ImageButton) rootView.findViewById(R.id.back);
        topLinearLayout = (LinearLayout) rootView.findViewById(R.id.toplinear);
        mainLinearLayout = (LinearLayout) rootView.findViewById(R.id.linear);

        adjst_eyeytxt = (TextView) rootView.findViewById(R.id.adjst_eyeytxt);
        modetxt = (TextView) rootView.findViewById(R.id.modetxt);
        cameratxt = (TextView) rootView.findViewById(R.id.cameratxt);
        gallerytxt = (TextView) rootView.findViewById(R.id.gallerytxt);
        comparetxt = (TextView) rootView.findViewById(R.id.comparetxt);

        setupEditor();
        bindClickListeners();

        compare_linear.setOnFocusChangeListener(new CompareFocusListener());
        
        return rootView;
    }

    class CompareFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            v.getId();
        }
    }

    /**
     * Every call first resets all five buttons to their plain icon and text colour, so at most the
     * chosen one is highlighted afterwards. Camera and gallery highlight themselves only once
     * permission is granted.
     */
    public void callactionbutton(int pos) {
        adjust_eyeslinear.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.adjust_icon));
        adjst_eyeytxt.setTextColor(getActivity().getResources().getColor(R.color.simpletxt));
        cameralinear.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.camera_icon));
        cameratxt.setTextColor(getActivity().getResources().getColor(R.color.simpletxt));
        gallerylinear.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.gallery_icon));
        gallerytxt.setTextColor(getActivity().getResources().getColor(R.color.simpletxt));
        modelinear.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.mode_icon));
        modetxt.setTextColor(getActivity().getResources().getColor(R.color.simpletxt));
        compare.setBackground((getActivity().getResources().getDrawable(R.drawable.compare_icon)));
        comparetxt.setTextColor(getActivity().getResources().getColor(R.color.simpletxt));

        switch (pos) {
            case 1:
                //camera
                permissiontype = 1;
                opencamera();
                break;

            case 2:
                //gallery
                permissiontype = 2;
                opengallary();
                break;

            case 3:
                //adjust
                adjust_eyeslinear.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.select_adjust_icon));
                adjst_eyeytxt.setTextColor(getActivity().getResources().getColor(R.color.selectetxt));
                // Adjust is the only case that changes currentAction; the resizing itself is left
                // to the host activity.
                currentAction = 2;
                ((CreateEYELence_Activity) mContext).change_eye_size();
                break;

            case 4:
                //mode
                modelinear.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.select_mode_icon));
                modetxt.setTextColor(getActivity().getResources().getColor(R.color.selectetxt));
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Apply Eye Mode");
                // select_mode starts at 2, so the first time the dialog opens "Both Eyes" is
                // pre-checked. Picking "Right Eye" (which = 1) stores 1 and calls setEyeMode(2).
                builder.setSingleChoiceItems(mode_array, select_mode, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == 0) {
                            select_mode = 0;
                            imgtouch.setEyeMode(1);
                            dialog.dismiss();
                        }
                        if (which == 1) {
                            select_mode = 1;
                            imgtouch.setEyeMode(2);
                            dialog.dismiss();
                        }
                        if (which == 2) {
                            select_mode = 2;
                            imgtouch.setEyeMode(3);
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
                break;
            case 5:
                //compare
                compare.setBackground((getActivity().getResources().getDrawable(R.drawable.select_compare_icon)));
                comparetxt.setTextColor(getActivity().getResources().getColor(R.color.selectetxt));
                // Flipping the toggle here fires CompareCheckListener, which hides or restores the
                // lenses.
                compare.setChecked(!compare.isChecked());

                break;

        }
    }

    /**
     * Without permission nothing is highlighted or launched; Utility.checkPermission decides, and
     * a later grant comes back through onRequestPermissionsResult.
     */
    public void opencamera() {

        if (Utility.checkPermission(getActivity())) {
            cameralinear.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.select_camera_icon));
            cameratxt.setTextColor(getActivity().getResources().getColor(R.color.selectetxt));
            launchCameraCapture();
        }
    }

    public void opengallary() {

        if (Utility.checkPermission(getActivity())) {
            gallerylinear.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.select_gallery_icon));
            gallerytxt.setTextColor(getActivity().getResources().getColor(R.color.selectetxt));
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 1 marks a gallery pick and 2 a camera capture; both results are passed
            // to the host in onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * One shared instance, funclicklistener, is attached to all five bottom controls and
     * dispatches on the clicked view's id.
     */
    class OptionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.cameralinear:
                    callactionbutton(1);
                    break;
                case R.id.gallerylinear:
                    callactionbutton(2);
                    break;
                case R.id.adjust_eyeslinear:
                    // Adjust is not run directly: callactionbutton(3) runs only when
                    // interstitialAdView receives the "adjust_eye_action" tag.
                    method.interstitialAdShow(0, "adjust_eye_action", "0", true);
                    break;
                case R.id.modelinear:
                    callactionbutton(4);
                    break;
                case R.id.compare_linear:
                    // The container, not the ToggleButton itself, carries this click; the toggle
                    // is flipped in callactionbutton(5).
                    callactionbutton(5);
                    break;

            }
        }
    }

    private void bindClickListeners() {
        adjust_eyeslinear.setOnClickListener(funclicklistener);
        modelinear.setOnClickListener(funclicklistener);
        cameralinear.setOnClickListener(funclicklistener);
        gallerylinear.setOnClickListener(funclicklistener);
        compare_linear.setOnClickListener(funclicklistener);
        // Attached after setupEditor has set the initial progress of 90, so that setProgress call
        // does not go through this listener.
        opacity_bar.setOnSeekBarChangeListener(new OpacitySeekListener());
        compare.setOnCheckedChangeListener(new CompareCheckListener());
        backButton.setOnClickListener(new BackClickListener());
    }

    class CompareCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Checked shows the photo without lenses; unchecking clears lensesHidden and
            // invalidates so the canvas redraws with them.
            if (isChecked) {
                imgtouch.hideLenses();
            } else {
                imgtouch.lensesHidden = false;
                imgtouch.invalidate();
            }
        }

    }

    class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress values above 255 are ignored; values 0..255 go to the canvas as its
            // opacity.
            if (progress <= 255) {
                imgtouch.setOpacity(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Returns from a category's lens strip to the category strip; showEyeOptions does the same
     * from outside.
     */
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            rel_eye_lenc.setVisibility(View.GONE);
            horizontal_eye_option.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Attached to each category thumbnail, whose tag holds the category index into lensThumbSets
     * and lensSets.
     */
    class LensClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            horizontal_eye_option.setVisibility(View.GONE);
            // The strip is emptied first, so switching categories replaces the previous lenses
            // instead of appending to them.
            if (eyesLencLayout.getChildCount() > 0) {
                eyesLencLayout.removeAllViews();
            }
            rel_eye_lenc.setVisibility(View.VISIBLE);
            int pos = (Integer) view.getTag();

            // One 70 by 70 pixel thumbnail per lens in the category, with 5 pixel side margins.
            // Each tag is the lens index, used with the category index captured by
            // LensOptionClickListener.
            for (int i = 0; i < lensThumbSets[pos].length; i++) {
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(70, 70);
                params.setMargins(5, 0, 5, 0);
                imageView.setBackgroundDrawable(getActivity().getResources().getDrawable(lensThumbSets[pos][i]));
                imageView.setTag(Integer.valueOf(i));
                eyesLencLayout.addView(imageView, params);
                imageView.setOnClickListener(new LensOptionClickListener(pos));
            }

        }

        /**
         * Keeps the category index so a lens tap can look up lensSets[category][lens]; tapping
         * lens 1 in category 3 selects lizardLenses[1].
         */
        class LensOptionClickListener implements View.OnClickListener {

            private final int positionLinear;

            LensOptionClickListener(int pos) {
                positionLinear = pos;
            }

            @Override
            public void onClick(View view) {
                int pos = (Integer) view.getTag();
                imgtouch.setSelectedLens(lensSets[positionLinear][pos]);
                // Choosing a lens ends compare mode; unchecking fires CompareCheckListener, which
                // shows the lenses again.
                if (compare.isChecked()) {
                    compare.setChecked(false);
                }
            }
        }
    }

    private void setupEditor() {

        // Replaces the constructor's context with the attached activity, which later casts of
        // mContext depend on.
        mContext = getActivity();
        imageSaved = false;

        toolbar.setTitle("Eye Lenses");
        toolbar.setTitleTextColor(getActivity().getResources().getColor(R.color.colorWhite));
        // The font loads from the app's assets and is applied to every TextView the toolbar has as
        // a direct child, which includes the title view it creates for the title set above.
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Ubuntu-Regular.ttf");

        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);

            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setTypeface(myTypeface);
            }
        }

        ((CreateEYELence_Activity) getActivity()).setSupportActionBar(toolbar);
        // For a 2000 pixel tall window the bar gets 800 pixels and the canvas 1600.
        opacity_bar.getLayoutParams().height = (int) (win_height * 0.4f);
        opacity_bar.setThumbOffset(-1);
        opacity_bar.setProgress(90);
        imgtouch = new ImageTouch(mContext, win_width, (int) (win_height * 0.8f), ((CreateEYELence_Activity) getActivity()).mBitmap);
        // The canvas starts at the bar's progress of 90, so bar and canvas agree before the user
        // moves it.
        imgtouch.setOpacity(opacity_bar.getProgress());
        // Applies any lens and mask set through setEyeBitmap and setMaskBitmap before the canvas
        // existed.
        imgtouch.setFirstLens(eyeBitmap, eyeBitmapX, eyeBitmapY);
        imgtouch.setSecondLens(maskBitmap, maskBitmapX, maskBitmapY);
        // The container is cleared only when it already has more than one child.
        if (edit_view.getChildCount() > 1) {
            edit_view.removeAllViews();
        }
        edit_view.addView(imgtouch);
        rel_eye_lenc.setVisibility(View.GONE);
        // thumbIndex is a field, so the category thumbnails are only added once
        while (thumbIndex < lensThumbSets.length) {
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(70, 70);
            params.setMargins(5, 0, 5, 0);
            // Each category is shown by the first thumbnail of its list, and its tag is the
            // category index LensClick reads; with 21 categories this adds 21 views.
            imageView.setBackgroundDrawable(getActivity().getResources().getDrawable(lensThumbSets[thumbIndex][0]));
            imageView.setTag(new Integer(thumbIndex));
            eyesOptionLayout.addView(imageView, params);
            imageView.setOnClickListener(new LensClick());
            thumbIndex++;
        }
    }

    /**
     * Writes the shared bitmap as JPEG at quality 100 and returns the file path, or "" if any
     * exception occurs, including a null bitmap, after a toast that says so. Sharing always reuses
     * the same ".temp_to_share.jpg" file in the app directory, while saving creates a new
     * timestamped file and reports it saved once it is written.
     */
    public String showsave_share_action() {
        Bitmap mBitmapSave = CreateEYELence_Activity.showbitmap;

        // mkdir creates only this last directory and its result is ignored; a write that then
        // fails is handled by the catch below.
        File imageDirectory = new File(Environment.getExternalStorageDirectory(), getActivity().getResources().getString(R.string.directory_name));
        imageDirectory.mkdir();
        Calendar calendar = Calendar.getInstance();
        // Fields are padded to two digits, so each second gives its own name. Calendar.MONTH is
        // zero-based.
        StringBuilder mTimestamp = new StringBuilder(intToString(calendar.get(calendar.MONTH)) + intToString(calendar.get(calendar.DAY_OF_MONTH)) + intToString(calendar.get(calendar.YEAR)) + intToString(calendar.get(calendar.HOUR_OF_DAY)) + intToString(calendar.get(calendar.MINUTE)) + intToString(calendar.get(calendar.SECOND)));
        File aFile;
        // passshare picks the target file: share writes the fixed hidden file so repeated shares
        // overwrite it, save writes a new pic_ name from the timestamp.
        if (passshare == true) {
            String shareFileName = "/" + ".temp_to_share.jpg";
            aFile = new File(imageDirectory, shareFileName);

            // The authority must match a FileProvider the app declares, and the file must fall
            // under its configured paths, or getUriForFile throws IllegalArgumentException.
            Uri shareBitmap = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", aFile);

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            share.putExtra(Intent.EXTRA_TEXT, "Change Your Eye Lens using this app" + "\n\n  http://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            share.putExtra(Intent.EXTRA_STREAM, shareBitmap);
            // The chooser is started before the JPEG is written below; the file is written later
            // in this same call.
            mContext.startActivity(Intent.createChooser(share, "Share via"));
        } else {
            String filename = mTimestamp.toString();
            String saveFileName = "/" + "pic_" + filename + ".jpg";
            aFile = new File(imageDirectory, saveFileName);
        }
        try {
            FileOutputStream stream = new FileOutputStream(aFile);
            mBitmapSave.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            // Runs for saves and shares alike, so the written file is handed to the media scanner
            // either way.
            scanMediaFile(aFile.toString());
            if (passshare == false) {
                Toast.makeText(getActivity(), "successfully saved..!", Toast.LENGTH_LONG).show();
                imageSaved = true;
            }

            return aFile.toString();

        } catch (Exception e) {
            Toast.makeText(getActivity(), "the image could not be written..!", Toast.LENGTH_LONG).show();
            return "";
        }
    }


    /**
     * Recorded as action 3 so a granted permission calls this again. The write itself runs from
     * the "showsave_share" tag callback, and its returned path is not used there.
     */
    public void sharebitmap() {
        permissiontype = 3;
        if (Utility.checkPermission(getActivity())) {
            method.interstitialAdShow(0, "showsave_share", "0", true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((CreateEYELence_Activity) mContext).handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Safe to call before onCreateView: the values are kept for setupEditor, and passed on at once
     * when the canvas exists.
     */
    public void setEyeBitmap(Bitmap bit, float x, float y) {
        eyeBitmap = bit;
        eyeBitmapX = x;
        eyeBitmapY = y;
        if (imgtouch != null)
            imgtouch.setFirstLens(bit, x, y);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    /**
     * Same pattern as setEyeBitmap, for the canvas's second lens.
     */
    public void setMaskBitmap(Bitmap mask, float x, float y) {
        maskBitmap = mask;
        maskBitmapX = x;
        maskBitmapY = y;
        if (imgtouch != null)
            imgtouch.setSecondLens(mask, x, y);
    }

    /**
     * A new connection is made for each file and connect() returns before the scan happens;
     * MediascannerClient receives this fragment and the path. The field holds only the most recent
     * connection.
     */
    public void scanMediaFile(String path) {
        mediaScanner = new MediaScannerConnection(getActivity(), new MediascannerClient(ChangeEyeFragment.this, path));

        mediaScanner.connect();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ones not matched here.
        int id = item.getItemId();
        if (id == R.id.menu_clear) {
            imgtouch.hideLenses();
            return true;
        } else if (id == R.id.menu_ok) {
            // Save and share both copy the canvas bitmap into the static showbitmap, which
            // showsave_share_action reads later.
            CreateEYELence_Activity.showbitmap = imgtouch.mbitmap;
            passshare = false;
            sharebitmap();

            return true;

        } else if (id == R.id.menu_share) {

            CreateEYELence_Activity.showbitmap = imgtouch.mbitmap;
            passshare = true;
            sharebitmap();
        }


        return true;
    }

    /**
     * Padded to two digits, so 7 becomes "07".
     */
    public String intToString(int num) {
        // Locale.US keeps ASCII digits whatever the device locale; a four-digit year stays four
        // digits, since %02d only pads.
        return String.format(Locale.US, "%02d", num);
    }

    /**
     * The capture Uri is stored on the host activity so its result handler can read the photo. Up
     * to KITKAT a file Uri is used, and after that a FileProvider Uri with the same authority as
     * sharing. Any old photo.jpg is deleted before capture.
     */
    public void launchCameraCapture() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File tempFile = new File(Environment.getExternalStorageDirectory().getPath(), "photo.jpg");

        try {
            File mFileTemp = new File(tempFile.toString());
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                ((CreateEYELence_Activity) getActivity()).imageUri = Uri.fromFile(mFileTemp);
            } else {
                ((CreateEYELence_Activity) getActivity()).imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", mFileTemp);
            }
            // Deleting after building the Uri is fine: the Uri only names the path, and the camera
            // app writes there.
            tempFile.delete();

            intent.putExtra(MediaStore.EXTRA_OUTPUT, ((CreateEYELence_Activity) getActivity()).imageUri);
            // Request code 2 marks a camera result. If no app can take the photo, the exception is
            // only printed and nothing else happens.
            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    int[] fireworksLenses = new int[]{
            R.drawable.fireworks_1,
            R.drawable.fireworks_2,
            R.drawable.fireworks_3,
            R.drawable.fireworks_4,
            R.drawable.fireworks_5,
            R.drawable.fireworks_6,
            R.drawable.fireworks_7,
            R.drawable.fireworks_8,
            R.drawable.fireworks_9,
            R.drawable.fireworks_10

    };
    int[] fireworksThumbs = new int[]{
            R.drawable.fireworks_1t,
            R.drawable.fireworks_2t,
            R.drawable.fireworks_3t,
            R.drawable.fireworks_4t,
            R.drawable.fireworks_5t,
            R.drawable.fireworks_6t,
            R.drawable.fireworks_7t,
            R.drawable.fireworks_8t,
            R.drawable.fireworks_9t,
            R.drawable.fireworks_10t
    };

    /**
     * Writes the left and right eye geometry to two text files whose names append "left.txt" and
     * "right.txt" directly to passUrl's string, so a passUrl of "abc" gives "abcleft.txt". Both
     * touch objects must have an eye_bitmap, whose height is passed before its width.
     */
    public void saveEyePoints() {
        if (passUrl != null) {
            SetTouchListner leftEyeTouch = ((CreateEYELence_Activity) mContext).leftEyeTouch;
            SetTouchListner rightEyeTouch = ((CreateEYELence_Activity) mContext).rightEyeTouch;
            j_getset eye_l = new j_getset(mContext, leftEyeTouch.circleRadius, leftEyeTouch.cropLeft, leftEyeTouch.cropTop, leftEyeTouch.eye_bitmap.getHeight(), leftEyeTouch.eye_bitmap.getWidth(), leftEyeTouch.centerX, leftEyeTouch.centerY);
            // The four corners go through toCropPoint and are set in the order top-left,
            // top-right, bottom-left, bottom-right.
            eye_l.setFirstTouchSetter(leftEyeTouch.toCropPoint(leftEyeTouch.top_left));
            eye_l.setSecondTouchSetter(leftEyeTouch.toCropPoint(leftEyeTouch.top_right));
            eye_l.setThirdTouchSetter(leftEyeTouch.toCropPoint(leftEyeTouch.bottom_left));
            eye_l.setFourthTouchSetter(leftEyeTouch.toCropPoint(leftEyeTouch.bottom_right));
            eye_l.outputstream((passUrl.toString()) + "left" + ".txt");
            j_getset eye_r = new j_getset(mContext, rightEyeTouch.circleRadius, rightEyeTouch.cropLeft, rightEyeTouch.cropTop, rightEyeTouch.eye_bitmap.getHeight(), rightEyeTouch.eye_bitmap.getWidth(), rightEyeTouch.centerX, rightEyeTouch.centerY);
            eye_r.setFirstTouchSetter(rightEyeTouch.toCropPoint(rightEyeTouch.top_left));
            eye_r.setSecondTouchSetter(rightEyeTouch.toCropPoint(rightEyeTouch.top_right));
            eye_r.setThirdTouchSetter(rightEyeTouch.toCropPoint(rightEyeTouch.bottom_left));
            eye_r.setFourthTouchSetter(rightEyeTouch.toCropPoint(rightEyeTouch.bottom_right));
            eye_r.outputstream((passUrl.toString()) + "right" + ".txt");
        }
    }

    int[] flowerLenses = new int[]{
            R.drawable.flower_1,
            R.drawable.flower_2,
            R.drawable.flower_3,
            R.drawable.flower_4,
            R.drawable.flower_5,
            R.drawable.flower_6,
            R.drawable.flower_7,
            R.drawable.flower_8,
            R.drawable.flower_9,
            R.drawable.flower_10

    };
    int[] flower2Lenses = new int[]{
            R.drawable.flower2_1,
            R.drawable.flower2_2,
            R.drawable.flower2_3,
            R.drawable.flower2_4,
            R.drawable.flower2_5,
            R.drawable.flower2_6,

    };
    int[] flower2Thumbs = new int[]{
            R.drawable.flower2_1t,
            R.drawable.flower2_2t,
            R.drawable.flower2_3t,
            R.drawable.flower2_4t,
            R.drawable.flower2_5t,
            R.drawable.flower2_6t

    };
    int[] flowerThumbs = new int[]{
            R.drawable.flower_1t,
            R.drawable.flower_2t,
            R.drawable.flower_3t,
            R.drawable.flower_4t,
            R.drawable.flower_5t,
            R.drawable.flower_6t,
            R.drawable.flower_7t,
            R.drawable.flower_8t,
            R.drawable.flower_9t,
            R.drawable.flower_10t
    };
    int[] furLenses = new int[]{
            R.drawable.furr_1,
            R.drawable.furr_2,
            R.drawable.furr_3,
            R.drawable.furr_4,
            R.drawable.furr_5,
            R.drawable.furr_6,
            R.drawable.furr_5,
            R.drawable.furr_6


    };
    int[] furThumbs = new int[]{
            R.drawable.furr_1t,
            R.drawable.furr_2t,
            R.drawable.furr_3t,
            R.drawable.furr_4t,
            R.drawable.furr_5t,
            R.drawable.furr_6t,
            R.drawable.furr_5t,
            R.drawable.furr_6t
    };
    int[] glowLenses = new int[]{
            R.drawable.glow_1,
            R.drawable.glow_2,
            R.drawable.glow_3,
            R.drawable.glow_4

    };
    int[] glowThumbs = new int[]{
            R.drawable.glow_1t,
            R.drawable.glow_2t,
            R.drawable.glow_3t,
            R.drawable.glow_4t
    };
    int[] catLenses = new int[]{
            R.drawable.cat_1,
            R.drawable.cat_2,
            R.drawable.cat_3,
            R.drawable.cat_4,
            R.drawable.cat_5,
            R.drawable.cat_6

    };
    int[] catThumbs = new int[]{
            R.drawable.cat_1t,
            R.drawable.cat_2t,
            R.drawable.cat_3t,
            R.drawable.cat_4t,
            R.drawable.cat_5t,
            R.drawable.cat_6t
    };
    int[] skinLenses = new int[]{
            R.drawable.skin_1,
            R.drawable.skin_2,
            R.drawable.skin_3,
            R.drawable.skin_4

    };
    int[] checksLenses = new int[]{
            R.drawable.checks_1,
            R.drawable.checks_2,
            R.drawable.checks_3,
            R.drawable.checks_4,
            R.drawable.checks_5,
            R.drawable.checks_6,
            R.drawable.checks_7,
            R.drawable.checks_8

    };
    int[] skinThumbs = new int[]{
            R.drawable.skin_1t,
            R.drawable.skin_2t,
            R.drawable.skin_3t,
            R.drawable.skin_4t
    };
    int[] checksThumbs = new int[]{
            R.drawable.checks_1t,
            R.drawable.checks_2t,
            R.drawable.checks_3t,
            R.drawable.checks_4t,
            R.drawable.checks_5t,
            R.drawable.checks_6t,
            R.drawable.checks_7t,
            R.drawable.checks_8t
    };
    int[] smoothLenses = new int[]{
            R.drawable.smooth_1,
            R.drawable.smooth_2,
            R.drawable.smooth_3,
            R.drawable.smooth_4,
            R.drawable.smooth_5,
            R.drawable.smooth_6,
            R.drawable.smooth_7,
            R.drawable.smooth_8,
            R.drawable.smooth_9,
            R.drawable.smooth_10,
            R.drawable.smooth_11


    };
    int[] circleLenses = new int[]{
            R.drawable.circle_1,
            R.drawable.circle_2,
            R.drawable.circle_3,
            R.drawable.circle_4,
            R.drawable.circle_5
    };
    int[] smoothThumbs = new int[]{
            R.drawable.smooth_1t,
            R.drawable.smooth_2t,
            R.drawable.smooth_3t,
            R.drawable.smooth_4t,
            R.drawable.smooth_5t,
            R.drawable.smooth_6t,
            R.drawable.smooth_7t,
            R.drawable.smooth_8t,
            R.drawable.smooth_9t,
            R.drawable.smooth_10t,
            R.drawable.smooth_11t

    };
    int[] circleThumbs = new int[]{
            R.drawable.circle_1t,
            R.drawable.circle_2t,
            R.drawable.circle_3t,
            R.drawable.circle_4t,
            R.drawable.circle_5t
    };
    int[] spikesLenses = new int[]{
            R.drawable.spikes_1,
            R.drawable.spikes_2,
            R.drawable.spikes_3,
            R.drawable.spikes_4,
            R.drawable.spikes_5,
            R.drawable.spikes_6,
            R.drawable.spikes_7,
            R.drawable.spikes_8


    };
    int[] spikesThumbs = new int[]{
            R.drawable.spikes_1t,
            R.drawable.spikes_2t,
            R.drawable.spikes_3t,
            R.drawable.spikes_4t,
            R.drawable.spikes_5t,
            R.drawable.spikes_6t,
            R.drawable.spikes_7t,
            R.drawable.spikes_8t
    };
    int[] stormLenses = new int[]{
            R.drawable.storm_1,
            R.drawable.storm_2,
            R.drawable.storm_3,
            R.drawable.storm_4,
            R.drawable.storm_5,
            R.drawable.storm_6,
            R.drawable.storm_7

    };
    int[] stormThumbs = new int[]{
            R.drawable.storm_1t,
            R.drawable.storm_2t,
            R.drawable.storm_3t,
            R.drawable.storm_4t,
            R.drawable.storm_5t,
            R.drawable.storm_6t,
            R.drawable.storm_7t
    };

    int[] discoLenses = new int[]{
            R.drawable.disco_1,
            R.drawable.disco_2,
            R.drawable.disco_3,
            R.drawable.disco_4,
            R.drawable.disco_5,
            R.drawable.disco_6

    };
    int[] sunLenses = new int[]{
            R.drawable.sun_1,
            R.drawable.sun_2,
            R.drawable.sun_3,
            R.drawable.sun_4,
            R.drawable.sun_5,
            R.drawable.sun_6,
            R.drawable.sun_7

    };
    int[] discoThumbs = new int[]{
            R.drawable.disco_1t,
            R.drawable.disco_2t,
            R.drawable.disco_3t,
            R.drawable.disco_4t,
            R.drawable.disco_5t,
            R.drawable.disco_6t
    };
    int[] sunThumbs = new int[]{
            R.drawable.sun_1t,
            R.drawable.sun_2t,
            R.drawable.sun_3t,
            R.drawable.sun_4t,
            R.drawable.sun_5t,
            R.drawable.sun_6t,
            R.drawable.sun_7t
    };
    int[] dreamLenses = new int[]{
            R.drawable.dream_1,
            R.drawable.dream_2,
            R.drawable.dream_3,
            R.drawable.dream_4,
            R.drawable.dream_5,
            R.drawable.dream_6

    };
    int[] sunrayLenses = new int[]{
            R.drawable.sunray_1,
            R.drawable.sunray_2,
            R.drawable.sunray_3,
            R.drawable.sunray_4,
            R.drawable.sunray_5,
            R.drawable.sunray_6,
            R.drawable.sunray_7,
            R.drawable.sunray_8,
            R.drawable.sunray_9,
            R.drawable.sunray_10


    };
    int[] dreamThumbs = new int[]{
            R.drawable.dream_1t,
            R.drawable.dream_2t,
            R.drawable.dream_3t,
            R.drawable.dream_4t,
            R.drawable.dream_5t,
            R.drawable.dream_6t
    };
    int[] sunrayThumbs = new int[]{
            R.drawable.sunray_1t,
            R.drawable.sunray_2t,
            R.drawable.sunray_3t,
            R.drawable.sunray_4t,
            R.drawable.sunray_5t,
            R.drawable.sunray_6t,
            R.drawable.sunray_7t,
            R.drawable.sunray_8t,
            R.drawable.sunray_9t,
            R.drawable.sunray_10t
    };
    int[] thunderLenses = new int[]{
            R.drawable.thunder_1,
            R.drawable.thunder_2,
            R.drawable.thunder_3,
            R.drawable.thunder_4,
            R.drawable.thunder_5,
            R.drawable.thunder_6,
            R.drawable.thunder_7
    };
    int[] thunderThumbs = new int[]{
            R.drawable.thunder_1t,
            R.drawable.thunder_2t,
            R.drawable.thunder_3t,
            R.drawable.thunder_4t,
            R.drawable.thunder_5t,
            R.drawable.thunder_6t,
            R.drawable.thunder_7t
    };

    int[] lizardThumbs = new int[]{
            R.drawable.lizard_1t,
            R.drawable.lizard_2t,
            R.drawable.lizard_3t
    };
    int[] lizardLenses = new int[]{
            R.drawable.lizard_1,
            R.drawable.lizard_2,
            R.drawable.lizard_3
    };
    int[] mistLenses = new int[]{
            R.drawable.mist_1,
            R.drawable.mist_2,
            R.drawable.mist_3,
            R.drawable.mist_4,
            R.drawable.mist_5,
            R.drawable.mist_6,
            R.drawable.mist_7
    };
    int[] mistThumbs = new int[]{
            R.drawable.mist_1t,
            R.drawable.mist_2t,
            R.drawable.mist_3t,
            R.drawable.mist_4t,
            R.drawable.mist_5t,
            R.drawable.mist_6t,
            R.drawable.mist_7t
    };
    int[] bigLenses = new int[]{
            R.drawable.big_1,
            R.drawable.big_2,
            R.drawable.big_3,
            R.drawable.big_4

    };
    int[] bigThumbs = new int[]{
            R.drawable.big_1t,
            R.drawable.big_2t,
            R.drawable.big_3t,
            R.drawable.big_4t

    };
    int[] cartoonLenses = new int[]{
            R.drawable.cartoon_1,
            R.drawable.cartoon_2,
            R.drawable.cartoon_3,
            R.drawable.cartoon_4,
            R.drawable.cartoon_5,
            R.drawable.cartoon_6,
            R.drawable.cartoon_7,
            R.drawable.cartoon_7,

    };
    int[] cartoonThumbs = new int[]{
            R.drawable.cartoon_1t,
            R.drawable.cartoon_2t,
            R.drawable.cartoon_3t,
            R.drawable.cartoon_4t,
            R.drawable.cartoon_5t,
            R.drawable.cartoon_6t,
            R.drawable.cartoon_7t,
            R.drawable.cartoon_7t

    };

    public void attachActivity(Activity activity) {
    }

    /**
     * Same effect as the back button: hides the lens strip and shows the category strip.
     */
    public void showEyeOptions() {
        rel_eye_lenc.setVisibility(View.GONE);
        horizontal_eye_option.setVisibility(View.VISIBLE);
    }

    /**
     * Index of the checked mode-dialog entry; 2 is "Both Eyes".
     */
    int select_mode = 2;
    /**
     * Built during construction, before onCreateView, so bindClickListeners attaches this one
     * instance to all five controls.
     */
    View.OnClickListener funclicklistener = new OptionClickListener();

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        switch (requestCode) {

            // Only this request code is handled. On a grant, permissiontype picks the action to
            // retry, and each retried method checks permission again before acting.
            case Utility.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (permissiontype == 1) {
                        opencamera();

                    } else if (permissiontype == 2) {
                        opengallary();

                    } else if (permissiontype == 3) {
                        sharebitmap();
                    }

                } else {
                    // Any denial, or an empty result array, shows a snackbar on the fragment's
                    // root layout and leaves permissiontype unchanged.
                    method.snackbar_CommonView(getActivity(), relative_frag, "Permission denied to read your External storage!");
                }
        }
    }

    /**
     * A field rather than a local, so the loop in setupEditor continues from where it last stopped
     * instead of restarting at 0.
     */
    int thumbIndex = 0;

    /**
     * Instance fields initialise in declaration order, so these arrays are already filled when
     * these tables are built; moving the tables above them would store nulls.
     */
    int lensSets[][] = {
            stormLenses, smoothLenses, furLenses, lizardLenses, catLenses, checksLenses, circleLenses, fireworksLenses, glowLenses,
            skinLenses, sunLenses, sunrayLenses, thunderLenses, cartoonLenses, discoLenses, dreamLenses, flowerLenses,
            flower2Lenses, mistLenses, spikesLenses, bigLenses
    };
    /**
     * Parallel to lensSets: entry i in each is the same category, and every thumbnail list is as
     * long as its lens list, so a lens index taken from a thumbnail in LensClick is always valid
     * in lensSets.
     */
    int[][] lensThumbSets = {
            stormThumbs, smoothThumbs, furThumbs, lizardThumbs, catThumbs, checksThumbs, circleThumbs, fireworksThumbs, glowThumbs,
            skinThumbs, sunThumbs, sunrayThumbs, thunderThumbs, cartoonThumbs, discoThumbs, dreamThumbs, flowerThumbs,
            flower2Thumbs, mistThumbs, spikesThumbs, bigThumbs
    };
}
