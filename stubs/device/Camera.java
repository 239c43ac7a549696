/*
 * Stand-in for the phone's camera (a device), as the scan view (QRCodeView) uses it: the picture
 * it sees is the image file named by the system property ehome.camera.frame, read again for each
 * frame (another file, another picture). Unset: the camera opens but shows nothing; set to a file
 * that does not exist: the camera cannot be opened.
 */
package device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

public class Camera {

    public static final String FRAME_PROPERTY = "ehome.camera.frame";

    private static String framePath() {
        return System.getProperty(FRAME_PROPERTY);
    }

    public boolean open() {
        String path = framePath();
        return TextUtils.isEmpty(path) || new File(path).isFile();
    }

    /** The picture now in front of the camera, or null. */
    public Bitmap nextFrame() {
        String path = framePath();
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public void close() {
    }
}
