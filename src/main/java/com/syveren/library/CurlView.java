/*
 * Shows a book as a two-page spread on an OpenGL surface and turns pages with a curl effect,
 * driven by touch, flings or programmatic jumps. Page images are drawable resources split into
 * left and right halves. They are decoded and scaled to 512 by 1024 into two static arrays indexed
 * by page, filled on demand by getBitmap and kept to a window around firstPage by prepHandler,
 * fullBitmapPrep and jumpToPage. A touch goes from onTouch to startCurl, which swaps the four
 * CurlMesh objects and assigns their bitmaps, then through updateCurlPos to setCurlPos, which
 * bends the curl meshes. Release or fling sets an animation target that onDrawFrame eases toward
 * on the render thread; when it ends, onDrawFrame settles the curled mesh, moves mCurrentIndex and
 * the bookcontent page counters, notifies the callback and shifts the preload window. The
 * renderer, resources and arrays are static and shared, so a view must be constructed before
 * setupCurlview runs, and a callback must be set before any curl starts.
 */
package com.syveren.library;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Registers itself as its own touch listener in init and passes each handled event on to a
 * GestureDetector for flings; the renderer calls back into onDrawFrame, onPageSizeChanged and
 * onSurfaceCreated.
 */
public class CurlView extends GLSurfaceView implements
		GestureDetector.OnGestureListener, View.OnTouchListener,
		CurlRenderer.Observer {

	/**
	 * Turn length in milliseconds, compared against System.currentTimeMillis in onDrawFrame; a
	 * fling may shorten it for one turn, after which onDrawFrame restores it.
	 */
	public static final int ANIMATION_DURATION = 400;
	/** Curl state. We are not curling anything. */
	private static final int CURL_NONE = 0;
	/** Curl state. We are curling the left page. */
	static final int CURL_LEFT = 1;
	/** Curl state. We are curling the right page. */
	static final int CURL_RIGHT = 2;

	/**
	 * Left and right halves of each page image, indexed by page number and sized to the MaxPages
	 * resource; a null slot means not loaded, and getBitmap fills it when asked. Static, so every
	 * instance shares them.
	 */
	public static Bitmap preppedBitmapsLeft[];
	public static Bitmap preppedBitmapsRight[];
	private static int maxPages;

	/** If we're currently displaying two pages, this is the first one. */
	public static int firstPage = 0;

	/**
	 * Maps the texture unchanged, while TEXTURE_RECT_BACK runs u from 1 to 0 and flips it
	 * horizontally; the left page and left-side curls use the flipped one.
	 */
	private static final RectF TEXTURE_RECT_FRONT = new RectF(0.0f, 0.0f, 1.0f,
			1.0f);
	private static final RectF TEXTURE_RECT_BACK = new RectF(1.0f, 0.0f, 0.0f,
			1.0f);

	private static Resources res;
	private static Context con;

	/**
	 * Static and replaced by every init, so the static setup methods use the renderer of the most
	 * recently constructed view.
	 */
	private static CurlRenderer mRenderer;
	private Callback mCallBack;

	private GestureDetector detector;
	/**
	 * Multiplier that turns a fling's distance-over-velocity ratio into milliseconds in onFling.
	 */
	private final int FLING_SPEED = 2500;

	/**
	 * Side the current curl began on, "left" or "right" and empty before any curl; onDrawFrame
	 * compares it case-insensitively to pick the settled bitmap and the direction of the window
	 * shift.
	 */
	private static String startedDrag = "";
	public bookcontent bookContent;
	private boolean mRenderLeftPage = true;
	private boolean mAllowLastPageCurl = false;

	private int mCurlState = CURL_NONE;

	private int mCurrentIndex = 0;
	/**
	 * Stay -1 until onPageSizeChanged reports a size; updateBitmaps does nothing while either is
	 * not positive.
	 */
	private int mPageBitmapWidth = -1;
	private int mPageBitmapHeight = -1;
	private PointF mDragStartPos = new PointF();
	private PointF mPointerPos = new PointF();
	private PointF mCurlPos = new PointF();
	private PointF mCurlDir = new PointF();

	// Bitmaps for holding 3 pages at a time
	// assuming current page, next page and the last page which needs to be
	// seen in back.
	private CurlMesh mPageLeft; // Left side left page side
	private CurlMesh mPageRight; // Right side draw page
	private CurlMesh mPageCurl; // Middle draw page
	private CurlMesh mPageCurlBack; // Middle draw page side

	/**
	 * The style argument is dropped and construction continues as in the two-argument form.
	 */
	public CurlView(Context ctx, AttributeSet attrs, int defStyle) {
		this(ctx, attrs);
	}

	public CurlView(Context ctx) {
		super(ctx);
		detector = new GestureDetector(this);
		// init runs with page 0, so each construction resets the shared firstPage to 0 and reloads
		// pages 0 to 2 into new arrays.
		init(ctx, 0);
	}

	public CurlView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		detector = new GestureDetector(this);
		init(ctx, 0);
	}

	/**
	 * Sets up the resources and loads the bitmaps of the first pages.
	 */
	public static void setupCurlview(Context ctx, int pagenum) {
		con = ctx;
		res = ctx.getResources();
		maxPages = res.getInteger(R.integer.MaxPages);
		// Only pages 0 to 2 are loaded below, whatever pagenum is; other slots fill later through
		// getBitmap or the preload paths.
		firstPage = pagenum;
		preppedBitmapsLeft = new Bitmap[res.getInteger(R.integer.MaxPages)];
		preppedBitmapsRight = new Bitmap[res.getInteger(R.integer.MaxPages)];
		prepBitmaps("l", preppedBitmapsLeft);
		prepBitmaps("r", preppedBitmapsRight);
		// Needs mRenderer, which exists only after a CurlView has been constructed.
		rightRect = mRenderer.getPageRect(CURL_RIGHT);
		leftRect = mRenderer.getPageRect(CURL_LEFT);
	}

	/**
	 * Rebuilds both arrays with MaxPages slots and loads pages 0 to 2, so MaxPages must be at
	 * least 3 for those writes to fit.
	 */
	public static void prepBitmaps() {
		preppedBitmapsLeft = new Bitmap[res.getInteger(R.integer.MaxPages)];
		preppedBitmapsRight = new Bitmap[res.getInteger(R.integer.MaxPages)];

		prepBitmaps("l", preppedBitmapsLeft);
		prepBitmaps("r", preppedBitmapsRight);
	}

	private static void prepBitmaps(String lorr, Bitmap preppedBitmapsArray[]) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		for (int i = 0; i < 3; i++) {
			// Resource names take the form package:drawable/android_<page>_<side>, where side is
			// "l" or "r"; inSampleSize 1 decodes at full size before the scale to 512 by 1024
			// without filtering.
			Bitmap b = BitmapFactory.decodeResource(res, res.getIdentifier(
					con.getPackageName()
							+ ":drawable/"
							+ "android_" + i + "_" + lorr, null, null),
					options);
			b = Bitmap.createScaledBitmap(b, 512, 1024, false);
			preppedBitmapsArray[i] = b;
		}
	}

	/**
	 * Recycles every loaded pair under the lock, loads currentPage on the calling thread so it can
	 * be drawn at once, and leaves the pages around firstPage to a background task.
	 */
	public void fullBitmapPrep(int currentPage) {
		// Kill all preloaded bitmaps
		synchronized (CurlView.class) {
			for (int i = 0; i < maxPages; i++) {
				// Only the left slot is tested: prepBitmap stores both halves together, so a
				// loaded left half implies a loaded right half.
				if (preppedBitmapsLeft[i] != null) {
					preppedBitmapsLeft[i].recycle();
					preppedBitmapsLeft[i] = null;
					preppedBitmapsRight[i].recycle();
					preppedBitmapsRight[i] = null;
				}
			}
		}

		// Load the current page first, then the pages around firstPage in the
		// background
		prepBitmap(currentPage);

		fullPrepHandler fHandler = new fullPrepHandler();
		// The three nulls go in as the task's varargs and are ignored.
		fHandler.execute(null, null, null);
	}

	/**
	 * Fills the shared static arrays from a worker thread; prepBitmap writes them under the
	 * CurlView.class lock that the UI and render threads take too.
	 */
	public class fullPrepHandler extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Load firstPage and up to two pages on each side of it
			if (firstPage > 0)
				prepBitmap(firstPage);
			if (firstPage > 0)
				prepBitmap(firstPage - 1);
			if (firstPage > 1)
				prepBitmap(firstPage - 2);
			// maxPages - 1 is the last slot, so the following pages are loaded only when they
			// exist; page 0 as firstPage is not loaded here and is left to getBitmap.
			if (firstPage < maxPages - 1)
				prepBitmap(firstPage + 1);
			if (firstPage < maxPages - 2)
				prepBitmap(firstPage + 2);
			return null;
		}
	}

	/**
	 * Decodes both halves outside the lock and takes it only to store them, so readers wait only
	 * for the two writes; position must lie between 0 and maxPages - 1.
	 */
	public void prepBitmap(int position) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		Bitmap l = BitmapFactory.decodeResource(res, res.getIdentifier(
				con.getPackageName() + ":drawable/"
						+ "android_" + position + "_l", null, null), options);
		l = Bitmap.createScaledBitmap(l, 512, 1024, false);

		Bitmap r = BitmapFactory.decodeResource(res, res.getIdentifier(
				con.getPackageName() + ":drawable/"
						+ "android_" + position + "_r", null, null), options);
		r = Bitmap.createScaledBitmap(r, 512, 1024, false);

		synchronized (CurlView.class) {
			preppedBitmapsLeft[position] = l;
			preppedBitmapsRight[position] = r;
		}
	}

	/**
	 * Turns straight from page from to page to with one curl: the target images go into the slots
	 * that the curl will show, the turn is forced, the old window is cleared, and the window
	 * around to is loaded on this thread.
	 */
	public void jumpToPage(int from, int to) {
		if (from != to) {
			if (bookContent.my != null) {
				bookContent.my.cancel();
			}
			// Clearing this stops onDrawFrame from shifting the preload window when this turn
			// ends, since this method reloads the window itself.
			advancePage = false;
			Bitmap l;
			Bitmap r;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			l = BitmapFactory.decodeResource(res, res.getIdentifier(
					con.getPackageName() + ":drawable/"
							+ "android_" + to + "_l", null, null), options);
			l = Bitmap.createScaledBitmap(l, 512, 1024, false);

			r = BitmapFactory.decodeResource(res, res.getIdentifier(
					con.getPackageName() + ":drawable/"
							+ "android_" + to + "_r", null, null), options);
			r = Bitmap.createScaledBitmap(r, 512, 1024, false);

			if (to > from) {

				// Destroy arrays of out of range
				preppedBitmapsLeft[to] = l;
				// startCurl(CURL_RIGHT) reveals slot from + 1 under the curl, so the target images
				// also go there and the turn shows page to directly.
				preppedBitmapsLeft[from + 1] = l;
				preppedBitmapsRight[to] = r;
				preppedBitmapsRight[from + 1] = r;

				forceAnimate(CURL_RIGHT);

				preppedBitmapsLeft[from] = null;
				preppedBitmapsRight[from] = null;
				if (firstPage > 0) {
					preppedBitmapsLeft[from - 1] = null;
					preppedBitmapsRight[from - 1] = null;
				}
				if (firstPage > 1) {
					preppedBitmapsLeft[from - 2] = null;
					preppedBitmapsRight[from - 2] = null;
				}

				// Keeps the slot just filled for to when to is one or two pages ahead.
				if (firstPage < maxPages - 1 && from + 1 != to) {
					preppedBitmapsLeft[from + 1] = null;
					preppedBitmapsRight[from + 1] = null;
				}
				if (firstPage < maxPages - 2 && from + 2 != to) {
					preppedBitmapsLeft[from + 2] = null;
					preppedBitmapsRight[from + 2] = null;
				}
				// Set one short of to, because the turn's completion in onDrawFrame reads the new
				// left page at mCurrentIndex + 1 and then increments: from 3 to 8 gives 7 here,
				// then slot 8 is read and the index becomes 8. The decrement below offsets that
				// completion's pagenumber_id increment.
				mCurrentIndex = to - 1;
				bookcontent.currentPage = to;
				bookcontent.pagenumber_id--;

			} else {
				// Destroy arrays of out of range

				preppedBitmapsLeft[to] = l;
				// startCurl(CURL_LEFT) shows slot from - 1 beneath the curl, so that slot also
				// receives the target images.
				preppedBitmapsLeft[from - 1] = l;

				preppedBitmapsRight[to] = r;
				preppedBitmapsRight[from - 1] = r;

				forceAnimate(CURL_LEFT);

				preppedBitmapsLeft[from] = null;
				preppedBitmapsRight[from] = null;
				// Keeps the slot holding to when it is one or two pages back.
				if (firstPage > 0 && from - 1 != to) {
					preppedBitmapsLeft[from - 1] = null;
					preppedBitmapsRight[from - 1] = null;
				}

				if (firstPage > 1 && from - 2 != to) {
					preppedBitmapsLeft[from - 2] = null;
					preppedBitmapsRight[from - 2] = null;
				}

				if (firstPage < maxPages - 1) {
					preppedBitmapsLeft[from + 1] = null;
					preppedBitmapsRight[from + 1] = null;
				}
				if (firstPage < maxPages - 2) {
					preppedBitmapsLeft[from + 2] = null;
					preppedBitmapsRight[from + 2] = null;
				}
				// One past to for the mirror reason: completion reads the right page at
				// mCurrentIndex - 1 and then decrements, landing on to.
				mCurrentIndex = to + 1;
				bookcontent.currentPage = to;
				bookcontent.pagenumber_id++;
			}
			// Neighbours are decoded before returning; slot to already holds its images.
			if (to > 0) {
				prepBitmap(to - 1);
			}
			if (to > 1) {
				prepBitmap(to - 2);
			}
			if (to < maxPages - 1) {
				prepBitmap(to + 1);
			}
			if (to < maxPages - 2) {
				prepBitmap(to + 2);
			}
			firstPage = to;

		}
	}

	/**
	 * Updates the bitmaps for the curl.
	 */
	private void updateBitmaps() {
		if (mPageBitmapWidth <= 0 || mPageBitmapHeight <= 0) {
			return;
		}

		// All four meshes are detached first and only those with an index from 0 to count - 1 are
		// added again, so a side with no page is simply not drawn.
		mRenderer.removeCurlMesh(mPageLeft);
		mRenderer.removeCurlMesh(mPageRight);
		mRenderer.removeCurlMesh(mPageCurl);
		mRenderer.removeCurlMesh(mPageCurlBack);

		// With no curl both sides show halves of mCurrentIndex and curlIdx stays -1, which skips
		// the middle block; curling right at index 4 gives left 4, curl 4 and right 5.
		int leftIdx = mCurrentIndex;
		int rightIdx = mCurrentIndex;
		int curlIdx = -1;

		if (mCurlState == CURL_LEFT) {
			curlIdx = leftIdx;
			leftIdx--;
		} else if (mCurlState == CURL_RIGHT) {
			curlIdx = rightIdx;
			rightIdx++;
		}

		// Right side draw page
		if (rightIdx >= 0 && rightIdx < getBitmapCount()) {
			Bitmap bitmap = getBitmap(rightIdx, false);
			mPageRight.setBitmap(bitmap);
			mPageRight.setRect(mRenderer.getPageRect(CURL_RIGHT));
			mPageRight.reset();
			mRenderer.addCurlMesh(mPageRight);
		}

		// Left side left page side
		if (leftIdx >= 0 && leftIdx < getBitmapCount()) {
			Bitmap bitmap = getBitmap(leftIdx, true);
			// Left halves are mirrored horizontally before they reach the mesh, as in startCurl
			// and onDrawFrame.
			Matrix mirror = new Matrix();
			mirror.preScale(-1.0f, 1.0f);
			Bitmap mirrored = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), mirror, false);
			mPageLeft.setBitmap(mirrored);
			mPageLeft.setRect(mRenderer.getPageRect(CURL_LEFT));
			mPageLeft.reset();
			if (mRenderLeftPage) {
				mRenderer.addCurlMesh(mPageLeft);
			}
		}

		// Middle draw page
		if (curlIdx >= 0 && curlIdx < getBitmapCount()) {
			Bitmap bitmap = getBitmap(curlIdx, true);
			mPageCurl.setBitmap(bitmap);
			// The back of the curl is the right half of the following page, so curlIdx + 1 must
			// also be a valid index.
			bitmap = getBitmap(curlIdx + 1, false);
			mPageCurlBack.setBitmap(bitmap);

			if (mCurlState == CURL_RIGHT) {
				mPageCurl.setRect(mRenderer.getPageRect(CURL_RIGHT));
				mPageCurlBack.setRect(mRenderer.getPageRect(CURL_RIGHT));
			} else {
				mPageCurl.setRect(mRenderer.getPageRect(CURL_LEFT));
				mPageCurlBack.setRect(mRenderer.getPageRect(CURL_LEFT));
			}

			mPageCurlBack.reset();
			mRenderer.addCurlMesh(mPageCurlBack);
			mPageCurl.reset();
			mRenderer.addCurlMesh(mPageCurl);
		}
	}

	/**
	 * Values of mAnimationTargetEvent, naming the side the curled page settles on when the
	 * animation ends.
	 */
	private static final int SET_CURL_TO_LEFT = 1;
	private static final int SET_CURL_TO_RIGHT = 2;
	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	/**
	 * Called on render thread right before rendering is about to start.
	 */
	public void onDrawFrame() {
		if (mAnimate) {
			long currentTime = System.currentTimeMillis();
			// After the duration the turn is committed; before it, the pointer moves along the
			// path and the curl is recomputed.
			if (currentTime >= mAnimationStartTime + mAnimationDurationTime) {
				if (mAnimationTargetEvent == SET_CURL_TO_RIGHT) {
					// A page curled from the left that settles right is a backward turn, so
					// message 0 shifts the preload window back; this is skipped for the one turn
					// after jumpToPage.
					if(startedDrag.equalsIgnoreCase("left") && advancePage){
						prepHandler.sendEmptyMessage(0);
					}
					advancePage = true;
					// Switch curled page to right
					CurlMesh right = mPageCurl;
					CurlMesh curl = mPageRight;
					right.setRect(mRenderer.getPageRect(CURL_RIGHT));
					right.setTexRect(TEXTURE_RECT_FRONT);
					Bitmap b;
					// A right-side curl falling back keeps page mCurrentIndex; a completed
					// left-side curl shows mCurrentIndex - 1, read before the decrement below.
					if (startedDrag.equalsIgnoreCase("right")) {
						b = getBitmap(mCurrentIndex, false);
					} else {
						b = getBitmap(mCurrentIndex - 1, false);
					}
					right.setBitmap(b);
					right.reset();

					mRenderer.removeCurlMesh(curl);
					mPageCurl = curl;
					mPageRight = right;

					// Only a left curl that lands on the right changes the page; a right curl
					// dropped back leaves the index as it was.
					if (mCurlState == CURL_LEFT) {
						// If we were curling left page, update current index
						mCurrentIndex--;
						bookcontent.pagenumber_id--;
						bookcontent.currentPage = bookcontent.pagenumber_id;

					}
					// Show next page on the right
					mPageCurlBack.reset();
					mRenderer.removeCurlMesh(mPageCurlBack);
					mRenderer.removeCurlMesh(mPageCurl);
				} else if (mAnimationTargetEvent == SET_CURL_TO_LEFT) {
					// A right-side curl settling left is a forward turn, so message 1 shifts the
					// window forward.
					if(startedDrag.equalsIgnoreCase("right") && advancePage){
						prepHandler.sendEmptyMessage(1);
					}
					advancePage = true;
					// Switch curled page to left
					CurlMesh left = mPageCurl;
					CurlMesh curl = mPageLeft;
					left.setRect(mRenderer.getPageRect(CURL_LEFT));
					left.setTexRect(TEXTURE_RECT_BACK);
					Bitmap b;
					if (startedDrag.equalsIgnoreCase("left")) {
						b = getBitmap(mCurrentIndex, true);
					} else {
						b = getBitmap(mCurrentIndex + 1, true);
					}

					Matrix mirror = new Matrix();
					mirror.preScale(-1.0f, 1.0f);
					while (b == null) {
						// The page was cleared meanwhile: load it again.
						b = getBitmap(startedDrag.equalsIgnoreCase("left") ? mCurrentIndex
								: mCurrentIndex + 1, true);
					}
					Bitmap mirrored = Bitmap.createBitmap(b, 0, 0,
							b.getWidth(), b.getHeight(), mirror, false);

					left.setBitmap(mirrored);
					left.reset();
					mRenderer.removeCurlMesh(curl);

					if (!mRenderLeftPage) {
						mRenderer.removeCurlMesh(left);
					}
					mPageCurl = curl;
					mPageLeft = left;
					// A right curl landing left advances one page; a left curl released back to
					// the left leaves the index alone.
					if (mCurlState == CURL_RIGHT) {
						mCurrentIndex++;
						bookcontent.pagenumber_id++;
						bookcontent.currentPage = bookcontent.pagenumber_id;
					}
					// Show next page on the right
					mPageCurl.reset();
					mPageCurlBack.reset();
					mRenderer.removeCurlMesh(mPageCurlBack);
					mRenderer.removeCurlMesh(mPageCurl);
				}

				// Both curl meshes are detached in every case, so after a turn only the flat pages
				// are drawn until the next startCurl.
				mRenderer.removeCurlMesh(mPageCurlBack);
				mRenderer.removeCurlMesh(mPageCurl);

				// mCallBack is dereferenced without a check, so it must be set before any turn
				// ends.
				mCallBack.visibleObjects();
				mCurlState = CURL_NONE;
				// Restores the default in case a fling shortened this turn.
				mAnimationDurationTime = ANIMATION_DURATION;
				mAnimate = false;
				requestRender();
			} else {
				mPointerPos.set(mAnimationSource);
				// The square root front-loads the motion: with 400 ms and 100 ms elapsed, t =
				// sqrt(0.25) = 0.5, so the pointer is already halfway.
				float t = (float) Math
						.sqrt((double) (currentTime - mAnimationStartTime)
								/ mAnimationDurationTime);

				mPointerPos.x += (mAnimationTarget.x - mAnimationSource.x) * t;
				mPointerPos.y += (mAnimationTarget.y - mAnimationSource.y) * t;
				// updateCurlPos ends in requestRender, which asks for the next frame; in
				// render-when-dirty mode that is what keeps the animation running.
				updateCurlPos(mPointerPos);
			}
		}
	}

	/**
	 * Called when the surface size has been changed or the surface has been
	 * created. Sets the page texture size and updates the bitmaps.
	 */
	public void onPageSizeChanged(int width, int height) {
		mPageBitmapWidth = width;
		mPageBitmapHeight = height;
		updateBitmaps();
		requestRender();
	}

	/**
	 * Called when the surface size has been changed or the surface has been
	 * created.
	 */
	public void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		requestRender();
	}

	/**
	 * GL Surface has been created.
	 */
	public void onSurfaceCreated() {
		// All four meshes are reset, not only the visible ones, since any of them can be swapped
		// into view later.
		mPageLeft.resetTexture();
		mPageRight.resetTexture();
		mPageCurlBack.resetTexture();
		mPageCurl.resetTexture();
	}

	/**
	 * Page rectangles captured in init and setupCurlview; pageTurnRight reads leftRect, while
	 * onTouch and forceAnimate look the rectangles up again into locals of the same names.
	 */
	static RectF rightRect;
	static RectF leftRect;

	@Override
	public boolean onTouch(View view, MotionEvent me) {
		// No dragging during animation at the moment.
		if (mAnimate) {
			return false;
		}

		RectF rightRect = mRenderer.getPageRect(CURL_RIGHT);
		RectF leftRect = mRenderer.getPageRect(CURL_LEFT);

		mPointerPos.x = me.getX();
		mPointerPos.y = me.getY();
		// Converts the touch from view pixels into the renderer's page coordinates, the space the
		// page rectangles are in.
		mRenderer.translate(mPointerPos);
		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDragStartPos.set(mPointerPos);
			// Clamps the start point vertically into the page; here top is greater than bottom, so
			// a y above top becomes top.
			if (mDragStartPos.y > rightRect.top) {
				mDragStartPos.y = rightRect.top;
			} else if (mDragStartPos.y < rightRect.bottom) {
				mDragStartPos.y = rightRect.bottom;
			}

			// A press left of the right page turns backward and needs a previous page, while a
			// press on the right page turns forward and needs a next one; otherwise no curl starts
			// and the event goes on to the detector.
			if (mDragStartPos.x < rightRect.left && mCurrentIndex > 0) {
				mCallBack.invisibleObjects();
				// Curl left page
				mDragStartPos.x = leftRect.left;
				startCurl(CURL_LEFT);
				startedDrag = "left";
			} else if (mDragStartPos.x >= rightRect.left
					&& mCurrentIndex < getBitmapCount() - 1) {
				mCallBack.invisibleObjects();
				// Curl right page
				mDragStartPos.x = rightRect.right;
				// Curling the last page is not allowed
				if (!mAllowLastPageCurl && mCurrentIndex >= getBitmapCount() - 1)
					return false;
				startCurl(CURL_RIGHT);
				startedDrag = "right";
			} else {
				break;
			}

			// Make sure some power of curl is applied when user press the
			// corner
			if (mCurlState != CURL_NONE)
				updateCurlPos(mPointerPos);
			else
				return false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release finger, curl to nearest direction.
			if (mCurlState == CURL_LEFT || mCurlState == CURL_RIGHT) {
				// Animates from where the finger lifted; a fling in the same event replaces only
				// the target and duration, keeping this source and start time.
				mAnimationSource.set(mPointerPos);
				mAnimationStartTime = System.currentTimeMillis();

				// Curl to the right if released over the right page, otherwise
				// to the left
				if ((mPointerPos.x > (rightRect.left + rightRect.right)/2)
						|| (mPointerPos.x > rightRect.left)) {
					mAnimationTarget.set(mDragStartPos);
					mAnimationTarget.x = mRenderer.getPageRect(CURL_RIGHT).right;
					mAnimationTargetEvent = SET_CURL_TO_RIGHT;
				} else {
					mAnimationTarget.set(mDragStartPos);
					mAnimationTarget.x = mRenderer.getPageRect(CURL_LEFT).left;
					mAnimationTargetEvent = SET_CURL_TO_LEFT;
				}
				mAnimate = true;
				requestRender();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			updateCurlPos(mPointerPos);
			break;
		}
		// Each event reaches the detector unless returned early above; onDown returns true, so
		// ACTION_DOWN yields true and the view keeps getting the rest of the gesture.
		return detector.onTouchEvent(me);
	}

	/**
	 * Set current page index. Page curl animation is not played when the index
	 * is modified.
	 */
	public void setCurrentIndex(int index) {
		// Clamps to the range 0 to count - 1 without animating: index 7 with 5 pages gives 4, and
		// any negative index gives 0.
		if (index <= 0) {
			mCurrentIndex = 0;
		} else {
			mCurrentIndex = Math.min(index, getBitmapCount() - 1);
		}

		updateBitmaps();
		requestRender();
	}

	/**
	 * Set margins (or padding). The given values are ignored; all margins are
	 * set to 0.
	 */
	public void setMargins(float left, float top, float right, float bottom) {
		mRenderer.setMargins(0, 0, 0, 0);
	}

	/**
	 * Sets left page visible or invisible. Left page is visible by default.
	 * 
	 * @param renderLeftPage
	 *            If true, left page is rendered.
	 */
	public void setRenderLeftPage(boolean renderLeftPage) {
		mRenderLeftPage = renderLeftPage;
	}

	/**
	 * Initialize method.
	 */
	private void init(Context ctx, int pagenum) {
		mRenderer = new CurlRenderer(this);

		// Render-when-dirty draws a frame only after requestRender, so every change to what is
		// shown ends by calling it.
		setRenderer(mRenderer);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		setOnTouchListener(this);

		// Even though left and right pages are static we have to allocate room
		// for curl on them too as we are switching meshes. Another way would be
		// to swap texture ids only.
		mPageLeft = new CurlMesh(10);
		mPageRight = new CurlMesh(10);
		mPageCurlBack = new CurlMesh(10);

		mPageCurlBack.backPage = true;
		mPageCurl = new CurlMesh(10);

		// The left page uses the flipped mapping and the right page the plain one.
		mPageLeft.setTexRect(TEXTURE_RECT_BACK);
		mPageRight.setTexRect(TEXTURE_RECT_FRONT);

		con = ctx;
		res = ctx.getResources();
		maxPages = res.getInteger(R.integer.MaxPages);
		// Resets the shared firstPage to 0 on every construction.
		firstPage = pagenum;
		prepBitmaps();
		rightRect = mRenderer.getPageRect(CURL_RIGHT);
		leftRect = mRenderer.getPageRect(CURL_LEFT);
	}

	/**
	 * Sets the curl position.
	 * 
	 * @param curlPos
	 *            Position.
	 * @param curlDir
	 *            Direction.
	 * @param radius
	 *            Radius.
	 */
	private void setCurlPos(PointF curlPos, PointF curlDir, double radius) {

		// First check for the two corner cases:

		// curl to right border
		if (mCurlState == CURL_RIGHT) {
			RectF pageRect = mRenderer.getPageRect(CURL_RIGHT);
			// The curl cannot pass the spine: for a right curl x is held at the right page's left
			// edge.
			if (curlPos.x < pageRect.left) {
				curlPos.x = pageRect.left;
			}

			if (curlDir.y != 0) {
				// leftY is where the curl line, which runs perpendicular to curlDir through
				// curlPos, crosses the spine.
				float diffX = curlPos.x - pageRect.left;
				float leftY = curlPos.y + curlDir.x * diffX / curlDir.y;
				if (curlDir.y < 0 && leftY < pageRect.top) {
					// The new direction is perpendicular to the line from the spine corner to
					// curlPos, so the curl line runs through that corner and the page stays
					// attached there.
					curlDir.x = curlPos.y - pageRect.top;
					curlDir.y = pageRect.left - curlPos.x;
				} else if (curlDir.y > 0 && leftY > pageRect.bottom) {
					curlDir.x = pageRect.bottom - curlPos.y;
					curlDir.y = curlPos.x - pageRect.left;
				}
			}
		} else if (mCurlState == CURL_LEFT) {
			// curl to left border
			RectF pageRect = mRenderer.getPageRect(CURL_LEFT);
			// Mirror of the right case, with the left page's right edge as the spine.
			if (curlPos.x > pageRect.right) {
				curlPos.x = pageRect.right;
			}
			if (curlDir.y != 0) {
				float diffX = curlPos.x - pageRect.right;
				float rightY = curlPos.y + curlDir.x * diffX / curlDir.y;
				if (curlDir.y < 0 && rightY < pageRect.top) {
					curlDir.x = pageRect.top - curlPos.y;
					curlDir.y = curlPos.x - pageRect.right;
				} else if (curlDir.y > 0 && rightY > pageRect.bottom) {
					curlDir.x = curlPos.y - pageRect.bottom;
					curlDir.y = pageRect.right - curlPos.x;
				}
			}
		}

		// A zero-length direction means no drag, so both curl meshes are laid flat instead of
		// dividing by zero.
		double dist = Math.sqrt(curlDir.x * curlDir.x + curlDir.y * curlDir.y);
		if (dist != 0) {
			// Normalize direction vector
			curlDir.x /= dist;
			curlDir.y /= dist;

			mPageCurl.curl(curlPos, curlDir, radius);
			mPageCurlBack.curl(curlPos, curlDir, radius);
		} else {
			mPageCurl.reset();
			mPageCurlBack.reset();
		}
		requestRender();
	}

	/**
	 * Initializes curl state. Loads the curl page textures and sets the other
	 * textures according to the set view mode.
	 */
	private void startCurl(int page) {
		switch (page) {
		case CURL_LEFT: {
			// Remove meshes from renderer
			mRenderer.removeCurlMesh(mPageLeft);
			mRenderer.removeCurlMesh(mPageRight);
			mRenderer.removeCurlMesh(mPageCurlBack);
			mRenderer.removeCurlMesh(mPageCurl);

			// Switch meshes
			CurlMesh curl = mPageLeft;
			// The mesh that showed the left page becomes the curl mesh and keeps its texture, so
			// only the pages revealed beneath need bitmaps; the old curl mesh becomes the left
			// page.
			mPageLeft = mPageCurl;
			mPageCurl = curl;

			if (mCurrentIndex > 0) {
				Bitmap bitmap = getBitmap(mCurrentIndex - 1, true);
				Matrix mirror = new Matrix();
				mirror.preScale(-1.0f, 1.0f);
				Bitmap mirrored = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), mirror, false);
				mPageLeft.setBitmap(mirrored);
				mPageLeft.setRect(mRenderer.getPageRect(CURL_LEFT));
				mPageLeft.setTexRect(TEXTURE_RECT_BACK);
				mPageLeft.reset();
				if (mRenderLeftPage) {
					mRenderer.addCurlMesh(mPageLeft);
				}
			}

			if (mCurrentIndex < getBitmapCount()) {
				mPageRight.setRect(mRenderer.getPageRect(CURL_RIGHT));
				mPageRight.reset();
				mRenderer.addCurlMesh(mPageRight);
			}

			// Add curl meshes to renderer
			mPageCurl.setRect(mRenderer.getPageRect(CURL_LEFT));
			mPageCurl.setTexRect(TEXTURE_RECT_BACK);
			mPageCurl.reset();
			mRenderer.addCurlMesh(mPageCurl);

			// The back of the curl is the right half of the previous page; this reads index -1
			// unless mCurrentIndex is at least 1, which onTouch and forceAnimate check.
			Bitmap bitmap = getBitmap(mCurrentIndex - 1, false);
			mPageCurlBack.setBitmap(bitmap);
			mPageCurlBack.setRect(mRenderer.getPageRect(CURL_LEFT));
			mPageCurlBack.setTexRect(TEXTURE_RECT_BACK);
			mPageCurlBack.reset();
			mRenderer.addCurlMesh(mPageCurlBack);

			mCurlState = CURL_LEFT;
			break;
		}

		case CURL_RIGHT: {
			// Remove meshes from renderer
			mRenderer.removeCurlMesh(mPageLeft);
			mRenderer.removeCurlMesh(mPageRight);
			mRenderer.removeCurlMesh(mPageCurlBack);
			mRenderer.removeCurlMesh(mPageCurl);

			// Switch meshes
			CurlMesh curl = mPageRight;
			mPageRight = mPageCurl;
			mPageCurl = curl;

			if (mCurrentIndex >= 0) {
				mPageLeft.setRect(mRenderer.getPageRect(CURL_LEFT));
				mPageLeft.reset();
				mRenderer.addCurlMesh(mPageLeft);
			}
			if (mCurrentIndex < getBitmapCount() - 1) {
				Bitmap bitmap = getBitmap(mCurrentIndex + 1, false);
				mPageRight.setBitmap(bitmap);
				mPageRight.setRect(mRenderer.getPageRect(CURL_RIGHT));
				mPageRight.setTexRect(TEXTURE_RECT_FRONT);
				mPageRight.reset();
				mRenderer.addCurlMesh(mPageRight);
			}
			// Add curl meshes to renderer
			Bitmap bitmap = getBitmap(mCurrentIndex, false);
			mPageCurl.setBitmap(bitmap);
			mPageCurl.setRect(mRenderer.getPageRect(CURL_RIGHT));
			mPageCurl.setTexRect(TEXTURE_RECT_FRONT);
			mPageCurl.reset();
			mRenderer.addCurlMesh(mPageCurl);

			// The back of the curl is the left half of page mCurrentIndex + 1, mirrored like every
			// left half; the callers check that this index exists.
			bitmap = getBitmap(mCurrentIndex + 1, true);
			Matrix mirror = new Matrix();
			mirror.preScale(-1.0f, 1.0f);
			Bitmap mirrored = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), mirror, false);

			mPageCurlBack.setBitmap(mirrored);
			mPageCurlBack.setRect(mRenderer.getPageRect(CURL_RIGHT));
			mPageCurlBack.setTexRect(TEXTURE_RECT_FRONT);
			mPageCurlBack.reset();
			mRenderer.addCurlMesh(mPageCurlBack);

			mCurlState = CURL_RIGHT;
			break;
		}
		}
	}

	/**
	 * Updates given curl position.
	 * 
	 * @param pointerPos
	 *            Position of the touch pointer.
	 */
	private void updateCurlPos(PointF pointerPos) {
		// Default curl radius.
		double radius = mRenderer.getPageRect(CURL_RIGHT).width() / 3;

		// Get the curl position, which is either at the pointer position or
		// between the pointer position and curl position drag position.
		{
			// The radius starts at a third of the page width, and curlLen is half its
			// circumference, the length of paper wrapped round the curl.
			mCurlPos.set(pointerPos);
			mCurlDir.x = mCurlPos.x - mDragStartPos.x;
			mCurlDir.y = mCurlPos.y - mDragStartPos.y;
			float dist = (float) Math.sqrt(mCurlDir.x * mCurlDir.x
					+ mCurlDir.y * mCurlDir.y);

			float pageWidth = mRenderer.getPageRect(CURL_RIGHT).width();
			double curlLen = radius * Math.PI;
			// Near the end of a drag across both pages the curl shrinks to fit: width 1 gives
			// curlLen about 1.047, and a drag of 1.5 exceeds 2 - 1.047, so curlLen becomes 0.5 and
			// radius about 0.159.
			if (dist > (pageWidth * 2) - curlLen) {
				curlLen = Math.max((pageWidth * 2) - dist, 0);
				radius = curlLen / Math.PI;

			}

			// If the curl constrains to the curl position
			if (dist >= curlLen) {
				// Past the wrap length the curl sits halfway between the wrap point and the
				// pointer; with dist 1.5 and curlLen 0.5 it moves 0.5 back toward the drag start.
				double translate = (dist - curlLen) / 2;
				mCurlPos.x -= mCurlDir.x * translate / dist;
				mCurlPos.y -= mCurlDir.y * translate / dist;
			} else {
				// Relax the curl so that when you start dragging the curl
				// doesn't
				// jump immediately to dragging position.
				double angle = Math.PI * Math.sqrt(dist / curlLen);
				double translate = radius * Math.sin(angle);
				mCurlPos.x += mCurlDir.x * translate / dist;
				mCurlPos.y += mCurlDir.y * translate / dist;
			}
		}

		setCurlPos(mCurlPos, mCurlDir, radius);
	}

	/**
	 * Animation state written by onTouch, onFling and forceAnimate and read by onDrawFrame on the
	 * render thread.
	 */
	private PointF mAnimationSource = new PointF();
	private long mAnimationStartTime;
	private long mAnimationDurationTime = ANIMATION_DURATION;
	private PointF mAnimationTarget = new PointF();
	private int mAnimationTargetEvent;
	private boolean mAnimate = false;

	/**
	 * Created on the constructing thread, so the window shifts run on that thread's looper rather
	 * than on the render thread that posts them; message 1 moves forward and any other value moves
	 * backward.
	 */
	private Handler prepHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Drops other pending messages of the same kind, so a burst queued before this runs
			// shifts firstPage only once.
			removeMessages(msg.what);
			synchronized (CurlView.class) {
				if (msg.what == 1) {
					// forward
					CurlView.firstPage++;
					// Forward example: firstPage 4 becomes 5, page 7 is loaded and page 2 is
					// recycled, which keeps pages 3 to 7.
					if (CurlView.firstPage <= maxPages - 3) {
						CurlView.this.prepBitmap(CurlView.firstPage + 2);
					}
					if (CurlView.firstPage > 2) {
						// Only the left slot is tested before recycling both halves, since they
						// are stored as a pair.
						if (CurlView.preppedBitmapsLeft[CurlView.firstPage - 3] != null) {
							CurlView.preppedBitmapsLeft[CurlView.firstPage - 3]
									.recycle();
							CurlView.preppedBitmapsRight[CurlView.firstPage - 3]
									.recycle();
						}
						CurlView.preppedBitmapsLeft[CurlView.firstPage - 3] = null;
						CurlView.preppedBitmapsRight[CurlView.firstPage - 3] = null;
					}
				} else {
					// backward
					CurlView.firstPage--;
					// Backward example: firstPage 5 becomes 4, page 2 is loaded and page 7 is
					// freed, which keeps pages 2 to 6.
					if (CurlView.firstPage > 1) {
						CurlView.this.prepBitmap(CurlView.firstPage - 2);
					}
					// A slot may not be loaded yet, so only a loaded one is recycled.
					if (CurlView.firstPage < maxPages - 3) {
						if (CurlView.preppedBitmapsLeft[CurlView.firstPage + 3] != null)
							CurlView.preppedBitmapsLeft[CurlView.firstPage + 3]
									.recycle();
						CurlView.preppedBitmapsLeft[CurlView.firstPage + 3] = null;
						if (CurlView.preppedBitmapsRight[CurlView.firstPage + 3] != null)
							CurlView.preppedBitmapsRight[CurlView.firstPage + 3]
									.recycle();
						CurlView.preppedBitmapsRight[CurlView.firstPage + 3] = null;
					}

				}
			}
		};
	};

	/**
	 * Animates a page turn in the given direction.
	 */
	public void forceAnimate(int direction) {
		if (mAnimate) {
			return;
		}

		RectF rightRect = mRenderer.getPageRect(CURL_RIGHT);
		RectF leftRect = mRenderer.getPageRect(CURL_LEFT);

		// A left turn starts at the left page's outer bottom corner and aims at the right page's
		// outer bottom corner, so the page settles on the right; a right turn is the mirror of
		// this.
		if (direction == CURL_LEFT) {
			if (!(mCurrentIndex < 1)) {
				startedDrag = "left";
				mCurlState = CURL_LEFT;
				mAnimationTargetEvent = SET_CURL_TO_RIGHT;

				mPointerPos.x = leftRect.left;
				mPointerPos.y = leftRect.bottom;
				mAnimationSource.set(mPointerPos);
				mAnimationTarget.x = rightRect.right;
				mAnimationTarget.y = rightRect.bottom;

				mDragStartPos.set(mPointerPos);
				startCurl(CURL_LEFT);
			} else {
				return;
			}
		} else if (direction == CURL_RIGHT) {
			if (!(mCurrentIndex >= getBitmapCount() - 1)) {
				startedDrag = "right";
				mCurlState = CURL_RIGHT;
				mAnimationTargetEvent = SET_CURL_TO_LEFT;

				mPointerPos.x = rightRect.right;
				mPointerPos.y = rightRect.bottom;
				mAnimationSource.set(mPointerPos);
				mAnimationTarget.x = leftRect.left;
				mAnimationTarget.y = leftRect.bottom;

				mDragStartPos.set(mPointerPos);
				startCurl(CURL_RIGHT);
			} else {
				return;
			}
		}
		// Steps the pointer in 600 equal x steps along a fixed parabola, curling the meshes on
		// this thread; onDrawFrame then restarts from mAnimationSource, so these positions hold
		// only until the first animated frame.
		float i;
		for (i = 0; i < 600; i = i + 1) {

			mPointerPos.x = mPointerPos.x
					+ ((mAnimationTarget.x - mAnimationSource.x) / 600);
			mPointerPos.y = (float) (-0.5509 * (mPointerPos.x * mPointerPos.x) + 0.5);
			updateCurlPos(mPointerPos);
			requestRender();
		}
		mAnimationStartTime = System.currentTimeMillis();
		mAnimate = true;
	}

	/**
	 * Loads the pair on demand under the shared lock; prepBitmap takes the same lock again, which
	 * Java allows the holding thread. index must lie between 0 and count - 1.
	 */
	public Bitmap getBitmap(int index, boolean leftPage) {
		synchronized (CurlView.class) {
			if (preppedBitmapsLeft[index] == null
					|| preppedBitmapsRight[index] == null) {
				prepBitmap(index);
			}
			return leftPage ? preppedBitmapsLeft[index]
					: preppedBitmapsRight[index];
		}
	}

	/**
	 * Equals MaxPages, not the number of loaded pages.
	 */
	public int getBitmapCount() {
		return preppedBitmapsLeft.length;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Float flingDuration = 0f;
		Long duration = 400L;
		// A swipe of more than 175 pixels to the left turns forward and one of more than 175 to
		// the right turns backward; shorter swipes are ignored.
		if ((e1.getX() - e2.getX()) > 175) {

			if (mCurrentIndex < getBitmapCount() - 1) {
				// Duration is distance over velocity scaled by FLING_SPEED: a 300-pixel swipe at
				// 3000 pixels per second gives 0.1 times 2500, which is 250 ms.
				flingDuration = ((e2.getX() - e1.getX()) / velocityX) * FLING_SPEED;
				duration = flingDuration.longValue();
				pageTurnRight(duration);
				return true;
			} else {
				// On the last page a forward fling opens the end screen instead.
				final Intent in = new Intent(bookContent.con,
						endpage_screen.class);
				bookContent.startActivity(in);
				return false;
			}
		} else if ((e1.getX() - e2.getX()) < -175) {
			if (mCurrentIndex > 0) {
				flingDuration = ((e2.getX() - e1.getX()) / velocityX) * FLING_SPEED;
				duration = flingDuration.longValue();
				pageTurnLeft(duration);
			} else {
				// On the first page a backward fling opens the first screen and finishes
				// bookContent.
				final Intent in = new Intent(bookContent.con,
						first_screen.class);
				bookContent.startActivity(in);
				bookContent.finish();
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Set false by jumpToPage for one turn; onDrawFrame checks it before shifting the preload
	 * window and then sets it back to true.
	 */
	private boolean advancePage = true;

	/**
	 * Redirects the animation that onTouch's ACTION_UP branch has just started: the target becomes
	 * the left page's outer edge at the drag start's height, so the page completes forward.
	 */
	public void pageTurnRight(Long duration) {
		mAnimate = false;
		// A 250 ms fling keeps 250, while a 900 ms one is cut to ANIMATION_DURATION.
		mAnimationDurationTime = Math.min(duration, ANIMATION_DURATION);
		mAnimationTarget.set(mDragStartPos);
		mAnimationTarget.x = leftRect.left;
		mAnimationTargetEvent = SET_CURL_TO_LEFT;
		mAnimate = true;
	}

	public void pageTurnLeft(Long duration) {
		mAnimate = false;
		mAnimationDurationTime = Math.min(duration, ANIMATION_DURATION);
		mAnimationTarget.set(mDragStartPos);
		mAnimationTarget.x = mRenderer.getPageRect(CURL_RIGHT).right;
		mAnimationTargetEvent = SET_CURL_TO_RIGHT;
		mAnimate = true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * Implemented by the host: invisibleObjects runs when a touch starts a curl and visibleObjects
	 * when a turn's animation ends.
	 */
	public static interface Callback {

		public void visibleObjects();

		public void invisibleObjects();
		
		public void onPageTurnFinished();
	}

	public void setmCallBack(Callback mCallBack) {
		this.mCallBack = mCallBack;
	}

	public Callback getmCallBack() {
		return mCallBack;
	}

	public boolean ismAnimate() {
		return mAnimate;
	}

	/**
	 * onTouch ignores input while this is true, and setting it true makes onDrawFrame animate from
	 * whatever source, target and start time are stored.
	 */
	public void setmAnimate(boolean mAnimate) {
		this.mAnimate = mAnimate;
	}

}
