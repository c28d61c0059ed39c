/*
 * Shows a full-screen camera scanner that reads a barcode value and returns it to the caller as a
 * string extra, or finishes cancelled. onCreate builds the view tree, creates a single-thread
 * executor and a barcode scanner client, then either starts the camera or asks for the camera
 * permission. Camera startup resolves a shared provider future, then binds a preview and an
 * image-analysis use case; each analysis frame becomes a scan input image for the detector, and
 * detected values reach analyzeBarcodes. A second path copies an image picked from the gallery
 * into a cache file and decodes it with a native method on the camera executor. The
 * resultDelivered flag lets the camera and gallery paths deliver at most one result, and
 * cameraStartRequested lets startCamera run its setup once per activity instance.
 */
package com.quavorio.qrlibrary;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.Image;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Trace;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.lifecycle.LifecycleCamera;
import androidx.camera.lifecycle.LifecycleCameraRepository;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.internal.zzh;
import com.google.mlkit.vision.common.internal.MobileVisionBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;

import unnamed.ActivityResultData;
import unnamed.ActivityRunnable;
import unnamed.ActivityTask;
import unnamed.AnalysisSettings;
import unnamed.AnalyzedImageProxy;
import unnamed.ArgumentChecks;
import unnamed.AspectRatioChoice;
import unnamed.Assertions;
import unnamed.AsyncFunctionWrapper;
import unnamed.BarcodeDetectorFactory;
import unnamed.BarcodeRecognizer;
import unnamed.BarcodeScannerClient;
import unnamed.BaseComponentActivity;
import unnamed.CallbackAdapter;
import unnamed.CameraChoice;
import unnamed.CameraComponents;
import unnamed.CameraCoordinatorState;
import unnamed.CameraHandle;
import unnamed.CameraImageProxy;
import unnamed.CameraInitTask;
import unnamed.CameraPreviewView;
import unnamed.CameraProviderCore;
import unnamed.CameraRepositories;
import unnamed.CameraUseCase;
import unnamed.CameraXInitFunction;
import unnamed.CameraXInstance;
import unnamed.ChainableFuture;
import unnamed.ComponentCache;
import unnamed.ConfigBuilder;
import unnamed.ContextMainExecutor;
import unnamed.CoreCallback;
import unnamed.DetectedBarcode;
import unnamed.DetectionCallable;
import unnamed.DetectionException;
import unnamed.DetectorTaskLink;
import unnamed.DeviceContextApi34;
import unnamed.FocusMeteringRequest;
import unnamed.FutureChain;
import unnamed.FutureChains;
import unnamed.FutureListenerRunnable;
import unnamed.ImageAnalysisUseCase;
import unnamed.ImageAnalyzerState;
import unnamed.ImageFormatType;
import unnamed.ImageSourceType;
import unnamed.ImmutableOptionBundle;
import unnamed.InputImageInfo;
import unnamed.InputImageInfoBuilder;
import unnamed.LibraryVersions;
import unnamed.LogEventEnvelope;
import unnamed.LogEventPayload;
import unnamed.LogEventTask;
import unnamed.LogEventType;
import unnamed.LogExecutor;
import unnamed.LogMetadata;
import unnamed.LoggerKey;
import unnamed.LoggerRegistry;
import unnamed.LoggingSetup;
import unnamed.MainThreadExecutor;
import unnamed.MeteringPointFactoryBase;
import unnamed.MeteringPointSpec;
import unnamed.PermissionDialogListener;
import unnamed.PlayServicesCheck;
import unnamed.PreviewMeteringPointFactory;
import unnamed.PreviewScaleType;
import unnamed.PreviewSettings;
import unnamed.PreviewUseCase;
import unnamed.ProviderFunction;
import unnamed.RationaleCompatApi31;
import unnamed.RationaleCompatApi32;
import unnamed.RationaleCompatLegacy;
import unnamed.ResolutionPreference;
import unnamed.ResolutionSelection;
import unnamed.ResultContract;
import unnamed.ResultLauncher;
import unnamed.ScanInputImage;
import unnamed.ScanOptions;
import unnamed.ScannerCallbacks;
import unnamed.ScannerCameraProvider;
import unnamed.ScannerClickListener;
import unnamed.SelfPermissions;
import unnamed.SharedExecutors;
import unnamed.TaskCompletionListener;
import unnamed.TaskExecutorsHolder;
import unnamed.TaskImpl;
import unnamed.TaskResult;
import unnamed.UseCaseConfigs;
import unnamed.UseCaseSet;
import unnamed.VisionComponents;
import unnamed.VisionEventLogger;
import unnamed.VisionLogger;
import unnamed.VisionLoggers;

/**
 * Hosts both scanning paths and the permission flow; the public static methods near the end only
 * forward to private handlers.
 */
public class QrScannerActivity extends BaseComponentActivity {

    /**
     * Extra key under which sendResult stores the scanned text in the RESULT_OK intent.
     */
    public static final String EXTRA_QR_DATA = "qr_data";

    /**
     * Runs in native code on a file path; processGalleryUri treats a null or empty return as no
     * code found.
     */
    private native String nativeDecodeGalleryImage(String imagePath);

    /**
     * Set once, through compareAndSet in analyzeBarcodes or processGalleryUri, so finishWithResult
     * runs at most once even if a frame and a gallery pick both succeed; it is never reset, and
     * later frames and picks are dropped.
     */
    private final AtomicBoolean resultDelivered = new AtomicBoolean(false);
    /**
     * Lets onCreate, the permission result and onResume all call startCamera while the provider
     * setup runs only once.
     */
    private final AtomicBoolean cameraStartRequested = new AtomicBoolean(false);
    /**
     * Starts false and is only flipped by the flash button, so the button label follows this field
     * rather than the camera's reported torch state.
     */
    private boolean torchOn = false;

    /**
     * Assigned in handleCameraProvider once the provider future resolves; stays null until then,
     * which onDestroy checks.
     */
    private ScannerCameraProvider cameraProvider;
    /**
     * Set only after binding succeeds; the flash button and startContinuousAutoFocus do nothing
     * while it is null.
     */
    private CameraHandle camera;
    /**
     * Created in onCreate and closed in onDestroy; analyzeImage reads its closed flag before
     * running detection.
     */
    private BarcodeScannerClient barcodeScanner;
    /**
     * One worker thread serves both as the frame analyzer executor and as the thread for gallery
     * decoding, so those tasks run one after another; shut down in onDestroy.
     */
    private ExecutorService cameraExecutor;
    /**
     * Created in buildLayout; it supplies the preview surface and the metering point factory used
     * for focus.
     */
    private CameraPreviewView previewView;

    /**
     * Registered while the activity is constructed so onCreate can launch it right away; it
     * requests the CAMERA permission.
     */
    private final ResultLauncher requestCameraPermissionLauncher =
            registerForActivityResult(
                    new ResultContract(0),
                    new ScannerCallbacks(this, 1));

    /**
     * Launched by openGallery with a pick intent; its result arrives as an ActivityResultData for
     * handleGalleryPickResult.
     */
    private final ResultLauncher galleryPickerLauncher =
            registerForActivityResult(
                    new ResultContract(1),
                    new ScannerCallbacks(this, 2));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display from dimming while the user aims the camera.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The layout must exist first because binding later hands previewView's surface provider
        // to the preview use case.
        buildLayout();

        // Created before startCamera so bindCameraUseCases can give it to the analysis use case.
        cameraExecutor = Executors.newSingleThreadExecutor();

        // The options object also serves as the key into the factory's detector cache, so the same
        // options return the same cached recognizer.
        ScanOptions options = new ScanOptions(256);
        BarcodeDetectorFactory detectorFactory =
                (BarcodeDetectorFactory) VisionComponents.getInstance().get(BarcodeDetectorFactory.class);
        BarcodeRecognizer recognizer = (BarcodeRecognizer) detectorFactory.detectorCache.get(options);
        Executor executor = detectorFactory.executors.provider.get();
        // The logger's library name depends on whether PlayServicesCheck reports a bundled build.
        VisionEventLogger eventLogger = VisionLoggers.forLibrary(
                !PlayServicesCheck.isBundled() ? "play-services-mlkit-barcode-scanning" : "barcode-scanning");
        // analyzeImage later reaches into this client's recognizer, executor, cancellation token
        // and closed flag directly rather than through a single call.
        barcodeScanner = new zzh(options, recognizer, executor, eventLogger);

        // With the permission already granted the camera starts now; otherwise the launcher's
        // result decides between starting, a settings dialog or cancelling.
        if (SelfPermissions.check(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    /**
     * Later children draw above earlier ones, so the order here puts the dimming overlay over the
     * preview and the text and buttons over both.
     */
    private void buildLayout() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        previewView = new CameraPreviewView(this);
        previewView.setScaleType(PreviewScaleType.FILL_CENTER);
        root.addView(
                previewView,
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(
                new ViewfinderOverlayView(this),
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

        // Converts 24 dp to pixels; at a density of 2.0 pad is 48 px, and it sets padding, the
        // close button inset and half of the bottom bar margin.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);

        TextView title = new TextView(this);
        title.setText("Point your camera at the Acme Fixture Configuration QR code");
        title.setTextColor(Color.WHITE);
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, pad);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.TOP;
        root.addView(title, titleParams);

        // A 44 dp square touch target, 88 px at a density of 2.0.
        int btnSize = (int) (44 * getResources().getDisplayMetrics().density);

        TextView cancelBtn = new TextView(this);
        cancelBtn.setText("✕");
        cancelBtn.setTextColor(Color.WHITE);
        cancelBtn.setTextSize(22);
        cancelBtn.setGravity(Gravity.CENTER);
        cancelBtn.setBackgroundColor(Color.argb(140, 0, 0, 0));
        FrameLayout.LayoutParams cancelParams = new FrameLayout.LayoutParams(btnSize, btnSize);
        // Places the close button in the top corner on the end side, inset by pad from the top and
        // right.
        cancelParams.gravity = Gravity.TOP | Gravity.END;
        cancelParams.topMargin = pad;
        cancelParams.rightMargin = pad;
        cancelBtn.setOnClickListener(new ScannerClickListener(this, 0));
        root.addView(cancelBtn, cancelParams);

        // ── Bottom button bar (Flash + Gallery) ──
        LinearLayout bottomBar = new LinearLayout(this);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        barParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Lifts the button bar two pads above the bottom edge, 96 px at a density of 2.0.
        barParams.bottomMargin = pad * 2;
        root.addView(bottomBar, barParams);

        TextView flashBtn = new TextView(this);
        flashBtn.setText("Flash On");
        flashBtn.setTextColor(Color.WHITE);
        flashBtn.setTextSize(16);
        flashBtn.setGravity(Gravity.CENTER);
        flashBtn.setPadding(pad, pad / 2, pad, pad / 2);
        flashBtn.setBackgroundColor(Color.argb(140, 0, 0, 0));
        // Taps only toggle when a camera is bound and reports a flash unit; otherwise neither the
        // torch nor the label changes.
        flashBtn.setOnClickListener(v -> {
            if (camera != null && camera.getCameraInfo().hasFlashUnit()) {
                torchOn = !torchOn;
                camera.getCameraControl().enableTorch(torchOn);
                flashBtn.setText(torchOn ? "Flash Off" : "Flash On");
            }
        });
        bottomBar.addView(flashBtn, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView galleryBtn = new TextView(this);
        galleryBtn.setText("Gallery");
        galleryBtn.setTextColor(Color.WHITE);
        galleryBtn.setTextSize(16);
        galleryBtn.setGravity(Gravity.CENTER);
        galleryBtn.setPadding(pad, pad / 2, pad, pad / 2);
        galleryBtn.setBackgroundColor(Color.argb(140, 0, 0, 0));
        galleryBtn.setOnClickListener(new ScannerClickListener(this, 1));
        LinearLayout.LayoutParams galleryLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the gallery button gets a left margin, which puts one pad of space between the two
        // buttons.
        galleryLp.leftMargin = pad;
        bottomBar.addView(galleryBtn, galleryLp);

        setContentView(root);
    }

    /**
     * Dims the whole view except a rounded square in the centre and marks that square's four
     * corners with yellow strokes.
     */
    public static class ViewfinderOverlayView extends View {

        private final Paint dimPaint     = new Paint();
        private final Paint cornerPaint  = new Paint();
        private final Paint clearPaint   = new Paint();

        public ViewfinderOverlayView(Context context) {
            super(context);

            // With a software layer, the CLEAR paint erases the dimming drawn into this view's own
            // layer, so the camera preview behind it shows through the cutout.
            setLayerType(LAYER_TYPE_SOFTWARE, null);

            // Alpha 160 of 255 gives roughly 63 percent black over the area outside the scan
            // window.
            dimPaint.setColor(Color.argb(160, 0, 0, 0));

            cornerPaint.setColor(Color.parseColor("#FFEB3B"));
            cornerPaint.setStyle(Paint.Style.STROKE);
            cornerPaint.setStrokeWidth(8f);
            cornerPaint.setStrokeCap(Paint.Cap.ROUND);
            cornerPaint.setStrokeJoin(Paint.Join.ROUND);
            cornerPaint.setAntiAlias(true);

            // CLEAR makes every pixel it covers fully transparent, whatever the paint colour.
            clearPaint.setXfermode(
                    new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            int w = getWidth();
            int h = getHeight();
            // The window side is 65 percent of the shorter dimension: for a 1080 x 2340 view
            // scanSize is 702, giving left 189, top 819, right 891 and bottom 1521, with corner
            // arms of about 126 px.
            int scanSize = (int) (Math.min(w, h) * 0.65f);
            float left = (w - scanSize) / 2f;
            float top = (h - scanSize) / 2f;
            float right = (w + scanSize) / 2f;
            float bottom = (h + scanSize) / 2f;
            float cornerLength = scanSize * 0.18f;
            float radius = 24f;

            // The dimming must be drawn before the cutout; in the reverse order the window would
            // be dimmed as well.
            canvas.drawRect(0, 0, w, h, dimPaint);

            RectF cutout = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(cutout, radius, radius, clearPaint);

            // Each call passes a corner point and a unit direction for each arm; the signs point
            // the arms inward along the edges, for example the top-right corner uses -1 to run
            // leftward and +1 to run downward.
            drawCorner(canvas, left,  top,    1,  0,  0,  1,  cornerLength);
            drawCorner(canvas, right, top,   -1,  0,  0,  1,  cornerLength);
            drawCorner(canvas, left,  bottom, 1,  0,  0, -1,  cornerLength);
            drawCorner(canvas, right, bottom,-1,  0,  0, -1,  cornerLength);
        }

        /**
         * Draws an L shape from the end of the horizontal arm through the corner to the end of the
         * vertical arm; with round joins and caps the corner looks rounded like the cutout.
         */
        private void drawCorner(
                Canvas canvas,
                float cx, float cy,
                float h1x, float h1y,
                float v1x, float v1y,
                float length) {
            Path path = new Path();
            path.moveTo(cx + h1x * length, cy + h1y * length);
            path.lineTo(cx, cy);
            path.lineTo(cx + v1x * length, cy + v1y * length);
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * Gets or starts the shared camera initialization future under core.lock, chains a provider
     * mapping step onto it, and runs a listener on this activity's main executor when that chain
     * completes.
     */
    private void startCamera() {
        // Only the first caller gets past this check; later calls return at once.
        if (!cameraStartRequested.compareAndSet(false, true)) return;

        CameraProviderCore core = ScannerCameraProvider.INSTANCE.core;
        ListenableFuture<Object> initFuture;
        synchronized (core.lock) {
            // Picks a repository per device id, 0 below API 34; a repository is created on first
            // use and reused after that.
            int deviceId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? DeviceContextApi34.getDeviceId(this) : 0;
            LinkedHashMap<Integer, LifecycleCameraRepository> repositories = CameraRepositories.REPOSITORIES;
            LifecycleCameraRepository repository;
            // The repository map is static and shared, so lookup and insert happen under its own
            // lock to avoid creating two repositories for one id.
            synchronized (repositories) {
                Integer key = deviceId;
                LifecycleCameraRepository existing = repositories.get(key);
                if (existing == null) {
                    existing = new LifecycleCameraRepository();
                    repositories.put(key, existing);
                }
                repository = existing;
            }
            core.cameraRepository = repository;
            initFuture = core.initFuture;
            // Initialization is built only when none is stored yet; it is chained after
            // core.shutdownFuture, so a new start waits for any earlier shutdown future to
            // complete.
            if (initFuture == null) {
                CameraXInstance cameraX = new CameraXInstance(this, null);
                FutureChain shutdownChain = FutureChain.from(core.shutdownFuture);
                CameraXInitFunction initFunction = new CameraXInitFunction(2, cameraX);
                ChainableFuture initChain = FutureChains.chain(
                        shutdownChain, new CallbackAdapter(4, initFunction), SharedExecutors.direct());
                CameraInitTask initTask = new CameraInitTask(core, cameraX, this, 1);
                CallbackAdapter initCallback = new CallbackAdapter(5, initTask);
                FutureChain providerChain = FutureChains.chain(
                        initChain, new AsyncFunctionWrapper(13, initCallback), SharedExecutors.direct());
                // The chain is stored on the core before the lock is released, so a later caller
                // reuses it instead of starting a second initialization.
                core.initFuture = providerChain;
                CoreCallback resetCallback = new CoreCallback(13, core);
                providerChain.addListener(
                        new FutureListenerRunnable(providerChain, 0, resetCallback), SharedExecutors.direct());
                initFuture = FutureChains.protect(providerChain);
            }
        }

        ProviderFunction providerFunction = new ProviderFunction(2);
        Assertions providerMapper = new Assertions(19, providerFunction);
        // The mapping step uses the direct executor; only the final listener runs on the main
        // thread.
        FutureChain future = FutureChains.chain(
                initFuture, new AsyncFunctionWrapper(13, providerMapper), SharedExecutors.direct());
        // Running the listener on the main executor means the binding that follows happens on the
        // UI thread.
        future.addListener(new ActivityRunnable(this, 23, future), ContextMainExecutor.of(this));
    }

    /**
     * If the future failed or the wait was interrupted, the activity finishes cancelled rather
     * than leaving a preview with no camera.
     */
    private void handleCameraProvider(ListenableFuture<Object> future) {
        try {
            cameraProvider = (ScannerCameraProvider) future.get();
            bindCameraUseCases();
        } catch (ExecutionException | InterruptedException e) {
            finishCancelled();
        }
    }

    /**
     * Builds the preview and analysis configurations, installs the frame analyzer, clears earlier
     * bindings and binds both use cases to this activity's lifecycle on the default camera, then
     * starts centre focus.
     */
    private void bindCameraUseCases() {
        ConfigBuilder previewConfigBuilder = new ConfigBuilder(4);
        PreviewSettings previewSettings =
                new PreviewSettings(ImmutableOptionBundle.from(previewConfigBuilder.options));
        UseCaseConfigs.validate(previewSettings);
        PreviewUseCase preview = new PreviewUseCase(previewSettings);
        preview.surfaceExecutor = PreviewUseCase.DEFAULT_SURFACE_EXECUTOR;
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        // Asks for analysis frames near 1920 x 1080 with the default aspect ratio choice.
        ResolutionSelection resolutionSelector = new ResolutionSelection(
                AspectRatioChoice.DEFAULT,
                new ResolutionPreference(new Size(1920, 1080)));

        ConfigBuilder analysisConfigBuilder = new ConfigBuilder(3);
        analysisConfigBuilder.options.insertOption(AnalysisSettings.BACKPRESSURE_OPTION, 0);
        analysisConfigBuilder.options.insertOption(UseCaseConfigs.RESOLUTION_SELECTION, resolutionSelector);
        AnalysisSettings analysisSettings =
                new AnalysisSettings(ImmutableOptionBundle.from(analysisConfigBuilder.options));
        UseCaseConfigs.validate(analysisSettings);
        ImageAnalysisUseCase imageAnalysis = new ImageAnalysisUseCase(analysisSettings);

        ScannerCallbacks analyzer = new ScannerCallbacks(this, 3);
        // Under analyzerLock, the analyzer state, if present, gets the callback and executor under
        // its own lock; notifyActive runs only when no analyzer was set before, and then the
        // executor and analyzer are assigned.
        synchronized (imageAnalysis.analyzerLock) {
            ImageAnalyzerState analyzerState = imageAnalysis.analyzerState;
            if (analyzerState != null) {
                CallbackAdapter analyzerCallback = new CallbackAdapter(3, analyzer);
                synchronized (analyzerState.callbackLock) {
                    analyzerState.callback = analyzerCallback;
                    analyzerState.callbackExecutor = cameraExecutor;
                }
            }
            if (imageAnalysis.analyzer == null) {
                imageAnalysis.notifyActive();
            }
            imageAnalysis.analyzerExecutor = cameraExecutor;
            imageAnalysis.analyzer = analyzer;
        }

        // Unbinding first means a second call does not leave an older preview and analysis bound
        // next to the new ones.
        cameraProvider.core.unbindAll();
        CameraProviderCore core = cameraProvider.core;
        CameraChoice cameraSelector = CameraChoice.DEFAULT;
        CameraUseCase[] useCases = {preview, imageAnalysis};
        CameraUseCase[] useCaseCopy = Arrays.copyOf(useCases, 2);
        // The trace section is closed in the finally block so it ends even when binding throws.
        Trace.beginSection("CX:bindToLifecycle");
        LifecycleCamera boundCamera;
        // Stays 0 when no CameraX instance exists yet, which lets binding go ahead.
        int operatingMode = 0;
        try {
            CameraXInstance cameraX = core.cameraX;
            if (cameraX != null) {
                CameraComponents components = cameraX.components;
                if (components == null) {
                    throw new IllegalStateException("CameraX not initialized yet.");
                }
                CameraCoordinatorState coordinatorState = components.coordinatorState;
                synchronized (coordinatorState.lock) {
                    operatingMode = coordinatorState.operatingMode;
                }
            }
            // Binding is refused in the mode the exception names as concurrent camera mode;
            // otherwise the mode is set to 1 before binding.
            if (operatingMode == 2) {
                throw new UnsupportedOperationException("bindToLifecycle for single camera is not supported in concurrent camera mode, call unbindAll() first");
            }
            CameraProviderCore.setOperatingMode(core, 1);
            boundCamera = CameraProviderCore.bindToLifecycle(core, this, cameraSelector,
                    new UseCaseSet(CollectionsKt.listOf(useCaseCopy), CollectionsKt.emptyList()));
        } finally {
            Trace.endSection();
        }
        // Stored only after binding returns, so the flash button and focus still see null if
        // binding throws.
        camera = boundCamera;

        // Must follow the assignment above, because startContinuousAutoFocus returns early when
        // camera is null.
        startContinuousAutoFocus();
    }

    /**
     * Maps the preview centre through the factory's transform, builds a metering point with the
     * surface aspect ratio, and starts focus and metering at that point; it assumes the preview's
     * factory is a PreviewMeteringPointFactory.
     */
    private void startContinuousAutoFocus() {
        if (camera == null) return;
        MeteringPointFactoryBase factory = previewView.getMeteringPointFactory();
        PreviewMeteringPointFactory previewFactory = (PreviewMeteringPointFactory) factory;
        // Map the center of the preview into sensor coordinates.
        float[] center = {0.5f, 0.5f};
        PointF mapped;
        // Holding the factory's lock keeps the matrix from changing while the point is mapped;
        // mapPoints writes the result back into center, and without a matrix UNMAPPED_POINT is
        // used.
        synchronized (previewFactory) {
            Matrix transform = previewFactory.transformMatrix;
            if (transform == null) {
                mapped = PreviewMeteringPointFactory.UNMAPPED_POINT;
            } else {
                transform.mapPoints(center);
                mapped = new PointF(center[0], center[1]);
            }
        }
        MeteringPointSpec point = new MeteringPointSpec();
        point.x = mapped.x;
        point.y = mapped.y;
        point.surfaceAspectRatio = factory.surfaceAspectRatio;
        FocusMeteringRequest request = new FocusMeteringRequest(point);
        request.autoCancelDurationMs = 0L;
        FocusMeteringRequest action = new FocusMeteringRequest(request);
        camera.getCameraControl().startFocusAndMetering(action);
    }

    /**
     * Turns one analysis frame into a scan input image, logs its construction at a limited rate,
     * runs detection on the scanner's executor, and routes success to a callback on the main
     * thread.
     */
    private void analyzeImage(CameraImageProxy imageProxy) {
        // After a result has been delivered, or when the proxy carries no image, the frame is
        // closed at once so the camera can deliver the next one.
        if (resultDelivered.get() || imageProxy.getImage() == null) {
            imageProxy.close();
            return;
        }
        Image imageProxyImage = imageProxy.getImage();
        int rotation = imageProxy.getImageInfo().getRotationDegrees();
        long startTime = SystemClock.elapsedRealtime();
        // Preconditions: a non-null image, a rotation ScanInputImage accepts, and a format of JPEG
        // or YUV_420_888.
        ArgumentChecks.checkNotNull(imageProxyImage, "Please provide a valid image");
        ScanInputImage.checkRotation(rotation);
        ArgumentChecks.checkArgument("Only JPEG and YUV_420_888 are supported now",
                imageProxyImage.getFormat() == ImageFormat.JPEG ||
                        imageProxyImage.getFormat() == ImageFormat.YUV_420_888);
        Image.Plane[] planes = imageProxyImage.getPlanes();
        ScanInputImage image;
        int byteCount;
        if (imageProxyImage.getFormat() == ImageFormat.JPEG) {
            // For JPEG the logged byte count is the compressed buffer's limit.
            byteCount = imageProxyImage.getPlanes()[0].getBuffer().limit();
            ArgumentChecks.checkArgument("Only JPEG is supported now",
                    imageProxyImage.getFormat() == ImageFormat.JPEG);
            Image.Plane[] jpegPlanes = imageProxyImage.getPlanes();
            // A JPEG must arrive as exactly one plane; anything else is reported and the frame is
            // abandoned.
            if (jpegPlanes == null || jpegPlanes.length != 1) {
                Assertions.reportError("Unexpected image format, JPEG should have exactly 1 image plane");
                return;
            }
            ByteBuffer buffer = jpegPlanes[0].getBuffer();
            ((Buffer) buffer).rewind();
            int remaining = buffer.remaining();
            byte[] jpegBytes = new byte[remaining];
            buffer.get(jpegBytes);
            Bitmap decoded = BitmapFactory.decodeByteArray(jpegBytes, 0, remaining);
            int width = decoded.getWidth();
            int height = decoded.getHeight();
            Bitmap rotated;
            // Rotation 0 copies the bitmap unchanged; otherwise it is rotated and filtered, so 90
            // degrees turns a 640 x 480 frame into 480 x 640.
            if (rotation == 0) {
                rotated = Bitmap.createBitmap(decoded, 0, 0, width, height);
            } else {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                rotated = Bitmap.createBitmap(decoded, 0, 0, width, height, matrix, true);
            }
            image = new ScanInputImage(rotated);
        } else {
            // Each YUV plane buffer is rewound so the scan image reads every plane from its start.
            for (Image.Plane plane : planes) {
                if (plane.getBuffer() != null) {
                    ((Buffer) plane.getBuffer()).rewind();
                }
            }
            int width = imageProxyImage.getWidth();
            int height = imageProxyImage.getHeight();
            // Estimates a 4:2:0 frame as 1.5 times the Y plane: a 1920 x 1080 Y limit of 2073600
            // gives 3110400.
            byteCount =
                    (imageProxyImage.getPlanes()[0].getBuffer().limit() * 3) / 2;
            image = new ScanInputImage(imageProxyImage, width, height, rotation);
        }
        // The logged size comes from the media image, so a rotated JPEG is still logged with its
        // sensor width and height.
        int format = imageProxyImage.getFormat();
        int imageHeight = imageProxyImage.getHeight();
        int imageWidth = imageProxyImage.getWidth();
        VisionLogger logger;
        // The logger comes from a lazily created cache that is guarded by the LoggerRegistry class
        // lock.
        synchronized (LoggerRegistry.class) {
            LoggerKey loggerKey = new LoggerKey();
            synchronized (LoggerRegistry.class) {
                if (LoggerRegistry.cache == null) {
                    LoggerRegistry.cache = new ComponentCache(0);
                }
                logger = (VisionLogger) LoggerRegistry.cache.get(loggerKey);
            }
        }
        long durationMs = SystemClock.elapsedRealtime() - startTime;
        LogEventType eventType = LogEventType.INPUT_IMAGE_CONSTRUCTION;
        TaskImpl versionTask = logger.versionTask;
        long now = SystemClock.elapsedRealtime();
        HashMap<LogEventType, Long> lastLogTimes = logger.lastLogTimes;
        // Log the input image construction at most every 30 seconds.
        if (lastLogTimes.get(eventType) == null || now - lastLogTimes.get(eventType) > 30_000) {
            lastLogTimes.put(eventType, now);
            InputImageInfoBuilder infoBuilder = new InputImageInfoBuilder();
            // Maps -1 to BITMAP and four YUV-family formats to their types; since only JPEG and
            // YUV_420_888 get this far, a JPEG frame is logged as UNKNOWN_FORMAT.
            infoBuilder.imageFormat = format != -1
                    ? format != ImageFormat.YUV_420_888
                    ? format != ImageFormat.YV12
                    ? format != ImageFormat.NV16 ? format != ImageFormat.NV21 ? ImageFormatType.UNKNOWN_FORMAT : ImageFormatType.NV21 : ImageFormatType.NV16 : ImageFormatType.YV12
                    : ImageFormatType.YUV_420_888 : ImageFormatType.BITMAP;
            infoBuilder.imageSource = ImageSourceType.ANDROID_MEDIA_IMAGE;
            // Masking with MAX_VALUE clears the sign bit so logged values are never negative; -1
            // would become Integer.MAX_VALUE.
            infoBuilder.byteCount = Integer.MAX_VALUE & byteCount;
            infoBuilder.height = imageHeight & Integer.MAX_VALUE;
            infoBuilder.width = Integer.MAX_VALUE & imageWidth;
            infoBuilder.durationMs = Long.MAX_VALUE & durationMs;
            infoBuilder.rotation = Integer.MAX_VALUE & rotation;
            InputImageInfo imageInfo = new InputImageInfo(infoBuilder);
            LogEventPayload payload = new LogEventPayload(28, false);
            payload.inputImageInfo = imageInfo;
            LogEventEnvelope envelope = new LogEventEnvelope();
            envelope.metadata = new LogMetadata();
            envelope.payload = payload;
            LoggingSetup.prepare();
            // Uses the version task's result when it succeeded and otherwise looks the version up
            // by library name.
            String version = versionTask.isSuccessful()
                    ? (String) versionTask.getResult()
                    : LibraryVersions.INSTANCE.versionOf(logger.libraryName);
            // The event is sent on the logging executor, so the frame path does not wait on it.
            LogExecutor.INSTANCE.execute(new LogEventTask(logger, envelope, version));
        }
        MobileVisionBase scanner = (zzh) this.barcodeScanner;
        TaskImpl detectionTask;
        // Under the scanner's lock there are three outcomes: a closed scanner and an image smaller
        // than 32 on either side each give a failed task with its own error code, and anything
        // else runs the recognizer with the scanner's cancellation token.
        synchronized (scanner) {
            if (scanner.closed.get()) {
                detectionTask = new TaskImpl();
                detectionTask.setException(new DetectionException("This detector is already closed!", 14));
            } else if (image.width >= 32 && image.height >= 32) {
                detectionTask = scanner.recognizer.run(
                        scanner.executor,
                        new DetectionCallable(scanner, image),
                        scanner.cancellationSource.token
                );
            } else {
                detectionTask = new TaskImpl();
                detectionTask.setException(new DetectionException("InputImage width and height should be at least 32!", 3));
            }
        }
        DetectorTaskLink taskLink = new DetectorTaskLink();
        taskLink.target = scanner;
        MainThreadExecutor mainExecutor = TaskExecutorsHolder.MAIN_THREAD;
        TaskImpl resultTask = new TaskImpl();
        // The continuation uses the main-thread executor and links the detection task to
        // resultTask through taskLink, whose target is the scanner.
        TaskCompletionListener continuation = new TaskCompletionListener(mainExecutor, taskLink, resultTask);
        detectionTask.listenerQueue.add(continuation);
        detectionTask.flushListeners();
        // Successful results go to a ScannerCallbacks object on the main-thread executor.
        resultTask.addOnSuccessListener(
                mainExecutor,
                new ScannerCallbacks(this, 0));
        // The image proxy is released once detection has finished.
        CallbackAdapter closeCallback = new CallbackAdapter(7, imageProxy);
        TaskCompletionListener closeListener = new TaskCompletionListener(mainExecutor, closeCallback);
        resultTask.listenerQueue.add(closeListener);
        resultTask.flushListeners();
    }

    /**
     * The task result is ignored; closing the proxy is all that is needed so the camera can reuse
     * its buffer.
     */
    private static void closeImageProxy(CameraImageProxy imageProxy, TaskResult task) {
        imageProxy.close();
    }

    /**
     * The first barcode with a non-empty raw value wins; if another frame or a gallery pick
     * already set resultDelivered, compareAndSet fails and nothing is delivered. An empty list
     * does nothing.
     */
    private void analyzeBarcodes(List<DetectedBarcode> barcodes) {
        for (DetectedBarcode barcode : barcodes) {
            String rawValue = barcode.delegate.getRawValue();
            if (rawValue != null && !rawValue.isEmpty() && resultDelivered.compareAndSet(false, true)) {
                finishWithResult(rawValue);
                break;
            }
        }
    }

    private void handleCancelClick(View view) {
        finishCancelled();
    }

    private void handleGalleryClick(View view) {
        openGallery();
    }

    /**
     * Asks for a pick from external image storage, restricted to image MIME types.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        galleryPickerLauncher.launch(intent);
    }

    /**
     * Only RESULT_OK with a non-null URI goes on; a cancelled pick leaves the camera scanning.
     */
    private void handleGalleryPickResult(ActivityResultData result) {
        Intent data = result.data;
        if (result.resultCode == RESULT_OK && data != null && data.getData() != null) {
            handleGalleryImageSelected(data.getData());
        }
    }

    private void handleGalleryImageSelected(Uri imageUri) {
        // Checked before decoding so no work is queued once a camera result has won; decoding then
        // runs on cameraExecutor.
        if (resultDelivered.get()) return;
        cameraExecutor.execute(new ActivityRunnable(this, 25, imageUri));
    }

    /**
     * Copies the picked image to a file, decodes it natively, and either delivers the value or
     * posts the no-code toast to the UI thread; a failed copy counts as no code found.
     */
    private void processGalleryUri(Uri imageUri) {
        String tempPath = copyUriToTempFile(imageUri);
        String qr = tempPath != null ? nativeDecodeGalleryImage(tempPath) : null;

        if (qr != null && !qr.isEmpty()) {
            // compareAndSet keeps a camera frame that delivered first from being overridden.
            if (resultDelivered.compareAndSet(false, true)) {
                finishWithResult(qr);
            }
        } else {
            runOnUiThread(new ActivityTask(this, 2));
        }
    }

    /**
     * Streams the content into one fixed cache file, overwritten on every pick, in 4096-byte
     * chunks; a null stream or any exception yields null.
     */
    private String copyUriToTempFile(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) return null;

            File tempFile = new File(getCacheDir(), "qr_gallery_pick.tmp");
            try (FileOutputStream out = new FileOutputStream(tempFile)) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return tempFile.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private void showNoQrFoundToast() {
        Toast.makeText(this, "No QR code found in the selected image",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Posting to the UI thread lets this be called from the camera executor as well as the main
     * thread.
     */
    private void finishWithResult(String qrData) {
        runOnUiThread(new ActivityRunnable(this, 24, qrData));
    }

    /**
     * The caller reads the value under EXTRA_QR_DATA from a RESULT_OK intent; finish follows
     * setResult so the result goes with the closing activity.
     */
    private void sendResult(String qrData) {
        Intent result = new Intent();
        result.putExtra(EXTRA_QR_DATA, qrData);
        setResult(RESULT_OK, result);
        finish();
    }

    private void finishCancelled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * A grant starts the camera; a denial with no rationale to show leads to the settings dialog,
     * and a denial with a rationale finishes cancelled.
     */
    private void handleCameraPermissionResult(Boolean granted) {
        if (granted) {
            startCamera();
            return;
        }

        int sdkInt = Build.VERSION.SDK_INT;
        // No rationale to show: offer the app settings instead of cancelling.
        if ((sdkInt < Build.VERSION_CODES.TIRAMISU && TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA))
                || (sdkInt >= Build.VERSION_CODES.S_V2 ? !RationaleCompatApi32.shouldShowRationale(this, Manifest.permission.CAMERA)
                : sdkInt == Build.VERSION_CODES.S ? !RationaleCompatApi31.shouldShowRationale(this, Manifest.permission.CAMERA)
                : !RationaleCompatLegacy.shouldShowRationale(this, Manifest.permission.CAMERA))) {
            showCameraPermissionDeniedDialog();
            return;
        }

        finishCancelled();
    }

    /**
     * The dialog cannot be dismissed by tapping outside, so the user must choose Cancel, which
     * finishes, or Open Settings.
     */
    private void showCameraPermissionDeniedDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Camera Access Needed")
                .setMessage("Camera access is required to scan QR codes. Please enable it in Settings.")
                .setCancelable(false)
                .setNegativeButton("Cancel",
                        new PermissionDialogListener(this, 0))
                .setPositiveButton("Open Settings",
                        new PermissionDialogListener(this, 1))
                .show();
    }

    private void handlePermissionDeniedCancel(DialogInterface dialog, int which) {
        finishCancelled();
    }

    /**
     * The activity stays open, so onResume can start the camera if the permission was granted in
     * settings.
     */
    private void handlePermissionDeniedOpenSettings(DialogInterface dialog, int which) {
        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI with this app's own name opens its application details screen.
        settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(settingsIntent);
    }

    /**
     * Like the other static methods below, it only forwards to a private handler so objects
     * outside this class can reach it.
     */
    public static void deliverResult(QrScannerActivity activity, String qrData) {
        activity.sendResult(qrData);
    }

    public static void onGalleryClick(QrScannerActivity activity, View view) {
        activity.handleGalleryClick(view);
    }

    public static void onGalleryUriSelected(QrScannerActivity activity, Uri imageUri) {
        activity.processGalleryUri(imageUri);
    }

    public static void onImageAvailable(QrScannerActivity activity, AnalyzedImageProxy imageProxy) {
        activity.analyzeImage(imageProxy);
    }

    public static void onNoQrFound(QrScannerActivity activity) {
        activity.showNoQrFoundToast();
    }

    public static void onCameraPermissionResult(QrScannerActivity activity, Boolean granted) {
        activity.handleCameraPermissionResult(granted);
    }

    public static void onDetectionComplete(CameraImageProxy imageProxy, TaskResult task) {
        closeImageProxy(imageProxy, task);
    }

    /**
     * The list arrives untyped and is passed on as the List of DetectedBarcode that
     * analyzeBarcodes expects, hence the unchecked warning suppression.
     */
    @SuppressWarnings("unchecked")
    public static void onBarcodesDetected(QrScannerActivity activity, List barcodes) {
        activity.analyzeBarcodes(barcodes);
    }

    public static void onGalleryPickResult(QrScannerActivity activity, ActivityResultData result) {
        activity.handleGalleryPickResult(result);
    }

    public static void onPermissionDeniedCancel(QrScannerActivity activity, DialogInterface dialog, int which) {
        activity.handlePermissionDeniedCancel(dialog, which);
    }

    public static void onPermissionDeniedOpenSettings(QrScannerActivity activity, DialogInterface dialog, int which) {
        activity.handlePermissionDeniedOpenSettings(dialog, which);
    }

    public static void onCancelClick(QrScannerActivity activity, View view) {
        activity.handleCancelClick(view);
    }

    public static void onCameraProviderReady(QrScannerActivity activity, ChainableFuture future) {
        activity.handleCameraProvider(future);
    }

    /**
     * Releases resources in order: camera bindings, then the scanner client, then the executor;
     * shutdown lets tasks already queued finish but accepts no new ones.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraProvider != null) {
            cameraProvider.core.unbindAll();
        }
        if (barcodeScanner != null) {
            barcodeScanner.close();
        }
        if (cameraExecutor != null) {
            cameraExecutor.shutdown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a return from the settings screen: if the permission is now granted and no start
        // has happened yet, the camera starts here.
        if (!cameraStartRequested.get()
                && SelfPermissions.check(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        }
    }
}
