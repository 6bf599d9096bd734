package net.telvonix.qrcode.camera.open;

/**
 * Only back and front lenses are distinguished here.
 */
public enum CameraFacing {

    /**
     * Direction that the camera faces to. It should be BACK or FRONT.
     */
    BACK,
    FRONT
}
