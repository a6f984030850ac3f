package com.solsatra.glf;

import android.content.Context;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * android.opengl.GLSurfaceView with a Renderer that takes no GL10 arguments (the engine draws
 * through its own GL calls). The EGL factories and the chooser are the platform's; the platform's
 * GL thread does the work. It starts drawing only once the surface exists.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView {

	public interface Renderer {
		void onSurfaceCreated();

		void onSurfaceChanged(int width, int height);

		void onDrawFrame();
	}

	public GLSurfaceView(Context context) {
		super(context);
	}

	public void setRenderer(final Renderer renderer) {
		super.setRenderer(new android.opengl.GLSurfaceView.Renderer() {
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				renderer.onSurfaceCreated();
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				renderer.onSurfaceChanged(width, height);
			}

			@Override
			public void onDrawFrame(GL10 gl) {
				renderer.onDrawFrame();
			}
		});
	}

	/** Stops the GL thread; the EGL context is kept when setPreserveEGLContextOnPause(true). */
	public void pauseView() {
		onPause();
	}

	public void resumeView() {
		onResume();
	}

	/** Stops calling onDrawFrame without tearing down EGL. */
	public void pauseRendering() {
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	public void resumeRendering() {
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}
}
