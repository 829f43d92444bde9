/*
 * Shows device images as square thumbnails a quarter of the screen width, lets the user filter
 * them by folder through a spinner, and returns the tapped image's URI string to the caller. Every
 * onResume runs checkPermissionAndLoad, which either starts a GalleryLoader, makes one permission
 * request, or shows a settings dialog. The loader reports back through WeakHandler to
 * onLoadResult, which rebuilds folderNames from ImageRepository and calls applyFolder. Spinner
 * position 0 is the all-images entry, so position k selects repository folder k-1. ImageAdapter
 * and finishWithSelection both map grid positions through that folder's index list into the shared
 * URI list.
 */
package start.FoodTime.media;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;
import app.util.DialogUtils;
import app.util.PermissionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;
import gallery.GalleryLoader;
import gallery.PermissionGuideDialog;

import base.BaseActivity;

public class GalleryActivity extends BaseActivity
{
	private GridView imageGrid;
	private int thumbnailSize;
	private final ArrayList folderNames = new ArrayList();
	/**
	 * Tapped grid positions, relative to the current folder's index list. They are cleared
	 * whenever the folder changes, so a position is never mapped through another folder's list.
	 */
	private final ArrayList selectedPositions = new ArrayList();
	/**
	 * Spinner position: 0 means all images, k means ImageRepository folder k-1.
	 */
	private int folderIndex = 0;
	/**
	 * Allows a single runtime request on API 34 and above. Once it is spent, later denials go to
	 * the settings dialog instead.
	 */
	private boolean permissionRequested = true;
	private ImageAdapter imageAdapter;
	private ArrayAdapter sortAdapter;
	private PermissionGuideDialog permissionDialog;

	private void applyFolder(int folder)
	{
		if(this.folderIndex != folder)
		{
			this.selectedPositions.clear();
			this.folderIndex = folder;
		}

		// Detaching the adapter and re-reading the URI list before attaching it again makes the
		// grid rebuild against the repository's current list, which may have been replaced since
		// the adapter was built.
		this.imageGrid.setAdapter(null);
		this.imageAdapter.updateImageUriList();

		if(folder == 0)
		{
			this.imageAdapter.setImageIndexList(null);
		}
		else
		{
			// Example: with folders /a and /b, spinner position 2 passes folder /b's index list.
			this.imageAdapter.setImageIndexList(ImageRepository.getInstance().getChildList().get(folder - 1).getChildList());
		}

		this.imageGrid.setAdapter(this.imageAdapter);
	}

	private void checkPermissionAndLoad()
	{
		// On API 34 and above the description panel is hidden when galleryAllPermission holds and
		// shown when only gallerySelectedPermission holds. In any other case it is left as it is.
		if(Build.VERSION.SDK_INT >= 34)
		{
			if(PermissionUtils.galleryAllPermission(GalleryActivity.this))
			{
				findViewById(ViewIds.ll_permission_description).setVisibility(View.GONE);
			}
			else if(PermissionUtils.gallerySelectedPermission(GalleryActivity.this))
			{
				findViewById(ViewIds.ll_permission_description).setVisibility(View.VISIBLE);
			}
		}

		if(PermissionUtils.galleryPermission(GalleryActivity.this))
		{
			// The repository is emptied before every load, so data from the previous resume is
			// dropped before the loader runs.
			ImageRepository.getInstance().clearImageUris();
			// The handler is created here on the main thread, so results are handled on it, and it
			// holds the activity only weakly.
			new GalleryLoader(this, new WeakHandler(this)).execute();
		}
		else if(Build.VERSION.SDK_INT >= 34 && this.permissionRequested)
		{
			this.permissionRequested = false;
			PermissionUtils.galleryRequestPermission(GalleryActivity.this);
		}
		else
		{
			// Below API 34, or once the single request has been used, a denial shows a dialog. One
			// button finishes the activity and the other opens this app's system settings page;
			// coming back triggers onResume and a fresh check.
			DialogUtils.show(this, this.getString(StringRes.permission_gallery),
				this.getString(StringRes.auth_next), this::onPermissionDenied,
				this.getString(StringRes.setting_move), this::openAppSettings);
		}
	}

	/**
	 * Only "end_success" is acted on. Folder names are rebuilt from the repository on every
	 * load.
	 */
	private void onLoadResult(Message message)
	{
		String result = message.getData().getString("result");

		if(result.equals("end_success"))
		{
			this.folderNames.clear();

			if(this.folderNames.size() == 0)
			{
				// Each label is the folder's last path segment, e.g. /storage/DCIM/Camera gives
				// Camera.
				for(ImageRepository.ImageFolder folder : ImageRepository.getInstance().getChildList())
				{
					String path = folder.getPath();
					this.folderNames.add(path.substring(path.lastIndexOf('/') + 1));
				}

				// Inserted after the loop so that label 0 is the all-images entry and label k
				// matches repository folder k-1.
				this.folderNames.add(0, this.getString(StringRes.gallery_folder_all));
				this.sortAdapter.notifyDataSetChanged();
			}

			// A saved index past the new list falls back to 0. For example, index 3 with only two
			// folders (size 3) reloads all images, and applyFolder clears the selection because
			// the index changed.
			this.applyFolder(this.folderIndex < this.folderNames.size() ? this.folderIndex : 0);
		}
	}

	private void onPermissionDenied(DialogInterface dialog, int whichButton)
	{
		this.finish();
	}

	private void openAppSettings(DialogInterface dialog, int whichButton)
	{
		this.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.getPackageName(), null)));
	}

	private void onImageClick(AdapterView parent, View view, int position, long id)
	{
		this.onImageSelected(position);
	}

	private void onCloseClick(View view)
	{
		this.onBackPressed();
	}

	private void onPermissionSettingClick(View view)
	{
		this.permissionDialog = new PermissionGuideDialog();
		this.permissionDialog.show(this.getSupportFragmentManager(), "");
	}

	private void finishWithSelection()
	{
		if(this.selectedPositions.size() == 0) return;

		ArrayList imageUris = ImageRepository.getInstance().getImageUris();
		ImageRepository.ImageFolder folder = this.folderIndex > 0 ? ImageRepository.getInstance().getChildList().get(this.folderIndex - 1) : null;
		String[] paths = new String[this.selectedPositions.size()];

		// Positions become URI indices. In folder 2 with index list [5, 9], position 1 reads
		// imageUris.get(9); in the all view the position is used directly.
		for(int i = 0; i < this.selectedPositions.size(); ++i)
		{
			if(this.folderIndex > 0)
			{
				paths[i] = (String)imageUris.get(folder.getChildList().get((Integer)this.selectedPositions.get(i)));
			}
			else
			{
				paths[i] = (String)imageUris.get((Integer)this.selectedPositions.get(i));
			}
		}

		Intent intent = new Intent();
		// Only the first selected path is returned, under the image_path extra.
		intent.putExtra("image_path", paths[0]);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	private void onImageSelected(int position)
	{
		this.selectedPositions.add(position);
		// finishWithSelection runs 100 ms later through a Handler on the main thread's looper.
		new Handler().postDelayed(this::finishWithSelection, 100L);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Any OK result is passed unchanged to this activity's own caller, and the gallery closes.
		if(resultCode == RESULT_OK)
		{
			this.setResult(RESULT_OK, intent);
			this.finish();
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.activity_gallery);
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The thumbnail side is a quarter of the screen width, e.g. 1080 px gives 270 px squares.
		this.thumbnailSize = metrics.widthPixels / 4;

		/*
		 *  폴더선택 Spinner
		 */
		Spinner folderSpinner = (Spinner)this.findViewById(ViewIds.sp_sort_type);
		this.sortAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, this.folderNames);
		folderSpinner.setAdapter(this.sortAdapter);
		folderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				GalleryActivity.this.applyFolder(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		/*
		 *  이미지 GridView
		 */
		this.imageGrid = (GridView)this.findViewById(ViewIds.gv_gallery_image);
		this.imageAdapter = this.new ImageAdapter();
		this.imageGrid.setAdapter(this.imageAdapter);
		this.imageGrid.setSelection(0);
		this.imageGrid.setOnItemClickListener(this::onImageClick);

		/*
		 *  닫기 ImageButton
		 */
		this.findViewById(ViewIds.ibtn_close).setOnClickListener(this::onCloseClick);

		/*
		 * 사진 보관함 설정 TextView
		 */
		if(Build.VERSION.SDK_INT >= 34)
		{
			// The photo-access setting entry is wired up only on API 34 and above.
			this.findViewById(ViewIds.tv_permission_setting).setOnClickListener(this::onPermissionSettingClick);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		this.checkPermissionAndLoad();
	}

	/**
	 * Serves thumbnails from the repository's URI list. A null indexList shows every URI;
	 * otherwise position p shows imageUris[indexList[p]].
	 */
	public class ImageAdapter extends BaseAdapter
	{
		private ArrayList imageUris;
		/**
		 * Starts as an empty list rather than null, so the grid shows nothing until the first
		 * applyFolder.
		 */
		private ArrayList indexList = new ArrayList();

		public ImageAdapter()
		{
			this.imageUris = ImageRepository.getInstance().getImageUris();
		}

		@Override
		public int getCount()
		{
			return this.indexList == null ? this.imageUris.size() : this.indexList.size();
		}

		@Override
		public Object getItem(int i)
		{
			return null;
		}

		@Override
		public long getItemId(int i)
		{
			return i;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			ViewHolder viewHolder;

			// The size is set only when a view is inflated. Recycled views keep that size and
			// reuse the holder stored in their tag.
			if(view == null)
			{
				view = getLayoutInflater().inflate(LayoutIds.gallery_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.thumbnail = (ImageView)view.findViewById(ViewIds.iv_gallery_item);
				viewHolder.thumbnail.getLayoutParams().width = thumbnailSize;
				viewHolder.thumbnail.getLayoutParams().height = thumbnailSize;
				view.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder)view.getTag();
			}

			String imageUri;

			if(this.indexList != null)
			{
				imageUri = (String)this.imageUris.get((Integer)this.indexList.get(position));
			}
			else
			{
				imageUri = (String)this.imageUris.get(position);
			}

			// Glide loads the URI center-cropped into the holder's view and replaces any request
			// still pending on a recycled view.
			Glide.with(GalleryActivity.this).load(imageUri).apply(RequestOptions.centerCropTransform()).into(viewHolder.thumbnail);

			return view;
		}

		public void setImageIndexList(ArrayList<Integer> list)
		{
			this.indexList = list;
		}

		public void updateImageUriList()
		{
			// Needed because ImageRepository.setImageUris swaps in a new list object, which would
			// leave the reference held here stale.
			this.imageUris = ImageRepository.getInstance().getImageUris();
		}
	}

	static class ViewHolder
	{
		ImageView thumbnail;
	}

	static class WeakHandler extends Handler
	{
		private final WeakReference activityRef;

		WeakHandler(GalleryActivity activity)
		{
			this.activityRef = new WeakReference(activity);
		}

		@Override
		public void handleMessage(@NonNull Message msg)
		{
			// If the activity has already been collected, the message is dropped.
			GalleryActivity activity = (GalleryActivity)this.activityRef.get();

			if(activity != null)
			{
				activity.onLoadResult(msg);
			}
		}
	}
}
