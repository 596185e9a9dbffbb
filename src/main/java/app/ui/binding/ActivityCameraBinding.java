/*
 * Holds final references to the 25 views of the camera screen, so callers reach them as fields
 * instead of looking them up by id. The class is abstract. ActivityCameraBindingImpl finds the
 * views and passes them to the protected constructor, which stores each one once. After that the
 * references never change, and the ViewDataBinding base class supplies the rebind machinery.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityCameraBinding extends ViewDataBinding {

	@NonNull
	public final View anchorView;

	@NonNull
	public final AppCompatImageView arrowUpImage;

	@NonNull
	public final ConstraintLayout bottomSheet;

	@NonNull
	public final ConstraintLayout bottomSheetTop;

	@NonNull
	public final RecyclerView bottomSheetMediaList;

	@NonNull
	public final ImageView backImage;

	@NonNull
	public final ConstraintLayout checkLayout;

	@NonNull
	public final TextView imageCountText;

	@NonNull
	public final CoordinatorLayout coordinatorLayout;

	@NonNull
	public final ImageView flashImage;

	@NonNull
	public final ImageButton clickButton;

	@NonNull
	public final TextView messageBottomText;

	@NonNull
	public final RecyclerView instantMediaList;

	@NonNull
	public final ConstraintLayout timerLayout;

	@NonNull
	public final ImageView checkImage;

	/**
	 * The top-level view of the layout. ActivityCameraBindingImpl fills it from slot 0 of the
	 * mapped views and then clears its tag.
	 */
	@NonNull
	public final ConstraintLayout rootLayout;

	@NonNull
	public final ImageView tickImage;

	@NonNull
	public final TextView topSelectText;

	@NonNull
	public final ImageView redImage;

	@NonNull
	public final TextView videoTimerText;

	@NonNull
	public final ImageView videoRedBgImage;

	@NonNull
	public final ProgressBar videoCounterProgress;

	@NonNull
	public final TextView okText;

	@NonNull
	public final PreviewView viewFinder;

	@NonNull
	public final ImageView changeCameraImage;

	/**
	 * Parameters are grouped by view type (layouts, images, progress bar, lists, texts, plain
	 * views), not by field order, so callers must match them by position. Swapping two arguments
	 * of the same type, such as two ConstraintLayouts, still compiles but wires the wrong view to
	 * a field. The first three arguments go straight to ViewDataBinding.
	 */
	protected ActivityCameraBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout bottomSheet, ConstraintLayout bottomSheetTop, ConstraintLayout checkLayout, ConstraintLayout timerLayout, ConstraintLayout rootLayout, CoordinatorLayout coordinatorLayout, AppCompatImageView arrowUpImage, ImageView backImage, ImageView changeCameraImage, ImageView checkImage, ImageButton clickButton, ImageView flashImage, ImageView redImage, ImageView tickImage, ImageView videoRedBgImage, ProgressBar videoCounterProgress, RecyclerView bottomSheetMediaList, RecyclerView instantMediaList, TextView imageCountText, TextView messageBottomText, TextView okText, TextView topSelectText, TextView videoTimerText, View anchorView, PreviewView viewFinder) {
		super(_bindingComponent, _root, _localFieldCount);

		// Each final field is assigned exactly once here and cannot be repointed later. The
		// @NonNull marks promise callers a view in every field, so the subclass must pass a found
		// view for each.
		this.bottomSheet = bottomSheet;
		this.bottomSheetTop = bottomSheetTop;
		this.checkLayout = checkLayout;
		this.timerLayout = timerLayout;
		this.rootLayout = rootLayout;
		this.coordinatorLayout = coordinatorLayout;
		this.arrowUpImage = arrowUpImage;
		this.backImage = backImage;
		this.changeCameraImage = changeCameraImage;
		this.checkImage = checkImage;
		this.clickButton = clickButton;
		this.flashImage = flashImage;
		this.redImage = redImage;
		this.tickImage = tickImage;
		this.videoRedBgImage = videoRedBgImage;
		this.videoCounterProgress = videoCounterProgress;
		this.bottomSheetMediaList = bottomSheetMediaList;
		this.instantMediaList = instantMediaList;
		this.imageCountText = imageCountText;
		this.messageBottomText = messageBottomText;
		this.okText = okText;
		this.topSelectText = topSelectText;
		this.videoTimerText = videoTimerText;
		this.anchorView = anchorView;
		this.viewFinder = viewFinder;
	}
}
