package com.syveren.library;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;

/**
 * Draws the curl meshes of the two facing pages. Renderer coordinates run from -1 (bottom) to 1
 * (top) and from -ratio (left) to ratio (right), so a page rect's top is its larger y; the left
 * page fills the left half and the right page the right half, inside the margins.
 */
public class CurlRenderer implements GLSurfaceView.Renderer {

	/**
	 * Told of the surface's creation, of the page size in pixels when the surface changes, and of
	 * each frame before the meshes are drawn.
	 */
	public interface Observer {
		public void onDrawFrame();

		public void onPageSizeChanged(int width, int height);

		public void onSurfaceCreated();
	}

	private final Observer mObserver;
	private final Vector<CurlMesh> mCurlMeshes = new Vector<CurlMesh>();
	/**
	 * Top is larger than bottom, so height() is negative (−2). translate() relies on this to turn
	 * pixel y growing downwards into renderer y growing upwards.
	 */
	private final RectF mViewRect = new RectF(-1, 1, 1, -1);
	private final RectF mMargins = new RectF();
	private final RectF mPageRectLeft = new RectF();
	private final RectF mPageRectRight = new RectF();
	private int mViewportWidth;
	private int mViewportHeight;

	public CurlRenderer(Observer observer) {
		mObserver = observer;
		updatePageRects();
	}

	public void addCurlMesh(CurlMesh mesh) {
		// No duplicates, so each mesh is drawn once a frame.
		if (!mCurlMeshes.contains(mesh)) {
			mCurlMeshes.add(mesh);
		}
	}

	public void removeCurlMesh(CurlMesh mesh) {
		mCurlMeshes.remove(mesh);
	}

	public RectF getPageRect(int page) {
		// Any value other than CURL_LEFT gives the right page.
		return page == CurlView.CURL_LEFT ? mPageRectLeft : mPageRectRight;
	}

	/**
	 * Margins are fractions of the view's width and height.
	 */
	public void setMargins(float left, float top, float right, float bottom) {
		mMargins.set(left, top, right, bottom);
		updatePageRects();
	}

	/**
	 * Turns a point in view pixels into renderer coordinates.
	 */
	public void translate(PointF pt) {
		// Only meaningful after onSurfaceChanged has set the viewport size. For example, with a
		// 480 px high view, pixel y 120 becomes 1 + (−2) × 120 / 480 = 0.5.
		pt.x = mViewRect.left + mViewRect.width() * pt.x / mViewportWidth;
		pt.y = mViewRect.top + mViewRect.height() * pt.y / mViewportHeight;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(1f, 1f, 1f, 1f);
		gl.glShadeModel(GL10.GL_SMOOTH);
		// With no depth test, meshes are drawn in list order, each over those before it.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		mObserver.onSurfaceCreated();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		mViewportWidth = width;
		mViewportHeight = height;
		// For example, 800 × 480 gives a ratio of about 1.667, so x runs from −1.667 to 1.667.
		float ratio = (float) width / height;
		mViewRect.set(-ratio, 1, ratio, -1);
		updatePageRects();

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(mViewRect.left, mViewRect.right, mViewRect.bottom, mViewRect.top, -10f, 10f);

		// This is the page's share of the view in pixels. With no margins and 800 px width, each
		// page is 400 px wide. Both heights are negative, so their ratio is positive.
		int pageWidth = Math.round(mPageRectRight.width() / mViewRect.width() * width);
		int pageHeight = Math.round(mPageRectRight.height() / mViewRect.height() * height);
		mObserver.onPageSizeChanged(pageWidth, pageHeight);
	}

	public void onDrawFrame(GL10 gl) {
		// Runs first so that mesh changes the observer makes show in this frame.
		mObserver.onDrawFrame();

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// Iterates a copy, so meshes added or removed while drawing do not disturb the loop.
		for (Object mesh : mCurlMeshes.toArray()) {
			((CurlMesh) mesh).draw(gl);
		}
	}

	private void updatePageRects() {
		float width = mViewRect.width();
		float height = mViewRect.height();
		float left = mViewRect.left + mMargins.left * width;
		float right = mViewRect.right - mMargins.right * width;
		// height is negative, so adding the margin moves the top edge down. A top margin of 0.1
		// gives a top of 1 − 0.2 = 0.8.
		float top = mViewRect.top + mMargins.top * height;
		float bottom = mViewRect.bottom - mMargins.bottom * height;
		float middle = (left + right) / 2;
		mPageRectLeft.set(left, top, middle, bottom);
		mPageRectRight.set(middle, top, right, bottom);
	}
}
