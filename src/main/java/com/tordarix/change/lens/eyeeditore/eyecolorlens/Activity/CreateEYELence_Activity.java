/*
 * Runs the eye-lens editing flow as three stages, switched by showing one frame at a time: the
 * ChangeEyeFragment editor in fragments_frame, a marker view (a FaceTouchView over an EditorImage)
 * in face_detection, and two SetTouchListner eye views in eyes_view_frame. It starts from a
 * bundled model image with fixed eye coordinates. A successful picker or cropper result decodes
 * the photo into the static showbitmap and opens the marker stage. f_next passes through
 * Method.interstitialAdShow, and the tag opennext_detect coming back builds the eye views from the
 * markers. s_next then rebuilds the editor fragment from the adjusted eyes, and onBackPressed
 * steps back through the stages.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.InterstitialAdView;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.Method;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.PrefManager;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.Others.BitmapDecoder;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.Others.ChangeEyeFragment;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.Others.EditorImage;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.Others.FaceTouchView;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.Others.SetTouchListner;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.R;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class CreateEYELence_Activity extends AppCompatActivity implements View.OnClickListener {

    FrameLayout fragments_frame;
    ChangeEyeFragment CEfragment;
    FrameLayout face_detection;
    /**
     * Static, so it is shared by every instance and outlives the activity. It is filled in
     * onCreate, onActivityResult and handleActivityResult, and read when the marker stage and the
     * new fragment are built.
     */
    static public Bitmap showbitmap;
    Uri selectedUri;
    FaceTouchView touchView;
    public Uri imageUri;
    /**
     * Eye centres in pixels of the 600x875 model bitmap; show_eyesize_dialog places its eye views
     * from them.
     */
    float leftEyeX, leftEyeY, rightEyeX, rightEyeY;
    int screenWidth, screenHeight;
    EditorImage editorImage;
    FrameLayout eyes_view_frame;
    public SetTouchListner leftEyeTouch, rightEyeTouch;
    /**
     * Starts as the scaled model image, takes showbitmap on s_next, and is recycled in onDestroy.
     */
    public Bitmap mBitmap;
    LinearLayout right_eye, left_eye;
    RelativeLayout face_detection_view;
    ImageView help_image, f_next, s_next;
    Dialog mDialog;
    Method method;
    PrefManager pref;
    ImageButton help_button1, help_button2;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstactivity_main);
        // interstitialAdView is a field initializer, so it is already set when Method receives it
        // here.
        method = new Method(this, interstitialAdView);
        pref = new PrefManager(this);
        // Screen size in pixels. The marker stage uses the full width by 0.8 of the height, and
        // each eye view gets 0.4 of the height; a 2000 px tall screen gives 1600 and 800.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        this.screenHeight = outMetrics.heightPixels;
        this.screenWidth = outMetrics.widthPixels;
        this.face_detection = (FrameLayout) findViewById(R.id.face_detection);
        this.eyes_view_frame = (FrameLayout) findViewById(R.id.eyes_view_frame);
        this.face_detection_view = (RelativeLayout) findViewById(R.id.face_detection_view);
        this.left_eye = (LinearLayout) findViewById(R.id.left_eye);
        this.right_eye = (LinearLayout) findViewById(R.id.right_eye);
        this.f_next = (ImageView) findViewById(R.id.f_next);
        this.s_next = (ImageView) findViewById(R.id.s_next);
        this.help_button1 = (ImageButton) findViewById(R.id.help_button1);
        this.help_button2 = (ImageButton) findViewById(R.id.help_button2);
        this.fragments_frame = (FrameLayout) findViewById(R.id.fragments_frame);
        this.fragments_frame.setVisibility(View.VISIBLE);
        // The bundled masks and model image give the editor a starting picture before any photo is
        // chosen.
        Bitmap leftBit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.left_eye_mask), 27, 23, false);
        Bitmap rightBit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.right_eye_mask), 27, 22, false);
        this.mBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.image_model), 600, 875, false);
        this.showbitmap = this.mBitmap;
        this.leftEyeX = 230.38956f;
        this.rightEyeX = 393.41098f;
        this.leftEyeY = 392.48523f;
        this.rightEyeY = 393.89114f;
        // The left eye goes to setEyeBitmap and the right eye to setMaskBitmap; s_next keeps the
        // same pairing.
        this.CEfragment = new ChangeEyeFragment(this, this.screenWidth, this.screenHeight);
        this.CEfragment.setEyeBitmap(leftBit, this.leftEyeX, this.leftEyeY);
        this.CEfragment.setMaskBitmap(rightBit, this.rightEyeX, this.rightEyeY);
        FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
        ftransaction.replace(R.id.fragments_frame, this.CEfragment, "result_screen_fragment_tag");
        // Added to the back stack under the same tag that s_next uses when it replaces the
        // fragment.
        ftransaction.addToBackStack(null);
        ftransaction.commit();
        // Run now, so an editor the system restored is replaced before it builds its view.
        getSupportFragmentManager().executePendingTransactions();
        // One help dialog is reused by every stage, with only help_image's background swapped:
        // help1 for markers, help2 for eye sizing. Because it cannot be cancelled, only
        // closedialog dismisses it.
        this.mDialog = new Dialog(this);
        // The feature must be requested before setContentView.
        this.mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mDialog.setCanceledOnTouchOutside(false);
        this.mDialog.setCancelable(false);
        this.mDialog.setContentView(R.layout.help_dialog);
        this.help_image = (ImageView) this.mDialog.findViewById(R.id.help_image);
        ((ImageView) this.mDialog.findViewById(R.id.closedialog)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CreateEYELence_Activity.this.mDialog.dismiss();
            }
        });
        // A transparent window shows only the dialog layout's own background.
        this.mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.f_next.setOnClickListener(this);
        this.s_next.setOnClickListener(this);
        this.help_button1.setOnClickListener(this);
        this.help_button2.setOnClickListener(this);
    }

    InterstitialAdView interstitialAdView = new InterstitialAdView() {
        @Override
        public void position(int position, String tag, String value) {
            switch (tag) {
                case "opennext_detect":
                    call_facedetecteyedialog();
                    break;
            }
        }
    };

    /**
     * Reads the image twice. The first pass, with inJustDecodeBounds, fills in only the width and
     * height, and the stream is then closed. BitmapDecoder opens the URI again itself to decode at
     * the target size.
     */
    public Bitmap decodeScaledBitmap(Uri targetUri) {
        InputStream stream = null;
        try {
            stream = getContentResolver().openInputStream(targetUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        // Scale so that the longer side matches the screen width
        float longerSide;
        if (outWidth < outHeight) {
            longerSide = outHeight;
        } else {
            longerSide = outWidth;
        }
        // Example: a 3000x4000 image on a 1080 px wide screen gives scale = 0.27 and a 810x1080
        // target.
        float scale = this.screenWidth / longerSide;
        return BitmapDecoder.decodeSampledBitmap(this, targetUri, (int) (outWidth * scale), (int) (outHeight * scale));
    }

    /**
     * Results are acted on only when resultCode is RESULT_OK. Request 1 crops the URI
     * returned in the intent. Request 2 crops the URI already held in imageUri. Request 3 decodes
     * the returned URI without cropping. A cancelled request 6 is ignored outright.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        if (resultCode != RESULT_CANCELED || requestCode != 6) {
            if (resultCode == RESULT_OK) {
                // Copied from the fragment's passUrl for every successful request, before the
                // request code is checked.
                this.selectedUri = this.CEfragment.passUrl;
                if (requestCode == 1) {
                    if (imageReturnedIntent != null) {
                        this.imageUri = imageReturnedIntent.getData();
                        // The cropper reports back through onActivityResult with
                        // CROP_IMAGE_ACTIVITY_REQUEST_CODE, where the crop is decoded.
                        CropImage.activity(this.imageUri).setFixAspectRatio(false).start(this);
                    }
                } else if (requestCode == 2) {
                    if (this.imageUri != null) {
                        CropImage.activity(this.imageUri).setFixAspectRatio(false).start(this);
                    }
                } else if (requestCode == 3 && imageReturnedIntent != null) {
                    Uri pickedUri = imageReturnedIntent.getData();
                    // imageUri is overwritten even when the intent carries no data; only the
                    // decode is guarded by the null check.
                    this.imageUri = imageReturnedIntent.getData();
                    if (pickedUri != null) {
                        this.showbitmap = decodeScaledBitmap(pickedUri);
                    }
                }
            }
        }
    }

    /**
     * Eye views are built from the model coordinates only when either container is empty, so views
     * already placed are kept when this stage is shown again.
     */
    public void change_eye_size() {
        this.eyes_view_frame.setVisibility(View.VISIBLE);
        this.fragments_frame.setVisibility(View.GONE);
        if (this.left_eye.getChildCount() < 1 || this.right_eye.getChildCount() < 1) {
            show_eyesize_dialog();
        }
    }

    public void show_eyesize_dialog() {
        this.face_detection.setVisibility(View.GONE);
        this.eyes_view_frame.setVisibility(View.VISIBLE);
        // Both eye views use the model's eye spacing, rightEyeX - leftEyeX, about 163.02 px. Their
        // height is 0.4 of the screen.
        this.leftEyeTouch = new SetTouchListner(this, this.screenWidth, (int) (this.screenHeight * 0.8f * 0.5f), this.mBitmap);
        this.leftEyeTouch.setCx(this.leftEyeX);
        this.leftEyeTouch.setCy(this.leftEyeY);
        this.leftEyeTouch.setEyeDistance(this.rightEyeX - this.leftEyeX);
        this.leftEyeTouch.create_bitmap();
        // Each container holds only the current eye view; an older one is removed first.
        if (this.left_eye.getChildCount() > 0) {
            this.left_eye.removeAllViews();
        }
        this.left_eye.addView(this.leftEyeTouch);
        this.rightEyeTouch = new SetTouchListner(this, this.screenWidth, (int) (this.screenHeight * 0.8f * 0.5f), this.mBitmap);
        this.rightEyeTouch.setCx(this.rightEyeX);
        this.rightEyeTouch.setCy(this.rightEyeY);
        this.rightEyeTouch.setEyeDistance(this.rightEyeX - this.leftEyeX);
        this.rightEyeTouch.create_bitmap();
        if (this.right_eye.getChildCount() > 0) {
            this.right_eye.removeAllViews();
        }
        this.right_eye.addView(this.rightEyeTouch);
    }

    /**
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE is the cropper's result. Any other successful result
     * except 6 also switches to marker placement.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (resultCode == RESULT_OK) {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(imageReturnedIntent);
                if (resultCode == RESULT_OK) {
                    this.imageUri = result.getUri();
                    // showbitmap must be decoded before the EditorImage below is built from it.
                    this.showbitmap = decodeScaledBitmap(this.imageUri);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                }
            }
            // Any successful result except request 6 moves to the marker stage, built from
            // whatever showbitmap holds at that moment. This includes a crop that was just decoded
            // above.
            if (requestCode != 6) {
                this.fragments_frame.setVisibility(View.INVISIBLE);
                this.face_detection.setVisibility(View.VISIBLE);
                // pref_q starts at 0, so the marker help appears automatically only the first
                // time; after that, help_button1 shows it.
                if (this.pref.getIntvalue(Method.pref_q) == 0) {
                    this.mDialog.show();
                    this.help_image.setVisibility(View.VISIBLE);
                    this.help_image.setBackgroundResource(R.drawable.help1);
                    this.pref.setIntprefrence(Method.pref_q, 1);
                }
                // touchView wraps editorImage, and call_facedetecteyedialog later reads the marker
                // positions and source bitmap through touchView.overlay.
                this.editorImage = new EditorImage(this, this.screenWidth, (int) (this.screenHeight * 0.8f), this.showbitmap);
                this.touchView = new FaceTouchView(this, this.screenWidth, (int) (this.screenHeight * 0.8f), this.editorImage);
                // Only one marker view is kept, so a new photo replaces the previous one.
                if (this.face_detection_view.getChildCount() > 0) {
                    this.face_detection_view.removeAllViews();
                }
                this.face_detection_view.addView(this.touchView);
            }
        }
    }

    public void onBackPressed() {
        final AlertDialog d;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.alert_back, viewGroup, false);
        TextView alert_title = dialogView.findViewById(R.id.alert_title);
        TextView alert_message = dialogView.findViewById(R.id.alert_message);
        TextView alert_yes = dialogView.findViewById(R.id.alert_yes);
        TextView alert_no = dialogView.findViewById(R.id.alert_no);
        builder.setView(dialogView);
        d = builder.create();
        // Back is handled by whichever stage is visible. In the marker stage, go back returns to
        // the editor and ok only closes the dialog.
        if (this.face_detection.getVisibility() == View.VISIBLE) {
            alert_title.setText(R.string.adjust_markers);
            alert_message.setText(R.string.adjust_markers_and_press_next);
            alert_yes.setText(R.string.go_back);
            alert_no.setText(R.string.ok);
            alert_yes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CreateEYELence_Activity.this.fragments_frame.setVisibility(View.VISIBLE);
                    CreateEYELence_Activity.this.face_detection.setVisibility(View.GONE);
                    d.dismiss();
                }
            });
            alert_no.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    d.dismiss();
                }
            });
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            d.show();
        } else if (this.eyes_view_frame.getVisibility() == View.VISIBLE) {
            // From the eye views, currentAction 1 returns to the marker stage; any other value
            // returns to the editor fragment.
            if (this.CEfragment.currentAction == 1) {
                this.eyes_view_frame.setVisibility(View.GONE);
                this.face_detection.setVisibility(View.VISIBLE);
                return;
            }
            this.eyes_view_frame.setVisibility(View.GONE);
            this.fragments_frame.setVisibility(View.VISIBLE);
        } else {
            // ChangeEyeFragment.imageSaved is static. Unsaved work asks before finishing, while
            // saved work calls showEyeOptions and finishes right away.
            if (!ChangeEyeFragment.imageSaved) {
                alert_title.setText(R.string.alert_);
                alert_message.setText(R.string.are_you_sure_want_to_exit_without_saving_);
                alert_yes.setText(R.string.yes);
                alert_no.setText(R.string.no);
                alert_yes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        CreateEYELence_Activity.this.finish();
                        d.dismiss();
                    }
                });
                alert_no.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                d.show();
            } else {
                this.CEfragment.showEyeOptions();
                finish();
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.f_next:
                // Only hands the tag to Method; the eye views are built when opennext_detect
                // reaches interstitialAdView.
                method.interstitialAdShow(0, "opennext_detect", "0", true);
                break;
            case R.id.help_button1:
                this.mDialog.show();
                this.help_image.setVisibility(View.VISIBLE);
                this.help_image.setBackgroundResource(R.drawable.help1);
                break;
            case R.id.help_button2:
                this.mDialog.show();
                this.help_image.setVisibility(View.VISIBLE);
                this.help_image.setBackgroundResource(R.drawable.help2);
                break;
            case R.id.s_next:
                if (this.showbitmap != null) {
                    this.mBitmap = this.showbitmap;
                }
                // Both eye views must already exist, from show_eyesize_dialog or
                // call_facedetecteyedialog, because their masks and positions are read below.
                this.selectedUri = this.imageUri;
                System.gc();
                // The old editor is removed and a new one is created, carrying the current image
                // URI in passUrl.
                FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
                ft2.remove(this.CEfragment);
                ft2.commit();
                this.CEfragment = new ChangeEyeFragment(this, this.screenWidth, this.screenHeight);
                this.CEfragment.passUrl = this.imageUri;
                this.eyes_view_frame.setVisibility(View.GONE);
                this.fragments_frame.setVisibility(View.VISIBLE);
                // Each eye's position is its view's crop offset added to its centre, for example
                // cropLeft + getCx.
                this.CEfragment.setEyeBitmap(this.leftEyeTouch.getEyeMask(), this.leftEyeTouch.cropLeft + this.leftEyeTouch.getCx(), this.leftEyeTouch.cropTop + this.leftEyeTouch.getCy());
                this.CEfragment.setMaskBitmap(this.rightEyeTouch.getEyeMask(), this.rightEyeTouch.cropLeft + this.rightEyeTouch.getCx(), this.rightEyeTouch.cropTop + this.rightEyeTouch.getCy());
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragments_frame, this.CEfragment, "result_screen_fragment_tag");
                transaction.addToBackStack(null);
                transaction.commit();
                // Called after the replacing transaction is committed.
                this.CEfragment.saveEyePoints();
                // Marker bitmaps are released only when a marker view was built, which is not the
                // case when starting from the model image.
                if (this.touchView != null && this.touchView.overlay != null) {
                    this.touchView.overlay.recycleBitmaps();
                    break;
                }
        }
    }

    /**
     * Needs touchView from onActivityResult, since the marker positions and source bitmap are read
     * from its overlay.
     */
    public void call_facedetecteyedialog() {
        this.face_detection.setVisibility(View.GONE);
        this.eyes_view_frame.setVisibility(View.VISIBLE);
        // Shown automatically only on first use through pref_r; help_button2 shows it later.
        if (this.pref.getIntvalue(Method.pref_r) == 0) {
            this.mDialog.show();
            this.help_image.setVisibility(View.VISIBLE);
            this.help_image.setBackgroundResource(R.drawable.help2);
            this.pref.setIntprefrence(Method.pref_r, 1);
        }
        Bitmap leftBit = this.touchView.overlay.editorImage.getSourceBitmap();
        this.leftEyeTouch = new SetTouchListner(this, this.screenWidth, (int) (this.screenHeight * 0.8f * 0.5f), leftBit);
        // The left view takes the nearer marker and the right view takes the farther one, and both
        // use the first value from getEyeDistances.
        this.leftEyeTouch.setCx(this.touchView.overlay.getNearerMarkerX());
        this.leftEyeTouch.setCy(this.touchView.overlay.getNearerMarkerY());
        this.leftEyeTouch.setEyeDistance(this.touchView.overlay.getEyeDistances()[0]);
        this.leftEyeTouch.create_bitmap();
        if (this.left_eye.getChildCount() > 0) {
            this.left_eye.removeAllViews();
        }
        this.left_eye.addView(this.leftEyeTouch);
        Bitmap rightBit = this.touchView.overlay.editorImage.getSourceBitmap();
        this.rightEyeTouch = new SetTouchListner(this, this.screenWidth, (int) (this.screenHeight * 0.8f * 0.5f), rightBit);
        this.rightEyeTouch.setCx(this.touchView.overlay.getFartherMarkerX());
        this.rightEyeTouch.setCy(this.touchView.overlay.getFartherMarkerY());
        this.rightEyeTouch.setEyeDistance(this.touchView.overlay.getEyeDistances()[0]);
        this.rightEyeTouch.create_bitmap();
        if (this.right_eye.getChildCount() > 0) {
            this.right_eye.removeAllViews();
        }
        this.right_eye.addView(this.rightEyeTouch);
    }

    /**
     * Utility.checkPermission asks through this activity, so the answer to request 123 is handed
     * on to the editor fragment, which replays the camera, gallery or save step it was for.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission answer is passed to the current editor fragment as well.
        this.CEfragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onDestroy() {
        super.onDestroy();
        // Only mBitmap is recycled here.
        if (this.mBitmap != null && !this.mBitmap.isRecycled()) {
            this.mBitmap.recycle();
        }
        System.gc();
    }
}
