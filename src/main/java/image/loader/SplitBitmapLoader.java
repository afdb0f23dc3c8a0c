/*
 * Fills the ImageView children of a container with images decoded from files named by keys under
 * the static directory. Images for tagged views are split into strips of stripSize pixels.
 * doInBackground builds one flat bitmap list in child order, with a split image taking as many
 * consecutive children as it has strips. onPostExecute then gives list entry i to child i and
 * clears the list. directory must be set before execute.
 */
package image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SplitBitmapLoader extends AsyncTask<String[], Void, Void>{
	private final WeakReference<ViewGroup> containerRef;
	private ArrayList<Bitmap> bitmaps;
	private String orientation;
	public static String directory;
	public static int stripSize = 600;
	
	public SplitBitmapLoader(ViewGroup containerRef, String orientation){
		this.containerRef = new WeakReference<ViewGroup>(containerRef);
		bitmaps = new ArrayList<Bitmap>();
		this.orientation = orientation;
	}

	
	@Override
	protected synchronized Void doInBackground(String[]... params) {
		String[] list = params[0];
		
		
		if (this.containerRef != null){
			ViewGroup container = this.containerRef.get();
			
			int imageIndex = 0;
			
			if (container == null) return null;
			for (String key : list){
				
				// imageIndex counts list entries, not keys, so after a split image the next key
				// maps to the child after its last strip.
				ImageView imgView = (ImageView)container.getChildAt(imageIndex);
				if (imgView.getTag() != null){

					final Bitmap bitmap = BitmapFactory.decodeFile(directory + File.separator + key);
					// An unreadable tagged file takes a single null slot, not one per strip.
					if (bitmap == null){
						bitmaps.add(null);
						imageIndex++;
						continue;
					}
					ArrayList<Bitmap> splitBitmaps = splitBitmap(bitmap,orientation);
					
					for (Bitmap splitBitmap:splitBitmaps){
						bitmaps.add(splitBitmap);
						imageIndex++;
					}
				}else{
					
					final Bitmap bitmap = BitmapFactory.decodeFile(directory + File.separator + key);
					bitmaps.add(bitmap);
					imageIndex++;
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		if (this.containerRef != null){
			ViewGroup container = this.containerRef.get();
			
			// Stops at whichever is shorter, the children or the decoded list, and at once if the
			// container has been collected.
			for (int i=0;container != null && i<container.getChildCount() && i<bitmaps.size();i++){
				
				ImageView imgView = (ImageView)container.getChildAt(i);
				imgView.setImageBitmap(bitmaps.get(i));
				imgView.invalidate();
			}
		}

		
		bitmaps.clear();
	}
	
	
	public ArrayList<Bitmap> splitBitmap(Bitmap sourceBitmap, String orientation) {
	    //get orginal Image Height and Width
	    int height = sourceBitmap.getHeight();
	    int width = sourceBitmap.getWidth();
	    ArrayList<Bitmap> tempBitmaps;

	    // Any value other than "horizontal" splits along the height instead.
	    if (orientation.equals("horizontal")) {
	        int partCount = 0;
	        
	        // Counts full strips while more than stripSize remains. Example: width 1500 gives
	        // partCount 2 and a last strip 300 wide at x 1200; width 1200 gives partCount 1 and a
	        // last strip 600 wide, so the last strip is never empty.
	        for (partCount = 0; ( width) > stripSize; partCount++) {
	            width = width - stripSize;

				
	        }
	        tempBitmaps = new ArrayList<Bitmap>();
		    for (int i = 0; i < partCount; i++) {

		            Bitmap tempbitmap = Bitmap.createBitmap(sourceBitmap, stripSize
		                    * i, 0, stripSize, height);

		            tempBitmaps.add(tempbitmap);
		      }
		  tempBitmaps.add(Bitmap.createBitmap(sourceBitmap, stripSize
		                    * partCount, 0, width, height));
	    } else {
	        int partCount = 0;
	        for (partCount = 0; ( height) > stripSize; partCount++) {
	            height = height - stripSize;

	        }

	        tempBitmaps = new ArrayList<Bitmap>();
		    for (int i = 0; i < partCount; i++) {

		            Bitmap tempbitmap = Bitmap.createBitmap(sourceBitmap, 0, stripSize
		                    * i, width, stripSize);

		            tempBitmaps.add(tempbitmap);
		      }
		  tempBitmaps.add(Bitmap.createBitmap(sourceBitmap, 0, stripSize
		                    * partCount, width, height));
	    }
	    return tempBitmaps;
	}
}
