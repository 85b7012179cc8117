package app.camera;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;

import com.otaliastudios.cameraview.engine.offset.Axis;
import com.otaliastudios.cameraview.engine.offset.Reference;

import logging.TaggedLogger;
import metering.PointAreaTransform;
import offset.OrientationAngles;
import size.PixelSize;

public class CameraAreaConverter implements PointAreaTransform<Camera.Area> {

    public static final TaggedLogger logger = TaggedLogger.create(CameraAreaConverter.class.getSimpleName());
    public final int sensorOffset;
    public final PixelSize previewSize;

    public CameraAreaConverter(OrientationAngles offsetCalculator, PixelSize previewSize) {
        // Stored negated; transformPoint rotates by this many degrees.
        this.sensorOffset = -offsetCalculator.offset(Reference.SENSOR, Reference.VIEW, Axis.ABSOLUTE);
        this.previewSize = previewSize;
    }

    @Override
    public PointF transformPoint(PointF point) {
        //将坐标点转换到比例坐标
        PointF scaled = new PointF();
        // Maps preview pixels onto the Camera.Area range -1000..1000. With width 1000, x 250
        // becomes -500. Points outside the preview land beyond ±1000.
        scaled.x = point.x / this.previewSize.getWidth() * 2000.0F + -1000.0F;
        scaled.y = point.y / this.previewSize.getHeight() * 2000.0F + -1000.0F;

        PointF rotated = new PointF();
        //获取弧度坐标
        double rad = (double) this.sensorOffset * Math.PI / 180.0D;
        // Counter-clockwise rotation by sensorOffset degrees. At 90, (-500, 200) becomes (-200,
        // -500).
        rotated.x = (float) ((double) scaled.x * Math.cos(rad) - (double) scaled.y * Math.sin(rad));
        rotated.y = (float) ((double) scaled.x * Math.sin(rad) + (double) scaled.y * Math.cos(rad));

        logger.log("scaled:", scaled, "rotated:", rotated);

        return rotated;
    }

    @Override
    public Camera.Area transformArea(RectF rect, int weight) {

        Rect rectF;
        rectF = new Rect();
        // round snaps each edge to the nearest integer, because Camera.Area takes an int Rect.
        rect.round(rectF);

        return new Camera.Area(rectF, weight);

    }
}
