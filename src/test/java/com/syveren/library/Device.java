package com.syveren.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.VideoView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's part that Robolectric does not do: each clip's length as a decoder knows it, the
 * end of the intro video, the GPU's calls into the page renderer, and building the activity that
 * the app started.
 */
public final class Device {
    static final int WIDTH = 800;
    static final int HEIGHT = 480;

    /** A GL that draws nothing, as the GPU's side of the page renderer. */
    static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> null);

    private Device() {
    }

    /** Lets MediaPlayer.create find each raw clip, with the length its WAV header gives. */
    public static void knowMedia() {
        // The second MediaInfo argument is Robolectric's preparation delay; zero lets prepare
        // finish at once. Call this before any screen creates a MediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(lengthMillis(source), 0));
    }

    static int lengthMillis(DataSource source) {
        try {
            // Reads Robolectric's private "dataSource" string by reflection. If that field is
            // renamed, every clip lookup fails with the exception below.
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            Uri uri = Uri.parse((String) field.get(source));
            Context context = RuntimeEnvironment.getApplication();
            try (InputStream in = context.getResources().openRawResource(
                    Integer.parseInt(uri.getLastPathSegment()))) {
                byte[] data = in.readAllBytes();
                // Byte rate sits at offset 28 of the WAV header, little-endian.
                int byteRate = ByteBuffer.wrap(data, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                // Takes the header as 44 bytes. For example, 176,444 bytes at 88,200 bytes/s gives
                // 176,400 × 1000 / 88,200 = 2000 ms. The long multiply keeps files over about 2 MB
                // from overflowing int.
                return (int) ((data.length - 44) * 1000L / byteRate);
            }
        } catch (Exception e) {
            // A short file, a zero byte rate or a missing resource all end here, with the source
            // named.
            throw new IllegalStateException("no clip behind " + source, e);
        }
    }

    /** The intro video plays to its end. */
    public static void endVideo(Activity home) {
        VideoView video = (VideoView) home.findViewById(R.id.Video_view);
        // The player argument is null, so the listener must not use it.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
    }

    /** Builds, shows and focuses the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> openNext(Activity from) {
        // Robolectric removes the intent it returns, so a second call gives the next one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        try {
            // Unchecked: T is whatever the caller names, and a mismatch only shows when the caller
            // uses the result.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return show(Robolectric.buildActivity(type, intent));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates, resumes and focuses an activity. */
    public static <T extends Activity> ActivityController<T> show(ActivityController<T> controller) {
        // Focus comes after visibility, as on a device; screens that wait for focus stay idle
        // without it.
        return controller.setup().visible().windowFocusChanged(true);
    }

    /** The GPU creates the page surface and sizes it. */
    public static void surface() {
        CurlRenderer renderer = renderer();
        // Created before sized, in the order GLSurfaceView uses.
        renderer.onSurfaceCreated(GL, null);
        renderer.onSurfaceChanged(GL, WIDTH, HEIGHT);
    }

    /** The GPU draws frames for the given milliseconds of real time (the curl runs on the wall clock). */
    public static void frames(long millis) {
        CurlRenderer renderer = renderer();
        // The deadline uses the wall clock, not the looper clock, because the curl animation reads
        // real time.
        long end = System.currentTimeMillis() + millis;
        do {
            renderer.onDrawFrame(GL);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set; the loop still runs until the deadline.
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        // One more frame after the deadline, so the animation's end state is drawn.
        renderer.onDrawFrame(GL);
    }

    static CurlRenderer renderer() {
        try {
            Field field = CurlView.class.getDeclaredField("mRenderer");
            field.setAccessible(true);
            // mRenderer is static, hence the null receiver. It stays null until a CurlView has set
            // it.
            return (CurlRenderer) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
