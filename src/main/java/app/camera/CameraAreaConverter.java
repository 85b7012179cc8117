/*
 * Converts preview-space metering points and regions into the form Camera.Area uses. The
 * constructor captures the sensor-to-view offset and the preview size; transformMeteringPoint
 * scales a point into the -1000 to 1000 range and rotates it by that offset, and
 * transformMeteringRegion turns a float rectangle into an integer Camera.Area with the given
 * weight.
 */
package app.camera;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;

import com.otaliastudios.cameraview.engine.offset.Axis;
import com.otaliastudios.cameraview.engine.offset.Reference;

import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.engine.offset.Angles;
import com.otaliastudios.cameraview.metering.MeteringTransform;
import com.otaliastudios.cameraview.size.Size;

public class CameraAreaConverter implements MeteringTransform<Camera.Area> {

    public static final CameraLogger logger = CameraLogger.create(CameraAreaConverter.class.getSimpleName());
    public final int sensorOffset;
    public final Size previewSize;

    public CameraAreaConverter(Angles offsetCalculator, Size previewSize) {
        // Stored negated; transformMeteringPoint rotates by this many degrees.
        this.sensorOffset = -offsetCalculator.offset(Reference.SENSOR, Reference.VIEW, Axis.ABSOLUTE);
        this.previewSize = previewSize;
    }

    @Override
    public PointF transformMeteringPoint(PointF point) {
        //将坐标点转换到比例坐标
        PointF scaled = new PointF();
        // Maps 0..width onto -1000..1000. Example: preview 1000x2000 and point (250, 1500) gives
        // (-500, 500); with an offset of -90 degrees the rotation below turns that into (500,
        // 500).
        scaled.x = point.x / this.previewSize.getWidth() * 2000.0F + -1000.0F;
        scaled.y = point.y / this.previewSize.getHeight() * 2000.0F + -1000.0F;

        PointF rotated = new PointF();
        //获取弧度坐标
        double rad = (double) this.sensorOffset * Math.PI / 180.0D;
        // A 2D rotation about (0,0), which is why the point is centred first; cos and sin rounding
        // can leave results slightly off whole numbers.
        rotated.x = (float) ((double) scaled.x * Math.cos(rad) - (double) scaled.y * Math.sin(rad));
        rotated.y = (float) ((double) scaled.x * Math.sin(rad) + (double) scaled.y * Math.cos(rad));

        logger.i("scaled:", scaled, "rotated:", rotated);

        return rotated;
    }

    @Override
    public Camera.Area transformMeteringRegion(RectF rect, int weight) {

        Rect rectF;
        rectF = new Rect();
        // RectF.round rounds each edge to the nearest integer into the new Rect; the rectangle is
        // used as given, with no scaling or rotation here.
        rect.round(rectF);

        return new Camera.Area(rectF, weight);

    }
}
