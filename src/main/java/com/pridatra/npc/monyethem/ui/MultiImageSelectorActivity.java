/*
 * Hosts an image-picking grid fragment and returns the chosen file paths to the caller as a string
 * list under the result extra. onCreate reads the maximum count, the mode, the camera flag and any
 * preselected paths from the launching intent, then passes them to the fragment in a bundle. The
 * fragment reports picks back through the Callback methods, which maintain selectedPaths; the
 * commit button's label and click handler share that list. Single picks and camera shots finish at
 * once with RESULT_OK, while multi mode finishes only when the commit button is pressed.
 */
package com.pridatra.npc.monyethem.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.ui.multi_image_selector.MultiImageSelectorFragment;
import com.pridatra.npc.monyethem.util.SoundControl;

import java.io.File;
import java.util.ArrayList;

/**
 * 多图选择
 */
public class MultiImageSelectorActivity extends AppCompatActivity implements MultiImageSelectorFragment.Callback {

    /** 最大图片选择次数，int类型，默认9 */
    private static final String EXTRA_SELECT_COUNT = "max_select_count";
    /** 图片选择模式，int类型，默认多选 */
    private static final String EXTRA_SELECT_MODE = "select_count_mode";

    /** 是否显示相机，boolean类型，默认显示 */
    private static final String EXTRA_SHOW_CAMERA = "show_camera";
    /** 默认选择的数据集 */
    private static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";

    /** 多选 */
    private static final int MODE_MULTI = 1;

    /** 返回的图片数据 */
    private static final String EXTRA_RESULT = "select_result";

    /** 默认最大选数 */
    private int maxSelectCount = 9;
    /** 选中的图片路径集合 */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    TextView commitButton;
    /**
     * The label fills the format string with the done text, the current count and maxSelectCount;
     * for example, 3 paths with a maximum of 9 pass 3 and 9. A null or empty list disables the
     * button and shows a count of 0.
     */
    private void refreshCommitButton(ArrayList<String> paths){
        int selectCount = 0;
        if (paths != null && paths.size() > 0) {
            selectCount = paths.size();
            commitButton.setEnabled(true);
        }else{
            commitButton.setText(R.string.mis_action_done);
            commitButton.setEnabled(false);
        }
        commitButton.setText(getString(R.string.mis_action_button_string, getString(R.string.mis_action_done), selectCount, maxSelectCount));
    }
    @Override
    public  void onImageSelected(String path){
        // The guard keeps each path at most once, so a repeated report of the same path leaves the
        // count unchanged.
        if(!selectedPaths.contains(path)){
            selectedPaths.add(path);
        }
        refreshCommitButton(selectedPaths);
    }
    @Override
    public  void onSingleImageSelected(String path){
        Intent data = new Intent();
        // The path is appended to whatever list is already held, so the result carries this path
        // plus any earlier entries.
        selectedPaths.add(path);
        data.putStringArrayListExtra(EXTRA_RESULT,selectedPaths);
        setResult(RESULT_OK, data);
        finish();

    }
    @Override
    public void onImageUnselected(String path){
        if(selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        }
        refreshCommitButton(selectedPaths);
    }
    @Override
    public  void onCameraShot(File imageFile){
        // A null file is ignored: the activity stays open and nothing is returned.
        if(imageFile != null) {

            // notify system the image has change
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));

            Intent data = new Intent();
            selectedPaths.add(imageFile.getAbsolutePath());
            data.putStringArrayListExtra(EXTRA_RESULT, selectedPaths);
            setResult(RESULT_OK, data);
            finish();
        }
    }
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // This must run before setContentView, because requestWindowFeature is only accepted before
    // content is added.
    setnotififull();
    setContentView(R.layout.mis_activity_default);
// commitButton is assigned here because refreshCommitButton, called below, dereferences it.
commitButton = (TextView)findViewById(R.id.commit);
    initViews();

    Intent intent = getIntent();
    maxSelectCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
    int selectedMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
    boolean isShow = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
    // The preselected list is honoured only in multi mode, and it replaces the initial empty list.
    if(selectedMode == MODE_MULTI && intent.hasExtra(EXTRA_DEFAULT_SELECTED_LIST)){
        selectedPaths = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
    }

    if(selectedMode == MODE_MULTI){
        refreshCommitButton(selectedPaths);
        commitButton.setVisibility(View.VISIBLE);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundControl.getInstance(MultiImageSelectorActivity.this).release();
                // This needs more than one path; with zero or one selected, a snackbar message
                // appears and the activity stays open.
                if (selectedPaths!=null&&selectedPaths.size()>1) {
                    Intent data = new Intent();
                    data.putStringArrayListExtra(EXTRA_RESULT, selectedPaths);
                    setResult(RESULT_OK, data);
                    finish();
                }else {
                    Snackbar.make(findViewById(R.id.image_grid), R.string.sava_two_emoje, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });
    }else {
        commitButton.setVisibility(View.GONE);
    }

    // The fragment is added only on first creation; after recreation the fragment manager restores
    // the existing one, and adding it again would stack a second grid.
    if (savedInstanceState == null) {

        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SELECT_COUNT, maxSelectCount);
        bundle.putInt(EXTRA_SELECT_MODE, selectedMode);
        bundle.putBoolean(EXTRA_SHOW_CAMERA, isShow);
        // The preselection reaches the fragment under the key "default_result", not under the
        // intent's key.
        bundle.putStringArrayList("default_result", selectedPaths);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.image_grid, Fragment.instantiate(this, MultiImageSelectorFragment.class.getName(), bundle))
                .commit();
    }

    actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowHomeEnabled(true);
    actionBar.setTitle(R.string.select_images);

}
    private ActionBar actionBar;
    //无标题栏并设置透明状态栏
    @SuppressLint("InlinedApi")
    public void setnotififull() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // KitKat and later get a translucent status bar; older versions get the translucent
        // navigation flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow()
                    .setFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow releases the sound control and returns RESULT_CANCELED with no data.
        if (item.getItemId() == android.R.id.home) {
            SoundControl.getInstance(this).release();
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    public void initViews(){

    }




}
