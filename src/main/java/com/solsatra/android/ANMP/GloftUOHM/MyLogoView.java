/*
 * Shows a logo screen for about one second, then closes itself and marks the logo as done in
 * static flags that other code can poll. onCreate picks the view: a full-screen OpenGL ES 2
 * surface whose renderer draws the logo bitmap as a textured quad when immersive mode is judged
 * supported, or a layout resource otherwise. A background thread polls every 50 ms and, once the
 * timer has run delayMs without being paused, finishes the activity on the UI thread. Losing focus
 * pauses the timer by recording the elapsed time; onStart and regaining focus resume it by moving
 * startTime back by that amount.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.LowProfileListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyLogoView extends Activity {
    /**
     * Static state shared with other code: logoCompleted becomes true when the activity finishes,
     * hasFocus mirrors the latest window focus, and paused holds the poll thread back while it is
     * set.
     */
    public static boolean logoCompleted = false;
    public static boolean hasFocus = false;
    public static boolean paused = false;
    /**
     * Milliseconds already counted when the timer last paused; resumeTimer subtracts this from the
     * current time to rebuild startTime.
     */
    private long elapsedTime;
    private final int delayMs = 1000;
    long startTime = 0;
    /**
     * Set once, by finishWithResult; the poll loop in LogoTimeoutTask runs until it turns true.
     */
    private boolean finished = false;

    /**
     * Reports the completion flag as the int 1 or 0 instead of a boolean.
     */
    public static int isLogoCompleted() {
        return logoCompleted ? 1 : 0;
    }

    /**
     * Returns false below API 19, or when the game instance exists, the device reports a permanent
     * menu key and the model string is not the one excluded here. Otherwise it returns true,
     * including on API 19 and up when no game instance exists.
     */
    public static boolean isDeviceSupportImmersiveMode() {
        if (Build.VERSION.SDK_INT < 19 || (UNOFGame.instance != null && ViewConfiguration.get(UNOFGame.instance.getApplicationContext()).hasPermanentMenuKey() && Build.MODEL.indexOf("LG-D950") == -1)) {
            return false;
        }
        return true;
    }

    public MyLogoView() {
        this.elapsedTime = 0;
    }

    final class LogoSurfaceView extends GLSurfaceView {
        GLSurfaceView.Renderer renderer;

        /**
         * Requests an OpenGL ES 2 context and an RGB 5-6-5 color buffer with a 16-bit depth buffer
         * and no alpha or stencil; both must be set before setRenderer, which starts the render
         * thread.
         */
        public LogoSurfaceView(Context context) {
            super(context);
            setEGLContextClientVersion(2);
            setEGLConfigChooser(5, 6, 5, 0, 16, 0);
            this.renderer = new LogoRenderer(context);
            setRenderer(this.renderer);
        }
    }

    public final class LogoRenderer implements GLSurfaceView.Renderer {
        /**
         * Each vertex is five floats (x, y, z, u, v), so the stride is 5 × 4 = 20 bytes and the
         * texture coordinates start at float index 3.
         */
        private static final int FLOAT_SIZE_BYTES = 4;
        private static final int STRIDE_BYTES = 20;
        private static final int POSITION_OFFSET = 0;
        private static final int POSITION_SIZE = 3;
        private int positionHandle;
        private final String vertexShaderSource = "attribute vec3 aPosition;\nattribute vec2 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\n  vec4 ap =   vec4(aPosition,1.0);\n  gl_Position =   ap;\n  vTextureCoord = aTextureCoord;\n}\n";
        private final String fragmentShaderSource = "precision mediump float;\nvarying vec2 vTextureCoord;\nuniform sampler2D sTexture;\nvoid main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n";
        private String logTag = "GLES20TriangleRenderer";
        private Context context;
        private int program;
        private int textureCoordHandle;
        private FloatBuffer vertexBuffer;
        private int textureId;
        private int spareHandle;
        // Interleaved vertex data: x, y, z, u, v per vertex
        private final float[] vertices = new float[]{-1, 1.0f, -1.0f, 0.0f, 0.0f, 1, 1.0f, -1.0f, 1.0f, 0.0f, 1, -1.0f, -1, 1.0f, 1.0f, -1.0f, -1, -1.0f, 0.0f, 1, -1.0f, 1.0f, -1.0f, 0.0f, 0.0f};

        /**
         * The 25 floats go into a 100-byte direct buffer in native byte order, because GL reads
         * client arrays outside the Java heap; resetting the position to 0 after put lets draws
         * start at the first vertex.
         */
        public LogoRenderer(Context context) {
            this.context = context;
            this.vertexBuffer = ByteBuffer.allocateDirect(vertices.length * FLOAT_SIZE_BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
            this.vertexBuffer.put(vertices).position(0);
        }

        /**
         * Compiles one shader and returns its handle. It returns 0 if the shader cannot be
         * created, or if compilation fails, in which case it first logs the info log and deletes
         * the shader.
         */
        private int loadShader(int shaderType, String source) {
            int shader = GLES20.glCreateShader(shaderType);
            if (shader != 0) {
                GLES20.glShaderSource(shader, source);
                GLES20.glCompileShader(shader);
                int[] compiled = new int[1];
                GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
                if (compiled[0] == 0) {
                    Log.e(this.logTag, "Could not compile shader " + shaderType + ":");
                    Log.e(this.logTag, GLES20.glGetShaderInfoLog(shader));
                    GLES20.glDeleteShader(shader);
                    shader = 0;
                }
            }
            return shader;
        }

        /**
         * Links the two shaders into a program. It returns 0 if either shader fails or the link
         * fails, deleting the program in the latter case; callers treat 0 as no program.
         */
        private int createProgram(String vertexSource, String fragmentSource) {
            int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
            if (vertexShader == 0) {
                return 0;
            }
            int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
            if (fragmentShader == 0) {
                return 0;
            }
            int program = GLES20.glCreateProgram();
            if (program != 0) {
                GLES20.glAttachShader(program, vertexShader);
                checkGlError("glAttachShader");
                GLES20.glAttachShader(program, fragmentShader);
                checkGlError("glAttachShader");
                GLES20.glLinkProgram(program);
                int[] linkStatus = new int[1];
                GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
                if (linkStatus[0] != GLES20.GL_TRUE) {
                    Log.e(this.logTag, "Could not link program: ");
                    Log.e(this.logTag, GLES20.glGetProgramInfoLog(program));
                    GLES20.glDeleteProgram(program);
                    program = 0;
                }
            }
            return program;
        }

        /**
         * Turns any pending GL error into a logged RuntimeException that names the step, so a
         * failing setup or draw stops the render thread instead of continuing silently.
         */
        private void checkGlError(String op) {
            int error = GLES20.glGetError();
            if (error != GLES20.GL_NO_ERROR) {
                Log.e(this.logTag, op + ": glError " + error);
                throw new RuntimeException(op + ": glError " + error);
            }
        }

        /**
         * Runs on the GL thread once per frame: clears to blue, binds the program and the logo
         * texture, points both attributes into the one interleaved buffer, and draws.
         */
        public final void onDrawFrame(GL10 glUnused) {
            GLES20.glClearColor(0.0f, 0.0f, 1.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GLES20.glUseProgram(this.program);
            checkGlError("glUseProgram");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
            this.vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(this.positionHandle, POSITION_SIZE, GLES20.GL_FLOAT, false, STRIDE_BYTES, this.vertexBuffer);
            checkGlError("glVertexAttribPointer maPosition");
            // Moving the buffer to float 3 makes the next pointer start at the first u, v pair;
            // with the 20-byte stride, each later vertex's pair follows.
            this.vertexBuffer.position(3);
            GLES20.glEnableVertexAttribArray(this.positionHandle);
            checkGlError("glEnableVertexAttribArray maPositionHandle");
            GLES20.glVertexAttribPointer(this.textureCoordHandle, 2, GLES20.GL_FLOAT, false, STRIDE_BYTES, this.vertexBuffer);
            checkGlError("glVertexAttribPointer maTextureHandle");
            GLES20.glEnableVertexAttribArray(this.textureCoordHandle);
            checkGlError("glEnableVertexAttribArray maTextureHandle");
            // Five strip vertices give three triangles, (0,1,2), (1,2,3) and (2,3,4), which
            // together cover the full-screen quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 5);
            checkGlError("glDrawArrays");
        }

        public final void onSurfaceChanged(GL10 glUnused, int width, int height) {
            // Maps clip space to the whole surface, so the quad's ±1 corners reach the edges
            // whatever the surface size.
            GLES20.glViewport(0, 0, width, height);
        }

        /**
         * Runs on the GL thread when the surface is created. If program creation returned 0,
         * nothing here is set up. A missing attribute location throws rather than leaving a handle
         * of -1 for drawing.
         */
        public final void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
            this.program = createProgram(vertexShaderSource, fragmentShaderSource);
            if (this.program != 0) {
                this.positionHandle = GLES20.glGetAttribLocation(this.program, "aPosition");
                checkGlError("glGetAttribLocation aPosition");
                if (this.positionHandle == -1) {
                    throw new RuntimeException("Could not get attrib location for aPosition");
                }
                this.textureCoordHandle = GLES20.glGetAttribLocation(this.program, "aTextureCoord");
                checkGlError("glGetAttribLocation aTextureCoord");
                if (this.textureCoordHandle == -1) {
                    throw new RuntimeException("Could not get attrib location for aTextureCoord");
                }
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                this.textureId = textures[0];
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
                // Uses nearest filtering when shrinking, linear filtering when enlarging, and
                // clamped edges, with no mipmaps; under ES 2 this combination works for textures
                // of any size.
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                Bitmap bitmap;
                // Full HD and QHD screens get the larger logo image
                if ((Game.GetWindowWidth() == 1920 && Game.GetWindowHeight() == 1080) || (Game.GetWindowWidth() == 2560 && Game.GetWindowHeight() == 1440)) {
                    bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.logo_large);
                } else {
                    bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.logo);
                }
                // texImage2D copies the pixels into the GL texture, so the bitmap can be recycled
                // straight away.
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                bitmap.recycle();
            }
        }
    }

    /**
     * The finished guard lets only the first call act. That call sets logoCompleted, stops the
     * poll loop, sets result code 1 and finishes.
     */
    final void finishWithResult(int result) {
        if (!this.finished) {
            this.finished = true;
            logoCompleted = true;
            setResult(1);
            finish();
        }
    }

    private void finishLogo() {
        finishWithResult(1);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a game instance the activity finishes at once, before any view or timer is set
        // up.
        if (UNOFGame.instance == null) {
            finishWithResult(1);
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Devices judged immersive-capable get the GL surface filling a RelativeLayout; the others
        // get the logo_view layout resource.
        if (isDeviceSupportImmersiveMode()) {
            GLSurfaceView image = new LogoSurfaceView(this);
            RelativeLayout layout = new RelativeLayout(this);
            layout.addView(image, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            setContentView(layout);
        } else {
            setContentView(R.layout.logo_view);
        }
        hasFocus = true;
        // The timer starts here, but onStart, which follows onCreate, sets startTime again from
        // elapsedTime.
        this.startTime = System.currentTimeMillis();
        // The timeout thread holds this activity and runs until finished is set or it posts the
        // finish itself.
        new Thread(new LogoTimeoutTask(this)).start();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back sends the task to the background instead of closing the logo. Returning true consumes
     * every key, so none reaches the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
        }
        return true;
    }

    protected void onPause() {
        super.onPause();
        LowProfileListener.unRegisterListener(this);
    }

    /**
     * Pairs with onPause: the low-profile listener is registered only while resumed, and the
     * window is made immersive again on each resume.
     */
    protected void onResume() {
        super.onResume();
        LowProfileListener.makeActivityImmersive(this);
        LowProfileListener.registerListener(this);
        paused = false;
    }

    private void pauseTimer() {
        paused = true;
        this.elapsedTime = System.currentTimeMillis() - this.startTime;
    }

    // Shifts the start time so the time already shown is kept
    private void resumeTimer() {
        // Example: 400 ms counted when focus was lost and a resume at time 10000 give startTime
        // 9600, so the 1000 ms limit is reached at 10600.
        paused = false;
        this.startTime = System.currentTimeMillis() - this.elapsedTime;
    }

    /**
     * Each start, including the first, resumes the timer; with elapsedTime still 0, the first call
     * sets startTime to the current time.
     */
    protected void onStart() {
        super.onStart();
        resumeTimer();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Gaining focus resumes the timer unless the logo has completed. Losing focus pauses the poll
     * and stores the elapsed time, as pauseTimer does. The parameter shadows the static field,
     * which is why the final write is qualified.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            if (!logoCompleted) {
                resumeTimer();
            }
        } else {
            paused = true;
            this.elapsedTime = System.currentTimeMillis() - this.startTime;
        }
        MyLogoView.hasFocus = hasFocus;
    }

    /**
     * Finishes the logo once it has been shown, unpaused, for delayMs.
     */
    final class LogoTimeoutTask implements Runnable {
        private final MyLogoView logo;

        LogoTimeoutTask(MyLogoView logo) {
            this.logo = logo;
        }

        /**
         * Polls every 50 ms on its own thread. The finish is posted to the UI thread, where
         * finishing the activity belongs, and the loop returns right after posting so the finish
         * is posted once.
         */
        public final void run() {
            while (!logo.finished) {
                if (!paused && System.currentTimeMillis() - logo.startTime >= delayMs) {
                    logo.runOnUiThread(new Runnable() {
                        public void run() {
                            logo.finishLogo();
                        }
                    });
                    return;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt ends the poll without finishing the logo.
                    return;
                }
            }
        }
    }
}
