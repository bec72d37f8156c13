/*
 * onCreateView builds a three-column grid from a MediaStore query of image file paths, with null
 * standing for the camera cell. The selected list holds the current picks, seeded from
 * default_result. The adapter dims picked cells to half alpha, and each tap redraws the grid. Taps
 * are reported to the hosting activity through Callback. The camera cell launches the capture
 * intent, and onCameraShot reports how the capture ended.
 */
package com.pridatra.npc.monyethem.ui.multi_image_selector;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the device's pictures, newest first, with a camera cell first when "show_camera" is
 * set. In multi mode ("select_count_mode" 1) a tap picks or unpicks, up to "max_select_count";
 * otherwise a tap picks one and is done. The host is told through Callback.
 */
public class MultiImageSelectorFragment extends Fragment {
    /**
     * Must be implemented by the host activity, because getActivity() is cast to it on every tap
     * and on every camera result.
     */
    public interface Callback {
        void onImageSelected(String path);

        void onSingleImageSelected(String path);

        void onImageUnselected(String path);

        void onCameraShot(File imageFile);
    }

    /**
     * onActivityResult matches this code to pick out the capture result.
     */
    private static final int REQUEST_CAMERA = 100;
    private ArrayList<String> selected;
    /**
     * Target of the last capture, kept so onActivityResult can report it.
     */
    private File cameraFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be set; a fragment created without arguments fails on the next line.
        final Bundle args = getArguments();
        final boolean showCamera = args.getBoolean("show_camera", true);
        final boolean multi = args.getInt("select_count_mode", 1) == 1;
        final int max = args.getInt("max_select_count", 9);
        // Falls back to an empty list when no preselection is passed.
        selected = args.getStringArrayList("default_result");
        if (selected == null) {
            selected = new ArrayList<>();
        }
        final List<String> cells = new ArrayList<>();
        if (showCamera) {
            // null marks the camera cell at position 0, so every image position shifts by one when
            // the camera shows.
            cells.add(null);
        }
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the grid with only the camera cell, if any.
        while (cursor != null && cursor.moveToNext()) {
            cells.add(cursor.getString(0));
        }
        if (cursor != null) {
            cursor.close();
        }
        final GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), 0, cells) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                ImageView cell = view == null ? new ImageView(getContext()) : (ImageView) view;
                // Each cell fills its column width and is 300 pixels tall.
                cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = getItem(position);
                if (path == null) {
                    cell.setImageResource(android.R.drawable.ic_menu_camera);
                } else {
                    Glide.with(MultiImageSelectorFragment.this).load(new File(path)).into(cell);
                }
                // The camera cell's null path is not in selected, so that cell stays opaque.
                cell.setAlpha(selected.contains(path) ? 0.5f : 1f);
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = cells.get(position);
                Callback callback = (Callback) getActivity();
                if (path == null) {
                    openCamera();
                } else if (!multi) {
                    callback.onSingleImageSelected(path);
                } else if (selected.contains(path)) {
                    selected.remove(path);
                    callback.onImageUnselected(path);
                } else if (selected.size() >= max) {
                    Toast.makeText(getActivity(), "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(path);
                    callback.onImageSelected(path);
                }
                // Redraws the visible cells so their alpha matches the new selection.
                grid.invalidateViews();
            }
        });
        return grid;
    }

    private void openCamera() {
        // A new timestamped file in the app's external cache each time; the camera writes into it
        // through the FileProvider uri.
        cameraFile = new File(getActivity().getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus .fileprovider, and it has to match a declared
        // FileProvider for this call to return a uri.
        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", cameraFile);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed capture reports null instead of the file, so the host can tell
        // that nothing was taken.
        if (requestCode == REQUEST_CAMERA) {
            ((Callback) getActivity()).onCameraShot(resultCode == android.app.Activity.RESULT_OK ? cameraFile : null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
