/*
 * Mirrors a native Vast::CWrapper through JavaCPP. Scalar fields come back as Java strings or
 * booleans, nested objects as by-value copies, and creatives as shared pointers. The verification
 * and creative lists are rebuilt on every call from a native length plus an index getter. toString
 * walks every field and both lists to produce a multi-line text for logging.
 */
package cz.obrirel.lib_player.vast;

import java.util.ArrayList;
import java.util.List;

import org.bytedeco.javacpp.annotation.ByVal;
import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.SharedPtr;
import org.bytedeco.javacpp.annotation.StdString;

@Platform( include = "CWrapper.h", library = "vastAndroid")
@Name("Vast::CWrapper")
public class NWrapper extends NPointer {
    @ByVal
    public native NAdSystem getAdSystem();

    @StdString
    public native String getVastTagUri();

    @ByVal
    public native NViewableImpression getViewableImpression();

    public native boolean getFallbackOnNoAd();

    public native boolean getFollowAdditionalWrappers();

    public native boolean getAllowMultipleAds();

    @ByVal
    public native NPricing getPricing();


    /**
     * Only called by getVerifications, with indexes from 0 up to getVerificationLength() minus
     * one.
     */
    @ByVal
    private native NVerification getVerificationAt(int index);

    private native int getVerificationLength();

    public List<NVerification> getVerifications() {
        List<NVerification> verifications = new ArrayList<>();
        for (int i = 0; i < getVerificationLength(); i++) {
            verifications.add(getVerificationAt(i));
        }
        return verifications;
    }

    @SharedPtr
    private native NCreative getCreativeAt(int index);

    private native int getCreativeLength();

    /**
     * Returns a new list on each call, empty when the native length is zero.
     */
    public List<NCreative> getCreatives() {
        List<cz.obrirel.lib_player.vast.NCreative> creatives = new ArrayList<>();
        for (int i = 0; i < getCreativeLength(); i++) {
            creatives.add(getCreativeAt(i));
        }
        return creatives;
    }

    @StdString
    public native String getError();


    @Override
    public String toString() {
        String nWrapper;
        nWrapper = "Wrapper : " + "AdSystem " + getAdSystem().toString() + "\n";
        nWrapper += "VastTagURI " + getVastTagUri() + "\n";
        nWrapper += "fallbackOnNoAd " + getFallbackOnNoAd() + "\n";
        nWrapper += "followWrappers " + getFollowAdditionalWrappers() + "\n";
        nWrapper += "allowMultiple " + getAllowMultipleAds() + "\n";
        nWrapper += "pricing " + getPricing().toString() + "\n";
        nWrapper += "error " + getError() + "\n";
        nWrapper += "viewbaleImpression " + getViewableImpression().toString() + "\n";

        // Each verification and creative adds one prefixed line, and a final blank line ends the
        // text.
        for (NVerification verification : getVerifications()) {
            nWrapper += "verification " + verification.toString() + "\n";
        }

        for (NCreative nCreative : getCreatives()) {
            nWrapper += "creative " + nCreative.toString() + "\n";
        }

        nWrapper += "\n";

        return nWrapper;

    }





}
