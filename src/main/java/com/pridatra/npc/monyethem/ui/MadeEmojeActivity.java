/*
 * Builds a face-swap animation from a template passed in the intent. It loads one body image and
 * one face-mask image per frame id, takes a photo from the camera or gallery, and runs Android's
 * FaceDetector on it. The whole photo, or a square crop around the first face, is masked and
 * pasted into every body frame. The frames are saved as files, padded to fit the chosen music,
 * handed to VideoCapture, then merged with the audio by VideoClip before VideoViewActivity opens.
 * Work passes between worker threads and three main-thread Handlers through the shared bitmap
 * lists, framePaths, musicBean and frameStep.
 */
package com.pridatra.npc.monyethem.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jyx.uitl.HandleFile;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.MadeEmojeadpter;
import com.pridatra.npc.monyethem.bean.JyxBean;
import com.pridatra.npc.monyethem.db.JCbean;
import com.pridatra.npc.monyethem.db.SqlHelper;
import com.pridatra.npc.monyethem.ui.multi_image_selector.utils.DialogUtil;
import com.pridatra.npc.monyethem.util.AdViewUtil;
import com.pridatra.npc.monyethem.util.BitmapUtil;
import com.pridatra.npc.monyethem.util.OnFinishListener;
import com.pridatra.npc.monyethem.util.SoundControl;
import com.pridatra.npc.monyethem.util.VideoCapture;
import com.pridatra.npc.monyethem.util.VideoClip;
import com.pridatra.npc.monyethem.view.DeleteViewOnclick;
import com.pridatra.npc.monyethem.view.HorizontalListView;
import com.pridatra.npc.monyethem.view.ImageTouchView;
import com.pridatra.npc.monyethem.view.OnlickItemFileImage;
import com.pridatra.npc.monyethem.view.TxtTouchView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import net.tsz.afinal.FinalBitmap;

/**
 * Serves as its own listener for the toolbar buttons, for sticker picks through onClickItem and
 * for sticker removal through deleteviewonclick.
 */
public class MadeEmojeActivity extends FragmentActivity implements
		View.OnClickListener, OnlickItemFileImage, DeleteViewOnclick {

	/**
	 * Container with id abs. Image and text stickers are added to it and removed from it, and it
	 * is kept in step with imageTouchViews and textTouchViews.
	 */
	private ViewGroup canvasLayout;

	private HorizontalListView listView;
	private MadeEmojeadpter adapter;
	/**
	 * Template read from the intent. start_id and end_id give an inclusive range of frame ids,
	 * body_path_tag and face_path_tag are URL prefixes, gifpath is the preview, and points holds
	 * the face centres.
	 */
	private JCbean config;
	private ImageView imageView;
	/**
	 * Created on the main thread, so the loading thread can post here to show the no-network
	 * message and finish the activity from the UI thread. Any message triggers it, so a body
	 * failure and a face failure for the same frame both finish the activity.
	 */
	private Handler errorHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {

				Snackbar.make(listView, R.string.net_nowork_exit,
						Snackbar.LENGTH_LONG)
						.setAction("Action", null)
						.show();
				ToastUtil.showToast(getBaseContext(),
						R.string.net_nowork_exit, 1);
				MadeEmojeActivity.this.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * composeFrames reads entry i-1 for frame id i, so it expects one body and one face entry per
	 * frame, in frame order.
	 */
	private LinkedList<Bitmap> bodyBitmaps = new LinkedList<Bitmap>(); // 用于存 body 身体部分
	private LinkedList<Bitmap> faceBitmaps = new LinkedList<Bitmap>(); // 用于存储 face人脸部分
	private List<ImageTouchView> imageTouchViews = new ArrayList<ImageTouchView>(); // 存放新加入的图片对象
	private List<TxtTouchView> textTouchViews = new ArrayList<TxtTouchView>();

	String permissions[] = { Manifest.permission.CAMERA};

	/**
	 * detectFaces runs on a worker thread, and the dialog must be built on the main thread. This
	 * handler carries the even-width photo across, closes the loading dialog opened by
	 * loadImageFile and asks the user about the face.
	 */
	private Handler faceDialogHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			DialogUtil.dismissLoading();
			Bitmap bitmap = (Bitmap) msg.obj;
			showFaceDialog(bitmap);
			super.handleMessage(msg);
		};
	};

	/**
	 * Size of detectedFaces and the face limit given to FaceDetector, so findFaces reports at most
	 * five faces.
	 */
	private int maxFaces = 5;
	private int imageWidth;
	private int imageHeight;
	private FaceDetector faceDetector;
	/**
	 * Filled by findFaces. Only the first faceCount entries are set, and composeFaces reads only
	 * those.
	 */
	private FaceDetector.Face[] detectedFaces;

	float eyesDistance;

	int faceCount;
	private String keyPrefix = "Key_";
	/**
	 * Target file for the camera. openCamera sets it, and requestCode 9 reads it back, because the
	 * camera writes to the given path instead of returning data.
	 */
	File photoFile;
	/**
	 * The decoded photo, or its widened copy when the width was odd. onDestroy recycles it.
	 */
	Bitmap sourceBitmap;
	private final int maxFrames = 20; // 最大20帧，其实20帧的频率比较高
	/**
	 * Paths of the saved frame files. frameHandler fills them once and pads them to fit the music.
	 * They are cleared after a successful merge, which makes the next run save the frames again.
	 */
	private LinkedList<String> framePaths = new LinkedList<String>();

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

        SqlHelper.openReadable(this);
		// The frame and video writers expect these directories to exist.
		ensureCacheDirs();
		// Pans the window when the keyboard opens instead of resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}else{
			// 透明导航栏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// If the extra is missing, config stays null and the gifpath check below throws.
		config = (JCbean) getIntent().getSerializableExtra("intentkey_value");

		setContentView(R.layout.mian_home);
		findViewById(R.id.b1).setOnClickListener(this);
		// The Mp4Flag preference decides whether the video button is usable and whether the music
		// prompt appears at startup.
		if (Sharedpreference.getinitstance(this).getBoolean("Mp4Flag")) {
			findViewById(R.id.bat_3).setVisibility(View.VISIBLE);
			findViewById(R.id.bat_3).setOnClickListener(this);
		} else {
			findViewById(R.id.bat_3).setVisibility(View.INVISIBLE);
		}
		findViewById(R.id.bat_1).setOnClickListener(this);
		findViewById(R.id.bat_2).setOnClickListener(this);
		findViewById(R.id.bat_4).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		canvasLayout = (ViewGroup) findViewById(R.id.abs);
		imageView = (ImageView) findViewById(R.id.imageView);
		listView = (HorizontalListView) findViewById(R.id.horizon_listview);
		// Glide shows the template preview from gifpath and caches both the source and the decoded
		// data on disk.
		if (config.gifpath.endsWith(".gif")) {
			Glide.with(this)
					.load(config.gifpath).diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(imageView);
		} else {
			Glide.with(this)
					.load(config.gifpath).diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(imageView);
		}
		adapter = new MadeEmojeadpter();
		adapter.setactivity(this);
		// Adds one adapter item per frame id, each holding the body prefix. For example, start_id
		// 1 and end_id 3 give three items.
		List<String> list = new ArrayList<String>();
		for (int i = Integer.parseInt(config.start_id); i <= Integer
				.parseInt(config.end_id); i++) {
			list.add(config.body_path_tag);
		}
		adapter.setItem(config);
		adapter.setdata(list);
		listView.setAdapter(adapter);
		// A tap stops any playing sound and records the position, and the adapter redraws with it.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SoundControl.getInstance(MadeEmojeActivity.this).release();
				adapter.setPosition(position);
				adapter.notifyDataSetChanged();
			}
		});
        // Starts one loader thread per frame id. Each URL is the prefix with the id appended, so
        // id 3 loads body_path_tag + 3.
        for (int i = Integer.parseInt(config.start_id); i <= Integer
                .parseInt(config.end_id); i++) {
            loadBitmaps(config.body_path_tag + i, config.face_path_tag + i);
        }

		// Asks for a photo at once. When Mp4Flag is set, the music prompt is shown after it.
		showAvatarDialog();
        if (Sharedpreference.getinitstance(this).getBoolean("Mp4Flag")) {
            showBackgroundMusicDialog();
        }
	}

	// 根据url加载资源图片
	private void loadBitmaps(final String bodyUrl, final String faceUrl) {

			// Starts the loads of one body and one face image. Returning false from the listeners lets Glide
			// continue its own handling, and a failed load adds nothing to either list. Any
			// exception here finishes the activity through errorHandler.
			new Thread() {

				// submit() only starts each request; the listeners fill the lists later when a
				// load succeeds. A load that throws while starting sends errorHandler a message.
				@Override
				public void run() {
					try {
						Glide.with(MadeEmojeActivity.this)
								.asBitmap().load(bodyUrl)
								.addListener(new RequestListener<Bitmap>() {

							@Override
							public boolean onLoadFailed(
									@Nullable GlideException e, Object model,
									Target<Bitmap> target, boolean isFirstResource) {

								return false;
							}

							@Override
							public boolean onResourceReady(Bitmap resource,
									Object model, Target<Bitmap> target,
									DataSource dataSource, boolean isFirstResource) {

								bodyBitmaps.add(resource);
								return false;
							}
						}).submit();
					} catch (Exception e1) {
						MadeEmojeActivity.this.errorHandler.sendEmptyMessage(1);
						e1.printStackTrace();
					}
					// Has its own try, so the face request is still attempted when starting the
					// body request threw.
					try {
						Glide.with(MadeEmojeActivity.this)
								.asBitmap().load(faceUrl)
								.addListener(new RequestListener<Bitmap>() {

							@Override
							public boolean onLoadFailed(
									@Nullable GlideException e, Object model,
									Target<Bitmap> target, boolean isFirstResource) {

								return false;
							}

							@Override
							public boolean onResourceReady(Bitmap resource,
									Object model, Target<Bitmap> target,
									DataSource dataSource, boolean isFirstResource) {

								faceBitmaps.add(resource);
								return false;
							}
						}).submit();
					} catch (Exception e1) {
						MadeEmojeActivity.this.errorHandler.sendEmptyMessage(1);
						e1.printStackTrace();
					}
					// This Thread has no Runnable, so super.run() does nothing more.
					super.run();
				}
			}.start();

	}

	// 加载并识别图片中的人脸
	private void detectFaces(Bitmap bitmap) {
		// must be RGB_565, otherwise findFaces fails

		imageWidth = bitmap.getWidth();
		// The detector is sized from these fields, so they must match the bitmap passed to
		// findFaces.
		imageHeight = bitmap.getHeight();

		// 宽度为奇数时另外缩放出一张偶数宽度的图片
		if (imageWidth % 2 != 0) {
			// Android's FaceDetector needs an even width. The photo is stretched by one pixel, for
			// example 301x400 to 302x400, and sourceBitmap points to the copy.
			bitmap = sourceBitmap = scaleBitmapTo(bitmap, imageWidth + 1, imageHeight);

			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
		}
		// A new array each call keeps faces from an earlier photo from being read.
		detectedFaces = new FaceDetector.Face[maxFaces];

		faceDetector = new FaceDetector(imageWidth, imageHeight, maxFaces);
		faceCount = faceDetector.findFaces(bitmap, detectedFaces);
		// With no face found, frames are built from the whole photo on this worker thread.
		// Otherwise the main thread asks the user first.
		if (faceCount == 0) {
			// 识别不到人脸，直接用原图合成
			composeFrames(bodyBitmaps, faceBitmaps, bitmap);

		} else {

			Message message = new Message();
			message.obj = bitmap;
			message.what = 1;
			faceDialogHandler.sendMessage(message);

		}
	}

	/**
	 * Scales input to cover the target box while keeping its aspect ratio, by matching whichever
	 * side leaves the other at least as large. For example, 100x200 into 100x100 has ratio 0.5 <
	 * 1, so it becomes 100x200. When the target is input's own size, the output has the same size.
	 */
	private Bitmap fitBitmap(Bitmap input, float targetWidth, float targetHeight) {
		float inputRatio = (float) input.getWidth() / input.getHeight();
		float targetRatio = targetWidth / targetHeight;


		if (inputRatio < targetRatio) {
			return Bitmap.createScaledBitmap(input, (int) targetWidth,
					(int) (targetWidth / input.getWidth() * input.getHeight()),
					false);
		} else {
			return Bitmap.createScaledBitmap(input, (int) (targetHeight
					/ input.getHeight() * input.getWidth()),
					(int) targetHeight, false);
		}
	}

	// 将每帧输出
	private void composeFrames(List<Bitmap> bodyBitmaps,
			List<Bitmap> faceBitmaps, Bitmap facebitmap) {
		// Starts a fresh list for this photo.
		frames.clear();
		try {
			// points holds pairs like "120,80-118,82", one x,y face centre per frame. A string
			// with a single pair is shared by all frames.
			String[] points = config.points.split("-");
			for (int i = Integer.parseInt(config.start_id); i <= Integer
					.parseInt(config.end_id); i++) {
				Log.i("aa",(i-1)+"=i-1=");
				// Frame id i maps to list index i-1, so id 1 reads index 0.
				Bitmap bodyBitmap = bodyBitmaps.get(i - 1);
				Bitmap faceBitmap = faceBitmaps.get(i - 1);
				// Frees the previous face bitmap before making a new one.
				if(tempFrame!=null){
					tempFrame.recycle();
					tempFrame=null;
				}
				// Stretches the photo to the mask's exact size without keeping its aspect ratio.
				tempFrame = resizeBitmap(facebitmap, faceBitmap.getWidth(),
						faceBitmap.getHeight());
				String[] point = null;
				if (points.length == 1) {
				 point = points[0].split(",");
				} else {
					point = points[i-1].split(",");
				}
				// Pauses 20 ms per frame, so 10 frames add about 200 ms.
				Thread.sleep(20);
				// Keeps photo pixels only where the face mask is opaque.
				tempFrame = maskBitmap(faceBitmap, tempFrame);
				// The FaceFlag preference turns on the pencil-sketch look for the face.
				if (Sharedpreference.getinitstance(this).getBooleanf(
						"FaceFlag")) {
					tempFrame = applySketchEffect(tempFrame);
				}
				// The face is centred on this frame's point, with the body drawn over it.
				backgroundBitmap = overlayBitmap(bodyBitmap, tempFrame,
						Integer.parseInt(point[0].trim()),
						Integer.parseInt(point[1].trim()));

				frames.add(backgroundBitmap);

			}
		} catch (Exception e) {
			// A missing list entry or a bad number in points sends what=2. Execution then carries
			// on past the catch, so a what=1 message with the frames built so far follows it.
			e.printStackTrace();
			Message message = new Message();
			message.obj = frames;
			message.what = 2;
			frameHandler.sendMessage(message);

		}

		// frameHandler runs on the main looper, and its what=1 case moves the file writing to
		// another thread.
		Message message = new Message();
		message.obj = frames;
		message.what = 1;
		frameHandler.sendMessage(message);
	}

	// 以RGB_565解码图片后识别人脸
	private void loadImageFile(final String path) {
		// The loading dialog is closed later by faceDialogHandler or by videoHandler.
		DialogUtil.showLoading(MadeEmojeActivity.this);
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// FaceDetector needs RGB_565 bitmaps, so the photo is decoded in that format.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		new Thread() {
			public void run() {

				// decodeFile returns null for a file it cannot decode, and detectFaces would then
				// throw on this thread.
				sourceBitmap = BitmapFactory.decodeFile(path, options);
				detectFaces(sourceBitmap);
			};
		}.start();

	}

	// 最近一次合成的帧或选中的背景图
	private Bitmap backgroundBitmap;


	/**
	 * Composed frames in frame order. They are recycled after a merge, on a what=2 failure and in
	 * onDestroy.
	 */
	private LinkedList<Bitmap> frames = new LinkedList<Bitmap>();

	/**
	 * Repeats the list in place until it has size entries. For [a,b,c] and size 8, the clone grows
	 * to 9 entries, then a,b,c,a,b are appended, giving [a,b,c,a,b,c,a,b]. A list already at least
	 * size long is returned unchanged. An empty list with size above zero throws on
	 * cloneList.get(0).
	 */
	private LinkedList<String> padFrameList(LinkedList<String> loopFrameList,
			int size) {
		List<String> cloneList = new ArrayList<String>();

		// clone it.
		for (int i = 0; i < 100; i++) {
			if (cloneList.size() > size)
				break;
			cloneList.addAll(loopFrameList);
		}

		for (int i = 0; i < size; i++) {
			if (loopFrameList.size() >= size)
				break;
			loopFrameList.add(cloneList.get(i));
		}

		cloneList.clear();

		return loopFrameList;
	}

	/**
	 * what=1 saves the frames and asks videoHandler for a video; what=2 frees the frames after a
	 * failure.
	 */
	private Handler frameHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				new Thread() {
					public void run() {
						// Frame rate handed to VideoCapture through frameStep. Fewer frames give a
						// lower rate: 5 to 8 frames use 8, 1 to 4 use 4, more use 12. For example,
						// 6 frames with time_size 10 are padded to 80 paths at rate 8.
						int step=12;
                        // The first run saves the frames. Later runs, such as from the video
                        // button, reuse the saved paths.
                        if ( framePaths.size() == 0) {
                            // With one frame or none, nothing further is sent.
                            if (frames.size() > 1) {
                                for (int i = 0; i < frames.size(); i++) {
                                    // Files are named by frame index, so each run overwrites the
                                    // previous run's files.
                                    String path = getExternalCacheDir()
                                            + "/img_cache/cachebitmap/" + i;
                                    new File(path);
                                    framePaths.add(path);
                                    HandleFile.getinstance().SaveHostSreecn(
                                            frames.get(i), path);
                                }

                                // 帧数越少，帧率越低
                                if (framePaths.size() <= 8) {
                                    if (framePaths.size() > 4) {
                                        step = 8;
                                    } else {
                                        step = 4;
                                    }
                                }
                                // Padding and frameStep are set only when music was chosen.
                                // Without music, videoHandler shows a prompt instead.
                                if (musicBean != null) {
                                    framePaths = padFrameList(
                                            framePaths,
                                            Integer.parseInt(musicBean.time_size)
                                                    * step);
                                    frameStep = step;
                                }
                                videoHandler.sendEmptyMessage(3);
                            }

                        }else{
							// The saved paths are padded again for the current music. A list
							// already long enough stays as it is.
							if (framePaths.size() <= 8) {
								if (framePaths.size() > 4) {
									step = 8;
								} else {
									step = 4;
								}
							}
							if (musicBean != null) {
								framePaths = padFrameList(
                                        framePaths,
										Integer.parseInt(musicBean.time_size)
												* step);
								frameStep = step;
							}
							videoHandler.sendEmptyMessage(3);
						}



						super.run();
					}
				}.start();

				break;

			case 2:

				// what=2 is queued before the what=1 that composeFrames sends after it, so that
				// later message finds frames empty.
				for (Bitmap bj : frames) {
					bj.recycle();
					bj = null;
				}
				frames.clear();

				ToastUtil.showToast(getBaseContext(),
						R.string.gif_made_fail, 1);
				break;
			}
			super.handleMessage(msg);
		}

	};
	/**
	 * Music chosen in MusicResActivity. time_size times the frame rate gives the number of frame
	 * paths. The last segment of musicpath names the audio file.
	 */
	private JCbean musicBean;

	/**
	 * Colour-dodge blend per pixel: t + t*s/(256-s), scaled by (ta/255)^2 and capped at 255. For
	 * s=128 and t=100, ta = 100 + 12800/128 = 200, and a = 200*40000/65025, about 123. The values
	 * of s come from blurPixels on inverted grey levels, so s ≤ 255 and the divisor stays at least
	 * 1.
	 */
	public int[] colorDodge(int[] in1, int[] in2, int w, int h) {
		int[] out = new int[in1.length];
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				int index = y * w + x;
				int s = in1[index];
				int t = in2[index];
				int ta = t + t * s / (256 - s);
				int a = Math.min((int) (ta * (ta * ta * 1.0F / 255.0F / 255.0F)),
						255);
				out[index] = a;
			}
		}
		return out;
	}

	// 转换为灰度像素
	int[] toGrayscale(int[] in, int w, int h) {
		int[] out = new int[w * h];
		for (int x = 0; x < w - 1; x++) {
			for (int y = 0; y < h - 1; y++) {
				int index = y * w + x;
				int pixel = in[index];
				out[index] = ((((pixel & 0x00FF0000) >> 16) * 3
						+ ((pixel & 0x0000FF00) >> 8) * 6 + ((pixel & 0x000000FF)) * 1) / 10);
			}
		}
		return out;
	}

	/**
	 * Maps each grey level v to 255-v, so 80 becomes 175.
	 */
	public int[] invertPixels(int[] in) {
		int[] out = new int[in.length];

		for (int i = 0, l = in.length; i < l; i++) {
			out[i] = 255 - in[i];
		}
		return out;
	}

	/**
	 * 3x3 blur with weights 1-2-1, 2-4-2, 1-2-1 summing to 16. index-w and index+w are the rows
	 * above and below. A flat area of 100 stays 100 (1600/16).
	 */
	public int[] blurPixels(int[] in, int w, int h) {
		int[] out = new int[in.length];
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				int index = y * w + x;
				// 最边界的也写入0。其实不必。
				if (x == 0 || x == w - 1 || y == 0 || y == h - 1) {
					out[index] = 0;
					continue;
				}
				int sum = ((in[index - w - 1] + (in[index - w] * 2)
						+ in[index - w + 1] + (in[index - 1] * 2)
						+ (in[index] * 4) + (in[index + 1] * 2)
						+ in[index + w - 1] + (in[index + w] * 2) + (in[index
						+ w + 1])) / 16);
				out[index] = sum;
			}
		}
		return out;
	}

	/**
	 * Writes into r in place. Each grey value g becomes a pixel with g in all three colour bits
	 * and a's alpha, so g=80 becomes 0x505050 plus alpha. g must be 0 to 255 so it does not spill
	 * into other channels; colorDodge guarantees that.
	 */
	public Bitmap combineChannels(int[] a, int[] r, int w, int h) {
		for (int i = 0, l = a.length; i < l; i++) {
			int index = i;
			int Alpha = a[i] & 0xff000000;
			int Red = r[i] << 16;
			int Green = r[i] << 8;
			int Blue = r[i];
			// 灰度值写入 RGB 三个通道，保留原图的透明度
			int combined = Red | Green | Blue | Alpha;
			r[index] = combined;
		}
		Bitmap mSketchBitmap = Bitmap.createBitmap(r, w, h,
				Bitmap.Config.ARGB_8888);
		return mSketchBitmap;
	}

	/**
	 * Frame rate for VideoCapture. It is set only alongside padding, when musicBean is present.
	 */
	int frameStep;

	// jpg 合成视频并播放
	private Handler videoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Any what other than 3 treats obj as a finished file path and opens it in
			// GifshowActivity.
			if (msg.what != 3) {
				DialogUtil.dismissLoading();
				String path = msg.obj.toString();
				Intent intent = new Intent();
				intent.setClass(MadeEmojeActivity.this, GifshowActivity.class);
				intent.putExtra("intentkey_value", path);
				startActivity(intent);
				// A media-scanner broadcast lets the gallery index the file.
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
								+ path)));
			} else {
				if (musicBean == null) {
					DialogUtil.dismissLoading();

					Snackbar.make(listView, "请添加背景音效", Snackbar.LENGTH_LONG)
							.setAction("Action", null)
							.show();
				} else {
					DialogUtil.showLoading(MadeEmojeActivity.this);

					// The encoder writes to a cache file. The merged result goes to a separate
					// timestamped output file.
					String videoPath = getExternalCacheDir()
							+ "/img_cache//output/cache"
							+ System.currentTimeMillis() + ".mp4";
					final String outputPath = getExternalCacheDir()
							+ "/img_cache/output/" + System.currentTimeMillis()
							+ ".mp4";
					// Removes a leftover file at the same path before the encoder writes it.
					cacheVideoFile = new File(videoPath);
					if (cacheVideoFile.exists()) {
						cacheVideoFile.delete();
					}
					Log.i("aa",cacheVideoFile.getAbsolutePath()+"==========="+Double.valueOf(frameStep)+"======"+framePaths.size());

					// Hands the padded path list and frame rate to VideoCapture. The merge waits
					// for its finish callback.
					VideoCapture.onCaptureLinked(cacheVideoFile,
							Double.valueOf(frameStep), framePaths);
					VideoCapture.setFinishListener(new OnFinishListener() {
						@Override
						public void onFinish() {

							// Only a non-empty musicpath is merged with audio. Otherwise the
							// silent video is shown as it is.
							if (musicBean != null
									&& !TextUtils.isEmpty(musicBean.musicpath)) {
								Log.i("aa","=======aaaaaaaaaaaaaa====");
								// The directories may have been removed since onCreate, so they
								// are made again before the audio path is built.
								ensureCacheDirs();

								String segment = AdViewUtil
										.getLastSegment(musicBean.musicpath);
								// The audio is read from output_audio under the external cache,
								// where MusicAdapter downloads it, named by the last segment of musicpath.
								String name = getExternalCacheDir()
										+ "/output_audio/"
										+ segment;
								// Clears an old file at the output path before the merge writes
								// it.
								File cache = new File(outputPath);
								if (cache.exists()) {
									cache.delete();
								}

								try {
									VideoClip
											.mergeVideos(
													new String[] {
															cacheVideoFile
																	.getAbsolutePath(),
															name }, outputPath);
								} catch (IOException e) {
									e.printStackTrace();
									// the silent video stays; the user is told the merge failed
									DialogUtil.dismissLoading();
									ToastUtil.showToast(getBaseContext(), R.string.gif_made_fail, Toast.LENGTH_LONG);
									return;
								}
								// The merged file is indexed, and the silent cache video is then
								// deleted.
								sendBroadcast(new Intent(
										Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cache)));
								cacheVideoFile.delete();
								Intent intent = new Intent();
								intent.putExtra("name", outputPath);
								intent.setClass(MadeEmojeActivity.this,
										VideoViewActivity.class);
								startActivity(intent);
								pickRandom();
								DialogUtil.dismissLoading();
								// Frees the frames and clears the paths, so the next run saves new
								// frames.
								for (Bitmap j : frames) {
									j.recycle();
									j = null;
								}
								frames.clear();
								framePaths.clear();
							} else {
								// Without audio, the silent cache video is shown and the frames
								// are kept.
								sendBroadcast(new Intent(
										Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cacheVideoFile)));
								Intent intent = new Intent();
								intent.putExtra("name",
										cacheVideoFile.getAbsolutePath());
								intent.setClass(MadeEmojeActivity.this,
										VideoViewActivity.class);
								startActivity(intent);

								DialogUtil.dismissLoading();
								Log.i("aa","=======aaaaaaaaxxxxxaaaaaa====");

							}
						}
					});
				}

			}
			super.handleMessage(msg);
		};
	};

	// 素描效果：灰度、反相、模糊后做颜色减淡
	public Bitmap applySketchEffect(Bitmap img) {
		// Returns a new ARGB_8888 bitmap of the same size and leaves img untouched. It uses five
		// w*h int arrays along the way.
		int w = img.getWidth();
		int h = img.getHeight();
		// 读取像素
		int[] rgb = new int[w * h];
		img.getPixels(rgb, 0, w, 0, 0, w, h);
		int[] gray = toGrayscale(rgb, w, h);

		int[] gray2 = invertPixels(gray);
		int[] gray3 = blurPixels(gray2, w, h);
		int[] gray4 = colorDodge(gray3, gray, w, h);
		// rgb supplies the original alpha.
		Bitmap dst = combineChannels(rgb, gray4, w, h);
		return dst;
	}

	Bitmap tempFrame;// 用于暂时存存 脸 部分的位图
	File cacheVideoFile; // 要合成的视频
	public long lastBackPressTime;

	// 用来给finish退出设定时间界限

    //判断点击时间差的
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back needs two presses within 2800 ms. A press at 0 then 2000 finishes; 0 then 3000 only
		// restarts the timer. lastBackPressTime starts at 0, so the first press never finishes.
		// Every key event is consumed because true is always returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			long now = System.currentTimeMillis();
			if (now - lastBackPressTime > 2800) {
				lastBackPressTime = now;
				return true;
			} else {
				MadeEmojeActivity.this.finish();
			}
		}
		return true;
	}
    //缓存capture资源文件 目录
	public File ensureCacheDirs() {

		// mkdirs leaves existing directories alone, so calling this repeatedly costs little.
		new File(getExternalCacheDir() + "/img_cache").mkdirs();
		new File(getExternalCacheDir() + "/img_cache/output").mkdirs();
		new File(getExternalCacheDir() + "/img_cache/cachebitmap").mkdirs();

		File f = new File(getExternalCacheDir() + "/img_cache/output_audio");
		f.mkdirs();

		// Returns the audio directory.
		return f;
	}
	//将bitmap脸部位图，压缩到对应于body人体位图脸部占位大小，生成适合脸部位图placebitmap
	public Bitmap resizeBitmap(Bitmap input, int newWidth, int newHeight) {
		// Scales each axis on its own to reach the exact size, with filtering on. For example,
		// 400x300 to 100x100 uses 0.25 and about 0.333.
		int width = input.getWidth();
		int height = input.getHeight();

		Matrix matrix = new Matrix();
		matrix.postScale((float) newWidth / width, (float) newHeight / height);

		Bitmap output = Bitmap.createBitmap(input, 0, 0, width, height, matrix,
				true);

		return output;
	}

	//打开相机拍照，直接使用到图片
	protected void openCamera() {
		String filePath = Environment.getExternalStorageDirectory()
				.getPath();
		// The photo is saved on external storage, so the camera is not opened without it.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, R.string.no_sdcard_str, Toast.LENGTH_SHORT).show();
			return;
		}
		File file = new File(filePath);
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}

		// The file name is the current time, so each shot gets a new file.
		filePath += "/" + System.currentTimeMillis() + ".jpg";

		photoFile = new File(filePath);
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full image to photoFile. Result code 9 reads
		// that file rather than the returned data.
		i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(i, 9);
	}
	//打开相册，直接选择图片
	protected void openGallery() {
		Intent intent = null;
		// Uses GET_CONTENT below KitKat and PICK on the media store from KitKat on. Result code 10
		// handles both.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, 10);
	}

	protected void loadImageFromUri(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Resolves the URI to a file path through the DATA column. When there is no cursor, the
		// URI path is used as the file path.
		Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
		if (cursor != null) {

			cursor.moveToFirst();
			String picturePath = cursor
					.getString(cursor.getColumnIndex(proj[0]));
			cursor.close();

			// A row without a usable path shows a centred "no picture" toast.
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(this, R.string.no_picture_str,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			File photoFile = new File(picturePath);
			loadImageFile(picturePath);
		} else {
			File photoFile = new File(uri.getPath());
			if (!photoFile.exists()) {
				Toast toast = Toast.makeText(this, R.string.no_picture_str,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			loadImageFile(uri.getPath());
		}

	}

	// 按指定宽高缩放图片
	public Bitmap scaleBitmapTo(Bitmap bitmap, double w, double h) {
		// Scales width and height on their own. For example, 301x400 to 302x400 gives scale_w =
		// 302/301 and scale_h = 1.
		int ow = bitmap.getWidth();
		int oh = bitmap.getHeight();

		float scale_w = (float) w / ow;
		float scale_h = (float) h / oh;

		Matrix matrix = new Matrix();
		matrix.postScale(scale_w, scale_h);

		bitmap = Bitmap.createBitmap(bitmap, 0, 0, ow, oh, matrix, true);
		return bitmap;
	}
	// 从画布和列表中移除被删除的视图
	@Override
	public void deleteviewonclick(View v) {

		// Removes the view from the canvas and from whichever sticker list holds it.
		canvasLayout.removeView(v);
		try {
			if (imageTouchViews.contains(v)) {
				imageTouchViews.remove(v);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (textTouchViews.contains(v)) {
				textTouchViews.remove(v);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//图片选择
	@SuppressLint("NewApi")
	@Override
	public void onClickItem(ContentValues image, int position) {
		// type defaults to 0. Types 1 and 3 are single-instance: an existing view with that tag
		// gets the new bitmap instead of a second view being added.
		String path = image.getAsString("image");
		int key = 0;
		if (image.containsKey("type")) {
			key = image.getAsInteger("type");
		}
		FinalBitmap f = FinalBitmap.create(MadeEmojeActivity.this);
		// The bitmap comes from FinalBitmap's memory cache for this path.
		Bitmap blushLeft = f.getBitmapFromMemoryCache(path);
		for (int i = 0; i < imageTouchViews.size(); i++) {
			ImageTouchView tv = imageTouchViews.get(i);
			if (Integer.parseInt(tv.getTag().toString()) == key && key == 1) {
				tv.setImageBitamp(blushLeft);
				return;
			} else if (Integer.parseInt(tv.getTag().toString()) == key
					&& key == 3) {
				tv.setImageBitamp(blushLeft);
				return;
			}
		}
		ImageTouchView editListImageView = new ImageTouchView(
				MadeEmojeActivity.this);
		editListImageView.setControlLocation(2);
		editListImageView.setImageBitamp(blushLeft);

		// A type 1 sticker gets no delete callback. Other types can be removed through
		// deleteviewonclick.
		if (key == 1) {
			editListImageView.setDeleteViewOnclick(null);
			editListImageView.setDeleteflag(key);
		} else {
			editListImageView.setDeleteflag(key);
			editListImageView.setDeleteViewOnclick(MadeEmojeActivity.this);
		}
		// The tag holds the type that the loop above compares against.
		editListImageView.setTag(key);
		editListImageView.setOnClickListener(null);
		editListImageView.setFrameColor(ContextCompat.getColor(this,R.color.paint_white));
		this.canvasLayout.addView(editListImageView);

		Log.i("aa",canvasLayout.getChildCount()+"<<<<<abscontentview.getChildCount()");
		imageTouchViews.add(editListImageView);
	}
	//图片文字取消更新等 回调
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 9 is the camera, 10 the gallery, 11 an image sticker, 12 text, 10087 a selfie
		// background, 20 a chosen background and 999 music.
		if (requestCode == 9) {
			if (photoFile != null && photoFile.exists()) {
				loadImageFile(photoFile.getPath());
			}
		} else if (requestCode == 10) {
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					loadImageFromUri(uri);
				}
			}
		} else if (requestCode == 11) {

			try {
				Bundle extras = data.getExtras();
				// Reads the bitmap from the "data" extra of the result.
				Bitmap bitmap = extras.getParcelable("data");
				ImageTouchView editListImageView = new ImageTouchView(
						MadeEmojeActivity.this);
				editListImageView.setControlLocation(2);
				editListImageView.setImageBitamp(bitmap);
				editListImageView.setDeleteViewOnclick(MadeEmojeActivity.this);
				editListImageView.setFrameColor(this.getResources().getColor(R.color.colorPrimaryDark));
				this.canvasLayout.addView(editListImageView);
				imageTouchViews.add(editListImageView);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (requestCode == 12) {
			try {
				JyxBean item= (JyxBean) data.getSerializableExtra("intentkey_value");
				updateTextView(item);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else if (requestCode == 15) {


		}else if (requestCode == 10087) {
			// 自拍返回照片
			if (resultCode == RESULT_OK) {
				String imagePath = data
						.getStringExtra("intentkey_mark");

				// Frees the old background before loading the new one.
				if (backgroundBitmap != null) {
					backgroundBitmap.recycle();
					backgroundBitmap = null;
				}

				backgroundBitmap = BitmapUtil.loadBitmap(imagePath);

				imageView.setImageBitmap(backgroundBitmap);

				// A new selfie background also removes all stickers.
				try {
					for (ImageTouchView j : imageTouchViews) {
						canvasLayout.removeView(j);
					}
					for (TxtTouchView j : textTouchViews) {
						canvasLayout.removeView(j);
					}
					imageTouchViews.clear();
					textTouchViews.clear();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}else if (requestCode == 20) {
			// 选择备选背景
			if (resultCode == RESULT_OK) {
				String imagePath = data
						.getStringExtra("intentkey_value");

				if (backgroundBitmap != null) {
					backgroundBitmap.recycle();
					backgroundBitmap = null;
				}

				backgroundBitmap = BitmapUtil.loadBitmap(imagePath);

				imageView.setImageBitmap(backgroundBitmap);

			}
		}else if (requestCode == 999) {
			// 选择声音
			if (resultCode == 1) {
				JCbean xbean = (JCbean) data.getSerializableExtra("name");
				if (xbean != null) {
					musicBean = xbean;
				}

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	// 选择声音（弹出）
	private void showBackgroundMusicDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("添加视频背景声音");
		builder.setMessage("去添加一个背景声音？");
		builder.setPositiveButton("去", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stops any playing preview sound before opening the music picker.
				SoundControl.getInstance(MadeEmojeActivity.this).release();
				Intent intent2 = new Intent();
				intent2.setClass(MadeEmojeActivity.this,
						MusicResActivity.class);
				startActivityForResult(intent2, 999);
			}
		});
		builder.setNegativeButton("不添加", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SoundControl.getInstance(MadeEmojeActivity.this).release();
				dialog.dismiss();

			}
		});
		builder.show();
	}
	//选择图片，呆callback
	private void showAvatarDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("换头像");
		builder.setMessage("你可以从？");
		builder.setPositiveButton("相机", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The camera button calls openCamera directly, while the gallery button also stops
				// sound first.
				openCamera();

			}
		});
		builder.setNegativeButton("相册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SoundControl.getInstance(MadeEmojeActivity.this).release();
				openGallery();

			}
		});
		builder.show();
	}

	@Override
	public void onClick(View v) {
		Intent intent2 = new Intent();
		// Any button first stops the playing sound.
		SoundControl.getInstance(MadeEmojeActivity.this).release();
		switch (v.getId()) {
		case R.id.bat_1:
			// Clears every sticker from both the canvas and the lists.
			for (ImageTouchView j : imageTouchViews) {
				canvasLayout.removeView(j);
			}
			for (TxtTouchView j : textTouchViews) {
				canvasLayout.removeView(j);
			}
			imageTouchViews.clear();
			textTouchViews.clear();
			break;
		case R.id.bat_2:
			showAvatarDialog();
			break;
		case R.id.back:
			finish();
			break;
		// Needs chosen music and already saved frame paths, so it works only after a photo has
		// been turned into frames. It reuses those paths.
		case R.id.bat_3:
			if (musicBean == null) {
				Snackbar.make(listView, "请添加背景音效", Snackbar.LENGTH_LONG)
						.setAction("Action", null).show();
				return;
			}
			if (framePaths.size() == 0) {
				Snackbar.make(listView, "请选择一张图片", Snackbar.LENGTH_LONG)
						.setAction("Action", null).show();
				return;
			}
			DialogUtil.showLoading(MadeEmojeActivity.this);
			frameHandler.sendEmptyMessage(1);
			break;
		case R.id.bat_4:
			intent2.setClass(MadeEmojeActivity.this,
					MusicResActivity.class);
			startActivityForResult(intent2, 999);
			break;

		default:
			break;
		}

	}
	//文字处理回调方法，
	private void updateTextView(JyxBean bumps) {
		// A null tag means a new text. It is tagged with the current time, and the editor returns
		// that tag for later updates.
		if (bumps.tag == null) {
			TxtTouchView editListImageView= new TxtTouchView(
					MadeEmojeActivity.this);
			editListImageView.setControlLocation(2);
			editListImageView.setFrameColor(ContextCompat.getColor(this,bumps.color));
			editListImageView.setImageResource(R.drawable.npc_logo, bumps.Txt);
			editListImageView.setDeleteViewOnclick(MadeEmojeActivity.this);
			editListImageView.setTag(System.currentTimeMillis());
			this.canvasLayout.addView(editListImageView);
			textTouchViews.add(editListImageView);
		} else {
			for (TxtTouchView j : textTouchViews) {
				// Views are matched with equals on the tag, so the returned tag must be equal to
				// the one set here.
				if (j.getTag().equals(bumps.tag)) {// 更新
					j.setImageResource(R.drawable.npc_logo, bumps.Txt);
					j.setFrameColor(ContextCompat.getColor(this, bumps.color));
					j.invalidate();
				}
			}
		}
	}

	private void pickRandom() {
		new Random().nextInt(5);
	}
	//拆分人脸对话框  确定 取消按钮
	private void showFaceDialog(final Bitmap bitmap) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("人脸识别提示");
		builder.setMessage("识别到人脸，请问是否用人脸替换原图？");
		// Yes crops the first face; No uses the whole photo. Both run composeFrames on the main
		// thread, including its 20 ms pause per frame.
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SoundControl.getInstance(MadeEmojeActivity.this).release();
				DialogUtil.showLoading(MadeEmojeActivity.this);
				composeFaces(bitmap);
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SoundControl.getInstance(MadeEmojeActivity.this).release();
				composeFrames(bodyBitmaps, faceBitmaps, bitmap);

			}
		});
		builder.show();
	}
	//单张人脸带图 避免多张人脸 显示。类似于截图 传递一个截图解决
	private void composeFaces(Bitmap photo) {
		// Only the first face is used. The crop is a square two eye distances wide, starting half
		// a distance above the mid point. Mid point 200,150 with distance 40 gives an 80x80 box at
		// 160,130; a box that would leave the photo is moved inside it.
		for (int i = 0; i < faceCount; i++) {

			FaceDetector.Face f = detectedFaces[i];
			PointF midPoint = new PointF();
			f.getMidPoint(midPoint);

			eyesDistance = f.eyesDistance();
			if (i == 0) {

				// re-center
				int side = Math.min((int) (eyesDistance * 2), Math.min(photo.getWidth(), photo.getHeight()));
				Bitmap bitmap = Bitmap.createBitmap(photo,
						Math.max(0, Math.min((int) (midPoint.x - eyesDistance), photo.getWidth() - side)),
						Math.max(0, Math.min((int) (midPoint.y - eyesDistance / 2), photo.getHeight() - side)),
						side, side);
				composeFrames(bodyBitmaps, faceBitmaps, bitmap);
			}
		}

	}
	// 将tempFrame近似覆换给backgroundBitmap(BodyBitmap)
	private Bitmap overlayBitmap(Bitmap ground, Bitmap fount, int x, int y) {
		// An RGB_565 output has no alpha, so transparent parts of the body show the fill colour.
		Bitmap bmp = Bitmap.createBitmap(ground.getWidth(), ground.getHeight(),
				Bitmap.Config.RGB_565);

		Canvas canvas = new Canvas(bmp);

		// A 0,0 point moves the face far below the canvas, so only the background and body show.
		if (x == 0 && y == 0) {
			y = 999999;
		}

		// 画背景
		canvas.drawColor(ContextCompat.getColor(this,
				R.color.white));

		int centerX = fount.getWidth() / 2;
		int centerY = fount.getHeight() / 2;
		// Centres the face on x,y. For example, a 100x120 face at 150,90 is drawn at 100,30.
		int offsetX = x - centerX;
		int offsetY = y - centerY;

		// 字体色
		Paint textPaint = new Paint();
		textPaint.setColor(Color.RED);
		textPaint.setTextSize(14);
		// This second fill covers the white one.
		canvas.drawColor(ContextCompat.getColor(this,
				R.color.weixi_bg));
		canvas.drawBitmap(fount, offsetX, offsetY, null);
		// 身体图绘制在人脸上方
		canvas.drawBitmap(ground, new Matrix(), null);
		return bmp;
	}


	private Bitmap maskBitmap(Bitmap mask,Bitmap source) {

		// Fitting the mask to its own size keeps its size.
		Bitmap maskFit = fitBitmap(mask, mask.getWidth(), mask.getHeight());

		// The source is scaled to cover the mask box; any overflow is cropped by the canvas.
		Bitmap sourceFit = fitBitmap(source, maskFit.getWidth(), maskFit.getHeight());
		int w = maskFit.getWidth();
		int h = maskFit.getHeight();

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Bitmap result = Bitmap.createBitmap(maskFit.getWidth(),
				maskFit.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(maskFit, 0, 0, paint);
		// SRC_IN keeps source pixels only where the mask is opaque, with the mask's alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// w and h equal the mask size, so both offsets are 0 and the source is drawn from the
		// top-left.
		canvas.drawBitmap(sourceFit, (maskFit.getWidth() - w) / 2,
				(maskFit.getHeight() - h) / 2, paint);

		return result;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A failure partway through skips the rest of the cleanup, but it is caught so the
		// activity still closes.
		try {

			if (sourceBitmap != null) {
				sourceBitmap.recycle();
				sourceBitmap = null;
			}

			for (Bitmap bitmap : bodyBitmaps) {
				if (bitmap != null) {
					bitmap.recycle();
					bitmap = null;
				}
			}
			bodyBitmaps.clear();

			for (Bitmap bitmap : faceBitmaps) {
				if (bitmap != null) {
					bitmap.recycle();
					bitmap = null;
				}
			}
			faceBitmaps.clear();

			for (Bitmap frame : frames) {
				frame.recycle();
				frame = null;
			}

			frames.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
