package com.alsadex.modules.map.gl.base;

import android.opengl.Matrix;

/**
 * Anything placed in the map's world with a 4x4 model matrix (column-major, identity at start).
 * The camera is one too: its inverse is the view matrix. The inverse is computed only when asked
 * for after the matrix has been marked dirty; callers that change matrix() in place must call
 * setInvMatrixDirty(true).
 */
public class GLObject {
	protected float[] mMatrix;
	private float[] mInvMatrix;
	private boolean mInvMatrixDirty;

	public GLObject() {
		mMatrix = new float[16];
		Matrix.setIdentityM(mMatrix, 0);
		mInvMatrix = new float[16];
		Matrix.setIdentityM(mInvMatrix, 0);
		mInvMatrixDirty = false;
	}

	/**
	 * The matrix itself, not a copy.
	 */
	public float[] matrix() {
		return mMatrix;
	}

	/**
	 * Copies the values in, so arrays handed out by matrix() stay valid.
	 */
	public void setMatrix(float[] matrix) {
		System.arraycopy(matrix, 0, mMatrix, 0, 16);
		mInvMatrixDirty = true;
	}

	/**
	 * A singular matrix keeps the previous inverse.
	 */
	public float[] invMatrix() {
		if (mInvMatrixDirty) {
			Matrix.invertM(mInvMatrix, 0, mMatrix, 0);
			mInvMatrixDirty = false;
		}
		return mInvMatrix;
	}

	public void setInvMatrixDirty(boolean dirty) {
		mInvMatrixDirty = dirty;
	}
}
