/*
 * Runs a live wallpaper whose engine repeatedly redraws a background image, fourteen drifting and
 * fading copies of one chosen shape, a trail of small sprites left by touches, and a line of text
 * taken from preferences. The constructor measures the screen, loads a first background and shape,
 * seeds the positions and starts the redraw loop. onVisibilityChanged rereads the shared
 * preferences and bitmaps and restarts the loop, and onSurfaceChanged recomputes the sizes.
 * onTouchEvent adds points to the list that drawCircles moves and prunes. draw steps every shape's
 * position, alpha and size, calls drawCircles, and reposts itself through the handler only while
 * visible is true.
 */
package com.midevex.lovephotolivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.midevex.lovephotolivewallpaper.app.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Test extends WallpaperService {

    /**
     * Of course we must override the 'onCreateEngine' method.
     *
     * @see super.onCreateEngine()
     */
    public Engine onCreateEngine() {
        // Each call builds a separate engine with its own positions, handler loop and bitmaps, so
        // no frame state is shared between engines.
        return new MyWallpaperEngine();
    }

    /**
     * 'Engine' is a nested class of WallpaperService.
     *
     * @see android.service.wallpaper.WallpaperService.Engine
     */
    private class MyWallpaperEngine extends Engine {
        /**
         * alpha2 starts at 228 and alpha at 0, so the two shape groups fade out of step: odd
         * shapes begin nearly opaque and start fading at once. Both are multiples of alphaInc, so
         * each group fades to 0 exactly, never below.
         */
        float alpha2 = 228;


        /**
         * Alpha of the even-indexed shapes, stepped by alphaInc between 0 and 234: starting from 0
         * it climbs 0, 6, …, 228, 234, where the turn-around check fires, and then falls back to
         * exactly 0.
         */
        float alpha = 0;


        /**
         * Per-step change of both alpha values, and the divisor that makes 228 and 234 land
         * exactly on 0 when fading out.
         */
        float alphaInc = 6;

        /**
         * Pixels each shape moves per step on both axes; onVisibilityChanged overwrites it from
         * the "speedKey" preference, which defaults to the same 6.
         */
        float xyInc = 6;
        float touchInc = 2;
        float sizeInc = 1;

        /**
         * True while the odd or even group is brightening and growing; draw flips each one at
         * alpha 230 or above and back at 0 or below.
         */
        boolean oddFadingIn = true;
        boolean evenFadingIn = true;

        /**
         * Schedules the repeated redraws.
         */
        private final Handler handler = new Handler();

        /**
         * Draw runner by render your live wallpaper.
         *
         * @see java.lang.Runnable
         */
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };

        /**
         * View visible or not.
         */
        boolean visible = true;

        /**
         * Paints carrying the alpha of the two groups of falling shapes.
         *
         * @see android.graphics.Paint
         */
        Paint paint_obj = new Paint();
        Paint paint_obj1 = new Paint();

        Paint paint = new Paint();

        /**
         * Random X-axis , Y-axis coordinates and Paint coordinates
         */
        Random rand = new Random();
        /**
         * Asset path of the typeface, read from preferences and passed to
         * Typeface.createFromAsset.
         */
        String fontType;
        /**
         * Screen width and height will be initialized when first time running
         * your application.
         */
        int width;
        int height;

        /**
         * Dynamic changed coordinates.
         */
        float x[];
        float y[];

        /**
         * Text to be displayed.
         */
        String bgText;

        Bitmap image;

        /**
         * Touch Flag.
         */
        boolean touch;

        boolean unLock;
        /**
         * Source image for every shape: the heart drawable at first, then the preferred shape each
         * time the wallpaper becomes visible. The touch trail also replaces it with a 30×30 copy.
         */
        Bitmap bitmap_img;

        /**
         * Bitmap.
         */
        Bitmap backgroundImage;

        boolean bg = true;
        /**
         * Indexed by the "fairy_effect_item" preference, so only values 0 to 10 pick a shape; any
         * other value throws ArrayIndexOutOfBoundsException in onVisibilityChanged.
         */
        private int[] fairyEffectShapes = new int[]{
                R.drawable.heart, R.drawable.heart1,
                R.drawable.heart2, R.drawable.heart3,
                R.drawable.heart4, R.drawable.heart5,
                R.drawable.heart6, R.drawable.spark1,
                R.drawable.spark2, R.drawable.spark3,
                R.drawable.spark4};
        /**
         * Scaled copy of bitmap_img at the current size2, rebuilt for every shape index in draw
         * and used for all fourteen shapes in drawCircles.
         */
        Bitmap bitmap_resize2;
        /**
         * Screen-sized copy of Utils.imageBitmap, drawn instead of backgroundImage whenever
         * Utils.one is set.
         */
        Bitmap gallerybitmap;
        /**
         * Screen-derived anchors: the half sizes centre the text and some reset spots, and
         * widthPosition and heightPosition keep a shape's right and bottom edges inside the
         * screen.
         */
        int heighthalf, heightPosition, widthhalf, widthPosition, imgX, imgY, imgWidth, imgHeight;
        /**
         * Shared edge length of every shape, starting 10 pixels below the shape bitmap's width. It
         * grows by sizeInc while a group fades in and shrinks only while above 5.
         */
        float size2;
        int objectType;

        /**
         * Background source: the cached photo if the file exists, otherwise the defaultbg
         * drawable.
         */
        Bitmap bmp;
        String gallery;
        /**
         * Set by the first touch while touch is enabled and cleared when touch is disabled;
         * drawCircles draws the trail only when both flags are true.
         */
        boolean touch1 = false;
        String camera;
        String frame1;
        String frame2;
        String frame3;
        String frame4;
        String frame5;
        String frame6;
        /**
         * Touch trail points in the order they were added, so the oldest, which has risen
         * furthest, is always at index 0.
         */
        List<MyPoint> xAxisList = new ArrayList<MyPoint>();
        String noBackground;
        boolean frame = false;
        String cameraPath;
        String galleryPath;
        int xAxis, yAxis;

        /**
         * Runs before any surface exists, so the first draw usually finds lockCanvas returning
         * null and just reschedules itself.
         */
        public MyWallpaperEngine() {

            /**
             * Initialization screen sizes when you install live wallpaper on
             * screen.
             *
             * @see android.util.DisplayMetrics
             * @see android.view.WindowManager
             */
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(metrics);

            /**
             * We already have screen height and screen width value above.
             */
            width = metrics.widthPixels;
            height = metrics.heightPixels;
            // The heart is decoded here only so that the geometry below has a shape size before
            // preferences are read.
            bitmap_img = BitmapFactory.decodeResource(getResources(),
                    (R.drawable.heart));
            File requiredPath;
            File extStore = Environment.getExternalStorageDirectory();

            String packageName = getApplicationContext().getPackageName();
            // Photo location on external storage:
            // Android/data/<package>/cache/lovephotowallpaper.jpg. The same lookup is repeated in
            // onVisibilityChanged.
            requiredPath = new File(extStore.getAbsolutePath(), "/Android/data/" + packageName + "/cache/");
            File mediaFile = new File(requiredPath.getAbsolutePath(), "lovephotowallpaper.jpg");
            if (mediaFile.exists()) {
                bmp = BitmapFactory.decodeFile(mediaFile.getAbsolutePath());
            } else {
                bmp = BitmapFactory.decodeResource(getResources(),
                        (R.drawable.defaultbg));
            }

            widthhalf = width / 2;
            heighthalf = height / 2;
            widthPosition = width - bitmap_img.getWidth();
            // Bottom limit for a shape's top edge: seven eighths of the height minus the shape's
            // height. For a 1920-pixel screen and a 100-pixel shape this is 1680 − 100 = 1580. It
            // must be positive, because rand.nextInt below rejects 0 and negative bounds.
            heightPosition = ((height * 7) / 8)
                    - bitmap_img.getHeight();
            imgX = width / 16;
            imgY = height / 8;
            imgWidth = (width * 3) / 4;
            imgHeight = (heightPosition / 2) + 120;
            size2 = bitmap_img.getWidth() - 10;
            backgroundImage = BitmapFactory.decodeResource(getResources(),
                    (R.drawable.defaultbg));
            // Stretches the drawable to exactly the screen size without keeping its aspect ratio.
            backgroundImage = Bitmap.createScaledBitmap(backgroundImage, width,
                    height, true);
            bgText = "";
            paint.setTextAlign(Paint.Align.CENTER);

            x = new float[14];
            y = new float[14];

            /**
             * Initialize the dynamic changing of X,Y coordinates,then call
             * draw() method.
             */
            for (int i = 0; i < x.length; i++) {
                // Even shapes start above heightPosition, while odd shapes may start anywhere in
                // the full height.
                if (i % 2 == 0) {
                    x[i] = rand.nextInt(width);
                    y[i] = rand.nextInt(heightPosition);

                } else {
                    x[i] = rand.nextInt(width);
                    y[i] = rand.nextInt(height);
                }

            }
            handler.post(drawRunner);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            /**
             * The text colors, we have stored in the shared preferences
             *
             * @see android.content.Context.getSharedPreferences()
             */
            if (visible) {
                final SharedPreferences preferences = Test.this
                        .getSharedPreferences(getPackageName(),
                                Context.MODE_PRIVATE);
                // Text colour defaults to black when the preference is absent.
                final int color = preferences.getInt("FontColor", Color.BLACK);
                paint.setColor(color);

                /**
                 * When returning to the application ,again load and show
                 * shared preferences.
                 */
                xyInc = Integer.parseInt(preferences.getString(
                        "speedKey", "6"));
                // The speed value read just above is stored as a string, so a non-numeric value
                // would make Integer.parseInt throw NumberFormatException.
                touch = preferences.getBoolean("TouchKey", true);
                xAxisList.clear();

                unLock = preferences.getBoolean("UnLockKey", true);
                fontType = preferences.getString("fontTypeKey",
                        "font/f1.otf");
                // A missing asset at the stored path makes createFromAsset fail, so the preference
                // must name a font file shipped in assets.
                Typeface font = Typeface.createFromAsset(getAssets(), fontType);
                paint.setTypeface(font);
                bgText = preferences.getString("bgTextKey", "");
                objectType = preferences.getInt("fairy_effect_item", 0);

                // Re-decodes the shape at full size, which also undoes the 30×30 replacement made
                // by the touch trail.
                bitmap_img = BitmapFactory.decodeResource(getResources(),
                        fairyEffectShapes[objectType]);
                File requiredPath;
                File extStore = Environment.getExternalStorageDirectory();

                String packageName = getApplicationContext().getPackageName();
                requiredPath = new File(extStore.getAbsolutePath(), "/Android/data/" + packageName + "/cache/");
                File mediaFile = new File(requiredPath.getAbsolutePath(), "lovephotowallpaper.jpg");
                if (mediaFile.exists()) {
                    bmp = BitmapFactory.decodeFile(mediaFile.getAbsolutePath());
                } else {
                    bmp = BitmapFactory.decodeResource(getResources(),
                            (R.drawable.defaultbg));
                }


                // Only one background is rescaled per call, so whichever bitmap drawCircles picks
                // must already have been built by this method or onSurfaceChanged.
                if (Utils.one) {
                    gallerybitmap = Bitmap.createScaledBitmap(Utils.imageBitmap, width,
                            height, true);
                } else {

                    backgroundImage = Bitmap.createScaledBitmap(bmp, width,
                            height, true);

                }

                // Posting again while a run is already queued is harmless, because draw removes
                // any pending runner before it queues the next one.
                handler.post(drawRunner);
            } else {
                // Stops the loop at once; draw also checks visible before rescheduling itself.
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Without this flag, a draw already in progress would repost itself against a
            // destroyed surface.
            visible = false;
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.width = width;
            this.height = height;
            widthhalf = width / 2;
            heighthalf = height / 2;
            // Uses the current bitmap_img, so after a shape change the limits follow that shape's
            // size. The x and y arrays are not reset here; draw's bounds check moves any shape
            // left off the new screen.
            widthPosition = width - bitmap_img.getWidth();
            heightPosition = ((height * 7) / 8) - bitmap_img.getHeight();
            if (Utils.one) {
                gallerybitmap = Bitmap.createScaledBitmap(Utils.imageBitmap, width,
                        height, true);
            } else {

                backgroundImage = Bitmap.createScaledBitmap(bmp, width,
                        height, true);
            }

        }

        private void draw() {

            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;

            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {

                    for (int i = 0; i < x.length; i++) {

                        // Any shape outside the rectangle from 0 to width and 0 to height is moved
                        // to a random point on the whole screen before stepping.
                        if (x[i] > width || x[i] < 0 || y[i] < 0 || y[i] > height) {
                            x[i] = rand.nextInt(width);
                            y[i] = rand.nextInt(height);
                        }
                    }

                    for (int i = 0; i < x.length; i++) {

                        // Even indexes share alpha, evenFadingIn and paint_obj's fade; odd indexes
                        // share alpha2 and oddFadingIn. Both share size2. With 14 shapes, alpha moves
                        // 7 × 6 = 42 per frame and size2 moves 14 steps per frame.
                        if (i % 2 == 0) {
                            /**
                             * Set the properties of the paint coordinates,
                             * color, size, etc.
                             */
                            if (alpha <= 230 && evenFadingIn) {

                                // While fading in, an even shape moves down-right by xyInc; while
                                // fading out, it moves right and up.
                                alpha = alpha + alphaInc;
                                size2 = size2 + sizeInc;
                                x[i] = x[i] + xyInc;
                                y[i] = y[i] + xyInc;

                                if (alpha >= 230)
                                    evenFadingIn = false;

                            } else {
                                alpha = alpha - alphaInc;
                                if (size2 > 5)
                                    size2 = size2 - sizeInc;
                                x[i] = x[i] + xyInc;
                                y[i] = y[i] - xyInc;

                                // Reaching 0 places only shapes 0, 2, 4, 6 and 8 in fixed screen
                                // regions, each with a random offset. Shapes 10 and 12 keep
                                // drifting until the bounds check moves them.
                                if (alpha <= 0) {
                                    x[0] = (width / 8)
                                            + rand.nextInt(200);
                                    y[0] = (height / 8)
                                            + rand.nextInt(200);

                                    x[2] = (width / 16)
                                            + rand.nextInt(80);
                                    y[2] = (heighthalf)
                                            + rand.nextInt(80);

                                    x[4] = ((width * 3) / 4)
                                            + rand.nextInt(80);
                                    y[4] = (height / 8)
                                            + rand.nextInt(80);
                                    x[6] = (widthhalf)
                                            + rand.nextInt(200);
                                    y[6] = (heighthalf)
                                            + rand.nextInt(200);

                                    x[8] = (width / 8)
                                            + rand.nextInt(200);
                                    y[8] = ((height * 3) / 4)
                                            + rand.nextInt(200);

                                    evenFadingIn = true;
                                }

                            }
                            // Rebuilt after every step, so the bitmap drawn in this pass reflects
                            // size2 after the current shape's change.
                            bitmap_resize2 = Bitmap.createScaledBitmap(
                                    bitmap_img, (int) (size2), (int) (size2),
                                    true);

                            paint_obj.setAlpha((int) alpha);
                        }

                        else {
                            // Odd shapes mirror the even ones horizontally: they move down-left
                            // while fading in and up-left while fading out.
                            if (alpha2 <= 230 && oddFadingIn) {
                                alpha2 = alpha2 + alphaInc;
                                size2 = size2 + sizeInc;
                                x[i] = x[i] - xyInc;
                                y[i] = y[i] + xyInc;
                                if (alpha2 >= 230)
                                    oddFadingIn = false;

                            } else {
                                alpha2 = alpha2 - alphaInc;
                                if (size2 > 5)
                                    size2 = size2 - sizeInc;
                                x[i] = x[i] - xyInc;
                                y[i] = y[i] - xyInc;
                                // The odd reset places shapes 1, 3, 5, 7 and 9, subtracting random
                                // offsets from anchors such as widthPosition and heightPosition so
                                // the shapes stay toward the upper-left of each anchor.
                                if (alpha2 <= 0) {
                                    x[1] = ((width * 3) / 4)
                                            - rand.nextInt(200);
                                    y[1] = ((height * 3) / 4)
                                            - rand.nextInt(200);

                                    x[3] = (width / 4)
                                            - rand.nextInt(80);
                                    y[3] = (height / 16)
                                            + rand.nextInt(80);
                                    x[5] = (widthPosition) - rand.nextInt(50);
                                    y[5] = (height * 3 / 16)
                                            + rand.nextInt(50);
                                    x[7] = (widthhalf) - rand.nextInt(200);
                                    y[7] = (heighthalf) - rand.nextInt(200);
                                    x[9] = (widthPosition) - rand.nextInt(200);
                                    y[9] = heightPosition - rand.nextInt(200);

                                    oddFadingIn = true;
                                }

                            }
                            bitmap_resize2 = Bitmap.createScaledBitmap(
                                    bitmap_img, (int) (size2), (int) (size2),
                                    true);
                            paint_obj1.setAlpha((int) alpha2);
                        }

                        /**
                         * Draw circles on canvas.
                         *
                         * @see android.graphics.Canvas
                         */
                        drawCircles(canvas);
                    }
                }

            } finally {
                if (canvas != null) {
                    try {
                        // Posting happens in finally so the canvas is released even if drawing
                        // throws. Exceptions from the post itself are swallowed.
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                    }
                }
            }

            // Removing first keeps at most one queued runner. The 1 ms delay makes the frame rate
            // depend mostly on drawing time.
            handler.removeCallbacks(drawRunner);
            if (visible)
                handler.postDelayed(drawRunner, 1L);
        }

        private void drawCircles(Canvas canvas) {

            /**
             * Shrink the text until it fits three quarters of the screen width.
             */
            Rect bounds = new Rect();
            float textsize = 38;
            paint.setTextSize(textsize);
            paint.getTextBounds(bgText, 0, bgText.length(), bounds);
            int criticalWidth = (width * 3) / 4;
            // For a 1080-pixel-wide screen the limit is 810 pixels. Size 38 is reduced one step at
            // a time until the measured text fits. An empty bgText measures 0 wide and keeps 38.
            while (bounds.width() > criticalWidth) {
                textsize--;
                paint.setTextSize(textsize);
                paint.getTextBounds(bgText, 0, bgText.length(), bounds);
            }

            paint.setTextSize(textsize);
            // Black is painted first, then covered by a screen-sized background.
            canvas.drawColor(Color.BLACK);
            if (Utils.one) {
                canvas.drawBitmap(gallerybitmap, 0, 0, null);

            } else {
                canvas.drawBitmap(backgroundImage, 0, 0, null);
            }
            // unLock, from the "UnLockKey" preference, turns all falling shapes on or off.
            if (unLock) {
                for (int i = 0; i < x.length; i++) {
                    if (i % 2 == 0) {
                        // Shapes 0, 3, 4, 7, 8, 11 and 12 use paint_obj's alpha, and shapes 1, 2,
                        // 5, 6, 9, 10 and 13 use paint_obj1's alpha.
                        if (i % 4 == 0)
                            canvas.drawBitmap(bitmap_resize2, x[i], y[i], paint_obj);
                        else
                            canvas.drawBitmap(bitmap_resize2, x[i], y[i], paint_obj1);
                    } else {
                        if ((i + 1) % 4 == 0)
                            canvas.drawBitmap(bitmap_resize2, x[i], y[i], paint_obj);
                        else
                            canvas.drawBitmap(bitmap_resize2, x[i], y[i],
                                    paint_obj1);
                    }
                }
            }
            if (touch && touch1) {
                for (MyPoint point : xAxisList) {

                    // Reassigns bitmap_img itself, so later falling shapes are scaled from this
                    // 30×30 copy until onVisibilityChanged decodes the full shape again.
                    bitmap_img = Bitmap.createScaledBitmap(bitmap_img, 30, 30, true);
                    canvas.drawBitmap(bitmap_img, point.x, point.y,
                            this.paint);
                    // Trail points rise touchInc pixels per drawCircles pass, 2 × 14 = 28 pixels
                    // per frame. The list is cleared on becoming visible.
                    point.y = (int) (point.y - touchInc);

                }
                // The oldest points rose first: once above the top edge they are dropped.
                while (!xAxisList.isEmpty() && xAxisList.get(0).y < -30) {
                    xAxisList.remove(0);
                }
            }

            // Drawn last so the text sits on top. It is centred horizontally through the CENTER
            // alignment set in the constructor, with its baseline at an eighth of the height, 240
            // pixels on a 1920-pixel screen.
            canvas.drawText(bgText, widthhalf, heighthalf / 4, this.paint);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            if (touch) {
                // A press and every move event each add a point, so dragging leaves a dense trail;
                // release and other actions add nothing.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    xAxis = (int) event.getX();
                    yAxis = (int) event.getY();
                    touch1 = true;
                    // Point ids are 1-based and follow the list size, so they restart after the
                    // list is cleared or its oldest points are dropped.
                    xAxisList.add(new MyPoint(String.valueOf(xAxisList
                            .size() + 1), xAxis, yAxis));
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    xAxis = (int) event.getX();
                    yAxis = (int) event.getY();
                    touch1 = true;
                    xAxisList.add(new MyPoint(String.valueOf(xAxisList
                            .size() + 1), xAxis, yAxis));
                }
            } else {
                // Disabling touch hides the trail without clearing its points.
                touch1 = false;
            }
        }
    }

}
