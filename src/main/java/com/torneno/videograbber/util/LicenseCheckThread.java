/*
 * Runs the online license check off the calling thread, using the device id and email held in
 * LicenseManager's static fields.
 */
package com.torneno.videograbber.util;

final class LicenseCheckThread extends Thread {
    
    @Override
    public final void run() {
        LicenseManager.checkLicenseOnline(LicenseManager.imei, LicenseManager.licenseEmail);
    }
}
