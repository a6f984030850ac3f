/*
 * Runs the native game's OpenGL ES 2.0 rendering inside a GLSurfaceView, wiring in a config
 * chooser, a context factory, a window-surface factory and a frame renderer. ConfigChooser picks
 * an EGL config from the color, depth, stencil and coverage settings that GL2JNILib exposes.
 * ContextFactory creates the main context plus a natively requested number of extra contexts that
 * share its objects, each bound to its own 1x1 pbuffer. SurfaceFactory keeps the window surface in
 * slot 0 of the eglContexts/eglSurfaces arrays those extras fill. The Renderer steps the game at
 * about 30 frames per second, and setCurrentContext2 binds one of these contexts, or none, on the
 * calling thread between createContext and destroyContext.
 */
package com.solsatra.glf;

import android.content.Context;
import android.graphics.PixelFormat;

import com.solsatra.android.ANMP.GloftUOHM.UNOFGame;

import java.util.StringTokenizer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GL2JNIView extends GLSurfaceView
{
	
	
	/**
	 * True whenever no frame is being processed; onDrawFrame clears it for the duration of the
	 * game step and the pacing sleep.
	 */
	static public boolean stepping = true;
	/**
	 * Read by ConfigChooser.chooseConfig to decide whether a 32-bit color depth is kept.
	 */
	static public boolean translucent = false;
	private Renderer renderer = null;

	public GL2JNIView(Context context, boolean isTranslucent) {
		super(context);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		
		this.setPreserveEGLContextOnPause(true);
		
		configure(isTranslucent);
	}
	
	private void configure(boolean isTranslucent) {
		if (isTranslucent) {
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
		
		// Stored in the static field before the chooser is installed, because chooseConfig reads
		// it rather than the constructor argument.
		translucent = isTranslucent;
		setEGLContextFactory(new ContextFactory());
		setEGLWindowSurfaceFactory(new SurfaceFactory());
		setEGLConfigChooser(new ConfigChooser());
		
		renderer = new Renderer();
		setRenderer(renderer);
	}

	
	
	private Renderer getRenderer() {
		return renderer;
	}
	
	private static int EGL_COVERAGE_BUFFERS_NV = 0x30E0;
	private static int EGL_COVERAGE_SAMPLES_NV = 0x30E1;
	private static int EGL_OPENGL_ES2_BIT = 4;
	private static int EGL_M_COVERAGE_A = 12514;
	private static int EGL_M_COVERAGE_B = 12515;
	/**
	 * Passed with value 2 in every context attribute list, so both the main and the extra contexts
	 * request OpenGL ES 2.
	 */
	private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	
	private static String GAME_TAG = "GAME";
	private static final boolean DEBUG_VALUE = false;
	

	private static class Renderer implements GLSurfaceView.Renderer {
		
		static public final boolean cDebugValue = DEBUG_VALUE;
		static public final boolean cSynchValue = true;
		static public final int cSynchFps = 30;
		/**
		 * Integer division gives 1000 / 30 = 33 ms per frame.
		 */
		static public int cSynchDelay = 1000 / cSynchFps;
		
		Renderer() {
		}
		
		/**
		 * Stamped at the start of each frame so the sleep below only covers the time the step did
		 * not use.
		 */
		static long last_frame_millis = 0;
		long sleep_millis = 0;
		
		@Override
		public void onDrawFrame() {
			
			last_frame_millis = System.currentTimeMillis();
			
			stepping = false;
			// With step conditions off, every frame steps; with them on, the game steps only while
			// resumed and focused, yet the frame is still paced below, so an idle view keeps
			// waking about 30 times a second.
			if (!UNOFGame.useStepConditions) {
				GL2JNILib.step();
			}
			else if (UNOFGame.resumed && UNOFGame.windowHasFocus) {
				GL2JNILib.step();
			}
			
			// keep the frame rate near cSynchFps
			if (cSynchValue) {
			// Example: a step taking 10 ms gives 33 - 10 = 23 ms of sleep, while a step taking 40
			// ms gives -7 and no sleep.
			sleep_millis = cSynchDelay - (System.currentTimeMillis() - last_frame_millis);
			
				if (sleep_millis > 0) {
					// The elapsed time can only be negative if the wall clock moved backwards;
					// capping at 33 ms keeps such a jump from stalling the frame.
					if (sleep_millis > cSynchDelay) sleep_millis = cSynchDelay;
					try {
						Thread.sleep(sleep_millis);
					} catch (Exception e) {
						;
					}
				}
			}
			
			stepping = true;
		}

		@Override
		public void onSurfaceChanged(int width, int height) {
			
			// Forwards the new surface size to native code on the GL thread.
			GL2JNILib.resize(width, height);
		}

		@Override
		public void onSurfaceCreated() {
			
			// Called on every surface creation; it pairs with stateChanged(false) in
			// destroyContext. The GPU facts are read here, on the GL thread, and GetPhoneInfo runs
			// again so that the engine gets them from now on.
			GL2JNIActivity.glRenderer = android.opengl.GLES20.glGetString(android.opengl.GLES20.GL_RENDERER);
			GL2JNIActivity.glExtensions = android.opengl.GLES20.glGetString(android.opengl.GLES20.GL_EXTENSIONS);
			com.solsatra.android.ANMP.GloftUOHM.Game.GetPhoneInfo();
			GL2JNILib.stateChanged(true);
			
		}
		private static void onSurfaceLost() {
		}

	}
	
	private final class ContextFactory implements GLSurfaceView.EGLContextFactory {
		
		@Override
		public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
			checkEglError("Before eglCreateContext", egl);
			int[] attrib_list = { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
			EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
			eglDisplay = display;
			eglInstance = egl;
			
			// The native side decides how many extra contexts it wants; the count is lowered below
			// if some cannot be created.
			final int cNumExtraContext = GL2JNILib.getNumExtraContext();
			
			if (checkEglError("After eglCreateContext", egl) && context != null) {
				// Both arrays are sized extras + 1, with index 0 reserved for the main context and
				// whatever window surface SurfaceFactory last stored.
				eglContexts = new EGLContext[cNumExtraContext + 1];
				eglSurfaces = new EGLSurface[cNumExtraContext + 1];
				eglContexts[0] = context;
				eglSurfaces[0] = eglSurface;
				
				// attributes left at 0 are filled in from the main config
				int[] num_config = new int[1];
				int[] configSpec = {
					EGL10.EGL_ALPHA_SIZE, 0,
					EGL10.EGL_RED_SIZE, 0,
					EGL10.EGL_GREEN_SIZE, 0,
					EGL10.EGL_BLUE_SIZE, 0,
					EGL10.EGL_DEPTH_SIZE, 0,
					EGL10.EGL_STENCIL_SIZE, 0,
					EGL10.EGL_RENDERABLE_TYPE, 0,
					EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
				    EGL10.EGL_NONE };
				EGLConfig config = eglConfig;
				int cnt_attrib = 1;
				// Only the zero placeholders are filled; the loop stops at EGL_SURFACE_TYPE, whose
				// value is non-zero. After it, cnt_attrib is 15, having filled indices 1 to 13
				// (alpha, red, green, blue, depth, stencil and renderable type).
				while (configSpec[cnt_attrib] == 0) {
					egl.eglGetConfigAttrib(display, eglConfig, configSpec[cnt_attrib - 1], num_config);
					configSpec[cnt_attrib] = num_config[0];
					cnt_attrib += 2;
				}
				int extraCount;
				// Calling eglChooseConfig with a null array only returns the number of matching
				// configs, which sizes the array for the second call.
				egl.eglChooseConfig(display, configSpec, null, 0, num_config);
				if (checkEglError("After count config for extra", egl) && num_config[0] > 0) {
					EGLConfig[] configs = new EGLConfig[num_config[0]]; 
					egl.eglChooseConfig(display, configSpec, configs, configs.length, num_config);
					if (checkEglError("After choose config for extra", egl) && num_config[0] == configs.length) {
						boolean found_config = false;
						// all filled attributes but the last must match exactly, the last one as a bit mask
						cnt_attrib -= 2;
						for (int cnt1 = 0; cnt1 < configs.length; ++cnt1) {
							boolean test_success = true;
							for (int cnt2 = 1; cnt2 < cnt_attrib; cnt2 += 2) {
								egl.eglGetConfigAttrib(display, configs[cnt1], configSpec[cnt2 - 1], num_config);
								if (num_config[0] != configSpec[cnt2]) {
									test_success = false;
									break;
								}
							}
							if (!test_success) continue;
							egl.eglGetConfigAttrib(display, configs[cnt1], configSpec[cnt_attrib - 1], num_config);
							if ((configSpec[cnt_attrib] & num_config[0]) != 0) {
								config = configs[cnt1];
								found_config = true;
								break;
							}
						}
						if (!found_config) {
							config = null;
						}
						// With no pbuffer config that matches the main config's sizes, no extra
						// context is attempted.
						extraCount = config == null ? 0 : cNumExtraContext;
					}
					else throw new RuntimeException("something is terribly wrong");
				}
				else extraCount = 0;
			
				// each extra context shares objects with the main one and gets its own pbuffer surface
				int created = 0;
				while (created < extraCount) {
					// Every pbuffer is 1x1 from pbufferAttribs, since the extras are not meant for
					// visible output.
					EGLSurface pbufferSurface = egl.eglCreatePbufferSurface(display, config, pbufferAttribs);
					boolean flag = checkEglError("After eglCreatePbufferSurface for extra " + created, egl);
					if (!flag || pbufferSurface == null ||
					        pbufferSurface == EGL10.EGL_NO_SURFACE) {
						flag = false;
					}
					
					EGLContext extraContext = null;
					if (flag) {
						// The extra is created from the main eglConfig, with the main context as
						// its share context, while its pbuffer uses the matched config; the size
						// matching above is what lets the two be made current together.
						extraContext = egl.eglCreateContext(display, eglConfig, context, attrib_list);
						flag = checkEglError("After eglCreateContext extra " + created, egl);
						if (!flag || extraContext == null ||
						        extraContext == EGL10.EGL_NO_CONTEXT) {
							flag = false;
						}
					}
					if (flag) {
						// Making each extra current proves it works on this display. The release
						// after the loop then leaves nothing bound on this thread, because otherwise the
						// last extra would stay current.
						flag = eglInstance.eglMakeCurrent(eglDisplay, pbufferSurface, pbufferSurface, extraContext);
						flag = checkEglError("After try eglMakeCurrent for extra " + created, egl) && flag;
						if (flag) {
							++created;
							eglContexts[created] = extraContext;
							eglSurfaces[created] = pbufferSurface;
						}
					}
					if (!flag) {
						if (pbufferSurface != null) egl.eglDestroySurface(display, pbufferSurface);
						if (extraContext != null) egl.eglDestroyContext(display, extraContext);
						// Each failure lowers the target instead of retrying, so the loop always
						// ends. Example: asking for 3 where the second pbuffer fails ends with
						// created = extraCount = 2, and slots 1 and 2 are filled contiguously.
						--extraCount;
					}
				}
				
				// The arrays are trimmed to the contexts actually made, and native code is told
				// the reduced count so it never asks for an index that was not filled.
				if (extraCount != eglContexts.length - 1) {
					EGLContext[] new_eglContexts = new EGLContext[extraCount + 1];
					EGLSurface[] new_eglSurfaces = new EGLSurface[extraCount + 1];
					System.arraycopy(eglContexts, 0, new_eglContexts, 0, extraCount + 1);
					System.arraycopy(eglSurfaces, 0, new_eglSurfaces, 0, extraCount + 1);
					eglContexts = new_eglContexts;
					eglSurfaces = new_eglSurfaces;
					GL2JNILib.setNumExtraContext(extraCount);
				}
				
				eglInstance.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			}
			return context;
		}

		@Override
		public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
			
			GL2JNILib.stateChanged(false);
			// Native code is told first, while the contexts still exist. Extras start at index 1.
			// The main context goes after them, and its window surface is destroyed in
			// SurfaceFactory.destroySurface.
			for (int cnt = 1; cnt < eglContexts.length; ++cnt) {
				egl.eglDestroyContext(display, eglContexts[cnt]);
				egl.eglDestroySurface(display, eglSurfaces[cnt]);
			}
			egl.eglDestroyContext(display, context);
			// After these are cleared, setCurrentContext2 hits a NullPointerException, catches it
			// and returns false, until createContext runs again.
			eglContexts = null;
			eglSurfaces = null;
			eglDisplay = null;
			eglInstance = null;
		}
	}

	private final class SurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory {
		@Override
		public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object window) {
			checkEglError("Before create window", egl);
			EGLSurface eglSurface = egl.eglCreateWindowSurface(display, config, window, null);
			checkEglError("After create window", egl);
			// Kept on the view so a later createContext can put the current window surface into
			// slot 0.
			GL2JNIView.this.eglSurface = eglSurface;
			// When the extra contexts already exist, slot 0 is updated in place so
			// setCurrentContext2(0) binds the new window surface.
			if (eglSurfaces != null) eglSurfaces[0] = eglSurface;
			return eglSurface;
		}

		@Override
		public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
			egl.eglDestroySurface(display, surface);
			GL2JNIView.this.eglSurface = null;
			// Clearing slot 0 keeps the array from holding a surface that has just been destroyed.
			if (eglSurfaces != null) eglSurfaces[0] = null;
		}
	}

	private static class ConfigChooser implements GLSurfaceView.EGLConfigChooser {

		/**
		 * Same as basic_spec plus one extra attribute pair; chooseConfig uses it only when
		 * coverageMode is 1 and at least one config matches it.
		 */
		private static int[] coverage_spec = { 
			EGL10.EGL_RED_SIZE,      4,
			EGL10.EGL_GREEN_SIZE,    4,
			EGL10.EGL_BLUE_SIZE,     4,
			EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
			EGL_M_COVERAGE_A,   EGL_M_COVERAGE_B,
			EGL10.EGL_NONE 
		};
		
		/**
		 * Asks for at least 4 bits per color channel and ES 2 renderability; exact sizes are
		 * filtered afterwards in chooseBestConfig.
		 */
		private static int[] basic_spec = { 
			EGL10.EGL_RED_SIZE,      4,
			EGL10.EGL_GREEN_SIZE,    4,
			EGL10.EGL_BLUE_SIZE,     4,
			EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
			EGL10.EGL_NONE
		};

        /**
         * Parallel to configAttribNames: configAttribNames[i] is the name for configAttribs[i], so
         * the two lists must be edited together.
         */
        private static final int[] configAttribs =
        {
                EGL10.EGL_BUFFER_SIZE,
                EGL10.EGL_ALPHA_SIZE,
                EGL10.EGL_BLUE_SIZE,
                EGL10.EGL_GREEN_SIZE,
                EGL10.EGL_RED_SIZE,
                EGL10.EGL_DEPTH_SIZE,
                EGL10.EGL_STENCIL_SIZE,
                EGL10.EGL_CONFIG_CAVEAT,
                EGL10.EGL_CONFIG_ID,
                EGL10.EGL_LEVEL,
                EGL10.EGL_MAX_PBUFFER_HEIGHT,
                EGL10.EGL_MAX_PBUFFER_PIXELS,
                EGL10.EGL_MAX_PBUFFER_WIDTH,
                EGL10.EGL_NATIVE_RENDERABLE,
                EGL10.EGL_NATIVE_VISUAL_ID,
                EGL10.EGL_NATIVE_VISUAL_TYPE,
                0x3030, // EGL_PRESERVED_RESOURCES
                EGL10.EGL_SAMPLES,
                EGL10.EGL_SAMPLE_BUFFERS,
                EGL10.EGL_SURFACE_TYPE,
                EGL10.EGL_TRANSPARENT_TYPE,
                EGL10.EGL_TRANSPARENT_RED_VALUE,
                EGL10.EGL_TRANSPARENT_GREEN_VALUE,
                EGL10.EGL_TRANSPARENT_BLUE_VALUE,
                0x3039, // EGL_BIND_TO_TEXTURE_RGB
                0x303A, // EGL_BIND_TO_TEXTURE_RGBA
                0x303B, // EGL_MIN_SWAP_INTERVAL
                0x303C, // EGL_MAX_SWAP_INTERVAL
                EGL10.EGL_LUMINANCE_SIZE,
                EGL10.EGL_ALPHA_MASK_SIZE,
                EGL10.EGL_COLOR_BUFFER_TYPE,
                EGL10.EGL_RENDERABLE_TYPE,
                0x3042, // EGL_CONFORMANT
                EGL_COVERAGE_BUFFERS_NV,
                EGL_COVERAGE_SAMPLES_NV,
        };
        private static final String[] configAttribNames =
        {
                "EGL_BUFFER_SIZE",
                "EGL_ALPHA_SIZE",
                "EGL_BLUE_SIZE",
                "EGL_GREEN_SIZE",
                "EGL_RED_SIZE",
                "EGL_DEPTH_SIZE",
                "EGL_STENCIL_SIZE",
                "EGL_CONFIG_CAVEAT",
                "EGL_CONFIG_ID",
                "EGL_LEVEL",
                "EGL_MAX_PBUFFER_HEIGHT",
                "EGL_MAX_PBUFFER_PIXELS",
                "EGL_MAX_PBUFFER_WIDTH",
                "EGL_NATIVE_RENDERABLE",
                "EGL_NATIVE_VISUAL_ID",
                "EGL_NATIVE_VISUAL_TYPE",
                "EGL_PRESERVED_RESOURCES",
                "EGL_SAMPLES",
                "EGL_SAMPLE_BUFFERS",
                "EGL_SURFACE_TYPE",
                "EGL_TRANSPARENT_TYPE",
                "EGL_TRANSPARENT_RED_VALUE",
                "EGL_TRANSPARENT_GREEN_VALUE",
                "EGL_TRANSPARENT_BLUE_VALUE",
                "EGL_BIND_TO_TEXTURE_RGB",
                "EGL_BIND_TO_TEXTURE_RGBA",
                "EGL_MIN_SWAP_INTERVAL",
                "EGL_MAX_SWAP_INTERVAL",
                "EGL_LUMINANCE_SIZE",
                "EGL_ALPHA_MASK_SIZE",
                "EGL_COLOR_BUFFER_TYPE",
                "EGL_RENDERABLE_TYPE",
                "EGL_CONFORMANT",
                "EGL_COVERAGE_BUFFERS_NV",
                "EGL_COVERAGE_SAMPLES_NV",
        };
		
		/**
		 * Returns the attribute through the shared result_array, or 0 when the query fails.
		 */
		private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config,
				int attribute, int defaultValue) {

			if (egl.eglGetConfigAttrib(display, config, attribute, result_array)) {
				return result_array[0];
			}
			return 0;
		}
		
		/**
		 * Picks from configs the one whose red, green, blue and alpha sizes equal the wanted sizes
		 * exactly, whose stencil is at least stencilSize, and whose depth is at least depthSize;
		 * returns null if none qualifies.
		 */
		private EGLConfig chooseBestConfig(EGL10 egl, EGLDisplay display, 
				EGLConfig[] configs, boolean hasCoverage) {

			EGLConfig matchingConfigs[] = new EGLConfig[configs.length];
			int matchingCount = 0;

			// lower the requested depth until some config with the wanted colors matches
			while (matchingCount == 0) {
				int lowered_depth = 0;
				for (EGLConfig config : configs) {
					int d = getConfigAttrib(egl, display, config,
							EGL10.EGL_DEPTH_SIZE, 0);
					int s = getConfigAttrib(egl, display, config,
							EGL10.EGL_STENCIL_SIZE, 0);
					int r = getConfigAttrib(egl, display, config,
							EGL10.EGL_RED_SIZE, 0);
					int g = getConfigAttrib(egl, display, config,
							EGL10.EGL_GREEN_SIZE, 0);
					int b = getConfigAttrib(egl, display, config,
							EGL10.EGL_BLUE_SIZE, 0);
					int a = getConfigAttrib(egl, display, config,
							EGL10.EGL_ALPHA_SIZE, 0);
					
					if (r == redSize && g == greenSize && b == blueSize
							&& a == alphaSize && s >= stencilSize) {
						
						if (d < depthSize) {
							lowered_depth = (lowered_depth > d) ? lowered_depth : d;
							continue;
						}
						
						matchingConfigs[matchingCount++] = config;
					}
				}
				
				// At depth 0 or less every config with the wanted colors matches, so none has them.
				if (matchingCount == 0 && depthSize <= 0) break;
				// If no config has the wanted colors, lowered_depth stays 0, and the next pass
				// ends through the break above.
				if (matchingCount == 0) depthSize = lowered_depth;
			}

			// Here hasCoverage means the display advertises EGL_NV_coverage_sample, not that
			// coverage_spec was used; coverage is measured as buffers times samples.
			if (matchingCount != 0 && hasCoverage) {
				// prefer the exact coverage, else the closest non-zero one
				EGLConfig selectedConfig = matchingConfigs[0];
				int minDifference = Integer.MAX_VALUE;
				for (int cnt = 0; cnt < matchingCount; ++cnt) {
					int coverage_buffers = 0;
					if (hasCoverage) {
						coverage_buffers = 
							getConfigAttrib(egl, display, matchingConfigs[cnt], EGL_COVERAGE_BUFFERS_NV, 0)
						*	getConfigAttrib(egl, display, matchingConfigs[cnt], EGL_COVERAGE_SAMPLES_NV, 0);
					}
					if (targetCoverage == coverage_buffers) {
						selectedConfig = matchingConfigs[cnt];
						break;
					}
					// Example: target 4 with products 0, 2 and 8 picks 2 (difference 2); if every
					// product is 0 and the target is not, the first match is kept.
					if (coverage_buffers > 0 && 
							Math.abs(coverage_buffers - targetCoverage) < minDifference) {
						selectedConfig = matchingConfigs[cnt];
						minDifference = Math.abs(coverage_buffers - targetCoverage);
					}
				}
				return selectedConfig;
			}
			else if (matchingCount > 0) return matchingConfigs[0];
			return null;
		}
		
		/**
		 * Queries every listed attribute of each config; after a failed query, up to 10 pending
		 * EGL errors are read off so a later checkEglError does not see them.
		 */
		private void logConfigs(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
			
			for (EGLConfig config : configs)
	        {
	            int[] value = new int[1];

	            for (int i = 0; i < configAttribs.length; i++)
	            {
	                int attrib = configAttribs[i];
	                if (!egl.eglGetConfigAttrib(display, config, attrib, value))
	                {
	                    // drain pending errors, at most 10
	                    int tries = 0;
	                    while (egl.eglGetError() != EGL10.EGL_SUCCESS && ++tries <= 10)
	                        ;
	                }
	            }
	        }
		}
		
		/**
		 * Same query-and-drain pass as logConfigs, for one config.
		 */
		private static void printConfig(EGL10 egl, EGLDisplay display, EGLConfig config)
        {
            int[] value = new int[1];

            for (int i = 0; i < configAttribs.length; i++)
            {
                int attrib = configAttribs[i];
                if (!egl.eglGetConfigAttrib(display, config, attrib, value))
                {
                    // drain pending errors, at most 10
                    int tries = 0;
                    while (egl.eglGetError() != EGL10.EGL_SUCCESS && ++tries <= 10)
                        ;
                }
            }
        }

		
		@Override
		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
			
			// Both native initializers run before colorDepth, depthBits, stencilBits,
			// coverageSamples and coverageMode are read below.
			GL2JNILib.initGL();

			GL2JNILib.InitViewSettings();
			
			// grab supported EGL extension list
			boolean coverageSupported = false;
			String eglExtensionList = egl.eglQueryString(display, EGL10.EGL_EXTENSIONS);
			// The extension string is space-separated, and only an exact token match counts, so an
			// extension whose name merely contains this one does not set the flag.
			StringTokenizer st = new StringTokenizer(eglExtensionList);
			while(st.hasMoreTokens()) {
				if (st.nextToken().equals("EGL_NV_coverage_sample")) {
					coverageSupported = true;
				}
			}

			checkEglError("chooseConfig (init)", egl);

			// An opaque view never keeps 32-bit color: the value is rewritten to 16 in GL2JNILib,
			// which lands in the default branch as R5 G6 B5 with no alpha.
			if (!translucent && GL2JNILib.colorDepth == 32) {
				GL2JNILib.colorDepth = 16;
			}
			
			switch (GL2JNILib.colorDepth) {
			
				case 24:
					blueSize = 8;
					greenSize = 8;
					redSize = 8;
					alphaSize = 0;
					break;
					
				case 32:
					alphaSize = 8;
					blueSize = 8;
					greenSize = 8;
					redSize = 8;
					break;
					
				default:
					redSize = 5;
					greenSize = 6;
					blueSize = 5;
					alphaSize = 0;
			}
			
			depthSize = GL2JNILib.depthBits;
			stencilSize = GL2JNILib.stencilBits;
			
			targetCoverage = GL2JNILib.coverageSamples;
				
			boolean useCoverage = GL2JNILib.coverageMode == 1;
			
			int[] num_config = new int[1];
			egl.eglChooseConfig(display, coverage_spec, null, 0, num_config);
			checkEglError("chooseConfig (get)", egl);

			int numConfigs = num_config[0];
			// Falls back to basic_spec when no config matches coverage_spec or the native coverage
			// mode is not 1; useCoverage then decides which spec fills the list below.
			if (numConfigs <= 0 || !useCoverage) {
				egl.eglChooseConfig(display, basic_spec, null, 0, num_config);
				checkEglError("chooseConfig (get)", egl);
				numConfigs = num_config[0];
				useCoverage = false;
			}
			
			if (numConfigs <= 0) {
				// Thrown only when even basic_spec matches nothing.
				throw new IllegalArgumentException("No configs match configSpec");
			}

			EGLConfig[] configs = new EGLConfig[numConfigs];
			if (useCoverage) {
				egl.eglChooseConfig(display, coverage_spec, configs, numConfigs, num_config);
			}
			else {
				egl.eglChooseConfig(display, basic_spec, configs, numConfigs, num_config);
			}
			checkEglError("chooseConfig (list)", egl);
			
			// May return null when no listed config has exactly the wanted channel sizes.
			EGLConfig config = chooseBestConfig(egl, display, configs, coverageSupported);
			
			checkEglError("chooseConfig (end)", egl);
			
			return config;
		}
		
		/**
		 * Target sizes set by chooseConfig and read by chooseBestConfig, which may lower depthSize
		 * while searching.
		 */
		protected int redSize;
		protected int greenSize;
		protected int blueSize;
		protected int alphaSize;
		protected int depthSize;
		protected int stencilSize;
		protected int targetCoverage;

		/**
		 * Scratch buffer reused by every getConfigAttrib call on this chooser.
		 */
		private int[] result_array = new int[1];
	}

	/**
	 * Attributes for the 1x1 pbuffer that each extra context is made current on.
	 */
	private static int pbufferAttribs[] =
    {
        EGL10.EGL_WIDTH, 1,
        EGL10.EGL_HEIGHT, 1,
        EGL10.EGL_NONE
    };
    
    // returns false when an EGL error was pending; gives up and returns true after 100 errors
    private static boolean checkEglError(String prompt, EGL10 egl) {
        boolean result = true;
        if (eglErrorCount == 0)
        {
	        // Each eglGetError call removes one pending error, so the loop reads until the queue
	        // is empty; it ends only on the read that returns EGL_SUCCESS.
	        while ((result=(egl.eglGetError() == EGL10.EGL_SUCCESS))==false)
	        {
	        	// When the cap is passed, eglErrorCount stays above 0, so the next call skips
	        	// reading errors, resets the counter and returns true.
	        	if (++eglErrorCount>100) return true;
	        }
        }
        eglErrorCount=0;
        return result;
    }
    
	/**
	 * Set by createContext and cleared by destroyContext; setCurrentContext2 relies on them
	 * between those calls.
	 */
	private EGL10 eglInstance = null;
	private EGLDisplay eglDisplay = null;
	private EGLSurface eglSurface = null;
	/**
	 * Parallel arrays: entry i of eglSurfaces is the surface that goes with the context at entry
	 * i; index 0 is the main context and its window surface.
	 */
	private EGLContext[] eglContexts = null;
	private EGLSurface[] eglSurfaces = null;
	private static int eglErrorCount = 0;

	/**
	 * A negative index releases the thread's current context; otherwise the context at that index
	 * is bound with its surface. An index past the array length or a call after destroyContext
	 * throws inside the try and yields false.
	 */
	public final boolean setCurrentContext2(int index) {
		
		boolean retVal = true;
		
		try {
			if (index < 0) {
				retVal = eglInstance.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			}
			else {
				retVal = eglInstance.eglMakeCurrent(eglDisplay, eglSurfaces[index], eglSurfaces[index], eglContexts[index]);
				checkEglError("setCurrentContext(" + index + ")", eglInstance);
			}
		}
		catch (Exception e) {
			retVal = false;
		}
		
		return retVal;
	}
}
