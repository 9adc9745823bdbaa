/*
 * Companion.openWavList is the entry point. Without storage permission, it registers the two
 * permission callbacks and requests access. With permission, it copies the bundled WAV asset to
 * Downloads, queries MediaStore for .wav music files and shows a WavListFragment built from them.
 * The fragment submits its paths to a WavAdapter in setupAdapter and attaches that adapter to the
 * RecyclerView in setupViews, so setupAdapter must run first.
 */
package unnamed;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import br.net.teltatix.vono_phone.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * Lists the WAV paths it was built with; tapping a row plays that file on all calls through
 * CallManager, then dismisses the list.
 */
public final class WavListFragment extends BaseBindingFragment<FragmentListBinding> {

    public static final Companion Companion = new Companion(null);
    /**
     * Paths received at construction, submitted to the adapter in setupAdapter.
     */
    public final ArrayList<String> files;
    /**
     * Created empty in the constructor and emptied through clearViews when the view is destroyed.
     */
    public Map<Integer, View> viewCache;
    /**
     * Remains null until setupAdapter assigns it.
     */
    public WavAdapter adapter;

    public static final class WavAdapter extends BindingListAdapter<String, ItemFileBinding> {

        public WavAdapter() {
            // Wires the string equality check, the row inflater and the row binder into the base
            // list adapter.
            super(ItemEqualityCheck.INSTANCE, null, ItemBindingInflater.INSTANCE, ItemBinder.INSTANCE, 2, null);
        }
    }

    /**
     * Static form of the close-button handler; the lambda in setupViews passes the fragment in
     * explicitly.
     */
    public static final void onOkClick(WavListFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        fragment.dismiss();
    }

    @Override
    public void clearViews() {
        this.viewCache.clear();
    }

    @Override
    public void setupAdapter() {
        this.adapter = new WavListFragment.WavAdapter();
        BindingListAdapter listAdapter = this.adapter;
        if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            listAdapter = null;
        }

        listAdapter.submitList(this.files);

        // Local click handler that captures the enclosing fragment, so each tap reaches this
        // instance's dismiss.
        final class ItemClickHandler extends Lambda implements Function1 {
            public final void onItemClick(String it) {
                Intrinsics.checkNotNullParameter(it, "it");
                CallManager.Companion.getInstance().playFileOnAll(it);
                // Dismissing right after playback starts means the list closes as soon as a path
                // is picked.
                WavListFragment.this.dismiss();
            }

            ItemClickHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object path) {
                onItemClick((String) path);
                return Unit.INSTANCE;
            }
        }

        listAdapter.setOnItemClick(new ItemClickHandler());
    }

    @Override
    public FragmentListBinding inflateBinding(LayoutInflater inf, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inf, "inf");
        // Only inf is null-checked. container is passed through, and the view is not attached to
        // it here.
        FragmentListBinding binding = FragmentListBinding.inflate(inf, container, false);
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears cached views after the base class has torn the view down.
        this.clearViews();
    }

    public static final class Companion {

        /**
         * Queries external audio entries flagged as music, sorted by title, and keeps only paths
         * ending in lowercase ".wav", since the match is case-sensitive. An exception is logged,
         * and whatever was collected up to that point is returned. A non-null cursor is closed in
         * the finally block.
         */
        public final ArrayList<String> findWavFiles() {
            Cursor musicCursor = null;
            String[] projection = new String[]{
                    "title",
                    "artist",
                    "_data",
                    "_display_name",
                    "duration"
            };

            String selection = "is_music != 0";
            String sortOrder = "title COLLATE LOCALIZED ASC";
            ArrayList<String> fileNames = new ArrayList<>();
            try {
                Uri queryUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                Cursor cursor = App.Companion.getApp().getContentResolver().query(queryUri, projection, selection, null, sortOrder);
                if (cursor != null) {
                    musicCursor = cursor;
                    cursor.moveToFirst();
                    while (!musicCursor.isAfterLast()) {
                        // Index 2 is "_data" in the projection above, the file path. The cursor
                        // advances before the check, so a skipped row cannot stall the loop.
                        String data = musicCursor.getString(2);
                        musicCursor.moveToNext();
                        // Example: "/sdcard/Music/song.wav" is kept, while
                        // "/sdcard/Music/song.WAV" and "song.mp3" are not.
                        if (data != null && StringsKt.endsWith(data, ".wav", false)) {
                            fileNames.add(data);
                        }
                    }
                }

                for (String file : fileNames) {
                    AppLogger.INSTANCE.log(file);
                }
            } catch (Exception exception) {
                AppLogger.INSTANCE.log(exception.toString());
            } finally {
                if (musicCursor != null) {
                    musicCursor.close();
                }
            }
            return fileNames;
        }

        /**
         * Copies the bundled "mozart.wav" asset into the Download folder of external storage. If a
         * file already exists there, the method returns at once.
         */
        public final void copyAssetToDownloads() {
            String fileName = "mozart.wav";
            File destinationFile = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download",
                    fileName
            );

            if (destinationFile.exists()) {
                return;
            }

            AssetManager assetManager = App.Companion.getApp().getAssets();
            Intrinsics.checkNotNullExpressionValue(assetManager, "App.app.assets");
            InputStream inputStream = null;
            FileOutputStream outputStream = null;

            try {
                inputStream = assetManager.open(fileName);
                outputStream = new FileOutputStream(destinationFile);
                // Copies in 1024-byte chunks and writes only the bytes each read returned, so the
                // final short chunk is not padded.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
            } catch (IOException copyError) {
                // Copy errors are logged and the partial file is deleted, so a later call copies again.
                Log.e("tag", "Failed to copy asset file: " + fileName, copyError);
                destinationFile.delete();
            } finally {
                // Each stream is closed in its own try, so a failure closing the input still lets
                // the output close.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }

                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            }
        }


        /**
         * OnPermissionGranted also invokes this method, so each call rechecks the storage
         * permission instead of assuming it.
         */
        public final void openWavList(AppCompatActivity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            PermissionHelper permissionHelper = PermissionHelper.INSTANCE;
            if (!permissionHelper.arePermissionsGranted(permissionHelper.getStoragePermissions())) {
                OnPermissionGranted onPermissionGranted = new OnPermissionGranted(activity);
                OnPermissionDenied onPermissionDenied = new OnPermissionDenied(activity);
                // The callbacks are set before the request so the result can reach them: granted
                // re-enters this method, and denied shows the storage message.
                permissionHelper.setCallbacks(onPermissionGranted, onPermissionDenied);
                permissionHelper.requestPermissions(activity, permissionHelper.getStoragePermissions());
            } else {
                // The copy runs before the scan so the bundled file can appear among the results.
                this.copyAssetToDownloads();

                ArrayList<String> files = this.findWavFiles();
                // An empty scan shows a toast instead of opening an empty list.
                if (files.isEmpty()) {
                    ViewUtils.showToast(App.Companion.getApp(), "WAV files not found");
                } else {
                    new WavListFragment(files).show(activity, true);
                }
            }

        }

        public Companion() {
        }

        /**
         * Takes Kotlin's DefaultConstructorMarker, as used by the static Companion field, and only
         * delegates to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * A null list is rejected by the Kotlin check; the list is then stored as files.
     */
    public WavListFragment(ArrayList<String> list) {
        super();
        Intrinsics.checkNotNullParameter(list, "list");
        this.viewCache = new LinkedHashMap<>();
        this.files = list;
    }

    @Override
    public void setupViews() {
        // The title comes from a string resource. The adapter attached here is the one assigned in
        // setupAdapter, so the list has no adapter if that method has not run.
        this.getBinding().title.setText(2131820605);
        this.getBinding().recyclerView.setAdapter(this.adapter);
        // The close button only dismisses and plays nothing.
        this.getBinding().closeButton.setOnClickListener(view -> onOkClick(this, view));
    }
}
