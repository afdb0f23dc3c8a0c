/*
 * Zooms and pans a page layout between 1x and 2x, keeping touches, drawing and invalidation in
 * step. dispatchDraw translates and scales the canvas about a focus point. The scale and translate
 * matrices plus their inverses map points both ways: dispatchTouchEvent maps touches back into
 * child coordinates, and invalidateChildInParent maps dirty rectangles forward. Events reach
 * onTouchEvent directly or through onTouch, feeding a double-tap detector, a pinch detector and a
 * bounded pan that hands swipes to the parent when it cannot move. Zooming in starts a region
 * loader for full-size tiles, which is cancelled on detach.
 */
package com.jalrenia.hotspot.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;

import com.jalrenia.hotspot.activities.ReaderActivity;
import image.loader.TiledPageLoader;

import java.util.ArrayList;
import java.util.List;

public class ZoomableRelativeLayout extends RelativeLayout implements View.OnTouchListener {
    /**
     * Static, so it is shared by every instance; each ACTION_DOWN clears it, and while it is set
     * ACTION_MOVE does not pan.
     */
    public static boolean panDisabled = false;
    public float[] touchPoint = new float[2];
    /**
     * 1 is the reset value on ACTION_UP and ACTION_CANCEL; ACTION_POINTER_UP compares against it
     * to hand panning to the other finger.
     */
    private int activePointerId = 1;
    /**
     * Both listeners keep it between 1 and 2; dispatchDraw reads it directly.
     */
    private float scaleFactor = 1.0F;
    private ScaleGestureDetector scaleDetector;
    private float pageHeight = 0;
    private float pageWidth = 0;
    /**
     * Pivot for the scale; set by a double tap or during a pinch.
     */
    private float focusX;
    private float focusY;
    private Matrix scaleMatrix = new Matrix();
    private Matrix inverseScaleMatrix = new Matrix();
    private float translateX = 0;
    private float translateY = 0;
    private Matrix translateMatrix = new Matrix();
    private Matrix inverseTranslateMatrix = new Matrix();
    private GestureDetector gestureDetector;
    private float lastX;
    private float lastY;
    private float[] mapBuffer = new float[6];
    private AsyncTask<String, Void, Bitmap> backgroundTask;
    private TiledPageLoader regionTask;
    private float[] localTouchPoint = new float[2];
    private String path;
    /**
     * Left and top of the FrameLayout last seen by onTouch, added to the pinch focus in onScale.
     */
    float viewLeft = 0;
    float viewTop = 0;
    private View parentView;
    private boolean pointerDown = false;
    /**
     * True from a FrameLayout ACTION_UP until its next ACTION_DOWN; while it is true, onTouchEvent
     * maps event positions forward with applyTransform.
     */
    private boolean touchFinished;
    private List<MyWebView> webViews = null;

    /**
     * These three fields, together with downTime, track a two-finger tap while
     * ReaderActivity.setupDone is false.
     */
    boolean tapPending = false;
    int pointerCount = 0;
    int moveCount = 0;
    //Tiempo maximo para discernir entre un toque y un deslizamiento.
    private int tapTimeout = 250;
    private long downTime = 0;

    /**
     * Se almacena el estado actual de la pagina.
     * Indica si ya se inicio la carga de la imagen en resolucion completa por regiones.
     */
    boolean loadFullSize = false;

    private GestureListener gestureListener = new GestureListener();
    private ScaleListener scaleListener = new ScaleListener();

    /**
     * Constructor con un parametro de tipo {@link Context}.
     *
     * @param context
     */
    public ZoomableRelativeLayout(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        translateMatrix.setTranslate(0, 0);
        scaleMatrix.setScale(1, 1);
        webViews = new ArrayList<MyWebView>();
    }

    private void allowParentTouch() {
        ViewParent parent = getParent();
        parent.requestDisallowInterceptTouchEvent(false);
    }

    private void blockParentTouch() {
        ViewParent parent = getParent();
        parent.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The canvas applies the scale and then the translation to each point, the same order
        // applyTransform uses. save and restore keep the transform from reaching later drawing.
        canvas.save();
        canvas.translate(translateX, translateY);
        canvas.scale(scaleFactor, scaleFactor, focusX, focusY);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /**
     * Pasa el toque a las vistas hijas en sus coordenadas sin transformar.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent){
        try{
            System.out.println("LOG DISPATCH");
            try {
                touchPoint[0] = motionEvent.getX();
                touchPoint[1] = motionEvent.getY();
                // Example: with scale 2 about (0,0) and no pan, a touch at (200, 100) reaches
                // children as (100, 50).
                invertTransform(touchPoint);
                float newx = touchPoint[0]; // use the new point value
                float newy = touchPoint[1];
                // This aliases the caller's event rather than copying it, so its location stays
                // changed after dispatch.
                MotionEvent event = motionEvent;
                event.setLocation(newx, newy);
                super.dispatchTouchEvent(event);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
            // Every event is reported consumed, even when dispatch throws, so this view keeps
            // receiving the rest of each gesture.
            return true;
        }catch (Throwable f){
            return true;
        }
    }

    public GestureListener getGesL() {
        return gestureListener;
    }

    public float getPageHeight() {
        return pageHeight;
    }

    public float getPageWidth() {
        return pageWidth;
    }

    public ScaleListener getSclaeL() {
        return scaleListener;
    }

    public float getmScaleFactor() {
        return scaleFactor;
    }

    public List<MyWebView> getmWebL() {
        return webViews;
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        // The child's dirty rectangle is mapped through scale then translation so the repaint
        // covers where the child appears. Example: scale 2 about (0,0) plus a pan of 10 turns left
        // 5 into 20.
        mapBuffer[0] = dirty.left;
        mapBuffer[1] = dirty.top;
        mapBuffer[2] = dirty.right;
        mapBuffer[3] = dirty.bottom;
        applyTransform(mapBuffer);
        dirty.set(Math.round(mapBuffer[0]), Math.round(mapBuffer[1]), Math.round(mapBuffer[2]), Math.round(mapBuffer[3]));
        // Scale the offset by the current zoom.
        location[0] *= scaleFactor;
        // Like the line above, the int-times-float assignment truncates: 15 at scale 1.5 becomes
        // 22.
        location[1] *= scaleFactor;
        return super.invalidateChildInParent(location, dirty);
    }

    /**
     * Permite Limpiar los recursos de memoria asociados a las imagenes de las paginas.
     */
    public void clearPageImages() {
        // Expects the view tagged table to hold TableRows of ImageViews. Dropping their bitmaps
        // and clearing loadFullSize lets the next zoom start a new region load.
        PageTableLayout table = (PageTableLayout) findViewWithTag("table");
        if (table != null) {
            int size = table.getChildCount();
            for (int row = 0; row < size; row++) {
                TableRow tableRow = (TableRow) table.getChildAt(row);
                for (int col = 0; col < size; col++) {
                    ImageView imageView = (ImageView) tableRow.getChildAt(col);
                    imageView.setImageBitmap(null);
                    imageView.destroyDrawingCache();
                }
            }
        }
        ZoomableRelativeLayout.this.setLoadFullSize(false);
    }

    /**
     * Cancela la tarea de carga de regiones de {@link TiledPageLoader}.
     */
    public void cancelRegionTask() {
        // cancelAll runs on the loader before the AsyncTask itself is cancelled with interruption
        // allowed. Nothing happens if no task exists, and the field is cleared either way.
        if (regionTask != null) {
            regionTask.cancelAll();
            regionTask.cancel(true);
        }
        this.regionTask = null;
    }

    public boolean isLoadFullSize() {
        return loadFullSize;
    }

    /**
     * Inicia la tarea de {@link TiledPageLoader} para carga de imagenes de tamano real de regiones especificas.
     * actualiza vista con imagenes obtenidas.
     */
    public void startRegionTask() {
        // Needs the views tagged table and overlay, and a path set through setPath. The task runs
        // on the shared thread pool, so it can run in parallel with other AsyncTasks.
        PageTableLayout table = (PageTableLayout) findViewWithTag("table");
        ImageView overlay = (ImageView) findViewWithTag("overlay");
        TiledPageLoader task = new TiledPageLoader(table, overlay);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
        setRegionTask(task);
        // Marking the full-size load as started keeps the zoom listeners from starting a second
        // task.
        ZoomableRelativeLayout.this.setLoadFullSize(true);
    }

    /**
     * Resetea matriz de traslacion.
     */
    public void resetTranslation() {
        // Reset Translation
        translateMatrix.preTranslate(-translateX, -translateY);
        // The matrix holds only the accumulated pan, so translating by its negative returns it to
        // identity. The inverse is rebuilt so invertTransform agrees.
        translateMatrix.invert(inverseTranslateMatrix);
        translateX = 0;
        translateY = 0;
        invalidate();
    }

    public float[] applyTransform(float[] point) {
        // Scale before translation, matching dispatchDraw.
        scaleMatrix.mapPoints(point);
        translateMatrix.mapPoints(point);
        return point;
    }

    /**
     * Se sobre-escribe metodo 'onAttachedToWindow' para obtener una referencia al padre.
     */
    @Override
    protected void onAttachedToWindow() {
        // Cached for the pan limits in onTouchEvent, which use the parent's size.
        parentView = (View) getParent();
        super.onAttachedToWindow();
    }

    /**
     * Se sobre-escribe metodo 'onDetachedFromWindow' para detener tareas de carga.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // cancel(true) lets a running task's thread be interrupted; both references are dropped
        // afterwards.
        if (backgroundTask != null) {
            backgroundTask.cancel(true);
        }
        if (regionTask != null) {
            regionTask.cancelAll();
            regionTask.cancel(true);
        }
        backgroundTask = null;
        regionTask = null;
    }

    /**
     * Se sobre-escribe metodo 'onMeasure' para medir correctamente tamano de vistas asociadas.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After RelativeLayout's own pass, every child that is not GONE is measured again against
        // this layout's specs.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v.getVisibility() != GONE) {
                measureChild(v, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * Se implementa metodo 'onTouch' para manejar toques de ventana.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        System.out.println (v.getLeft());
        System.out.println ("LOG XML TOUCH");
        // Only FrameLayout sources update viewLeft, viewTop, touchFinished and pointerDown; other
        // sources go straight to onTouchEvent.
        if (v instanceof FrameLayout){
            viewLeft = v.getLeft();
            viewTop = v.getTop();

            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchFinished = false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN){
                pointerDown = true;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP){
                pointerDown = false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                touchFinished = true;
            }
            // From a FrameLayout, a move is forwarded only while a second finger is down, so
            // one-finger drags there neither pan nor feed the detectors.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE){
                if (pointerDown) onTouchEvent(event);
            } else {
                onTouchEvent(event);
            }


        }
        else
            onTouchEvent(event);

        // Returning false leaves the event to the touched view's own handling.
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        System.out.println("LOG TOUCH");
        try {
            if (touchFinished){
                localTouchPoint[0] = event.getX();
                localTouchPoint[1] = event.getY();
                // applyTransform maps the point forward through scale and pan, the opposite
                // direction to dispatchTouchEvent's mapping.
                applyTransform(localTouchPoint);
                float newx = localTouchPoint[0]; // use the new point value
                float newy = localTouchPoint[1];
                event.setLocation(newx, newy);
            }
            // The gesture detector sees every event; the scale detector only two-finger events.
            gestureDetector.onTouchEvent(event);
            if (event.getPointerCount() == 2) {
                scaleDetector.onTouchEvent(event);
            }
            final int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    panDisabled = false;
                    final float x = event.getX();
                    final float y = event.getY();
                    lastX = x;
                    lastY = y;
                    // The parent may not intercept while a finger is down; later moves decide
                    // whether it gets the gesture back.
                    blockParentTouch();
                    activePointerId = event.getPointerId(0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!ReaderActivity.setupDone) {
                        if (tapPending) {
                            moveCount++;
                        }
                    }
                    if (scaleFactor != 1 && !panDisabled) {
                        final float x2 = event.getX();
                        final float y2 = event.getY();
                        final float dX = x2 - lastX;
                        final float dY = y2 - lastY;
                        // Get proposed translation
                        float newTranslateX = translateX + dX;
                        float newTranslateY = translateY + dY;
                        // Get Focus Ratios relative to this layout
                        final float relativeFocusX = focusX / getWidth();
                        final float relativeFocusY = focusY / getHeight();
                        // Use Focus Ratios to give maximum limits of translation
                        final float maxTranslateX = (scaleFactor - 1) * parentView.getWidth() * relativeFocusX;
                        final float minTranslateX = -((scaleFactor - 1) * parentView.getWidth() * (1f - relativeFocusX));
                        final float maxTranslateY = (scaleFactor - 1) * parentView.getHeight() * relativeFocusY;
                        final float minTranslateY = -((scaleFactor - 1) * parentView.getHeight() * (1f - relativeFocusY));
                        // Scaling will not bound this layout within the display box
                        // so we do that here. maxTranslation's are the upper limits of
                        // translating the view, and minTranslations are the lower limits.
                        // We just bound the proposed translations by these limits.
                        newTranslateX = Math.min(maxTranslateX, newTranslateX);
                        newTranslateX = Math.max(minTranslateX, newTranslateX);
                        newTranslateY = Math.min(maxTranslateY, newTranslateY);
                        newTranslateY = Math.max(minTranslateY, newTranslateY);
                        // After translation limits are set, we can get the overall
                        // translation (dX, dY) of the action.
                        final float totalDX = newTranslateX - translateX;
                        final float totalDY = newTranslateY - translateY;
                        // We now give these translations to class member variables
                        // so that they can be applied to the canvas.
                        translateX = newTranslateX;
                        translateY = newTranslateY;
                        // A drag that cannot move horizontally, as at an edge, lets the parent
                        // intercept the swipe; only X is checked here.
                        if (totalDX == 0) {
                            allowParentTouch();
                        } else {
                            blockParentTouch();
                        }
                        // The matrix receives only the clamped change, keeping it equal to
                        // translateX and translateY; its inverse is refreshed for
                        // dispatchTouchEvent.
                        translateMatrix.postTranslate(totalDX, totalDY);
                        translateMatrix.invert(inverseTranslateMatrix);
                        // The last point advances only when a pan is applied.
                        lastX = x2;
                        lastY = y2;
                        invalidate();
                    } else {
                        allowParentTouch();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    activePointerId = 1;
                    break;
                case MotionEvent.ACTION_UP:
                    activePointerId = 1;
                    allowParentTouch();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    if (!ReaderActivity.setupDone) {
                        // A finger lifted within tapTimeout ms of the two-finger press ends
                        // handling here, skipping the pointer hand-off below.
                        if (tapPending && (event.getEventTime() - downTime) <= tapTimeout) {
                            return true;
                        }
                    }
                    if (event.getPointerCount() >= 2) {
                        // Index of the lifting finger, taken from the action bits. If it was the
                        // panning finger, the other of the first two takes over (index 0 gives 1,
                        // any other gives 0), and lastX and lastY reset to it so the next move
                        // does not jump.
                        final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                        final int pointerId = event.getPointerId(pointerIndex);
                        if (pointerId == activePointerId) {
                            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                            lastX = event.getX(newPointerIndex);
                            lastY = event.getY(newPointerIndex);
                            activePointerId = event.getPointerId(newPointerIndex);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (!ReaderActivity.setupDone) {
                        // Exactly two fingers start a tap candidate and its timer; any other count
                        // cancels it.
                        pointerCount = event.getPointerCount();
                        if (pointerCount == 2) {
                            moveCount = 0;
                            downTime = event.getEventTime();
                            tapPending = true;
                        } else {
                            tapPending = false;
                        }
                    }
                    break;
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Always true, so this view keeps getting the rest of the gesture; an
        // IllegalArgumentException raised above is printed and swallowed.
        return true;
    }

    public float[] invertTransform(float[] point) {
        // Inverse translation first, then inverse scale: the reverse of applyTransform.
        inverseTranslateMatrix.mapPoints(point);
        inverseScaleMatrix.mapPoints(point);
        return point;
    }


    /**
     * Muestra la capa de hotspots de la hoja actual, si existe.
     */
    public void showHotspots() {
        RelativeLayout hs = (RelativeLayout) findViewWithTag("hotspot");
        // Nothing happens when no view tagged hotspot exists.
        if (hs != null) {
            hs.setVisibility(RelativeLayout.VISIBLE);
        }
    }

    public void setBackgroundTask(AsyncTask<String, Void, Bitmap> backgroundTask) {
        this.backgroundTask = backgroundTask;
    }

    public void setLoadFullSize(boolean loadFullSize) {
        this.loadFullSize = loadFullSize;
    }

    public void setPageHeight(float pageHeight) {
        this.pageHeight = pageHeight;
    }

    public void setPageWidth(float pageWidth) {
        this.pageWidth = pageWidth;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRegionTask(TiledPageLoader regionTask) {
        this.regionTask = regionTask;
    }

    /**
     * Sets only the field read by dispatchDraw; the scale matrix and its inverse are rebuilt only
     * by the listeners.
     */
    public void setmScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * Double tap switches between 1x and 2x. onTouchEvent feeds the detector every event.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Any zoom returns to 1x. setScale(1, 1, px, py) is the identity whatever the focus,
            // and resetTranslation drops the pan.
            if (scaleFactor != 1) {
                scaleFactor = 1;
                scaleMatrix.setScale(scaleFactor, scaleFactor, focusX, focusY);
                scaleMatrix.invert(inverseScaleMatrix);
                resetTranslation();
            } else {
                // Set Scale is 2x
                scaleFactor = 2;
                // And set Focus ...
                focusX = event.getX();
                focusY = event.getY();
                // ... for the scale matrix we calculate.
                scaleMatrix.setScale(scaleFactor, scaleFactor, focusX, focusY);
                scaleMatrix.invert(inverseScaleMatrix);
                invalidate();
                // A region load starts on a zoom-in unless one has already started or pages are
                // preloaded.
                if (!loadFullSize && !ReaderActivity.pagePreloadEnabled) {
                    startRegionTask();
                }
            }
            return super.onDoubleTap(event);
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The detector reports the change since the last callback, so the factor accumulates.
            // Example: 1.8 times 1.25 gives 2.25, which is clamped to 2.
            scaleFactor *= detector.getScaleFactor();
            if (detector.isInProgress()) {
                // The detector focus is offset by the viewLeft and viewTop recorded in onTouch.
                focusX = viewLeft + detector.getFocusX();
                focusY = viewTop + detector.getFocusY();
            }
            // Don't let the object get too small or too large.
            scaleFactor = Math.max(1f, Math.min(scaleFactor, 2f));
            // Get a matrix for the current scale factor;
            scaleMatrix.setScale(scaleFactor, scaleFactor, focusX, focusY);
            scaleMatrix.invert(inverseScaleMatrix);

            invalidate();
            requestLayout();
            // Pinching back to 1x also clears the pan, so no offset remains at normal size.
            if (scaleFactor == 1) {
                resetTranslation();
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            // The first pinch to end starts the full-size region load, whatever factor the pinch
            // ended at, unless one has already started or pages are preloaded.
            if (!loadFullSize && !ReaderActivity.pagePreloadEnabled) {
                startRegionTask();
            }
        }
    }
}
