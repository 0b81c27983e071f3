/* Stand-in for the Megvii face SDK's license manager (com.megvii.licensemanager, served by no registry here): a product license. */
package com.megvii.licensemanager;

public interface ILicenseManager {
    /** Expiry of the cached license in seconds since the epoch; 0 when there is none. */
    long checkCachedLicense();

    /** Installs a license; its expiry in seconds, or 0 when it is refused. */
    long setLicense(String license);
}
