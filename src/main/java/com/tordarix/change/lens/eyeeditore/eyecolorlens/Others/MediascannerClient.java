/*
 * A MediaScannerConnection client that, once connected, asks the fragment's mediaScanner to scan
 * the given path. When the scan completes, it disconnects that same connection.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Others;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediascannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
    final ChangeEyeFragment fragment;
    final String filePath;

    MediascannerClient(final ChangeEyeFragment fragment, final String filePath) {
        this.fragment = fragment;
        this.filePath = filePath;
    }

    @Override
    public void onMediaScannerConnected() {
        fragment.mediaScanner.scanFile(filePath, null);
    }

    @Override
    public void onScanCompleted(final String filePath, final Uri uri) {
        fragment.mediaScanner.disconnect();
    }
}
