/*
 * An activity for writing, editing or replying to a comment, with an optional image shown as a
 * preview. onCreate reads the mode, names and ids from the launching intent, attaches listener
 * objects to the buttons and labels the screen for the mode. Picking an image passes through
 * onActivityResult twice. Request 1 hands the chosen image to a crop activity that writes to a
 * fixed file. Request 2 decodes that file with a size-based sample rate, rewrites it as PNG and
 * previews it in a WebView inside insertArea.
 */
package start.FoodTime;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import base.BaseActivity;

public class Reply extends BaseActivity{
	/**
	 * 0 writes a new comment, 1 edits an existing one, and any other value replies under another
	 * comment.
	 */
	int replyType;
	
	
	
	private String replyData,replyName;
	String rows,boardNum,replyNum;
	private LinearLayout insertArea;
	private WebView webView;
	Handler handler;
	String imagePath;
	/**
	 * Set only after the picked image has been decoded, rewritten and previewed.
	 */
	boolean imageUploaded;
	
	private String imageUrl; 
	private Uri imageUri;
	ProgressDialog progressDialog;
	
	String boardType,boardTitle,boardName;
	
	String extraData = "";
	
	
	/**
	 * Clears the area first, so at most one preview is ever shown, and a null argument just leaves
	 * it empty. The URL is HTML-escaped before it goes into the img src, so quotes in it cannot
	 * break the markup. The image is stretched to the full width.
	 */
	final void getScreenSuffix(final String imgs) {
		insertArea.removeAllViews();
		if(imgs != null)
		{
			webView = new WebView(this);
			webView.clearHistory();
			webView.clearCache(true);
			webView.clearView();
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			WebSettings wSet = webView.getSettings();
			wSet.setDefaultTextEncodingName("utf-8");
			
			String urlStr = "<meta http-equiv='Content-Type' content='text/html; charset=utf-8' /><html><body style='border:0;padding:0;margin:0;'><img width='100%' src ='" + TextUtils.htmlEncode(imgs) + "'></body></html>";
			
			webView.loadDataWithBaseURL(null, urlStr,"text/html","utf-8", null);
			
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				
			insertArea.addView(webView, ll);
			
		}
	}
	
	
	
	public void onCreate(Bundle save) {
		super.onCreate(save);
		setContentView(R.layout.reply);
		
		Intent li = getIntent();
		replyType = li.getIntExtra("type",0);
		replyName = li.getStringExtra("re_name");
		replyData = li.getStringExtra("re_data");
		
		rows = li.getStringExtra("rows");
		boardNum = li.getStringExtra("board_num");
		replyNum = li.getStringExtra("re_num");
		boardName = li.getStringExtra("board_name");
		
		// Only edit mode carries an existing image, and that URL also becomes the initial
		// imagePath.
		if(replyType == 1){
			imageUrl = li.getStringExtra("re_img");
			imagePath = imageUrl;
		}
		LinearLayout sview = (LinearLayout)findViewById(R.id.scview);
		sview.setBackgroundResource(R.drawable.setmb);
		
		
		TextView aTitle = (TextView)findViewById(R.id.aTitle);
		TextView bTitle = (TextView)findViewById(R.id.bTitle);
		
		ScrollView sv = (ScrollView)findViewById(R.id.sv);
		EditText re_memo = (EditText)findViewById(R.id.re_memo);
		
		if(replyType == 1)
			re_memo.setText(replyData);
		
		re_memo.setOnTouchListener(new TouchScrollListener(this, sv));
		Button Dsbtn = (Button)findViewById(R.id.Dsbtn);
		Dsbtn.setOnClickListener(new SubmitClickListener(this, re_memo));
		
		insertArea = (LinearLayout)findViewById(R.id.insertArea);
		
		if(imageUrl != null && !imageUrl.equals(""))
		{
			if(imageUrl.matches("http://.*"))
			{
				getScreenSuffix(imageUrl);
			}
		}
		
		Button goG = (Button)findViewById(R.id.goG);
		Button goL = (Button)findViewById(R.id.goL);
		
		goG.setBackgroundResource(R.drawable.setmb);
		goG.setOnClickListener(new GoGalleryListener(this, goG, goL));
		
		goL.setBackgroundResource(R.drawable.setmb);
		goL.setOnClickListener(new GoLinkListener(this, goG, goL));
		
		
		Button Dcbtn = (Button)findViewById(R.id.Dcbtn);
		Dcbtn.setOnClickListener(new CancelClickListener(this));
		
		if(replyType == 0)
		{
			aTitle.setText("댓글쓰기");
			bTitle.setText("본문에 댓글을 작성합니다.");
			Dsbtn.setText("작성완료");
		}
		else if(replyType == 1)
		{
			aTitle.setText("댓글수정");
			bTitle.setText("작성한 댓글을 수정합니다.");
			Dsbtn.setText("수정완료");
		}else
		{
			aTitle.setText("댓글의 댓글쓰기");
			bTitle.setText(replyName +"님의 댓글 아래에 내 댓글을 작성합니다.");
			Dsbtn.setText("작성완료");
			
		}
		
		
		
	}
	

	/**
	 * Shows a cancelable, indeterminate progress dialog whose message is the argument plus "...";
	 * the dialog is kept in progressDialog.
	 */
	public void formatTitleSuffix(String str) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("로딩중...");
		progressDialog.setMessage(str+"...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK from either request, such as a cancelled pick or crop, shows
        // the load-failed toast.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {

                // Holds the picked image only long enough to hand it to the crop intent, then is
                // replaced by the fixed output file.
                imageUri = data.getData();

                Intent f = new Intent ("com.android.camera.action.CROP"); 
                f.setDataAndType(imageUri, "image/*");
                f.putExtra("scale", true);
                f.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString()); 
                // The crop writes to upload.jpg under hanImage on external storage, and request 2
                // reads back this same path.
                imageUri = Uri.fromFile( new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hanImage" , "upload.jpg") );
                f.putExtra("output", imageUri);
                startActivityForResult(f, 2);
            }

            if (requestCode == 2) {

            	String a = Environment.getExternalStorageDirectory().getAbsolutePath() ;
            	String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hanImage/" + "upload.jpg";
            	
            	File f = new File(a + "/hanImage/upload.jpg");
            	
        		// Larger files decode at a coarser sample size to limit memory. For example, a
        		// 2,000,000-byte file gets 4, which decodes at about a quarter of each dimension.
        		int sampleRate = 1;
        		
        		
        		if (f.length() < 300000) {
        			sampleRate = 1;
        		} else if (f.length() > 300000 && f.length() <= 1000000) {
        			sampleRate = 2;
        		} else if (f.length() > 1000000 && f.length() <= 4000000) {
        			sampleRate = 4;
        		} else if (f.length() > 4000000 && f.length() <= 8000000) {
        			sampleRate = 6;
        		} else
        			sampleRate = 8;
        		
        		// Kept for the log line after saving, so the log shows the rate, the old file
        		// length and the new length together.
        		String info = sampleRate + " / " + f.length();
        		
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = sampleRate; 
            	Bitmap bMap = BitmapFactory.decodeFile(path,options);
            	if (bMap == null) {
            		Toast.makeText(this, "이미지 불러오기가 실패했습니다. 다시 시도해주세요",
            				Toast.LENGTH_SHORT).show();
            		return;
            	}
            	
            	// Scales to the decoded bitmap's own width and height, so the size stays the same.
            	Bitmap oResizedBImg = Bitmap.createScaledBitmap (bMap, bMap.getWidth(), bMap.getHeight(),true);
            	
            	OutputStream fout = null;
            	File saveFile = new File(path);
            	
				try {
                	if (saveFile != null)
                	{
                		// The file just decoded is deleted and written again in place with PNG
                		// data, keeping its .jpg name.
                		if (saveFile.exists())
                		{
                			saveFile.delete();
                		}
                	}
                	saveFile.createNewFile();
					fout = new FileOutputStream(saveFile);
					
                	oResizedBImg.compress(Bitmap.CompressFormat.PNG, 100, (OutputStream)fout);
                	// The preview loads the saved file through a file URL.
                	imagePath = "file:///" + path;
                	getScreenSuffix(imagePath);
                	
                	imageUploaded = true;
                	
                	Log.e("사진이미지크기", info + " / " + f.length());
                	
				} catch (FileNotFoundException e) { 
				}catch(Exception e){
					// Any other failure while creating or writing the file shows a save-error
					// toast.
					Toast.makeText(this, "파일 저장 중 오류가 발생했습니다.", Toast.LENGTH_SHORT).show();
				}finally {
					// Closed in finally, so the stream is released on both success and failure;
					// close errors are ignored.
					if (fout != null) {
						try {
							fout.close();
						} catch (IOException e) { }
					}
				}
            }
            
            
        }else{
        	Toast.makeText(this, "이미지 불러오기가 실패했습니다. 다시 시도해주세요",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
