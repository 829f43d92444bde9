/*
 * Holds one process-wide image URI list and its grouping into folders, where each folder stores
 * indices into that list rather than the URIs. The expected order is clearImageUris, then filling
 * the list (setImageUris replaces it), then makeFolderList. makeFolderList appends without
 * clearing, so running it twice duplicates indices.
 */
package start.FoodTime.media;

import java.util.ArrayList;

public final class ImageRepository
{
	private static ImageRepository instance;
	private ArrayList imageUris = new ArrayList();
	private ArrayList imageFolders = new ArrayList();

	private ImageRepository()
	{
	}

	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls get the same
	 * object.
	 */
	public static synchronized ImageRepository getInstance()
	{
		if(instance == null)
		{
			instance = new ImageRepository();
		}

		return instance;
	}

	public void clearImageUris()
	{
		this.imageUris.clear();
		this.imageFolders.clear();
	}

	public ArrayList<ImageFolder> getChildList()
	{
		return this.imageFolders;
	}

	public ArrayList<String> getImageUris()
	{
		return this.imageUris;
	}

	public void makeFolderList()
	{
		// Groups images in first-seen order: [/a/1.jpg, /b/2.jpg, /a/3.jpg] gives /a with [0, 2]
		// and /b with [1]. Every path needs a '/', because end is used as a substring bound.
		for(int i = 0; i < this.imageUris.size(); ++i)
		{
			String path = (String)this.imageUris.get(i);
			int end = path.lastIndexOf('/');
			boolean isContain = false;

			for(int j = 0; j < this.imageFolders.size(); ++j)
			{
				String folderPath = ((ImageFolder)this.imageFolders.get(j)).getPath();

				// The folder path must equal the image's parent path, not just share its prefix
				if(folderPath.length() == end && folderPath.regionMatches(0, path, 0, end))
				{
					((ImageFolder)this.imageFolders.get(j)).getChildList().add(i);
					isContain = true;
					break;
				}
			}

			if(!isContain)
			{
				ImageFolder folder = this.new ImageFolder(path.substring(0, end));
				folder.getChildList().add(i);
				this.imageFolders.add(folder);
			}
		}
	}

	public void setImageUris(ArrayList<String> uris)
	{
		this.imageUris = uris;
	}

	public class ImageFolder
	{
		private String path;
		private ArrayList childIndices;

		public ImageFolder(String path)
		{
			this.childIndices = new ArrayList();
			this.path = path;
		}

		public ArrayList<Integer> getChildList()
		{
			return this.childIndices;
		}

		public String getPath()
		{
			return this.path;
		}
	}
}
