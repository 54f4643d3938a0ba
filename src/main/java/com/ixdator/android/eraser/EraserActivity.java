/*
 * An Android screen for cutting a subject out of a picture by editing the transparency of a
 * working bitmap. It offers a tap-to-erase tool that calls native flood-fill code, a brush eraser,
 * and a repair brush that brings back original pixels. An extractor tool lets the user paint keep
 * and remove marks that native watershed code turns into a cut-out, and a zoom tool hands touches
 * to the image view. Each finished stroke is copied into a named snapshot that goes into an
 * in-memory LRU cache and a background save task. Separate undo and redo name lists, with the
 * newest name at index 0, drive the undo and redo buttons for the eraser and for the extractor.
 */
package com.ixdator.android.eraser;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.LruCache;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.simple.picture.cut.out.R;
import com.ttfei.eou.aeo.Utils.OtherUtil;
import com.ttfei.eou.aeo.Utils.TSResourceUtil;
import com.ttfei.eou.aeo.Views.TSBannerAdViewEx;

import java.util.ArrayList;

/**
 * The activity is the click listener for every tool, undo and redo button, and the touch listener
 * for the image view, so both callbacks dispatch on view ids.
 */
public class EraserActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener
{
	FrameLayout frameLayout;
	Button backgroundColorButton;
	
	EraserImageView imageView;
	
	LinearLayout extractorPanel;
	Button extractorKeepButton;
	Button extractorRemoveButton;
	Button extractorUnselectButton;
	Button extractorZoomButton;
	Button extractorUndoButton;
	Button extractorRedoButton;
	
	TextView sizeTitleText;
	SeekBar sizeSeekBar;
	TextView sizeValueText;
	
	Button eraserUndoButton;
	Button eraserRedoButton;
	
	Button extractorButton;
	Button autoButton;
	Button manualButton;
	Button repairButton;
	Button zoomButton;

	
	/**
	 * Maps snapshot names to bitmaps; on a miss, callers either load the file from
	 * BitmapStore.pathFor synchronously or start a load task.
	 */
	LruCache bitmapCache;
	
	/**
	 * Snapshot names, newest first; entry 0 is the state currently on screen, so undo needs at
	 * least two entries.
	 */
	ArrayList eraserUndoList;
	ArrayList eraserRedoList;
	
	/**
	 * Same newest-first scheme as the eraser lists, but for snapshots of the extractor marker
	 * bitmap.
	 */
	ArrayList extractorUndoList;
	ArrayList extractorRedoList;
	
	/**
	 * Previous cursor point in image coordinates, where the next line segment of a stroke starts.
	 */
	double lastPointX;
	double lastPointY;
	/**
	 * Set once on ACTION_DOWN from the view's cursor radius and kept for the rest of that stroke.
	 */
	double cursorDiameter;
	
	int selectedEraserButtonId;
	/**
	 * Passed to selectTool when the extractor button is pressed, so the last extractor sub-tool is
	 * reselected.
	 */
	int selectedExtractorButtonId;

	Bitmap originalBitmap;
	/**
	 * Working image: erased by clearPaint, repaired from originalBitmap, overwritten by snapshots
	 * and by the watershed result.
	 */
	Bitmap editBitmap;
	Canvas editCanvas;
	Bitmap repairBackupBitmap;
	Canvas repairCanvas;
	/**
	 * Marker layer painted by the extractor tools and read as the marker array in runWaterShed.
	 */
	Bitmap extractorBitmap;
	Canvas extractorCanvas;
	Paint extractorPaint;
	Paint clearPaint;
	Paint grayMaskPaint;
	Paint strokePaint;
	Paint srcInPaint;
	Paint srcPaint;
	
	/**
	 * Reused on each repair event to limit drawing to the bounding box of the newest stroke piece.
	 */
	Rect dirtyRect;
	
	/**
	 * Defaults are set in onCreate; the single size seek bar is loaded from one of these two,
	 * depending on the selected tool.
	 */
	double eraserWidthDip;
	double autoThreshold;
	
	
	/**
	 * Upper clamps for dirtyRect so the repair area stays inside the image.
	 */
	double imageWidth;
	double imageHeight;
	
	Button backButton;
	Button doneButton;
	
	/**
	 * Ensures InitStateTask is started only on the first onResume of this instance.
	 */
	private boolean initialized = false;

	private TSBannerAdViewEx mAdBannerView;
	
	/**
	 * Extractor Mode
	 */
	private void selectExtractorTool(int buttonId)
	{
		if (buttonId == extractorKeepButton.getId())
		{
			selectedExtractorButtonId = buttonId;
			extractorKeepButton.setSelected(true);
			extractorRemoveButton.setSelected(false);
			extractorUnselectButton.setSelected(false);
			extractorZoomButton.setSelected(false);
			
			imageView.setMode(5);
			extractorPaint.setColor(Color.BLUE);
			extractorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			
			imageView.setCursorVisible(true);
			setControlsEnabled(true);
		}
		else if (buttonId == extractorRemoveButton.getId())
		{
			selectedExtractorButtonId = buttonId;
			extractorKeepButton.setSelected(false);
			extractorRemoveButton.setSelected(true);
			extractorUnselectButton.setSelected(false);
			extractorZoomButton.setSelected(false);
			
			imageView.setMode(6);
			extractorPaint.setColor(Color.RED);
			extractorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			
			imageView.setCursorVisible(false);
			setControlsEnabled(true);
		}
		else if (buttonId == extractorUnselectButton.getId())
		{
			selectedExtractorButtonId = buttonId;
			extractorKeepButton.setSelected(false);
			extractorRemoveButton.setSelected(false);
			extractorUnselectButton.setSelected(true);
			extractorZoomButton.setSelected(false);
			
			imageView.setMode(7);
			// CLEAR ignores paint color, so the last keep or remove color stays set and simply has
			// no effect while unselecting.
			extractorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			setControlsEnabled(true);
		}
		else if (buttonId == extractorZoomButton.getId())
		{
			selectedExtractorButtonId = buttonId;
			extractorKeepButton.setSelected(false);
			extractorRemoveButton.setSelected(false);
			extractorUnselectButton.setSelected(false);
			extractorZoomButton.setSelected(true);
			
			// Zoom draws nothing, so the size and offset controls are disabled.
			imageView.setMode(8);
			setControlsEnabled(false);
		}
	}
	
	/**
	 * Boxed parameter: passing null would throw NullPointerException on unboxing.
	 */
	private void setControlsEnabled(Boolean enabled)
	{
		sizeTitleText.setEnabled(enabled);
		sizeValueText.setEnabled(enabled);
		sizeSeekBar.setEnabled(enabled);
		offsetSeekBarTitleText.setEnabled(enabled);
		offsetSeekBar.setEnabled(enabled);
	}
	
	/**
	 *	Eraser
	 */
	private void updateEraserUndoButtons(boolean enabled)
	{
		if (!enabled)
		{
			eraserUndoButton.setEnabled(false);
			eraserRedoButton.setEnabled(false);
			return;
		}
		if ((eraserUndoList.size() > 1) && !extractorActive)
		{
			eraserUndoButton.setEnabled(true);
			eraserUndoButton.setText("" + (eraserUndoList.size() - 1));
		}
		else
		{
			eraserUndoButton.setEnabled(false);
			eraserUndoButton.setText(getText(R.string.undo));
		}
		if ((eraserRedoList.size() > 0) && !extractorActive)
		{
			eraserRedoButton.setEnabled(true);
			eraserRedoButton.setText("" + eraserRedoList.size());
		}
		else
		{
			eraserRedoButton.setEnabled(false);
			eraserRedoButton.setText(getText(R.string.redo));
		}
	}
	
	private void setExtractorPanelVisible(Boolean visible)
	{
		// INVISIBLE hides the panel but keeps its layout space.
		if (visible)
		{
			extractorPanel.setVisibility(View.VISIBLE);
		}
		else
		{
			extractorPanel.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Same counting rules as the eraser buttons, without the extractor check.
	 */
	private void updateExtractorUndoButtons(boolean enabled)
	{
		if (!enabled)
		{
			extractorUndoButton.setEnabled(false);
			extractorRedoButton.setEnabled(false);
			return;
		}
		if (extractorUndoList.size() > 1)
		{
			extractorUndoButton.setEnabled(true);
			extractorUndoButton.setText("" + (extractorUndoList.size() - 1));
		}
		else
		{
			extractorUndoButton.setEnabled(false);
			extractorUndoButton.setText(getText(R.string.undo));
		}
		if (extractorRedoList.size() > 0)
		{
			extractorRedoButton.setEnabled(true);
			extractorRedoButton.setText("" + extractorRedoList.size());
		}
		else
		{
			extractorRedoButton.setEnabled(false);
			extractorRedoButton.setText(getText(R.string.redo));
		}
	}
	
	/**
	 * Drops the newest eraser state and draws the one before it.
	 */
	static void discardLatestEraserState(EraserActivity activity)
	{
		// Does nothing with fewer than two states. Unlike undo, the dropped name is not moved to
		// the redo list; it goes to DiscardEraserStateTask.
		if (activity.eraserUndoList.size() > 1)
		{
			String name = (String)activity.eraserUndoList.get(1);
			Bitmap bitmap = (Bitmap)activity.bitmapCache.get(name);
			if (bitmap == null)
			{
				bitmap = BitmapStore.load(
						BitmapStore.pathFor(
								activity,
								name));
				activity.bitmapCache.put(name, bitmap);
			}
			// Clearing first is needed because drawBitmap blends with SRC_OVER, so transparent
			// snapshot pixels would otherwise let the current pixels show through; the color
			// argument is ignored by CLEAR.
			activity.editCanvas.drawColor(0xff000000, PorterDuff.Mode.CLEAR);
			activity.editCanvas.drawBitmap(bitmap, 0, 0, null);
			String discardedName = (String)activity.eraserUndoList.remove(0);
			new DiscardEraserStateTask(activity, discardedName).execute();
		}
	}
	
	/**
	 * Static wrappers that let code outside the class reach the private updaters with enabled set
	 * to true.
	 */
	static void refreshEraserUndoButtons(EraserActivity activity)
	{
		activity.updateEraserUndoButtons(true);
	}
	
	static void refreshExtractorUndoButtons(EraserActivity activity)
	{
		activity.updateExtractorUndoButtons(true);
	}
	
	final void saveEraserState()
	{
		// Buttons go off before the lists change so a tap cannot act on a half-updated history.
		updateEraserUndoButtons(false);

		// A mutable ARGB_8888 copy, so later strokes on editBitmap do not change the snapshot.
		Bitmap bitmap = editBitmap.copy(Bitmap.Config.ARGB_8888, true);
		String newName = BitmapStore.newName();
		eraserUndoList.add(0, newName);
		bitmapCache.put(newName, bitmap);

		new SaveEraserStateTask(this, bitmap, newName).execute();
	}

	/**
	 * Redraws the newest snapshot, throwing away anything drawn since it was taken; onTouch uses
	 * this to cancel a stroke when a second finger lands early. Does nothing on an empty list.
	 */
	private void restoreEraserState()
	{
		if (eraserUndoList.size() > 0)
		{
			String name = (String)eraserUndoList.get(0);
			
			Bitmap bitmap = (Bitmap)bitmapCache.get(name);
			if (bitmap == null)
			{
				bitmap = BitmapStore.load(
						BitmapStore.pathFor(
								this,
								name));
				bitmapCache.put(name, bitmap);
			}
			
			editCanvas.drawColor(0xff000000, PorterDuff.Mode.CLEAR);
			editCanvas.drawBitmap(bitmap, 0, 0, null);

			imageView.invalidate();
		}
	}
	
	/**
	 * Watershed input image for the current extractor session.
	 */
	Bitmap sourceBitmap = null;
	
	/**
	 * Switches the frame background and the button's top icon between the bright and dark
	 * variants.
	 */
	final void updateBackgroundColor()
	{
		Resources res = getResources();
		
		if (brightBackground)
		{
			frameLayout.setBackgroundDrawable(res.getDrawable(R.drawable.background_bright));
			backgroundColorButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_bright, 0, 0);
		}
		else
		{
			frameLayout.setBackgroundDrawable(res.getDrawable(R.drawable.background_dark));
			backgroundColorButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_dark, 0, 0);
		}
	}
	
	/**
	 * Implemented in the native library loaded by the static block at the end of the class.
	 */
	final native void nativeFloodFill(
			int[] pixels, int visibleRectWidth, int cursorPointXOnImage, int cursorPointYOnImage, int autoThreshold);
	
	/**
	 * Called only by runWaterShed, with two arrays of width times height pixels each.
	 */
	private native boolean nativeWaterShed(int[] pixels, int[] marker, int width, int height);
	
	long touchDelayMillis = 10;
	
	/**
	 * Each branch selects exactly one tool button, loads the size seek bar with that tool's title
	 * and value, and sets the view mode, cursor and panel visibility. The extractor set-up runs
	 * once per session, until finishExtractor clears extractorActive. Any id ends with a redraw.
	 */
	final void selectTool(int eraserButtonId, int extractorButtonId)
	{
		if (eraserButtonId == extractorButton.getId())
		{
			extractorButton.setSelected(true);
			autoButton.setSelected(false);
			manualButton.setSelected(false);
			repairButton.setSelected(false);
			zoomButton.setSelected(false);

			if (!extractorActive)
			{
				extractorActive = true;
				sizeTitleText.setText(getResources().getString(R.string.marker_size));
				// The marker size uses eraserWidthDip, just like the manual and repair brushes.
				sizeSeekBar.setProgress((int)eraserWidthDip);
				updateSeekBarValue();
				
				// Eraser history is frozen while the extractor owns the working image.
				updateEraserUndoButtons(false);
				
				// The watershed input is copied from editBitmap only when sourceBitmap is still
				// null. FinishExtractorTask drops it, so every entry copies the current editBitmap.
				if (sourceBitmap == null)
				{
					sourceBitmap = editBitmap.copy(Bitmap.Config.ARGB_8888, true);
				}
				imageView.setOriginalBitmap(sourceBitmap);
			}
			setExtractorPanelVisible(true);
			selectExtractorTool(extractorButtonId);
		}
		else if (eraserButtonId == autoButton.getId())
		{
			extractorButton.setSelected(false);
			autoButton.setSelected(true);
			manualButton.setSelected(false);
			repairButton.setSelected(false);
			zoomButton.setSelected(false);

			// In auto mode the seek bar is the flood-fill threshold rather than a brush size.
			sizeTitleText.setText(getResources().getString(R.string.auto_threshold));
			sizeSeekBar.setProgress((int)autoThreshold);
			updateSeekBarValue();
			
			imageView.setMode(1);
			imageView.setCursorVisible(false);
			setControlsEnabled(true);
			setExtractorPanelVisible(false);
		}
		else if (eraserButtonId == manualButton.getId())
		{
			extractorButton.setSelected(false);
			autoButton.setSelected(false);
			manualButton.setSelected(true);
			repairButton.setSelected(false);
			zoomButton.setSelected(false);

			sizeTitleText.setText(getResources().getString(R.string.manual_size));
			sizeSeekBar.setProgress((int)eraserWidthDip);
			updateSeekBarValue();
			
			imageView.setMode(2);
			imageView.setCursorVisible(false);
			setControlsEnabled(true);
			setExtractorPanelVisible(false);
		}
		else if (eraserButtonId == repairButton.getId())
		{
			extractorButton.setSelected(false);
			autoButton.setSelected(false);
			manualButton.setSelected(false);
			repairButton.setSelected(true);
			zoomButton.setSelected(false);

			sizeTitleText.setText(getResources().getString(R.string.repair_size));
			sizeSeekBar.setProgress((int)eraserWidthDip);
			updateSeekBarValue();
			
			imageView.setMode(3);
			imageView.setCursorVisible(true);
			setControlsEnabled(true);
			setExtractorPanelVisible(false);
		}
		else if (eraserButtonId == zoomButton.getId())
		{
			extractorButton.setSelected(false);
			autoButton.setSelected(false);
			manualButton.setSelected(false);
			repairButton.setSelected(false);
			zoomButton.setSelected(true);

			// The seek bar is left as it is but disabled.
			imageView.setMode(4);
			setControlsEnabled(false);
			setExtractorPanelVisible(false);
		}
		imageView.invalidate();
	}
	
	/**
	 * Pads one-digit values with a leading space so the label keeps its width: 7 becomes " 7" and
	 * 15 stays "15".
	 */
	final void updateSeekBarValue()
	{
		int progress = sizeSeekBar.getProgress();
		
		if (progress < 10)
		{
			sizeValueText.setText(" " + progress);
		}
		else
		{
			sizeValueText.setText(String.valueOf(progress));
		}
	}
	
	final void finishExtractor()
	{
		// Must be cleared before updateEraserUndoButtons(true) below, which keeps both buttons off
		// while extractorActive is set.
		extractorActive = false;

		// Only a successful watershed result becomes an eraser undo step; the flag is reset so it
		// is saved just once.
		if (waterShedDone)
		{
			waterShedDone = false;
			saveEraserState();
		}
		updateEraserUndoButtons(true);
		// The view goes back to the unedited original for display and repair.
		imageView.setOriginalBitmap(originalBitmap);
		new FinishExtractorTask(this).execute();
	}

	/**
	 * Set by runWaterShed and consumed by finishExtractor.
	 */
	boolean waterShedDone = false;
	
	/*
	 * Runs the native watershed on the source bitmap with the extractor marks
	 * and writes the result into the edit bitmap.
	 */
	final boolean runWaterShed()
	{
		// extractorBitmap and editBitmap must be at least as large as sourceBitmap, or getPixels
		// or setPixels throws IllegalArgumentException.
		int width = sourceBitmap.getWidth();
		int height = sourceBitmap.getHeight();
		int[] pixels = new int[width * height];
		int[] marker = new int[width * height];
		sourceBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		extractorBitmap.getPixels(marker, 0, width, 0, 0, width, height);
		boolean result = nativeWaterShed(pixels, marker, width, height);
		// The pixel array is written back to editBitmap whatever the native call returns; only
		// waterShedDone records the result.
		editBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		waterShedDone = result;
		return result;
	}
	
	/**
	 * Auto Mode
	 */
	final void floodFillAtCursor()
	{
		// Cursor coordinates are cut to whole pixels; a null visible rect means nothing happens.
		int cursorPointXOnImage = (int)imageView.getCursorPointXOnImage();
		int cursorPointYOnImage = (int)imageView.getCursorPointYOnImage();
		Rect visibleRectOnImage = imageView.getVisibleRectOnImage();

		if (visibleRectOnImage != null)
		{
			int top = visibleRectOnImage.top;
			int bottom = visibleRectOnImage.bottom;
			int left = visibleRectOnImage.left;
			int right = visibleRectOnImage.right;
			int visibleRectWidth = right - left;
			int visibleRectHeight = bottom - top;
			// The tap must lie strictly inside the visible rect: with left 0 and right 200, x must
			// be between 1 and 199.
			if ((visibleRectWidth == 0) || (visibleRectHeight == 0) ||
					(cursorPointXOnImage < left + 1) ||
					(cursorPointYOnImage < top + 1) ||
					(cursorPointXOnImage > right - 1) ||
					(cursorPointYOnImage > bottom - 1))
			{
				return;
			}
			int alpha = Color.alpha(
					editBitmap.getPixel(cursorPointXOnImage, cursorPointYOnImage));
			// A fully transparent pixel is already erased, so there is nothing to fill from.
			if (alpha == 0)
			{
				return;
			}
			// Arguments follow the task constructor's order: width, cursor y, top, cursor x, left,
			// height.
			new FloodFillTask(this, visibleRectWidth,
					cursorPointYOnImage,
					top,
					cursorPointXOnImage,
					left,
					visibleRectHeight).execute();
		}
	}
	
	/**
	 * Extractor
	 */
	void saveExtractorState()
	{
		// Mirrors saveEraserState, but snapshots the marker bitmap into the extractor history.
		updateExtractorUndoButtons(false);
		
		Bitmap bitmap = extractorBitmap.copy(Bitmap.Config.ARGB_8888, true);
		String newName = BitmapStore.newName();
		bitmapCache.put(newName, bitmap);
		extractorUndoList.add(0, newName);
		
		new SaveExtractorStateTask(this, bitmap, newName).execute();
	}

	/**
	 * Marker-layer counterpart of restoreEraserState, used to cancel a marker stroke.
	 */
	private void restoreExtractorState()
	{
		if (extractorUndoList.size() > 0)
		{
			String name = (String)extractorUndoList.get(0);
			
			Bitmap bitmap = (Bitmap)bitmapCache.get(name);
			if (bitmap == null)
			{
				bitmap = BitmapStore.load(
						BitmapStore.pathFor(
								this,
								name));
				bitmapCache.put(name, bitmap);
			}
			
			extractorCanvas.drawColor(0xff000000, PorterDuff.Mode.CLEAR);
			extractorCanvas.drawBitmap(bitmap, 0, 0, null);
		
			imageView.invalidate();
		}
	}
	
	/**
	 * Re-runs the extraction for the current markers; called after every marker stroke, undo and
	 * redo.
	 */
	private void applyExtractorState()
	{	
		new ApplyExtractorTask(this).execute();
	}

	public void showStopEditingDialog()
	{
		// The chosen button is handled by the two listener objects, which get this activity.
		AlertDialog.Builder dialog =
				new AlertDialog.Builder(
						new ContextThemeWrapper(this, R.style.AppAlertDialog));
		dialog.setTitle(getResources().getText(R.string.dialog_title_stop_editing));
		dialog.setMessage(getResources().getText(R.string.dialog_message_stop_editing));
		dialog.setPositiveButton(
				getResources().getText(R.string.stop_editing),
				new StopEditingPositiveListener(this));
		dialog.setNegativeButton(
				getResources().getText(R.string.cancel),
				new StopEditingNegativeListener(this));
		dialog.show();
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.getId() != R.id.eraserAutoButton)
		{
			autoPending = false;
		}
		
		switch(v.getId())
		{
		case R.id.eraserExtractorKeepButton:
		case R.id.eraserExtractorRemoveButton:
		case R.id.eraserExtractorUnselectButton:
		case R.id.eraserExtractorZoomButton:
			selectExtractorTool(v.getId());
			imageView.invalidate();
			break;
		case R.id.eraserExtractorUndoButton:
			// On a cache hit the undo is done here. For example, undo [c, b, a] with redo []
			// becomes undo [b, a] with redo [c], and both counters show 1. On a miss the lists
			// stay unchanged, the buttons stay off, and LoadExtractorUndoTask gets the name.
			if (extractorUndoList.size() > 1)
			{
				updateExtractorUndoButtons(false);
				String name = (String)extractorUndoList.get(1);
				Bitmap bitmap = (Bitmap)bitmapCache.get(name);
				if (bitmap != null)
				{
					extractorCanvas.drawColor(0xff000000, PorterDuff.Mode.CLEAR);
					extractorCanvas.drawBitmap(bitmap, 0, 0, null);
				
					imageView.invalidate();

					String redoName = (String)extractorUndoList.get(0);
					extractorRedoList.add(0, redoName);
					extractorUndoList.remove(redoName);
					updateExtractorUndoButtons(true);
					
					// The restored markers are applied again so the extracted image matches them.
					applyExtractorState();
				}
				else
				{
					new LoadExtractorUndoTask(this, name).execute();
				}
			}
			break;
			
		case R.id.eraserExtractorRedoButton:
			// Inverse of undo: the front redo entry is drawn and moved to the front of the undo
			// list; a miss goes to LoadExtractorRedoTask.
			if (extractorRedoList.size() > 0)
			{
				updateExtractorUndoButtons(false);
				String name = (String)extractorRedoList.get(0);
				Bitmap bitmap = (Bitmap)bitmapCache.get(name);
				if (bitmap != null)
				{
					extractorCanvas.drawColor(0xff000000, PorterDuff.Mode.CLEAR);
					extractorCanvas.drawBitmap(bitmap, 0, 0, null);
				
					imageView.invalidate();
					
					extractorUndoList.add(0, name);
					extractorRedoList.remove(name);
					updateExtractorUndoButtons(true);
					
					applyExtractorState();
				}
				else
				{
					new LoadExtractorRedoTask(this, name).execute();
				}
			}
			break;
			
		case R.id.eraserUndoButton:
			// Same scheme as the extractor undo, but on the edit canvas and without a follow-up
			// apply.
			if (eraserUndoList.size() > 1)
			{
				updateEraserUndoButtons(false);
				String name = (String)eraserUndoList.get(1);
				Bitmap bitmap = (Bitmap)bitmapCache.get(name);
				if (bitmap != null)
				{
					editCanvas.drawColor(0xff000000, PorterDuff.Mode.CLEAR);
					editCanvas.drawBitmap(bitmap, 0, 0, null);
				
					imageView.invalidate();

					String redoName = (String)eraserUndoList.get(0);
					eraserRedoList.add(0, redoName);
					eraserUndoList.remove(redoName);
					updateEraserUndoButtons(true);
				}
				else
				{
					new LoadEraserUndoTask(this, name).execute();
				}
			}
			break;

		case R.id.eraserRedoButton:
			if (eraserRedoList.size() > 0)
			{
				updateEraserUndoButtons(false);
				String name = (String)eraserRedoList.get(0);
				Bitmap bitmap = (Bitmap)bitmapCache.get(name);
				if (bitmap != null)
				{
					editCanvas.drawColor(0xff000000, PorterDuff.Mode.CLEAR);
					editCanvas.drawBitmap(bitmap, 0, 0, null);
				
					imageView.invalidate();
					
					eraserUndoList.add(0, name);
					eraserRedoList.remove(name);
					updateEraserUndoButtons(true);
				}
				else
				{
					new LoadEraserRedoTask(this, name).execute();
				}
			}
			break;

		case R.id.eraserExtractorButton:
			// Reopens the extractor with whichever sub-tool was last selected.
			selectTool(v.getId(), selectedExtractorButtonId);
			break;
			
		case R.id.eraserAutoButton:
		case R.id.eraserManualButton:
		case R.id.eraserRepairButton:
		case R.id.eraserZoomButton:
			// Leaving the extractor goes through finishExtractor. If no marker stroke was ever
			// saved (fewer than two undo entries and an empty redo list), it leaves at once;
			// otherwise the user must confirm, and the listener gets the pressed view so it can
			// switch tools.
			if (extractorActive)
			{
				if ((extractorUndoList.size() < 2) &&
						(extractorRedoList.size() == 0))
				{
					finishExtractor();
					selectTool(v.getId(), selectedExtractorButtonId);
				}
				else
				{
					AlertDialog.Builder dialog =
							new AlertDialog.Builder(
									new ContextThemeWrapper(this, R.style.AppAlertDialog));
					dialog.setTitle(getResources().getText(R.string.dialog_title_exit_extractor));
					dialog.setMessage(getResources().getText(R.string.dialog_message_exit_extractor));
					dialog.setPositiveButton(
							getResources().getText(R.string.exit_extractor),
							new ExitExtractorPositiveListener(this, v));
					dialog.setNegativeButton(
							getResources().getText(R.string.cancel),
							new ExitExtractorNegativeListener(this));
					dialog.show();
				}
			}
			else
			{
				selectTool(v.getId(), selectedExtractorButtonId);
			}
			break;
		default:
			break;
		}
	}
	
    /**
     * Cursor offset controls, enabled and disabled together with the size controls.
     */
    SeekBar offsetSeekBar;
    TextView offsetSeekBarTitleText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.eraser);

		OtherUtil.activityCreate(EraserActivity.this);
		// The banner view is found through a resource id looked up by name rather than through R.
		mAdBannerView = (TSBannerAdViewEx) findViewById(TSResourceUtil.getId(EraserActivity.this, "ad_banner_id"));
		backButton = (Button)findViewById(R.id.eraserTitleAndBackButton);
		offsetSeekBar = (SeekBar)findViewById(R.id.eraserOffsetSeekBar);
		offsetSeekBarTitleText = (TextView)findViewById(R.id.eraserOffsetSeekBarTitleTextView);
		Button helpButton = (Button)findViewById(R.id.eraserHelpButton);
		doneButton = (Button)findViewById(R.id.eraserDoneButton);

		backButton.setOnClickListener(new BackClickListener(this));
		backButton.setClickable(false);

		helpButton.setOnClickListener(new EraserHelpClickListener(this));

		doneButton.setOnClickListener(new EraserDoneClickListener(this));
		doneButton.setClickable(false);
		
		frameLayout = (FrameLayout)findViewById(R.id.eraserFrameLayout);
		backgroundColorButton = (Button)findViewById(R.id.eraserBackgroundColorButton);
		backgroundColorButton.setOnClickListener(new EraserBackgroundColorClickListener(this));
		// Starts bright and takes the saved choice when recreated.
		brightBackground = true;
		if (savedInstanceState != null)
		{
			brightBackground = savedInstanceState.getBoolean("KEY_OF_IS_BRIGHT");
		}
		updateBackgroundColor();
		
		imageView = (EraserImageView)findViewById(R.id.eraserImageView);
		imageView.setOnTouchListener(this);
		
		extractorPanel = (LinearLayout)findViewById(R.id.eraserExtractorPanel);
		
		extractorKeepButton = (Button)findViewById(R.id.eraserExtractorKeepButton);
		extractorRemoveButton = (Button)findViewById(R.id.eraserExtractorRemoveButton);
		extractorUnselectButton = (Button)findViewById(R.id.eraserExtractorUnselectButton);
		extractorZoomButton = (Button)findViewById(R.id.eraserExtractorZoomButton);
		extractorUndoButton = (Button)findViewById(R.id.eraserExtractorUndoButton);
		extractorRedoButton = (Button)findViewById(R.id.eraserExtractorRedoButton);
		
		extractorKeepButton.setOnClickListener(this);
		extractorRemoveButton.setOnClickListener(this);
		extractorUnselectButton.setOnClickListener(this);
		extractorZoomButton.setOnClickListener(this);
		extractorUndoButton.setOnClickListener(this);
		extractorRedoButton.setOnClickListener(this);

		extractorKeepButton.setSelected(false);
		extractorRemoveButton.setSelected(false);
		extractorUnselectButton.setSelected(false);
		extractorZoomButton.setSelected(false);

		sizeTitleText = (TextView)findViewById(R.id.eraserSeekBarTitleTextView);
		sizeSeekBar = (SeekBar)findViewById(R.id.eraserSeekBar);
		sizeValueText = (TextView)findViewById(R.id.eraserSeekBarValueTextView);
		
		eraserUndoButton = (Button)findViewById(R.id.eraserUndoButton);
		eraserRedoButton = (Button)findViewById(R.id.eraserRedoButton);
		eraserUndoButton.setOnClickListener(this);
		eraserRedoButton.setOnClickListener(this);

		extractorButton = (Button)findViewById(R.id.eraserExtractorButton);
		autoButton = (Button)findViewById(R.id.eraserAutoButton);
		manualButton = (Button)findViewById(R.id.eraserManualButton);
		repairButton = (Button)findViewById(R.id.eraserRepairButton);
		zoomButton = (Button)findViewById(R.id.eraserZoomButton);
		
		extractorButton.setOnClickListener(this);
		autoButton.setOnClickListener(this);
		manualButton.setOnClickListener(this);
		repairButton.setOnClickListener(this);
		zoomButton.setOnClickListener(this);
		
		extractorButton.setSelected(false);
		autoButton.setSelected(false);
		manualButton.setSelected(false);
		repairButton.setSelected(false);
		zoomButton.setSelected(false);
		
		// Antialiasing is off, so every marked pixel carries exactly the paint's color; round caps
		// and joins make strokes match the circle drawn on ACTION_DOWN.
		extractorPaint = new Paint();
		extractorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		extractorPaint.setStrokeCap(Paint.Cap.ROUND);
		extractorPaint.setStrokeJoin(Paint.Join.ROUND);
		extractorPaint.setAntiAlias(false);
		extractorPaint.setColor(Color.BLUE);
		
		// CLEAR makes stroked pixels fully transparent; with antialiasing on, the stroke edges
		// become partly transparent.
		clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		clearPaint.setStrokeCap(Paint.Cap.ROUND);
		clearPaint.setStrokeJoin(Paint.Join.ROUND);
		clearPaint.setAntiAlias(true);
		
		// Each output channel is 255 times the source alpha, clamped: alpha 0 stays transparent,
		// while any alpha from 1 up becomes opaque white. This makes a mask of the pixels still
		// visible in the working image.
		grayMaskPaint = new Paint();
		grayMaskPaint.setColorFilter(
				new ColorMatrixColorFilter(new ColorMatrix(new float[] {
						0, 0, 0, 255, 0,
						0, 0, 0, 255, 0,
						0, 0, 0, 255, 0,
						0, 0, 0, 255, 0})));

		// Opaque white so the repair stroke counts as fully kept in the SRC_IN step.
		strokePaint = new Paint();
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setAntiAlias(true);
		
		// SRC_IN keeps the source only where the destination has alpha, scaled by that alpha.
		srcInPaint = new Paint();
		srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
		// SRC replaces the destination outright, transparency included.
		srcPaint = new Paint();
		srcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		
		dirtyRect = new Rect();
		
		offsetSeekBar.setMax(90);
		// Starts at the maximum offset, and the view is told this value before any touch.
		offsetSeekBar.setProgress(90);
		imageView.setCursorOffsetDip(offsetSeekBar.getProgress());
		offsetSeekBar.setOnSeekBarChangeListener(new OffsetSeekBarListener(this));
		
		// Size and threshold values range from 0 to 50.
		sizeSeekBar.setMax(50);
		sizeSeekBar.setOnSeekBarChangeListener(new SizeSeekBarListener(this));

        // Heap headroom is the maximum heap minus the used part, where used is total minus free;
        // the cache gets a quarter of it. For example, max 256 MB, total 64 MB and free 16 MB give
        // 48 MB used, 208 MB headroom and a 52 MB cache size.
        long allocation = Runtime.getRuntime().totalMemory();
        allocation -= Runtime.getRuntime().freeMemory();
        allocation = Runtime.getRuntime().maxMemory() - allocation;

		int cacheSize = (int)(allocation / 4);
		bitmapCache = new EraserBitmapCache(this, cacheSize);
		
		if (savedInstanceState != null)
		{
			eraserUndoList = savedInstanceState.getStringArrayList(undoEraserKey);
			eraserRedoList = savedInstanceState.getStringArrayList(redoEraserKey);
		}
		else
		{
			eraserUndoList = new ArrayList();
			eraserRedoList = new ArrayList();
		}
		// The undo buttons stay off until the history is in place.
		updateEraserUndoButtons(false);
		
		if (savedInstanceState != null)
		{
			extractorUndoList = savedInstanceState.getStringArrayList(undoExtractorKey);
			extractorRedoList = savedInstanceState.getStringArrayList(redoExtractorKey);
		}
		else
		{
			extractorUndoList = new ArrayList();
			extractorRedoList = new ArrayList();
		}
		updateExtractorUndoButtons(false);
		
		// onRestoreInstanceState runs after onCreate, so saved values replace these defaults on
		// recreation.
		eraserWidthDip = 15;
		autoThreshold = 25;
		
		if (savedInstanceState != null)
		{
			selectedEraserButtonId = savedInstanceState.getInt(selectedEraserIdKey);
			selectedExtractorButtonId = savedInstanceState.getInt(selectedExtractorIdKey);
		}
		else
		{
			// A fresh start defaults to the manual eraser and the keep marker.
			selectedEraserButtonId = manualButton.getId();
			selectedExtractorButtonId = extractorKeepButton.getId();
		}
		
		// The controls stay off until a tool is selected.
		setControlsEnabled(false);
	}

	@Override
	protected void onDestroy() {
		OtherUtil.activityPause(EraserActivity.this);
		mAdBannerView.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		switch(keyCode)
		{
		// Back is consumed and asks for confirmation instead of closing the screen at once.
		case KeyEvent.KEYCODE_BACK:
			showStopEditingDialog();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onPause()
	{
		OtherUtil.activityPause(EraserActivity.this);
		mAdBannerView.onPause();
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		try
		{
			// Restores the sizes set aside in onSaveInstanceState; any failure keeps the defaults
			// from onCreate.
			eraserWidthDip = savedInstanceState.getDouble(eraserWidthKey);
			autoThreshold = savedInstanceState.getDouble(autoThresholdKey);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	protected void onResume()
	{
		OtherUtil.activityResume(EraserActivity.this);
		mAdBannerView.onResume();
		super.onResume();
		// Guarded by initialized, so later resumes do not start the task again.
		if (!initialized)
		{
			initialized = true;
			new InitStateTask(this).execute();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle)
	{
		bundle.putStringArrayList(undoEraserKey, eraserUndoList);
		bundle.putStringArrayList(redoEraserKey, eraserRedoList);
		bundle.putStringArrayList(undoExtractorKey, extractorUndoList);
		bundle.putStringArrayList(redoExtractorKey, extractorRedoList);
		bundle.putDouble(eraserWidthKey, eraserWidthDip);
		bundle.putDouble(autoThresholdKey, autoThreshold);
		bundle.putBoolean("KEY_OF_IS_BRIGHT", brightBackground);
		
		 // The selected tools are read from the buttons' selected states; manual and keep are the
		 // fallbacks when nothing is selected.
		 int eraserButtonId = manualButton.getId();
		 if (extractorButton.isSelected())
		 {
			 eraserButtonId = extractorButton.getId();
		 }
		 else if (autoButton.isSelected())
		 {
			 eraserButtonId = autoButton.getId();
		 }
		 else if (repairButton.isSelected())
		 {
			 eraserButtonId = repairButton.getId();
		 }
		 else if (zoomButton.isSelected())
		 {
			 eraserButtonId = zoomButton.getId();
		 }
		bundle.putInt(selectedEraserIdKey, eraserButtonId);
		
		 int extractorButtonId = extractorKeepButton.getId();
		 if (extractorRemoveButton.isSelected())
		 {
			 extractorButtonId = extractorRemoveButton.getId();
		 }
		 else if (extractorUnselectButton.isSelected())
		 {
			 extractorButtonId = extractorUnselectButton.getId();
		 }
		 else if (extractorZoomButton.isSelected())
		 {
			 extractorButtonId = extractorZoomButton.getId();
		 }
		bundle.putInt(selectedExtractorIdKey, extractorButtonId);
		
		super.onSaveInstanceState(bundle);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	
	/**
	 * moveCount counts ACTION_MOVE events since the last ACTION_DOWN, so a second finger can be
	 * told apart from a real stroke.
	 */
	Boolean multiTouchStarted = false;
	int moveCount = 0;
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Only touches on the image view are handled; all others are left to the framework.
		if (v.getId() != R.id.eraserImageView)
		{
			return false;
		}
		autoPending = false;
		
		// Outside zoom mode, a second finger turns the gesture into view navigation.
		if (!zoomButton.isSelected() && !extractorZoomButton.isSelected())
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				moveCount = 0;
			}
			else if (event.getAction() == MotionEvent.ACTION_MOVE)
			{
				moveCount ++;
			}
			if (event.getPointerCount() > 1)
			{
				if (!multiTouchStarted)
				{
					multiTouchStarted = true;
					// Fewer than five moves means the second finger came almost at once, so the
					// brief stroke is undone. For example, 3 moves restores the last snapshot and
					// 7 moves saves the stroke first. Auto mode needs neither, because it draws
					// only on ACTION_UP.
					if (moveCount < 5)
					{
						if (extractorButton.isSelected())
						{
							restoreExtractorState();
						}
						else if (manualButton.isSelected())
						{
							restoreEraserState();
						}
						else if (repairButton.isSelected())
						{
							restoreEraserState();
						}
					}
					else
					{
						if (extractorButton.isSelected())
						{
							saveExtractorState();
						}
						else if (manualButton.isSelected())
						{
							saveEraserState();
						}
						else if (repairButton.isSelected())
						{
							saveEraserState();
						}
					}
				}
				return imageView.handleTouch(event);
			}
			// Events are swallowed after a multi-touch until the final ACTION_UP;
			// ACTION_POINTER_UP has a different action code, so it does not end the gesture.
			if (multiTouchStarted)
			{
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					multiTouchStarted = false;
					return imageView.handleTouch(event);
				}
				return true;
			}
		}
		
		if (extractorButton.isSelected() && !extractorZoomButton.isSelected())
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// The stroke width is fixed for the whole stroke from the cursor radius in image
				// pixels.
				cursorDiameter = imageView.getCursorRadiusOnImage() * 2.0;
				extractorPaint.setStrokeWidth((float)cursorDiameter);
				
				double x = event.getX();
				double y = event.getY();
				imageView.moveCursorTo(x, y);
				
				double currentPointX = imageView.getCursorPointXOnImage();
				double currentPointY = imageView.getCursorPointYOnImage();
				lastPointX = currentPointX;
				lastPointY = currentPointY;
				extractorCanvas.drawCircle((float)currentPointX, (float)currentPointY,
						(float)cursorDiameter / 2, extractorPaint);
				
				imageView.invalidate();
				
				return true;
			}
			else if (event.getAction() == MotionEvent.ACTION_MOVE)
			{
				double currentPointX;
				double currentPointY;
				
				double x = event.getX();
				double y = event.getY();
				imageView.moveCursorTo(x, y);
				
				currentPointX = imageView.getCursorPointXOnImage();
				currentPointY = imageView.getCursorPointYOnImage();
				
				// Each move joins the previous point to the new one, so fast moves still leave a
				// continuous mark.
				extractorCanvas.drawLine((float)lastPointX, (float)lastPointY,
						(float)currentPointX, (float)currentPointY, extractorPaint);
				
				imageView.invalidate();
				
				lastPointX = currentPointX;
				lastPointY = currentPointY;
				
				return true;
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				// The snapshot is taken before the apply task starts, so it holds the finished
				// marks.
				saveExtractorState();
				applyExtractorState();
				
				return true;
			}
		}
		else if (autoButton.isSelected())
		{
			// Down and move only place the cursor; the erase happens once, on lift.
			if ((event.getAction() == MotionEvent.ACTION_DOWN) ||
				(event.getAction() == MotionEvent.ACTION_MOVE))
			{
				double x = event.getX();
				double y = event.getY();
				imageView.moveCursorTo(x, y);
				imageView.invalidate();
				
				return true;
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				double x = event.getX();
				double y = event.getY();
				imageView.moveCursorTo(x, y);
				imageView.invalidate();
				
				floodFillAtCursor();
				
				return true;
			}
		}
		else if (manualButton.isSelected())
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				cursorDiameter = imageView.getCursorRadiusOnImage() * 2.0;
				// clearPaint erases directly on the working image.
				clearPaint.setStrokeWidth((float)cursorDiameter);
				
				double x = event.getX();
				double y = event.getY();
				imageView.moveCursorTo(x, y);
				
				double currentPointX = imageView.getCursorPointXOnImage();
				double currentPointY = imageView.getCursorPointYOnImage();
				lastPointX = currentPointX;
				lastPointY = currentPointY;
				editCanvas.drawCircle((float)currentPointX, (float)currentPointY,
						(float)cursorDiameter / 2, clearPaint);
				
				imageView.invalidate();
				
				return true;
			}
			else if (event.getAction() == MotionEvent.ACTION_MOVE)
			{
				double currentPointX;
				double currentPointY;
				
				double x = event.getX();
				double y = event.getY();
				imageView.moveCursorTo(x, y);
				
				currentPointX = imageView.getCursorPointXOnImage();
				currentPointY = imageView.getCursorPointYOnImage();
				
				editCanvas.drawLine((float)lastPointX, (float)lastPointY,
						(float)currentPointX, (float)currentPointY, clearPaint);
				
				imageView.invalidate();
				
				lastPointX = currentPointX;
				lastPointY = currentPointY;
				
				return true;
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				// SaveEraserState
				saveEraserState();
				
				return true;
			}
		}
		else if (repairButton.isSelected())
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				cursorDiameter = imageView.getCursorRadiusOnImage() * 2.0;
				strokePaint.setStrokeWidth((float)cursorDiameter);
				
				double x = event.getX();
				double y = event.getY();
				imageView.moveCursorTo(x, y);
				
				double currentPointX = imageView.getCursorPointXOnImage();
				double currentPointY = imageView.getCursorPointYOnImage();
				lastPointX = currentPointX;
				lastPointY = currentPointY;
				
				// lastPoint equals the current point here, so the rect is just the circle's box.
				// For example, a point at (100, 50) with diameter 20 gives (90, 40, 110, 60),
				// clamped to the image.
				dirtyRect.set(
						(int)Math.max(0, Math.min(currentPointX, lastPointX) - cursorDiameter / 2),
						(int)Math.max(0, Math.min(currentPointY, lastPointY) - cursorDiameter / 2),
						(int)Math.min(imageWidth, Math.max(currentPointX, lastPointX) + cursorDiameter / 2),
						(int)Math.min(imageHeight, Math.max(currentPointY, lastPointY) + cursorDiameter / 2));
				// Repair pipeline: clear the scratch layer, mask the still-visible pixels, add the
				// white stroke, then keep original pixels only inside that mask with SRC_IN.
				// Copying that area back with SRC restores original pixels under the stroke and
				// leaves the rest of the rect as it was.
				repairCanvas.drawColor(0xff000000, PorterDuff.Mode.CLEAR);
				repairCanvas.drawBitmap(editBitmap, dirtyRect, dirtyRect, grayMaskPaint);
				repairCanvas.drawCircle((float)currentPointX, (float)currentPointY,
						(float)cursorDiameter / 2, strokePaint);
				repairCanvas.drawBitmap(originalBitmap, dirtyRect, dirtyRect, srcInPaint);
				
				editCanvas.drawBitmap(repairBackupBitmap, dirtyRect, dirtyRect, srcPaint);

				imageView.invalidate();
				
				return true;
			}
			else if (event.getAction() == MotionEvent.ACTION_MOVE)
			{
				double currentPointX;
				double currentPointY;
				
				double x = event.getX();
				double y = event.getY();
				imageView.moveCursorTo(x, y);
				
				currentPointX = imageView.getCursorPointXOnImage();
				currentPointY = imageView.getCursorPointYOnImage();
				
				// The box spans both segment ends plus the radius. For example, last (100, 50),
				// current (130, 60) and diameter 20 give (90, 40, 140, 70).
				dirtyRect.set(
						(int)Math.max(0, Math.min(currentPointX, lastPointX) - cursorDiameter / 2),
						(int)Math.max(0, Math.min(currentPointY, lastPointY) - cursorDiameter / 2),
						(int)Math.min(imageWidth, Math.max(currentPointX, lastPointX) + cursorDiameter / 2),
						(int)Math.min(imageHeight, Math.max(currentPointY, lastPointY) + cursorDiameter / 2));
				repairCanvas.drawColor(0xff000000, PorterDuff.Mode.CLEAR);
				repairCanvas.drawBitmap(editBitmap, dirtyRect, dirtyRect, grayMaskPaint);
				repairCanvas.drawLine((float)lastPointX, (float)lastPointY,
						(float)currentPointX, (float)currentPointY, strokePaint);
				repairCanvas.drawBitmap(originalBitmap, dirtyRect, dirtyRect, srcInPaint);
				
				editCanvas.drawBitmap(repairBackupBitmap, dirtyRect, dirtyRect, srcPaint);

				imageView.invalidate();
				
				lastPointX = currentPointX;
				lastPointY = currentPointY;
				
				return true;
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				// SaveEraserState
				saveEraserState();
				
				return true;
			}
		}
		else if (zoomButton.isSelected() || extractorZoomButton.isSelected())
		{
			return imageView.handleTouch(event);
		}
		// Other actions, such as a cancel in a drawing tool, are not consumed.
		return false;
	}

	boolean autoPending = false;

	boolean extractorActive = false;
	boolean brightBackground = true;
	
	 /**
	  * Bundle keys used by onSaveInstanceState, onCreate and onRestoreInstanceState.
	  */
	 private static final String undoEraserKey = "KEY_OF_UNDO_ARRAY_LIST_ERASER";
	 private static final String redoEraserKey = "KEY_OF_REDO_ARRAY_LIST_ERASER";
	 private static final String undoExtractorKey = "KEY_OF_UNDO_ARRAY_LIST_EXTRACTOR";
	 private static final String redoExtractorKey = "KEY_OF_REDO_ARRAY_LIST_EXTRACTOR";
	 private static final String eraserWidthKey = "KEY_OF_ERASER_WIDTH_DIP";
	 private static final String autoThresholdKey = "KEY_OF_AUTO_THRESHOLD";
	 private static final String selectedEraserIdKey = "KEY_OF_SELECTED_ERASER_BUTTON_ID";
	 private static final String selectedExtractorIdKey = "KEY_OF_SELECTED_EXTRACTOR_BUTTON_ID";
	 
	 static
	 {
		 // Loads the native code behind the native methods when the class is first initialized,
		 // before any native call can run.
		 System.loadLibrary("eraser");
	 }
}
