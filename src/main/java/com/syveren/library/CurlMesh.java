package com.syveren.library;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLUtils;

/**
 * One page as a grid of triangles, flat or bent round a cylinder. The part of the page behind the
 * curl line wraps over the cylinder and, past half a turn, lies face down over the rest. Front
 * pages show the faces turned to the viewer and back pages (backPage) the faces turned away, so a
 * back page shows only where its page has turned over.
 */
public class CurlMesh {

	public boolean backPage = false;

	private final int mCells;
	private final FloatBuffer mVertices;
	private final FloatBuffer mTexCoords;
	private final ShortBuffer mIndices;
	private final RectF mRect = new RectF();
	private final RectF mTexRect = new RectF(0, 0, 1, 1);

	private Bitmap mBitmap;
	private boolean mBitmapChanged;
	private int[] mTextureIds;

	/**
	 * @param maxCurlSplits
	 *            The most steps that the bend round the cylinder is split into; the page grid
	 *            has twice that many cells a side.
	 */
	public CurlMesh(int maxCurlSplits) {
		// The grid always has an even number of cells, at least 2, so the middle point of each row
		// sits exactly on a grid line. For example, maxCurlSplits 10 gives 20 cells and 21 × 21 =
		// 441 points.
		mCells = Math.max(1, maxCurlSplits) * 2;
		int points = (mCells + 1) * (mCells + 1);
		mVertices = floats(points * 3);
		mTexCoords = floats(points * 2);
		// Each cell takes 6 indices of 2 bytes. index() casts to short, so the grid must stay
		// within 181 × 181 points (maxCurlSplits up to 90).
		mIndices = ByteBuffer.allocateDirect(mCells * mCells * 6 * 2)
				.order(ByteOrder.nativeOrder()).asShortBuffer();
		// Two counter-clockwise triangles a cell, seen from the front.
		for (int i = 0; i < mCells; i++) {
			for (int j = 0; j < mCells; j++) {
				short a = index(i, j), b = index(i, j + 1), c = index(i + 1, j), d = index(i + 1, j + 1);
				mIndices.put(a).put(b).put(c).put(c).put(b).put(d);
			}
		}
		// The puts above advanced the position, and glDrawElements reads from the buffer's
		// position.
		mIndices.position(0);
		// Maps the whole texture until a caller sets another rect.
		setTexRect(mTexRect);
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		mBitmapChanged = true;
	}

	public void setRect(RectF rect) {
		mRect.set(rect);
	}

	/**
	 * Uses absolute puts, so the buffer position stays 0 for drawing. Texture column i sits at the
	 * same fraction of texRect as x(i) sits across the page rect.
	 */
	public void setTexRect(RectF texRect) {
		mTexRect.set(texRect);
		for (int i = 0; i <= mCells; i++) {
			for (int j = 0; j <= mCells; j++) {
				int k = index(i, j) * 2;
				mTexCoords.put(k, mTexRect.left + mTexRect.width() * i / mCells);
				mTexCoords.put(k + 1, mTexRect.top + mTexRect.height() * j / mCells);
			}
		}
	}

	/**
	 * Lays the page flat in its rect.
	 */
	public void reset() {
		for (int i = 0; i <= mCells; i++) {
			for (int j = 0; j <= mCells; j++) {
				setVertex(i, j, x(i), y(j), 0);
			}
		}
	}

	/**
	 * Bends the page round a cylinder of the given radius lying on the line through position,
	 * across direction (a unit vector pointing from the curled part over the flat part).
	 */
	public void curl(PointF position, PointF direction, double radius) {
		for (int i = 0; i <= mCells; i++) {
			for (int j = 0; j <= mCells; j++) {
				float x = x(i), y = y(j);
				// How far behind the curl line this point lies.
				double d = -((x - position.x) * direction.x + (y - position.y) * direction.y);
				// Points on or in front of the curl line stay flat.
				if (d <= 0) {
					setVertex(i, j, x, y, 0);
					continue;
				}
				// radius must be above zero. With radius 1, a point d = π/2 behind the line has
				// turned a quarter round. It sits 1 behind the line at height 1, so it is pulled
				// forward by π/2 − 1 ≈ 0.57.
				double angle = d / radius;
				// Past half a turn the point lies flat at height 2r, mirrored about the line. With
				// d = πr + 1 it ends 1 in front of the line.
				double along = angle < Math.PI ? radius * Math.sin(angle) : Math.PI * radius - d;
				double z = angle < Math.PI ? radius * (1 - Math.cos(angle)) : 2 * radius;
				setVertex(i, j, (float) (x + direction.x * (d - along)),
						(float) (y + direction.y * (d - along)), (float) z);
			}
		}
	}

	/**
	 * Forgets the texture, as a new GL context has none; the next draw loads it again.
	 */
	public void resetTexture() {
		mTextureIds = null;
		mBitmapChanged = true;
	}

	public void draw(GL10 gl) {
		if (mBitmap == null) {
			return;
		}
		// A texture name is generated on the first draw in the current context, and the bitmap is
		// then uploaded into it.
		if (mTextureIds == null) {
			mTextureIds = new int[1];
			gl.glGenTextures(1, mTextureIds, 0);
			mBitmapChanged = true;
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// The texture must be bound before loadTexture, because the filter and image calls act on
		// the bound texture.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureIds[0]);
		if (mBitmapChanged) {
			loadTexture(gl);
			mBitmapChanged = false;
		}
		gl.glEnable(GL10.GL_CULL_FACE);
		// Face culling is switched off again at the end, so nothing drawn after this mesh is
		// culled.
		gl.glCullFace(backPage ? GL10.GL_FRONT : GL10.GL_BACK);
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexCoords);
		// Draws every cell: mCells² × 6 indices.
		gl.glDrawElements(GL10.GL_TRIANGLES, mIndices.capacity(), GL10.GL_UNSIGNED_SHORT, mIndices);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	private void loadTexture(GL10 gl) {
		// Only level 0 is uploaded, so the minifying filter must not use mipmaps or the texture
		// would be incomplete.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmap, 0);
	}

	private float x(int i) {
		return mRect.left + mRect.width() * i / mCells;
	}

	private float y(int j) {
		return mRect.top + mRect.height() * j / mCells;
	}

	private short index(int i, int j) {
		return (short) (i * (mCells + 1) + j);
	}

	private void setVertex(int i, int j, float x, float y, float z) {
		int k = index(i, j) * 3;
		mVertices.put(k, x).put(k + 1, y).put(k + 2, z);
	}

	private static FloatBuffer floats(int count) {
		// GL reads the buffer in native byte order, 4 bytes a float.
		return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}
}
