/*
 * Lets the user adjust a mark image passed in the launching intent against a background image,
 * then returns the saved composite. onCreate tints the mark with applyFilter according to the mode
 * extra, decodes the background, combines the two with overlayBitmap and shows the result. Two
 * seek bars change a shared saturation value; each move recolours either the mark or the
 * background through applyColorMatrix, rebuilds the composite and hands it to imageHandler. Saving
 * compresses the composite to a JPEG on a worker thread, and saveHandler returns its path with
 * RESULT_OK and finishes.
 */
package com.pridatra.npc.monyethem.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.pridatra.npc.monyethem.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FaceAlphaActivity extends AppCompatActivity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{
	   /**
	    * Read from the intent's "intentkey_value" extra with a default of 0; 1 selects the first
	    * filter and overlay position, and any other value selects the second.
	    */
	   private int mode;
	    Bitmap markBitmap;//水印
	    Bitmap baseBitmap;//背景
	    /**
	     * The two tinted fields first alias markBitmap and baseBitmap on the first progress
	     * change, then are replaced by recoloured copies.
	     */
	    Bitmap tintedMarkBitmap,tintedBaseBitmap,resultBitmap;
	    /**
	     * Kept as fields so that a matrix set in one applyColorMatrix call carries over into later
	     * calls that change a different matrix.
	     */
	    ColorMatrix combinedMatrix;
	    ColorMatrix rotateMatrix;
	    ColorMatrix saturationMatrix;
	    ColorMatrix scaleMatrix;
	    /**
	     * Holds the last array chosen by applyFilter.
	     */
	    float[] matrixValues;
	    
	    private ImageView imageView;
	    private SeekBar seekBarOne,seekBarTwo;
	    /**
	     * Created on the main thread during field initialisation, so messages are handled there;
	     * only what==1 carrying a Bitmap in obj updates the view.
	     */
	    private Handler imageHandler=new Handler() {
			public void handleMessage(android.os.Message msg) {
				if(msg.what==1){
					Bitmap bitmap=(Bitmap) msg.obj;
					imageView.setImageBitmap(bitmap);
				}
				super.handleMessage(msg);
			};
		};
		/**
		 * Expects obj to be the saved file path and returns it under "intentkey_value" with
		 * RESULT_OK, running on the main thread even though saveBitmap runs on a worker.
		 */
		private Handler saveHandler=new Handler() {
			public void handleMessage(android.os.Message msg) {
				Intent intent=new Intent();
				intent.putExtra("intentkey_value",msg.obj.toString());
				setResult(RESULT_OK, intent);
				finish();
				super.handleMessage(msg);
			};
		};
		/**
		 * The output has bitmap1's size and config. bitmap2 is centred on (1.5*w, 1.5*h): with
		 * w=333, h=433 and a 100x100 mark, it lands at left 449 and top 599 after truncation.
		 * bitmap1 is drawn afterwards at the origin and covers the mark wherever its pixels are
		 * opaque, and any part of the mark outside bitmap1's bounds is clipped.
		 */
		private 
		//参数为(背景,水印,x坐标,y坐标)
		Bitmap overlayBitmap(Bitmap bitmap1, Bitmap bitmap2, int w, int h){
			Bitmap bitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), bitmap1.getConfig());
	        Canvas canvas = new Canvas(bitmap);
	        canvas.drawBitmap(bitmap2, (int)(1.5*w-bitmap2.getWidth()/2), (int)(1.5*h-bitmap2.getHeight()/2), null);
	        canvas.drawBitmap(bitmap1, new Matrix(),null);
	        Log.i("aa",bitmap1.getWidth()+"=====k==g===="+bitmap1.getHeight());
	        return bitmap;
		}
		
		private    float rotateAngle = 1.0f;
	    private    float saturationValue = 0.0f;
	    private    float scaleValue = 0.0f;
	    
	    // tints the bitmap with a fixed colour matrix chosen by type
	    public Bitmap applyFilter(Bitmap mBitmap, int type) {

	        Bitmap inBitmap  = mBitmap;
	        // The output keeps the input's size and config; the input itself is not modified.
	        Bitmap outBitmap = Bitmap.createBitmap(inBitmap.getWidth(), inBitmap.getHeight(), inBitmap.getConfig());

	        Canvas canvas = new Canvas(outBitmap);
	        
	        // Each matrix only scales red, green and blue, by about 1.6 to 1.8, and keeps alpha.
	        // Channels are clamped to 255, so with type 1 a red of 100 becomes about 183, while
	        // 150 would give 274 and saturates at 255.
	        if(type == 1){
	        	 float[] mColorMatrix = new float[]{

	                     1.828125f, 0.000000f, 0.000000f, 0, 0,
	                     0.000000f, 1.703125f, 0.000000f, 0, 0,
	                     0.000000f, 0.000000f, 1.671875f, 0, 0,
	                     0,         0,         0,         1, 0
	             };
	        	 matrixValues=mColorMatrix;
	        }else                                          
	        {                                              
	            float[] mColorMatrix = new float[] {   

	                    1.7890625f, 0.000000f, 0.000000f, 0, 0,
	                    0.000000f, 1.65625f, 0.000000f, 0, 0,
	                    0.000000f, 0.000000f, 1.6015625f, 0, 0,
	                    0,         0,         0,         1, 0
	            }; 
	            matrixValues=mColorMatrix;
	        }
	        
	        ColorMatrix mColorMatrix = new ColorMatrix();
	        mColorMatrix.set( matrixValues );

	        Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
	        // The filter is built directly from the float array.
	        paint.setColorFilter( new ColorMatrixColorFilter( matrixValues ) );

	        Matrix matrix = new Matrix();
	        canvas.drawBitmap( mBitmap, matrix, paint );

	        return outBitmap;
	    }

	        //设置饱和度 明度 对比度
	    public Bitmap applyColorMatrix(Bitmap mBitmap, int matrixIndex) {
	    	
	        Bitmap inBitmap  = mBitmap;
	        Bitmap outBitmap = Bitmap.createBitmap(inBitmap.getWidth(), inBitmap.getHeight(), Bitmap.Config.ARGB_8888);
	        
	        Canvas canvas = new Canvas(outBitmap);  
	        
	        Paint paint = new Paint();
	        paint.setAntiAlias(true);
	        
	        // Each matrix stays the identity until its index is first requested, so stages never
	        // requested leave colours unchanged.
	        if (combinedMatrix == null) combinedMatrix = new ColorMatrix();
	        if (rotateMatrix == null) rotateMatrix = new ColorMatrix();
	        if (saturationMatrix == null) saturationMatrix = new ColorMatrix();
	        if (scaleMatrix == null) scaleMatrix = new ColorMatrix();

	        
	        //set mColorMatrix vaules
	        switch (matrixIndex) {
	            case 0: {
	                saturationMatrix.reset();
	                // A saturation of 0 gives greyscale, 1 leaves colours as they are, and larger
	                // values strengthen them.
	                saturationMatrix.setSaturation(saturationValue); 
	                break;
	            }
	            case 1: {
	                rotateMatrix.reset();
	                rotateMatrix.setRotate(0, rotateAngle);
	                rotateMatrix.setRotate(1, rotateAngle);
	                rotateMatrix.setRotate(2, rotateAngle);
	                break;
	            }
	            case  2: {
	                scaleMatrix.reset();
	                scaleMatrix.setScale(scaleValue, scaleValue, scaleValue, 1);
	            }
	        }

	        // postConcat applies scale first, then saturation, then rotation to each pixel.
	        combinedMatrix.reset();

	        combinedMatrix.postConcat(scaleMatrix);        
	        combinedMatrix.postConcat(saturationMatrix);
	        combinedMatrix.postConcat(rotateMatrix); //change color rotating

	        paint.setColorFilter(new ColorMatrixColorFilter(combinedMatrix));

	        canvas.drawBitmap(inBitmap, 0, 0, paint);    
	        
	        return outBitmap;

	    }
	    
	    public void saveBitmap(Bitmap bm) {
	        // Runs off the main thread (see onClick); the image goes to the app's external cache
	        // directory, named from the current millisecond time, and is written at JPEG quality
	        // 100.
	        File tmpDir = new File(getExternalCacheDir().getAbsolutePath());
	        if (!tmpDir.exists()) {
	            tmpDir.mkdir();
	        }
	        String fileName=System.currentTimeMillis()+".jpg";
	        File img = new File(tmpDir,fileName);
	        try {
	            FileOutputStream fos = new FileOutputStream(img);
	            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	            fos.flush();
	            fos.close();
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        } catch (IOException e) {

	            e.printStackTrace();
	        }
	        // Both catches only log, so the path is posted afterwards whether or not the write
	        // succeeded.
	        Message message=new Message();
	        message.what=1;
	        message.obj=img.getAbsolutePath();
	        saveHandler.sendMessage(message);
	    }
	    
	    
	    public void setSaturationValue(int progress){
	    	// Maps 0..255 to saturation: 0 gives 0 (grey), 127 gives exactly 1.0 (unchanged), and
	    	// 255 gives about 2.01.
	    	saturationValue=progress*1.0f/127.0f;
	    }    
	    @Override
	    public void onClick(View v) {
	        int id = v.getId();
	        if(id==R.id.back){
	        	finish();
	        }else if(id==R.id.save){
	    		// Compression and file writing run on a new thread, and saveHandler brings the
	    		// result back to the main thread.
	    		new Thread(){
	        		public void run() {
	        			saveBitmap(resultBitmap);
	        			super.run();
	        		};
	        	}.start();
	        }
	    }
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Runs before setContentView, which requestWindowFeature requires.
	        setnotififull();
	        setContentView(R.layout.activity_facehandle_ui);
	        markBitmap=(Bitmap) getIntent().getParcelableExtra("intentkey_mark");
	        mode=getIntent().getIntExtra("intentkey_value",0);
	        // The mark is replaced by its filtered copy, which becomes the untinted source for
	        // later saturation changes.
	        markBitmap=applyFilter(markBitmap,mode);
	        imageView=(ImageView) findViewById(R.id.imageView);
	        seekBarOne=(SeekBar) findViewById(R.id.seekBar1);
	        seekBarTwo=(SeekBar) findViewById(R.id.seekBar2);//默认值为127  0-255
	        // Both bars span 0-255 and start at 127, the value setSaturationValue maps to 1.0, so
	        // the starting image matches the unadjusted one.
	        seekBarOne.setMax(255);
	        seekBarOne.setProgress(127);
	        seekBarOne.setOnSeekBarChangeListener(this);
	        // The tag tells onProgressChanged which image a bar controls: 0 for the mark, 1 for
	        // the background.
	        seekBarOne.setTag(0);//tag值为0
	        
	        seekBarTwo.setMax(255);
	        seekBarTwo.setProgress(127);
	        seekBarTwo.setOnSeekBarChangeListener(this);
	        seekBarTwo.setTag(1);//tag值为1
	        BitmapFactory.Options options=new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel and has no alpha channel, so the decoded background
			// is fully opaque.
			options.inPreferredConfig=Bitmap.Config.RGB_565;
			if(mode==1)
			{
				baseBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher,options);
			}else{
				baseBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher,options);
			}
			if(resultBitmap!=null){
				resultBitmap.recycle();
				resultBitmap=null;
			}

			// onProgressChanged uses the same position pair for each mode, so rebuilt composites
			// line up with this first one.
			if(mode==1)
			{
				resultBitmap=overlayBitmap(baseBitmap,markBitmap, 333,  433);
			}else{
				resultBitmap=overlayBitmap(baseBitmap,markBitmap, 331,  385);
			}
	        imageView.setImageBitmap(resultBitmap);
	        findViewById(R.id.save).setOnClickListener(this);
	        findViewById(R.id.back).setOnClickListener(this);
	    }
	    @Override
	    protected void onDestroy() {
	    	// Frees the pixel memory of every bitmap still referenced.
	    	super.onDestroy();
	    	if(markBitmap!=null){
				markBitmap.recycle();
				markBitmap=null;
			}
	    	if(baseBitmap!=null){
				baseBitmap.recycle();
				baseBitmap=null;
			}
	    	if(tintedMarkBitmap!=null){
				tintedMarkBitmap.recycle();
				tintedMarkBitmap=null;
			}
	    	if(tintedBaseBitmap!=null){
				tintedBaseBitmap.recycle();
				tintedBaseBitmap=null;
			}
	    	if(resultBitmap!=null){
				resultBitmap.recycle();
				resultBitmap=null;
			}
	    }
	    @Override
	    public void onStartTrackingTouch(SeekBar seekBar) {
	    }
	    @Override
	    public void onStopTrackingTouch(SeekBar seekBar) {
	    }
	    @Override
	    public void onProgressChanged(SeekBar mSeekBar, int progress,
	    		boolean fromUser) {
	    	int v=(Integer) mSeekBar.getTag();
	    	// Until the bar for the other image moves, the composite uses that image's untinted
	    	// bitmap.
	    	if(tintedMarkBitmap==null)
	    	{
	    		tintedMarkBitmap=markBitmap;
	    	}
	    	if(tintedBaseBitmap==null)
	    	{
	    		tintedBaseBitmap=baseBitmap;
	    	}
	    	switch (v) {
	    	// Each branch recolours from the untouched source bitmap, not the previous tinted one,
	    	// so repeated moves do not compound. Both bars write the same saturationValue and
	    	// saturationMatrix, which only affect the image being recomputed.
	    	case 0:
	    		setSaturationValue(progress);
	    		tintedMarkBitmap=applyColorMatrix(markBitmap,v);
	    		break;
	    	case 1:
	    		setSaturationValue(progress);
	    		tintedBaseBitmap=applyColorMatrix(baseBitmap,0);
	    		break;
	    	}
	    	if(mode==1)
			{
				resultBitmap=overlayBitmap(tintedBaseBitmap,tintedMarkBitmap, 333,  433);
			}else{
				resultBitmap=overlayBitmap(tintedBaseBitmap,tintedMarkBitmap, 331,  385);
			}
	    	// The composite goes through imageHandler with what=1, the only code it displays.
	    	Message message=new Message();
	    	message.obj=resultBitmap;
	    	message.what=1;
	    	imageHandler.sendMessage(message);
	    }

	    /**
	     * Same window setup as in the other activities: no title bar and translucent system bars.
	     */
	    @SuppressLint("InlinedApi") public void setnotififull() {
	    		FaceAlphaActivity.this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			} else {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
	 }
}
