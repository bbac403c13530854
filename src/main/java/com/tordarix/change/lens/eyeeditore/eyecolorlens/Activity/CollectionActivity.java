/*
 * Lists the image files (jpg, jpeg or png by extension) in a folder under external storage and
 * shows them in a two-column staggered grid, or shows a no-photos text when there are none.
 * call_getImages builds the list through getMakedImage and checkcontain. A tap goes to
 * Method.interstitialAdShow, and the tag arriving back in interstitialAdView.position opens
 * TouchImageActivity with the chosen index and path.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.InterstitialAdView;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.ItemClickSupport;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.Method;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.Others.CollectionAdapter;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CollectionActivity extends Activity {
    public Context context;
    /**
     * Image paths in oldest-first order by last-modified time. call_getImages replaces the whole
     * list and hands it to CollectionAdapter, and the click callback reads it to find the path to
     * open.
     */
    public ArrayList<String> collectarray = new ArrayList<>();
    ImageView back_arrow;
    Method method;
    public TextView nophotos;
    private RecyclerView collectionrecycle;
    private LinearLayout linear;
    /**
     * Accepted extensions, matched against the lowercased text after a path's last dot.
     */
    private final List<String> imageExtensions = Arrays.asList("jpg", "jpeg", "png");

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        this.context = this;

        // interstitialAdView is a field initializer, so it already exists when onCreate passes it
        // to Method here.
        method = new Method(this,interstitialAdView);
        this.collectionrecycle = (RecyclerView) findViewById(R.id.collectionrecycle);
        this.back_arrow = (ImageView) findViewById(R.id.back_arrow);
        this.nophotos = (TextView) findViewById(R.id.nophotos);
        this.collectionrecycle.setVisibility(View.VISIBLE);
        this.nophotos.setVisibility(View.GONE);
        this.linear = (LinearLayout) findViewById(R.id.linear);
        // An empty folder leaves the grid hidden and the nophotos text shown.
        call_getImages();
        ItemClickSupport.addTo(this.collectionrecycle).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            public void onItemClicked(RecyclerView recyclerView, int i, View view) {
                // The click only hands the position and the tag open_created_item to Method; the
                // detail screen is opened in interstitialAdView.position when that tag comes back.
                method.interstitialAdShow(i, "open_created_item", "0",true);
            }
        });
        this.back_arrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.method.showbannerads(this.linear);
    }

    InterstitialAdView interstitialAdView = new InterstitialAdView() {
        @Override
        public void position(int position, String tag, String value) {
            switch (tag) {
                case "open_created_item":
                    // Tapped positions count from the end of the list: with 5 paths, position 0
                    // gives index 4, the most recently modified file, and position 4 gives index
                    // 0.
                    int imgpos = collectarray.size() - 1 - position;
                    String imguri = collectarray.get(imgpos);
                    Intent intent = new Intent(CollectionActivity.this, TouchImageActivity.class);
                    intent.putExtra("imgpos", imgpos);
                    intent.putExtra("imguri", imguri);
                    startActivity(intent);
                    break;
            }
        }
    };

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The grid is built only in onCreate, so returning to this screen does not rescan the folder.
     */
    public void onResume() {
        super.onResume();
    }

    public void call_getImages() {
        this.collectarray = new ArrayList<>();
        this.collectarray.addAll(getMakedImage());
        // With nothing found, no layout manager or adapter is set and the grid stays hidden.
        if (this.collectarray == null || this.collectarray.size() <= 0) {
            this.collectionrecycle.setVisibility(View.GONE);
            this.nophotos.setVisibility(View.VISIBLE);
            return;
        }
        this.collectionrecycle.setVisibility(View.VISIBLE);
        this.nophotos.setVisibility(View.GONE);
        // Two columns, scrolling vertically.
        this.collectionrecycle.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        this.collectionrecycle.setAdapter(new CollectionAdapter(this, this.collectarray));
    }

    public ArrayList<String> getMakedImage() {
        ArrayList<String> arrayList = new ArrayList<>();
        // The folder sits at the root of external storage and takes its name from the
        // directory_name string.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.directory_name));
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles == null) {
                return arrayList;
            }
            // Oldest first, so the reversed grid shows the newest first.
            Arrays.sort(listFiles, (first, second) -> Long.compare(first.lastModified(), second.lastModified()));
            // The toast appears only when the folder exists but has no entries. A missing folder,
            // or one that cannot be listed, gives an empty list with no message.
            if (listFiles.length > 0) {
                for (File imageFile : listFiles) {
                    String absolutePath = imageFile.getAbsolutePath();
                    if (checkcontain(absolutePath)) {
                        arrayList.add(absolutePath);
                    }
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.app_name) + " is empty. Please load some images in it !", Toast.LENGTH_LONG).show();
            }
        }
        return arrayList;
    }

    private boolean checkcontain(String str) {
        // For photo.JPG the text after the last dot is JPG, which is lowercased to jpg and
        // matches. A path with no dot gives lastIndexOf -1, so the whole absolute path is
        // compared, and it can never equal an extension.
        return this.imageExtensions.contains(str.substring(str.lastIndexOf(".") + 1, str.length()).toLowerCase(Locale.getDefault()));
    }
}
