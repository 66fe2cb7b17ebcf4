/*
 * Switches the camera torch through CameraManager for either the front or back lens, picked from
 * the saved camera option. open() must run first to find a camera with that lens; turnOn and
 * turnOff then act on the found id, and release switches the torch off and forgets the id, so
 * open() is needed again before the next use.
 */
package flash;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import just.caller.frontflashnotification.Main2Activity;

public class FlashController {

    private final CameraManager cameraManager;
    private final int lensFacing;
    private String cameraId;

    private FlashController(CameraManager cameraManager, int lensFacing) {
        this.cameraManager = cameraManager;
        this.lensFacing = lensFacing;
    }

    /**
     * Builds a new controller on each call. Option 1 maps to the front lens and any other value,
     * including the default 0, to the back lens; the lens is fixed for the controller's lifetime.
     */
    public static FlashController getInstance(Context context) {
        int cameraOption = context.getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE)
                .getInt(Main2Activity.cameraOptionKey, 0);
        return new FlashController((CameraManager) context.getSystemService(Context.CAMERA_SERVICE),
                cameraOption == 1 ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK);
    }

    /**
     * Takes the first camera whose facing matches. The id is cleared first so a search that finds
     * nothing leaves it null rather than pointing at an earlier camera.
     */
    public void open() throws CameraAccessException {
        cameraId = null;
        for (String id : cameraManager.getCameraIdList()) {
            Integer facing = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (facing != null && facing == lensFacing) {
                cameraId = id;
                return;
            }
        }
    }

    // with no such camera cameraId is null and setTorchMode throws
    public void turnOn() throws CameraAccessException {
        cameraManager.setTorchMode(cameraId, true);
    }

    public void turnOff() throws CameraAccessException {
        cameraManager.setTorchMode(cameraId, false);
    }

    /**
     * Any error from turning off is swallowed, so release still completes when open() found no
     * camera or the torch call fails.
     */
    public void release() {
        try {
            turnOff();
        } catch (Throwable e) {
        }
        cameraId = null;
    }
}
